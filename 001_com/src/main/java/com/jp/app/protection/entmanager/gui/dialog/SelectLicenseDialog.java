/*
 * Shows a modal dialog that lists the licenses a LicenseService returns for one product and
 * edition in a four-column grid, narrows the list as the user types, and returns the chosen or
 * newly created license. The static select method builds the dialog, then passes in the product,
 * edition and service through the setters before calling loadLicenses, which reads all three. It
 * then shows the dialog, reads getLicense only on return code 1, saves the grid layout to
 * preferences and disposes the dialog. fLicenses keeps the full list while the table model may
 * hold a filtered subset, and fLicense, set only by createLicense, takes precedence over the grid
 * selection.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridSupport;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.OkCancelHelpDialog;
import dev.gui.TableViewport;
import dev.gui.field.SearchField;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class SelectLicenseDialog extends OkCancelHelpDialog implements ListSelectionListener, MouseListener {
	/**
	 * Classes loaded by name once, on first use through loadClass, and then reused: the row class
	 * of the table model, the accessor class registered in the static block, and the value class
	 * of the two numeric columns.
	 */
	static Class modelClass;
	static Class handlerClass;
	static Class numberClass;

	JPanel pnlMain = new JPanel(new GridBagLayout());
	JScrollPane fScrollPane = new JScrollPane();
	JGrid fTable = new JGrid();
	JPanel pnlProduct = new JPanel(new GridBagLayout());
	JPanel pnlSearch = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
	/**
	 * Returns the trimmed text, or null when the text is blank, so filterLicenses can treat null
	 * as "no filter"; for example "  abc " gives "abc" and "   " gives null.
	 */
	SearchField fSearchField = new SearchField() {

		static final long serialVersionUID = -4937838168344394679L;
		@Override
		public String getSearchText() {
			if (super.getSearchText().trim().length() > 0) {
				return super.getSearchText().trim();
			} else {
				return null;
			}
		}
	};
	JButton btnNew = new JButton();

	/**
	 * Columns bound to model indexes 0 to 3; initColumns fills in their property names, titles and
	 * value classes later.
	 */
	protected TableColumnEx fColLicType = new TableColumnEx(0);
	protected TableColumnEx fColLicNo = new TableColumnEx(1);
	protected TableColumnEx fColMajVer = new TableColumnEx(2);
	protected TableColumnEx fColNoOfCopy = new TableColumnEx(3);
	protected TableColumnEx[] fColumns = new TableColumnEx[] { fColLicType, fColLicNo, fColMajVer, fColNoOfCopy };
	/**
	 * Static initialisation, including the static block, runs before any instance exists, so
	 * modelClass is normally already cached here.
	 */
	protected BeanTableModel fTableModel = new BeanTableModel(fColumns, modelClass != null ? modelClass : (modelClass = loadClass(strings[10])));

	protected Product fProduct;
	protected ProductEdition fProductEdition;
	protected LicenseService fLicenseService;
	/**
	 * Full list from the service; filterLicenses hands the table either this list or a new
	 * filtered list, never a modified copy of it.
	 */
	protected List fLicenses;
	protected License fLicense;
	/**
	 * Preferences node holding the grid view configuration, applied in loadLicenses and written
	 * back in select.
	 */
	protected Preferences fPreferences;

	/**
	 * Read-only accessor that shows a license type as its description text; setValue and
	 * setDescriptor do nothing, so the column cannot be edited through it.
	 */
	public static class LicenseTypeAdapter implements BeanColumnAccessor {
		public Object getValue(Object o) {
			return EmailUtils.getLicenseTypeDescription(((License) o).getLicenseType());
		}
		public void setValue(Object o,Object v) {}
		public void setDescriptor(Object o,PropertyDescriptor p) {}
	} 

	 static final long serialVersionUID = -8142256859297007867L;

	 /**
	  * Text constants built once at class load by xorChars followed by decodeString, and referred
	  * to throughout by index.
	  */
	 private static final String[] strings = { decodeString(xorChars("")), decodeString(xorChars("")),
			 decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			 decodeString(xorChars("")),
			 decodeString(xorChars("")),
			 decodeString(xorChars("")), decodeString(xorChars("")),
			 decodeString(xorChars("")),
			 decodeString(xorChars("")),
			 decodeString(xorChars("")), decodeString(xorChars("")),
			 decodeString(xorChars("")), decodeString(xorChars("")),
			 decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			 decodeString(xorChars("")), decodeString(xorChars("")) };

	 static {
		 // Registers an accessor class for one property of the row class with the shared
		 // presentation registry, once per class load and before any dialog builds its table.
		 BeanPresentationRegistry.getInstance().registerAccessor(modelClass != null ? modelClass : (modelClass = loadClass(strings[10])), strings[1], handlerClass != null ? handlerClass : (handlerClass = loadClass(decodeString(xorChars(""))))); 
	 }

	 /**
	  * Constructor.
	  * 
	  * @param c					Component.
	  * @param aText			Text.
	  */
	 public SelectLicenseDialog(Component c,String aText) {
		 // Modal dialog owned by the frame that contains c.
		 super(JOptionPane.getFrameForComponent(c),aText,true);
		 // A failure in buildUi is only printed, so construction goes on with a partly built
		 // dialog.
		 try {
			 buildUi();
		 } catch(Exception e) {
			 e.printStackTrace();
		 }
		 // Requires an AppFrame reachable from this dialog; the node name comes from strings[9].
		 fPreferences = AppFrame.getAppFrame(this).getApplication().getPreferences().node(strings[9]);
		 // Runs after buildUi because the grid has automatic column creation turned off and gets
		 // its columns only here.
		 initColumns();
	 }

	 /**
	  * Build the UI.
	  * 
	  * @throws Exception
	  */
	 private void buildUi() throws Exception {
		 getContentPane().add(pnlMain,strings[12]);

		 pnlMain.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));

		 btnHelp.setVisible(false);

		 // Searches run 200 ms after typing stops, and Enter does not start a search.
		 fSearchField.setIncrementalSearch(true);
		 fSearchField.setSearchDelay(200);
		 fSearchField.setSearchOnEnter(false);
		 fSearchField.setPromptText(strings[14]);
		 fSearchField.addSearchListener(new ActionListener() {

			// Action command constants for this listener, decoded once by a five-value XOR cycle.
			private static final String[] strings;

			// Decodes the action command constants
			static {
				String[] decoded = new String[2];
				int[] key = { 75, 24, 31, 84, 96 };
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] ^= key[i % 5];
				}
				decoded[0] = new String(chars).intern();
				chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] ^= key[i % 5];
				}
				decoded[1] = new String(chars).intern();
				strings = decoded;
			}

			// The first command refilters the table with the current text and, when
			// BaseDialog.controlFlag is zero, returns at once. The second command moves focus into
			// the grid.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (e.getActionCommand().equals(strings[0])) {
					filterLicenses(fSearchField.getSearchText());
					if (BaseDialog.controlFlag == 0) {
						return;
					}
				}
				if (e.getActionCommand().equals(strings[1])) {
					fTable.requestFocus();
				}
			}
		});
		fScrollPane.setViewport(new TableViewport());
		fScrollPane.getViewport().add(fTable,null);
		fScrollPane.setPreferredSize(new Dimension(500,400));

		// Single selection, so getSelectedLicense has at most one row to return.
		fTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fTable.setAutoCreateColumnsFromModel(false);
		fTable.setModel(fTableModel);
		fTable.getSelectionModel().addListSelectionListener(this);
		fTable.addMouseListener(this);
		// Enter in the grid confirms the dialog, but only while OK is enabled.
		EmailUtils.bindKey(fTable,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),new AbstractAction(strings[15]) {
			public void actionPerformed(ActionEvent e) {
				okIfEnabled();
			}
		});		
		fTable.setSortable(false);
		fTable.setEditable(false);
		// Grid rows are identified by the id of their License, through IdColumnValues.
		fTable.setRowIdProvider(new IdColumnValues());
		
		btnNew.setText(strings[16]);
		btnNew.setToolTipText(strings[13]);
		btnNew.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { createLicense(); }});

		new GridSupport(fTable,-1);
		
		pnlSearch.add(fSearchField);

		// Product panel on row 0, search field on row 1, and the grid on row 2 with weighty 1.0,
		// so the grid takes all extra height.
		pnlMain.add(pnlProduct,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));
		pnlMain.add(pnlSearch,new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,3,0),0,0));
		pnlMain.add(fScrollPane,new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
		
		// New button at the top-left of the button panel, before the inherited buttons' layout
		// positions.
		pnlButtons.add(btnNew,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,5,0,0),0,0));	
	}

	/**
	 * Initialise the table columns.
	 */
	protected void initColumns() {
		// When the flag is zero the loop adds all four columns; otherwise it stops after adding
		// the first.
		int flag = BaseDialog.controlFlag;
		fColLicType.setPropertyName(strings[1]);
		fColLicType.setTitle(strings[8]);
		fColLicNo.setPropertyName(strings[4]);
		fColLicNo.setTitle(strings[3]);
		fColMajVer.setPropertyName(strings[0]);
		fColMajVer.setTitle(strings[2]);
		fColMajVer.setValueClass(numberClass != null ? numberClass : (numberClass = loadClass(strings[6])));
		fColNoOfCopy.setPropertyName(strings[5]);
		fColNoOfCopy.setTitle(strings[7]);
		fColNoOfCopy.setValueClass(numberClass != null ? numberClass : (numberClass = loadClass(strings[6])));
		TableColumnModel m = fTable.getColumnModel();
		for (int i = 0; i < fColumns.length; i++) {
			m.addColumn(fColumns[i]);
			if (flag != 0) {
				break;
			}
		}
		// Tells the grid that its structure changed so it picks up the columns just added.
		fTableModel.fireTableStructureChanged();
	}

	/**
	 * Fire OK action.
	 * 
	 */
	protected void fireOkAction() {
		// Simulates an OK click through the base dialog's actionPerformed, using the same command
		// that mouseClicked uses.
		actionPerformed(new ActionEvent(btnOk,ActionEvent.ACTION_PERFORMED,strings[17]));
	}

	/**
	 * OK if the button is enabled.
	 * 
	 */
	protected void okIfEnabled() {
		if (btnOk.isEnabled()) {
			fireOkAction();
		}
	}

	/**
	 * Get the selected license.
	 * 
	 * @return License
	 */
	protected License getSelectedLicense() {
		// Maps the selected cell to its model row, so the result matches whatever list, full or
		// filtered, the table model currently holds.
		GridCell gc = fTable.getSelectedCell();
		return gc == null ? null : (License) fTableModel.getRows().get(gc.getModelRow());
	}

	/**
	 * Create a license.
	 * 
	 */
	protected void createLicense() {
		// editLicense returns null when the user cancels, in which case nothing is saved.
		// Otherwise the saved license goes into fLicense and the dialog closes as if OK were
		// pressed, so getLicense returns it even though it is not in the table.
		License license = fLicenseService.newLicense(fProduct,fProductEdition);
		license = LicenseEditDialog.editLicense(this,strings[11],fProduct,fProductEdition,license,fLicenseService);
		if (license != null) {
			fLicense = (License) fLicenseService.save(license);
			fireOkAction();
		}
	}

	/**
	 * Filter the license list by the given search text.
	 * 
	 * @param aSearchText	Search text.
	 */
	protected void filterLicenses(String aSearchText) {
		// A null text with a zero flag restores the full list. Otherwise each license is kept if
		// matchesSearch accepts it, so the text "pro" keeps licenses whose type description,
		// number or description contains it.
		int flag = BaseDialog.controlFlag;
		List list;
		if (aSearchText == null && flag == 0) {
			list = fLicenses;
		} else {
			list = new ArrayList();
			int i = 0;
			while (i < fLicenses.size()) {
				License license = (License) fLicenses.get(i);
				if (matchesSearch(license,aSearchText)) {
					list.add(license);
				}
				i++;
				if (flag != 0) {
					break;
				}
			}
		}
		fTableModel.setRows(list);
		// After refiltering, the first row is selected and scrolled into view; an empty result
		// leaves the selection alone.
		if (fTableModel.getRowCount() > 0) {
			fTable.setRowSelectionInterval(0,0);
			fTable.setColumnSelectionInterval(0,0);
			fTable.scrollRectToVisible(fTable.getCellRect(0,0,true));
		}
	}

	/**
	 * Check if the given license matches the given search text.
	 * 
	 * @param license		License.
	 * @param aSearchText	Search text.
	 * @return boolean
	 */
	protected boolean matchesSearch(License license,String aSearchText) {
		// Checks type description, license number and then license description, returning true on
		// the first match.
		if (EmailUtils.containsText(EmailUtils.getLicenseTypeDescription(license.getLicenseType()),aSearchText)) {
			return true;
		}
		if (EmailUtils.containsText(license.getLicenseNumber(),aSearchText)) {
			return true;
		}
		if (EmailUtils.containsText(EmailUtils.getLicenseDescription(license),aSearchText)) {
			return true;
		}
		return false;
	}

	/**
	 * Load licenses.
	 * 
	 */
	protected void loadLicenses() {
		// Restores the stored column layout before any rows are set.
		GridViewConfig cfg = GridViewConfig.load(fPreferences,fTable);
		fTable.applyViewConfig(cfg);

		// Needs the service, product and edition set by their setters first.
		fLicenses = fLicenseService.getLicenses(fProduct,fProductEdition);
		fTableModel.setRows(fLicenses);
		// With no licenses, OK and search are disabled, leaving only New or Cancel.
		if (fTable.getRowCount() == 0) {
			btnOk.setEnabled(false);
			fSearchField.setEnabled(false);
			if (BaseDialog.controlFlag != 0) {
				fTable.setRowSelectionInterval(0,0);
				fTable.setColumnSelectionInterval(0,0);
			}
		} else {
			fTable.setRowSelectionInterval(0,0);
			fTable.setColumnSelectionInterval(0,0);
		}
		// Focus is requested later on the event thread instead of during setup.
		SwingUtilities.invokeLater(new Runnable() { public void run() { fTable.requestFocus(); }});
	}

	/**
	 * Set the product.
	 * 
	 * @param aProduct		Product.
	 */
	protected void setProduct(Product aProduct) {
		fProduct = aProduct;
	}

	/**
	 * Set the product edition.
	 * 
	 * @param anEdition		Product edition.
	 */
	protected void setProductEdition(ProductEdition anEdition) {
		fProductEdition = anEdition;
	}

	/**
	 * Set the license service.
	 * 
	 * @param aService		Service.
	 */
	protected void setLicenseService(LicenseService aService) {
		fLicenseService = aService;
	}

	/**
	 * Get the license.
	 * 
	 * @return License.
	 */
	protected License getLicense() {
		// A license created in this dialog wins over the grid selection.
		return fLicense == null ? getSelectedLicense() : fLicense;
	}

	/**
	 * Enables OK while a row is selected.
	 * 
	 */
	public void valueChanged(ListSelectionEvent e) {			
		// Intermediate adjusting events are ignored, and the update is deferred so the selected
		// row is read after the table has settled; OK stays enabled only while a row is selected.
		if (!e.getValueIsAdjusting()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					btnOk.setEnabled(fTable.getSelectedRow() != -1);
				}
			});
		}
	}

	/**
	 * Listens for clicks.
	 * 
	 * @param e		Event.
	 */
	public void mouseClicked(MouseEvent e) {
		// A double click confirms the dialog like OK, but only while OK is enabled.
		if (e.getClickCount() == 2 && btnOk.isEnabled() && !e.isPopupTrigger()) {
			actionPerformed(new ActionEvent(btnOk,ActionEvent.ACTION_PERFORMED,strings[17]));
		}
	}

	/**
	 * Not used.
	 */
	public void mouseReleased(MouseEvent arg0) {}

	/**
	 * Not used.
	 */
	public void mousePressed(MouseEvent arg0) {}

	/**
	 * Not used.
	 */
	public void mouseExited(MouseEvent arg0) {}	

	/**
	 * Not used.
	 */
	public void mouseEntered(MouseEvent arg0) {}

	/**
	 * Select a license.
	 * 
	 * @param c			Component.
	 * @param aProduct	Product.
	 * @param anEdition	Edition.
	 * @param aService	Service.
	 * @return License
	 */
	public static License select(Component c,Product aProduct,ProductEdition anEdition,LicenseService aService) {
		License lic = null;
		// The title is the base text, plus a separator and the product description when a product
		// is given, plus a space and the edition description when an edition is given.
		String title = strings[18];
		if (aProduct != null) {
			title += strings[19] + aProduct.getDescription();
		}
		if (anEdition != null) {
			title += " " + anEdition.getDescription();
		}
		SelectLicenseDialog dlg = new SelectLicenseDialog(c,title);
		dlg.setProduct(aProduct);
		dlg.setProductEdition(anEdition);
		dlg.setLicenseService(aService);
		dlg.loadLicenses();
		dlg.pack();
		dlg.positionDialog();
		dlg.setVisible(true);
		// Return code 1 means OK; any other code leaves the result null.
		if (dlg.getReturnCode() == 1) {
			lic = dlg.getLicense();
		}
		// The grid layout is saved whatever the outcome, before the dialog is disposed.
		com.jp.comp.grid.GridViewConfig cfg = dlg.fTable.getViewConfig();
		GridViewConfig.save(cfg,dlg.fPreferences);
		dlg.dispose();
		return lic;
	}

	/**
	 * Supplies grid row ids by looking up the License at the cell's model row.
	 */
	class IdColumnValues implements JGrid.GridValueProvider {
		public Object getRowId(GridCell c) {
			License lic = (License) fTableModel.getRows().get(c.getModelRow());
			return lic.getId();
		}
	} 

	/**
	 * Load a class.
	 * 
	 * @param aName		Name.
	 * @return Class
	 */
	static Class loadClass(String aName) {
		// A missing class becomes a NoClassDefFoundError, which is an Error, so a failure in
		// static initialisation makes the class unusable.
		try {
			return Class.forName(aName);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static char[] xorChars(String s) {
		char temp[] = s.toCharArray();
		// Only single-character constants are masked here
		if (temp.length == 1) {
			temp[0] ^= 0x32;
		}
		return temp;
	}

	private static String decodeString(char t[]) {
		for (int i = 0; i < t.length; i++) {
			int key;
			// The key cycles through five values by position, so index 0 uses 105, index 7 uses
			// the key for 7 % 5 = 2, which is 114, and index 10 uses 105 again. The result is
			// interned, so equal constants share one instance.
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 50;
					break;
			}
			t[i] ^= key;
		}
		return new String(t).intern();
}

}
