package dev.lang;

/**
 * Tests and sets bits of an int mask.
 */
public class BitTools {

	private BitTools() {
	}

	/**
	 * @return true if any bit of <code>bit</code> is set in <code>value</code>.
	 */
	public static boolean checkBit(int value, int bit) {
		return (value & bit) != 0;
	}

	/**
	 * @return <code>value</code> with the bits of <code>bit</code> set (<code>on</code>) or cleared.
	 */
	public static int toggleBit(int value, int bit, boolean on) {
		return on ? value | bit : value & ~bit;
	}
}
