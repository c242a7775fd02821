package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.LicenseAction;

import java.util.List;

public interface LicenseActionService
{
	/** The licence actions: all, those an EntityFilter finds, or those of a Customer or a License. */
	List getActions( Object filter );

	/** Takes a new action into the unit of work, with the new customer and licence it carries. */
	void addAction( LicenseAction action );

	LicenseAction getAction( int id );
}
