package dev.beans.presentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats a bean as text: each <code>${property}</code> of the format is replaced by the property's
 * presented value (see {@link BeanPresentationRegistry}); all other text is kept.
 */
public class BeanFormatter {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

	protected final Class beanClass;
	protected String format = "";

	public BeanFormatter(Class beanClass) {
		this.beanClass = beanClass;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String format(Object bean) {
		Matcher m = PLACEHOLDER.matcher(format);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Object value = BeanPresentationRegistry.getInstance().createAccessor(beanClass, m.group(1), null).getValue(bean);
			m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(value)));
		}
		m.appendTail(out);
		return out.toString();
	}
}
