/*
 * Edits a User in place through a FormPanel form, with all users passed in so logins stay unique.
 * The constructor enables the role combo only when there is no current user, or when the current
 * user has role 0 and is not the one being edited. loadPreferences fills both password fields with
 * the decoded stored password. savePreferences encodes the typed password again, or stores null
 * when it is empty.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.util.EmailUtils;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A user of the program: login (required, unique), name, e-mail, password (typed twice) and role. Users
 * cannot change their own role.
 */
public class UserEditDialog extends FormPanel {

	private static final long serialVersionUID = 1L;

	protected final User user;
	protected final List users;
	protected final JTextField login = addRow("Login:", new JTextField(20));
	protected final JTextField name = addRow("Name:", new JTextField(20));
	protected final JTextField email = addRow("E-mail:", new JTextField(20));
	protected final JPasswordField password = addRow("Password:", new JPasswordField(20));
	protected final JPasswordField confirm = addRow("Confirm password:", new JPasswordField(20));
	protected final JComboBox<String> role = addRow("Role:", new JComboBox<String>());

	protected UserEditDialog(User user, User current, List users) {
		this.user = user;
		this.users = users;
		// Role names are added from index 0 until getRoleName returns null, so an item's index is
		// its role number.
		for (int i = 0; EmailUtils.getRoleName(i) != null; i++)
			role.addItem(EmailUtils.getRoleName(i));
		// && binds tighter than ||, so the combo is enabled when there is no current user, or when
		// the current user has role 0 and is editing someone else.
		role.setEnabled(current == null || current.getRole() == 0 && !user.equals(current));
	}

	/** Edits the user (the current user is the one logged in); null when cancelled. */
	public static User showDialog(Component parent, String title, User user, User current, List users) {
		UserEditDialog form = new UserEditDialog(user, current, users);
		return form.showDialog(parent, title) ? user : null;
	}

	public void loadPreferences() {
		login.setText(user.getLogin());
		name.setText(user.getName());
		email.setText(user.getEmail());
		password.setText(EmailUtils.decodePassword(user.getPassword()));
		// The confirm field starts equal to the password, so an untouched form passes the match
		// check.
		confirm.setText(password.getText());
		role.setSelectedIndex(user.getRole());
	}

	public boolean validateInput() {
		if (!required(login, "The login"))
			return false;
		for (int i = 0; i < users.size(); i++) {
			User other = (User) users.get(i);
			// Logins are compared ignoring case, e.g. "Admin" clashes with "admin". The edited
			// user itself is skipped by identity.
			if (other != user && text(login).equalsIgnoreCase(other.getLogin())) {
				EmailUtils.showWarning("There is a user " + other.getLogin() + " already.");
				return false;
			}
		}
		// The two passwords must match exactly, since neither is trimmed.
		if (!new String(password.getPassword()).equals(new String(confirm.getPassword()))) {
			EmailUtils.showWarning("The passwords differ.");
			return false;
		}
		return true;
	}

	public void savePreferences() {
		user.setLogin(text(login));
		user.setName(text(name));
		user.setEmail(text(email));
		String typed = new String(password.getPassword());
		// An empty password is stored as null rather than encoded.
		user.setPassword(typed.length() == 0 ? null : EmailUtils.encodePassword(typed));
		user.setRole(role.getSelectedIndex());
	}
}
