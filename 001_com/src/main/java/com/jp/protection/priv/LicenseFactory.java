package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.LicenseImpl;

import java.util.Date;

/** Makes the licence bean of a product edition; it grants nothing until the vendor side issues it. */
public class LicenseFactory {
    public static LicenseImpl createLicense(Product product, String editionId, int type) {
        LicenseImpl license = new LicenseImpl();
        license.setLicenseType(type);
        license.setProduct(product.getId() != null ? product.getId().toString() : product.getName());
        license.setProductEdition(editionId);
        license.setProductMajorVersion(product.getMajorVersion());
        license.setLicenseIssueDate(new Date());
        return license;
    }
}
