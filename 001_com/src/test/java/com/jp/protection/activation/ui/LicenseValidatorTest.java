/*
 * Validates a stub context whose licence holds only the given text: the text must contain the name
 * given to LicenseValidator, and a null text fails.
 */
package com.jp.protection.activation.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProtectionContext;

import org.junit.Test;

/** A context's licence text validated against the name it must be issued to. */
public class LicenseValidatorTest {
    /**
     * An anonymous ProtectionContext that answers only getLicense and isDebug, with isDebug false.
     */
    private static ProtectionContext context(String text) {
        final LicenseImpl license = new LicenseImpl();
        license.setLicenseText(text);
        return new ProtectionContext() {
            public License getLicense() { return license; }
            public boolean isDebug() { return false; }
        };
    }

    @Test
    public void validatesTheLicenceText() {
        assertTrue(new LicenseValidator(null, "Ada Lovelace").validate(context("Issued to Ada Lovelace, London")));
        assertFalse(new LicenseValidator(null, "Ada Lovelace").validate(context("Issued to Charles Babbage")));
        assertFalse(new LicenseValidator(null, "Ada Lovelace").validate(context(null)));
    }
}
