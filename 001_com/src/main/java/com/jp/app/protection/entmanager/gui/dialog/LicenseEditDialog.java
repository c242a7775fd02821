/*
 * Edits a License in place through a FormPanel form that holds its numbers and dates as text.
 * editLicense takes an existing licence, or has the service make one for the product and edition,
 * shows the form, and returns that same object on OK. loadPreferences renders the licence's values
 * as text. validateInput parses every number and date field once to reject bad input, and
 * savePreferences parses them again and writes them to the licence.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.comp.LicenseTypeComboBox;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.protection.pub.LicenseImpl;

import java.awt.Component;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits a licence of a product (and edition): number (required), type, version, copies, dates, user model,
 * grace periods and usage limit. The changes are made on the licence, to be committed by the caller.
 */
public class LicenseEditDialog extends FormPanel {

	private static final long serialVersionUID = 1L;

	protected final License license;
	/**
	 * A label rather than a field, so the product and edition are shown but cannot be changed
	 * here.
	 */
	protected final JLabel product = addRow("Product:", new JLabel());
	protected final JTextField number = addRow("License number:", new JTextField(20));
	protected final LicenseTypeComboBox type = addRow("Type:", new LicenseTypeComboBox());
	protected final JTextField major = addRow("Major version:", new JTextField(5));
	protected final JTextField minor = addRow("Minor version:", new JTextField(5));
	protected final JTextField copies = addRow("Copies:", new JTextField(5));
	protected final JTextField issueDate = addRow("Issue date:", new JTextField(12));
	protected final JTextField expireDate = addRow("Expire date:", new JTextField(12));
	protected final JComboBox<Integer> userModel = addRow("User model:", new JComboBox<Integer>());
	protected final JTextField expireGrace = addRow("Expire grace period (days):", new JTextField(5));
	protected final JTextField usageLimit = addRow("Usage limit:", new JTextField(5));
	protected final JTextField usageGrace = addRow("Usage grace period:", new JTextField(5));

	protected LicenseEditDialog(License license) {
		this.license = license;
		// User models are added from 1 upward. The loop stops at the first model whose text from
		// getUserLicensingModelStr is just its own number, and that model is not listed.
		for (int model = 1; !String.valueOf(model).equals(LicenseImpl.getUserLicensingModelStr(model)); model++)
			userModel.addItem(Integer.valueOf(model));
		userModel.setRenderer(new javax.swing.DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean selected, boolean focus) {
				// The combo holds model numbers as Integers, and the renderer shows each one's
				// text from LicenseImpl.
				String text = value == null ? "" : LicenseImpl.getUserLicensingModelStr(((Integer) value).intValue());
				return super.getListCellRendererComponent(list, text, index, selected, focus);
			}
		});
	}

	public static License editLicense(Component parent, String title, License license, LicenseService service) {
		// The licence's own product and edition are passed on, so the licence must not be null
		// here.
		return editLicense(parent, title, license.getProduct(), license.getEdition(), license, service);
	}

	/** Edits the licence, or a new one of the product and edition when null; null when cancelled. */
	public static License editLicense(Component parent, String title, Product product, ProductEdition edition, License license,
			LicenseService service) {
		// A null licence makes the service create a new one for the given product and edition.
		LicenseEditDialog form = new LicenseEditDialog(license != null ? license : service.newLicense(product, edition));
		return form.showDialog(parent, title) ? form.license : null;
	}

	public void loadPreferences() {
		// With no product the label is empty. Otherwise the product's description is followed by a
		// space and the edition's description, when there is one.
		product.setText(license.getProduct() == null ? "" : license.getProduct().getDescription()
				+ (license.getEdition() == null ? "" : " " + license.getEdition().getDescription()));
		number.setText(license.getLicenseNumber());
		// A licence type of 0 keeps the combo's current selection.
		if (license.getLicenseType() != 0)
			type.setSelectedType(license.getLicenseType());
		major.setText(String.valueOf(license.getProductMajorVersion()));
		minor.setText(String.valueOf(license.getProductMinorVersion()));
		copies.setText(String.valueOf(license.getNumberCopies()));
		// A licence without an issue date shows today's date, which is stored only if the user
		// presses OK.
		issueDate.setText(format(license.getIssueDate() != null ? license.getIssueDate() : new Date()));
		expireDate.setText(format(license.getExpireDate()));
		// The Integer matches the items added by the constructor. A model that is not listed
		// leaves the combo unchanged.
		userModel.setSelectedItem(Integer.valueOf(license.getUserLicenseModel()));
		expireGrace.setText(String.valueOf(license.getExpireGracePeriod()));
		usageLimit.setText(String.valueOf(license.getUsageLimit()));
		usageGrace.setText(String.valueOf(license.getUsageGracePeriod()));
	}

	public boolean validateInput() {
		// The licence number is checked first, and only that check moves the focus.
		if (!required(number, "The license number"))
			return false;
		try {
			// These values are parsed only to test them. The first failure's message is shown,
			// e.g. "abc" in Copies gives a NumberFormatException naming the input string.
			date(issueDate);
			date(expireDate);
			number(major);
			number(minor);
			number(copies);
			number(expireGrace);
			number(usageLimit);
			number(usageGrace);
			return true;
		} catch (Exception e) {
			EmailUtils.showWarning("Not a number or date: " + e.getMessage());
			return false;
		}
	}

	public void savePreferences() {
		try {
			license.setLicenseNumber(text(number));
			license.setLicenseType(type.getSelectedType());
			license.setProductMajorVersion(number(major));
			license.setProductMinorVersion(number(minor));
			license.setNumberCopies(number(copies));
			license.setIssueDate(date(issueDate));
			license.setExpireDate(date(expireDate));
			// With no selection, model 0 is stored.
			license.setUserLicenseModel(userModel.getSelectedItem() == null ? 0 : ((Integer) userModel.getSelectedItem()).intValue());
			license.setExpireGracePeriod(number(expireGrace));
			license.setUsageLimit(number(usageLimit));
			license.setUsageGracePeriod(number(usageGrace));
		} catch (java.text.ParseException e) {
			// validateInput parsed these dates before OK, so a parse failure here is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
