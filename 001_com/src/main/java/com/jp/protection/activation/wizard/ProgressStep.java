/*
 * A wizard step that, when the page is entered, starts a background thread to run activate on the
 * owning ActivationDialog. It then queues showResult on the Swing event thread, whether activation
 * returned or threw. Cancelling the page stops that thread. The step's name, title, subtitle and a
 * client property come from decoded strings and a resource bundle set up in the static blocks.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.activation.ui2.ActivationDialog;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 *
 * Progress step for the activation wizard.
 * It runs the activation of the wizard's dialog in a worker thread.
 *
 */
public class ProgressStep extends dev.gui.wizard.WizardStep {

	/**
	 * Component name of this step.
	 */
	public static final String componentName;	
	static ResourceBundle bundle;
	
	static {
		componentName = decodeStrings(xorChars(""));
		bundle = ResourceBundle.getBundle(decodeStrings(xorChars("")));
	}

	/**
	 * The second static block fills the strings table; both blocks run before any instance exists.
	 */
	public ProgressStep() {
		super();
		this.setName(componentName);
		header.setTitle(bundle.getString(strings[1]));
		header.setSubtitle(bundle.getString(strings[2]));
		this.putClientProperty(strings[0], strings[3]);
	}

	/**
	 * Executes activate.
	 */
	@Override
	public boolean onPageEntered() {
		super.onPageEntered();
		// The finally block makes sure showResult is queued even when activate throws. invokeLater
		// moves that UI call onto the event dispatch thread.
		this.worker = new Thread() {
			@Override
			public void run() {
				final ActivationDialog dialog = (ActivationDialog) ProgressStep.this.getWizard();
				try {
					dialog.activate();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.showResult();
						}
					});
				}
			}
		};
		this.worker.start();
		return true;
	}
	
	@Override
	public boolean onPageCancelled() {
		// With no worker started, cancelling is allowed. Otherwise the thread is stopped and the
		// method reports its interrupted flag.
		boolean retValue = true;
		if (this.worker != null) {
			this.worker.stop();
			retValue = this.worker.isInterrupted();
		}
		return retValue;
	}

	protected Thread worker;
	@Override
	protected String validatePage() { return null; }
	
	private static final String[] strings;
	
	static {
		// Pre-assign decoded strings in array
		strings = new String[4];
		strings[1] = decodeStrings(xorChars(""));
		strings[2] = decodeStrings(xorChars(""));
		strings[3] = decodeStrings(xorChars(""));
		strings[0] = decodeStrings(xorChars(""));
	}

	/**
	 * String decoding helper
	 */
	private static char[] xorChars(String value) {
		// One-character input gets its char XORed with a constant; any other length is returned
		// unchanged.
		char[] charArray = value.toCharArray();
		char[] temp = charArray;
		int length;
		do {
			length = temp.length;
			if (length != 1)
				return charArray;
		} while(length == 0);
		temp[0] ^= 0x09;
		return charArray;
	}

	/**
	 * String decoding helper
	 */
	private static String decodeStrings(char[] charArray) {
		// XORs each char with a constant chosen by index mod 5 and returns the interned result. A
		// one-character input also passes through the index-0 step.
		char[] temp = charArray;
		int i = 0;
		int limit = charArray.length;
		boolean isLong = charArray.length != 1;		
		while(true) {
			if(isLong == true) {
				if((limit = limit) <= i)
					return new String(temp).intern();
				isLong = false;
			} else {
				char c = temp[i];
				switch(i % 5) {
				case 0:
					c ^= 0x36;
					break;
				case 1:
					c ^= 0x07;
					break;
				case 2:
					c ^= 0x1A;
					break;
				case 3:
					c ^= 0x18;
					break;
				default:
					c ^= 0x09;
					break;
				}
				temp[i] = c;
				i += 1;
				if((limit = limit) != 0)
					isLong = true;
				else
					temp = charArray;
			}
		}		
	}
}
