package com.MelvaVel.Adapters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches a web-service reply and reads it as a DOM. Callers build the query string by hand, so a
 * URL may hold raw spaces and Arabic next to values that are already %-encoded.
 */
public class XMLParser {

	private static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?@!$&'()*+,;=";

	/** The body of a GET on the URL, decoded as UTF-8, or null on any failure. */
	public String getXmlFromUrl(String url) {
		String xml = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			conn.disconnect();
			xml = new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/** Encodes every character that may not stand in a URL, leaving existing %XX escapes alone. */
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (URL_CHARS.indexOf(c) >= 0
					|| (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))))
				sb.append(c);
			else {
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes("UTF-8"))
					sb.append(String.format("%%%02X", b & 0xFF));
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0 && c < 128;
	}

	/** The parsed document; an empty one when the text is null or not well-formed. */
	public Document getDomElement(String xml) {
		Document doc = null;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			doc = db.newDocument();
			if (xml != null)
				doc = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	/** The text of the first descendant element named tag, "" when there is none. */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		return getElementValue(n.item(0));
	}

	/** The text and CDATA children of the node joined, "" for null. */
	public String getElementValue(Node elem) {
		StringBuilder sb = new StringBuilder();
		if (elem != null) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					sb.append(child.getNodeValue());
			}
		}
		return sb.toString();
	}
}
