package com.jp.comp.grid.style;

/** Gives the style of a grid cell (view row and column). */
public interface CellStyleProvider {

	CellStyle getCellStyle(int row, int column, Object value, boolean hasFocus, boolean selected);

	boolean isStyleEnabled();
}
