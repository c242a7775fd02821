/*
 * Collects customer details in a CustomerPanel and a contact-me check box under a title header,
 * and stores them in the current product's user preferences node. When the wizard restores the
 * page, loadCustomer fills the form from preferences and labels the check box with the product
 * name through messageFormat. getResult and getNextPageName both validate the form and call
 * saveCustomer, which copies the form and check box into the shared Customer object and writes it
 * back. Strings for client properties, page names and the label pattern are decoded once in the
 * static initializer.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.pub.ProductInfo;

import dev.model.Customer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.jp.comp.connect.CustomerPanel;
import com.jp.protection.activation.ui.BaseLicensingWizard;
import com.jp.protection.persist.LicenseProperties;
import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;

public class CustomerInfoPage extends WizardPage {
	static ResourceBundle messages;
	
	/**
	 * If jbInit throws, the stack trace is printed, the page stays partly built and the client
	 * property is not set.
	 */
	public CustomerInfoPage() {
		try {
			jbInit();
			putClientProperty(encodedStrings[4], encodedStrings[5]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stacks the header, form, check box and spacer in one GridBag column; only the spacer has
	 * vertical weight (1.0), so extra height collects below the check box instead of stretching
	 * the form.
	 */
	private void jbInit() throws Exception {
		this.setLayout(layout);

		customerForm.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
	  customerForm.setDecorated(false);
		contactMeBox.setVerticalAlignment(SwingConstants.TOP);
		contactMeBox.setVerticalTextPosition(SwingConstants.TOP);

		spacer.setMinimumSize(new Dimension(0, 0));
		// The width 370 matches the width forced in getPreferredSize.
		this.contactMeBox.setPreferredSize(new Dimension(370, 44));
		add(header,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
						0, 0));
		add(customerForm,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
						0, 0));
		add(contactMeBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
		add(spacer,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public Dimension getPreferredSize() {
		// Keeps the computed height but pins the width to 370, so a long label or form field
		// cannot widen the page.
		Dimension d = super.getPreferredSize();
		d.width = 370;

		return d;
	}

	/**
	 * The name text lives in the header subtitle and the company text in the header title, so
	 * subclasses that set them only change the header.
	 */
	public String getNameText() {
		return header.getSubtitle();
	}

	public void setNameText(String name) {
		header.setSubtitle(name);
	}

	public String getCompanyText() {
		return header.getTitle();
	}

	public void setCompanyText(String title) {
		header.setTitle(title);
	}

	@Override
	public boolean isFinishEnabled() {
		return true;
	}
	/** Returns 1 once the customer data has been validated and saved, otherwise 0. */
	@Override
	public int getResult() {
		// Calling this has a side effect: a valid form is written to preferences, and saveCustomer
		// repeats the validation, so the form is checked twice per call.
		int result=0; 
		if (customerForm.validateFields()) {
			if (saveCustomer()) {
				result=1;
			}
		}
	  return result;
	}

	@Override
	public boolean isNextEnabled() {
		return true;
	}

	/**
	 * Copies the form fields and check box state into the shared customer object, then writes it
	 * to this product's preferences node; when validation fails it returns false without touching
	 * customer.
	 */
	protected boolean saveCustomer() {
		boolean saved=false;
		if (customerForm.validateFields()) {
			customerForm.fillCustomer(customer);
			customer.setContactMe(contactMeBox.isSelected());
			customer.toPreferences(getPreferences());
			saved=true;
		}
		return saved;
	}

	@Override
	public String getNextPageName() {
	  String pageName=null;
		// Moving on therefore also persists the customer; encodedStrings[0] names the page after a
		// successful save and encodedStrings[1] the page after a failed check.
		if (customerForm.validateFields() && saveCustomer()) {
			pageName=encodedStrings[0];
		} else {
			pageName=encodedStrings[1];
		}
	  return pageName;
	}
	public Customer getCustomer() {
		return customer;
	}

	/**
	 * Set at the end of every loadCustomer call, even when no product id was present or reading
	 * preferences threw.
	 */
	protected boolean loaded;
	protected CustomerPanel customerForm =new CustomerPanel();
	protected Customer customer =new Customer();
	GridBagLayout layout = new GridBagLayout();
	TitlePanel header = new TitlePanel();
	JCheckBox contactMeBox = new JCheckBox();
	JPanel spacer = new JPanel();
	protected static final MessageFormat messageFormat;
	/**
	 * Static, so one value is shared by every page; LicenseTypePage.updateVisibility reads it to
	 * decide whether later visible options replace an earlier selection.
	 */
	public static boolean autoAdvance=false;
	/**
	 * Requires the owning wizard to be a BaseLicensingWizard, otherwise the cast throws
	 * ClassCastException.
	 */
	protected ProductInfo getProductInfo() {
	  return ((BaseLicensingWizard)getWizard()).getProductInfo();
	}
	protected void loadCustomer() {
		ProductInfo productInfo=getProductInfo();
		// Loading is skipped for null product info or a null or empty product id, yet loaded is
		// still set and the buttons are refreshed.
		if (productInfo!=null && productInfo.getProductId()!=null && !("".equals(productInfo.getProductId()))) {
			try {
				customer.fromPreferences(getPreferences());
				customerForm.setCustomer(customer);
				String productName=(productInfo.getProductName()!=null)?productInfo.getProductName():"";
				// The label is a prefix, then the bundle pattern formatted with the product name
				// (an empty string when the product has none), then a suffix.
				contactMeBox.setText(encodedStrings[3].concat(messageFormat.format(new Object[]{productName})).concat(encodedStrings[2]));
				contactMeBox.setSelected(customer.isContactMe());
			} catch (Exception e) {
				e.printStackTrace();
			}
					
		}
		loaded=true;
		wizard.updateButtons();
	}
	protected Preferences getPreferences() {
	  // Unlike loadCustomer, this does not check for null product info, so a missing product info
	  // throws NullPointerException here.
	  return LicenseProperties.userPreferences(getProductInfo().getPreferencesNode());
	}
	@Override
	public void restorePageTitle(String state) {
		super.restorePageTitle(state);
		loadCustomer();
		SwingUtilities.invokeLater(new Runnable() {public void run() {
			customerForm.requestFocus();
		}});
	}
	public boolean isCustomerValid() {
		return customerForm.isConfirmRequired();
	}
	public void setFormEditable(boolean newValue) {
		customerForm.setConfirmRequired(newValue);
	}
	/**
	 * Must be initialized before the static block below, which reads index 6 for the message
	 * pattern; Java runs static initializers in textual order.
	 */
	private static final String[]encodedStrings={decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};

	static {
		messages=ResourceBundle.getBundle(decodeString(decodeChars("")));
		messageFormat=new MessageFormat(messages.getString(encodedStrings[6]));
	}

	/** First step of decoding an obfuscated string constant. */
	private static char[] decodeChars(String encodedString) {
		// Only a one-character input is altered, by XOR 2 on its single char; longer inputs pass
		// to decodeString unchanged.
		char[] decodedChars = encodedString.toCharArray();
		if (decodedChars.length == 1) {
			decodedChars[0] ^= 2;
		}
		return decodedChars;
	}
	/**
	 * XORs each char with the key for its index and interns the result, so equal decoded constants
	 * share one String instance.
	 */
	private static String decodeString(char[] decodedChars) {
		for (int i = 0; i < decodedChars.length; i++) {
			decodedChars[i] ^= cipherKey(i);
		}
		return new String(decodedChars).intern();
	}
	/**
	 * The key cycles through five values by index modulo 5; for example index 6 gives 6%5=1 and
	 * key 53.
	 */
	private static int cipherKey(int i) {
		switch (i % 5) {
		case 0: {
			return 19;
		}
		case 1: {
			return 53;
		}
		case 2: {
			return 13;
		}
		case 3: {
			return 119;
		}
		default: {
			return 2;
		}
		}
	}
}
