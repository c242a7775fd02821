/*
 * Declares one recorded action on a licence for a customer. It holds a status flag, integer result
 * and type codes, separate date and time stamps, a failure reason, the host name and IP address,
 * activation and deactivation keys, an arguments string and an options number.
 */
package com.jp.app.protection.entmanager.entity;

import java.util.Date;

public interface LicenseAction
{
	Integer getId();

	void setId( Integer id );

	Customer getCustomer();

	void setCustomer( Customer customer );

	License getLicense();

	void setLicense( License license );

	boolean getActionStatus();

	void setActionStatus( boolean actionStatus );

	int getActionResult();

	void setActionResult( int actionResult );

	int getActionType();

	void setActionType( int actionType );

	Date getDateStamp();

	void setDateStamp( Date dateStamp );

	Date getTimeStamp();

	void setTimeStamp( Date timeStamp );

	String getFailReason();

	void setFailReason( String failReason );

	String getHostName();

	void setHostName( String hostName );

	String getIpAddress();

	void setIpAddress( String ipAddress );

	String getActivationKey();

	void setActivationKey( String activationKey );

	String getDeactivationKey();

	void setDeactivationKey( String deactivationKey );

	String getArguments();

	void setArguments( String arguments );

	int getOptions();

	void setOptions( int options );
}
