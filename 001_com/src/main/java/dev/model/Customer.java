/*
 * Holds one customer's contact and address fields and copies them to and from a java.util.prefs
 * node. Both copy methods walk PROPERTIES by index and pair each name with the value at the same
 * position, so PROPERTIES, values() and the index assignments in fromPreferences must all list the
 * fields in one order. The contactMe flag is kept outside that array and is stored as a separate
 * boolean key.
 */
package dev.model;

import java.io.Serializable;
import java.util.prefs.Preferences;

/**
 * A customer's contact and address data, as a licensing request carries it.
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The names of the text properties, in the order a copy by property name takes them.
	 */
	public static final String[] PROPERTIES = {"firstName", "lastName", "title", "company", "phone", "email",
			"address", "city", "zip", "state", "country"};

	protected String firstName;
	protected String lastName;
	protected String title;
	protected String company;
	protected String phone;
	protected String email;
	protected String address;
	protected String city;
	protected String zip;
	protected String state;
	protected String country;
	protected boolean contactMe;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public boolean isContactMe() {
		return contactMe;
	}

	public void setContactMe(boolean contactMe) {
		this.contactMe = contactMe;
	}

	/**
	 * The result is parallel to PROPERTIES: element i belongs to the key PROPERTIES[i]. Adding,
	 * removing or reordering a field here without the same change in PROPERTIES would store values
	 * under the wrong keys.
	 */
	private String[] values() {
		return new String[] {firstName, lastName, title, company, phone, email, address, city, zip, state, country};
	}

	/**
	 * Stores the customer in a preferences node, one key a property; a null property removes its key.
	 */
	public void toPreferences(Preferences preferences) {
		String[] values = values();
		for (int i = 0; i < PROPERTIES.length; i++) {
			// Removing the key, rather than skipping it, makes a later fromPreferences read null
			// here instead of a value left over from an earlier save.
			if (values[i] == null)
				preferences.remove(PROPERTIES[i]);
			else
				preferences.put(PROPERTIES[i], values[i]);
		}
		// The flag has no entry in PROPERTIES, so it is written here on its own and is always
		// stored, even when it is false.
		preferences.putBoolean("contactMe", contactMe);
	}

	/**
	 * Reads the customer back from a preferences node that {@link #toPreferences} wrote.
	 */
	public void fromPreferences(Preferences preferences) {
		// A key that is absent from the node reads as null, so a node that holds nothing yields a
		// customer with every text field null.
		String[] values = new String[PROPERTIES.length];
		for (int i = 0; i < PROPERTIES.length; i++)
			values[i] = preferences.get(PROPERTIES[i], null);

		// The indexes follow PROPERTIES, so values[5] is the "email" key and values[10] is
		// "country". A changed order in PROPERTIES must be repeated here.
		firstName = values[0];
		lastName = values[1];
		title = values[2];
		company = values[3];
		phone = values[4];
		email = values[5];
		address = values[6];
		city = values[7];
		zip = values[8];
		state = values[9];
		country = values[10];
		// A node without this key gives false, the same value a new Customer starts with.
		contactMe = preferences.getBoolean("contactMe", false);
	}
}
