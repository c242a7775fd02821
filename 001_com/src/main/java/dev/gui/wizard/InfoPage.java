package dev.gui.wizard;

import dev.gui.BrowserUtil;
import dev.gui.HyperlinkPane;
import dev.util.StringUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Basic informational wizard page with title, short message, and more information link.
 * Optionally, a check box can be displayed at the bottom of the screen.
 */
public class InfoPage extends WizardPage implements ActionListener
{
	static ResourceBundle messages;
	public static final String componentName;

	TitlePanel titlePanel = new TitlePanel();
	JLabel messageLabel = new JLabel()
	{
		@Override
		public Dimension getPreferredSize()
		{
			Dimension d = super.getPreferredSize();
			//fixed preferred width
			d.width = 200;
			return d;
		}
	};

	protected HyperlinkPane linkPane = new HyperlinkPane( messageLabel, new HyperlinkListener()
	{
		//display hyperlinks and tooltips
		public void hyperlinkUpdate( HyperlinkEvent e )
		{
			if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
				BrowserUtil.openUrl( e.getURL(), InfoPage.this );
			else if ( e.getEventType() == HyperlinkEvent.EventType.ENTERED )
				messageLabel.setToolTipText( !StringUtil.isEmpty( e.getDescription() ) ? e.getDescription() : null );
			else if ( e.getEventType() == HyperlinkEvent.EventType.EXITED )
				messageLabel.setToolTipText( null );
		}
	} );


	JPanel filler = new JPanel();
	protected String description;
	protected String title;
	protected String summary;

	public InfoPage()
	{
		setName( componentName );
		try
		{
			initLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//layout components on panel
	private void initLayout() throws Exception
	{
		this.setLayout( new GridBagLayout() );
		optionCheckBox.setVisible( false );
		optionCheckBox.setText( "" );
		optionCheckBox.addActionListener( this );
		titlePanel.setTitle( strings[1/*title*/] );
		titlePanel.setSubtitle( strings[0/*descript*/] );
		filler.setMinimumSize( new Dimension( 0, 0 ) );
		filler.setPreferredSize( new Dimension( 0, 0 ) );
		messageLabel.setText( "" );
		iconLabel.setText( "" );
		this.add( titlePanel,
					 new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0
											 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
											 , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		this.add( messageLabel,
					 new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL
											 , new Insets( 15, 5, 0, 5 ), 0, 0 ) );
		this.add( filler,
					 new GridBagConstraints( 0, 21, 1, 1, 0.0, 1.0
											 , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL
											 , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		this.add( optionCheckBox,
					 new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL
											 , new Insets( 15, 5, 0, 0 ), 0, 0 ) );
		this.add( iconLabel,
					 new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0
											 , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
											 , new Insets( 15, 5, 0, 5 ), 0, 0 ) );
	}

	/**
	 * Returns the description.
	 * @return String
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the description.
	 * @param description The description to set
	 */
	public void setDescription( String description )
	{
		this.description = description;
		messageLabel.setText( this.description );
	}

	/**
	 * Returns the title.
	 * @return String
	 */
	public String getTitle()
	{
		return titlePanel.getTitle();
	}

	/**
	 * Sets the title.
	 * @param title The title to set
	 */
	public void setTitle( String title )
	{
		titlePanel.setTitle( title );
	}

	/**
	 * Returns the summary.
	 * @return String
	 */
	public String getSubtitle()
	{
		return titlePanel.getSubtitle();
	}

	/**
	 * Sets the summary.
	 * @param summary The summary to set
	 */
	public void setSubtitle( String summary )
	{
		titlePanel.setSubtitle( summary );
	}

	@Override
	public boolean isNextEnabled()
	{
		boolean enabled = nextPageOverride != null;
		if ( enabled && isOptionVisible() )
			enabled = optionCheckBox.isSelected();
		return enabled;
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

	@Override
	public String getNextPageName()
	{
		return nextPageOverride;
	}

	@Override
	public String getPreviousPageName()
	{
		String name = super.getPreviousPageName();
		if ( linkUrl != null && WizardDialog.confirm( this, linkUrl ) != JOptionPane.YES_OPTION )
			name = strings[2];
		return name;
	}

	/**
	 * Returns the icon.
	 * @return Icon
	 */
	public Icon getIcon()
	{
		return iconLabel.getIcon();
	}

	/**
	 * Sets the icon.
	 * @param icon The icon to set
	 */
	public void setIcon( Icon icon )
	{
		iconLabel.setIcon( icon );
	}

	protected JCheckBox optionCheckBox = new JCheckBox();
	JLabel iconLabel = new JLabel();

	protected String linkUrl;


	private static final String[] strings;

	static
	{
		String[] values = new String[3];
		componentName = decode( unmask( "" ) );
		values[0] = decode( unmask( "" ) );
		values[1] = decode( unmask( "" ) );
		values[2] = decode( unmask( "" ) );
		strings = values;
		messages = ResourceBundle.getBundle( decode( unmask( "" ) ) );
	}

	///	Check box.

	/**
	 * Returns whether the option check box is visible.
	 * @return boolean
	 */
	public boolean isOptionVisible()
	{
		return optionCheckBox.isVisible();
	}

	/**
	 * Shows or hides the option check box; a shown check box starts unselected.
	 * @param optionVisible true to show the check box
	 */
	public void setOptionVisible( boolean optionVisible )
	{
		optionCheckBox.setVisible( optionVisible );
		if ( optionVisible )
			optionCheckBox.setSelected( false );
		refreshButtons();
	}

	/**
	 * Returns the option text.
	 * @return String
	 */
	public String getOptionText()
	{
		return optionCheckBox.getText();
	}

	/**
	 * Sets the option text.
	 * @param optionText The option text to set
	 */
	public void setOptionText( String optionText )
	{
		optionCheckBox.setText( optionText );
	}

	///	Link URL.
	/**
	 * Returns the link URL.
	 * @return String
	 */
	public String getLinkUrl()
	{
		return linkUrl;
	}

	/**
	 * Sets the link URL.
	 * @param linkUrl The link URL to set
	 */
	public void setLinkUrl( String linkUrl )
	{
		this.linkUrl = linkUrl;
	}

	///	ActionListener implementation.

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == optionCheckBox )
			refreshButtons();
	}

	//first stage of string decoding: single characters are masked separately
	private static char[] unmask( String text )
	{
		char[] chars = text.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		do
		{
			length = current.length;
			result = chars;
			if ( length != 1 )
				return result;
			chars = result;
			current = result;
		}
		while ( length == 0 );
		result = chars;
		current[0] ^= 0x4c;
		return result;
	}

	//second stage of string decoding: xor with a repeating five value key
	private static String decode( char[] chars )
	{
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] source = chars;
		int check;
		if ( length == 1 )
			check = 0;
		else
			check = 1;
		while ( true )
		{
			if ( check != 0 )
			{
				if ( limit <= index )
					return new String( source ).intern();
				check = 0;
				continue;
			}
			char[] target = source;
			int position = index;
			while ( true )
			{
				char c = target[position];
				int key;
				switch ( index % 5 )
				{
					case 0:
						key = 73;
						break;
					case 1:
						key = 18;
						break;
					case 2:
						key = 61;
						break;
					case 3:
						key = 21;
						break;
					default:
						key = 76;
						break;
				}
				target[position] = (char) ( c ^ key );
				index++;
				if ( limit != 0 )
				{
					check = 1;
					break;
				}
				target = source;
				position = limit;
			}
		}
	}
}
