/*
 * Carries the licences selected in the licence list. The constructors that take licences go
 * through setLicenses, so an empty selection is held as null.
 */
package com.jp.app.protection.entmanager.gui.lists;

import com.jp.app.protection.entmanager.entity.License;

import java.util.List;

/** The licences selected in the licence list (none: null), like CustomerArray for customers. */
public class EntitySelectionEvent
{
	protected License[] licenses;

	public EntitySelectionEvent()
	{
	}

	public EntitySelectionEvent( License[] licenses )
	{
		setLicenses( licenses );
	}

	public EntitySelectionEvent( List licenses )
	{
		setLicenses( (License[])licenses.toArray( new License[licenses.size()] ) );
	}

	public License[] getLicenses()
	{
		return licenses;
	}

	public void setLicenses( License[] licenses )
	{
		// An empty array is stored as null, so readers have one value to test for no selection:
		// new License[0] makes getLicenses() return null.
		this.licenses = licenses != null && licenses.length == 0 ? null : licenses;
	}
}
