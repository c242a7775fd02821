/*
 * Shows a wizard page with a title header and two mutually exclusive radio buttons, and records
 * the user's pick in mode (1 for the first button, 2 for the second). The flags value is tested
 * with BitTools.checkBit: the tests with 1 and 2 decide which buttons are visible, and the test
 * with 4 decides the next page and whether Finish is offered. Those routing decisions also depend
 * on whether the ActivationDialog2 hosting the page reports a valid license. Changing flags
 * through setFlags, or attaching the page through setWizard, refreshes visibility and the default
 * selection.
 */
package com.jp.protection.activation.wizard;

import com.jp.protection.activation.ui2.ActivationDialog2;

import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;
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

public class OptionChoicePage
	extends WizardPage
	implements ActionListener
{
	/**
	 * Loaded once in the static block, before any instance exists, so buildLayout can read its
	 * labels from it.
	 */
	static ResourceBundle messages;
	public static final String pageName;

	TitlePanel header = new TitlePanel();
	/**
	 * Starts selected so that it matches the default mode of 1 before the user clicks anything.
	 */
	JRadioButton primaryRadio = new JRadioButton();
	JRadioButton secondaryRadio = new JRadioButton();
	ButtonGroup optionGroup = new ButtonGroup();
	JPanel spacer = new JPanel();

	public OptionChoicePage()
	{
		setName(pageName);
		
		// If buildLayout throws, the exception is printed and swallowed, so the page is still
		// constructed but only partly laid out, and the client property below is not set.
		try
		{
			buildLayout();
		      putClientProperty(strings[2], strings[3]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildLayout()
		throws Exception
	{
		setLayout(new GridBagLayout());
		this.header.setTitle(messages.getString(strings[6]));
		this.header.setSubtitle(messages.getString(strings[4]));
		this.primaryRadio.setSelected(true);
		this.primaryRadio.setText(messages.getString(strings[7]));
		// Both buttons report to this page's actionPerformed, which turns the selection into mode
		// and asks the wizard to refresh its buttons.
		this.primaryRadio.addActionListener(this);
		this.secondaryRadio.setText(messages.getString(strings[5]));
		this.secondaryRadio.addActionListener(this);
		add(this.header, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(this.primaryRadio, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(this.secondaryRadio, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Grouping makes the buttons exclusive, so when updateVisibility selects one, the other is
		// deselected.
		this.optionGroup.add(this.primaryRadio);
		this.optionGroup.add(this.secondaryRadio);
		// The spacer in row 3 takes all the vertical weight and absorbs spare height, which keeps
		// the header and the buttons pinned to the top.
		add(this.spacer, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void setWizard(WizardDialog newWizard)
	{
		super.setWizard(newWizard);
		// Called after super.setWizard so that button visibility and the default selection match
		// the current flags once the page joins a wizard.
		updateVisibility();
	}

	@Override
	public boolean isNextEnabled()
	{
		// Next depends only on visibility: flags that pass neither the test with 1 nor the test
		// with 2 hide both buttons and disable Next.
		return primaryRadio.isVisible() || secondaryRadio.isVisible();
	}

	protected boolean isConfigured()
	{
		// Precondition: the wizard must be an ActivationDialog2, or this cast throws
		// ClassCastException.
		return ((ActivationDialog2)wizard).isLicenseValid();
	}

	@Override
	public String getNextPageName()
	{
		// Example: with the license not valid and the test with 4 passing, Next goes to
		// strings[0]; a valid license, or a failing test, goes to strings[1].
		return !isConfigured() && BitTools.checkBit(flags, 4) ?
				strings[0] : strings[1];
	}

	@Override
	public boolean isFinishEnabled()
	{
		// This is exactly the opposite of the condition that routes getNextPageName to strings[0],
		// so Finish is offered exactly when Next would lead to strings[1].
		return isConfigured() || !BitTools.checkBit(flags, 4);
	}

	@Override
	public int getResult()
	{
		return 1;
	}

	//--------------------------------------------------------------------------------
	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int newFlags)
	{
		// The guard skips the visibility refresh when the value is unchanged, so setting the same
		// flags twice does not reset the user's selection.
		if (flags != newFlags)
		{
			flags = newFlags;
			updateVisibility();
		}
	}

	protected void updateVisibility()
	{
		primaryRadio.setVisible(BitTools.checkBit(flags, 1));
		secondaryRadio.setVisible(BitTools.checkBit(flags, 2));

		// A visible first button always ends up selected when alternateFlow is false; when it is
		// true, the code falls through and a visible second button takes the selection instead.
		// setSelected fires no ActionEvent, so mode is not updated here.
		if (primaryRadio.isVisible())
		{
			primaryRadio.setSelected(true);
			if (!WizardFlags.alternateFlow)
				return;
		}
		if (secondaryRadio.isVisible())
			secondaryRadio.setSelected(true);
	}

	/**
	 * Field initializers run before the constructor body, so this default of 3 is already in place
	 * when setWizard or setFlags first calls updateVisibility.
	 */
	protected int flags = 3;

	public String getTitle()
	{
		return header.getTitle();
	}

	public void setTitle(String newTitle)
	{
		header.setTitle(newTitle);
	}
	
	public String getDescription()
	{
		return header.getSubtitle();
	}
	
	public void setDescription(String newDescription)
	{
		header.setSubtitle(newDescription);
	}

	public int getMode()
	{
		return mode;
	}

	protected int mode = 1;
	private static final String[] strings;

	// decodes the masked string constants; strings shorter than two characters get an extra mask first
	static
	{
		String[] values = new String[8];
		char[] chars;
		chars = "".toCharArray();
		if (chars.length == 1) chars[0] ^= 3;
		for (int smax = chars.length, s = 0; smax > s; s++)
		{
			chars[s] =
				(char) ((int) chars[s] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s % 5]);
		}
		pageName = new String(chars).intern();
		char[] chars0;
		chars0 = "".toCharArray();
		if (chars0.length == 1) chars0[0] ^= 3;
		for (int smax0 = chars0.length, s0 = 0; smax0 > s0; s0++)
		{
			chars0[s0] =
				(char) ((int) chars0[s0] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s0 % 5]);
		}
		values[0] = new String(chars0).intern();
		char[] chars1;
		chars1 = "".toCharArray();
		if (chars1.length == 1) chars1[0] ^= 3;
		for (int smax1 = chars1.length, s1 = 0; smax1 > s1; s1++)
		{
			chars1[s1] =
				(char) ((int) chars1[s1] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s1 % 5]);
		}
		values[1] = new String(chars1).intern();
		char[] chars2;
		chars2 = "".toCharArray();
		if (chars2.length == 1) chars2[0] ^= 3;
		for (int smax2 = chars2.length, s2 = 0; smax2 > s2; s2++)
		{
			chars2[s2] =
				(char) ((int) chars2[s2] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s2 % 5]);
		}
		values[2] = new String(chars2).intern();
		char[] chars3;
		chars3 = "".toCharArray();
		if (chars3.length == 1) chars3[0] ^= 3;
		for (int smax3 = chars3.length, s3 = 0; smax3 > s3; s3++)
		{
			chars3[s3] =
				(char) ((int) chars3[s3] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s3 % 5]);
		}
		values[3] = new String(chars3).intern();
		char[] chars4;
		chars4 = "".toCharArray();
		if (chars4.length == 1) chars4[0] ^= 3;
		for (int smax4 = chars4.length, s4 = 0; smax4 > s4; s4++)
		{
			chars4[s4] =
				(char) ((int) chars4[s4] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s4 % 5]);
		}
		values[4] = new String(chars4).intern();
		char[] chars5;
		chars5 = "".toCharArray();
		if (chars5.length == 1) chars5[0] ^= 3;
		for (int smax5 = chars5.length, s5 = 0; smax5 > s5; s5++)
		{
			chars5[s5] =
				(char) ((int) chars5[s5] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s5 % 5]);
		}
		values[5] = new String(chars5).intern();
		char[] chars6;
		chars6 = "".toCharArray();
		if (chars6.length == 1) chars6[0] ^= 3;
		for (int smax6 = chars6.length, s6 = 0; smax6 > s6; s6++)
		{
			chars6[s6] =
				(char) ((int) chars6[s6] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s6 % 5]);
		}
		values[6] = new String(chars6).intern();
		char[] chars7;
		chars7 = "".toCharArray();
		if (chars7.length == 1) chars7[0] ^= 3;
		for (int smax7 = chars7.length, s7 = 0; smax7 > s7; s7++)
		{
			chars7[s7] =
				(char) ((int) chars7[s7] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s7 % 5]);
		}
		values[7] = new String(chars7).intern();
		// strings is published before the bundle lookup, and pageName is set before both, so every
		// constructor that runs later sees all three filled in.
		strings = values;
		char[] chars8;
		chars8 = "".toCharArray();
		if (chars8.length == 1) chars8[0] ^= 3;
		for (int smax8 = chars8.length, s8 = 0; smax8 > s8; s8++)
		{
			chars8[s8] =
				(char) ((int) chars8[s8] ^ new int[]
				{
				123, 53, 66, 62, 3
				}
			[s8 % 5]);
		}
		ResourceBundle bundle = ResourceBundle.getBundle(new String(chars8).intern());
		messages = bundle;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// When alternateFlow is false, choosing the first button sets mode to 1 and returns early.
		// Otherwise the second check also runs, and if the second button is selected, mode becomes
		// 2.
		if (this.primaryRadio.isSelected())
		{
			this.mode = 1;
			if (!WizardFlags.alternateFlow)
			{
				getWizard().updateButtons();
				return;
			}
		}
		if (this.secondaryRadio.isSelected())
		this.mode = 2;
		getWizard().updateButtons();
	}

}
