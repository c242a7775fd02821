/*
 * Provides a modal dialog for editing one email template message of a product: it picks an
 * edition, major version, license type and action type, and edits the CC, BCC, subject and body.
 * The static editMessage builds the dialog, injects the message, the list of sibling messages, the
 * product and the template service, then calls loadFromMessage before showing it. On return code 1
 * the controls are written back into that same message by saveToMessage. Preview and spam-check
 * buttons expand the subject and body through LicenseTemplates against a product copy built by
 * toProtectionProduct. Validation rejects a combination of edition, version, license type and
 * action type already held by another message in the list. Every display string comes from a
 * static table filled by the XOR helpers at the end.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.app.protection.entmanager.util.SpamReporter;
import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.comp.ActionTypeComboBox;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.gui.comp.LicenseTypeComboBox;
import com.jp.app.protection.entmanager.gui.comp.ProductEditionComboBox;
import com.jp.app.protection.entmanager.service.EmailTemplateService;
import com.jp.protection.priv.pro.licensing.LicenseTemplates;
import com.jp.spam.bean.SpamCheckRequest;

import dev.gui.BasicInputFilter;
import dev.gui.CaretPositionLabel;
import dev.gui.DividerLabel;
import dev.gui.JComboBoxEx;
import dev.gui.JTextFieldEx;
import dev.gui.LimitedDocument;
import dev.gui.NamedColor;
import dev.gui.OkCancelHelpDialog;
import dev.gui.TextAreaEx;
import dev.gui.insight.DefaultTextInsightDelegate;
import dev.gui.insight.InsightDelegate;
import dev.gui.insight.InsightDelegateProvider;
import dev.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The dialog is also an InsightDelegateProvider, so insight-aware text components can ask it for
 * the delegate holding insightWords.
 */
public class EmailMessageDialog extends OkCancelHelpDialog implements InsightDelegateProvider {

    /** Characters handed to the input filters of the subject field and the body area. */
    protected static final String allowedChars = decodeString(decodeChars(""));

    /** Insight delegate offering the insight words. */
    protected DefaultTextInsightDelegate insightDelegate = new DefaultTextInsightDelegate(this, insightWords, "");

    /**
     * Single grid panel holding all fields; labels sit in column 1, the first controls in column
     * 2, second labels in column 3, second controls in column 4, and rows run from 1 (top divider)
     * to 9 (status bar).
     */
    JPanel mainPanel = new JPanel(new GridBagLayout());
    /**
     * Its text is replaced with strings[16] in buildLayout, so the constructor argument is only
     * the initial value.
     */
    DividerLabel topDivider = new DividerLabel(strings[7]);
    JLabel editionLabel = new JLabel();
    ProductEditionComboBox editionComboBox = new ProductEditionComboBox();
    JLabel majorVersionLabel = new JLabel();
    JComboBoxEx majorVersionCombo = new JComboBoxEx();
    JLabel licenseTypeLabel = new JLabel();
    LicenseTypeComboBox licenseTypeCombo = new LicenseTypeComboBox();
    JLabel actionTypeLabel = new JLabel();
    ActionTypeComboBox actionTypeCombo = new ActionTypeComboBox();
    DividerLabel bottomDivider = new DividerLabel(strings[5]);
    JLabel subjectLabel = new JLabel();
    JTextFieldEx subjectField = new JTextFieldExt();
    JLabel ccLabel = new JLabel();
    JTextFieldEx ccField = new JTextFieldExt();
    JLabel bccLabel = new JLabel();
    JTextFieldEx bccField = new JTextFieldExt();
    JScrollPane bodyScrollPane = new JScrollPane();
    /**
     * Uses the trimming subclass, so every getText call on the body returns trimmed text or null.
     */
    TextAreaEx bodyArea = new TrimmedTextArea(this);
    JButton spamCheckButton = new JButton();
    JButton previewButton = new JButton(strings[4]);
    GridBagLayout gridLayout = new GridBagLayout();
    JPanel statusPanel = new JPanel();
    /**
     * Shows the caret position of the body area once buildLayout binds it to bodyArea.
     */
    CaretPositionLabel caretLabel = new CaretPositionLabel();
    FlowLayout flowLayout = new FlowLayout();
    Border frameBorder = BorderFactory.createLineBorder(UIManager.getColor(strings[6]), 1);

    protected EmailTemplateService service;
    /**
     * Taken from the parent MainFrame; when null, the spam-check button is hidden and checkSpam
     * does nothing.
     */
    protected SpamReporter spamChecker;
    protected Options options;

    protected EmailMessage message;
    protected Product product;
    /**
     * Raw list of EmailMessage objects that share this product; validateInput casts each element
     * and compares against it.
     */
    protected List messages;
    /**
     * Position of the edited message inside messages, set by loadFromMessage; it stays -1 when the
     * message is not in the list, so validateInput then skips no entry.
     */
    protected int selectedIndex = -1;

    /**
     * Body text area whose getText hides surrounding whitespace and reports a blank body as null.
     */
    static class TrimmedTextArea extends TextAreaEx {
        private final EmailMessageDialog dialog;

        /**
         * Constructor.
         * @param dial The dialog in which the text area is being used.
         */
        TrimmedTextArea(EmailMessageDialog dial) {
            dialog = dial;
        }

        /**
         * Gets the entire text from the document, with leading and trailing
         * whitespace removed.
         * @return The text from the document, trimmed, or {@code null} if it is blank.
         */
        public String getText() {
            // Because a blank body yields null, saveToMessage stores null in the message, and
            // expandText hands that null straight back without rendering.
            return super.getText().trim().length() == 0 ? null : super.getText().trim();
        }
    }

    /**
     * Creates the dialog for editing an email message.
     * @param parent A reference to the parent window.
     * @param title The title of the dialog.
     */
    public EmailMessageDialog(Component parent, String title) {
        // The owner frame of the parent becomes the owner, and the trailing true makes the dialog
        // modal, so setVisible in editMessage blocks until it closes.
        super(JOptionPane.getFrameForComponent(parent), title, true);

        try {
            // Components are configured and placed first; the filters below are then added to the
            // already configured subject field and body area.
            buildLayout();

            subjectField.addFilter(new BasicInputFilter());
            subjectField.addFilter(new JTextFieldEx.CharFilter(allowedChars));
            bodyArea.addFilter(new JTextFieldEx.CharFilter(allowedChars, 3));
            // The same owner frame is cast to MainFrame to reach the spam reporter and the
            // options, so the parent must sit inside a MainFrame.
            spamChecker = ((MainFrame)JOptionPane.getFrameForComponent(parent)).getSpamReporter();
            options = ((MainFrame)JOptionPane.getFrameForComponent(parent)).getOptions();

        } catch (Exception e) {
            // Any failure during setup is printed and construction still completes, returning a
            // dialog that may be partly built.
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout of the dialog.
     * @throws Exception If an error occurs.
     */
    private void buildLayout() throws Exception {
        // Swaps the divider text for another table entry; both dividers draw their rule to the
        // right of the text.
        topDivider.setText(strings[16]);
        topDivider.setDividerStyle(SwingConstants.RIGHT);
        bottomDivider.setDividerStyle(SwingConstants.RIGHT);

        // The main panel is added with a string constraint taken from the table rather than a
        // layout constant.
        getContentPane().add(mainPanel, strings[10]);

        // Setup the main panel.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        mainPanel.setPreferredSize(new Dimension(550, 500));
        // The inherited help button is hidden; only OK, Cancel, spam check and preview stay on the
        // button row.
        btnHelp.setVisible(false);

        // Setup the main layout of the panel.
        mainPanel.setLayout(gridLayout);
        statusPanel.setBorder(BorderFactory.createLineBorder(new NamedColor(strings[18])));
        statusPanel.setLayout(flowLayout);
        flowLayout.setAlignment(FlowLayout.RIGHT);
        flowLayout.setVgap(0);

        // Setup the components.
        editionLabel.setDisplayedMnemonic('E');
        // Each label gets a mnemonic and a target control, so Alt plus the letter moves focus to
        // the paired control.
        editionLabel.setLabelFor(editionComboBox);
        editionLabel.setText(strings[9]);
        majorVersionLabel.setDisplayedMnemonic('M');
        majorVersionLabel.setText(strings[11]);
        majorVersionLabel.setLabelFor(majorVersionCombo);
        // Preferred and minimum width are both 120 so the version column keeps its width when the
        // dialog shrinks.
        majorVersionCombo.setPreferredWidth(120);
        majorVersionCombo.setMinimumWidth(120);

        licenseTypeLabel.setDisplayedMnemonic('L');
        licenseTypeLabel.setText(strings[17]);
        licenseTypeLabel.setLabelFor(licenseTypeCombo);

        actionTypeLabel.setDisplayedMnemonic('A');
        actionTypeLabel.setLabelFor(actionTypeCombo);
        actionTypeLabel.setText(strings[20]);
        bccLabel.setText(strings[12]);
        bccLabel.setDisplayedMnemonic('B');
        bccLabel.setLabelFor(bccField);
        // CC, BCC and the subject field each get a maximum length of 300 through setMaxLength.
        bccField.setMaxLength(300);
        ccLabel.setText(strings[19]);
        ccLabel.setDisplayedMnemonic('C');
        ccLabel.setLabelFor(ccField);
        ccField.setMaxLength(300);

        subjectLabel.setDisplayedMnemonic('S');
        subjectLabel.setText(strings[15]);
        subjectLabel.setLabelFor(subjectField);
        // Focusing the subject selects all of it, letting a new subject overwrite the old one in
        // one keystroke.
        subjectField.setSelectAllOnFocus(true);
        subjectField.setMaxLength(300);
        bodyArea.setLineWrapping(true);
        bodyArea.setFont(new Font(strings[13], Font.PLAIN, 12));
        // The body gets its own document object here, before the constructor adds its character
        // filter to the area.
        bodyArea.setDocument(new LimitedDocument(4000));
        // Both combos accept an empty choice, so a message may have no edition and no license type
        // selection.
        editionComboBox.setAllowEmpty(true);
        licenseTypeCombo.setAllowEmpty(true);
        spamCheckButton.setText(strings[14]);
        spamCheckButton.setMnemonic('s');
        // The dialog itself listens to both extra buttons; actionPerformed tells them apart by
        // event source.
        spamCheckButton.addActionListener(this);
        previewButton.addActionListener(this);
        previewButton.setMnemonic('V');

        caretLabel.setTextComponent(bodyArea);

        // Add the components to the panel.
        bodyScrollPane.getViewport().add(bodyArea, null);
        // The extra buttons go into the inherited button panel at grid columns 0 and 1, to the
        // left of whatever the base class placed there.
        pnlButtons.add(spamCheckButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        pnlButtons.add(previewButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // CC, BCC and subject each span columns 2 to 4 on rows 5, 6 and 7 and stretch horizontally
        // with weight 1.
        mainPanel.add(ccField, new GridBagConstraints(2, 5, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        mainPanel.add(bccField, new GridBagConstraints(2, 6, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        mainPanel.add(subjectField, new GridBagConstraints(2, 7, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        // Row 2 pairs edition (column 2) with major version (column 4); row 3 pairs license type
        // with action type.
        mainPanel.add(editionComboBox, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        mainPanel.add(licenseTypeCombo, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        mainPanel.add(majorVersionCombo, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        mainPanel.add(actionTypeCombo, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

        statusPanel.add(caretLabel);
        // The top divider spans the four columns 1 to 4 on row 1 above the selection controls.
        mainPanel.add(topDivider, new GridBagConstraints(1, 1, 4, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(majorVersionLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
        mainPanel.add(actionTypeLabel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 8), 0, 0));
        mainPanel.add(editionLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(licenseTypeLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(ccLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(bccLabel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(subjectLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        // The body scroll pane alone has vertical weight 1.0, so it takes all extra height when
        // the dialog grows.
        mainPanel.add(bodyScrollPane, new GridBagConstraints(1, 8, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        // The status bar starts at column 0 and spans five columns, the full grid width.
        mainPanel.add(statusPanel, new GridBagConstraints(0, 9, 5, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
        // The bottom divider on row 4 separates the selection controls from the address and text
        // fields, with 10 pixels of space above it.
        mainPanel.add(bottomDivider, new GridBagConstraints(1, 4, 5, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }

    /**
     * Handles the user pressing one of the buttons.
     * @param e the event of the button
     */
    public void actionPerformed(ActionEvent e) {
        // Preview and spam check are handled here; every other source, such as the inherited OK
        // and Cancel, goes to the base class.
        if(e.getSource() == previewButton) {
            previewMessage();

        } else if (e.getSource() == spamCheckButton) {
            checkSpam();

        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Builds the product type that LicenseTemplates expects, copying id, description as name, and
     * major version; site and feedback text and URLs come from fixed table entries, not from the
     * product.
     */
    public static com.jp.protection.priv.products.Product toProtectionProduct(Product product) {
        com.jp.protection.priv.products.Product protectionProduct = new com.jp.protection.priv.products.Product(product.getId());

        protectionProduct.setName(product.getDescription());
        protectionProduct.setMajorVersion(product.getMajorVersion());
        protectionProduct.setSiteText(strings[1]);
        protectionProduct.setSiteURL(strings[0]);
        protectionProduct.setFeedbackText(strings[3]);
        protectionProduct.setFeedbackURL(strings[2]);

        return protectionProduct;
    }

    /**
     * Renders template placeholders in text against the converted product; null text returns null
     * without rendering, and render exceptions reach the caller.
     */
    public static String expandText(Product product, String text) {
        com.jp.protection.priv.products.Product protectionProduct = toProtectionProduct(product);
        String result = text;

        // The product is converted before this check, so a null product fails even when text is
        // null.
        if (result != null) {
            result = LicenseTemplates.render(null, result, protectionProduct);
        }

        return result;
    }

    /**
     * Performs a preview of the message by expanding the text. The results
     * of the expansion are displayed in a dialog.
     */
    public void previewMessage() {
        // Both values come from the fields' getText; the body may be null when blank, which
        // expandText passes through.
        String subjectToExpand = subjectField.getText();
        String bodyToExpand = bodyArea.getText();
        String subjectExpanded = null;
        String bodyExpanded = null;

        try {
            // Subject and body expand separately so a failure focuses the field that caused it; a
            // subject error returns before the body is tried.
            subjectExpanded = expandText(product, subjectToExpand);
        } catch (Exception e) {
            subjectField.requestFocus();
            showError(this, e.getMessage());
            return;
        }

        try {
            bodyExpanded = expandText(product, bodyToExpand);
        } catch (Exception e) {
            bodyArea.requestFocus();
            showError(this, e.getMessage());
            return;
        }

        // Both expansions succeeded, so the preview gets the rendered subject and body, either of
        // which may be null.
        MessagePreviewDialog.showPreview(this, subjectExpanded, bodyExpanded);
    }

    /**
     * Checks the validity of the message using the {@link SpamReporter}.
     */
    protected void checkSpam() {
        // With no spam reporter the button is hidden by loadFromMessage, so this guard only covers
        // direct calls.
        if (spamChecker != null) {
            SpamCheckRequest request = null;

            // The busy state is cleared in the finally block, so it ends even when expansion or
            // reporting throws.
            setBusy(true);

            try {
                // Text that StringUtil reports empty is sent as an empty string rather than
                // expanded; expansion errors here are not caught and propagate out of the button
                // handler.
                request = new SpamCheckRequest(
                    StringUtil.isEmpty(subjectField.getText()) ? "" : expandText(product, subjectField.getText()),
                    StringUtil.isEmpty(bodyArea.getText()) ? "" : expandText(product, bodyArea.getText())
                );

                spamChecker.reportSpam(request);

            } finally {
                setBusy(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see dev.gui.insight.InsightDelegateProvider#getInsightDelegate()
     */
    public InsightDelegate getInsightDelegate() {
        // Returns the single delegate created with the dialog, built from insightWords.
        return insightDelegate;
    }
    /**
     * Loads the message into the GUI components.
     */
    protected void loadFromMessage() {
        // Requires that service, product, message and messages were set first; options are also
        // read when a spam reporter exists.
        editionComboBox.setEditions(service.getEditions(product));
        // The version list runs from the product's current major version down to 1, after a
        // leading any-entry; a product at version 3 gives the entry followed by 3, 2, 1.
        majorVersionCombo.setModel(new DefaultComboBoxModel<>(buildMajorVersionList(product.getMajorVersion())));

        // A license type of 0 leaves every control at its default, so only messages with a
        // non-zero type have their fields copied in.
        if (message.getLicenseType() != 0) {
            editionComboBox.setSelectedEdition(message.getEdition());
            selectMajorVersion(message.getProductMajorVersion());
            licenseTypeCombo.setSelectedType(message.getLicenseType());
            actionTypeCombo.setSelectedType(message.getActionType());
            ccField.setText(message.getCc());
            bccField.setText(message.getBcc());
            subjectField.setText(message.getSubject());

            // Move the caret back to the start of the body.
            bodyArea.setText(message.getBody());
            // Resets the caret to 0 after setText so the body is shown from its first line.
            bodyArea.setCaretPosition(0);
        }

        // Recorded so validateInput can skip the edited message when it searches for duplicates;
        // indexOf returns -1 when it is absent.
        selectedIndex = messages.indexOf(message);
        spamCheckButton.setVisible(spamChecker != null);

        // The button stays visible but disabled, with an explanatory tooltip, when no spam server
        // URL is configured.
        if (spamCheckButton.isVisible() && StringUtil.isEmpty(options.getSpamServerUrl())) {
            spamCheckButton.setEnabled(false);
            spamCheckButton.setToolTipText(strings[8]);
        }
    }

    /**
     * Require that only one message exists for each edition code, major version,
     * license type, and action type.
     */
    public boolean validateInput() {
        // The search does not stop at the first clash; it keeps scanning, and the warning is shown
        // once afterwards.
        boolean valid = true;
        int index = -1;
        // index counts list positions in step with the iterator so it can be compared with
        // selectedIndex.
        Iterator itr = messages.iterator();
        ProductEdition edition = editionComboBox.getSelectedEdition();
        int majorVersion = getSelectedMajorVersion();
        int licenseType = licenseTypeCombo.getSelectedType();
        int actionType = actionTypeCombo.getSelectedType();

        while (itr.hasNext()) {
            EmailMessage testMsg = (EmailMessage)itr.next();
            index++;

            // Skips the message being edited so it never clashes with itself.
            if (this.selectedIndex == index) {
                continue;
            }

            // A clash needs all four keys equal; a null edition on either side compares as an
            // empty code, so two messages without editions with equal types and versions clash.
            if (testMsg.getLicenseType() == licenseType
                && testMsg.getActionType() == actionType
                && testMsg.getProductMajorVersion() == majorVersion
                && (testMsg.getEdition() == null ? "" : testMsg.getEdition().getCode()).equals((edition == null ? "" : edition.getCode()))) {
                // Focus moves to the edition combo, the first key the user would change to resolve
                // the clash.
                editionComboBox.requestFocus();
                valid = false;
            }
        }

        if (!valid) {
            EmailUtils.showWarning(strings[21]);
        }
        // The base class validation runs only when no duplicate was found; otherwise false is
        // returned directly.
        return valid ? super.validateInput() : valid;
    }

    /**
     * Saves the GUI components back to the message.
     */
    protected void saveToMessage() {
        // Called only after OK, writing every control back into the same message object the caller
        // passed in.
        message.setEdition(editionComboBox.getSelectedEdition());
        message.setProductMajorVersion(getSelectedMajorVersion());
        message.setLicenseType(licenseTypeCombo.getSelectedType());
        message.setActionType(actionTypeCombo.getSelectedType());
        message.setCc(ccField.getText());
        message.setBcc(bccField.getText());
        message.setSubject(subjectField.getText());
        // A blank body is stored as null because bodyArea trims and nulls it.
        message.setBody(bodyArea.getText());
    }

    /**
     * Creates a list of major versions to be displayed in the combobox. Each
     * {@code Integer} object is added in a descending order, after a leading
     * text entry.
     * @param major The most recent, major version available to the user.
     * @return A {@code Vector} holding the leading text entry followed by the
     * major versions as {@code Integer} elements.
     */
    public static Vector buildMajorVersionList(int major) {
        // Fixes addAny to true so the combo always begins with the leading text entry.
        return buildVersionList(major, true);
    }

    /**
     * Counts down from major to 1; for major 0 or below only the optional leading entry remains.
     */
    public static Vector buildVersionList(int major, boolean addAny) {
        Vector list = new Vector();

        if (addAny) {
            list.add(strings[22]);
        }

        // The parameter itself is decremented, so the loop needs no separate counter.
        for (; major > 0; major--) {
            list.add(new Integer(major));
        }

        return list;
    }

    /**
     * A value of -1 means the leading entry, so nothing is selected and the combo keeps its
     * current selection.
     */
    protected void selectMajorVersion(int majorVersion) {
        if (majorVersion != -1) {
            int maxSize = majorVersionCombo.getModel().getSize();

            for (int i = 0; i < maxSize; i++) {
                // Only Integer elements are compared, which skips the leading text entry; if no
                // version matches, the selection stays unchanged.
                if (majorVersionCombo.getModel().getElementAt(i) instanceof Integer && (Integer)majorVersionCombo.getModel().getElementAt(i) == majorVersion) {
                    majorVersionCombo.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * Maps the leading text entry, or any non-Integer selection, to -1, the same value
     * selectMajorVersion ignores.
     */
    protected int getSelectedMajorVersion() {
        if (majorVersionCombo.getSelectedItem() instanceof Integer) {
            return (Integer)majorVersionCombo.getSelectedItem();
        }

        return -1;
    }

    /**
     * Returns the same object given to setMessage, which saveToMessage has changed in place.
     */
    protected EmailMessage getMessage() {
        return message;
    }

    /**
     * Keeps the caller's reference without copying, so edits made by saveToMessage are visible to
     * the caller.
     */
    protected void setMessage(EmailMessage message) {
        this.message = message;
    }

    /**
     * The list is only read, by loadFromMessage and validateInput.
     */
    protected void setMessages(List messages) {
        this.messages = messages;
    }

    protected Product getProduct() {
        return product;
    }

    /**
     * The product feeds the edition lookup, the version list and template expansion.
     */
    protected void setProduct(Product product) {
        this.product = product;
    }

    protected EmailTemplateService getService() {
        return service;
    }

    /**
     * Used by loadFromMessage to fetch the product's editions.
     */
    protected void setService(EmailTemplateService service) {
        this.service = service;
    }

    /**
     * The primary entry point for this dialog. Constructs, populates, and
     * displays an instance of this dialog.
     * @param parent the Component with which this message is associated
     * @param title the dialog's title
     * @param message The message to display in the dialog.
     * @return the newly edited {@code EmailMessage} or {@code null}.
     */
    public static EmailMessage editMessage(Component parent, String title, EmailMessage message, List messages, Product product, EmailTemplateService service) {
        // Stays null unless the dialog closes with return code 1.
        EmailMessage result = null;
        // A fresh dialog is built per call and disposed in the finally block below.
        EmailMessageDialog dialog = new EmailMessageDialog(parent, title);

        try {
            // All four setters must run before loadFromMessage, which reads each of these values.
            dialog.setMessage(message);
            dialog.setMessages(messages);
            dialog.setProduct(product);
            dialog.setService(service);
            // Controls are filled before pack so the dialog is sized to their contents.
            dialog.loadFromMessage();
            dialog.pack();
            dialog.positionDialog();
            dialog.setVisible(true);

            // Return code 1 triggers the write-back; any other code returns null and leaves the
            // message unchanged.
            if (dialog.getReturnCode() == 1) {
                dialog.saveToMessage();
                result = dialog.getMessage();
            }

        } finally {
            // Runs even when loading or showing throws, so the window's resources are always
            // released.
            dialog.dispose();
        }

        return result;
    }

    /**
     * Fixed word list used by the insight delegate; each entry is built at class load by the same
     * XOR helpers as the string table.
     */
    protected final static List<String> insightWords = Arrays.asList(
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")));

    /**
     * Text table used throughout the dialog by fixed index, from 0 to 22, for labels, button
     * texts, URLs, colors and messages.
     */
    private final static String [] strings = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
    };

    /**
     * XORs each character with a key chosen by its position modulo 5, cycling through 77, 13, 3,
     * 95 and 104; index 7, for example, has remainder 2 and uses key 3.
     */
    private static String decodeString(char[] buffer) {
        int l = buffer.length;
        // result is the same array as buffer, so the input array is overwritten in place.
        char[] result = buffer;

        for (int i = 0; i < l; i++) {
            result[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 77 : i % 5 == 1 ? 13 : i % 5 == 2 ? 3 : i % 5 == 3 ? 95 : 104));
        }

        // The decoded text is interned, so equal decoded strings share one instance.
        return new String(result).intern();
    }

    /**
     * Turns the literal into a char array for decodeString and applies one extra key first when
     * the literal is a single character.
     */
    private static char[] decodeChars(String ns) {
        char[] os = ns.toCharArray();

        // Only single-character strings carry the extra key.
        if (os.length == 1) {
            // For a single character, position 0 is XORed with 0x68 here and again with 77 in
            // decodeString.
            os[0] ^= 0x68;
        }

        return os;
    }
}
