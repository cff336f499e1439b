package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (SOAP 1.1 only): writes bodyOut as the
 * request element with one child element per property, and parses an answer's Body into bodyIn.
 * Like ksoap2 it writes String, Integer, Long and Boolean values itself and other types only
 * through a registered Marshal.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Properties go in the request's namespace, as a .NET service reads them. */
	public boolean dotNet;
	private final Map<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();

	public SoapSerializationEnvelope(int version) {
		// Only VER11 is accepted here; ksoap2 also takes VER10 and VER12.
		if (version != VER11) {
			throw new IllegalArgumentException("only SOAP 1.1 is supported");
		}
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Namespace and name are ignored here; ksoap2 also uses them to read answers into clazz.
	 */
	public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
		marshals.put(clazz, marshal);
	}

	public void write(XmlSerializer writer) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		writer.setPrefix("i", XSI);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		writer.setPrefix("", request.namespace);
		writer.startTag(request.namespace, request.name);
		for (PropertyInfo info : request.properties) {
			String ns = dotNet ? request.namespace : (info.namespace == null ? "" : info.namespace);
			writer.startTag(ns, info.name);
			Object value = info.value;
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof String || value instanceof Integer
					|| value instanceof Long || value instanceof Boolean) {
				writer.text(String.valueOf(value));
			} else if (marshals.containsKey(value.getClass())) {
				marshals.get(value.getClass()).writeInstance(writer, value);
			} else {
				throw new RuntimeException("Cannot serialize: " + value);
			}
			writer.endTag(ns, info.name);
		}
		writer.endTag(request.namespace, request.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Reads an answer: the Body's first element becomes bodyIn (a SoapFault for a Fault). */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
			skip(parser);
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		Object body = read(parser);
		if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
			Object faultstring = body instanceof SoapObject
					? ((SoapObject) body).getProperty("faultstring") : null;
			bodyIn = new SoapFault(String.valueOf(faultstring));
		} else if (body instanceof SoapObject) {
			bodyIn = body;
		} else {
			bodyIn = new SoapObject(parser.getNamespace(), parser.getName());
		}
	}

	/**
	 * Reads the element at the parser: an element holding elements becomes a SoapObject of them,
	 * any other its text (null when nil). Ends on the element's end tag.
	 */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				hasChildren = true;
				String name = parser.getName();
				object.addProperty(name, read(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return hasChildren ? object : nil ? null : text.toString();
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}
}
