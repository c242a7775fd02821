/*
 * Declares an e-mail template tied to a product, edition, major version, licence type and action
 * type, holding cc and bcc addresses, subject and body. EmailMessageImpl keeps each value as a
 * plain field.
 */
package com.jp.app.protection.entmanager.entity;

public interface EmailMessage
{
	Integer getId();

	void setId( Integer id );

	Product getProduct();

	void setProduct( Product product );

	ProductEdition getEdition();

	void setEdition( ProductEdition edition );

	int getProductMajorVersion();

	void setProductMajorVersion( int productMajorVersion );

	int getLicenseType();

	void setLicenseType( int licenseType );

	int getActionType();

	void setActionType( int actionType );

	String getCc();

	void setCc( String cc );

	String getBcc();

	void setBcc( String bcc );

	String getSubject();

	void setSubject( String subject );

	String getBody();

	void setBody( String body );
}
