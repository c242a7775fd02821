/*
 * Renders FreeMarker template text against a model built from the caller's parameters plus
 * optional product, customer and license beans, each wrapped for bean presentation. The static
 * block registers four column accessors on License, so templates can read derived names instead of
 * raw codes. The render overloads chain downward. The product-only form adds a sample customer
 * built from labels, the next builds a premium license for the product's first edition, and the
 * five-argument form renders. Labels are restored before the static block runs, because static
 * initializers run in textual order.
 */
package com.jp.protection.priv.pro.licensing;

import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;

import dev.model.Customer;
import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.beans.presentation.freemarker.BeanPresentationHash;
import dev.beans.presentation.freemarker.BeanPresentationTemplateHashModel;

import freemarker.core.ParseException;
import freemarker.template.SimpleHash;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;

public class LicenseTemplates {

    public static boolean debug = false;

    /**
     * Labels are used by position: 0 to 8 fill the sample customer, 9 prefixes the sample license
     * number, 10 is the message for unexpected failures, and 11, 12 and 13 are the model keys for
     * product, customer and license.
     */
    private static final String[] labels = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    static {
        // Adapter classes, not instances, are registered, each under License and a restored
        // property name.
        BeanPresentationRegistry.getInstance().registerAccessor(License.class, decodeString(decodeChars("")), LicenseTypeNameAdapter.class);
        BeanPresentationRegistry.getInstance().registerAccessor(License.class, decodeString(decodeChars("")), LicensingModelNameAdapter.class);
        BeanPresentationRegistry.getInstance().registerAccessor(License.class, decodeString(decodeChars("")), ProductNameAdapter.class);
        BeanPresentationRegistry.getInstance().registerAccessor(License.class, decodeString(decodeChars("")), ProductEditionNameAdapter.class);
    }

    /**
     * Null parameters start an empty hash, and a null bean leaves its key out of the model. A
     * template that reads a missing key fails under FreeMarker's default handling and ends up as a
     * RuntimeException.
     */
    public static String render(Map parameters, String template, Product product, Customer customer, License cumulativeLicense) {
        StringWriter raw = new StringWriter();
        SimpleHash fmtModel = parameters != null ? new BeanPresentationHash(parameters) : new BeanPresentationHash();

        if (product != null) {
            final BeanPresentationTemplateHashModel productModel = new BeanPresentationTemplateHashModel(Product.class);
            productModel.setBean(product);
            fmtModel.put(labels[11], productModel);
        }

        if (cumulativeLicense != null) {
            // Unlike the other two models, the license model is also constructed with the product,
            // which may be null here.
            BeanPresentationTemplateHashModel licensePackageModel = new BeanPresentationTemplateHashModel(License.class, product);
            licensePackageModel.setBean(cumulativeLicense);
            fmtModel.put(labels[13], licensePackageModel);
        }

        if (customer != null) {
            final BeanPresentationTemplateHashModel customerModel = new BeanPresentationTemplateHashModel(Customer.class);
            customerModel.setBean(customer);
            fmtModel.put(labels[12], customerModel);
        }

        try {
            // The template is parsed from the string on every call with an empty name, and output
            // builds up in the StringWriter.
            new Template("", new StringReader(template)).process(fmtModel, raw);
            return raw.toString();
        } catch (TemplateException e) {
            throw new RuntimeException(e.getMessage());
        } catch (ParseException e) {
            throw new RuntimeException(e.getMessage());
        } catch (Error e) {
            throw new RuntimeException(e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(labels[10]);
        }
    }

    public static String render(Map parameters, String template, Product product, Customer customer) {

        // Product must be non-null, because its editions are read before any check. When it has no
        // editions, the edition ID passed is null.
        LicenseImpl license = LicenseFactory.createLicense(product, product.getProductEditionsSize() > 0 ? product.getProductEdition(0).getID() : null, LicenseImpl.TYPE_PREMIUM);

        // The number is label 9 followed by Date.toString of the current time, so it differs from
        // call to call.
        license.setLicenseNumber(labels[9] + new Date());

        return LicenseTemplates.render(parameters, template, product, customer, license);
    }

    public static String render(Map parameters, String template, Product product) {

        Customer customer = new Customer();
        customer.setFirstName(labels[2]);
        customer.setLastName(labels[5]);
        customer.setAddress(labels[3]);
        customer.setCity(labels[8]);
        customer.setCountry(labels[1]);
        customer.setState(labels[4]);
        customer.setZip(labels[0]);
        customer.setPhone(labels[7]);
        customer.setEmail(labels[6]);

        return LicenseTemplates.render(parameters, template, product, customer);
    }

    // First step of restoring a masked string: single characters carry an extra mask.
    private static char[] decodeChars(String s) {
        // For a one-character input, both steps together give the char XOR 0x6d XOR 81, since
        // index 0 in decodeString uses key 81.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    // Second step of restoring a masked string: XOR with a repeating key.
    private static String decodeString(char[] chars) {
        // The key repeats every five indexes, so index 6 uses 31. The array is changed in place
        // and then interned as a string.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * getValue ignores its argument and returns the name of the Product captured by setDescriptor.
     * setDescriptor must run first, or getValue throws NullPointerException. setValue does
     * nothing, so the column is read-only.
     */
    public static class ProductNameAdapter implements BeanColumnAccessor {

        protected Product product;

        public Object getValue(Object o) {
            return product.getName();
        }

        public void setValue(Object o, Object o1) {
        }

        public void setDescriptor(Object o, PropertyDescriptor propertyDescriptor) {
            product = (Product) o;
        }
    }

    public static class ProductEditionNameAdapter implements BeanColumnAccessor {

        protected Product product;

        /**
         * Looks up the license's edition ID on the captured product and returns that edition's
         * name. It returns null when the license has no edition or the product has no edition with
         * that ID.
         */
        public Object getValue(Object o) {
            License license = (License) o;
            if (license.getProductEdition() != null &&
                    product.getProductEdition(license.getProductEdition()) != null) {
                return product.getProductEdition((license.getProductEdition())).getName();
            }
            return null;
        }

        public void setValue(Object o, Object o1) {
        }

        public void setDescriptor(Object o, PropertyDescriptor propertyDescriptor) {
            product = (Product) o;
        }
    }

    /**
     * Turns the license type code into its display string through LicenseImpl. It keeps no state,
     * so setDescriptor has nothing to store.
     */
    public static class LicenseTypeNameAdapter implements BeanColumnAccessor {

        public Object getValue(Object o) {
            return LicenseImpl.getLicenseTypeStr(((License) o).getLicenseType());
        }

        public void setValue(Object o, Object o1) {
        }

        public void setDescriptor(Object o, PropertyDescriptor propertyDescriptor) {
        }
    }

    public static class LicensingModelNameAdapter implements BeanColumnAccessor {

        /**
         * Same stateless pattern, turning the user licensing model code into its display string.
         */
        public Object getValue(Object o) {
            return LicenseImpl.getUserLicensingModelStr(((License) o).getUserLicensingModel());
        }

        public void setValue(Object o, Object o1) {
        }

        public void setDescriptor(Object o, PropertyDescriptor propertyDescriptor) {
        }
    }
}
