/* Stand-in for ksoap2's SoapEnvelope (not served by any registry): the request and reply bodies of one SOAP call. */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public Object bodyIn;
	public Object bodyOut;
	public String encodingStyle;

	/**
	 * The version argument is ignored here, while ksoap2 stores it and writes the matching
	 * envelope.
	 */
	public SoapEnvelope(int version) {
	}
}
