/*
 * Holds a License as plain mutable fields, each setter storing its argument unchanged and each
 * getter returning it. Product, edition and the issue and expiry dates are kept by reference, not
 * copied, so changing a passed Date afterwards changes this licence. No value is validated: copy
 * counts, grace periods and limits accept any int, including negatives. Instances compare by
 * identity because equals is not overridden.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.util.Date;

public class LicenseImpl implements License
{
	/**
	 * Null until setId is called; all int fields start at 0.
	 */
	private Integer id;

	private String licenseNumber;

	private Product product;

	private ProductEdition edition;

	private int productMajorVersion;

	private int productMinorVersion;

	private int licenseType;

	/**
	 * Any int is accepted, including 0 and negatives.
	 */
	private int numberCopies;

	/**
	 * The Date object given to setIssueDate is stored itself, so the caller and this licence share
	 * it.
	 */
	private Date issueDate;

	/**
	 * Null until set; the Date reference is shared in the same way as the issue date.
	 */
	private Date expireDate;

	private int userLicenseModel;

	private int expireGracePeriod;

	private int usageGracePeriod;

	private int usageLimit;

	/**
	 * Kept as one opaque string exactly as set; no parsing happens here.
	 */
	private String properties;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public String getLicenseNumber()
	{
		return licenseNumber;
	}

	public void setLicenseNumber( String licenseNumber )
	{
		this.licenseNumber = licenseNumber;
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

	public int getProductMinorVersion()
	{
		return productMinorVersion;
	}

	public void setProductMinorVersion( int productMinorVersion )
	{
		this.productMinorVersion = productMinorVersion;
	}

	public int getLicenseType()
	{
		return licenseType;
	}

	public void setLicenseType( int licenseType )
	{
		this.licenseType = licenseType;
	}

	public int getNumberCopies()
	{
		return numberCopies;
	}

	public void setNumberCopies( int numberCopies )
	{
		this.numberCopies = numberCopies;
	}

	public Date getIssueDate()
	{
		return issueDate;
	}

	public void setIssueDate( Date issueDate )
	{
		this.issueDate = issueDate;
	}

	public Date getExpireDate()
	{
		return expireDate;
	}

	public void setExpireDate( Date expireDate )
	{
		this.expireDate = expireDate;
	}

	public int getUserLicenseModel()
	{
		return userLicenseModel;
	}

	public void setUserLicenseModel( int userLicenseModel )
	{
		this.userLicenseModel = userLicenseModel;
	}

	public int getExpireGracePeriod()
	{
		return expireGracePeriod;
	}

	public void setExpireGracePeriod( int expireGracePeriod )
	{
		this.expireGracePeriod = expireGracePeriod;
	}

	public int getUsageGracePeriod()
	{
		return usageGracePeriod;
	}

	public void setUsageGracePeriod( int usageGracePeriod )
	{
		this.usageGracePeriod = usageGracePeriod;
	}

	public int getUsageLimit()
	{
		return usageLimit;
	}

	public void setUsageLimit( int usageLimit )
	{
		this.usageLimit = usageLimit;
	}

	public String getProperties()
	{
		return properties;
	}

	public void setProperties( String properties )
	{
		this.properties = properties;
	}
}
