/*
 * Holds a User as plain mutable fields, each set and returned unchanged. The password is kept as
 * the given string and the role as a bare int. Instances compare by identity.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.User;

public class UserImpl implements User
{
	private Integer id;

	private String login;

	private String name;

	private String email;

	/**
	 * Stored exactly as passed; no encoding happens in this class.
	 */
	private String password;

	/**
	 * Starts at 0, which MainFrame.showOptions treats as the administrator role.
	 */
	private int role;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public String getLogin()
	{
		return login;
	}

	public void setLogin( String login )
	{
		this.login = login;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail( String email )
	{
		this.email = email;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	public int getRole()
	{
		return role;
	}

	public void setRole( int role )
	{
		this.role = role;
	}
}
