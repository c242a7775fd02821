/*
 * Shows a dialog listing users in a single-selection table and lets the logged-in user add, edit
 * and delete them, with adding capped by the licensed user count. The constructor builds the
 * table, looks up the current user, user service and license service through the base dialog, then
 * configures five columns. showDialog loads the rows, shows the dialog and commits or discards
 * changes depending on the return code. Add and edit open UserEditDialog and save the whole row
 * list through the user service, while delete removes one user. Class names, property names,
 * titles and messages come from a static string table built at class load.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.LicenseInformation;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.service.LicenseService2;
import com.jp.app.protection.entmanager.service.UserService;
import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.TableViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Relies on addButton, editButton, deleteButton, contentPanel, modified, controlFlag and the
 * service lookup methods, none of which are declared here, so they come from BaseDialog.
 */
public class UserListDialog extends BaseDialog {
    /**
     * These five columns are static, so every instance shares the same column objects, and each
     * new dialog's setupColumns reconfigures them again.
     */
    protected static final TableColumnEx firstColumn;
    protected static final TableColumnEx secondColumn;
    protected static final TableColumnEx thirdColumn;
    protected static final TableColumnEx fourthColumn;
    protected static final TableColumnEx fifthColumn;
    /**
     * The table columns
     */
    protected final TableColumnEx[] columns = {firstColumn, secondColumn, thirdColumn, fourthColumn,
            fifthColumn};
    /**
     * The table model
     */
    protected final BeanTableModel tableModel =
            new BeanTableModel(columns, userClass == null ? (userClass = loadClass(strings[0])) : userClass);
    /**
     * The scroll pane of the user table
     */
    JScrollPane scrollPane = new JScrollPane();
    /**
     * The user table
     */
    JTable userTable = new JTable();
    /**
     * The user logged in
     */
    protected User currentUser;
    /**
     * The services
     */
    protected UserService userService;
    /**
     * Obtained in bindServices; its license information is read once there and is not refreshed
     * while the dialog is open.
     */
    protected LicenseService2 licenseService;
    /**
     * updateButtons compares its user count with the row count on every call, so this must be set
     * before rows are loaded.
     */
    protected LicenseInformation licenseInfo;
    /**
     * Classes loaded on first use
     */
    static Class userClass;
    /**
     * Each of these is filled lazily by the pattern x == null ? (x = loadClass(...)) : x, so a
     * class is resolved on first use and cached afterwards.
     */
    static Class presentationClass;
    static Class licenseServiceClass;
    static Class userServiceClass;
    static Class roleClass;

    /**
     * Each entry is the result of xorChars followed by decryptString. Entries 0, 1 and 2 (and 16)
     * are passed to loadClass as class names, and 3, 4 and 5 are action-map keys. The others serve
     * as property names, column titles, dialog titles and messages.
     */
    private static final String[] strings = {
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
    };

    static {
        // Static initializers run in textual order, so this block must follow the strings array or
        // strings[0] would still be null. It registers an accessor class for the user class under
        // property strings[12], the same property that setupColumns gives the second column.
        BeanPresentationRegistry.getInstance().registerAccessor(userClass == null ? (userClass = loadClass(strings[0])) : userClass,
                strings[12],
                presentationClass == null ? (presentationClass = loadClass(decryptString(xorChars(""))))
                        : presentationClass);
        // Model indexes 0 to 4 match each column's position in the columns array.
        firstColumn = new TableColumnEx(0);
        secondColumn = new TableColumnEx(1);
        thirdColumn = new TableColumnEx(2);
        fourthColumn = new TableColumnEx(3);
        fifthColumn = new TableColumnEx(4);
    }

    /**
     * The order matters: buildUi needs the inherited contentPanel, and bindServices must run
     * before anything reads licenseInfo. Any exception is printed and construction continues, so
     * later steps are skipped.
     */
    public UserListDialog(Frame frame, String title) {
        super(frame, title);
        try {
            buildUi();
            bindServices(frame);
            setupColumns();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        scrollPane.setPreferredSize(new Dimension(450, 200));
        // The viewport is replaced before the table is added to it, so the table lives inside the
        // TableViewport.
        scrollPane.setViewport(new TableViewport());
        scrollPane.getViewport().add(userTable, null);
        // This listener is on the viewport, so a double-click on empty space below the rows adds a
        // user, while a double-click on a row (the table listener below) edits it.
        scrollPane.getViewport().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    addUser();
                }
            }
        });
        // Single selection lets editUser, deleteUser and updateButtons treat getSelectedRow as the
        // one target row.
        userTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Turning auto-creation off keeps fireTableStructureChanged from discarding the columns
        // that setupColumns adds by hand.
        userTable.setAutoCreateColumnsFromModel(false);
        userTable.setModel(tableModel);
        userTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    editUser();
                }
            }
        });

        userTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events makes updateButtons run once per settled selection
                // rather than on every drag step.
                if (!e.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });

        // Enter edits, Insert adds and Delete deletes whenever focus is in the table or a
        // component inside it. Each key is mapped to an action name from strings[3], strings[5] or
        // strings[4].
        userTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), strings[3]);
        userTable.getActionMap().put(strings[3], new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                editUser();
            }
        });
        userTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), strings[5]);
        userTable.getActionMap().put(strings[5], new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                addUser();
            }
        });
        userTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), strings[4]);
        userTable.getActionMap().put(strings[4], new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                deleteUser();
            }
        });
        // Occupies grid cell 0,0, spans ten rows, grows in both directions with weight 1 and keeps
        // a 5-pixel gap on the right.
        contentPanel.add(scrollPane,
                new GridBagConstraints(0, 0, 1, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    }

    protected void setupColumns() {
        // This value is read once and decides below whether column adding stops early.
        int flag = BaseDialog.controlFlag;
        firstColumn.setPropertyName(strings[13]);
        firstColumn.setTitle(strings[10]);
        firstColumn.setPreferredWidth(100);
        secondColumn.setPropertyName(strings[12]);
        secondColumn.setTitle(strings[14]);
        thirdColumn.setPropertyName(strings[18]);
        thirdColumn.setTitle(strings[20]);
        // The role column gets its own value class, loaded by name from strings[16].
        thirdColumn.setValueClass(roleClass == null ? (roleClass = loadClass(strings[16])) : roleClass);
        thirdColumn.setPreferredWidth(45);
        thirdColumn.setMinWidth(45);
        fourthColumn.setPropertyName(strings[11]);
        fourthColumn.setTitle(strings[17]);
        fourthColumn.setPreferredWidth(100);
        fifthColumn.setPropertyName(strings[19]);
        fifthColumn.setTitle(strings[15]);
        fifthColumn.setPreferredWidth(100);
        TableColumnModel columnModel = userTable.getColumnModel();

        // The column model is filled from the shared columns array in order. When flag is non-zero
        // the loop stops right after the first column.
        for (int i = 0; i < this.columns.length; ++i) {
            columnModel.addColumn(this.columns[i]);
            if (flag != 0) {
                break;
            }
        }

        // Tells listeners the column layout changed after the columns were attached.
        tableModel.fireTableStructureChanged();
    }

    /**
     * Replaces the rows with the user service's list and selects the first row if there is one.
     * updateButtons runs even for an empty list, so edit and delete end up disabled.
     */
    protected void reloadTable() {
        tableModel.setRows(userService.getUsers());
        if (tableModel.getRows().size() > 0) {
            userTable.setRowSelectionInterval(0, 0);
        }

        updateButtons();
    }

    protected void deleteUser() {
        // Checking deleteButton first makes the Delete key obey the same rules as the button,
        // including the rule against deleting the current user.
        if (deleteButton.isEnabled()
                && JOptionPane.showConfirmDialog(this, strings[24], strings[23], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                int selectedRow = userTable.getSelectedRow();
                // The service delete runs before the row is removed, so if it throws, the table
                // stays unchanged and the error is shown.
                userService.deleteUser(tableModel.getRows().get(selectedRow));
                tableModel.getRows().remove(selectedRow);
                tableModel.fireTableRowsDeleted(selectedRow, selectedRow);
                // Selection stays at the same index so the next row is selected. Example: with 3
                // rows, deleting index 2 leaves 2 rows, so the index becomes 1. Deleting the only
                // row gives -1, and nothing is selected.
                if (selectedRow >= tableModel.getRows().size()) {
                    --selectedRow;
                }

                if (selectedRow >= 0) {
                    userTable.setRowSelectionInterval(selectedRow, selectedRow);
                    userTable.scrollRectToVisible(userTable.getCellRect(selectedRow, 0, true));
                }

                updateButtons();
                modified = true;
            } catch (Exception e) {
                e.printStackTrace();
                showError(strings[25], e.getMessage());
            }
        }

    }

    protected void editUser() {
        if (this.editButton.isEnabled()) {
            // A null result means the edit was cancelled. The current user and full row list are
            // passed along with the selected row.
            User user =
                    UserEditDialog.showDialog(this, strings[7],
                            (User) tableModel.getRows().get(userTable.getSelectedRow()), currentUser,
                            tableModel.getRows());
            if (user != null) {
                try {
                    // The cast requires the model's rows to be a BoundList. Its contained list is
                    // what gets saved, covering every user and not only the edited one.
                    userService.saveUsers(((BoundList) tableModel.getRows()).getContainedList());
                    tableModel.fireTableRowsUpdated(0, tableModel.getRows().size() - 1);
                    // The position is looked up again with indexOf (equals) to reselect and scroll
                    // to the edited user.
                    int index = tableModel.getRows().indexOf(user);
                    userTable.setRowSelectionInterval(index, index);
                    userTable.scrollRectToVisible(userTable.getCellRect(index, 0, true));
                    updateButtons();
                    modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(strings[6], e.getMessage());
                }
            }

        }
    }

    protected void addUser() {
        if (addButton.isEnabled()) {
            User newUser = userService.createUser();
            // A new user starts with role value 2 before the edit dialog opens.
            newUser.setRole(2);
            newUser =
                    UserEditDialog.showDialog(this, strings[22], newUser, currentUser, tableModel.getRows());
            if (newUser != null) {
                try {
                    // The object returned by saveUser replaces the edited one, and that returned
                    // object is added to the rows before the full list is saved.
                    newUser = (User) userService.saveUser(newUser);
                    tableModel.getRows().add(newUser);
                    userService.saveUsers(((BoundList) tableModel.getRows()).getContainedList());
                    // The position is looked up after adding rather than assumed to be the last
                    // index.
                    int newInd = tableModel.getRows().indexOf(newUser);
                    tableModel.fireTableRowsInserted(newInd, newInd);
                    userTable.setRowSelectionInterval(newInd, newInd);
                    userTable.scrollRectToVisible(userTable.getCellRect(newInd, 0, true));
                    updateButtons();
                    modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(strings[21], e.getMessage());
                }
            }

        }
    }

    /**
     * The three item methods map the base dialog's generic add, edit and delete hooks onto the
     * user operations.
     */
    protected void addItem() {
        addUser();
    }

    protected void editItem() {
        editUser();
    }

    protected void deleteItem() {
        deleteUser();
    }

    protected void updateButtons() {
        // Adding is allowed only while the licensed count is above the row count. Example: a count
        // of 5 with 5 rows disables Add, while 5 with 4 rows enables it.
        this.addButton.setEnabled(licenseInfo.getUserCount() > tableModel.getRows().size());
        if (addButton.isEnabled()) {
            // Clearing the tooltip here removes the message set when Add was last disabled.
            addButton.setToolTipText(null);
            if (controlFlag != 0) {
                addButton.setToolTipText(strings[9]);
            }
        } else {
            this.addButton.setToolTipText(strings[9]);
        }

        // Edit needs at least one row and a selected row. Delete also needs it, because its check
        // goes through editButton.
        editButton.setEnabled(
                tableModel.getRows().size() > 0 && userTable.getSelectedRow() != -1);
        // Delete is also disabled when the selected row has the same id as the current user, so
        // the logged-in user cannot remove themselves. The current user's id must be non-null for
        // equals.
        deleteButton.setEnabled(editButton.isEnabled() && !currentUser.getId()
                .equals(((User) tableModel.getRows()
                        .get(userTable.getSelectedRow())).getId()));
    }

    /**
     * Looks up the services
     */
    public void bindServices(Component owner) {
        // The base class binds first so that lookupService can resolve the user, user-service and
        // license-service classes.
        super.bindServices(owner);
        currentUser = (User) lookupService(userClass == null ? (userClass = loadClass(strings[0])) : userClass);
        userService = (UserService) lookupService(userServiceClass == null ? (userServiceClass =
                loadClass(strings[2])) : userServiceClass);
        licenseService = (LicenseService2) lookupService(licenseServiceClass == null ? (licenseServiceClass =
                loadClass(strings[1])) : licenseServiceClass);
        licenseInfo = licenseService.getLicenseInformation();
    }

    public void setBeanContext(BeanContext bc) throws PropertyVetoException {
        // A null context means the dialog is being detached, so the three looked-up objects are
        // unregistered before the base class clears the context.
        if (bc == null) {
            unregisterService(currentUser);
            unregisterService(userService);
            unregisterService(licenseService);
        }

        super.setBeanContext(bc);
    }

    /**
     * Shows the dialog; on OK the changes are committed, otherwise discarded
     */
    public static void showDialog(Frame frame) {
        UserListDialog dialog = null;

        try {
            dialog = new UserListDialog(frame, strings[8]);
            // Rows are loaded before pack so the dialog is sized with the data in place.
            dialog.reloadTable();
            dialog.pack();
            dialog.positionDialog();
            dialog.setVisible(true);
            // A return code of 1 commits the changes, and any other value discards them. When
            // controlFlag is non-zero, a discard also follows the commit.
            if (dialog.getReturnCode() == 1) {
                dialog.commitChanges();
                if (controlFlag != 0) {
                    dialog.discardChanges();
                }
            } else {
                dialog.discardChanges();
            }

            // Detaching the bean context releases the services through setBeanContext.
            dialog.setBeanContext(null);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        } finally {
            // dispose runs in finally, so the window is released even when setBeanContext vetoes.
            if (dialog != null) {
                dialog.dispose();
            }

        }

    }

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so callers need not
     * declare it, and the constructor's catch of Exception does not catch it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * First step of decoding a string: a single character is XORed with 0x76
     */
    private static char[] xorChars(String line) {
        char[] charArray = line.toCharArray();
        int length;
        do {
            length = charArray.length;
            // Any array whose length is not exactly one comes back unchanged.
            if (length != 1) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] ^= 0x76;

        return charArray;
    }

    /**
     * Second step of decoding: each character XORed with a key by its position
     */
    private static String decryptString(char[] charArray) {
        // The key cycles through five values by i % 5. Example: index 7 gives 7 % 5 = 2, so that
        // character is XORed with 0x50.
        int length = charArray.length;

        int i = 0;
        // The length guard stops an empty array from being indexed at 0 by the do-while.
        if (length > 0) do {
            charArray[i] =
                    (char) (charArray[i] ^ (i % 5 == 0 ? 0x77 : (i % 5 == 1 ? 0x78 : (i % 5 == 2 ? 0x50
                            : (i % 5 == 3 ? 0x4A : 0x76)))));
            ++i;
        } while (i < length);

        // Interning makes equal results share one String instance.
        return new String(charArray).intern();
    }

    /**
     * A read-only column accessor that turns a user's numeric role into a display name through
     * EmailUtils.getRoleName. Its setters do nothing, so values written through it are ignored.
     */
    public static class RoleValueAdapter implements BeanColumnAccessor {
        public Object getValue(Object object) {
            return EmailUtils.getRoleName(((User) object).getRole());
        }

        public void setDescriptor(Object object, PropertyDescriptor descriptor) {}

        public void setValue(Object object, Object value) {}
    }
}
