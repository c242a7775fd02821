package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Product;

import java.util.List;

public interface EmailTemplateService
{
	/** The editions of a product. */
	List getEditions( Product product );
}
