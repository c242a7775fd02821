/*
 * Customer-information page variant with its own page name, a header title and subtitle from a
 * resource bundle, and a fixed next-page override, all taken from strings decoded when the class
 * loads.
 */
package com.jp.protection.activation.wizard;

import java.util.ResourceBundle;

public class SupportPage extends CustomerInfoPage {
	static ResourceBundle bundle;
	public static final String pageName;
  public SupportPage() {
  	setName(pageName);
		// The superclass constructor has already built the header and form, so these calls only
		// replace the header text.
		setCompanyText(bundle.getString(encodedStrings[0]));
		setNameText(bundle.getString(encodedStrings[2]));
    setNextPageOverride(encodedStrings[1]);
  }
 private static final String[]encodedStrings;
	static {
		// Runs before any constructor, so the fields used there are already set.
		pageName=decodeString(decodeChars(""));
		encodedStrings=new String[]{decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};
		bundle=ResourceBundle.getBundle(decodeString(decodeChars("")));
	}
	/**
	 * A one-character input is XORed with 80; decodeString then XORs character i with
	 * cipherKey(i), whose key repeats every five positions, so index 5 uses 58 again.
	 */
	private static char[] decodeChars(String encodedString){char[]decodedChars=encodedString.toCharArray();if (decodedChars.length == 1){decodedChars[0] ^= 80;}return decodedChars;}
	private static String decodeString(char[] decodedChars){for(int i=0;i<decodedChars.length;i++){decodedChars[i] ^= cipherKey(i);}return new String(decodedChars).intern();}
	private static int cipherKey(int i){switch(i%5){case 0: {return 58;}case 1: {return 43;}case 2: {return 29;}case 3: {return 69;}default: {return 80;}}}
	
}
