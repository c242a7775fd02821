/*
 * Sends a spam check request to the server set in the main frame's options and shows the response
 * in a report dialog, with a note loaded from resources attached. The SpamCheckManager is built on
 * first use from the server URL, id and decoded password, then reused, so option changes made
 * after the first report are not picked up. Any failure is printed and shown in an error dialog
 * instead of being thrown to the caller.
 */
package com.jp.app.protection.entmanager.util;

import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.spam.SpamCheckManager;
import com.jp.spam.bean.SpamCheckRequest;
import com.jp.spam.bean.SpamCheckResponse;
import com.jp.spam.gui.SpamCheckReportDialog;

import dev.gui.JCDialog;
import dev.util.Resources;

import java.awt.Dimension;

public class SpamReporter
{

	protected SpamCheckManager manager;
	protected MainFrame frame;
	protected Options options;
	
	public SpamReporter( MainFrame frame )
	{
		this.frame = frame;
		// Options are read from the frame once, at construction.
		options = frame.getOptions();
	}

	/**
	 * Resolved during class initialisation; if the named class cannot be found, lookupClass throws
	 * NoClassDefFoundError and SpamReporter fails to load.
	 */
	protected static final String notes = 
		Resources.getString(decode(""),
			lookupClass( decode("") ) );
	
	private static final String title = decode("");
	
	public void reportSpam( SpamCheckRequest request )
	{
		SpamCheckResponse response;
		
		try
		{

			response =
				getManager().checkSpam( request );
			
			response.setNotes( notes );

			SpamCheckReportDialog.execute( frame, title, response, new Dimension(400,400));

		}
		catch(Exception e)
		{
			e.printStackTrace();
			JCDialog.showError(frame, e.getMessage());
		}

		
		return;
	}	
	
	protected SpamCheckManager getManager( )
	{
		if( manager == null )
		{
			manager = new SpamCheckManager( options.getSpamServerUrl(), options.getSpamServerId(),
				EmailUtils.decodePassword( options.getSpamServerPassword() ) );
		}
		return manager;
	}

	static Class lookupClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			// Wraps the checked exception in an Error so it can be thrown from a static
			// initialiser.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	// Reverses the character masking of the stored strings
	private static String decode( String text )
	{
		char[] chars = text.toCharArray();
		// single characters carry an extra mask
		if( chars.length == 1 )
			chars[0] ^= 0x77;
		// Other inputs cycle the masks 110, 51, 111, 26 and 119. For example, a one-character
		// input gets 0x77 and then 110, a combined mask of 0x19.
		for( int i = 0; i < chars.length; i++ )
		{
			int mask;
			switch( i % 5 )
			{
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 26;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] ^= mask;
		}
		return new String( chars ).intern();
	}
}
