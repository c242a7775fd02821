/*
 * Carries the subject and body that SpamCheckManager wraps as a plain-text e-mail for spamd.
 */
package com.jp.spam.bean;

/** An e-mail to check for spam. */
public class SpamCheckRequest
{
	protected String subject;
	protected String body;

	public SpamCheckRequest( String subject, String body )
	{
		this.subject = subject;
		this.body = body;
	}

	public String getSubject()
	{
		return subject;
	}

	public String getBody()
	{
		return body;
	}
}
