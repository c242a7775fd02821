/*
 * show builds three tabs on the event thread, each a form wrapped by withButtons with its own
 * buttons beneath it; the connection button sits in a separate row below the tabs. State is shared
 * across clicks: one Preferences node used by the settings panel and by the key listing, and one
 * ConnectionInfo edited by every connection dialog. The Detail tab goes in through a later
 * invokeLater, and its DetailSource keeps an active flag that its getters read.
 */
package examples;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.jp.comp.connect.ConnectionPanel;
import com.jp.comp.connect.CustomerPanel;
import com.jp.data.model.ConnectionInfo;
import com.jp.detail.DetailPanel;
import com.jp.detail.SettingsPanel;

import dev.gui.JCDialog;
import dev.model.Customer;

/**
 * The forms in one window. Customer: Sample fills the form, Check validates it and reads it back into a
 * Customer. Settings: Load and Save through the Preferences node examples/forms. Connection...: the connection
 * form in a dialog, saved on OK into one ConnectionInfo. A Detail tab, added once the window shows, holds the
 * detail panel fed by a DetailSource whose Activate link asks first.
 */
public class FormsExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(FormsExample::show);
	}

	/**
	 * Places the form in the centre and the buttons in a left-aligned row beneath it; the
	 * connection row passes an empty JPanel as the form.
	 */
	static JPanel withButtons(JComponent form, JButton... buttons) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JButton b : buttons)
			row.add(b);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(form, BorderLayout.CENTER);
		panel.add(row, BorderLayout.SOUTH);
		return panel;
	}

	static void show() {
		JFrame frame = new JFrame("Forms");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JTabbedPane tabs = new JTabbedPane();

		CustomerPanel customerForm = new CustomerPanel();
		customerForm.setConfirmRequired(true);
		JButton sample = new JButton("Sample");
		// Fills a new Customer with fixed values and loads it into the form; the state is never
		// set here, so Check prints whatever the form gives back for it.
		sample.addActionListener(e -> {
			Customer c = new Customer();
			c.setFirstName("Ann");
			c.setLastName("Lee");
			c.setCompany("Lee Ltd");
			c.setPhone("555 0100");
			c.setEmail("ann@lee.example");
			c.setAddress("1 Main St");
			c.setCity("Springfield");
			c.setZip("12345");
			c.setCountry("US");
			customerForm.setCustomer(c);
		});
		JButton check = new JButton("Check");
		check.addActionListener(e -> {
			// When validation fails nothing is read and "customer refused" is printed; otherwise a
			// fresh Customer is filled from the form.
			if (customerForm.validateFields()) {
				Customer c = new Customer();
				customerForm.fillCustomer(c);
				System.out.println("customer " + c.getFirstName() + " " + c.getLastName() + ", " + c.getEmail() + ", "
						+ c.getCity() + " [" + c.getState() + "] [" + c.getCountry() + "]");
			} else
				System.out.println("customer refused");
		});
		tabs.addTab("Customer", withButtons(customerForm, sample, check));

		// The same node backs the settings panel's load and save and the key listing after a save.
		Preferences prefs = Preferences.userRoot().node("examples/forms");
		SettingsPanel settings = new SettingsPanel(prefs);
		JButton load = new JButton("Load");
		load.addActionListener(e -> settings.load());
		JButton save = new JButton("Save");
		save.addActionListener(e -> {
			settings.save();
			try {
				// keys() can throw BackingStoreException; it is caught and printed instead of the
				// listing.
				for (String key : prefs.keys())
					System.out.println("setting " + key + "=" + prefs.get(key, null));
			} catch (BackingStoreException ex) {
				System.out.println(ex);
			}
		});
		tabs.addTab("Settings", withButtons(settings, load, save));

		// One ConnectionInfo for the window: every opening builds a new panel on it, and its
		// driver, URL and login are printed when showDialog returns true.
		ConnectionInfo connection = new ConnectionInfo();
		JButton connect = new JButton("Connection...");
		connect.addActionListener(e -> {
			ConnectionPanel panel = new ConnectionPanel();
			panel.setConnection(connection);
			boolean ok = JCDialog.showDialog(frame, "Database connection", panel);
			System.out.println(ok ? "connection " + connection.getDriver() + " " + connection.getURL() + " "
					+ connection.getLogin() : "cancelled");
		});

		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.getContentPane().add(withButtons(new JPanel(), connect), BorderLayout.SOUTH);
		frame.setSize(600, 450);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		// The Detail tab is added in a later event, after setVisible has run.
		SwingUtilities.invokeLater(() -> tabs.addTab("Detail", detailPanel()));
	}

	static DetailPanel detailPanel() {
		DetailPanel detail = new DetailPanel();
		detail.setTitle("Forms example");
		detail.setDescription("The detail panel: a title, a description, links and an info block.");
		detail.setPrimaryLinkText("example.org");
		detail.setPrimaryUrl("https://example.org/");
		detail.setSource(new DetailPanel.DetailSource() {
			// Starts false, and only activate sets it; nothing sets it back.
			boolean active;

			public String getUrl() {
				return "https://example.org/activate";
			}

			public boolean isAvailable() {
				return true;
			}

			// After this call getDetail returns "active", getPrefix returns "Active" and
			// isHighlighted returns true; before it they return null, "Inactive" and false.
			public void activate() {
				active = true;
				System.out.println("activated");
			}

			public String getInputText() {
				return "EXAMPLE-0001";
			}

			public String getSubtitle() {
				return "Ann Lee, Lee Ltd";
			}

			public String getDetail() {
				return active ? "active" : null;
			}

			public String getPrefix() {
				return active ? "Active" : "Inactive";
			}

			// Note and suffix are always null, isLinkable is always false and isAvailable is
			// always true, so only the active flag changes what the panel reads.
			public String getNote() {
				return null;
			}

			public String getSuffix() {
				return null;
			}

			public boolean isHighlighted() {
				return active;
			}

			public boolean isLinkable() {
				return false;
			}
		});
		return detail;
	}
}
