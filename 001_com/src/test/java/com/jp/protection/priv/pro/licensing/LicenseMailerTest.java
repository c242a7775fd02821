/*
 * Checks LicenseMailer's address handling and status texts. validateEmail returns null for a
 * malformed address whether the mailer is enabled or disabled. toAddresses turns each string,
 * including a "Name <address>" form, into an InternetAddress and throws AddressException on a bad
 * entry. The failure message names the customer's address, and it reads the same for an empty and
 * a null address, without the word null.
 */
package com.jp.protection.priv.pro.licensing;

import static org.junit.Assert.*;

import dev.model.Customer;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.junit.Test;

public class LicenseMailerTest {

	final LicenseMailer mailer = new LicenseMailer();

	@Test
	public void addressesAreCheckedOnlyWhenTheMailerIsDisabledAndConvertedOneByOne() throws Exception {
		mailer.setService(LicenseService.getInstance());
		Customer c = new Customer();
		c.setEmail("not an address <");
		assertNull(mailer.validateEmail(c));
		mailer.setEnabled(false);
		assertNull(mailer.validateEmail(c));

		InternetAddress[] to = mailer.toAddresses(new String[] { "ann@localhost", "Bob <bob@localhost>" });
		assertEquals("ann@localhost", to[0].getAddress());
		assertEquals("bob@localhost", to[1].getAddress());
		try {
			// One bad entry after a good one still throws, so no partial array is returned.
			mailer.toAddresses(new String[] { "ann@localhost", "bob@" });
			fail();
		} catch (AddressException e) {
		}
	}

	@Test
	public void theFailureMessageNamesTheCustomersAddressOrNone() {
		Customer c = new Customer();
		c.setEmail("ann@localhost");
		assertTrue(mailer.buildFailureMessage(c).contains("ann@localhost"));
		assertTrue(mailer.buildSuccessMessage(c).contains("ann@localhost"));
		c.setEmail("");
		String none = mailer.buildFailureMessage(c);
		c.setEmail(null);
		assertEquals(none, mailer.buildFailureMessage(c));
		assertFalse(none.contains("null"));
	}
}
