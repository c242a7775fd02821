/*
 * Lists products in a combo box, each shown by its description, with the list replaced as a whole
 * by setProducts.
 */
package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.entity.Product;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A choice of product, each shown by its description; the first is selected. */
public class ProductComboBox extends JComboBox<Product> {

	private static final long serialVersionUID = 1L;

	public ProductComboBox() {
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				// A null value, as with no selection, shows as an empty string instead.
				return super.getListCellRendererComponent(list, value == null ? "" : ((Product) value).getDescription(), index,
						selected, focus);
			}
		});
	}

	public void setProducts(List products) {
		// Each element must be a Product or the array copy throws; the new model selects its first
		// item, or none when the list is empty.
		setModel(new DefaultComboBoxModel<Product>((Product[]) products.toArray(new Product[products.size()])));
	}

	public Product getSelectedProduct() {
		return (Product) getSelectedItem();
	}
}
