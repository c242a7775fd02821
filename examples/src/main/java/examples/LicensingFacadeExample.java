package examples;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicensingFacade;
import com.jp.protection.pub.pro.LicensingService;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

/**
 * The protected program's part for a floating licence: it registers the RMI licence server of this machine
 * (port: the system property lserver.rmi.port, default 1099) and asks it for a licence through
 * LicensingFacade, as the licence dialog does: connect, validate, activate.
 */
public class LicensingFacadeExample {

	public static void main(final String[] args) {
		LicenseServerClient.getInstance().registerProvider("local", RmiLicensingServiceProvider.class, null, true);
		final LicensingFacade facade = new LicensingFacade(new ProductInfo("example", "Example", 1, 0));
		try {
			facade.connect();
		} catch (RuntimeException e) {
			facade.setLastResult(LicensingService.toResult(e));
			print("connect to " + facade.getServerName(), facade.getLastResult());
			return;
		}
		print("connect to " + facade.getServerName(), null);
		print("validate", facade.validate());
		print("activate: " + facade.activate(false), facade.getLastResult());
		System.out.println("licensed: " + facade.isLicensed());
	}

	private static void print(final String step, final LicensingServiceResult result) {
		System.out.println(step + (result == null ? ""
				: " -> " + LicensingServiceResultImpl.getStatusName(result.getStatus()) + ": " + result.getMessage()));
	}
}
