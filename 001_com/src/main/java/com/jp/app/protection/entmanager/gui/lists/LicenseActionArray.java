/*
 * Wraps a LicenseAction array, storing an empty array as null; the List constructor also
 * increments the shared ListCounters.count when BasicAction.flag is nonzero.
 */
package com.jp.app.protection.entmanager.gui.lists;

import com.jp.app.protection.entmanager.entity.LicenseAction;

import dev.gui.actions.BasicAction;

import java.util.List;

public class LicenseActionArray
{
	protected LicenseAction[]	actions;

	public LicenseActionArray()
	{

	}

	public LicenseActionArray(LicenseAction[] actions)
	{
		setActions(actions);
	}

	public LicenseActionArray(List actions)
	{
		// The counter is read before the conversion, so if toArray throws, count is left
		// unchanged.
		int counter = ListCounters.count;
		setActions((LicenseAction[]) actions.toArray(new LicenseAction[actions.size()]));
		// bump the shared counter while the action flag is set
		if(BasicAction.flag != 0)
		{
			counter++;
			ListCounters.count = counter;
		}
	}

	public LicenseAction[] getActions()
	{
		return actions;
	}

	
	public void setActions(LicenseAction[] actions)
	{
		this.actions = actions;
		
		if((this.actions != null) && (this.actions.length == 0))
		{
			this.actions = null;
		}
	}
}
