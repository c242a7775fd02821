/*
 * Declares a licence record: its number, the product, edition and major and minor version it
 * covers, integer codes for licence type and user licence model, the copy count, issue and expiry
 * dates, two grace periods, a usage limit and a properties string. MainFrame.attachLicenses and
 * LicenseAction refer to licences only through this interface.
 */
package com.jp.app.protection.entmanager.entity;

import java.util.Date;

public interface License
{
	Integer getId();

	void setId( Integer id );

	String getLicenseNumber();

	void setLicenseNumber( String licenseNumber );

	Product getProduct();

	void setProduct( Product product );

	ProductEdition getEdition();

	void setEdition( ProductEdition edition );

	int getProductMajorVersion();

	void setProductMajorVersion( int productMajorVersion );

	int getProductMinorVersion();

	void setProductMinorVersion( int productMinorVersion );

	int getLicenseType();

	void setLicenseType( int licenseType );

	int getNumberCopies();

	void setNumberCopies( int numberCopies );

	Date getIssueDate();

	void setIssueDate( Date issueDate );

	Date getExpireDate();

	void setExpireDate( Date expireDate );

	int getUserLicenseModel();

	void setUserLicenseModel( int userLicenseModel );

	int getExpireGracePeriod();

	void setExpireGracePeriod( int expireGracePeriod );

	int getUsageGracePeriod();

	void setUsageGracePeriod( int usageGracePeriod );

	int getUsageLimit();

	void setUsageLimit( int usageLimit );

	String getProperties();

	void setProperties( String properties );
}
