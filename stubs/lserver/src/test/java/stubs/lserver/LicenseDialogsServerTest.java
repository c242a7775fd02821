package stubs.lserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jp.protection.activation.ui2.ActivationDialog2;
import com.jp.protection.activation.ui2.LicenseWizard;
import com.jp.protection.activation.ui2.ProLicensePanel;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.storage.EntryTarget;
import com.jp.protection.pub.pro.storage.LicenseEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The licence dialogs of a protected program against the licence server's stand-in: both read its refusal. */
public class LicenseDialogsServerTest {
	private static LicenseServerStandIn server;
	private final ProductInfo product = new ProductInfo("product", "Product", 2, 1);
	private final LicenseEntry entry = new LicenseEntry();
	private final ProLicense license = new ProLicense(product, new EntryTarget(entry, "product.lic"));
	private final List<Object> messages = new ArrayList<Object>();
	private final Timer answer = new Timer(100, e -> {
		for (Window w : Window.getWindows()) {
			JOptionPane pane = w.isShowing() ? find(w) : null;
			if (pane != null) {
				messages.add(pane.getMessage());
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			}
		}
	});

	@BeforeClass
	public static void startServer() throws Exception {
		server = LicenseServerJobsTest.startOnFreePort("dialogs");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		LicenseServerJobsTest.stop(server);
	}

	@After
	public void stopAnswering() {
		answer.stop();
	}

	@Test
	public void theLicenceWizardAsksTheServerAndShowsItsRefusal() {
		ProLicensePanel panel = new ProLicensePanel(license.getInstallTarget());
		panel.setProduct(product);
		panel.setLicense(license);
		LicenseWizard wizard = (LicenseWizard) panel.getPanel();
		wizard.getHardwarePage().setSelectedServer("dialogs");
		answer.start();
		wizard.activateWithHardware();
		assertEquals(1, messages.size());
		assertEquals(LicenseServerStandIn.REFUSAL, messages.get(0));
		assertNull(entry.getLicenseBytes());
	}

	@Test
	public void theFloatingLicenceDialogConnectsAndShowsTheRefusal() {
		ActivationDialog2 dialog = new ActivationDialog2();
		dialog.setProductInfo(product);
		dialog.setLicenseManager(license);
		license.getLicensingFacade().setServerName("dialogs");
		answer.start();
		dialog.runLicenseCheck();
		assertEquals(1, messages.size());
		assertEquals(LicenseServerStandIn.REFUSAL, messages.get(0));
		assertFalse(dialog.isLicenseValid());
	}

	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			JOptionPane pane = child instanceof JOptionPane ? (JOptionPane) child
					: child instanceof Container ? find((Container) child) : null;
			if (pane != null)
				return pane;
		}
		return null;
	}
}
