package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Account;

import java.util.List;

/** The licensing server's accounts; it is also the unit of work that the lists and dialogs commit. */
public interface AccountService extends CommitService
{
	/** All accounts by login. */
	List findAccounts();

	/** The active accounts by login. */
	List findActiveAccounts();

	/** The account with this login, ignoring case, or null. */
	Account findAccountByLogin( String login );

	/** The permissions of an account. */
	List getAccountPermissions( Account account );

	/** A new account, inserted by addAccount and the next commit. */
	Account createAccount();

	void addAccount( Account account );

	/** Deletes the account and its permissions at the next commit. */
	void deleteAccount( Account account );
}
