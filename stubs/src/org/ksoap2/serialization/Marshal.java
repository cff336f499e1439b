package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in for ksoap2-android's Marshal: writes values of a type the envelope does not write by
 * itself (only the writing half; answers are read as text).
 */
public interface Marshal {

	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
