package com.jp.app.protection.entmanager.gui.lists;

import com.jp.app.protection.entmanager.entity.LicenseAction;

/** Fired when a licence action has been added or updated. */
public class LicenseActionEvent
{
	public static final int ADDED = 0;
	public static final int UPDATED = 1;

	protected int type;
	protected LicenseAction action;
	protected boolean newCustomer;
	protected boolean newLicense;

	public LicenseActionEvent( int type, LicenseAction action, boolean newCustomer, boolean newLicense )
	{
		this.type = type;
		this.action = action;
		this.newCustomer = newCustomer;
		this.newLicense = newLicense;
	}

	/** ADDED or UPDATED. */
	public int getType()
	{
		return type;
	}

	public LicenseAction getAction()
	{
		return action;
	}

	/** Whether the action brought a customer that was new. */
	public boolean isNewCustomer()
	{
		return newCustomer;
	}

	/** Whether the action brought a licence that was new. */
	public boolean isNewLicense()
	{
		return newLicense;
	}
}
