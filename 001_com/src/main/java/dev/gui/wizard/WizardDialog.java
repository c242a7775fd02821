/*
 * Hosts WizardPage panels in a CardLayout inside a modal dialog, adding Previous and Next buttons
 * beside the OK button inherited from OkCancelHelpDialog. addPage hooks one shared listener onto
 * each page. When CardLayout shows a page, that listener makes it current, restores its title,
 * calls onPageEntered, repacks and refreshes the buttons. Navigation uses a page name the current
 * page supplies, falling back to card order. OK closes the dialog only when the page allows
 * finishing and returns a result of 1 or 2.
 */
package dev.gui.wizard;

import dev.gui.DividerLabel;
import dev.gui.OkCancelHelpDialog;
import dev.gui.IconLoader;
import dev.gui.WizardOwner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * <p>
 * Displays a generic wizard UI
 * </p>
 */
public class WizardDialog extends OkCancelHelpDialog {

	/**
	 * Each constructor runs the same setup. An exception during it is printed and construction
	 * continues, leaving the dialog partly built.
	 */
	public WizardDialog() {
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public WizardDialog(Frame frame) {
		super(frame, true);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public WizardDialog(Frame frame, String title) {
		super(frame, title, true);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public WizardDialog(Dialog dialog) {
		super(dialog, true);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public WizardDialog(Dialog dialog, String title) {
		super(dialog, title, true);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Icon getIcon() {
		return iconLabel.getIcon();
	}

	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}

	public boolean isIconVisible() {
		return iconLabel.isVisible();
	}

	public void setIconVisible(boolean visible) {
		iconLabel.setVisible(visible);
	}

	/**
	 * Field initializers run before any constructor body, so these exist by the time
	 * initComponents uses them.
	 */
	protected JButton previousButton = new JButton();
	protected JButton nextButton = new JButton();
	protected JPanel contentPanel = new JPanel();
	protected DividerLabel divider = new DividerLabel();
	protected JLabel iconLabel = new JLabel();
	JPanel cardPanel = new JPanel();
	CardLayout cardLayout = new CardLayout();

	private void initComponents() throws Exception {
		iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		iconLabel.setIcon(WIZARD_ICON);
		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		contentPanel.setLayout(new BorderLayout());
		// Each mnemonic resource needs at least one character, since charAt(0) throws otherwise;
		// the constructors catch and print that exception.
		previousButton.setMnemonic(resources.getString(resourceKeys[3])
				.charAt(0));
		previousButton.setText(resources.getString(resourceKeys[5]));
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onPreviousClicked(e);
			}
		});
		nextButton.setMnemonic(resources.getString(resourceKeys[9]).charAt(0));
		nextButton.setText(resources.getString(resourceKeys[2]));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onNextClicked(e);
			}
		});
		btnOk.setText(resources.getString(resourceKeys[7]));
		btnOk.setMnemonic(resources.getString(resourceKeys[6]).charAt(0));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		cardPanel.setLayout(cardLayout);
		// Previous sits in grid column 9 and Next in column 10 of the inherited button panel, and
		// Next gets 5 pixels of inset on each side.
		pnlButtons.add(previousButton, new GridBagConstraints(9, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		pnlButtons.add(nextButton, new GridBagConstraints(10, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// The layout positions come from the key table, not from BorderLayout constants written
		// here.
		getContentPane().add(contentPanel, resourceKeys[1]);
		contentPanel.add(divider, resourceKeys[8]);
		contentPanel.add(iconLabel, resourceKeys[4]);
		contentPanel.add(cardPanel, resourceKeys[1]);
	}

	public static void main(String args[]) {
		WizardDialog wizard = new WizardDialog();
		wizard.showWizard();
	}

	void onPreviousClicked(ActionEvent e) {
		showPreviousPage();
	}

	void onNextClicked(ActionEvent e) {
		showNextPage();
	}

	/**
	 * showNextPage sets this just before a named jump, so the page-shown listener passes the
	 * previous page's name to restorePageTitle. The listener clears it after one use.
	 */
	protected boolean restoringPage = false;

	/**
	 * A non-null name jumps to that card, and NO_PAGE_NAME stops navigation; null steps to the
	 * next card in the order pages were added.
	 */
	public void showNextPage() {
		if (canGoNext()) {
			String next = getNextPageName();
			if (next != null) {
				if (NO_PAGE_NAME.equals(next))
					return;
				restoringPage = true;
				cardLayout.show(cardPanel, next);
			} else {
				cardLayout.next(cardPanel);
			}
		}
	}

	protected String getNextPageName() {
		return currentPage.getNextPageName();
	}

	/**
	 * Works like showNextPage but has no stop value: it goes to the named card, or to the previous
	 * card in order.
	 */
	public void showPreviousPage() {
		if (canGoPrevious()) {
			String prev = getPreviousPageName();
			if (prev != null) {
				cardLayout.show(cardPanel, prev);
			} else {
				cardLayout.previous(cardPanel);
			}
		}
	}

	protected void showFirstPage() {
		cardLayout.first(cardPanel);
	}

	protected void repack() {
		pack();
	}

	protected String getPreviousPageName() {
		return currentPage.getPreviousPageName();
	}

	@Override
	protected void onOk(ActionEvent e) {
		finish();
	}

	/**
	 * The page result decides closing. A result of 1 or 2 hides the dialog; any other value keeps
	 * it open with that return code already set.
	 */
	public void finish() {
		if (canFinish()) {
			setReturnCode(getPageResult());
			if (getReturnCode() == 1 || getReturnCode() == 2)
				setVisible(false);
		}
	}

	protected String getDialogTitle() {
		String title = resources.getString(resourceKeys[0]);
		// For a top-level dialog getParent is its owner, so an owning Dialog's title wins over the
		// resource title.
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

	protected int getPageResult() {
		return currentPage.getResult();
	}

	public void updateButtons() {
		previousButton.setEnabled(canGoPrevious());
		nextButton.setEnabled(canGoNext());
		btnOk.setEnabled(canFinish());
	}

	/**
	 * Previous needs a current page that allows it and is not the first card; an index of -1 also
	 * disables it.
	 */
	protected boolean canGoPrevious() {
		return currentPage != null && currentPage.isPreviousEnabled()
				&& indexOfPage(currentPage) > 0;
	}

	/**
	 * On the last card, Next is allowed only when the page has a next-page override: with 3 pages
	 * at index 2, getNextPageOverride must be non-null.
	 */
	protected boolean canGoNext() {
		return currentPage != null
				&& currentPage.isNextEnabled()
				&& (indexOfPage(currentPage) < getPageCount() - 1 || currentPage
						.getNextPageOverride() != null);
	}

	protected boolean canFinish() {
		return currentPage != null && currentPage.isFinishEnabled();
	}

	protected ComponentAdapter pageShownListener = new ComponentAdapter() {

		// CardLayout fires this when it switches cards. prev is captured before currentPage is
		// overwritten so its name can be passed on a named jump; otherwise restorePageTitle gets
		// null and keeps the title.
		public void componentShown(ComponentEvent e) {
			WizardPage prev = currentPage;
			currentPage = (WizardPage) e.getComponent();
			currentPage
					.restorePageTitle(prev == null || !restoringPage ? null
							: prev.getName());
			restoringPage = false;
			currentPage.onPageEntered();
			repack();
			updateButtons();
		}
	};
	protected WizardPage currentPage;

	/**
	 * The page's name is its card key. With a duplicate name, showing by that name reaches only
	 * the later page. Pages start hidden so that showing one fires componentShown.
	 */
	public void addPage(WizardPage page) {
		page.addComponentListener(pageShownListener);
		page.setWizard(this);
		page.setVisible(false);
		cardPanel.add(page, page.getName());
	}

	public void removePage(WizardPage page) {
		cardPanel.remove(page);
		page.removeComponentListener(pageShownListener);
	}

	public int getPageCount() {
		return cardPanel.getComponentCount();
	}

	public WizardPage getPage(int index) {
		return (WizardPage) cardPanel.getComponent(index);
	}

	/**
	 * Compares by identity and keeps the last match, or returns -1 when the page is not a card.
	 */
	public int indexOfPage(WizardPage page) {
		int idx = -1;
		Component comps[] = cardPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] == page)
				idx = i;
		}

		return idx;
	}

	public WizardPage getCurrentPage() {
		return currentPage;
	}

	/**
	 * For the page that is already current, restorePageTitle(null) leaves its title unchanged.
	 */
	public void showPage(WizardPage page) {
		if (currentPage != page) {
			cardLayout.show(cardPanel, page.getName());
		} else if (currentPage != null) {
			currentPage.restorePageTitle(null);
		}
	}

	protected boolean hasVisiblePage() {
		boolean found = false;
		for (int i = 0, ecount = getPageCount(); i < ecount; i++) {
			WizardPage page = getPage(i);
			if (page.isVisible()) {
				found = true;
				break;
			}
		}

		return found;
	}

	public boolean showWizard() {

		setModal(true);
		// A page already shown before this call is kept instead of resetting to the first card.
		if (!hasVisiblePage())
			showFirstPage();
		pack();
		positionDialog();
		// The dialog is modal, so this blocks, and the return code is read after the dialog
		// closes. Only 1 counts as success, so a page result of 2 closes the wizard but returns
		// false.
		setVisible(true);
		return getReturnCode() == 1;
	}

	@Override
	protected void onCancel() {
		// Pages that are not CancelAwareWizardPage let cancel through; cancel-aware pages can veto
		// it.
		if (!(getCurrentPage() instanceof CancelAwareWizardPage)
				|| ((CancelAwareWizardPage) getCurrentPage()).isCancelAllowed())
			super.onCancel();
	}

	/**
	 * Asks a yes or no question over the page; 0 is yes.
	 */
	public static int confirm(Component page, String message) {
		return JOptionPane.showConfirmDialog(page, message, UIManager.getString("OptionPane.titleText"),
				JOptionPane.YES_NO_OPTION);
	}

	public static void showPageMessage(Component page, String message) {
		JOptionPane.showMessageDialog(page, message);
	}

	protected boolean debug;

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setVisible(boolean visible) {
		Window owner = getOwner();
		// The owner is shown before super.setVisible, because a modal show blocks until the dialog
		// is hidden. The owner is hidden only on a later setVisible(false).
		if (owner instanceof WizardOwner && !owner.isVisible() && visible) {
			((WizardOwner) owner).showWithTitle(getTitle());
		}
		super.setVisible(visible);
		if (owner instanceof WizardOwner && owner.isVisible() && !visible) {
			((WizardOwner) owner).hideWindow();
		}
	}
	public static final ImageIcon WIZARD_ICON = IconLoader.loadIcon(WizardDialog.class,decode(""));
	/**
	 * A missing bundle makes getBundle throw MissingResourceException, which fails class
	 * initialization.
	 */
	static ResourceBundle resources = ResourceBundle.getBundle(decode(""));
	public static final String DEFAULT_KEY = decode("");
	public static final String NO_PAGE_NAME = decode("");
	/**
	 * initComponents and getDialogTitle read this table at fixed indexes, so reordering the
	 * entries changes which label, mnemonic or layout slot each one gets.
	 */
	private static final String resourceKeys[] = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""),
			decode("") };

	private static String decode(String obfuscated) {
		return decodeToString(decodeChars(obfuscated));
	}

	/**
	 * A one-character input is XORed twice: first with an extra mask, then with the index-0 key of
	 * the five-key cycle applied to every character.
	 */
	private static char[] decodeChars(String obfuscated) {
		char[] c = obfuscated.toCharArray();
		// a single character gets an extra mask
		if (c.length == 1)
			c[0] ^= 0x2d;
		for(int i=0, ecount=c.length; i<ecount;i++){
			char x; switch(i%5) {
				case 0:  x=10; break;
				case 1:  x=6; break;
				case 2:  x=44; break;
				case 3:  x=108; break;
				default: x=45;
			}
			c[i]^=x;

		}
		return c;
	}

	private static String decodeToString(char[] c) {
		return new String(c).intern();
	}

}
