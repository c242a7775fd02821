/*
 * Declares a product with name, description, major version and a deleted flag. ProductImpl
 * compares products by id.
 */
package com.jp.app.protection.entmanager.entity;

public interface Product
{
	Integer getId();

	void setId( Integer id );

	String getName();

	void setName( String name );

	String getDescription();

	void setDescription( String description );

	int getMajorVersion();

	void setMajorVersion( int majorVersion );

	boolean getDeleted();

	void setDeleted( boolean deleted );
}
