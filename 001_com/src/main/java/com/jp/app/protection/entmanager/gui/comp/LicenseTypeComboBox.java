package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.util.EmailUtils;
import com.jp.protection.pub.LicenseImpl;

/** A choice of licence type; with an empty choice allowed, it offers 0 for "any type" first. */
public class LicenseTypeComboBox extends TypeComboBox {

	private static final long serialVersionUID = 1L;

	public LicenseTypeComboBox() {
		for (int type = LicenseImpl.TYPE_STANDARD; type <= LicenseImpl.TYPE_PREMIUM; type++)
			addItem(Integer.valueOf(type));
	}

	public void setAllowEmpty(boolean allowEmpty) {
		if (allowEmpty && getItemAt(0).intValue() != 0)
			insertItemAt(Integer.valueOf(0), 0);
		else if (!allowEmpty && getItemAt(0).intValue() == 0)
			removeItemAt(0);
	}

	protected String describe(int type) {
		return type == 0 ? "" : EmailUtils.getLicenseTypeDescription(type);
	}
}
