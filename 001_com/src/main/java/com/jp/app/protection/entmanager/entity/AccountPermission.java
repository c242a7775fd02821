/*
 * Declares one permission row that ties an Account to a Product, with an integer delivery type and
 * a boolean flag for each licence action and licence kind. MainFrame.editAccount writes each
 * edited row back through services.toRow before committing.
 */
package com.jp.app.protection.entmanager.entity;

/** What an account may do with one product on the licensing server. */
public interface AccountPermission
{
	Integer getId();

	void setId( Integer id );

	Account getAccount();

	void setAccount( Account account );

	Product getProduct();

	void setProduct( Product product );

	int getDeliveryType();

	void setDeliveryType( int deliveryType );

	boolean getActionActivation();

	void setActionActivation( boolean actionActivation );

	boolean getActionDeactivation();

	void setActionDeactivation( boolean actionDeactivation );

	boolean getActionGet();

	void setActionGet( boolean actionGet );

	boolean getActionGetByDesc();

	void setActionGetByDesc( boolean actionGetByDesc );

	boolean getActionGetBySn();

	void setActionGetBySn( boolean actionGetBySn );

	boolean getLicenseComm();

	void setLicenseComm( boolean licenseComm );

	boolean getLicenseEval();

	void setLicenseEval( boolean licenseEval );

	boolean getLicenseEvalExt();

	void setLicenseEvalExt( boolean licenseEvalExt );
}
