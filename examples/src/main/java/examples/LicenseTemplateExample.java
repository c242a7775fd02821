package examples;

import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.pro.licensing.LicenseService;
import com.jp.protection.priv.pro.licensing.LicenseTemplates;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.LicenseImpl;

import dev.model.Customer;

import java.util.HashMap;

/**
 * A vendor's part: renders the text of a licence mail (a FreeMarker template, or the one given as
 * -Dexec.args) for a product of the licence service's catalogue, a licence made by LicenseFactory and a
 * customer; then for the product alone, with the sample customer and licence that LicenseTemplates makes.
 */
public class LicenseTemplateExample {
	public static void main(String[] args) {
		System.setProperty("org.freemarker.loggerLibrary", "none");
		Product product = LicenseService.getInstance().getProductCatalog().getProduct("1");
		LicenseImpl license = LicenseFactory.createLicense(product, product.getProductEdition(0).getID(), 2);
		license.setLicenseNumber("L-0001");
		Customer customer = new Customer();
		customer.setFirstName("Ann");
		customer.setLastName("Smith");
		HashMap parameters = new HashMap();
		parameters.put("sender", "The licence desk");
		String[] templates = args.length > 0 ? args : new String[] {
				"Dear ${.vars[\"\"].firstName} ${.vars[\"\"].lastName}, your licence is attached. ${sender}",
				"Your licence of ${product.name}" };
		for (int i = 0; i < templates.length; i++) {
			System.out.println("template: " + templates[i]);
			for (int j = 0; j < 2; j++) {
				try {
					System.out.println(j == 0 ? "  with the customer and licence: " + LicenseTemplates.render(parameters, templates[i], product, customer, license)
							: "  with the samples: " + LicenseTemplates.render(parameters, templates[i], product));
				} catch (RuntimeException e) {
					System.out.println("  failed: " + e.getMessage().split("\n")[0]);
				}
			}
		}
	}
}
