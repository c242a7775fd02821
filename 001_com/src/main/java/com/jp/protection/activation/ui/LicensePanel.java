/*
 * Adapts an ActivationWizard to the LicensePrompt interface. The wizard is created lazily on first
 * use, then receives the stored product and install target. Both prompts reuse that one wizard:
 * each sets a bundle text as the customer name, clears the terms acceptance, and returns whatever
 * showWizard returns.
 */
package com.jp.protection.activation.ui;

import com.jp.protection.pub.InstallTarget;
import com.jp.protection.pub.LicensePrompt;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class LicensePanel implements LicensePrompt {
   protected ActivationWizard panel;
   protected ProductInfo product;
   /**
    * Handed to the wizard as its connection when the wizard is first created.
    */
   protected InstallTarget listener;
   protected Component component;
   static ResourceBundle bundle;
   private static final String[] strings = new String[]{decodeString(xorToChars("")), decodeString(xorToChars(""))};

   static {
      bundle = ResourceBundle.getBundle(decodeString(xorToChars("")));
   }

    public LicensePanel(InstallTarget target, Component component, ProductInfo product) {
        super();
        this.component = component;
        this.listener = target;
        this.product = product;
    }

    /**
     * Leaves product null until setProduct is called.
     */
    public LicensePanel(InstallTarget target, Component component) {
        this.component = component;
        this.listener = target;
    }

    public LicensePanel(InstallTarget target) {
        this(target, null);
    }

    public ProductInfo getProduct() {
        return this.product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
        // Before the wizard exists, the product is only stored, and getPanel applies it on
        // creation.
        if(this.panel != null) {
            this.panel.setProductInfo(this.product);
        }
    }

    public ActivationWizard getPanel() {
        // Built once through the overridable createPanel; later calls return the same wizard.
        if(this.panel == null) {
            this.panel = this.createPanel();
            this.panel.setProductInfo(this.product);
            this.panel.setConnection(this.listener);
        }

        return this.panel;
    }

    public int getResult() {
        // Result and seat count are the same value, and reading it creates the wizard if needed.
        return this.getPanel().getSeatCount();
    }

    public void setResult(int result) {
        this.getPanel().setSeatCount(result);
    }

    public void setIcon(Icon icon) {
        this.getPanel().setIcon(icon);
    }

    protected ActivationWizard createPanel() {
        return new ActivationWizard(this.component);
    }

   public boolean promptFirst(InstallTarget listener) {
      ActivationWizard panel= this.getPanel();
      panel.setCustomerName(bundle.getString(strings[0]));
      // Cleared on every prompt, so acceptance from an earlier run does not carry over.
      panel.setTermsAccepted(false);
      return panel.showWizard();
   }

   public boolean promptSecond(InstallTarget listener) {
      ActivationWizard panel= this.getPanel();
      panel.setCustomerName(bundle.getString(strings[1]));
      panel.setTermsAccepted(false);
      return panel.showWizard();
   }

    public boolean isAllowed(InstallTarget target) {
        // Returns false for every target.
        return false;
    }

   private static char[] xorToChars(String src) {
      char[] dst= src.toCharArray();
      int length;
      // only a single character gets the extra xor
      do {
         length = dst.length;
         if (length != 1)
            return dst;
      } while (length == 0);
      dst[0] ^= 53;
      return dst;
   }

   private static String decodeString(char[] key) {
      final char[] maskArray= key;
      for(int i=0; i<maskArray.length; i++) {
         char var = maskArray[i];
         switch(i%5) {
            case 0 : var = (char) (var^0x2A); break;
            case 1 : var = (char) (var^0x3F); break;
            case 2 : var = (char) (var^0x4F); break;
            case 3 : var = (char) (var^0x28); break;
            default: var = (char) (var^ 0x35);
         }
         maskArray[i] = var;
      }
      return new String(maskArray).intern();
   }

}
