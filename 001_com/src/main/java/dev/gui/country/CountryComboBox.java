/*
 * A non-editable Swing combo box of country names, built when the class loads by passing each
 * string literal through unmask and then decode. A static map from two-letter country codes to
 * names, filled for seven built-in locales, picks the preselected entry from the JVM default
 * locale and lets selectCountry accept a code in place of a name. The static flag toggled is
 * shared by every instance. selectCountry reads it, and showDialog may flip it after its modal
 * dialog closes, depending on BasicAction.state.
 */
package dev.gui.country;

import dev.gui.JComboBoxEx;
import dev.gui.actions.BasicAction;
import dev.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;

import javax.swing.JDialog;

/**
 * Non-editable combo box listing country names.
 */
public class CountryComboBox extends JComboBoxEx {
	/**
	 * Each entry is produced at class load by unmask followed by decode, and the array is handed
	 * to the JComboBoxEx constructor as the list contents.
	 */
	protected static final String [] displayNames = new String [] {
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
		decode(unmask("")), decode(unmask(""))
	};
	/**
	 * This must be declared above the static block, because static initializers run in textual
	 * order and addCountry writes into this map.
	 */
	protected static final HashMap countryNames = new HashMap();
	static {
		// Keys are locale.getCountry() values, so Locale.US is stored under "US" and Locale.UK
		// under "GB".
		addCountry(Locale.US,				decode(unmask("")));
		addCountry(Locale.UK,				decode(unmask("")));
		addCountry(Locale.GERMANY,          decode(unmask("")));
		addCountry(Locale.FRANCE,           decode(unmask("")));
		addCountry(Locale.ITALY,            decode(unmask("")));
		addCountry(Locale.JAPAN,            decode(unmask("")));
		addCountry(Locale.CANADA,			decode(unmask("")));
	}
	
	/**
	 * Shared by every instance and written by showDialog; it decides whether a matched country
	 * code in selectCountry stays selected.
	 */
	public static boolean toggled;
	/**
	 * Construct a non-editable combo box with the default country preselected.
	 */
	public CountryComboBox() {
		super(displayNames);
		setEditable(false);
		// This runs after super(displayNames) has supplied the items. If the default locale's
		// country code is not one of the seven mapped codes, defaultCountryName returns null and
		// null is passed here.
		setSelectedItem(defaultCountryName());
	}
	
	/**
	 * Maps the 2-letter ISO country code of the given locale to a display name.
	 */
	public static void addCountry(Locale locale, String name) {
		// Putting a name under a code that is already present replaces the earlier name.
		countryNames.put(locale.getCountry(), name);
	}
	
	/**
	 * Return the display name for the country of the JVM's default locale.
	 */
	public String defaultCountryName() {
		// Reads only static state, so the result is the same for every instance; returns null when
		// the default country code has no mapping.
		return (String)countryNames.get(Locale.getDefault().getCountry());
	}
	
	/**
	 * Return the currently selected country/region name for this country combobox.
	 */
	public String getSelectedCountry() {
		// The cast holds because every entry supplied from displayNames is a String.
		return (String)getSelectedItem();
	}
	
	/**
	 * Select the given name; if it is not in the list, it is treated as a
	 * country code and its mapped display name is selected instead.
	 */
	public void selectCountry(String name) {
		// First try the argument as a display name; the selection only matches it if the combo box
		// accepted it as an item.
		setSelectedItem(name);
		if  (!StringUtil.areEqual((String)getSelectedItem(), name)) {
			// The argument was not an item, so treat it as a country code; for example "GB"
			// resolves to the name registered for Locale.UK.
			String displayName = (String)countryNames.get(name);
			if (displayName != null) {
				setSelectedItem(displayName);
				// A resolved code is kept only while toggled is false; when toggled is true,
				// execution falls through and the selection is set to null.
				if (!toggled) {
					return;
				}
			}
			// Reached when the code is unknown, or when it is known but toggled is true.
			setSelectedItem(null);
		}
	}
	
	/**
	 * Display a modal JDialog containing a country combo box.
	 */
	public static void showDialog(String [] args) {
		// The flag is captured before the dialog opens, because setVisible blocks until the modal
		// dialog is closed.
		boolean wasToggled = CountryComboBox.toggled;
		JDialog dialog = new JDialog();
		dialog.getContentPane().add(new CountryComboBox());
		// Modality must be set before setVisible so that the call blocks and the lines after it
		// run only once the dialog is dismissed.
		dialog.setModal(true);
		dialog.pack();
		dialog.setVisible(true);
		// When BasicAction.state is nonzero, toggled becomes the inverse of the value read before
		// the dialog opened. Otherwise it keeps whatever value it has at that point.
		if (BasicAction.state != 0) {
			CountryComboBox.toggled = !wasToggled;
		}
	}

	/**
	 * First stage of string decoding: single-character strings get a fixed mask.
	 */
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		// Only one-character strings are masked; empty strings and strings of two or more
		// characters pass through unchanged.
		if (chars.length < 2 && chars.length != 0) {
			// Combined with decode's index-0 key of 61, a single character ends up XORed with 0x22
			// ^ 0x3D, which is 0x1F.
			chars[0] ^= 0x22;
		}
		return chars;
	}

	/**
	 * Second stage of string decoding: XOR with a repeating 5-value key.
	 */
	private static String decode(char[] chars) {
		// Each character is changed in place in the caller's array, with no copy made.
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 39, and index
			// 10 wraps back to key 61. Because XOR undoes itself, running decode twice on the same
			// array restores the input.
			switch (i % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded names share one String
		// object.
		return new String(chars).intern();
	}
}
