package com.jp.protection.activation.wizard;

/**
 * Switches read by the wizard pages; both stay off.
 */
public class WizardFlags {
	public static boolean alternateFlow;
	public static boolean enabled;
}
