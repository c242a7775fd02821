package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.GotoLicenseAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.NavigationAction;
import com.jp.app.protection.entmanager.gui.StoredLicenseHelper;
import com.jp.app.protection.entmanager.gui.comp.DateCellRenderer;
import com.jp.app.protection.entmanager.gui.dialog.LicenseEditDialog;
import com.jp.app.protection.entmanager.gui.dialog.EditDialog;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.gui.lists.EntitySelectionEvent;
import com.jp.app.protection.entmanager.service.CommitService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStore;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridColumnRef;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableColumnModel;

/**
 * A grid view pane of all {@link License}s.
 */
public class LicenseListPanel extends AbstractGridViewPane implements NavigationAction.ActionListNavigable {

	public static final int VIEW_ID = 1;

	// columns
	protected final TableColumnEx[] fColumns = new TableColumnEx[] {
		fColID,
		fColLicProduct,
		fColLicEdition,
		fColLicVersion,
		fColLicType,
		fColLicNo,
		fColLicUserModel,
		fColLicIssueDate,
		fColLicExpireDate,
		fColLicExpireGracePeriod,
		fColLicUsageLimit,
		fColLicUsageGracePeriod,
		fColCustLName,
		fColCustFName,
		fColCustCompany,
		fColCustEmailUser,
		fColCustEmailDomain,
		fColCustPhone,
		fColCustAddress,
		fColCustCity,
		fColCustState,
		fColCustZip,
		fColCustCountry,
		fColCustContMe,
		fColCustTitle,
		fColActStatus,
		fColActType,
		fColActResult,
		fColActDate,
		fColActFail,
		fColActAKey,
		fColActDKey
	};

	/** Save license action. */
	protected final Action fActionSaveLicense = new SaveLicenseAction() {

		protected void process(License[] licenses) {
			if (fStoredLicenseHelper.saveLicenses(licenses)) {
				selectLicenseInFrame(null);
			}
		}
	};

	/** Attach license action. */
	protected final Action fActionAttachLicense = new AttachLicenseAction() {

		protected void process(License[] licenses) {
			((MainFrame) MainFrame.getAppFrame(LicenseListPanel.this)).attachLicenses(licenses);
		}
	};

	/** License service. */
	protected LicenseService fLicenseService;

	/** Stored license helper. */
	protected StoredLicenseHelper fStoredLicenseHelper =
		new StoredLicenseHelper();

	/**
	 * The action group holding <code>Add license</code> submenu items.
	 */
	protected ActionGroup fNewActionGroup =
		new ActionGroup(fLabels[17], KeyEvent.VK_N);

	/** Navigation within grid views. */
	protected Action actNavigateLicense =
		new GotoLicenseAction(this);

	protected static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	protected static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	/**
	 * <code>Apply filter</code> state used by this grid the last time data was
	 * loaded, or <CODE>null</CODE> if it was never loaded.
	 */
	protected Boolean fOldApplyFilter;

	static Class licenseClass;
	static Class gracePeriodClass;
	static Class licenseTypeClass;
	static Class summaryClass;
	static Class usageClass;
	static Class userModelClass;
	static Class versionClass;
	static Class licenseServiceClass;
	static Class licenseCommitterClass;
	static Class booleanClass;
	static Class integerClass;

	static final long serialVersionUID = -6499209366064272960L;

	private static final String[] fLabels = new String[] {
		// 0
		decodeLabel(prepareLabel("")),
		// 1
		decodeLabel(prepareLabel("")),
		// 2
		decodeLabel(prepareLabel("")),
		// 3
		decodeLabel(prepareLabel("")),
		// 4
		decodeLabel(prepareLabel("")),
		// 5
		decodeLabel(prepareLabel("")),
		// 6
		decodeLabel(prepareLabel("")),
		// 7
		decodeLabel(prepareLabel("")),
		// 8
		decodeLabel(prepareLabel("")),
		// 9
		decodeLabel(prepareLabel("")),
		// 10
		decodeLabel(prepareLabel("")),
		// 11
		decodeLabel(prepareLabel("")),
		// 12
		decodeLabel(prepareLabel("")),
		// 13
		decodeLabel(prepareLabel("")),
		// 14
		decodeLabel(prepareLabel("")),
		// 15
		decodeLabel(prepareLabel("")),
		// 16
		decodeLabel(prepareLabel("")),
		// 17
		decodeLabel(prepareLabel("")),
		// 18
		decodeLabel(prepareLabel("")),
		// 19
		decodeLabel(prepareLabel("")),
		// 20
		decodeLabel(prepareLabel("")),
		// 21
		decodeLabel(prepareLabel("")),
		// 22
		decodeLabel(prepareLabel("")),
		// 23
		decodeLabel(prepareLabel("")),
		// 24
		decodeLabel(prepareLabel("")),
		// 25
		decodeLabel(prepareLabel("")),
		// 26
		decodeLabel(prepareLabel("")),
		// 27
		decodeLabel(prepareLabel("")),
		// 28
		decodeLabel(prepareLabel("")),
		// 29
		decodeLabel(prepareLabel("")),
		// 30
		decodeLabel(prepareLabel("")),
		// 31
		decodeLabel(prepareLabel("")),
		// 32
		decodeLabel(prepareLabel("")),
		// 33
		decodeLabel(prepareLabel("")),
		// 34
		decodeLabel(prepareLabel("")),
		// 35
		decodeLabel(prepareLabel("")),
		// 36
		decodeLabel(prepareLabel("")),
		// 37
		decodeLabel(prepareLabel("")),
		// 38
		decodeLabel(prepareLabel("")),
		// 39
		decodeLabel(prepareLabel("")),
		// 40
		decodeLabel(prepareLabel("")),
		// 41
		decodeLabel(prepareLabel("")),
		// 42
		decodeLabel(prepareLabel("")),
		// 43
		decodeLabel(prepareLabel("")),
		// 44
		decodeLabel(prepareLabel("")),
		// 45
		decodeLabel(prepareLabel("")),
		// 46
		decodeLabel(prepareLabel("")),
		// 47
		decodeLabel(prepareLabel("")),
		// 48
		decodeLabel(prepareLabel("")),
		// 49
		decodeLabel(prepareLabel("")),
		// 50
		decodeLabel(prepareLabel("")),
		// 51
		decodeLabel(prepareLabel("")),
		// 52
		decodeLabel(prepareLabel("")),
		// 53
		decodeLabel(prepareLabel("")),
		// 54
		decodeLabel(prepareLabel("")),
		// 55
		decodeLabel(prepareLabel("")),
		// 56
		decodeLabel(prepareLabel("")),
		// 57
		decodeLabel(prepareLabel("")),
		// 58
		decodeLabel(prepareLabel("")),
		// 59
		decodeLabel(prepareLabel("")),
		// 60
		decodeLabel(prepareLabel("")),
		// 61
		decodeLabel(prepareLabel("")),
		// 62
		decodeLabel(prepareLabel("")),
		// 63
		decodeLabel(prepareLabel("")),
		// 64
		decodeLabel(prepareLabel("")),
		// 65
		decodeLabel(prepareLabel("")),
		// 66
		decodeLabel(prepareLabel("")),
		// 67
		decodeLabel(prepareLabel("")),
		// 68
		decodeLabel(prepareLabel("")),
		// 69
		decodeLabel(prepareLabel("")),
		// 70
		decodeLabel(prepareLabel("")),
		// 71
		decodeLabel(prepareLabel("")),
		// 72
		decodeLabel(prepareLabel("")),
		// 73
		decodeLabel(prepareLabel("")),
		// 74
		decodeLabel(prepareLabel("")),
		// 75
		decodeLabel(prepareLabel("")),
		// 76
		decodeLabel(prepareLabel("")),
		// 77
		decodeLabel(prepareLabel("")),
		// 78
		decodeLabel(prepareLabel("")),
		// 79
		decodeLabel(prepareLabel(""))
	};


	static {

		// register the column presentations
		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, fLabels[23],
			licenseTypeClass == null ? (licenseTypeClass = loadClass(decodeLabel(prepareLabel("")))) : licenseTypeClass);

		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, fLabels[48],
			versionClass == null ? (versionClass = loadClass(decodeLabel(prepareLabel("")))) : versionClass);

		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, fLabels[18],
			userModelClass == null ? (userModelClass = loadClass(decodeLabel(prepareLabel("")))) : userModelClass);

		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, decodeLabel(prepareLabel("")),
			summaryClass == null ? (summaryClass = loadClass(decodeLabel(prepareLabel("")))) : summaryClass);

		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, fLabels[20],
			gracePeriodClass == null ? (gracePeriodClass = loadClass(decodeLabel(prepareLabel("")))) : gracePeriodClass);

		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, fLabels[49],
			gracePeriodClass == null ? (gracePeriodClass = loadClass(decodeLabel(prepareLabel("")))) : gracePeriodClass);

		BeanPresentationRegistry.getInstance().registerAccessor(
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass, fLabels[32],
			usageClass == null ? (usageClass = loadClass(decodeLabel(prepareLabel("")))) : usageClass);
	}


	/**
	 * Default constructor.
	 */
	public LicenseListPanel() {
		this(true);
	}


	/**
	 * Construct license list panel.
	 *
	 * @param masterGrid  boolean - passed on to the base pane
	 */
	public LicenseListPanel(boolean masterGrid) {
		super(masterGrid);

		try {
			jbInit();

		} catch(Exception e) {
			e.printStackTrace();
		}

		initColumns();
		initActions();
	}


	/**
	 * Initialize the gui components.
	 * @exception Exception
	 */
	private void jbInit() throws Exception {
		lblTitle.setDisplayedMnemonic('L');
		lblTitle.setText(fLabels[0]);
		lblTitleAction.setText(fLabels[1]);
		fGrid.setRowIdProvider(new LicenseIdProvider());
	}


	/**
	 * Initialize columns for the grid.
	 */
	protected void initColumns() {

		//set enable tooltips
		fGrid.setToolTipText(""); //$NON-NLS-1$
		setTableModel(new BeanTableModel(fColumns,
			licenseClass == null ? (licenseClass = loadClass(fLabels[28])) : licenseClass));

		fColLicEdition.setPropertyName(fLabels[41]);
		fColLicEdition.setTitle(fLabels[58]);
		fColLicProduct.setPropertyName(fLabels[39]);
		fColLicProduct.setTitle(fLabels[40]);
		fColLicType.setPropertyName(fLabels[23]);
		fColLicType.setTitle(fLabels[27]);
		fColLicNo.setPropertyName(fLabels[34]);
		fColLicNo.setTitle(fLabels[62]);
		fColLicVersion.setPropertyName(fLabels[48]);
		fColLicVersion.setTitle(fLabels[53]);
		fColLicUserModel.setPropertyName(fLabels[18]);
		fColLicUserModel.setTitle(fLabels[29]);
		fColLicUserModel.setVisibleByDefault(false);
		fColLicIssueDate.setPropertyName(fLabels[25]);
		fColLicIssueDate.setTitle(fLabels[33]);
		fColLicIssueDate.setCellRenderer(new DateCellRenderer());
		fColLicExpireDate.setPropertyName(fLabels[21]);
		fColLicExpireDate.setTitle(fLabels[46]);
		fColLicExpireDate.setCellRenderer(new DateCellRenderer());
		fColLicExpireDate.setVisibleByDefault(false);
		fColLicExpireGracePeriod.setPropertyName(fLabels[20]);
		fColLicExpireGracePeriod.setTitle(fLabels[60]);
		fColLicExpireGracePeriod.setValueClass(integerClass == null ? (integerClass = loadClass(fLabels[19])) : integerClass);
		fColLicExpireGracePeriod.setVisibleByDefault(false);
		fColLicUsageLimit.setPropertyName(fLabels[32]);
		fColLicUsageLimit.setTitle(fLabels[37]);
		fColLicUsageLimit.setValueClass(integerClass == null ? (integerClass = loadClass(fLabels[19])) : integerClass);
		fColLicUsageLimit.setVisibleByDefault(false);
		fColLicUsageGracePeriod.setPropertyName(fLabels[49]);
		fColLicUsageGracePeriod.setTitle(fLabels[31]);
		fColLicUsageGracePeriod.setValueClass(integerClass == null ? (integerClass = loadClass(fLabels[19])) : integerClass);
		fColLicUsageGracePeriod.setVisibleByDefault(false);

		fColCustTitle.setTitle(fLabels[57]);
		fColCustTitle.setVisibleByDefault(false);
		fColCustFName.setTitle(fLabels[45]);
		fColCustFName.setVisibleByDefault(false);
		fColCustLName.setTitle(fLabels[42]);
		fColCustLName.setVisibleByDefault(false);
		fColCustCompany.setTitle(fLabels[51]);
		fColCustCompany.setVisibleByDefault(false);
		fColCustPhone.setTitle(fLabels[52]);
		fColCustPhone.setVisibleByDefault(false);
		fColCustEmailUser.setTitle(fLabels[43]);
		fColCustEmailUser.setVisibleByDefault(false);
		fColCustEmailDomain.setTitle(fLabels[26]);
		fColCustEmailDomain.setVisibleByDefault(false);
		fColCustAddress.setTitle(fLabels[56]);
		fColCustAddress.setVisibleByDefault(false);
		fColCustCity.setTitle(fLabels[38]);
		fColCustCity.setVisibleByDefault(false);
		fColCustState.setTitle(fLabels[24]);
		fColCustState.setVisibleByDefault(false);
		fColCustZip.setTitle(fLabels[47]);
		fColCustZip.setVisibleByDefault(false);
		fColCustCountry.setTitle(fLabels[44]);
		fColCustCountry.setVisibleByDefault(false);
		fColCustContMe.setTitle(fLabels[22]);
		fColCustContMe.setVisibleByDefault(false);
		fColCustContMe.setValueClass(booleanClass == null ? (booleanClass = loadClass(fLabels[61])) : booleanClass);
		fColActStatus.setTitle(fLabels[30]);
		fColActStatus.setVisibleByDefault(false);
		fColActStatus.setValueClass(booleanClass == null ? (booleanClass = loadClass(fLabels[61])) : booleanClass);
		fColActType.setTitle(fLabels[35]);
		fColActType.setVisibleByDefault(false);
		fColActResult.setTitle(fLabels[54]);
		fColActResult.setVisibleByDefault(false);
		fColActDate.setTitle(fLabels[59]);
		fColActDate.setVisibleByDefault(false);
		fColActFail.setTitle(fLabels[55]);
		fColActFail.setVisibleByDefault(false);
		fColActAKey.setTitle(fLabels[50]);
		fColActAKey.setVisibleByDefault(false);
		fColActDKey.setTitle(fLabels[36]);
		fColActDKey.setVisibleByDefault(false);

		// add columns to the table columns
		TableColumnModel cm = fGrid.getColumnModel();
		for (int col = 0; col < fColumns.length; col++) {
			cm.addColumn(fColumns[col]);
		}

		if (fMasterGrid) {
			List columns = Collections.list(fGrid.getAllColumns());

			// the customer and activation columns start at index 12
			for (int col = 12; col < columns.size(); col++) {
				((JGrid.GridRowHandle) columns.get(col)).setHidden(true);
			}

			installGridViews();
		}
	}


	/**
	 * Initialize grid actions.
	 */
	protected void initActions() {

		// add new licenses actions
		fNewActionGroup.setSubmenu(true);
		fNewActionGroup.addAction(
			new MainFrame.AddLicenseActionDelegateAction(true));
		fGrid.getPopupActions().addGroup(fNewActionGroup);

		// add save licenses actions
		ActionGroup group = new ActionGroup();
		group.addAction(
			new MainFrame.SaveLicenseDelegateAction());
		group.addAction(
			new MainFrame.AttachLicenseDelegateAction());
		fGrid.getPopupActions().addGroup(group);

		// add support for view details
		fGrid.getPopupActions().addGroup(
			new ActionGroup(
				new MainFrame.ViewDetailDelegateAction(true)));

		// add support for editing
		fGrid.getPopupActions().addGroup(
			new ActionGroup(
				new MainFrame.EditAction()));

		// add the navigate action
		if (!fMasterGrid) {
			fGrid.getPopupActions().addGroup(
				new ActionGroup(actNavigateLicense));
		}
	}


	/**
	 * @see NavigationAction.ActionListNavigable#getNavigateAction()
	 */
	public Action getNavigateAction() {
		return actNavigateLicense;
	}


	/**
	 * Load views for the grid.
	 */
	protected void initGridViews() {

		// preset
		fGridViews.clear();
		GridViewConfig config;

		config = new GridViewConfig();
		config.setName(fLabels[73]);
		config.getSortKeys().add(new JGrid.GridSortKey(13, JGrid.GridSortKey.ASCENDING));
		fGridViews.add(config);
		setCurrentGridView(config, true);

		if (fMasterGrid) {
			config = new GridViewConfig();
			config.setName(fLabels[77]);
			config.getGroupColumns().add(new GridColumnRef(13));
			config.getSortKeys().add(new JGrid.GridSortKey(13, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(14, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(16, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[74]);
			config.getGroupColumns().add(new GridColumnRef(13));
			config.getGroupColumns().add(new GridColumnRef(14));
			config.getSortKeys().add(new JGrid.GridSortKey(13, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(14, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(16, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[75]);
			config.getGroupColumns().add(new GridColumnRef(13));
			config.getGroupColumns().add(new GridColumnRef(16));
			config.getSortKeys().add(new JGrid.GridSortKey(13, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(16, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(14, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[72]);
			config.getGroupColumns().add(new GridColumnRef(16));
			config.getSortKeys().add(new JGrid.GridSortKey(16, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(13, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(14, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[68]);
			config.getGroupColumns().add(new GridColumnRef(18));
			config.getSortKeys().add(new JGrid.GridSortKey(18, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(13, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(14, JGrid.GridSortKey.ASCENDING));
			config.getSortKeys().add(new JGrid.GridSortKey(16, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[76]);
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[70]);
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[67]);
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[71]);
			fGridViews.add(config);

			config = new GridViewConfig();
			config.setName(fLabels[69]);
			fGridViews.add(config);
		}
	}


	/**
	 * Get the grid to use for this given pane.
	 *
	 * @return JGrid    grid for this pane
	 */
	protected JGrid createGrid() {
		return new JGrid() {

			static final long serialVersionUID = -7157317843609909570L;

			/**
			 * @see JGrid#cellForeground(java.lang.Object, boolean, boolean, int, int)
			 */
			public Color cellForeground(Object value, boolean isSelected,
										boolean hasFocus, int row, int column) {

				return LicenseListPanel.this.getCellForeground(this, value, isSelected, hasFocus, row, column);
			}


			/**
			 * @see JGrid#cellBackground(java.lang.Object, boolean, boolean, int, int)
			 */
			public Color cellBackground(Object value, boolean isSelected,
										boolean hasFocus, int row, int column) {

				return LicenseListPanel.this.getCellBackground(this, value, isSelected, hasFocus, row, column);
			}


			/**
			 * @see JGrid#getDisplayValue(Object, GridCell, int, boolean, boolean)
			 */
			public Object getDisplayValue(Object value, GridCell cell, int row,
										  boolean isSelected, boolean hasFocus) {

				boolean isNumber = value instanceof Number;

				switch (cell.getColumnId()) {
				case 31 :
				case 32 :
					value = isNumber ? value : nullText;
					break;

				case 33 :
					value = isNumber ? value : nullText;

					if (isNumber) {
						break;
					}

				// do the default rendering
				default :
					return super.getDisplayValue(value, cell, row, isSelected, hasFocus);
				}

				return super.getDisplayValue(value, cell, row, isSelected, hasFocus);
			}


			/**
			 * @see com.jp.comp.grid.JGrid#refreshFilter(GridViewConfig,
			 *		java.util.Hashtable, GridCell[], boolean)
			 */
			protected void refreshFilter(GridViewConfig view,
										 Hashtable expandedCells,
										 GridCell[] selection,
										 boolean viewChanged) {

				LicenseListPanel.this.refreshGridView(view, expandedCells, selection,
											 viewChanged, LicenseListPanel.this.fOldApplyFilter != null
													 && LicenseListPanel.this.fOldApplyFilter.booleanValue() != isFilterApplied());

				LicenseListPanel.this.fOldApplyFilter = isFilterApplied() ? Boolean.TRUE : Boolean.FALSE;
			}


			public String getToolTipText(MouseEvent e) {
				return LicenseListPanel.this.getGridToolTipText(e);
			}


			/** Text shown in place of non numeric values. */
			private final String nullText = decodeNullText("");


			private String decodeNullText(String text) {
				char[] chars = text.toCharArray();
				int index = 0;
				if (chars.length > 0) do {
					int key;
					switch (index % 5) {
					case 0 :
						key = 1;
						break;
					case 1 :
						key = 81;
						break;
					case 2 :
						key = 21;
						break;
					case 3 :
						key = 54;
						break;
					default :
						key = 115;
						break;
					}
					chars[index] = (char) (chars[index] ^ key);
					index++;
				} while (index < chars.length);
				return new String(chars).intern();
			}
		};
	}


	/**
	 * Build a tooltip for the given license.
	 *
	 * @param keyHash  String - generated key hash code
	 * @param licInfo  License - license to build tooltip from
	 * @param date     Date    - date to display
	 * @param time     Date    - time to display after the date
	 *
	 * @return String  - tooltip to be displayed in grid
	 */
	public static String buildTooltip(String keyHash,
									  License licInfo,
									  Date date,
									  Date time,
									  String actionType,
									  String actionStatus) {
		String ret = null;
		if (licInfo != null) {
			StringBuffer buf = new StringBuffer(fLabels[6]);

			// add the key details
			buf.append(fLabels[8]);
			buf.append(fLabels[14]);
			buf.append(keyHash);
			buf.append(fLabels[10]);
			buf.append(fLabels[11]);
			buf.append(fLabels[3]);
			// add the action details
			if (actionType != null) {
				if (actionStatus != null) {
					buf.append(fLabels[12]);
					buf.append(actionStatus);
					buf.append(fLabels[15]);
				}

				buf.append(actionType);
				if (actionStatus != null) {
					buf.append(fLabels[9]);
				}
				buf.append(fLabels[13]);
			}

			// add license details
			buf.append(licInfo.getLicenseNumber());
			buf.append(fLabels[7]);
			buf.append(fLabels[5]);
			buf.append(licInfo.getProduct().getDescription());
			if (licInfo.getEdition() != null) {
				buf.append(" ");
				buf.append(licInfo.getEdition().getDescription());
			}
			buf.append(" ");
			buf.append(licInfo.getProductMajorVersion());
			buf.append("");
			buf.append(licInfo.getProductMinorVersion());
			buf.append(fLabels[2]);

			//licence type
			buf.append(EmailUtils.getLicenseTypeDescription(licInfo.getLicenseType()));

			buf.append(fLabels[16]);

			// add the date
			if (date != null) {
				buf.append(dateFormat.format(date));

				// add time
				if (time != null) {
					buf.append(" ");
					buf.append(timeFormat.format(time));
				}

				buf.append(fLabels[16]);
			}

			buf.append(licInfo.getNumberCopies());
			buf.append(fLabels[4]);

			// return the buffer
			ret = buf.toString();
		}

		return ret;
	}


	/**
	 * A helper method to get a tooltip for a given object in the grid
	 *
	 * @param obj Object - object provided
	 *
	 * @return String - tool tip for the object
	 */
	public String getTooltipText(Object obj) {

		License licInfo = (License) obj;
		return (licInfo != null
				&& MainFrame.getOptions(this).isTooltipsEnabled()) ?
			   buildTooltip(Integer.toHexString(licInfo.hashCode()), licInfo,
							licInfo.getIssueDate(), null, null, null) : null;
	}


	/**
	 * Set the license service.
	 *
	 * @param licenseService  LicenseService - license service to use
	 */
	public void setLicenseService(LicenseService licenseService) {
		fLicenseService = licenseService;
	}


	/**
	 * Set the license store used by the stored license helper.
	 *
	 * @param store  LicenseStore - license store service to use
	 */
	public void setLicenseStore(LicenseStore store) {
		fStoredLicenseHelper.setLicenseStore(store);
	}


	/**
	 * @see com.jp.app.protection.entmanager.gui.panel.AbstractGridViewPane#getId()
	 */
	public int getId() {
		return VIEW_ID;
	}


	/**
	 * Get the license that is selected in grid view.
	 *
	 * @return License - selected license or <CODE>null</CODE> if no license is selected
	 */
	public License getSelectedLicense() {
		return (License) getSelectedEntity();
	}


	/**
	 * Get desired delegate action.
	 *
	 * @param action Action - delegate action type
	 *
	 * @return Action - actual action to execute
	 */
	public Action getDelegate(Action action) {
		if (action instanceof MainFrame.SaveLicenseDelegateAction) {
			return fActionSaveLicense;

		} else if (action instanceof MainFrame.AttachLicenseDelegateAction) {
			return fActionAttachLicense;

		} else {
			return super.getDelegate(action);
		}
	}


	/**
	 * Select the given license in the frame.
	 *
	 * @param licInfo License - the license to select or <CODE>null</CODE>
	 */
	public void selectLicenseInFrame(License licInfo) {

		MainFrame frame = (MainFrame) MainFrame.getAppFrame(this);
		if ((frame != null) && frame.isDetailViewVisible() && (frame.getDetailView() != null)) {
			frame.getDetailView().select(licInfo);
		}
	}


	/**
	 * Notify the frame's detail view about the given license.
	 *
	 * @param licInfo  License - license that is being notified
	 */
	public void notifyLicenseInFrame(License licInfo) {

		MainFrame frame = (MainFrame) MainFrame.getAppFrame(this);
		if ((frame != null) && frame.isDetailViewVisible() && (frame.getDetailView() != null)) {
			frame.getDetailView().notifyChanged(licInfo);
		}
	}


	/**
	 * Get grid data.
	 *
	 * @return List - grid data
	 */
	protected List getData() {
		return fLicenseService.findLicenses(fGrid.isFilterApplied() ? fGrid.getFilter() : null);
	}


	/**
	 * Check whether the given license matches the filter.
	 */
	protected boolean isEntityVisible(Object entity, EntityFilter filter) {
		if ((filter == null) || (filter.getSearchText() == null)) {
			return true;
		}

		License license = (License) entity;
		return EmailUtils.containsText(license.getId().toString(), filter.getSearchText()) ||
			   EmailUtils.containsText(license.getProduct().getDescription(), filter.getSearchText()) ||
			   (license.getEdition() != null && EmailUtils.containsText(license.getEdition().getDescription(), filter.getSearchText())) ||
			   EmailUtils.containsText(EmailUtils.getLicenseTypeDescription(license.getLicenseType()), filter.getSearchText()) ||
			   EmailUtils.containsText(license.getLicenseNumber(), filter.getSearchText()) ||
			   EmailUtils.containsText(EmailUtils.getLicenseDescription(license), filter.getSearchText()) ||
			   EmailUtils.containsText(LicenseImpl.getUserLicensingModelStr(license.getUserLicenseModel()), filter.getSearchText()) ||
			   EmailUtils.containsText(EmailUtils.formatDate(license.getIssueDate()), filter.getSearchText()) ||
			   EmailUtils.containsText(EmailUtils.formatDate(license.getExpireDate()), filter.getSearchText());
	}


	/**
	 * Store selected license.
	 */
	protected void storeSelectedLicense() {
		fStoredLicenseHelper.store(getSelectedLicense());
	}


	/**
	 * Recall last stored license.
	 */
	protected void recallSelectedLicense() {
		fStoredLicenseHelper.recall(getSelectedLicense());
	}


	/**
	 * Get the list of licenses that are selected at the given view row selection.
	 *
	 * @param row  int - view row selection
	 *
	 * @return License[] - Licenses being selected
	 */
	protected License[] getLicensesAt(int row) {

		// build the license array
		List licenses = getEntitiesAt(row);
		License[] licenseInfos = new License[licenses.size()];
		for (int i = 0; i < licenses.size(); i++) {
			licenseInfos[i] = (License) licenses.get(i);
		}

		return licenseInfos;
	}


	/**
	 * View entity details.
	 */
	protected void viewEntityDetails() {

		if (EditDialog.showDetails(LicenseListPanel.this, null,
					  (License) getSelectedEntity(), null, fEditable)) {
			editEntity();
		}
	}


	/**
	 * Edit selected entity.
	 */
	protected void editEntity() {

		CommitService committer = null;
		LicenseService service = null;
		try {
			// perform the edit
			committer =
				(CommitService) acquireService(
					licenseCommitterClass == null ? (licenseCommitterClass = loadClass(fLabels[64])) : licenseCommitterClass);
			service =
				(LicenseService) acquireService(
					licenseServiceClass == null ? (licenseServiceClass = loadClass(fLabels[66])) : licenseServiceClass);
			License currentLicense = (License) getSelectedEntity();
			License editedLicense =
				LicenseEditDialog.editLicense(LicenseListPanel.this, fLabels[65],
									  (License) service.reload(currentLicense, currentLicense.getId()),
									  service);
			if (editedLicense != null) {

				// set the busy state of the frame
				AppFrame frame = AppFrame.getAppFrame(this);
				if (frame != null) {
					frame.setBusy(true);
				}

				try {
					// call the committer to save license
					committer.commit();
				} finally {

					// restore the frame state
					if (frame != null) {
						frame.setBusy(false);
					}
				}

				// update table model
				int row = fGrid.getSelectedRow();
				fTableModel.fireTableRowsUpdated(row, row);
				fireEntitySelected();

				// select the license
				selectLicenseInFrame(editedLicense);
			}

		} catch(Exception e) {
			e.printStackTrace();
			EmailUtils.showError(fLabels[63], e);

		} finally {

			// return the utility services
			if (service != null) {
				releaseService(service);
			}
			if (committer != null) {
				releaseService(committer);
			}
		}
	}


	/**
	 * Get whether the selected license can be edited.
	 *
	 * @return <CODE>true</CODE> if the pane is editable and a license is selected.
	 */
	protected boolean canEditEntity() {
		return fEditable && (getSelectedEntity() != null);
	}


	/**
	 * Fire update about entity selection.
	 *
	 * @param row  int - selected view row
	 */
	protected void fireEntitySelected(int row) {

		if (row == -1) {
			AppFrame.getInstance().getEventDispatcher().fireEvent(this,
				new EntitySelectionEvent());

			// return
			return;
		}

		// fire the event
		AppFrame.getInstance().getEventDispatcher().fireEvent(this,
			new EntitySelectionEvent(getLicensesAt(row)));
	}


	/**
	 * Fire entity selected event.
	 */
	protected void fireEntitySelected() {

		AppFrame.getInstance().getEventDispatcher().fireEvent(this,
			new EntitySelectionEvent(getSelectedEntities()));
	}


	/**
	 * Lookup for a <CODE>Class</CODE> provided by the <CODE>className<CODE>
	 *
	 * @param className  <CODE>String</CODE> - class name
	 *
	 * @return Class     <CODE>Class</CODE> - a reference to the <CODE>Class</CODE>
	 * @exception NoClassDefFoundError
	 */
	static Class loadClass(String className) {
		try {
			// Load the class
			return Class.forName(className);

		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	/**
	 * Prepare an encoded label; strings shorter than two characters get their
	 * first character masked.
	 */
	private static char[] prepareLabel(String text) {
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 3;
		return chars;
	}


	/**
	 * Decode a label by masking each character with a rotating key.
	 */
	private static String decodeLabel(char[] chars) {
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0 :
				key = 66;
				break;
			case 1 :
				key = 37;
				break;
			case 2 :
				key = 17;
				break;
			case 3 :
				key = 97;
				break;
			default :
				key = 3;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}


	/**
	 * A grid value provider for the license id.
	 */
	class LicenseIdProvider implements JGrid.GridValueProvider {

		/**
		 * Get the id of the license in the cell's row.
		 */
		public Object getRowId(GridCell cell) {

			return cell.isDataRow() ?
				   ((License) ((BeanTableModel) fTableModel).getRows().get(
						cell.getModelRow())).getId() : null;
		}
	}


	/**
	 * Cell accessor class for grace period cells.
	 */
	public static class GracePeriodColumn implements BeanColumnAccessor {

		// data members
		protected PropertyDescriptor descriptor;

		/** The expire grace period java bean property. */
		private static final String EXPIRE_GRACE_PERIOD;

		/** The usage grace period java bean property. */
		private static final String USAGE_GRACE_PERIOD;


		/**
		 * Static constructor.
		 */
		static {
			EXPIRE_GRACE_PERIOD = decodePropertyName("");
			USAGE_GRACE_PERIOD = decodePropertyName("");
		}


		/**
		 * Default constructor.
		 */
		public GracePeriodColumn() {
		}


		private static String decodePropertyName(String text) {
			char[] chars = text.toCharArray();
			int index = 0;
			if (chars.length > 0) do {
				int key;
				switch (index % 5) {
				case 0 :
					key = 74;
					break;
				case 1 :
					key = 119;
					break;
				case 2 :
					key = 123;
					break;
				case 3 :
					key = 24;
					break;
				default :
					key = 114;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}


		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// get the expire grace period
			int ret = -1;
			if (EXPIRE_GRACE_PERIOD.equals(descriptor.getName())) {
				ret = lic.getExpireGracePeriod();

				// usage grace period
			} else if (USAGE_GRACE_PERIOD.equals(descriptor.getName())) {
				ret = lic.getUsageGracePeriod();
			}

			// check negative or zero
			return (ret > 0) ? new Integer(ret) : null;
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
			this.descriptor = descriptor;
		}
	}


	/**
	 * Cell accessor class for usage limit column.
	 */
	public static class UsageLimitColumn implements BeanColumnAccessor {

		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// check negative or zero
			return (lic.getUsageLimit() > 0) ?
				   new Integer(lic.getUsageLimit()) : null;
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}


	/**
	 * Cell accessor class for properties column.
	 */
	public static class PropertiesColumn implements BeanColumnAccessor {

		/** The properties regex. */
		private static final String PROPERTIES_PATTERN = decodePattern("");


		private static String decodePattern(String text) {
			char[] chars = text.toCharArray();
			int index = 0;
			if (chars.length > 0) do {
				int key;
				switch (index % 5) {
				case 0 :
					key = 54;
					break;
				case 1 :
					key = 89;
					break;
				case 2 :
					key = 26;
					break;
				case 3 :
					key = 47;
					break;
				default :
					key = 67;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}


		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// strip the pattern from the properties
			return (lic.getProperties() != null) ?
				   lic.getProperties().replaceAll(PROPERTIES_PATTERN, "") : null;
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}


	/**
	 * Cell accessor class for used licensing model.
	 */
	public static class UserLicensingModelColumn implements BeanColumnAccessor {

		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// return the user licensing model text
			return LicenseImpl.getUserLicensingModelStr(lic.getUserLicenseModel());
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}


	/**
	 * Cell accessor class for license description column.
	 */
	public static class LicenseDescriptionColumn implements BeanColumnAccessor {

		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// return the license description
			return EmailUtils.getLicenseDescription(lic);
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}


	/**
	 * Cell accessor class for edition column.
	 */
	public static class EditionColumn implements BeanColumnAccessor {

		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// return the edition description
			ProductEdition prodEd = lic.getEdition();
			return (prodEd == null) ? null : prodEd.getDescription();
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}


	/**
	 * Cell accessor class for license type column.
	 */
	public static class LicenseTypeColumn implements BeanColumnAccessor {

		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// return the license type name
			return EmailUtils.getLicenseTypeDescription(lic.getLicenseType());
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}


	/**
	 * Cell accessor class for product column.
	 */
	public static class ProductColumn implements BeanColumnAccessor {

		/**
		 * Get the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 *
		 * @return Object <CODE>Object</CODE> - value in the data for the given column
		 * @throws ClassCastException if the corresponding data does not match <CODE>License</CODE>
		 */
		public Object getValue(Object data) {
			License lic = (License) data;

			// get the product description
			Product product = lic.getProduct();
			return (product == null) ? null : product.getDescription();
		}


		/**
		 * Set the value for the given row data object.
		 *
		 * @param data <CODE>Object</CODE> - entry object
		 * @param value  <CODE>Object</CODE> - new value
		 */
		public void setValue(Object data, Object value) {
		}


		/**
		 * Set descriptor.
		 */
		public void setDescriptor(Object data, PropertyDescriptor descriptor) {
		}
	}
}
