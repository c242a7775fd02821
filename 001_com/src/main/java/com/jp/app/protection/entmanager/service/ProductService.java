package com.jp.app.protection.entmanager.service;

import java.util.List;

public interface ProductService
{
	/** All products, those marked deleted too. */
	List findAll();

	/** The products not marked deleted. */
	List getProducts();
}
