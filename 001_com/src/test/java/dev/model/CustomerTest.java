/*
 * Customer writes to and reads from a java.util.prefs node. Saving again after a field is set to
 * null must drop that value, and reading must overwrite every field the node lacks, so a stale
 * city becomes null. BeanUtil.copyProperties copies the properties named in Customer.PROPERTIES
 * and throws IllegalArgumentException for an unknown name.
 */
package dev.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dev.beans.BeanUtil;

import java.util.prefs.Preferences;

import org.junit.Test;

public class CustomerTest {

	@Test
	public void preferencesKeepTheCustomerAndDropClearedFields() throws Exception {
		// The nanoTime suffix keeps runs from sharing a node, and the finally block removes it.
		Preferences node = Preferences.userRoot().node("customer-test-" + System.nanoTime());
		try {
			Customer customer = new Customer();
			customer.setFirstName("Ada");
			customer.setCountry("UK");
			customer.setEmail("ada@example.org");
			customer.setContactMe(true);
			customer.toPreferences(node);
			// The second save with email null must leave no email to read back.
			customer.setEmail(null);
			customer.toPreferences(node);

			Customer read = new Customer();
			// Set before reading, to show that fromPreferences clears fields the node does not
			// hold.
			read.setCity("stale");
			read.fromPreferences(node);
			assertEquals("Ada", read.getFirstName());
			assertEquals("UK", read.getCountry());
			assertNull(read.getEmail());
			assertNull(read.getCity());
			assertTrue(read.isContactMe());
		} finally {
			node.removeNode();
		}
	}

	@Test
	public void copiesTheNamedPropertiesAndRefusesAnUnknownOne() {
		Customer source = new Customer();
		source.setFirstName("Ada");
		source.setZip("123");
		Customer target = new Customer();
		BeanUtil.copyProperties(source, target, Customer.PROPERTIES);
		assertEquals("Ada", target.getFirstName());
		assertEquals("123", target.getZip());

		try {
			BeanUtil.copyProperties(source, target, new String[] {"noSuchProperty"});
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
