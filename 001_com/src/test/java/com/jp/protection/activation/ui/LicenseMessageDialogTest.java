/*
 * Every test runs with a ModalDialogs answerer pressing OK, stopped after the test, so each modal
 * message returns; its count tells how many dialogs were shown. The location and target notices
 * must end with the licence path or the given reason after a space. The reason and name errors
 * must each open one dialog.
 */
package com.jp.protection.activation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jp.protection.activation.ModalDialogs;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.storage.EntryTarget;
import com.jp.protection.pub.pro.storage.LicenseEntry;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/** The messages a protected program shows on its protection events. */
public class LicenseMessageDialogTest {
	private final ModalDialogs dialogs = new ModalDialogs(JOptionPane.OK_OPTION);
	private final LicenseMessageDialog messages = new LicenseMessageDialog();
	private final ProductInfo product = new ProductInfo("example", "Example", 1, 0);
	/**
	 * A ProLicense over an in-memory entry serves as the protection context passed to every
	 * message.
	 */
	private final ProLicense context = new ProLicense(product, new EntryTarget(new LicenseEntry(), "example.lic"));

	@After
	public void stopAnswering() {
		dialogs.stop();
	}

	@Test
	public void theLocationEventsShowWhereTheLicenceIs() {
		LicenseImpl license = new LicenseImpl();
		license.setLicenseLocation("/opt/example/example.lic");
		messages.setProduct(product);
		messages.showLocationMessage(context, license);
		assertTrue(messages.dialog.getMessageText(), messages.dialog.getMessageText().endsWith(" /opt/example/example.lic"));
		messages.showTargetNotice(context.getInstallTarget(), "read-only");
		assertTrue(messages.dialog.getMessageText(), messages.dialog.getMessageText().endsWith(" read-only"));
		assertEquals(2, dialogs.shown.size());
	}

	@Test
	public void theErrorEventsShowTheirReasonInAnErrorMessage() {
		messages.showReasonError(context, null, "clock turned back");
		messages.showNameError(context, null, "Ada");
		assertEquals(2, dialogs.shown.size());
	}
}
