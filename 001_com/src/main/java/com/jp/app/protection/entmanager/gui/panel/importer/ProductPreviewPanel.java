/*
 * Each time the page is entered, it reads the file chosen on page 0 with the import service of the
 * confirmation page (page 2). It hands the list read to that page and shows it here. Product items
 * are listed as name, description and major version, and other items as indented editions. A
 * failed read shows its message and sets readable to false, which turns off Next and Finish.
 */
package com.jp.app.protection.entmanager.gui.panel.importer;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The import wizard's second page: the products and editions read from the file, or why it could not be read. */
public class ProductPreviewPanel extends WizardPage {

	private static final long serialVersionUID = 1L;

	protected final DefaultListModel<String> lines = new DefaultListModel<String>();
	protected boolean readable;

	public ProductPreviewPanel() {
		super(new BorderLayout());
		setName("preview");
		setPageTitle("Products in the file");
		add(new JScrollPane(new JList<String>(lines)), BorderLayout.CENTER);
	}

	/** Reads the file of the first page for the confirmation page. */
	public boolean onPageEntered() {
		FileSelectPanel files = (FileSelectPanel) getWizard().getPage(0);
		ImportConfirmPanel confirm = (ImportConfirmPanel) getWizard().getPage(2);
		// Clearing first stops an earlier read's lines from adding up when the page is entered
		// again.
		lines.clear();
		try {
			List products = confirm.getImportService().readProducts(files.getFile());
			confirm.setProducts(products);
			for (int i = 0; i < products.size(); i++) {
				Object item = products.get(i);
				if (item instanceof Product)
					lines.addElement(((Product) item).getName() + " - " + ((Product) item).getDescription() + " "
							+ ((Product) item).getMajorVersion());
				else
					lines.addElement("    " + ((ProductEdition) item).getCode() + " - " + ((ProductEdition) item).getDescription());
			}
			readable = true;
		} catch (Exception e) {
			lines.addElement("The file cannot be imported: " + e.getMessage());
			readable = false;
		}
		// readable has just changed, so the buttons are worked out again.
		refreshButtons();
		return true;
	}

	public boolean isNextEnabled() {
		return readable;
	}

	public boolean isFinishEnabled() {
		return readable;
	}

	public int getResult() {
		return 1;
	}
}
