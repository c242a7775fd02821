package dev.beans.presentation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps (bean class, property name) to the {@link BeanColumnAccessor} class that presents that property.
 * Properties without a registered accessor are read and written through their getter and setter.
 */
public class BeanPresentationRegistry {

	private static final BeanPresentationRegistry instance = new BeanPresentationRegistry();

	protected final Map accessors = new HashMap();

	public static BeanPresentationRegistry getInstance() {
		return instance;
	}

	public synchronized void registerAccessor(Class beanClass, String property, Class accessorClass) {
		accessors.put(beanClass.getName() + '#' + property, accessorClass);
	}

	/**
	 * Creates the accessor of a property: the registered one for the class, its superclasses or its
	 * interfaces, else one that uses the property's getter and setter. It is bound to the owner and
	 * given the owner and the property descriptor.
	 */
	public BeanColumnAccessor createAccessor(Class beanClass, String property, Object owner) {
		PropertyDescriptor descriptor = findDescriptor(beanClass, property);
		Class accessorClass = findAccessorClass(beanClass, property);
		BeanColumnAccessor accessor;
		if (accessorClass == null) {
			accessor = new DescriptorAccessor();
		} else {
			try {
				accessor = (BeanColumnAccessor) accessorClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(accessorClass.getName(), e);
			}
		}
		if (accessor instanceof BindableColumnAccessor) {
			((BindableColumnAccessor) accessor).bind(owner);
		}
		accessor.setDescriptor(owner, descriptor);
		return accessor;
	}

	protected synchronized Class findAccessorClass(Class beanClass, String property) {
		if (beanClass == null) {
			return null;
		}
		Class found = (Class) accessors.get(beanClass.getName() + '#' + property);
		if (found == null) {
			found = findAccessorClass(beanClass.getSuperclass(), property);
		}
		Class[] interfaces = beanClass.getInterfaces();
		for (int i = 0; found == null && i < interfaces.length; i++) {
			found = findAccessorClass(interfaces[i], property);
		}
		return found;
	}

	protected static PropertyDescriptor findDescriptor(Class beanClass, String property) {
		if (beanClass == null || property == null) {
			return null;
		}
		try {
			PropertyDescriptor[] all = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
			for (int i = 0; i < all.length; i++) {
				if (all[i].getName().equals(property)) {
					return all[i];
				}
			}
		} catch (IntrospectionException e) {
			return null;
		}
		return null;
	}

	/** Reads and writes through the property's getter and setter. */
	static class DescriptorAccessor implements BeanColumnAccessor {

		protected PropertyDescriptor descriptor;

		public Object getValue(Object bean) {
			if (bean == null || descriptor == null || descriptor.getReadMethod() == null) {
				return null;
			}
			try {
				return descriptor.getReadMethod().invoke(bean);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(descriptor.getName(), e);
			}
		}

		public void setValue(Object bean, Object value) {
			if (descriptor != null && descriptor.getWriteMethod() != null) {
				try {
					descriptor.getWriteMethod().invoke(bean, value);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(descriptor.getName(), e);
				}
			}
		}

		public void setDescriptor(Object context, PropertyDescriptor descriptor) {
			this.descriptor = descriptor;
		}
	}
}
