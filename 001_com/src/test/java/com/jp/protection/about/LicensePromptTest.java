/*
 * Builds a LicensePanel over an in-memory EntryTarget, takes its wizard and checks two pages
 * through their non-private fields. The file page must not finish until a path is set; it then
 * returns 1 and copies the file's bytes into the target. The mode page reports whichever radio is
 * checked and shows the custom choice only for some seat counts.
 */
package com.jp.protection.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.protection.activation.ui.ActivationWizard;
import com.jp.protection.activation.ui.LicensePanel;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.storage.EntryTarget;
import com.jp.protection.pub.pro.storage.LicenseEntry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The licence prompt's pages, as LicensePanel joins them into its wizard. */
public class LicensePromptTest {
	private final EntryTarget target = new EntryTarget(new LicenseEntry(), "example.lic");
	private final ActivationWizard wizard = new LicensePanel(target, null, new ProductInfo("example", "Example", 1, 0)).getPanel();

	@Test
	public void aLicenseFileChosenIsImportedIntoTheTarget() throws Exception {
		FileSelectionPage page = wizard.getConnectionPage();
		assertFalse("no file chosen", page.isFinishEnabled());

		File file = File.createTempFile("licence", ".lic");
		file.deleteOnExit();
		// A fixed charset keeps the bytes the same on every platform, so the target's bytes can be
		// compared with them exactly.
		byte[] bytes = "licenseNumber=EX-1\n".getBytes(StandardCharsets.ISO_8859_1);
		Files.write(file.toPath(), bytes);
		page.pathField.setPath(file.getPath());
		assertTrue(page.isFinishEnabled());
		assertEquals(1, page.getResult());
		assertArrayEquals(bytes, target.getBytes());
	}

	@Test
	public void theModeIsTheChosenOptionAndTheOptionsShowTheChoices() {
		ModePage page = wizard.getProductPage();
		// With nothing chosen, the page reports the default mode.
		assertEquals(ModePage.MODE_DEFAULT, page.getSelectedMode());
		page.customRadio.setSelected(true);
		assertEquals(ModePage.MODE_CUSTOM, page.getSelectedMode());
		page.lockedRadio.setSelected(true);
		assertEquals(ModePage.MODE_LOCKED, page.getSelectedMode());

		wizard.setSeatCount(ActivationWizard.FLAG_16);
		assertTrue(page.customRadio.isVisible());
		wizard.setSeatCount(ActivationWizard.FLAG_2);
		assertFalse(page.customRadio.isVisible());
	}
}
