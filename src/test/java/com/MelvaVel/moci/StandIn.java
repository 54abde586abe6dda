package com.MelvaVel.moci;

import standin.WebService;

/**
 * Test helper: starts the stand-in web service (stubs/standin) and points the JVM's HTTP proxy at it,
 * so that the app's own URLs reach it; then resets its data. Tests and the start call it first.
 */
public class StandIn {

	public static void start() {
		int port = WebService.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		WebService.reset();
	}
}
