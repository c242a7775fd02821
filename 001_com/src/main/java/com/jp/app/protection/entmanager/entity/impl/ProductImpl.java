/*
 * Holds a Product as plain mutable fields and gives it identity by database id. Two products with
 * the same non-null id are equal and hash alike. A product without an id equals only itself and
 * hashes by object identity.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Product;

public class ProductImpl implements Product
{
	private Integer id;

	private String name;

	private String description;

	private int majorVersion;

	private boolean deleted;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public void setMajorVersion( int majorVersion )
	{
		this.majorVersion = majorVersion;
	}

	public boolean getDeleted()
	{
		return deleted;
	}

	public void setDeleted( boolean deleted )
	{
		this.deleted = deleted;
	}

	/**
	 * Uses the id's hash when an id is set, otherwise Object's identity hash; for example, id 7
	 * hashes as Integer 7 does.
	 */
	public int hashCode()
	{
		return id != null ? id.hashCode() : super.hashCode();
	}

	/**
	 * Equal when it is the same object, or when this id is non-null and another Product of any
	 * implementation reports an equal id. For example, two ProductImpl with id 5 are equal, but
	 * with id null only the object itself matches.
	 */
	public boolean equals( Object obj )
	{
		return obj == this || id != null && obj instanceof Product && id.equals( ((Product)obj).getId() );
	}
}
