package dev.beans.presentation;

import java.beans.PropertyDescriptor;

/**
 * Reads and writes one presented property of a bean, in place of (or on top of) its getter and setter.
 * Registered per bean class and property name in the {@link BeanPresentationRegistry}.
 */
public interface BeanColumnAccessor {

	/** The value shown for the bean. */
	Object getValue(Object bean);

	/** Stores an edited value into the bean. */
	void setValue(Object bean, Object value);

	/**
	 * Called once after creation with the owner's context object (the table model's owner, a template's
	 * context) and the bean property's descriptor (null when the bean has no such property).
	 */
	void setDescriptor(Object context, PropertyDescriptor descriptor);
}
