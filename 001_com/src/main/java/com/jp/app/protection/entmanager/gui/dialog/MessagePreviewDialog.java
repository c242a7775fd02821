/*
 * Shows a given subject in a read-only field above its body, which sits in a read-only, wrapping,
 * scrolling text area, all inside a plain modal message box.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** Shows an expanded e-mail message: its subject and body, read only. */
public class MessagePreviewDialog {

	public static void showPreview(Component parent, String subject, String body) {
		JTextField subjectField = new JTextField(subject, 40);
		subjectField.setEditable(false);
		JTextArea bodyArea = new JTextArea(body, 15, 40);
		bodyArea.setEditable(false);
		bodyArea.setLineWrap(true);
		// Lines wrap at word boundaries, so long body lines need no horizontal scrolling.
		bodyArea.setWrapStyleWord(true);
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(subjectField, BorderLayout.NORTH);
		panel.add(new JScrollPane(bodyArea), BorderLayout.CENTER);
		JOptionPane.showMessageDialog(parent, panel, "Message Preview", JOptionPane.PLAIN_MESSAGE);
	}
}
