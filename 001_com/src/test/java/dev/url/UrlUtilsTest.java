/*
 * checkResource takes either a URL string or a plain file path and returns NO_ERROR or
 * NOT_FOUND_ERROR. The tests use a temporary file, a missing file, a malformed string and a local
 * HTTP server. A served .html counts as found only when the server's content type is text/html,
 * with or without a charset parameter. urlDecode turns '+' into a space and decodes %XX escapes,
 * and throws NumberFormatException on a bad escape. getQueryParams returns nothing for a URL
 * without a query.
 */
package dev.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UrlUtilsTest {

	/**
	 * The rule deletes the folder and its files after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checksResourcesByUrlAndByPath() throws Exception {
		File page = folder.newFile("page.html");
		Files.write(page.toPath(), "<html></html>".getBytes());
		File missing = new File(folder.getRoot(), "missing.html");

		assertEquals(UrlUtils.NO_ERROR, UrlUtils.checkResource(page.toURI().toString()));
		assertEquals(UrlUtils.NO_ERROR, UrlUtils.checkResource(page.getPath()));
		assertEquals(UrlUtils.NOT_FOUND_ERROR, UrlUtils.checkResource(missing.toURI().toString()));
		assertEquals(UrlUtils.NOT_FOUND_ERROR, UrlUtils.checkResource(missing.getPath()));
		// A malformed string is not a URL, yet checkResource answers NOT_FOUND_ERROR instead of
		// throwing, and checkFormat returns a non-null answer for it.
		assertFalse(UrlUtils.isUrl("htp//not a url"));
		assertEquals(UrlUtils.NOT_FOUND_ERROR, UrlUtils.checkResource("htp//not a url"));
		assertNotNull(UrlUtils.checkFormat("htp//not a url"));
	}

	@Test
	public void theServedContentTypeMustMatchTheNamedOne() throws Exception {
		// Port 0 picks a free port, and a backlog of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Paths starting with "/ok" get text/html with a charset, and all other paths get
			// text/plain.
			String type = exchange.getRequestURI().getPath().startsWith("/ok") ? "text/html; charset=UTF-8" : "text/plain";
			exchange.getResponseHeaders().set("Content-Type", type);
			// A length of -1 sends the headers with no response body, which is all the
			// content-type check needs.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			assertEquals(UrlUtils.NO_ERROR, UrlUtils.checkResource(base + "/ok.html"));
			assertEquals(UrlUtils.NOT_FOUND_ERROR, UrlUtils.checkResource(base + "/other.html"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void decodesPlusesEscapesAndQueries() throws Exception {
		assertEquals("a b!c", UrlUtils.urlDecode("a+b%21c"));
		try {
			UrlUtils.urlDecode("bad%zz");
			throw new AssertionError();
		} catch (NumberFormatException expected) {
		}
		assertTrue(UrlUtils.getQueryParams(new URL("http://localhost/p")).isEmpty());
		// A query holding a single escaped name with no '=' still yields one parameter.
		assertEquals(1, UrlUtils.getQueryParams(new URL("http://localhost/p?a%21")).size());
	}
}
