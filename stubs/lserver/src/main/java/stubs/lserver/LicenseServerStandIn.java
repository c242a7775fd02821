/*
 * Stand-in for the licence server, which is not in the tree. An RMI server on this machine only: it binds
 * the client's remote interface lserver.LicensingService in a registry on the loopback address, logs each
 * check, request, renewal and release it is asked for, and refuses each one (a licence server's stand-in
 * always refuses). Its port is the client's setting lserver.rmi.port (default: the registry port).
 */
package stubs.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

public class LicenseServerStandIn implements LicensingService {

	public static final String REFUSAL = "This licence server is a stand-in: it grants no licence.";

	private Registry registry;

	/**
	 * Starts a stand-in with its registry on the port, on the loopback address.
	 */
	public static LicenseServerStandIn start(final int port) throws Exception {
		final InetAddress loopback = InetAddress.getLoopbackAddress();
		// the stub that clients get names this address
		System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
		final RMIServerSocketFactory local = p -> new ServerSocket(p, 0, loopback);
		final LicenseServerStandIn server = new LicenseServerStandIn();
		server.registry = LocateRegistry.createRegistry(port, null, local);
		server.registry.rebind(RmiLicensingServiceProvider.SERVICE_NAME,
				UnicastRemoteObject.exportObject(server, 0, null, local));
		log("licence server stand-in listening on " + loopback.getHostAddress() + ":" + port);
		return server;
	}

	public void stop() throws NoSuchObjectException {
		UnicastRemoteObject.unexportObject(this, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	public static void main(final String[] args) throws Exception {
		start(Integer.getInteger(RmiLicensingServiceProvider.PORT, Registry.REGISTRY_PORT));
		Thread.currentThread().join();
	}

	public LicensingServiceResult checkLicense(final LicenseData.Request request, final Map data) {
		return refuse("check (type " + request.getRequestType() + ")", request, data);
	}

	public LicensingServiceResult requestLicense(final LicenseData.Request request, final Map data) {
		return refuse("request (type " + request.getRequestType() + ")", request, data);
	}

	public LicensingServiceResult renewLicense(final LicenseData.LicenseResponse license, final Map data) {
		return refuse("renew", license, data);
	}

	public LicensingServiceResult releaseLicense(final LicenseData.LicenseResponse license, final Map data) {
		return refuse("release", license, data);
	}

	private static LicensingServiceResult refuse(final String call, final LicenseData license, final Map data) {
		log(call + " " + (license == null ? "without a licence" : "product '" + license.getProduct()
				+ "' type " + license.getLicenseType() + " copies " + license.getNumberCopies())
				+ ", client data " + data + ": refused");
		return new LicensingServiceResultImpl(LicensingServiceResultImpl.DENIED, REFUSAL);
	}

	private static void log(final String message) {
		System.out.println("[lserver stand-in] " + message);
	}
}
