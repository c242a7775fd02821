package dev.gui.wizard;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>
 * A wizard page that may be displayed in a generic wizard user interface.
 * Subclass to provide a custom content.
 * </p>
 */
public abstract class WizardPage extends JPanel implements PropertyChangeListener{
	public WizardPage(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public WizardPage(LayoutManager layout) {
		super(layout);
	}

	public WizardPage(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public WizardPage() {
	}

	public WizardDialog getWizard() {
		return wizard;
	}

	public void setWizard(WizardDialog wizard) {
		this.wizard = wizard;
	}

	public void refreshButtons() {
		if (wizard != null)
			wizard.updateButtons();
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String title) {
		pageTitle = title;
	}

	public void restorePageTitle(String title) {
		if (title != null)
			pageTitle = title;
	}

	public boolean isNextEnabled() {
		return true;
	}

	public String getNextPageName() {
		return null;
	}

	public boolean isPreviousEnabled() {
		return true;
	}

	public String getPreviousPageName() {
		return pageTitle;
	}

	public boolean isFinishEnabled() {
		return false;
	}

	/**
	 * The result on finish: 1 (or 2) closes the wizard, 0 keeps it open.
	 */
	public int getResult() {
		return 0;
	}

	/**
	 * Called each time the wizard shows this page.
	 */
	public boolean onPageEntered() {
		return true;
	}

	/**
	 * Called when the wizard is cancelled on a {@link WizardStep}: false keeps it open.
	 */
	public boolean onPageCancelled() {
		return true;
	}

	/**
	 * @return what is wrong with the page's input, or null
	 */
	protected String validatePage() {
		return null;
	}

	protected WizardDialog wizard;
	protected String pageTitle;
	protected String nextPageOverride;
	public static int loopGuard;
	private static final String DEFAULT_TITLE = decode("");
	public static final String DEFAULT_PAGE_NAME = decode("");
	private static String decode(String obfuscated){
		return decodeToString(decodeChars(obfuscated));}

	private static char[] decodeChars(String obfuscated) {
		char[] c = obfuscated.toCharArray();
		for(int i=0, ecount=c.length; i<ecount;i++){
			char x; switch(i%5) {
				case 0:  x=67; break;
				case 1:  x=108; break;
				case 2:  x=78; break;
				case 3:  x=86; break;
				default: x=61;
			}
			c[i]^=x;

		}
		return c;
	}

	private static String decodeToString(char[] c) {
		return new String(c).intern();
	}
	public void propertyChange(PropertyChangeEvent evt) {
	}

	public String getNextPageOverride() {
	    return nextPageOverride;
	}

	public void setNextPageOverride(String nextPageOverride) {
	    this.nextPageOverride = nextPageOverride;
	}

	protected String getDialogTitle() {
		String title = DEFAULT_TITLE;
		for (Component comp = getParent(); comp != null; comp = comp
				.getParent()) {
			if (comp instanceof Dialog)
				return ((Dialog) comp).getTitle();
		}

		return title;
	}
	protected void showMessage(String msg) {
		JOptionPane.showMessageDialog(this, msg, getDialogTitle(),
				JOptionPane.ERROR_MESSAGE);
	}

}
