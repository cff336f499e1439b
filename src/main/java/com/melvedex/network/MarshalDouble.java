package com.melvedex.network;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/**
 * Lets a ksoap2 envelope write Double properties, such as the latitude and longitude of
 * getNearestLocations, which it cannot serialize by default.
 */
public class MarshalDouble implements Marshal {

	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
		// Uses Double.toString, so 40.5 is written as "40.5" and very small values in E form, e.g.
		// "1.0E-5".
		writer.text(obj.toString());
	}

	public void register(SoapSerializationEnvelope cm) {
		// Call this on the envelope before sending; without it Double properties cannot be
		// serialized.
		cm.addMapping(SoapEnvelope.XSD, "double", Double.class, this);
	}
}
