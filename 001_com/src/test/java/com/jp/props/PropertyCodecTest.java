/*
 * Writes two name and value records under the root key prop, then reads them through a second
 * codec over the same Properties. The count comes back as 2, index 1 returns its fields, index 2
 * (past the count) gives null, and a different root key has count 0.
 */
package com.jp.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;

public class PropertyCodecTest {

	@Test
	public void recordsComeBackByIndexAndField() {
		Properties properties = new Properties();
		PropertyCodec codec = new PropertyCodec(properties);
		codec.setRootKey("prop");
		codec.setCount(2);
		for (int i = 0; i < 2; i++) {
			codec.selectIndex(i);
			codec.put("name", "n" + i);
			codec.put("value", "v" + i);
		}

		PropertyCodec reader = new PropertyCodec(properties);
		reader.setRootKey("prop");
		assertEquals(2, reader.getCount());
		reader.selectIndex(1);
		assertEquals("n1", reader.get("name"));
		assertEquals("v1", reader.get("value"));
		reader.selectIndex(2);
		assertNull(reader.get("name"));
		reader.setRootKey("other");
		assertEquals(0, reader.getCount());
	}
}
