/*
 * Offers up to three radio choices under a title header and routes the wizard according to the
 * selected one. A visibility mask decides which buttons appear, and updateVisibility shows them
 * and preselects one; it runs when a wizard is attached and when the mask changes. The Next and
 * Finish state and the result come from the selection together with a bit 4 check on the license
 * options of the current product, read through the ActivationDialog that owns the page. A radio
 * click only asks the wizard to refresh its buttons.
 */
package com.jp.protection.activation.wizard;

import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.jp.protection.activation.ui2.ActivationDialog;
import com.jp.protection.pub.pro.integration.LicenseChecker;
import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;

public class LicenseTypePage extends WizardPage {
	static ResourceBundle bundle;
	public static final String pageName;
  /**
   * If jbInit throws, the stack trace is printed and the client property is not set.
   */
  public LicenseTypePage() {
  	setName(pageName);
  	try {
			jbInit();
			putClientProperty(encodedStrings[1], encodedStrings[0]);	    
		} catch (Exception e) {
			e.printStackTrace();
		}
  }

  TitlePanel textPanel = new TitlePanel();
  JRadioButton oneTimeRadio = new JRadioButton();
  JRadioButton subscriptionRadio = new JRadioButton();
  ButtonGroup radioGroup = new ButtonGroup();
	JPanel optionsPanel = new JPanel();
	GridBagLayout layout = new GridBagLayout();

  private void jbInit() throws Exception {
		this.setLayout(layout);
		textPanel.setTitle(bundle.getString(encodedStrings[7]));
		textPanel.setSubtitle(bundle.getString(encodedStrings[8]));

		// The first option starts selected; updateVisibility may later move the selection.
		oneTimeRadio.setSelected(true);
		oneTimeRadio.setText(bundle.getString(encodedStrings[10]));
		oneTimeRadio.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {onFirstOption(e);}});
		subscriptionRadio.setText(bundle.getString(encodedStrings[9]));
		subscriptionRadio.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {onSecondOption(e);}});
			  
		thirdRadio.setText(bundle.getString(encodedStrings[6]));
		thirdRadio.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {onThirdOption(e);}});
			  
    // Grouping the three buttons makes their selection exclusive, so getNextPageName sees at most
    // one selected.
    radioGroup.add(oneTimeRadio);
    radioGroup.add(subscriptionRadio);
    radioGroup.add(thirdRadio);
		
		add(textPanel,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
						0, 0));
		add(oneTimeRadio,
				new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0,
						0));
		add(subscriptionRadio,
				new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(thirdRadio,
				new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// optionsPanel sits in row 10 and takes all vertical weight, pushing the radio rows to the
		// top.
		add(optionsPanel,
				new GridBagConstraints(1, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}
  /**
   * Visibility is recomputed each time a wizard is attached, which also resets the selection.
   */
  @Override
  public void setWizard(WizardDialog wizard) {
  	super.setWizard(wizard);
  	updateVisibility();
  }

	@Override
	public boolean isNextEnabled() {
		// Next is enabled only when the first or second button is visible; a visible third button
		// alone does not enable it.
		return oneTimeRadio.isVisible() || subscriptionRadio.isVisible();
	}

	/** For the first option, license option bit 4 decides which page follows. */
	@Override
	public String getNextPageName() {
		// Stays null when no button is selected; the first option picks encodedStrings[2] when the
		// bit 4 check is true and encodedStrings[4] otherwise.
		String nextPage = null;
		if (oneTimeRadio.isSelected()) {
			nextPage = BitTools.checkBit(((ActivationDialog)getWizard()).getProduct().getLicense().getLicenseOptions(),
					4) ? encodedStrings[2] : encodedStrings[4];
		} else if (subscriptionRadio.isSelected()) {
			nextPage = encodedStrings[5];
		} else if (thirdRadio.isSelected()) {
			nextPage = encodedStrings[3];
		}
		return nextPage;
	}

	@Override
	public boolean isFinishEnabled() {
		// Finish is offered only for the first option with the bit 4 check false, which is the
		// case where getNextPageName picks encodedStrings[4].
		boolean finish = false;
		if (oneTimeRadio.isSelected()) {
			finish = !BitTools.checkBit(((ActivationDialog)getWizard()).getProduct().getLicense().getLicenseOptions(), 4);
		}
		return finish;
	}

	@Override
	public int getResult() {
		// The result is 1 in exactly the case where Finish is enabled; every other selection
		// yields 0.
		if (oneTimeRadio.isSelected()) {
			return !BitTools.checkBit(((ActivationDialog)getWizard()).getProduct().getLicense().getLicenseOptions(), 4) ? 1
					: 0;
		} else {
			return 0;
		}
	}

	/**
	 * Each handler only refreshes the wizard buttons, so they reflect the newly selected option.
	 */
	void onFirstOption(ActionEvent e) {
		getWizard().updateButtons();
	}

	void onSecondOption(ActionEvent e) {
		getWizard().updateButtons();
	}

	public void onThirdOption(ActionEvent e) {
		getWizard().updateButtons();
	}

	public String getTitleText() {
		return textPanel.getTitle();
	}

	public void setTitleText(String title) {
		textPanel.setTitle(title);
	}

	public String getSubtitleText() {
		return textPanel.getSubtitle();
	}

	public void setSubtitleText(String subtitle) {
		textPanel.setSubtitle(subtitle);
	}
	/**
	 * The default 7 is 1+2+4, the three values updateVisibility passes to checkBit for the three
	 * buttons.
	 */
	protected int visibilityMask=7;

	public int getVisibilityMask() {
		return visibilityMask;
	}

	/**
	 * Only a changed mask triggers updateVisibility, so setting the same value keeps the user's
	 * current selection.
	 */
	public void setVisibilityMask(int visibilityMask) {
		if (this.visibilityMask != visibilityMask) {
			this.visibilityMask = visibilityMask;
			updateVisibility();
		}
	}

	/** Bits 1, 2 and 4 of the mask show the first, second and third option. */
	protected void updateVisibility() {
		boolean autoAdvance=CustomerInfoPage.autoAdvance;
		// The first option needs both its mask bit and LicenseChecker.isAvailable(); the other two
		// depend on the mask alone.
		oneTimeRadio.setVisible(LicenseChecker.isAvailable() && BitTools.checkBit(visibilityMask, 1));
		subscriptionRadio.setVisible(BitTools.checkBit(visibilityMask, 2));
		thirdRadio.setVisible(BitTools.checkBit(visibilityMask, 4));
		// Without autoAdvance the first visible button in this order is selected and the method
		// returns. With autoAdvance each later visible button is selected in turn, so the last
		// visible one wins; for example, with the first and third visible, the first is selected
		// and then replaced by the third.
		if (oneTimeRadio.isVisible()) {
			oneTimeRadio.setSelected(true);
			if (!autoAdvance)
				return;
		}
		if (subscriptionRadio.isVisible()) {
			subscriptionRadio.setSelected(true);
			if (!autoAdvance)
				return;
		}
		if (thirdRadio.isVisible()) {
			thirdRadio.setSelected(true);
		}
	}
	/**
	 * Instance field initializers run before the constructor body, so jbInit can use this button
	 * even though it is declared after it.
	 */
	JRadioButton thirdRadio = new JRadioButton();
 private static final String[]encodedStrings;
	static {
		// The static block fills pageName, encodedStrings and bundle before any constructor reads
		// them.
		pageName=decodeString(decodeChars(""));
		encodedStrings=new String[]{decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};
		bundle=ResourceBundle.getBundle(decodeString(decodeChars("")));
	}
	/**
	 * Uses the same two steps as the sibling pages with different keys: XOR 30 for a one-character
	 * input, then character i is XORed with cipherKey(i), for example 101 at index 1.
	 */
	private static char[] decodeChars(String encodedString){char[]decodedChars=encodedString.toCharArray();if (decodedChars.length == 1){decodedChars[0] ^= 30;}return decodedChars;}
	private static String decodeString(char[] decodedChars){for(int i=0;i<decodedChars.length;i++){decodedChars[i] ^= cipherKey(i);}return new String(decodedChars).intern();}
	private static int cipherKey(int i){switch(i%5){case 0: {return 11;}case 1: {return 101;}case 2: {return 49;}case 3: {return 111;}default: {return 30;}}}
	
}
