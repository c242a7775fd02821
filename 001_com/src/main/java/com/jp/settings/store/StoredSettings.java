/*
 * Reads and writes connection settings as keys of the given preferences node. Getters give null, 0
 * or false when a key is unset.
 */
package com.jp.settings.store;

import java.util.prefs.Preferences;

/**
 * Connection settings kept in a preferences node: user, host, port, path, file and two switches.
 */
public class StoredSettings {

	protected Preferences preferences;

	public StoredSettings(Preferences preferences) {
		this.preferences = preferences;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Stores the value, or removes the key for null.
	 */
	private void put(String key, String value) {
		// Preferences.put rejects a null value with a NullPointerException, so a null removes the
		// key instead, and the getter then returns null.
		if (value == null)
			preferences.remove(key);
		else
			preferences.put(key, value);
	}

	public String getUser() {
		return preferences.get("user", null);
	}

	public void setUser(String user) {
		put("user", user);
	}

	public int getPort() {
		// Gives 0 when no port is stored or when the stored text is not an integer.
		return preferences.getInt("port", 0);
	}

	public void setPort(int port) {
		preferences.putInt("port", port);
	}

	public String getHost() {
		return preferences.get("host", null);
	}

	public void setHost(String host) {
		put("host", host);
	}

	public String getPath() {
		return preferences.get("path", null);
	}

	public void setPath(String path) {
		put("path", path);
	}

	public String getFile() {
		return preferences.get("file", null);
	}

	public void setFile(String file) {
		put("file", file);
	}

	public boolean isFlag() {
		// Both switches default to false when unset.
		return preferences.getBoolean("flag", false);
	}

	public void setFlag(boolean flag) {
		preferences.putBoolean("flag", flag);
	}

	public boolean isOption() {
		return preferences.getBoolean("option", false);
	}

	public void setOption(boolean option) {
		preferences.putBoolean("option", option);
	}
}
