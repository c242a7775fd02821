/*
 * Checks two round trips through LicenseProperties. A licence stored into a Properties object and
 * loaded into a fresh LicenseImpl must report the same property names. A long serial turned into
 * text must parse back to the same number.
 */
package com.jp.protection.persist;

import static org.junit.Assert.assertEquals;

import com.jp.protection.pub.LicenseImpl;

import java.util.Properties;

import org.junit.Test;

/** A licence stored into properties and loaded back; a serial formatted and parsed. */
public class LicensePropertiesTest {
    @Test
    public void storeAndLoadLicense() {
        LicenseImpl license = new LicenseImpl();
        license.setLicenseNumber("N-1");
        Properties properties = new Properties();
        LicenseProperties.storeLicense(license, properties);
        LicenseImpl loaded = new LicenseImpl();
        LicenseProperties.loadLicense(loaded, properties);
        assertEquals(license.getPropertyNames(), loaded.getPropertyNames());
    }

    @Test
    public void serialRoundTrip() {
        // This value needs 48 bits, so the round trip is tested well above the int range.
        long serial = 0x1A2B3C4D5E6FL;
        assertEquals(serial, LicenseProperties.parseSerial(LicenseProperties.formatSerial(serial)));
    }
}
