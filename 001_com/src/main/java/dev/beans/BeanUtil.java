package dev.beans;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Copies bean properties between objects of different classes.
 */
public class BeanUtil {

	private BeanUtil() {
	}

	/**
	 * Copies each named property from <code>source</code> to <code>target</code>.
	 *
	 * @throws IllegalArgumentException if the source cannot read or the target cannot write a named property
	 */
	public static void copyProperties(Object source, Object target, String[] properties) {
		for (int i = 0; i < properties.length; i++) {
			Method getter = findProperty(source, properties[i]).getReadMethod();
			Method setter = findProperty(target, properties[i]).getWriteMethod();
			if (getter == null || setter == null)
				throw new IllegalArgumentException(properties[i]);

			try {
				setter.invoke(target, new Object[] {getter.invoke(source, new Object[0])});
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(properties[i], e);
			} catch (InvocationTargetException e) {
				throw new IllegalArgumentException(properties[i], e.getCause());
			}
		}
	}

	private static PropertyDescriptor findProperty(Object bean, String name) {
		PropertyDescriptor[] all;
		try {
			all = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(name, e);
		}

		for (int i = 0; i < all.length; i++) {
			if (all[i].getName().equals(name))
				return all[i];
		}
		throw new IllegalArgumentException(name);
	}
}
