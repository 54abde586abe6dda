// A stand-in for ksoap2's SoapSerializationEnvelope, written for this project (ksoap2 is not served here).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes bodyOut (a SoapObject) as the method element with one child per property, and reads
 * the reply's body element back into a SoapObject (leaf children as Strings).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Puts the properties in the method's namespace, as .NET ASMX services expect. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject request = (SoapObject) bodyOut;
		String tag = dotNet ? request.name : "n0:" + request.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace))
				.append("\">");
		for (int i = 0; i < request.propertyNames.size(); i++) {
			String property = request.propertyNames.get(i);
			Object value = request.propertyValues.get(i);
			if (value == null)
				sb.append('<').append(property).append(" i:nil=\"true\" />");
			else
				sb.append('<').append(property).append('>').append(escape(value.toString())).append("</")
						.append(property).append('>');
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected Object readBody(Element content) {
		if (content == null)
			return null;
		SoapObject result = new SoapObject(content.getNamespaceURI(), content.getLocalName());
		for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (firstElement(n, null) != null)
				result.addProperty(n.getLocalName(), readBody((Element) n));
			else
				result.addProperty(n.getLocalName(), n.getTextContent());
		}
		return result;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
