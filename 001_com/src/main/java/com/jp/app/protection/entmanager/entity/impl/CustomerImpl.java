package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.util.EmailUtils;

/** A customer in the database: the contact data of dev.model.Customer with an id. */
public class CustomerImpl extends dev.model.Customer implements Customer
{
	private static final long serialVersionUID = 1L;

	private Integer id;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public String getEmailDomain()
	{
		return EmailUtils.getDomainPart( getEmail() );
	}
}
