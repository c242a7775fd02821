/*
 * Runs a customer list pane against a real in-memory H2 database reached through a frame's bean
 * context. Setup imports one product, adds four customers each with a license action, commits, and
 * puts a test pane into the frame. The pane counts how often it loads data and records the
 * entities it posts on selection. The tests check lazy loading, sorting, quick search without
 * reloading, reloading only when the grid filter state changes, and how selection enables actions.
 */
package com.jp.app.protection.entmanager.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.impl.EntityServices;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridColumnRef;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.data.model.ConnectionInfo;

import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.AppShell;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicActionImpl;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A list pane in the main window shows the customers of the window's CustomerService, with quick search. */
public class AbstractGridViewPaneTest {

	/** A customer list as the program's lists are written. */
	public static class CustomerPane extends AbstractGridViewPane {
		private static final long serialVersionUID = 1L;
		int loads;
		final List<Object> posted = new ArrayList<Object>();

		/**
		 * Property names are set on the columns before the BeanTableModel is built over them. The
		 * columns are added to the grid's column model before installGridViews runs.
		 */
		public CustomerPane() {
			super(true);
			TableColumnEx[] columns = { fColID, fColCustLName, fColCustCompany };
			fColCustLName.setPropertyName("lastName");
			fColCustCompany.setPropertyName("company");
			setTableModel(new BeanTableModel(columns, Customer.class));
			for (int i = 0; i < columns.length; i++)
				fGrid.getColumnModel().addColumn(columns[i]);
			installGridViews();
		}

		public int getId() {
			return 0;
		}

		/**
		 * Registers one view with a single ascending sort key on column 2 and makes it current.
		 */
		protected void initGridViews() {
			GridViewConfig view = new GridViewConfig();
			view.getSortKeys().add(new JGrid.GridSortKey(2, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(view);
			setCurrentGridView(view, true);
		}

		protected JGrid createGrid() {
			// The last argument is true only when the applied-filter state differs from the
			// previous call. It is false on the first call, because the old state is still null.
			// For example, filter on after off gives true, and off followed by off again gives
			// false.
			return new JGrid() {
				private static final long serialVersionUID = 1L;
				private Boolean oldApplyFilter;

				protected void refreshFilter(GridViewConfig view, Hashtable expanded, GridCell[] selection, boolean viewChanged) {
					refreshGridView(view, expanded, selection, viewChanged,
							oldApplyFilter != null && oldApplyFilter.booleanValue() != isFilterApplied());
					oldApplyFilter = Boolean.valueOf(isFilterApplied());
				}
			};
		}

		/**
		 * Each call is counted in loads, and the service is released in finally even if the query
		 * throws.
		 */
		protected List getData() {
			loads++;
			CustomerService service = (CustomerService) acquireService(CustomerService.class);
			try {
				return service.findCustomers(null);
			} finally {
				releaseService(service);
			}
		}

		/**
		 * A null filter shows every customer. Otherwise an entity is shown if its last name or its
		 * company contains the search text; the tests expect the match to ignore case.
		 */
		protected boolean isEntityVisible(Object entity, EntityFilter filter) {
			return filter == null || EmailUtils.containsText(((Customer) entity).getLastName(), filter.getSearchText())
					|| EmailUtils.containsText(((Customer) entity).getCompany(), filter.getSearchText());
		}

		protected void viewEntityDetails() {
		}

		protected void editEntity() {
		}

		protected boolean canEditEntity() {
			return fEditable && getSelectedEntity() != null;
		}

		/**
		 * Records the names of the entities under the given row, which for a group row is every
		 * entity in the group.
		 */
		protected void fireEntitySelected(int row) {
			posted.add(names(getEntitiesAt(row)));
		}

		protected void fireEntitySelected() {
			posted.add(names(getSelectedEntities()));
		}

		public String getTooltipText(Object entity) {
			return null;
		}

		public void mail_actionUpdate(Object source, BasicAction action) {
			action.setEnabled(getSelectedEntity() != null);
		}

		public void mail_actionPerformed(Object source, String command) {
		}

		/**
		 * Lists the entities in the grid's display order, after sorting, grouping and filtering.
		 */
		String shown() {
			List<Object> rows = new ArrayList<Object>();
			for (int row = 0; row < fGrid.getRowCount(); row++)
				rows.add(getEntityAt(row));
			return names(rows);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EntityServices services;
	private AppFrame frame;
	private CustomerPane pane;

	@Before
	public void open() throws Exception {
		ConnectionInfo connection = new ConnectionInfo();
		connection.setDriver("org.h2.Driver");
		// The unique name isolates each test's database, and DB_CLOSE_DELAY=-1 keeps the in-memory
		// database alive while no connection is open.
		connection.setURL("jdbc:h2:mem:pane" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
		connection.setLogin("sa");
		connection.setPassword("");
		services = new EntityServices(connection);
		File products = folder.newFile();
		// One semicolon-separated product line, enough to give each customer a license.
		Files.write(products.toPath(), "Tool;A tool;1;\n".getBytes());
		services.importProducts(services.readProducts(products));
		Product product = (Product) services.getProducts().get(0);
		String[][] people = { { "Smith", "Initech" }, { "Jones", "Acme" }, { "Smithers", "Globex" }, { "Brown", "Acme" } };
		for (int i = 0; i < people.length; i++) {
			Customer customer = services.newCustomer();
			customer.setLastName(people[i][0]);
			customer.setCompany(people[i][1]);
			services.addAction(services.newAction(customer, services.newLicense(product, null)));
		}
		services.commit();

		frame = new AppFrame(new AppShell(Preferences.userRoot()), "Test");
		// Services reach the pane through the frame's bean context; a pane outside any frame finds
		// none.
		services.addServicesTo(frame.getBeanContextProxy());
		pane = new CustomerPane();
		frame.getContentPane().add(pane, BorderLayout.CENTER);
	}

	@After
	public void close() throws Exception {
		frame.dispose();
		services.close();
	}

	@Test
	public void showsTheCustomersOfTheWindowsService() {
		// The constructor builds the grid but does not query; data loads only on refresh.
		assertEquals(0, pane.loads);
		pane.refresh();
		assertEquals("Brown, Jones, Smith, Smithers", pane.shown());
		// A new pane that was never added to a frame gets null from acquireService.
		assertNull(new CustomerPane().acquireService(CustomerService.class));
	}

	@Test
	public void quickSearchShowsTheMatchesOnlyWithoutLoadingAgain() {
		pane.refresh();
		pane.fQuickSearchField.setText("SMITH");
		assertEquals("Smith, Smithers", pane.shown());
		pane.fQuickSearchField.setText("acme");
		assertEquals("Brown, Jones", pane.shown());
		pane.fQuickSearchField.setText(" ");
		// Search text that is only a space shows all four rows again.
		assertEquals(4, pane.fGrid.getRowCount());
		// Each of the three searches only filters the rows already loaded, so the count stays at
		// the one load from refresh.
		assertEquals(1, pane.loads);
	}

	@Test
	public void onlyTheAppliedGridFilterLoadsAgain() {
		pane.refresh();
		GridViewConfig byCompany = new GridViewConfig();
		// Changing the view, even to a grouped one, reuses the loaded rows.
		byCompany.getGroupColumns().add(new GridColumnRef(3));
		pane.setCurrentGridView(byCompany, true);
		assertEquals(1, pane.loads);
		pane.fGrid.setFilterApplied(true);
		assertEquals(2, pane.loads);
		pane.fGrid.setFilterApplied(false);
		assertEquals(3, pane.loads);
		// Setting the filter to the state it already has does not reload.
		pane.fGrid.setFilterApplied(false);
		assertEquals(3, pane.loads);
	}

	@Test
	public void selectionPostsTheEntitiesAndUpdatesThePopupActions() {
		Action mail = new UpdatableBasicActionImpl(pane, "mail", "Mail", null, null, null, null, 0);
		pane.fGrid.getPopupActions().addGroup(new ActionGroup(mail));
		pane.refresh();
		GridViewConfig byCompany = new GridViewConfig();
		byCompany.getGroupColumns().add(new GridColumnRef(3));
		pane.setCurrentGridView(byCompany, true);

		// With grouping, row 0 is a group header: the pane posts both members of that group, but
		// no single entity is selected, so the mail and edit actions stay disabled.
		pane.fGrid.setRowSelectionInterval(0, 0);
		assertEquals("Jones, Brown", pane.posted.get(pane.posted.size() - 1));
		assertNull(pane.getSelectedEntity());
		assertFalse(mail.isEnabled());
		assertFalse(pane.getDelegate(command(AbstractGridViewPane.EDIT_COMMAND)).isEnabled());

		pane.fGrid.setRowSelectionInterval(1, 2);
		assertEquals("Jones, Brown", pane.posted.get(pane.posted.size() - 1));
		// A single customer row selects an entity, which enables mail and, while the pane is
		// editable, edit; setEditable(false) disables edit but leaves view details enabled.
		pane.fGrid.setRowSelectionInterval(2, 2);
		assertEquals("Brown", pane.posted.get(pane.posted.size() - 1));
		assertTrue(mail.isEnabled());
		assertTrue(pane.getDelegate(command(AbstractGridViewPane.EDIT_COMMAND)).isEnabled());
		pane.setEditable(false);
		assertFalse(pane.getDelegate(command(AbstractGridViewPane.EDIT_COMMAND)).isEnabled());
		assertTrue(pane.getDelegate(command(AbstractGridViewPane.VIEW_DETAIL_COMMAND)).isEnabled());
	}

	/**
	 * Builds a bare action whose only role is to carry the command name for getDelegate to look
	 * up.
	 */
	private static Action command(String command) {
		return new UpdatableBasicActionImpl(null, command, null, null, null, null, null, 0);
	}

	/**
	 * Joins the last names with ", ", for example "Brown, Jones".
	 */
	static String names(List entities) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < entities.size(); i++)
			text.append(i == 0 ? "" : ", ").append(((Customer) entities.get(i)).getLastName());
		return text.toString();
	}
}
