package com.jp.protection.pub.pro;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionContext;
import com.jp.protection.pub.ProtectionEventHandler;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.prefs.Preferences;

/**
 * The licence of a protected program: read from its install target, checked against the licence's own
 * dates and usage, with the program's uses counted in the user's preferences.
 */
public class ProLicense implements ProtectionContext {
    protected final ProductInfo productInfo;
    protected final InstallTarget installTarget;
    protected final SystemInfo systemInfo = new SystemInfo();
    protected ProtectionEventHandler eventHandler;
    protected License license;
    protected boolean debug;

    public ProLicense(ProductInfo productInfo, InstallTarget installTarget) {
        this.productInfo = productInfo;
        this.installTarget = installTarget;
    }

    public ProductInfo getProductInfo() { return productInfo; }
    public InstallTarget getInstallTarget() { return installTarget; }
    public String getProductId() { return productInfo.getProductId(); }
    public String getProductName() { return productInfo.getProductName(); }
    public SystemInfo getSystemInfo() { return systemInfo; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean value) { debug = value; }
    public void setEventHandler(ProtectionEventHandler handler) { eventHandler = handler; }

    public boolean hasLicense() {
        byte[] bytes = installTarget.getBytes();
        return bytes != null && bytes.length > 0;
    }

    public License getLicense() {
        return getLicense(false);
    }

    /** The installed licence, read again from the target when asked to reload; null when there is none. */
    public License getLicense(boolean reload) {
        if (reload || license == null) {
            license = installTarget.getLicense();
            if (license instanceof LicenseImpl)
                ((LicenseImpl) license).setUsageCount(calculateUsage(license));
        }
        return license;
    }

    /** Valid, or expired but within its grace period. */
    public boolean isValid() {
        License current = getLicense();
        int state = current != null ? current.getLicenseState() : 0;
        return state == License.STATE_VALID || state == License.STATE_GRACE_PERIOD;
    }

    /** The program's uses under this licence so far. */
    public int calculateUsage(License license) {
        return usage().getInt(usageKey(license), 0);
    }

    /**
     * Reads the licence again, tells the event handler what the user should know, and counts one use when the
     * licence may be used.
     */
    public boolean checkLicense() {
        License current = hasLicense() ? getLicense(true) : null;
        int state = current != null ? current.getLicenseState() : 0;
        int days = current instanceof LicenseBase ? ((LicenseBase) current).getDaysLeft() : -1;
        boolean valid = state == License.STATE_VALID || state == License.STATE_GRACE_PERIOD;
        if (eventHandler != null) {
            if (state == License.STATE_EXPIRED || state == License.STATE_GRACE_PERIOD)
                eventHandler.showExpiryMessage(this, current, days);
            else if (state == License.STATE_USAGE_EXCEEDED)
                eventHandler.showUsageLimitMessage(this, current, current.getUsageLimit());
            else if (!valid)
                eventHandler.showLicenseMessage(this, current);
            else if (current.getLicenseType() == LicenseImpl.TYPE_TRIAL && days > -1)
                eventHandler.showTrialMessage(this, current, days);
            else if (current.getUsageLimit() > -1)
                eventHandler.showUsageMessage(this, current, current.getUsageLimit() - calculateUsage(current));
        }
        if (valid)
            usage().putInt(usageKey(current), calculateUsage(current) + 1);
        return valid;
    }

    public String getActivationCode() {
        License current = getLicense();
        return getFingerprint(current != null ? current.getLicenseNumber() : null);
    }

    /** A digest of this machine's ids and the key. */
    public String getFingerprint(String key) {
        return digest(systemInfo.getMachineId() + '/' + systemInfo.getHardwareId() + '/' + key, null);
    }

    /** A digest of the installed licence bytes and the text. */
    public String getSignature(String text) {
        return digest(text, installTarget.getBytes());
    }

    private LicensingFacade licensingFacade;
    private LicensingService licensingService;

    /** The licence-server client of a floating licence for this product. */
    public synchronized LicensingFacade getLicensingFacade() {
        if (licensingFacade == null)
            licensingFacade = new LicensingFacade(productInfo);
        return licensingFacade;
    }

    /** The licence-server request service for this product. */
    public synchronized LicensingService getLicensingService() {
        if (licensingService == null)
            licensingService = new LicensingService(productInfo);
        return licensingService;
    }

    /** The licence servers this program knows. */
    public LicenseServerClient getLicenseServer() {
        return LicenseServerClient.getInstance();
    }

    protected Preferences usage() {
        return Preferences.userNodeForPackage(ProLicense.class).node(String.valueOf(getProductId()));
    }

    private static String usageKey(License license) {
        return String.valueOf(license.getLicenseNumber());
    }

    private static String digest(String text, byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            if (bytes != null)
                md.update(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b & 0xFF));
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
