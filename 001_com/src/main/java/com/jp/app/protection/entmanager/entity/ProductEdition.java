/*
 * Declares an edition of a product: the product it belongs to, a code and a description.
 */
package com.jp.app.protection.entmanager.entity;

public interface ProductEdition
{
	Integer getId();

	void setId( Integer id );

	Product getProduct();

	void setProduct( Product product );

	String getCode();

	void setCode( String code );

	String getDescription();

	void setDescription( String description );
}
