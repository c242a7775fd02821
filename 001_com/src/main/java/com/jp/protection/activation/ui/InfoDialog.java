package com.jp.protection.activation.ui;

import dev.gui.HyperlinkLabel;
import dev.gui.JCDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class InfoDialog extends JCDialog {
	static ResourceBundle bundle = ResourceBundle
			.getBundle(xorDecode(xorChars("")));
	JPanel panel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	JLabel iconLabel = new JLabel();
	JLabel headingLabel = new JLabel();
	HyperlinkLabel linkLabel = new HyperlinkLabel();
	JLabel footerLabel = new JLabel();
	HyperlinkLabel footerLink = new HyperlinkLabel();
	JLabel noteLabel = new JLabel();
	JButton okButton = new JButton();
	JPanel headingPanel = new JPanel();
	JPanel footerPanel = new JPanel();
	FlowLayout headingLayout = new FlowLayout();
	FlowLayout footerLayout = new FlowLayout();
	JLabel messageLabel = new JLabel();
	JLabel errorLabel = new JLabel();

	private static final String[] keys = {
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars("")),
			xorDecode(xorChars(""))
	};

	public InfoDialog(Component parent) {
		super(JOptionPane.getFrameForComponent(parent));
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InfoDialog() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the UI delegates of the content pane.
	 */
	public void updateLookAndFeel() {
		((JComponent) getContentPane()).updateUI();
	}

	private void buildLayout() throws Exception {
		this.setModal(true);
		panel.setLayout(layout);
		iconLabel.setIcon(UIManager.getIcon(keys[3]));

		headingLabel.setText(bundle.getString(keys[6]));
		linkLabel.setForeground(Color.blue);
		linkLabel.setText(keys[7]);
		linkLabel.setActiveColor(Color.red);
		linkLabel.setUrl(keys[8]);
		footerLabel.setText(bundle.getString(keys[1]));
		footerLink.setForeground(Color.blue);
		footerLink.setText(keys[9]);
		footerLink.setActiveColor(Color.red);
		footerLink.setUrl(keys[9]);

		noteLabel.setText(bundle.getString(keys[0]));
		okButton.setText(bundle.getString(keys[2]));
		okButton.addActionListener(new OkListener(this));
		headingPanel.setLayout(headingLayout);
		headingLayout.setHgap(2);
		headingLayout.setVgap(0);
		footerPanel.setLayout(footerLayout);
		footerLayout.setHgap(2);
		footerLayout.setVgap(0);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText(keys[5]);
		errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().add(panel, keys[4]);
		panel.add(iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		panel.add(noteLabel, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 2, 0));
		panel.add(okButton, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 0), 0, 0));
		panel.add(headingPanel, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		headingPanel.add(headingLabel, null);
		headingPanel.add(linkLabel, null);
		panel.add(footerPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		footerPanel.add(footerLabel, null);
		footerPanel.add(footerLink, null);
		panel.add(messageLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		panel.add(errorLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		errorLabel.setVisible(false);
	}

	/**
	 * Stores result 1 and hides the dialog when OK is pressed.
	 * 
	 * @param e
	 */
	void onOkClicked(ActionEvent e) {
		setReturnCode(1);
		setVisible(false);
	}

	/**
	 * The getErrorText method gets the text of the error label.
	 * 
	 * @see #setErrorText
	 */
	public String getErrorText() {
		return errorLabel.getText();
	}

	/**
	 * The setErrorText method sets the error text to the given value. The
	 * error label is only shown while the text is not empty.
	 * 
	 * @param errorText
	 * @see #getErrorText
	 */
	public void setErrorText(String errorText) {
		errorLabel.setText(errorText);
		errorLabel.setVisible(errorText != null && !errorText.equals(""));
	}

	/**
	 * The getMessageText method gets the text of the message label.
	 * 
	 * @see #setMessageText
	 */
	public String getMessageText() {
		return messageLabel.getText();
	}

	/**
	 * The setMessageText method sets the message text to the given value.
	 * 
	 * @param messageText
	 * @see #getMessageText
	 */
	public void setMessageText(String messageText) {
		messageLabel.setText(messageText);
	}

	/**
	 * Gets the main heading text for this dialog.
	 * 
	 * @see #setHeadingText
	 */
	public String getHeadingText() {
		return headingLabel.getText();
	}

	/**
	 * Sets the main heading text for this dialog.
	 * 
	 * @param headingText
	 * @see #getHeadingText
	 */
	public void setHeadingText(String headingText) {
		headingLabel.setText(headingText);
	}

	/**
	 * Gets the text shown by the link label.
	 */
	public String getLinkText() {
		return linkLabel.getText();
	}

	/**
	 * Sets the text shown by the link label.
	 * 
	 * @param text
	 */
	public void setLinkText(String text) {
		linkLabel.setText(text);
	}

	public String getLinkTooltip() {
		return linkLabel.getToolTipText();
	}

	public void setLinkTooltip(String text) {
		linkLabel.setToolTipText(text);
	}

	/**
	 * The getLinkUrl method gets the url target of the link label.
	 * 
	 * @see #setLinkUrl
	 */
	public String getLinkUrl() {
		return linkLabel.getUrl();
	}

	/**
	 * The setLinkUrl method sets the url target of the link label.
	 * 
	 * @param url
	 * @see #getLinkUrl
	 */
	public void setLinkUrl(String url) {
		linkLabel.setUrl(url);
	}

	/**
	 * The getFooterText method gets the text of the footer link label.
	 * 
	 * @see #setFooterText
	 */
	public String getFooterText() {
		return footerLink.getText();
	}

	/**
	 * The setFooterText method sets the text of the footer link label.
	 * 
	 * @param text
	 * @see #getFooterText
	 */
	public void setFooterText(String text) {
		footerLink.setText(text);
	}

	/**
	 * The getFooterTooltip method gets the tooltip of the footer link label.
	 * 
	 * @see #setFooterTooltip
	 */
	public String getFooterTooltip() {
		return footerLink.getToolTipText();
	}

	/**
	 * The setFooterTooltip method sets the tooltip of the footer link label.
	 * 
	 * @param tooltipText
	 */
	public void setFooterTooltip(String tooltipText) {
		footerLink.setToolTipText(tooltipText);
	}

	/**
	 * The getFooterUrl method gets the url target of the footer link label.
	 * 
	 * @see #setFooterUrl
	 */
	public String getFooterUrl() {
		return footerLink.getUrl();
	}

	/**
	 * The setFooterUrl method sets the url target of the footer link label.
	 * 
	 * @param url
	 * @see #getFooterUrl
	 */
	public void setFooterUrl(String url) {
		footerLink.setUrl(url);
	}

	public static void display(InfoDialog dialog) {
		dialog.pack();
		dialog.positionDialog();
		dialog.setVisible(true);
	}

	public static void showDialog(Component parent, String heading,
			String message) {
		InfoDialog dialog = new InfoDialog(parent);
		try {
			dialog.setTitle(heading);
			dialog.setMessageText(message);
			display(dialog);
		} finally {
			dialog.dispose();
		}

	}

	private static char[] xorChars(String toDecode1) {
		char[] decoded = toDecode1.toCharArray();
		// only a single character gets a pre-pass
		if (decoded.length == 1) {
			decoded[0] ^= 109;
		}
		return decoded;
	}

	private static String xorDecode(char[] encode) {
		char[] decoded = encode;
		int len = decoded.length;
		// XOR with a five-value key cycle
		int i = 0;
		while (i < len) {
			int mod = i % 5;
			char key = 0;
			switch (mod) {
			default:
				key = 109;
				break;
			case 0:
				key = 51;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 77;
				break;
			}
			decoded[i] ^= key;
			i++;
		}
		return new String(decoded).intern();
	}
}
