/*
 * Holds an EmailMessage as plain mutable fields. Each getter returns the field as last set, and
 * each setter stores its argument without checks. Product and edition are kept by reference, so
 * later changes to those objects show through this message. Without equals or hashCode overrides,
 * two instances are equal only when they are the same object.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

public class EmailMessageImpl implements EmailMessage
{
	/**
	 * Null until setId is called; the int fields start at 0 and the strings at null.
	 */
	private Integer id;

	/**
	 * Same reference as passed to setProduct; it is not copied.
	 */
	private Product product;

	private ProductEdition edition;

	private int productMajorVersion;

	private int licenseType;

	private int actionType;

	private String cc;

	private String bcc;

	private String subject;

	private String body;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public Product getProduct()
	{
		return product;
	}

	public void setProduct( Product product )
	{
		this.product = product;
	}

	public ProductEdition getEdition()
	{
		return edition;
	}

	public void setEdition( ProductEdition edition )
	{
		this.edition = edition;
	}

	public int getProductMajorVersion()
	{
		return productMajorVersion;
	}

	public void setProductMajorVersion( int productMajorVersion )
	{
		this.productMajorVersion = productMajorVersion;
	}

	public int getLicenseType()
	{
		return licenseType;
	}

	public void setLicenseType( int licenseType )
	{
		this.licenseType = licenseType;
	}

	public int getActionType()
	{
		return actionType;
	}

	public void setActionType( int actionType )
	{
		this.actionType = actionType;
	}

	public String getCc()
	{
		return cc;
	}

	public void setCc( String cc )
	{
		this.cc = cc;
	}

	public String getBcc()
	{
		return bcc;
	}

	public void setBcc( String bcc )
	{
		this.bcc = bcc;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject( String subject )
	{
		this.subject = subject;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody( String body )
	{
		this.body = body;
	}
}
