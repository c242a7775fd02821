package com.jp.comp.grid.panel;

import com.jp.comp.grid.GridViewConfig;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.FilterManager;

import javax.swing.JPanel;

/**
 * A panel that edits the filter of a grid's current view: {@link #setGrid(JGrid)} loads it,
 * {@link #saveConditions()} writes it back (then {@link JGrid#applyFilter()} shows the result).
 */
public abstract class AbstractFilterPanel extends JPanel {

	/** Always 0; read by the subclasses' flow checks. */
	protected int mode;
	protected JGrid grid;
	/** The view whose filter is edited. */
	protected GridViewConfig filterData;
	/** The grid's filter settings: column types and presets. */
	protected FilterManager filterStore;

	public void setGrid(JGrid grid) {
		this.grid = grid;
		this.filterData = grid.getViewConfig();
		this.filterStore = grid.getFilterManager();
		loadConditions();
	}

	public abstract void loadConditions();

	public abstract void saveConditions();

	public abstract void clearConditions();

	public abstract boolean isInputValid();
}
