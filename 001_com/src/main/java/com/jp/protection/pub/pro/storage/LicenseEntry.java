package com.jp.protection.pub.pro.storage;

import java.io.Serializable;

/** One stored licence. Its bytes are written beside the serialized entry, so they are transient. */
public class LicenseEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    protected transient byte[] licenseBytes;

    public byte[] getLicenseBytes() { return licenseBytes; }
    public void setLicenseBytes(byte[] value) { licenseBytes = value; }
}
