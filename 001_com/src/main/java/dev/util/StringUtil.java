package dev.util;

import java.util.Map;

/**
 * Static helpers for strings.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * @return true if the string is null or has no characters.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	public static boolean areEqual(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/**
	 * Replaces each <code>${name}</code> in the text by the value that the map holds for <code>name</code>.
	 * A variable that the map does not hold, or an unclosed one, is left as it is.
	 */
	public static String replaceVariables(String text, Map variables) {
		if (text == null || variables == null)
			return text;

		StringBuffer buffer = new StringBuffer();
		int from = 0;
		int start;

		while ((start = text.indexOf("${", from)) >= 0) {
			int end = text.indexOf('}', start + 2);
			if (end < 0)
				break;

			String name = text.substring(start + 2, end);
			buffer.append(text, from, start);

			if (variables.containsKey(name))
				buffer.append(variables.get(name));
			else
				buffer.append(text, start, end + 1);

			from = end + 1;
		}

		return buffer.append(text.substring(from)).toString();
	}
}
