package com.jp.data.model;

import dev.util.prefs.DBConnectionPreferences;

/**
 * The settings of a database connection, under the name that <code>ConnectionPanel</code> uses.
 */
public class ConnectionInfo extends DBConnectionPreferences {
}
