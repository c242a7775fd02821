package dev.net;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks that a server URL answers: its protocol must be one of {@link #getProtocols()} (protocol
 * to default port), and a connection to its host and port must open within the timeout.
 * The outcome is formatted with the status format ({0} the URL, {1} the server name) or the
 * error format ({0} the URL, {1} the reason).
 */
public class UrlPingHandler {

	private final MessageFormat errorFormat;
	private final String serverName;
	private final MessageFormat statusFormat;
	private final byte options;
	private final Map<String, String> protocols = new HashMap<String, String>();
	private int timeout = 5000;
	private Object[] arguments;
	private String message;

	public UrlPingHandler(MessageFormat errorFormat, String serverName, MessageFormat statusFormat, byte options) {
		this.errorFormat = errorFormat;
		this.serverName = serverName;
		this.statusFormat = statusFormat;
		this.options = options;
	}

	public Map getProtocols() {
		return protocols;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** @return true when the URL's server accepted a connection */
	public boolean ping(String url) {
		try {
			URI uri = new URI(url.trim());
			String scheme = uri.getScheme();
			String defaultPort = scheme != null ? protocols.get(scheme.toLowerCase()) : null;
			if (defaultPort == null || uri.getHost() == null)
				return fail(url, url);
			int port = uri.getPort() != -1 ? uri.getPort() : Integer.parseInt(defaultPort);
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(uri.getHost(), port), timeout);
			} finally {
				socket.close();
			}
			arguments = new Object[] { url, serverName };
			message = statusFormat != null ? statusFormat.format(arguments) : url;
			return true;
		} catch (Exception e) {
			return fail(url, e.getMessage());
		}
	}

	private boolean fail(String url, String reason) {
		arguments = new Object[] { url, reason };
		message = errorFormat != null ? errorFormat.format(arguments) : reason;
		return false;
	}

	/** The arguments of the last outcome's message. */
	public Object[] getArguments() {
		return arguments;
	}

	public String getMessage() {
		return message;
	}
}
