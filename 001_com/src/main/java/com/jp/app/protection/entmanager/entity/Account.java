/*
 * Declares the getters and setters of an account record: id, login, active flag, stored password,
 * name, description and allowed IP address. The interface itself defines no behaviour.
 */
package com.jp.app.protection.entmanager.entity;

public interface Account
{
	Integer getId();

	void setId( Integer id );

	String getAccountLogin();

	void setAccountLogin( String accountLogin );

	boolean getActive();

	void setActive( boolean active );

	/** The password as EmailUtils.encodePassword stores it. */
	String getAccountPassword();

	void setAccountPassword( String accountPassword );

	String getName();

	void setName( String name );

	String getDescription();

	void setDescription( String description );

	String getAllowedIpAddress();

	void setAllowedIpAddress( String allowedIpAddress );
}
