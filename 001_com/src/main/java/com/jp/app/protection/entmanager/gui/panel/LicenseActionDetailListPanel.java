package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.gui.comp.DateCellRenderer;
import com.jp.app.protection.entmanager.service.LicenseActionService;
import com.jp.app.protection.entmanager.util.EmailUtils;

import java.awt.CardLayout;
import java.util.Collections;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The main window's detail view: the licence actions of the customer or licence selected in a main list,
 * or the customer and licence of the selected licence action, in detail lists.
 */
public class LicenseActionDetailListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Shows an action's date with its time. */
	public static class ActionDateCellRenderer extends DateCellRenderer {
		private static final long serialVersionUID = 1L;

		protected void setValue(Object value) {
			setText(value instanceof Date ? EmailUtils.formatTimeStamp((Date) value) : value == null ? "" : value.toString());
		}
	}

	protected final LicenseActionService service;
	protected final LicenseActionListPanel customerActions = new LicenseActionListPanel(false, 1);
	protected final LicenseActionListPanel licenseActions = new LicenseActionListPanel(false, 0);
	protected final CustomerListPanel actionCustomer = new CustomerListPanel(false);
	protected final LicenseListPanel actionLicense = new LicenseListPanel(false);
	protected final CardLayout cards = new CardLayout();
	/** The entity whose details are shown, null for none. */
	protected Object selected;

	public LicenseActionDetailListPanel(LicenseActionService service) {
		this.service = service;
		setLayout(cards);
		add(new JPanel(), "none");
		add(customerActions, "customer");
		add(licenseActions, "license");
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, actionCustomer, actionLicense), "action");
	}

	/** Shows the details of a customer, licence or licence action; null shows none. */
	public void select(Object entity) {
		selected = entity;
		if (entity instanceof Customer) {
			customerActions.setData(service.getActions(entity));
			cards.show(this, "customer");
		} else if (entity instanceof License) {
			licenseActions.setData(service.getActions(entity));
			cards.show(this, "license");
		} else if (entity instanceof LicenseAction) {
			actionCustomer.setData(Collections.singletonList(((LicenseAction) entity).getCustomer()));
			actionLicense.setData(Collections.singletonList(((LicenseAction) entity).getLicense()));
			cards.show(this, "action");
		} else {
			cards.show(this, "none");
		}
	}

	/** The entity changed: the details shown are read again when they are its own or go with it. */
	public void notifyChanged(Object entity) {
		if (selected != null && (selected.equals(entity) || entity instanceof LicenseAction))
			select(selected);
	}
}
