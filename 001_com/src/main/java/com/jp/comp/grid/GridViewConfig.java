/*
 * Stores a grid view in a Preferences node as flat keys and reads it back. Each list is written as
 * a count key ("groups", "sorts", "conditions") followed by indexed keys such as "group0" and
 * "group0.label", and load reads exactly that many entries. Condition values go through toText and
 * fromText so that a date, number or boolean comes back as a date, number or boolean rather than
 * as text.
 */
package com.jp.comp.grid;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.GridFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A view of a grid: its name, the columns it groups by ({@link GridColumnRef}), its sort keys
 * ({@link JGrid.GridSortKey}) and its filter. Kept in Preferences by {@link #save} and {@link #load}.
 */
public class GridViewConfig {

	protected String name;
	protected final List groupColumns = new ArrayList();
	protected final List sortKeys = new ArrayList();
	protected final GridFilter filter = new GridFilter();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getGroupColumns() {
		return groupColumns;
	}

	public List getSortKeys() {
		return sortKeys;
	}

	public GridFilter getFilter() {
		return filter;
	}

	/** The view stored in the node, or the grid's current view when none was stored. */
	public static GridViewConfig load(Preferences node, JGrid grid) {
		// A missing "name" key means no view was ever saved. save always writes "name", even as ""
		// when the name is null, so any saved view is found here.
		if (node.get("name", null) == null) {
			return grid.getViewConfig();
		}
		GridViewConfig config = new GridViewConfig();
		config.setName(node.get("name", ""));
		for (int i = 0; i < node.getInt("groups", 0); i++) {
			GridColumnRef ref = new GridColumnRef(node.getInt("group" + i, 0));
			ref.setLabel(node.get("group" + i + ".label", null));
			config.getGroupColumns().add(ref);
		}
		for (int i = 0; i < node.getInt("sorts", 0); i++) {
			// If no order was stored, it defaults to 1, which is GridSortKey.ASCENDING.
			config.getSortKeys().add(new JGrid.GridSortKey(node.getInt("sort" + i, 0), node.getInt("sort" + i + ".order", 1)));
		}
		config.getFilter().setMatchAll(node.getBoolean("matchAll", true));
		for (int i = 0; i < node.getInt("conditions", 0); i++) {
			FilterCondition c = new FilterCondition();
			c.setColumnModelIndex(node.getInt("condition" + i, 0));
			c.setOperator(FilterOperator.valueOf(node.get("condition" + i + ".operator", "EQUALS")));
			c.setValue(fromText(node.get("condition" + i + ".value", null)));
			config.getFilter().getConditions().add(c);
		}
		return config;
	}

	public static void save(GridViewConfig config, Preferences node) {
		try {
			// Clearing first removes keys left over from an earlier save. For example, an old
			// "group0.label" would otherwise be read back for a new group that has no label.
			node.clear();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
		// Null is written as "" so that load still sees that a view was stored.
		node.put("name", config.getName() == null ? "" : config.getName());
		node.putInt("groups", config.getGroupColumns().size());
		for (int i = 0; i < config.getGroupColumns().size(); i++) {
			GridColumnRef ref = (GridColumnRef) config.getGroupColumns().get(i);
			node.putInt("group" + i, ref.getColumnModelIndex());
			if (ref.getLabel() != null) {
				node.put("group" + i + ".label", ref.getLabel());
			}
		}
		node.putInt("sorts", config.getSortKeys().size());
		for (int i = 0; i < config.getSortKeys().size(); i++) {
			JGrid.GridSortKey key = (JGrid.GridSortKey) config.getSortKeys().get(i);
			node.putInt("sort" + i, key.getColumn());
			node.putInt("sort" + i + ".order", key.getOrder());
		}
		List conditions = config.getFilter().getConditions();
		node.putBoolean("matchAll", config.getFilter().isMatchAll());
		node.putInt("conditions", conditions.size());
		for (int i = 0; i < conditions.size(); i++) {
			FilterCondition c = (FilterCondition) conditions.get(i);
			node.putInt("condition" + i, c.getColumnModelIndex());
			node.put("condition" + i + ".operator", c.getOperator().name());
			// A null value writes no key, and load's null default then gives null back.
			if (c.getValue() != null) {
				node.put("condition" + i + ".value", toText(c.getValue()));
			}
		}
	}

	/** A value as text that keeps its kind: d(ate), n(umber), b(oolean) or s(tring). */
	static String toText(Object value) {
		if (value instanceof Date) {
			// A date is stored as its millisecond count, so it round-trips exactly.
			return "d" + ((Date) value).getTime();
		}
		// For example, Integer 5 becomes "n5", Boolean.TRUE becomes "btrue" and "abc" becomes
		// "sabc".
		return (value instanceof Number ? "n" : value instanceof Boolean ? "b" : "s") + value;
	}

	static Object fromText(String text) {
		if (text == null) {
			return null;
		}
		// The first character picks the kind. Any prefix other than d, n or b returns the rest as
		// a string.
		String rest = text.substring(1);
		switch (text.charAt(0)) {
			case 'd':
				return new Date(Long.parseLong(rest));
			case 'n':
				// Any number comes back as a BigDecimal, so "n5" saved from an Integer is read
				// back as BigDecimal 5.
				return new BigDecimal(rest);
			case 'b':
				return Boolean.valueOf(rest);
			default:
				return rest;
		}
	}
}
