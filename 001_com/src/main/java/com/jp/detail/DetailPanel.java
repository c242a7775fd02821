package com.jp.detail;

import dev.gui.HyperlinkLabel;
import dev.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Two grids lay the panel out. The outer grid has the icon spanning rows 0 to 1, the title in row
 * 0, the note label and primary link in row 1, the info panel in row 2, the link strip in row 3
 * and the text panel in row 4. The info panel's own grid holds label and value pairs in rows 0 to
 * 4.
 */
public class DetailPanel extends JPanel {
    protected JLabel iconLabel = new JLabel();
    protected JLabel titleLabel = new TitleLabel(this);
    protected JPanel infoPanel = new JPanel();
    protected JLabel hintLabel = new JLabel();
    protected JLabel secondaryLabel = new JLabel();
    protected JLabel fieldLabel = new JLabel();
    protected JLabel headerLabel = new JLabel();
    protected Border etchedBorder;
    protected JLabel statusLabel = new JLabel();
    protected JLabel valueLabel = new JLabel();
    protected JLabel detailValueLabel = new JLabel();
    protected JPanel textPanel = new JPanel();
    protected JTextArea descriptionArea = new DescriptionArea(this);
    protected BorderLayout contentLayout = new BorderLayout();
    protected JTextField inputField = new InputField(this);
    protected JLabel noteLabel = new JLabel();
    protected HyperlinkLabel primaryLink = new HyperlinkLabel();
    protected JPanel linkPanel = new JPanel();
    protected JLabel copyrightLabel = new JLabel();
    protected HyperlinkLabel secondaryLink = new HyperlinkLabel();
    protected JLabel separatorLabel = new JLabel();
    protected HyperlinkLabel actionLink = new HyperlinkLabel();
    protected FlowLayout linkLayout = new FlowLayout();
    GridBagLayout gridLayout = new GridBagLayout();
    public static final String blankText;
    /**
     * Foreground that setSource gives the status label when the source is not both highlighted and
     * linkable, or when no data is available.
     */
    public static final Color errorColor = Color.red;
    protected DetailSource source;
    JLabel captionLabel = new JLabel();
    JLabel detailLabel = new JLabel();
    static ResourceBundle bundle;
    static Class resourceClass;
    /**
     * Shared by every panel. setSource reads it once into a local, so one call keeps a single
     * value even if another thread changes the field meanwhile.
     */
    public static boolean trackChanges;

    /**
     * Built during class initialisation by passing each constant through xorChars and then
     * decodeString. Entries are used by index: some as bundle keys, others directly as label text,
     * a font family, a UIManager key, a class name, a resource path or a BorderLayout constraint.
     */
    private static final String[] messageKeys = new String[] { 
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
            decodeString(xorChars(""))
    };

    static {
        // The bundle is loaded once per class. ResourceBundle.getBundle throws
        // MissingResourceException when it is absent, which makes class initialisation fail before
        // any panel can be built.
        bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
        // Placeholder text that setSource writes into the value fields when a source is not
        // available.
        blankText = bundle.getString(decodeString(xorChars("")));
    }

    public DetailPanel() {
        try {
            // Any exception from building the layout is printed and swallowed, so construction
            // still returns a panel, possibly only partly laid out.
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDescription() {
        return descriptionArea.getText();
    }

    public void setDescription(String description) {
        descriptionArea.setText(description);
    }

    public int getRowCount() {
        // Row count of the description area, which buildLayout sets to 4.
        return descriptionArea.getRows();
    }

    public void setRowCount(int count) {
        descriptionArea.setRows(count);
    }

    private void buildLayout() throws Exception {
        // Raised etched border with a white highlight and a mid-grey shadow of RGB 142.
        etchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
        this.setLayout(gridLayout);
        infoPanel.setLayout(new GridBagLayout());
        hintLabel.setText(bundle.getString(messageKeys[18]));
        secondaryLabel.setText(bundle.getString(messageKeys[16]));
        fieldLabel.setText(bundle.getString(messageKeys[10]));
        headerLabel.setText(bundle.getString(messageKeys[11]));
        // The info section starts hidden and is shown only when setSource receives a non-null
        // source.
        infoPanel.setVisible(false);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setVerifyInputWhenFocusTarget(true);
        textPanel.setBorder(BorderFactory.createEtchedBorder());
        textPanel.setLayout(contentLayout);
        // Plain 9-point font whose family name comes from the key table rather than from the
        // bundle.
        descriptionArea.setFont(new Font(messageKeys[15], Font.PLAIN, 9));
        // Uses the same UIManager key as getNormalColor, so the description text matches the
        // status label's normal colour.
        descriptionArea.setForeground(UIManager.getColor(messageKeys[3]));
        descriptionArea.setEditable(false);
        descriptionArea.setMargin(new Insets(2, 2, 0, 0));
        descriptionArea.setText(bundle.getString(messageKeys[6]));
        descriptionArea.setLineWrap(true);
        descriptionArea.setRows(4);
        descriptionArea.setWrapStyleWord(true);
        inputField.setEditable(false);
        inputField.setText(messageKeys[17]);
        noteLabel.setText(bundle.getString(messageKeys[20]));
        primaryLink.setForeground(Color.blue);
        primaryLink.setToolTipText(bundle.getString(messageKeys[9]));
        primaryLink.setText(messageKeys[8]);
        primaryLink.setUrl(messageKeys[4]);
        primaryLink.setActiveColor(Color.red);
        // Bundle text, then the year from Calendar at construction time, then a fixed suffix from
        // the key table. The year does not change while the panel lives.
        copyrightLabel.setText(bundle.getString(messageKeys[27]) + Calendar.getInstance().get(Calendar.YEAR) + messageKeys[22]);
        secondaryLink.setForeground(Color.blue);
        secondaryLink.setToolTipText(bundle.getString(messageKeys[26]));
        secondaryLink.setText(messageKeys[5]);
        secondaryLink.setActiveColor(Color.red);
        secondaryLink.setUrl(messageKeys[5]);
        separatorLabel.setToolTipText("");
        separatorLabel.setText(bundle.getString(messageKeys[14]));
        actionLink.setForeground(Color.blue);
        actionLink.setText(bundle.getString(messageKeys[2]));
        actionLink.setActiveColor(Color.red);
        // The action link's clicks go to a listener built with this panel. The link starts with
        // the linkable text, and setSource later replaces or clears it.
        actionLink.addMouseListener(new LinkMouseListener(this));
        linkPanel.setLayout(linkLayout);
        linkLayout.setAlignment(FlowLayout.LEFT);
        linkLayout.setHgap(5);
        linkLayout.setVgap(0);
        statusLabel.setText(messageKeys[12]);
        valueLabel.setText(messageKeys[19]);
        detailValueLabel.setVisible(true);
        detailValueLabel.setText(messageKeys[19]);
        titleLabel.setText(messageKeys[13]);
        // resourceClass is loaded on first use and cached in the static field. The icon resource
        // is then looked up relative to that class.
        iconLabel.setIcon(new ImageIcon((resourceClass == null ? (resourceClass = loadClass(messageKeys[21])) : resourceClass).getResource(messageKeys[25])));
        captionLabel.setText(bundle.getString(messageKeys[7]));
        detailLabel.setText(messageKeys[23]);
        // The icon spans two grid rows so that the title (row 0) and the note and primary link
        // (row 1) sit beside it.
        this.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(titleLabel, new GridBagConstraints(1, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        // A weightx of 100 lets the info panel, and the link strip in row 3, take the extra
        // horizontal width.
        this.add(infoPanel, new GridBagConstraints(0, 2, 5, 1, 100.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        // The internal padding of 40 here and 27 on fieldLabel widens the left label column of the
        // info grid.
        infoPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 40, 0));
        infoPanel.add(statusLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        infoPanel.add(fieldLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 27, 0));
        infoPanel.add(valueLabel, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        infoPanel.add(hintLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        infoPanel.add(inputField, new GridBagConstraints(1, 4, 2, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        infoPanel.add(actionLink, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        infoPanel.add(captionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        infoPanel.add(detailLabel, new GridBagConstraints(1, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        infoPanel.add(secondaryLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        infoPanel.add(detailValueLabel, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(textPanel, new GridBagConstraints(0, 4, 5, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // textPanel uses BorderLayout, so this string constraint selects the region that holds the
        // description area.
        textPanel.add(descriptionArea, messageKeys[24]);
        this.add(noteLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(linkPanel, new GridBagConstraints(0, 3, 3, 1, 100.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        linkPanel.add(copyrightLabel, null);
        linkPanel.add(secondaryLink, null);
        linkPanel.add(separatorLabel, null);
        this.add(primaryLink, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getPrimaryLinkText() {
        return primaryLink.getText();
    }

    public void setPrimaryLinkText(String text) {
        primaryLink.setText(text);
    }

    public String getPrimaryTooltip() {
        return primaryLink.getToolTipText();
    }

    public void setPrimaryTooltip(String tooltip) {
        primaryLink.setToolTipText(tooltip);
    }

    public String getPrimaryUrl() {
        return primaryLink.getUrl();
    }

    public void setPrimaryUrl(String url) {
        primaryLink.setUrl(url);
    }

    public String getSecondaryLinkText() {
        return secondaryLink.getText();
    }

    /**
     * Sets the link text; the text also becomes the URL when none is set yet.
     */
    public void setSecondaryLinkText(String text) {
        secondaryLink.setText(text);

        if (secondaryLink.getUrl() == null) {
            secondaryLink.setUrl(text);
        }
    }

    public String getSecondaryTooltip() {
        return secondaryLink.getToolTipText();
    }

    public void setSecondaryTooltip(String tooltip) {
        secondaryLink.setToolTipText(tooltip);
    }

    public String getSecondaryUrl() {
        return secondaryLink.getUrl();
    }

    /**
     * Sets the URL; the URL also becomes the text when none is set yet.
     */
    public void setSecondaryUrl(String url) {
        secondaryLink.setUrl(url);

        if (secondaryLink.getText() == null) {
            secondaryLink.setText(url);
        }
    }

    public String getCopyright() {
        return copyrightLabel.getText();
    }

    public void setCopyright(String copyright) {
        copyrightLabel.setText(copyright);
    }

    public Icon getIcon() {
        return iconLabel.getIcon();
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    protected Color getNormalColor() {
        // Looked up from UIManager on each call, so a look-and-feel change is picked up on the
        // next setSource.
        return UIManager.getColor(messageKeys[3]);
    }

    public DetailSource getSource() {
        return source;
    }

    /**
     * Shows the given source's data in the info panel, or hides the panel for null.
     */
    public void setSource(DetailSource source) {
        // Read once into a local so every branch below sees the same value.
        boolean flag = trackChanges;
        this.source = source;

        if (source != null) {
            infoPanel.setVisible(true);

            // An available source fills every field and returns early. An unavailable one falls
            // through to the placeholder block below.
            if (source.isAvailable()) {
                inputField.setText(source.getInputText());
                valueLabel.setText(source.getSubtitle());

                String note = source.getNote();

                if (note != null) {
                    // The note row is shown only for a non-null note. Under the flag it is hidden
                    // again even after its text was set.
                    secondaryLabel.setVisible(true);
                    detailValueLabel.setVisible(true);
                    detailValueLabel.setText(note);

                    if (flag) {
                        secondaryLabel.setVisible(false);
                        detailValueLabel.setVisible(false);
                    }
                } else {
                    secondaryLabel.setVisible(false);
                    detailValueLabel.setVisible(false);
                }

                // Normal colour needs both highlighted and linkable. If either is false the status
                // turns red, unless the flag forces normal colour.
                if (source.isHighlighted() && source.isLinkable()) {
                    statusLabel.setForeground(getNormalColor());
                } else {
                    statusLabel.setForeground(errorColor);

                    if (flag) {
                        statusLabel.setForeground(getNormalColor());
                    }
                }

                // Status is the prefix, a space, then the suffix. For example, prefix "A" with
                // suffix "B" gives "A B", and a null prefix with suffix "B" gives "B". Under the
                // flag a null prefix still yields a leading space.
                String status = source.getPrefix();
                if (status == null) {
                    status = "";

                    if (flag) {
                        status = status + " ";
                    }
                } else {
                    status = status + " ";
                }

                if (source.getSuffix() != null) {
                    status = status + source.getSuffix();
                }

                statusLabel.setText(status);

                // The action link is enabled only for a URL that StringUtil.isEmpty reports as
                // non-empty. Its text is chosen from two bundle keys by isLinkable.
                if (!StringUtil.isEmpty(source.getUrl())) {
                    actionLink.setText(source.isLinkable() ? bundle.getString(messageKeys[2]) : bundle.getString(messageKeys[0]));
                    actionLink.setEnabled(true);

                    if (flag) {
                        actionLink.setText(null);
                        actionLink.setEnabled(false);
                    }
                } else {
                    actionLink.setText(null);
                    actionLink.setEnabled(false);
                }

                detailLabel.setText(source.getDetail());

                // The caption and detail row show or hide together, depending on whether the
                // detail text is empty.
                boolean hasDetail = !StringUtil.isEmpty(source.getDetail());
                detailLabel.setVisible(hasDetail);
                captionLabel.setVisible(hasDetail);

                // Without the flag, an available source stops here. With it, control continues
                // into the placeholder block and then hides the section.
                if (!flag) {
                    return;
                }
            }

            // Placeholder state for a source that is not available: each value field gets
            // blankText, the status gets a bundle message in errorColor and the action link is
            // cleared and disabled.
            inputField.setText(blankText);
            valueLabel.setText(blankText);
            detailValueLabel.setText(blankText);
            detailLabel.setText(blankText);
            statusLabel.setText(bundle.getString(messageKeys[1]));
            statusLabel.setForeground(errorColor);
            actionLink.setText(null);
            actionLink.setEnabled(false);

            if (!flag) {
                return;
            }
        }

        // Reached for a null source, or by falling through when the flag is set. The info section
        // is hidden either way.
        infoPanel.setVisible(false);
    }

    void handleClick(MouseEvent e) {
        // Clicks before any source is set, or after it is cleared with null, do nothing.
        if (source == null) {
            return;
        }

        // A linkable source's URL is opened directly. Only when trackChanges is set does the click
        // also continue into the confirm path.
        if (source.isLinkable()) {
            LinkLauncher.open(this, null, source.getUrl());

            if (!trackChanges) {
                return;
            }
        }

        // When LinkLauncher.confirm returns true, the source is activated and then passed to
        // setSource again so the section shows whatever activate changed.
        if (LinkLauncher.confirm(this, null, source.getUrl())) {
            source.activate();
            setSource(source);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the call
     * can sit inside an expression such as the icon lookup in buildLayout.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * First step of restoring a scrambled string constant: one-character values get their char flipped.
     */
    private static char[] xorChars(String s) {
        // The returned array is the one built here, so decodeString changes it in place.
        char ac[] = s.toCharArray();
        int length;

        do {
            length = ac.length;

            if (length != 1) {
                return ac;
            }
        } while (length == 0);

        ac[0] ^= 0x45;
        return ac;
    }

    /**
     * Second step of restoring a scrambled string constant: XOR with a repeating five-character key.
     */
    private static String decodeString(char ac[]) {
        int i = 0;

        while (i < ac.length) {
            // The key index wraps every five characters. For example, index 7 uses key position 7
            // % 5 = 2.
            ac[i] = (char) (ac[i] ^ "Gdt>E".charAt(i % 5));
            i++;
        }

        // Interning makes equal restored strings share one instance.
        return (new String(ac)).intern();
    }

    /**
     * Supplies the data shown in the panel's info section.
     */
    public interface DetailSource {
        /**
         * Target URL for handleClick. A non-empty value enables the action link in setSource.
         */
        public String getUrl();

        /**
         * Chooses between the filled display and the placeholder display in setSource.
         */
        public boolean isAvailable();

        /**
         * Called by handleClick after the user confirms, before the panel is refreshed.
         */
        public void activate();

        public String getInputText();

        public String getSubtitle();

        public String getDetail();

        /**
         * First part of the status text, followed by a space when non-null.
         */
        public String getPrefix();

        /**
         * Text of the optional note row. Null hides that row.
         */
        public String getNote();

        /**
         * Appended to the status text after the prefix when non-null.
         */
        public String getSuffix();

        public boolean isHighlighted();

        /**
         * Decides whether a click opens the URL directly and which action-link text is shown. It
         * also has to be true, together with isHighlighted, for the normal status colour.
         */
        public boolean isLinkable();
    }
}
