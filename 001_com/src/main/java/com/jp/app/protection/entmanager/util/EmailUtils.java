package com.jp.app.protection.entmanager.util;

import com.jp.app.protection.entmanager.entity.License;

import com.jp.protection.pub.LicenseImpl;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/** Texts, e-mail addresses, passwords and messages for the entitlement manager's lists and dialogs. */
public class EmailUtils
{
	/** Action types, as the account permissions name them. */
	private static final String[] actionTypes =
		{"Activation", "Deactivation", "Get licence", "Get licence by description", "Get licence by serial number"};

	private static final String[] actionResults = {"Failed", "OK"};

	private static final String[] deliveryTypes = {"Default", "Direct", "E-mail"};

	/** Roles of the application's users: 0 administrator, new users get 2. */
	private static final String[] roles = {"Administrator", "Operator", "User"};

	/** The part of an e-mail address before the '@' (all of it without one), or null. */
	public static String getUserPart( String email )
	{
		if( email == null )
			return null;
		int at = email.indexOf( '@' );
		return at < 0 ? email : email.substring( 0, at );
	}

	/** The part of an e-mail address after the '@', or null without one. */
	public static String getDomainPart( String email )
	{
		int at = email == null ? -1 : email.indexOf( '@' );
		return at < 0 ? null : email.substring( at + 1 );
	}

	/** Whether the text contains the pattern, ignoring case; nothing matches a null. */
	public static boolean containsText( String text, String pattern )
	{
		return text != null && pattern != null
			&& text.toLowerCase( Locale.ROOT ).contains( pattern.toLowerCase( Locale.ROOT ) );
	}

	public static void showError( String message, Throwable error )
	{
		showError( error == null || error.getMessage() == null ? message : message + "\n" + error.getMessage() );
	}

	public static void showError( String message )
	{
		JOptionPane.showMessageDialog( null, message, null, JOptionPane.ERROR_MESSAGE );
	}

	public static void showWarning( String message )
	{
		JOptionPane.showMessageDialog( null, message, null, JOptionPane.WARNING_MESSAGE );
	}

	/** Encodes a password for storage (a null stays null). */
	public static String encodePassword( String password )
	{
		return password == null ? null
			: Base64.getEncoder().encodeToString( password.getBytes( StandardCharsets.UTF_8 ) );
	}

	/** Decodes what encodePassword stored (a null stays null). */
	public static String decodePassword( String encoded )
	{
		return encoded == null ? null : new String( Base64.getDecoder().decode( encoded ), StandardCharsets.UTF_8 );
	}

	/** The licensing library's name of a licence type. */
	public static String getLicenseTypeDescription( int licenseType )
	{
		return LicenseImpl.getLicenseTypeStr( licenseType );
	}

	/** Product, edition and version of a licence, such as "Product Edition 1.2". */
	public static String getLicenseDescription( License license )
	{
		StringBuilder text = new StringBuilder();
		if( license.getProduct() != null )
			text.append( license.getProduct().getDescription() ).append( ' ' );
		if( license.getEdition() != null )
			text.append( license.getEdition().getDescription() ).append( ' ' );
		return text.append( license.getProductMajorVersion() ).append( '.' )
			.append( license.getProductMinorVersion() ).toString();
	}

	public static String formatDate( Date date )
	{
		return date == null ? null : DateFormat.getDateInstance( DateFormat.MEDIUM ).format( date );
	}

	public static String formatTimeStamp( Date date )
	{
		return date == null ? null : DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM ).format( date );
	}

	/** The name of a licence action type, or null for an unknown one. */
	public static String getActionTypeDescription( int actionType )
	{
		return nameOf( actionTypes, actionType );
	}

	public static String getActionResultName( int actionResult )
	{
		return nameOf( actionResults, actionResult );
	}

	public static String deliveryTypeName( int deliveryType )
	{
		return nameOf( deliveryTypes, deliveryType );
	}

	public static String getRoleName( int role )
	{
		return nameOf( roles, role );
	}

	/** Binds a key to an action while the component or one inside it has the focus. */
	public static void bindKey( JComponent component, KeyStroke key, Action action )
	{
		component.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( key, action );
		component.getInputMap( JComponent.WHEN_FOCUSED ).put( key, action );
		component.getActionMap().put( action, action );
	}

	private static String nameOf( String[] names, int index )
	{
		return index >= 0 && index < names.length ? names[index] : null;
	}
}
