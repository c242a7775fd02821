package com.jp.app.protection.entmanager.gui.panel.importer;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.service.ProductImportService;

import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;

/** The import wizard's third page: how many products are to be imported; Next imports them. */
public class ImportConfirmPanel extends WizardPage {

	private static final long serialVersionUID = 1L;

	protected final JLabel text = new JLabel();
	protected ProductImportService importService;
	protected List products;

	public ImportConfirmPanel() {
		super(new BorderLayout());
		setName("confirm");
		setPageTitle("Confirm");
		add(text, BorderLayout.NORTH);
	}

	public void setImportService(ProductImportService importService) {
		this.importService = importService;
	}

	public ProductImportService getImportService() {
		return importService;
	}

	/** The products and editions read from the file, in its order. */
	public void setProducts(List products) {
		this.products = products;
	}

	/** Imports the products read; returns how many were new. */
	public int importProducts() {
		return importService.importProducts(products);
	}

	public boolean onPageEntered() {
		int count = 0;
		for (int i = 0; products != null && i < products.size(); i++)
			if (products.get(i) instanceof Product)
				count++;
		text.setText("Press Next to import " + count + " products; those known by name are updated.");
		return true;
	}

	public boolean isNextEnabled() {
		return products != null;
	}
}
