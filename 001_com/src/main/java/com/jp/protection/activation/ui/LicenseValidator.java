/*
 * Checks the context's license text, together with the stored component and name, through
 * LicenseTextVerifier and returns its verdict.
 */
package com.jp.protection.activation.ui;

import com.jp.detail.LicenseTextVerifier;
import com.jp.protection.pub.ProtectionContext;
import com.jp.protection.pub.Validator;

import java.awt.Component;

public class LicenseValidator implements Validator {
   protected Component component;
   protected String name;

   public LicenseValidator(Component component, String name) {
      this.component = component;
      this.name = name;
   }

   public boolean validate(ProtectionContext context) {
      // A context without a license throws here.
      return LicenseTextVerifier.verify(this.component, this.name, context.getLicense().getLicenseText());
   }
}
