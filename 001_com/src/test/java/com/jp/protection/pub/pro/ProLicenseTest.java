/*
 * Drives ProLicense.checkLicense with an InstallTarget that builds a new licence on each request
 * from the installed licence's number, type, expiry date and usage limit. A Recorder appends each
 * handler call it overrides to events as a short string, so a test can check the order and the
 * arguments of the calls. The product id contains nanoTime to keep usage apart between runs, and
 * removeUsage deletes the usage node after each test. One test counts trial uses up to the limit;
 * the other shows that an expired licence is refused and adds no use.
 */
package com.jp.protection.pub.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionContext;
import com.jp.protection.pub.ProtectionEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** A protected program's check: events told, uses counted up to the licence's limit. */
public class ProLicenseTest {
    private final List events = new ArrayList();
    private final LicenseImpl installed = new LicenseImpl();
    /**
     * With the nanoTime suffix, each construction uses a new product id, so no usage record is
     * shared with an earlier run.
     */
    private final ProLicense pro = new ProLicense(new ProductInfo("test-" + System.nanoTime(), "Test", 1, 0), new InstallTarget() {
        public byte[] getBytes() { return new byte[] { 1 }; }
        public String getDefaultPath() { return null; }
        public OutputStream openOutputStream() { return new ByteArrayOutputStream(); }
        // Only the four fields the tests set are copied, into a new LicenseImpl on every call.
        public License getLicense() {
            LicenseImpl copy = new LicenseImpl();
            copy.setLicenseNumber(installed.getLicenseNumber());
            copy.setLicenseType(installed.getLicenseType());
            copy.setLicenseExpireDate(installed.getLicenseExpireDate());
            copy.setUsageLimit(installed.getUsageLimit());
            return copy;
        }
        public boolean isDebug() { return false; }
    });

    @After
    public void removeUsage() throws Exception {
        // Deleting the node after each test keeps usage counts from carrying into later tests or
        // runs.
        pro.usage().removeNode();
    }

    @Test
    public void trialCountsUsesUntilItsLimit() {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 10);
        installed.setLicenseNumber("N-1");
        installed.setLicenseType(LicenseImpl.TYPE_TRIAL);
        installed.setLicenseExpireDate(expiry.getTime());
        installed.setUsageLimit(2);
        pro.setEventHandler(new Recorder());

        // The limit is 2. The first two checks pass, and each reports a trial with 10 days left.
        // The third finds 2 uses already counted, reports the limit and fails, and the count stays
        // at 2.
        assertTrue(pro.checkLicense());
        assertTrue(pro.checkLicense());
        assertFalse(pro.checkLicense());
        assertEquals(2, pro.calculateUsage(pro.getLicense()));
        assertFalse(pro.isValid());
        // The expected string sets both the order of the handler calls and the numbers passed to
        // them.
        assertEquals("[trial 10, trial 10, usage limit 2]", events.toString());
    }

    @Test
    public void expiredLicenseIsRefusedAndNotCounted() {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, -1);
        installed.setLicenseNumber("N-2");
        installed.setLicenseExpireDate(expiry.getTime());
        pro.setEventHandler(new Recorder());

        // The licence expired a day ago. The check fails with an expiry event carrying 0, and no
        // use is counted.
        assertFalse(pro.checkLicense());
        assertEquals(0, pro.calculateUsage(pro.getLicense()));
        assertEquals("[expiry 0]", events.toString());
    }

    /**
     * Each callback adds a tag, plus its number where it has one. Only the trial, usage-limit and
     * expiry tags appear in the expected lists.
     */
    private class Recorder extends ProtectionEventHandler {
        public void showTargetMessage(InstallTarget target, String text) { events.add("target"); }
        public void showTargetNotice(InstallTarget target, String text) { events.add("target notice"); }
        public void showLocationMessage(ProtectionContext c, License l) { events.add("location"); }
        public void showLocationNotice(ProtectionContext c, License l) { events.add("location notice"); }
        public void showLicenseMessage(ProtectionContext c, License l) { events.add("license"); }
        public void showLicenseNotice(ProtectionContext c, License l) { events.add("license notice"); }
        public void showUsageLimitMessage(ProtectionContext c, License l, int n) { events.add("usage limit " + n); }
        public void showUsageMessage(ProtectionContext c, License l, int n) { events.add("usage " + n); }
        public void showExpiryMessage(ProtectionContext c, License l, int n) { events.add("expiry " + n); }
        public void showTrialMessage(ProtectionContext c, License l, int n) { events.add("trial " + n); }
        public void showNameError(ProtectionContext c, License l, String s) { events.add("name"); }
        public void showCountError(ProtectionContext c, License l, int n) { events.add("count"); }
        public void showReasonError(ProtectionContext c, License l, String s) { events.add("reason"); }
        public void showReasonFailure(ProtectionContext c, License l, String s) { events.add("failure"); }
    }
}
