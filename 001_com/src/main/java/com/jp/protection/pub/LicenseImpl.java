/*
 * Holds every licence field as a serializable bean and inherits its state and days-left logic from
 * LicenseBase, which reads these fields through the getters. Type codes and model codes are
 * 1-based positions in name tables, which static helpers convert to names. A new licence defaults
 * to a standard, single-user, one-copy licence for major version 1, with no usage limit, no grace
 * period and no dates. Properties and product features are insertion-ordered maps owned by the
 * bean.
 */
package com.jp.protection.pub;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The licence bean. Product features map a name to a Boolean, or to a Boolean[] by level. */
public class LicenseImpl extends LicenseBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Licence types and their names. */
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_TRIAL = 2;
    public static final int TYPE_PREMIUM = 3;
    /**
     * Each name's position is its code minus 1, so the order must follow the TYPE_ constants: for
     * example, code 3 reads typeNames[2], which is Premium.
     */
    private static final String[] typeNames = { "Standard", "Trial", "Premium" };

    /** User licensing models and their names. */
    public static final int MODEL_SINGLE_USER = 1;
    public static final int MODEL_NAMED_USER = 2;
    public static final int MODEL_CONCURRENT = 3;
    public static final int MODEL_HARDWARE_LOCKED = 4;
    public static final int MODEL_FLOATING = 5;
    /**
     * The order must follow the MODEL_ constants, so MODEL_FLOATING (5) reads modelNames[4].
     */
    private static final String[] modelNames = { "Single user", "Named user", "Concurrent", "Hardware-locked", "Floating" };

    protected String licenseNumber;
    protected int licenseType = TYPE_STANDARD;
    protected int licenseOptions;
    /**
     * When this is null, LicenseBase skips its not-yet-started check.
     */
    protected Date licenseIssueDate;
    /**
     * When this is null, the licence never expires and getDaysLeft returns -1.
     */
    protected Date licenseExpireDate;
    protected int numberCopies = 1;
    /**
     * These are extra days after the end of the expiry day before the state turns to expired.
     */
    protected int gracePeriod;
    /**
     * -1 means no limit, because LicenseBase checks usage only when the limit is above -1. A limit
     * of 0 with a count of 0 already gives usage exceeded, since 0 >= 0.
     */
    protected int usageLimit = -1;
    /**
     * The License interface does not declare this field; LicenseBase compares it against the usage
     * limit.
     */
    protected int usageCount;
    protected String product;
    protected String productEdition;
    protected int productMajorVersion = 1;
    protected int productMinorVersion;
    protected int userLicensingModel = MODEL_SINGLE_USER;
    protected String licenseText;
    protected String licenseLocation;
    protected final Map properties = new LinkedHashMap();
    protected final Map productFeatures = new LinkedHashMap();

    /**
     * A code outside the table comes back as its number in text: 7 gives "7".
     */
    public static String getLicenseTypeStr(int type) {
        return nameOf(typeNames, type);
    }

    /**
     * The match ignores case, so "trial" gives 2. An unknown or null name throws
     * IllegalArgumentException, because equalsIgnoreCase(null) is false.
     */
    public static int getLicenseType(String name) {
        return codeOf(typeNames, name);
    }

    public static String getUserLicensingModelStr(int model) {
        return nameOf(modelNames, model);
    }

    private static String nameOf(String[] names, int code) {
        return code >= 1 && code <= names.length ? names[code - 1] : String.valueOf(code);
    }

    private static int codeOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(name))
                return i + 1;
        throw new IllegalArgumentException(name);
    }

    public String getLicenseNumber() { return licenseNumber; }
    public void setLicenseNumber(String value) { licenseNumber = value; }
    public int getLicenseType() { return licenseType; }
    public void setLicenseType(int value) { licenseType = value; }
    public int getLicenseOptions() { return licenseOptions; }
    public void setLicenseOptions(int value) { licenseOptions = value; }
    public Date getLicenseIssueDate() { return licenseIssueDate; }
    public void setLicenseIssueDate(Date value) { licenseIssueDate = value; }
    public Date getLicenseExpireDate() { return licenseExpireDate; }
    public void setLicenseExpireDate(Date value) { licenseExpireDate = value; }
    public int getNumberCopies() { return numberCopies; }
    public void setNumberCopies(int value) { numberCopies = value; }
    public int getGracePeriod() { return gracePeriod; }
    public void setGracePeriod(int value) { gracePeriod = value; }
    public int getUsageLimit() { return usageLimit; }
    public void setUsageLimit(int value) { usageLimit = value; }
    public int getUsageCount() { return usageCount; }
    public void setUsageCount(int value) { usageCount = value; }
    public String getProduct() { return product; }
    public void setProduct(String value) { product = value; }
    public String getProductEdition() { return productEdition; }
    public void setProductEdition(String value) { productEdition = value; }
    public int getProductMajorVersion() { return productMajorVersion; }
    public void setProductMajorVersion(int value) { productMajorVersion = value; }
    public int getProductMinorVersion() { return productMinorVersion; }
    public void setProductMinorVersion(int value) { productMinorVersion = value; }
    public int getUserLicensingModel() { return userLicensingModel; }
    public void setUserLicensingModel(int value) { userLicensingModel = value; }
    public String getLicenseText() { return licenseText; }
    public void setLicenseText(String value) { licenseText = value; }
    public String getLicenseLocation() { return licenseLocation; }
    public void setLicenseLocation(String value) { licenseLocation = value; }

    /**
     * This returns the live map, so changes made through it go straight into the licence.
     */
    public Map getProperties() { return properties; }

    /**
     * The stored value is turned into text with toString. A missing name, or a name mapped to
     * null, gives the default.
     */
    public String getProperty(String name, String defaultValue) {
        Object value = properties.get(name);
        return value != null ? value.toString() : defaultValue;
    }

    public void putProperty(String name, String value) {
        properties.put(name, value);
    }

    public Collection getPropertyNames() { return properties.keySet(); }

    public Map getProductFeaturesMap() { return productFeatures; }

    public Collection getProductFeatureNames() { return productFeatures.keySet(); }

    /**
     * A Boolean[] entry is read by level: with {TRUE, FALSE}, level 0 gives true, level 1 gives
     * false, and level 2 or -1 gives false. A plain Boolean ignores the level, and a missing name
     * or any other type gives false.
     */
    public boolean isProductFeatureSupported(String name, int level) {
        Object value = productFeatures.get(name);
        if (value instanceof Boolean[]) {
            Boolean[] levels = (Boolean[]) value;
            return level >= 0 && level < levels.length && Boolean.TRUE.equals(levels[level]);
        }
        return Boolean.TRUE.equals(value);
    }
}
