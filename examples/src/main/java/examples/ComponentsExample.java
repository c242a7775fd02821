/*
 * show runs on the event thread and builds every control, each listener printing what the user
 * did. NamesPanel keeps its rows in the panel's items list, and its one-column table model reads
 * from that list. The ruler label is laid out in the same monospaced font as the text, so its
 * marks line up with the text's character columns. Each click on the connection button builds a
 * new form on one shared DBConnectionPreferences object.
 */
package examples;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import dev.gui.JCDialog;
import dev.gui.country.CountryComboBox;
import dev.gui.pane.DbConnectionPanel;
import dev.gui.pane.HeaderPanel;
import dev.gui.pane.ObjectTablePanel;
import dev.gui.table.HeaderScrollPane;
import dev.util.prefs.DBConnectionPreferences;

/**
 * The dev.gui library controls in one window: the header banner, an object table panel whose
 * buttons add, edit, move and delete names, a header scroll pane whose band (a ruler) follows the
 * text sideways, the country picker, and the database connection form in a dialog.
 */
public class ComponentsExample {

	/** A list of names; Add makes a new one, Edit accepts any. */
	static class NamesPanel extends ObjectTablePanel {
		/**
		 * Numbers the items made by createItem; it starts at 0, so the first new item is "name 1",
		 * and it is never reset.
		 */
		int count;

		NamesPanel() {
			setTableModel(new AbstractTableModel() {
				public int getRowCount() {
					// items can be null before setItems runs, and the row count is 0 until then.
					return items == null ? 0 : items.size();
				}

				public int getColumnCount() {
					return 1;
				}

				public String getColumnName(int column) {
					return "Name";
				}

				public Object getValueAt(int row, int column) {
					// The column index is ignored because the model has a single column.
					return items.get(row);
				}
			});
			// The list is copied into an ArrayList because Arrays.asList gives a fixed-size list
			// that cannot grow or shrink.
			setItems(new ArrayList<Object>(Arrays.asList("alpha", "beta", "gamma")));
			// Prints the whole list each time the panel fires a "dirty" property change.
			addPropertyChangeListener("dirty", e -> System.out.println("names " + getItems()));
		}

		protected Object createItem() {
			return "name " + (++count);
		}

		/**
		 * Prints the edited value and returns true, so every edit is accepted.
		 */
		protected boolean validateItem(Object item) {
			System.out.println("edited " + item);
			return true;
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(ComponentsExample::show);
	}

	static void show() {
		JFrame frame = new JFrame("Components");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		HeaderPanel header = new HeaderPanel();
		header.setTitle("dev.gui components");
		header.setSubtitle("Banner, object table, header scroll pane, country picker, connection form");

		StringBuilder ruler = new StringBuilder();
		StringBuilder text = new StringBuilder();
		// Builds 20 marks, "|0" to "|190", each left-justified in 10 characters, which makes a
		// 200-character ruler whose mark for i sits over text column i.
		for (int i = 0; i < 200; i += 10)
			ruler.append(String.format("%-10s", "|" + i));
		for (int line = 1; line <= 30; line++)
			text.append("line ").append(line).append(": ").append("a long line that runs past the right edge; ".repeat(4)).append('\n');
		JTextArea view = new JTextArea(text.toString());
		view.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JLabel band = new JLabel(ruler.toString());
		// The band takes the text area's font so that its character cells are as wide as the
		// text's.
		band.setFont(view.getFont());
		HeaderScrollPane scroll = new HeaderScrollPane(view);
		scroll.setHeaderView(band);

		final CountryComboBox country = new CountryComboBox();
		country.setPreferredWidth(180);
		country.addActionListener(e -> System.out.println("country [" + country.getSelectedCountry() + "]"));

		final DBConnectionPreferences preferences = new DBConnectionPreferences();
		JButton connect = new JButton("Database connection...");
		connect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DbConnectionPanel panel = new DbConnectionPanel();
				panel.setPreferences(preferences);
				// A true result prints the driver, URL and login held by the shared preferences,
				// and false prints "cancelled".
				boolean ok = JCDialog.showDialog(frame, "Database connection", panel);
				System.out.println(ok ? "saved " + preferences.getDriver() + " " + preferences.getURL() + " "
						+ preferences.getLogin() : "cancelled");
			}
		});

		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bottom.add(new JLabel("Country:"));
		bottom.add(country);
		bottom.add(connect);

		// Two equal rows with a 5-pixel gap: the names table on top and the scroll pane below it.
		JPanel center = new JPanel(new GridLayout(2, 1, 0, 5));
		center.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		center.add(new NamesPanel());
		center.add(scroll);

		frame.getContentPane().add(header, BorderLayout.NORTH);
		frame.getContentPane().add(center, BorderLayout.CENTER);
		frame.getContentPane().add(bottom, BorderLayout.SOUTH);
		frame.setSize(700, 520);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
