package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.jp.app.protection.entmanager.service.CommitService;

import dev.gui.OkCancelHelpDialog;

/**
 * A list dialog of the entitlement manager: the subclass puts its list into {@link #contentPanel}
 * (GridBag, column 0) beside the Add, Edit and Delete buttons (column 1), does the work in
 * {@link #addItem()}, {@link #editItem()} and {@link #deleteItem()}, and sets {@link #modified}.
 * On OK the caller commits the changes, otherwise it discards them.
 */
public abstract class BaseDialog extends OkCancelHelpDialog {

	/** Always 0. */
	public static int controlFlag;

	protected JPanel contentPanel = new JPanel(new GridBagLayout());
	protected JButton addButton = new JButton("Add");
	protected JButton editButton = new JButton("Edit");
	protected JButton deleteButton = new JButton("Delete");
	protected boolean modified;

	public BaseDialog(Frame owner, String title) {
		super(owner, title, true);
		JButton[] buttons = { addButton, editButton, deleteButton };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
			contentPanel.add(buttons[i], new GridBagConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		}
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == addButton)
			addItem();
		else if (event.getSource() == editButton)
			editItem();
		else if (event.getSource() == deleteButton)
			deleteItem();
		else
			super.actionPerformed(event);
	}

	protected void addItem() {
	}

	protected void editItem() {
	}

	protected void deleteItem() {
	}

	public boolean isModified() {
		return modified;
	}

	/** Keeps the changes made in the dialog: commits the unit of work of the owner's bean context. */
	protected void commitChanges() {
		CommitService service = (CommitService) lookupService(CommitService.class);
		if (service != null) {
			try {
				service.commit();
			} finally {
				unregisterService(service);
			}
		}
		modified = false;
	}

	/** Drops the changes made in the dialog: rolls the unit of work back. */
	protected void discardChanges() {
		CommitService service = (CommitService) lookupService(CommitService.class);
		if (service != null) {
			try {
				service.rollback();
			} finally {
				unregisterService(service);
			}
		}
		modified = false;
	}

	public void showError(String title, String message) {
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
