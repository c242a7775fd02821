/*
 * Returns a licensing facade result that carries the license as exported by the injected tracker,
 * with the export bracketed by begin and end calls on the shared LicenseService instance.
 * setTracker must run before deliverLicense, or the export call meets a null tracker and throws
 * NullPointerException.
 */
package com.jp.protection.priv.pro.licensing;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;

public class DefaultDeliveryStrategy implements DeliveryStrategy {

    protected LicenseService tracker;

    /**
     * The same tag goes to both the begin and end calls, and it is restored once when the class
     * loads.
     */
    private static final String logTag = decode("");

    public LicensingFacadeResult deliverLicense(LicenseContext ctx, License license, Customer customer) {
        LicenseService.getInstance().beginOperation(getClass().getName(), logTag);

        LicensingFacadeResult res = new LicensingFacadeResult(1, tracker.exportLicense(license), null);
        res.setDeliveryType(1);

        LicenseService.getInstance().endOperation(getClass().getName(), logTag);
        return res;
    }

    public void setTracker(LicenseService tracker) {
        this.tracker = tracker;
    }

    // Restores a string stored in XOR-masked form.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 7 uses the key for 7 % 5 = 2, which
            // is 120. XOR with the same key undoes itself, so running the loop twice returns the
            // input.
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
