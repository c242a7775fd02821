package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.service.impl.Database;
import com.jp.data.model.ConnectionInfo;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.storage.LicenseJarStorage;

import dev.kit.appshell.AppShell;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * The entitlement manager: opens the database of the connection settings (the embedded default while none
 * are stored), takes as current user the one the options name (the schema's first user "admin" while none
 * is named) and shows the main window. Its own licence is read from entmanager.lic in the folder of the
 * default database; without one no users can be added.
 */
public class Main extends AppShell {

	public static final ProductInfo PRODUCT = new ProductInfo("entmanager", "Entitlement Manager", 1, 0);

	public Main(Preferences preferences) {
		super(preferences);
	}

	/** Whether licence actions are reported to the CRM (preference "crmEnabled"). */
	public boolean isCrmEnabled() {
		return preferences.getBoolean("crmEnabled", false);
	}

	/** The database of the stored connection settings, the default one while there are none. */
	public ConnectionInfo getConnection() {
		ConnectionInfo connection = Database.getDefaultConnection();
		Options.transfer(connection, preferences.node("connection"), false);
		return connection;
	}

	/** The program's own licence, null when none is installed. */
	public ProLicense getOwnLicense() throws Exception {
		File file = new File(System.getProperty("user.home"), ".entmanager/entmanager.lic");
		if (!file.isFile())
			return null;
		LicenseJarStorage storage = new LicenseJarStorage();
		storage.loadFile(file);
		return new ProLicense(PRODUCT, storage.getLicense(PRODUCT.getProductId()));
	}

	public static void main(String[] args) throws Exception {
		final Main application = new Main(Preferences.userRoot().node("com/jp/app/protection/entmanager"));
		final Options options = new Options();
		options.load(application.getPreferences().node("options"));
		final ViewSettings viewSettings = new ViewSettings();
		viewSettings.load(application.getPreferences().node("view"));
		final String login = options.getLoginName() != null ? options.getLoginName() : "admin";
		final ProLicense ownLicense = application.getOwnLicense();
		SwingUtilities.invokeAndWait(() -> {
			try {
				new MainFrame(application, application.getConnection(), ownLicense, options, viewSettings, login).setVisible(true);
			} catch (java.sql.SQLException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
