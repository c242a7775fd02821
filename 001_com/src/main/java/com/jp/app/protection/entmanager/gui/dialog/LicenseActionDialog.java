/*
 * Creates or edits a LicenseAction through a FormPanel form that holds the chosen customer and
 * licence as changing state. The customer button opens CustomerDialog, and the licence buttons
 * open SelectLicenseDialog or LicenseEditDialog limited to the product and edition chosen in the
 * combo boxes. Each confirmed result replaces the held customer or licence and refreshes its
 * label. When editing, savePreferences writes the held customer and licence plus the type, result,
 * status and fail reason to the existing action. When adding, showAddDialog has the DAO make the
 * action after OK and then fills it through saveTo.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.gui.comp.ActionTypeComboBox;
import com.jp.app.protection.entmanager.gui.comp.ProductComboBox;
import com.jp.app.protection.entmanager.gui.comp.ProductEditionComboBox;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.EmailTemplateService;
import com.jp.app.protection.entmanager.service.LicenseActionDao;
import com.jp.app.protection.entmanager.service.LicenseActionService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.EmailUtils;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A licence action: the customer (chosen, edited or new), the licence of a product and edition (selected
 * or new), the action's type, result, active state and fail reason. Adding makes the action by the
 * LicenseActionDao; new customers and licences come with it. The caller adds and commits.
 */
public class LicenseActionDialog extends FormPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This is null when adding, and savePreferences then changes nothing.
	 */
	protected final LicenseAction action;
	/**
	 * The customer and licence are replaced as the user picks or creates them, and they are read
	 * after the dialog closes.
	 */
	protected Customer customer;
	protected License license;
	protected final CustomerService customerService;
	protected final LicenseService licenseService;
	protected final EmailTemplateService templateService;

	protected final JLabel customerLabel = new JLabel();
	protected final JButton customerButton = new JButton("Customer...");
	protected final ProductComboBox product;
	protected final ProductEditionComboBox edition;
	protected final JLabel licenseLabel = new JLabel();
	protected final JButton selectLicense = new JButton("Select...");
	protected final JButton newLicense = new JButton("New...");
	protected final ActionTypeComboBox type;
	protected final JComboBox<String> result;
	protected final JCheckBox active;
	protected final JTextField failReason;

	protected LicenseActionDialog(LicenseAction action, Customer customer, License license, ProductService productService,
			EmailTemplateService templateService, CustomerService customerService, LicenseService licenseService) {
		this.action = action;
		this.customer = customer;
		this.license = license;
		this.customerService = customerService;
		this.licenseService = licenseService;
		this.templateService = templateService;
		// The rows are added in this order, which is their on-screen order. The customer and
		// licence rows are panels holding a label and buttons.
		addRow("Customer:", row(customerLabel, customerButton));
		product = addRow("Product:", new ProductComboBox());
		edition = addRow("Edition:", new ProductEditionComboBox());
		addRow("License:", row(licenseLabel, selectLicense, newLicense));
		type = addRow("Action type:", new ActionTypeComboBox());
		// The combo holds the names of results 0 and 1 in that order, so its selected index is the
		// stored result value.
		result = addRow("Result:", new JComboBox<String>(new String[] { EmailUtils.getActionResultName(0), EmailUtils.getActionResultName(1) }));
		active = addRow("", new JCheckBox("Active"));
		failReason = addRow("Fail reason:", new JTextField(25));
		product.setProducts(productService.getProducts());
		edition.setAllowEmpty(true);
		// Changing the product reloads the edition list for it.
		product.addActionListener(e -> productChanged());
		customerButton.addActionListener(e -> editCustomer());
		// Both licence dialogs are limited to the current product and edition. A cancelled dialog
		// returns null, which setLicense ignores, so the previous licence is kept.
		selectLicense.addActionListener(e -> setLicense(SelectLicenseDialog.select(this, product.getSelectedProduct(),
				edition.getSelectedEdition(), licenseService)));
		newLicense.addActionListener(e -> setLicense(LicenseEditDialog.editLicense(this, "New License",
				product.getSelectedProduct(), edition.getSelectedEdition(), null, licenseService)));
	}

	protected static JPanel row(Component... components) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		for (int i = 0; i < components.length; i++)
			row.add(components[i]);
		return row;
	}

	/** A new licence action for the customer and licence (null: chosen or made in the dialog); null when cancelled. */
	public static LicenseAction showAddDialog(Component parent, Customer customer, License license, LicenseActionDao dao,
			ProductService productService, EmailTemplateService templateService, CustomerService customerService,
			LicenseService licenseService, LicenseActionService actionService) {
		LicenseActionDialog form = new LicenseActionDialog(null, customer, license, productService, templateService,
				customerService, licenseService);
		if (!form.showDialog(parent, "New License Action"))
			return null;
		// The action exists only after OK. It is made from the form's customer and licence, either
		// of which may be a new object from the customer or licence dialogs. saveTo then fills in
		// the remaining fields.
		LicenseAction action = dao.newAction(form.customer, form.license);
		form.saveTo(action);
		return action;
	}

	/** Edits the action (its customer and licence too); null when cancelled. */
	public static LicenseAction showEditDialog(Component parent, LicenseAction action, LicenseActionDao dao,
			ProductService productService, EmailTemplateService templateService, CustomerService customerService,
			LicenseService licenseService, LicenseActionService actionService) {
		LicenseActionDialog form = new LicenseActionDialog(action, action.getCustomer(), action.getLicense(), productService,
				templateService, customerService, licenseService);
		// The action is changed in place, and the same object is returned on OK.
		return form.showDialog(parent, "Edit License Action") ? action : null;
	}

	protected void productChanged() {
		Product selected = product.getSelectedProduct();
		// The editions come from the template service for the selected product. With no product
		// selected, null is passed.
		edition.setEditions(selected == null ? null : templateService.getEditions(selected));
	}

	protected void editCustomer() {
		// With isNew set, CustomerDialog makes a new customer when none is held. A cancel keeps
		// the current customer.
		Customer edited = CustomerDialog.editCustomer(this, "Customer", customer, customerService, true);
		if (edited != null)
			customer = edited;
		// The label reads "first last <email>", or "(none)" without a customer.
		customerLabel.setText(customer == null ? "(none)" : customer.getFirstName() + " " + customer.getLastName() + " <" + customer.getEmail() + ">");
	}

	protected void setLicense(License selected) {
		if (selected != null)
			license = selected;
		// Passing null only refreshes the label, which is how loadPreferences uses it.
		licenseLabel.setText(license == null ? "(none)" : license.getLicenseNumber() + " - " + EmailUtils.getLicenseDescription(license));
	}

	public void loadPreferences() {
		// The product is selected before productChanged so that its editions are loaded before the
		// licence's edition is selected. Without a licence, the editions of whatever product is
		// already selected are loaded.
		if (license != null) {
			product.setSelectedItem(license.getProduct());
			productChanged();
			edition.setSelectedEdition(license.getEdition());
		} else {
			productChanged();
		}
		setLicense(null);
		customerLabel.setText(customer == null ? "(none)" : customer.getFirstName() + " " + customer.getLastName() + " <" + customer.getEmail() + ">");
		type.setSelectedType(action == null ? 0 : action.getActionType());
		// A new action starts at result index 1. An existing action shows result 0 at index 0 and
		// any other value at index 1.
		result.setSelectedIndex(action == null ? 1 : action.getActionResult() == 0 ? 0 : 1);
		// New actions start active.
		active.setSelected(action == null || action.getActionStatus());
		failReason.setText(action == null ? null : action.getFailReason());
	}

	public boolean validateInput() {
		// The customer is checked before the licence. The first missing one gets the warning and
		// the focus.
		if (customer == null) {
			EmailUtils.showWarning("A customer is required.");
			customerButton.requestFocusInWindow();
			return false;
		}
		if (license == null) {
			EmailUtils.showWarning("A license is required.");
			selectLicense.requestFocusInWindow();
			return false;
		}
		return true;
	}

	public void savePreferences() {
		// Only an existing action is updated here. A new action is filled by showAddDialog after
		// the DAO makes it.
		if (action != null) {
			action.setCustomer(customer);
			action.setLicense(license);
			saveTo(action);
		}
	}

	protected void saveTo(LicenseAction target) {
		target.setActionType(type.getSelectedType());
		target.setActionResult(result.getSelectedIndex());
		target.setActionStatus(active.isSelected());
		// A blank fail reason is stored as null.
		target.setFailReason(text(failReason));
	}
}
