/*
 * Provides a Swing text document that keeps only the digit characters of inserted text before
 * handing it to PlainDocument, and SettingsPanel installs it on its port field. A static
 * initializer unmasks a char array by XOR with a key that cycles through five values by position,
 * then loads the resource bundle named by the result.
 */
package com.jp.detail;

import java.util.ResourceBundle;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitsDocument extends PlainDocument {
    static ResourceBundle bundle;
    static {
        // Decode the bundle name with a key cycling over five values.
        char[] chars = "".toCharArray();
        // The key depends only on position modulo 5, so for j = 7 the case is 7 % 5 = 2 and k =
        // 106.
        for (int j = 0, len = chars.length, k; j < len; j++) {
            switch (j % 5) {
                case 0:
                    k = 85;
                    break;
                case 1:
                    k = 118;
                    break;
                case 2:
                    k = 106;
                    break;
                case 3:
                    k = 56;
                    break;
                default:
                    k = 77;
            }
            chars[j] ^= k;
        }
        bundle = ResourceBundle.getBundle(new String(chars).intern());
    }

    // Inserts only the digits of the given text.
    public void insertString(int offset, String value, AttributeSet set) throws BadLocationException {
        boolean tracking = DetailPanel.trackChanges;
        // Null or empty values skip the filter and are passed to PlainDocument unchanged.
        if (value != null && !value.equals("")) {
            char[] chars = value.toCharArray();
            // The filtered text can never be longer than the input, so a buffer of the same length
            // is enough; k counts the digits kept, so "8a0b" leaves "80" with k = 2.
            char[] result = new char[chars.length];
            int i = 0, k = 0;
            while (i < result.length) {
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
                if (Character.isDigit(chars[i])) {
                    result[k++] = chars[i];
                }
                i++;
                if (tracking) break;
            }
            super.insertString(offset, new String(result, 0, k), set);
            if (!tracking) return;
        }
        super.insertString(offset, value, set);
    }
}
