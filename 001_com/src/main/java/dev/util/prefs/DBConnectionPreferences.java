/*
 * Plain holder for a JDBC driver class name, connection URL, login and password; fields start
 * null, and each getter returns exactly what its setter last stored, with no checks.
 */
package dev.util.prefs;

/**
 * The settings of a database connection: JDBC driver class, URL, login and password.
 */
public class DBConnectionPreferences {

	protected String driver;
	protected String url;
	protected String login;
	protected String password;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
