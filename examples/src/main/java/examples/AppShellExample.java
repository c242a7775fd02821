/*
 * main first opens the H2 database and, only when it holds no customers, seeds it with one product
 * and three licensed customers. Next, in a single invokeAndWait on the event thread, it builds the
 * window and adds the services to the window's bean context before the pane is created and
 * refreshed. The same block then drives the pane's quick search and selection, reading the result
 * back each time through shown(). The progress loop runs on the main thread, and only the cancel
 * click is pushed onto the event thread. Unless "show" is given, main closes the window and the
 * services at the end.
 */
package examples;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.gui.panel.AbstractGridViewPane;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.impl.EntityServices;
import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.app.protection.entmanager.util.ProgressTask;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.data.model.ConnectionInfo;

import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.AppShell;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The entitlement manager's application shell: a main window (AppFrame) whose bean context serves the data
 * services of an H2 database in a folder (first argument, default target/appshell-example), holding a
 * customer list written on AbstractGridViewPane as the program's lists are. The list loads the customers from
 * its CustomerService and narrows them by quick search; selecting a row posts the customer on the window's
 * event bus. Then a ProgressTask goes through the customers in the window's task panel and is cancelled
 * half way through by its cancel button. With "show" as second argument the window stays open.
 */
public class AppShellExample {

	/** A customer list: the columns, views and hooks that each of the program's lists gives. */
	public static class CustomerPane extends AbstractGridViewPane {
		private static final long serialVersionUID = 1L;

		public CustomerPane() {
			super(true);
			lblTitle.setText("Customers");
			TableColumnEx[] columns = { fColID, fColCustFName, fColCustLName, fColCustCompany, fColCustEmailDomain };
			String[] properties = { "id", "firstName", "lastName", "company", "emailDomain" };
			// The loop starts at 1, so column 0 (fColID) keeps its existing settings; columns 1 to
			// 4 are bound to their property names and titled with those same names.
			for (int i = 1; i < columns.length; i++) {
				columns[i].setPropertyName(properties[i]);
				columns[i].setTitle(properties[i]);
			}
			// The columns get their property names before they are handed to the BeanTableModel,
			// which reads Customer beans through them.
			setTableModel(new BeanTableModel(columns, Customer.class));
			// All five columns, including column 0, go into the grid's column model in array
			// order, so the model indexes used by the grid views are 0 to 4.
			for (int i = 0; i < columns.length; i++)
				fGrid.getColumnModel().addColumn(columns[i]);
			installGridViews();
		}

		public int getId() {
			return 0;
		}

		/**
		 * Replaces any existing views with a single one and makes it current; sort key index 3 is
		 * fColCustCompany in the order the constructor added the columns, so the rows come out in
		 * ascending company order.
		 */
		protected void initGridViews() {
			fGridViews.clear();
			GridViewConfig byCompany = new GridViewConfig();
			byCompany.setName("By company");
			byCompany.getSortKeys().add(new JGrid.GridSortKey(3, JGrid.GridSortKey.ASCENDING));
			fGridViews.add(byCompany);
			setCurrentGridView(byCompany, true);
		}

		/**
		 * The grid's filter refresh is routed to the pane's refreshGridView, which receives the
		 * view, the expanded groups, the selection and the change flag unchanged, plus a final
		 * false.
		 */
		protected JGrid createGrid() {
			return new JGrid() {
				private static final long serialVersionUID = 1L;

				protected void refreshFilter(GridViewConfig view, Hashtable expanded, GridCell[] selection, boolean viewChanged) {
					refreshGridView(view, expanded, selection, viewChanged, false);
				}
			};
		}

		/**
		 * The service is released in finally, so it is given back even when findCustomers throws;
		 * the null filter leaves all narrowing to isEntityVisible.
		 */
		protected List getData() {
			CustomerService service = (CustomerService) acquireService(CustomerService.class);
			try {
				return service.findCustomers(null);
			} finally {
				releaseService(service);
			}
		}

		/**
		 * A null filter shows every customer; otherwise a customer shows when
		 * EmailUtils.containsText finds the search text in any of first name, last name, company
		 * or e-mail.
		 */
		protected boolean isEntityVisible(Object entity, EntityFilter filter) {
			Customer customer = (Customer) entity;
			return filter == null || EmailUtils.containsText(customer.getFirstName(), filter.getSearchText())
					|| EmailUtils.containsText(customer.getLastName(), filter.getSearchText())
					|| EmailUtils.containsText(customer.getCompany(), filter.getSearchText())
					|| EmailUtils.containsText(customer.getEmail(), filter.getSearchText());
		}

		/**
		 * getTooltipText returns null for a null entity, so with nothing selected this prints
		 * "details of null".
		 */
		protected void viewEntityDetails() {
			System.out.println("details of " + getTooltipText(getSelectedEntity()));
		}

		protected void editEntity() {
		}

		/**
		 * Editing is off: this returns false and editEntity does nothing.
		 */
		protected boolean canEditEntity() {
			return false;
		}

		/**
		 * The listener registered in main casts the event to a List and then each element to
		 * Customer, so both overloads must post lists of customers.
		 */
		protected void fireEntitySelected(int row) {
			AppFrame.getInstance().getEventDispatcher().fireEvent(this, getEntitiesAt(row));
		}

		protected void fireEntitySelected() {
			AppFrame.getInstance().getEventDispatcher().fireEvent(this, getSelectedEntities());
		}

		/**
		 * Builds "first last <email>" from the customer's fields, or returns null when there is no
		 * customer.
		 */
		public String getTooltipText(Object entity) {
			Customer customer = (Customer) entity;
			return customer == null ? null : customer.getFirstName() + " " + customer.getLastName() + " <" + customer.getEmail() + ">";
		}

		/**
		 * Walks the grid's current rows, so the result reflects the active sort and quick search;
		 * the first row appends an empty separator, which gives "X, Y, Z" with no leading comma.
		 */
		String shown() {
			StringBuilder text = new StringBuilder();
			for (int row = 0; row < fGrid.getRowCount(); row++)
				text.append(row == 0 ? "" : ", ").append(((Customer) getEntityAt(row)).getLastName());
			return text.toString();
		}
	}

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "target/appshell-example");
		folder.mkdirs();
		ConnectionInfo connection = new ConnectionInfo();
		connection.setDriver("org.h2.Driver");
		// The database files live under the folder's absolute path with the name entmanager, and
		// the connection uses login sa with an empty password.
		connection.setURL("jdbc:h2:" + new File(folder, "entmanager").getAbsolutePath());
		connection.setLogin("sa");
		connection.setPassword("");
		EntityServices services = new EntityServices(connection);
		// Seeding runs only when the database holds no customers, so a rerun on the same folder
		// adds nothing twice.
		if (services.findCustomers(null).isEmpty()) {
			File products = new File(folder, "products.txt");
			// The product list is written to a file first, because importProducts takes what
			// readProducts parses from that file; the first product returned by getProducts is
			// then licensed to every customer.
			Files.write(products.toPath(), "Tool;A tool;1;\n".getBytes());
			services.importProducts(services.readProducts(products));
			Product product = (Product) services.getProducts().get(0);
			String[][] people = { { "Ann", "Smith", "Initech", "ann@initech.example" }, { "Bob", "Jones", "Acme", "bob@acme.example" },
					{ "Carla", "Smithers", "Globex", "carla@globex.example" } };
			for (int i = 0; i < people.length; i++) {
				Customer customer = services.newCustomer();
				customer.setFirstName(people[i][0]);
				customer.setLastName(people[i][1]);
				customer.setCompany(people[i][2]);
				customer.setEmail(people[i][3]);
				// Each customer is attached through a licence action on a new licence for the
				// product, and the single commit after the loop stores all three together.
				services.addAction(services.newAction(customer, services.newLicense(product, null)));
			}
			services.commit();
		}

		AppShell application = new AppShell(Preferences.userRoot().node("examples/appshell"));
		// One-element arrays let the lambda assign the frame and the pane, which main goes on to
		// read after invokeAndWait returns.
		final AppFrame[] frame = new AppFrame[1];
		final CustomerPane[] pane = new CustomerPane[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new AppFrame(application, "Entitlement manager");
			// The services go into the bean context before the pane exists, so they are in place
			// when refresh calls getData.
			services.addServicesTo(frame[0].getBeanContextProxy());
			frame[0].getEventDispatcher().addListener((source, event) -> System.out.println("selected: " + names((List) event)));
			pane[0] = new CustomerPane();
			frame[0].getContentPane().add(pane[0], BorderLayout.CENTER);
			frame[0].setSize(700, 400);
			frame[0].setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame[0].setVisible(true);
			pane[0].refresh();
			System.out.println("customers by company: " + pane[0].shown());
			pane[0].setQuickSearchText("smith");
			System.out.println("quick search 'smith': " + pane[0].shown());
			// Selects the second row of the list as narrowed by "smith", then clears the search so
			// that all customers show again.
			pane[0].selectEntity(pane[0].getEntityAt(1));
			pane[0].setQuickSearchText("");
			System.out.println("quick search cleared: " + pane[0].shown());
		});

		ProgressTask task = new ProgressTask(frame[0], frame[0].getTaskPanel());
		frame[0].getTaskPanel().addActionListener(e -> System.out.println("task panel got the cancel command"));
		List customers = services.findCustomers(null);
		task.setBusy(true, false);
		task.setMaximum(customers.size());
		System.out.println("task: busy " + frame[0].isBusy() + ", cancel enabled " + frame[0].getTaskPanel().getStatusBar().getCancelButton().isEnabled());
		// The loop checks isCancelled before each step: at i == 1 the cancel button is clicked
		// after progress 2 has been reported, so with three customers the next check stops the
		// loop at progress 2 of 3.
		for (int i = 0; i < customers.size() && !task.isCancelled(); i++) {
			task.setMessage("Checking " + ((Customer) customers.get(i)).getLastName());
			task.setProgress(i + 1);
			System.out.println("progress " + task.getProgress() + " of " + customers.size() + ": " + frame[0].getTaskPanel().getStatusBar().getText());
			if (i == 1)
				SwingUtilities.invokeAndWait(() -> frame[0].getTaskPanel().getStatusBar().getCancelButton().doClick());
			Thread.sleep(300);
		}
		System.out.println("task cancelled: " + task.isCancelled());
		task.setBusy(false, false);
		System.out.println("task ended: busy " + frame[0].isBusy() + ", progress " + task.getProgress());

		// Without "show" as the second argument, the window is disposed on the event thread and
		// the services are closed; with it, both stay open.
		if (args.length < 2 || !"show".equals(args[1])) {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
			services.close();
		}
	}

	/**
	 * Joins the customers' last names with ", ", and gives an empty string for an empty list.
	 */
	static String names(List customers) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < customers.size(); i++)
			text.append(i == 0 ? "" : ", ").append(((Customer) customers.get(i)).getLastName());
		return text.toString();
	}
}
