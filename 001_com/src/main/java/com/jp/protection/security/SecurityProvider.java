package com.jp.protection.security;

/** A security provider, registered with SecurityProviderFactory under its name. */
public interface SecurityProvider {
    String getName();
}
