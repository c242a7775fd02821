package com.jp.protection.pub;

/** The licence actions a protected program offers its user. */
public interface LicenseActions {
    boolean runLicense(ProtectionContext context);

    boolean runLicenseCheck(ProtectionContext context, String title);

    boolean runTrial(ProtectionContext context);

    boolean runPurchase(ProtectionContext context);

    boolean runProLicense(ProtectionContext context);
}
