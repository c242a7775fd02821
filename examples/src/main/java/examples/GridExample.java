/*
 * main registers the region accessor, builds a grid through createGrid and changes its view step
 * by step, calling print after each step. Every step reapplies the same GridViewConfig or changes
 * the grid's filter, so the effects add up: sorted, then also grouped, then filtered. The finished
 * view is saved to Preferences, loaded into a second grid built the same way, and the node is
 * removed. Only the loaded grid is shown, and only when "show" is the argument.
 */
package examples;

import com.jp.comp.grid.GridColumnRef;
import com.jp.comp.grid.GridSupport;
import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.date.LastWeekCondition;

import dev.beans.presentation.BeanColumnAccessor;
import dev.beans.presentation.BeanPresentationRegistry;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A grid of beans: sales shown through a BeanTableModel and TableColumnEx columns (the region through a
 * registered accessor), then sorted, grouped by region, filtered by an amount condition and by a date
 * condition, the filter switched off, and the view saved to and loaded from Preferences. Prints the grid
 * as shown after each step; with the argument "show" it then opens the grid in a window (right-click
 * for the filter switch, click a header to sort, right-click a header to group or hide columns).
 */
public class GridExample {

	/**
	 * A read-only bean; BeanTableModel reads its getters by the property names set in createGrid.
	 */
	public static class Sale {
		private final String product;
		private final String region;
		private final Integer amount;
		private final Date date;

		public Sale(String product, String region, int amount, int daysAgo) {
			this.product = product;
			this.region = region;
			this.amount = Integer.valueOf(amount);
			// The 24L makes the product long: 40 days is 3,456,000,000 ms, which is more than the
			// int maximum of 2,147,483,647.
			this.date = new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
		}

		public String getProduct() {
			return product;
		}

		public String getRegion() {
			return region;
		}

		public Integer getAmount() {
			return amount;
		}

		public Date getDate() {
			return date;
		}
	}

	/** Shows a region code by its name. */
	public static class RegionName implements BeanColumnAccessor {
		public Object getValue(Object bean) {
			// Any code other than "N", null included, is shown as "South".
			return "N".equals(((Sale) bean).getRegion()) ? "North" : "South";
		}

		/**
		 * This method and setDescriptor do nothing, so the region column cannot be written through
		 * the accessor.
		 */
		public void setValue(Object bean, Object value) {
		}

		public void setDescriptor(Object context, PropertyDescriptor descriptor) {
		}
	}

	public static void main(String[] args) throws Exception {
		// The accessor must be registered before createGrid builds the model so that the region
		// column renders North and South.
		BeanPresentationRegistry.getInstance().registerAccessor(Sale.class, "region", RegionName.class);
		JGrid grid = createGrid();
		print("rows as added", grid);

		GridViewConfig view = new GridViewConfig();
		view.setName("by region");
		// Column 2 is amount, so descending order runs Fig 300, Plum 150, Pear 120, Apple 80.
		view.getSortKeys().add(new JGrid.GridSortKey(2, JGrid.GridSortKey.DESCENDING));
		grid.applyViewConfig(view);
		print("sorted by amount, descending", grid);

		// Column 1 is region; the sort key is kept, so the rows stay in amount order inside each
		// group.
		view.getGroupColumns().add(new GridColumnRef(1));
		grid.applyViewConfig(view);
		print("grouped by region", grid);

		// Keeps Pear 120, Fig 300 and Plum 150 and hides Apple 80; adding the condition has no
		// effect until setFilterApplied(true).
		FilterCondition over100 = new FilterCondition();
		over100.setColumnModelIndex(2);
		over100.setOperator(FilterOperator.GREATER);
		over100.setValue(Integer.valueOf(100));
		grid.getFilter().getConditions().add(over100);
		grid.setFilterApplied(true);
		print("filter on: amount > 100", grid);

		LastWeekCondition lastWeek = new LastWeekCondition();
		// The condition is registered for column 3 and added to the filter's conditions, and
		// applyFilter reruns the filter; among the rows still shown, Pear is dated 0 days back,
		// Plum 2 and Fig 40.
		grid.addFilterCondition(3, lastWeek);
		grid.getFilter().getConditions().add(lastWeek);
		grid.applyFilter();
		print("filter on: amount > 100 and date in the last week", grid);

		// The conditions stay in the filter but are not applied, so all four rows show again.
		grid.setFilterApplied(false);
		print("filter off", grid);

		Preferences node = Preferences.userRoot().node("examples/GridExample");
		GridViewConfig.save(grid.getViewConfig(), node);
		JGrid loaded = createGrid();
		// The saved view is loaded against a new grid that createGrid built with the same columns,
		// so the column indexes stored in the view match.
		loaded.applyViewConfig(GridViewConfig.load(node, loaded));
		loaded.setFilterApplied(true);
		print("view '" + loaded.getViewConfig().getName() + "' saved, loaded into a new grid, filter on", loaded);
		// The node is removed after use, so a rerun saves into an empty node.
		node.removeNode();

		if (args.length > 0 && args[0].equals("show")) {
			SwingUtilities.invokeLater(() -> {
				JFrame frame = new JFrame("Grid of beans");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.add(new JScrollPane(loaded));
				frame.pack();
				frame.setVisible(true);
			});
		}
	}

	/**
	 * Each column gets model index i, a property and a title, and amount and date get Integer and
	 * Date as their value classes. The columns are added after setModel, and the rows are set
	 * last.
	 */
	static JGrid createGrid() {
		String[] properties = { "product", "region", "amount", "date" };
		String[] titles = { "Product", "Region", "Amount", "Date" };
		TableColumnEx[] columns = new TableColumnEx[properties.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new TableColumnEx(i);
			columns[i].setPropertyName(properties[i]);
			columns[i].setTitle(titles[i]);
		}
		columns[2].setValueClass(Integer.class);
		columns[3].setValueClass(Date.class);
		BeanTableModel model = new BeanTableModel(columns, Sale.class);
		JGrid grid = new JGrid();
		grid.setModel(model);
		for (int i = 0; i < columns.length; i++) {
			grid.getColumnModel().addColumn(columns[i]);
		}
		new GridSupport(grid, -1);
		List rows = new ArrayList();
		rows.add(new Sale("Pear", "N", 120, 0));
		rows.add(new Sale("Apple", "S", 80, 40));
		rows.add(new Sale("Fig", "N", 300, 40));
		rows.add(new Sale("Plum", "S", 150, 2));
		model.setRows(rows);
		return grid;
	}

	/** Prints each shown row as its cells render. */
	static void print(String title, JGrid grid) {
		System.out.println(title + ":");
		for (int row = 0; row < grid.getRowCount(); row++) {
			StringBuilder line = new StringBuilder("  ");
			for (int column = 0; column < grid.getColumnCount(); column++) {
				// prepareRenderer yields the text as it is drawn, so the region column prints
				// North or South; a renderer that is not a JLabel gives an empty cell.
				Component c = grid.prepareRenderer(grid.getCellRenderer(row, column), row, column);
				String text = c instanceof JLabel ? ((JLabel) c).getText() : "";
				// Cells are cut to 21 characters and padded to 22, which leaves at least one space
				// between columns; the trailing spaces are stripped when the line is printed.
				line.append(String.format("%-22s", text.length() > 21 ? text.substring(0, 21) : text));
			}
			System.out.println(line.toString().replaceAll("\\s+$", ""));
		}
	}
}
