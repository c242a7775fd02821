/*
 * Offers a choice between a default login and a custom one (user, password and two more fields),
 * checks the custom input, and publishes it as system properties and, when a Preferences node is
 * set, as preferences. restorePageTitle fills the page by reading system properties first and
 * falling back to preferences. getNextPageName and getResult each validate and then apply the
 * settings. The active flag switches the enabled, user and password keys to an alternate set,
 * while the field and secret keys stay shared. All keys and message ids are built once in the
 * static block through unmask and decode.
 */
package dev.gui.wizard;

import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.util.StringUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/* Wizard page that allows user to specify credential overrides.
 */
public class WizardPage2 extends WizardPage implements ActionListener
{
	/**
	 * Loaded last in the static block; a missing bundle makes getBundle throw and class
	 * initialization fail.
	 */
	static ResourceBundle messages;
	public static final String componentName;

	//
	//GUI definition
	//
	GridBagLayout layout = new GridBagLayout();
	TitlePanel titlePanel = new TitlePanel();
	JRadioButton enableRadio = new JRadioButton();//select to enable custom login
	JLabel userLabel = new JLabel();
	JTextFieldEx userField = new JTextFieldEx();
	JLabel passwordLabel = new JLabel();
	JPasswordFieldEx passwordField = new JPasswordFieldEx();
	JRadioButton defaultRadio = new JRadioButton();//select to use default login
	ButtonGroup radioGroup = new ButtonGroup();
	JPanel spacerPanel = new JPanel();
	JLabel propertyLabel = new JLabel();
	JTextFieldEx propertyField = new JTextFieldEx();
	JLabel secretLabel = new JLabel();
	JPasswordFieldEx secretField = new JPasswordFieldEx();

	/**
	 * Each final key below is assigned exactly once in the static block; the alt keys are used
	 * only while active is true.
	 */
	public static final String altEnabledPrefKey;
	public static final String enabledPrefKey;//preference key
	public static final String altEnabledProperty;//full property
	public static final String enabledProperty;//full property
	public static final String altUserProperty;//full property
	public static final String userProperty;//full property
	public static final String altPasswordProperty;//full property
	public static final String passwordProperty;//full property
	public static final String fieldProperty;//full property
	public static final String secretProperty;//full property

	/**
	 * Exceptions from initLayout are only printed, so a failure can leave a partly built page that
	 * still gets its name.
	 */
	public WizardPage2()
	{
		setName( componentName );
		try
		{
			initLayout();
			// Runs only if initLayout completed, because a layout exception skips it.
			putClientProperty( strings[2], strings[1] );
		}
		catch (Exception e) {e.printStackTrace();}
	}

	//layout components on panel
	private void initLayout() throws Exception
	{
		// Rows are fixed by gridy, not by add order: title 0, default radio 1, custom radio 2,
		// user and password 3, property 4, secret 5, spacer 20.
		this.setLayout( layout );

		titlePanel.setTitle( messages.getString( strings[10] ) );
		titlePanel.setSubtitle( messages.getString( strings[9] ) );

		enableRadio.setMnemonic( 'P' );
		enableRadio.setText( messages.getString( strings[6] ) );
		enableRadio.addActionListener( this );

		userLabel.setEnabled( false );
		// The mnemonic is the first character of a message; an empty message makes charAt throw,
		// which the constructor catches.
		userLabel.setDisplayedMnemonic( messages.getString( strings[15] ).charAt( 0 ) );
		userLabel.setLabelFor( userField );
		userLabel.setText( messages.getString( strings[12] ) );

		passwordLabel.setEnabled( false );
		passwordLabel.setDisplayedMnemonic( messages.getString( strings[17] ).charAt( 0 ) );
		passwordLabel.setLabelFor( passwordField );
		passwordLabel.setText( messages.getString( strings[16] ) );

		defaultRadio.setMnemonic( 'D' );
		// The default radio starts selected, so every input starts disabled to match what
		// updateFieldStates would set.
		defaultRadio.setSelected( true );
		defaultRadio.setText( messages.getString( strings[11] ) );
		defaultRadio.addActionListener( this );

		userField.setEnabled( false );
		userField.setText( "" );

		passwordField.setEnabled( false );
		passwordField.setText( "" );
		passwordField.setMaxLength( 40 );

		spacerPanel.setMinimumSize( new Dimension( 0, 0 ) );
		propertyLabel.setEnabled( false );
		propertyLabel.setDisplayedMnemonic( 'U' );
		propertyLabel.setLabelFor( propertyField );
		propertyLabel.setText( messages.getString( strings[14] ) );
		propertyField.setEnabled( false );
		propertyField.setMaxLength( 150 );
		propertyField.setMaxWidth( 150 );
		secretLabel.setEnabled( false );
		secretLabel.setDisplayedMnemonic( 'W' );
		secretLabel.setLabelFor( secretField );
		secretLabel.setText( messages.getString( strings[13] ) );
		secretField.setEnabled( false );
		secretField.setMaxLength( 150 );
		secretField.setMaxWidth( 150 );
		// The title spans four columns so it covers the user label, user field, password label and
		// password field in row 3.
		this.add( titlePanel,
					 new GridBagConstraints( 0, 0, 4, 1, 1.0, 0.0
											 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
											 , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		this.add( enableRadio,
					 new GridBagConstraints( 0, 2, 4, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		this.add( userLabel,
					 new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 0, 15, 0, 0 ), 0, 0 ) );
		this.add( userField,
					 new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL
											 , new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		this.add( defaultRadio,
					 new GridBagConstraints( 0, 1, 4, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 15, 5, 0, 0 ), 0, 0 ) );
		this.add( passwordLabel,
					 new GridBagConstraints( 2, 3, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		this.add( passwordField,
					 new GridBagConstraints( 3, 3, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 0, 5, 0, 0 ), 0, 0 ) );
		// The group makes the radios exclusive, so enableRadio.isSelected() alone decides whether
		// the custom login applies.
		radioGroup.add( defaultRadio );
		radioGroup.add( enableRadio );
		// Only the spacer has vertical weight, so it takes the spare height and keeps the other
		// rows at the top.
		this.add( spacerPanel,
					 new GridBagConstraints( 1, 20, 1, 1, 0.0, 1.0
											 , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL
											 , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		this.add( propertyField,
					 new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 5, 5, 0, 0 ), 0, 0 ) );
		this.add( propertyLabel,
					 new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 5, 15, 0, 0 ), 0, 0 ) );
		this.add( secretLabel,
					 new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 5, 15, 0, 0 ), 0, 0 ) );
		this.add( secretField,
					 new GridBagConstraints( 1, 5, 1, 1, 0.0, 0.0
											 , GridBagConstraints.LINE_START, GridBagConstraints.NONE
											 , new Insets( 5, 5, 0, 0 ), 0, 0 ) );
	}

	//=========================================================================
	//initialization=========================================================
	//=========================================================================

	protected boolean active = false;//selects the alternate property and preference keys

	/**
	 * Read by restoreFromProperties, restoreFromPreferences, applySettings and restorePageTitle,
	 * so set it before the page is shown or applied.
	 */
	public boolean getActive()
	{
		return active;
	}

	public void setActive( boolean active )
	{
		this.active = active;
	}

	//update input component settings based on state of radio buttons
	//(this method is idempotent)
	protected void updateFieldStates()
	{
		// The label and field of all four inputs follow the custom radio, so both radio handlers
		// reach the same state.
		boolean enabled = enableRadio.isSelected();
		passwordLabel.setEnabled( enabled );
		passwordField.setEnabled( enabled );
		userLabel.setEnabled( enabled );
		userField.setEnabled( enabled );
		propertyLabel.setEnabled( enabled );
		propertyField.setEnabled( enabled );
		secretLabel.setEnabled( enabled );
		secretField.setEnabled( enabled );
	}

	//=========================================================================
	//apply refresh =========================================================
	//=========================================================================

	//validate user input
	public boolean isInputValid()
	{
		// With the default radio selected nothing is checked and the result is true; the property
		// and secret fields are never checked.
		boolean valid = true;
		if ( enableRadio.isSelected() )
		{
			// Returning here shows at most one message per call; with an empty user the password
			// is not checked.
			if ( "".equals( userField.getText() ) )
			{
				showMessage ( messages.getString( strings[4] ) );
				userField.requestFocus();
				valid = false;
				return valid;
			}
			if ( passwordField.getPassword().length == 0 )
			{
				showMessage ( messages.getString( strings[3] ) );
				passwordField.requestFocus();
				valid = false;
			}

		}
		return valid;
	}

	@Override
	public boolean isNextEnabled()
	{
		// Moving on happens through getNextPageName rather than the Next button.
		return false;
	}

	@Override
	public int getResult()
	{
		// Each call validates again and applies the settings again, so a call can show a message
		// and write properties and preferences.
		return isInputValid() && applySettings() ? 1 : 0;
	}

	@Override
	public String getNextPageName()
	{
		// On failed validation strings[5] is returned instead of nextPageOverride; on success the
		// settings have already been written.
		return isInputValid() && applySettings() ? nextPageOverride : strings[5];
	}

	@Override
	public boolean isFinishEnabled()
	{
		return true;
	}

	/**
	 * Null means settings go to system properties only, and restoreFromPreferences does nothing.
	 */
	protected Preferences preferences;

	/**
	 * Returns the preferences.
	 * @return Preferences
	 */
	public Preferences getPreferences()
	{
		return preferences;
	}

	/**
	 * Sets the preferences.
	 * @param preferences The preferences to set
	 */
	public void setPreferences(Preferences preferences)
	{
		this.preferences = preferences;
	}

	protected boolean applySettings()
	{
		// With the default radio selected all four values are null, so every property is cleared
		// and every preference is removed.
		boolean enabled = enableRadio.isSelected();
		String user = enabled ? userField.getText() : null;
		String password = enabled ? new String( passwordField.getPassword() ) : null;
		String field = enabled ? propertyField.getText() : null;
		String secret = enabled ? new String( secretField.getPassword() ) : null;
		//apply settings (use system property and preference (if supported) to store values)
		applyProperty( getActive() ? altEnabledProperty : enabledProperty, enabled ? strings[0] : null );
		applyProperty( getActive() ? altUserProperty : userProperty, user );
		applyProperty( getActive() ? altPasswordProperty : passwordProperty, password );
		// The field and secret keys are the same whatever active is, so both key sets share these
		// values.
		applyProperty( fieldProperty, field );
		applyProperty( secretProperty, secret );
		// Unlike the others, the enabled flag is always stored as "true" or "false", never
		// removed.
		storePreference( getActive() ? altEnabledPrefKey : enabledPrefKey, Boolean.toString( enableRadio.isSelected() ) );
		storePreference( getActive() ? altUserProperty : userProperty, user );
		storePreference( getActive() ? altPasswordProperty : passwordProperty, password );
		storePreference( fieldProperty, field );
		storePreference( secretProperty, secret );
		// Always returns true, so validation alone decides the outcome in getResult and
		// getNextPageName.
		return true;
	}

	protected void applyProperty( String name, String value )
	{
		//set or clear system property
		if ( !StringUtil.isEmpty( value ) )
			System.setProperty( name, value );
		else
			System.clearProperty( name );
	}

	/**
	 * Only null removes a preference; an empty string is stored as is, while applyProperty clears
	 * the matching property when StringUtil.isEmpty reports the value empty.
	 */
	protected void storePreference( String name, String value )
	{
		//set or clear preference (only when preferences are available)
		Preferences pref = getPreferences();
		if ( pref != null )
		{
			if ( value != null )
				pref.put( name, value );
			else
				pref.remove( name );
		}
	}

	//=========================================================================
	//events=================================================================
	//=========================================================================

	protected boolean initialized = false;//set once the page title has been restored

	//display state for page activation
	protected void restoreState()
	{
		// Preferences are read only when the system properties do not turn on the custom login.
		if ( !restoreFromProperties() )
			//restore from properties was not triggered, so check preferences
			restoreFromPreferences();
	}

	protected boolean restoreFromProperties()
	{
		// Either the enabled property equal to strings[0] or a non-empty user property is enough
		// to turn the custom login on.
		boolean enabled = strings[0].equals( System.getProperty( getActive() ? WizardPage2.altEnabledProperty : enabledProperty ) )
						|| !StringUtil.isEmpty( System.getProperty( getActive() ? WizardPage2.altUserProperty : userProperty ) );
		if ( enabled )
		{
			// doClick fires the action listener, so updateFieldStates enables the inputs before
			// they are filled.
			enableRadio.doClick();
			userField.setText( System.getProperty( getActive() ? WizardPage2.altUserProperty : userProperty ) );
			passwordField.setText( System.getProperty( getActive() ? WizardPage2.altPasswordProperty : passwordProperty ) );
			propertyField.setText( System.getProperty( fieldProperty ) );
			secretField.setText( System.getProperty( secretProperty ) );
		}
		return enabled;
	}

	protected void restoreFromPreferences()
	{
		Preferences pref = getPreferences();
		if ( pref != null )
		{
			// A missing key falls back to "false", so only a stored "true" turns the custom login
			// on.
			boolean enabled = pref.get( getActive() ? altEnabledPrefKey : enabledPrefKey
													, Boolean.toString( false ) )
										   .equals( Boolean.toString( true ) );
			if ( enabled )
				enableRadio.doClick();
			// When disabled, the fields are set to null but the radio is not clicked, so the
			// current radio selection stays.
			userField.setText( enabled ? pref.get( getActive() ? altUserProperty : userProperty, null ) : null );
			passwordField.setText( enabled ? pref.get( getActive() ? altPasswordProperty : passwordProperty, null ) : null );
			propertyField.setText( enabled ? pref.get( fieldProperty, null ) : null );
			secretField.setText( enabled ? pref.get( secretProperty, null ) : null );
		}
	}

	/**
	 * Handles event: Default Selected Event.
	 */
	void onDefaultSelected( ActionEvent e )
	{
		updateFieldStates();
	}

	/**
	 * Handles event: Enable Selected Event.
	 */
	void onEnableSelected( ActionEvent e )
	{
		updateFieldStates();
	}

	///	ActionListener implementation.

	public void actionPerformed( ActionEvent e )
	{
		// Both ifs run on each event, but the source matches at most one radio.
		if ( e.getSource() == defaultRadio )
			onDefaultSelected( e );
		if ( e.getSource() == enableRadio )
			onEnableSelected( e );
	}

	@Override
	public void restorePageTitle( String baseTitle )
	{
		super.restorePageTitle( baseTitle );
		// The radio text is a MessageFormat pattern; its single argument is one of two messages,
		// chosen by active.
		enableRadio.setText( new MessageFormat( messages.getString( strings[6] ) ).format(
									new Object[]{getActive() ? messages.getString( strings[8] ) : messages.getString( strings[7] )} ) );
		restoreState();
		// Focus is requested later on the Swing event thread, after the state restored above has
		// been applied.
		SwingUtilities.invokeLater( new Runnable()
										  {
											  public void run()
											  {
												  if ( defaultRadio.isSelected() )
													  defaultRadio.requestFocus();
												  else if ( enableRadio.isSelected() )
													  userField.requestFocus();
											  }
										  } );
		initialized = true;
	}

	/**
	 * Index 0 is the value stored for the enabled property; the other slots hold resource keys and
	 * client property values looked up by position.
	 */
	private static final String[] strings;

	static
	{
		// Eighteen slots, each filled once below before the array is published to strings.
		String[] values = new String[18];
		fieldProperty = decode( unmask( "" ) );
		passwordProperty = decode( unmask( "" ) );
		enabledProperty = decode( unmask( "" ) );
		altEnabledProperty = decode( unmask( "" ) );
		componentName = decode( unmask( "" ) );
		userProperty = decode( unmask( "" ) );
		altPasswordProperty = decode( unmask( "" ) );
		enabledPrefKey = decode( unmask( "" ) );
		secretProperty = decode( unmask( "" ) );
		altEnabledPrefKey = decode( unmask( "" ) );
		altUserProperty = decode( unmask( "" ) );
		values[0] = decode( unmask( "" ) );
		values[1] = decode( unmask( "" ) );
		values[2] = decode( unmask( "" ) );
		values[3] = decode( unmask( "" ) );
		values[4] = decode( unmask( "" ) );
		values[5] = decode( unmask( "" ) );
		values[6] = decode( unmask( "" ) );
		values[7] = decode( unmask( "" ) );
		values[8] = decode( unmask( "" ) );
		values[9] = decode( unmask( "" ) );
		values[10] = decode( unmask( "" ) );
		values[11] = decode( unmask( "" ) );
		values[12] = decode( unmask( "" ) );
		values[13] = decode( unmask( "" ) );
		values[14] = decode( unmask( "" ) );
		values[15] = decode( unmask( "" ) );
		values[16] = decode( unmask( "" ) );
		values[17] = decode( unmask( "" ) );
		strings = values;
		// The bundle name goes through the same two stages as every other string.
		messages = ResourceBundle.getBundle( decode( unmask( "" ) ) );
	}

	//first stage of string decoding: single characters are masked separately
	private static char[] unmask( String text )
	{
		// toCharArray returns a fresh array, so decode can change it in place without touching the
		// literal.
		char[] chars = text.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		do
		{
			length = current.length;
			result = chars;
			// Any length other than one is returned unchanged; the loop runs once, since the
			// length is then exactly one.
			if ( length != 1 )
				return result;
			chars = result;
			current = result;
		}
		while ( length == 0 );
		result = chars;
		// A single character gets this extra mask before decode applies its own key.
		current[0] ^= 0x42;
		return result;
	}

	//second stage of string decoding: xor with a repeating five value key
	private static String decode( char[] chars )
	{
		// Each character at position i is XORed in place with the key for i % 5; for example
		// position 7 uses 7 % 5 = 2, key 16.
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] source = chars;
		int check;
		// A one-character array goes straight to the inner loop; longer arrays first check that
		// index is still below the length, and an empty array returns at once.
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
				// The five keys repeat, so positions 0, 5, 10 and so on all use 15.
				switch ( index % 5 )
				{
					case 0:
						key = 15;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 16;
						break;
					case 3:
						key = 90;
						break;
					default:
						key = 66;
						break;
				}
				// After each character the inner loop breaks back to the length check, so the loop
				// ends once index reaches the length and the result is interned.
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
