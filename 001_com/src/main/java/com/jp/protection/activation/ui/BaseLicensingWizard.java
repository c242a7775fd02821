/*
 * Provides the shared base for licensing wizard dialogs. It keeps one product info attached to
 * every page, holds the install target and the server URL, and tracks two progress steps: one for
 * reaching the licensing server and one for sending data. openLicensingFacade looks up the facade
 * for the server URL, and writeOutput writes bytes to the target's output stream, offering a retry
 * after each failure; both update their step tracker. buildResultMessage turns a licensing result
 * into page text, which populateResultPage puts on an info page. The help button stays hidden
 * unless a help provider leaves it enabled.
 */
package com.jp.protection.activation.ui;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicenseChecker;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;

import dev.gui.HelpProvider;
import dev.gui.actions.BasicAction;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;
import dev.gui.wizard.WizardPage2;
import dev.gui.wizard.ProgressPanel.StepTracker;

import java.awt.Component;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class BaseLicensingWizard extends WizardDialog {
	static ResourceBundle bundle = ResourceBundle
			.getBundle(xorDecode(decodeChars("")));

	static final MessageFormat productFormat;
	static final MessageFormat linkFormat;

	protected ProductInfo productInfo;
	/**
	 * Both trackers follow one pattern: state 2 is set before the work, 3 on success and 4 on
	 * failure.
	 */
	protected StepTracker connectStep = new StepTracker(
			bundle.getString(keys[8]), bundle.getString(keys[7]));
	protected StepTracker sendStep = new StepTracker(bundle
			.getString(keys[9]), bundle.getString(keys[6]));
	protected static final MessageFormat errorFormat;
	protected InstallTarget connection;
	protected String serverUrl;
	public static boolean debugFlag;

	private static final String[] keys = { 
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars("")),
			xorDecode(decodeChars(""))
	};

	static {
		// Runs after the keys array is filled, because static initializers run in textual order;
		// placed above that array, it would index null.
		productFormat = new MessageFormat(bundle.getString(keys[18]));
		linkFormat = new MessageFormat(bundle.getString(keys[20]));
		errorFormat = new MessageFormat(bundle.getString(keys[19]));
	}

	protected BaseLicensingWizard() {
		btnHelp.setVisible(false);
	}

	protected BaseLicensingWizard(Component parent) {
		super(JOptionPane.getFrameForComponent(parent));
		btnHelp.setVisible(false);
	}

	/**
	 * Fills the page entirely from bundle text and keys, takes its page title from the wizard's
	 * current page, and builds the body text with buildResultMessage.
	 */
	protected void populateResultPage(InfoPage infoPage,
			LicensingFacadeResult result) {
		boolean flag = debugFlag;
		infoPage.setIcon(UIManager.getIcon(keys[2]));
		infoPage.setSubtitle(bundle.getString(keys[5]));
		infoPage.setTitle(bundle.getString(keys[1]));
		infoPage.setDescription(buildResultMessage(result));
		infoPage.setOptionVisible(true);
		infoPage.setOptionText(bundle.getString(keys[4]));
		infoPage.setLinkUrl(bundle.getString(keys[0]));
		infoPage.setPageTitle(currentPage.getName());
		infoPage.setNextPageOverride(keys[3]);
		if (flag) {
			BasicAction.counter++;
		}
	}

	/**
	 * The message is a prefix, the result's own message, optional product and link lines, then
	 * closing bundle text and a suffix. Delivery type 2 needs a non-null product info; a missing
	 * display name falls back to bundle text. In the link line, arguments 0, 1 and 2 are the
	 * adjusted link URL, the product name and the link name. The URL gets keys[16] appended when
	 * its lowercase form lacks it; otherwise keys[15] is appended.
	 */
	protected String buildResultMessage(LicensingFacadeResult result) {
		boolean flag = debugFlag;
		String message = keys[11] + result.getMessage();
		if (result.getDeliveryType() == 2) {
			String productName = getProductInfo().getDisplayName();
			message += keys[13]
					+ productFormat
							.format(new Object[] { productName != null ? productName
									: bundle.getString(keys[14]) });
			ProductInfo.ProductInfoLink link = getProductInfo().findLink(keys[17]);
			if (link != null) {
				String docName = link.getUrl();
				if (docName.toLowerCase().indexOf(keys[16]) == -1) {
					docName += keys[16];
					if (flag)
						docName += keys[15];
				} else {
					docName += keys[15];
				}
				message += keys[13]
						+ linkFormat.format(new Object[] { docName,
								getProductInfo().getProductName(), link.getName() });
			}
		}
		message += bundle.getString(keys[12]);
		message += keys[10];
		if (BasicAction.counter != 0) {
			debugFlag = !flag;
		}
		return message;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	/**
	 * Detaches every page from the old info before attaching every page to the new one, so passing
	 * the same instance again detaches and reattaches; null leaves all pages detached.
	 */
	public void setProductInfo(ProductInfo productInfo) {
		boolean flag = debugFlag;
		if (this.productInfo != null)
			for (int i = 0; i < getPageCount(); i++) {
				this.productInfo.detachPage(getPage(i));
				if (flag)
					break;
			}
		this.productInfo = productInfo;
		if (this.productInfo != null)
			for (int i = 0; i < getPageCount(); i++) {
				this.productInfo.attachPage(getPage(i));
				if (flag)
					break;
			}
	}

	@Override
	public void addPage(WizardPage page) {
		// Attaches only after the page is added, mirroring removePage, which detaches before
		// removing.
		super.addPage(page);
		if (productInfo != null)
			productInfo.attachPage(page);
	}

	@Override
	public void removePage(WizardPage page) {
		if (productInfo != null)
			productInfo.detachPage(page);
		super.removePage(page);
	}

	public InstallTarget getConnection() {
		return connection;
	}

	public void setConnection(InstallTarget connection) {
		this.connection = connection;
	}

	/**
	 * Obtains the licensing facade for the configured server url while
	 * updating the connect step.
	 * 
	 * @throws Throwable
	 */
	protected LicensingFacade openLicensingFacade()
			throws Throwable {
		// Any failure marks the step 4 and is rethrown unchanged, so callers still see the
		// original Throwable.
		connectStep.setState(2);
		try {
			LicenseChecker checker = LicenseChecker.getInstance(getServerUrl());
			LicensingFacade facade = checker.getLicensingFacade();
			connectStep.setState(3);
			return facade;
		} catch (Throwable e) {

			connectStep.setState(4);
			throw e;
		}

	}

	protected void logError(Throwable e) {
		// Nothing is printed once the current thread is interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			e.printStackTrace();
		}
	}

	@Override
	protected void showMessage(String message) {
		if (!Thread.currentThread().isInterrupted()) {
			super.showMessage(message);
		}
	}

	/**
	 * Returns false and leaves sendStep untouched when the thread is interrupted or data is null.
	 * Each attempt opens a new stream, and the finally block closes it even when the write fails.
	 * Any exception, including one from a null connection, is reported in the retry dialog; choice
	 * 0 tries again and any other choice stops with the step marked 4.
	 */
	protected boolean writeOutput(byte[] data) {
		boolean flag = debugFlag;
		boolean successful = false;
		if (!Thread.currentThread().isInterrupted()) {
			if (data != null) {
				sendStep.setState(2);
				while (!successful) {
					try {
						OutputStream out = getConnection().openOutputStream();
						try {
							out.write(data);
						} finally {
							out.close();
						}
						successful = true;
					} catch (Exception e) {
						e.printStackTrace();
						String message = errorFormat.format(new Object[] { e
								.getMessage() });
						int userChoice = showRetryDialog(this, message);
						// only the first choice retries
						if (userChoice != 0 || flag) {
							break;
						}
					}
				}
				sendStep
						.setState(successful ? 3 : 4);
			}
		}
		return successful;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * Shows the help button only while it is enabled.
	 * 
	 * @param provider
	 */
	@Override
	public void setHelpProvider(HelpProvider provider) {
		super.setHelpProvider(provider);
		// The button's visibility follows the enabled state the superclass leaves after taking the
		// provider.
		btnHelp.setVisible(btnHelp.isEnabled());
	}

	/**
	 * Default implementation simply constructs and returns a new map.
	 */
	public Map createParameterMap() {
		// Returns a new, empty, untyped HashMap on each call.
		return new HashMap();
	}

	/**
	 * Creates a page that is only active while the server is reached over
	 * HTTPS.
	 */
	protected WizardPage2 createValidationPage() {
		// The page keeps this wizard and re-checks isHttps each time its title is restored.
		return new HttpsPage(this);
	}

	/**
	 * Determines whether or not the current connection uses HTTPS.
	 */
	protected boolean isHttps() {
		// Looks up the checker again on each call; the result stays false unless the checker is a
		// LicensingFacadeWS.Provider that reports HTTPS.
		boolean secured = false;
		LicenseChecker checker = LicenseChecker.getInstance(getServerUrl());
		if (checker instanceof LicensingFacadeWS.Provider)
			secured = ((LicensingFacadeWS.Provider) checker).isHTTPS();

		return secured;
	}

	/**
	 * A one-character input is XORed with 88 here and with 50 at index 0 in xorDecode, for a net
	 * key of 88 ^ 50.
	 */
	private static char[] decodeChars(String encoded) {
		char[] decoded = encoded.toCharArray();
		// only a single character gets a pre-pass
		if (decoded.length == 1) {
			decoded[0] ^= 88;
		}
		return decoded;
	}

	/**
	 * Changes the array in place, with keys 50, 118, 59, 71 and 88 for i % 5 equal to 0 through 4;
	 * for example, index 9 gives 9 % 5 = 4 and key 88.
	 */
	private static String xorDecode(char[] encode) {
		char[] decoded = encode;
		int len = decoded.length;
		// XOR with a five-value key cycle
		int i = 0;
		while (i < len) {
			int mod = i % 5;
			char key = 0;
			switch (mod) {
			default:
				key = 88;
				break;
			case 0:
				key = 50;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 71;
				break;
			}
			decoded[i] ^= key;
			i++;
		}
		return new String(decoded).intern();
	}
}
