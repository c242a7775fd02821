package com.jp.app.protection.entmanager.service;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Products from a file: one product a line, "name;description;major version;editions", editions as
 * "code:description" separated by commas; empty lines and lines starting with # are skipped.
 */
public interface ProductImportService
{
	/** The products of the file, each followed by its editions, not yet saved; a malformed line throws. */
	List readProducts( File file ) throws IOException;

	/**
	 * Inserts the new products and editions, updates those known by name (product) and code (edition),
	 * commits; returns how many products were new.
	 */
	int importProducts( List products );
}
