package com.jp.protection.security;

/** The provider that is always registered. */
public class BuiltinSecurityProvider implements SecurityProvider {
    public String getName() {
        return "Builtin";
    }
}
