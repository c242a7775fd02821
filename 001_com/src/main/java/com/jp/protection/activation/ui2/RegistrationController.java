/*
 * Implements LicenseActions by driving three dialogs, each created lazily on one parent component.
 * A LicenseWizard handles trial and purchase, an ActivationDialog handles license entry and
 * checks, and an ActivationDialog2 handles the pro license. Product name and version are kept in
 * fields and pushed, under other property names, into the wizard and ActivationDialog if they
 * already exist; new dialogs copy them when built. The constructor's context is cast to ProLicense
 * when the wizard or pro dialog is first built, so it must be one by then.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.activation.ui.ActivationWizard;
import com.jp.protection.pub.LicenseActions;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionContext;
import com.jp.protection.pub.pro.ProLicense;

import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class RegistrationController
    implements LicenseActions
{

    public RegistrationController(ProtectionContext context, Component component)
    {
        proEnabled = false;
        parentComponent = component;
        this.context = context;
    }

    public LicenseWizard getPanel()
    {
        // Built and configured on first call only; later setters act on this same instance.
        if(panel == null)
        {
            panel = createPanel();
            panel.setProductInfo(productInfo);
            panel.setDebug(context.isDebug());
            // Name goes to the second license key and version to the license owner, matching what
            // setProductName and setProductVersion forward later.
            panel.setLicenseKey2(getProductName());
            panel.setLicenseOwner(getProductVersion());
            panel.setServerSession((ProLicense)context);
            panel.setConnection(((ProLicense)context).getInstallTarget());
        }
        return panel;
    }

    /**
     * Overridable factory so a subclass can supply its own wizard; getPanel still applies the
     * settings.
     */
    protected LicenseWizard createPanel()
    {
        return new LicenseWizard(parentComponent);
    }

    public ActivationDialog2 getProPanel()
    {
        if(proPanel == null)
        {
            proPanel = createProPanel();
            proPanel.setProductInfo(productInfo);
            proPanel.setDebug(context.isDebug());
            proPanel.setLicenseManager((ProLicense)context);
        }
        return proPanel;
    }

    protected ActivationDialog2 createProPanel()
    {
        return new ActivationDialog2(parentComponent);
    }

    public ProductInfo getProductInfo()
    {
        return productInfo;
    }

    public void setProductInfo(ProductInfo _productInfo)
    {
        productInfo = _productInfo;
        // Only the ActivationDialog is refreshed here; the wizard and pro dialog keep the
        // ProductInfo they were built with.
        if(licensePanel != null)
            licensePanel.setProductInfo(_productInfo);
    }

    public ActivationDialog getLicensePanel()
    {
        if(licensePanel == null)
        {
            // Built directly rather than through a factory method, with name and version stored as
            // activation key and email.
            licensePanel = new ActivationDialog(parentComponent);
            licensePanel.setProductInfo(productInfo);
            licensePanel.setActivationKey(getProductName());
            licensePanel.setActivationEmail(getProductVersion());
        }
        return licensePanel;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String _productName)
    {
        productName = _productName;
        if(licensePanel != null)
            licensePanel.setActivationKey(_productName);
        if(panel != null)
            panel.setLicenseKey2(_productName);
    }

    public String getProductVersion()
    {
        return productVersion;
    }

    public void setProductVersion(String _productVersion)
    {
        productVersion = _productVersion;
        if(licensePanel != null)
            licensePanel.setActivationEmail(_productVersion);
        if(panel != null)
            panel.setLicenseOwner(_productVersion);
    }

    /**
     * Stored as the wizard's server URL and read back by getTitle; like the other setters, this
     * builds the dialog on first use.
     */
    public void setTitle(String title)
    {
        getPanel().setServerUrl(title);
    }

    public void setLicenseTitle(String title)
    {
        getLicensePanel().setTitle(title);
    }

    public void setIcon(Icon icon)
    {
        getPanel().setIcon(icon);
    }

    public void setLicenseIcon(Icon icon)
    {
        getLicensePanel().setIcon(icon);
    }

    public void setProIcon(Icon icon)
    {
        getProPanel().setIcon(icon);
    }

    /**
     * The mode lives in the wizard's seat count.
     */
    public int getMode()
    {
        return getPanel().getSeatCount();
    }

    public void setMode(int mode)
    {
        getPanel().setSeatCount(mode);
    }

    public String getTitle()
    {
        return getPanel().getServerUrl();
    }

    public int getLicenseMode()
    {
        return getLicensePanel().getLicenseMode();
    }

    public void setLicenseMode(int mode)
    {
        getLicensePanel().setLicenseMode(mode);
    }

    public int getProMode()
    {
        return getProPanel().getPageMode();
    }

    public void setProMode(int mode)
    {
        getProPanel().setPageMode(mode);
    }

    public String getLicenseTitle()
    {
        return getLicensePanel().getTitle();
    }

    public boolean isProEnabled()
    {
        return proEnabled;
    }

    public void setProEnabled(boolean _proEnabled)
    {
        proEnabled = _proEnabled;
    }

    public boolean runLicense(ProtectionContext protection)
    {
        ActivationDialog dialog = getLicensePanel();
        // The cast requires the protection context to be a ProLicense.
        dialog.setProduct((ProLicense)protection);
        return dialog.showWizard();
    }

    public boolean runLicenseCheck(ProtectionContext protection, String title)
    {
        ActivationDialog dialog = getLicensePanel();
        dialog.setProduct((ProLicense)protection);
        boolean handled = false;
        // A silent activation is tried first only when pro is enabled and BitTools.checkBit does
        // not report option 4. The wizard is shown if that attempt returns false or was skipped,
        // and protection.getLicense() must be non-null when pro is enabled.
        if(isProEnabled() && !BitTools.checkBit(protection.getLicense().getLicenseOptions(), 4))
            handled = dialog.doActivate(false);
        if(!handled)
            handled = dialog.showWizard();
        return handled;
    }

    public boolean runTrial(ProtectionContext protection)
    {
        ActivationWizard dialog = getPanel();
        // Trial and purchase share one wizard, differing only in the bundle message and whether
        // terms start accepted. Each call resets both before showing.
        dialog.setCustomerName(bundle.getString(strings[1]));
        dialog.setTermsAccepted(true);
        return dialog.showWizard();
    }

    public boolean runPurchase(ProtectionContext protection)
    {
        ActivationWizard dialog = getPanel();
        dialog.setCustomerName(bundle.getString(strings[0]));
        dialog.setTermsAccepted(false);
        return dialog.showWizard();
    }

    public boolean runProLicense(ProtectionContext protection)
    {
        boolean canactivate = false;
        ProLicense license = (ProLicense)protection;
        // When the license server is not initialized, false is returned without building the pro
        // dialog.
        if(license.getLicenseServer().isInitialized())
        {
            ActivationDialog2 dialog = getProPanel();
            // Replaces the license manager set at creation with the one passed in for this run.
            dialog.setLicenseManager(license);
            canactivate = dialog.showWizard();
        }
        return canactivate;
    }

    protected ProtectionContext context;
    protected LicenseWizard panel;
    protected ActivationDialog licensePanel;
    protected ActivationDialog2 proPanel;
    protected ProductInfo productInfo;
    protected String productName;
    protected String productVersion;
    protected Component parentComponent;
    protected boolean proEnabled;
    private static final String[] strings;
    static ResourceBundle bundle;

    /**
     * A failed bundle lookup here makes the class fail to initialize.
     */
    static
    {
        String _AS_[] = new String[2];
		_AS_[0] = decodeString(decodeChars(""));
		_AS_[1] = decodeString(decodeChars(""));
		strings = _AS_;
        bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
    }
    
	/**
	 * Same scheme as in ProductInfoPanel: only a single-character array is changed, XORed with the
	 * value the rolling key uses at position 4.
	 */
	private static char[] decodeChars(String into) {
		char[] chars = into.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		// a single character is masked once more before the rolling key
		chars[0] = (char) (chars[0] ^ 'X');
		return chars;
	}

	/**
	 * XORs each character in place with one of five fixed keys picked by i % 5, overwriting the
	 * array, and interns the result.
	 */
	private static String decodeString(char[] into) {
		int i = 0;
		while (i < into.length) {
			char key;
			switch (i % 5) {
			case 0:
				key = '\013';
				break;
			case 1:
				key = '\034';
				break;
			case 2:
				key = '5';
				break;
			case 3:
				key = ')';
				break;
			default:
				key = 'X';
				break;
			}
			into[i] = (char) (into[i] ^ key);
			i++;
		}
		return new String(into).intern();
	}

}
