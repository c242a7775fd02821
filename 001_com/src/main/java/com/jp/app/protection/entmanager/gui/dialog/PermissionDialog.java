/*
 * Edits one AccountPermission in place through a FormPanel form. The form holds the product, the
 * delivery type as a list index, and one check box per allowed action and licence kind. The
 * account's permissions come in as rows so that validateInput can reject a product already used by
 * another row. savePreferences then writes the fields back, and showPermissionDialog returns that
 * same object on OK.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.gui.comp.ProductComboBox;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.EmailUtils;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * What an account may do for one product: the delivery type, the licensing actions and the licence kinds.
 * A product has one permission an account.
 */
public class PermissionDialog extends FormPanel {

	private static final long serialVersionUID = 1L;

	protected final AccountPermission permission;
	/**
	 * The account's permissions. They are compared by identity, so the permission being edited is
	 * not counted as a duplicate of itself.
	 */
	protected final List rows;
	protected final ProductComboBox product = addRow("Product:", new ProductComboBox());
	protected final JComboBox<String> delivery = addRow("Delivery:", new JComboBox<String>());
	/**
	 * Only the first check box of each group carries the group label. The others get an empty
	 * label and line up below it.
	 */
	protected final JCheckBox activation = addRow("Actions:", new JCheckBox("Activation"));
	protected final JCheckBox deactivation = addRow("", new JCheckBox("Deactivation"));
	protected final JCheckBox get = addRow("", new JCheckBox("Get license"));
	protected final JCheckBox getByDesc = addRow("", new JCheckBox("Get license by description"));
	protected final JCheckBox getBySn = addRow("", new JCheckBox("Get license by serial number"));
	protected final JCheckBox commercial = addRow("Licenses:", new JCheckBox("Commercial"));
	protected final JCheckBox evaluation = addRow("", new JCheckBox("Evaluation"));
	protected final JCheckBox evaluationExtension = addRow("", new JCheckBox("Evaluation extension"));

	protected PermissionDialog(AccountPermission permission, List rows, ProductService service) {
		this.permission = permission;
		this.rows = rows;
		product.setProducts(service.getProducts());
		// Names are added from type 0 upward until deliveryTypeName returns null, so an item's
		// index equals its delivery type number.
		for (int type = 0; EmailUtils.deliveryTypeName(type) != null; type++)
			delivery.addItem(EmailUtils.deliveryTypeName(type));
	}

	/** Edits the permission, one of the account's rows or a new one; null when cancelled. */
	public static AccountPermission showPermissionDialog(Component parent, String title, AccountPermission permission, List rows,
			ProductService service) {
		PermissionDialog form = new PermissionDialog(permission, rows, service);
		return form.showDialog(parent, title) ? permission : null;
	}

	public void loadPreferences() {
		product.setSelectedItem(permission.getProduct());
		// The stored delivery type is used directly as the combo index.
		delivery.setSelectedIndex(permission.getDeliveryType());
		activation.setSelected(permission.getActionActivation());
		deactivation.setSelected(permission.getActionDeactivation());
		get.setSelected(permission.getActionGet());
		getByDesc.setSelected(permission.getActionGetByDesc());
		getBySn.setSelected(permission.getActionGetBySn());
		commercial.setSelected(permission.getLicenseComm());
		evaluation.setSelected(permission.getLicenseEval());
		evaluationExtension.setSelected(permission.getLicenseEvalExt());
	}

	public boolean validateInput() {
		// A product is required before the duplicate check, because that check calls equals on it.
		if (product.getSelectedProduct() == null) {
			EmailUtils.showWarning("A product is required.");
			return false;
		}
		for (int i = 0; i < rows.size(); i++) {
			AccountPermission other = (AccountPermission) rows.get(i);
			// The identity test skips only the edited object, so a new permission not yet in rows
			// is compared with all of them. E.g. with rows A (product X) and B (product Y),
			// editing B with X selected finds A and fails.
			if (other != permission && product.getSelectedProduct().equals(other.getProduct())) {
				EmailUtils.showWarning("The account has a permission for this product already.");
				return false;
			}
		}
		return true;
	}

	public void savePreferences() {
		permission.setProduct(product.getSelectedProduct());
		// The combo index is stored, and it equals the delivery type number.
		permission.setDeliveryType(delivery.getSelectedIndex());
		permission.setActionActivation(activation.isSelected());
		permission.setActionDeactivation(deactivation.isSelected());
		permission.setActionGet(get.isSelected());
		permission.setActionGetByDesc(getByDesc.isSelected());
		permission.setActionGetBySn(getBySn.isSelected());
		permission.setLicenseComm(commercial.isSelected());
		permission.setLicenseEval(evaluation.isSelected());
		permission.setLicenseEvalExt(evaluationExtension.isSelected());
	}
}
