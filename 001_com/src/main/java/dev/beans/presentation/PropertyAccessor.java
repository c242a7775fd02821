package dev.beans.presentation;

/**
 * A bindable property accessor; bound to its owner through {@link #bind(Object)}.
 */
public interface PropertyAccessor extends BindableColumnAccessor {
}
