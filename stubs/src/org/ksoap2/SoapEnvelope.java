package org.ksoap2;

/**
 * Stand-in for ksoap2-android's SoapEnvelope (not served by any registry): the SOAP 1.1
 * constants and the body fields the app reads and sets.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The parsed answer: a SoapObject for the response element, or a SoapFault. */
	public Object bodyIn;
	/** The request element written into the Body. */
	public Object bodyOut;
	public String encodingStyle;
}
