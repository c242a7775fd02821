package examples;

import com.jp.protection.activation.ui.InfoDialog;
import com.jp.protection.activation.ui.LicenseMessageDialog;
import com.jp.protection.activation.ui.LicensePanel;
import com.jp.protection.activation.ui2.DeactivationDialog;
import com.jp.protection.activation.ui2.ProLicensePanel;
import com.jp.protection.activation.ui2.RegistrationController;
import com.jp.protection.input.LicenseField;
import com.jp.protection.persist.LicenseProperties;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProLicense;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;
import com.jp.protection.pub.pro.storage.EntryTarget;
import com.jp.protection.pub.pro.storage.LicenseEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

/**
 * A protected program's part: it describes its product, keeps its licence in an install target, and opens
 * what a protected program opens: the licence prompt, the licence wizard, the licence actions, deactivation,
 * the messages on its protection events, an information dialog and a licence-key field. The licence server is
 * the one of this machine (port: the system property lserver.rmi.port, default 1099); the licensing web
 * service is at the URL given as the first argument (default: the stand-in's address on port 8080).
 */
public class ProtectedProgramExample {

	public static void main(String[] args) throws Exception {
		String serviceUrl = args.length > 0 ? args[0] : "http://localhost:8080/axis/services/LicensingFacade";
		ProductInfo product = new ProductInfo("example", "Example", 1, 0);
		product.setDisplayName("Example 1.0");
		product.addLink(new ProductInfo.ProductInfoLink("buy", "Buy", "http://localhost:8080/buy", "Buy a licence"));
		LicenseEntry entry = new LicenseEntry();
		final EntryTarget target = new EntryTarget(entry, "example.lic");
		final ProLicense license = new ProLicense(product, target);
		license.setEventHandler(new LicenseMessageDialog());
		LicenseServerClient.getInstance().registerProvider("local", RmiLicensingServiceProvider.class, null, true);
		final File licenceFile = makeLicenceFile();
		System.out.println("licence file to import: " + licenceFile);

		final LicensePanel prompt = new LicensePanel(target, null, product);
		run("licence prompt", () -> prompt.promptFirst(target));

		final ProLicensePanel panel = new ProLicensePanel(target);
		panel.setProduct(product);
		panel.setLicense(license);
		panel.setSerialNumber(serviceUrl);
		run("licence wizard", () -> panel.promptFirst(target));

		// the licence installed, as the prompt's file page copies it into the target
		try (OutputStream out = target.openOutputStream()) {
			out.write(Files.readAllBytes(licenceFile.toPath()));
		}
		run("licence installed", () -> license.hasLicense());

		final RegistrationController actions = new RegistrationController(license, null);
		actions.setProductInfo(product);
		actions.setTitle(serviceUrl);
		actions.setProEnabled(true);
		run("runLicense (online activation)", () -> actions.runLicense(license));
		run("runLicenseCheck", () -> actions.runLicenseCheck(license, "Example"));
		run("runTrial", () -> actions.runTrial(license));
		run("runPurchase", () -> actions.runPurchase(license));
		run("runProLicense (floating licence)", () -> actions.runProLicense(license));

		final DeactivationDialog deactivation = new DeactivationDialog();
		deactivation.setProductInfo(product);
		deactivation.setProduct(license);
		deactivation.setServerUrl(serviceUrl);
		run("deactivation (0 none, 1 expired, 2 confirmed)", () -> deactivation.canDeactivate());

		run("licence check with its event messages", () -> license.checkLicense());
		run("information dialog", () -> {
			InfoDialog.showDialog(null, "Example", "The licence check is done.");
			return "closed";
		});
		run("licence key", () -> {
			LicenseField field = new LicenseField();
			JOptionPane.showMessageDialog(null, field, "Licence key", JOptionPane.QUESTION_MESSAGE);
			return field.getLicenseKey();
		});
		System.exit(0);
	}

	/** A licence of the example that expires in 30 days, as a file of its properties. */
	private static File makeLicenceFile() throws Exception {
		LicenseImpl license = new LicenseImpl();
		license.setLicenseNumber("EX-1001");
		license.setProduct("example");
		license.setLicenseType(LicenseImpl.TYPE_TRIAL);
		Calendar expiry = Calendar.getInstance();
		expiry.add(Calendar.DAY_OF_MONTH, 30);
		license.setLicenseExpireDate(expiry.getTime());
		Properties properties = new Properties();
		LicenseProperties.storeLicense(license, properties);
		File file = File.createTempFile("example", ".lic");
		file.deleteOnExit();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
		return file;
	}

	private static void run(String job, Callable<Object> call) {
		try {
			System.out.println(job + ": " + call.call());
		} catch (Throwable e) {
			System.out.println(job + " stops: " + e);
		}
	}
}
