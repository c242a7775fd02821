/*
 * A Swing wizard that walks the user through licence activation: a choice page, a server selection
 * page, a preferences page and a summary page lead to a progress page whose five step trackers
 * report connecting, reaching the server, verifying, activating and retrying. getPageResult
 * catches the finish of the first three page kinds, sets tracker visibility by the main page's
 * mode, remembers the finishing page in currentPage2 and switches to the progress page.
 * runLicenseCheck then runs a single attempt, a polling loop or both through the licence manager's
 * LicensingFacade, and sets the activated flag that finishWizard reads to either close with return
 * code 1 or go back to a remembered page. setLicenseManager must be called before showWizard,
 * because showWizard and the check methods use licenseManager without a null test.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.activation.ui.BaseLicensingWizard;
import com.jp.protection.activation.wizard.OptionChoicePage;
import com.jp.protection.activation.wizard.ServerChoicePage;
import com.jp.protection.activation.wizard.ValidationPage;
import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicensingFacade;
import com.jp.protection.pub.pro.LicensingService;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.NewClientResponse;

import dev.gui.GradientPaints;
import dev.gui.IconLoader;
import dev.gui.actions.BasicAction;
import dev.gui.wizard.InfoPage;
import dev.gui.wizard.WizardPage;
import dev.gui.wizard.WizardPage2;
import dev.gui.wizard.ProgressPanel.StepTracker;
import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ActivationDialog2 extends BaseLicensingWizard
{

    /**
     * Assigned in the static block; all titles and step texts are looked up in it with keys taken
     * from stringTable.
     */
    static ResourceBundle messages;
    protected OptionChoicePage mainPage;
    protected WizardPage2 preferencesPage;
    protected InfoPage summaryPage;
    protected ServerChoicePage registrationPage;
    protected ValidationPage progressPage;
    protected static final Icon icon;

    public ActivationDialog2(Component component)
    {
        super(component);
        int controlFlag = LicenseWizard.controlFlag;
        initLayout();
        ((JPanel)getContentPane()).putClientProperty(stringTable[16], stringTable[12]);
        if (BasicAction.controlFlag != 0) {
            controlFlag++;
            LicenseWizard.controlFlag = controlFlag;
        }
    }

    public ActivationDialog2()
    {
        this(null);
    }

    /**
     * Falls back to the product id when the product name is null, and needs product info to be
     * set; Preferences.node creates the node under the user root if it is missing, so a given name
     * maps to the same node each time.
     */
    protected Preferences getPrefsNode()
    {
        String nodeName = getProductInfo().getProductName();
        if(nodeName == null)
            nodeName = getProductInfo().getProductId();
        return Preferences.userRoot().node(nodeName);
    }

    /**
     * The superclass call runs first and the inherited productInfo field is then tested, so a null
     * leaves the title and the preferences page as they were; otherwise the title becomes the
     * product name, a separator and the localized dialog title.
     */
    @Override
    public void setProductInfo(ProductInfo info)
    {
        super.setProductInfo(info);
        if(productInfo != null)
        {
            setTitle(productInfo.getProductName() + stringTable[2] + messages.getString(stringTable[1]));
            preferencesPage.setPreferences(getPrefsNode().node(stringTable[3]));
        }
    }

    public WizardPage2 getPreferencesPage()
    {
        return preferencesPage;
    }

    public OptionChoicePage getMainPage()
    {
        return mainPage;
    }

    public ValidationPage getProgressPage()
    {
        return progressPage;
    }

    /**
     * Pages are added in this order, and the progress page receives its trackers in the order
     * connect, server, verify, activate, retry before it is added.
     */
    private void initLayout()
    {
        setTitle(messages.getString(stringTable[1]));
        setIcon(icon);

        mainPage = new OptionChoicePage();
        addPage(mainPage);

        registrationPage = new ServerSelectionPage(this);
        addPage(registrationPage);

        preferencesPage = new WizardPage2();
        addPage(preferencesPage);

        summaryPage = new InfoPage();
        addPage(summaryPage);

        progressPage = new ValidationPage();
        progressPage.addStep(connectStep);
        progressPage.addStep(serverStep);
        progressPage.addStep(verifyStep);
        progressPage.addStep(activateStep);
        progressPage.addStep(retryStep);
        addPage(progressPage);

        GradientPaints.install(this);
    }

    /**
     * These trackers are built by instance initializers, which Java runs right after the
     * superclass constructor returns and before initLayout is called from the constructor body, so
     * they already exist when initLayout adds them.
     */
    protected StepTracker connectStep = new StepTracker(messages.getString(stringTable[9]), messages.getString(stringTable[13]));

    protected StepTracker serverStep = new StepTracker(messages.getString(stringTable[8]), messages.getString(stringTable[7]));

    protected StepTracker verifyStep = new StepTracker(messages.getString(stringTable[14]), messages.getString(stringTable[15]));

    protected StepTracker activateStep = new StepTracker(messages.getString(stringTable[10]), messages.getString(stringTable[6]));

    protected StepTracker retryStep = new StepTracker(messages.getString(stringTable[17]), messages.getString(stringTable[11]));


    /**
     * Only getConnection tolerates a null here; every other member that uses it calls into it
     * directly.
     */
    protected ProLicense licenseManager;

    public ProLicense getLicenseManager()
    {
        return licenseManager;
    }

    public void setLicenseManager(ProLicense license)
    {
        licenseManager = license;
    }

    @Override
    public InstallTarget getConnection()
    {
        return licenseManager == null ? super.getConnection() : licenseManager.getInstallTarget();
    }

    /**
     * Clears activated left over from an earlier run, starts at mainPage and preselects the server
     * the facade currently names before the base wizard takes over.
     */
    @Override
    public boolean showWizard()
    {
        activated = false;
        showPage(mainPage);
        registrationPage.setSelectedServer(licenseManager.getLicensingFacade().getServerName());
        return super.showWizard();
    }

    public int getPageMode()
    {
        return mainPage.getFlags();
    }

    public void setPageMode(int mode)
    {
        mainPage.setFlags(mode);
    }

    /**
     * The licence key is stored as mainPage's title and the user name as its description, so both
     * round-trip through the main page.
     */
    public String getLicenseKey()
    {
        return mainPage.getTitle();
    }

    public void setLicenseKey(String licenseKey)
    {
        mainPage.setTitle(licenseKey);
    }

    public String getUserName()
    {
        return mainPage.getDescription();
    }

    public void setUserName(String userName)
    {
        mainPage.setDescription(userName);
    }

    protected WizardPage currentPage2;

    /**
     * Only MODE_FIRST and MODE_SECOND are handled by the switches in getPageResult and
     * runLicenseCheck; any other mode changes no tracker and runs no check.
     */
    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    public static final int MODE_FOURTH = 4;

    public static final int MODE_THIRD = 3;

    @Override
    protected int getPageResult()
    {
        int controlFlag = LicenseWizard.controlFlag;
        // Only pages of these three kinds start a licence run; any other page, the progress page
        // included, defers to the base wizard.
        boolean validPage = currentPage instanceof OptionChoicePage 
            || currentPage instanceof WizardPage2            
            || currentPage instanceof ServerChoicePage;
        boolean finished = false;
        int mode;
        if(validPage)
        {
            mode = currentPage.getResult();
            finished = mode == 1;
            // A result of 1 here does not finish the wizard: the page is remembered so
            // finishWizard can return to it, and the progress page is shown instead.
            if(finished)
            {
                currentPage2 = currentPage;
                switch (mainPage.getMode()) {
                // A single attempt neither retries nor verifies, so both trackers are hidden; a
                // non-zero LicenseWizard.controlFlag shows the verify tracker again.
                case MODE_FIRST:
                    retryStep.setVisible(false);
                    verifyStep.setVisible(false);
                    if (controlFlag != 0) {
                    retryStep.setVisible(false);
                    verifyStep.setVisible(true);
                    }
                    break;
                // Polling validates before it activates, so verify is shown; retry stays hidden
                // until pollLicenseUntilValid starts its first countdown.
                case MODE_SECOND:
                    retryStep.setVisible(false);
                    verifyStep.setVisible(true);
                    break;
                }

                activated = false;
                progressPage.setPageTitle(currentPage.getName());
                showPage(progressPage);
                // Keeps the wizard open on the progress page; only with a non-zero controlFlag
                // does the base result decide.
                finished = false;
                if (controlFlag != 0)
                    finished = super.getPageResult() == 1;
            }
        } 
        else
        {
            mode = super.getPageResult();
            finished = mode == 1;
        }
        return finished ? 1 : 0;
    }

    /**
     * Set only by the two check methods when facade.activate succeeds, and cleared by showWizard
     * and each time the progress page is entered.
     */
    protected boolean activated = false;

    /**
     * After a failed attempt the poll waits RETRY_DELAY_MS, then counts COUNTDOWN_MS down in
     * SECOND_MS ticks: 25000 / 1000 gives 25 ticks of 1000 ms each.
     */
    public static final int RETRY_DELAY_MS = 700;

    public static final int COUNTDOWN_MS = 25000;

    public static final int SECOND_MS = 1000;

    /**
     * Keys and separators used by index 0 to 17, filled once in the static block below.
     */
    private static final String[] stringTable;

    static {
        // Runs once at class load, before any constructor, so the instance trackers can already
        // read messages and stringTable.
        stringTable = (new String[] {
                decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")),
                decodeToString(decodeChars("")),
                decodeToString(decodeChars("")),
                decodeToString(decodeChars("")), decodeToString(decodeChars("")), decodeToString(decodeChars("")),
                decodeToString(decodeChars("")), decodeToString(decodeChars("")),
                decodeToString(decodeChars("")), decodeToString(decodeChars("")),
                decodeToString(decodeChars("")), decodeToString(decodeChars("")),
                decodeToString(decodeChars("")), decodeToString(decodeChars("")),
                decodeToString(decodeChars("")), decodeToString(decodeChars(""))
    });
        messages = ResourceBundle.getBundle(decodeToString(decodeChars("")));
        icon = IconLoader.loadIcon(ActivationDialog2.class, decodeToString(decodeChars("")));
    }


    /**
     * Without activated, or when a non-zero controlFlag lets the code go on, it shows
     * currentPage2, the page chosen by getPageResult or runLicenseCheck, so the user can change
     * input and try again; a null currentPage2 changes nothing.
     */
    public void finishWizard()
    {
        if(activated)
        {
            setReturnCode(1);
            setVisible(false);
            if (LicenseWizard.controlFlag == 0) return;
        }
        if(currentPage2 != null)
            showPage(currentPage2);
    }

	/**
	 * One attempt: connect, fetch the new-client response, then activate. A RuntimeException from
	 * connect or fetch leaves response null, puts the server tracker in state 4, shows the
	 * converted result and skips activation.
	 */
	protected void checkLicenseOnce()
    {
        connectStep.setState(2);
        LicensingFacade facade = licenseManager.getLicensingFacade();
        connectStep.setState(3);
        serverStep.setState(2);
        NewClientResponse response = null;
        try
        {
            facade.connect();
            response = facade.getNewClientResponse();
        }
        catch(RuntimeException e)
        {
            serverStep.setState(4);
            facade.setLastResult(LicensingService.toResult(e));
            showLicenseResult(facade.getLastResult());
        }
        if(response != null)
        {
            serverStep.setState(3);
            activateStep.setState(2);
            // On success a zero controlFlag returns before the failure state is set; otherwise the
            // facade's last result is shown.
            boolean activatedNow = facade.activate(false);
            if(activatedNow)
            {
                activateStep.setState(3);
                activated = true;
                if (LicenseWizard.controlFlag == 0) return;
            }
            activateStep.setState(4);
            showLicenseResult(facade.getLastResult());
        }
    }

    protected void showLicenseResult(LicensingServiceResult result)
    {
        showMessage(describeResult(result));
    }

    /**
     * A NO_LICENSE status is replaced by two localized sentences joined by a space, and any other
     * status uses the result's own message; result must not be null.
     */
    protected String describeResult(LicensingServiceResult result)
    {
        return result.getStatus() == LicensingServiceResultImpl.NO_LICENSE ? messages.getString(stringTable[4]) + " " + messages.getString(stringTable[5]) : result.getMessage();
    }

    /**
     * Repeats connect, validate and activate until activation succeeds with a zero controlFlag;
     * any other exception, including InterruptedException from the sleeps, ends the loop silently,
     * and these are its only ways out.
     */
    protected void pollLicenseUntilValid()
    {
        int controlFlag = LicenseWizard.controlFlag;
        connectStep.setState(2);
        LicensingFacade facade = licenseManager.getLicensingFacade();
        connectStep.setState(3);
        String secondsText = messages.getString(stringTable[0]);
        try
        {
            do
            {
                serverStep.setState(2);
                boolean responded = false;
                NewClientResponse response = null;
                try
                {
                    facade.connect();
                    response = facade.getNewClientResponse();
                }
                catch(RuntimeException e)
                {
                    serverStep.setState(4);
                    facade.setLastResult(LicensingService.toResult(e));
                }
                if(response != null)
                {
                    serverStep.setState(3);
                    verifyStep.setState(2);
                    // Validation only runs once the server has answered, and status 1 is the only
                    // one that goes on to activation.
                    LicensingServiceResult result = facade.validate();
                    boolean activationFailed = false;
                    if(result.getStatus() == 1)
                    {
                        verifyStep.setState(3);
                        activateStep.setState(2);
                        boolean activatedNow = facade.activate(false);
                        if(activatedNow)
                        {
                            activateStep.setState(3);
                            activated = true;
                            if (controlFlag == 0) return;
                        }
                        Thread.sleep(RETRY_DELAY_MS);
                        activateStep.setState(4);
                        activateStep.setMessage(describeResult(facade.getLastResult()));
                        // With a zero controlFlag a failed activation skips the block below, so
                        // only the activate tracker shows the error; a failed validation runs it
                        // and shows validate's message on the verify tracker.
                        activationFailed = controlFlag == 0;
                    }
                    if(!activationFailed)
                    {
                        Thread.sleep(RETRY_DELAY_MS);
                        verifyStep.setState(4);
                        verifyStep.setMessage(describeResult(result));
                        activateStep.setState(4);
                    }
                    // True only with a zero controlFlag, so a server that answered skips the
                    // server-failure marking below.
                    responded = controlFlag == 0;
                }
                // Reached when there was no response, after an exception or a null, and whenever
                // controlFlag is non-zero.
                if(!responded)
                {
                    serverStep.setState(4);
                    serverStep.setMessage(describeResult(facade.getLastResult()));
                    verifyStep.setState(4);
                    activateStep.setState(4);
                }
                retryStep.setVisible(true);
                retryStep.setState(2);
                // 25000 / 1000 gives 25 ticks; at tick k the message shows (25 - k) * 25000 / 25 /
                // 1000 = 25 - k, so it counts 25 down to 1, and each tick sleeps 1000 ms.
                int seconds = COUNTDOWN_MS / SECOND_MS;
                for(int step = 0; step < seconds; step++)
                {
                    retryStep.setMessage((seconds - step) * COUNTDOWN_MS / seconds / SECOND_MS + " " + secondsText);
                    Thread.sleep(COUNTDOWN_MS / seconds);
                    // A non-zero controlFlag ends the countdown after its first tick.
                    if (controlFlag != 0) break;
                }

                // Every tracker but connect is reset to state 1 with its message cleared, so the
                // next attempt starts from a blank display.
                retryStep.setState(1);
                retryStep.setVisible(false);
                serverStep.setState(1);
                serverStep.setMessage(null);
                verifyStep.setState(1);
                verifyStep.setMessage(null);
                activateStep.setState(1);
                activateStep.setMessage(null);
            } while(true);
        }
        catch(Exception exception) { }
    }

    public boolean isLicenseValid()
    {
        return licenseManager.getLicensingFacade().isLicensed();
    }

	/**
	 * Runs the check for the main page's mode, then picks the page finishWizard returns to:
	 * mainPage when the facade reports a licence or BitTools.checkBit(pageMode, 4) is false,
	 * otherwise registrationPage, which a non-zero controlFlag also selects. In MODE_SECOND the
	 * choice is only made after polling ends.
	 */
	public void runLicenseCheck()
    {
        int controlFlag = LicenseWizard.controlFlag;
        switch (mainPage.getMode()) {
        case MODE_FIRST:
            checkLicenseOnce();
            if (controlFlag != 0) {
                pollLicenseUntilValid();
            }
            break;
        case MODE_SECOND: 
            pollLicenseUntilValid();
            break;
        }
        
        boolean valid = isLicenseValid();
        if(valid || !BitTools.checkBit(getPageMode(), 4))
        {
            currentPage2 = mainPage;
            if (controlFlag == 0) return;
        }
        currentPage2 = registrationPage;
    }

    /**
     * A one-character input has its char XORed with 0x52 here and then again with the index-0 key
     * in decodeToString.
     */
    private static char[] decodeChars(String encoded) {
        char[] data = encoded.toCharArray();
        // single-character strings carry an extra mask on their only char
        if (data.length == 1) {
            data[0] ^= 0x52;
        }
        return data;
    }
    
    /**
     * Each char is XORed with one of five keys picked by index mod 5, so indexes 0, 5 and 10 share
     * 'o' and indexes 4 and 9 share 0x52; XOR undoes itself, and the result is interned, so equal
     * strings share one object.
     */
    private static String decodeToString(char[] data) {
      int length = data.length;
      for (int i = 0; i < length; i++) {
        char c = data[i];
        switch (i % 5) {
        case 0: 
          data[i] = ((char)(c ^ 'o'));
          break;
        case 1: 
          data[i] = ((char)(c ^ 'H'));
          break;
        case 2: 
          data[i] = ((char)(c ^ '_'));
          break;
        case 3: 
          data[i] = ((char)(c ^ 'L'));
          break;
        default: 
          data[i] = ((char)(c ^ 0x52));
        }
      }
      return new String(data).intern();
    }
}
