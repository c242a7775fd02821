/*
 * Lets the user pick a readable file and, when the wizard asks for the page's result, copies that
 * file's bytes into the install target supplied by the hosting BaseLicensingWizard. Each edit of
 * the path text fires a document listener that refreshes the wizard buttons, so Finish follows
 * isFinishEnabled's readability check while Next stays off. getResult performs the copy and
 * returns 1 on success or 0 on failure, showing an error dialog on failure. Visible texts come
 * from a resource bundle, looked up by keys held in a decoded static string table.
 */
package com.jp.protection.about;

import com.jp.protection.activation.ui.BaseLicensingWizard;
import com.jp.protection.pub.InstallTarget;

import dev.gui.GenericFileFilter;
import dev.gui.field.FileChooserField;
import dev.gui.wizard.TitlePanel;
import dev.gui.wizard.WizardPage;
import dev.util.StreamUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class FileSelectionPage extends WizardPage {

  GridBagLayout layout = new GridBagLayout();
  TitlePanel header = new TitlePanel();
  JLabel label = new JLabel();
  /**
   * The preferred width is pinned at 200 pixels and the height comes from the superclass; a blank
   * field starts browsing from the install target's default path.
   */
  FileChooserField pathField = new FileChooserField() {
    @Override
    public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      d.width = 200;
      return d;
    }

    @Override
    public String resolveInitialPath(String text) {
      // Null and empty text are both treated as no path yet; this needs the page to sit in a
      // BaseLicensingWizard, because getInstallTarget casts the wizard field.
      if (text == null || text.equals("")) {
        InstallTarget target = FileSelectionPage.this.getInstallTarget();
        text = target.getDefaultPath();
      }
      return super.resolveInitialPath(text);
    }
  };

  JPanel filler = new JPanel();

  public final static String pageName = decodeString(xorChars(""));

  /**
   * Field initializers such as fileFilter and pathListener run before this body even though they
   * are declared below it, so buildLayout and the listener registration see non-null values. An
   * exception is printed, and the steps after it are skipped.
   */
  public FileSelectionPage() {
    this.setName(pageName);
    try {
      buildLayout();
      ( (JTextField) pathField.getTextField()).getDocument().addDocumentListener(pathListener);
      this.putClientProperty(strings[2], strings[5]);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * buildLayout installs this filter as the path field's only filter.
   */
  protected FileFilter fileFilter = new GenericFileFilter(
      strings[6], new String[] {
      strings[1], strings[4],
      strings[0], strings[3]});

  private void buildLayout() throws Exception {
    setFileFilters(new FileFilter[] {
                   fileFilter});

    this.setLayout(layout);

    header.setTitle(messages.getString(strings[8]));
    header.setSubtitle(messages.getString(strings[11]));

    // The mnemonic is the first character of a bundle entry, so that entry must be non-empty, or
    // charAt throws and the constructor's catch skips the rest of the setup.
    label.setDisplayedMnemonic(messages.getString(strings[12]).charAt(0));
    label.setLabelFor(pathField);
    label.setText(messages.getString(strings[10]));
    pathField.setDialogTitle(messages.getString(strings[7]));
    pathField.setApproveButtonText(messages.getString(strings[9]));
    filler.setMinimumSize(new Dimension(0, 0));

    // The header fills row 0 across both columns; the label and the path field share row 1; the
    // filler in row 2 has weighty 1 and takes spare height, so the content stays at the top.
    this.add(header, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                            GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 0, 0, 0),
                                            0, 0));

    this.add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.LINE_START,
                                           GridBagConstraints.NONE,
                                           new Insets(15, 5, 0, 0),
                                           0, 0));

    this.add(pathField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.LINE_START,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(15, 5, 0, 0),
                                               0, 0));
    this.add(filler, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.VERTICAL,
                                            new Insets(0, 0, 0, 0),
                                            0, 0));

  }

  /**
   * The filters are kept by the path field itself, and the page only forwards to it.
   */
  public FileFilter[] getFileFilters() {
    return pathField.getFileFilters();
  }

  public void setFileFilters(FileFilter[] fileFilters) {
    pathField.setFileFilters(fileFilters);
  }

  protected DocumentListener pathListener = new DocumentListener() {
    public void insertUpdate(DocumentEvent e) {
      FileSelectionPage.this.refreshButtons();
    }

    public void removeUpdate(DocumentEvent e) {
      FileSelectionPage.this.refreshButtons();
    }

    public void changedUpdate(DocumentEvent e) {
      FileSelectionPage.this.refreshButtons();
    }
  };

  /**
   * A path to a missing or unreadable file fails canRead and keeps Finish disabled.
   */
  @Override
  public boolean isFinishEnabled() {
    String path = pathField.getPath();
    return ( (path != null ) && !path.equals("")
            && (new File(path)).canRead());
  }

  @Override
  public boolean isNextEnabled() {
    return false;
  }


  protected InstallTarget getInstallTarget() {
    // The install target is the wizard's connection; a page hosted by any other wizard type gets a
    // ClassCastException here.
    return ( (BaseLicensingWizard) wizard).getConnection();
  }

  /**
   * Reads the whole file into memory and closes it before opening the target stream, then writes
   * the bytes in one call and closes the stream even if the write fails. Any exception along the
   * way is shown as a bundle prefix followed by its message, then printed, and gives false.
   */
  protected boolean copyFileToTarget() {
    boolean result = true;
    try {
      InstallTarget target = getInstallTarget();
      FileInputStream in = new FileInputStream(new File(pathField.getPath()));
      byte[] data;
      try {
        data = StreamUtil.readAll(in);
      }
      finally {
        in.close();
      }
      OutputStream out = target.openOutputStream();
      try {
        out.write(data);
      }
      finally {
        out.close();
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    messages.getString(strings[14]) +
                                    e.getMessage(),
                                    messages.getString(strings[13]),
                                    JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  @Override
  public int getResult() {
    // Each call performs the copy again.
    return (copyFileToTarget() ? 1 : 0);
  }

  protected void focusPathField() {
    pathField.requestFocus();
  }

  @Override
  public void restorePageTitle(String title) {
    super.restorePageTitle(title);
    // invokeLater defers the focus request until after the events already queued.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        focusPathField();
      }
    });
  }
  static ResourceBundle messages;
  private static final String[] strings = new String[] {
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars(""))};
  static {

    // If the bundle is missing, getBundle throws and class initialization fails.
    messages = ResourceBundle.getBundle(decodeString(xorChars("")));
  }

  // single-character strings get their only character masked here as well
  private static char[] xorChars(String s) {
    // For a one-character string the net mask is 0x4e (78) here XOR 60 from decodeString's index-0
    // mask: 78 ^ 60 = 114; other lengths pass through unchanged.
    char[] chars = s.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length != 1) {
        return chars;
      }
    } while (length == 0);
    chars[0] ^= 0x4e;
    return chars;
  }

  // each character is XORed with a mask that cycles over five values
  private static String decodeString(char[] data) {
    // Masks repeat every five characters in the order 60, 16, 97, 113, 78; the character at index
    // 7 uses 7 % 5 = 2, so mask 97. The array is changed in place and the result is interned.
    int i = 0;
    while (i < data.length) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 60;
          break;
        case 1:
          mask = 16;
          break;
        case 2:
          mask = 97;
          break;
        case 3:
          mask = 113;
          break;
        default:
          mask = 78;
          break;
      }
      data[i] ^= mask;
      i++;
    }
    return new String(data).intern();
  }
}
