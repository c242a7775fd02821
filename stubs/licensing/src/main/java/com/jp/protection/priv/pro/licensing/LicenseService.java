/*
 * Stand-in for the core of the vendor's licence server, which the tree does not hold. As a licence
 * server's stand-in it refuses: it authenticates no caller and holds no licence valid, locked and revoked
 * alike. Its other members hand on real work: the delivery strategies of this package by delivery type,
 * mail settings and product catalogue read from a settings file (the file named by the system property
 * license.service.settings, else license-service.properties on the class path), licence bytes from
 * LicenseProperties. It is compiled into module com (001_com/pom.xml adds this folder to its sources).
 */
package com.jp.protection.priv.pro.licensing;

import com.jp.protection.persist.LicenseProperties;
import com.jp.protection.persist.Logger;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductEdition;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;

import dev.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LicenseService {

	public static final String SETTINGS_PROPERTY = "license.service.settings";

	private static final Logger logger = new Logger(LicenseService.class.getPackage().getName());

	private static LicenseService instance;

	protected final Properties settings;

	public LicenseService(Properties settings) {
		this.settings = settings;
	}

	public static synchronized LicenseService getInstance() {
		if (instance == null) {
			instance = new LicenseService(loadSettings());
		}
		return instance;
	}

	public static Logger getLogger() {
		return logger;
	}

	protected static Properties loadSettings() {
		Properties settings = new Properties();
		String file = System.getProperty(SETTINGS_PROPERTY);
		try (InputStream in = (file != null) ? new FileInputStream(file) : LicenseService.class.getResourceAsStream("/license-service.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return settings;
	}

	protected String get(String key) {
		String value = settings.getProperty(key);
		return StringUtil.isEmpty(value) ? null : value;
	}

	/** The stand-in authenticates no one. */
	public boolean authenticate(LicenseBase verifier, String alias, String password) {
		return false;
	}

	public LicenseBase resolveVerifier(LicenseBase verifier) {
		return verifier;
	}

	/** The stand-in holds no licence valid. */
	public boolean isValid(LicenseContext context, LicenseBase verifier) {
		return false;
	}

	public boolean isLocked() {
		return true;
	}

	public boolean isRevoked() {
		return true;
	}

	/**
	 * @return the strategy of a delivery type (1 = inline, 2 = by mail), or null for another type.
	 */
	public DeliveryStrategy getDeliveryStrategy(int type) {
		switch (type) {
		case 1:
			DefaultDeliveryStrategy inline = new DefaultDeliveryStrategy();
			inline.setTracker(this);
			return inline;
		case 2:
			LicenseMailer mailer = new LicenseMailer();
			mailer.setService(this);
			return mailer;
		default:
			return null;
		}
	}

	public int getDeliveryType() {
		return Integer.parseInt(settings.getProperty("delivery.type", "1"));
	}

	public MailSettings getMailSettings() {
		MailSettings mail = new MailSettings();
		mail.setHost(get("mail.host"));
		mail.setPort(Integer.parseInt(settings.getProperty("mail.port", "25")));
		mail.setUser(get("mail.user"));
		mail.setPassword(get("mail.password"));
		mail.setAuthenticationRequired(Boolean.parseBoolean(get("mail.auth")));
		mail.setTlsEnabled(Boolean.parseBoolean(get("mail.tls")));
		mail.setFrom(get("mail.from"));
		mail.setReplyTo(get("mail.replyTo"));
		mail.setCc(get("mail.cc"));
		mail.setBcc(get("mail.bcc"));
		mail.setSubject(get("mail.subject"));
		mail.setText(get("mail.text"));
		return mail;
	}

	/**
	 * @return the licence as the bytes of its properties file.
	 */
	public byte[] exportLicense(License license) {
		Properties properties = new Properties();
		LicenseProperties.storeLicense(license, properties);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			properties.store(out, null);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return out.toByteArray();
	}

	public ProductCatalog getProductCatalog() {
		return new ProductCatalog(settings);
	}

	public void beginOperation(String className, String tag) {
		logger.entering(className, tag);
	}

	public void endOperation(String className, String tag) {
		logger.exiting(className, tag);
	}

	/**
	 * The products of the settings: <code>products</code> lists their ids; <code>product.ID.name</code>,
	 * <code>.majorVersion</code>, <code>.licenseFile</code> and <code>.editions</code> (id:name, comma
	 * separated) describe each.
	 */
	public static class ProductCatalog {

		protected final Map products = new HashMap();

		public ProductCatalog(Properties settings) {
			String[] ids = settings.getProperty("products", "").split(",");
			for (int i = 0; i < ids.length; i++) {
				String id = ids[i].trim();
				if (id.length() == 0) {
					continue;
				}
				String key = "product." + id + ".";
				Product product = new Product(Integer.valueOf(id));
				product.setName(settings.getProperty(key + "name"));
				product.setMajorVersion(Integer.parseInt(settings.getProperty(key + "majorVersion", "1")));
				product.getLauncherConfig().setLicenseFileName(settings.getProperty(key + "licenseFile"));
				String[] editions = settings.getProperty(key + "editions", "").split(",");
				for (int j = 0; j < editions.length; j++) {
					String[] edition = editions[j].split(":", 2);
					if (edition.length == 2) {
						product.addProductEdition(new ProductEdition(edition[0].trim(), edition[1].trim()));
					}
				}
				products.put(id, product);
			}
		}

		/**
		 * @return the product of an id, or null.
		 */
		public Product getProduct(String id) {
			return (Product) products.get(id);
		}
	}
}
