/*
 * Covers the client side of the licence server: status names of result codes, and the provider
 * registry of the LicenseServerClient singleton. It also covers a connect to a port with nothing
 * listening, and which granted licences LicensingService keeps. The registry is one shared
 * instance, so each test registers its providers under names of its own.
 */
package com.jp.protection.pub.pro.lserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicensingFacade;
import com.jp.protection.pub.pro.LicensingService;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import dev.lang.LicensingException;

import java.net.ServerSocket;
import java.rmi.ConnectException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LicenseServerClientTest {

	@Test
	public void statusNamesOfTheResultCodes() {
		// OK and codes 2, 3 and 4 have names, while 0 and 5 come back as their digits.
		assertEquals("OK", LicensingServiceResultImpl.getStatusName(LicensingServiceResultImpl.OK));
		assertEquals("DENIED", LicensingServiceResultImpl.getStatusName(2));
		assertEquals("NO_LICENSE", LicensingServiceResultImpl.getStatusName(3));
		assertEquals("FAILED", LicensingServiceResultImpl.getStatusName(4));
		assertEquals("0", LicensingServiceResultImpl.getStatusName(0));
		assertEquals("5", LicensingServiceResultImpl.getStatusName(5));
		// A denied result built without a licence returns null from getLicense.
		assertNull(new LicensingServiceResultImpl(LicensingServiceResultImpl.DENIED, "no").getLicense());
	}

	@Test
	public void registeredProvidersAreLookedUpByNameWithTheirSettings() throws Exception {
		final LicenseServerClient client = LicenseServerClient.getInstance();
		final Map registered = new HashMap();
		registered.put(RmiLicensingServiceProvider.HOST, "registered-host");
		registered.put(RmiLicensingServiceProvider.PORT, "1");
		// "second" is registered with a host and port and is not the default. "first" has no
		// settings and becomes the default server.
		client.registerProvider("second", RmiLicensingServiceProvider.class, registered, false);
		client.registerProvider("first", RmiLicensingServiceProvider.class, null, true);
		assertTrue(client.isInitialized());
		assertEquals("first", client.getDefaultServer());
		final String[] servers = client.getServers();
		Arrays.sort(servers);
		assertTrue(Arrays.asList(servers).containsAll(Arrays.asList("first", "second")));

		// Settings passed at lookup override the registered ones. The host stays
		// "registered-host", and the integer port 2 reads back as the string "2".
		final RmiLicensingServiceProvider provider = (RmiLicensingServiceProvider) client.getProvider("second",
				Collections.singletonMap(RmiLicensingServiceProvider.PORT, 2));
		assertEquals("registered-host", provider.getSetting(RmiLicensingServiceProvider.HOST, null));
		assertEquals("2", provider.getSetting(RmiLicensingServiceProvider.PORT, null));
		// Two lookups of the same name give different provider objects.
		assertTrue(provider != client.getProvider("second", null));
		try {
			// An unregistered name throws IllegalArgumentException.
			client.getProvider("unknown", null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void aServerThatIsNotRunningRefusesTheConnection() throws Exception {
		final int port;
		// The test binds port 0 and closes the socket at once, so it gets a local port that was
		// free and now has no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		LicenseServerClient.getInstance().registerProvider("stopped", RmiLicensingServiceProvider.class,
				Collections.singletonMap(RmiLicensingServiceProvider.PORT, port), false);
		final AbstractLicensingServiceProvider provider = (AbstractLicensingServiceProvider) LicenseServerClient
				.getInstance().getProvider("stopped", null);
		try {
			// Initialising the provider directly surfaces the RMI ConnectException.
			provider.initialize(true, null);
			fail();
		} catch (ConnectException expected) {
		}
		final LicensingFacade facade = new LicensingFacade(new ProductInfo("product", "Product", 1, 0));
		facade.setServerName("stopped");
		try {
			// Through the facade, the same failure arrives as a LicensingException with no client
			// response. toResult maps it to FAILED, with the refused connection's text as the
			// message.
			facade.connect();
			fail();
		} catch (LicensingException e) {
			assertNull(facade.getNewClientResponse());
			final LicensingServiceResult result = LicensingService.toResult(e);
			assertEquals(LicensingServiceResultImpl.FAILED, result.getStatus());
			assertTrue(result.getMessage(), result.getMessage().startsWith("Connection refused"));
		}
	}

	@Test
	public void aGrantedLicenceIsTakenOnlyForTheProduct() {
		final ProductInfo product = new ProductInfo("product", "Product", 1, 0);
		final LicensingService service = new LicensingService(product);
		// A one-byte licence response tagged with the product id.
		final LicenseDataImpl.ResponceImpl license = new LicenseDataImpl.ResponceImpl(new byte[] { 7 });
		license.setProduct("product");
		// DENIED is refused even for the right product. OK for a matching product stores the
		// bytes. OK tagged with another product is refused and leaves getLicenseBytes returning
		// null.
		assertFalse(service.processResponse(new Response(
				new LicensingServiceResultImpl.LicenseResultImpl(LicensingServiceResultImpl.DENIED, null, license)), product));
		assertTrue(service.processResponse(new Response(
				new LicensingServiceResultImpl.LicenseResultImpl(LicensingServiceResultImpl.OK, null, license)), product));
		assertArrayEquals(new byte[] { 7 }, service.getLicenseBytes());
		license.setProduct("other");
		assertFalse(service.processResponse(new Response(
				new LicensingServiceResultImpl.LicenseResultImpl(LicensingServiceResultImpl.OK, null, license)), product));
		assertNull(service.getLicenseBytes());
	}
}
