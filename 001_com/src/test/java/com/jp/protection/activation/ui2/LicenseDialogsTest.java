/*
 * Uses the wizard that ComponentFactory creates over a target whose first openOutputStream throws,
 * with opened counting the calls. A ModalDialogs answerer is stopped after each test that started
 * one. A failed write must show one dialog and write again when the answer is OK, or give up
 * without writing on cancel. A server result is described by its message except in the no-licence
 * case. Deactivation without a licence answers 0 and shows one message.
 */
package com.jp.protection.activation.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.protection.activation.ModalDialogs;
import com.jp.protection.pub.ComponentFactory;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.storage.EntryTarget;
import com.jp.protection.pub.pro.storage.LicenseEntry;

import java.io.OutputStream;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/** The licence wizard and the deactivation dialog, as a protected program opens them. */
public class LicenseDialogsTest {
	private final ProductInfo product = new ProductInfo("example", "Example", 1, 0);
	private final LicenseEntry entry = new LicenseEntry();
	private int opened;
	private ModalDialogs dialogs;

	/** A target whose stream cannot be opened the first time. */
	private final EntryTarget flaky = new EntryTarget(entry, "example.lic") {
		// The post-increment means the first call sees 0 and throws; every later call opens the
		// real stream.
		public OutputStream openOutputStream() {
			if (opened++ == 0)
				throw new IllegalStateException("disk full");
			return super.openOutputStream();
		}
	};

	@After
	public void stopAnswering() {
		if (dialogs != null)
			dialogs.stop();
	}

	private LicenseWizard wizard() {
		return (LicenseWizard) ComponentFactory.createWizard(flaky, null, product);
	}

	@Test
	public void aLicenseThatCannotBeWrittenIsWrittenAgainWhenTheUserRetries() {
		dialogs = new ModalDialogs(JOptionPane.OK_OPTION);
		byte[] licence = { 1, 2, 3 };
		assertTrue(wizard().writeOutput(licence));
		// Two opens: the one that failed and the retry after OK.
		assertEquals(2, opened);
		assertEquals(1, dialogs.shown.size());
		assertArrayEquals(licence, entry.getLicenseBytes());
	}

	@Test
	public void aLicenseThatCannotBeWrittenIsDroppedWhenTheUserCancels() {
		dialogs = new ModalDialogs(JOptionPane.CANCEL_OPTION);
		assertFalse(wizard().writeOutput(new byte[] { 1 }));
		// Cancel stops after the failed open, so the entry holds no bytes.
		assertEquals(1, opened);
		assertNull(entry.getLicenseBytes());
	}

	@Test
	public void aServerResultIsDescribedByItsMessageUnlessItHasNoLicence() {
		LicenseWizard wizard = wizard();
		assertEquals("refused", wizard.describeResult(new LicensingServiceResultImpl(LicensingServiceResultImpl.DENIED, "refused")));
		// For NO_LICENSE, the description differs from the server's own message.
		assertNotEquals("none", wizard.describeResult(new LicensingServiceResultImpl(LicensingServiceResultImpl.NO_LICENSE, "none")));
	}

	@Test
	public void aProgramWithoutALicenceCannotDeactivate() {
		dialogs = new ModalDialogs(JOptionPane.OK_OPTION);
		DeactivationDialog dialog = new DeactivationDialog();
		dialog.setProductInfo(product);
		dialog.setProduct(new ProLicense(product, new EntryTarget(new LicenseEntry(), "none.lic")));
		// A product whose entry holds no licence gives 0, with one message shown on the way.
		assertEquals(0, dialog.canDeactivate());
		assertEquals(1, dialogs.shown.size());
	}
}
