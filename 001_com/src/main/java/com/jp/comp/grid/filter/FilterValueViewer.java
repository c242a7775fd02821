package com.jp.comp.grid.filter;

/** Turns a condition's value into the value shown for it. */
public interface FilterValueViewer {

	Object getValue(Object value);
}
