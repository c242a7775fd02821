package com.jp.app.protection.entmanager.gui.lists;

/** Fired when a list's grid filter has been applied: tells whether it has conditions. */
public class FilterStateEvent
{
	protected boolean filtered;

	public FilterStateEvent( boolean filtered )
	{
		this.filtered = filtered;
	}

	public boolean isFiltered()
	{
		return filtered;
	}
}
