package com.jp.props;

import java.util.Properties;

/**
 * Stores a numbered series of records in flat properties: the count under the root key,
 * and each field of record <i>i</i> under <code>root.i.field</code>.
 */
public class PropertyCodec {

	protected Properties properties;
	protected String rootKey = "";
	protected int index;

	public PropertyCodec(Properties properties) {
		this.properties = properties;
	}

	public void setRootKey(String rootKey) {
		this.rootKey = rootKey;
	}

	public void setCount(int count) {
		properties.setProperty(rootKey, String.valueOf(count));
	}

	/**
	 * @return the stored count, 0 if none is stored.
	 */
	public int getCount() {
		return Integer.parseInt(properties.getProperty(rootKey, "0"));
	}

	/**
	 * Selects the record that <code>put</code> and <code>get</code> work on.
	 */
	public void selectIndex(int index) {
		this.index = index;
	}

	public void put(String field, String value) {
		properties.setProperty(key(field), value);
	}

	public String get(String field) {
		return properties.getProperty(key(field));
	}

	private String key(String field) {
		return rootKey + '.' + index + '.' + field;
	}
}
