/*
 * Abstract callbacks through which a licence check hands the user's messages to a user interface,
 * each subclass choosing how to show them. ProLicense.checkLicense calls at most one of the
 * expiry, usage-limit, licence, trial and usage methods per check, and only when a handler is set.
 */
package com.jp.protection.pub;

/** Told by a protected program's licence check what to show its user. */
public abstract class ProtectionEventHandler {
    public abstract void showTargetMessage(InstallTarget target, String text);

    public abstract void showTargetNotice(InstallTarget target, String text);

    public abstract void showLocationMessage(ProtectionContext context, License license);

    public abstract void showLocationNotice(ProtectionContext context, License license);

    /** No usable licence. */
    public abstract void showLicenseMessage(ProtectionContext context, License license);

    public abstract void showLicenseNotice(ProtectionContext context, License license);

    public abstract void showUsageLimitMessage(ProtectionContext context, License license, int count);

    /**
     * count is the uses left: ProLicense.checkLicense passes the usage limit minus the uses
     * counted so far, before counting the current use, so a limit of 10 with 3 counted gives 7.
     */
    public abstract void showUsageMessage(ProtectionContext context, License license, int count);

    /**
     * Also called for a licence in its grace period; days is -1 when the licence is not a
     * LicenseBase.
     */
    public abstract void showExpiryMessage(ProtectionContext context, License license, int days);

    public abstract void showTrialMessage(ProtectionContext context, License license, int days);

    public abstract void showNameError(ProtectionContext context, License license, String name);

    public abstract void showCountError(ProtectionContext context, License license, int count);

    public abstract void showReasonError(ProtectionContext context, License license, String reason);

    public abstract void showReasonFailure(ProtectionContext context, License license, String reason);
}
