/*
 * isEmpty is true only for null and "", so a single space is not empty, and areEqual compares
 * values with null handled on either side. replaceVariables fills each ${name} from the map, so an
 * Integer 2 appears as "2" and an empty value removes the placeholder. Unknown names, an unclosed
 * "${" and text without variables stay as they are, and null input gives null.
 */
package dev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void emptinessAndNullSafeEquality() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		assertFalse(StringUtil.isEmpty(" "));
		assertTrue(StringUtil.areEqual(null, null));
		assertFalse(StringUtil.areEqual(null, "a"));
		assertFalse(StringUtil.areEqual("a", null));
		assertTrue(StringUtil.areEqual("a", new String("a")));
	}

	@Test
	public void replacesKnownVariablesAndKeepsTheRest() {
		Map variables = new HashMap();
		variables.put("os.name", "Linux");
		variables.put("n", Integer.valueOf(2));
		variables.put("empty", "");

		assertEquals("Linux 2x ${unknown} [] ${open", StringUtil.replaceVariables("${os.name} ${n}x ${unknown} [${empty}] ${open", variables));
		assertEquals("no variables", StringUtil.replaceVariables("no variables", variables));
		assertEquals(null, StringUtil.replaceVariables(null, variables));
	}
}
