package com.jp.protection.pub;

import java.util.Collection;
import java.util.Date;

/**
 * A licence: its number, type, options, dates, copies, grace period, product and version,
 * licensing model, text, properties and product features.
 */
public interface License {
    /** States of {@link #getLicenseState()}. */
    int STATE_NOT_STARTED = 1;
    int STATE_EXPIRED = 2;
    int STATE_GRACE_PERIOD = 3;
    int STATE_USAGE_EXCEEDED = 4;
    int STATE_VALID = 5;

    String getLicenseNumber();

    int getLicenseType();

    int getLicenseOptions();

    Date getLicenseIssueDate();

    Date getLicenseExpireDate();

    int getNumberCopies();

    /** Days the licence stays usable after its expiry date. */
    int getGracePeriod();

    /** The most uses allowed, -1 for no limit. */
    int getUsageLimit();

    String getProduct();

    String getProductEdition();

    int getProductMajorVersion();

    int getProductMinorVersion();

    int getUserLicensingModel();

    String getLicenseText();

    /** Where the licence was read from. */
    String getLicenseLocation();

    /** One of the STATE_ values, decided from the licence's data and today's date. */
    int getLicenseState();

    String getProperty(String name, String defaultValue);

    Collection getPropertyNames();

    Collection getProductFeatureNames();

    boolean isProductFeatureSupported(String name, int level);
}
