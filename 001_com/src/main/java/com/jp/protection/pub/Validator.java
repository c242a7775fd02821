package com.jp.protection.pub;

/** Validates the licence of a context. */
public interface Validator {
    boolean validate(ProtectionContext context);
}
