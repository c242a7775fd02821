/*
 * Turns licensing requests into results by handing authentication, validity checks and delivery
 * types to a shared LicenseService, while subclasses supply the validation and outcome hooks. Each
 * delivery entry point has the same shape. It calls enter(), runs a subclass validator or a
 * delivery strategy, builds a result, passes it to an abstract outcome hook, calls
 * finish(context), and calls exit() from a finally block. A result code of 1 is treated as
 * success, and only a successful result gets a delivery type attached. Localised messages come
 * from a resource bundle whose locale name is read from the context's environment map. setService
 * must be called before any method that reaches the service.
 */
package com.jp.protection.priv.pro.licensing;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.model.Customer;
import dev.gui.actions.BasicAction;
import dev.util.StringUtil;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public abstract class LicenseFacadeBase implements LicenseHandler {

	public LicenseFacadeBase() {
	}

	public LicenseService getService() {
		return service;
	}

	public void setService(LicenseService s) {
		this.service = s;
	}
	/**
	 * Returns null when the service rejects the alias and password, so callers must check before
	 * using the context. On success the context carries the alias, the verifier as resolved by the
	 * service, the environment map and the platform. If authenticate throws, the exiting log line
	 * is skipped.
	 */
	public LicenseContext createContext(LicenseBase verifier, String alias, String password, Map env, int platform) {
		getLogger().entering(getClass().getName(), strings[2]);
		LicenseContext retn = null;
		LicenseService s = getService();
		if (s.authenticate(verifier, alias, password)) {
			retn = new LicenseContext(alias, s.resolveVerifier(verifier), env, platform);
		}
		getLogger().exiting(getClass().getName(), strings[2]);
		return retn;
	}
	
	
	protected com.jp.protection.persist.Logger getLogger() {
		return LicenseService.getLogger();
	}
	
	/**
	 * The locale name is read from the context's environment under a fixed key. An absent value
	 * falls back to the default-locale lookup, and a non-String value raises ClassCastException.
	 */
	protected static String getBundleMessage(String key, LicenseContext context) {
		return getBundleString(bundleName, key, (String) context.getEnvironment().get(strings[1]));
	}

	/**
	 * ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or the
	 * key is absent.
	 */
	protected static String getBundleString(String bundName, String key, String localeName) {
		return StringUtil.isEmpty(localeName) ? ResourceBundle.getBundle(bundName).getString(key)
				: ResourceBundle.getBundle(bundName, parseLocale(localeName)).getString(key);
	}

	/**
	 * One piece gives a language-only Locale and two give language plus country. Any other count
	 * reaches the three-argument constructor, which needs at least three pieces, so an empty split
	 * fails with ArrayIndexOutOfBoundsException.
	 */
	protected static Locale parseLocale(String s) {
		boolean debug = LicenseTemplates.debug;
		Locale retn = null;
		String[] parts = s.split("");
		full: {
			switch (parts.length) {
			case 1:
				retn = new Locale(parts[0]);
				if (debug) {
					break;
				}
				return retn;
			case 2:
				break;
			default:
				break full;
			}
			retn = new Locale(parts[0], parts[1]);
			if (!debug) {
				return retn;
			}
		}
		retn = new Locale(parts[0], parts[1], parts[2]);
		return retn;
	}	
	
	public boolean isValid(LicenseContext context, LicenseBase verifier) {
		LicenseService s = getService();
		boolean retn = s.isValid(context, verifier);
		return retn;
	}

	/**
	 * Both arguments are ignored, so the answer reflects service-wide state rather than this
	 * context or verifier.
	 */
	public boolean isLocked(LicenseContext context, LicenseBase verifier) {
		LicenseService s = getService();
		boolean retn = s.isLocked();
		return retn;
	}

	/**
	 * Like isLocked, this ignores its arguments and reports the service's own state.
	 */
	public boolean isRevoked(LicenseContext context, LicenseBase verifier) {
		LicenseService s = getService();
		boolean retn = s.isRevoked();
		return retn;
	}
	
	/**
	 * The strategy is chosen by type from the service, and an unregistered type throws
	 * IllegalStateException with the type appended. The inner finally makes onResult and finish
	 * run even when lookup or delivery throws; in that case they see a null result and succeeded
	 * false. The outer finally runs exit after them.
	 */
	public LicensingFacadeResult checkLicense(LicenseContext context, int type, License license, Customer cust) {

		boolean succeeded = false;
		LicensingFacadeResult retn = null;
		enter();
		try {
			try {
				DeliveryStrategy strategy = service.getDeliveryStrategy(type);
				if (strategy == null) {
					throw new IllegalStateException(strings[3] + type);
				}
				retn = strategy.deliverLicense(context, license, cust);
				succeeded = (retn.getResult() == 1);
			} finally {
				onResult(context, type, license, cust, retn, succeeded);
				finish(context);
			}
		} finally {
			exit();
		}
		return retn;
	}

	public abstract void onResult(LicenseContext c, int type, License l, Customer cust, LicensingFacadeResult r, boolean succeeded);
	
	/**
	 * A true return from validateCustomerText means the request is refused. It yields a result of
	 * code 2 carrying any text the validator appended, or else the default bundle message. Unlike
	 * checkLicense, the outcome hook and finish are not in a finally block, so an exception skips
	 * them while exit still runs.
	 */
	public LicensingFacadeResultBase deliver(LicenseContext context, LicenseImpl license, Customer cust, String platform) {
		boolean debug = LicenseTemplates.debug;
		getLogger().entering(getClass().getName(), strings[0]);
		LicensingFacadeResultBase retn = null;
		enter();
		try {
			StringBuffer msg = new StringBuffer();
			if (validateCustomerText(context, license, cust, platform, msg)) {
				retn = new LicensingFacadeResultBase(2, (msg.length() > 0) ? msg.toString() : getBundleMessage(defaultKey, context));
				if (debug) {
					BasicAction.counter++;
					retn = new LicensingFacadeResultBase(1);
				}
			} else {
				retn = new LicensingFacadeResultBase(1);
			}
			// Only a code-1 result gets a delivery type, taken from the overridable
			// getDeliveryType.
			if (retn.getResult() == 1) {
				int type = getDeliveryType(context, license, cust);
				retn.setDeliveryType(type);
			}
			onOutcomeWithText(context, license, cust, platform, (retn.getResult() == 1), retn);
			finish(context);
		} finally {
			exit();
		}
		getLogger().exiting(getClass().getName(), strings[0]);
		return retn;
	}
	
	/**
	 * Follows the same flow as deliver without the platform text. When the validator appends
	 * nothing, the fallback message depends on the license type: premium licenses get the premium
	 * key and all others the standard key.
	 */
	public LicensingFacadeResultBase deliverDefault(LicenseContext context, LicenseImpl license, Customer cust) {
		boolean debug = LicenseTemplates.debug;
		getLogger().entering(getClass().getName(), strings[4]);
		LicensingFacadeResultBase retn = null;
		enter();
		try {
			StringBuffer msg = new StringBuffer();
			if (validateCustomer(context, license, cust, msg)) {

				retn = new LicensingFacadeResultBase(2, (msg.length() > 0) ? msg.toString() : (license.getLicenseType() == LicenseImpl.TYPE_PREMIUM) ? getBundleMessage(premiumKey, context) : getBundleMessage(standardKey, context));
				if (debug) {
					retn = new LicensingFacadeResultBase(1);
				}
			} else {
				retn = new LicensingFacadeResultBase(1);
			}
			if (retn.getResult() == 1) {
				int type = getDeliveryType(context, license, cust);
				retn.setDeliveryType(type);
			}
			onOutcome(context, license, cust, (retn.getResult() == 1), retn);
			finish(context);
		} finally {
			exit();
		}
		getLogger().exiting(getClass().getName(), strings[4]);
		if (BasicAction.counter != 0) {
			LicenseTemplates.debug = !debug;
		}
		return retn;
	}

	/**
	 * The default ignores all three arguments and returns the service-wide type. Subclasses may
	 * override it to choose per license or customer, and deliver and deliverDefault use it.
	 */
	public int getDeliveryType(LicenseContext context, LicenseImpl license, Customer cust) {

		return getService().getDeliveryType();
	}

	/**
	 * A true return from validateLicense produces a refusal with the validator's text or the
	 * failure message and leaves the labelled block. Otherwise the caller's succeeded flag
	 * decides: false gives the disabled message, and true gives code 1. The outcome hook and
	 * finish run on both paths.
	 */
	public LicensingFacadeResultBase deliverMessage(LicenseContext context, LicenseImpl license, String platform, boolean succeeded) {
		boolean debug = LicenseTemplates.debug;
		getLogger().entering(getClass().getName(), strings[5]);
		LicensingFacadeResultBase retn = null;
		enter();
		try {
			StringBuffer msg = new StringBuffer();
			checks: {
				if (validateLicense(context, license, msg)) {
					retn = new LicensingFacadeResultBase(2, (msg.length() > 0) ? msg.toString() : getBundleMessage(failureKey, context));

					if (!debug) {
						break checks;
					}
				}
				if (!succeeded) {
					retn = new LicensingFacadeResultBase(2, getBundleMessage(disabledKey, context));
					if (debug) {
						retn = new LicensingFacadeResultBase(1);
					}
				} else {
					retn = new LicensingFacadeResultBase(1);
				}
				if (retn.getResult() == 1) {
					// This asks the service directly, so an override of getDeliveryType has no
					// effect on this path.
					int type = getService().getDeliveryType();
					retn.setDeliveryType(type);
				}
			}
			onOutcomeForText(context, license, platform, succeeded, retn);
			finish(context);
		} finally {
			exit();
		}
		getLogger().exiting(getClass().getName(), strings[5]);
		return retn;
	}

	public abstract void onOutcome(LicenseContext c, LicenseImpl license, Customer cust, boolean succeeded, LicensingFacadeResultBase retn);

	public abstract void onOutcomeWithText(LicenseContext c, LicenseImpl license, Customer cust, String platform, boolean succeeded, LicensingFacadeResultBase retn);

	public abstract void onOutcomeForText(LicenseContext c, LicenseImpl license, String platform, boolean succeeded, LicensingFacadeResultBase retn);

	/**
	 * enter is called before each try block, so if it throws, the matching exit is not called.
	 */
	public void enter() {
	}

	public void exit() {
	}

	public abstract boolean validateLicense(LicenseContext context, LicenseImpl license, StringBuffer msg);

	public abstract boolean validateCustomer(LicenseContext context, LicenseImpl p, Customer cust, StringBuffer msg);

	public abstract boolean validateCustomerText(LicenseContext context, LicenseImpl p, Customer cust, String platformText, StringBuffer msg);

	/**
	 * Runs after the outcome hook in every delivery method and in checkLicense's finally, and
	 * delegates to the overridable releaseResources.
	 */
	public void finish(LicenseContext c) {
		releaseResources();
	}

	public void releaseResources() {
	}

	/*
	 * prepares an obfuscated string constant for decoding
	 */
	private static char[] toChars(String s) {
		// A single-character input is XORed here with a fixed value and then again in decode, so
		// it passes through two XORs.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x44;
		}
		return chars;
	}

	/*
	 * decodes an obfuscated string constant
	 */
	private static String decode(char[] chars) {
		// The key is chosen by position modulo 5, so the pattern repeats every five characters;
		// for example, i = 7 gives 7 % 5 = 2 and key 48. Interning means equal results share one
		// String instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Every facade method that reaches the service dereferences this field without a null check.
	 */
	protected LicenseService service;
	public static final String defaultKey = decode(toChars(""));
	public static final String premiumKey = decode(toChars(""));
	public static final String failureKey = decode(toChars(""));
	public static final String standardKey = decode(toChars(""));
	public static final String disabledKey = decode(toChars(""));
	/**
	 * Indexed by position: 0, 4 and 5 name deliver, deliverDefault and deliverMessage in the logs,
	 * 1 is the environment key for the locale, 2 names createContext and 3 prefixes the
	 * unknown-type exception. Reordering the array breaks those references.
	 */
	private static final String[] strings = new String[] {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
	};

	static {
		// Static fields initialise in textual order, so strings is ready before this block runs. A
		// missing bundle makes class loading fail, while getBundleMessage looks up bundleName
		// again on each call so that it can apply a locale.
		bundle = ResourceBundle.getBundle(decode(toChars("")));
		bundleName = decode(toChars(""));
	}
	static String bundleName;

	static ResourceBundle bundle;

}
