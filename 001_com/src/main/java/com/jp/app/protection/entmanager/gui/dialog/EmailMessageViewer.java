/*
 * Shows a product's e-mail templates in a plain message box that is split into a list and a
 * read-only text area. The list renderer describes each EmailMessage by its licence type and
 * action type, adding the edition and major version when they are set. A selection listener
 * expands the selected template's subject and body through EmailMessageDialog.expandText and shows
 * them. Selecting the first item before the box opens fills the text area at once.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.service.EmailTemplateService;
import com.jp.app.protection.entmanager.util.EmailUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The e-mail templates of a product one after the other: the list of templates (licence type, action
 * type, edition, version) beside the selected one's subject and body as they expand for the product.
 */
public class EmailMessageViewer {

	public static void showDialog(Component parent, String title, final Product product, List messages, EmailTemplateService service) {
		// The list's items must be EmailMessage objects, because the renderer and the listener
		// both cast them.
		final JList list = new JList(messages.toArray());
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
				EmailMessage message = (EmailMessage) value;
				String text = EmailUtils.getLicenseTypeDescription(message.getLicenseType()) + ", "
						+ EmailUtils.getActionTypeDescription(message.getActionType())
						+ (message.getEdition() == null ? "" : ", " + message.getEdition().getDescription())
						+ (message.getProductMajorVersion() == 0 ? "" : ", " + message.getProductMajorVersion());
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});
		final JTextArea text = new JTextArea(15, 40);
		text.setEditable(false);
		text.setLineWrap(true);
		list.addListSelectionListener(e -> {
			EmailMessage message = (EmailMessage) list.getSelectedValue();
			// An empty selection clears the text.
			if (message == null) {
				text.setText(null);
				return;
			}
			try {
				text.setText(EmailMessageDialog.expandText(product, message.getSubject()) + "\n\n"
						+ EmailMessageDialog.expandText(product, message.getBody()));
			} catch (RuntimeException x) {
				text.setText(x.getMessage());
			}
			// Scrolls back to the start of the new text.
			text.setCaretPosition(0);
		});
		// Selecting index 0 fires the listener, so the first template is shown on opening. An
		// empty list leaves the text blank.
		if (!messages.isEmpty())
			list.setSelectedIndex(0);
		JScrollPane listPane = new JScrollPane(list);
		listPane.setPreferredSize(new Dimension(220, 250));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPane, new JScrollPane(text)), BorderLayout.CENTER);
		JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.PLAIN_MESSAGE);
	}
}
