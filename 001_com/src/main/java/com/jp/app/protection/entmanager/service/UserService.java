package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.User;

import java.security.PermissionCollection;
import java.util.List;

/** The application's users; their changes are written with the unit of work. */
public interface UserService
{
	List getUsers();

	User getUser( String login );

	User createUser();

	Object saveUser( User user );

	void saveUsers( List users );

	void deleteUser( Object user );

	/** What a user may do: an administrator holds every ProductPermission. */
	PermissionCollection getPermissions( User user );
}
