package com.MelvaVel.moci;

import javax.net.ssl.HttpsURLConnection;

import standin.Tunnel;
import standin.WebService;

/**
 * Test helper: starts the stand-in web service (stubs/standin) and its HTTPS tunnel, points the JVM's HTTP and
 * HTTPS proxies at them, so that the app's own URLs reach it, and trusts the tunnel's certificate; then resets its
 * data. Tests and the start call it first.
 */
public class StandIn {

	public static void start() {
		int port = WebService.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(Tunnel.start(port)));
		HttpsURLConnection.setDefaultSSLSocketFactory(Tunnel.clients());
		WebService.reset();
	}
}
