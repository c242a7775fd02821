/*
 * A server-choice page that writes the selected server into the dialog's licensing facade when it
 * completes with result 1 or names a next page other than sentinel, reaching it through
 * ActivationDialog2's package-visible licenseManager.
 */
package com.jp.protection.activation.ui2;

import com.jp.protection.activation.wizard.ServerChoicePage;

class ServerSelectionPage extends ServerChoicePage
{

    ServerSelectionPage(ActivationDialog2 dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public int getResult()
    {
        int result = super.getResult();
        if(result == 1)
            dialog.licenseManager.getLicensingFacade().setServerName(getSelectedServer());
        return result;
    }

    @Override
    public String getNextPageName()
    {
        String nextPageName = super.getNextPageName();
        if(nextPageName != sentinel)
            dialog.licenseManager.getLicensingFacade().setServerName(getSelectedServer());
        return nextPageName;
    }

    final ActivationDialog2 dialog;
    private static final String sentinel = decodeToString("");

    /**
     * Same position-keyed XOR as the dialog's, but indexes 3 and 4 mod 5 share one key.
     */
    private static String decodeToString(String encoded) {
      char[] data = encoded.toCharArray();
      for (int i = 0; i < data.length; i++) {
        char c = data[i];
        switch (i % 5) {
        case 0:
          data[i] = ((char)(c ^ 92));
          break;
        case 1:
          data[i] = ((char)(c ^ 106));
          break;
        case 2:
          data[i] = ((char)(c ^ 24));
          break;
        default:
          data[i] = ((char)(c ^ 9));
        }
      }
      return new String(data).intern();
    }

}
