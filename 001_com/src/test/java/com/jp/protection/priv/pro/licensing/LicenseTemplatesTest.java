/*
 * Renders one FreeMarker template through the LicenseTemplates.render overloads. Each overload
 * takes the parameters, the template text and a product, and optionally a customer and then a
 * licence. Entries in the parameter map are reachable by name. The customer's first name comes out
 * empty when no customer is passed.
 */
package com.jp.protection.priv.pro.licensing;

import static org.junit.Assert.*;

import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.products.Product;

import dev.model.Customer;

import java.util.HashMap;

import org.junit.Test;

public class LicenseTemplatesTest {

	@Test
	public void aTemplateIsRenderedWithTheParametersAndTheCustomer() {
		Product product = LicenseService.getInstance().getProductCatalog().getProduct("1");
		Customer customer = new Customer();
		customer.setFirstName("Ann");
		HashMap parameters = new HashMap();
		parameters.put("sender", "desk");
		// the product, licence and customer models are all filed under the emptied name: the customer's is last
		String template = "Dear ${.vars[\"\"].firstName}, from ${sender}";
		assertEquals("Dear Ann, from desk", LicenseTemplates.render(parameters, template, product, customer,
				LicenseFactory.createLicense(product, "std", 1)));
		assertEquals("Dear Ann, from desk", LicenseTemplates.render(parameters, template, product, customer));
		assertEquals("Dear , from desk", LicenseTemplates.render(parameters, template, product));
		try {
			// With null parameters, an undefined variable makes render throw a RuntimeException
			// instead of printing nothing.
			LicenseTemplates.render(null, "${missing.name}", product);
			fail();
		} catch (RuntimeException e) {
		}
	}
}
