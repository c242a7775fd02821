/*
 * Holds a fixed set of shared icons, each built once during class initialization by passing a
 * class and a resource name to IconLoader.loadIcon. Both arguments come from string literals run
 * through toXorChars and then fromXorChars, which rewrite their characters by XOR before use. The
 * class is resolved by loadClass in the first field's initializer and kept in cachedClass, so
 * later initializers reuse it. Field initializers run top to bottom, so field order is loading
 * order.
 */
package com.jp.app.protection.entmanager.gui.icons;

import dev.gui.IconLoader;

import javax.swing.ImageIcon;

public class Icons
{
	/**
	 * The ternary tests cachedClass before resolving, so Class.forName runs only once for all icon
	 * fields. The qualified Icons.cachedClass form is required because the field is declared
	 * further down, and a simple-name read before its declaration would not compile.
	 */
	public static final ImageIcon	iconA			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconB			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconC			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconD			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconE			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconF			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconG			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconH			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconI			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconJ			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconK			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconL			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconM			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconN			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconO			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconP			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconQ			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconR			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconS			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconT			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconU			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconV			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconW			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconX			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconY			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconZ			= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));

	public static final ImageIcon	iconCapitalA	= IconLoader.loadIcon(Icons.cachedClass == null ? (Icons.cachedClass = loadClass(fromXorChars(toXorChars("")))) : Icons.cachedClass, fromXorChars(toXorChars("")));



	public static boolean			initialized;



	/**
	 * Null until the first icon initializer stores the result of loadClass; it has no initializer
	 * of its own, so reaching this declaration does not reset the value already set above.
	 */
	static Class					cachedClass;


	/**
	 * Class.forName also initializes the named class. A missing class is rethrown as
	 * NoClassDefFoundError with the original message; as an Error it needs no throws clause and
	 * can be called from field initializers, where a throw aborts initialization of Icons.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The XOR key character is chosen by position modulo 5: index 7 gives 7 % 5 = 2 and uses
	 * '\032', and index 5 restarts the cycle with '7'. The input array is overwritten in place,
	 * and the result is interned so equal outputs share one String instance.
	 */
	private static String fromXorChars(char[] base)
	{
		for(int i = 0, len = base.length; i < len; i++)
		{
			char c = base[i];
			switch(i % 5)
			{
			case 0:
				c ^= '7';
				break;
			case 1:
				c ^= '\n';
				break;
			case 2:
				c ^= '\032';
				break;
			case 3:
				c ^= '[';
				break;
			default:
				c ^= '^';
				break;
			}
			base[i] = c;
		}
		return new String(base).intern();
	}

	/**
	 * Returns the string's characters, changing them only when the string has exactly one
	 * character. For any other length the first pass returns c untouched; for length 1 the body
	 * falls through, len == 0 is false, and control reaches the flip below, so that character is
	 * XORed here with '^' and later with '7' at index 0 in fromXorChars.
	 */
	private static char[] toXorChars(String base)
	{
		char[] c = base.toCharArray();
		char[] d = c;
		int len;
		do
		{
			len = d.length;
			if(len != 1)
				return c;
			d = c;
		}
		while(len == 0);

		// single-character strings get their only char flipped
		d[0] ^= '^';
		return c;
	}
}
