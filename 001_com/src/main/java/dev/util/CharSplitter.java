package dev.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits strings at one separator character. Empty pieces are kept.
 */
public class CharSplitter {

	private final char separator;

	public CharSplitter(char separator) {
		this.separator = separator;
	}

	/**
	 * @return the pieces of <code>s</code> between the separators, in order.
	 */
	public List split(String s) {
		List pieces = new ArrayList();
		int from = 0;
		int at;

		while ((at = s.indexOf(separator, from)) >= 0) {
			pieces.add(s.substring(from, at));
			from = at + 1;
		}
		pieces.add(s.substring(from));
		return pieces;
	}
}
