/* Stand-in for ksoap2's HttpTransportSE (not served by any registry): POSTs a SOAP 1.1 envelope and
 * reads the reply's Body; its writer and reader also serve the web service's stand-in. */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/**
	 * Never read in this stub; in ksoap2 setting it keeps the raw request and reply text.
	 */
	public boolean debug;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(write((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		if (status != 200 && status != 500) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
			SoapObject body = read(in);
			if (body.getName().equals("Fault")) {
				throw new IOException(body.getProperty("faultstring").toString());
			}
			envelope.bodyIn = body;
		}
	}

	/** The envelope around body: its element in its namespace, each property a child holding its text. */
	public static String write(SoapObject body) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body><")
				.append(body.getName()).append(" xmlns=\"").append(body.getNamespace()).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			xml.append('<').append(name).append(value == null ? " xsi:nil=\"true\"/>" : ">"
					+ value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">");
		}
		return xml.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	/** The first element of the envelope's Body, with its children's texts as properties. */
	public static SoapObject read(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "UTF-8");
		while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("Body") || !ENV.equals(parser.getNamespace())) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body");
			}
		}
		parser.nextTag();
		SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
		// Each child's text becomes a plain String property, whereas ksoap2 gives SoapPrimitive
		// values and nested SoapObjects.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			body.addProperty(parser.getName(), parser.nextText());
		}
		return body;
	}
}
