/*
 * Holds the mail settings as plain bean properties, with no checks and no defaults beyond Java's
 * own: the strings start as null, the port starts at 0 and both flags start false. Each getter
 * returns what its setter last stored.
 */
package com.jp.protection.priv.pro.licensing;

/**
 * How licences are mailed: the SMTP server and its account, the sender, copies and the subject and text
 * templates of the mail.
 */
public class MailSettings {

	protected String host;
	/**
	 * This stays 0 until it is set, because no default port is chosen here.
	 */
	protected int port;
	protected String user;
	protected String password;
	/**
	 * This only records whether the account is needed; user and password are stored whatever this
	 * flag says.
	 */
	protected boolean authenticationRequired;
	protected boolean tlsEnabled;
	protected String from;
	protected String replyTo;
	/**
	 * cc and bcc are each held as one string, not as a list of addresses.
	 */
	protected String cc;
	protected String bcc;
	/**
	 * The subject and text are stored as given, and nothing in this class fills in a template.
	 */
	protected String subject;
	protected String text;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAuthenticationRequired() {
		return authenticationRequired;
	}

	public void setAuthenticationRequired(boolean authenticationRequired) {
		this.authenticationRequired = authenticationRequired;
	}

	public boolean isTlsEnabled() {
		return tlsEnabled;
	}

	public void setTlsEnabled(boolean tlsEnabled) {
		this.tlsEnabled = tlsEnabled;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
