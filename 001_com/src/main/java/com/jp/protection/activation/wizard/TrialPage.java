/*
 * Customer-information page variant that only renames itself and sets its header title and
 * subtitle from a resource bundle; saving, loading and navigation are inherited unchanged from
 * CustomerInfoPage.
 */
package com.jp.protection.activation.wizard;

import java.util.ResourceBundle;

public class TrialPage extends CustomerInfoPage {
	static ResourceBundle bundle;
	public static final String pageName;
  public TrialPage() {
  	setName(pageName);
		// The superclass constructor has already built the header, so these calls only replace its
		// text.
		setCompanyText(bundle.getString(encodedStrings[0]));
		setNameText(bundle.getString(encodedStrings[1]));
  }
 private static final String[]encodedStrings;
	static {
		// Runs before any constructor, so pageName, encodedStrings and bundle are set when the
		// constructor reads them.
		pageName=decodeString(decodeChars(""));
		encodedStrings=new String[]{decodeString(decodeChars("")),decodeString(decodeChars(""))};
		bundle=ResourceBundle.getBundle(decodeString(decodeChars("")));
	}
	/**
	 * A one-character input is XORed with 16, then each character is XORed with the key for its
	 * index, for example 126 at index 3.
	 */
	private static char[] decodeChars(String encodedString){char[]decodedChars=encodedString.toCharArray();if (decodedChars.length == 1){decodedChars[0] ^= 16;}return decodedChars;}
	private static String decodeString(char[] decodedChars){for(int i=0;i<decodedChars.length;i++){decodedChars[i] ^= cipherKey(i);}return new String(decodedChars).intern();}
	private static int cipherKey(int i){switch(i%5){case 0: {return 121;}case 1: {return 40;}case 2: {return 52;}case 3: {return 126;}default: {return 16;}}}
	
}
