// A stand-in for ksoap2's SoapFault, written for this project (ksoap2 is not served here).
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault from the reply's Body; set as the envelope's bodyIn. */
public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
