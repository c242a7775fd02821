/*
 * Lists an entity's readable bean properties in a read-only two-column table in a modal dialog and
 * reports whether the user pressed Edit. showDetails picks the entity to show and fills the table
 * model through addProperties, which calls each getter by reflection and turns dates and related
 * entities into text. It then blocks on the modal dialog. The Edit button's return code is the
 * only result passed back to the caller.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.gui.JCDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The details of a licence action, licence or customer, read only: each property and its value (for an
 * action with its customer and licence). Edit closes it asking the caller to edit the entity.
 */
public class EditDialog {

	/**
	 * Shorthand for showDetails with the action's customer and licence left out.
	 */
	public static boolean showDetails(Component parent, LicenseAction action, License license, Customer customer, boolean editable) {
		return showDetails(parent, action, license, customer, editable, false);
	}

	/**
	 * @param related whether an action's customer and licence are shown with it
	 * @return true when Edit was pressed
	 */
	public static boolean showDetails(Component parent, LicenseAction action, License license, Customer customer,
			boolean editable, boolean related) {
		// No cell can be edited, so the table only displays values.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// An action takes precedence over a licence, and a licence over a customer. When all three
		// are null nothing is shown and false is returned.
		Object entity = action != null ? action : license != null ? license : customer;
		if (entity == null)
			return false;
		addProperties(model, "", entity);
		// Related rows appear only for an action. Their names are prefixed, e.g. "Customer:
		// email", to keep them apart from the action's own properties.
		if (action != null && related) {
			addProperties(model, "Customer: ", action.getCustomer());
			addProperties(model, "License: ", action.getLicense());
		}
		// The owner is the parent when it is a window, otherwise the window that encloses it. A
		// window that is not a Frame gives the dialog a null owner.
		Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		final JCDialog dialog = new JCDialog(window instanceof Frame ? (Frame) window : null, "Details", true);
		JButton edit = new JButton("Edit...");
		JButton close = new JButton("Close");
		edit.setEnabled(editable);
		// Edit sets return code 1 before hiding the dialog. Close only hides it and leaves the
		// code unchanged.
		edit.addActionListener(e -> {
			dialog.setReturnCode(1);
			dialog.setVisible(false);
		});
		close.addActionListener(e -> dialog.setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(edit);
		buttons.add(close);
		JScrollPane table = new JScrollPane(new JTable(model));
		table.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		dialog.getContentPane().add(table, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(close);
		dialog.setSize(500, 450);
		dialog.positionDialog();
		// The dialog is modal, so setVisible(true) blocks here until one of the buttons hides it.
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.getReturnCode() == 1;
	}

	/** One row a readable property of the entity's interface, entities and dates as text. */
	protected static void addProperties(DefaultTableModel model, String prefix, Object entity) {
		if (entity == null)
			return;
		try {
			// Properties come from the first interface the runtime class implements, or from the
			// class when it implements none. Getters found only on the implementation class are
			// then not listed. Introspecting a class also reports the "class" property.
			Class type = entity.getClass().getInterfaces().length > 0 ? entity.getClass().getInterfaces()[0] : entity.getClass();
			PropertyDescriptor[] properties = Introspector.getBeanInfo(type).getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++) {
				// Write-only properties have no getter and are skipped.
				if (properties[i].getReadMethod() == null)
					continue;
				Object value = properties[i].getReadMethod().invoke(entity);
				// Dates and related entities become short text, e.g. a customer shows as "first
				// last". Every other value is added unchanged.
				if (value instanceof Date)
					value = EmailUtils.formatTimeStamp((Date) value);
				else if (value instanceof Customer)
					value = ((Customer) value).getFirstName() + " " + ((Customer) value).getLastName();
				else if (value instanceof License)
					value = EmailUtils.getLicenseDescription((License) value);
				else if (value instanceof Product)
					value = ((Product) value).getDescription();
				else if (value instanceof ProductEdition)
					value = ((ProductEdition) value).getDescription();
				model.addRow(new Object[] { prefix + properties[i].getName(), value });
			}
		} catch (Exception e) {
			// Any introspection or reflection failure, including an exception thrown by a getter,
			// is rethrown unchecked, and showDetails then never opens the dialog.
			throw new IllegalStateException(e);
		}
	}
}
