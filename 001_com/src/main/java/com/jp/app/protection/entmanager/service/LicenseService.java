package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.util.List;

public interface LicenseService extends CommitService
{
	/** The licences, all or those an EntityFilter finds. */
	List findLicenses( Object filter );

	License newLicense( Product product, ProductEdition edition );

	/** Takes a licence into the unit of work: a new one is inserted at the next commit. */
	Object save( Object license );

	/** The licences of a product and edition (any edition: null). */
	List getLicenses( Product product, ProductEdition edition );
}
