package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.util.EmailUtils;

public class CustomerImpl implements Customer
{
	private Integer id;

	private String title;

	private String firstName;

	private String lastName;

	private String company;

	private String email;

	private String phone;

	private String address;

	private String city;

	private String state;

	private String zip;

	private String country;

	private boolean contactMe;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName( String firstName )
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName( String lastName )
	{
		this.lastName = lastName;
	}

	public String getCompany()
	{
		return company;
	}

	public void setCompany( String company )
	{
		this.company = company;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail( String email )
	{
		this.email = email;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone( String phone )
	{
		this.phone = phone;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress( String address )
	{
		this.address = address;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity( String city )
	{
		this.city = city;
	}

	public String getState()
	{
		return state;
	}

	public void setState( String state )
	{
		this.state = state;
	}

	public String getZip()
	{
		return zip;
	}

	public void setZip( String zip )
	{
		this.zip = zip;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry( String country )
	{
		this.country = country;
	}

	public boolean getContactMe()
	{
		return contactMe;
	}

	public void setContactMe( boolean contactMe )
	{
		this.contactMe = contactMe;
	}

	public String getEmailDomain()
	{
		return EmailUtils.getDomainPart( email );
	}
}
