/*
 * Runs a four-page product import wizard, with pages for file selection, preview, confirmation and
 * result. showDialog builds the wizard and gives the file and the looked-up import service to the
 * pages through loadFile. It then shows the wizard, releases the service with setBeanContext(null)
 * and disposes it. A page result of 1 becomes a jump to the confirmation page, and showResultPage
 * jumps to the last page.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.gui.panel.importer.FileSelectPanel;
import com.jp.app.protection.entmanager.gui.panel.importer.ImportConfirmPanel;
import com.jp.app.protection.entmanager.gui.panel.importer.ImportResultPanel;
import com.jp.app.protection.entmanager.gui.panel.importer.ProductPreviewPanel;
import com.jp.app.protection.entmanager.service.ProductImportService;

import dev.gui.wizard.WizardDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.io.File;

public class ProductImportWizard extends WizardDialog {
	public static final String wizardTitle;

	protected FileSelectPanel filePanel = new FileSelectPanel();
	protected ProductPreviewPanel summaryPanel = new ProductPreviewPanel();
	protected ImportConfirmPanel confirmPanel = new ImportConfirmPanel();
	protected ImportResultPanel resultPanel = new ImportResultPanel();
	/**
	 * Filled by bindServices, which the constructor calls last. loadFile then passes it to
	 * confirmPanel.
	 */
	protected ProductImportService importService;

	public ProductImportWizard(Frame owner, String title){
		super(owner, title);
// disable help for wizard
		btnHelp.setVisible(false);

		// The other three pages copy this size, so every page is 400 by 300.
		filePanel.setPreferredSize(new Dimension( 400, 300 ));
		summaryPanel.setPreferredSize(filePanel.getPreferredSize());
		confirmPanel.setPreferredSize(filePanel.getPreferredSize());
		resultPanel.setPreferredSize(filePanel.getPreferredSize());
		
		addPage(filePanel);
		addPage(summaryPanel);
		addPage(confirmPanel);
		addPage(resultPanel);
		bindServices(owner);
	}

	protected void loadFile(File file){
		// Reads importService, so this must run after bindServices; the constructor ensures that.
		confirmPanel.setImportService(importService);
		filePanel.setFile(file);
	}
	
    protected int getPageResult() {
		int result = super.getPageResult();
		// A superclass result of 1 is consumed here: the confirm page is shown and 0 is returned
		// in its place.
		if (result == 1){
			showPage(confirmPanel);
			result = 0;
		}
		return result;
	}
	
	public void showResultPage(){
		showPage(resultPanel);
	}
	
	public void bindServices(java.awt.Component owner) {
		super.bindServices(owner);
		// The class named by lookupNames[1] is loaded on first use and cached in the static
		// importServiceClass.
		importService = (ProductImportService)lookupService(importServiceClass == null ? importServiceClass = loadClass(lookupNames[1]) : importServiceClass);
    }

	public void setBeanContext(java.beans.beancontext.BeanContext context) throws PropertyVetoException {
		// The service is unregistered before super.setBeanContext detaches the context.
		if (context == null) {
			unregisterService(importService);
		}
		super.setBeanContext(context);
	}

	public static void showDialog(Frame owner, File file) {
		ProductImportWizard dialog = new ProductImportWizard(owner, lookupNames[0]);
		dialog.loadFile(file);
		dialog.pack();
		dialog.positionDialog();
		dialog.setVisible(true);
		// Once setVisible returns, any exception from releasing the service is ignored so that
		// dispose still runs.
		try{
			dialog.setBeanContext(null);
		} catch (Exception e){}
		dialog.dispose();
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * caching ternaries can call it without a try block.
	 */
	static Class loadClass(String name){
		try{
			return Class.forName(name);
		} catch( ClassNotFoundException cnfe ){
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}

	static Class importServiceClass;
	private static final String[] lookupNames;
	static {
		wizardTitle = unmask("");
		String[] names = new String[2];
		names[0] = unmask("");
		names[1] = unmask("");
		lookupNames = names;
	}

	// Decodes a string constant: XOR with a repeating five-value key.
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		// The length check keeps the do-while off an empty array. Index 7 gives 7 % 5 = 2, so key
		// 44. Applying the same pass twice restores the input.
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
