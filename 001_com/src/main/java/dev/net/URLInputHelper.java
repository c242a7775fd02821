package dev.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import dev.gui.input.InputComboBox;
import dev.gui.input.MessagePanel;

/**
 * Checks the server URL typed into an input combo box: after a pause in typing (with
 * {@link #CHECK_WHILE_TYPING}) it pings the URL off the event thread and shows the outcome in
 * the message panel. An http URL passes only with a warning set by {@link #setAllowHTTP(String)}.
 */
public class URLInputHelper implements DocumentListener, ActionListener {

	public static final int CHECK_ON_DEMAND = 0;
	public static final int CHECK_WHILE_TYPING = 1;

	private final int mode;
	private final Timer timer = new Timer(800, this);
	private InputComboBox comboBox;
	private MessagePanel messagePanel;
	private String httpWarning;
	private UrlPingHandler pingHandler;

	public URLInputHelper(int mode) {
		this.mode = mode;
		timer.setRepeats(false);
	}

	/** The ping handler; by default it knows no protocol, so every URL fails. */
	protected UrlPingHandler createPingHandler() {
		return new UrlPingHandler(null, null, null, (byte) 0);
	}

	public void setAllowHTTP(String warning) {
		this.httpWarning = warning;
	}

	public void setMessagePanel(MessagePanel messagePanel) {
		this.messagePanel = messagePanel;
	}

	public void install(InputComboBox comboBox) {
		this.comboBox = comboBox;
		comboBox.getEditorComponent().getDocument().addDocumentListener(this);
	}

	public void uninstall() {
		if (comboBox != null)
			comboBox.getEditorComponent().getDocument().removeDocumentListener(this);
		comboBox = null;
		timer.stop();
	}

	public void insertUpdate(DocumentEvent e) {
		textChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		textChanged();
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private void textChanged() {
		if (mode == CHECK_WHILE_TYPING && comboBox != null && comboBox.isHelperEnabled())
			timer.restart();
	}

	public void actionPerformed(ActionEvent e) {
		JTextComponent editor = comboBox != null ? comboBox.getEditorComponent() : null;
		if (editor != null)
			check(editor.getText());
	}

	/** Pings the URL in the background and reports to the message panel. */
	public void check(final String url) {
		if (pingHandler == null) {
			pingHandler = createPingHandler();
			if (httpWarning != null && !pingHandler.getProtocols().containsKey("http"))
				pingHandler.getProtocols().put("http", "80");
		}
		final UrlPingHandler handler = pingHandler;
		new Thread(new Runnable() {
			public void run() {
				final boolean ok = handler.ping(url);
				final Object[] arguments = handler.getArguments();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (messagePanel == null)
							return;
						if (!ok)
							messagePanel.showError(arguments);
						else if (httpWarning != null && url.trim().toLowerCase().startsWith("http:"))
							messagePanel.showError(new Object[] { url, httpWarning });
						else
							messagePanel.showStatus(arguments);
					}
				});
			}
		}, "url-check").start();
	}
}
