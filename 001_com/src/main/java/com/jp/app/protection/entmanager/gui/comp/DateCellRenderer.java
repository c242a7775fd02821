package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.util.EmailUtils;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a date cell as a medium date without the time. */
public class DateCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		super.setValue(value instanceof Date ? EmailUtils.formatDate((Date) value) : value);
	}
}
