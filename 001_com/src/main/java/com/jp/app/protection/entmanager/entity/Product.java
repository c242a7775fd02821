package com.jp.app.protection.entmanager.entity;

public interface Product
{
	String getId();

	void setId( String id );

	String getName();

	void setName( String name );

	String getDescription();

	void setDescription( String description );

	int getMajorVersion();

	void setMajorVersion( int majorVersion );

	boolean getDeleted();

	void setDeleted( boolean deleted );
}
