/*
 * Runs the deactivation wizard: a terms page and a result page share a step value, and confirming
 * the result or validation page switches to a progress page. runDeactivation calls the licensing
 * facade with the install target bytes, dialog title, key, email and a parameter map, and stores
 * the answer in licensingResult for finishWizard. canDeactivate shows the wizard only when the
 * product holds a license, then grades the outcome by the license state. A product must be set
 * before deactivating.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.activation.ui.BaseLicensingWizard;
import com.jp.protection.activation.wizard.ProgressPage;
import com.jp.protection.activation.wizard.ResultPage;
import com.jp.protection.activation.wizard.SystemInfoPanel;
import com.jp.protection.activation.wizard.TermsAgreementPage;
import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.GradientPaints;
import dev.gui.IconLoader;
import dev.gui.wizard.WizardPage;
import dev.gui.wizard.WizardPage2;
import dev.gui.wizard.ProgressPanel.StepTracker;
import dev.lang.LicensingException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class DeactivationDialog extends BaseLicensingWizard
{
  /**
   * Loaded in the static block before the static error strings below read from it.
   */
  static ResourceBundle bundle7;
  
  static
  {
    bundle7 = ResourceBundle.getBundle(decodeToString(decodeChars("")));
  }
  
  public DeactivationDialog(Component parent)
  {
    super(parent);
    initComponents();
  }
  
  public DeactivationDialog() {
    this(null);
  }
  

  /**
   * Moved to 2 before the facade call, 3 after it returns and 4 if it throws.
   */
  protected StepTracker stepTracker = new StepTracker(bundle7.getString(strings[5]), bundle7.getString(strings[4]));
  protected com.jp.protection.pub.pro.ProLicense product;
  
  private void initComponents() {
    setTitle(bundle7.getString(strings[2]));
    setIcon(dialogIcon);
    
    deactivationPage = new TermsAgreementPage();
    deactivationPage.setNextPageOverride(strings[3]);
    addPage(deactivationPage);
    
    resultPage = new ResultPage();
    addPage(resultPage);
    
    wizardPage = createValidationPage();
    addPage(wizardPage);
    
    summaryPage = new SystemInfoPanel();
    addPage(summaryPage);
    
    detailsPage = new ProgressPage();
    addPage(detailsPage);
    detailsPage.addStep(connectStep);
    detailsPage.addStep(stepTracker);
    
    // Runs only after deactivationPage and resultPage exist, because setStep pushes the value into
    // both.
    setStep(3);
    GradientPaints.install(this);
  }
  protected ProgressPage detailsPage;
  /**
   * The icon is looked up relative to ActivationDialog's class, not this one.
   */
  protected static final Icon dialogIcon = IconLoader.loadIcon(ActivationDialog.class, decodeToString(decodeChars("")));
  @Override
  public void setProductInfo(ProductInfo product)
  {
    super.setProductInfo(product);
    setTitle(product.getProductName() + strings[7] + bundle7.getString(strings[2]));
    summaryPage.setProductInfo(product);
  }
  
  public com.jp.protection.pub.pro.ProLicense getProduct() {
    return product;
  }
  
  public void setProduct(com.jp.protection.pub.pro.ProLicense value)
  {
    product = value;
  }
  
  @Override
  public InstallTarget getConnection()
  {
    // Falls back to the base target when no product has been set.
    return product != null ? product.getInstallTarget() : super.getConnection();
  }
  
  @Override
  public boolean showWizard()
  {
    showPage(deactivationPage);
    return super.showWizard();
  }
  
  public static final int STATE_NONE = 1;
  
  public static final int STATE_ACTIVE = 2;
  
  public static final int STATE_DONE = 4;
  
  public static final int STATE_FAILED = 3;
  
  protected TermsAgreementPage deactivationPage;
  protected int step = 3;
  public int getStep() {
    return step;
  }
  
  public void setStep(int step) {
    // Keeps the field, the terms page flags and the result page state equal; calling it before
    // initComponents would dereference null pages.
    this.step = step;
    deactivationPage.setFlags(this.step);
    resultPage.setState(this.step);
  }
  
  /**
   * Passed as the second argument of deactivateLicense through getDialogTitle2; setDialogTitle
   * changes only what the facade receives, not the window title.
   */
  protected String dialogTitle = bundle7.getString(strings[6]);
  
  public String getDialogTitle2() { return dialogTitle; }
  
  public void setDialogTitle(String title) {
    dialogTitle = title;
  }
  
  protected ResultPage resultPage;
  public TermsAgreementPage getDeactivationPage() {
    return deactivationPage;
  }
  
  public ResultPage getResultPage() { return resultPage; }
  

  protected WizardPage2 wizardPage;
  protected static final String errorTitle = bundle7.getString(decodeToString(decodeChars("")));
  

  protected static final String errorHint = bundle7.getString(decodeToString(decodeChars("")));
  

  protected static final String errorMessage = errorTitle + "\n" + errorHint;
  
  protected String licenseKey;
  protected String licenseEmail;
  
  public WizardPage2 getWizardPage() {
    return wizardPage;
  }
  
  protected LicensingFacadeResult licensingResult;
  protected SystemInfoPanel summaryPage;
  public LicensingFacadeResult getLicensingResult() {
    return licensingResult;
  }
  
  public String getLicenseKey()
  {
    return licenseKey;
  }
  
  public void setLicenseKey(String licenseKey) {
    this.licenseKey = licenseKey;
  }
  
  public String getLicenseEmail() {
    return licenseEmail;
  }
  
  public void setLicenseEmail(String licenseEmail) {
    this.licenseEmail = licenseEmail;
  }
  
  public SystemInfoPanel getSummaryPage() { return summaryPage; }
  

  protected WizardPage lastWizard;
  
  @Override
  protected int getPageResult()
  {
    boolean result = false;
    if (((currentPage instanceof ResultPage)) || ((currentPage instanceof WizardPage2)))
    {
      result = currentPage.getResult() == 1;
      if (result) {
        lastWizard = currentPage;
        showPage(detailsPage);
        result = false;
        int flag = LicenseWizard.controlFlag;
        if (flag != 0)
          result = super.getPageResult() == 1;
      }
    } else {
      result = super.getPageResult() == 1;
    }
    return result ? 1 : 0;
  }
  
  /**
   * Success sets return code 1 and hides the dialog; otherwise it returns to lastWizard when one
   * exists.
   */
  public void finishWizard() {
    LicensingFacadeResult result = getLicensingResult();
    if ((result != null) && (result.getResult() == 1)) {
      setReturnCode(1);
      setVisible(false);
      if (LicenseWizard.controlFlag == 0) {
        return;
      }
    }
    if (lastWizard != null)
      showPage(lastWizard);
  }
  
  /**
   * Unlike activation, this does not clear licensingResult first, and messages are always shown.
   * Result 1 returns silently, a non-null failure shows the facade message, and a null result
   * shows the generic message. The product must be non-null.
   */
  public void runDeactivation()
  {
    int flag = LicenseWizard.controlFlag;
    try {
      LicensingFacade facade = openLicensingFacade();
      
      License license = getProduct().getLicense();
      
      stepTracker.setState(2);
      try {
        licensingResult = facade.deactivateLicense(product.getInstallTarget().getBytes(), getDialogTitle2(), licenseKey, licenseEmail, buildParams(license));
        stepTracker.setState(3);
      }
      catch (Throwable err)
      {
        stepTracker.setState(4);
        throw err;
      }
      if (licensingResult != null)
      {
        if (licensingResult.getResult() == 1) return;
        showMessage(licensingResult.getMessage());
        if (flag == 0) {
          return;
        }
      }
      showMessage(errorMessage);
    }
    catch (LicensingException err)
    {
      logError(err);
      // Connection failures from java.net or RMI include the exception text; any other error ends
      // with the generic message.
      if (((err.getNestedException() instanceof ConnectException)) || ((err.getNestedException() instanceof java.rmi.ConnectException)))
      {
        showMessage(errorTitle + "\n" + err.getMessage() + "\n" + errorHint);
        if (flag == 0)
          return;
      }
      showMessage(errorMessage);
    } catch (Throwable err) {
      logError(err);
      showMessage(errorMessage);
    }
  }
  

  private static final String[] strings = { decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")) };
  
  /**
   * The usage entry is added only for usage limits above -1. A limit of -1 yields an empty map; a
   * limit of 0 adds the product's calculated usage under the first decoded key.
   */
  protected Map buildParams(License license) { Map params = new HashMap();
    if (license.getUsageLimit() > -1) {
      params.put(strings[0], new Integer(getProduct().calculateUsage(license)));
    }
    return params;
  }
  

  public static final int STEP_NONE = 0;
  

  public static final int STEP_ACTIVE = 1;
  

  public static final int STEP_DONE = 2;
  
  /**
   * Returns 0 when there is no license (after an error dialog) or the license state after the
   * wizard is not 5. With state 5 and the wizard returning true, it returns 2 when the control
   * flag is zero and 1 otherwise. State 5 with the wizard returning false gives 1. The state is
   * read after showWizard, so it reflects whatever the wizard changed.
   */
  public int canDeactivate()
  {
    int flag = LicenseWizard.controlFlag;
    int result = 0;
    if (product.hasLicense()) {
      boolean confirm = showWizard();
      boolean expired = product.getLicense(false).getLicenseState() == 5;
      if ((confirm) && (expired)) {
        result = 2;
        if (flag == 0) {
          return result;
        }
      }
      if (expired) {
        result = 1;
      }
    } else {
      showError(this, bundle7.getString(strings[1]));
    }
    return result;
  }
  
  // Reverses the per-position XOR applied to stored string constants.
  private static String decodeToString(char[] ca) {
    // Same five-position XOR scheme as the activation dialog, but with its own key values;
    // position 4 uses the default 81.
    int i = 0;
    while (i < ca.length)
    {
      int n;
      switch (i % 5)
      {
      default:
        n = 81;
        break;
      case 0:
        n = 126;
        break;
      case 1:
        n = 103;
        break;
      case 2:
        n = 61;
        break;
      case 3:
        n = 58;
      }
      
      ca[i] = ((char)(ca[i] ^ n));
      i++;
    }
    return new String(ca).intern();
  }
  
  private static char[] decodeChars(String gs)
  {
    char[] cArray = gs.toCharArray();
    int length;
    do {
      length = cArray.length;
      if (length != 1) {
        return cArray;
      }
    } while (length == 0);
    cArray[0] = ((char)(cArray[0] ^ 0x51));
    return cArray;
  }
}
