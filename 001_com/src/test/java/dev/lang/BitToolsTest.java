/*
 * The second argument is a bit mask, not a bit index. With 6 (binary 110), mask 4 is set and mask
 * 1 is not, and 0 has no bits. Setting 1 gives 7, setting the already-set 4 keeps 6, clearing 4
 * gives 2, and clearing the unset 1 keeps 6.
 */
package dev.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitToolsTest {

	@Test
	public void checksSetsAndClearsOnlyTheGivenBit() {
		assertTrue(BitTools.checkBit(6, 4));
		assertFalse(BitTools.checkBit(6, 1));
		assertFalse(BitTools.checkBit(0, 32));
		assertEquals(7, BitTools.toggleBit(6, 1, true));
		assertEquals(6, BitTools.toggleBit(6, 4, true));
		assertEquals(2, BitTools.toggleBit(6, 4, false));
		assertEquals(6, BitTools.toggleBit(6, 1, false));
	}
}
