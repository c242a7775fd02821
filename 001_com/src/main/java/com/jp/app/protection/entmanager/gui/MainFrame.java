/*
 * Builds the entitlement manager window and routes its events. The constructor opens
 * EntityServices and registers it and the current user in the bean context. It then wires the
 * three master lists to the services and refreshes them. From then on, dispatch reacts to
 * navigation actions, licence action events and list selections posted to the event dispatcher.
 * Menu items are either simple Runnable actions or DelegateActions, which find their grid pane
 * through paneOf and hand the work to that pane's own action. The tab order and masterLists must
 * stay aligned, because navigation ids and getCurrentList use one index for both.
 */
package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.gui.dialog.AccountDialog;
import com.jp.app.protection.entmanager.gui.dialog.AppOptionsDialog;
import com.jp.app.protection.entmanager.gui.dialog.ProductEmailDialog;
import com.jp.app.protection.entmanager.gui.dialog.ProductImportWizard;
import com.jp.app.protection.entmanager.gui.dialog.ProductListDialog;
import com.jp.app.protection.entmanager.gui.dialog.UserListDialog;
import com.jp.app.protection.entmanager.gui.lists.LicenseActionEvent;
import com.jp.app.protection.entmanager.gui.panel.AbstractGridViewPane;
import com.jp.app.protection.entmanager.gui.panel.CustomerListPanel;
import com.jp.app.protection.entmanager.gui.panel.LicenseActionDetailListPanel;
import com.jp.app.protection.entmanager.gui.panel.LicenseActionListPanel;
import com.jp.app.protection.entmanager.gui.panel.LicenseListPanel;
import com.jp.app.protection.entmanager.service.impl.EntityServices;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.app.protection.entmanager.util.SpamReporter;
import com.jp.data.model.ConnectionInfo;
import com.jp.protection.pub.pro.ProLicense;

import crm.CrmIntegration;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The entitlement manager's main window: the customer, licence and licence-action lists in tabs over a
 * detail view of the entities that go with the selection, and the menus that open the dialogs. Its bean
 * context serves the data services, the logged-in user and the user's permissions to the lists and
 * dialogs; the lists get their services through their setters.
 */
public class MainFrame extends AppFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * One EntityServices object serves as every data service here: customer, licence, action,
	 * account and store. It is closed when the window is disposed.
	 */
	protected final EntityServices services;
	protected final Options options;
	protected final ViewSettings viewSettings;
	/**
	 * Looked up by login in the constructor; never null once construction succeeds.
	 */
	protected final User currentUser;
	protected final SpamReporter spamReporter;
	protected final CrmIntegration integration = new CrmIntegration();
	/**
	 * Its licence store is set to services in the constructor, before attachLicenses can reach it.
	 */
	protected final StoredLicenseHelper licenseHelper = new StoredLicenseHelper();
	protected final CustomerListPanel customerList;
	protected final LicenseListPanel licenseList;
	protected final LicenseActionListPanel actionList;
	/**
	 * Index 0 customers, 1 licences, 2 licence actions, the same order as the tabs and the target
	 * ids the Goto actions use.
	 */
	protected final AbstractGridViewPane[] masterLists;
	protected final JTabbedPane tabs = new JTabbedPane();
	protected final LicenseActionDetailListPanel detailView;
	protected final JSplitPane split;

	/**
	 * Opens the database, takes the program's own licence (null: none, so no users can be added) and the
	 * user logged in, and builds the window.
	 */
	public MainFrame(Main application, ConnectionInfo connection, ProLicense ownLicense, Options options,
			ViewSettings viewSettings, String login) throws SQLException {
		super(application, "Entitlement Manager");
		this.options = options;
		this.viewSettings = viewSettings;
		// Opening the connection may throw SQLException, which the constructor passes on to its
		// caller.
		services = new EntityServices(connection);
		// Given to the services before they are offered in the bean context; null means the
		// program has no licence of its own.
		services.setOwnLicense(ownLicense);
		services.addServicesTo(beanContext);
		// An unknown login ends construction with IllegalArgumentException, before any list is
		// built or the window shown.
		currentUser = services.getUser(login);
		if (currentUser == null)
			throw new IllegalArgumentException("No user " + login);
		addService(User.class, currentUser);
		// The permissions are computed once for this user and then served unchanged to every
		// requestor.
		addService(java.security.PermissionCollection.class, services.getPermissions(currentUser));
		spamReporter = new SpamReporter(this);
		licenseHelper.setLicenseStore(services);

		customerList = new CustomerListPanel();
		licenseList = new LicenseListPanel();
		actionList = new LicenseActionListPanel();
		// Built in tab order so that masterLists[i] is always the component of tab i.
		masterLists = new AbstractGridViewPane[] { customerList, licenseList, actionList };
		customerList.setCustomerService(services);
		licenseList.setLicenseService(services);
		licenseList.setLicenseStore(services);
		actionList.setLicenseActionService(services);
		actionList.setStoredLicenseService(services);
		tabs.addTab("Customers", customerList);
		tabs.addTab("Licenses", licenseList);
		tabs.addTab("License Actions", actionList);
		detailView = new LicenseActionDetailListPanel(services);
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, detailView);
		// The tabs take 65% of any extra height; growing the window by 100 pixels gives the lists
		// 65 and the detail view 35.
		split.setResizeWeight(0.65);
		getContentPane().add(split, BorderLayout.CENTER);
		setJMenuBar(createMenuBar());

		// Every event posted to the window's dispatcher goes to dispatch.
		eventDispatcher.addListener((source, event) -> dispatch(source, event));
		// Loads each master list once at start.
		for (int i = 0; i < masterLists.length; i++)
			masterLists[i].refresh();

		// DISPOSE_ON_CLOSE makes windowClosed fire, and that is where the database connection is
		// closed; a failure there is only printed.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				try {
					services.close();
				} catch (SQLException x) {
					x.printStackTrace();
				}
			}
		});
		setSize(1000, 700);
	}

	/** Offers one object as a service of the window's bean context. */
	protected void addService(Class type, final Object service) {
		// The provider hands the same object to every requestor, whatever the selector. Release
		// does nothing, and no selectors are listed.
		beanContext.addService(type, new BeanContextServiceProvider() {
			public Object getService(BeanContextServices bcs, Object requestor, Class serviceClass, Object selector) {
				return service;
			}

			public void releaseService(BeanContextServices bcs, Object requestor, Object service) {
			}

			public Iterator getCurrentServiceSelectors(BeanContextServices bcs, Class serviceClass) {
				return Collections.emptyIterator();
			}
		});
	}

	protected JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		// Delegate items in the menu bar are not inside a pane, so paneOf falls back to the master
		// list currently shown.
		file.add(new AddLicenseActionDelegateAction(false));
		file.add(new SaveLicenseDelegateAction());
		file.add(new AttachLicenseDelegateAction());
		file.addSeparator();
		// Disposing the frame leads to windowClosed, which closes the services.
		file.add(action("Exit", () -> dispose()));
		JMenu view = new JMenu("View");
		view.add(new ViewDetailDelegateAction(false));
		view.add(new EditAction());
		view.add(action("Refresh", () -> getCurrentList().refresh()));
		view.add(action("Detail View", () -> setDetailViewVisible(!isDetailViewVisible())));
		JMenu tools = new JMenu("Tools");
		tools.add(action("Products...", () -> ProductListDialog.showDialog(this)));
		tools.add(action("Import Products...", () -> ProductImportWizard.showDialog(this, null)));
		tools.add(action("Product E-mail Templates...", () -> ProductEmailDialog.showDialog(this)));
		tools.addSeparator();
		tools.add(action("Users...", () -> UserListDialog.showDialog(this)));
		tools.add(action("New Account...", () -> editAccount(null)));
		// If no account exists or the choice is cancelled, chooseAccount returns null and the
		// dialog opens as a new account.
		tools.add(action("Edit Account...", () -> editAccount(chooseAccount())));
		tools.addSeparator();
		tools.add(action("Options...", () -> showOptions()));
		bar.add(file);
		bar.add(view);
		bar.add(tools);
		return bar;
	}

	/**
	 * Wraps a Runnable as a Swing action with the given text; the event itself is ignored.
	 */
	protected static Action action(String text, final Runnable work) {
		return new AbstractAction(text) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				work.run();
			}
		};
	}

	/** Selection, navigation and new or changed licence actions, as the lists post them. */
	protected void dispatch(Object source, Object event) {
		// The checks run in order, so a NavigationAction source wins over any event type. Its
		// target id picks both tab and list; for example, GotoLicenseAction's id 1 shows the
		// Licenses tab and selects the target in licenseList.
		if (source instanceof NavigationAction) {
			int id = ((NavigationAction) source).getTargetId();
			tabs.setSelectedIndex(id);
			masterLists[id].selectEntity(event);
		} else if (event instanceof LicenseActionEvent) {
			LicenseActionEvent actionEvent = (LicenseActionEvent) event;
			// A licence action that created a customer or licence reloads that list so the new row
			// appears.
			if (actionEvent.isNewCustomer())
				customerList.refresh();
			if (actionEvent.isNewLicense())
				licenseList.refresh();
			// Only ADDED events switch to the action tab and insert the row; other types just
			// update the detail view.
			if (actionEvent.getType() == LicenseActionEvent.ADDED) {
				tabs.setSelectedComponent(actionList);
				actionList.addEntity(actionEvent.getAction());
			}
			detailView.notifyChanged(actionEvent.getAction());
		} else if (java.util.Arrays.asList(masterLists).contains(source)) {
			// The detail view follows exactly one selected entity; an empty or multiple selection
			// clears it with null.
			List selected = ((AbstractGridViewPane) source).getSelectedEntities();
			detailView.select(selected.size() == 1 ? selected.get(0) : null);
		}
	}

	// ---- what the lists and dialogs ask of the window

	/** The options of the main window that holds the component. */
	public static Options getOptions(Component component) {
		AppFrame frame = getAppFrame(component);
		// Uses the frame that holds the component, or the application's single frame instance when
		// the component is not inside one.
		return ((MainFrame) (frame != null ? frame : getInstance())).getOptions();
	}

	public Options getOptions() {
		return options;
	}

	public ViewSettings getViewSettings() {
		return viewSettings;
	}

	public SpamReporter getSpamReporter() {
		return spamReporter;
	}

	public boolean isDetailViewVisible() {
		return detailView.isVisible();
	}

	public void setDetailViewVisible(boolean visible) {
		detailView.setVisible(visible);
		// Recomputes the divider so the tabs take the space freed by a hidden detail view.
		split.resetToPreferredSizes();
	}

	public LicenseActionDetailListPanel getDetailView() {
		return detailView;
	}

	public boolean isIntegrationEnabled() {
		// Read from preferences on every call, so a changed setting takes effect without
		// rebuilding the window.
		return ((Main) application).isCrmEnabled();
	}

	public CrmIntegration getIntegration() {
		return integration;
	}

	/** Mails each licence, its licence file attached, to the customers of its licence actions. */
	public void attachLicenses(License[] licenses) {
		// Each stored action of each licence goes to the helper once, so a licence with three
		// actions is attached three times, once per action's customer.
		for (int i = 0; i < licenses.length; i++) {
			List actions = services.getActions(licenses[i]);
			for (int j = 0; j < actions.size(); j++)
				licenseHelper.attachLicense((LicenseAction) actions.get(j));
		}
	}

	/** The master list shown. */
	public AbstractGridViewPane getCurrentList() {
		// Relies on tab index and masterLists index matching.
		return masterLists[tabs.getSelectedIndex()];
	}

	/** Adds a licence action for the customer and licence (either may be null: a new one). */
	public void addLicenseAction(Customer customer, License license) {
		actionList.addEntity(customer, license);
	}

	protected void showOptions() {
		// Only role 0 counts as admin, and the same flag fills both permission arguments of the
		// dialog.
		boolean admin = currentUser.getRole() == 0;
		if (AppOptionsDialog.showOptionsDialog(this, options, viewSettings, admin, admin)) {
			// Runs only when the dialog returns true. Options are saved even if saving the view
			// settings then fails, which only shows an error.
			options.save(application.getPreferences().node("options"));
			try {
				viewSettings.save(application.getPreferences().node("view"));
			} catch (java.util.prefs.BackingStoreException e) {
				EmailUtils.showError("The view settings could not be saved", e);
			}
			// Repaints the lists so changed settings show without a reload.
			for (int i = 0; i < masterLists.length; i++)
				masterLists[i].repaint();
		}
	}

	protected Account chooseAccount() {
		List accounts = services.findAccounts();
		if (accounts.isEmpty())
			return null;
		JComboBox box = new JComboBox();
		for (int i = 0; i < accounts.size(); i++)
			box.addItem(((Account) accounts.get(i)).getAccountLogin());
		if (JOptionPane.showConfirmDialog(this, box, "Edit Account", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return null;
		return (Account) accounts.get(box.getSelectedIndex());
	}

	/** Creates (null) or edits an account and its permissions, and commits them. */
	protected void editAccount(Account account) {
		// The dialog edits a copy of the permission list, and the copy is what gets written back
		// afterwards.
		List permissions = account == null ? new ArrayList() : new ArrayList(services.getAccountPermissions(account));
		Account result = AccountDialog.showAccountDialog(this, account == null ? "New Account" : "Edit Account", account,
				services.findAccounts(), permissions);
		if (result == null) {
			// A cancelled dialog rolls back whatever the dialog or lookups left uncommitted in the
			// services.
			services.rollback();
			return;
		}
		try {
			// Only a new account is added; an existing one was edited in place, and its
			// permissions are written row by row before a single commit.
			if (account == null)
				services.addAccount(result);
			for (int i = 0; i < permissions.size(); i++)
				services.toRow((com.jp.app.protection.entmanager.entity.AccountPermission) permissions.get(i));
			services.commit();
		} catch (RuntimeException e) {
			services.rollback();
			EmailUtils.showError("The account could not be saved", e);
		}
	}

	// ---- the actions that the menus and the lists' popups share; each goes to the list it is used on

	/** The list that holds the component (through popup menus), or the master list shown. */
	static AbstractGridViewPane paneOf(Object source) {
		// Walks up the parents and jumps from a popup menu to its invoker. A popup item opened
		// over a list's table thus reaches the list itself.
		for (Component c = source instanceof Component ? (Component) source : null; c != null;
				c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
			if (c instanceof AbstractGridViewPane)
				return (AbstractGridViewPane) c;
		}
		// With no enclosing pane, the list on the selected tab is used, or null when the frame is
		// not a MainFrame.
		AppFrame frame = getInstance();
		return frame instanceof MainFrame ? ((MainFrame) frame).getCurrentList() : null;
	}

	/** Carries out the list's own action for it (see AbstractGridViewPane.getDelegate). */
	public static class DelegateAction extends UpdatableBasicAction {
		private static final long serialVersionUID = 1L;

		/**
		 * Subclasses only choose the shown name and the action command.
		 */
		public DelegateAction(String text, String command) {
			putValue(NAME, text);
			putValue(ACTION_COMMAND_KEY, command);
		}

		public void actionPerformed(Object source, String command) {
			// The delegate's state is refreshed against the pane first, so one disabled for the
			// current selection does nothing. A delegate that is not an UpdatableBasicAction is
			// ignored.
			AbstractGridViewPane pane = paneOf(source);
			Action delegate = pane == null ? null : pane.getDelegate(this);
			if (delegate instanceof UpdatableBasicAction) {
				((UpdatableBasicAction) delegate).updateEnabledState(pane);
				if (delegate.isEnabled())
					((UpdatableBasicAction) delegate).actionPerformed(source, command);
			}
		}

		public void updateEnabledState(Object source) {
			// Enabled only when the source is a pane whose delegate exists and is enabled; any
			// other source disables it.
			Action delegate = source instanceof AbstractGridViewPane ? ((AbstractGridViewPane) source).getDelegate(this) : null;
			if (delegate instanceof UpdatableBasicAction)
				((UpdatableBasicAction) delegate).updateEnabledState(source);
			setEnabled(delegate != null && delegate.isEnabled());
		}
	}

	public static class ViewDetailDelegateAction extends DelegateAction {
		private static final long serialVersionUID = 1L;

		/** @param popup whether it is a popup item (no ellipsis) */
		public ViewDetailDelegateAction(boolean popup) {
			// The popup variant drops the ellipsis because it acts at once on the clicked list.
			super(popup ? "View Details" : "View Details...", AbstractGridViewPane.VIEW_DETAIL_COMMAND);
		}
	}

	public static class EditAction extends DelegateAction {
		private static final long serialVersionUID = 1L;

		public EditAction() {
			super("Edit...", AbstractGridViewPane.EDIT_COMMAND);
		}
	}

	public static class SaveLicenseDelegateAction extends DelegateAction {
		private static final long serialVersionUID = 1L;

		public SaveLicenseDelegateAction() {
			super("Save License...", "saveLicense");
		}
	}

	public static class AttachLicenseDelegateAction extends DelegateAction {
		private static final long serialVersionUID = 1L;

		public AttachLicenseDelegateAction() {
			super("Attach License", "attachLicense");
		}
	}

	/** A new licence action for the customer or licence selected in the list (none: a new one). */
	public static class AddLicenseActionDelegateAction extends UpdatableBasicAction {
		private static final long serialVersionUID = 1L;

		/** @param popup whether it is a popup item (no ellipsis) */
		public AddLicenseActionDelegateAction(boolean popup) {
			// Popup items read "License Action", and the menu item reads "New License Action...".
			putValue(NAME, popup ? "License Action" : "New License Action...");
		}

		public void actionPerformed(Object source, String command) {
			AbstractGridViewPane pane = paneOf(source);
			// A customer comes only from a CustomerNavigable pane and a licence only from an
			// ActionListNavigable pane. Any other pane gives null for both, so a new customer and
			// licence are started.
			Customer customer = pane instanceof NavigationAction.CustomerNavigable
					? ((NavigationAction.CustomerNavigable) pane).getSelectedCustomer() : null;
			License license = pane instanceof NavigationAction.ActionListNavigable
					? ((NavigationAction.ActionListNavigable) pane).getSelectedLicense() : null;
			((MainFrame) getInstance()).addLicenseAction(customer, license);
		}
	}
}
