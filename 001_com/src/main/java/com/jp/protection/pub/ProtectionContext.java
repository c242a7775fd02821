package com.jp.protection.pub;

/** What a protected program's licence check runs in: its licence and whether to report details. */
public interface ProtectionContext {
    License getLicense();

    boolean isDebug();
}
