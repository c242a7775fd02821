/*
 * Presents a dialog where the user picks a product and manages that product's email messages in a
 * five-column table: adding, editing, deleting, viewing them and sending one to a spam check. Each
 * product's message list is fetched from the email message service once and kept in a map, and add
 * and delete change that cached list before notifying the table model. The constructor builds the
 * widgets, binds the three services through the owner's bean context, sets up the columns, and
 * then reads the spam reporter and options from the owner, which it casts to MainFrame. showDialog
 * refreshes the dialog, shows it, and then commits or discards changes by return code. Nested
 * accessor classes supply display text for four message properties and are registered for the
 * message class when this class initialises.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.comp.ProductComboBox;
import com.jp.app.protection.entmanager.service.EmailMessageService;
import com.jp.app.protection.entmanager.service.EmailTemplateService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.app.protection.entmanager.util.SpamReporter;
import com.jp.spam.bean.SpamCheckRequest;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.TableViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.AbstractAction;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Builds on BaseDialog, reusing its inherited add, edit and delete buttons, its modified flag, its
 * contentPanel and pnlButtons, and its action routing, which is reached through
 * super.actionPerformed.
 */
public class ProductEmailDialog extends BaseDialog {
    /**
     * The five columns are built with model indexes 0 to 4, kept in this order in columns, and
     * given property names and titles in initColumns.
     */
    protected final TableColumnEx firstColumn = new TableColumnEx(0);
    protected final TableColumnEx secondColumn = new TableColumnEx(1);
    protected final TableColumnEx thirdColumn = new TableColumnEx(2);
    protected final TableColumnEx fourthColumn = new TableColumnEx(3);
    protected final TableColumnEx fifthColumn = new TableColumnEx(4);
    protected final TableColumnEx[] columns;
    protected final BeanTableModel tableModel;
    JPanel panel;
    JLabel productLabel;
    ProductComboBox productCombo;
    JLabel messageLabel;
    JScrollPane scrollPane;
    JTable messageTable;
    JButton viewButton;
    JButton spamCheckButton;
    protected ProductService productService;
    protected EmailTemplateService templateService;
    protected EmailMessageService emailMessageService;
    /**
     * Caches message lists by selected product, with keys compared by the product's equals and
     * hashCode. An entry is filled when a product is first loaded and then changed in place by
     * addMessage and deleteMessage, so the service is not asked again for that product while this
     * dialog lives.
     */
    protected Map messagesByProduct;
    protected SpamReporter spamCheckClient;
    protected Options options;
    /**
     * Records whether refresh left the spam button enabled after checking for a reporter and a
     * server URL. updateButtonStates ANDs it with the selection state, so a button disabled by
     * configuration stays disabled whatever is selected.
     */
    protected boolean spamCheckEnabled;
    /**
     * Class caches, each loaded by name through loadClass on first use and reused afterwards. The
     * static initialiser at the end of the class fills messageClass and the four presenter fields
     * first.
     */
    static Class messageClass;
    static Class majorVersionPresenterClass;
    static Class licenseTypePresenterClass;
    static Class editionPresenterClass;
    static Class actionTypePresenterClass;
    static Class emailMessageServiceClass;
    static Class templateServiceClass;
    static Class productServiceClass;
    /**
     * String table built once when the class initialises. Entry 30 is the message class name,
     * entries 27 to 29 are the service class names, and entries 4, 5, 7, 9 and 10 are column
     * property names; the rest are labels, titles, key-binding action names and message texts used
     * by index below.
     */
    private static final String[] encodedStrings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    public ProductEmailDialog(Frame owner, String title) {
        super(owner, title);
        this.columns = new TableColumnEx[]{
            this.firstColumn, this.secondColumn, this.thirdColumn, this.fourthColumn, this.fifthColumn
        };
        // The row class comes from the static messageClass cache, which the static initialiser has
        // already loaded by the time any constructor runs.
        this.tableModel = new BeanTableModel(this.columns, messageClass == null ? (messageClass = loadClass(encodedStrings[30])) : messageClass);
        this.panel = new JPanel(new GridBagLayout());
        this.productLabel = new JLabel();
        this.productCombo = new ProductComboBox();
        this.messageLabel = new JLabel();
        this.scrollPane = new JScrollPane();
        this.messageTable = new JTable();
        this.viewButton = new JButton();
        this.spamCheckButton = new JButton();
        this.messagesByProduct = new HashMap();
        
        // Every exception from setup is printed and swallowed, so construction always returns a
        // dialog. initComponents must run before initColumns, because it sets the table model and
        // turns off automatic column creation, and bindServices must run before refresh uses
        // productService.
        try {
            this.initComponents();
            this.bindServices(owner);
            this.initColumns();
            this.spamCheckClient = ((MainFrame) owner).getSpamReporter();
            this.options = ((MainFrame) owner).getOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initComponents() throws Exception {
        this.contentPanel.setPreferredSize(new Dimension(550, 250));
        this.scrollPane.setViewport(new TableViewport());
        this.scrollPane.getViewport().add(this.messageTable, null);
        // Double-clicking the empty viewport area below the rows adds a message, while
        // double-clicking a row, handled by the table listener below, edits it.
        this.scrollPane.getViewport().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    addMessage();
                }
            }
        });
        this.messageTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Automatic column creation is off, so only the TableColumnEx objects added in initColumns
        // appear and keep their titles and widths across model changes.
        this.messageTable.setAutoCreateColumnsFromModel(false);
        this.messageTable.setModel(this.tableModel);
        this.messageTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    editMessage();
                }
            }
        });
        // Button states are recomputed only once a selection change settles, which skips the
        // intermediate events fired while the mouse drags.
        this.messageTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    ProductEmailDialog.this.updateButtonStates();
                }

            }
        });
        // Enter, Insert and Delete are bound while focus is anywhere inside the table, mapping to
        // edit, add and delete. Each target method checks its own button's enabled state, so a key
        // press does nothing when the matching button is disabled.
        this.messageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), encodedStrings[12]);
        this.messageTable.getActionMap().put(encodedStrings[12], new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                editMessage();
            }
        });
        this.messageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), encodedStrings[15]);
        this.messageTable.getActionMap().put(encodedStrings[15], new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                addMessage();
            }
        });
        this.messageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), encodedStrings[14]);
        this.messageTable.getActionMap().put(encodedStrings[14], new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                deleteMessage();
            }
        });
        this.productLabel.setDisplayedMnemonic('P');
        this.productLabel.setLabelFor(this.productCombo);
        this.productLabel.setText(encodedStrings[18]);
        this.messageLabel.setDisplayedMnemonic('M');
        this.messageLabel.setLabelFor(this.messageTable);
        this.messageLabel.setText(encodedStrings[13]);
        // The combo and both extra buttons report to this dialog's actionPerformed, which tells
        // them apart by event source.
        this.productCombo.addActionListener(this);
        this.viewButton.setText(encodedStrings[17]);
        this.viewButton.setMnemonic('v');
        this.viewButton.addActionListener(this);
        this.spamCheckButton.setText(encodedStrings[16]);
        this.spamCheckButton.setMnemonic('s');
        this.spamCheckButton.addActionListener(this);
        // Row 0 holds the label and the combo, with only the combo stretching horizontally. The
        // message label spans both columns in row 1, and the scroll pane in row 2 takes all spare
        // width and height.
        this.panel.add(this.productLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.panel.add(this.productCombo, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.panel.add(this.messageLabel, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 2, 0), 0, 0));
        this.panel.add(this.scrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The spam and view buttons go into grid columns 9 and 10 of the inherited button panel,
        // with the view button given a 10-pixel right inset.
        this.pnlButtons.add(this.spamCheckButton, new GridBagConstraints(9, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.pnlButtons.add(this.viewButton, new GridBagConstraints(10, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
        this.contentPanel.add(this.panel, new GridBagConstraints(0, 0, 1, 10, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * Binds each column to a message property key and title, makes the first 100 pixels wide and
     * right-aligns the fifth. It then adds the columns in array order and fires a structure change
     * so the table picks up the new layout. The first four keys are the ones registered with
     * accessors in the static initialiser; the fifth, entry 5, has no accessor registered here.
     */
    protected void initColumns() {
        int flag = BaseDialog.controlFlag;
        this.firstColumn.setPropertyName(encodedStrings[4]);
        this.firstColumn.setTitle(encodedStrings[11]);
        this.firstColumn.setPreferredWidth(100);
        this.secondColumn.setPropertyName(encodedStrings[7]);
        this.secondColumn.setTitle(encodedStrings[2]);
        this.thirdColumn.setPropertyName(encodedStrings[10]);
        this.thirdColumn.setTitle(encodedStrings[6]);
        this.fourthColumn.setPropertyName(encodedStrings[9]);
        this.fourthColumn.setTitle(encodedStrings[8]);
        this.fifthColumn.setPropertyName(encodedStrings[5]);
        this.fifthColumn.setTitle(encodedStrings[3]);
        this.fifthColumn.setHorizontalAlignment(SwingConstants.RIGHT);
        TableColumnModel columnModel = this.messageTable.getColumnModel();
        for(int i = 0; i < this.columns.length; ++i) {
            columnModel.addColumn(this.columns[i]);
            // When BaseDialog.controlFlag is nonzero, the loop stops after adding the first
            // column.
            if(flag != 0) {
                break;
            }
        }

        this.tableModel.fireTableStructureChanged();
    }

    /**
     * Shows the spam button only when the owner supplied a reporter. The URL check runs only for a
     * visible button, so options is read only in that case.
     */
    protected void refresh() {
        int flag = BaseDialog.controlFlag;
        this.spamCheckButton.setVisible(this.spamCheckClient != null);
        if(this.spamCheckButton.isVisible() && StringUtil.isEmpty(this.options.getSpamServerUrl())) {
            this.spamCheckButton.setEnabled(false);
            this.spamCheckButton.setToolTipText(encodedStrings[22]);
        }

        // The enabled state is captured here, before updateButtonStates overwrites it, so that it
        // reflects only the reporter and URL checks.
        this.spamCheckEnabled = this.spamCheckButton.isEnabled();
        this.productCombo.setProducts(this.productService.getProducts());
        // With a product selected, loadMessages fills the table and updates the buttons, and the
        // method returns when controlFlag is zero. Otherwise Add is disabled because there is no
        // product to add to.
        if(this.productCombo.getSelectedProduct() != null) {
            this.loadMessages();
            if(flag == 0) {
                return;
            }
        }

        this.addButton.setEnabled(false);
        this.updateButtonStates();
    }

    protected void loadMessages() {
        // Returns the cached list when there is one; otherwise it fetches from the service and
        // caches the result under the selected product.
        List msgList = (List) this.messagesByProduct.get(this.productCombo.getSelectedProduct());
        if(msgList == null) {
            msgList = this.emailMessageService.getMessages(this.productCombo.getSelectedProduct());
            this.messagesByProduct.put(this.productCombo.getSelectedProduct(), msgList);
        }

        this.tableModel.setRows(msgList);
        // Selecting the first row at once enables edit and delete. An empty list leaves no
        // selection, so those buttons stay disabled.
        if(this.tableModel.getRows().size() > 0) {
            this.messageTable.setRowSelectionInterval(0, 0);
        }

        this.updateButtonStates();
    }

    /**
     * Edit needs at least one row and a selected row, delete mirrors edit, and spam check also
     * needs spamCheckEnabled. For example, if no spam URL is set and a row is selected, edit and
     * delete are enabled while spam check is not.
     */
    protected void updateButtonStates() {
        this.editButton.setEnabled(this.tableModel.getRows().size() > 0 && this.messageTable.getSelectedRow() != -1);
        this.deleteButton.setEnabled(this.editButton.isEnabled());
        this.spamCheckButton.setEnabled(this.spamCheckEnabled && this.editButton.isEnabled());
    }

    protected void deleteMessage() {
        // Does nothing unless the delete button is enabled and the user answers Yes in the
        // confirmation box.
        if(this.deleteButton.isEnabled() && JOptionPane.showConfirmDialog(this, encodedStrings[24], encodedStrings[26], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                int selectedRow = this.messageTable.getSelectedRow();
                // The message is taken from the model rows at the selected index, removed from the
                // cached list, and deleted through the service. After that the table is told that
                // the row is gone.
                EmailMessage msg = (EmailMessage) this.tableModel.getRows().get(selectedRow);
                ((List) this.messagesByProduct.get(this.productCombo.getSelectedProduct())).remove(msg);
                this.emailMessageService.deleteMessage(msg);
                this.tableModel.fireTableRowsDeleted(selectedRow, selectedRow);
                // Keeps a selection near the deleted row. With three rows, deleting row 2 leaves
                // two, so row 1 is selected; deleting the only row gives -1 and leaves nothing
                // selected.
                if(selectedRow >= this.tableModel.getRows().size()) {
                    --selectedRow;
                }

                if(selectedRow >= 0) {
                    this.messageTable.setRowSelectionInterval(selectedRow, selectedRow);
                }

                this.updateButtonStates();
                // Setting modified tells the base dialog that this session changed data.
                this.modified = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is printed and reported with the delete error text and the
                // exception's message.
                this.showError(encodedStrings[25], e.getMessage());
            }
        }

    }

    protected void editMessage() {
        if(this.editButton.isEnabled()) {
            // Opens the message editor on the selected row, titled with a prefix plus the product
            // description, and passes all current rows, the product and the template service. A
            // null result means the edit was not accepted.
            EmailMessage msg = EmailMessageDialog.editMessage(this, encodedStrings[1] + this.productCombo.getSelectedProduct().getDescription(), (EmailMessage) this.tableModel.getRows().get(this.messageTable.getSelectedRow()), this.tableModel.getRows(), this.productCombo.getSelectedProduct(), this.templateService);
            if(msg != null) {
                try {
                    int selectedRow = this.messageTable.getSelectedRow();
                    // No service call is made after an edit; the row is only redrawn and the
                    // dialog marked modified.
                    this.tableModel.fireTableRowsUpdated(selectedRow, selectedRow);
                    this.modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.showError(encodedStrings[0], e.getMessage());
                }
            }
        }

    }

    protected void addMessage() {
        if(this.addButton.isEnabled()) {
            // The service creates a blank message for the selected product, and the editor then
            // works on it. A null return from the editor means cancel, and nothing is saved or
            // cached.
            EmailMessage msg = this.emailMessageService.createMessage(this.productCombo.getSelectedProduct());
            msg = EmailMessageDialog.editMessage(this, encodedStrings[20] + this.productCombo.getSelectedProduct().getDescription(), msg, this.tableModel.getRows(), this.productCombo.getSelectedProduct(), this.templateService);
            if(msg != null) {
                try {
                    // The object returned by saveMessage replaces the edited one, so the cache
                    // holds what the service returned.
                    msg = (EmailMessage) this.emailMessageService.saveMessage(msg);
                    ((List) this.messagesByProduct.get(this.productCombo.getSelectedProduct())).add(msg);
                    // lastRow is read from the table after the append to the cached list. If four
                    // rows were shown and the model reads that list, the count becomes five and
                    // lastRow is 4, which is then selected and scrolled into view.
                    int lastRow = this.messageTable.getRowCount() - 1;
                    this.tableModel.fireTableRowsInserted(lastRow, lastRow);
                    this.messageTable.setRowSelectionInterval(lastRow, lastRow);
                    this.messageTable.scrollRectToVisible(this.messageTable.getCellRect(lastRow, 0, true));
                    this.updateButtonStates();
                    this.modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any save failure is printed and reported with the add error text and the
                    // exception's message.
                    this.showError(encodedStrings[19], e.getMessage());
                }
            }
        }

    }

    /**
     * Runs the base binding first and then looks up the product, template and email message
     * services by class, each class loaded by name once and cached statically.
     */
    public void bindServices(Component comp) {
        super.bindServices(comp);
        this.productService = (ProductService) this.lookupService(productServiceClass == null ? (productServiceClass = loadClass(encodedStrings[27])) : productServiceClass);
        this.templateService = (EmailTemplateService) this.lookupService(templateServiceClass == null ? (templateServiceClass = loadClass(encodedStrings[29])) : templateServiceClass);
        this.emailMessageService = (EmailMessageService) this.lookupService(emailMessageServiceClass == null ? (emailMessageServiceClass = loadClass(encodedStrings[28])) : emailMessageServiceClass);
    }

    public void setBeanContext(BeanContext context) throws PropertyVetoException {
        // A null context means the dialog is being detached, so the three services are
        // unregistered before the base class receives the null.
        if(context == null) {
            this.unregisterService(this.productService);
            this.unregisterService(this.templateService);
            this.unregisterService(this.emailMessageService);
        }

        super.setBeanContext(context);
    }

    /**
     * Builds, refreshes, packs, positions and shows the dialog. Once setVisible returns, a return
     * code of 1 commits the changes and any other code discards them.
     */
    public static void showDialog(Frame owner) {
        int flag = BaseDialog.controlFlag;
        ProductEmailDialog dlg = null;

        try {
            dlg = new ProductEmailDialog(owner, encodedStrings[23]);
            dlg.refresh();
            dlg.pack();
            dlg.positionDialog();
            dlg.setVisible(true);
            if(dlg.getReturnCode() == 1) {
                dlg.commitChanges();
                // When controlFlag is nonzero, discardChanges also runs after commitChanges.
                if(flag != 0) {
                    dlg.discardChanges();
                }
            } else {
                dlg.discardChanges();
            }

            // Detaching the bean context unregisters the services. The finally block disposes the
            // dialog whatever happens, and only PropertyVetoException is caught, so other
            // exceptions propagate after disposal.
            dlg.setBeanContext(null);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        } finally {
            if(dlg != null) {
                dlg.dispose();
            }

        }

    }

    /**
     * Handles the view button, the spam button and combo changes here. When controlFlag is zero,
     * each handled source returns early; every other source goes to the base class.
     */
    public void actionPerformed(ActionEvent event) {
        int flag = BaseDialog.controlFlag;
        if(event.getSource() == this.viewButton) {
            this.viewMessages();
            if(flag == 0) {
                return;
            }
        }

        if(event.getSource() == this.spamCheckButton) {
            this.checkSpam();
            if(flag == 0) {
                return;
            }
        }

        if(event.getSource() == this.productCombo) {
            // A new combo selection loads that product's messages, from the cache when present.
            this.loadMessages();
            if(flag == 0) {
                return;
            }
        }

        super.actionPerformed(event);
    }

    /**
     * The generic item operations forward to the message versions, which do their own enabled
     * checks.
     */
    protected void addItem() {
        this.addMessage();
    }

    protected void editItem() {
        this.editMessage();
    }

    protected void deleteItem() {
        this.deleteMessage();
    }

    protected void viewMessages() {
        // The viewer gets the rows currently in the table, the selected product and the template
        // service, with a title built from a prefix and the product description.
        EmailMessageViewer.showDialog(this, encodedStrings[21] + this.productCombo.getSelectedProduct().getDescription(), this.productCombo.getSelectedProduct(), this.tableModel.getRows(), this.templateService);
    }

    protected void checkSpam() {
        // Does nothing without a reporter. Busy state is turned on before the work and always
        // cleared in finally, even when expansion or reporting throws.
        if(this.spamCheckClient != null) {
            this.setBusy(true);

            try {
                Product product = this.productCombo.getSelectedProduct();
                // Uses the selected row, which updateButtonStates guarantees exists whenever the
                // spam button is enabled.
                EmailMessage msg = (EmailMessage) this.tableModel.getRows().get(this.messageTable.getSelectedRow());
                // An empty subject or body is sent as an empty string without expansion; otherwise
                // the text is passed through expandText with the product.
                String subject = StringUtil.isEmpty(msg.getSubject()) ? "" : EmailMessageDialog.expandText(product, msg.getSubject());
                String body = StringUtil.isEmpty(msg.getBody()) ? "" : EmailMessageDialog.expandText(product, msg.getBody());
                this.spamCheckClient.reportSpam(new SpamCheckRequest(subject, body));
            } finally {
                this.setBusy(false);
            }
        }

    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
     * this can be called from field initialisers and static blocks that cannot throw checked
     * exceptions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Decodes a string constant by XOR-ing each char with a five-step rotating key
    private static String decodeString(char[] xorChars) {
        // Works on the given array in place, with the key picked by i % 5. For example, the sixth
        // char (i = 5) uses the same key as the first. The len > 0 guard stops an empty array from
        // being indexed, and interning lets equal constants share one instance.
        int len = xorChars.length;
        int i = 0;

        if(len > 0) do {
            int key;
            switch(i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 6;
            }

            xorChars[i] = (char)(xorChars[i] ^ key);
            ++i;
        } while(i < len);

        return new String(xorChars).intern();
    }

    // Strings shorter than two chars get an extra XOR on their first char
    private static char[] toXorChars(String chars) {
        // The loop body runs once. Any length other than 1 returns the array unchanged, including
        // an empty one, so only a single-char array is changed, with its char XORed with 6.
        char[] xorChars = chars.toCharArray();
        int len;

        do {
            len = xorChars.length;
            if(len != 1) {
                return xorChars;
            }
        } while(len == 0);

        xorChars[0] = (char)(xorChars[0] ^ 6);
        return xorChars;
    }

    /**
     * A read-only column accessor: getValue casts the bean to EmailMessage and shows the edition's
     * description, or defaultText when there is no edition. setDescriptor and setValue are empty,
     * so edits through the table change nothing.
     */
    public static class EditionPresenter implements BeanColumnAccessor {
        private static final String defaultText;

        public Object getValue(Object bean) {
            ProductEdition edition = ((EmailMessage)bean).getEdition();
            return edition == null ? defaultText : edition.getDescription();
        }

        public void setDescriptor(Object bean, PropertyDescriptor pd) {
        }

        public void setValue(Object bean, Object value) {
        }

        // Decodes the text shown when a message has no edition
        static {
            // Uses the same rotating XOR scheme as decodeString, but with this class's own five
            // keys, and runs once when the class initialises.
            char[] xorChars = "".toCharArray();
            int len = xorChars.length;
            int i = 0;

            if(len > 0) do {
                int key;
                switch(i % 5) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 40;
                }

                xorChars[i] = (char)(xorChars[i] ^ key);
                ++i;
            } while(i < len);

            defaultText = (new String(xorChars)).intern();
        }
    }

    /**
     * A read-only accessor in which -1 marks a missing major version and shows defaultText. Any
     * other value is shown as decimal text; for example, 3 becomes "3".
     */
    public static class MajorVersionPresenter implements BeanColumnAccessor {
        private static final String defaultText;

        public Object getValue(Object bean) {
            int majorVersion = ((EmailMessage)bean).getProductMajorVersion();
            return majorVersion == -1 ? defaultText : String.valueOf(majorVersion);
        }

        public void setDescriptor(Object bean, PropertyDescriptor pd) {
        }

        public void setValue(Object bean, Object value) {
        }

        // Decodes the text shown when a message has no major version (-1)
        static {
            // Runs once when the class initialises, with its own five-key rotation.
            char[] xorChars = "".toCharArray();
            int len = xorChars.length;
            int i = 0;

            if(len > 0) do {
                int key;
                switch(i % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 20;
                }

                xorChars[i] = (char)(xorChars[i] ^ key);
                ++i;
            } while(i < len);

            defaultText = (new String(xorChars)).intern();
        }
    }

    /**
     * A read-only accessor that asks EmailUtils to describe the message's action type and falls
     * back to defaultText when that returns null.
     */
    public static class ActionTypePresenter implements BeanColumnAccessor {
        private static final String defaultText;

        public Object getValue(Object bean) {
            String description = EmailUtils.getActionTypeDescription(((EmailMessage)bean).getActionType());
            return description == null ? defaultText : description;
        }

        public void setDescriptor(Object bean, PropertyDescriptor pd) {
        }

        public void setValue(Object bean, Object value) {
        }

        // Decodes the text shown when the action type has no description
        static {
            // Runs once when the class initialises, with its own five-key rotation.
            char[] xorChars = "".toCharArray();
            int len = xorChars.length;
            int i = 0;

            if(len > 0) do {
                int key;
                switch(i % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 54;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 22;
                }

                xorChars[i] = (char)(xorChars[i] ^ key);
                ++i;
            } while(i < len);

            defaultText = (new String(xorChars)).intern();
        }
    }

    /**
     * A read-only accessor that asks EmailUtils to describe the message's license type and falls
     * back to defaultText when that returns null.
     */
    public static class LicenseTypePresenter implements BeanColumnAccessor {
        private static final String defaultText;

        public Object getValue(Object bean) {
            String description = EmailUtils.getLicenseTypeDescription(((EmailMessage)bean).getLicenseType());
            return description == null ? defaultText : description;
        }

        public void setDescriptor(Object bean, PropertyDescriptor pd) {
        }

        public void setValue(Object bean, Object value) {
        }

        // Decodes the text shown when the license type has no description
        static {
            // Runs once when the class initialises, with its own five-key rotation.
            char[] xorChars = "".toCharArray();
            int len = xorChars.length;
            int i = 0;

            if(len > 0) do {
                int key;
                switch(i % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 7;
                }

                xorChars[i] = (char)(xorChars[i] ^ key);
                ++i;
            } while(i < len);

            defaultText = (new String(xorChars)).intern();
        }
    }

    // Registers the column presenters for the message bean properties
    static {
        // Runs after encodedStrings is built, because static initialisers run in order. Each call
        // ties a message-class property key to an accessor class loaded by name, and these are the
        // keys given to the third, fourth, second and first columns in initColumns.
        BeanPresentationRegistry.getInstance().registerAccessor(messageClass == null ? (messageClass = loadClass(encodedStrings[30])) : messageClass, encodedStrings[10], editionPresenterClass == null ? (editionPresenterClass = loadClass(decodeString(toXorChars("")))) : editionPresenterClass);
        BeanPresentationRegistry.getInstance().registerAccessor(messageClass == null ? (messageClass = loadClass(encodedStrings[30])) : messageClass, encodedStrings[9], majorVersionPresenterClass == null ? (majorVersionPresenterClass = loadClass(decodeString(toXorChars("")))) : majorVersionPresenterClass);
        BeanPresentationRegistry.getInstance().registerAccessor(messageClass == null ? (messageClass = loadClass(encodedStrings[30])) : messageClass, encodedStrings[7], actionTypePresenterClass == null ? (actionTypePresenterClass = loadClass(decodeString(toXorChars("")))) : actionTypePresenterClass);
        BeanPresentationRegistry.getInstance().registerAccessor(messageClass == null ? (messageClass = loadClass(encodedStrings[30])) : messageClass, encodedStrings[4], licenseTypePresenterClass == null ? (licenseTypePresenterClass = loadClass(decodeString(toXorChars("")))) : licenseTypePresenterClass);
    }
}
