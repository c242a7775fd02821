/*
 * Emails a license to a customer as the delivery step chosen by the licensing facade.
 * deliverLicense first asks validateEmail for an early refusal; otherwise it goes through
 * sendLicenseMail and sendMail to sendMessage. That call builds a two-part MIME message: a text
 * body and subject rendered through LicenseTemplates, plus the license bytes exported by the
 * service as an attachment. The message is sent through a Session built from the service's
 * MailSettings. setService must be called first, since every sending path reads mail settings and
 * the product catalog from the service.
 */
package com.jp.protection.priv.pro.licensing;

import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;
import dev.url.UrlUtils;
import dev.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class LicenseMailer implements DeliveryStrategy {

	public LicenseMailer() {
	}

	/**
	 * Returns null when sendLicenseMail reports false. A MessagingException is logged and turned
	 * into a code-2 result naming the address. Other exceptions, such as the IllegalStateException
	 * from createSession, propagate to the caller.
	 */
	public LicensingFacadeResult deliverLicense(LicenseContext context, License l, Customer c) {
		LicensingFacadeResult retn = validateEmail(c);
		if (retn == null) {
			try {
				if (sendLicenseMail(context, l, c)) {
					retn = new LicensingFacadeResult(1, null, buildSuccessMessage(c));
					retn.setDeliveryType(2);
				}
			} catch (MessagingException mex) {
				logError(mex);
				retn = new LicensingFacadeResult(2, null, buildFailureMessage(c));
			}
		}
		return retn;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean e) {
		enabled = e;
	}

	/**
	 * Returns null, meaning that sending may proceed, unless the customer has an address, enabled
	 * is false and the parsed address is in a domain UrlUtils reports as known. In that case the
	 * result is a code-2 refusal with a bundle message. Parse errors are logged and also give
	 * null.
	 */
	public LicensingFacadeResult validateEmail(Customer c) {
		LicensingFacadeResult retn = null;
		if ((c.getEmail() != null) && !isEnabled()) {
			try {
				String email = new InternetAddress(c.getEmail()).getAddress();
				if (UrlUtils.isKnownDomain(email)) {
					retn = new LicensingFacadeResult(2, null, bundle.getString(strings[0]));
				}
			} catch (Exception ex) {
				logError(ex);
			}
		}
		return retn;
	}

	protected void logError(Throwable x) {
		getLogger().error(empty, x);
	}

	/**
	 * Joins a bundle prefix, a space, the customer address, a fixed separator and a bundle suffix.
	 */
	public String buildSuccessMessage(Customer c) {
		return bundle.getString(strings[10]) + " " + c.getEmail() + strings[11] + bundle.getString(strings[12]);
	}

	/**
	 * A bundle placeholder replaces the address when the customer has none.
	 */
	public String buildFailureMessage(Customer c) {
		return bundle.getString(strings[1]) + " " +
				((!StringUtil.isEmpty(c.getEmail())) ? c.getEmail() : bundle.getString(strings[4])) +
				strings[3] +
				bundle.getString(strings[2]);
	}

	public boolean sendLicenseMail(LicenseContext context, License l, Customer c) throws MessagingException {

		MailSettings settings = service.getMailSettings();
		return sendMail(context, l, c, settings.getSubject(), settings.getText());
	}

	/**
	 * The To list is set only when the customer address is non-empty. CC and BCC from settings are
	 * split into arrays, or null when empty. The license's product must exist in the catalog here,
	 * because its launcher config supplies the attachment name and the lookup result is
	 * dereferenced directly.
	 */
	public boolean sendMail(LicenseContext context, License l, Customer c, String sbj, String txt) throws MessagingException {
		MailSettings settings = service.getMailSettings();
		return sendMessage(
						(!StringUtil.isEmpty(c.getEmail())) ? new String[] { c.getEmail() } : null,
								(!StringUtil.isEmpty(settings.getCc())) ? settings.getCc().split(empty) : null,
										(!StringUtil.isEmpty(settings.getBcc())) ? settings.getBcc().split(empty) : null,
												settings.getFrom(),
												settings.getReplyTo(),
												formatText(context, l, c, sbj),
												formatText(context, l, c, txt),
												service.exportLicense(l),
												service.getProductCatalog().getProduct(l.getProduct()).getLauncherConfig().getLicenseFileName());
	}

	/**
	 * Here the caller supplies CC, BCC and the attachment name, and a null name falls back to the
	 * product's license file name.
	 */
	public boolean sendMail(LicenseContext context, License l, Customer c,
			String cc,
			String bcc,
			String sbj,
			String txt,
			String attchName
	) throws MessagingException {
		MailSettings settings = service.getMailSettings();
		return sendMessage(
				(!StringUtil.isEmpty(c.getEmail())) ? new String[] { c.getEmail() } : null,
						(!StringUtil.isEmpty(cc)) ? cc.split(empty) : null,
								(!StringUtil.isEmpty(bcc)) ? bcc.split(empty) : null,
										settings.getFrom(),
										settings.getReplyTo(),
										formatText(context, l, c, sbj),
										formatText(context, l, c, txt),
										service.exportLicense(l),
										(attchName != null) ? attchName : service.getProductCatalog().getProduct(l.getProduct()).getLauncherConfig().getLicenseFileName());
	}
	/**
	 * Passes a null attachment name, so the product's license file name is used.
	 */
	public boolean sendMail(LicenseContext context, License license, Customer c, String cc, String bcc, String sbj, String txt)
			throws MessagingException {
		return sendMail(context, license, c, cc, bcc, sbj, txt, null);

	}

	/**
	 * Returns the text unchanged when it is null or the product is not in the catalog. Otherwise
	 * the template is rendered with the context environment, product, customer and license.
	 */
	protected String formatText(LicenseContext context, License l, Customer c, String text) {
		String retn = text;
		Product p = service.getProductCatalog().getProduct(l.getProduct());
		if ((p != null) && (text != null)) {
			retn = LicenseTemplates.render(context.getEnvironment(), text, p, c, l);
		}
		return retn;
	}

	public void setService(LicenseService service) {
		this.service = service;
	}

	/**
	 * Holds the attachment in memory. Each getInputStream call opens a fresh stream over the same
	 * array, so the content can be read more than once, and the source is read-only: writing
	 * throws.
	 */
	public static class ByteArrayDataSource implements DataSource {
		public ByteArrayDataSource(byte[] data, String fileName) {
			this.data = data;
			this.fileName = fileName;
		}

		public String getContentType() {
			return strings[0];
		}

		public InputStream getInputStream() {
			return new ByteArrayInputStream(data);
		}

		public String getName() {
			return fileName;
		}

		public OutputStream getOutputStream() {
			throw new UnsupportedOperationException(strings[1]);
		}
		protected byte[] data;
		protected String fileName;
		private static final String[] strings = new String[] {
			decode(""),
			decode("")
		};

		/*
		 * decodes an obfuscated string constant
		 */
		private static String decode(String s) {
			// Uses its own five-key cycle, chosen by position modulo 5 as in the outer class.
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 20;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

	}
	/**
	 * One malformed address throws AddressException and aborts the whole send.
	 */
	protected InternetAddress[] toAddresses(String[] to) throws AddressException {
		boolean debug = LicenseTemplates.debug;
		InternetAddress[] retn = new InternetAddress[to.length];
		int i = 0;
		while (i < to.length) {
			retn[i] = new InternetAddress(to[i]);
			i++;
			if (debug) {
				return retn;
			}
		}
		return retn;
	}
	/**
	 * A null array skips that recipient type, and a null from or reply-to leaves the header unset.
	 * A null subject or body is replaced by an empty string after a warning is logged. Returns
	 * true once Transport.send completes, and send failures propagate as MessagingException.
	 */
	public boolean sendMessage(String[] to, String[] cc, String[] bcc, String from, String reply, String sbj, String text, byte data[], String attchName) throws MessagingException {
		boolean retn = false;
		Session s = createSession();
		if (s != null) {
			Message msg = new MimeMessage(s);
			msg.setSentDate(new java.util.Date());
			if (to != null) {
				msg.setRecipients(Message.RecipientType.TO, toAddresses(to));
			}
			if (cc != null) {
				msg.setRecipients(Message.RecipientType.CC, toAddresses(cc));
			}
			if (bcc != null) {
				msg.setRecipients(Message.RecipientType.BCC, toAddresses(bcc));
			}
			if (from != null) {
				msg.setFrom(new InternetAddress(from));
			}
			if (reply != null) {
				msg.setReplyTo(new InternetAddress[] { new InternetAddress(reply) });
			}
			if (StringUtil.isEmpty(sbj)) {
				getLogger().warn(strings[5]);
			}
			msg.setSubject((sbj != null) ? sbj : empty);

			/*
			 * multipart message
			 */
			MimeMultipart multiPart = new MimeMultipart();

			/*
			 * message content
			 */
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			if (StringUtil.isEmpty(text)) {
				getLogger().warn(strings[6]);
			}
			messageBodyPart.setText((text != null) ? text : empty);

			multiPart.addBodyPart(messageBodyPart);

			/*
			 * attachment
			 */
			messageBodyPart = new MimeBodyPart();
			// The same attchName serves as both the data source name and the part's file name.
			DataSource source = new ByteArrayDataSource(data, attchName);
			messageBodyPart.setDataHandler(new DataHandler(source));

			messageBodyPart.setFileName(attchName);
			multiPart.addBodyPart(messageBodyPart);

			/*
			 * send message
			 */
			msg.setContent(multiPart);
			// The static Transport.send opens a connection using the message's session, sends to
			// all recipients and closes it.
			Transport.send(msg);

			retn = true;
		}
		return retn;
	}

	/**
	 * Only authenticated mail is supported. When settings do not require authentication, it logs
	 * and throws IllegalStateException, so this method never returns null. Host, user and from are
	 * added only when non-null, while the TLS flag and port are always set; Session.getInstance
	 * builds a new session on each call.
	 */
	protected Session createSession() {
		Session retn = null;

		MailSettings settings = service.getMailSettings();
		if (settings.isAuthenticationRequired()) {
			// The password is captured once when the session is built. The user name, in contrast,
			// is re-read from settings each time authentication is requested.
			String pwd = settings.getPassword();

			Properties props = new Properties();
			if (settings.getHost() != null) {
				props.put(hostKey, settings.getHost());
			}
			if (settings.getUser() != null) {
				props.put(userKey, settings.getUser());
			}
			if (settings.getFrom() != null) {
				props.put(fromKey, settings.getFrom());
			}
			props.put(tlsKey, (settings.isTlsEnabled()) ? strings[8] : strings[7]);
			props.put(portKey, String.valueOf(settings.getPort()));

			retn = Session.getInstance(props,

					new javax.mail.Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(service.getMailSettings().getUser(), pwd);
				}
			});
		} else {
			String msg = strings[9];
			getLogger().error(msg);
			throw new IllegalStateException(msg);
		}

		return retn;
	}

	protected com.jp.protection.persist.Logger getLogger() {
		return LicenseService.getLogger();
	}

	/*
	 * prepares an obfuscated string constant for decoding
	 */
	private static char[] toChars(String s) {
		// A single-character input gets one extra XOR here before decode runs.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4d;
		}
		return chars;
	}

	/*
	 * decodes an obfuscated string constant
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Starts as true, so validateEmail's domain check only applies after setEnabled(false).
	 */
	protected boolean enabled = true;
	protected LicenseService service;
	/**
	 * Serves as the log message in logError, the split delimiter for CC and BCC, and the fallback
	 * subject and body.
	 */
	public static final String empty = "";
	/**
	 * These are the property names createSession uses for port, TLS, user, from and host.
	 */
	public static final String portKey = decode(toChars(""));
	public static final String tlsKey = decode(toChars(""));
	public static final String userKey = decode(toChars(""));
	public static final String fromKey = decode(toChars(""));
	public static final String hostKey = decode(toChars(""));
	/**
	 * Indexed by position: bundle keys and fixed fragments for the success, failure and refusal
	 * texts, warnings for an empty subject or body, the two TLS values and the no-authentication
	 * error. Reordering the array breaks every lookup.
	 */
	private static final String[] strings = new String[] {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
	};

	static {
		// A missing bundle makes loading this class fail.
		bundle = ResourceBundle.getBundle(decode(toChars("")));
	}
	static ResourceBundle bundle;

}
