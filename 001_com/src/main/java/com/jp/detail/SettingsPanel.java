/*
 * Shows a form of labelled fields and check boxes in a GridBagLayout and copies values between it
 * and a StoredSettings object. Each constructor builds the layout first, printing rather than
 * rethrowing any failure, and then optionally attaches settings or wraps Preferences. The settings
 * must be attached before load, save or getPreferences is called; each of these throws
 * IllegalArgumentException when they are missing. Label texts, mnemonics and that error message
 * come from a bundle looked up with keys unmasked at class initialisation by xorChars and then
 * toDecodedString.
 */
package com.jp.detail;

import dev.gui.actions.BasicAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SettingsPanel extends JPanel {
    static ResourceBundle bundle=ResourceBundle.getBundle(toDecodedString(xorChars("")));
    JLabel userLabel=new JLabel();
    NullableTextField userField=new NullableTextField();
    JLabel portLabel=new JLabel();
    NullableTextField portField=new NullableTextField();
    JLabel hostLabel=new JLabel();
    NullableTextField hostField=new NullableTextField();
    JLabel pathLabel=new JLabel();
    PathField pathField=new PathField();
    JLabel fileLabel=new JLabel();
    NullableTextField fileField=new NullableTextField();
    JLabel flagLabel=new JLabel();
    JCheckBox flagBox=new JCheckBox();
    JLabel optionLabel=new JLabel();
    JCheckBox optionBox=new JCheckBox();

    /**
     * This stays null until setSettings, setPreferences or a matching constructor assigns it.
     */
    protected com.jp.settings.store.StoredSettings settings;
    /**
     * The entries are used by index: entry 0 is the missing-settings message and the others pair
     * up as mnemonic and text for each label. Reordering them changes which label gets which
     * string.
     */
    private static final String[] keys=
            {toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars("")),
                    toDecodedString(xorChars(""))};

    /**
     * The settings stay null here, so the caller must call setSettings or setPreferences before
     * load or save.
     */
    public SettingsPanel() {
        try {
            // A missing bundle key or an empty value at charAt(0) would stop buildLayout part way
            // through, leaving the panel only partly built.
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SettingsPanel(com.jp.settings.store.StoredSettings settings) {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The settings are assigned after the layout, so they are set even if building the layout
        // failed.
        setSettings(settings);
    }

    public SettingsPanel(Preferences prefs) {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setPreferences(prefs);
    }

    void buildLayout() throws Exception {
        boolean tracking = DetailPanel.trackChanges;
        setLayout(new GridBagLayout());
        
        // Each label takes its mnemonic from the first character of one bundle value and its text
        // from another. setLabelFor makes the mnemonic move focus to the matching field.
        userLabel.setDisplayedMnemonic(bundle.getString(keys[10]).charAt(0));
        userLabel.setLabelFor(userField);
        userLabel.setText(bundle.getString(keys[9]));
        portLabel.setDisplayedMnemonic(bundle.getString(keys[4]).charAt(0));
        portLabel.setLabelFor(portField);
        portLabel.setText(bundle.getString(keys[3]));
        hostLabel.setDisplayedMnemonic(bundle.getString(keys[7]).charAt(0));
        hostLabel.setLabelFor(hostField);
        hostLabel.setText(bundle.getString(keys[12]));
        pathLabel.setDisplayedMnemonic(bundle.getString(keys[2]).charAt(0));
        pathLabel.setLabelFor(pathField);
        pathLabel.setText(bundle.getString(keys[6]));
        fileLabel.setDisplayedMnemonic(bundle.getString(keys[5]).charAt(0));
        fileLabel.setLabelFor(fileField);
        fileLabel.setText(bundle.getString(keys[8]));
        flagLabel.setDisplayedMnemonic(bundle.getString(keys[14]).charAt(0));
        flagLabel.setLabelFor(flagBox);
        flagLabel.setText(bundle.getString(keys[1]));
        optionLabel.setDisplayedMnemonic(bundle.getString(keys[11]).charAt(0));
        optionLabel.setLabelFor(optionBox);
        optionLabel.setText(bundle.getString(keys[13]));
        
        // Installing DigitsDocument means typed or pasted non-digits never reach the port text
        // that save parses.
        portField.setDocument(new DigitsDocument());
        // Column 0 holds labels anchored WEST with a 5-pixel right gap. Column 1 holds the text
        // fields with weightx 1.0 and HORIZONTAL fill, so they take up any extra width. Rows 1 to
        // 6 get a 5-pixel top inset and row 0 gets none.
        add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(userField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(portLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        add(portField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        add(hostLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        add(hostField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        add(pathLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        add(pathField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        add(fileLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        add(fileField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        add(flagLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        // The check boxes have weightx 0 and fill NONE, so they keep their preferred size at the
        // left edge.
        add(flagBox, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        add(optionLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        add(optionBox, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        if (tracking) BasicAction.changeCount++;
    }

    public com.jp.settings.store.StoredSettings getSettings() {
        return settings;
    }

    public void setSettings(com.jp.settings.store.StoredSettings settings) {
        this.settings = settings;
    }

    /**
     * This delegates to the attached settings and throws IllegalArgumentException with the entry 0
     * message when none are attached.
     */
    public Preferences getPreferences() {
        if (settings == null)
            throw new IllegalArgumentException(bundle.getString(keys[0]));
        return settings.getPreferences();
    }

    /**
     * Any previously attached settings object is replaced by a new one wrapping prefs.
     */
    public void setPreferences(Preferences prefs) {
        settings = new com.jp.settings.store.StoredSettings(prefs);
    }

    public void load() {
        if (settings == null)
            throw new IllegalArgumentException(bundle.getString(keys[0]));
        userField.setText(settings.getUser());
        // The port is written only when it is positive; for 0 the field keeps whatever text it
        // already had, because load never clears it.
        if (settings.getPort() > 0)
            portField.setText(String.valueOf(settings.getPort()));
        hostField.setText(settings.getHost());
        // The path is written with setText but read back in save through getValue.
        pathField.setText(settings.getPath());
        fileField.setText(settings.getFile());
        flagBox.setSelected(settings.isFlag());
        optionBox.setSelected(settings.isOption());
    }

    public void save() {
        boolean tracking = DetailPanel.trackChanges;
        if (settings == null)
            throw new IllegalArgumentException(bundle.getString(keys[0]));
        settings.setUser(userField.getText());
        // NullableTextField returns null for an empty field, so a blank port is stored as 0. A
        // digits-only value can still exceed Integer.MAX_VALUE, and "99999999999" makes parseInt
        // throw NumberFormatException.
        if (portField.getText() != null) {
            settings.setPort(Integer.parseInt(portField.getText()));
            if (tracking) settings.setPort(0);
        } else
            settings.setPort(0);
        settings.setHost(hostField.getText());
        settings.setPath(pathField.getValue());
        settings.setFile(fileField.getText());
        settings.setFlag(flagBox.isSelected());
        settings.setOption(optionBox.isSelected());
        if (BasicAction.changeCount != 0)    DetailPanel.trackChanges = !tracking;
    }

    // First decoding step: only strings shorter than two characters get their first character masked.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character strings are changed here. Since toDecodedString then XORs index 0
        // with 94, such a character is masked by 15 ^ 94 = 81 overall.
        if (chars.length == 1) {
            chars[0] ^= 15;
        }
        return chars;
    }

    // Second decoding step: masks each character with a key cycling over five values.
    private static String toDecodedString(char[] chars) {
        // This changes the array in place and interns the result, so equal decoded keys share one
        // String. Index 6 gives 6 % 5 = 1, which uses key 100.
        int k, len = chars.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    k = 94;
                    break;
                case 1:
                    k = 100;
                    break;
                case 2:
                    k = 21;
                    break;
                case 3:
                    k = 56;
                    break;
                default:
                    k = 15;
            }
            chars[i] ^= k;
        }
        return new String(chars).intern();
    }
}
