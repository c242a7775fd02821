/*
 * Lets a licence be installed into a LicenseEntry. The install writes to the stream from
 * openOutputStream, and closing that stream puts the written bytes into the entry. getLicense
 * reads those bytes back as licence properties, and the key serves as both the licence's location
 * and the default path.
 */
package com.jp.protection.pub.pro.storage;

import com.jp.protection.persist.LicenseProperties;
import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** A licence entry as an install target: what is written to its stream replaces the entry's bytes on close. */
public class EntryTarget implements InstallTarget {
    protected final LicenseEntry entry;
    protected final String key;
    protected boolean debug;

    public EntryTarget(LicenseEntry entry, String key) {
        this.entry = entry;
        this.key = key;
    }

    public byte[] getBytes() {
        return entry.getLicenseBytes();
    }

    public String getDefaultPath() {
        return key;
    }

    public OutputStream openOutputStream() {
        // Nothing reaches the entry until close, so a stream left open leaves the old bytes. Each
        // close stores all the bytes written so far.
        return new ByteArrayOutputStream() {
            public void close() {
                entry.setLicenseBytes(toByteArray());
            }
        };
    }

    /** The licence stored as properties in the bytes, or null when there are none. */
    public License getLicense() {
        byte[] bytes = getBytes();
        // Null or empty bytes mean no licence has been stored yet.
        if (bytes == null || bytes.length == 0)
            return null;
        Properties properties = new Properties();
        try {
            properties.load(new ByteArrayInputStream(bytes));
        } catch (IOException ex) {
            // A read failure is rethrown unchecked because the method declares no IOException.
            throw new UncheckedIOException(ex);
        }
        LicenseImpl license = new LicenseImpl();
        LicenseProperties.loadLicense(license, properties);
        license.setLicenseLocation(key);
        return license;
    }

    public boolean isDebug() { return debug; }
    public void setDebug(boolean value) { debug = value; }
}
