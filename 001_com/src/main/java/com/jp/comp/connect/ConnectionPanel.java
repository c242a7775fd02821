/*
 * Swing form that edits a ConnectionInfo with a driver combo, a URL field, and login and password
 * fields in two sections under dividers. The shared connection field ties the methods together:
 * setConnection supplies it, loadPreferences copies it into the fields, validateInput checks the
 * fields, and savePreferences writes them back into it, creating one if none was set. Choosing a
 * driver runs updateUrl, which fills the URL from the saved connection or from the driverUrls
 * templates. Labels, messages and map entries come from literals passed through xorChars and then
 * xorString when the class loads.
 */
package com.jp.comp.connect;

import dev.gui.DividerLabel;
import dev.gui.JCDialog;
import dev.gui.JComboBoxEx;
import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.kit.appshell.AppFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.jp.data.model.ConnectionInfo;

/**
 * Form to enter DB connection info: driver, URL and login details.
 */
public class ConnectionPanel extends JPanel implements JCDialog.ContentPanel {
    /**
     * strings is static, so it is filled before any instance field uses it here.
     */
    DividerLabel driverDivider = new DividerLabel(strings[0]);
    JLabel driverLabel = new JLabel();
    /**
     * The items are the driverUrls keys in HashMap iteration order, which is unspecified and need
     * not match the order of the puts in the static block.
     */
    JComboBoxEx driverCombo = new JComboBoxEx(driverUrls.keySet().toArray());
    JLabel urlLabel = new JLabel();
    JTextFieldEx urlField = new JTextFieldEx();
    DividerLabel loginDivider = new DividerLabel(strings[1]);
    JLabel loginLabel = new JLabel();
    JTextFieldEx loginField = new JTextFieldEx();
    JLabel passwordLabel = new JLabel();
    /**
     * The connection being edited. It stays null until setConnection is called or savePreferences
     * creates one.
     */
    protected ConnectionInfo connection;
    JPasswordFieldEx passwordField = new JPasswordFieldEx();
    public static final HashMap driverUrls;
    GridBagLayout layout = new GridBagLayout();

    /**
     * Index use: 0 and 1 are divider titles, 2, 4 and 5 are validation messages, 3 is the fallback
     * dialog title, 6 is the URL shown when there is no saved driver, and 7 to 10 are field
     * labels.
     */
    private static final String[] strings = new String[]{
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
    };

    // Default URL template for each known driver
    static {
        // The keys are the combo items and the look-up keys in updateUrl. A repeated key replaces
        // the earlier template.
        driverUrls = new HashMap();
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
        driverUrls.put(xorString(xorChars("")), xorString(xorChars("")));
    }


    public ConnectionPanel() {
        try {
            // If buildUi throws, the stack trace is printed and construction still finishes,
            // keeping whatever components were already added.
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        this.setLayout(this.layout);
        // Pairing a mnemonic with setLabelFor lets Alt plus the letter move focus to the labelled
        // field.
        this.urlLabel.setDisplayedMnemonic('U');
        this.urlLabel.setLabelFor(this.urlField);
        this.urlLabel.setText(strings[7]);
        this.driverLabel.setDisplayedMnemonic('D');
        this.driverLabel.setLabelFor(this.driverCombo);
        this.driverLabel.setText(strings[8]);
        // Because the combo is editable, the user can type a driver that is not a map key.
        // updateUrl then finds no template and leaves the URL text unchanged.
        this.driverCombo.setEditable(true);
        this.driverCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                ConnectionPanel.this.updateUrl();
            }
        });
        this.loginLabel.setDisplayedMnemonic('L');
        this.loginLabel.setLabelFor(this.loginField);
        this.loginLabel.setText(strings[10]);
        this.passwordLabel.setDisplayedMnemonic('P');
        this.passwordLabel.setLabelFor(this.passwordField);
        this.passwordLabel.setText(strings[9]);
        this.loginField.setPreferredWidth(150);
        this.loginField.setMinimumWidth(150);
        this.passwordField.setPreferredWidth(150);
        this.passwordField.setMinimumWidth(150);
        this.driverDivider.setDividerStyle(SwingConstants.LEFT);
        this.loginDivider.setDividerStyle(SwingConstants.LEFT);
        // Grid rows from 1 to 6 are: driver divider, driver, URL, login divider, login, password.
        // The dividers span both columns. Only the URL field and the dividers have horizontal
        // weight, so they take any extra width.
        this.add(this.driverDivider, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(this.urlField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        // The 10-pixel top inset separates the login section from the driver section.
        this.add(this.loginDivider, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        // Password and login use fill NONE with a west anchor, so they keep the 150-pixel width
        // set above and do not stretch.
        this.add(this.passwordField, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(this.urlLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.add(this.passwordLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.add(this.driverLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.add(this.driverCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        this.add(this.loginLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.add(this.loginField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    }

    protected void updateUrl() {
        // Selecting the driver that is already saved brings back the saved URL instead of the
        // template, so toggling drivers does not lose a customised URL.
        if (this.connection != null && this.driverCombo.getSelectedItem().equals(this.connection.getDriver())) {
            this.urlField.setText(this.connection.getURL());
            this.urlField.setCaretPosition(0);
        } else {
            // When the driver has no template, the current URL text is kept. Only the caret is
            // reset.
            if (driverUrls.get(this.driverCombo.getSelectedItem()) != null) {
                this.urlField.setText((String) driverUrls.get(this.driverCombo.getSelectedItem()));
            }
            // Caret 0 keeps the start of a long URL visible.
            this.urlField.setCaretPosition(0);
        }
    }

    public void loadPreferences() {
        // A null connection, a null driver or a blank driver counts as nothing saved. In that case
        // only the driver and URL are set, and the login and password fields keep their current
        // text.
        if (this.connection == null || this.connection.getDriver() == null || this.connection.getDriver().trim().length() == 0) {
            this.driverCombo.setSelectedItem("");
            this.urlField.setText(strings[6]);
        } else {
            this.driverCombo.setSelectedItem(this.connection.getDriver());
            // The saved URL is set after the driver is selected, so it replaces anything the item
            // listener wrote through updateUrl.
            this.urlField.setText(this.connection.getURL());
            this.urlField.setCaretPosition(0);
            this.loginField.setText(this.connection.getLogin());
            this.passwordField.setText(this.connection.getPassword());
        }
    }

    public boolean validateInput() {
        boolean valid = true;
        String message = null;
        // Checks run in the order driver, URL, login. Only the first failure is reported and
        // focused, and the password is never required.
        if (this.driverCombo.getSelectedItem() != null && !((String) this.driverCombo.getSelectedItem()).trim().equals("")) {
            if (this.urlField.getText().trim().length() == 0) {
                message = strings[2];
                this.urlField.requestFocus();
                valid = false;
            } else if (this.loginField.getText().trim().length() == 0) {
                message = strings[4];
                this.loginField.requestFocus();
                valid = false;
            }
        } else {
            message = strings[5];
            this.driverCombo.requestFocus();
            valid = false;
        }
        if (!valid) {
            // With no AppFrame instance, the dialog title falls back to strings[3].
            JOptionPane.showMessageDialog(this, message, AppFrame.getInstance() == null ? strings[3] : AppFrame.getInstance().getAppTitle(), JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }

    public void savePreferences() {
        if (this.connection == null) {
            this.connection = new ConnectionInfo();
        }
        // In an editable combo, the selected item can be text the user typed in, not just a map
        // key.
        this.connection.setDriver((String) this.driverCombo.getSelectedItem());
        this.connection.setURL(this.urlField.getText());
        this.connection.setLogin(this.loginField.getText());
        // An empty password array is stored as an empty string. Otherwise the characters are
        // copied into a new String.
        if (this.passwordField.getPassword().length == 0) {
            this.connection.setPassword("");
        } else {
            this.connection.setPassword(String.valueOf(this.passwordField.getPassword()));
        }
    }

    public void setConnection(ConnectionInfo connectionInfo) {
        this.connection = connectionInfo;
    }

    public ConnectionInfo getConnection() {
        return this.connection;
    }

    public void setEnabled(boolean enabled) {
        // The guard skips the loop when the state is unchanged.
        if (this.isEnabled() != enabled) {
            super.setEnabled(enabled);
            // Only direct children are toggled. That covers every label, field and divider,
            // because buildUi adds all of them straight to this panel.
            for (int i = 0; i < this.getComponentCount(); ++i) {
                this.getComponent(i).setEnabled(enabled);
            }
        }
    }

    public void requestFocus() {
        // Focus goes to the driver combo, which is the first input in the form.
        this.driverCombo.requestFocus();
    }

    // First decoding step: a single-char string gets its char masked
    private static char[] xorChars(String s) {
        // toCharArray returns a new array, so xorString can change it in place without touching
        // the literal.
        char[] cc = s.toCharArray();

        // Only a one-character input gets this extra mask. Combined with key 60 at index 0 in
        // xorString, its net mask is 124 ^ 60 = 64.
        if (cc.length == 1) {
            cc[0] ^= 124;
        }

        return cc;
    }

    // Second decoding step: each char is masked with a key cycling over five values
    private static String xorString(char[] cc) {
        for (int i = 0, len = cc.length; i < len; i++) {
            char key;
            // The key repeats every five positions. For example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 80.
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;

                case 1:
                    key = 43;
                    break;

                case 2:
                    key = 80;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 124;
            }

            cc[i] ^= key;
        }

        // Interning means equal results share one String instance.
        return new String(cc).intern();
    }
}
