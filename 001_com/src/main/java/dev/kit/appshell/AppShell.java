package dev.kit.appshell;

import java.util.prefs.Preferences;

/**
 * The running application: one a program, reached by {@link #getApplication()}, with the preferences
 * node where it keeps its settings.
 */
public class AppShell {

	protected static AppShell application;

	protected final Preferences preferences;

	public AppShell(Preferences preferences) {
		this.preferences = preferences;
		application = this;
	}

	/** The application last created, null before there is one. */
	public static AppShell getApplication() {
		return application;
	}

	public Preferences getPreferences() {
		return preferences;
	}
}
