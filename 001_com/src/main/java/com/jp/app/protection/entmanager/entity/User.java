/*
 * Declares a user of the manager with login, name, e-mail, password and an integer role.
 * MainFrame.showOptions treats role 0 as administrator.
 */
package com.jp.app.protection.entmanager.entity;

public interface User
{
	Integer getId();

	void setId( Integer id );

	String getLogin();

	void setLogin( String login );

	String getName();

	void setName( String name );

	String getEmail();

	void setEmail( String email );

	String getPassword();

	void setPassword( String password );

	int getRole();

	void setRole( int role );
}
