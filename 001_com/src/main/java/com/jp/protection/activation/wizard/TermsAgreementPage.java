/*
 * Shows a wizard page that asks the user to tick an acceptance checkbox beneath an icon and a
 * notice. Next is enabled only when the box is ticked and the product returned by the hosting
 * DeactivationDialog is valid. The checkbox's action events call refreshButtons, so the wizard
 * re-reads that condition whenever the box changes. On Next, the page sets the dialog title to the
 * product name, then picks the next page from the license state and a flags value tested with
 * BitTools.checkBit. Finish is never offered and the result is always 0.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.activation.ui2.DeactivationDialog;
import com.jp.protection.pub.pro.ProLicense;

import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class TermsAgreementPage
	extends WizardPage
	implements ActionListener
{
	static ResourceBundle messages;
	TitlePanel header = new TitlePanel();
	JCheckBox acceptBox = new JCheckBox();
	JLabel noticeLabel = new JLabel();
	JPanel spacer = new JPanel();

	public static final String pageName;
	/**
	 * Read only when getNextPageName tests it with 4; setFlags stores a new value without
	 * refreshing the page.
	 */
	protected int flags = 3;
	
	public TermsAgreementPage()
	{
		try
		{
			// setName is inside the try as well, so an exception from it or from buildLayout is
			// printed and the page is left partly built.
			setName(pageName);
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected ProLicense getLicenseInfo()
	{
		// Precondition: the wizard must be a DeactivationDialog, or this cast throws
		// ClassCastException. Every routing and enabling decision on this page goes through this
		// method.
		return ((DeactivationDialog)wizard).getProduct();
	}

	@Override
	public String getNextPageName()
	{
		// nextPageOverride is the default result; it is replaced only on the branch below.
		String nextPage = nextPageOverride;

		ProLicense product = getLicenseInfo();
		String productName = product.getProductName();
		((DeactivationDialog)wizard).setDialogTitle(productName);

		int mode = product.getLicense(false).getLicenseState();
		// Example: a license state of 5 always returns nextPageOverride. A state such as 3 with
		// the test on 4 passing shows a page message and returns strings[0]; with the test
		// failing, it returns nextPageOverride.
		if (mode != 5)
	 	{
			if (BitTools.checkBit(flags, 4))
			{
				WizardDialog.showPageMessage(this, messages.getString(strings[1]));
				nextPage = strings[0];
			}
		}

		return nextPage;
	}

	@Override
	public boolean isNextEnabled()
	{
		// Both conditions are required: ticking the box does not enable Next while the product
		// reports itself invalid.
		return acceptBox.isSelected() && getLicenseInfo().isValid();
	}

	private void buildLayout()
		throws Exception
	{
		setPreferredSize(new Dimension(370, 220));
		acceptBox.addActionListener(this);
		setLayout(new GridBagLayout());
		// iconLabel is declared further down, but field initializers run before the constructor
		// body, so it already exists here.
		iconLabel.setIcon(UIManager.getIcon(strings[9]));
		this.header.setTitle(messages.getString(strings[5]));
		this.header.setSubtitle(messages.getString(strings[11]));
		this.acceptBox.setText(messages.getString(strings[6]));
		this.noticeLabel.setRequestFocusEnabled(true);
		// The label text is assembled from six pieces in a fixed order, alternating strings
		// entries with bundle messages; changing the order changes what the notice shows.
		this.noticeLabel.setText(strings[10] + messages.getString(strings[4]) + strings[2] + strings[7] + messages.getString(strings[8]) + strings[3]);
		this.noticeLabel.setVerticalAlignment(SwingConstants.TOP);
		this.spacer.setMinimumSize(new Dimension(0, 0));
		this.spacer.setPreferredSize(new Dimension(0, 0));
		// Grid: the header spans row 0, the icon and the notice share row 1, the checkbox spans
		// row 2, and the spacer in row 3 takes the spare height.
		add(this.header, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(this.acceptBox, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(this.noticeLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		add(this.spacer, new GridBagConstraints(1, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		add(this.iconLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
	}

	@Override
	public boolean isFinishEnabled()
	{
		return false;
	}

	@Override
	public int getResult()
	{
		return 0;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// Only the checkbox's events are handled; events from any other source are ignored.
		if (actionEvent.getSource() == acceptBox)
		{
			refreshButtons();		
		}
	}

	//-------------------------------------------------------------------------------
	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int newFlags)
	{
		flags = newFlags;
	}

	JLabel iconLabel = new JLabel();
	private static final String[] strings;

	// decodes the masked string constants; strings shorter than two characters get an extra mask first
	static
	{
		String[] values = new String[12];
		char[] chars;
		chars = "".toCharArray();
		if (chars.length == 1) chars[0] ^= 0x6c;
		for (int smax = chars.length, s = 0; smax > s; s++)
		{
			chars[s] =
				(char) ((int) chars[s] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s % 5]);
		}
		pageName = new String(chars).intern();
		char[] chars0;
		chars0 = "".toCharArray();
		if (chars0.length == 1) chars0[0] ^= 0x6c;
		for (int smax0 = chars0.length, s0 = 0; smax0 > s0; s0++)
		{
			chars0[s0] =
				(char) ((int) chars0[s0] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s0 % 5]);
		}
		values[0] = new String(chars0).intern();
		char[] chars1;
		chars1 = "".toCharArray();
		if (chars1.length == 1) chars1[0] ^= 0x6c;
		for (int smax1 = chars1.length, s1 = 0; smax1 > s1; s1++)
		{
			chars1[s1] =
				(char) ((int) chars1[s1] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s1 % 5]);
		}
		values[1] = new String(chars1).intern();
		char[] chars2;
		chars2 = "".toCharArray();
		if (chars2.length == 1) chars2[0] ^= 0x6c;
		for (int smax2 = chars2.length, s2 = 0; smax2 > s2; s2++)
		{
			chars2[s2] =
				(char) ((int) chars2[s2] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s2 % 5]);
		}
		values[2] = new String(chars2).intern();
		char[] chars3;
		chars3 = "".toCharArray();
		if (chars3.length == 1) chars3[0] ^= 0x6c;
		for (int smax3 = chars3.length, s3 = 0; smax3 > s3; s3++)
		{
			chars3[s3] =
				(char) ((int) chars3[s3] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s3 % 5]);
		}
		values[3] = new String(chars3).intern();
		char[] chars4;
		chars4 = "".toCharArray();
		if (chars4.length == 1) chars4[0] ^= 0x6c;
		for (int smax4 = chars4.length, s4 = 0; smax4 > s4; s4++)
		{
			chars4[s4] =
				(char) ((int) chars4[s4] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s4 % 5]);
		}
		values[4] = new String(chars4).intern();
		char[] chars5;
		chars5 = "".toCharArray();
		if (chars5.length == 1) chars5[0] ^= 0x6c;
		for (int smax5 = chars5.length, s5 = 0; smax5 > s5; s5++)
		{
			chars5[s5] =
				(char) ((int) chars5[s5] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s5 % 5]);
		}
		values[5] = new String(chars5).intern();
		char[] chars6;
		chars6 = "".toCharArray();
		if (chars6.length == 1) chars6[0] ^= 0x6c;
		for (int smax6 = chars6.length, s6 = 0; smax6 > s6; s6++)
		{
			chars6[s6] =
				(char) ((int) chars6[s6] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s6 % 5]);
		}
		values[6] = new String(chars6).intern();
		char[] chars7;
		chars7 = "".toCharArray();
		if (chars7.length == 1) chars7[0] ^= 0x6c;
		for (int smax7 = chars7.length, s7 = 0; smax7 > s7; s7++)
		{
			chars7[s7] =
				(char) ((int) chars7[s7] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s7 % 5]);
		}
		values[7] = new String(chars7).intern();
		char[] chars8;
		chars8 = "".toCharArray();
		if (chars8.length == 1) chars8[0] ^= 0x6c;
		for (int smax8 = chars8.length, s8 = 0; smax8 > s8; s8++)
		{
			chars8[s8] =
				(char) ((int) chars8[s8] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s8 % 5]);
		}
		values[8] = new String(chars8).intern();
		char[] chars9;
		chars9 = "".toCharArray();
		if (chars9.length == 1) chars9[0] ^= 0x6c;
		for (int smax9 = chars9.length, s9 = 0; smax9 > s9; s9++)
		{
			chars9[s9] =
				(char) ((int) chars9[s9] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s9 % 5]);
		}
		values[9] = new String(chars9).intern();
		char[] chars10;
		chars10 = "".toCharArray();
		if (chars10.length == 1) chars10[0] ^= 0x6c;
		for (int smax10 = chars10.length, s10 = 0; smax10 > s10; s10++)
		{
			chars10[s10] =
				(char) ((int) chars10[s10] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s10 % 5]);
		}
		values[10] = new String(chars10).intern();
		char[] chars11;
		chars11 = "".toCharArray();
		if (chars11.length == 1) chars11[0] ^= 0x6c;
		for (int smax11 = chars11.length, s11 = 0; smax11 > s11; s11++)
		{
			chars11[s11] =
				(char) ((int) chars11[s11] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s11 % 5]);
		}
		values[11] = new String(chars11).intern();
		// strings is published before the bundle lookup, and messages is set before any instance
		// is created, so buildLayout finds both of them ready.
		strings = values;
		char[] chars12;
		chars12 = "".toCharArray();
		if (chars12.length == 1) chars12[0] ^= 0x6c;
		for (int smax12 = chars12.length, s12 = 0; smax12 > s12; s12++)
		{
			chars12[s12] =
				(char) ((int) chars12[s12] ^ new int[]
				{
				100, 74, 124, 25, 108
				}
			[s12 % 5]);
		}
		messages = ResourceBundle.getBundle(new String(chars12).intern());
	}
}
