/*
 * Runs the activation wizard: it collects license details on entry pages, switches to a progress
 * page while a licensing facade activates the product, and then either writes the returned license
 * bytes or reports the failure. The constructor builds every page in a fixed order. getPageResult
 * diverts a confirmed entry page to the connection page. doActivate stores the facade's answer in
 * licensingResult, and writeOutput and showResult read it. A product must be set before
 * activating, because getProductBytes and getProduct dereference it.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.activation.ui.BaseLicensingWizard;
import com.jp.protection.about.FileSelectionPage;
import com.jp.protection.activation.wizard.ActivationPage;
import com.jp.protection.activation.wizard.LicenseInfoPanel;
import com.jp.protection.activation.wizard.LicenseTypePage;
import com.jp.protection.activation.wizard.ProgressStep;
import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.model.Customer;
import dev.gui.GradientPaints;
import dev.gui.IconLoader;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.WizardPage;
import dev.gui.wizard.WizardPage2;
import dev.gui.wizard.ProgressPanel.StepTracker;
import dev.lang.LicensingException;

import java.awt.Component;
import java.net.ConnectException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ActivationDialog extends BaseLicensingWizard
{
  /**
   * Set in the static block just below, before the later static fields that read their strings
   * from it.
   */
  static ResourceBundle bundle6;
  
  static
  {
    bundle6 = ResourceBundle.getBundle(decodeToString(decodeChars("")));
  }
  
  public ActivationDialog(Component parent)
  {
    super(parent);
    initComponents();
    ((JPanel)getContentPane()).putClientProperty(strings[2], strings[1]);
  }
  
  public ActivationDialog()
  {
    this(null);
  }
  
  @Override
  public void setProductInfo(ProductInfo product)
  {
    super.setProductInfo(product);
    // Title is product name, a separator string and the bundled title, so product must be
    // non-null; progressPage already exists because the constructor built it.
    setTitle(product.getProductName() + strings[4] + bundle6.getString(strings[5]));
    progressPage.setProductInfo(product);
  }
  
  public FileSelectionPage getProductPage() {
    return productPage;
  }
  
  public LicenseTypePage getDetailsPage() {
    return detailsPage;
  }
  
  public LicenseInfoPanel getProgressPage() {
    return progressPage;
  }
  
  public ActivationPage getKeyPage() {
    return keyPage;
  }
  
  public WizardPage2 getWizardPage() {
    return wizardPage;
  }
  

  /**
   * Middle step of the connection page: doActivate sets it to 2 before the facade call, to 3 when
   * the call returns and to 4 when it throws.
   */
  protected StepTracker stepTracker = new StepTracker(bundle6.getString(strings[0]), bundle6.getString(strings[3]));
  protected ProgressStep connectionPage;
  protected static final Icon dialogIcon = IconLoader.loadIcon(ActivationDialog.class, decodeToString(decodeChars("")));
  protected com.jp.protection.pub.pro.ProLicense product;
  protected LicensingFacadeResult licensingResult;
  protected String activationKey;
  protected String activationEmail;
  protected static final String errorTitle = bundle6.getString(decodeToString(decodeChars("")));
  protected static final String errorHint = bundle6.getString(decodeToString(decodeChars("")));
  protected static final String errorMessage = errorTitle + "\n" + errorHint;
  
  protected WizardPage lastWizard;
  public static final int STEP_KEY = 1;
  

  public static final int STEP_CONFIRM = 2;
  

  public static final int STEP_ACTIVATE = 4;
  

  public static final int STEP_DONE = 7;
  
  private static final String[] strings = { decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")) };
  
  /**
   * Page order matters to the base wizard; the info and key pages carry next-page overrides taken
   * from the decoded string table.
   */
  private void initComponents()
  {
    setTitle(bundle6.getString(strings[5]));
    setIcon(dialogIcon);
    
    detailsPage = new LicenseTypePage();
    addPage(detailsPage);
    
    productPage = new FileSelectionPage();
    addPage(productPage);
    
    progressPage = new LicenseInfoPanel();
    progressPage.setProductInfo(getProductInfo());
    progressPage.setNextPageOverride(strings[7]);
    addPage(progressPage);
    
    keyPage = new ActivationPage();
    keyPage.setNextPageOverride(strings[6]);
    addPage(keyPage);
    
    wizardPage = createValidationPage();
    addPage(wizardPage);
    
    summaryPage = new InfoPage();
    addPage(summaryPage);
    
    connectionPage = new ProgressStep();
    addPage(connectionPage);
    // Inherited connect and send steps bracket this dialog's own tracker, so progress shows
    // connect, activation, send.
    connectionPage.addStep(connectStep);
    connectionPage.addStep(stepTracker);
    connectionPage.addStep(sendStep);
    
    GradientPaints.install(this);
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
    // Without a product the base class decides the target, so activation works only once
    // setProduct has been called.
    return product != null ? product.getInstallTarget() : super.getConnection();
  }
  
  protected FileSelectionPage productPage;
  protected LicenseTypePage detailsPage;
  protected LicenseInfoPanel progressPage;
  protected ActivationPage keyPage;
  protected WizardPage2 wizardPage;
  protected InfoPage summaryPage;
  public LicensingFacadeResult getLicensingResult() {
    return licensingResult;
  }
  
  /**
   * Throws NullPointerException if no product was set.
   */
  protected byte[] getProductBytes()
  {
    return product.getInstallTarget().getBytes();
  }
  
  public String getActivationKey()
  {
    return activationKey;
  }
  
  public void setActivationKey(String activationKey)
  {
    this.activationKey = activationKey;
  }
  
  public String getActivationEmail()
  {
    return activationEmail;
  }
  
  public void setActivationEmail(String activationEmail)
  {
    this.activationEmail = activationEmail;
  }
  
  public boolean activate() {
    return doActivate(true);
  }
  
  /**
   * Clears licensingResult first so a stale answer from an earlier attempt is never shown. Result
   * code 1 means success and takes the license bytes; other codes show the facade message when
   * showErrors is true. A null result shows the generic message even when showErrors is false. The
   * return is true only when bytes arrived and writeOutput succeeded. Result 1 with null bytes
   * returns false but keeps licensingResult for showResult.
   */
  public boolean doActivate(boolean showErrors)
  {
    int flag = LicenseWizard.controlFlag;
    byte[] licenseBytes = null;
    licensingResult = null;
    try {
      Customer customer = keyPage.getCustomer();
      LicensingFacade facade = openLicensingFacade();
      
      stepTracker.setState(2);
      try {
        licensingResult = facade.activateLicense(getProductBytes(), customer, getProduct().getProductId(), activationKey, activationEmail, null);
        stepTracker.setState(3);
      }
      catch (Throwable err) {
        stepTracker.setState(4);
        throw err;
      }
      if (licensingResult != null)
      {
        if (licensingResult.getResult() == 1)
        {
          licenseBytes = licensingResult.getLicenseBytes();
        }
        else if (showErrors) {
          showMessage(errorTitle + "\n" + licensingResult.getMessage());
          if (flag != 0)
            showMessage(errorMessage);
        }
      } else {
        showMessage(errorMessage);
      }
    }
    catch (LicensingException err) {
      logError(err);
      if (showErrors) {
        // Connection failures from java.net or RMI get the exception text between title and hint;
        // other licensing errors get the generic message.
        if (((err.getNestedException() instanceof ConnectException)) || ((err.getNestedException() instanceof java.rmi.ConnectException)))
        {
          showMessage(errorTitle + "\n" + err.getMessage() + "\n" + errorHint);
          if (flag != 0)
            showMessage(errorMessage);
        } else {
          showMessage(errorMessage);
        }
      }
    } catch (Throwable err) {
      logError(err);
      if (showErrors) {
        showMessage(errorMessage);
      }
    }
    return licenseBytes != null ? writeOutput(licenseBytes) : false;
  }
  
  @Override
  protected boolean writeOutput(byte[] licenseBytes)
  {
    if (!super.writeOutput(licenseBytes)) {
      licensingResult = null;
      return false;
    }
    return true;
  }
  
  @Override
  protected int getPageResult()
  {
    boolean result = false;
    if (((currentPage instanceof LicenseTypePage)) || ((currentPage instanceof ActivationPage)) || ((currentPage instanceof WizardPage2)))
    {
      result = currentPage.getResult() == 1;
      if (result) {
        lastWizard = currentPage;
        connectionPage.setPageTitle(currentPage.getName());
        showPage(connectionPage);
        result = false;
        int flag = LicenseWizard.controlFlag;
        if (flag != 0) {
          result = super.getPageResult() == 1;
        }
      }
    } else {
      result = super.getPageResult() == 1;
    }
    return result ? 1 : 0;
  }
  
  /**
   * Success without license bytes fills and shows the summary page. Success with bytes sets return
   * code 1 and hides the dialog. Any other result falls back to lastWizard when one exists.
   */
  public void showResult()
  {
    int flag = LicenseWizard.controlFlag;
    LicensingFacadeResult result = getLicensingResult();
    if ((result != null) && (result.getResult() == 1)) {
      if (result.getLicenseBytes() == null) {
        populateResultPage(summaryPage, result);
        summaryPage.setPageTitle(currentPage.getPageTitle());
        showPage(summaryPage);
        if (flag == 0) {
          return;
        }
      }
      setReturnCode(1);
      setVisible(false);
      if (flag == 0) {
        return;
      }
    }
    if (lastWizard != null)
      showPage(lastWizard);
  }
  
  @Override
  public boolean showWizard() {
    // Always opens on the license type page, whatever page was showing before.
    showPage(detailsPage);
    return super.showWizard();
  }
  
  /**
   * The license mode, name and code are not fields here; they are held as detailsPage's visibility
   * mask, title text and subtitle text.
   */
  public int getLicenseMode()
  {
    return detailsPage.getVisibilityMask();
  }
  
  public void setLicenseMode(int licenseMode) {
    detailsPage.setVisibilityMask(licenseMode);
  }
  
  public String getLicenseName() {
    return detailsPage.getTitleText();
  }
  
  public void setLicenseName(String licenseName)
  {
    detailsPage.setTitleText(licenseName);
  }
  
  public String getLicenseCode() {
    return detailsPage.getSubtitleText();
  }
  
  public void setLicenseCode(String licenseCode) {
    detailsPage.setSubtitleText(licenseCode);
  }
  
  // Reverses the per-position XOR applied to stored string constants.
  private static String decodeToString(char[] ca) {
    // The XOR key repeats every five positions: position 7 gives 7 % 5 = 2 and uses 50, and
    // position 4 falls to the default 49. The result is interned, so equal constants share one
    // instance.
    int i = 0;
    while (i < ca.length)
    {
      int n;
      switch (i % 5)
      {
      default:
        n = 49;
        break;
      case 0:
        n = 69;
        break;
      case 1:
        n = 97;
        break;
      case 2:
        n = 50;
        break;
      case 3:
        n = 113;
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
    cArray[0] = ((char)(cArray[0] ^ 0x31));
    return cArray;
  }
}
