/*
 * Shows customers as rows of a grid whose columns hold contact, license and activation fields, and
 * lets the user filter, view, edit and contact the selected customer. The constructor builds the
 * contact actions, then jbInit, initGrid and initPopupMenu run in that order against the grid from
 * createGrid. The anonymous grid sends cell colours, filter refreshes and tooltips back to this
 * panel. Row data comes from the customer service in getData, and isEntityVisible matches the
 * search text. Edits reload the customer, commit through the account service, then re-fire
 * selection events and tell the detail view.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.gui.GotoCustomerAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.NavigationAction;
import com.jp.app.protection.entmanager.gui.dialog.CustomerDialog;
import com.jp.app.protection.entmanager.gui.dialog.EditDialog;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.gui.lists.CustomerArray;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridColumnRef;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.BrowserUtil;
import dev.gui.JCDialog;
import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicActionImpl;
import dev.util.StringUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableColumnModel;

/**
 * A grid view pane for customers that also serves as a target of
 * NavigationAction.CustomerNavigable. One panel can run as the master grid or as an embedded grid,
 * and that choice changes the hidden columns, the grid views and the popup actions.
 */
public class CustomerListPanel extends AbstractGridViewPane implements NavigationAction.CustomerNavigable {
  /**
   * getId returns this id to identify the customer list view.
   */
  public static final int VIEW_ID = 0;

  static final long serialVersionUID = 7120757299246472871L;

  /**
   * The order of this array is the model column order. Index 3 is company, 5 is email domain and
   * 11 is country, which the grid views use for sorting and grouping. Index 14 is the first
   * license column, and initGrid hides that column and every later one in the master grid.
   */
  protected TableColumnEx[] fColumns = new TableColumnEx[] {
      fColID, fColCustFName, fColCustLName, fColCustCompany, fColCustEmailUser, fColCustEmailDomain, fColCustPhone,
      fColCustAddress, fColCustCity, fColCustState, fColCustZip, fColCustCountry, fColCustContMe, fColCustTitle,

      fColLicProduct, fColLicEdition, fColLicVersion, fColLicType, fColLicNo, fColLicUserModel, fColLicIssueDate,
      fColLicExpireDate, fColLicExpireGracePeriod, fColLicUsageLimit, fColLicUsageGracePeriod,

      fColActStatus, fColActType, fColActResult, fColActDate, fColActFail, fColActAKey, fColActDKey };

  /**
   * Injected through setCustomerService. getData calls it with no null check, so it must be set
   * before the grid first loads data.
   */
  protected CustomerService fCustomerService;
  /**
   * The four contact actions are created in the constructor and placed in one popup group by
   * initPopupMenu.
   */
  protected Action fSendEmailAction = null;
  protected Action fPhoneAction = null;
  protected Action fOpenWebSiteAction = null;
  /**
   * Built at field initialisation with this panel as its target. The popup menu only offers it
   * when the panel is not the master grid.
   */
  protected Action actNavigateCustomer = new GotoCustomerAction(this);
  protected ActionGroup fNewActionGroup = new ActionGroup(strings[22], KeyEvent.VK_N);
  /**
   * Holds the filter-applied state seen at the previous filter refresh. It stays null until the
   * first refresh, so the first refresh never reports a filter toggle.
   */
  protected Boolean fOldApplyFilter;
  /**
   * Both formats are built once in the static initialiser. The full format takes five arguments
   * (address, city, state, zip, country) and the partial format takes four, with no state.
   */
  public static MessageFormat fullAddressFormat;
  public static MessageFormat partialAddressFormat;

  protected Action fWebSearchCompanyAction = null;

  public CustomerListPanel() {
    this(true);
  }

  /**
   * Creates the actions before jbInit so they exist when initPopupMenu adds them. jbInit must run
   * before initGrid because it installs the row id provider on the grid. initPopupMenu runs last
   * because it reads fMasterGrid to decide whether to add the navigate action.
   */
  public CustomerListPanel(boolean p_MasterGrid) {
    super(p_MasterGrid);
    fSendEmailAction = new UpdatableBasicActionImpl(this, strings[16],
        strings[32], strings[19], strings[18],
        null, null, 101);
    fPhoneAction = new UpdatableBasicActionImpl(this, strings[28],
        strings[21], strings[27], strings[31],
        null, null, 112);
    fOpenWebSiteAction = new UpdatableBasicActionImpl(this, strings[17],
        strings[25], strings[20], strings[24],
        null, null, KeyEvent.VK_W);
    fWebSearchCompanyAction = new UpdatableBasicActionImpl(this, strings[23],
        strings[26], strings[30], strings[29],
        null, null, KeyEvent.VK_S);

    // An exception from jbInit is only printed, so construction carries on and still sets up the
    // grid and the popup menu.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    initGrid();
    initPopupMenu();
  }

  private void jbInit() throws Exception {
    lblTitle.setDisplayedMnemonic('C');
    lblTitle.setText(strings[2]);
    lblTitleAction.setText(strings[1]);

    // Gives grid rows a stable identity based on the customer id rather than the row position.
    fGrid.setRowIdProvider(new CustomerIdProvider());
  }

  protected void initGrid() {
    fGrid.setToolTipText(""); //$NON-NLS-1$

    // The model reads bean properties of the customer class. That Class is looked up by name only
    // once and cached in the static customerClass field, and the same lazy pattern is used for
    // booleanClass and integerClass below.
    setTableModel(new BeanTableModel(fColumns, customerClass == null ? (customerClass = classForName(strings[85])) : customerClass));

    // name columns
    fColCustTitle.setPropertyName(strings[83]);// column name
    fColCustTitle.setTitle(strings[62]);// display name
    fColCustTitle.setVisibleByDefault(false);
    fColCustFName.setPropertyName(strings[58]);// column name
    fColCustFName.setTitle(strings[54]);// display name
    fColCustLName.setPropertyName(strings[82]);// column name
    fColCustLName.setTitle(strings[72]);// display name
    fColCustCompany.setPropertyName(strings[55]);// column name
    fColCustCompany.setTitle(strings[76]);// display name
    fColCustPhone.setPropertyName(strings[28]);// column name
    fColCustPhone.setTitle(strings[27]);// display name
    // This property name is the same string the static initialiser registers with
    // EmailUserProvider. The value in this column is therefore computed from the full email and
    // not read as a plain bean property. The email domain column on the next lines is linked to
    // EmailDomainProvider in the same way.
    fColCustEmailUser.setPropertyName(strings[88]);// column name
    fColCustEmailUser.setTitle(strings[79]);// display name
    fColCustEmailDomain.setPropertyName(strings[46]);// column name
    fColCustEmailDomain.setTitle(strings[49]);// display name
    fColCustAddress.setPropertyName(strings[51]);// column name
    fColCustAddress.setTitle(strings[89]);// display name
    fColCustAddress.setVisibleByDefault(false);
    fColCustCity.setPropertyName(strings[47]);// column name
    fColCustCity.setTitle(strings[56]);// display name
    fColCustCity.setVisibleByDefault(false);
    fColCustState.setPropertyName(strings[86]);// column name
    fColCustState.setTitle(strings[64]);// display name
    fColCustState.setVisibleByDefault(false);
    fColCustZip.setPropertyName(strings[77]);// column name
    fColCustZip.setTitle(strings[81]);// display name
    fColCustZip.setVisibleByDefault(false);
    fColCustCountry.setPropertyName(strings[75]);// column name
    fColCustCountry.setTitle(strings[65]);// display name
    fColCustCountry.setVisibleByDefault(false);
    fColCustContMe.setPropertyName(strings[50]);// column name
    fColCustContMe.setTitle(strings[61]);// display name
    fColCustContMe.setVisibleByDefault(false);
    // Marks the contact-me column as holding boolean values, which affects how the grid renders
    // and sorts it. fColActStatus is set the same way below.
    fColCustContMe.setValueClass(booleanClass == null ? (booleanClass = classForName(strings[74])) : booleanClass);
    fColLicProduct.setTitle(strings[80]);// display name
    fColLicProduct.setVisibleByDefault(false);
    fColLicEdition.setTitle(strings[67]);// display name
    fColLicEdition.setVisibleByDefault(false);
    fColLicVersion.setTitle(strings[71]);// display name
    fColLicVersion.setVisibleByDefault(false);
    fColLicType.setTitle(strings[84]);// display name
    fColLicType.setVisibleByDefault(false);
    fColLicNo.setTitle(strings[68]);// display name
    fColLicNo.setVisibleByDefault(false);
    fColLicUserModel.setTitle(strings[70]);// display name
    fColLicUserModel.setVisibleByDefault(false);
    fColLicIssueDate.setTitle(strings[52]);// display name
    fColLicIssueDate.setVisibleByDefault(false);
    fColLicExpireDate.setTitle(strings[48]);// display name
    fColLicExpireDate.setVisibleByDefault(false);
    fColLicExpireGracePeriod.setTitle(strings[66]);// display name
    // The grace period and usage limit columns are given an Integer value class so they compare as
    // numbers. For example, 10 sorts after 9 instead of before it.
    fColLicExpireGracePeriod.setValueClass(integerClass == null ? (integerClass = classForName(strings[90])) : integerClass);
    fColLicExpireGracePeriod.setVisibleByDefault(false);
    fColLicUsageLimit.setTitle(strings[53]);// display name
    fColLicUsageLimit.setValueClass(integerClass == null ? (integerClass = classForName(strings[90])) : integerClass);
    fColLicUsageLimit.setVisibleByDefault(false);
    fColLicUsageGracePeriod.setTitle(strings[59]);// display name
    fColLicUsageGracePeriod.setValueClass(integerClass == null ? (integerClass = classForName(strings[90])) : integerClass);
    fColLicUsageGracePeriod.setVisibleByDefault(false);
    fColActStatus.setTitle(strings[69]);// display name
    fColActStatus.setVisibleByDefault(false);
    fColActStatus.setValueClass(booleanClass == null ? (booleanClass = classForName(strings[74])) : booleanClass);
    fColActType.setTitle(strings[87]);// display name
    fColActType.setVisibleByDefault(false);
    fColActResult.setTitle(strings[60]);// display name
    fColActResult.setVisibleByDefault(false);
    fColActDate.setTitle(strings[63]);// display name
    fColActDate.setVisibleByDefault(false);
    fColActFail.setTitle(strings[78]);// display name
    fColActFail.setVisibleByDefault(false);
    fColActAKey.setTitle(strings[73]);// display name
    fColActAKey.setVisibleByDefault(false);
    fColActDKey.setTitle(strings[57]);// display name
    fColActDKey.setVisibleByDefault(false);

    // Columns enter the grid in fColumns order, so index i in the column model is fColumns[i]. The
    // grid view indices depend on this.
    TableColumnModel columnModel = fGrid.getColumnModel();
    for (int i = 0; i < fColumns.length; ++i) {
      columnModel.addColumn(fColumns[i]);
    }

    // Only the master grid hides the columns from index 14 on and installs the named grid views.
    // The embedded grid shows every column with its own visibility default and gets no views here.
    if (fMasterGrid) {
      List columns = Collections.list(fGrid.getAllColumns());
      // Starting at 14 skips the ID and the thirteen customer columns. For example, with 32
      // columns the handles at indices 14 to 31 are hidden.
      for (int i = 14; i < columns.size(); i++) {
        JGrid.GridRowHandle column = (JGrid.GridRowHandle) columns.get(i);
        column.setHidden(true);
      }

      installGridViews();
    }
  }

  protected void initPopupMenu() {
    // The New submenu holds only the add-license delegate action. The boolean passed to the
    // delegate actions is handed to MainFrame's action types as it stands.
    fNewActionGroup.setSubmenu(true);
    fNewActionGroup.addAction(new MainFrame.AddLicenseActionDelegateAction(true));
    fGrid.getPopupActions().addGroup(fNewActionGroup);

    fGrid.getPopupActions().addGroup(new ActionGroup(new MainFrame.ViewDetailDelegateAction(true)));
    fGrid.getPopupActions().addGroup(new ActionGroup(new MainFrame.EditAction()));

    ActionGroup contactActionGroup = new ActionGroup();
    contactActionGroup.addAction(fSendEmailAction);
    contactActionGroup.addAction(fPhoneAction);
    contactActionGroup.addAction(fOpenWebSiteAction);
    contactActionGroup.addAction(fWebSearchCompanyAction);
    // Navigating to a customer only makes sense from a grid embedded elsewhere, so the master
    // customer list leaves this action out.
    if (!fMasterGrid) {
      contactActionGroup.addGroup(new ActionGroup(actNavigateCustomer));
    }
    fGrid.getPopupActions().addGroup(contactActionGroup);
  }

  /**
   * Rebuilds the view list from empty each time. The first view sorts by company (column 3)
   * ascending and becomes the current view. The master grid adds more views: grouped by email
   * domain (5), by company (3) and by country (11), each also sorted on its group column, plus
   * five named views with no sort or grouping.
   */
  protected void initGridViews() {
    fGridViews.clear();

    GridViewConfig view;

    view = new GridViewConfig();
    view.setName(strings[4]);
    view.getSortKeys().add(new JGrid.GridSortKey(3, JGrid.GridSortKey.ASCENDING));
    fGridViews.add(view);
    setCurrentGridView(view, true);

    if (fMasterGrid) {
      view = new GridViewConfig();
      view.setName(strings[8]);
      view.getGroupColumns().add(new GridColumnRef(5));
      view.getSortKeys().add(new JGrid.GridSortKey(5, JGrid.GridSortKey.ASCENDING));
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[6]);
      view.getGroupColumns().add(new GridColumnRef(3));
      view.getSortKeys().add(new JGrid.GridSortKey(3, JGrid.GridSortKey.ASCENDING));
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[5]);
      view.getGroupColumns().add(new GridColumnRef(11));
      view.getSortKeys().add(new JGrid.GridSortKey(11, JGrid.GridSortKey.ASCENDING));
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[9]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[7]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[11]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[3]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.setName(strings[10]);
      fGridViews.add(view);
    }
  }

  /**
   * Anonymous JGrid that forwards each rendering and filtering hook to the panel, passing itself
   * as the grid argument. The colour and tooltip logic therefore lives in the panel, not in the
   * grid.
   */
  protected JGrid createGrid() {
    return new JGrid() {
      static final long serialVersionUID = -8927682980489267560L;

      public Color cellForeground(Object p_Value, boolean p_IsSelected, boolean p_HasFocus, int p_Row, int p_Col) {
        return CustomerListPanel.this.getCellForeground(this, p_Value, p_IsSelected, p_HasFocus, p_Row, p_Col);
      }

      public Color cellBackground(Object p_Value, boolean p_IsSelected, boolean p_HasFocus, int p_Row, int p_Col) {
        return CustomerListPanel.this.getCellBackground(this, p_Value, p_IsSelected, p_HasFocus, p_Row, p_Col);
      }

      // The last argument is true only when a previous state exists and the filter-applied flag
      // has changed since then. For example, null to true gives false, and false to true gives
      // true. The state is stored after the refresh so the next call compares against it.
      protected void refreshFilter(GridViewConfig p_View, Hashtable p_ExpandedCells, GridCell[] p_Selection, boolean p_ViewChanged) {
        CustomerListPanel.this.refreshGridView(p_View, p_ExpandedCells, p_Selection, p_ViewChanged,
            (fOldApplyFilter != null && fOldApplyFilter.booleanValue() != isFilterApplied()));

        fOldApplyFilter = isFilterApplied() ? Boolean.TRUE : Boolean.FALSE;
      }

      public String getToolTipText(MouseEvent p_Evt) {
        return CustomerListPanel.this.getGridToolTipText(p_Evt);
      }
    };
  }

  public int getId() {
    return VIEW_ID;
  }

  // ---------------------------------------------------------------------------------//
  // GETTERS AND SETTERS //
  // ---------------------------------------------------------------------------------//

  public void setCustomerService(CustomerService p_CustomerService) {
    fCustomerService = p_CustomerService;
  }

  /**
   * Casts the generic selected entity to Customer, so a null selection gives null.
   */
  public Customer getSelectedCustomer() {
    return (Customer) getSelectedEntity();
  }

  //************************************************************************************//
  //  TOOLTIP
  //************************************************************************************//

  protected Object[] replaceNullValues(Object[] p_Objects, Object p_Value) {
    for (int i = 0; i < p_Objects.length; ++i) {
      if (p_Objects[i] == null) {
        p_Objects[i] = p_Value;
      }
    }
    return p_Objects;
  }

  /**
   * Returns null when the item is null or tooltips are turned off in the options, so no tooltip
   * shows. Otherwise it joins the full name, the company, phone and email (each only if non-null),
   * the address and a closing piece into one string.
   */
  public String getTooltipText(Object p_Item) {
    String tooltipText = null;
    Customer customer = (Customer) p_Item;

    if (customer != null && MainFrame.getOptions(this).isTooltipsEnabled()) {
      StringBuffer tooltip = new StringBuffer(strings[41]);
      tooltip.append(strings[39]);
      tooltip.append(customer.getFirstName()).append(" ").append(customer.getLastName()); //$NON-NLS-1$
      tooltip.append(strings[35]);
      if (customer.getCompany() != null) {
        tooltip.append(strings[40]);
        tooltip.append(customer.getCompany());
        tooltip.append(strings[38]);
      }
      if (customer.getPhone() != null) {
        tooltip.append(customer.getPhone());
        tooltip.append(strings[37]);
      }
      if (customer.getEmail() != null) {
        tooltip.append(customer.getEmail());
        tooltip.append(strings[37]);
      }

      // The full format is used only when a state is present. Without a state the partial format
      // is used and the state is left out of the argument array, so a missing state leaves no
      // empty slot. Other null address parts become empty strings.
      if (customer.getState() != null) {
        tooltip.append(fullAddressFormat.format(replaceNullValues(
            new Object[] { customer.getAddress(), customer.getCity(), customer.getState(), customer.getZip(),
                customer.getCountry() }, "")));
      } else {
        tooltip.append(partialAddressFormat.format(replaceNullValues(
            new Object[] { customer.getAddress(), customer.getCity(), customer.getZip(), customer.getCountry() }, "")));
      }

      tooltip.append(strings[36]);

      tooltipText = tooltip.toString();
    }

    return tooltipText;
  }

  //************************************************************************************//
  //  HANDLERS
  //************************************************************************************//

  public void sendEmail_actionPerformed(Object source, String p_ActionCmd) {
    try {
      MainFrame mainFrame = (MainFrame) MainFrame.getAppFrame(this);
      MessageFormat mailtoFormat = new MessageFormat(mainFrame.getOptions().getMailtoPattern());
      URL mailtoUrl = new URL(mailtoFormat.format(new Object[] { getSelectedCustomer().getEmail() }));
      BrowserUtil.openUrl(mailtoUrl, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[42] + exc.getMessage());
    }
  }

  public void sendEmail_actionUpdate(Object source, BasicAction p_Action) {
    // Enabled only when a customer is selected and has a non-empty email, so the perform handler
    // can assume a selection exists.
    p_Action.setEnabled(getSelectedEntity() != null && !StringUtil.isEmpty(getSelectedCustomer().getEmail()));
  }

  public void phone_actionPerformed(Object source, String p_ActionCmd) {
    try {
      MainFrame mainFrame = (MainFrame) MainFrame.getAppFrame(this);
      MessageFormat phoneFormat = new MessageFormat(mainFrame.getOptions().getPhonePattern());
      URL phoneURL = new URL(phoneFormat.format(
          new Object[] { getSelectedCustomer().getPhone().replaceAll(strings[43], "") })); //$NON-NLS-1$
      BrowserUtil.openUrl(phoneURL, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[44] + getSelectedCustomer().getPhone());
    }
  }

  public void phone_actionUpdate(Object source, BasicAction p_Action) {
    // The action is hidden entirely when no phone pattern is configured. When a pattern exists, it
    // is enabled only for a selected customer with a non-empty phone.
    p_Action.setVisible(!StringUtil.isEmpty(((MainFrame) MainFrame.getAppFrame(this)).getOptions().getPhonePattern()));
    p_Action.setEnabled(getSelectedEntity() != null && !StringUtil.isEmpty(getSelectedCustomer().getPhone()));
  }

  public Action getNavigateCustomerAction() {
    return actNavigateCustomer;
  }

  public void openWebSite_actionPerformed(Object source, String p_ActionCmd) {
    try {
      // The URL is a fixed prefix plus the domain part of the customer's email. The update handler
      // below keeps the action disabled when that domain is empty.
      URL webSite = new URL(strings[34] + getSelectedCustomer().getEmailDomain());
      BrowserUtil.openUrl(webSite, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[33] + getSelectedCustomer().getEmailDomain());
    }
  }

  public void openWebSite_actionUpdate(Object source, BasicAction p_Action) {
    p_Action.setEnabled(getSelectedEntity() != null && !StringUtil.isEmpty(getSelectedCustomer().getEmailDomain()));
  }

  public void webSearchCompany_actionPerformed(Object source, String p_ActionCmd) {
    try {
      MessageFormat webSearchFormat = new MessageFormat(MainFrame.getOptions(this).getWebSearchPattern());
      // Spaces are removed from the company name before it is placed into the web search pattern.
      // For example, Acme Corp becomes AcmeCorp.
      URL webSearchURL = new URL(webSearchFormat.format(
          new Object[] { getSelectedCustomer().getCompany().replace(" ", "") }));
      BrowserUtil.openUrl(webSearchURL, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[45] + getSelectedCustomer().getCompany());
    }
  }

  public void webSearchCompany_actionUpdate(Object source, BasicAction p_Action) {
    p_Action.setEnabled(getSelectedEntity() != null && !StringUtil.isEmpty(getSelectedCustomer().getCompany()));
  }

  //------------------------------------------------------------------------------------//
  //  Data Synchronization Notification methods
  //------------------------------------------------------------------------------------//

  public void customerAdded(Customer p_Customer) {
    MainFrame mainFrame = (MainFrame) MainFrame.getAppFrame(this);
    if (mainFrame != null && mainFrame.isDetailViewVisible() && mainFrame.getDetailView() != null) {
      mainFrame.getDetailView().select(p_Customer);
    }
  }

  /**
   * editEntity calls this after a commit so a visible detail view refreshes its copy of the
   * customer.
   */
  public void customerUpdated(Customer p_Customer) {
    MainFrame mainFrame = (MainFrame) MainFrame.getAppFrame(this);
    if (mainFrame != null && mainFrame.isDetailViewVisible() && mainFrame.getDetailView() != null) {
      mainFrame.getDetailView().notifyChanged(p_Customer);
    }
  }

  //------------------------------------------------------------------------------------//
  //  CustomerIdProvider class
  //------------------------------------------------------------------------------------//

  class CustomerIdProvider implements JGrid.GridValueProvider {

    public Object getRowId(GridCell p_Cell) {
      if (p_Cell.isDataRow()) {
        return ((Customer) ((BeanTableModel) fTableModel).getRows().get(p_Cell.getModelRow())).getId();
      } else
        return null;
    }
  }

  //************************************************************************************//
  //  IMPLEMENTATION of ViewPane abstract methods
  //************************************************************************************//

  protected List getData() {
    return fCustomerService.findCustomers(fGrid.isFilterApplied() ? fGrid.getFilter() : null);
  }

  /**
   * Every entity is visible when there is no filter or the filter has no search text. Otherwise
   * the entity is visible if any of the id, name, company, email, phone or address fields contains
   * the search text, and matching stops at the first field that does.
   */
  protected boolean isEntityVisible(Object p_Entity, EntityFilter p_Filter) {
    boolean visible = true;
    if (p_Filter == null || p_Filter.getSearchText() == null) {
      return visible;
    } else {
      Customer customer = (Customer) p_Entity;
      visible = EmailUtils.containsText(customer.getId().toString(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getFirstName(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getLastName(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getCompany(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getEmail(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getPhone(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getAddress(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getCity(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getState(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getZip(), p_Filter.getSearchText())
          || EmailUtils.containsText(customer.getCountry(), p_Filter.getSearchText());
    }

    return visible;
  }

  /**
   * A read-only computed column: getValue returns the domain part of the customer's email.
   * setValue and setDescriptor do nothing, so edits to this column are dropped. EmailUserProvider
   * and CustomerNameProvider below follow the same pattern.
   */
  public static class EmailDomainProvider implements BeanColumnAccessor {
    public Object getValue(Object p_BeanInstance) {
      return EmailUtils.getDomainPart(((Customer) p_BeanInstance).getEmail());
    }

    public void setValue(Object p_BeanInstance, Object p_Value) {
    }

    public void setDescriptor(Object p_BeanInstance, PropertyDescriptor p_Descriptor) {
    }
  };

  public static class EmailUserProvider implements BeanColumnAccessor {
    public Object getValue(Object p_BeanInstance) {
      return EmailUtils.getUserPart(((Customer) p_BeanInstance).getEmail());
    }

    public void setValue(Object p_BeanInstance, Object p_Value) {
    }

    public void setDescriptor(Object p_BeanInstance, PropertyDescriptor p_Descriptor) {
    }
  };

  public static class CustomerNameProvider implements BeanColumnAccessor {
    public Object getValue(Object p_BeanInstance) {
      Customer customer = (Customer) p_BeanInstance;
      // Joins the first and last name with one space. For example, Ann and Lee give Ann Lee.
      return new StringBuffer().append(customer.getFirstName()).append(" ").append(customer.getLastName()).toString(); //$NON-NLS-1$
    }

    public void setValue(Object p_BeanInstance, Object p_Value) {
    }

    public void setDescriptor(Object p_BeanInstance, PropertyDescriptor p_Descriptor) {
    }
  };

  /**
   * Opens the read-only details dialog for the selection. Edit mode is entered only if that dialog
   * returns true.
   */
  protected void viewEntityDetails() {
    boolean approved = EditDialog.showDetails(this, null, null, (Customer) getSelectedEntity(), fEditable);
    if (approved) {
      editEntity();
    }
  }

  /**
   * Acquires both services, reloads the selected customer by id and edits the fresh copy in the
   * customer dialog. It then commits the account service session while the main frame shows busy,
   * refreshes the selected grid row, re-fires selection and notifies the detail view. Any
   * exception is printed and shown as an error, and the finally block releases whichever services
   * were actually acquired.
   */
  protected void editEntity() {
    CustomerService customerService = null;
    AccountService sessionService = null;

    try {
      sessionService = (AccountService) acquireService(sessionServiceClass == null ? (sessionServiceClass = classForName(strings[13])) : sessionServiceClass);
      customerService = (CustomerService) acquireService(customerServiceClass == null ? (customerServiceClass = classForName(strings[12])) : customerServiceClass);
      Customer customer = (Customer) getSelectedEntity();
      Customer loadedCustomer = (Customer) customerService.reload(customer, customer.getId());
      CustomerDialog.editCustomer(this, strings[15], loadedCustomer, customerService, false); // update customer

      if (customer != null) {
        AppFrame mainFrame = AppFrame.getAppFrame(this);
        if (mainFrame != null) {
          // The busy flag is set just before the commit and cleared in a finally block, so the
          // frame never stays busy if the commit throws.
          mainFrame.setBusy(true);
        }
        try {
          sessionService.commit();
        }
        finally {
          if (mainFrame != null) {
            mainFrame.setBusy(false);
          }
        }

        // Only the single selected row is redrawn. Re-firing selection then pushes the edited
        // customer to the other views that listen for it.
        int row = fGrid.getSelectedRow();
        fTableModel.fireTableRowsUpdated(row, row);
        fireEntitySelected();

        customerUpdated(customer);
      }
    } catch (Exception exc) {
      exc.printStackTrace();
      EmailUtils.showError(strings[14], exc);
    } finally {
      if (customerService != null)
        releaseService(customerService);
      if (sessionService != null)
        releaseService(sessionService);
    }
  }

  /**
   * Editing requires an editable pane and a selected customer. It is also refused when the
   * customer's email equals strings[0], compared without regard to case.
   */
  protected boolean canEditEntity() {
    Customer customer = (Customer) getSelectedEntity();
    return fEditable && customer != null
        && !strings[0].equalsIgnoreCase(customer.getEmail());
  }

  /**
   * A row of -1 means no row, and it publishes an empty CustomerArray so listeners clear their
   * selection. Any other row publishes every customer returned for that row.
   */
  protected void fireEntitySelected(int p_Row) {
    if (p_Row == -1) {
      AppFrame.getInstance().getEventDispatcher().fireEvent(this, new CustomerArray());
      return;
    }
    AppFrame.getInstance().getEventDispatcher().fireEvent(this, new CustomerArray(getCustomersAt(p_Row)));
  }

  /**
   * Publishes the whole current selection, which can hold several customers, through the
   * application's event dispatcher.
   */
  protected void fireEntitySelected() {
    AppFrame.getInstance().getEventDispatcher().fireEvent(this, new CustomerArray(getSelectedEntities()));
  }

  /**
   * Copies the list of entities for the row into a typed array, casting each element. An empty
   * list gives an empty array.
   */
  protected Customer[] getCustomersAt(int p_Row) {
    List customers = getEntitiesAt(p_Row);
    Customer customersArray[] = new Customer[customers.size()];
    for (int i = 0; i < customers.size(); ++i) {
      customersArray[i] = (Customer) customers.get(i);
    }

    return customersArray;
  }

  /**
   * Wraps Class.forName and turns the checked ClassNotFoundException into an unchecked
   * NoClassDefFoundError. That lets it be called from field initialisers and the static block,
   * where a checked exception cannot be thrown.
   */
  static Class classForName(String p_ClassName) {
    try {
      return Class.forName(p_ClassName);
    } catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }

  // decoding of the encoded string constants
  private static char[] xorChars(String p_Name) {
    char[] name = p_Name.toCharArray();
    if (name.length == 1) {
      name[0] ^= 0x45;
    }
    return name;
  }

  /**
   * XORs each character in place with a key picked by its position modulo 5: 0x46, 0x06, 0x63,
   * 0x1A, then 0x45. For example, position 7 gives 7 % 5 = 2, so the key is 0x63. A single
   * character has already been XORed with 0x45, so here it gets 0x46 and the net change is 0x03.
   * The result is interned.
   */
  private static String buildString(char[] p_Name) {
    for (int i = 0; i < p_Name.length; i++) {
      int j = 0;
      switch (i % 5) {
      case 0:
        j = 0x46;
        break;
      case 1:
        j = 0x6;
        break;
      case 2:
        j = 0x63;
        break;
      case 3:
        j = 0x1a;
        break;
      default:
        j = 0x45;
      }
      p_Name[i] ^= j;
    }
    return new String(p_Name).intern();
  }

  /**
   * Every text and class name used in this class is built from this table once, when the class
   * loads. It is declared before the static block, so Java's textual initialisation order fills it
   * before the static block reads it.
   */
  private static final String[] strings = new String[] { buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")), buildString(xorChars("")),
      buildString(xorChars("")), buildString(xorChars("")) };

  /**
   * These lazily cached Class fields have no initialisers. Values assigned to them by the static
   * block or by initGrid are therefore never reset to null by later field initialisation.
   */
  static Class customerClass;
  static Class emailUserClass;
  static Class emailDomainClass;
  static Class numberClass;
  static Class customerServiceClass;
  static Class sessionServiceClass;
  static Class booleanClass;
  static Class integerClass;

  static {
    // Registers the email user accessor class for the customer bean under the same column name
    // that initGrid gives fColCustEmailUser. The next call does the same for the email domain
    // column. A third call registers another accessor under a separately built column name.
    BeanPresentationRegistry.getInstance().registerAccessor(
        customerClass == null ? (customerClass = classForName(strings[85])) : customerClass, // bean type
        strings[88], // column name
        emailUserClass == null ? (emailUserClass = classForName(buildString(xorChars("")))) : emailUserClass);
    BeanPresentationRegistry.getInstance().registerAccessor(customerClass == null ? (customerClass = classForName(strings[85])) : customerClass, // bean type
        strings[46], // column name
        emailDomainClass == null ? (emailDomainClass = classForName(buildString(xorChars("")))) : emailDomainClass);
    BeanPresentationRegistry.getInstance().registerAccessor(customerClass == null ? (customerClass = classForName(strings[85])) : customerClass, // bean type
        buildString(xorChars("")), // column name
        numberClass == null ? (numberClass = classForName(buildString(xorChars("")))) : numberClass);
    // The tooltip code needs these formats, so they are created as the last step of class
    // initialisation, after the string table is ready.
    fullAddressFormat = new MessageFormat(strings[92]);
    partialAddressFormat = new MessageFormat(strings[91]);
  }
}
