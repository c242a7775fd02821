/*
 * Shows a form for a database connection: a driver combo box, a URL field, and login, password and
 * confirm-password fields, all editing one DBConnectionPreferences object. Call setPreferences
 * before loadPreferences, which copies the stored values into the fields. savePreferences writes
 * the fields back, creating the object if none was set. Choosing a driver runs updateUrl through
 * the combo's item listener. updateUrl restores the stored URL when the chosen driver matches the
 * stored driver, and otherwise fills in the default URL for that driver. The static initializer
 * builds the driver names, the UI texts and the default-URL map, passing each constant through
 * toChars and then decode.
 */
package dev.gui.pane;

import dev.gui.DividerLabel;
import dev.gui.JCDialog;
import dev.gui.JComboBoxEx;
import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.util.StringUtil;
import dev.util.prefs.DBConnectionPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DbConnectionPanel extends JPanel implements JCDialog.ContentPanel
{
public static final String DRIVER_1;
public static final String DRIVER_2;
public static final String DRIVER_3;
public static final String DRIVER_4;
public static final String DRIVER_5;
public static final String DRIVER_6;
public static final String DRIVER_7;
public static final String DRIVER_8;
public static final String DRIVER_9;
public static final String DRIVER_10;
public static final String DRIVER_11;

// driver name -> default connection URL
public static final HashMap defaultUrls;

/**
 * Null until setPreferences or savePreferences assigns it; while it is null, updateUrl skips its
 * stored-URL branch and loadPreferences does nothing.
 */
protected DBConnectionPreferences preferences;

/**
 * A non-null array gives a fixed, non-editable driver list. Null lists the keys of defaultUrls in
 * HashMap iteration order and leaves the combo editable, so the user can type a driver name. Any
 * exception from building the layout is printed and swallowed.
 */
public DbConnectionPanel(String[] drivers)
  {
  try
    {
    // buildLayout makes the combo editable, so the editability set in the branches below must come
    // after it.
    buildLayout();
    if (drivers!=null)
      {
      driverCombo.setModel(new DefaultComboBoxModel<String>(drivers));
      driverCombo.setEditable(false);
      }
      else
      {
      driverCombo.setModel(new DefaultComboBoxModel<String>((String[]) defaultUrls.keySet().toArray(new String[defaultUrls.keySet().size()])));
      driverCombo.setEditable(true);
      }
    }
    catch (Exception e)
    {
    e.printStackTrace();
    }
  }

public DbConnectionPanel()
  {
  this(null);
  }

DividerLabel topDivider = new DividerLabel(messages[6]);
JLabel driverLabel = new JLabel();
JComboBoxEx driverCombo = new JComboBoxEx();
JLabel urlLabel = new JLabel();
JTextFieldEx urlField = new JTextFieldEx();
DividerLabel credentialsDivider = new DividerLabel(messages[5]);
JLabel loginLabel = new JLabel();
JTextFieldEx loginField = new JTextFieldEx();
JLabel passwordLabel = new JLabel();
JPasswordFieldEx passwordField = new JPasswordFieldEx();
GridBagLayout layout = new GridBagLayout();
JLabel confirmLabel = new JLabel();
JPasswordFieldEx confirmField = new JPasswordFieldEx();

private static final String[] messages;
static
  {
  // Index use elsewhere: 0 confirm label, 1 driver label, 2 login label, 3 URL label, 4 password
  // label, 5 credentials divider, 6 top divider, 7 missing login, 8 missing driver, 9 password
  // mismatch, 10 missing URL.
  String[] texts=new String[11];
  DRIVER_1=decode(toChars(""));
  DRIVER_6=decode(toChars(""));
  DRIVER_9=decode(toChars(""));
  DRIVER_4=decode(toChars(""));
  DRIVER_8=decode(toChars(""));
  DRIVER_5=decode(toChars(""));
  DRIVER_2=decode(toChars(""));
  DRIVER_11=decode(toChars(""));
  DRIVER_3=decode(toChars(""));
  DRIVER_7=decode(toChars(""));
  DRIVER_10=decode(toChars(""));
  texts[0]=decode(toChars(""));
  texts[1]=decode(toChars(""));
  texts[2]=decode(toChars(""));
  texts[3]=decode(toChars(""));
  texts[4]=decode(toChars(""));
  texts[5]=decode(toChars(""));
  texts[6]=decode(toChars(""));
  texts[7]=decode(toChars(""));
  texts[8]=decode(toChars(""));
  texts[9]=decode(toChars(""));
  texts[10]=decode(toChars(""));
  messages=texts;
  // Keyed by the driver constants above; no entry is put for DRIVER_5, so selecting it leaves the
  // URL text as it was.
  defaultUrls=new HashMap();
  defaultUrls.put(DRIVER_2, decode(toChars("")));
  defaultUrls.put(DRIVER_3, decode(toChars("")));
  defaultUrls.put(DRIVER_4, decode(toChars("")));
  defaultUrls.put(DRIVER_10, decode(toChars("")));
  defaultUrls.put(DRIVER_6, decode(toChars("")));
  defaultUrls.put(DRIVER_7, decode(toChars("")));
  defaultUrls.put(DRIVER_1, decode(toChars("")));
  defaultUrls.put(DRIVER_8, decode(toChars("")));
  defaultUrls.put(DRIVER_11, decode(toChars("")));
  defaultUrls.put(DRIVER_9, decode(toChars("")));
  defaultUrls.put(DRIVER_10, decode(toChars("")));
  }

/**
 * Places labels in grid column 0 and inputs in column 1. Rows 1 to 7 hold the top divider, driver,
 * URL, credentials divider, login, password and confirm rows, and the two dividers span both
 * columns. Driver and URL stretch horizontally, while the three credential fields keep their
 * 150-pixel width and stick to the west edge.
 */
private void buildLayout() throws Exception
  {
  this.setLayout(layout);
  urlLabel.setDisplayedMnemonic('U');
  urlLabel.setLabelFor(urlField);
  urlLabel.setText(messages[3]);
  driverLabel.setDisplayedMnemonic('D');
  driverLabel.setLabelFor(driverCombo);
  driverLabel.setText(messages[1]);
  driverCombo.setEditable(true);
  // Each item event on the combo refreshes the URL field, so picking a driver immediately offers a
  // matching URL.
  driverCombo.addItemListener(new ItemListener()
    {
    public void itemStateChanged(ItemEvent e)
      {
      updateUrl();
      }
    });
  loginLabel.setDisplayedMnemonic('L');
  loginLabel.setLabelFor(loginField);
  loginLabel.setText(messages[2]);
  passwordLabel.setDisplayedMnemonic('P');
  passwordLabel.setLabelFor(passwordField);
  passwordLabel.setText(messages[4]);
  loginField.setPreferredWidth(150);
  loginField.setMinimumWidth(150);
  passwordField.setPreferredWidth(150);
  passwordField.setMinimumWidth(150);
  passwordField.setSelectAllOnFocus(true);
  passwordField.setToolTipText("");
  confirmLabel.setText(messages[0]);
  confirmField.setMinimumWidth(150);
  confirmField.setPreferredWidth(150);
  confirmField.setToolTipText("");
  confirmField.setSelectAllOnFocus(true);
  credentialsDivider.setDividerStyle(SwingConstants.RIGHT);
  topDivider.setDividerStyle(SwingConstants.RIGHT);
  this.add(
    topDivider,
    new GridBagConstraints(0,  1,  2,  1, 1.0, 0.0  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  this.add(
    driverCombo,
    new GridBagConstraints(1,  2,  1,  1, 1.0, 0.0  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
  this.add(
    urlField,
    new GridBagConstraints(1,  3,  1,  1, 1.0, 0.0  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
  this.add(
    credentialsDivider,
    new GridBagConstraints(0,  4,  2,  1, 1.0, 0.0  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
  this.add(
    loginField,
    new GridBagConstraints(1,  5,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
  this.add(
    passwordField,
    new GridBagConstraints(1,  6,  1,  1, 1.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(
    confirmLabel,
    new GridBagConstraints(0,  7,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
  this.add(
    driverLabel,
    new GridBagConstraints(0,  2,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
  this.add(
    urlLabel,
    new GridBagConstraints(0,  3,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
  this.add(
    loginLabel,
    new GridBagConstraints(0,  5,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
  this.add(
    passwordLabel,
    new GridBagConstraints(0,  6,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
  this.add(
    confirmField,
    new GridBagConstraints(1,  7,  1,  1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  confirmLabel.setDisplayedMnemonic('C');
  confirmLabel.setLabelFor(confirmField);
  }

/**
 * A driver equal to the stored one gets the stored URL back, so leaving a customised URL and
 * returning to that driver does not lose it. For example, with stored driver A and URL U,
 * selecting B shows B's default, and selecting A again shows U. A driver with no default keeps
 * whatever text is present.
 */
protected void updateUrl()
  {
  if (   (preferences!=null)
      && (driverCombo.getSelectedItem()!=null)
      && (driverCombo.getSelectedItem().equals(preferences.getDriver())))
    {
    urlField.setText(preferences.getURL());
    urlField.setCaretPosition(0);
    return;    
    }       
  if (defaultUrls.get(driverCombo.getSelectedItem())!=null)
    {
    urlField.setText((String) defaultUrls.get(driverCombo.getSelectedItem()));    
    }    
  // Moves the caret to the start so the beginning of a long URL stays visible.
  urlField.setCaretPosition(0);
  }

/**
 * Selecting the driver may fire the listener and run updateUrl, but the URL is set explicitly
 * right after, so the stored URL always wins. The confirm field gets the same password, so
 * validation passes without the user retyping it.
 */
public void loadPreferences()
  {
  if (preferences!=null)
    {
    driverCombo.setSelectedItem(preferences.getDriver());
    urlField.setText(preferences.getURL());
    urlField.setCaretPosition(0);
    loginField.setText(preferences.getLogin());
    passwordField.setText(preferences.getPassword());
    confirmField.setText(preferences.getPassword());
    }
  }

/**
 * Checks the driver, URL, login and password match in that order, and stops at the first failure.
 * It moves focus to the failing field and shows one error dialog for it. An empty password passes
 * as long as the confirm field is also empty.
 */
public boolean validateInput()
  {
  boolean valid=true;
  String message=null;
  if ((driverCombo.getSelectedItem()==null) || (((String) driverCombo.getSelectedItem()).trim().equals("")))
    {
    message=messages[8];
    valid=false;
    driverCombo.requestFocus();
    }
  else if (urlField.getText().trim().length()==0)
    {
    message=messages[10];
    valid=false;
    urlField.requestFocus();
    }
  else if (loginField.getText().trim().length()==0)
    {
    message=messages[7];
    valid=false;
    loginField.requestFocus();
    }
  else if (!StringUtil.areEqual(new String(passwordField.getPassword()), new String(confirmField.getPassword())))
    {
    message=messages[9];
    valid=false;
    confirmField.requestFocus();
    }
  if (!valid)
    {
    JCDialog.showError(this,message);
    }
  return valid;
  }

/**
 * Performs no checks of its own, since validateInput is where the fields are checked. The confirm
 * field is not stored, and an empty password is saved as "".
 */
public void savePreferences()
  {
  if (preferences==null)
    {
    preferences=new DBConnectionPreferences();
    }
  preferences.setDriver((String) driverCombo.getSelectedItem());
  preferences.setURL(urlField.getText());
  preferences.setLogin(loginField.getText());
  if (passwordField.getPassword().length==0)
    {
    preferences.setPassword("");
    }
    else
    {
    preferences.setPassword(String.valueOf(passwordField.getPassword()));
    }
  }

public void setPreferences(DBConnectionPreferences preferences)
  {
  this.preferences=preferences;
  }

public DBConnectionPreferences getPreferences()
  {
  return preferences;
  }

/**
 * Acts only on a real change, then passes the new state to every direct child component so labels
 * and inputs grey out together.
 */
public void setEnabled(boolean enabled)
  {
  if (this.isEnabled()!=enabled)
    {
    super.setEnabled(enabled);
    for (int i=0;i<getComponentCount();i++)
      {
      getComponent(i).setEnabled(enabled);
      }
    }
  }

/**
 * Focus goes to the driver combo, the first input in the form.
 */
public void requestFocus()
  {
  driverCombo.requestFocus();
  }

// first step of unmasking a string constant: a single character gets an extra XOR
private static char[] toChars(String s)
  {
  char[] chars=s.toCharArray();
  // Only a one-character string takes the extra XOR; empty and longer strings pass through
  // unchanged to decode.
  if (chars.length==1)
    {
    chars[0]^=0x72;
    }
  return chars;
  }

// unmasks a string constant with a five-value XOR key
private static String decode(char[] chars)
  {
  for (int i=0;i<chars.length;i++)
    {
    int key;
    // The key depends on the position modulo 5, so index 7 gives 7 % 5 = 2 and key 88, and the
    // pattern repeats every five characters. The array passed in is changed in place, and intern
    // returns the pooled instance of the result.
    switch (i%5)
      {
      case 0:
        key=113;
        break;
      case 1:
        key=32;
        break;
      case 2:
        key=88;
        break;
      case 3:
        key=56;
        break;
      default:
        key=114;
        break;
      }
    chars[i]=(char) (chars[i]^key);
    }
  return new String(chars).intern();
  }

}
