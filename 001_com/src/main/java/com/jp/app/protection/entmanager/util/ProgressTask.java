/*
 * Drives a task panel's status bar and the application frame's busy state for one operation.
 * Callers switch busy on, set a maximum, then report progress values and messages, and finally
 * switch busy off. While busy, a cancel listener is attached to the status bar. Pressing cancel
 * sends a command through the panel and sets the flag that isCancelled reports. Frame and panel
 * must both be set before any status method is called, since each one uses them directly.
 */
package com.jp.app.protection.entmanager.util;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.comp.TaskPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base class for a server task that is shown by a status text, a progress bar and a cancel button.
 * 
 */
public class ProgressTask
{
	protected AppFrame frame;
	protected TaskPanel panel;
	
	protected ActionListener cancelListener = 
		new CancelListener();
	/**
	 * Set only by CancelListener and never reset, so after the first press this instance keeps
	 * reporting cancellation.
	 */
	protected boolean cancelled = false;
	
	public ProgressTask()
	{
		
	}
	
	public ProgressTask( AppFrame frame, TaskPanel panel )
	{
		setFrame( frame );
		setPanel( panel );
	}
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public void setFrame( AppFrame frame )
	{
		this.frame = frame;	
	}
	
	public TaskPanel getPanel()
	{
		return panel;	
	}
	
	public void setPanel( TaskPanel panel )
	{
		this.panel = panel;	
	}
	
	/**
	 * Shorthand for busy with a determinate progress bar.
	 */
	public void setRunning(boolean running)
	{
		setBusy( running, false );
	}

	public void setBusy( boolean busy, boolean indeterminate )
	{
		// Check that there is actual work to do
		if ( panel.isBusy() != busy )
		{
			// Reset progress bar
			if ( busy == false )
			{
				panel.getStatusBar().getProgressBar().setMaximum( 0 );
				panel.getStatusBar().getProgressBar().setValue( 0 );
			}

			if ( busy == true )
			{
				panel.getStatusBar().addCancelListener(cancelListener);
			}
			else
			{
				panel.getStatusBar().removeCancelListener(cancelListener);
			}
			// An indeterminate bar disables the cancel button, and a determinate one re-enables
			// it.
			if ( panel.getStatusBar().getProgressBar().isIndeterminate() != indeterminate )
				panel.getStatusBar().getProgressBar().setIndeterminate(indeterminate);
			if ( panel.getStatusBar().getProgressBar().isIndeterminate() )
				panel.getStatusBar().getCancelButton().setEnabled(false);
			else if ( !panel.getStatusBar().getCancelButton().isEnabled() )
				panel.getStatusBar().getCancelButton().setEnabled(true);
			panel.setBusy(busy);

			// The frame receives busy for both of its arguments and is changed only when its state
			// differs.
			if ( frame.isBusy() != busy )
				frame.setBusy(busy, busy);
		}
		else if ( panel.isBusy() == busy && panel.getStatusBar().getProgressBar().isIndeterminate() != indeterminate )
		{
			panel.getStatusBar().getProgressBar().setIndeterminate(indeterminate);
			if ( panel.getStatusBar().getProgressBar().isIndeterminate() )
				panel.getStatusBar().getCancelButton().setEnabled(false);
			else if ( !panel.getStatusBar().getCancelButton().isEnabled() )
				panel.getStatusBar().getCancelButton().setEnabled(true);
		}
    }
    
	public void setMessage( String message )
	{
		panel.getStatusBar().setText( message );
		frame.setStatusText( message );
	}
    
	public void setProgress( int progress )
	{
		panel.getStatusBar().getProgressBar().setValue( progress );
	}
    
	public int getProgress( )
	{
		return panel.getStatusBar().getProgressBar().getValue();
	}
    
	/**
	 * Also rewinds the value to 0, so call this before setProgress. For example, setMaximum(50)
	 * followed by setProgress(10) shows 10 of 50.
	 */
	public void setMaximum( int size )
	{
		panel.getStatusBar().getProgressBar().setMaximum( size );
		panel.getStatusBar().getProgressBar().setValue( 0 );
	}

	// Reverses the character masking of the stored strings
	private static String decode( String text )
	{
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int mask;
			// XORs each character with a mask that cycles 35, 52, 125, 76 and 17 by position
			// modulo 5; applying it twice returns the input.
			switch( i % 5 )
			{
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 17;
					break;
			}
			chars[i] ^= mask;
		}
		return new String( chars ).intern();
	}
    
	class CancelListener implements ActionListener
	{
		/**
		 * Unmasked once and shared by every listener instance.
		 */
		private static final String cancelCommand = decode("");
	
		/**
		 * Sends the command to the panel first, then sets the flag that isCancelled reads.
		 */
		public void actionPerformed(ActionEvent e)
		{
			panel.sendCommand(cancelCommand);
			cancelled = true;
		}
	}
}
