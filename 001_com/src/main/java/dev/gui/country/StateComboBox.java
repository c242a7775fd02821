package dev.gui.country;

import dev.gui.JComboBoxEx;

/**
 * The postal codes of the US states (with DC) and the Canadian provinces and territories.
 */
public class StateComboBox extends JComboBoxEx {

	public static final String[] STATES = { "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA",
			"HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE",
			"NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
			"VT", "VA", "WA", "WV", "WI", "WY", "AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC",
			"SK", "YT" };

	public StateComboBox() {
		super(STATES);
		setSelectedItem(null);
	}
}
