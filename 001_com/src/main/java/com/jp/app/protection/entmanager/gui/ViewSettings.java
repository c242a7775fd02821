package com.jp.app.protection.entmanager.gui;

import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The settings of the general tab of the options dialog, and the internet connection settings that its
 * connection tab edits (a Properties that the connection pane reads and fills). {@link #load} and
 * {@link #save} keep them in a preferences node; the connection settings in its child node "connection".
 */
public class ViewSettings {

	protected final Properties connectionSettings = new Properties();
	protected String generalText;
	protected String comboSelection;
	protected String altComboSelection;
	protected boolean generalCheckTwo;
	protected boolean generalCheckThree;
	protected boolean generalCheckFour;
	protected boolean generalCheckFive;

	public Properties getConnectionSettings() {
		return connectionSettings;
	}

	public String getGeneralText() {
		return generalText;
	}

	public void setGeneralText(String generalText) {
		this.generalText = generalText;
	}

	public String getComboSelection() {
		return comboSelection;
	}

	public void setComboSelection(String comboSelection) {
		this.comboSelection = comboSelection;
	}

	public String getAltComboSelection() {
		return altComboSelection;
	}

	public void setAltComboSelection(String altComboSelection) {
		this.altComboSelection = altComboSelection;
	}

	public boolean isGeneralCheckTwo() {
		return generalCheckTwo;
	}

	public void setGeneralCheckTwo(boolean generalCheckTwo) {
		this.generalCheckTwo = generalCheckTwo;
	}

	public boolean isGeneralCheckThree() {
		return generalCheckThree;
	}

	public void setGeneralCheckThree(boolean generalCheckThree) {
		this.generalCheckThree = generalCheckThree;
	}

	public boolean isGeneralCheckFour() {
		return generalCheckFour;
	}

	public void setGeneralCheckFour(boolean generalCheckFour) {
		this.generalCheckFour = generalCheckFour;
	}

	public boolean isGeneralCheckFive() {
		return generalCheckFive;
	}

	public void setGeneralCheckFive(boolean generalCheckFive) {
		this.generalCheckFive = generalCheckFive;
	}

	/** Reads the settings stored in the node; those not stored keep their value. */
	public void load(Preferences node) throws BackingStoreException {
		Options.transfer(this, node, false);
		Preferences connection = node.node("connection");
		String[] keys = connection.keys();
		for (int i = 0; i < keys.length; i++)
			connectionSettings.setProperty(keys[i], connection.get(keys[i], null));
	}

	public void save(Preferences node) throws BackingStoreException {
		Options.transfer(this, node, true);
		Preferences connection = node.node("connection");
		connection.clear();
		for (String key : connectionSettings.stringPropertyNames())
			connection.put(key, connectionSettings.getProperty(key));
	}
}
