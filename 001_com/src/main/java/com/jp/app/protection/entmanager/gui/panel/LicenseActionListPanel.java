/*
 * Shows license actions in a JGrid, either as a master grid or as a narrower detail grid. The
 * master grid has wide column sets, grouping views, date filters and background reloads, while a
 * detail grid picks its columns from fSourceType. Rows come from fLicenseActionService.getActions
 * into fData, and isEntityVisible then narrows them by the quick-search text. Adding, editing and
 * toggling an action all follow one pattern: acquire services, reload the entity through
 * AccountService, change it, commit while the frame shows busy, and release every service in
 * finally. After a change the panel fires a LicenseActionEvent and notifies the integration when
 * it is enabled. The constructor's order is needed: jbInit installs the grid providers, initGrid
 * builds the columns and table model, and initPopupMenu adds the context actions.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.gui.GotoCustomerAction;
import com.jp.app.protection.entmanager.gui.GotoLicenseAction;
import com.jp.app.protection.entmanager.gui.GotoLicenseActionAction;
import com.jp.app.protection.entmanager.gui.Main;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.NavigationAction;
import com.jp.app.protection.entmanager.gui.StoredLicenseHelper;
import com.jp.app.protection.entmanager.gui.comp.DateCellRenderer;
import com.jp.app.protection.entmanager.gui.dialog.EditDialog;
import com.jp.app.protection.entmanager.gui.dialog.LicenseActionDialog;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.gui.lists.FilterStateEvent;
import com.jp.app.protection.entmanager.gui.lists.LicenseActionArray;
import com.jp.app.protection.entmanager.gui.lists.LicenseActionEvent;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.EmailTemplateService;
import com.jp.app.protection.entmanager.service.LicenseActionDao;
import com.jp.app.protection.entmanager.service.LicenseActionService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStore;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridColumnRef;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.date.LastMonthCondition;
import com.jp.comp.grid.filter.date.LastWeekCondition;
import com.jp.comp.grid.filter.date.LastYearCondition;
import com.jp.comp.grid.filter.date.TodayCondition;
import com.jp.comp.grid.filter.date.YesterdayCondition;
import com.jp.comp.grid.style.CellStyle;
import com.jp.comp.grid.style.CellStyleProvider;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.AppShell;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicAction;
import dev.lang.BitTools;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumnModel;

public class LicenseActionListPanel extends AbstractGridViewPane implements NavigationAction.ActionListNavigable, NavigationAction.CustomerNavigable{
	/**
	 * Constant view id that getId returns so the frame can tell this view apart from others.
	 */
	public static final int VIEW_ID=2;
	
	/**
	 * Foreground that GridRowStyler gives rows whose action status is off, unless the failed color
	 * has already been chosen.
	 */
	public static final Color INACTIVE_COLOR=java.awt.Color.GRAY;
	/**
	 * Foreground that GridRowStyler gives rows whose action result is 0; with flowFlag at 0 it
	 * takes precedence over the inactive color.
	 */
	public static final Color FAILED_COLOR=java.awt.Color.RED;
	
	/**
	 * Built only for a detail grid with fSourceType 1 and null otherwise; initGrid checks for null
	 * before setting its property name and title.
	 */
	protected TableColumnEx fColCustName;
	protected TableColumnEx fColCustEmail;
	/**
	 * Built only for a detail grid with fSourceType 0; it reuses the same property name and title
	 * as fColLicProduct.
	 */
	protected TableColumnEx fColLicProductName;
	/**
	 * Built only in the master grid when the application reports CRM enabled, so every later use
	 * must check it for null.
	 */
	protected TableColumnEx fColActExp2CRM;
	/**
	 * Ordered set of columns that initGrid hands both to the BeanTableModel and to the grid's
	 * column model.
	 */
	protected TableColumnEx[] fColumns;
	
	protected final Action fGotoLicenseActionAction=new GotoLicenseActionAction(this);
	/**
	 * The Save License popup entry reaches this action through getDelegate. It is enabled only
	 * when the panel is editable, a row is selected and the stored-license helper accepts the
	 * selected action.
	 */
	protected final Action fActionSaveLicense=new UpdatableBasicAction(){
				public void actionPerformed(Object source, String command){
					saveLicense();
				}
				
				public void updateEnabledState(Object source){
					// canSaveLicense is called only after the selection check passes, so it never
					// receives a null action from this line.
					this.setEnabled(fEditable&&(getSelectedEntity()!=null)&&fStoredLicenseHelper.canSaveLicense(getSelectedLicenseAction()));
				}
			};
	/**
	 * The Attach License popup entry reaches this action through getDelegate; it needs only
	 * editability and a selection.
	 */
	protected final Action fActionAttachLicense=new UpdatableBasicAction(){
				public void actionPerformed(Object source, String command){
					attachLicense();
				}
				
				public void updateEnabledState(Object source){
					this.setEnabled(fEditable&&(getSelectedEntity()!=null));
				}
			};
	/**
	 * Injected through setLicenseActionService and read by getData and by addEntity's re-fetch.
	 * Until it is set, either path throws a NullPointerException.
	 */
	protected LicenseActionService fLicenseActionService;
	/**
	 * Holds the LicenseStore given to setStoredLicenseService and carries out the save and attach
	 * actions on the selected action.
	 */
	protected StoredLicenseHelper fStoredLicenseHelper=new StoredLicenseHelper();
	/**
	 * Picks the detail grid's column set in initGrid: 0 gives license-oriented columns and 1 gives
	 * customer-oriented ones. The no-argument constructor passes -1 together with a master grid.
	 */
	protected int fSourceType;
	
	/**
	 * Submenu that initPopupMenu fills with the add-action entry; its label comes from the string
	 * table and its mnemonic is N.
	 */
	protected ActionGroup fNewActionGroup=new ActionGroup(lookupStrings[107],java.awt.event.KeyEvent.VK_N);
	
	protected Action fGotoCustomerAction=new GotoCustomerAction(this);
	/**
	 * Filter-applied state recorded at the end of each refreshFilter call. The next refresh thread
	 * compares it with the current filter mode to decide between a full reload and in-memory
	 * filtering.
	 */
	protected Boolean fOldApplyFilter;
	protected Action fGotoLicenseAction=new GotoLicenseAction(this);
	
	/**
	 * Class objects are resolved lazily through classForName. Every use site checks for null
	 * first, so each lookup runs at most once per field.
	 */
	static Class licenseActionClass;
	static Class actionResultAccessorClass;
	static Class actionTypeAccessorClass;
	static Class customerNameAccessorClass;
	static Class exportToCrmAccessorClass;
	static Class licenseActionDaoClass;
	static Class customerServiceClass;
	static Class licenseActionServiceClass;
	static Class licenseServiceClass;
	static Class emailTemplateServiceClass;
	static Class productServiceClass;
	static Class accountServiceClass;
	static Class flagColumnClass;
	static Class numberColumnClass;
	
	static final long serialVersionUID=4432339246698499484L;
	/**
	 * String table resolved once during class initialization. Its indices supply class names for
	 * classForName, property names, column titles, view names and messages. It must be declared
	 * above the static block, because static initializers run in textual order and that block
	 * reads lookupStrings[55].
	 */
	private static final String[] lookupStrings={decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")),
			decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars(""))};
	
	static{
		// value accessors for the computed columns of the license action bean
		BeanPresentationRegistry.getInstance().registerAccessor(licenseActionClass==null ? (licenseActionClass=classForName(lookupStrings[55])) : licenseActionClass,decryptString(toKeyChars("")),
				customerNameAccessorClass==null ? (customerNameAccessorClass=classForName(decryptString(toKeyChars("")))) : customerNameAccessorClass);
		// Each registration binds a property name of the license action class to an accessor
		// class. Indices 82, 66 and 60 are the same entries initGrid gives the action type, action
		// result and CRM columns, so those columns read their values through these accessors.
		BeanPresentationRegistry.getInstance().registerAccessor(licenseActionClass==null ? (licenseActionClass=classForName(lookupStrings[55])) : licenseActionClass,lookupStrings[82],
				actionTypeAccessorClass==null ? (actionTypeAccessorClass=classForName(decryptString(toKeyChars("")))) : actionTypeAccessorClass);
		BeanPresentationRegistry.getInstance().registerAccessor(licenseActionClass==null ? (licenseActionClass=classForName(lookupStrings[55])) : licenseActionClass,lookupStrings[66],
				actionResultAccessorClass==null ? (actionResultAccessorClass=classForName(decryptString(toKeyChars("")))) : actionResultAccessorClass);
		BeanPresentationRegistry.getInstance().registerAccessor(licenseActionClass==null ? (licenseActionClass=classForName(lookupStrings[55])) : licenseActionClass,lookupStrings[60],
				exportToCrmAccessorClass==null ? (exportToCrmAccessorClass=classForName(decryptString(toKeyChars("")))) : exportToCrmAccessorClass);
	}
	
	/**
	 * Defaults to a master grid with source type -1, so initGrid takes the full master column
	 * list.
	 */
	public LicenseActionListPanel(){
		this(true,-1);
	}
	
	/**
	 * The super call creates fGrid, which jbInit uses immediately. An exception from jbInit is
	 * only printed, and construction still continues into initGrid and initPopupMenu.
	 */
	public LicenseActionListPanel(boolean masterGrid, int sourceType){
		super(masterGrid);
		
		fSourceType=sourceType;
		
		try{
			jbInit();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		initGrid();
		initPopupMenu();
	}
	
	private void jbInit() throws Exception{
		// A master grid removes its title label from the panel, while a detail grid keeps it and
		// labels it with mnemonic A.
		if(fMasterGrid){
			remove(this.lblTitle);
			if(AbstractGridViewPane.flowFlag!=0){
				this.lblTitle.setDisplayedMnemonic('A');
				this.lblTitle.setText(lookupStrings[106]);
			}
		} else{
			this.lblTitle.setDisplayedMnemonic('A');
			this.lblTitle.setText(lookupStrings[106]);
		}
		
		// Rows are identified by action id, and cells are styled by GridRowStyler for failure,
		// inactivity and striping.
		fGrid.setRowIdProvider(new RowIdProvider());
		fGrid.setCellStyleProvider(new GridRowStyler());
		fGrid.setViewMode(JGrid.VIEW_ROWS);
	}
	
	/**
	 * Chooses the column set, builds a BeanTableModel over the license action class, configures
	 * every column's property name, title, visibility and value class, and adds the columns to the
	 * grid. For a master grid it also installs the views and date filters.
	 */
	protected void initGrid(){
		int flag=AbstractGridViewPane.flowFlag;
		
		fGrid.setToolTipText("");
		
		// When flowFlag is 0, a master grid breaks out after the full list and a detail grid with
		// fSourceType 0 breaks out after its own list. No other value of fSourceType gives a
		// detail grid a column set here.
		selectColumns:{
			if(fMasterGrid){
				List columns=new ArrayList();
				
				columns.add(fColID);
				columns.add(fColActStatus);
				columns.add(fColCustLName);
				columns.add(fColCustFName);
				columns.add(fColCustCompany);
				columns.add(fColCustEmailUser);
				columns.add(fColCustEmailDomain);
				columns.add(fColCustPhone);
				columns.add(fColCustAddress);
				columns.add(fColCustCity);
				columns.add(fColCustState);
				columns.add(fColCustZip);
				columns.add(fColCustCountry);
				columns.add(fColCustContMe);
				columns.add(fColCustTitle);
				
				columns.add(fColLicProduct);
				columns.add(fColLicEdition);
				columns.add(fColLicVersion);
				columns.add(fColLicType);
				columns.add(fColLicNo);
				columns.add(fColLicUserModel);
				columns.add(fColLicIssueDate);
				columns.add(fColLicExpireDate);
				columns.add(fColLicExpireGracePeriod);
				columns.add(fColLicUsageLimit);
				columns.add(fColLicUsageGracePeriod);
				
				columns.add(fColActType);
				columns.add(fColActResult);
				columns.add(fColActDate);
				columns.add(fColActFail);
				columns.add(fColActAKey);
				columns.add(fColActDKey);
				// The CRM export column exists only when the application reports CRM enabled,
				// which leaves fColActExp2CRM null otherwise.
				if(((Main)AppShell.getApplication()).isCrmEnabled()){
					columns.add(fColActExp2CRM=new TableColumnEx(34));
				}
				
				// The presized array is filled by toArray, which keeps the column order in which
				// the columns were added above.
				fColumns=new TableColumnEx[columns.size()];
				fColumns=(TableColumnEx[])columns.toArray(fColumns);
				
				if(flag==0)
					break selectColumns;
			}
			if(fSourceType==0){
				// The license-oriented detail set: status, product name, license number and the
				// action columns. The product column is created here with id 13.
				fColumns=new TableColumnEx[]{
						fColActStatus,
						fColLicProductName=new TableColumnEx(13),
						fColLicNo,
						fColActType,
						fColActResult,
						fColActDate,
						fColActFail
				};
				
				if(flag==0)
					break selectColumns;
			}
			if(fSourceType==1){
				// The customer-oriented detail set: status, the combined customer name (id 1),
				// customer email (id 4) and the action columns.
				fColumns=new TableColumnEx[]{
						fColActStatus,
						fColCustName=new TableColumnEx(1),
						fColCustEmail=new TableColumnEx(4),
						fColActType,
						fColActResult,
						fColActDate,
						fColActFail
				};
			}
		}
		
		// setValueAt ignores the value and the row it is given. An edit in column 19 inverts the
		// stored status of the currently selected action through updateActive, and an edit in any
		// other column is dropped.
		setTableModel(new BeanTableModel(fColumns,licenseActionClass==null ? (licenseActionClass=classForName(lookupStrings[55])) : licenseActionClass){
					public void setValueAt(Object value, int row, int columnIndex){
						// the status column toggles the active state of the action
						if(columnIndex==19)
							updateActive();
					}
				}
		);
		// These three columns exist only in certain modes, so each one is configured only when it
		// is non-null.
		if(fColCustName!=null){
			fColCustName.setPropertyName(lookupStrings[68]);
			fColCustName.setTitle(lookupStrings[84]);
		}
		if(fColCustEmail!=null){
			fColCustEmail.setPropertyName(lookupStrings[73]);
			fColCustEmail.setTitle(lookupStrings[83]);
		}
		if(fColLicProductName!=null){
			fColLicProductName.setPropertyName(lookupStrings[100]);
			fColLicProductName.setTitle(lookupStrings[94]);
		}
		// The status column has a fixed width of 46 and shows a flag, and it starts editable.
		// setEditable later keeps it in step with the panel's editability.
		fColActStatus.setPropertyName(lookupStrings[98]);
		fColActStatus.setTitle(lookupStrings[61]);
		fColActStatus.setValueClass(flagColumnClass==null ? (flagColumnClass=classForName(lookupStrings[69])) : flagColumnClass);
		fColActStatus.setMaxWidth(46);
		fColActStatus.setMinWidth(46);
		fColActStatus.setEditable(true);
		
		// Customer detail columns start hidden. Name, email parts and company are visible by
		// default only in the master grid.
		fColCustTitle.setPropertyName(lookupStrings[43]);
		fColCustTitle.setTitle(lookupStrings[70]);
		fColCustTitle.setVisibleByDefault(false);
		fColCustFName.setPropertyName(lookupStrings[74]);
		fColCustFName.setTitle(lookupStrings[49]);
		fColCustFName.setVisibleByDefault(fMasterGrid);
		fColCustLName.setPropertyName(lookupStrings[78]);
		fColCustLName.setTitle(lookupStrings[51]);
		fColCustLName.setVisibleByDefault(fMasterGrid);
		fColCustEmailUser.setPropertyName(lookupStrings[103]);
		fColCustEmailUser.setTitle(lookupStrings[36]);
		fColCustEmailUser.setVisibleByDefault(fMasterGrid);
		fColCustEmailDomain.setPropertyName(lookupStrings[54]);
		fColCustEmailDomain.setTitle(lookupStrings[88]);
		fColCustEmailDomain.setVisibleByDefault(fMasterGrid);
		fColCustCompany.setPropertyName(lookupStrings[33]);
		fColCustCompany.setTitle(lookupStrings[40]);
		fColCustCompany.setVisibleByDefault(fMasterGrid);
		fColCustPhone.setPropertyName(lookupStrings[37]);
		fColCustPhone.setTitle(lookupStrings[42]);
		fColCustPhone.setVisibleByDefault(false);
		fColCustAddress.setPropertyName(lookupStrings[79]);
		fColCustAddress.setTitle(lookupStrings[97]);
		fColCustAddress.setVisibleByDefault(false);
		fColCustCity.setPropertyName(lookupStrings[71]);
		fColCustCity.setTitle(lookupStrings[53]);
		fColCustCity.setVisibleByDefault(false);
		fColCustState.setPropertyName(lookupStrings[86]);
		fColCustState.setTitle(lookupStrings[101]);
		fColCustState.setVisibleByDefault(false);
		fColCustZip.setPropertyName(lookupStrings[41]);
		fColCustZip.setTitle(lookupStrings[35]);
		fColCustZip.setVisibleByDefault(false);
		fColCustCountry.setPropertyName(lookupStrings[57]);
		fColCustCountry.setTitle(lookupStrings[46]);
		fColCustCountry.setVisibleByDefault(false);
		fColCustContMe.setPropertyName(lookupStrings[105]);
		fColCustContMe.setTitle(lookupStrings[95]);
		fColCustContMe.setVisibleByDefault(false);
		fColCustContMe.setValueClass(flagColumnClass==null ? (flagColumnClass=classForName(lookupStrings[69])) : flagColumnClass);
		
		fColLicProduct.setPropertyName(lookupStrings[100]);
		fColLicProduct.setTitle(lookupStrings[94]);
		fColLicProduct.setVisibleByDefault(fMasterGrid);
		fColLicEdition.setPropertyName(lookupStrings[64]);
		fColLicEdition.setTitle(lookupStrings[80]);
		fColLicEdition.setVisibleByDefault(false);
		fColLicType.setPropertyName(lookupStrings[45]);
		fColLicType.setTitle(lookupStrings[32]);
		fColLicType.setVisibleByDefault(fMasterGrid);
		fColLicNo.setPropertyName(lookupStrings[96]);
		fColLicNo.setTitle(lookupStrings[102]);
		// The license number is visible in the master grid and in the license-oriented detail grid
		// (source type 0).
		fColLicNo.setVisibleByDefault(fMasterGrid||(fSourceType==0));
		fColLicVersion.setPropertyName(lookupStrings[52]);
		fColLicVersion.setTitle(lookupStrings[90]);
		fColLicVersion.setVisibleByDefault(fMasterGrid);
		fColLicUserModel.setPropertyName(lookupStrings[59]);
		fColLicUserModel.setTitle(lookupStrings[63]);
		fColLicUserModel.setVisibleByDefault(false);
		fColLicIssueDate.setPropertyName(lookupStrings[65]);
		fColLicIssueDate.setTitle(lookupStrings[44]);
		// Issue and expiry dates use DateCellRenderer; grace periods and the usage limit use the
		// number value class.
		fColLicIssueDate.setCellRenderer(new DateCellRenderer());
		fColLicIssueDate.setVisibleByDefault(false);
		fColLicExpireDate.setPropertyName(lookupStrings[76]);
		fColLicExpireDate.setTitle(lookupStrings[104]);
		fColLicExpireDate.setCellRenderer(new DateCellRenderer());
		fColLicExpireDate.setVisibleByDefault(false);
		fColLicExpireGracePeriod.setPropertyName(lookupStrings[34]);
		fColLicExpireGracePeriod.setTitle(lookupStrings[67]);
		fColLicExpireGracePeriod.setValueClass(numberColumnClass==null ? (numberColumnClass=classForName(lookupStrings[85])) : numberColumnClass);
		fColLicExpireGracePeriod.setVisibleByDefault(false);
		fColLicUsageLimit.setPropertyName(lookupStrings[48]);
		fColLicUsageLimit.setTitle(lookupStrings[58]);
		fColLicUsageLimit.setValueClass(numberColumnClass==null ? (numberColumnClass=classForName(lookupStrings[85])) : numberColumnClass);
		fColLicUsageLimit.setVisibleByDefault(false);
		fColLicUsageGracePeriod.setPropertyName(lookupStrings[77]);
		fColLicUsageGracePeriod.setTitle(lookupStrings[93]);
		fColLicUsageGracePeriod.setValueClass(numberColumnClass==null ? (numberColumnClass=classForName(lookupStrings[85])) : numberColumnClass);
		fColLicUsageGracePeriod.setVisibleByDefault(false);
		
		fColActType.setPropertyName(lookupStrings[82]);
		// The master and detail grids use different title strings for the type, result and date
		// columns.
		fColActType.setTitle(fMasterGrid ? lookupStrings[75] : lookupStrings[62]);
		fColActResult.setPropertyName(lookupStrings[66]);
		fColActResult.setTitle(fMasterGrid ? lookupStrings[38] : lookupStrings[89]);
		fColActDate.setPropertyName(lookupStrings[92]);
		fColActDate.setTitle(fMasterGrid ? lookupStrings[39] : lookupStrings[47]);
		// The date column borrows its renderer from LicenseActionDetailListPanel.
		fColActDate.setCellRenderer(new LicenseActionDetailListPanel.ActionDateCellRenderer());
		fColActFail.setPropertyName(lookupStrings[72]);
		fColActFail.setTitle(lookupStrings[91]);
		// The fail-reason column is visible by default only in detail grids.
		fColActFail.setVisibleByDefault(!fMasterGrid);
		fColActAKey.setPropertyName(lookupStrings[56]);
		fColActAKey.setTitle(lookupStrings[81]);
		fColActAKey.setVisibleByDefault(false);
		fColActDKey.setPropertyName(lookupStrings[87]);
		fColActDKey.setTitle(lookupStrings[99]);
		fColActDKey.setVisibleByDefault(false);
		
		// Configured only when the CRM column was created above; it shows a flag, starts hidden
		// and is given a width of 55.
		if(fColActExp2CRM!=null){
			fColActExp2CRM.setPropertyName(lookupStrings[60]);
			fColActExp2CRM.setTitle(lookupStrings[50]);
			fColActExp2CRM.setVisibleByDefault(false);
			fColActExp2CRM.setValueClass(flagColumnClass==null ? (flagColumnClass=classForName(lookupStrings[69])) : flagColumnClass);
			fColActExp2CRM.setWidth(55);
		}
		
		javax.swing.table.TableColumnModel cm=fGrid.getColumnModel();
		
		// When flowFlag is 0, the loop adds every column in fColumns order; a nonzero flag stops
		// it after the first column.
		for(int i=0;i<fColumns.length;++i){
			cm.addColumn(fColumns[i]);
			
			if(flag!=0)
				break;
		}
		// Only the master grid gets the grid views and the relative-date filter choices. Today,
		// yesterday, last week, last month and last year are registered on both column id 22 and
		// column id 29.
		if(fMasterGrid){
			installGridViews();
			
			fGrid.addFilterCondition(22,new TodayCondition());
			fGrid.addFilterCondition(22,new YesterdayCondition());
			fGrid.addFilterCondition(22,new LastWeekCondition());
			fGrid.addFilterCondition(22,new LastMonthCondition());
			fGrid.addFilterCondition(22,new LastYearCondition());
			
			fGrid.addFilterCondition(29,new TodayCondition());
			fGrid.addFilterCondition(29,new YesterdayCondition());
			fGrid.addFilterCondition(29,new LastWeekCondition());
			fGrid.addFilterCondition(29,new LastMonthCondition());
			fGrid.addFilterCondition(29,new LastYearCondition());
		}
		// The shared AbstractGridViewPane.flowFlag changes here only when BasicAction.flowFlag is
		// nonzero. While both are 0, every flag test in this class takes its flag==0 branch.
		if(BasicAction.flowFlag!=0){
			flag+=1;
			AbstractGridViewPane.flowFlag=flag;
		}
	}
	
	/**
	 * Builds the popup groups in this order: a "new" submenu, save and attach, view details, edit,
	 * then navigation. The save and attach entries are delegates that getDelegate maps to this
	 * panel's own actions.
	 */
	protected void initPopupMenu(){
		fNewActionGroup.setSubmenu(true);
		
		fNewActionGroup.addAction(new MainFrame.AddLicenseActionDelegateAction(true));
		fGrid.getPopupActions().addGroup(fNewActionGroup);
		
		ActionGroup actions=new ActionGroup();
		actions.addAction(new MainFrame.SaveLicenseDelegateAction());
		actions.addAction(new MainFrame.AttachLicenseDelegateAction());
		fGrid.getPopupActions().addGroup(actions);
		
		fGrid.getPopupActions().addGroup(new ActionGroup(new MainFrame.ViewDetailDelegateAction(true)));
		fGrid.getPopupActions().addGroup(new ActionGroup(new MainFrame.EditAction()));
		
		actions=new ActionGroup();
		
		// A master grid gets navigation to the customer and the license. A detail grid gets
		// navigation to the license action itself, and the master grid adds that entry too when
		// flowFlag is nonzero.
		if(fMasterGrid){
			actions.addAction(fGotoCustomerAction);
			actions.addAction(fGotoLicenseAction);
			if(AbstractGridViewPane.flowFlag!=0)
				actions.addAction(fGotoLicenseActionAction);
		} else
			actions.addAction(fGotoLicenseActionAction);
		
		fGrid.getPopupActions().addGroup(actions);
	}
	
	/**
	 * Rebuilds fGridViews from scratch. The default view sorts column id 22 descending and becomes
	 * the current view before any master view is added. Each master grouping view groups on one or
	 * two column ids, sorts them, and then sorts column 22 descending inside each group.
	 */
	protected void initGridViews(){
		fGridViews.clear();
		
		GridViewConfig defaultView=new GridViewConfig();
		
		defaultView.setName(lookupStrings[10]);
		defaultView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
		
		fGridViews.add(defaultView);
		// The default view is made current here, so a detail grid, which gets no other views,
		// always ends up with this one.
		setCurrentGridView(defaultView,true);
		
		if(fMasterGrid){
			GridViewConfig actionDateGView=new GridViewConfig();
			
			actionDateGView.setName(lookupStrings[8]);
			
			// The first grouped view groups on column 22 itself and gives that group column its
			// own label from the string table.
			GridColumnRef colRef=new GridColumnRef(22);
			colRef.setLabel(lookupStrings[21]);
			
			actionDateGView.getGroupColumns().add(colRef);
			actionDateGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(actionDateGView);
			
			GridViewConfig custGView=new GridViewConfig();
			
			custGView.setName(lookupStrings[24]);
			
			custGView.getGroupColumns().add(new GridColumnRef(5));
			custGView.getSortKeys().add(new JGrid.GridSortKey(5,JGrid.GridSortKey.ASCENDING));
			custGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(custGView);
			
			GridViewConfig companyGView=new GridViewConfig();
			
			companyGView.setName(lookupStrings[15]);
			
			companyGView.getGroupColumns().add(new GridColumnRef(3));
			companyGView.getSortKeys().add(new JGrid.GridSortKey(3,JGrid.GridSortKey.ASCENDING));
			companyGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(companyGView);
			
			GridViewConfig countryGView=new GridViewConfig();
			
			countryGView.setName(lookupStrings[16]);
			
			countryGView.getGroupColumns().add(new GridColumnRef(11));
			countryGView.getSortKeys().add(new JGrid.GridSortKey(11,JGrid.GridSortKey.ASCENDING));
			countryGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(countryGView);
			
			GridViewConfig productGView=new GridViewConfig();
			
			productGView.setName(lookupStrings[23]);
			
			productGView.getGroupColumns().add(new GridColumnRef(13));
			// This view sorts its group column descending, while every other grouping view sorts
			// its group column ascending.
			productGView.getSortKeys().add(new JGrid.GridSortKey(13,JGrid.GridSortKey.DESCENDING));
			productGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(productGView);
			
			GridViewConfig prodEditionGView=new GridViewConfig();
			
			prodEditionGView.setName(lookupStrings[22]);
			
			// Two-level grouping: rows are grouped by column 13 and then by column 14 (16 in the
			// next view), with a matching ascending sort on each before the column 22 sort.
			prodEditionGView.getGroupColumns().add(new GridColumnRef(13));
			prodEditionGView.getGroupColumns().add(new GridColumnRef(14));
			prodEditionGView.getSortKeys().add(new JGrid.GridSortKey(13,JGrid.GridSortKey.ASCENDING));
			prodEditionGView.getSortKeys().add(new JGrid.GridSortKey(14,JGrid.GridSortKey.ASCENDING));
			prodEditionGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(prodEditionGView);
			
			GridViewConfig prodVersionGView=new GridViewConfig();
			
			prodVersionGView.setName(lookupStrings[12]);
			
			prodVersionGView.getGroupColumns().add(new GridColumnRef(13));
			prodVersionGView.getGroupColumns().add(new GridColumnRef(16));
			prodVersionGView.getSortKeys().add(new JGrid.GridSortKey(13,JGrid.GridSortKey.ASCENDING));
			prodVersionGView.getSortKeys().add(new JGrid.GridSortKey(16,JGrid.GridSortKey.ASCENDING));
			prodVersionGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(prodVersionGView);
			
			GridViewConfig versionGView=new GridViewConfig();
			
			versionGView.setName(lookupStrings[14]);
			
			versionGView.getGroupColumns().add(new GridColumnRef(16));
			versionGView.getSortKeys().add(new JGrid.GridSortKey(16,JGrid.GridSortKey.ASCENDING));
			versionGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(versionGView);
			
			GridViewConfig expireDateGView=new GridViewConfig();
			
			expireDateGView.setName(lookupStrings[20]);
			
			expireDateGView.getGroupColumns().add(new GridColumnRef(18));
			expireDateGView.getSortKeys().add(new JGrid.GridSortKey(18,JGrid.GridSortKey.ASCENDING));
			expireDateGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(expireDateGView);
			
			GridViewConfig actionTypeGView=new GridViewConfig();
			
			actionTypeGView.setName(lookupStrings[13]);
			
			actionTypeGView.getGroupColumns().add(new GridColumnRef(20));
			actionTypeGView.getSortKeys().add(new JGrid.GridSortKey(20,JGrid.GridSortKey.ASCENDING));
			actionTypeGView.getSortKeys().add(new JGrid.GridSortKey(22,JGrid.GridSortKey.DESCENDING));
			
			fGridViews.add(actionTypeGView);
			
			// The last five views carry only a name, with no grouping or sort keys.
			GridViewConfig baseColumns=new GridViewConfig();
			
			baseColumns.setName(lookupStrings[9]);
			fGridViews.add(baseColumns);
			
			GridViewConfig customerColumns=new GridViewConfig();
			
			customerColumns.setName(lookupStrings[17]);
			fGridViews.add(customerColumns);
			
			GridViewConfig licenseColumns=new GridViewConfig();
			
			licenseColumns.setName(lookupStrings[11]);
			fGridViews.add(licenseColumns);
			
			GridViewConfig actionColumns=new GridViewConfig();
			
			actionColumns.setName(lookupStrings[19]);
			fGridViews.add(actionColumns);
			
			GridViewConfig allColumns=new GridViewConfig();
			
			allColumns.setName(lookupStrings[18]);
			fGridViews.add(allColumns);
		}
	}
	
	/**
	 * The grid subclass sends colors and tooltips back to the panel, reloads data off the event
	 * thread when the master filter changes, and shows placeholder text for non-numeric values in
	 * columns 31 to 33.
	 */
	protected JGrid createGrid(){
		return new JGrid(){
					// Computed once per grid instance when the grid is constructed, then reused by
					// getDisplayValue for every non-numeric cell in those columns.
					private final String placeholderText=decodeGridText("".toCharArray());
					
					public Color cellForeground(Object value, boolean isSelected, boolean hasFocus, int row, int columnIndex){
						return LicenseActionListPanel.this.getCellForeground(this,value,isSelected,hasFocus,row,columnIndex);
					}
					
					public Color cellBackground(Object value, boolean isSelected, boolean hasFocus, int row, int columnIndex){
						return LicenseActionListPanel.this.getCellBackground(this,value,isSelected,hasFocus,row,columnIndex);
					}
					
					// Only a master grid whose view did not change starts the refresh thread;
					// otherwise only the filter state is recorded. The thread copies
					// fOldApplyFilter when it is created, before the assignment after start()
					// overwrites it, so it compares the previous applied state with the current
					// filter mode.
					protected void refreshFilter(GridViewConfig gridView, Hashtable expandedCells, GridCell[] selectedCells, boolean viewChanged){
						if(fMasterGrid&&!viewChanged)
							new Thread(){
								private Boolean oldApplyFilter=fOldApplyFilter;
								
								private final String progressMessage=decodeProgressMessage("".toCharArray());
								
								public void run(){
									if(AppFrame.getInstance()!=null)
										AppFrame.getInstance().startProgress(true,true,true,progressMessage);
									try{
										// The thread reloads from the service when a refresh is
										// required or the filter mode has flipped, and otherwise
										// only re-filters fData in memory. For example, an old
										// state of TRUE with isFilterMode() now false means a
										// mismatch, so it calls refreshGridData. A null old state
										// (the first refresh) never counts as a mismatch.
										if(LicenseActionListPanel.this.isRefreshRequired()||((oldApplyFilter!=null)&&(oldApplyFilter.booleanValue()!=LicenseActionListPanel.this.isFilterMode()))){
											LicenseActionListPanel.this.refreshGridData(fQuickSearchFilter);
											if(AbstractGridViewPane.flowFlag!=0)
												LicenseActionListPanel.this.filterData(fQuickSearchFilter);
										} else
											LicenseActionListPanel.this.filterData(fQuickSearchFilter);
										
										// Expanded groups and the selection are restored after the
										// data changes. Listeners then receive a FilterStateEvent
										// that is true only when the view's filter has at least
										// one condition.
										restoreExpandedCells(expandedCells,true);
										restoreSelectedCells(selectedCells,true);
										LicenseActionListPanel.this.afterGridRefresh();
										AppFrame.getInstance().getEventDispatcher().fireEvent(LicenseActionListPanel.this,new FilterStateEvent(gridView.getFilter().getConditions().size()>0));
									} finally{
										if(AppFrame.getInstance()!=null)
											AppFrame.getInstance().stopProgress(false);
									}
								}
							}.start();
						
						// Recorded after the thread starts, so the next call to refreshFilter sees
						// this call's state as the old one.
						fOldApplyFilter=isFilterApplied() ? Boolean.TRUE : Boolean.FALSE;
					}
					
					public String getToolTipText(MouseEvent event){
						return LicenseActionListPanel.this.getGridToolTipText(event);
					}
					
					public Object getDisplayValue(Object value, GridCell cell, int row, boolean isSelected, boolean hasFocus){
						Object displayValue=value;
						// For example, a null value in column 32 is not a Number, so
						// super.getDisplayValue receives placeholderText instead of null. A Number
						// passes through unchanged.
						boolean isNumber=displayValue instanceof Number;
						
						// columns 31-33 show a fixed text for values that are not numbers
						switch(cell.getColumnId()){
							case 31:
							case 32:
							case 33:
								if(!isNumber)
									displayValue=placeholderText;
								return super.getDisplayValue(displayValue,cell,row,isSelected,hasFocus);
							default:
								return super.getDisplayValue(displayValue,cell,row,isSelected,hasFocus);
						}
					}
				};
	}
	
	/**
	 * Returns null when no entity is given or tooltips are turned off in the frame options.
	 * Otherwise it builds the tooltip from the action's hash code in hex, its license, date and
	 * time stamps, the type description, and a status text.
	 */
	public String getTooltipText(Object entity){
		String tooltipText=null;
		LicenseAction action=(LicenseAction)entity;
		
		if(action!=null){
			// The status text starts with entry 30. An inactive action switches to entry 29, and
			// with flowFlag at 0 it stops there. An active action whose result is not 1 switches
			// to entry 28.
			String status=lookupStrings[30];
			
			statusText:{
				if(!action.getActionStatus()){
					status=lookupStrings[29];
					if(AbstractGridViewPane.flowFlag==0)
						break statusText;
				}
				if(action.getActionResult()!=1)
					status=lookupStrings[28];
			}
			tooltipText=MainFrame.getOptions(this).isTooltipsEnabled() ? LicenseListPanel.buildTooltip(Integer.toHexString(action.hashCode()),action.getLicense(),action.getDateStamp(),action.getTimeStamp(),EmailUtils.getActionTypeDescription(action.getActionType()),status) : null;
		}
		return tooltipText;
	}
	
	public int getId(){
		return VIEW_ID;
	}
	
	public void setLicenseActionService(LicenseActionService licenseActionService){
		fLicenseActionService=licenseActionService;
	}
	
	/**
	 * The store is passed straight to the helper that backs the save and attach actions.
	 */
	public void setStoredLicenseService(LicenseStore store){
		fStoredLicenseHelper.setLicenseStore(store);
	}
	
	/**
	 * The status column's editability follows the panel's, so a read-only panel cannot toggle
	 * status through setValueAt.
	 */
	public void setEditable(boolean editable){
		super.setEditable(editable);
		fColActStatus.setEditable(editable);
	}
	
	public Action getGotoLicenseActionAction(){
		return fGotoLicenseActionAction;
	}
	
	/**
	 * Maps the two delegate classes used in the popup to this panel's own actions; any other
	 * action falls back to the superclass mapping.
	 */
	public Action getDelegate(Action action){
		if(action instanceof MainFrame.SaveLicenseDelegateAction)
			return fActionSaveLicense;
		if(action instanceof MainFrame.AttachLicenseDelegateAction)
			return fActionAttachLicense;
		return super.getDelegate(action);
	}
	
	/**
	 * Acquires seven services and reloads the given customer and license through the
	 * AccountService. It then shows the add dialog and, when the user confirms, saves and commits
	 * the action and re-fetches it by id. A cancelled dialog returns null and commits nothing. Any
	 * Throwable is printed, reported with message 5, and also turns the result into null.
	 */
	public LicenseAction addEntity(Customer customer, License license){
		AccountService txService=null;
		LicenseActionDao licenseActionDao=null;
		ProductService productService=null;
		EmailTemplateService emailTemplateService=null;
		CustomerService customerService=null;
		LicenseService licenseService=null;
		LicenseActionService licenseActionService=null;
		LicenseAction action;
		
		try{
			txService=(AccountService)acquireService(accountServiceClass==null ? (accountServiceClass=classForName(lookupStrings[0])) : accountServiceClass);
			licenseActionDao=(LicenseActionDao)acquireService(licenseActionDaoClass==null ? (licenseActionDaoClass=classForName(lookupStrings[3])) : licenseActionDaoClass);
			productService=(ProductService)acquireService(productServiceClass==null ? (productServiceClass=classForName(lookupStrings[7])) : productServiceClass);
			emailTemplateService=(EmailTemplateService)acquireService(emailTemplateServiceClass==null ? (emailTemplateServiceClass=classForName(lookupStrings[4])) : emailTemplateServiceClass);
			customerService=(CustomerService)acquireService(customerServiceClass==null ? (customerServiceClass=classForName(lookupStrings[1])) : customerServiceClass);
			licenseService=(LicenseService)acquireService(licenseServiceClass==null ? (licenseServiceClass=classForName(lookupStrings[6])) : licenseServiceClass);
			licenseActionService=(LicenseActionService)acquireService(licenseActionServiceClass==null ? (licenseActionServiceClass=classForName(lookupStrings[2])) : licenseActionServiceClass);
			
			// Null customer or license arguments are allowed; they are passed to the dialog as
			// null instead of being reloaded.
			if(customer!=null)
				customer=(Customer)txService.reload(customer,customer.getId());
			if(license!=null)
				license=(License)txService.reload(license,license.getId());
			
			action=LicenseActionDialog.showAddDialog(this,customer,license,licenseActionDao,productService,emailTemplateService,customerService,licenseService,licenseActionService);
			
			if(action!=null){
				// Read before the action is saved, while a null id still marks a customer or
				// license the dialog created. The flags travel with the ADDED event.
				boolean isNewCustomer=action.getCustomer().getId()==null;
				boolean isNewLicense=action.getLicense().getId()==null;
				
				licenseActionService.addAction(action);
				
				// The frame is marked busy only while the commit runs and is cleared in finally,
				// even if the commit throws.
				AppFrame frame=AppFrame.getAppFrame(this);
				if(frame!=null)
					frame.setBusy(true);
				try{
					txService.commit();
				} finally{
					if(frame!=null)
						frame.setBusy(false);
				}
				
				// Re-read through the panel's injected service rather than the acquired one, using
				// the id the action has after the commit, so listeners receive the stored copy.
				action=fLicenseActionService.getAction(action.getId().intValue());
				
				licenseActionAdded(action,isNewCustomer,isNewLicense);
			}
		} catch(Throwable e){
			action=null;
			e.printStackTrace();
			EmailUtils.showError(lookupStrings[5],e);
			return action;
		} finally{
			if(licenseActionDao!=null)
				releaseService(licenseActionDao);
			if(productService!=null)
				releaseService(productService);
			if(emailTemplateService!=null)
				releaseService(emailTemplateService);
			if(customerService!=null)
				releaseService(customerService);
			if(licenseService!=null)
				releaseService(licenseService);
			if(licenseActionService!=null)
				releaseService(licenseActionService);
			if(txService!=null)
				releaseService(txService);
		}
		return action;
	}
	
	/**
	 * Adds the action to fData only when it is not already there, and re-filters only in that
	 * case. It then tries to select the action; a warning dialog appears when no grid row holds
	 * it, for example when the quick search hides it.
	 */
	public void addEntity(LicenseAction action){
		if(!fData.contains(action)){
			fData.add(action);
			
			filterData(fQuickSearchFilter);
		}
		if(!setEntitySelection(action))
			JOptionPane.showMessageDialog(this,lookupStrings[26],lookupStrings[25],JOptionPane.WARNING_MESSAGE);
	}
	
	public Action getGotoCustomerAction(){
		return fGotoCustomerAction;
	}
	
	public Action getGotoLicenseAction(){
		return fGotoLicenseAction;
	}
	
	/**
	 * Both getters return null when nothing is selected and otherwise read through the selected
	 * action.
	 */
	public License getSelectedLicense(){
		return getSelectedEntity()!=null ? getSelectedLicenseAction().getLicense() : null;
	}
	
	public Customer getSelectedCustomer(){
		return getSelectedEntity()!=null ? getSelectedLicenseAction().getCustomer() : null;
	}
	
	public LicenseAction getSelectedLicenseAction(){
		return (LicenseAction)getSelectedEntity();
	}
	
	/**
	 * Broadcasts an ADDED event and, when integration is enabled and present, calls actionAdded.
	 * Nothing happens when the panel is not inside a MainFrame.
	 */
	public void licenseActionAdded(LicenseAction action, boolean isNewCustomer,
			boolean isNewLicense){
		MainFrame master=(MainFrame)MainFrame.getAppFrame(this);
		if(master!=null){
			master.getEventDispatcher().fireEvent(this,new LicenseActionEvent(LicenseActionEvent.ADDED,action,isNewCustomer,isNewLicense));
			
			if(master.isIntegrationEnabled()&&(master.getIntegration()!=null))
				master.getIntegration().actionAdded(action);
		}
	}
	
	/**
	 * Broadcasts an UPDATED event through the panel's frame, then calls actionUpdated on the
	 * integration under the same checks as licenseActionAdded.
	 */
	public void licenseActionUpdated(LicenseAction action, boolean isNewCustomer,
			boolean isNewLicense){
		AppFrame.getAppFrame(this).getEventDispatcher().fireEvent(this,new LicenseActionEvent(LicenseActionEvent.UPDATED,action,isNewCustomer,isNewLicense));
		
		MainFrame master=(MainFrame)MainFrame.getAppFrame(this);
		if((master!=null)&&master.isIntegrationEnabled()&&(master.getIntegration()!=null))
			master.getIntegration().actionUpdated(action);
	}
	
	/**
	 * Passes the grid filter to the service only when the grid has it applied; null asks for the
	 * unfiltered list.
	 */
	protected List getData(){
		return fLicenseActionService.getActions(fGrid.isFilterApplied() ? fGrid.getFilter() : null);
	}
	
	/**
	 * Replaces fData with a fresh list before re-filtering, so rows held only in memory (added
	 * through addEntity) are dropped.
	 */
	protected void refreshGridData(EntityFilter filter){
		fData=getData();
		
		filterData(filter);
	}
	
	/**
	 * With no filter or no search text every action is visible. Otherwise the action is visible
	 * when any listed field contains the text, and the check stops at the first match. For
	 * example, a search for "smith" returns true at the last-name test without formatting any
	 * dates. The edition is tested only when it is non-null.
	 */
	protected boolean isEntityVisible(Object entity, EntityFilter filter){
		if((filter==null)||(filter.getSearchText()==null))
			return true;
		
		LicenseAction action=(LicenseAction)entity;
		
		Customer customer=action.getCustomer();
		License license=action.getLicense();
		
		return 
				EmailUtils.containsText(action.getId().toString(),filter.getSearchText())||
				EmailUtils.containsText(customer.getFirstName(),filter.getSearchText())||
				EmailUtils.containsText(customer.getLastName(),filter.getSearchText())||
				EmailUtils.containsText(customer.getCompany(),filter.getSearchText())||
				EmailUtils.containsText(customer.getEmail(),filter.getSearchText())||
				EmailUtils.containsText(customer.getPhone(),filter.getSearchText())||
				EmailUtils.containsText(customer.getAddress(),filter.getSearchText())||
				EmailUtils.containsText(customer.getCity(),filter.getSearchText())||
				EmailUtils.containsText(customer.getState(),filter.getSearchText())||
				EmailUtils.containsText(customer.getZip(),filter.getSearchText())||
				EmailUtils.containsText(customer.getCountry(),filter.getSearchText())||
				EmailUtils.containsText(license.getProduct().getDescription(),filter.getSearchText())||
				((license.getEdition()!=null)&&EmailUtils.containsText(license.getEdition().getDescription(),filter.getSearchText()))||
				EmailUtils.containsText(EmailUtils.getLicenseTypeDescription(license.getLicenseType()),filter.getSearchText())||
				EmailUtils.containsText(license.getLicenseNumber(),filter.getSearchText())||
				EmailUtils.containsText(EmailUtils.getLicenseDescription(license),filter.getSearchText())||
				EmailUtils.containsText(LicenseImpl.getUserLicensingModelStr(license.getUserLicenseModel()),filter.getSearchText())||
				EmailUtils.containsText(EmailUtils.formatDate(license.getIssueDate()),filter.getSearchText())||
				EmailUtils.containsText(EmailUtils.formatDate(license.getExpireDate()),filter.getSearchText())||
				EmailUtils.containsText(EmailUtils.getActionTypeDescription(action.getActionType()),filter.getSearchText())||
				EmailUtils.containsText(EmailUtils.getActionResultName(action.getActionResult()),filter.getSearchText())||
				EmailUtils.containsText(EmailUtils.formatTimeStamp(action.getTimeStamp()),filter.getSearchText())||
				EmailUtils.containsText(action.getFailReason(),filter.getSearchText())||
				EmailUtils.containsText(action.getHostName(),filter.getSearchText())||
				EmailUtils.containsText(action.getIpAddress(),filter.getSearchText())||
				EmailUtils.containsText(action.getActivationKey(),filter.getSearchText())||
				EmailUtils.containsText(action.getDeactivationKey(),filter.getSearchText())||
				EmailUtils.containsText(action.getArguments(),filter.getSearchText());
	}
	
	/**
	 * Editing needs panel editability, a selection, and BitTools.checkBit(options, 2) to be true
	 * for the selected action.
	 */
	protected boolean canEditEntity(){
		LicenseAction action=(LicenseAction)getSelectedEntity();
		return fEditable&&(action!=null)&&BitTools.checkBit(action.getOptions(),2);
	}
	
	/**
	 * Expands every group so each data row has a grid row, then scans for the first row whose
	 * action id equals the given action's id. It selects and scrolls to that row and returns true,
	 * or returns false when no row matches. The argument must be non-null with a non-null id.
	 */
	protected boolean setEntitySelection(LicenseAction action){
		int flag=AbstractGridViewPane.flowFlag;
		
		boolean result=false;
		
		fGrid.expandAll();
		
		// With flowFlag at 0 the scan returns on the first match. With a nonzero flag it stops
		// after the first row checked.
		for(int i=0;i<fGrid.getRowCount();++i){
			LicenseAction rowAction=(LicenseAction)getEntityAt(i);
			if((rowAction!=null)&&rowAction.getId().equals(action.getId())){
				fGrid.setRowSelectionInterval(i,i);
				fGrid.scrollRectToVisible(fGrid.getCellRect(i,0,true));
				result=true;
				if(flag==0)
					return result;
			}
			
			if(flag!=0)
				break;
		}
		
		return result;
	}
	
	protected void saveLicense(){
		fStoredLicenseHelper.saveLicense(getSelectedLicenseAction());
	}
	
	protected void attachLicense(){
		fStoredLicenseHelper.attachLicense(getSelectedLicenseAction());
	}
	
	/**
	 * Converts the entities under a grid row into an array; a group row can cover several actions.
	 * With flowFlag nonzero only the first slot is filled and the rest stay null.
	 */
	protected LicenseAction[] getActionsAt(int row){
		int flag=AbstractGridViewPane.flowFlag;
		
		List entities=getEntitiesAt(row);
		LicenseAction[] actions=new LicenseAction[entities.size()];
		
		for(int i=0;i<entities.size();++i){
			actions[i]=(LicenseAction)entities.get(i);
			
			if(flag!=0)
				break;
		}
		return actions;
	}
	
	/**
	 * Reloads the selected action inside a transaction, inverts its status and commits while the
	 * frame is busy. A null reload still commits, with nothing changed. A failure is printed and
	 * reported with message 27, and the AccountService is always released.
	 */
	protected void updateActive(){
		AccountService txService=null;
		try{
			txService=(AccountService)acquireService(accountServiceClass==null ? (accountServiceClass=classForName(lookupStrings[0])) : accountServiceClass);
			
			LicenseAction action=(LicenseAction)getSelectedEntity();
			
			LicenseAction reloaded=(LicenseAction)txService.reload(action,action.getId());
			if(reloaded!=null)
				reloaded.setActionStatus(!reloaded.getActionStatus());
			AppFrame frame=AppFrame.getAppFrame(this);
			if(frame!=null)
				frame.setBusy(true);
			try{
				txService.commit();
			} finally{
				if(frame!=null)
					frame.setBusy(false);
			}
		} catch(Exception e){
			e.printStackTrace();
			EmailUtils.showError(lookupStrings[27],e);
		} finally{
			if(txService!=null)
				releaseService(txService);
		}
	}
	
	/**
	 * Shows the detail dialog, passing whether editing is allowed and whether the panel is a
	 * detail grid. A true result leads straight into editEntity.
	 */
	protected void viewEntityDetails(){
		if(EditDialog.showDetails(this,(LicenseAction)getSelectedEntity(),null,null,canEditEntity(),!fMasterGrid))
			editEntity();
	}
	
	/**
	 * Follows the same acquire, reload and dialog pattern as addEntity, but for the selected
	 * action. A confirmed edit is committed, the selected table row is redrawn, detail listeners
	 * are refreshed and an UPDATED event is fired. A cancelled dialog commits nothing. Errors are
	 * reported with message 31, and every acquired service is released in finally.
	 */
	protected void editEntity(){
		AccountService txService=null;
		LicenseActionDao licenseActionDao=null;
		ProductService productService=null;
		EmailTemplateService emailTemplateService=null;
		CustomerService customerService=null;
		LicenseService licenseService=null;
		LicenseActionService licenseActionService=null;
		AppFrame frame=null;
		
		try{
			txService=(AccountService)acquireService(accountServiceClass==null ? (accountServiceClass=classForName(lookupStrings[0])) : accountServiceClass);
			licenseActionDao=(LicenseActionDao)acquireService(licenseActionDaoClass==null ? (licenseActionDaoClass=classForName(lookupStrings[3])) : licenseActionDaoClass);
			productService=(ProductService)acquireService(productServiceClass==null ? (productServiceClass=classForName(lookupStrings[7])) : productServiceClass);
			emailTemplateService=(EmailTemplateService)acquireService(emailTemplateServiceClass==null ? (emailTemplateServiceClass=classForName(lookupStrings[4])) : emailTemplateServiceClass);
			customerService=(CustomerService)acquireService(customerServiceClass==null ? (customerServiceClass=classForName(lookupStrings[1])) : customerServiceClass);
			licenseService=(LicenseService)acquireService(licenseServiceClass==null ? (licenseServiceClass=classForName(lookupStrings[6])) : licenseServiceClass);
			licenseActionService=(LicenseActionService)acquireService(licenseActionServiceClass==null ? (licenseActionServiceClass=classForName(lookupStrings[2])) : licenseActionServiceClass);
			
			LicenseAction action=(LicenseAction)getSelectedEntity();
			
			LicenseAction updated=(LicenseAction)txService.reload(action,action.getId());
			
			updated=LicenseActionDialog.showEditDialog(this,updated,licenseActionDao,productService,emailTemplateService,customerService,licenseService,licenseActionService);
			
			if(updated!=null){
				// The flags are read after the dialog and before the commit, so a null id still
				// marks a customer or license that the edit dialog created.
				boolean isNewCustomer=updated.getCustomer().getId()==null;
				boolean isNewLicense=updated.getLicense().getId()==null;
				
				frame=AppFrame.getAppFrame(this);
				if(frame!=null)
					frame.setBusy(true);
				try{
					txService.commit();
				} finally{
					if(frame!=null)
						frame.setBusy(false);
				}
				
				int selRow=fGrid.getSelectedRow();
				// Only the selected row is redrawn, since the edit changed the selected action in
				// place.
				fTableModel.fireTableRowsUpdated(selRow,selRow);
				
				// Re-sends the selection so a detail view shows the edited values.
				fireEntitySelected();
				
				licenseActionUpdated(updated,isNewCustomer,isNewLicense);
			}
		} catch(Exception e){
			e.printStackTrace();
			EmailUtils.showError(lookupStrings[31],e);
		} finally{
			if(licenseActionDao!=null)
				releaseService(licenseActionDao);
			if(productService!=null)
				releaseService(productService);
			if(emailTemplateService!=null)
				releaseService(emailTemplateService);
			if(customerService!=null)
				releaseService(customerService);
			if(licenseService!=null)
				releaseService(licenseService);
			if(licenseActionService!=null)
				releaseService(licenseActionService);
			if(txService!=null)
				releaseService(txService);
		}
	}
	
	/**
	 * Only a detail grid broadcasts its selection. Row -1 sends an empty LicenseActionArray, and
	 * with flowFlag at 0 it returns without looking up any actions. Any other row sends every
	 * action under that row.
	 */
	protected void fireEntitySelected(int row){
		if(!fMasterGrid){
			if(row==-1){
				AppFrame.getInstance().getEventDispatcher().fireEvent(this,new LicenseActionArray());
				if(AbstractGridViewPane.flowFlag==0)
					return;
			}
			AppFrame.getInstance().getEventDispatcher().fireEvent(this,new LicenseActionArray(getActionsAt(row)));
		}
	}
	
	protected void fireEntitySelected(){
		// Sends all currently selected actions, which can be several at once.
		if(!fMasterGrid)
			AppFrame.getInstance().getEventDispatcher().fireEvent(this,new LicenseActionArray(getSelectedEntities()));
	}
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError. That lets
	 * static initializers and the lazy class fields call it without a try block.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		} catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// first pass of the string table decoding
	private static char[] toKeyChars(String text){
		char[] chars=text.toCharArray();
		char[] current=chars;
		int length;
		char[] result;
		do{
			length=current.length;
			result=chars;
			// Returns the array unchanged whenever its length is not exactly 1, so only a
			// single-character array reaches the bit flip below.
			if(length!=1){
				return result;
			}
			chars=result;
			current=result;
		} while(length==0);
		result=chars;
		// Flips the lowest bit of the one character, in the caller's array itself.
		current[0]^=1;
		return result;
	}
	
	// second pass of the string table decoding
	private static String decryptString(char[] chars){
		// Goes once over the array and replaces each character with itself XORed by a key chosen
		// from the position mod 5. It then builds an interned String from the changed array, which
		// belongs to the caller.
		int length=chars.length;
		int index=0;
		int limit=length;
		char[] buffer=chars;
		int done;
		if(length==1){
			done=0;
		} else{
			done=1;
		}
		while(true){
			if(done!=0){
				if(limit<=index){
					return new String(buffer).intern();
				}
				done=0;
				continue;
			}
			char[] target=buffer;
			int pos=index;
			while(true){
				char c=target[pos];
				int key;
				// The keys repeat every five characters, so position 5 uses the same key as
				// position 0, position 6 the same as position 1, and so on.
				switch(index%5){
					case 0:
						key=115;
						break;
					case 1:
						key=73;
						break;
					case 2:
						key=74;
						break;
					case 3:
						key=92;
						break;
					default:
						key=1;
						break;
				}
				target[pos]=(char)(c^key);
				index++;
				// The array length is fixed and nonzero here, so each pass changes one character,
				// advances index and returns to the outer loop, which ends once index reaches the
				// length.
				if(limit!=0){
					done=1;
					break;
				}
				target=buffer;
				pos=limit;
			}
		}
	}
	
	// decodes the text the grid shows for non-numeric values
	private static String decodeGridText(char[] chars){
		// Uses the same position-mod-5 XOR walk as decryptString, with its own five keys, and
		// returns an interned String. Only createGrid's placeholder text is built with it.
		int length=chars.length;
		int index=0;
		int limit=length;
		char[] buffer=chars;
		int done;
		if(length==1){
			done=0;
		} else{
			done=1;
		}
		while(true){
			if(done==0){
				char[] target=buffer;
				int pos=index;
				while(true){
					char c=target[pos];
					int key;
					switch(index%5){
						case 0:
							key=80;
							break;
						case 1:
							key=86;
							break;
						case 2:
							key=97;
							break;
						case 3:
							key=117;
							break;
						default:
							key=46;
							break;
					}
					target[pos]=(char)(c^key);
					index++;
					if(limit!=0){
						break;
					}
					target=buffer;
					pos=limit;
				}
				// Setting done after each character sends control to the length check. The loop
				// therefore alternates between one XOR step and one end-of-array test until every
				// position has been visited.
				done=1;
				continue;
			}
			if(limit<=index){
				return new String(buffer).intern();
			}
			done=0;
		}
	}
	
	// decodes the progress message shown while the grid reloads
	private static String decodeProgressMessage(char[] chars){
		// Uses the same walk again with a third set of keys; it builds only the progress text
		// shown by the master refresh thread.
		int length=chars.length;
		int index=0;
		int limit=length;
		char[] buffer=chars;
		int done;
		if(length==1){
			done=0;
		} else{
			done=1;
		}
		while(true){
			if(done==0){
				char[] target=buffer;
				int pos=index;
				while(true){
					char c=target[pos];
					int key;
					switch(index%5){
						case 0:
							key=9;
							break;
						case 1:
							key=72;
							break;
						case 2:
							key=67;
							break;
						case 3:
							key=123;
							break;
						default:
							key=13;
							break;
					}
					target[pos]=(char)(c^key);
					index++;
					if(limit!=0){
						break;
					}
					target=buffer;
					pos=limit;
				}
				done=1;
				continue;
			}
			if(limit<=index){
				return new String(buffer).intern();
			}
			done=0;
		}
	}
	
	/**
	 * Gives each cell a fresh style: red foreground for a failed result and gray for an inactive
	 * action, plus a stripe background on even rows. A focused cell and a group header row get no
	 * stripe.
	 */
	class GridRowStyler implements CellStyleProvider{
		/**
		 * Cache of the last grid row styled and its index within its group. The grid asks for a
		 * style once per cell, so consecutive cells of one row reuse the index instead of
		 * searching the parent node again.
		 */
		protected int lastRowIndex=-1;
		protected int lastRow=-1;
		
		public CellStyle getCellStyle(int row, int column, Object value, boolean hasFocus, boolean selected){
			LicenseAction action=(LicenseAction)LicenseActionListPanel.this.getEntityAt(row);
			GridCell cell=LicenseActionListPanel.this.fGrid.getGridCell(row);
			
			CellStyle style=new CellStyle();
			
			foreground:{
				if(action!=null){
					// With flowFlag at 0 a failed action keeps the red color even when it is also
					// inactive; the gray test runs only for actions whose result is not 0.
					if(action.getActionResult()==0){
						style.setForeground(LicenseActionListPanel.FAILED_COLOR);
						
						if(AbstractGridViewPane.flowFlag==0)
							break foreground;
					}
					if(!action.getActionStatus())
						style.setForeground(LicenseActionListPanel.INACTIVE_COLOR);
				}
			}
			
			if((cell!=null)&&cell.isDataRow()&&!hasFocus){
				int rowIndex=row;
				// In grouped mode the stripe follows the row's position inside its group, so
				// striping restarts in every group. For example, grid row 7 that is child index 2
				// of its group is even and gets the stripe, whatever its absolute row number.
				if(LicenseActionListPanel.this.fGrid.isGrouped()&&(cell.getNode().getParent()!=null)){
					if(lastRow!=row){
						lastRow=row;
						lastRowIndex=cell.getNode().getParent().getIndex(cell.getNode());
					}
					rowIndex=lastRowIndex;
				}
				
				if((rowIndex%2)==0)
					style.setBackground(JGrid.STRIPE_COLOR);
			}
			
			return style;
		}
		
		public boolean isStyleEnabled(){
			return true;
		}
	}
	
	/**
	 * Returns the action id for data rows and null for group rows, looking the action up by model
	 * row in the BeanTableModel's row list.
	 */
	class RowIdProvider implements JGrid.GridValueProvider{
		public Object getRowId(GridCell cell){
			if(cell.isDataRow())
				return ((LicenseAction)((BeanTableModel)LicenseActionListPanel.this.fTableModel).getRows().get(cell.getModelRow())).getId();
			return null;
		}
	}
	
	/**
	 * Read-only accessor: the value is BitTools.checkBit(options, 4) wrapped in a Boolean, and
	 * both setters do nothing.
	 */
	public static class ActiveStateProperty implements BeanColumnAccessor{
		public Object getValue(Object bean){
			return new Boolean(BitTools.checkBit(((LicenseAction)bean).getOptions(),4));
		}
		
		public void setValue(Object bean, Object value){
		}
		
		public void setDescriptor(Object bean, PropertyDescriptor descriptor){
		}
	}
	
	/**
	 * Read-only accessor that joins first and last name with one space. StringBuffer.append writes
	 * a null String as "null", so a missing name shows up as that text.
	 */
	public static class CustomerNameProperty implements BeanColumnAccessor{
		public Object getValue(Object bean){
			Customer customer=((LicenseAction)bean).getCustomer();
			return new StringBuffer().append(customer.getFirstName()).append(" ").append(customer.getLastName()).toString();
		}
		
		public void setValue(Object bean, Object value){
		}
		
		public void setDescriptor(Object bean, PropertyDescriptor descriptor){
		}
	}
}
