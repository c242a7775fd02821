/*
 * Holds a LicenseAction as plain mutable fields. Each setter stores its argument unchecked, and
 * each getter returns it as last set. Customer, licence and the two Date values are kept by
 * reference, so mutating a passed Date later also changes this action's stamp. With no equals or
 * hashCode override, actions compare by identity, unlike ProductImpl.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;

import java.util.Date;

public class LicenseActionImpl implements LicenseAction
{
	/**
	 * Null for an action that has not been given an id yet.
	 */
	private Integer id;

	/**
	 * Held by reference; the customer and licence objects are shared with whoever passed them.
	 */
	private Customer customer;

	private License license;

	/**
	 * Starts false, as do all unset booleans here; result, type and options start at 0.
	 */
	private boolean actionStatus;

	private int actionResult;

	private int actionType;

	/**
	 * The date and time stamps are two independent Date fields; nothing here keeps them consistent
	 * with each other.
	 */
	private Date dateStamp;

	private Date timeStamp;

	/**
	 * Stored as given, null when never set.
	 */
	private String failReason;

	private String hostName;

	private String ipAddress;

	private String activationKey;

	private String deactivationKey;

	private String arguments;

	/**
	 * Plain int with no range check; whatever is set is returned.
	 */
	private int options;

	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public Customer getCustomer()
	{
		return customer;
	}

	public void setCustomer( Customer customer )
	{
		this.customer = customer;
	}

	public License getLicense()
	{
		return license;
	}

	public void setLicense( License license )
	{
		this.license = license;
	}

	public boolean getActionStatus()
	{
		return actionStatus;
	}

	public void setActionStatus( boolean actionStatus )
	{
		this.actionStatus = actionStatus;
	}

	public int getActionResult()
	{
		return actionResult;
	}

	public void setActionResult( int actionResult )
	{
		this.actionResult = actionResult;
	}

	public int getActionType()
	{
		return actionType;
	}

	public void setActionType( int actionType )
	{
		this.actionType = actionType;
	}

	public Date getDateStamp()
	{
		return dateStamp;
	}

	public void setDateStamp( Date dateStamp )
	{
		this.dateStamp = dateStamp;
	}

	public Date getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp( Date timeStamp )
	{
		this.timeStamp = timeStamp;
	}

	public String getFailReason()
	{
		return failReason;
	}

	public void setFailReason( String failReason )
	{
		this.failReason = failReason;
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostName( String hostName )
	{
		this.hostName = hostName;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress( String ipAddress )
	{
		this.ipAddress = ipAddress;
	}

	public String getActivationKey()
	{
		return activationKey;
	}

	public void setActivationKey( String activationKey )
	{
		this.activationKey = activationKey;
	}

	public String getDeactivationKey()
	{
		return deactivationKey;
	}

	public void setDeactivationKey( String deactivationKey )
	{
		this.deactivationKey = deactivationKey;
	}

	public String getArguments()
	{
		return arguments;
	}

	public void setArguments( String arguments )
	{
		this.arguments = arguments;
	}

	public int getOptions()
	{
		return options;
	}

	public void setOptions( int options )
	{
		this.options = options;
	}
}
