package dev.beans.presentation;

/**
 * An accessor that is bound to the object that owns the presentation (the 4th argument of
 * {@link dev.gui.table.BeanTableModel}'s constructor) before it is used.
 */
public interface BindableColumnAccessor extends BeanColumnAccessor {

	void bind(Object owner);
}
