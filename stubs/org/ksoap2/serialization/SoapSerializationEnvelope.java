/* Stand-in for ksoap2's SoapSerializationEnvelope (not served by any registry). */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read in this stub; in ksoap2 it makes requests follow .NET conventions.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply, null when there is none. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		return in == null || in.values.isEmpty() ? null : in.getProperty(0);
	}
}
