/*
 * Builds a three-page licensing wizard: a mode page, a file-selection page and a product-info
 * summary page, added in that order when the dialog is constructed. The license key, customer
 * name, terms flag, offline flag and seat count have no fields of their own; their accessors read
 * and write properties of the first page. configure sets the connection and the product info, then
 * fills in default name and key text from the resource bundle. setVisible(true) fails until a
 * connection is set, and showWizard always starts from the first page.
 */
package com.jp.protection.activation.ui;

import com.jp.protection.about.FileSelectionPage;
import com.jp.protection.about.ModePage;
import com.jp.protection.about.ProductInfoPanel;
import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.ProductInfo;

import dev.gui.GradientPaints;
import dev.gui.IconLoader;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ActivationWizard extends BaseLicensingWizard {
	/**
	 * Loaded once during class initialization; this line calls only the decode methods and does
	 * not read the strings array, which is filled later in textual order.
	 */
	static ResourceBundle bundle4 = ResourceBundle.getBundle(decodeToString(decodeChars("")));
	public static final String labelText = decodeToString(decodeChars(""));
	public static final String titleText = decodeToString(decodeChars(""));
	public static final String noticeText = decodeToString(decodeChars(""));
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;
	public static final int FLAG_4 = 4;
	public static final int FLAG_8 = 8;
	public static final int FLAG_16 = 16;
	public static final int FLAG_32 = 32;
	/**
	 * Sums to 2+4+8+16 = 30, covering FLAG_2 through FLAG_16 but leaving out FLAG_1 and FLAG_32.
	 */
	public static final int FLAG_MASK = FLAG_2 + FLAG_4 + FLAG_8 + FLAG_16;

	protected ModePage productPage;
	protected FileSelectionPage connectionPage;
	protected ProductInfoPanel summaryPage;

	protected static final Icon icon = IconLoader.loadIcon(ActivationWizard.class, decodeToString(decodeChars("")));

	public ActivationWizard() {
		this(null);
	}

	/**
	 * parent may be null, as the no-argument constructor passes; the pages must exist before the
	 * content pane property is set.
	 */
	public ActivationWizard(Component parent) {
		super(parent);
		initPages();
		((JPanel) getContentPane()).putClientProperty(
				strings[1], 
					strings[2]);
	}

	public String getLicenseKey() {
		// The license key is stored as the product page's title, so it reads whatever that page
		// currently shows.
		return productPage.getTitle();
	}

	public void setLicenseKey(String licenseKey) {
		productPage.setTitle(licenseKey);
	}

	public String getCustomerName() {
		return productPage.getDescription();
	}

	public boolean isTermsAccepted() {
		return productPage.isUseAltLabel();
	}

	public void setTermsAccepted(boolean termsAccepted) {
		productPage.setUseAltLabel(termsAccepted);
	}

	public boolean isOfflineMode() {
		return productPage.isLockedEnabled();
	}

	public void setOfflineMode(boolean offlineMode) {
		productPage.setLockedEnabled(offlineMode);
	}

	public void setCustomerName(String customerName) {
		productPage.setDescription(customerName);
	}

	public int getSeatCount() {
		return productPage.getOptions();
	}

	public void setSeatCount(int seatCount) {
		productPage.setOptions(seatCount);
	}

	public ModePage getProductPage() {
		return productPage;
	}

	public FileSelectionPage getConnectionPage() {
		return connectionPage;
	}

	public ProductInfoPanel getSummaryPage() {
		return summaryPage;
	}

	/**
	 * Runs during construction, while productInfo is still null, so addPage attaches nothing here
	 * and the summary page receives null; setProductInfo later attaches every page to the real
	 * info.
	 */
	private void initPages() {
		this.setIcon(icon);
		productPage = new ModePage();
		addPage(productPage);
		connectionPage = new FileSelectionPage();
		addPage(connectionPage);
		summaryPage = new ProductInfoPanel();
		summaryPage.setProductInfo(getProductInfo());
		summaryPage.setNextPageOverride(strings[0]);
		addPage(summaryPage);
		GradientPaints.install(this);
	}

	@Override
	public void setProductInfo(ProductInfo productInfo) {
		// The superclass moves every page from the old info to the new one; with null, the title
		// and both pages keep their previous values.
		super.setProductInfo(productInfo);
		if (productInfo != null) {
			String text = productInfo.getProductName() + strings[6]
					+ bundle4.getString(strings[5]);
			setTitle(text);
			productPage.setProductInfo(productInfo);
			summaryPage.setProductInfo(productInfo);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Only showing is blocked: hiding is always allowed, and showing needs setConnection or
		// configure called first.
		if (visible && connection == null)
			throw new IllegalStateException(
					strings[7]);
		super.setVisible(visible);
	}

	@Override
	public boolean showWizard() {
		showPage(productPage);
		return super.showWizard();
	}

	/**
	 * Order matters: the bundle defaults are written last, so they overwrite whatever name and key
	 * the product page holds after setProductInfo.
	 */
	public void configure(InstallTarget connection, ProductInfo productInfo) {
		setConnection(connection);
		setProductInfo(productInfo);
		// pre-set all the values...
		setCustomerName(bundle4.getString(strings[4]));
		setLicenseKey(bundle4.getString(strings[3]));
	}
	/**
	 * Static fields initialize in textual order, so nothing above this line may read the array
	 * during class initialization.
	 */
	private static final String[] strings =  {
			decodeToString(decodeChars("")),
			decodeToString(decodeChars("")),
			decodeToString(decodeChars("")),
			decodeToString(decodeChars("")),
			decodeToString(decodeChars("")),
			decodeToString(decodeChars("")),
			decodeToString(decodeChars("")),
			decodeToString(decodeChars(""))
	};

	/**
	 * A one-character input is XORed with 60 here and again in decodeToString, where index 0 uses
	 * 96, so its net key is 60 ^ 96.
	 */
	private static char[] decodeChars(String s){
		char[] chars = s.toCharArray();
		// only a single character gets a pre-pass
		if (chars.length == 1){
			chars[0] ^= 60;
		}
		return chars;
	}
	
	/**
	 * Changes the given array in place: index i is XORed with 96, 112, 108, 71 or 60 for i % 5
	 * equal to 0 through 4; for example, index 7 gives 7 % 5 = 2 and key 108. The interned result
	 * lets equal texts share one instance.
	 */
	private static String decodeToString(char[] chars){
		int len = chars.length;
		// XOR with a five-value key cycle
		int mod = 0;
		int i = 0;
		while (i < len) {
			mod = i % 5;
			switch(mod){
				default:
					mod = 60;
					break;
				case 0:
					mod = 96;
					break;
				case 1:
					mod = 112;
					break;
				case 2:
					mod = 108;
					break;
				case 3:
					mod = 71;
					break;
			}
			chars[i] ^= mod;
			++i;
		}
		return new String(chars).intern();
	}
}
