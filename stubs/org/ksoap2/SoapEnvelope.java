// A stand-in for ksoap2's SoapEnvelope, written for this project (ksoap2 is not served here).
package org.ksoap2;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 envelope: bodyOut is what is sent, bodyIn what the reply's Body held (a SoapFault
 * for a fault). The body content itself is written and read by the subclass.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The whole request document. */
	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:i=\"").append(XSI).append("\"><soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Sets bodyIn from a reply parsed with namespaces. */
	public void parse(Document reply) throws IOException {
		Element body = firstElement(reply.getDocumentElement(), "Body");
		if (body == null)
			throw new IOException("The reply has no SOAP Body");
		Element content = firstElement(body, null);
		if (content != null && "Fault".equals(content.getLocalName()))
			bodyIn = new SoapFault(text(firstElement(content, "faultcode")), text(firstElement(content, "faultstring")));
		else
			bodyIn = readBody(content);
	}

	protected abstract void writeBody(StringBuilder sb);

	protected abstract Object readBody(Element content);

	/** The first child element with that local name (any name when null). */
	protected static Element firstElement(Node parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		}
		return null;
	}

	private static String text(Element e) {
		return e == null ? null : e.getTextContent();
	}
}
