// A stand-in for ksoap2's HttpTransportSE, written for this project (ksoap2 is not served here).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;

/** POSTs a SOAP 1.1 envelope to the URL and reads the reply into the envelope's bodyIn. */
public class HttpTransportSE {

	public String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		OutputStream out = conn.getOutputStream();
		out.write(request);
		out.close();
		// A fault comes with HTTP 500; other errors carry no envelope.
		int status = conn.getResponseCode();
		if (status >= 400 && status != 500)
			throw new IOException("HTTP request failed, HTTP status: " + status);
		InputStream in = status == 500 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null)
			throw new IOException("HTTP request failed, HTTP status: " + status);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document reply = factory.newDocumentBuilder().parse(in);
			envelope.parse(reply);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("The reply is not a SOAP envelope: " + e.getMessage(), e);
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
