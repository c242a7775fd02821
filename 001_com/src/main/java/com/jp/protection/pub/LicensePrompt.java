package com.jp.protection.pub;

/** Asks the user for a licence for a target. */
public interface LicensePrompt {
    boolean promptFirst(InstallTarget target);

    boolean promptSecond(InstallTarget target);

    boolean isAllowed(InstallTarget target);
}
