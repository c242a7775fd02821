/*
 * Drives CustomerPanel through its non-private fields. A customer set into the form must come back
 * field by field through fillCustomer. Clearing the country must disable and empty the state box.
 * validateFields must refuse a blank first name or an email without an at sign, pointing
 * errorComponent at that field. Validation opens a message box, so each check runs under a
 * ModalDialogs answerer that presses OK, is stopped in a finally block and must have seen exactly
 * one dialog.
 */
package com.jp.comp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.JOptionPane;

import org.junit.Test;

import com.jp.protection.activation.ModalDialogs;

import dev.model.Customer;

/** The customer form: a customer in and back out, the state following the country, the checks on OK. */
public class CustomerPanelTest {

	/**
	 * Every field gets a distinct non-blank value, so a field dropped or swapped on the round trip
	 * fails its own assertion; only the email differs between tests.
	 */
	static Customer customer(String email) {
		Customer c = new Customer();
		c.setFirstName("Ann");
		c.setLastName("Lee");
		c.setTitle("Dr");
		c.setCompany("Lee Ltd");
		c.setPhone("555 0100");
		c.setEmail(email);
		c.setAddress("1 Main St");
		c.setCity("Springfield");
		c.setZip("12345");
		return c;
	}

	@Test
	public void customerGoesInAndComesBack() {
		CustomerPanel panel = new CustomerPanel();
		panel.setCustomer(customer("ann@lee.example"));
		Customer back = new Customer();
		panel.fillCustomer(back);
		assertEquals("Ann", back.getFirstName());
		assertEquals("Lee", back.getLastName());
		assertEquals("Dr", back.getTitle());
		assertEquals("Lee Ltd", back.getCompany());
		assertEquals("555 0100", back.getPhone());
		assertEquals("ann@lee.example", back.getEmail());
		assertEquals("1 Main St", back.getAddress());
		assertEquals("Springfield", back.getCity());
		assertEquals("12345", back.getZip());
	}

	@Test
	public void stateIsDisabledAndClearedForOtherCountries() {
		CustomerPanel panel = new CustomerPanel();
		panel.state.setEnabled(true);
		panel.state.setSelectedItem("CA");
		// A null country must switch off the state box that was enabled and filled just before,
		// and clear its selection.
		panel.country.setSelectedItem(null);
		assertFalse(panel.state.isEnabled());
		assertNull(panel.state.getSelectedItem());
	}

	/** Checks the form, answering the one message box it shows. */
	static boolean validate(CustomerPanel panel) {
		ModalDialogs dialogs = new ModalDialogs(JOptionPane.OK_OPTION);
		boolean valid;
		try {
			valid = panel.validateFields();
		} finally {
			dialogs.stop();
		}
		assertEquals(1, dialogs.shown.size());
		return valid;
	}

	@Test
	public void firstBlankFieldIsReportedAndFocused() {
		CustomerPanel panel = new CustomerPanel();
		Customer c = customer("ann@lee.example");
		// Two spaces rather than an empty string, so the check must treat whitespace alone as
		// blank.
		c.setFirstName("  ");
		panel.setCustomer(c);
		assertFalse(validate(panel));
		assertSame(panel.firstName, panel.errorComponent);
	}

	@Test
	public void addressWithoutAtSignIsRefused() {
		CustomerPanel panel = new CustomerPanel();
		panel.setCustomer(customer("ann.lee.example"));
		assertFalse(validate(panel));
		assertSame(panel.email, panel.errorComponent);
	}
}
