package com.jp.protection.security;

/** The provider for licences, registered while SecurityProviderFactory is active. */
public class LicenseSecurityProvider implements SecurityProvider {
    public static void register() {
        SecurityProviderFactory.addProvider(new LicenseSecurityProvider());
    }

    public String getName() {
        return "License";
    }
}
