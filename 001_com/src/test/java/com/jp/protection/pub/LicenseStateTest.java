/*
 * Builds licences with dates relative to now and checks getLicenseState and getDaysLeft at their
 * edges. The expiring helper sets the issue date a month back, so only the expiry date and grace
 * period decide the state. The other tests change one more thing each: the issue date, the usage
 * count and limit, or the feature map read per level.
 */
package com.jp.protection.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** A licence's state at the edges of its expiry date, grace period, usage limit and issue date. */
public class LicenseStateTest {
    private static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static LicenseImpl expiring(int days, int grace) {
        LicenseImpl license = new LicenseImpl();
        license.setLicenseIssueDate(daysFromNow(-30));
        license.setLicenseExpireDate(daysFromNow(days));
        license.setGracePeriod(grace);
        return license;
    }

    @Test
    public void expiryAndGracePeriod() {
        // A licence expiring today is still valid, with 0 days left. One day past expiry with no
        // grace, it is expired. A grace period of n days covers exactly n days past expiry: -3
        // with 3 is in grace, -4 with 3 is expired.
        assertEquals(License.STATE_VALID, expiring(0, 0).getLicenseState());
        assertEquals(0, expiring(0, 0).getDaysLeft());
        assertEquals(License.STATE_EXPIRED, expiring(-1, 0).getLicenseState());
        assertEquals(License.STATE_GRACE_PERIOD, expiring(-1, 1).getLicenseState());
        assertEquals(License.STATE_GRACE_PERIOD, expiring(-3, 3).getLicenseState());
        assertEquals(License.STATE_EXPIRED, expiring(-4, 3).getLicenseState());
        // A licence with no dates set is valid.
        assertEquals(License.STATE_VALID, new LicenseImpl().getLicenseState());
    }

    @Test
    public void notYetIssued() {
        LicenseImpl license = expiring(30, 0);
        license.setLicenseIssueDate(daysFromNow(1));
        assertEquals(License.STATE_NOT_STARTED, license.getLicenseState());
    }

    @Test
    public void usageLimit() {
        LicenseImpl license = expiring(30, 0);
        license.setUsageLimit(3);
        license.setUsageCount(2);
        assertEquals(License.STATE_VALID, license.getLicenseState());
        // Reaching the limit, not passing it, marks the usage as exceeded: 3 of 3.
        license.setUsageCount(3);
        assertEquals(License.STATE_USAGE_EXCEEDED, license.getLicenseState());
        // A limit of -1 switches the usage check off, even with the count still at 3.
        license.setUsageLimit(-1);
        assertEquals(License.STATE_VALID, license.getLicenseState());
    }

    @Test
    public void featuresByLevel() {
        LicenseImpl license = new LicenseImpl();
        license.getProductFeaturesMap().put("all", Boolean.TRUE);
        // A single Boolean applies to every level, while an array gives one flag per level. A
        // level past the array's end, here 2, and an absent feature both count as unsupported.
        license.getProductFeaturesMap().put("some", new Boolean[] { Boolean.TRUE, Boolean.FALSE });
        assertTrue(license.isProductFeatureSupported("all", 4));
        assertTrue(license.isProductFeatureSupported("some", 0));
        assertFalse(license.isProductFeatureSupported("some", 1));
        assertFalse(license.isProductFeatureSupported("some", 2));
        assertFalse(license.isProductFeatureSupported("none", 0));
    }
}
