/*
 * Wraps a Customer array and stores an empty array as null, so getCustomers returns either null or
 * a non-empty array.
 */
package com.jp.app.protection.entmanager.gui.lists;

import com.jp.app.protection.entmanager.entity.Customer;

import java.util.List;

public class CustomerArray
{
	protected Customer[]	customers;

	public CustomerArray()
	{

	}

	public CustomerArray(Customer[] customers)
	{
		setCustomers(customers);
	}
	
	public CustomerArray(List customers)
	{
		// Every element of the raw List must be a Customer, or toArray throws ArrayStoreException.
		setCustomers((Customer[]) customers.toArray(new Customer[customers.size()]));
	}

	public Customer[] getCustomers()
	{
		return customers;
	}

	public void setCustomers(Customer[] customers)
	{
		this.customers = customers;
		
		if((this.customers != null) && (this.customers.length == 0))
		{
			this.customers = null;
		}
	}
}
