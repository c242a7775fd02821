package com.jp.detail;

/**
 * The path of a {@link SettingsPanel}: its value is the text without surrounding blanks, or null when blank.
 */
class PathField extends NullableTextField {
    public String getValue() {
        String text = getText();
        return text == null || text.trim().length() == 0 ? null : text.trim();
    }
}
