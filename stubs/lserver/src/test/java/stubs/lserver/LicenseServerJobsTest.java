package stubs.lserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicensingFacade;
import com.jp.protection.pub.pro.LicensingService;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.Request;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The licence-server jobs against the stand-in, started on a free port of this machine. */
public class LicenseServerJobsTest {

	private static LicenseServerStandIn server;

	/** Starts the stand-in on a free port, points the RMI provider at it and registers a provider under the name. */
	static LicenseServerStandIn startOnFreePort(String provider) throws Exception {
		final int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty(RmiLicensingServiceProvider.PORT, String.valueOf(port));
		LicenseServerStandIn started = LicenseServerStandIn.start(port);
		LicenseServerClient.getInstance().registerProvider(provider, RmiLicensingServiceProvider.class, null, false);
		return started;
	}

	static void stop(LicenseServerStandIn started) throws Exception {
		started.stop();
		System.clearProperty(RmiLicensingServiceProvider.PORT);
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = startOnFreePort("standin");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		stop(server);
	}

	@Test
	public void theRmiTestClientChecksAndRequestsAndReadsTheRefusal() {
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		final Result result;
		try {
			result = JUnitCore.runClasses(RmiLicensingServiceTest.class);
		} finally {
			System.setOut(out);
		}
		assertTrue(result.getFailures().toString(), result.wasSuccessful());
		final String text = printed.toString();
		assertTrue(text, text.contains("check (type 4) product ''"));
		assertTrue(text, text.contains("request (type 4) product ''"));
		assertEquals(text, 2, text.split("DENIED" + LicenseServerStandIn.REFUSAL, -1).length - 1);
	}

	@Test
	public void theFacadeConnectsValidatesActivatesAndReadsTheRefusal() {
		final LicensingFacade facade = new LicensingFacade(new ProductInfo("product", "Product", 2, 1));
		facade.setServerName("standin");
		facade.connect();
		assertNotNull(facade.getNewClientResponse());
		assertEquals(LicensingServiceResultImpl.DENIED, facade.validate().getStatus());
		assertFalse(facade.activate(false));
		assertEquals(LicensingServiceResultImpl.DENIED, facade.getLastResult().getStatus());
		assertEquals(LicenseServerStandIn.REFUSAL, facade.getLastResult().getMessage());
		assertFalse(facade.isLicensed());
	}

	@Test
	public void theServiceSendsARequestAndTakesNoLicenceFromTheRefusal() {
		final ProductInfo product = new ProductInfo("product", "Product", 2, 1);
		final LicensingService service = new LicensingService(product);
		final Request request = service.createRequest("standin");
		try {
			assertFalse(service.processResponse(service.send(request), product));
		} finally {
			request.close();
		}
		assertEquals("standin", service.getSelectedServer());
		assertEquals(LicensingServiceResultImpl.DENIED, service.getLastResult().getStatus());
		assertNull(service.getLicenseBytes());
	}
}
