package net.torlatix.shared;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The objects of the energy modules (dates, lists, enumerations, beans) written as XML text to
 * travel in the requests, and read back, with the JavaBeans XML encoding.
 */
public class A3DENXmlSerializerUtils {

	private static final String CHARSET = "UTF-8";

	/**
	 * The XML text of value, whose declared type is clazz; null for a null value.
	 */
	public static String objectToXML(Object value, Class<?> clazz) {
		if (value == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same charset must be used to read the bytes back, both below and in xmlToObject.
		XMLEncoder encoder = new XMLEncoder(out, CHARSET, true, 0);
		try {
			// A value that is not a clazz throws ClassCastException.
			encoder.writeObject(clazz.cast(value));
		} finally {
			// close writes the closing tags, so out is complete only after it.
			encoder.close();
		}
		try {
			return out.toString(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return out.toString();
		}
	}

	/**
	 * The object that objectToXML wrote; null for a null or empty text.
	 */
	public static Object xmlToObject(String xml) {
		if (!A3DStringUtils.stringNotNullOrEmpty(xml)) {
			return null;
		}
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(A3DStringUtils.getBytes(xml, CHARSET)));
		try {
			// Only the first object of the text is read.
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
