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

import org.junit.Test;

public class LicenseFacadeBaseTest {

	/** A vendor's facade: its hooks fail a request while the matching flag is set, and record the outcome. */
	static class Facade extends LicenseFacadeBase {
		String invalidLicense, invalidCustomer;
		Boolean succeeded;

		public boolean validateLicense(LicenseContext context, LicenseImpl license, StringBuffer msg) {
			if (invalidLicense != null)
				msg.append(invalidLicense);
			return invalidLicense != null;
		}

		public boolean validateCustomer(LicenseContext context, LicenseImpl p, Customer cust, StringBuffer msg) {
			if (invalidCustomer != null)
				msg.append(invalidCustomer);
			return invalidCustomer != null;
		}

		public boolean validateCustomerText(LicenseContext context, LicenseImpl p, Customer cust, String platformText, StringBuffer msg) {
			return validateCustomer(context, p, cust, msg);
		}

		public void onResult(LicenseContext c, int type, License l, Customer cust, LicensingFacadeResult r, boolean ok) {
			succeeded = ok;
		}

		public void onOutcome(LicenseContext c, LicenseImpl license, Customer cust, boolean ok, LicensingFacadeResultBase retn) {
			succeeded = ok;
		}

		public void onOutcomeWithText(LicenseContext c, LicenseImpl license, Customer cust, String platform, boolean ok, LicensingFacadeResultBase retn) {
			succeeded = ok;
		}

		public void onOutcomeForText(LicenseContext c, LicenseImpl license, String platform, boolean ok, LicensingFacadeResultBase retn) {
			succeeded = ok;
		}
	}

	final LicenseService service = LicenseService.getInstance();
	final Facade facade = new Facade();
	final LicenseContext context = new LicenseContext("vendor", null, new HashMap(), 0);
	final Customer customer = new Customer();
	final LicenseImpl license;

	public LicenseFacadeBaseTest() {
		facade.setService(service);
		Product product = service.getProductCatalog().getProduct("1");
		license = LicenseFactory.createLicense(product, product.getProductEdition(0).getID(), 1);
		customer.setLastName("Smith");
		customer.setEmail("ann@localhost");
	}

	@Test
	public void signInIsRefusedAndTheLicenceIsDeliveredInline() {
		assertNull(facade.createContext(null, "vendor", "secret", new HashMap(), 0));
		assertFalse(facade.isValid(context, null));

		LicensingFacadeResult r = facade.checkLicense(context, 1, license, customer);
		assertEquals(1, r.getResult());
		assertEquals(1, r.getDeliveryType());
		assertTrue(Arrays.equals(service.exportLicense(license), r.getLicenseBytes()));
		assertEquals(Boolean.TRUE, facade.succeeded);
	}

	@Test
	public void aMailThatCannotBeSentFailsNamingTheAddressAndLeavesNothingOnTheServer() {
		MailSettings mail = service.getMailSettings();
		GreenMail smtp = new GreenMail(new ServerSetup(mail.getPort(), mail.getHost(), ServerSetup.PROTOCOL_SMTP));
		smtp.setUser(mail.getFrom(), mail.getUser(), mail.getPassword());
		smtp.start();
		try {
			LicensingFacadeResult r = facade.checkLicense(context, 2, license, customer);
			assertEquals(2, r.getResult());
			assertTrue(r.getMessage().contains("ann@localhost"));
			assertEquals(Boolean.FALSE, facade.succeeded);

			customer.setEmail(null);
			r = facade.checkLicense(context, 2, license, customer);
			assertEquals(2, r.getResult());
			assertFalse(r.getMessage().contains("null"));
			assertEquals(0, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void validationFailuresGiveResultTwoWithTheHookMessageOrTheBundleText() {
		facade.invalidCustomer = "no name";
		LicensingFacadeResultBase r = facade.deliverDefault(context, license, customer);
		assertEquals(2, r.getResult());
		assertEquals("no name", r.getMessage());
		assertEquals(Boolean.FALSE, facade.succeeded);

		r = facade.deliver(context, license, customer, "linux");
		assertEquals(2, r.getResult());
		assertEquals("no name", r.getMessage());

		facade.invalidCustomer = "";
		assertEquals("", facade.deliverDefault(context, license, customer).getMessage());

		facade.invalidLicense = "no product";
		r = facade.deliverMessage(context, license, "linux", true);
		assertEquals(2, r.getResult());
		assertEquals("no product", r.getMessage());

		facade.invalidLicense = null;
		r = facade.deliverMessage(context, license, "linux", false);
		assertEquals(2, r.getResult());
		assertEquals(Boolean.FALSE, facade.succeeded);

		r = facade.deliverMessage(context, license, "linux", true);
		assertEquals(1, r.getResult());
		assertEquals(service.getDeliveryType(), r.getDeliveryType());
		assertEquals(Boolean.TRUE, facade.succeeded);
	}

	@Test
	public void anUnknownDeliveryTypeIsRefusedAfterTheResultHook() {
		try {
			facade.checkLicense(context, 9, license, customer);
			fail();
		} catch (IllegalStateException e) {
			assertEquals(Boolean.FALSE, facade.succeeded);
		}
	}
}
