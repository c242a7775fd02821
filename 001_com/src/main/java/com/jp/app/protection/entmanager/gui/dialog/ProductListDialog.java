/*
 * Shows the products returned by the query service in a single-selection table with status, name
 * and description columns. The status column is editable only when the permission collection
 * implies ProductPermission(4L). DeletedPropertyAccessor exposes a product's deleted flag inverted
 * and marks the dialog modified on each write. showDialog refreshes the table, shows it, commits
 * through the edit service on return code 1, then unregisters the three services and disposes.
 * Cancelling with pending changes asks whether to save, discard or keep editing.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.permission.ProductPermission;
import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.beans.presentation.BeanPresentationRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.OkCancelHelpDialog;
import dev.gui.TableViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class ProductListDialog extends OkCancelHelpDialog {
	JPanel contentPanel = new JPanel(new BorderLayout());
	JScrollPane tableScrollPane = new JScrollPane();
	JTable productTable = new JTable();

	/**
	 * The constructor arguments are model indices, in the same order as the columns array.
	 */
	protected TableColumnEx statusColumn = new TableColumnEx(0);
	protected TableColumnEx nameColumn = new TableColumnEx(1);
	protected TableColumnEx descriptionColumn = new TableColumnEx(2);
	// describe columns
	protected TableColumnEx[] columns = new TableColumnEx[]{
		statusColumn,
		nameColumn,
		descriptionColumn
	};


	/**
	 * The row class comes from lookupNames[16] and is cached in productClass. The static registry
	 * block registers an accessor class for this same class.
	 */
	protected BeanTableModel tableModel = new BeanTableModel(columns, productClass == null ? productClass = loadClass(lookupNames[16]) : productClass, null, this);
	protected com.jp.app.protection.entmanager.service.AccountService editService;
	protected com.jp.app.protection.entmanager.service.ProductService queryService;
	protected java.security.PermissionCollection permissions;
	/**
	 * Set by DeletedPropertyAccessor.setValue. It is cleared only after a successful commit or
	 * rollback, or when No is picked in onCancel.
	 */
	protected boolean modified = false;

	/** 
     * Creates the dialog.
     *@param owner The parent frame.
     **/
	public ProductListDialog(Frame owner, String title){
		super(owner, title, true);

		// Layout failures are printed and construction continues, so initColumns and bindServices
		// still run.
		try {
			initLayout();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		initColumns();
		bindServices(owner);
	}

	private void initLayout() throws Exception {
		this.getContentPane().add(contentPanel,lookupNames[2]);
		this.btnHelp.setVisible(false);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		contentPanel.setPreferredSize(new Dimension(500, 300));

		// initialize Table
		tableScrollPane.setViewport(new TableViewport());
		tableScrollPane.getViewport().add(productTable);
		productTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table builds no columns from the model; initColumns adds them, and without its loop
		// the table shows none.
		productTable.setAutoCreateColumnsFromModel(false);
		productTable.setModel(tableModel);
		contentPanel.add(tableScrollPane, lookupNames[2]);
	}

	/** 
     * initialize table columns. you can override it.
     **/
	protected void initColumns() {
		statusColumn.setPropertyName(lookupNames[5]);
		statusColumn.setTitle(lookupNames[9]);
		statusColumn.setCellRendererClass(rendererClass == null ? rendererClass = loadClass(lookupNames[7]) : rendererClass);
		// Equal minimum and maximum widths pin the status column at 46 pixels.
		statusColumn.setMaxWidth(46);
		statusColumn.setMinWidth(46);

		nameColumn.setPropertyName(lookupNames[4]);
		nameColumn.setTitle(lookupNames[3]);

		descriptionColumn.setPropertyName(lookupNames[6]);
		descriptionColumn.setTitle(lookupNames[8]);
		descriptionColumn.setPreferredWidth(300);

		TableColumnModel tableColModel = productTable.getColumnModel();
		for (int i=0; i<columns.length; i++){
			tableColModel.addColumn(columns[i]);
		}

	}

	/** 
     * refresh data.
     **/
	protected void refreshTable(){
		// Uses queryService and permissions, so it must follow bindServices. Editability of the
		// status column is rechecked on every refresh.
		tableModel.setRows(queryService.findAll());
		statusColumn.setEditable(permissions.implies(new ProductPermission(4L)));
		// JTable.setRowSelectionInterval throws IllegalArgumentException on an empty table, hence
		// the row-count check.
		if (tableModel.getRowCount()>0){
			productTable.setRowSelectionInterval(0, 0);
		}
	}

	/** 
     * save changed data
     **/
	protected void saveChanges(){
		// Does nothing when there are no changes. The busy flag is cleared in the finally block
		// even if commit throws. On failure modified stays true, so a later save retries the
		// commit.
		if (modified){
			try{
				AppFrame appFrame = AppFrame.getAppFrame(this);
				if (appFrame != null) appFrame.setBusy(true);
				try{
						editService.commit();
				} finally {
					if (appFrame != null) appFrame.setBusy(false);
				}
				modified = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				EmailUtils.showError(lookupNames[0], ex);
			}
		}
	}

	/** 
     * Discard changes.
     **/
	protected void discardChanges(){
		// If rollback throws, modified stays true and the error is shown.
		if (modified){
			try{
						editService.rollback();
				modified = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				EmailUtils.showError(lookupNames[10], ex);
			}
		}
	}

	/** 
    * Overrides OkCancelHelpDialog: asks whether unsaved changes are to be kept.
    **/
	protected void onCancel() {
		boolean cancel = true;
		// With no pending changes the dialog closes without a prompt. Yes saves, No discards, and
		// either way the dialog then closes. Cancel, or closing the prompt, leaves the dialog
		// open.
		if (modified){
			switch(JOptionPane.showConfirmDialog(this,
					lookupNames[15],
			lookupNames[14],
					JOptionPane.YES_NO_CANCEL_OPTION)){
				case JOptionPane.YES_OPTION:
					saveChanges();
					break;
				case JOptionPane.NO_OPTION:
					discardChanges();
					modified = false;
					break;
				case JOptionPane.CLOSED_OPTION:
				case JOptionPane.CANCEL_OPTION:
					cancel = false;
					break;
			}
		}
		if (cancel) super.onCancel();
	}


	/** 
    * Overrides OkCancelHelpDialog: looks up the services.
    **/
    public void bindServices(Component owner) {
		super.bindServices(owner);
		// Each service class is loaded once and cached in its static field. The names come from
		// lookupNames 13, 11 and 12.
		editService = (com.jp.app.protection.entmanager.service.AccountService)lookupService(editServiceClass == null ? editServiceClass = loadClass(lookupNames[13]) : editServiceClass);
		queryService = (com.jp.app.protection.entmanager.service.ProductService)lookupService(queryServiceClass == null ? queryServiceClass = loadClass(lookupNames[11]) : queryServiceClass);
		permissions = (java.security.PermissionCollection)lookupService(permissionsClass == null ? permissionsClass = loadClass(lookupNames[12]) : permissionsClass);
    }


	/** 
     * Overrides OkCancelHelpDialog: releases the services when the context is removed.
     **/
	public void setBeanContext(java.beans.beancontext.BeanContext context) throws PropertyVetoException {
		// The three services are released in reverse lookup order, before the superclass detaches
		// the context.
		if (context == null) {
			unregisterService(permissions);
			unregisterService(queryService);
			unregisterService(editService);
		}
		super.setBeanContext(context);
	}



	public static class DeletedPropertyAccessor implements PropertyAccessor {
		protected ProductListDialog owner;

		public Object getValue(Object target){
			// Inverted: a product that is not deleted reads as true.
			return new Boolean(!((Product)target).getDeleted());
		}

		public void setValue(Object target, Object value){
			((Product)target).setDeleted(!((Boolean)value).booleanValue());
			owner.modified = true;
		}

		public void setDescriptor(Object target, PropertyDescriptor desc){}

		/**
		 * Any other target leaves owner unchanged.
		 */
		public void bind(Object target){
			if (target instanceof ProductListDialog){
				owner = (ProductListDialog)target;
			}
		}
	}

	/** 
     * Show this dialog
     *@param owner parent frame
     **/
	public static void showDialog(Frame owner) {
		ProductListDialog dialog = new ProductListDialog(owner, lookupNames[1]);
		dialog.refreshTable();
		dialog.pack();
		dialog.positionDialog();
		dialog.setVisible(true);
		// Only return code 1 commits here; the cancel path saves or discards inside onCancel.
		if (dialog.getReturnCode() == 1){
			dialog.saveChanges();
		}
		// Errors from releasing the services are ignored so dispose always runs.
		try {
			dialog.setBeanContext(null);
		} catch (Exception e) {}
		dialog.dispose();
	}

	static Class productClass;
	static Class propertyClass;
	static Class queryServiceClass;
	static Class editServiceClass;
	static Class rendererClass;
	static Class permissionsClass;

	private static final String[] lookupNames;
	static {
		String[] names = new String[17];
		names[0] = unmask(toMaskedChars(""));
		names[1] = unmask(toMaskedChars(""));
		names[2] = unmask(toMaskedChars(""));
		names[3] = unmask(toMaskedChars(""));
		names[4] = unmask(toMaskedChars(""));
		names[5] = unmask(toMaskedChars(""));
		names[6] = unmask(toMaskedChars(""));
		names[7] = unmask(toMaskedChars(""));
		names[8] = unmask(toMaskedChars(""));
		names[9] = unmask(toMaskedChars(""));
		names[10] = unmask(toMaskedChars(""));
		names[11] = unmask(toMaskedChars(""));
		names[12] = unmask(toMaskedChars(""));
		names[13] = unmask(toMaskedChars(""));
		names[14] = unmask(toMaskedChars(""));
		names[15] = unmask(toMaskedChars(""));
		names[16] = unmask(toMaskedChars(""));
		lookupNames = names;
	}

	static {
		// Registers the accessor class for the row class under lookupNames[5], the property name
		// statusColumn uses. The accessor class is loaded once and cached in propertyClass.
		BeanPresentationRegistry.getInstance().registerAccessor(productClass == null ? productClass = loadClass(lookupNames[16]) : productClass, 
										lookupNames[5], 
										propertyClass == null ? propertyClass = loadClass(unmask(toMaskedChars(""))) : propertyClass);
	}

	/**
	 * Turns the checked exception into an Error so the static blocks and field initializers need
	 * no try block.
	 */
	static Class loadClass(String name){
		try{
			return Class.forName(name);
		} catch( ClassNotFoundException cnfe ) {
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}

	// First step of decoding a string constant: a single character gets masked.
	private static char[] toMaskedChars(String text) {
		char[] chars = text.toCharArray();
		int length;
		// Only a one-char array is changed. Any other length returns at once, and for length 1 the
		// loop exits after a single pass. A single char is XORed with 0x7d here and 29 in unmask,
		// a net 0x60.
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x7d;
		return chars;
	}

	// Second step of decoding a string constant: XOR with a repeating five-value key.
	private static String unmask(char[] chars) {
		int i = 0;
		// Index 6 gives 6 % 5 = 1, so key 110. The length check keeps the do-while off an empty
		// array.
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
