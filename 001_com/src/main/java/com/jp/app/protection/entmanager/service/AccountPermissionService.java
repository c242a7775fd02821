package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;

public interface AccountPermissionService
{
	AccountPermission newPermissionFor( Account account );

	/** Takes a permission into the unit of work (a new one is inserted at the next commit); it is its row. */
	Object toRow( AccountPermission permission );

	/** Deletes the permission at the next commit. */
	void delete( AccountPermission permission );
}
