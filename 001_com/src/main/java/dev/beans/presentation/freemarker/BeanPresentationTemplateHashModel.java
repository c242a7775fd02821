package dev.beans.presentation.freemarker;

import dev.beans.presentation.BeanPresentationRegistry;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * A bean as a FreeMarker hash: <code>${bean.property}</code> is the property's presented value, read through
 * the accessor registered for the bean class (see {@link BeanPresentationRegistry}) or its getter. The
 * context is handed to the accessors (for instance the product that a licence's names come from).
 */
public class BeanPresentationTemplateHashModel implements TemplateHashModel {

	protected final Class beanClass;
	protected final Object context;
	protected Object bean;

	public BeanPresentationTemplateHashModel(Class beanClass) {
		this(beanClass, null);
	}

	public BeanPresentationTemplateHashModel(Class beanClass, Object context) {
		this.beanClass = beanClass;
		this.context = context;
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public TemplateModel get(String key) throws TemplateModelException {
		Object value = BeanPresentationRegistry.getInstance().createAccessor(beanClass, key, context).getValue(bean);
		return BeanPresentationHash.WRAPPER.wrap(value);
	}

	public boolean isEmpty() {
		return bean == null;
	}
}
