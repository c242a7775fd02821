package stubs.wsserver;

import static org.junit.Assert.*;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.Customer;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.apache.axis.AxisFault;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

/**
 * The licensing web service's calls, as LicensingFacadeWS hands them to the service's port, and its results
 * as it reads them back.
 */
public class LicensingFacadeSoapTest {

	static LicensingFacade_PortType port(int port) throws Exception {
		LicensingFacade_PortType p = new LicensingFacadeServiceLocator().getLicensingFacade(new URL("http://localhost:" + port + "/axis/services/LicensingFacade"));
		((org.apache.axis.client.Stub) p).setTimeout(30000);
		return p;
	}

	static void assertRefused(LicensingFacadeResultWS_Proxy w) {
		LicensingFacadeResult r = new LicensingFacadeResult(w.getResult(), com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy.getLicenseBytes(w.getLicenseBytes()), w.getMessage(), w.getDeliveryType());
		assertEquals(2, r.getResult());
		assertNull(r.getLicenseBytes());
		assertEquals(LicensingFacadeStandIn.REFUSAL, r.getMessage());
	}

	@Test
	public void everyRequestIsRefusedAndAMissingEndpointFailsToConnect() throws Exception {
		SimpleAxisServer server = LicensingFacadeStandIn.start(0);
		int bound = server.getServerSocket().getLocalPort();
		try {
			LicensingFacade_PortType p = port(bound);
			Customer customer = new Customer();
			customer.setEmail("ann@localhost");
			HashMap args = new HashMap();
			args.put("locale", "en_US");
			assertRefused(p.getLicense(new LicenseDescr(), customer, "login", "password", args));
			assertRefused(p.getLicense("request", customer, "login", "password", args));
			assertRefused(p.activateLicense(new byte[] { 1 }, customer, "code", "login", "password", args));
			assertRefused(p.deactivateLicense(new byte[] { 1 }, "code", "login", "password", args));
			assertEquals("stand-in", p.getVersion());
		} finally {
			server.stop();
		}
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		try {
			port(closed.getLocalPort()).getVersion();
			fail();
		} catch (RemoteException e) {
			assertTrue(((AxisFault) e).detail instanceof ConnectException);
		}
	}
}
