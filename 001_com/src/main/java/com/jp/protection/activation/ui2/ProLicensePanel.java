/*
 * Adapts LicensePanel to a LicenseWizard, and most properties here forward to a wizard property of
 * another name. Activated maps to offline mode, serial number to server URL, user name to the
 * second license key, and organization to license owner. The license, userName and organization
 * are cached in fields and pushed to the wizard only if it already exists. createPanel hands the
 * cached license to a newly built wizard. isAllowed decides whether this panel is offered for an
 * install target.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.activation.ui.ActivationWizard;
import com.jp.protection.activation.ui.LicensePanel;
import com.jp.protection.pub.ComponentFactory;
import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.integration.LicenseIntegration;

import java.awt.Component;

public class ProLicensePanel extends LicensePanel
{

	public ProLicensePanel(InstallTarget _target, Component parent)
	{
		super(_target, parent);
	}

    public ProLicensePanel(InstallTarget _target)
    {
    	super(_target);
    }
    
    public ProLicense getLicense()
    {
        return license;
    }

    public void setLicense(ProLicense _license)
    {
        license = _license;
        // Checking panel avoids building the wizard just to store a license; createPanel picks the
        // cached value up later.
        if(panel != null)
            ((LicenseWizard)panel).setServerSession(_license);
    }

    @Override
    protected ActivationWizard createPanel()
    {
        // The cast requires the factory to return a LicenseWizard for these arguments, or a
        // ClassCastException is thrown.
        LicenseWizard wizard = (LicenseWizard)ComponentFactory.createWizard(null, component, product);
        wizard.setServerSession(license);
        return wizard;
    }

    public boolean isActivated()
    {
        return getPanel().isOfflineMode();
    }

    public void setActivated(boolean _activated)
    {
        getPanel().setOfflineMode(_activated);
    }

    protected LicenseWizard getPanelModel()
    {
        return (LicenseWizard)getPanel();
    }

    public String getSerialNumber()
    {
        return getPanel().getServerUrl();
    }

    public void setSerialNumber(String _serialNumber)
    {
        getPanel().setServerUrl(_serialNumber);
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String _userName)
    {
        userName = _userName;
        if(panel != null)
            getPanelModel().setLicenseKey2(_userName);
    }

    public String getOrganization()
    {
        return organization;
    }

    public void setOrganization(String _organization)
    {
        organization = _organization;
        if(panel != null)
            getPanelModel().setLicenseOwner(_organization);
    }

    public boolean isCbEnabled()
    {
        return getPanelModel().isLicenseBitSet();
    }

    public void setCbEnabled(boolean b)
    {
        getPanelModel().setLicenseBit(b);
    }

    /**
     * Only this field changes, nothing is forwarded to the wizard, and isAllowed reads it first.
     */
    public void setEnabled(boolean b)
    {
        enabled = b;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public boolean isAllowed(InstallTarget target)
    {
        // True only when the panel is enabled, the target has a license whose user licensing model
        // is 4 or 5, and canActivate agrees for this panel's own license. Anything thrown counts
        // as false, and the stack trace prints only in debug mode.
        boolean allowed = false;
        if(isEnabled())
        {
            License plicense = target.getLicense();
            if(plicense != null)
            {
                int userModel = plicense.getUserLicensingModel();
                if(userModel == 4 || userModel == 5)
                    try
                    {
                        allowed = LicenseIntegration.canActivate(super.listener, license, product);
                    }
                    catch(Throwable throwable)
                    {
                        if(listener.isDebug())
                            throwable.printStackTrace();
                    }
            }
        }
        return allowed;
    }

    protected ProLicense license;
    protected String userName;
    protected String organization;
    private boolean enabled;
}
