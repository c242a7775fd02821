/*
 * Provides a text field whose getText reports empty content as null, so callers such as
 * SettingsPanel test for a blank entry with a null check. Its static initializer unmasks a
 * resource bundle name with a five-value cycling XOR.
 */
package com.jp.detail;

import java.util.ResourceBundle;

import javax.swing.JTextField;

class NullableTextField extends JTextField {
    static ResourceBundle bundle;
    static {
        // Decode the bundle name with a key cycling over five values.
        char[] chars = "".toCharArray();
        for (int j = 0, len = chars.length, k; j < len; j++) {
            switch (j % 5) {
                case 0:
                    k = 75;
                    break;
                case 1:
                    k = 102;
                    break;
                case 2:
                    k = 91;
                    break;
                case 3:
                    k = 102;
                    break;
                default:
                    k = 115;
            }
            chars[j] ^= k;
        }
        bundle = ResourceBundle.getBundle(new String(chars).intern());
    }

    // Empty text is reported as null.
    public String getText() {
        // Only a zero-length string becomes null; whitespace-only text is returned as is.
        return super.getText().equals("") ? null : super.getText();
    }
}
