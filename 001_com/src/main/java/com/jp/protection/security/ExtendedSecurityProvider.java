package com.jp.protection.security;

/** The provider registered for installations of six or more copies. */
public class ExtendedSecurityProvider implements SecurityProvider {
    public static void register() {
        SecurityProviderFactory.addProvider(new ExtendedSecurityProvider());
    }

    public String getName() {
        return "Extended";
    }
}
