/*
 * Splitting on ';' keeps empty pieces at the start, between two separators and at the end, and
 * does not trim spaces. A string with no separator comes back whole, and the empty string gives
 * one empty piece.
 */
package dev.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CharSplitterTest {

	@Test
	public void keepsEmptyPiecesAtEveryPosition() {
		CharSplitter splitter = new CharSplitter(';');
		assertEquals(Arrays.asList("text/xml", " charset=UTF-8"), splitter.split("text/xml; charset=UTF-8"));
		assertEquals(Arrays.asList("", "a", "", "b", ""), splitter.split(";a;;b;"));
		assertEquals(Arrays.asList("plain"), splitter.split("plain"));
		assertEquals(Arrays.asList(""), splitter.split(""));
	}
}
