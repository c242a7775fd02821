/*
 * Tests LicenseFacadeBase through a small subclass bound to the shared LicenseService singleton.
 * The subclass's validation hooks report failure while a message field is set, and its outcome
 * hooks store the ok flag. The constructor builds one context, product "1" licence and customer
 * that every test reuses. The tests cover inline delivery by checkLicense, the failure results of
 * the three deliver methods, an unknown delivery type, and a mail send that fails before the test
 * SMTP server receives anything.
 */
package com.jp.protection.priv.pro.licensing;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.model.Customer;

import java.util.Arrays;
import java.util.HashMap;

import javax.mail.MessagingException;

import org.junit.Test;

public class LicenseFacadeBaseTest {

	/** A vendor's facade: its hooks fail a request while the matching flag is set, and record the outcome. */
	static class Facade extends LicenseFacadeBase {
		/**
		 * When a field is non-null, the matching hook appends it to msg and returns true. The
		 * tests below show the base class reads true as a failed request with result 2. When the
		 * field is null, the hook returns false and the request passes.
		 */
		String invalidLicense, invalidCustomer;
		/**
		 * The field is boxed, so it stays null until an outcome hook runs. The tests compare it
		 * with Boolean.TRUE or Boolean.FALSE, so they also catch a hook that was never called.
		 */
		Boolean succeeded;

		public boolean validateLicense(LicenseContext context, LicenseImpl license, StringBuffer msg) {
			if (invalidLicense != null)
				msg.append(invalidLicense);
			return invalidLicense != null;
		}

		public boolean validateCustomer(LicenseContext context, LicenseImpl license, Customer customer, StringBuffer msg) {
			if (invalidCustomer != null)
				msg.append(invalidCustomer);
			return invalidCustomer != null;
		}

		/**
		 * This hook uses the same invalidCustomer flag and message as the plain customer check.
		 */
		public boolean validateCustomerText(LicenseContext context, LicenseImpl license, Customer customer, String platformText, StringBuffer msg) {
			return validateCustomer(context, license, customer, msg);
		}

		/**
		 * Each of the four outcome hooks only stores ok, so succeeded holds the verdict of
		 * whichever path ran last.
		 */
		public void onResult(LicenseContext context, int type, License license, Customer customer, LicensingFacadeResult result, boolean ok) {
			succeeded = ok;
		}

		public void onOutcome(LicenseContext context, LicenseImpl license, Customer customer, boolean ok, LicensingFacadeResultBase result) {
			succeeded = ok;
		}

		public void onOutcomeWithText(LicenseContext context, LicenseImpl license, Customer customer, String platform, boolean ok, LicensingFacadeResultBase result) {
			succeeded = ok;
		}

		public void onOutcomeForText(LicenseContext context, LicenseImpl license, String platform, boolean ok, LicensingFacadeResultBase result) {
			succeeded = ok;
		}
	}

	/**
	 * The singleton also supplies the expected bytes, the mail settings and the default delivery
	 * type that the assertions compare against.
	 */
	final LicenseService service = LicenseService.getInstance();
	final Facade facade = new Facade();
	final LicenseContext context;
	final Customer customer = new Customer();
	final LicenseImpl license;

	public LicenseFacadeBaseTest() {
		facade.setService(service);
		// the stand-in refuses the sign-in: every delivery below runs with the context it gave, none
		context = facade.createContext(null, "vendor", "secret", new HashMap(), 0);
		// The licence comes from product "1" and its first edition, with a count of 1. The
		// customer gets only a last name and a local address.
		Product product = service.getProductCatalog().getProduct("1");
		license = LicenseFactory.createLicense(product, product.getProductEdition(0).getID(), 1);
		customer.setLastName("Smith");
		customer.setEmail("ann@localhost");
	}

	@Test
	public void signInIsRefusedAndTheLicenceIsDeliveredInline() {
		assertNull(context);
		assertFalse(facade.isValid(context, null));

		// Delivery type 1 returns the licence inline. The result carries exactly the bytes that
		// exportLicense gives for the same licence, and the recorded outcome is success.
		LicensingFacadeResult r = facade.checkLicense(context, 1, license, customer);
		assertEquals(1, r.getResult());
		assertEquals(1, r.getDeliveryType());
		assertTrue(Arrays.equals(service.exportLicense(license), r.getLicenseBytes()));
		assertEquals(Boolean.TRUE, facade.succeeded);
	}

	@Test
	public void aMailThatCannotBeSentLeavesNothingOnTheServer() throws Exception {
		MailSettings mail = service.getMailSettings();
		// The test server listens on the host and port from the service's mail settings and knows
		// the sender's account, so a send that got far enough would arrive here.
		GreenMail smtp = new GreenMail(new ServerSetup(mail.getPort(), mail.getHost(), ServerSetup.PROTOCOL_SMTP));
		smtp.setUser(mail.getFrom(), mail.getUser(), mail.getPassword());
		smtp.start();
		try {
			LicenseMailer mailer = new LicenseMailer();
			mailer.setService(service);
			try {
				mailer.sendMessage(new String[] { "ann@localhost" }, null, null, mail.getFrom(), mail.getReplyTo(),
						"licence", "text", service.exportLicense(license), "app.lic");
				fail();
			} catch (MessagingException e) {
				// the attachment's content type is an emptied hidden string
			}
			// This is checked after the exception: the failure comes before any message reaches
			// the server, so none is received.
			assertEquals(0, smtp.getReceivedMessages().length);
		} finally {
			// The server is stopped in finally, so its port is freed even when an assertion fails.
			smtp.stop();
		}
	}

	@Test
	public void validationFailuresGiveResultTwoWithTheHookMessage() {
		// Only the customer hook fails here. Both deliverDefault and the platform deliver return
		// result 2 with the hook's text as the message.
		facade.invalidCustomer = "no name";
		LicensingFacadeResultBase r = facade.deliverDefault(context, license, customer);
		assertEquals(2, r.getResult());
		assertEquals("no name", r.getMessage());
		assertEquals(Boolean.FALSE, facade.succeeded);

		r = facade.deliver(context, license, customer, "linux");
		assertEquals(2, r.getResult());
		assertEquals("no name", r.getMessage());

		// From here both flags are set. deliverMessage takes no customer, and it fails only on the
		// licence hook's message.
		facade.invalidLicense = "no product";
		r = facade.deliverMessage(context, license, "linux", true);
		assertEquals(2, r.getResult());
		assertEquals("no product", r.getMessage());

		// invalidCustomer is still set, yet the result is 1. So this path skips the customer check
		// and uses the service's default delivery type.
		facade.invalidLicense = null;
		r = facade.deliverMessage(context, license, "linux", true);
		assertEquals(1, r.getResult());
		assertEquals(service.getDeliveryType(), r.getDeliveryType());
		assertEquals(Boolean.TRUE, facade.succeeded);
	}

	@Test
	public void anUnknownDeliveryTypeIsRefusedAfterTheResultHook() {
		try {
			// Type 9 matches no delivery. The IllegalStateException comes after the outcome hook
			// has already stored false.
			facade.checkLicense(context, 9, license, customer);
			fail();
		} catch (IllegalStateException e) {
			assertEquals(Boolean.FALSE, facade.succeeded);
		}
	}
}
