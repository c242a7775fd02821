/*
 * Builds the text of a product-info page for the activation wizard. The page shows the product's
 * license number and activation code, plus one support link, and a button copies the same two
 * values to the clipboard. The static block fills a string table and builds the message formats
 * from it and from a resource bundle; the constructor, the append overrides and the copy button
 * all read from that table. The inherited buildMessage drives the append overrides, and each of
 * them reads the ProLicense from the owning ActivationDialog, so the panel only works inside that
 * wizard.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.about.ProductInfoPanel;
import com.jp.protection.activation.ui2.ActivationDialog;
import com.jp.protection.pub.ProductInfo.ProductInfoLink;
import com.jp.protection.pub.pro.ProLicense;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

public class LicenseInfoPanel
		extends ProductInfoPanel 
		implements ActionListener {

	/**
	 * Assigned by the static block and applied with setName in the constructor.
	 */
	public static final String componentName2;
	/**
	 * appendLink picks this format when the link URL starts with the prefix in strings2[10], and
	 * picks linkFormatText otherwise.
	 */
	protected static final MessageFormat linkFormatHttp;
	protected static final MessageFormat linkFormatText;
	protected static final MessageFormat headerFormat2;
	protected static final MessageFormat footerFormat2;
	static ResourceBundle bundle2;

	/**
	 * Holds resource keys, format pieces, a client-property pair and clipboard labels. Every slot
	 * from 0 to 28 is assigned in the static block before any format is built.
	 */
	private static final String[] strings2;

	static {
		// Pre-assign decoded strings in array
		strings2 = new String[29];
		strings2[22] = decodeToString(decodeToChars(""));
		strings2[23] = decodeToString(decodeToChars(""));
		strings2[24] = decodeToString(decodeToChars(""));
		strings2[25] = decodeToString(decodeToChars(""));
		strings2[18] = decodeToString(decodeToChars(""));
		strings2[19] = decodeToString(decodeToChars(""));
		strings2[20] = decodeToString(decodeToChars(""));
		strings2[21] = decodeToString(decodeToChars(""));
		strings2[26] = decodeToString(decodeToChars(""));
		strings2[27] = decodeToString(decodeToChars(""));
		strings2[28] = decodeToString(decodeToChars(""));
		componentName2 = decodeToString(decodeToChars(""));
		strings2[14] = decodeToString(decodeToChars(""));
		strings2[15] = decodeToString(decodeToChars(""));
		strings2[16] = decodeToString(decodeToChars(""));
		strings2[17] = decodeToString(decodeToChars(""));
		strings2[10] = decodeToString(decodeToChars(""));
		strings2[11] = decodeToString(decodeToChars(""));
		strings2[12] = decodeToString(decodeToChars(""));
		strings2[13] = decodeToString(decodeToChars(""));
		strings2[1] = decodeToString(decodeToChars(""));
		strings2[8] = decodeToString(decodeToChars(""));
		strings2[9] = decodeToString(decodeToChars(""));
		strings2[2] = decodeToString(decodeToChars(""));
		strings2[3] = decodeToString(decodeToChars(""));
		strings2[4] = decodeToString(decodeToChars(""));
		strings2[5] = decodeToString(decodeToChars(""));
		strings2[6] = decodeToString(decodeToChars(""));
		strings2[7] = decodeToString(decodeToChars(""));
		strings2[0] = decodeToString(decodeToChars(""));

		// The bundle loads before the formats because the header and footer splice bundle text
		// between fixed pieces. A missing bundle or key throws here and fails class
		// initialization.
		bundle2 = ResourceBundle.getBundle(decodeToString(decodeToChars("")));
		linkFormatHttp = new MessageFormat(strings2[20]);
		linkFormatText = new MessageFormat(strings2[25]);
		// appendHeader formats this pattern with the license number as argument 0 and the
		// activation code as argument 1.
		headerFormat2 = new MessageFormat(strings2[18] + bundle2.getString(strings2[17]) 
		+ strings2[19] + strings2[15] + bundle2.getString(strings2[24]) 
		+ strings2[28] + strings2[26] + bundle2.getString(strings2[14]) + strings2[27]);
		footerFormat2 = new MessageFormat(strings2[16] + bundle2.getString(strings2[23]) + 
		strings2[22] + strings2[21] + strings2[13]);
	}
	
	/**
	 * A failure while adding the copy button is printed, and the panel is still constructed
	 * without it.
	 */
	public LicenseInfoPanel() {
		this.setName(componentName2);
		setTitle(bundle2.getString(strings2[3]));
		setDescription(bundle2.getString(strings2[1]));
		this.putClientProperty(strings2[2], strings2[0]);
		try {
			addCopyButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	protected String buildText() {
		// Only the header and footer are replaced; linkFormat is the inherited field.
		return buildMessage(headerFormat2, linkFormat, footerFormat2);
	}
	
	@Override
	protected void appendHeader(MessageFormat headerFormat, StringBuffer buffer) {
		// The cast assumes an ActivationDialog wizard; any other wizard type throws
		// ClassCastException.
		ProLicense license = ((ActivationDialog) getWizard()).getProduct();
		Object[] args = new Object[] {
				license.getLicense().getLicenseNumber(),
				license.getActivationCode()
		};

		headerFormat.format(args, buffer, new FieldPosition(0));
    }

	@Override
	protected void appendSeparator(StringBuffer buffer) { 
		// Exactly one of two links appears. When the strings2[7] link has a URL, nothing is added
		// here and appendExtraLine prints it. Otherwise the strings2[6] link is rebuilt with its
		// URL passed through stripProductSuffix and printed here.
		ProductInfoLink link = productInfo.findLink(strings2[7]); 
		if (link == null || link.getUrl() == null) {
			link = productInfo.findLink(strings2[6]); 
			link = new ProductInfoLink(link.getId(), link.getName(), 
					stripProductSuffix(link.getUrl()), link.getDescription());
			appendLink(buffer, link);
		}
	}

	/**
	 * The three standard link slots stay empty, so only the links chosen by appendSeparator and
	 * appendExtraLine appear.
	 */
	@Override
	protected void appendFirstLink(StringBuffer buffer) {
	}

	@Override
	protected void appendSecondLink(StringBuffer buffer) {
	}

	@Override
	protected void appendThirdLink(StringBuffer buffer) {
	}

	@Override
	protected void appendExtraLine(StringBuffer buffer) {
		ProductInfoLink link = productInfo.findLink(strings2[7]);
		appendLink(buffer, link);
	}

	/**
	 * A link with no URL adds nothing. The same prefix test picks both the format and the bundle
	 * key of the label, and a space is added after the label. The URL is lowercased before the
	 * test, so its case does not matter to the match.
	 */
	protected void appendLink(StringBuffer buffer, ProductInfoLink link) {
		if (link == null || link.getUrl() == null)
			return;

		ProLicense license = ((ActivationDialog) getWizard()).getProduct();
		Object[] args = new Object[] {
				license.getLicense().getLicenseNumber(),
				license.getActivationCode()
		};

		boolean http = link.getUrl().toLowerCase().startsWith(strings2[10]);
		formatLink(http ? linkFormatHttp : linkFormatText, buffer, 
				bundle2.getString(http ? strings2[8] : strings2[9]) + " ", link, args);
	}


	/**
	 * Puts the button at grid cell (1, 1), anchored to the end of the first line with a 15-pixel
	 * top inset. Index 0 places it first among the panel's children. Clicks reach actionPerformed.
	 */
	private void addCopyButton() throws Exception {
		copyButton.setToolTipText(bundle2.getString(strings2[11]));
		copyButton.setText(bundle2.getString(strings2[12]));
		copyButton.addActionListener(this);
		this.add(copyButton, new GridBagConstraints(1, 1, 1, 1, 
				0.0D, 0.0D, GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE, 
				new Insets(15, 0, 0, 0), 0, 0), 0);
	}

	
	JButton copyButton = new JButton();
	/**
	 * Writes two labelled lines, the license number and then the activation code, and replaces the
	 * clipboard contents with no owner to notify.
	 */
	void copyToClipboard() {
		ProLicense license = ((ActivationDialog) getWizard()).getProduct();
		StringBuilder sb = new StringBuilder();
		sb.append(strings2[5] + license.getLicense().getLicenseNumber() + "\n");
		sb.append(strings2[4] + license.getActivationCode());
        
		StringSelection toClip = new StringSelection(sb.toString());
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(toClip, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any source other than the copy button are ignored.
		if (e.getSource() == copyButton) {
			copyToClipboard();
		}
	}
	
	/**
	 * String decoding helper
	 */
	private static char[] decodeToChars(String value) {
		// Only a one-character array changes: its char is XORed with a constant. Any other length,
		// including zero, comes back as it was. The loop ends on its first pass in both cases.
		char[] charArray = value.toCharArray();
		char[] temp = charArray;
		int length;
		do {
			length = temp.length;
			if (length != 1)
				return charArray;
		} while(length == 0);
		temp[0] ^= 0x0D;
		return charArray;
	}

	/**
	 * String decoding helper
	 */
	private static String decodeToString(char[] charArray) {
		// Each char is XORed in place with one of five constants chosen by its index mod 5. For
		// example, index 7 gives 7 % 5 = 2, so the third constant. The isLong flag only alternates
		// between the bounds check and one transform step. An empty array returns an interned
		// empty string at once. A one-character array goes straight to the transform, so its char
		// also gets the index-0 constant on top of the XOR from decodeToChars.
		char[] temp = charArray;
		int i = 0;
		int limit = charArray.length;
		boolean isLong = charArray.length != 1;		
		while(true) {
			if(isLong == true) {
				if((limit = limit) <= i)
					return new String(temp).intern();
				isLong = false;
			} else {
				char c = temp[i];
				switch(i % 5) {
				case 0:
					c ^= 0x4D;
					break;
				case 1:
					c ^= 0x46;
					break;
				case 2:
					c ^= 0x36;
					break;
				case 3:
					c ^= 0x32;
					break;
				default:
					c ^= 0x0D;
					break;
				}
				temp[i] = c;
				i += 1;
				if((limit = limit) != 0)
					isLong = true;
				else
					temp = charArray;
			}
		}		
	}
}
