/*
 * Builds a UrlPingHandler with a failure format, a server name and a success format, and maps the
 * rmi protocol to port 1099. Pinging an rmi URL at a local listening socket succeeds with the name
 * and URL filled into the success format. An unknown ftp protocol fails with the URL in both
 * places of the failure format. After the socket closes, the same rmi URL fails with a message
 * starting "bad url: ".
 */
package dev.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.text.MessageFormat;

import org.junit.Test;

/** The server URL check: known protocol, and a server that answers on the host and port. */
public class UrlPingHandlerTest {

	@Test
	public void answersForAListeningServerAndReportsWhyNot() throws Exception {
		UrlPingHandler handler = new UrlPingHandler(new MessageFormat("bad {0}: {1}"), "licence server",
				new MessageFormat("{1} at {0}"), (byte) 0);
		handler.getProtocols().put("rmi", "1099");
		handler.setTimeout(2000);
		// Port 0 lets the system choose a free port. Connections complete through the socket's
		// backlog even though the test never calls accept.
		ServerSocket server = new ServerSocket(0);
		int port = server.getLocalPort();
		try {
			assertTrue(handler.ping("rmi://localhost:" + port + "/x"));
			assertEquals("licence server at rmi://localhost:" + port + "/x", handler.getMessage());
			assertFalse(handler.ping("ftp://localhost:" + port));
			assertEquals("bad ftp://localhost:" + port + ": ftp://localhost:" + port, handler.getMessage());
		} finally {
			server.close();
		}
		// Nothing listens on the port now, so the connection fails.
		assertFalse(handler.ping("rmi://localhost:" + port));
		assertTrue(handler.getMessage().startsWith("bad rmi://localhost:" + port + ": "));
	}
}
