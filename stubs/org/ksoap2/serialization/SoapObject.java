// A stand-in for ksoap2's SoapObject, written for this project (ksoap2 is not served here).
package org.ksoap2.serialization;

import java.util.ArrayList;

/** A named element in a namespace whose properties are its child elements, in order. */
public class SoapObject {

	final String namespace;
	final String name;
	final ArrayList<String> propertyNames = new ArrayList<String>();
	final ArrayList<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyNames.size(); i++)
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		return sb.append('}').toString();
	}
}
