package com.jp.protection.pub.pro.lserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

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
		assertEquals("OK", LicensingServiceResultImpl.getStatusName(LicensingServiceResultImpl.OK));
		assertEquals("DENIED", LicensingServiceResultImpl.getStatusName(2));
		assertEquals("NO_LICENSE", LicensingServiceResultImpl.getStatusName(3));
		assertEquals("FAILED", LicensingServiceResultImpl.getStatusName(4));
		assertEquals("0", LicensingServiceResultImpl.getStatusName(0));
		assertEquals("5", LicensingServiceResultImpl.getStatusName(5));
		assertNull(new LicensingServiceResultImpl(2, "no").getLicense());
	}

	@Test
	public void registeredProvidersAreLookedUpByNameWithTheirSettings() throws Exception {
		final LicenseServerClient client = LicenseServerClient.getInstance();
		final Map registered = new HashMap();
		registered.put(RmiLicensingServiceProvider.HOST, "registered-host");
		registered.put(RmiLicensingServiceProvider.PORT, "1");
		client.registerProvider("second", RmiLicensingServiceProvider.class, registered, false);
		client.registerProvider("first", RmiLicensingServiceProvider.class, null, true);
		assertTrue(client.isInitialized());
		assertEquals("first", client.getDefaultServer());
		final String[] servers = client.getServers();
		Arrays.sort(servers);
		assertTrue(Arrays.asList(servers).containsAll(Arrays.asList("first", "second")));

		final RmiLicensingServiceProvider provider = (RmiLicensingServiceProvider) client.getProvider("second",
				Collections.singletonMap(RmiLicensingServiceProvider.PORT, 2));
		assertEquals("registered-host", provider.getSetting(RmiLicensingServiceProvider.HOST, null));
		assertEquals("2", provider.getSetting(RmiLicensingServiceProvider.PORT, null));
		assertTrue(provider != client.getProvider("second", null));
		try {
			client.getProvider("unknown", null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void aServerThatIsNotRunningRefusesTheConnection() throws Exception {
		final int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		LicenseServerClient.getInstance().registerProvider("stopped", RmiLicensingServiceProvider.class,
				Collections.singletonMap(RmiLicensingServiceProvider.PORT, port), false);
		final AbstractLicensingServiceProvider provider = (AbstractLicensingServiceProvider) LicenseServerClient
				.getInstance().getProvider("stopped", null);
		try {
			provider.initialize(true, null);
			fail();
		} catch (ConnectException expected) {
		}
		final Request request = new Request("stopped", null, new HashMap());
		try {
			request.open();
			fail();
		} catch (ConnectException expected) {
		}
		request.close();
	}
}
