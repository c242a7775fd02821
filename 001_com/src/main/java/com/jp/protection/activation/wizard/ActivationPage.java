/*
 * Specializes the customer-information page with its own page name, a header title and subtitle
 * read from a resource bundle, and an extra client property, all taken from strings decoded once
 * when the class loads.
 */
package com.jp.protection.activation.wizard;

import java.util.ResourceBundle;

public class ActivationPage extends CustomerInfoPage {
	static ResourceBundle bundle;
	public static final String pageName;
  public ActivationPage() {
  	setName(pageName);
		// The superclass constructor has already built the header, so these two calls only replace
		// its text.
		setCompanyText(bundle.getString(encodedStrings[3]));
		setNameText(bundle.getString(encodedStrings[1]));
    putClientProperty(encodedStrings[0], encodedStrings[2]);	    
  }
 private static final String[]encodedStrings;
	static {
		// The static block runs before any constructor, so pageName, encodedStrings and bundle are
		// ready when the constructor reads them.
		pageName=decodeString(decodeChars(""));
		encodedStrings=new String[]{decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};
		bundle=ResourceBundle.getBundle(decodeString(decodeChars("")));
	}
	/**
	 * A one-character input is first XORed with 29; decodeString then XORs character i with
	 * cipherKey(i), whose key repeats every five positions, so index 7 uses the key for 7%5=2,
	 * which is 77.
	 */
	private static char[] decodeChars(String encodedString){char[]decodedChars=encodedString.toCharArray();if (decodedChars.length == 1){decodedChars[0] ^= 29;}return decodedChars;}
	private static String decodeString(char[] decodedChars){for(int i=0;i<decodedChars.length;i++){decodedChars[i] ^= cipherKey(i);}return new String(decodedChars).intern();}
	private static int cipherKey(int i){switch(i%5){case 0: {return 99;}case 1: {return 23;}case 2: {return 77;}case 3: {return 65;}default: {return 29;}}}
	
}
