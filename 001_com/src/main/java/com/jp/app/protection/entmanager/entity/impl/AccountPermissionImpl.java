/*
 * Holds one account's permissions for one product. It keeps flags for the activation, deactivation
 * and get actions and their ByDesc and BySn variants, three license flags (Comm, Eval, EvalExt),
 * and an integer delivery type. The account is reached through TopLink's ValueHolderInterface
 * indirection type, so getAccount and setAccount go through getValue and setValue rather than a
 * plain field. The product is held as a direct reference.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.Product;

import oracle.toplink.indirection.ValueHolder;
import oracle.toplink.indirection.ValueHolderInterface;

public class AccountPermissionImpl implements AccountPermission
{
	/**
	 * Boxed, so it stays null until setId is called.
	 */
	private Integer id;

	/**
	 * Starts as an empty ValueHolder so getAccount and setAccount work on a newly built object;
	 * getAccount returns null until an account is set. getAccount casts the held value, so the
	 * holder must only ever contain an Account.
	 */
	private ValueHolderInterface account =
		new ValueHolder();

	private Product product;

	/**
	 * Like the other boolean flags, this starts false in a new object and changes only through its
	 * setter.
	 */
	private boolean actionActivation;

	private boolean actionDeactivation;

	private boolean actionGet;

	private boolean actionGetByDesc;

	private boolean actionGetBySn;

	/**
	 * Stored exactly as given with no range check; a new object starts at 0.
	 */
	private int deliveryType;

	private boolean licenseComm;

	private boolean licenseEval;

	private boolean licenseEvalExt;

	public AccountPermissionImpl()
	{

	}

	public Account getAccount()
	{
		return (Account)account.getValue();
	}

	public boolean getActionActivation()
	{
		return actionActivation;
	}

	public boolean getActionDeactivation()
	{
		return actionDeactivation;
	}

	public boolean getActionGet()
	{
		return actionGet;
	}

	public boolean getActionGetByDesc()
	{
		return actionGetByDesc;
	}

	public boolean getActionGetBySn()
	{
		return actionGetBySn;
	}

	public int getDeliveryType()
	{
		return deliveryType;
	}

	public Integer getId()
	{
		return id;
	}

	public boolean getLicenseComm()
	{
		return licenseComm;
	}

	public boolean getLicenseEval()
	{
		return licenseEval;
	}

	public boolean getLicenseEvalExt()
	{
		return licenseEvalExt;
	}

	public Product getProduct()
	{
		return product;
	}

	public void setAccount( Account account )
	{
		this.account.setValue( account );
	}

	public void setActionActivation( boolean actionActivation )
	{
		this.actionActivation = actionActivation;
	}

	public void setActionDeactivation( boolean actionDeactivation )
	{
		this.actionDeactivation = actionDeactivation;
	}

	public void setActionGet( boolean actionGet )
	{
		this.actionGet = actionGet;
	}

	public void setActionGetByDesc( boolean actionGetByDesc )
	{
		this.actionGetByDesc = actionGetByDesc;
	}

	public void setActionGetBySn( boolean actionGetBySn )
	{
		this.actionGetBySn = actionGetBySn;
	}

	public void setDeliveryType( int deliveryType )
	{
		this.deliveryType = deliveryType;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public void setLicenseComm( boolean licenseComm )
	{
		this.licenseComm = licenseComm;
	}

	public void setLicenseEval( boolean licenseEval )
	{
		this.licenseEval = licenseEval;
	}

	public void setLicenseEvalExt( boolean licenseEvalExt )
	{
		this.licenseEvalExt = licenseEvalExt;
	}

	public void setProduct( Product product )
	{
		this.product = product;
	}

}
