/*
 * Exercises licence persistence in one main method. A licence whose expiry date is one day in the
 * past, with a customer attached, is written to properties and read back, its feature map is
 * encoded and decoded, and a serial is formatted and parsed. The same properties bytes then become
 * the installed licence of a ProLicense and, later, two entries of a LicenseJarStorage that is
 * saved to a temporary jar and reloaded. In between, the licence text is validated against two
 * names, one serialized launcher config is written to a temporary jar and read back, and the
 * security providers are listed before and after one is removed. The single license object and the
 * bytes buffer filled in step 2 are shared across the steps.
 */
package examples;

import com.jp.protection.activation.ui.LicenseValidator;
import com.jp.protection.persist.LicenseProperties;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionContext;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.storage.EntryTarget;
import com.jp.protection.pub.pro.storage.LauncherConfigJarStorage;
import com.jp.protection.pub.pro.storage.LicenseEntry;
import com.jp.protection.pub.pro.storage.LicenseJarStorage;
import com.jp.protection.security.SecurityProvider;
import com.jp.protection.security.SecurityProviderFactory;

import dev.model.Customer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * A protected program's part: keeps its licence in properties, reads its launcher configs from a jar,
 * looks at the security providers, checks an installed licence that expired yesterday and validates a licence
 * text.
 */
public class LicenseStorageExample {
    /**
     * Checked exceptions from the temp files and streams end the program. Step 2 catches only
     * runtime exceptions and step 5 catches any Throwable, so failures there leave the remaining
     * output intact.
     */
    public static void main(String[] args) throws Exception {
        // a licence as the vendor side would hand it over
        final LicenseImpl license = new LicenseImpl();
        license.setLicenseNumber("EX-1001");
        license.setProduct("example");
        // Moving the calendar back one day gives an expiry date already past, so step 2 meets an
        // expired licence; run on the 10th, the date is the 9th at the current time of day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        license.setLicenseExpireDate(yesterday.getTime());
        Customer customer = new Customer();
        customer.setFirstName("Ada");
        customer.setEmail("ada@example.org");
        // The customer goes onto the licence object here, before the licence is written to
        // properties in step 1.
        LicenseProperties.storeCustomer(license, customer);

        // 1. the licence and its customer into properties and back
        Properties properties = new Properties();
        LicenseProperties.storeLicense(license, properties);
        System.out.println("stored properties: " + properties);
        // A fresh LicenseImpl is filled only from the properties, so its printed licence number
        // shows the round trip rather than echoing the original object.
        LicenseImpl loaded = new LicenseImpl();
        LicenseProperties.loadLicense(loaded, properties);
        Customer loadedCustomer = new Customer();
        LicenseProperties.loadCustomer(license, loadedCustomer);
        System.out.println("loaded licence number: " + loaded.getLicenseNumber() + ", customer e-mail: " + loadedCustomer.getEmail());

        // Feature values come in two shapes, a single Boolean and a Boolean array; describe prints
        // arrays element by element, so both shapes stay readable after decoding.
        Map features = new HashMap();
        features.put("export", Boolean.TRUE);
        features.put("print", new Boolean[] { Boolean.TRUE, Boolean.FALSE });
        Map encoded = new HashMap();
        // The argument order differs: encodeFeatures takes its target map first, while
        // decodeFeatures takes its source first. Each step writes into its own empty HashMap.
        LicenseProperties.encodeFeatures(encoded, features);
        Map decoded = new HashMap();
        LicenseProperties.decodeFeatures(encoded, decoded);
        System.out.println("features encoded: " + encoded + ", decoded: " + describe(decoded));
        // The serial is turned into text and parsed back; printing the result in hex lets it be
        // compared directly with the hex literal passed in.
        String serial = LicenseProperties.formatSerial(0x1A2B3C4D5E6FL);
        System.out.println("serial " + serial + " parses to " + Long.toHexString(LicenseProperties.parseSerial(serial)));

        // 2. the installed licence, checked as the protected program starts, and its text
        LicenseEntry entry = new LicenseEntry();
        // Properties.store writes the same properties into this buffer, and those bytes become the
        // installed licence; step 5 reuses the buffer, so it must keep this content.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        properties.store(bytes, null);
        entry.setLicenseBytes(bytes.toByteArray());
        // EntryTarget ties the in-memory entry to the file name example.lic, and ProLicense reads
        // its licence from that target for the given product info.
        ProLicense pro = new ProLicense(new ProductInfo("example", "Example", 1, 0), new EntryTarget(entry, "example.lic"));
        // A runtime exception while reading or checking the installed licence is printed instead
        // of ending the program, so the later steps still run.
        try {
            System.out.println("installed licence valid: " + pro.isValid() + " (state " + pro.getLicense().getLicenseState() + ", expires " + pro.getLicense().getLicenseExpireDate() + ")");
        } catch (RuntimeException ex) {
            System.out.println("installed licence unreadable: " + ex);
        }

        // the licence text, validated against the name it must be issued to
        license.setLicenseText("Issued to Ada Lovelace");
        // A minimal context that returns the licence with its text now set and turns debug off;
        // both validators below receive this same context and differ only in the name.
        ProtectionContext issued = new ProtectionContext() {
            public License getLicense() { return license; }
            public boolean isDebug() { return false; }
        };
        // The same licence text is validated twice: the first name occurs in the text and the
        // second does not, so the two results can be set side by side.
        System.out.println("licence text issued to Ada Lovelace: " + new LicenseValidator(null, "Ada Lovelace").validate(issued)
                + ", to Charles Babbage: " + new LicenseValidator(null, "Charles Babbage").validate(issued));

        // 3. launcher configs from a jar
        File configJar = File.createTempFile("launchers", ".jar");
        // try-with-resources closes the jar, which writes its central directory, before
        // LauncherConfigJarStorage opens the file.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(configJar))) {
            jar.putNextEntry(new JarEntry("example.cfg"));
            // The ObjectOutputStream is flushed but not closed, because closing it would close the
            // jar before closeEntry. The flush pushes the serialized config into the current
            // entry.
            ObjectOutputStream out = new ObjectOutputStream(jar);
            out.writeObject(new ProtectionLauncherConfig(new ProductInfo("example", "Example", 2, 1), "example.lic"));
            out.flush();
            jar.closeEntry();
        }
        // loadFile reads the jar through a ProtectionLauncherConfigReader. The loop casts every
        // item of getConfigs to ProtectionLauncherConfig, so an item of any other type would throw
        // ClassCastException.
        LauncherConfigJarStorage configs = new LauncherConfigJarStorage();
        configs.loadFile(configJar, new ProtectionLauncherConfigReader());
        for (Iterator i = configs.getConfigs().iterator(); i.hasNext();) {
            ProtectionLauncherConfig config = (ProtectionLauncherConfig) i.next();
            System.out.println("launcher config: " + config.getProductInfo().getProductName() + " " + config.getProductInfo().getMajorVersion()
                    + "." + config.getProductInfo().getMinorVersion() + ", licence file " + config.getLicenseFileName());
        }
        // The temporary jar is removed once its configs have been read and printed.
        configJar.delete();

        // 4. security providers
        System.out.println("providers: " + names(SecurityProviderFactory.getProviders()) + ", current: " + SecurityProviderFactory.getCurrentProvider().getName());
        // The provider list is printed before and after removeProvider, and findProvider then
        // checks by name whether Builtin is still present.
        SecurityProviderFactory.removeProvider("License");
        System.out.println("after removing License: " + names(SecurityProviderFactory.getProviders()) + ", Builtin found: " + (SecurityProviderFactory.findProvider("Builtin") != null));

        // 5. two licences in a jar
        try {
            // Each failure in this step, errors included, is caught below; the printed message
            // adds the cause when one is set.
            LicenseJarStorage storage = new LicenseJarStorage();
            // Both named licences get the properties bytes from step 2; writeLicense closes each
            // stream after writing.
            writeLicense(storage.getLicense("first").openOutputStream(), bytes.toByteArray());
            writeLicense(storage.getLicense("second").openOutputStream(), bytes.toByteArray());
            File licenseJar = File.createTempFile("licenses", ".jar");
            storage.saveFile(licenseJar);
            LicenseJarStorage reloaded = new LicenseJarStorage();
            reloaded.loadFile(licenseJar);
            // The length read from the reloaded first entry can be compared with the size of the
            // bytes buffer written above.
            System.out.println("licence jar reloaded, first has " + reloaded.getLicense("first").getBytes().length + " bytes");
            licenseJar.delete();
        } catch (Throwable ex) {
            System.out.println("licence jar storage stopped: " + ex + (ex.getCause() != null ? ", caused by " + ex.getCause() : ""));
        }
    }

    /**
     * Writes every byte and then closes the stream itself, since callers pass the stream straight
     * from openOutputStream and keep no reference to close it.
     */
    private static void writeLicense(OutputStream out, byte[] bytes) throws Exception {
        out.write(bytes);
        out.close();
    }

    /**
     * Joins provider names with commas, adding the separator only once the text is non-empty: an
     * empty list gives an empty string, and one provider gives just its name. Each item is cast to
     * SecurityProvider.
     */
    private static String names(java.util.List providers) {
        StringBuilder text = new StringBuilder();
        for (Iterator i = providers.iterator(); i.hasNext();)
            text.append(text.length() > 0 ? "," : "").append(((SecurityProvider) i.next()).getName());
        return text.toString();
    }

    /**
     * Formats each entry as key=value followed by a space, and trim drops the last space. An
     * Object[] value goes through Arrays.toString, so a Boolean array prints as [true, false]. The
     * order follows the map's iteration, which is unspecified for a HashMap.
     */
    private static String describe(Map features) {
        StringBuilder text = new StringBuilder();
        for (Iterator i = features.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Object v = e.getValue();
            text.append(e.getKey()).append('=').append(v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : v).append(' ');
        }
        return text.toString().trim();
    }
}
