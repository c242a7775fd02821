package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.gui.GotoCustomerAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.NavigationAction;
import com.jp.app.protection.entmanager.gui.dialog.CustomerDialog;
import com.jp.app.protection.entmanager.gui.dialog.EditDialog;
import com.jp.app.protection.entmanager.gui.lists.CounterHolder;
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

public class CustomerListPanel extends AbstractGridViewPane implements NavigationAction.CustomerNavigable {
  public static final int defaultId = 0;

  static final long serialVersionUID = 7120757299246472871L;

  protected TableColumnEx[] fColumns = new TableColumnEx[] {
      fColID, fColCustFName, fColCustLName, fColCustCompany, fColCustEmailUser, fColCustEmailDomain, fColCustPhone,
      fColCustAddress, fColCustCity, fColCustState, fColCustZip, fColCustCountry, fColCustContMe, fColCustTitle,

      fColLicProduct, fColLicEdition, fColLicVersion, fColLicType, fColLicNo, fColLicUserModel, fColLicIssueDate,
      fColLicExpireDate, fColLicExpireGracePeriod, fColLicUsageLimit, fColLicUsageGracePeriod,

      fColActStatus, fColActType, fColActResult, fColActDate, fColActFail, fColActAKey, fColActDKey };

  protected CustomerService fCustomerService;
  protected Action fSendEmailAction = null;
  protected Action fPhoneAction = null;
  protected Action fOpenWebSiteAction = null;
  protected Action actNavigateCustomer = new GotoCustomerAction(this);
  protected ActionGroup fNewActionGroup = new ActionGroup(strings[22], KeyEvent.VK_N);
  protected Boolean fOldApplyFilter;
  public static MessageFormat fullAddressFormat;
  public static MessageFormat partialAddressFormat;

  protected Action fWebSearchCompanyAction = null;

  public CustomerListPanel() {
    this(true);
  }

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

    fGrid.a(new CustomerIdProvider());
  }

  protected void initGrid() {
    fGrid.setToolTipText(""); //$NON-NLS-1$

    BeanTableModel tableModel = new BeanTableModel(fColumns, customerClass == null ? (customerClass = classForName(strings[85])) : customerClass);
    a(tableModel);

    // name columns
    fColCustTitle.a(strings[83]);// column name
    fColCustTitle.b(strings[62]);// display name
    fColCustTitle.c(false);
    fColCustFName.a(strings[58]);// column name
    fColCustFName.b(strings[54]);// display name
    fColCustLName.a(strings[82]);// column name
    fColCustLName.b(strings[72]);// display name
    fColCustCompany.a(strings[55]);// column name
    fColCustCompany.b(strings[76]);// display name
    fColCustPhone.a(strings[28]);// column name
    fColCustPhone.b(strings[27]);// display name
    fColCustEmailUser.a(strings[88]);// column name
    fColCustEmailUser.b(strings[79]);// display name
    fColCustEmailDomain.a(strings[46]);// column name
    fColCustEmailDomain.b(strings[49]);// display name
    fColCustAddress.a(strings[51]);// column name
    fColCustAddress.b(strings[89]);// display name
    fColCustAddress.c(false);
    fColCustCity.a(strings[47]);// column name
    fColCustCity.b(strings[56]);// display name
    fColCustCity.c(false);
    fColCustState.a(strings[86]);// column name
    fColCustState.b(strings[64]);// display name
    fColCustState.c(false);
    fColCustZip.a(strings[77]);// column name
    fColCustZip.b(strings[81]);// display name
    fColCustZip.c(false);
    fColCustCountry.a(strings[75]);// column name
    fColCustCountry.b(strings[65]);// display name
    fColCustCountry.c(false);
    fColCustContMe.a(strings[50]);// column name
    fColCustContMe.b(strings[61]);// display name
    fColCustContMe.c(false);
    fColCustContMe.a(booleanClass == null ? (booleanClass = classForName(strings[74])) : booleanClass);
    fColLicProduct.b(strings[80]);// display name
    fColLicProduct.c(false);
    fColLicEdition.b(strings[67]);// display name
    fColLicEdition.c(false);
    fColLicVersion.b(strings[71]);// display name
    fColLicVersion.c(false);
    fColLicType.b(strings[84]);// display name
    fColLicType.c(false);
    fColLicNo.b(strings[68]);// display name
    fColLicNo.c(false);
    fColLicUserModel.b(strings[70]);// display name
    fColLicUserModel.c(false);
    fColLicIssueDate.b(strings[52]);// display name
    fColLicIssueDate.c(false);
    fColLicExpireDate.b(strings[48]);// display name
    fColLicExpireDate.c(false);
    fColLicExpireGracePeriod.b(strings[66]);// display name
    fColLicExpireGracePeriod.a(integerClass == null ? (integerClass = classForName(strings[90])) : integerClass);
    fColLicExpireGracePeriod.c(false);
    fColLicUsageLimit.b(strings[53]);// display name
    fColLicUsageLimit.a(integerClass == null ? (integerClass = classForName(strings[90])) : integerClass);
    fColLicUsageLimit.c(false);
    fColLicUsageGracePeriod.b(strings[59]);// display name
    fColLicUsageGracePeriod.a(integerClass == null ? (integerClass = classForName(strings[90])) : integerClass);
    fColLicUsageGracePeriod.c(false);
    fColActStatus.b(strings[69]);// display name
    fColActStatus.c(false);
    fColActStatus.a(booleanClass == null ? (booleanClass = classForName(strings[74])) : booleanClass);
    fColActType.b(strings[87]);// display name
    fColActType.c(false);
    fColActResult.b(strings[60]);// display name
    fColActResult.c(false);
    fColActDate.b(strings[63]);// display name
    fColActDate.c(false);
    fColActFail.b(strings[78]);// display name
    fColActFail.c(false);
    fColActAKey.b(strings[73]);// display name
    fColActAKey.c(false);
    fColActDKey.b(strings[57]);// display name
    fColActDKey.c(false);

    TableColumnModel columnModel = fGrid.getColumnModel();
    for (int i = 0; i < fColumns.length; ++i) {
      columnModel.addColumn(fColumns[i]);
    }

    if (fMasterGrid) {
      List rows = Collections.list(fGrid.L());
      for (int i = 14; i < rows.size(); i++) {
        JGrid.GridRowHandle rowHandle = (JGrid.GridRowHandle) rows.get(i);
        rowHandle.b(true);
      }

      y();
    }
  }

  protected void initPopupMenu() {
    fNewActionGroup.c(true);
    fNewActionGroup.b(new MainFrame.AddLicenseActionDelegateAction(true));
    fGrid.B().b(fNewActionGroup);

    fGrid.B().b(new ActionGroup(new MainFrame.ViewDetailDelegateAction(true)));
    fGrid.B().b(new ActionGroup(new MainFrame.EditAction()));

    ActionGroup sendEmailActionGroup = new ActionGroup();
    sendEmailActionGroup.b(fSendEmailAction);
    sendEmailActionGroup.b(fPhoneAction);
    sendEmailActionGroup.b(fOpenWebSiteAction);
    sendEmailActionGroup.b(fWebSearchCompanyAction);
    if (!fMasterGrid) {
      sendEmailActionGroup.b(new ActionGroup(actNavigateCustomer));
    }
    fGrid.B().b(sendEmailActionGroup);
  }

  protected void initGridViews() {
    fGridViews.clear();

    GridViewConfig view;

    view = new GridViewConfig();
    view.b(strings[4]);
    view.d().add(new JGrid.GridSortKey(3, 1));
    fGridViews.add(view);
    a(view, true);

    if (fMasterGrid) {
      view = new GridViewConfig();
      view.b(strings[8]);
      view.c().add(new GridColumnRef(5));
      view.d().add(new JGrid.GridSortKey(5, 1));
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[6]);
      view.c().add(new GridColumnRef(3));
      view.d().add(new JGrid.GridSortKey(3, 1));
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[5]);
      view.c().add(new GridColumnRef(11));
      view.d().add(new JGrid.GridSortKey(11, 1));
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[9]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[7]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[11]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[3]);
      fGridViews.add(view);

      view = new GridViewConfig();
      view.b(strings[10]);
      fGridViews.add(view);
    }
  }

  protected JGrid createGrid() {
    return new JGrid() {
      static final long serialVersionUID = -8927682980489267560L;

      public Color a(Object p_Value, boolean p_IsSelected, boolean p_HasFocus, int p_Row, int p_Col) {
        return CustomerListPanel.this.a(this, p_Value, p_IsSelected, p_HasFocus, p_Row, p_Col);
      }

      public Color b(Object p_Value, boolean p_IsSelected, boolean p_HasFocus, int p_Row, int p_Col) {
        return CustomerListPanel.this.b(this, p_Value, p_IsSelected, p_HasFocus, p_Row, p_Col);
      }

      protected void a(GridViewConfig p_View, Hashtable p_ColumnsMap, GridCell[] p_Selection, boolean p_ViewChanged) {
        CustomerListPanel.this.a(p_View, p_ColumnsMap, p_Selection, p_ViewChanged,
            (fOldApplyFilter != null && fOldApplyFilter.booleanValue() != Y()));

        fOldApplyFilter = Y() ? Boolean.TRUE : Boolean.FALSE;
      }

      public String getToolTipText(MouseEvent p_Evt) {
        return CustomerListPanel.this.b(p_Evt);
      }
    };
  }

  public int getId() {
    return defaultId;
  }

  // ---------------------------------------------------------------------------------//
  // GETTERS AND SETTERS //
  // ---------------------------------------------------------------------------------//

  public void setCustomerService(CustomerService p_CustomerService) {
    fCustomerService = p_CustomerService;
  }

  public Customer getSelectedCustomer() {
    return (Customer) E();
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

  public String getTooltipText(Object p_Item) {
    String tooltipText = null;
    Customer customer = (Customer) p_Item;

    if (customer != null && MainFrame.d(this).e()) {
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
      MainFrame mainFrame = (MainFrame) MainFrame.b(this);
      MessageFormat mailtoFormat = new MessageFormat(mainFrame.ub().c());
      URL mailtoUrl = new URL(mailtoFormat.format(new Object[] { getSelectedCustomer().getEmail() }));
      BrowserUtil.openUrl(mailtoUrl, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[42] + exc.getMessage());
    }
  }

  public void sendEmail_actionUpdate(Object source, BasicAction p_Action) {
    p_Action.setEnabled(E() != null && !StringUtil.a(getSelectedCustomer().getEmail()));
  }

  public void phone_actionPerformed(Object source, String p_ActionCmd) {
    try {
      MainFrame mainFrame = (MainFrame) MainFrame.b(this);
      MessageFormat phoneFormat = new MessageFormat(mainFrame.ub().d());
      URL phoneURL = new URL(phoneFormat.format(
          new Object[] { getSelectedCustomer().getPhone().replaceAll(strings[43], "") })); //$NON-NLS-1$
      BrowserUtil.openUrl(phoneURL, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[44] + getSelectedCustomer().getPhone());
    }
  }

  public void phone_actionUpdate(Object source, BasicAction p_Action) {
    p_Action.a(!StringUtil.a(((MainFrame) MainFrame.b(this)).ub().d()));
    p_Action.setEnabled(E() != null && !StringUtil.a(getSelectedCustomer().getPhone()));
  }

  public Action getNavigateCustomerAction() {
    return actNavigateCustomer;
  }

  public void openWebSite_actionPerformed(Object source, String p_ActionCmd) {
    try {
      URL webSite = new URL(strings[34] + getSelectedCustomer().getEmailDomain());
      BrowserUtil.openUrl(webSite, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[33] + getSelectedCustomer().getEmailDomain());
    }
  }

  public void openWebSite_actionUpdate(Object source, BasicAction p_Action) {
    p_Action.setEnabled(E() != null && !StringUtil.a(getSelectedCustomer().getEmailDomain()));
  }

  public void webSearchCompany_actionPerformed(Object source, String p_ActionCmd) {
    try {
      MessageFormat mailtoFormat = new MessageFormat(MainFrame.d(this).b());
      URL webSearchURL = new URL(mailtoFormat.format(
          new Object[] { getSelectedCustomer().getCompany().replace(" ", "") }));
      BrowserUtil.openUrl(webSearchURL, this);
    } catch (MalformedURLException exc) {
      JCDialog.showError(this, strings[45] + getSelectedCustomer().getCompany());
    }
  }

  public void webSearchCompany_actionUpdate(Object source, BasicAction p_Action) {
    p_Action.setEnabled(E() != null && !StringUtil.a(getSelectedCustomer().getCompany()));
  }

  //------------------------------------------------------------------------------------//
  //  Data Synchronization Notification methods
  //------------------------------------------------------------------------------------//

  public void customerAdded(Customer p_Customer) {
    MainFrame mainFrame = (MainFrame) MainFrame.b(this);
    if (mainFrame != null && mainFrame.nb() && mainFrame.pb() != null) {
      mainFrame.pb().a((Object) p_Customer);
    }
  }

  public void customerUpdated(Customer p_Customer) {
    MainFrame mainFrame = (MainFrame) MainFrame.b(this);
    if (mainFrame != null && mainFrame.nb() && mainFrame.pb() != null) {
      mainFrame.pb().c(p_Customer);
    }
  }

  //------------------------------------------------------------------------------------//
  //  CustomerIdProvider class
  //------------------------------------------------------------------------------------//

  class CustomerIdProvider implements JGrid.GridValueProvider {

    public Object a(GridCell p_Cell) {
      if (p_Cell.d()) {
        return ((Customer) ((BeanTableModel) fTableModel).a().get(p_Cell.b())).getId();
      } else
        return null;
    }
  }

  //************************************************************************************//
  //  IMPLEMENTATION of ViewPane abstract methods
  //************************************************************************************//

  protected List getData() {
    return fCustomerService.a(fGrid.Y() ? fGrid.V() : null);
  }

  protected boolean isEntityVisible(Object p_Entity, CounterHolder p_Counter) {
    boolean visible = true;
    if (p_Counter == null || p_Counter.a() == null) {
      return visible;
    } else {
      Customer customer = (Customer) p_Entity;
      visible = EmailUtils.a(customer.getId().toString(), p_Counter.a())
          || EmailUtils.a(customer.getFirstName(), p_Counter.a())
          || EmailUtils.a(customer.getLastName(), p_Counter.a())
          || EmailUtils.a(customer.getCompany(), p_Counter.a())
          || EmailUtils.a(customer.getEmail(), p_Counter.a())
          || EmailUtils.a(customer.getPhone(), p_Counter.a())
          || EmailUtils.a(customer.getAddress(), p_Counter.a())
          || EmailUtils.a(customer.getCity(), p_Counter.a())
          || EmailUtils.a(customer.getState(), p_Counter.a())
          || EmailUtils.a(customer.getZip(), p_Counter.a())
          || EmailUtils.a(customer.getCountry(), p_Counter.a());
    }

    return visible;
  }

  public static class EmailDomainProvider implements BeanColumnAccessor {
    public Object b(Object p_BeanInstance) {
      return EmailUtils.i(((Customer) p_BeanInstance).getEmail());
    }

    public void a(Object p_BeanInstance, Object p_Value) {
    }

    public void a(Object p_BeanInstance, PropertyDescriptor p_Descriptor) {
    }
  };

  public static class EmailUserProvider implements BeanColumnAccessor {
    public Object b(Object p_BeanInstance) {
      return EmailUtils.j(((Customer) p_BeanInstance).getEmail());
    }

    public void a(Object p_BeanInstance, Object p_Value) {
    }

    public void a(Object p_BeanInstance, PropertyDescriptor p_Descriptor) {
    }
  };

  public static class CustomerNameProvider implements BeanColumnAccessor {
    public Object b(Object p_BeanInstance) {
      Customer customer = (Customer) p_BeanInstance;
      return new StringBuffer().append(customer.getFirstName()).append(" ").append(customer.getLastName()).toString(); //$NON-NLS-1$
    }

    public void a(Object p_BeanInstance, Object p_Value) {
    }

    public void a(Object p_BeanInstance, PropertyDescriptor p_Descriptor) {
    }
  };

  protected void viewEntityDetails() {
    boolean approved = EditDialog.a(this, null, null, (Customer) E(), fEditable);
    if (approved) {
      editEntity();
    }
  }

  protected void editEntity() {
    CustomerService customerService = null;
    AccountService sessionService = null;

    try {
      sessionService = (AccountService) a(sessionServiceClass == null ? (sessionServiceClass = classForName(strings[13])) : sessionServiceClass);
      customerService = (CustomerService) a(customerServiceClass == null ? (customerServiceClass = classForName(strings[12])) : customerServiceClass);
      Customer customer = (Customer) E();
      Customer loadedCustomer = (Customer) customerService.a(customer, customer.getId());
      CustomerDialog.a(this, strings[15], loadedCustomer, customerService, false); // update customer

      if (customer != null) {
        AppFrame mainFrame = AppFrame.b(this);
        if (mainFrame != null) {
          mainFrame.b(true);
        }
        try {
          sessionService.a();
        }
        finally {
          if (mainFrame != null) {
            mainFrame.b(false);
          }
        }

        int row = fGrid.getSelectedRow();
        fTableModel.fireTableRowsUpdated(row, row);
        fireEntitySelected();

        customerUpdated(customer);
      }
    } catch (Exception exc) {
      exc.printStackTrace();
      EmailUtils.a(strings[14], exc);
    } finally {
      if (customerService != null)
        a(customerService);
      if (sessionService != null)
        a(sessionService);
    }
  }

  protected boolean canEditEntity() {
    boolean canEdit = false;
    Customer customer = (Customer) E();
    canEdit = fEditable && customer != null
        && !strings[0].equalsIgnoreCase(customer.getEmail());
    return canEdit;
  }

  protected void fireEntitySelected(int p_Row) {
    if (p_Row == -1) {
      AppFrame.l().a().c(this, new CustomerArray());
      return;
    }
    AppFrame.l().a().c(this, new CustomerArray(getCustomersAt(p_Row)));
  }

  protected void fireEntitySelected() {
    AppFrame.l().a().c(this, new CustomerArray(D()));
  }

  protected Customer[] getCustomersAt(int p_Row) {
    List customers = d(p_Row);
    Customer customersArray[] = new Customer[customers.size()];
    for (int i = 0; i < customers.size(); ++i) {
      customersArray[i] = (Customer) customers.get(i);
    }

    return customersArray;
  }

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
    if (name.length < 2) {
      name[0] ^= 0x45;
    }
    return name;
  }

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

  static Class customerClass;
  static Class objectClass;
  static Class stringClass;
  static Class numberClass;
  static Class customerServiceClass;
  static Class sessionServiceClass;
  static Class booleanClass;
  static Class integerClass;

  static {
    BeanPresentationRegistry.a().a(
        customerClass == null ? (customerClass = classForName(strings[85])) : customerClass, // bean type
        strings[88], // column name
        objectClass == null ? (objectClass = classForName(buildString(xorChars("")))) : objectClass);
    BeanPresentationRegistry.a().a(customerClass == null ? (customerClass = classForName(strings[85])) : customerClass, // bean type
        strings[46], // column name
        stringClass == null ? (stringClass = classForName(buildString(xorChars("")))) : stringClass);
    BeanPresentationRegistry.a().a(customerClass == null ? (customerClass = classForName(strings[85])) : customerClass, // bean type
        buildString(xorChars("")), // column name
        numberClass == null ? (numberClass = classForName(buildString(xorChars("")))) : numberClass);
    fullAddressFormat = new MessageFormat(strings[92]);
    partialAddressFormat = new MessageFormat(strings[91]);
  }
}
