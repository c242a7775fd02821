/*
 * Builds and runs a modal options dialog with four tabs (general, account, server and connection)
 * that edits an Options object and a ViewSettings object. The static showOptionsDialog is the
 * usual entry point: it builds the dialog, picks which tabs are present, copies the current values
 * into the fields, shows the dialog, and copies the fields back only when the dialog returns code
 * 1. The user service is looked up in bindServices; its role gates editing, and only role 0 may
 * change the login, SMTP and restricted settings. The three enabled flags decide both which tabs
 * exist and which sections populateFields, saveFields and validateInput touch. All visible texts
 * come from static string tables run through two XOR helpers when the class loads.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.ViewSettings;
import com.jp.app.protection.entmanager.gui.comp.JPasswordFieldExt;
import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.gui.DividerLabel;
import dev.gui.JComboBoxEx;
import dev.gui.JTextFieldEx;
import dev.gui.OkCancelHelpDialog;
import dev.gui.wizard.InternetConnectionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class AppOptionsDialog extends OkCancelHelpDialog {

    /*
     * Encoded texts of the dialog, decoded once when the class is loaded.
     * The last entry holds the name of the user class.
     */
    private static final String[] labels
            = new String[]{fromXorChars(toXorChars("")), //0
                fromXorChars(toXorChars("")), //1
                fromXorChars(toXorChars("")), //2
                fromXorChars(toXorChars("")), //3
                fromXorChars(toXorChars("")), //4
                fromXorChars(toXorChars("")), //5
                fromXorChars(toXorChars("")), //6
                fromXorChars(toXorChars("")), //7
                fromXorChars(toXorChars("")), //8
                fromXorChars(toXorChars("")), //9
                fromXorChars(toXorChars("")), //10
                fromXorChars(toXorChars("")), //11
                fromXorChars(toXorChars("")), //12
                fromXorChars(toXorChars("")), //13
                fromXorChars(toXorChars("")), //14
                fromXorChars(toXorChars("")), //15
                fromXorChars(toXorChars("")), //16
                fromXorChars(toXorChars("")), //17
                fromXorChars(toXorChars("")), //18
                fromXorChars(toXorChars("")), //19
                fromXorChars(toXorChars("")), //20
                fromXorChars(toXorChars("")), //21
                fromXorChars(toXorChars("")), //22
                fromXorChars(toXorChars("")) //23
            };

    /*
     * The names given tab panes.
     */
    public static final String accountTabTitle = fromXorChars(toXorChars(""));
    public static final String serverTabTitle = fromXorChars(toXorChars(""));
    public static final String connectionTabTitle = fromXorChars(toXorChars(""));

    /**
     * Items offered by generalCombo; that combo is made editable, so the saved selection can also
     * be free text.
     */
    public static final String[] dropdownItems = new String[]{
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    /**
     * Items offered by generalAltCombo, which is also editable.
     */
    public static final String[] dropdownItemsAlt = new String[]{
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    /**
     * mainPanel holds only the tabbed pane, which fills it in both directions.
     */
    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Account tab: login name and password, editable only for role 0.
     */
    JPanel userPanel = new JPanel();
    GridBagLayout userLayout = new GridBagLayout();
    DividerLabel userDivider = new DividerLabel();
    JLabel userNameLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JPanel userSpacerPanel = new JPanel();
    JTextFieldEx userNameField = new JTextFieldEx();
    JPasswordFieldExt passwordField = new JPasswordFieldExt();

    /**
     * General tab widgets, laid out on rows 0 to 10 of generalLayout with a spacer further down.
     */
    JPanel generalPanel = new JPanel();
    GridBagLayout generalLayout = new GridBagLayout();
    JLabel generalTextLabel = new JLabel();
    JLabel generalComboLabel = new JLabel();
    JTextFieldEx generalTextField = new JTextFieldEx();
    JComboBoxEx generalCombo = new JComboBoxEx(dropdownItems);
    JPanel generalSpacerPanel = new JPanel();

    DividerLabel generalDividerOne = new DividerLabel();
    DividerLabel generalDividerTwo = new DividerLabel();

    /**
     * The one general-tab option whose value goes into Options and whose checkbox is enabled only
     * for role 0; the other general widgets map to ViewSettings.
     */
    JCheckBox restrictedOptionCheck = new JCheckBox();
    DividerLabel generalDividerThree = new DividerLabel();
    JCheckBox generalCheckTwo = new JCheckBox();
    JCheckBox generalCheckThree = new JCheckBox();
    JCheckBox generalCheckFour = new JCheckBox();
    JLabel generalAltComboLabel = new JLabel();
    JComboBoxEx generalAltCombo = new JComboBoxEx(dropdownItemsAlt);
    JCheckBox generalCheckFive = new JCheckBox();

    /**
     * Server tab: SMTP server, account name and account password, all editable only for role 0.
     */
    JPanel serverPanel = new JPanel(new GridBagLayout());
    JLabel smtpServerLabel = new JLabel();
    JTextFieldEx smtpServerField = new JTextFieldEx();

    DividerLabel serverDivider = new DividerLabel();
    JLabel accountNameLabel = new JLabel();
    JTextFieldEx accountNameField = new JTextFieldEx();

    JLabel serverPasswordLabel = new JLabel();
    JPasswordFieldExt serverPasswordField = new JPasswordFieldExt();

    /**
     * Connection tab, which delegates loading, saving and validation to internetPane.
     */
    JPanel connectionPanel = new JPanel(new BorderLayout());
    InternetConnectionPane internetPane = new InternetConnectionPane();

    /**
     * Set by bindServices; populateFields and saveFields read its role, so they need the lookup to
     * have succeeded.
     */
    protected User user;

    /**
     * Each flag mirrors whether its tab is in tabbedPane; change them only through the setters so
     * the tab and the flag stay in step.
     */
    protected boolean accountEnabled = true;
    protected boolean serverEnabled = true;
    protected boolean connectionEnabled = true;

    // the User class (its service is the user logged in), loaded on first lookup
    static Class userClassCache;

    /**
     * Creates a dialog with no owner frame.
     */
    public AppOptionsDialog() {
        this(null);
    }

    /**
     * Builds the widgets and then binds services with the owner as context; a failure in either
     * step is printed and the dialog object is still returned, possibly with user left unset.
     */
    public AppOptionsDialog(Frame owner) {
        super(owner);
        try {
            initComponents();
            bindServices(owner);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets texts, sizes and mnemonics, adds the tabs in the order general, account, server and
     * connection, and places every widget with GridBagConstraints; it runs once, from the
     * constructor.
     */
    private void initComponents() throws Exception {
        serverPasswordField.setMaskEnabled(true);
        // The mainPanel is added with a label from the table as its layout constraint.
        this.getContentPane().add(mainPanel, labels[9]);
        setTitle(labels[18]);
        // The help button inherited from OkCancelHelpDialog is hidden, so only OK and Cancel are
        // offered.
        btnHelp.setVisible(false);

        mainPanel.setLayout(mainLayout);

        serverPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        connectionPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

        // All four tabs are added here; the set*Enabled setters later remove the ones that are not
        // wanted.
        tabbedPane.add(generalPanel, labels[3]);
        tabbedPane.add(userPanel, accountTabTitle);
        tabbedPane.add(serverPanel, serverTabTitle);
        tabbedPane.add(connectionPanel, connectionTabTitle);

        userNameLabel.setDisplayedMnemonic('N');
        userNameLabel.setLabelFor(userNameField);
        userNameLabel.setText(labels[11]);
        passwordLabel.setDisplayedMnemonic('C');
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(labels[5]);
        userSpacerPanel.setMinimumSize(new Dimension(0, 0));

        generalPanel.setLayout(generalLayout);
        generalTextLabel.setText(labels[14]);
        generalComboLabel.setText(labels[13]);
        generalSpacerPanel.setMinimumSize(new Dimension(0, 0));

        userDivider.setDividerStyle(SwingConstants.RIGHT);

        generalDividerOne.setText(labels[15]);
        generalDividerOne.setDividerStyle(SwingConstants.RIGHT);

        generalDividerTwo.setText(labels[16]);
        generalDividerTwo.setDividerStyle(SwingConstants.RIGHT);
        restrictedOptionCheck.setText(labels[21]);

        generalDividerThree.setText(labels[8]);
        generalDividerThree.setDividerStyle(SwingConstants.RIGHT);
        generalCheckTwo.setText(labels[12]);
        generalCheckThree.setText(labels[2]);
        generalCheckFour.setText(labels[1]);
        generalTextField.setMinimumWidth(200);
        generalTextField.setPreferredWidth(200);
        generalAltComboLabel.setText(labels[17]);
        generalAltCombo.setEditable(true);
        generalCheckFive.setText(labels[22]);
        userPanel.setLayout(userLayout);
        smtpServerLabel.setText(labels[7]);
        smtpServerLabel.setLabelFor(smtpServerField);
        smtpServerField.setSelectAllOnFocus(false);
        serverDivider.setText(labels[20]);
        serverDivider.setDividerStyle(SwingConstants.RIGHT);
        userDivider.setText(labels[4]);
        accountNameLabel.setText(labels[0]);
        accountNameLabel.setLabelFor(accountNameField);
        accountNameField.setMinimumWidth(150);
        accountNameField.setPreferredWidth(150);
        accountNameField.setSelectAllOnFocus(false);
        serverPasswordLabel.setText(labels[19]);
        serverPasswordLabel.setLabelFor(serverPasswordField);
        serverPasswordField.setMinimumFieldWidth(150);
        serverPasswordField.setPreferredFieldWidth(150);
        generalCombo.setEditable(true);
        // The general text field filters its typed input with a rule built from labels[10].
        generalTextField.setInputFilter(new JTextFieldEx.InputFilter(labels[10]));

        /*
         * Account options tab
         */
        userPanel.add(userSpacerPanel, new GridBagConstraints(0, 3, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // The user name spans columns 1 to 2 while the password starts at column 2, because its
        // label spans columns 0 to 1.
        userPanel.add(userNameField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        userPanel.add(passwordField, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // Weights 1.0 and fill BOTH let the tabs take all the space the dialog gives mainPanel.
        mainPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        userPanel.add(userDivider, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        userPanel.add(userNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        userPanel.add(passwordLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        /*
         * General options tab
         */
        generalPanel.add(generalComboLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        generalPanel.add(generalCombo, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        generalPanel.add(generalDividerTwo, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        generalPanel.add(restrictedOptionCheck, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        generalPanel.add(generalDividerOne, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        // This spacer at row 21 is the only general-tab cell with vertical weight, so it takes up
        // the extra height and keeps rows 0 to 10 packed at the top.
        generalPanel.add(generalSpacerPanel, new GridBagConstraints(1, 21, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        generalPanel.add(generalCheckTwo, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        generalPanel.add(generalCheckThree, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        generalPanel.add(generalCheckFour, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        generalPanel.add(generalAltComboLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        generalPanel.add(generalDividerThree, new GridBagConstraints(0, 6, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        generalPanel.add(generalAltCombo, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        generalPanel.add(generalTextField, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        generalPanel.add(generalTextLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        generalPanel.add(generalCheckFive, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        /*
         * Server options tab
         */
        serverPanel.add(smtpServerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        serverPanel.add(smtpServerField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        serverPanel.add(accountNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        serverPanel.add(accountNameField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        serverPanel.add(serverPasswordField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        // An empty filler panel with weighty 1.0 below the password row pushes the server fields
        // to the top of the tab.
        serverPanel.add(new JPanel(new GridBagLayout()), new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 0, 0, 0), 0, 0));

        /*
         * Connection tab
         */
        connectionPanel.add(internetPane, labels[6]);
        // The divider sits on row 1, between the SMTP server row 0 and the account rows 2 and 3.
        serverPanel.add(serverDivider, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
        serverPanel.add(serverPasswordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
    }

    /**
     * Copies values into the widgets, touching a tab's fields only when that tab is enabled; the
     * general-tab values are always loaded.
     */
    protected void populateFields(Options options, ViewSettings viewSettings) {
        if (isAccountEnabled()) {
            // Role 0 may edit; for any other role the fields still show the stored values but are
            // disabled.
            userNameField.setEnabled(user.getRole() == 0);
            passwordField.setEnabled(user.getRole() == 0);

            userNameField.setText(options.getLoginName());
            passwordField.setText(options.getLoginPassword());
        }

        if (isServerEnabled()) {
            smtpServerField.setEnabled(user.getRole() == 0);
            accountNameField.setEnabled(user.getRole() == 0);
            serverPasswordField.setEnabled(user.getRole() == 0);

            smtpServerField.setText(options.getSmtpServer());
            accountNameField.setText(options.getAccountName());
            // The stored account password is kept encoded, so it is decoded with EmailUtils before
            // it is shown; saveFields applies the matching encodePassword.
            serverPasswordField.setText(EmailUtils.decodePassword(options.getAccountPassword()));
        }

        if (isConnectionEnabled()) {
            // Reads from the ConnectionSettings object owned by viewSettings; saveFields writes
            // back into the same object.
            internetPane.loadSettings(viewSettings.getConnectionSettings());

        }
        // The restricted option is shown to everyone but only role 0 can toggle it, and only role
        // 0 gets it saved.
        restrictedOptionCheck.setEnabled(user.getRole() == 0);
        restrictedOptionCheck.setSelected(options.isRestrictedOptionEnabled());

        // General-tab values come from ViewSettings and are loaded whatever the user's role.
        generalTextField.setText(viewSettings.getGeneralText());
        generalCombo.setSelectedItem(viewSettings.getComboSelection());
        generalAltCombo.setSelectedItem(viewSettings.getAltComboSelection());
        generalCheckTwo.setSelected(viewSettings.isGeneralCheckTwo());
        generalCheckThree.setSelected(viewSettings.isGeneralCheckThree());
        generalCheckFour.setSelected(viewSettings.isGeneralCheckFour());
        generalCheckFive.setSelected(viewSettings.isGeneralCheckFive());

    }

    /**
     * Writes the widgets back; the Options fields change only for role 0 and only for enabled
     * tabs, while every general-tab value goes into viewSettings for any role.
     */
    protected void saveFields(Options options, ViewSettings viewSettings) {
        // The role is read once so that every branch below uses the same admin decision.
        boolean isAdmin = user.getRole() == 0;

        if (isAccountEnabled()) {
            if (isAdmin) {
                options.setLoginName(userNameField.getText());
                options.setLoginPassword(new String(passwordField.getPassword()));
            }
        }

        if (isServerEnabled()) {
            if (isAdmin) {
                options.setSmtpServer(smtpServerField.getText());
                options.setAccountName(accountNameField.getText());
                // The password is encoded with EmailUtils before storing, keeping Options in the
                // same form that populateFields decodes.
                options.setAccountPassword(EmailUtils.encodePassword(serverPasswordField.getPasswordText()));
            }
        }

        if (isConnectionEnabled()) {
            // Runs only when the connection tab is enabled, so a hidden tab never overwrites the
            // stored connection settings.
            internetPane.saveSettings(viewSettings.getConnectionSettings());
        }

        if (isAdmin) {
            options.setRestrictedOptionEnabled(restrictedOptionCheck.isSelected());
        }

        viewSettings.setGeneralText(generalTextField.getText());
        // The combos are editable, so the selected item may be typed text; it is stored as a
        // String.
        viewSettings.setComboSelection((String) generalCombo.getSelectedItem());
        viewSettings.setAltComboSelection((String) generalAltCombo.getSelectedItem());
        viewSettings.setGeneralCheckTwo(generalCheckTwo.isSelected());
        viewSettings.setGeneralCheckThree(generalCheckThree.isSelected());
        viewSettings.setGeneralCheckFour(generalCheckFour.isSelected());
        viewSettings.setGeneralCheckFive(generalCheckFive.isSelected());
    }

    /**
     * Only the connection tab is checked; when it is disabled, input is always valid.
     */
    public boolean validateInput() {
        boolean valid = true;

        if (isConnectionEnabled()) {
            // On failure the connection tab is brought to the front so the user sees which fields
            // to correct.
            valid = internetPane.validateSettings();
            if (!valid)
                tabbedPane.setSelectedComponent(connectionPanel);
        }

        return valid;
    }

    protected boolean isAccountEnabled() {
        return accountEnabled;
    }

    /**
     * Adds or removes the account tab only when the flag actually changes; a re-added tab goes to
     * the end of tabbedPane, so tab order can differ from the initial layout.
     */
    protected void setAccountEnabled(boolean accountEnabled) {
        if (this.accountEnabled != accountEnabled) {
            this.accountEnabled = accountEnabled;

            // getParent() is non-null only while the panel is inside tabbedPane, which guards
            // against removing it twice or adding it twice.
            if (!this.accountEnabled && (userPanel.getParent() != null)) {
                tabbedPane.remove(userPanel);
            }
            if (this.accountEnabled && (userPanel.getParent() == null)) {
                tabbedPane.add(userPanel, accountTabTitle);
            }
        }
    }

    protected boolean isServerEnabled() {
        return serverEnabled;
    }

    /**
     * Same add and remove logic as setAccountEnabled, applied to the server tab.
     */
    protected void setServerEnabled(boolean serverEnabled) {
        if (this.serverEnabled != serverEnabled) {
            this.serverEnabled = serverEnabled;

            if (!this.serverEnabled && (serverPanel.getParent() != null)) {
                tabbedPane.remove(serverPanel);
            }
            if (this.serverEnabled && (serverPanel.getParent() == null)) {
                tabbedPane.add(serverPanel, serverTabTitle);
            }
        }
    }

    protected boolean isConnectionEnabled() {
        return connectionEnabled;
    }

    /**
     * Same add and remove logic as setAccountEnabled, applied to the connection tab.
     */
    protected void setConnectionEnabled(boolean connectionEnabled) {
        if (this.connectionEnabled != connectionEnabled) {
            this.connectionEnabled = connectionEnabled;

            if (!this.connectionEnabled && (connectionPanel.getParent() != null)) {
                tabbedPane.remove(connectionPanel);
            }
            if (this.connectionEnabled && (connectionPanel.getParent() == null)) {
                tabbedPane.add(connectionPanel, connectionTabTitle);
            }
        }
    }

    /**
     * After the superclass binding, looks up the user service whose class name is labels[23].
     */
    public void bindServices(Component component) {
        super.bindServices(component);
        // The Class is loaded on the first call only and then cached in the static field, so later
        // dialogs skip Class.forName.
        user = (User) lookupService(userClassCache == null
                ? (userClassCache = loadClass(labels[23]))
                : userClassCache);
    }

    /**
     * Detaching with a null context first unregisters the user service so it is released before
     * the superclass drops the context.
     */
    public void setBeanContext(BeanContext bc) throws PropertyVetoException {
        if (bc == null) {
            unregisterService(user);
        }
        super.setBeanContext(bc);
    }

    /**
     * Displays the dialog with the given options.
     *
     * @param parent component whose frame owns the dialog
     * @param options options shown and, when confirmed, updated
     * @param viewSettings view settings shown and, when confirmed, updated
     * @param accountEnabled whether the account tab is shown
     * @param serverEnabled whether the server tab is shown
     * @return true if the fields were saved
     */
    public static boolean showOptionsDialog(Component parent, Options options, ViewSettings viewSettings, boolean accountEnabled, boolean serverEnabled) {
        // Stays false unless the dialog is confirmed and the fields are saved.
        boolean performActionSuccess = false;
        // The owner frame is resolved from any component inside it, so callers may pass a nested
        // widget.
        AppOptionsDialog dialog = new AppOptionsDialog(JOptionPane.getFrameForComponent(parent));

        try {
            dialog.setAccountEnabled(accountEnabled);
            dialog.setServerEnabled(serverEnabled);
            // The connection tab is shown only if at least one of the other two optional tabs is;
            // with both false, the general tab is the only one left.
            dialog.setConnectionEnabled(accountEnabled || serverEnabled);

            // Fields must be filled before pack so the layout is sized for their content.
            dialog.populateFields(options, viewSettings);

            dialog.pack();
            dialog.positionDialog();
            dialog.setInitialFocus(dialog.generalTextField);
            // The dialog is expected to be modal, so this call returns only once it is closed and
            // the return code is set.
            dialog.setVisible(true);
            // A return code of 1 marks the confirming button; any other code leaves options and
            // viewSettings unchanged.
            if (dialog.getReturnCode() == 1) {
                //save all fields
                dialog.saveFields(options, viewSettings);

                performActionSuccess = true;
            }
            //Releases the bound user service.
            dialog.setBeanContext(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the window's resources are always freed.
            dialog.dispose();
        }
        return performActionSuccess;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers such as
     * bindServices need no checked exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Strings of two or more characters pass unchanged; a single character is pre-masked.
    private static char[] toXorChars(String s) {
        // Only a one-character input is changed; the array from toCharArray is returned as is for
        // any other length.
        char[] chars = s.toCharArray();
        int length;
        // For length 0 and for lengths of 2 or more, the test inside returns at once, so the loop
        // body never repeats.
        do {
            length = chars.length;
            if (length != 1)
                return chars;
        } while (length == 0);
        // The single character is XORed with 0x23; fromXorChars then applies 60 at index 0, so the
        // net change is 0x23 XOR 60, which is 31.
        chars[0] ^= 0x23;
        return chars;
    }

    // XORs every character with a repeating five-value key.
    private static String fromXorChars(char[] chars) {
        // i is both the array index and the position in the key cycle, so index 7 uses key 7 % 5 =
        // 2, which is 113.
        int i = 0;
        // An empty array skips the loop, because a do-while would otherwise touch index 0.
        if (chars.length > 0) do {
            // The keys repeat every five characters as 60, 61, 113, 97 and 35; for example, index
            // 4 and index 9 both use 35.
            switch (i % 5) {
                case 0:
                    chars[i++] ^= 60;
                    break;
                case 1:
                    chars[i++] ^= 61;
                    break;
                case 2:
                    chars[i++] ^= 113;
                    break;
                case 3:
                    chars[i++] ^= 97;
                    break;
                default:
                    chars[i++] ^= 35;
                    break;
            }
        } while (i < chars.length);
        // XOR in place changes the caller's array; interning returns one shared String instance
        // for equal texts.
        return new String(chars).intern();
    }
}
