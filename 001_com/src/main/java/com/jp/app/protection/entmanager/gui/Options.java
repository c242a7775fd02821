package com.jp.app.protection.entmanager.gui;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

/**
 * The entitlement manager's options: tooltips, the URL patterns of the customer contact actions ({0} is
 * the e-mail address, phone number or company), the login, the SMTP account, the spam-check server and the
 * restricted option. {@link #load} and {@link #save} keep them in a preferences node, one key a property.
 */
public class Options {

	protected boolean tooltipsEnabled = true;
	protected String mailtoPattern = "mailto:{0}";
	/** Empty: the phone action is hidden. */
	protected String phonePattern = "";
	/** Empty: no search site is set. */
	protected String webSearchPattern = "";
	protected String loginName;
	protected String loginPassword;
	protected String smtpServer;
	protected String accountName;
	/** Encoded by EmailUtils.encodePassword. */
	protected String accountPassword;
	protected boolean restrictedOptionEnabled;
	/** host:port of the spam-check server; empty: no spam check. */
	protected String spamServerUrl;
	protected String spamServerId;
	/** Encoded by EmailUtils.encodePassword. */
	protected String spamServerPassword;

	public boolean isTooltipsEnabled() {
		return tooltipsEnabled;
	}

	public void setTooltipsEnabled(boolean tooltipsEnabled) {
		this.tooltipsEnabled = tooltipsEnabled;
	}

	public String getMailtoPattern() {
		return mailtoPattern;
	}

	public void setMailtoPattern(String mailtoPattern) {
		this.mailtoPattern = mailtoPattern;
	}

	public String getPhonePattern() {
		return phonePattern;
	}

	public void setPhonePattern(String phonePattern) {
		this.phonePattern = phonePattern;
	}

	public String getWebSearchPattern() {
		return webSearchPattern;
	}

	public void setWebSearchPattern(String webSearchPattern) {
		this.webSearchPattern = webSearchPattern;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public boolean isRestrictedOptionEnabled() {
		return restrictedOptionEnabled;
	}

	public void setRestrictedOptionEnabled(boolean restrictedOptionEnabled) {
		this.restrictedOptionEnabled = restrictedOptionEnabled;
	}

	public String getSpamServerUrl() {
		return spamServerUrl;
	}

	public void setSpamServerUrl(String spamServerUrl) {
		this.spamServerUrl = spamServerUrl;
	}

	public String getSpamServerId() {
		return spamServerId;
	}

	public void setSpamServerId(String spamServerId) {
		this.spamServerId = spamServerId;
	}

	public String getSpamServerPassword() {
		return spamServerPassword;
	}

	public void setSpamServerPassword(String spamServerPassword) {
		this.spamServerPassword = spamServerPassword;
	}

	/** Reads the options stored in the node; those not stored keep their value. */
	public void load(Preferences node) {
		transfer(this, node, false);
	}

	public void save(Preferences node) {
		transfer(this, node, true);
	}

	/** Saves to or loads from the node the bean's String, boolean and int properties, a key each. */
	static void transfer(Object bean, Preferences node, boolean save) {
		try {
			PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++) {
				Method getter = properties[i].getReadMethod();
				Method setter = properties[i].getWriteMethod();
				Class type = properties[i].getPropertyType();
				String key = properties[i].getName();
				if (getter == null || setter == null)
					continue;
				Object value = getter.invoke(bean);
				if (save && value == null)
					node.remove(key);
				else if (save)
					node.put(key, value.toString());
				else if (type == String.class)
					setter.invoke(bean, node.get(key, (String) value));
				else if (type == boolean.class)
					setter.invoke(bean, Boolean.valueOf(node.getBoolean(key, ((Boolean) value).booleanValue())));
				else if (type == int.class)
					setter.invoke(bean, Integer.valueOf(node.getInt(key, ((Integer) value).intValue())));
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}
}
