package dev.url;

/**
 * A flag that the loops of <code>UrlUtils</code> read; it stays false.
 */
class Flags {

	static boolean enabled;
}
