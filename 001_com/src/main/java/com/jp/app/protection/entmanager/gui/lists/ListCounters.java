package com.jp.app.protection.entmanager.gui.lists;

/** The shared counter that LicenseActionArray reads; it moves only while BasicAction.flag is set, so it stays 0. */
public class ListCounters
{
	public static int count;
}
