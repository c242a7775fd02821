package dev.beans.presentation.freemarker;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.ObjectWrapper;
import freemarker.template.SimpleHash;

import java.util.Map;

/**
 * The root hash of a template's data model; plain values are wrapped by FreeMarker's default object
 * wrapper, beans put as {@link BeanPresentationTemplateHashModel} show their presented properties.
 */
public class BeanPresentationHash extends SimpleHash {

	static final ObjectWrapper WRAPPER = new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_34).build();

	public BeanPresentationHash() {
		super(WRAPPER);
	}

	public BeanPresentationHash(Map values) {
		super(values, WRAPPER);
	}
}
