/*
 * Holds a list of security providers keyed by name and fills it on first access. The builtin
 * provider is always added first, the license provider registers when isActive holds, and the
 * extended provider when the copy count is at least 6. The last provider in the list becomes
 * current unless one was already set. getProviders, getCurrentProvider, findProvider and
 * removeProvider start that fill; addProvider does not.
 */
package com.jp.protection.security;

import com.jp.protection.persist.LicenseProperties;

import dev.util.HashedListStrategy;
import dev.util.collections.HashedBoundList;

import java.util.ArrayList;
import java.util.List;

public class SecurityProviderFactory {
	private static HashedBoundList providers;
    protected static boolean active = true;
    protected static SecurityProvider currentProvider;
    public static boolean verbose = false;
    private static final String[] strings;
    
    public static void setActive(boolean active) {
        SecurityProviderFactory.active = active;
    }
    
    /**
     * Active when the copy count is below 6, or when enabled and not switched
     * off through a system property.
     */
    public static boolean isActive() {
    	// A copy count of 3 gives true whatever the flag is; at 6 or more it needs active set and
    	// the system property not equal to the stored value.
    	return LicenseProperties.getCopyCount() < 6 || (active && !(strings[1].equals(System.getProperty(strings[0]))));
    }
    
    protected static void ensureInitialized() {
        // The builtin provider is added first, so the list is no longer empty if a register call
        // comes back through getProviders, and this block runs only once.
        if (providers.isEmpty()) {
            addProvider(new BuiltinSecurityProvider());
            
            if (isActive())
                LicenseSecurityProvider.register();
            if (LicenseProperties.getCopyCount() >= 6)
            	ExtendedSecurityProvider.register();
            
            if (currentProvider == null) {
                // use the last added as default
                currentProvider = (SecurityProvider) getProviders().get(getProviders().size() - 1);
            }
        }
    }
    
    public static boolean isBuiltinProvider(SecurityProvider provider) {
      return provider instanceof BuiltinSecurityProvider;
    }
    
    public static SecurityProvider getCurrentProvider() {
      ensureInitialized();
      return currentProvider;
    }
    
    public static List getProviders() {
      ensureInitialized();
      return providers;
    }
    
    public static void addProvider(SecurityProvider provider) {
      providers.add(provider);
    }
    
    public static void removeProvider(String providerName) {
      // The name is resolved through findProvider, which fills the list first if needed.
      providers.remove(findProvider(providerName));
    }
    
    public static synchronized SecurityProvider findProvider(String providerName) {
      ensureInitialized();
      return (SecurityProvider) providers.get(providerName);
    }

	static {
		  // The strings are built before providers, and the key strategy below makes get(name)
		  // match on getName().
		  String[] values = new String[2];
		  values[0] = decodeString("".toCharArray());
		  values[1] = decodeString("".toCharArray());
		  strings = values;
		  
		  // providers are keyed by their name
		  providers = new HashedBoundList(new ArrayList(), new HashedListStrategy() {
			  static final long serialVersionUID = 8307733692330076562L;
			  public Object getKeyForObject(Object value) {
			        return ((SecurityProvider) value).getName();
			  }
		  });
	}

	/**
	 * Same per-position XOR as in the test, with keys 102, 7, 5, 2 and 19; empty input returns an
	 * empty interned string.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		char[] data = chars;
		int p = 0;
		while (p < len) {
			char ch = data[p];
			char b2 = 0;
			switch (p % 5) {
			case 0:
				b2 = 102;
				break;
			case 1:
				b2 = 7;
				break;
			case 2:
				b2 = 5;
				break;
			case 3:
				b2 = 2;
				break;
			default:
				b2 = 19;
			}
			data[p] = (char) (ch ^ b2);
			p++;
		}
		return new String(data).intern();
	}

}
