/*
 * The stand-in web service's HTTPS side, for the tests and the start. The app calls https://<host>.example/...; the
 * JVM's proxy setting (https.proxyHost, https.proxyPort) sends each such call here as a CONNECT. The tunnel answers
 * it, ends TLS with a certificate that keytool makes at start for the service's host names, and passes the plain
 * HTTP both ways to the WebService's port. clients() gives the socket factory that trusts that certificate.
 */
package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class Tunnel {

	/** The host names of the app's https URLs. */
	private static final String SAN = "SAN=dns:service.example,dns:webservice.example,dns:complaints.example,"
			+ "dns:api.complaints.example,dns:prices.example,dns:mobile-services.example,dns:ministry-portal.example";
	private static final String PASSWORD = "standin";

	private static ServerSocket proxy;
	private static SSLContext server, client;

	private Tunnel() {
	}

	/** Starts the tunnel once (per class loader) in front of the service's HTTP port; returns its own port. */
	public static synchronized int start(int httpPort) {
		if (proxy == null) {
			try {
				KeyStore keys = keys();
				KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				km.init(keys, PASSWORD.toCharArray());
				server = SSLContext.getInstance("TLS");
				server.init(km.getKeyManagers(), null, null);
				KeyStore trusted = KeyStore.getInstance("PKCS12");
				trusted.load(null, null);
				trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
				TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tm.init(trusted);
				client = SSLContext.getInstance("TLS");
				client.init(null, tm.getTrustManagers(), null);
				proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
				daemon(() -> {
					while (true)
						try {
							Socket s = proxy.accept();
							daemon(() -> serve(s, httpPort));
						} catch (IOException e) {
							return;
						}
				});
			} catch (Exception e) {
				throw new IllegalStateException("Cannot start the stand-in's HTTPS side: " + e, e);
			}
		}
		return proxy.getLocalPort();
	}

	/** Sockets that trust the tunnel's certificate. */
	public static SSLSocketFactory clients() {
		return client.getSocketFactory();
	}

	private static KeyStore keys() throws Exception {
		Path file = Files.createTempDirectory("standin").resolve("keys.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=service.example", "-ext", SAN, "-storetype", "PKCS12", "-keystore", file.toString(),
				"-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(file)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		return keys;
	}

	/** Answers one CONNECT, then passes the call's plain HTTP to the service and its reply back. */
	private static void serve(Socket s, int httpPort) {
		try (Socket connect = s) {
			InputStream in = s.getInputStream();
			// the CONNECT request ends with an empty line: skip to it
			for (int ends = 0, c; ends < 4 && (c = in.read()) != -1;)
				ends = c == '\r' || c == '\n' ? ends + 1 : 0;
			s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
			try (SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(s, null, s.getPort(), true);
					Socket service = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
				tls.setUseClientMode(false);
				daemon(() -> {
					try {
						tls.getInputStream().transferTo(service.getOutputStream());
						service.shutdownOutput();
					} catch (IOException e) {
						// the call's side closed
					}
				});
				service.getInputStream().transferTo(tls.getOutputStream());
			}
		} catch (IOException e) {
			// the call's side closed
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}
}
