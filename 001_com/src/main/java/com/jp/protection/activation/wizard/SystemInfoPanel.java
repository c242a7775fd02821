/*
 * Builds the text of a product-info page for the deactivation wizard. The page shows the license
 * number, the product name, a license property with a localized default, and a value from the
 * owning DeactivationDialog. Text is assembled by the inherited buildMessage, and the footer
 * pattern is empty. The static block fills a string table and the formats from it and a resource
 * bundle. The copy button places four labelled lines on the clipboard and bumps
 * BasicAction.counter when WizardFlags.enabled was set. Finish is always enabled on this page, and
 * the page's result is fixed at 1.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.about.ProductInfoPanel;
import com.jp.protection.activation.ui2.DeactivationDialog;
import com.jp.protection.pub.ProductInfo.ProductInfoLink;
import com.jp.protection.pub.pro.ProLicense;

import dev.gui.actions.BasicAction;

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

public class SystemInfoPanel
		extends ProductInfoPanel 
		implements ActionListener {

	public static final String componentName3;
	protected static final MessageFormat linkFormatHttp;
	protected static final MessageFormat linkFormatText;
	protected static final MessageFormat headerFormat3;
	protected static final MessageFormat footerFormat3;
	static ResourceBundle bundle3;

	/**
	 * Slots 0 to 31 are all assigned in the static block before the formats are built; the bundle
	 * must load first, and a missing key fails class initialization.
	 */
	private static final String[] strings3;

	static {
		// Pre-assign decoded strings in array
		strings3 = new String[32];
		strings3[27] = decodeToString(decodeToChars(""));
		strings3[28] = decodeToString(decodeToChars(""));
		strings3[29] = decodeToString(decodeToChars(""));
		strings3[30] = decodeToString(decodeToChars(""));
		strings3[31] = decodeToString(decodeToChars(""));
		strings3[24] = decodeToString(decodeToChars(""));
		strings3[25] = decodeToString(decodeToChars(""));
		strings3[26] = decodeToString(decodeToChars(""));
		componentName3 = decodeToString(decodeToChars(""));
		strings3[19] = decodeToString(decodeToChars(""));
		strings3[20] = decodeToString(decodeToChars(""));
		strings3[21] = decodeToString(decodeToChars(""));
		strings3[22] = decodeToString(decodeToChars(""));
		strings3[23] = decodeToString(decodeToChars(""));
		strings3[9] = decodeToString(decodeToChars(""));
		strings3[10] = decodeToString(decodeToChars(""));
		strings3[11] = decodeToString(decodeToChars(""));
		strings3[12] = decodeToString(decodeToChars(""));
		strings3[13] = decodeToString(decodeToChars(""));
		strings3[14] = decodeToString(decodeToChars(""));
		strings3[15] = decodeToString(decodeToChars(""));
		strings3[16] = decodeToString(decodeToChars(""));
		strings3[17] = decodeToString(decodeToChars(""));
		strings3[18] = decodeToString(decodeToChars(""));
		strings3[8] = decodeToString(decodeToChars(""));
		strings3[1] = decodeToString(decodeToChars(""));
		strings3[6] = decodeToString(decodeToChars(""));
		strings3[7] = decodeToString(decodeToChars(""));
		strings3[2] = decodeToString(decodeToChars(""));
		strings3[3] = decodeToString(decodeToChars(""));
		strings3[4] = decodeToString(decodeToChars(""));
		strings3[5] = decodeToString(decodeToChars(""));
		strings3[0] = decodeToString(decodeToChars(""));

		bundle3 = ResourceBundle.getBundle(decodeToString(decodeToChars("")));
		linkFormatHttp = new MessageFormat(strings3[30]);
		linkFormatText = new MessageFormat(strings3[27]);
		// Pattern arguments are 0 for the license number, 1 for the product name, 2 for
		// getProductProperty and 3 for getHostName. The piece strings3[17] is repeated between the
		// localized parts.
		headerFormat3 = new MessageFormat(strings3[24] + bundle3.getString(strings3[28]) + 
		strings3[26] + strings3[17] + bundle3.getString(strings3[19]) + strings3[29] + 
		strings3[17] + bundle3.getString(strings3[21]) + strings3[31] + strings3[17] + 
		bundle3.getString(strings3[18]) + strings3[22] + strings3[20] + bundle3.getString(strings3[23]) + 
		strings3[25]);
		// An empty pattern makes the footer add nothing to the text.
		footerFormat3 = new MessageFormat("");
	}
	
	@Override
	public boolean isFinishEnabled() {
		return true;
    }

	/**
	 * Returns 1 no matter what happens on the page.
	 */
	@Override
	public int getResult() {
		return 1;
	}
	
	/**
	 * A failure while adding the copy button is printed, and the panel is still built.
	 */
	public SystemInfoPanel() {
		this.setName(componentName3);
		setTitle(bundle3.getString(strings3[4]));
		setDescription(bundle3.getString(strings3[2]));
		this.putClientProperty(strings3[3], strings3[5]);
		try {
			addCopyButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	protected String buildText() {
		return buildMessage(headerFormat3, linkFormat, footerFormat3);
	}
	
	@Override
	protected void appendHeader(MessageFormat headerFormat, StringBuffer buffer) {
		// The cast assumes a DeactivationDialog wizard. The four values match the header pattern's
		// arguments 0 to 3.
		ProLicense license = ((DeactivationDialog) getWizard()).getProduct();
		Object[] args = new Object[] {
				license.getLicense().getLicenseNumber(),
				productInfo.getProductName(),
				getProductProperty(),
				getHostName()
		};
		headerFormat.format(args, buffer, new FieldPosition(0));
    }

	@Override
	protected void appendSeparator(StringBuffer buffer) { 
		// Either this fallback or appendExtraBlock prints a link, never both. When the strings3[9]
		// link has a URL, nothing is added here. Otherwise the strings3[10] link is rebuilt with
		// its URL stripped by stripProductSuffix and printed.
		ProductInfoLink link = productInfo.findLink(strings3[9]); 
		if (link == null || link.getUrl() == null) {
			link = productInfo.findLink(strings3[10]); 
			link = new ProductInfoLink(link.getId(), link.getName(), 
					stripProductSuffix(link.getUrl()), link.getDescription());
			appendLink(buffer, link);
		}
	}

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
	protected void appendExtraBlock(StringBuffer buffer) {
		ProductInfoLink link = productInfo.findLink(strings3[9]);
		appendLink(buffer, link);
	}
	
	/**
	 * A link with no URL adds nothing. The URL is lowercased before the prefix test in
	 * strings3[7], and that test picks both the format and the label key. Formatting gets the same
	 * four arguments as the header.
	 */
	protected void appendLink(StringBuffer buffer, ProductInfoLink link) {
		if (link == null || link.getUrl() == null)
			return;

		ProLicense license = ((DeactivationDialog) getWizard()).getProduct();
		Object[] args = new Object[] {
				license.getLicense().getLicenseNumber(),
				productInfo.getProductName(),
				getProductProperty(),
				getHostName()
		};

		boolean http = link.getUrl().toLowerCase().startsWith(strings3[7]);
		formatLink(http ? linkFormatHttp : linkFormatText, buffer, 
				bundle3.getString(http ? strings3[6] : strings3[8]) + " ", link, args);
	}

	/**
	 * In the shown code, only copyToClipboard uses this helper.
	 */
	private ProLicense license() {
		return ((DeactivationDialog) getWizard()).getProduct();
	}
	
	/**
	 * Anchored NORTHEAST in cell (1, 1) with a 15-pixel top inset, and inserted at child index 0.
	 */
	private void addCopyButton() throws Exception {
		copyButton.setToolTipText(bundle3.getString(strings3[11]));
		copyButton.setText(bundle3.getString(strings3[12]));
		copyButton.addActionListener(this);
		this.add(copyButton, new GridBagConstraints(1, 1, 1, 1, 
				0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 
				new Insets(15, 0, 0, 0), 0, 0), 0);
	}

	protected String getHostName() {
		// Reads the wizard field directly rather than calling getWizard, and casts it to
		// DeactivationDialog.
		return ((DeactivationDialog) wizard).getDialogTitle2();
	}

	protected String getProductProperty() {
		// Looks up the license property named strings3[0]; when it is absent, the localized text
		// for strings3[1] is used instead.
		return ((DeactivationDialog) getWizard()).getProduct().getLicense().
				getProperty(strings3[0], bundle3.getString(strings3[1]));
	}
	
	JButton copyButton = new JButton();
	void copyToClipboard() {
		// The flag is read before the copy, and the counter rises only after the clipboard has
		// been set.
		boolean enabled = WizardFlags.enabled;
		StringBuilder sb = new StringBuilder();
		// Four labelled lines: product name, property, host value and license number, with no
		// newline after the last.
		sb.append(strings3[13] + productInfo.getProductName() + "\n");
		sb.append(strings3[14] + getProductProperty() + "\n");
		sb.append(strings3[15] + getHostName() + "\n");
		sb.append(strings3[16] + license().getLicense().getLicenseNumber());
        
		StringSelection toClip = new StringSelection(sb.toString());
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(toClip, null);
		if (enabled)
			BasicAction.counter++;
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
		// One-character input gets its char XORed with a constant; any other length is returned
		// unchanged.
		char[] charArray = value.toCharArray();
		char[] temp = charArray;
		int length;
		do {
			length = temp.length;
			if (length != 1)
				return charArray;
		} while(length == 0);
		temp[0] ^= 0x31;
		return charArray;
	}

	/**
	 * String decoding helper
	 */
	private static String decodeToString(char[] charArray) {
		// XORs each char in place with a constant chosen by index mod 5 and returns the interned
		// string once the index reaches the length. An empty array returns at once.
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
					c ^= 0x54;
					break;
				case 1:
					c ^= 0x39;
					break;
				case 2:
					c ^= 0x06;
					break;
				case 3:
					c ^= 0x49;
					break;
				default:
					c ^= 0x31;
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
