package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.awt.Component;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A choice of a product's edition, each shown by its description. With an empty choice allowed, the
 * first choice is none (null, "any edition").
 */
public class ProductEditionComboBox extends JComboBox<ProductEdition> {

	private static final long serialVersionUID = 1L;

	protected boolean allowEmpty;

	public ProductEditionComboBox() {
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(list, value == null ? " " : ((ProductEdition) value).getDescription(),
						index, selected, focus);
			}
		});
	}

	/** Takes effect at the next {@link #setEditions}. */
	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public void setEditions(List editions) {
		removeAllItems();
		if (allowEmpty)
			addItem(null);
		for (int i = 0; i < editions.size(); i++)
			addItem((ProductEdition) editions.get(i));
	}

	public ProductEdition getSelectedEdition() {
		return (ProductEdition) getSelectedItem();
	}

	/** Selects the edition with the same id; null selects none (the empty choice where allowed). */
	public void setSelectedEdition(ProductEdition edition) {
		for (int i = 0; i < getItemCount(); i++) {
			ProductEdition item = getItemAt(i);
			if (item == null ? edition == null : edition != null && Objects.equals(item.getId(), edition.getId())) {
				setSelectedIndex(i);
				return;
			}
		}
		setSelectedIndex(-1);
	}
}
