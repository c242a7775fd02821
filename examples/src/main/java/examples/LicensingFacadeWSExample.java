package examples;

import com.jp.protection.pub.pro.integration.LicenseChecker;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.gen.Customer;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;

/**
 * A client's part: asks the licensing web service (the stand-in endpoint, at the URL given as -Dexec.args,
 * else the service's default address) for a licence, an activation and a deactivation and for its
 * version, as the activation wizards do through LicenseChecker; then once more at a port of this machine
 * where no endpoint runs.
 */
public class LicensingFacadeWSExample {

	static String describe(Object r) {
		if (!(r instanceof com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy))
			return String.valueOf(r);
		LicensingFacadeResultWS_Proxy w = (LicensingFacadeResultWS_Proxy) r;
		LicensingFacadeResult result = new LicensingFacadeResult(w.getResult(), LicensingFacadeResultWS_Proxy.getLicenseBytes(w.getLicenseBytes()), w.getMessage(), w.getDeliveryType());
		return "result " + result.getResult() + ", message [" + result.getMessage() + "], licence bytes " + result.getLicenseBytes();
	}

	static void run(String url) {
		System.out.println("endpoint " + url);
		try {
			LicensingFacade facade = LicenseChecker.getInstance(url).getLicensingFacade();
			System.out.println("  getVersion: " + facade.getVersion());
		} catch (RuntimeException e) {
			System.out.println("  LicensingFacadeWS: " + e);
		}
		// the same calls on the service's port, which LicensingFacadeWS hands them to
		Customer customer = new Customer();
		customer.setLastName("Smith");
		customer.setEmail("ann@localhost");
		LicenseDescr descr = new LicenseDescr();
		descr.setProduct("1");
		descr.setLicenseType(2);
		HashMap args = new HashMap();
		args.put("locale", "en_US");
		String[] calls = { "getLicense", "getLicense by request", "activateLicense", "deactivateLicense", "getVersion" };
		for (int i = 0; i < calls.length; i++) {
			try {
				LicensingFacade_PortType port = new LicensingFacadeServiceLocator().getLicensingFacade(new URL(url));
				Object r = (i == 0) ? port.getLicense(descr, customer, "login", "password", args)
						: (i == 1) ? port.getLicense("request", customer, "login", "password", args)
						: (i == 2) ? port.activateLicense(new byte[] { 1, 2 }, customer, "code", "login", "password", args)
						: (i == 3) ? port.deactivateLicense(new byte[] { 1, 2 }, "code", "login", "password", args)
						: port.getVersion();
				System.out.println("  " + calls[i] + ": " + describe(r));
			} catch (Exception e) {
				System.out.println("  " + calls[i] + ": " + e);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		run(args.length > 0 ? args[0] : new LicensingFacadeServiceLocator().getLicensingFacadeAddress());
		int free;
		try (ServerSocket s = new ServerSocket(0)) {
			free = s.getLocalPort();
		}
		run("http://localhost:" + free + "/axis/services/LicensingFacade");
	}
}
