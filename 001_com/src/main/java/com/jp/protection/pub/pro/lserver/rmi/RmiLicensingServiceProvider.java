package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.AbstractLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingService;

import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Map;

/**
 * Reaches a licence server through an RMI registry. Its host and port are the settings HOST and PORT
 * (or the system properties of those names); by default the registry port of this machine.
 */
public class RmiLicensingServiceProvider extends AbstractLicensingServiceProvider {

	public static final String HOST = "lserver.rmi.host";

	public static final String PORT = "lserver.rmi.port";

	/** The name the licence server is bound under in the registry. */
	public static final String SERVICE_NAME = "LicensingService";

	public static boolean flag;

	protected Registry registry;

	@Override
	protected void connect() throws RemoteException {
		final Registry found = LocateRegistry.getRegistry(
				getSetting(HOST, InetAddress.getLoopbackAddress().getHostAddress()),
				Integer.parseInt(getSetting(PORT, String.valueOf(Registry.REGISTRY_PORT))));
		lookup(found);
		registry = found;
	}

	protected LicensingService lookup(final Registry registry) throws RemoteException {
		try {
			return (LicensingService) registry.lookup(SERVICE_NAME);
		} catch (NotBoundException e) {
			throw new RemoteException("No licence server is bound in the registry", e);
		}
	}

	public LicensingService createService(final Map data) throws RemoteException {
		if (registry == null) connect();
		return lookup(registry);
	}

	/**
	 * An RMI stub holds nothing on the client to give back; the server's distributed garbage collector
	 * lets go of it.
	 */
	public void releaseService(final LicensingService service) {
	}

	public void dispose() {
		registry = null;
	}
}
