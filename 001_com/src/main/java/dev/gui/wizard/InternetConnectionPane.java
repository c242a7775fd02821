/*
 * Lets the user choose between a direct connection and an HTTP proxy, with host and port fields
 * that are enabled only while the proxy button is selected. loadSettings fills the form from
 * Properties and selects the proxy when a host is present. saveSettings writes the trimmed text
 * without checking it, so the host and port checks live only in validateSettings.
 */
package dev.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * How the program reaches the internet: directly or through an HTTP proxy (host and port). The settings
 * are kept in Properties under the JDK's proxy property names (http.proxyHost, http.proxyPort).
 */
public class InternetConnectionPane extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String PROXY_HOST = "http.proxyHost", PROXY_PORT = "http.proxyPort";

	protected final JRadioButton direct = new JRadioButton("Direct connection");
	protected final JRadioButton proxy = new JRadioButton("HTTP proxy");
	protected final JTextField host = new JTextField(20);
	protected final JTextField port = new JTextField(6);

	public InternetConnectionPane() {
		super(new GridBagLayout());
		ButtonGroup group = new ButtonGroup();
		group.add(direct);
		group.add(proxy);
		direct.addActionListener(e -> updateFields());
		proxy.addActionListener(e -> updateFields());
		// The radio buttons span both grid columns, and the labels below them are indented 20
		// pixels.
		add(direct, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		add(proxy, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		add(new JLabel("Host:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		add(host, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		add(new JLabel("Port:"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		// Giving weighty 1.0 to the last row takes up the extra height, which keeps the form at
		// the top.
		add(port, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		direct.setSelected(true);
		// Calling setSelected in code does not fire action events, so the fields are enabled or
		// disabled by hand here and in loadSettings.
		updateFields();
	}

	protected void updateFields() {
		host.setEnabled(proxy.isSelected());
		port.setEnabled(proxy.isSelected());
	}

	public void loadSettings(Properties settings) {
		// When a key is absent, the field is left empty, so the next getText returns "" rather
		// than null.
		host.setText(settings.getProperty(PROXY_HOST));
		// A non-empty host selects the proxy button. The text is not trimmed here, so a host that
		// is only spaces counts too.
		port.setText(settings.getProperty(PROXY_PORT));
		(host.getText().length() > 0 ? proxy : direct).setSelected(true);
		updateFields();
	}

	public void saveSettings(Properties settings) {
		if (proxy.isSelected()) {
			settings.setProperty(PROXY_HOST, host.getText().trim());
			settings.setProperty(PROXY_PORT, port.getText().trim());
		} else {
			// Choosing a direct connection removes both keys, so no old proxy entries stay behind.
			settings.remove(PROXY_HOST);
			settings.remove(PROXY_PORT);
		}
	}

	/** A proxy needs a host and a port number; says what is wrong. */
	public boolean validateSettings() {
		if (!proxy.isSelected())
			return true;
		// Only one problem is reported, and the host is checked first. The port is parsed only
		// when a host is given, so host "proxy" with port "80a" gives the port message.
		String error = host.getText().trim().length() == 0 ? "The proxy host is required." : null;
		try {
			if (error == null)
				Integer.parseInt(port.getText().trim());
		} catch (NumberFormatException e) {
			error = "The proxy port must be a number.";
		}
		if (error != null)
			JOptionPane.showMessageDialog(this, error, null, JOptionPane.WARNING_MESSAGE);
		return error == null;
	}
}
