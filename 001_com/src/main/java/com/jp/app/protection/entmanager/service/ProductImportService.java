package com.jp.app.protection.entmanager.service;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Products from a file: one product a line, "id;name;description;major version;editions", editions as
 * "code:description" separated by commas; empty lines and lines starting with # are skipped.
 */
public interface ProductImportService
{
	/** The products of the file, not yet saved; a malformed line throws. */
	List readProducts( File file ) throws IOException;

	/** Inserts the new products and their editions, updates known ones, commits; returns how many were new. */
	int importProducts( List products );
}
