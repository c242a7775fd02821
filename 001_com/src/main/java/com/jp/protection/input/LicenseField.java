/*
 * Provides a formatted text field for entering a license key. Its MaskFormatter mask comes from a
 * decoded pattern in which '#' positions become 'A', and a wrapping document filter upper-cases
 * all typed and pasted text. Building the mask and constructing the field read and increment two
 * shared static counters, LicenseField.flag and BasicAction.flag. The committed value is read back
 * through getLicenseKey.
 */
package com.jp.protection.input;

import dev.gui.actions.BasicAction;
import dev.gui.FormattedField;

import java.awt.Dimension;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MaskFormatter;

public class LicenseField extends FormattedField {
   /**
    * Shared across all instances. buildMask reads it and may increment it, and the public
    * constructor passes its current value on.
    */
   public static int flag;
   private static final String[] strings = {decodeString(""), decodeString("")};

   public LicenseField() {
      // the flag is read before the formatter is built
      this(LicenseField.flag);
   }

   private LicenseField(int flag) {
      // createFormatter runs before the body below, so buildMask has already read and possibly
      // changed LicenseField.flag. The parameter keeps the earlier value.
      super(createFormatter());
      this.setFont(new Font(strings[1], Font.PLAIN, 12));
      // PERSIST keeps text the user typed when focus leaves, even if it does not fit the mask.
      this.setFocusLostBehavior(JFormattedTextField.PERSIST);
      // The visible width in columns is the length of the first decoded string.
      this.setColumns(strings[0].length());
      // Any nonzero flag passed in increments BasicAction.flag by one.
      if (flag != 0) {
         BasicAction.flag++;
      }
   }

    /**
     * Returns null when the text does not match the mask or when commitEdit throws. Otherwise it
     * returns the committed value.
     */
    public String getLicenseKey() {
        String key = null;
        if(this.isEditValid()) {
            try {
                this.commitEdit();
                key = (String)this.getValue();
            }
            catch(Exception e) {
                return key;
            }

            return key;
        }

        return key;
    }

    public void setLicenseKey(String key) {
      this.setValue(key);
   }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Widens the preferred size by two pixels.
        ++size.width;
        ++size.width;
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        // Layouts get no size smaller than the preferred size.
        return this.getPreferredSize();
    }

   /**
    * A ParseException from the mask is printed, and null is passed as the formatter.
    */
   protected static LicenseMaskFormatter createFormatter() {
      try {
         return new LicenseMaskFormatter();
      }
      catch(ParseException e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decodeString(String src) {
      char[] chars = src.toCharArray();
      int i = 0;
      while (i < chars.length) {
         char key;
         switch(i % 5) {
            case 0 : key = 0x70; break;
            case 1 : key = 0x12; break;
            case 2 : key = 0x6E; break;
            case 3 : key = 0x44; break;
            default: key = 0x76;
         }
         chars[i] ^= key;
         i++;
      }
      return new String(chars).intern();
   }

   static class LicenseMaskFormatter extends MaskFormatter {
      private static final String maskPattern;

     public LicenseMaskFormatter() throws ParseException {
         super(buildMask());
      }

      static {
         maskPattern = decodePattern("");
      }

      private static String decodePattern(String src) {
         char[] chars = src.toCharArray();
         int i = 0;
         while (i < chars.length) {
            char key;
            switch(i % 5) {
               case 0 : key = 0x2C; break;
               case 1 : key = 0x75; break;
               case 2 : key = 0x4E; break;
               case 3 : key = 0x12; break;
               default: key = 0x44;
            }
            chars[i] ^= key;
            i++;
         }
         return new String(chars).intern();
      }

      /**
       * Example with flag 0: the pattern "##-#" becomes "AA-A", so digits are replaced by
       * letter-or-digit slots in MaskFormatter terms.
       */
      protected static String buildMask() {
         int flag = LicenseField.flag;
         StringBuffer mask= new StringBuffer(maskPattern);
         for(int i = 0; i < mask.length(); ++i) {
            // Character 35 is '#'.
            if(mask.charAt(i) == 35) {
               mask.setCharAt(i, 'A');
            }
            // With a nonzero flag, the loop stops after index 0, so only the first character can
            // be changed.
            if(flag != 0) {
               break;
            }
         }
         String result = mask.toString();
         // When BasicAction.flag is nonzero, LicenseField.flag ends up one higher than the value
         // read at the start.
         if(BasicAction.flag != 0) {
            flag++;
            LicenseField.flag = flag;
         }
         return result;
      }

        @Override
        protected DocumentFilter getDocumentFilter() {
            try {
                // Wraps the standard mask filter instead of replacing it, so mask checks still run
                // on the upper-cased text.
                final DocumentFilter filter = super.getDocumentFilter();
                return new DocumentFilter() {
                    @Override
                    public void insertString(FilterBypass bypass, int offset, String string, AttributeSet attributes) throws BadLocationException {
                        // Null text is passed through as null; anything else is upper-cased before
                        // it is inserted.
                        String text = string == null ? null : string.toUpperCase();
                        filter.insertString(bypass, offset, text, attributes);
                    }

                    @Override
                    public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
                        filter.remove(bypass, offset, length);
                    }

                    @Override
                    public void replace(FilterBypass bypass, int offset, int length, String string, AttributeSet attributes) throws BadLocationException {
                        String text = string == null ? null : string.toUpperCase();
                        filter.replace(bypass, offset, length, text, attributes);
                    }
                };
            }
            catch(Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * Because the type parameter is erased, the cast does nothing at run time, and the
         * original Throwable, checked or not, is thrown unchanged without wrapping.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
