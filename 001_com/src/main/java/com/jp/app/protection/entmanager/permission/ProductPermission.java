package com.jp.app.protection.entmanager.permission;

import java.security.Permission;

/**
 * A permission on products, as a mask of bits: it implies another when it holds all of the other's bits
 * (4: enable and disable products).
 */
public class ProductPermission extends Permission
{
	private static final long serialVersionUID = 1L;

	protected long mask;

	public ProductPermission( long mask )
	{
		super( Long.toString( mask ) );
		this.mask = mask;
	}

	public long getMask()
	{
		return mask;
	}

	public boolean implies( Permission permission )
	{
		return permission instanceof ProductPermission
			&& (mask & ((ProductPermission)permission).mask) == ((ProductPermission)permission).mask;
	}

	public boolean equals( Object obj )
	{
		return obj instanceof ProductPermission && ((ProductPermission)obj).mask == mask;
	}

	public int hashCode()
	{
		return Long.hashCode( mask );
	}

	public String getActions()
	{
		return "";
	}
}
