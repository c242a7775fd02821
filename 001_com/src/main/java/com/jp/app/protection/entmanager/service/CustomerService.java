package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Customer;

import java.util.List;

public interface CustomerService extends CommitService
{
	/** The customers, all or those an EntityFilter finds. */
	List findCustomers( Object filter );

	/** A new customer: a licence action that carries it inserts it. */
	Customer newCustomer();
}
