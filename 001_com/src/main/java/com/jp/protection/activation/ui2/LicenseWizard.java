/*
 * Builds a multi-page activation wizard on top of ActivationWizard and runs the license request
 * chosen by the product page's mode. When a form page reports result 1, getPageResult records it
 * as fallbackPage and switches to the navigator page; runActivationStep then dispatches to
 * activateByCustomer, activateByKey or activateWithHardware. Each of those advances step trackers,
 * calls a LicensingFacade or LicensingService, and passes any received license bytes to
 * writeOutput. finishActivation reads back the stored result, closes the wizard with return code 1
 * on success, or returns to fallbackPage. Messages and map keys come from a resource bundle and
 * string table filled by the static initializer.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.about.ModePage;
import com.jp.protection.activation.ui.ActivationWizard;
import com.jp.protection.activation.wizard.CustomerInfoPage;
import com.jp.protection.activation.wizard.ExtraDataPage;
import com.jp.protection.activation.wizard.KeyPage;
import com.jp.protection.activation.wizard.ServerChoicePage;
import com.jp.protection.activation.wizard.SetupPage;
import com.jp.protection.activation.wizard.SupportPage;
import com.jp.protection.activation.wizard.TrialPage;
import com.jp.protection.persist.LicenseProperties;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicensingService;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.SystemInfo;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.Request;
import com.jp.protection.pub.pro.lserver.Response;

import dev.model.Customer;
import dev.gui.GradientPaints;
import dev.gui.actions.BasicAction;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.WizardPage;
import dev.gui.wizard.WizardPage2;
import dev.gui.wizard.ProgressPanel.StepTracker;
import dev.lang.BitTools;
import dev.lang.LicensingException;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;

/**
 * This class acts as a controller in licensing wizard.
 */
public class LicenseWizard extends ActivationWizard {
    /**
     * Loaded by the static initializer; the instance field initializer of progressPage and
     * showServiceResult both read it, which works because class initialization always finishes
     * before the first instance is built.
     */
    static ResourceBundle bundle5;
    
    protected InfoPage infoPage;
    protected TrialPage  customerPage;
    protected WizardPage2 prefsPage;
    protected KeyPage keyPage;
    protected SupportPage activationPage;
    protected SetupPage navigator;
    protected ServerChoicePage hardwarePage;
    protected ExtraDataPage extraDataPage;
    protected JCheckBox facadeOptions = new JCheckBox();
    
    /**
     * Second step tracker on the navigator page, labelled from two bundle entries selected through
     * table positions 6 and 4. Activation methods set it to 2 before a request, 3 after a
     * completed call and 4 on failure.
     */
    protected StepTracker progressPage = new StepTracker(bundle5.getString(encodedStrings[6]), bundle5.getString(encodedStrings[4]));
    
    public ServerChoicePage getHardwarePage() {
        return hardwarePage;
    }

    public SetupPage getNavigator() {
        return navigator;
    }

    public SupportPage getActivationPage() {
        return activationPage;
    }

    public KeyPage getKeyPage() {
        return keyPage;
    }

    public WizardPage2 getPrefsPage() {
        return prefsPage;
    }

    public TrialPage getCustomerPage() {
        return customerPage;
    }

    public ExtraDataPage getExtraDataPage() {
        return extraDataPage;
    }

    /**
     * Creates a new instance of LicenseWizard
     */
    public LicenseWizard(Component parentComponent) {
        super(parentComponent);
        // Copied once so every branch in the constructor sees the same value.
        int flag = controlFlag;
        
        customerPage = new TrialPage();
        // Overrides the page that follows the customer page with table entry 5.
        customerPage.setNextPageOverride(encodedStrings[5]);
        
        addPage(customerPage);
        
        // Created by the superclass factory; it receives its Preferences node only later, in
        // setProductInfo.
        prefsPage = createValidationPage();
        addPage(prefsPage);
        
        keyPage = new KeyPage();
        addPage(keyPage);
        
        hardwarePage = new ServerChoicePage();
        addPage(hardwarePage);
        
        infoPage = new InfoPage();
        addPage(infoPage);
        
        facadeOptions.setEnabled(true);
        facadeOptions.setSelected(true);
        
        activationPage = new SupportPage();
        addPage(activationPage);
        
        navigator = new SetupPage();
        addPage(navigator);
        
        // The navigator shows three trackers in order; connectStep and sendStep are inherited, and
        // activateWithHardware drives connectStep.
        navigator.addStep(connectStep);
        navigator.addStep(progressPage);
        navigator.addStep(sendStep);
        
        extraDataPage = new ExtraDataPage();
        addPage(extraDataPage);  
        
        GradientPaints.install(this);
        
        // Only when the flag is nonzero, the shared BasicAction.counter is raised by one through a
        // read, increment and write.
        if (flag != 0) {
            int count = BasicAction.counter;
            count++;
            BasicAction.counter = count;
        }
    }
    
    /**
     * Creates a new instance of LicenseWizard
     */
    public LicenseWizard() {
        this(null);
    }
    
    /**
     * Only MODE_REUSE counts as a retry; every other mode, including MODE_SERVER and MODE_LOCKED,
     * returns false.
     */
    protected boolean isRetryStep(int mode) {
        boolean isRetryStep = false;
        
        switch (mode) {
            case ModePage.MODE_REUSE:
                isRetryStep = true;
                break;
                
            default:
                break;
        }
        
        return isRetryStep;
    }
    
    protected boolean offline = false;
    
    /**
     * Returns true if offline licensing mode is enabled.
     */
    public boolean isOffline() {
        return offline;
    }
    
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * True when offline mode is on and the product page currently selects MODE_REUSE.
     */
    protected boolean isOfflineRetryStep() {
        return isOffline() && isRetryStep(getProductPage().getSelectedMode());
    }

    /**
     * Overridden to get back to the customer page in offline retry mode.
     */
    @Override
    protected String getNextPageName() {
        // let the superclass determine the next page name
        String pageName = super.getNextPageName();
        
        // The redirect applies only when the superclass did not already choose table entry 9 and
        // the current page is a CustomerInfoPage in an offline retry; the next page then becomes
        // table entry 10.
        if (!encodedStrings[9].equals(pageName) && currentPage instanceof CustomerInfoPage) {
            if (isOfflineRetryStep()) {
                pageName = encodedStrings[10];
            }
        }
        
        return pageName;
    }
    
    /**
     * Overridden to prevent finishing from the customer page in offline retry mode.
     */
    @Override
    protected boolean canFinish() {
        // let the superclass determine if we can finish
        boolean canFinish = super.canFinish();
        
        // This can only turn a superclass true into false, never the reverse.
        if (canFinish) {
            if (currentPage instanceof CustomerInfoPage) {
                if (isOfflineRetryStep()) {
                    canFinish = false;
                }
            }
        }
        
        return canFinish;
    }
    
    /**
     * Returns the product-specific Preferences object.
     */
    protected Preferences getPreferences() {
        // Uses the product's own preferences node name when set, otherwise the product name;
        // getProductInfo must not return null here.
        String node = getProductInfo().getPreferencesNode();
        
        if (node == null) {
            node = getProductInfo().getProductName();
        }
        
        // Preferences.node creates the node under the user root if it does not exist yet.
        return Preferences.userRoot().node(node);
    }

    @Override
    public void setProductInfo(ProductInfo info) {
        super.setProductInfo(info);
        
        // Skipped while the superclass productInfo field is null, so the preferences page stays
        // unconfigured until a product is supplied; the page gets a child node named by table
        // entry 11.
        if (productInfo != null) {
            prefsPage.setPreferences(getPreferences().node(encodedStrings[11]));
        }
    }
    
    /**
     * This property holds the result of the last license request through the licensing facade.
     */
    protected LicensingFacadeResult licenseResult;
    
    /**
     * Returns the result of last license request.
     */
    public LicensingFacadeResult getLicenseResult() {
        return licenseResult;
    }

    @Override
    protected boolean writeOutput(byte[] licenseBytes) {
        // Clearing licenseResult on a failed write makes finishActivation treat a non-server
        // activation as unsuccessful even though the facade returned bytes.
        boolean written = super.writeOutput(licenseBytes);
        
        if (!written) {
            licenseResult = null;
        }
        
        return written;
    }
    
    /**
     * Returns a license description based on the product information.
     */
    protected LicenseDescr buildLicenseDescr() {
        ProductInfo productInfo = getProductInfo();
        
        LicenseDescr licenseDescr = new LicenseDescr();
        licenseDescr.setProductMajorVersion(productInfo.getMajorVersion());
        licenseDescr.setProductMinorVersion(productInfo.getMinorVersion());
        licenseDescr.setProduct(productInfo.getProductId());
        licenseDescr.setProductEdition(productInfo.getEdition());

        // License type is 2 when the terms were accepted and 1 otherwise.
        licenseDescr.setLicenseType(isTermsAccepted() ? 2 : 1);
        
        return licenseDescr;
    }
    
    protected String licenseKey;
    
    /**
     * Passed as the third argument to both facade.getLicense calls.
     */
    public String getLicenseKey2() {
        return licenseKey;
    }
    
    public void setLicenseKey2(String licenseKey) {
        this.licenseKey = licenseKey;
    }
    
    protected String licenseOwner;
    
    public String getLicenseOwner() {
        return licenseOwner;
    }
    
    public void setLicenseOwner(String licenseOwner) {
        this.licenseOwner = licenseOwner;
    }

    /**
     * Extra parameters sent with a license request.
     */
    protected HashMap extraParams;
    
    public HashMap getExtraParams() {
        return extraParams;
    }
    
    public void setExtraParams(HashMap extraParams) {
        this.extraParams = extraParams;
    }
    
    /**
     * Requests a license for the customer entered on the customer page.
     */
    public void activateByCustomer() {
        int flag = controlFlag;
        // Cleared first so that any failure below leaves no stale result for finishActivation to
        // read.
        licenseResult = null;
        
        byte[] licenseBytes = null;
        
        try {
            licenseResult = null; 
            Customer customer = customerPage.getCustomer();
            
            LicensingFacade facade = openLicensingFacade();

            // State 2 marks the request as running on the progress tracker.
            progressPage.setState(2);
            
            try {
                Map map = getExtraParams();
                
                // collect additional customer information in offline mode
                if (isOffline()) {
                    if (map == null) {
                        // With no stored extra parameters the extra data page's own map is sent;
                        // otherwise its entries are merged into the stored map, overwriting equal
                        // keys.
                        map = extraDataPage.getExtraData();
                    } else {
                        map.putAll(extraDataPage.getExtraData());
                    }
                }
                
                // The license descriptor is rebuilt from current product info and terms acceptance
                // on every call.
                licenseResult = facade.getLicense(buildLicenseDescr(), customer, getLicenseKey2(),
                        this.getLicenseOwner(), map);
                
                progressPage.setState(3);
            } catch (java.lang.Exception ex) {
                // Marks the step failed, then rethrows so the outer handlers below choose the
                // message.
                progressPage.setState(4);
                throw ex;
            }
            
            if (licenseResult != null) {
                // Result code 1 means success; the bytes are only kept here and are written after
                // all error handling has finished.
                if (licenseResult.getResult() == 1) {
                    licenseBytes = licenseResult.getLicenseBytes();
                } else {
                    // Shows the license error prefix followed by the facade's own message; with a
                    // nonzero flag the generic error text is shown as well.
                    showMessage(licenseErrorPrefix + "\n" + licenseResult.getMessage());
                    
                    if (flag != 0) {
                        showMessage(licenseErrorText);
                    }
                }
            } else {
                showMessage(licenseErrorText);
            }
        } catch (LicensingException ex) {
            logError(ex);
            
            // A nested java.net or java.rmi ConnectException gets a detailed message that includes
            // the exception text and the contact-support line; all other licensing failures get
            // only the generic text.
            if ((ex.getNestedException() instanceof java.net.ConnectException)
                    || (ex.getNestedException() instanceof java.rmi.ConnectException)) {
                showMessage(licenseErrorPrefix + "\n" + ex.getMessage() + "\n" + contactSupportText);
                
                if (flag != 0) {
                    showMessage(licenseErrorText);
                }
            } else {
                showMessage(licenseErrorText);
            }
        } catch (java.lang.Throwable ex) {
            logError(ex);
            
            showMessage(licenseErrorText);
        }
        
        // Runs outside the try, so an exception thrown by writeOutput reaches the caller instead
        // of being reported here.
        if (licenseBytes != null) {
            writeOutput(licenseBytes);
        }
    }
    
    protected ProLicense serverSession;
    
    public ProLicense getServerSession() {
        return serverSession;
    }
    
    public void setServerSession(ProLicense serverSession) {
        this.serverSession = serverSession;
    }
    
    /**
     * Without a server session the stored extra parameters are returned as they are, possibly
     * null. With one, a signature and a fingerprint, both derived from the given fingerprint, are
     * put under table keys 3 and 2, creating a new map only when none is stored.
     */
    protected HashMap buildServerParams(String fingerprint) {
        HashMap additionalData = getExtraParams();
        
        if (serverSession != null) {
            if (additionalData == null) {
                additionalData = new HashMap();
            }
            
            additionalData.put(encodedStrings[3], serverSession.getSignature(fingerprint));
            additionalData.put(encodedStrings[2], serverSession.getFingerprint(fingerprint));
        }
        
        return additionalData;
    }
    
    /**
     * Schedules a key-based activation.
     * @return boolean true if license bytes were received
     */
    public boolean activateByKey() {
        int flag = controlFlag;
        boolean received = false;
        licenseResult = null;
        
        byte[] licenseBytes = null;
        
        // The label lets the retry case leave all the error handling at once; licenseBytes is
        // still null then, so nothing is written and false is returned.
        handled:
        {
            try {
                licenseResult = null;
                
                Customer customer = activationPage.getCustomer();
                
                LicensingFacade facade = openLicensingFacade();
                
                progressPage.setState(2);
                
                try {
                    // The key entered on the key page serves as the fingerprint for both the
                    // facade call and the server parameters.
                    String fingerprint = keyPage.getKey();
                    
                    licenseResult = facade.getLicense(fingerprint, customer, getLicenseKey2(),
                            this.getLicenseOwner(), buildServerParams(fingerprint));
                    
                    progressPage.setState(3);
                } catch (java.lang.Throwable ex) {
                    progressPage.setState(4);
                    throw ex;
                }
                
                if (licenseResult != null) {
                    if (licenseResult.getResult() == 1) {
                        licenseBytes = licenseResult.getLicenseBytes();
                        
                        // Reports true only for result code 1 with non-null bytes; it does not
                        // depend on whether writeOutput later succeeds.
                        received = (licenseBytes != null);
                    } else {
                        // Shows the server error prefix followed by the facade's own message; with
                        // a nonzero flag the generic server error text follows.
                        showMessage(serverErrorPrefix + "\n" + licenseResult.getMessage());
                        
                        if (flag != 0) {
                            showMessage(serverErrorText);
                        }
                    }
                } else {
                    showMessage(serverErrorText);
                }
            } catch (LicensingException ex) {
                logError(ex);
                
                // retry from the key page
                if (ex.getMessage().indexOf(encodedStrings[1]) != -1) {
                    showMessage(retryText);
                    fallbackPage = keyPage;
                    
                    // With a zero flag the retry notice is the only message; otherwise the
                    // connection check below still runs and adds a second message.
                    if (flag == 0) {
                        break handled;
                    }
                }

                // Connection failures, nested as java.net or java.rmi ConnectException, get the
                // detailed text with the contact line; other licensing failures get the generic
                // server error.
                if ((ex.getNestedException() instanceof java.net.ConnectException) || (ex.getNestedException() instanceof java.rmi.ConnectException)) {
                    showMessage(serverErrorPrefix + "\n" + ex.getMessage() + "\n" + contactSupportText);
                    
                    if (flag != 0) {
                        showMessage(serverErrorText);
                    }
                } else {
                    showMessage(serverErrorText);
                }
            } catch (java.lang.Throwable ex) {
                logError(ex);
                
                showMessage(serverErrorText);
            }
        }
        
        if (licenseBytes != null) {
            writeOutput(licenseBytes);
        }
        
        return received;
    }
    
    @Override
    protected int getPageResult() {
        // Both typed branches behave the same way: a page result of 1 does not advance the wizard
        // but remembers the page, titles the navigator after it and shows the navigator. With a
        // zero flag the method then returns 0; for example a KeyPage that reports 1 leads to the
        // navigator and a result of 0. Any other page uses the superclass result directly.
        boolean success = false;
        if (currentPage instanceof TrialPage || currentPage instanceof WizardPage2) {
            success = (currentPage.getResult() == 1);
            
            // display waiting page if action is being processed
            if (success){
                fallbackPage = currentPage;
                navigator.setPageTitle(currentPage.getName());
                showPage(navigator);
                success = false;
                
                if (controlFlag != 0) {
                    // Only with a nonzero flag does the superclass result decide after the
                    // navigator has been shown.
                    success = super.getPageResult() == 1;
                }
            }
        }
        else if (currentPage instanceof KeyPage || currentPage instanceof SupportPage
                || currentPage instanceof ServerChoicePage || currentPage instanceof ExtraDataPage) {
            success = (currentPage.getResult() == 1);
            
            // display waiting page if action is being processed
            if (success){
                fallbackPage = currentPage;
                navigator.setPageTitle(currentPage.getName());
                showPage(navigator);
                success = false;
                
                if (controlFlag != 0) {
                    success = super.getPageResult() == 1;
                }
            }
        }
        else {
            success = (super.getPageResult() == 1);
        }
        
        return (success ? 1 : 0);
    }
        
    /**
     * Checks the license wizard for pending licenses before closing it.
     */
    public void finishActivation() {
        int flag = controlFlag;
        boolean success = false;
        byte[] licenseBytes = null;
        
        // In server mode the outcome comes from the licensing service's last result, so
        // serverSession must be set; in every other mode it comes from the stored facade result.
        if (getProductPage().getSelectedMode() == ModePage.MODE_SERVER) {
            // retrieve the last server result
            LicensingServiceResult result = serverSession.getLicensingService().getLastResult();
            
            // Status 1 counts as success even when the result carries no license, in which case
            // licenseBytes stays null.
            if (result != null && result.getStatus() == 1) {
                success = true;
                
                if (result instanceof LicensingServiceResult.LicenseResult) {
                    licenseBytes = ((LicensingServiceResult.LicenseResult) result).getLicense().getLicenseBytes();
                }
            }
        } else {
            LicensingFacadeResult result = getLicenseResult();
            
            if (result != null && result.getResult() == 1) {
                success = true;
                licenseBytes = result.getLicenseBytes();
            }
        }
        
        // Read again for the info page whatever the mode, so in server mode this is the facade
        // result, which may be null.
        LicensingFacadeResult result = getLicenseResult();
        
        if (success) {
            // Success without bytes shows the info page, titled like the current page; with a zero
            // flag the wizard stays open there.
            if (licenseBytes == null) {
                populateResultPage(infoPage, result);
                infoPage.setPageTitle(currentPage.getPageTitle());
                
                showPage(infoPage);
                
                if (flag == 0) {
                    return;
                }
            }

            // Return code 1 marks success to the caller before the wizard is hidden.
            setReturnCode(1);
            
            setVisible(false);
            
            if (flag == 0) {
                return;
            }
        }
        
        // go back to the page that started the request
        if (fallbackPage != null) {
            showPage(fallbackPage);
        }
    }

    /**
     * Controls the state of bit 1 in the seatcount property.
     */
    public boolean isLicenseBitSet() {
        // Asks BitTools about bit 1 of the inherited seat count.
        return BitTools.checkBit(getSeatCount(), 1);
    }
    
    public void setLicenseBit(boolean bitSetFlag) {
        // Writes back the seat count with bit 1 set or cleared, then refreshes the buttons so
        // their enabled state follows the new value.
        setSeatCount(BitTools.toggleBit(getSeatCount(), 1, bitSetFlag));
        
        updateButtons();
    }
    
    /**
     * Activates the product through the selected license server.
     * Saves the license output if activation was successful.
     */
    public void activateWithHardware() {
        
        // serverSession must be set: it is dereferenced before the try, so a null session ends the
        // method with an exception and no message.
        connectStep.setState(2);
        
        LicensingService service = serverSession.getLicensingService();
        
        // build the request for the selected server
        Request request = service.createRequest(hardwarePage.getSelectedServer());
        
        try {
            Response response = null;
            
            try {
                // open connection to the server
                response = service.send(request);
                // indicate connection step is complete
                connectStep.setState(3);
            } catch (RuntimeException ex) {
                // A RuntimeException from send marks the connect step failed and reports it;
                // response stays null, so the fulfilment steps are skipped.
                connectStep.setState(4);
                
                showServiceResult(LicensingService
                        .toResult(ex));
            }
            
            // fulfill the request
            if (response != null) {
                progressPage.setState(2);
                
                // processResponse decides success; on true the bytes are saved and, with a zero
                // flag, the method returns here, and the finally still closes the request.
                if (service.processResponse(response, getProductInfo())) {
                    // indicate this step has finished successfully
                    progressPage.setState(3);
                    
                    byte[] licenseBytes = service.getLicenseBytes();
                    
                    // save the license
                    if (licenseBytes != null) {
                        writeOutput(licenseBytes);
                    }
                    
                    if (controlFlag == 0) {
                        return;
                    }
                }
                
                // Reached when processing fails, or after success with a nonzero flag; the step is
                // then marked failed and the last result is reported.
                progressPage.setState(4);
                
                // process result and show appropriate error message
                showServiceResult(service.getLastResult());
            }
        }
        catch (Throwable ex) {
            // Any other Throwable, checked or not, is turned into a result and reported rather
            // than propagated.
            showServiceResult(LicensingService.toResult(ex));
        }
        finally {
            if (request != null) {
                request.close();
            }
        }
    }
    
    /**
     * Shows the message for a service result.
     */
    protected void showServiceResult(LicensingServiceResult result) {
        // Falls back to the bundle text at table entry 0 when describeResult returns null, for
        // example when a result has no message.
        String message = describeResult(result);
        
        showMessage(message != null ? message : bundle5.getString(encodedStrings[0]));
    }
    
    /**
     * Generates descriptive error message out of the LicensingServiceResult object.
     */
    protected String describeResult(LicensingServiceResult result) {
        // NO_LICENSE joins two bundle texts with a space, the second being the same
        // contact-support entry at table position 7; any other status uses the result's own
        // message.
        if (result.getStatus() == LicensingServiceResultImpl.NO_LICENSE) {
            return bundle5.getString(encodedStrings[8]) + " " + bundle5.getString(encodedStrings[7]);
        } else {
            return result.getMessage();
        }
    }

    /**
     * Runs the activation selected on the product page.
     */
    public void runActivationStep() {
        int flag = controlFlag;
        // MODE_REUSE runs customer activation only; MODE_LOCKED runs key activation only;
        // MODE_SERVER runs hardware activation only; other modes do nothing. With a nonzero flag,
        // MODE_REUSE falls through to key and then hardware activation, and MODE_LOCKED continues
        // with hardware activation.
        switch (getProductPage().getSelectedMode()) {
            case ModePage.MODE_REUSE:
                activateByCustomer();
                
                if (flag != 0) {
                    break;
                }
                
                return;
                
            case ModePage.MODE_LOCKED:
                break;
                
            case ModePage.MODE_SERVER:
                activateWithHardware();
                
                return;
                
            default:
                return;
        }
        
        activateByKey();
        
        if (flag == 0) {
            return;
        }
        
        activateWithHardware();
    }
    
    /** 
     * Displays the License Wizard.
     * @return boolean result of the superclass
     */
    @Override
    public boolean showWizard() {
        // Makes the hardware page show the server the licensing service already has selected
        // before the wizard opens.
        if (serverSession != null) {
            hardwarePage.setSelectedServer(serverSession.getLicensingService().getSelectedServer());
        }
        
        return super.showWizard();
    }
    
    /**
     * Returns the parameter map with system information added.
     */
    @Override
    public java.util.Map createParameterMap() {
        // Adds system details to the superclass map. The OS and Java keys serve both as map keys
        // and as system property names, so each entry holds the property read under its own key.
        // The hardware id is passed through LicenseProperties.formatSerial, and the fingerprint is
        // taken for an empty input.
        Map map = super.createParameterMap();
        
        try {
            SystemInfo sysInfo = serverSession.getSystemInfo();
            
            map.put(productNameKey, getProductInfo().getProductName());
            map.put(machineIdKey, sysInfo.getMachineId());
            map.put(localeKey, Locale.getDefault().toString());
            map.put(osNameKey, System.getProperty(osNameKey));
            map.put(osVersionKey, System.getProperty(osVersionKey));
            map.put(javaVersionKey, System.getProperty(javaVersionKey));
            map.put(javaVendorKey, System.getProperty(javaVendorKey));            
            map.put(hostNameKey, sysInfo.getHostName()); 
            map.put(networkKey, sysInfo.getNetworkAddress());
            map.put(hardwareKey, LicenseProperties.formatSerial(sysInfo.getHardwareId()));            
            map.put(fingerprintKey, serverSession.getFingerprint(""));
        }
        catch (java.lang.Error ignore) {}
        catch (java.lang.Exception ignore) {}
        
        return map;
    }
    
    /**
     * Parameter map keys set once in the static initializer; osNameKey, osVersionKey,
     * javaVersionKey and javaVendorKey are also used as system property names.
     */
    public static final String machineIdKey;
    public static final String osNameKey;
    public static final String hardwareKey;
    public static final String networkKey;
    public static final String fingerprintKey;
    public static final String localeKey;
    public static final String productNameKey;
    public static final String javaVersionKey;
    public static final String javaVendorKey;
    public static final String hostNameKey;
    public static final String osVersionKey;
   
    /**
     * Page the wizard returns to when finishActivation does not close it; set by getPageResult and
     * by the retry path in activateByKey.
     */
    protected WizardPage fallbackPage;
    
    /**
     * Prefix and body combined in the static initializer into the full error texts below.
     */
    protected static final String licenseErrorPrefix;
    protected static final String contactSupportText;
    protected static final String licenseErrorText;

    protected static final String serverErrorPrefix;
    protected static final String serverErrorText;
    protected static final String retryText;
    /**
     * Twelve entries read by fixed position throughout the class.
     */
    private static final String[] encodedStrings;
    /**
     * Read by many methods but never assigned in this class; as a static int it starts at 0, so
     * unless other code sets it the zero-flag branches apply.
     */
    public static int controlFlag;
                    
    static {
        // Order matters: the string table must be assigned before contactSupportText reads entry
        // 7, and the bundle must be loaded before any message is read from it.
        String[] strings = new String[12];
        machineIdKey = decodeToString(decodeChars(""));
        osNameKey = decodeToString(decodeChars(""));
        hardwareKey = decodeToString(decodeChars(""));
        networkKey = decodeToString(decodeChars(""));
        fingerprintKey = decodeToString(decodeChars(""));
        localeKey = decodeToString(decodeChars(""));
        productNameKey = decodeToString(decodeChars(""));
        javaVersionKey = decodeToString(decodeChars(""));
        javaVendorKey = decodeToString(decodeChars(""));
        hostNameKey = decodeToString(decodeChars(""));
        osVersionKey = decodeToString(decodeChars(""));
        strings[0] = decodeToString(decodeChars(""));
        strings[1] = decodeToString(decodeChars(""));
        strings[2] = decodeToString(decodeChars(""));
        strings[3] = decodeToString(decodeChars(""));
        strings[4] = decodeToString(decodeChars(""));
        strings[5] = decodeToString(decodeChars(""));
        strings[6] = decodeToString(decodeChars(""));
        strings[7] = decodeToString(decodeChars(""));
        strings[8] = decodeToString(decodeChars(""));
        strings[9] = decodeToString(decodeChars(""));
        strings[10] = decodeToString(decodeChars(""));
        strings[11] = decodeToString(decodeChars(""));
        encodedStrings = strings;
        bundle5 = ResourceBundle.getBundle(decodeToString(decodeChars("")));
        // Each error text is a bundle prefix, a newline and the shared contact-support line.
        licenseErrorPrefix = bundle5.getString(decodeToString(decodeChars("")));
        contactSupportText = bundle5.getString(encodedStrings[7]);
        licenseErrorText = licenseErrorPrefix + "\n" + contactSupportText;
        serverErrorPrefix = bundle5.getString(decodeToString(decodeChars("")));
        serverErrorText = serverErrorPrefix + "\n" + contactSupportText;
        retryText = bundle5.getString(decodeToString(decodeChars("")));
    }
    
    /**
     * toCharArray yields a fresh array, and target always aliases it. Only a one-character input
     * has its single character XORed with the underscore key; empty and longer inputs are returned
     * unchanged.
     */
    private static char[] decodeChars(String s1) {
        char[] chars = s1.toCharArray();
        char[] target = chars;
        
        if (target.length < 2) {
            target = chars;
            
            if (target.length != 0) {
                target[0] = (char) (target[0] ^ '_');
            }
        }
        
        return chars;
    }
    
    private static String decodeToString(char[] d1) {
        int n;
        int i;
        char[] d;
        label:
        {
            // Whether or not the length check leaves the label, the loop below always starts at
            // index 0 with d aliasing the input array.
            n = d1.length;
            d = d1;
            i = 0;
            
            if (n <= 1) {
                break label;
            }
        }
        
        while (true) {
            n = i;
            
            if (n >= d.length) {
                break;
            }
            
            // Each character is XORed in place with the key for its index; a one-character input
            // is therefore XORed a second time, with key(0), after decodeChars.
            d[n] = (char) (d[n] ^ key(n));
            
            i = n + 1;
        }
        
        String s2 = new String(d);
        // Interning makes equal decoded strings share one instance.
        return s2.intern();
    }
    
    private static int key(int i) {
        int key = -1;
        
        // The key repeats with a period of five, so indexes 0, 5, 10 share one key character and
        // index 4 uses the default underscore.
        switch (i % 5) {
            case 0:
                key = '7';
                break;
                
            case 1:
                key = '?';
                break;
                
            case 2:
                key = '%';
                break;
                
            case 3:
                key = '!';
                break;
                
            default:
                key = '_';
                break;
        }
        
        return key;
    }
}
