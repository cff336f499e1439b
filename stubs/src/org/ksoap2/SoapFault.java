package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2-android's SoapFault: a fault answer of the server, put in
 * envelope.bodyIn. getMessage() gives the fault string.
 */
public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
