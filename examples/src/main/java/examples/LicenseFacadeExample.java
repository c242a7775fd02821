/*
 * main starts a GreenMail SMTP server on the host, port and account taken from the
 * LicenseService's mail settings before any delivery, and stops it in finally. The facade's
 * validation hooks form a chain: validateCustomerText checks the platform, then calls
 * validateCustomer, which checks the last name, which then calls validateLicense, which checks the
 * product, each appending to the same message buffer. The outcome callbacks only print. A licence
 * is delivered three ways through the facade and then mailed directly through LicenseMailer, after
 * which the messages the server received are listed.
 */
package examples;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.pro.licensing.LicenseContext;
import com.jp.protection.priv.pro.licensing.LicenseMailer;
import com.jp.protection.priv.pro.licensing.LicenseFacadeBase;
import com.jp.protection.priv.pro.licensing.LicenseService;
import com.jp.protection.priv.pro.licensing.MailSettings;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.model.Customer;
import dev.util.StringUtil;

import java.util.HashMap;

import javax.mail.internet.MimeMessage;

/**
 * A vendor's part: its licence facade on LicenseFacadeBase. It opens a context with the licence service
 * (the stand-in refuses), then validates a request and delivers a licence made by LicenseFactory inline and
 * by mail, through the SMTP server (GreenMail) that it starts where the service's mail settings point.
 */
public class LicenseFacadeExample extends LicenseFacadeBase {

	public boolean validateLicense(LicenseContext context, LicenseImpl license, StringBuffer msg) {
		if (license.getProduct() == null)
			msg.append("The licence names no product.");
		// Returns true whenever the buffer holds any text, whether from this check or from an
		// earlier step in the chain; for example, an empty platform alone leaves "The request
		// names no platform." in the buffer, and the result is true.
		return msg.length() > 0;
	}

	public boolean validateCustomer(LicenseContext context, LicenseImpl license, Customer customer, StringBuffer msg) {
		if (StringUtil.isEmpty(customer.getLastName()))
			msg.append("The customer has no name.");
		// Each step appends its own message before delegating, so the buffer collects the messages
		// in the order platform, name, product.
		return validateLicense(context, license, msg);
	}

	public boolean validateCustomerText(LicenseContext context, LicenseImpl license, Customer customer, String platform, StringBuffer msg) {
		if (StringUtil.isEmpty(platform))
			msg.append("The request names no platform.");
		return validateCustomer(context, license, customer, msg);
	}

	public void onResult(LicenseContext context, int type, License license, Customer customer, LicensingFacadeResult result, boolean succeeded) {
		System.out.println("  onResult: delivery type " + type + ", succeeded " + succeeded);
	}

	public void onOutcome(LicenseContext context, LicenseImpl license, Customer customer, boolean succeeded, LicensingFacadeResultBase result) {
		System.out.println("  onOutcome: succeeded " + succeeded);
	}

	public void onOutcomeWithText(LicenseContext context, LicenseImpl license, Customer customer, String platform, boolean succeeded, LicensingFacadeResultBase result) {
		System.out.println("  onOutcomeWithText: succeeded " + succeeded);
	}

	public void onOutcomeForText(LicenseContext context, LicenseImpl license, String platform, boolean succeeded, LicensingFacadeResultBase result) {
		System.out.println("  onOutcomeForText: succeeded " + succeeded);
	}

	/**
	 * The licence bytes are appended only for a LicensingFacadeResult that carries them, decoded
	 * with the platform's default charset.
	 */
	static String describe(LicensingFacadeResultBase result) {
		String text = "result " + result.getResult() + ", delivery type " + result.getDeliveryType() + ", message [" + result.getMessage() + "]";
		if (result instanceof LicensingFacadeResult && ((LicensingFacadeResult) result).getLicenseBytes() != null)
			text += ", licence bytes:\n" + new String(((LicensingFacadeResult) result).getLicenseBytes());
		return text;
	}

	public static void main(String[] args) throws Exception {
		LicenseService service = LicenseService.getInstance();
		MailSettings mail = service.getMailSettings();
		// The server listens on the host and port that the service's mail settings name, so the
		// service's own mail goes to it.
		GreenMail smtp = new GreenMail(new ServerSetup(mail.getPort(), mail.getHost(), ServerSetup.PROTOCOL_SMTP));
		// Registers the account with the from address, login and password from the same settings.
		smtp.setUser(mail.getFrom(), mail.getUser(), mail.getPassword());
		smtp.start();
		try {
			LicenseFacadeExample facade = new LicenseFacadeExample();
			facade.setService(service);
			HashMap env = new HashMap();
			LicenseContext context = facade.createContext(null, "vendor", "secret", env, 0);
			System.out.println("createContext: " + context + " (null: the service refused the sign-in)");

			// every delivery below runs with the context that the sign-in gave
			Product product = service.getProductCatalog().getProduct("1");
			LicenseImpl license = LicenseFactory.createLicense(product, product.getProductEdition(0).getID(), 1);
			Customer customer = new Customer();
			customer.setFirstName("Ann");
			customer.setLastName("Smith");
			customer.setEmail("ann@localhost");

			System.out.println("deliverDefault: " + describe(facade.deliverDefault(context, license, customer)));
			System.out.println("deliver without a platform: " + describe(facade.deliver(context, license, customer, null)));
			System.out.println("checkLicense inline: " + describe(facade.checkLicense(context, 1, license, customer)));
			LicenseMailer mailer = new LicenseMailer();
			mailer.setService(service);
			// Two passes: one with a single recipient, and one with a null recipient array, with
			// the customer's e-mail set to match. When sendMessage throws, the exception is
			// printed together with the failure text that buildFailureMessage builds for the
			// customer.
			for (String address : new String[] { "ann@localhost", null }) {
				customer.setEmail(address);
				try {
					mailer.sendMessage(address == null ? null : new String[] { address }, null, null, mail.getFrom(), mail.getReplyTo(),
							"Your licence", "Dear Ann Smith", service.exportLicense(license),
							product.getLauncherConfig().getLicenseFileName());
					System.out.println("mail to " + address + ": sent");
				} catch (Exception e) {
					System.out.println("mail to " + address + ": " + e + "; the customer is told: " + mailer.buildFailureMessage(customer));
				}
			}

			// Only the first recipient of each received message is printed.
			MimeMessage[] received = smtp.getReceivedMessages();
			System.out.println("mails on the SMTP server " + mail.getHost() + ":" + mail.getPort() + ": " + received.length);
			for (int i = 0; i < received.length; i++)
				System.out.println("  to " + received[i].getAllRecipients()[0] + ": " + received[i].getSubject());
		} finally {
			smtp.stop();
		}
	}
}
