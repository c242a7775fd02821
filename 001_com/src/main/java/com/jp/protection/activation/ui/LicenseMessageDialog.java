/*
 * Shows licensing notices and errors to the user, using one InfoDialog created in the constructor
 * and reused for every notice. Each notice callback puts text into that dialog, refreshes its look
 * and feel and then displays it. Each error callback instead builds a message and opens a
 * JOptionPane error box, using the dialog's owner and title. All text comes from a resource bundle
 * loaded in the static block, and count, name and reason values are placed into it through
 * MessageFormat patterns built once there. An attached ProductInfo supplies the title and the
 * footer and link fields, and its later property changes reach the dialog through propertyChange.
 */
package com.jp.protection.activation.ui;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.License;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionContext;
import com.jp.protection.pub.ProtectionEventHandler;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Overrides the ProtectionEventHandler show callbacks and registers itself as a property listener
 * on whichever ProductInfo setProduct attaches.
 */
public class LicenseMessageDialog extends ProtectionEventHandler implements PropertyChangeListener {
   /**
    * The single dialog shared by every callback, so text set through the setters below stays in
    * place across later messages.
    */
   protected InfoDialog dialog;
   protected ProductInfo product;
   /**
    * Built once in the static block from bundle patterns; each is formatted with a one-element
    * argument array holding a count, a name or a reason.
    */
   protected static final MessageFormat usageLimitMessage;
   protected static final MessageFormat usageMessage;
   protected static final MessageFormat expiryMessage;
   protected static final MessageFormat trialMessage;
   protected static final MessageFormat reasonMessage;
   protected static final MessageFormat nameMessage;
   protected static final MessageFormat countMessage;
   static ResourceBundle bundle;
   /**
    * Bundle keys, looked up by position. Static initializers run in source order, so this array is
    * filled before the static block indexes into it; moving that block above this field would make
    * those lookups fail.
    */
   private static final String[] strings = new String[]{decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))
         , decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))
         , decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))
         , decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))
         , decodeString(xorToChars(""))};

    /**
     * With no owner, the dialog and the error boxes opened with its owner have no parent
     * component.
     */
    public LicenseMessageDialog() {
        this(null);
    }

    public LicenseMessageDialog(Component owner) {
        super();
        this.dialog = new InfoDialog(owner);
    }

    public String getTitle() {
        return this.dialog.getTitle();
    }

    public void setTitle(String title) {
        this.dialog.setTitle(title);
    }

    /**
     * From here on, each getter returns the dialog field written by the setter just above it. For
     * example, setDetail stores error text and getHeader reads it back, and setFooter stores
     * footer text and getDetail reads it back.
     */
    public String getHeader() {
        return this.dialog.getErrorText();
    }

    public void setDetail(String text) {
        this.dialog.setErrorText(text);
    }

    public String getDetail() {
        return this.dialog.getFooterText();
    }

    public void setFooter(String text) {
        this.dialog.setFooterText(text);
    }

    public String getFooter() {
        return this.dialog.getFooterTooltip();
    }

    public void setNote(String text) {
        this.dialog.setFooterTooltip(text);
    }

    public String getNote() {
        return this.dialog.getFooterUrl();
    }

    public void setSummary(String text) {
        this.dialog.setFooterUrl(text);
    }

    public String getSummary() {
        return this.dialog.getLinkText();
    }

    public void setStatus(String text) {
        this.dialog.setLinkText(text);
    }

    public String getStatus() {
        return this.dialog.getLinkTooltip();
    }

    public void setCaption(String text) {
        this.dialog.setLinkTooltip(text);
    }

    public String getCaption() {
        return this.dialog.getLinkUrl();
    }

    public void setLabel(String text) {
        this.dialog.setLinkUrl(text);
    }

    @Override
    public void showTargetMessage(InstallTarget target, String text) {
        // The message is the bundle text, a space, and the caller's text. The look and feel is
        // refreshed before each display because the same dialog instance is shown again and again.
        this.dialog.setMessageText(bundle.getString(strings[13]) + " " + text);
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showLocationMessage(ProtectionContext context, License license) {
        // Appends the license's location, so a null license throws here before anything is shown.
        this.dialog.setMessageText(bundle.getString(strings[11]) + " " + license.getLicenseLocation());
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showLocationNotice(ProtectionContext context, License license) {
        this.dialog.setMessageText(bundle.getString(strings[4]) + " " + license.getLicenseLocation());
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showTargetNotice(InstallTarget target, String text) {
        this.dialog.setMessageText(bundle.getString(strings[2]) + " " + text);
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showLicenseMessage(ProtectionContext context, License license) {
        // A fixed bundle text that carries no detail from the context or the license.
        this.dialog.setMessageText(bundle.getString(strings[15]));
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    public ProductInfo getProduct() {
        return this.product;
    }

    /**
     * Switching products moves the listener registration, so only the current product pushes
     * updates. Passing null detaches the old product and leaves the dialog texts as they were.
     */
    public void setProduct(ProductInfo product) {
        // Detaching first stops the old product's later changes from overwriting the new product's
        // values.
        if(this.product != null) {
            this.product.removePropertyChangeListener(this);
        }

        this.product = product;
        if(this.product != null) {
            this.product.addPropertyChangeListener(this);
            // Copies the current values once; after this, propertyChange keeps them in step.
            this.setTitle(this.product.getTitle());
            this.setFooter(this.product.getFooterText());
            this.setNote(this.product.getFooterTooltip());
            this.setSummary(this.product.getFooterUrl());
            this.setStatus(this.product.getLinkText());
            this.setCaption(this.product.getLinkTooltip());
            this.setLabel(this.product.getLinkUrl());
        }
    }

   public void propertyChange(PropertyChangeEvent evt) {
      // Read once per event. When it is false, handling stops after the first property name that
      // matches; when it is true, the remaining name checks run as well.
      final boolean debugFlag = BaseLicensingWizard.debugFlag;
      Object source= evt.getSource();
      // Events from any other source are ignored. A null property name would throw on equals
      // below.
      if(source instanceof ProductInfo) {
         String eventName = evt.getPropertyName();
         if(eventName.equals(strings[9])) {
            // The new value is cast to String, so a non-String value throws ClassCastException.
            this.setFooter((String)evt.getNewValue());
            if(debugFlag == false) {
               return;
            }
         }

         if(eventName.equals(strings[10])) {
            this.setNote((String)evt.getNewValue());
            if(debugFlag == false) {
               return;
            }
         }

         if(eventName.equals(strings[8])) {
            this.setSummary((String)evt.getNewValue());
            if(debugFlag == false) {
               return;
            }
         }

         if(eventName.equals(strings[7])) {
            this.setStatus((String)evt.getNewValue());
            if(debugFlag == false) {
               return;
            }
         }

         if(eventName.equals(strings[5])) {
            this.setCaption((String)evt.getNewValue());
            if(debugFlag == false) {
               return;
            }
         }

         if(eventName.equals(strings[6])) {
            this.setLabel((String)evt.getNewValue());
         }
      }
   }

    @Override
    public void showUsageLimitMessage(ProtectionContext context, License license, int count) {
        // Boxes the count as MessageFormat's single argument; for example, a count of 3 fills
        // placeholder {0} with 3.
        this.dialog.setMessageText(LicenseMessageDialog.usageLimitMessage.format(new Object[]{new Integer(count)}));
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showUsageMessage(ProtectionContext context, License license, int count) {
        this.dialog.setMessageText(LicenseMessageDialog.usageMessage.format(new Object[]{new Integer(count)}));
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showLicenseNotice(ProtectionContext context, License license) {
        this.dialog.setMessageText(bundle.getString(strings[14]));
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showExpiryMessage(ProtectionContext context, License license, int count) {
        this.dialog.setMessageText(LicenseMessageDialog.expiryMessage.format(new Object[]{new Integer(count)}));
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showTrialMessage(ProtectionContext context, License license, int count) {
        this.dialog.setMessageText(LicenseMessageDialog.trialMessage.format(new Object[]{new Integer(count)}));
        this.dialog.updateLookAndFeel();
        InfoDialog.display(this.dialog);
    }

    @Override
    public void showNameError(ProtectionContext context, License license, String name) {
        Component owner = this.dialog.getOwner();
        // A null name is replaced by a bundle text before formatting, and a second bundle line is
        // appended after a newline.
        String message = LicenseMessageDialog.nameMessage.format(new Object[]{name != null ? name : LicenseMessageDialog.bundle.getString(strings[1])}) + "\n" + LicenseMessageDialog.bundle.getString(strings[0]);
        String title = this.dialog.getTitle();
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void showCountError(ProtectionContext context, License license, int count) {
        Component owner = this.dialog.getOwner();
        // The same trailing bundle line as in showNameError follows the formatted count.
        String message = LicenseMessageDialog.countMessage.format(new Object[]{new Integer(count)}) + "\n" + LicenseMessageDialog.bundle.getString(strings[0]);
        String title = this.dialog.getTitle();
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void showReasonError(ProtectionContext context, License license, String reason) {
        // Stays null when there is no reason, so the message is only the base bundle text with no
        // extra line.
        String reasonText = reason == null ? null : "\n" + LicenseMessageDialog.reasonMessage.format(new Object[]{reason});
        Component owner = this.dialog.getOwner();
        String message = LicenseMessageDialog.bundle.getString(strings[3]) + (reasonText != null ? reasonText : "");
        String title = this.dialog.getTitle();
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void showReasonFailure(ProtectionContext context, License license, String reason) {
        String reasonText = reason == null ? null : "\n" + LicenseMessageDialog.reasonMessage.format(new Object[]{reason});
        Component owner = this.dialog.getOwner();
        String message = LicenseMessageDialog.bundle.getString(strings[12]) + (reasonText != null ? reasonText : "");
        String title = this.dialog.getTitle();
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
    }

   static {
      // Runs after the strings array is filled, and builds all seven patterns from it. A missing
      // bundle or key fails class initialization.
      bundle = ResourceBundle.getBundle(decodeString(xorToChars("")));
      usageLimitMessage = new MessageFormat(bundle.getString(strings[19]));
      usageMessage = new MessageFormat(bundle.getString(strings[20]));
      expiryMessage = new MessageFormat(bundle.getString(strings[21]));
      trialMessage = new MessageFormat(bundle.getString(strings[18]));
      reasonMessage = new MessageFormat(bundle.getString(strings[17]));
      nameMessage = new MessageFormat(bundle.getString(strings[22]));
      countMessage = new MessageFormat(bundle.getString(strings[16]));
   }

   /**
    * The loop body runs once. Any length other than 1, including 0, returns the array unchanged.
    * For a single char, the loop condition is false, so it exits and that char is XORed with 7;
    * for example, 0x61 becomes 0x66.
    */
   private static char[] xorToChars(String src) {
      char[] dst= src.toCharArray();
      int length;
      // only a single character gets the extra xor
      do {
         length = dst.length;
         if (length != 1)
            return dst;
      } while (length == 0);
      dst[0] ^= 7;
      return dst;
   }

   /**
    * Changes the given array in place and XORs each char with a key chosen by its index mod 5. For
    * example, index 7 gives 7 % 5 = 2 and uses 0x32.
    */
   private static String decodeString(char[] key) {
      final char[] maskArray= key;
      for(int i=0; i<maskArray.length; i++) {
         char var = maskArray[i];
         switch(i%5) {
            case 0 : var = (char) (var^0x75); break;
            case 1 : var = (char) (var^0x19); break;
            case 2 : var = (char) (var^0x32); break;
            case 3 : var = (char) (var^0x51); break;
            default: var = (char) (var^ 0x07);
         }
         maskArray[i] = var;
      }
      // Interning returns the canonical pooled instance for equal text.
      return new String(maskArray).intern();
   }

}
