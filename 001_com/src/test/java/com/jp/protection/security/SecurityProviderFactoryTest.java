/*
 * Checks the static provider registry in SecurityProviderFactory. It starts with two providers,
 * finds the built-in one by name and reports the licence provider as current. A provider added by
 * its getName value can be found and removed, after which the count is two again.
 */
package com.jp.protection.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The provider registry: the built-in and licence providers, the current one, add, find and remove. */
public class SecurityProviderFactoryTest {
    @Test
    public void listFindAddRemove() {
        assertEquals(2, SecurityProviderFactory.getProviders().size());
        assertTrue(SecurityProviderFactory.findProvider("Builtin") instanceof BuiltinSecurityProvider);
        assertTrue(SecurityProviderFactory.getCurrentProvider() instanceof LicenseSecurityProvider);

        // Only getName is overridden; that name is the key findProvider and removeProvider use.
        SecurityProvider own = new SecurityProvider() {
            public String getName() { return "Own"; }
        };
        SecurityProviderFactory.addProvider(own);
        assertSame(own, SecurityProviderFactory.findProvider("Own"));
        SecurityProviderFactory.removeProvider("Own");
        assertNull(SecurityProviderFactory.findProvider("Own"));
        assertEquals(2, SecurityProviderFactory.getProviders().size());
    }
}
