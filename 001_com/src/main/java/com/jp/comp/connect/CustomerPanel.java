/*
 * A Swing form for editing a customer's name, title, company, phone, email, address, city, zip,
 * state and country. The constructor runs init, which wires listeners, sets label texts and
 * mnemonics and lays everything out on a grid, and then calls setEditable. setCustomer copies a
 * Customer into the fields and fillCustomer copies them back. validateFields checks the fields in
 * a fixed order, stops at the first failure, shows one error dialog and focuses the failing field.
 * Edits in the listened-to fields and combo actions raise the modified flag, which is published as
 * a property change, and each country change decides whether the state combo is usable.
 */
package com.jp.comp.connect;

import dev.model.Customer;
import dev.gui.EditableField;
import dev.gui.JTextFieldEx;
import dev.gui.country.CountryComboBox;
import dev.gui.country.StateComboBox;
import dev.util.StringUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("unused")
public class CustomerPanel extends JPanel implements DocumentListener,
		ActionListener {
	/**
	 * Any exception from init is only printed, so a failed setup leaves a partly built panel.
	 * setEditable must run after init because it walks the components that init adds.
	 */
	public CustomerPanel() {
		super();
		
		try {
			init();
			setEditable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		// The nine text fields report edits to this panel and both combos report actions to it.
		// The hidden confirmEmail field is not registered, so typing there does not mark the form
		// modified.
		address.getDocument().addDocumentListener(this);
		city.getDocument().addDocumentListener(this);
		company.getDocument().addDocumentListener(this);
		email.getDocument().addDocumentListener(this);
		firstName.getDocument().addDocumentListener(this);
		lastName.getDocument().addDocumentListener(this);
		phone.getDocument().addDocumentListener(this);
		title.getDocument().addDocumentListener(this);
		zip.getDocument().addDocumentListener(this);
		country.addActionListener(this);
		state.addActionListener(this);
		
		// Each mnemonic is the first character of a localized string. An empty resource value
		// makes charAt(0) throw, and the constructor's catch then swallows that exception.
		countryLabel.setDisplayedMnemonic(messages.getString(strings[15]).charAt( 0 ));
		countryLabel.setLabelFor(country);

		stateLabel.setDisplayedMnemonic(messages.getString(strings[4]).charAt( 0 ));
		stateLabel.setLabelFor(state);
		state.setMinimumWidth(70);
		state.setPreferredWidth(70);
		
		cityLabel.setDisplayedMnemonic(messages.getString(strings[19]).charAt( 0 ));
		cityLabel.setLabelFor(city);
		
		zipLabel.setDisplayedMnemonic(messages.getString(strings[9]).charAt( 0 ));
		zipLabel.setLabelFor(zip);
		
		addressLabel.setDisplayedMnemonic(messages.getString(strings[24]).charAt( 0 ));
		addressLabel.setLabelFor(address);
		
		emailLabel.setDisplayedMnemonic(messages.getString(strings[18]).charAt( 0 ));
		emailLabel.setLabelFor(email);
		
		phoneLabel.setDisplayedMnemonic(messages.getString(strings[12]).charAt( 0 ));
		phoneLabel.setLabelFor(phone);
		
		companyLabel.setDisplayedMnemonic(messages.getString(strings[11]).charAt( 0 ));
		companyLabel.setLabelFor(company);
		
		titleLabel.setDisplayedMnemonic(messages.getString(strings[14]).charAt( 0 ));
		titleLabel.setLabelFor(title);
		
		lastNameLabel.setDisplayedMnemonic(messages.getString(strings[10]).charAt( 0 ));
		lastNameLabel.setLabelFor(lastName);
		
		firstNameLabel.setDisplayedMnemonic(messages.getString(strings[22]).charAt( 0 ));
		firstNameLabel.setLabelFor(firstName);
		
		firstNameLabel.setText(messages.getString(strings[8]));
		setLayout(layout);
		lastNameLabel.setText(messages.getString(strings[20]));
		firstName.setText("");
		firstName.setMinimumWidth(100);
		firstName.setPreferredWidth(100);
		lastName.setText("");
		titleLabel.setText(messages.getString(strings[6]));
		title.setPreferredWidth(100);
		title.setMinimumWidth(100);
		title.setText("");
		companyLabel.setText(messages.getString(strings[16]));
		company.setText("");
		phoneLabel.setText(messages.getString(strings[23]));
		emailLabel.setText(messages.getString(strings[3]));
		phone.setText("");
		email.setText("");
		stateLabel.setText(messages.getString(strings[13]));
		countryLabel.setText(messages.getString(strings[5]));
		addressLabel.setText(messages.getString(strings[2]));
		address.setText("");
		zipLabel.setText(messages.getString(strings[7]));
		zip.setText("");
		zip.setMinimumWidth(70);
		zip.setPreferredWidth(70);
		cityLabel.setText(messages.getString(strings[21]));
		city.setText("");
		city.setMinimumWidth(100);
		city.setPreferredWidth(100);
		country.setPreferredWidth(150);

		// The confirm-email row starts hidden and appears only through setConfirmRequired(true).
		// Its label text comes straight from the string table rather than the bundle, and its
		// mnemonic is fixed.
		confirmEmailLabel.setVisible(false);
		confirmEmailLabel.setDisplayedMnemonic('C');
		confirmEmailLabel.setLabelFor(confirmEmail);
		confirmEmailLabel.setText(strings[17]);
		confirmEmail.setVisible(false);

		// The grid has four columns: column 0 holds labels, column 1 fields, column 2 a second set
		// of labels and column 3 a second set of fields. Rows 0 to 7 are name, title/company,
		// phone, email, confirm email, address, city/state and zip/country. Phone, email, confirm
		// email and address span three columns. Extra width goes to the cells with weightx 1.0:
		// lastName, company, phone and country.
		add(firstNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(titleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(phoneLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(emailLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(zipLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(cityLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(confirmEmailLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(addressLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(firstName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(title, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(zip, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(lastName, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(company, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(state, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		add(phone, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		add(email, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(confirmEmail, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(address, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(country, new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		add(city, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));
		add(lastNameLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		add(companyLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		add(stateLabel, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
		add(countryLabel, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5,
						10, 0, 0), 0, 0));
	}

	/**
	 * Each setText that changes a field fires document events, so loading a non-empty customer
	 * marks the panel modified; call setModified(false) afterwards to start clean. The state is
	 * set before the country, then updateStateEnabled clears it if the loaded country does not
	 * allow a state.
	 */
	public void setCustomer(Customer aCustomer) {
		firstName.setText(aCustomer.getFirstName());
		lastName.setText(aCustomer.getLastName());
		title.setText(aCustomer.getTitle());
		company.setText(aCustomer.getCompany());
		phone.setText(aCustomer.getPhone());
		email.setText(aCustomer.getEmail());
		address.setText(aCustomer.getAddress());
		city.setText(aCustomer.getCity());
		zip.setText(aCustomer.getZip());
		state.setSelectedItem(aCustomer.getState());
		country.selectCountry(aCustomer.getCountry());
		updateStateEnabled();
	}

	/**
	 * This is the reverse of setCustomer. Both combo selections are cast to String, and a disabled
	 * state combo has a null selection, which is written as a null state.
	 */
	public void fillCustomer(Customer aCustomer) {
		aCustomer.setFirstName(firstName.getText());
		aCustomer.setLastName(lastName.getText());
		aCustomer.setTitle(title.getText());
		aCustomer.setCompany(company.getText());
		aCustomer.setPhone(phone.getText());
		aCustomer.setEmail(email.getText());
		aCustomer.setAddress(address.getText());
		aCustomer.setCity(city.getText());
		aCustomer.setZip(zip.getText());
		aCustomer.setState((String)state.getSelectedItem());
		aCustomer.setCountry((String)country.getSelectedItem());
	}

	/**
	 * Walks up the ancestor chain and returns the title of the first enclosing Dialog. If the
	 * panel is not inside a dialog, it falls back to a bundle string.
	 */
	protected String getDialogTitle() {
		String title = messages.getString(strings[42]);
		Component parent = getParent();

		while (parent != null) {
			if (parent instanceof Dialog)
				return ((Dialog) parent).getTitle();
			parent = parent.getParent();
		}
		return title;
	}

	/**
	 * Shows a modal error box over the panel's frame, titled like the enclosing dialog.
	 */
	protected void showError(String sMessage) {
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this),
				sMessage, getDialogTitle(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Whitespace counts as blank: "  " trims to "" and fails the check.
	 */
	protected boolean isNotBlank(String str) {
		if (str != null)
			str = str.trim();
		return !StringUtil.isEmpty(str);
	}

	/**
	 * Puts focus back on the field that last failed validation, for example after the error box
	 * has closed.
	 */
	public void focusErrorComponent() {
		if (errorComponent != null)
			errorComponent.requestFocus();
	}

	public void setErrorComponent(JComponent component) {
		errorComponent = component;
		if (errorComponent != null)
			errorComponent.requestFocus();
	}

	public boolean validateFields() {
		boolean valid = true;

		if (!isNotBlank(firstName.getText())) {
			showError(messages.getString(strings[34]));
			valid = false;
			setErrorComponent(firstName);
			return valid;
		}
		if (!isNotBlank(lastName.getText())) {
			showError(messages.getString(strings[36]));
			valid = false;
			setErrorComponent(lastName);
			return valid;
		}
		if (!isNotBlank(company.getText())) {
			showError(messages.getString(strings[35]));
			valid = false;
			setErrorComponent(company);
			return valid;
		}
		if (!isNotBlank(phone.getText())) {
			showError(messages.getString(strings[37]));
			valid = false;
			setErrorComponent(phone);
			return valid;
		}
		if (!validateEmail(email.getText())) {
			valid = false;
			setErrorComponent(email);
			return valid;
		}
		if (isConfirmRequired() && !validateEmail(confirmEmail.getText())) {
			valid = false;
			setErrorComponent(confirmEmail);
			return valid;
		}
		if (isConfirmRequired() && !email.getText().equalsIgnoreCase(confirmEmail.getText())) {
			showError(strings[32]);
			valid = false;
			setErrorComponent(confirmEmail);
			return valid;
		}
		if (!isNotBlank(address.getText())) {
			showError(messages.getString(strings[39]));
			valid = false;
			setErrorComponent(address);
			return valid;
		}
		if (!isNotBlank(city.getText())) {
			showError(messages.getString(strings[41]));
			valid = false;
			setErrorComponent(city);
			return valid;
		}
		if (!isNotBlank(zip.getText())) {
			showError(messages.getString(strings[38]));
			valid = false;
			setErrorComponent(zip);
			return valid;
		}
		// A state is required only while the selected country enables the state combo.
		if (state.isEnabled()) {
			if (state.getSelectedItem() == null) {
				showError(messages.getString(strings[40]));
				valid = false;
				setErrorComponent(state);
				return valid;
			}
		}
		if (country.getSelectedItem() == null) {
			showError(messages.getString(strings[33]));
			valid = false;
			setErrorComponent(country);
		}
		return valid;
	}

	/**
	 * Focusing the panel sends focus to the first-name field.
	 */
	public void requestFocus() {
		firstName.requestFocus();
	}

	void onCountryAction(ActionEvent e) {
		updateStateEnabled();
	}

	/**
	 * The state combo is enabled only when the selected country equals one of two fixed table
	 * entries. A null selection never matches, so it disables the combo. When disabled, the
	 * selection is cleared, so fillCustomer then writes a null state.
	 */
	protected void updateStateEnabled() {
		Object country = this.country.getSelectedItem();
		state.setEnabled(strings[0].equals(country)
				|| strings[1].equals(country));
		if (!state.isEnabled())
			state.setSelectedItem(null);
	}

	/**
	 * Each failing branch shows its own message and returns false, so callers only record the
	 * error component. An empty address fails at the first test.
	 */
	protected boolean validateEmail(String address) {
		boolean valid = true;

		if (StringUtil.isEmpty(address)) {
			showError(messages.getString(strings[31]));
			valid = false;
		} else {
			String[] parts = address.split("");
			if (parts.length != 2) {
				showError(messages.getString( strings[28]));
				valid = false;
			} else {
				if (StringUtil.isEmpty(parts[0])) {
					showError(messages.getString( strings[29]));
					valid = false;
				} else if (StringUtil.isEmpty(parts[1])) {
					showError(messages.getString( strings[26]));
					valid = false;
				} else {
					parts = parts[1].split(strings[30]);
					if (parts.length < 2) {
						showError(messages.getString( strings[27]));
						valid = false;
					}
				}
			}
		}
		return valid;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Only direct children that implement EditableField are touched. The title field is skipped
	 * and keeps whatever setting it had. The value passed is "" when editable and null otherwise.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof EditableField) {
				if (comp != title)
					((EditableField) comp)
							.setEditableText(this.editable ? ""
							: null);
			}
		}
	}

	/**
	 * Built once at class load by running each literal through decodeChars and then decodeString.
	 * Entries are looked up by index throughout the class, both as bundle keys and as fixed texts.
	 * Reordering or inserting entries shifts every later lookup.
	 */
	private static final String[] strings = new String[] { decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	GridBagLayout layout = new GridBagLayout();
	JLabel firstNameLabel = new JLabel();
	JTextFieldEx firstName = new JTextFieldEx();
	JLabel lastNameLabel = new JLabel();
	JTextFieldEx lastName = new JTextFieldEx();
	JLabel titleLabel = new JLabel();
	JTextFieldEx title = new JTextFieldEx();
	JLabel companyLabel = new JLabel();
	JTextFieldEx company = new JTextFieldEx();
	JLabel phoneLabel = new JLabel();
	JTextFieldEx phone = new JTextFieldEx();
	JLabel emailLabel = new JLabel();
	JTextFieldEx email = new JTextFieldEx();
	JLabel stateLabel = new JLabel();
	JLabel countryLabel = new JLabel();
	CountryComboBox country = new CountryComboBox();
	JLabel addressLabel = new JLabel();
	JTextFieldEx address = new JTextFieldEx();
	JLabel zipLabel = new JLabel();
	JTextFieldEx zip = new JTextFieldEx();
	JLabel cityLabel = new JLabel();
	JTextFieldEx city = new JTextFieldEx();
	/**
	 * Loaded during class initialization, after the strings table because it is declared later. A
	 * missing bundle throws and fails the class's initialization.
	 */
	static ResourceBundle messages = ResourceBundle.getBundle(decodeString(decodeChars("")));
	StateComboBox state = new StateComboBox();
	/**
	 * The field that last failed validation, refocused by focusErrorComponent.
	 */
	protected JComponent errorComponent;
	protected boolean editable = true;
	/**
	 * Raised by edits and combo actions and cleared only through setModified(false).
	 */
	protected boolean modified = false;
	
	JLabel confirmEmailLabel = new JLabel();
	JTextFieldEx confirmEmail = new JTextFieldEx();
	protected boolean confirmRequired = false;
	public boolean isConfirmRequired() {
		return confirmRequired;
	}
	/**
	 * Visibility changes only on a real transition. While the value is false, validateFields skips
	 * both confirmation checks.
	 */
	public void setConfirmRequired(boolean required ) {
		if( confirmRequired != required ){
    		confirmRequired = required;
    		confirmEmailLabel.setVisible(confirmRequired);
    		this.confirmEmail.setVisible(confirmRequired);
		}
	}
	
	/** Whether the form paints its own background; a page that paints its own turns it off. */
	public void setDecorated(boolean decorated) {
		setOpaque(decorated);
	}

	public boolean isModified() {
		return modified;
	}
	/**
	 * A property change fires only when the value actually flips, and the old value passed is the
	 * opposite of the new one.
	 */
	public void setModified(boolean modified) {
		if( this.modified != modified ){
			this.modified = modified;
			firePropertyChange(strings[25], !this.modified, this.modified );
		}
	}

///////////////////////////////////////////////////////////////////////////////
// DocumentListener implementation 
///////////////////////////////////////////////////////////////////////////////
	
	public void insertUpdate(DocumentEvent e) {
		// Any insertion into a listened-to field marks the form modified.
		setModified(true);
	}

	/**
	 * Deletions count as edits just like insertions.
	 */
	public void removeUpdate(DocumentEvent e) {
		setModified(true);
	}

	/**
	 * Attribute-only changes do not count as edits.
	 */
	public void changedUpdate(DocumentEvent arg0) {
	}

///////////////////////////////////////////////////////////////////////////////
// ActionListener implementation 
///////////////////////////////////////////////////////////////////////////////
	
	public void actionPerformed(ActionEvent arg0) {
		// Only the country combo recomputes the state combo, but an action from either combo marks
		// the form modified.
		if( arg0.getSource() == country )
			onCountryAction(arg0);
		setModified(true);
	}

	private static char[] decodeChars(String s) {
		// only a single-character string gets its first character masked
		char[] chars = s.toCharArray();

		// The loop body runs at most once because of the break. Arrays of any length other than 1
		// are returned unchanged.
		while (chars.length == 1) {
			if (chars.length != 0) {
				chars[0] = (char) (chars[0] ^ 79);
				break;
			}
		}
		return (chars);
	}

	/**
	 * toCharArray yields a fresh array, so editing it in place is harmless. The result is interned
	 * so equal strings share one instance.
	 */
	private static String decodeString(char[] chars) {
		// XOR each character with a repeating five-value key
		int len = chars.length;
		int i = 0;

		while (i < len) {
			// The key value is picked by position modulo 5: index 6 gives 6 % 5 = 1 and takes the
			// second value.
			char c1 = (char) (i % 5);

			char c2 = c1 == 0 ? (char) 10
					: c1 == 1 ? (char) 122
							: c1 == 2 ? (char) 23
									: c1 == 3 ? (char) 14 : (char) 79;

			chars[i] = (char) (chars[i] ^ c2);
			i++;
		}
		return (new String(chars).intern());
	}
}
