/*
 * A modal Swing dialog for editing one account: login, password, active flag, name, description
 * and an allowed-IP text spread over three tabs, plus a table of the account's permission rows.
 * The static showAccountDialog fixes the call order. It builds the dialog (components, then
 * service lookup, then columns), hands over the account, all accounts and the permission list,
 * then calls loadAccount before showing it. On an accepted close it calls saveAccount, which
 * writes the fields back into the same Account and refills the caller's permission list from the
 * table. Labels, property names and class names all come by index from a static string table built
 * with an XOR routine when the class loads.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.gui.comp.JPasswordFieldExt;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.service.AccountPermissionService;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.JTextFieldEx;
import dev.gui.OkCancelHelpDialog;
import dev.gui.TableViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Extends OkCancelHelpDialog, which supplies btnHelp, validateInput, getReturnCode,
 * positionDialog, lookupService and unregisterService used below.
 */
public class AccountDialog extends OkCancelHelpDialog {

    /**
     * Table column definitions
     */
    protected final TableColumnEx productColumn = new TableColumnEx(0);
    protected final TableColumnEx deliveryColumn = new TableColumnEx(1);
    protected final TableColumnEx activationColumn = new TableColumnEx(2);
    protected final TableColumnEx deactivationColumn = new TableColumnEx(3);
    protected final TableColumnEx getColumn = new TableColumnEx(4);
    protected final TableColumnEx getByDescColumn = new TableColumnEx(5);
    protected final TableColumnEx getBySnColumn = new TableColumnEx(6);
    protected final TableColumnEx commercialColumn = new TableColumnEx(7);
    protected final TableColumnEx evaluationColumn = new TableColumnEx(8);
    protected final TableColumnEx evaluationExtensionColumn = new TableColumnEx(9);
    /**
     * configureColumns adds the columns to the table's column model in this array's order. Each
     * column was constructed with the number of its own position here, 0 to 9.
     */
    protected final TableColumnEx[] columns = new TableColumnEx[] {
            productColumn,
            deliveryColumn,
            activationColumn,
            deactivationColumn,
            getColumn,
            getByDescColumn,
            getBySnColumn,
            commercialColumn,
            evaluationColumn,
            evaluationExtensionColumn
    };

    /**
     * The row bean class is resolved through the shared static cache. By the time an instance
     * exists, the static initializer has already filled rowBeanClass, so the ternary just reuses
     * it.
     */
    protected final BeanTableModel tableModel = new BeanTableModel(columns,
            rowBeanClass == null ? (rowBeanClass = classForName(stringTable[2])) : rowBeanClass);

    /**
     * GUI components
     */
    JPanel mainPanel = new JPanel(new BorderLayout());
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel loginPanel = new JPanel(new GridBagLayout());
    JPanel detailsPanel = new JPanel(new GridBagLayout());
    JPanel permissionsPanel = new JPanel(new GridBagLayout());
    JLabel loginLabel = new JLabel();
    JTextFieldEx loginField = new JTextFieldExt();
    JLabel passwordLabel = new JLabel();
    JPasswordFieldExt passwordField = new JPasswordFieldExt();
    JLabel confirmLabel = new JLabel();
    JPasswordFieldExt confirmField = new JPasswordFieldExt();
    JCheckBox activeCheckBox = new JCheckBox();
    JLabel nameLabel = new JLabel();
    JTextFieldEx nameField = new JTextFieldExt();
    JLabel descriptionLabel = new JLabel();
    JTextFieldEx descriptionField = new JTextFieldExt();
    /**
     * The allowed-IP label and field are hidden in jbInit, yet loadAccount still fills the field
     * and saveAccount still writes its text back to the account.
     */
    JLabel allowedIpLabel = new JLabel();
    JTextFieldEx allowedIpField = new JTextFieldExt();
    JScrollPane permissionsScrollPane = new JScrollPane();
    JTable permissionsTable = new JTable();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JPanel loginSpacer = new JPanel();
    JPanel detailsSpacer = new JPanel();
    JPanel permissionsSpacer = new JPanel();

    /**
     * Services
     */
    protected AccountService accountService;
    protected ProductService productService;
    protected AccountPermissionService permissionService;
    /**
     * Set by setAccount before loadAccount. A null login on this object marks a new account.
     */
    protected Account account;
    /**
     * The caller's permission list. loadAccount copies it into the table, and only saveAccount
     * clears and refills it.
     */
    protected List permissions;
    protected List accounts;
    /**
     * Position of the edited account inside accounts, found by loadAccount. It stays -1 for a new
     * account, so validateInput then compares the login against every existing account.
     */
    protected int accountIndex = -1;

    /**
     * Class caches filled on first use by the pattern "x == null ? (x = classForName(...)) : x".
     * They stay null until some code needs them.
     */
    static Class rowBeanClass;
    static Class secondAdapterClass;
    static Class firstAdapterClass;
    static Class permissionServiceClass;
    static Class productServiceClass;
    static Class columnTypeClass;

    /**
     * Built once at class load, each entry through decode(toChars(...)). All later code reads
     * entries only by fixed index, so the positions must not shift. Some indices serve two roles:
     * 14 is both the Delete key's action name and the delete button text, and 16 is the layout
     * constraint for both mainPanel and tabbedPane.
     */
    private static final String[] stringTable = new String[] {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    static {
        // Registers column accessors on the row bean class under the property names at indices 38
        // and 34. productColumn and deliveryColumn use those same names, so those columns get
        // their values from the adapter classes rather than from bean getters. This must run
        // before any table reads rows, which a static block guarantees.
        BeanPresentationRegistry.getInstance()
                .registerAccessor(rowBeanClass == null ? (rowBeanClass = classForName(stringTable[2])) : rowBeanClass,
                        stringTable[38],
                        firstAdapterClass == null
                                ? (firstAdapterClass = classForName(decode(toChars(""))))
                                : firstAdapterClass);
        // Second registration, for the property name configureColumns gives to deliveryColumn.
        BeanPresentationRegistry.getInstance()
                .registerAccessor(rowBeanClass == null ? (rowBeanClass = classForName(stringTable[2])) : rowBeanClass,
                        stringTable[34],
                        secondAdapterClass == null
                                ? (secondAdapterClass = classForName(decode(toChars(""))))
                                : secondAdapterClass);
    }

    /**
     * The owner's frame becomes the parent and the dialog is modal. Order matters: jbInit builds
     * the components, bindServices needs the owner to look up services, and configureColumns fills
     * the column model of a table that already has its model set.
     */
    public AccountDialog(Component owner, String title) {
        super(JOptionPane.getFrameForComponent(owner), title, true);
        try {
            jbInit();
            bindServices(owner);
            configureColumns();
        }
        catch (Exception ex) {
            // Any exception is printed and swallowed, so steps after the failing one are skipped
            // and the half-built dialog is still returned.
            ex.printStackTrace();
        }
    }

    /**
     * Builds the three tab panels and wires every listener and key binding. Layout constraints are
     * added last, after all components are configured.
     */
    private void jbInit() throws Exception {
        allowedIpLabel.setVisible(false);
        allowedIpField.setVisible(false);
        // Both password fields get a fixed 150-pixel width. Their GridBag constraints below use
        // fill NONE, so they keep this width instead of stretching like the other fields.
        passwordField.setMinimumFieldWidth(150);
        passwordField.setPreferredFieldWidth(150);
        passwordField.setFixedSize(true);
        passwordField.setToolTipText("");
        confirmField.setMinimumFieldWidth(150);
        confirmField.setPreferredFieldWidth(150);
        confirmField.setFixedSize(true);
        confirmField.setToolTipText("");
        getContentPane().add(mainPanel, stringTable[16]);
        // The inherited help button is hidden because this dialog offers no help action.
        btnHelp.setVisible(false);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        mainPanel.setPreferredSize(new Dimension(650, 250));
        mainPanel.add(tabbedPane, stringTable[16]);
        loginPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        detailsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        permissionsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The order of these three addTab calls sets tab indices 0, 1 and 2. The change listener
        // below and validateInput's setSelectedIndex(0) both depend on those indices.
        tabbedPane.addTab(stringTable[18], loginPanel);
        tabbedPane.addTab(stringTable[8], detailsPanel);
        tabbedPane.addTab(stringTable[13], permissionsPanel);
        // Move the focus to the first field of the selected tab
        tabbedPane.addChangeListener(new ChangeListener() {

            // Tab 1 breaks out of the switch to reach nameField.requestFocus. Tabs 0 and 2 focus
            // their own component and return, and any other index does nothing.
            public void stateChanged(ChangeEvent event) {
                switch (tabbedPane.getSelectedIndex()) {
                    case 0:
                        loginField.requestFocus();
                        return;
                    case 1:
                        break;
                    case 2:
                        permissionsTable.requestFocus();
                        return;
                    default:
                        return;
                }
                nameField.requestFocus();
            }
        });
        loginLabel.setDisplayedMnemonic('L');
        loginLabel.setLabelFor(loginField);
        loginLabel.setText(stringTable[11]);
        // Length caps are 100 for login and description, 60 for each password field, 50 for name
        // and 300 for the allowed-IP text.
        loginField.setMaxLength(100);
        passwordLabel.setDisplayedMnemonic('P');
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(stringTable[10]);
        passwordField.setMaxLength(60);
        confirmLabel.setDisplayedMnemonic('C');
        confirmLabel.setLabelFor(confirmField);
        confirmLabel.setText(stringTable[12]);
        confirmField.setMaxLength(60);
        activeCheckBox.setText(stringTable[9]);
        // Starts checked. loadAccount leaves it alone for a new account, so new accounts default
        // to active.
        activeCheckBox.setSelected(true);
        activeCheckBox.setMnemonic('A');
        nameLabel.setDisplayedMnemonic('N');
        nameLabel.setLabelFor(nameField);
        nameLabel.setText(stringTable[15]);
        nameField.setMaxLength(50);
        descriptionLabel.setDisplayedMnemonic('D');
        descriptionLabel.setLabelFor(descriptionField);
        descriptionLabel.setText(stringTable[7]);
        descriptionField.setMaxLength(100);
        allowedIpLabel.setDisplayedMnemonic('I');
        allowedIpLabel.setLabelFor(allowedIpField);
        allowedIpLabel.setText(stringTable[21]);
        allowedIpLabel.setToolTipText(stringTable[17]);
        allowedIpField.setMaxLength(300);
        // The viewport gets its own double-click listener, separate from the table's. A
        // double-click on empty viewport space adds a permission, while a double-click on a table
        // row edits one.
        permissionsScrollPane.setViewport(new TableViewport());
        permissionsScrollPane.getViewport().add(permissionsTable, null);
        permissionsScrollPane.getViewport().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    addPermission();
                }
            }
        });
        // Single selection lets editPermission and deletePermission treat getSelectedRow as the
        // one row to act on.
        permissionsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Turning off automatic column creation keeps setModel and later structure-change events
        // from replacing the hand-built columns that configureColumns adds.
        permissionsTable.setAutoCreateColumnsFromModel(false);
        permissionsTable.setModel(tableModel);
        permissionsTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    editPermission();
                }
            }
        });
        // Events fired while the selection is still adjusting are skipped, so button state is
        // recomputed once per completed change.
        permissionsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    updateButtonState();
                }
            }
        });
        // Enter edits, Insert adds and Delete removes a permission
        permissionsTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), stringTable[20]);
        // Enter is bound on the table when the table or a child has focus. editPermission's own
        // enabled check still guards the action.
        permissionsTable.getActionMap().put(stringTable[20], new AbstractAction() {

            public void actionPerformed(ActionEvent event) {
                editPermission();
            }
        });
        permissionsTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), stringTable[6]);
        permissionsTable.getActionMap().put(stringTable[6], new AbstractAction() {

            public void actionPerformed(ActionEvent event) {
                addPermission();
            }
        });
        // The Delete key binding uses the same string-table entry as its action name that the
        // delete button uses for its text.
        permissionsTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), stringTable[14]);
        permissionsTable.getActionMap().put(stringTable[14], new AbstractAction() {

            public void actionPerformed(ActionEvent event) {
                deletePermission();
            }
        });
        addButton.setMnemonic('N');
        addButton.setText(stringTable[5]);
        // The button, the Insert key and both double-click paths all reach addPermission, which
        // checks addButton.isEnabled itself.
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                addPermission();
            }
        });
        editButton.setMnemonic('E');
        editButton.setText(stringTable[19]);
        editButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                editPermission();
            }
        });
        deleteButton.setMnemonic('D');
        deleteButton.setText(stringTable[14]);
        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                deletePermission();
            }
        });
        // Login tab grid: labels in column 0 with a 5-pixel right gap, fields in column 1. The
        // spacer in row 4 has weighty 1.0, which pushes all rows to the top.
        loginPanel.add(loginLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        loginPanel.add(loginField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        loginPanel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        loginPanel.add(confirmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        loginPanel.add(activeCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        loginPanel.add(loginSpacer, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        detailsPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        detailsPanel.add(descriptionField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        detailsPanel.add(allowedIpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        detailsPanel.add(allowedIpField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        // The details spacer spans both columns at row 4, leaving row 3 empty, and takes all extra
        // height.
        detailsPanel.add(detailsSpacer, new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // The scroll pane spans four columns and all extra space. The spacer placed in column 0 of
        // the button row has weightx 1.0, which pushes the three buttons to the right.
        permissionsPanel.add(permissionsScrollPane, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        permissionsPanel.add(addButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        permissionsPanel.add(editButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        permissionsPanel.add(deleteButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        permissionsPanel.add(permissionsSpacer, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Password and confirm fields use anchor WEST and fill NONE, so they stay left-aligned at
        // their fixed width.
        loginPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        loginPanel.add(confirmField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * Load columns with appropriate properties
     */
    protected void configureColumns() {
        // Each column gets a property name and a title from the string table. Columns 2 to 9 also
        // get the shared value class resolved from index 41. Equal minimum and maximum widths pin
        // each of those columns to one width, for example 46 pixels for activationColumn.
        productColumn.setPropertyName(stringTable[38]);
        productColumn.setTitle(stringTable[29]);
        deliveryColumn.setPropertyName(stringTable[34]);
        deliveryColumn.setTitle(stringTable[32]);
        deliveryColumn.setMaxWidth(50);
        deliveryColumn.setMinWidth(50);
        activationColumn.setPropertyName(stringTable[27]);
        activationColumn.setTitle(stringTable[26]);
        activationColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        activationColumn.setMaxWidth(46);
        activationColumn.setMinWidth(46);
        deactivationColumn.setPropertyName(stringTable[28]);
        deactivationColumn.setTitle(stringTable[42]);
        deactivationColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        deactivationColumn.setMaxWidth(71);
        deactivationColumn.setMinWidth(71);
        getColumn.setPropertyName(stringTable[40]);
        getColumn.setTitle(stringTable[33]);
        getColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        getColumn.setMaxWidth(71);
        getColumn.setMinWidth(71);
        getByDescColumn.setPropertyName(stringTable[30]);
        getByDescColumn.setTitle(stringTable[35]);
        getByDescColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        getByDescColumn.setMaxWidth(54);
        getByDescColumn.setMinWidth(54);
        getBySnColumn.setPropertyName(stringTable[37]);
        getBySnColumn.setTitle(stringTable[31]);
        getBySnColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        getBySnColumn.setMaxWidth(64);
        getBySnColumn.setMinWidth(64);
        commercialColumn.setPropertyName(stringTable[43]);
        commercialColumn.setTitle(stringTable[45]);
        commercialColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        commercialColumn.setMaxWidth(65);
        commercialColumn.setMinWidth(65);
        evaluationColumn.setPropertyName(stringTable[44]);
        evaluationColumn.setTitle(stringTable[25]);
        evaluationColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        evaluationColumn.setMaxWidth(56);
        evaluationColumn.setMinWidth(56);
        evaluationExtensionColumn.setPropertyName(stringTable[39]);
        evaluationExtensionColumn.setTitle(stringTable[36]);
        evaluationExtensionColumn.setValueClass(columnTypeClass == null ? (columnTypeClass = classForName(stringTable[41])) : columnTypeClass);
        evaluationExtensionColumn.setMaxWidth(53);
        evaluationExtensionColumn.setMinWidth(53);
        // Columns go into the column model in array order. Automatic creation is off, so this loop
        // is the only source of the table's columns.
        TableColumnModel columnModel = permissionsTable.getColumnModel();
        for (int col = 0; col < columns.length; col++) {
            columnModel.addColumn(columns[col]);
        }
        // Tells the table the structure is set. The columns added above remain because automatic
        // column creation was disabled in jbInit.
        tableModel.fireTableStructureChanged();
    }

    //-----------------------------------------------------------------------------
    // Basic logic
    //-----------------------------------------------------------------------------

    /**
     * Load the account into gui components
     */
    protected void loadAccount() {
        // A null login means a new account. The fields then keep their defaults, the table stays
        // empty and accountIndex stays -1.
        if (account.getAccountLogin() == null) {
            // New account data
        }
        else {
            // Load existing account
            loginField.setText(account.getAccountLogin());
            // The account stores the password in encoded form. The confirm field is filled with
            // the same decoded text so that validateInput passes when the password is left
            // unchanged.
            passwordField.setText(EmailUtils.decodePassword(account.getAccountPassword()));
            confirmField.setText(passwordField.getPasswordText());
            activeCheckBox.setSelected(account.getActive());
            nameField.setText(account.getName());
            descriptionField.setText(account.getDescription());
            allowedIpField.setText(account.getAllowedIpAddress());
            // The table works on a new list holding the same permission objects. Adding or
            // removing rows leaves the caller's list untouched until saveAccount, but edits made
            // to a shared object show up in both lists.
            final List entities = new ArrayList(permissions);
            // Load the permission table
            tableModel.setRows(entities);
            // Find the index of the edited account among the existing accounts
            for (int i = 0; i < accounts.size(); i++) {
                // The match ignores case. Example: with accounts [alice, Bob], editing login "bob"
                // sets accountIndex to 1, which validateInput later skips.
                if (((Account) accounts.get(i)).getAccountLogin().equalsIgnoreCase(account.getAccountLogin())) {
                    accountIndex = i;
                    break;
                }
            }
            // Make sure that the first element is selected
            if (tableModel.getRows().size() > 0) {
                permissionsTable.setRowSelectionInterval(0, 0);
                permissionsTable.setColumnSelectionInterval(0, 0);
            }
        }
        updateButtonState();
        // Focus is requested through the event queue, so it runs during the modal event loop after
        // setVisible, not before the dialog is on screen.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                loginField.requestFocus();
            }
        });
    }

    /**
     * Verify user input is correct.
     *
     * @return true if the input is accepted.
     */
    public boolean validateInput() {
        // The checks run in order and each runs only if the ones before it passed, so at most one
        // error message is shown. The superclass validation runs only when all three pass.
        boolean accepted = true;
        String errorMsg = null;
        // The login counts as missing only when getText returns null.
        if (loginField.getText() == null) {
            tabbedPane.setSelectedIndex(0);
            loginField.requestFocus();
            accepted = false;
            errorMsg = stringTable[23];
        }
        if (accepted) {
            final String newLoginName = loginField.getText();
            // Compares the new login, ignoring case, against every account except the one at
            // accountIndex. Example: editing index 1 and keeping "bob" passes, while changing it
            // to "ALICE" fails when index 0 holds "alice".
            for (int i = 0; i < accounts.size(); i++) {
                if (accountIndex != i) {
                    final Account accountModel = (Account) accounts.get(i);
                    if (accountModel.getAccountLogin().equalsIgnoreCase(newLoginName)) {
                        tabbedPane.setSelectedIndex(0);
                        loginField.requestFocus();
                        accepted = false;
                        errorMsg = stringTable[22];
                        break;
                    }
                }
            }
        }
        if (accepted) {
            // Confirmation is checked only when a password was entered. The confirm text must then
            // be non-null and exactly equal, case included.
            if (passwordField.getPasswordText() != null) {
                if (confirmField.getPasswordText() == null
                        || !(confirmField.getPasswordText().equals(passwordField.getPasswordText()))) {
                    tabbedPane.setSelectedIndex(0);
                    confirmField.requestFocus();
                    accepted = false;
                    errorMsg = stringTable[24];
                }
            }
        }
        if (!accepted) {
            EmailUtils.showError(errorMsg);
        }
        // A true result here still depends on OkCancelHelpDialog's own validateInput.
        return (accepted ? super.validateInput() : accepted);
    }

    /**
     * Save user input
     */
    protected void saveAccount() {
        // Writes into the same Account object the caller passed in, and stores the password
        // encoded. The caller gets this object back from showAccountDialog.
        account.setAccountLogin(loginField.getText());
        account.setAccountPassword(EmailUtils.encodePassword(passwordField.getPasswordText()));
        account.setActive(activeCheckBox.isSelected());
        account.setName(nameField.getText());
        account.setDescription(descriptionField.getText());
        account.setAllowedIpAddress(allowedIpField.getText());
        // The caller's list is cleared and refilled with the table rows in model order. Rows
        // deleted in the dialog are therefore gone from it, and added rows appear in it.
        permissions.clear();
        final int rowCount = permissionsTable.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            permissions.add(tableModel.getRows().get(row));
        }
    }

    //-----------------------------------------------------------------------------
    // Permissions handling.
    //-----------------------------------------------------------------------------

    /**
     * Update button state.
     */
    protected void updateButtonState() {
        // Edit and delete are enabled only when rows exist and one is selected. Delete simply
        // mirrors the edit button's state, and the add button is never changed here.
        editButton.setEnabled((tableModel.getRows().size() > 0) && (permissionsTable.getSelectedRow() != -1));
        deleteButton.setEnabled(editButton.isEnabled());
    }

    /**
     * Add permission to account.
     */
    protected void addPermission() {
        if (addButton.isEnabled()) {
            // A fresh permission is created for this account and handed to PermissionDialog, along
            // with the live row list and the product service. A null result means the user
            // cancelled and nothing changes.
            final AccountPermission accountPermission = permissionService.newPermissionFor(account);
            final AccountPermission result =
                    PermissionDialog.showPermissionDialog(this, stringTable[4], accountPermission,
                            tableModel.getRows(), productService);
            if (result != null) {
                // The service converts the result into a row object, which is appended to the
                // model's list. The insert event is fired for the new last index, and that row is
                // then selected and scrolled into view.
                tableModel.getRows().add(permissionService.toRow(result));
                final int lastRow = tableModel.getRows().size() - 1;
                tableModel.fireTableRowsInserted(lastRow, lastRow);
                permissionsTable.setRowSelectionInterval(lastRow, lastRow);
                permissionsTable.scrollRectToVisible(permissionsTable.getCellRect(lastRow, 0, true));
                updateButtonState();
            }
        }
    }

    /**
     * Edit permissions associated with this account.
     */
    protected void editPermission() {
        if (editButton.isEnabled()) {
            // The selected row's object itself goes to PermissionDialog, which may change it in
            // place. On a non-null result the row is only repainted; it is not replaced.
            final AccountPermission accountPermission = (AccountPermission) tableModel.getRows()
                    .get(permissionsTable.getSelectedRow());
            final AccountPermission result =
                    PermissionDialog.showPermissionDialog(this, stringTable[3], accountPermission,
                            tableModel.getRows(), productService);
            if (result != null) {
                int selectedRow = permissionsTable.getSelectedRow();
                tableModel.fireTableRowsUpdated(selectedRow, selectedRow);
            }
        }
    }

    /**
     * Delete selected permission.
     */
    protected void deletePermission() {
        if (deleteButton.isEnabled()) {
            // Only a YES answer deletes. The service delete runs immediately, whether or not the
            // account dialog is later accepted.
            final int answer = JOptionPane.showConfirmDialog(this, stringTable[47], stringTable[46], JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                int selectedRow = permissionsTable.getSelectedRow();
                final AccountPermission accountPermission = (AccountPermission) tableModel.getRows().get(selectedRow);
                permissionService.delete(accountPermission);
                tableModel.getRows().remove(selectedRow);
                tableModel.fireTableRowsDeleted(selectedRow, selectedRow);
                // Keeps a nearby row selected. Example: with 3 rows, deleting row 2 leaves 2 rows,
                // so the selection moves to row 1. Deleting the only row gives -1, so nothing is
                // selected and both buttons turn off.
                if (selectedRow >= tableModel.getRows().size()) {
                    selectedRow--;
                }
                if (selectedRow >= 0) {
                    permissionsTable.setRowSelectionInterval(selectedRow, selectedRow);
                }
                updateButtonState();
            }
        }
    }


    //-----------------------------------------------------------------------------
    // Properties
    //-----------------------------------------------------------------------------

    /**
     * Return the account.
     *
     * @return Value of property account.
     */
    protected Account getAccount() {
        // Returned by showAccountDialog after saveAccount has written the fields back into it.
        return account;
    }

    /**
     * Set the account.
     *
     * @param account New value of the account.
     */
    protected void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Set existing accounts.
     * <p/>
     * Used in validating the login name during input verification.
     *
     * @param accounts The list of Account objects.
     */
    protected void setAccounts(List accounts) {
        // Must be set before loadAccount and validateInput, which both walk this list.
        this.accounts = accounts;
    }

    /**
     * Set permissions for this account.
     *
     * @param permissions Value to assign to this.permissions.
     */
    protected void setPermissions(List permissions) {
        // saveAccount clears and refills this exact list, so the caller sees the changes.
        this.permissions = permissions;
    }

    //-----------------------------------------------------------------------------
    // Other
    //-----------------------------------------------------------------------------

    /**
     * Look up the services used by this dialog.
     *
     * @param component the component context
     */
    public void bindServices(Component component) {
        // The superclass binds first. Both services are then fetched by classes whose names come
        // from string-table indices 0 and 1.
        super.bindServices(component);
        productService = (ProductService) lookupService(
                productServiceClass == null ? (productServiceClass = classForName(stringTable[0])) : productServiceClass);
        permissionService = (AccountPermissionService) lookupService(
                permissionServiceClass == null ? (permissionServiceClass = classForName(stringTable[1])) : permissionServiceClass);
    }

    /**
     * Release service
     *
     * @param beanContext the new bean context value.
     */
    public void setBeanContext(BeanContext beanContext) throws PropertyVetoException {
        // A null context is the release signal: both looked-up services are unregistered before
        // the superclass detaches. showAccountDialog sends this before dispose.
        if (beanContext == null) {
            unregisterService(permissionService);
            unregisterService(productService);
        }
        super.setBeanContext(beanContext);
    }

    /**
     * @see dev.beans.presentation.BeanColumnAccessor
     */
    public static class DeliveryTypeAdapter
            implements BeanColumnAccessor {

        /**
         * Read-only accessor: it maps the permission's delivery type to a display name. The two
         * setters do nothing, so the table cannot write this value back.
         */
        public Object getValue(Object bean) {
            return EmailUtils.deliveryTypeName(((AccountPermission) bean).getDeliveryType());
        }

        public void setDescriptor(Object bean, PropertyDescriptor propertyDescriptor) {
            // No-op
        }

        public void setValue(Object bean, Object value) {
            // No-op
        }
    }

    /**
     * @see dev.beans.presentation.BeanColumnAccessor
     */
    public static class ProductDescriptionAdapter
            implements BeanColumnAccessor {

        public Object getValue(Object bean) {
            // Shows the description of the permission's product. Writes through this accessor are
            // ignored.
            return ((AccountPermission) bean).getProduct().getDescription();
        }

        public void setDescriptor(Object bean, PropertyDescriptor propertyDescriptor) {
            // No-op
        }

        public void setValue(Object bean, Object value) {
            // No-op
        }
    }

    //-----------------------------------------------------------------------------
    // Dialog display
    //-----------------------------------------------------------------------------

    /**
     * Show dialog modal to frame for component.
     *
     * @param component   The owning component.
     * @param title       The dialog title.
     * @param account     The account to edit or an empty account to create.
     * @param accounts    The list of current accounts.
     * @param permissions The permissions of the account.
     * @return the modified or newly created account or null if the user clicked cancel
     */
    public static Account showAccountDialog(Component component, String title,
                                            Account account, List accounts, List permissions) {
        // Order matters: the setters must run before loadAccount, and pack must follow loadAccount
        // so the layout fits the loaded content. setVisible blocks until the modal dialog closes.
        Account returnVal = null;
        final AccountDialog dlg = new AccountDialog(component, title);
        dlg.setAccount(account);
        dlg.setAccounts(accounts);
        dlg.setPermissions(permissions);
        dlg.loadAccount();
        dlg.pack();
        dlg.positionDialog();
        dlg.setVisible(true);
        // Only return code 1 counts as accepted. In every other case nothing is saved and the
        // method returns null.
        if (dlg.getReturnCode() == 1) {
            dlg.saveAccount();
            returnVal = dlg.getAccount();
        }
        try {
            // Failures while releasing services are ignored so that dispose always runs.
            dlg.setBeanContext(null);
        }
        catch (Exception ex) {
        }
        dlg.dispose();
        return returnVal;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class
     * surfaces as an Error at the first lookup that needs it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    //-----------------------------------------------------------------------------
    // String table decoding
    //-----------------------------------------------------------------------------

    private static char[] toChars(String text) {
        // Works on a fresh char array. A single-character input gets an extra XOR with 0xe, so
        // combined with decode's index-0 key 64 it is XORed with 0x4E in total.
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions: 64, 29, 89, 7,
     * 14. For example, index 7 gives 7 % 5 = 2, so the key is 89. The result is interned, so equal
     * table entries share one String instance.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
