/*
 * Offers up to five radio choices, each mapped to a mode constant and to a follow-on page name,
 * with Next always enabled and Finish always disabled. The options value decides which optional
 * choices are visible, together with pro availability and license server initialization;
 * refreshRadioVisibility applies it when options change and each time the page title is restored.
 * The public static selectionPending counter, raised while BasicAction.flags is non-zero, changes
 * how the reuse label, the selected mode and the fallback selection are chosen. Texts and page
 * names come from a resource bundle and a decoded static string table.
 */
package com.jp.protection.about;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicenseChecker;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;

import dev.gui.actions.BasicAction;
import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * This page is used to choose a page to go to next.
 * Use the setOptions method to set which of the choices should be shown.
 */
public class ModePage extends WizardPage {

    protected TitlePanel header = new TitlePanel();
    protected JRadioButton serverRadio = new JRadioButton();
    protected JRadioButton defaultRadio = new JRadioButton();
    protected JRadioButton customRadio = new JRadioButton();
    protected JRadioButton reuseRadio = new JRadioButton();
    protected ButtonGroup buttonGroup = new ButtonGroup();
    protected JPanel spacer = new JPanel();

    public final static String pageName = decodeString(xorChars(""));

    /**
     * 30 is 2 + 4 + 8 + 16, which covers each value tested with checkBit below except 32, the
     * value the server choice needs.
     */
    protected int options = 30;

    /**
     * getSelectedMode returns these values; MODE_NONE means that no radio is selected.
     */
    public final static int MODE_NONE = 0;
    public final static int MODE_DEFAULT = 1;
    public final static int MODE_REUSE = 2;
    public final static int MODE_LOCKED = 3;
    public final static int MODE_CUSTOM = 4;
    public final static int MODE_SERVER = 5;

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        // Visibility is recomputed only on a real change, so setting the same options again does
        // nothing.
        if (this.options != options) {
            this.options = options;
            refreshRadioVisibility();
        }
    }

    protected void refreshRadioVisibility() {
        // The counter is read before it may be incremented at the end, so an increment made here
        // only affects later calls.
        int flag = ModePage.selectionPending;
        boolean isPro = LicenseChecker.isProAvailable();
        // Server needs an initialized license server client and option 32; locked and reuse also
        // need pro availability, while custom depends on option 16 alone.
        serverRadio.setVisible(LicenseServerClient.getInstance().isInitialized() &&
                               BitTools.checkBit(options, 32));
        lockedRadio.setVisible(isPro && BitTools.checkBit(options, 8));
        customRadio.setVisible(BitTools.checkBit(options, 16));
        // With the alternate label, reuse first follows option 4 and the strings[3] text, but a
        // non-zero counter switches it to option 2 and the strings[12] text, the same outcome as
        // the branch below.
        if (useAltLabel) {
            reuseRadio.setVisible(isPro && BitTools.checkBit(options, 4));
            reuseRadio.setText(messages.getString(strings[3]));
            if (flag != 0) {
                reuseRadio.setVisible(isPro && BitTools.checkBit(options, 2));
                reuseRadio.setText(messages.getString(strings[12]));
            }
        }
        else {
            reuseRadio.setVisible(isPro && BitTools.checkBit(options, 2));
            reuseRadio.setText(messages.getString(strings[12]));
        }
        // The counter is static, so each such refresh affects every ModePage instance.
        if (BasicAction.flags != 0) {
            flag++;
            ModePage.selectionPending = flag;
        }
    }

    /**
     * Failures in buildLayout are printed rather than thrown, which can leave later widgets
     * unconfigured.
     */
    public ModePage() {
        this.setName(pageName);
        try {
            buildLayout();
            this.putClientProperty(strings[14], strings[13]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isFinishEnabled() {
        return false;
    }

    @Override
    public int getResult() {
        return 0;
    }

    @Override
    public boolean isNextEnabled() {
        return true;
    }

    /**
     * With the counter at zero, the first selected radio in the order default, reuse, custom,
     * locked, server decides; otherwise every test runs and the last selected one wins. For
     * example, with a zero counter and only custom selected, the default and reuse tests fail and
     * MODE_CUSTOM (4) is returned.
     */
    public int getSelectedMode() {
        int flag = ModePage.selectionPending;
        int mode = MODE_NONE;
        if (defaultRadio.isSelected()) {
            mode = MODE_DEFAULT;
            if (flag == 0) {
                return mode;
            }
        }
        if (reuseRadio.isSelected()) {
            mode = MODE_REUSE;
            if (flag == 0) {
                return mode;
            }
        }
        if (customRadio.isSelected()) {
            mode = MODE_CUSTOM;
            if (flag == 0) {
                return mode;
            }
        }
        if (lockedRadio.isSelected()) {
            mode = MODE_LOCKED;
            if (flag == 0) {
                return mode;
            }
        }
        if (serverRadio.isSelected()) {
            mode = MODE_SERVER;
        }
        return mode;
    }

    @Override
    public String getNextPageName() {
        String nextPage = null;
        if (defaultRadio.isSelected()) {
            nextPage = strings[10];
        }
        else if (reuseRadio.isSelected()) {
            nextPage = strings[9];
        }
        else if (customRadio.isSelected()) {
            nextPage = strings[8];
        }
        else if (lockedRadio.isSelected()) {
            nextPage = strings[7];
        }
        else if (serverRadio.isSelected()) {
            nextPage = strings[11];
        }
        return nextPage;
    }

    public String getTitle() {
        return header.getTitle();
    }

    public void setTitle(String title) {
        header.setTitle(title);
    }

    public String getDescription() {
        return header.getSubtitle();
    }

    public void setDescription(String description) {
        header.setSubtitle(description);
    }

    /**
     * Reuse maps to option value 2 and locked to 8; the setters rebuild options with toggleBit and
     * go through setOptions, so visibility is refreshed.
     */
    public boolean isReuseEnabled() {
        return BitTools.checkBit(options, 2);
    }

    public void setReuseEnabled(boolean reuseEnabled) {
        setOptions(BitTools.toggleBit(options, 2, reuseEnabled));
    }

    public boolean isLockedEnabled() {
        return BitTools.checkBit(options, 8);
    }

    public void setLockedEnabled(boolean lockedEnabled) {
        setOptions(BitTools.toggleBit(options, 8, lockedEnabled));
    }

    GridBagLayout layout = new GridBagLayout();
    protected JComponent focusTarget;

    /**
     * Server, reuse and locked start hidden and default starts selected, so a new page offers
     * default and custom until refreshRadioVisibility runs.
     */
    private void buildLayout() throws Exception {
        this.setLayout(layout);

        header.setTitle(messages.getString(strings[5]));
        header.setSubtitle(messages.getString(strings[1]));

        serverRadio.setText(messages.getString(strings[4]));
        serverRadio.setVisible(false);
        serverRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onServerSelected(e);
            }
        });

        customRadio.setText(messages.getString(strings[0]));
        customRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCustomSelected(e);
            }
        });

        defaultRadio.setSelected(true);
        defaultRadio.setText(messages.getString(strings[6]));
        defaultRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onDefaultSelected(e);
            }
        });
        reuseRadio.setVisible(false);
        reuseRadio.setText(messages.getString(strings[3]));
        reuseRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onReuseSelected(e);
            }
        });
        spacer.setMinimumSize(new Dimension(0, 0));
        lockedRadio.setVisible(false);
        lockedRadio.setText(messages.getString(strings[2]));

        lockedRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLockedSelected(e);
            }
        });
        bottomSpacer.setMinimumSize(new Dimension(0, 0));
        bottomSpacer.setPreferredSize(new Dimension(1, 15));
        // The header sits in row 0 across three columns, a 15-pixel-tall spacer in row 2, then
        // server, locked and default in rows 4 to 6 and reuse and custom in rows 11 and 12;
        // GridBagLayout gives empty rows no height, so the gaps in numbering add no space.
        this.add(header, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
        this.add(serverRadio, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.LINE_START,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 5, 0, 0), 0,
                                                     0));
        this.add(lockedRadio, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.LINE_START,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 5, 0, 0), 0,
                                                     0));
        this.add(defaultRadio, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.LINE_START,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 5, 0, 0), 0,
                                                      0));
        this.add(reuseRadio, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.LINE_START,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 5, 0, 0), 0,
                                                    0));
        this.add(customRadio, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.LINE_START,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 5, 0, 0), 0,
                                                     0));
        // All five radios end up in this group, so selecting one, by the user or through
        // setSelected, clears the others.
        buttonGroup.add(customRadio);
        buttonGroup.add(defaultRadio);
        buttonGroup.add(reuseRadio);
        buttonGroup.add(serverRadio);
        // Only this spacer has weighty 1, so it takes the leftover height and keeps the radios at
        // the top.
        this.add(spacer, new GridBagConstraints(2, 21, 1, 1, 0.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.VERTICAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
        buttonGroup.add(lockedRadio);
        this.add(bottomSpacer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 0), 0,
                                                      0));
    }

    public boolean isUseAltLabel() {
        return useAltLabel;
    }

    /**
     * Only the label changes here: strings[12] when enabled, strings[3] otherwise; visibility
     * waits for the next refreshRadioVisibility.
     */
    public void setUseAltLabel(boolean useAltLabel) {
        if (this.useAltLabel != useAltLabel) {
            this.useAltLabel = useAltLabel;
            reuseRadio.setText(this.useAltLabel ? messages.getString(strings[12]) :
                               messages.getString(strings[3]));
        }
    }

    protected boolean useAltLabel = false;
    protected ProductInfo productInfo;

    /**
     * Each handler refreshes the buttons and records its radio, so restorePageTitle can give focus
     * back to the last choice.
     */
    void onCustomSelected(ActionEvent e) {
        refreshButtons();
        focusTarget = customRadio;
    }

    void onDefaultSelected(ActionEvent e) {
        refreshButtons();
        focusTarget = defaultRadio;
    }

    void onReuseSelected(ActionEvent e) {
        refreshButtons();
        focusTarget = reuseRadio;
    }

    void onLockedSelected(ActionEvent e) {
        refreshButtons();
        focusTarget = lockedRadio;
    }

    void onServerSelected(ActionEvent e) {
        refreshButtons();
        focusTarget = serverRadio;
    }

    @Override
    public void restorePageTitle(String title) {
        super.restorePageTitle(title);

        // Visibility is refreshed first, so the deferred code tests isVisible against the current
        // options.
        refreshRadioVisibility();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A recorded choice gets focus back and, with the counter at zero, ends the
                // search. Otherwise visible server, then visible locked, is focused and selected,
                // with default as the fallback; a non-zero counter lets the later steps run, so a
                // visible locked radio is then replaced by default. refreshButtons runs on every
                // path.
                int flag = ModePage.selectionPending;
                if (focusTarget != null) {
                    focusTarget.requestFocus();
                    if (flag != 0)
                        ;
                    else {
                        refreshButtons();
                        return;
                    }
                }
                if (serverRadio.isVisible()) {
                    serverRadio.requestFocus();
                    serverRadio.setSelected(true);
                    if (flag != 0)
                        ;
                    else {
                        refreshButtons();
                        return;
                    }
                }
                if (lockedRadio.isVisible()) {
                    lockedRadio.requestFocus();
                    lockedRadio.setSelected(true);
                    if (flag != 0) {
                        defaultRadio.requestFocus();
                        defaultRadio.setSelected(true);
                    }
                }
                else {
                    defaultRadio.requestFocus();
                    defaultRadio.setSelected(true);
                }
                refreshButtons();
            }
        });
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    // single-character strings get their only character masked here as well
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // A one-character string is XORed with 0x23 (35); together with decodeString's index-0
        // mask of 103, the net mask is 35 ^ 103 = 68.
        chars[0] ^= 0x23;
        return chars;
    }

    // each character is XORed with a mask that cycles over five values
    private static String decodeString(char[] data) {
        // Masks cycle 103, 8, 78, 116, 35 by index modulo five; index 9 gives 9 % 5 = 4 and so
        // mask 35. The array is changed in place and the result is interned.
        int i = 0;
        while (i < data.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 35;
                    break;
            }
            data[i] ^= mask;
            i++;
        }
        return new String(data).intern();
    }

    /**
     * Like the other fields, it is set before the constructor body runs, so buildLayout can use it
     * despite its position.
     */
    JRadioButton lockedRadio = new JRadioButton();
    JPanel bottomSpacer = new JPanel();
    /**
     * Public and shared by all instances; while it is zero, getSelectedMode and restorePageTitle
     * stop at the first match.
     */
    public static int selectionPending;

    static ResourceBundle messages;
    /**
     * Entries 7 to 11 are the page names returned by getNextPageName, 13 and 14 form the client
     * property pair, and 0 to 6 and 12 are bundle keys.
     */
    private static final String[] strings = new String[] {
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars("")),
                                            decodeString(xorChars(""))};
    static {

        // If the bundle is missing, class initialization fails.
        messages = ResourceBundle.
                   getBundle(decodeString(xorChars("")));
    }
}
