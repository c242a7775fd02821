/*
 * Declares a customer's contact data as getters and setters, with an integer id and a contact-me
 * flag. getEmailDomain is derived rather than set: CustomerImpl computes it from getEmail through
 * EmailUtils.getDomainPart.
 */
package com.jp.app.protection.entmanager.entity;

public interface Customer
{
	Integer getId();

	void setId( Integer id );

	String getTitle();

	void setTitle( String title );

	String getFirstName();

	void setFirstName( String firstName );

	String getLastName();

	void setLastName( String lastName );

	String getCompany();

	void setCompany( String company );

	String getEmail();

	void setEmail( String email );

	String getPhone();

	void setPhone( String phone );

	String getAddress();

	void setAddress( String address );

	String getCity();

	void setCity( String city );

	String getState();

	void setState( String state );

	String getZip();

	void setZip( String zip );

	String getCountry();

	void setCountry( String country );

	boolean isContactMe();

	void setContactMe( boolean contactMe );

	/** The part of the e-mail address after the '@', or null. */
	String getEmailDomain();
}
