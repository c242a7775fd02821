/*
 * Edits a Customer in place through a FormPanel form. editCustomer builds the form on either the
 * given customer or one made by the service, shows it, and returns that same object when
 * confirmed. loadPreferences copies the customer's properties into the fields, validateInput
 * checks the two required ones, and savePreferences writes every field back to the object. Nothing
 * is stored here, so saving the changed customer is left to the caller.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.service.CustomerService;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** Edits a customer: name, company, e-mail address (required), phone and address. */
public class CustomerDialog extends FormPanel {

	private static final long serialVersionUID = 1L;

	protected final Customer customer;
	/**
	 * Each field is created in declaration order, and addRow gives it the next grid row, so this
	 * order is the on-screen order.
	 */
	protected final JTextField title = addRow("Title:", new JTextField(20));
	protected final JTextField firstName = addRow("First name:", new JTextField(20));
	protected final JTextField lastName = addRow("Last name:", new JTextField(20));
	protected final JTextField company = addRow("Company:", new JTextField(20));
	protected final JTextField email = addRow("E-mail:", new JTextField(20));
	protected final JTextField phone = addRow("Phone:", new JTextField(20));
	protected final JTextField address = addRow("Address:", new JTextField(20));
	protected final JTextField city = addRow("City:", new JTextField(20));
	protected final JTextField state = addRow("State:", new JTextField(20));
	protected final JTextField zip = addRow("ZIP:", new JTextField(20));
	protected final JTextField country = addRow("Country:", new JTextField(20));
	/**
	 * The empty label keeps the check box in the field column, below the other fields.
	 */
	protected final JCheckBox contactMe = addRow("", new JCheckBox("Contact me"));

	protected CustomerDialog(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Edits the customer (a new one from the service when null and isNew); the changes are made on it, to be
	 * committed by the caller. Returns the customer, or null when cancelled.
	 */
	public static Customer editCustomer(Component parent, String title, Customer customer, CustomerService service, boolean isNew) {
		// The service makes a new customer only when the customer is null and isNew is true;
		// otherwise the given customer is edited.
		CustomerDialog form = new CustomerDialog(customer == null && isNew ? service.newCustomer() : customer);
		// On OK the edited object itself is returned. On cancel null is returned, and a customer
		// made by the service is not handed back.
		return form.showDialog(parent, title) ? form.customer : null;
	}

	public void loadPreferences() {
		title.setText(customer.getTitle());
		firstName.setText(customer.getFirstName());
		lastName.setText(customer.getLastName());
		company.setText(customer.getCompany());
		email.setText(customer.getEmail());
		phone.setText(customer.getPhone());
		address.setText(customer.getAddress());
		city.setText(customer.getCity());
		state.setText(customer.getState());
		zip.setText(customer.getZip());
		country.setText(customer.getCountry());
		contactMe.setSelected(customer.isContactMe());
	}

	public boolean validateInput() {
		// The checks short-circuit: when the last name is missing the e-mail is not checked, so at
		// most one warning shows.
		return required(lastName, "The last name") && required(email, "The e-mail address");
	}

	public void savePreferences() {
		// text() turns a blank or whitespace-only field into null, so a cleared field sets its
		// property to null rather than to an empty string.
		customer.setTitle(text(title));
		customer.setFirstName(text(firstName));
		customer.setLastName(text(lastName));
		customer.setCompany(text(company));
		customer.setEmail(text(email));
		customer.setPhone(text(phone));
		customer.setAddress(text(address));
		customer.setCity(text(city));
		customer.setState(text(state));
		customer.setZip(text(zip));
		customer.setCountry(text(country));
		customer.setContactMe(contactMe.isSelected());
	}
}
