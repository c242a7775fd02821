/*
 * Stand-in for the vendor's licensing web service, which the tree does not hold: a SOAP endpoint on Axis
 * 1.4's own standalone server (SimpleAxisServer) at http://localhost:PORT/axis/services/LicensingFacade.
 * As a licence server's stand-in it refuses: every getLicense, activateLicense and deactivateLicense is
 * answered with result 2 and a message. Start: main([port]), port 8080 by default.
 */
package stubs.wsserver;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub;

import dev.model.Customer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class LicensingFacadeStandIn implements LicensingFacadeWS_Proxy {

	public static final String REFUSAL = "The licensing service refused the request: this stand-in issues, activates and deactivates no licence.";

	protected LicensingFacadeResultWS_Proxy refuse() {
		return new LicensingFacadeResultWS_Proxy(new LicensingFacadeResult(2, null, REFUSAL));
	}

	public LicensingFacadeResultWS_Proxy getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, Map args) {
		return refuse();
	}

	public LicensingFacadeResultWS_Proxy getLicense(String request, Customer customer, String login, String password, Map args) {
		return refuse();
	}

	public LicensingFacadeResultWS_Proxy getLicense(LicenseInfo licenseInfo, Customer customer, String login, String password, Map args) {
		return refuse();
	}

	public LicensingFacadeResultWS_Proxy activateLicense(byte[] licenseBytes, Customer customer, String namedCode, String login, String password, Map args) {
		return refuse();
	}

	public LicensingFacadeResultWS_Proxy deactivateLicense(byte[] licenseBytes, String namedCode, String login, String password, Map args) {
		return refuse();
	}

	public String getVersion() {
		return "stand-in";
	}

	/** The deployment: the http transport's URL mapping and the service with its beans' type names. */
	static String deployment() {
		String ns = LicensingFacadeSoapBindingStub.NAMESPACE;
		StringBuilder wsdd = new StringBuilder("<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
				+ "<transport name='http'><requestFlow><handler type='java:org.apache.axis.handlers.http.URLMapper'/></requestFlow></transport>"
				+ "<service name='LicensingFacade' provider='java:RPC'><namespace>" + ns + "</namespace>"
				+ "<parameter name='className' value='" + LicensingFacadeStandIn.class.getName() + "'/>"
				+ "<parameter name='allowedMethods' value='getLicense activateLicense deactivateLicense getVersion'/>");
		Class[] server = { Customer.class, LicenseDescr.class, LicenseInfo.class, LicensingFacadeResultWS_Proxy.class };
		for (int i = 0; i < server.length; i++) {
			wsdd.append("<beanMapping xmlns:lf='" + ns + "' qname='lf:" + LicensingFacadeSoapBindingStub.typeName(LicensingFacadeSoapBindingStub.TYPES[i])
					+ "' languageSpecificType='java:" + server[i].getName() + "'/>");
		}
		return wsdd.append("</service></deployment>").toString();
	}

	/** Starts the endpoint on a port of this machine (0: a free one) and returns its server. */
	public static SimpleAxisServer start(int port) throws Exception {
		SimpleAxisServer server = new SimpleAxisServer();
		server.setMyConfig(new FileProvider(new ByteArrayInputStream(deployment().getBytes(StandardCharsets.UTF_8))));
		server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
		server.start(true);
		return server;
	}

	public static void main(String[] args) throws Exception {
		SimpleAxisServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Licensing web service stand-in at http://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/LicensingFacade");
		Thread.currentThread().join();
	}
}
