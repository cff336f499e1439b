package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in for ksoap2-android's HttpTransportSE: posts the envelope as SOAP 1.1 over
 * HttpURLConnection (so the JVM's http.proxyHost/Port apply) and parses the answer into the
 * envelope. A fault answer (HTTP 500) lands in envelope.bodyIn as a SoapFault; any other status
 * than 200 or 500 throws an IOException.
 */
public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	private final String url;
	/** When set, requestDump and responseDump keep the XML sent and received. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		StringWriter out = new StringWriter();
		XmlSerializer writer = factory.newSerializer();
		writer.setOutput(out);
		writer.startDocument("utf-8", null);
		envelope.write(writer);
		writer.endDocument();
		String request = out.toString();
		requestDump = debug ? request : null;
		byte[] body = request.getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream os = connection.getOutputStream();
			os.write(body);
			os.close();

			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK
					&& status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			InputStream is = status == HttpURLConnection.HTTP_OK
					? connection.getInputStream() : connection.getErrorStream();
			if (is == null) {
				throw new IOException("HTTP status " + status + " without a body");
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			is.close();
			String response = bytes.toString("UTF-8");
			responseDump = debug ? response : null;

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(response));
			envelope.parse(parser);
		} finally {
			connection.disconnect();
		}
	}
}
