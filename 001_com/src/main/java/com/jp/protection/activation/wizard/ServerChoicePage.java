/*
 * Shows a wizard page where the user picks or types a license server address in an editable combo
 * box. The constructor attaches a URLInputHelper that checks the input and reports status and
 * errors in messagePanel, using two MessageFormats built from the resource bundle. Each time
 * restorePageTitle is called, the combo is refilled from LicenseServerClient, sorted, and the
 * editor is focused later on the event thread. Next and Finish are always enabled; instead,
 * getNextPageName and getResult check for a non-empty entry and show a message and refocus the
 * combo when it is missing.
 */
package com.jp.protection.activation.wizard;

import dev.gui.input.InputComboBox;
import dev.gui.input.MessagePanel;
import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;
import dev.net.URLInputHelper;
import dev.net.UrlPingHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ServerChoicePage
	extends WizardPage
{
	/**
	 * Read by buildLayout and by the static block, which builds statusFormat and errorFormat from
	 * it.
	 */
	static ResourceBundle messages;

	public static final String pageName;
	TitlePanel header = new TitlePanel();
	JLabel serverLabel = new JLabel();
	InputComboBox serverCombo = new InputComboBox();
	MessagePanel messagePanel = new MessagePanel();
	JPanel spacer = new JPanel();
	/**
	 * Shared by every instance: the message panel uses both formats, and so does every ping
	 * handler that createPingHandler builds.
	 */
	protected static final MessageFormat statusFormat;
	protected static final MessageFormat errorFormat;

	public ServerChoicePage()
	{
		setName(pageName);

		try
		{
			buildLayout();

			// Runs only if buildLayout succeeded. Any exception from this block is printed and
			// swallowed, which can leave the combo without its input helper.
			putClientProperty(strings[2], strings[1]);

			// An anonymous subclass that passes 1 to the URLInputHelper constructor and overrides
			// only how the ping handler is created.
			URLInputHelper urlHelper = new URLInputHelper(1)
			{
				private static final String[] entryStrings;

				// decodes the masked string constants
				static
				{
					// The static block runs once, when this anonymous class is first initialized.
					// It fills entryStrings before any createPingHandler call reads it.
					String[] values = new String[2];
					char[] chars;
					chars = "".toCharArray();
					for (int smax = chars.length, s = 0; smax > s; s++)
					{
						chars[s] =
							(char) ((int) chars[s] ^ new int[]
							{
							28, 42, 88, 27, 56
							}
						[s % 5]);
					}
					values[0] = new String(chars).intern();
					char[] chars0;
					chars0 = "".toCharArray();
					for (int smax0 = chars0.length, s0 = 0; smax0 > s0; s0++)
					{
						chars0[s0] =
							(char) ((int) chars0[s0] ^ new int[]
							{
							28, 42, 88, 27, 56
							}
						[s0 % 5]);
					}
					values[1] = new String(chars0).intern();
					entryStrings = values;
				}

				@Override
				protected UrlPingHandler createPingHandler()
				{
					// The handler reuses the page's shared formats and pageName, and receives a
					// byte argument of 0.
					UrlPingHandler result =
						new UrlPingHandler(errorFormat, pageName, statusFormat, (byte) 0);

					Map protocols = result.getProtocols();
					// Adds one entry to the handler's protocol map, with entryStrings[1] as the
					// key and entryStrings[0] as the value.
					protocols.put(entryStrings[1], entryStrings[0]);

					return result;
				}
			};
			
			urlHelper.setAllowHTTP(strings[3]);
			serverCombo.setInputHelper(urlHelper);
			// The helper and the panel are given the same status and error formats, so messages
			// from both look the same.
			urlHelper.setMessagePanel(messagePanel);
			messagePanel.setStatusFormat(statusFormat);
			messagePanel.setErrorFormat(errorFormat);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void loadServers()
	{
		//--- fill serverCombo with the known licence servers ---
		serverCombo.removeAllItems();

		// Arrays.sort below sorts this returned array in place.
		String[] servers = com.jp.protection.pub.pro.lserver.LicenseServerClient.getInstance().getServers();
		// Example: servers returned as {"b", "a"} become {"a", "b"}, so the combo lists them
		// alphabetically and "a" becomes the fallback selection.
		Arrays.sort(servers);
		
		for (int i = 0; i < servers.length; i++)
		{
			serverCombo.addItem(servers[i]);
			
			// When alternateFlow is set, the loop stops after the first sorted server, so the list
			// holds at most one entry.
			if (WizardFlags.alternateFlow)
				break;
		}
		// A server is chosen only when nothing is selected yet. An empty list leaves the selection
		// null, which getSelectedServer reports as no server.
		if ((serverCombo.getSelectedItem() == null) && (servers.length > 0))
			serverCombo.setSelectedItem(servers[0]);
	}

	private void buildLayout()
		throws Exception
	{
		setLayout(new GridBagLayout());
		serverCombo.setEditable(true);
		serverCombo.setHelperEnabled(true);
		header.setTitle(messages.getString(strings[4]));
		header.setSubtitle(messages.getString(strings[6]));
		serverLabel.setLabelFor(serverCombo);
		serverLabel.setText(messages.getString(strings[5]));

		// A zero minimum size lets the spacer shrink completely when the page is short on height.
		spacer.setMinimumSize(new Dimension(0, 0));
		add(header,
				new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(serverLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(serverCombo,
				new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		add(messagePanel,
				new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		// Placed at row 20, below every other row, and given all the vertical weight, so the rows
		// above stay at the top.
		add(spacer,
				new GridBagConstraints(1, 20, 2, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void restorePageTitle(String newTitle)
	{
		super.restorePageTitle(newTitle);
		// The combo is refilled every time the page title is restored; the removeAllItems call in
		// loadServers keeps repeated visits from adding duplicate entries.
		loadServers();
		
		// Focus and text selection are deferred with invokeLater until pending events have been
		// processed. Any exception from the editor calls is ignored, so a failed focus never
		// interrupts page display.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				serverCombo.requestFocus();
				try
				{
					serverCombo.focusEditor();
					serverCombo.selectEditorText();
				}
				catch (Exception e)
				{
				}
			}
		});
	}
	
  public String getSelectedServer() {
    // The cast assumes the selected item is a String. A typed or chosen entry that is empty counts
    // as no server, so callers only need to test for null.
    String server = (String)serverCombo.getSelectedItem();
    if (!dev.util.StringUtil.isEmpty(server))
      return server;
    else
      return null;
  }
	
	public void setSelectedServer(String server)
	{
		serverCombo.setSelectedItem(server);
	}

	//-------------------------------------------------------------------------------
	@Override
	public String getNextPageName()
	{
    // Example: an empty combo makes this call show the status message, return focus to the combo,
    // and return strings[7]; any non-empty entry returns strings[8].
    if (getSelectedServer() != null)
      return strings[8];
    else {
      showStatus();
      serverCombo.requestFocus();
      return strings[7];
    }
	}

	protected void showStatus()
	{
		showMessage(messages.getString(strings[0]));
	}

	@Override
	public boolean isFinishEnabled()
	{
		return true;
	}

	@Override
	public int getResult()
	{
		int result = 0;

    // Same check as getNextPageName: 1 means a server is chosen. 0 comes with the status message
    // and the combo gets focus back.
    if (getSelectedServer() != null)
      result = 1;
    else {
      showStatus();
      serverCombo.requestFocus();
    }
		return result;
	}

	@Override
	public boolean isNextEnabled()
	{
		return true;
	}
	private static final String[] strings;

	// decodes the masked string constants; strings shorter than two characters get an extra mask first
	static
	{
		String[] values = new String[11];
		char[] chars;
		chars = "".toCharArray();
		if (chars.length == 1) chars[0] ^= 0x37;
		for (int smax = chars.length, s = 0; smax > s; s++)
		{
			chars[s] =
				(char) ((int) chars[s] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s % 5]);
		}
		pageName = new String(chars).intern();
		char[] chars0;
		chars0 = "".toCharArray();
		if (chars0.length == 1) chars0[0] ^= 0x37;
		for (int smax0 = chars0.length, s0 = 0; smax0 > s0; s0++)
		{
			chars0[s0] =
				(char) ((int) chars0[s0] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s0 % 5]);
		}
		values[0] = new String(chars0).intern();
		char[] chars1;
		chars1 = "".toCharArray();
		if (chars1.length == 1) chars1[0] ^= 0x37;
		for (int smax1 = chars1.length, s1 = 0; smax1 > s1; s1++)
		{
			chars1[s1] =
				(char) ((int) chars1[s1] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s1 % 5]);
		}
		values[1] = new String(chars1).intern();
		char[] chars2;
		chars2 = "".toCharArray();
		if (chars2.length == 1) chars2[0] ^= 0x37;
		for (int smax2 = chars2.length, s2 = 0; smax2 > s2; s2++)
		{
			chars2[s2] =
				(char) ((int) chars2[s2] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s2 % 5]);
		}
		values[2] = new String(chars2).intern();
		char[] chars3;
		chars3 = "".toCharArray();
		if (chars3.length == 1) chars3[0] ^= 0x37;
		for (int smax3 = chars3.length, s3 = 0; smax3 > s3; s3++)
		{
			chars3[s3] =
				(char) ((int) chars3[s3] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s3 % 5]);
		}
		values[3] = new String(chars3).intern();
		char[] chars4;
		chars4 = "".toCharArray();
		if (chars4.length == 1) chars4[0] ^= 0x37;
		for (int smax4 = chars4.length, s4 = 0; smax4 > s4; s4++)
		{
			chars4[s4] =
				(char) ((int) chars4[s4] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s4 % 5]);
		}
		values[4] = new String(chars4).intern();
		char[] chars5;
		chars5 = "".toCharArray();
		if (chars5.length == 1) chars5[0] ^= 0x37;
		for (int smax5 = chars5.length, s5 = 0; smax5 > s5; s5++)
		{
			chars5[s5] =
				(char) ((int) chars5[s5] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s5 % 5]);
		}
		values[5] = new String(chars5).intern();
		char[] chars6;
		chars6 = "".toCharArray();
		if (chars6.length == 1) chars6[0] ^= 0x37;
		for (int smax6 = chars6.length, s6 = 0; smax6 > s6; s6++)
		{
			chars6[s6] =
				(char) ((int) chars6[s6] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s6 % 5]);
		}
		values[6] = new String(chars6).intern();
		char[] chars7;
		chars7 = "".toCharArray();
		if (chars7.length == 1) chars7[0] ^= 0x37;
		for (int smax7 = chars7.length, s7 = 0; smax7 > s7; s7++)
		{
			chars7[s7] =
				(char) ((int) chars7[s7] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s7 % 5]);
		}
		values[7] = new String(chars7).intern();
		char[] chars8;
		chars8 = "".toCharArray();
		if (chars8.length == 1) chars8[0] ^= 0x37;
		for (int smax8 = chars8.length, s8 = 0; smax8 > s8; s8++)
		{
			chars8[s8] =
				(char) ((int) chars8[s8] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s8 % 5]);
		}
		values[8] = new String(chars8).intern();
		char[] chars9;
		chars9 = "".toCharArray();
		if (chars9.length == 1) chars9[0] ^= 0x37;
		for (int smax9 = chars9.length, s9 = 0; smax9 > s9; s9++)
		{
			chars9[s9] =
				(char) ((int) chars9[s9] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s9 % 5]);
		}
		values[9] = new String(chars9).intern();
		char[] chars10;
		chars10 = "".toCharArray();
		if (chars10.length == 1) chars10[0] ^= 0x37;
		for (int smax10 = chars10.length, s10 = 0; smax10 > s10; s10++)
		{
			chars10[s10] =
				(char) ((int) chars10[s10] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s10 % 5]);
		}
		values[10] = new String(chars10).intern();
		// strings and messages must both be assigned before the two formats below, because
		// building those formats reads from both.
		strings = values;
		char[] chars11;
		chars11 = "".toCharArray();
		if (chars11.length == 1) chars11[0] ^= 0x37;
		for (int smax11 = chars11.length, s11 = 0; smax11 > s11; s11++)
		{
			chars11[s11] =
				(char) ((int) chars11[s11] ^ new int[]
				{
				63, 34, 37, 72, 55
				}
			[s11 % 5]);
		}
        ResourceBundle cardCodeMessageBundle = ResourceBundle.getBundle(new String(chars11).intern());
		messages = cardCodeMessageBundle;
		statusFormat = new MessageFormat(messages.getString(strings[9]));
		errorFormat = new MessageFormat(messages.getString(strings[10]));
	}
}
