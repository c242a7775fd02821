package com.jp.comp.grid.filter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The filter of a grid view: its conditions, met all together (match all) or any one of them.
 * No condition lets every row pass.
 */
public class GridFilter {

	protected List conditions = new ArrayList();
	protected boolean matchAll = true;

	public List getConditions() {
		return conditions;
	}

	public void setConditions(List conditions) {
		this.conditions = conditions;
	}

	public boolean isMatchAll() {
		return matchAll;
	}

	public void setMatchAll(boolean matchAll) {
		this.matchAll = matchAll;
	}

	public boolean accept(TableModel model, int row) {
		if (conditions.isEmpty()) {
			return true;
		}
		for (int i = 0; i < conditions.size(); i++) {
			FilterCondition c = (FilterCondition) conditions.get(i);
			if (c.accept(model.getValueAt(row, c.getColumnModelIndex())) != matchAll) {
				return !matchAll;
			}
		}
		return matchAll;
	}
}
