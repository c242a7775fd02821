/*
 * Holds a ProductEdition as plain fields set and returned unchanged. The owning product is held by
 * reference, and editions compare by identity since equals is not overridden.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

public class ProductEditionImpl implements ProductEdition
{
	private Integer id;

	/**
	 * Same Product object as passed in; it is not copied, and nothing checks that it matches any
	 * product's editions.
	 */
	private Product product;

	private String code;

	private String description;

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

	public String getCode()
	{
		return code;
	}

	public void setCode( String code )
	{
		this.code = code;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}
}
