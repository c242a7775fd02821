/*
 * Serializable bean pairing a product with the name of its licence file, read back by
 * ProtectionLauncherConfigReader through Java serialization.
 */
package com.jp.protection.pub.launch;

import com.jp.protection.pub.ProductInfo;

import java.io.Serializable;

/** How a protected program is launched: its product and the name of its licence file. */
public class ProtectionLauncherConfig implements Serializable {
    /**
     * A fixed serial version keeps stored configs readable after compatible changes; changing it
     * makes older streams fail to read.
     */
    private static final long serialVersionUID = 1L;

    protected ProductInfo productInfo;
    protected String licenseFileName;

    /**
     * Leaves both fields null until the setters run.
     */
    public ProtectionLauncherConfig() {
    }

    public ProtectionLauncherConfig(ProductInfo productInfo, String licenseFileName) {
        this.productInfo = productInfo;
        this.licenseFileName = licenseFileName;
    }

    public ProductInfo getProductInfo() { return productInfo; }
    public void setProductInfo(ProductInfo value) { productInfo = value; }
    public String getLicenseFileName() { return licenseFileName; }
    public void setLicenseFileName(String value) { licenseFileName = value; }
}
