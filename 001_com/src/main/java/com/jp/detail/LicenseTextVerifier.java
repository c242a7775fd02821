package com.jp.detail;

import dev.gui.JCDialog;

import java.awt.Component;
import java.util.Locale;

/**
 * Checks that a licence's text is issued to the expected name: the text must hold the name (letter case
 * aside). A missing text or name fails the check. A failure is shown over the given component, if any.
 */
public class LicenseTextVerifier {
    private LicenseTextVerifier() {
    }

    public static boolean verify(Component parent, String name, String licenseText) {
        boolean valid = name != null && name.trim().length() > 0 && licenseText != null
                && licenseText.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT));
        if (!valid && parent != null) {
            JCDialog.showError(parent, "The licence text is not issued to " + name + ".");
        }
        return valid;
    }
}
