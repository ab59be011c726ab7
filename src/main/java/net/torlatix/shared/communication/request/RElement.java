/*
 * Typed wrapper over Element. Overloaded constructors and setValue methods box primitives or store
 * RList, RFile, String, stream or XML values, and matching getters cast the stored value back. The
 * primitive getters return zero or false when no value is held and throw ClassCastException when
 * another type is stored, so a caller must read with the getter that matches what was stored.
 * getType from Element reports the stored class name, and RElementContainer filters elements by
 * that name.
 */
package net.torlatix.shared.communication.request;

import java.io.InputStream;
import java.io.Serializable;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;

public class RElement extends Element implements Serializable {
	private static final long	serialVersionUID	= 6547836841067967276L;

	public RElement(final String name) {
		super(name);
	}

	public RElement(final String name, final RList value) {
		super(name, value);
	}

	protected RElement(final String name, final Object value) {
		super(name, value);
	}

	public RElement(final String name, final XMLElement value) {
		super(name, value);
	}

	public RElement(final String name, final InputStream value) {
		super(name, value);
	}

	public RElement(final String name, final Document value) {
		super(name, value);
	}

	/**
	 * Primitives are boxed so the value is always an object, and getType then reports the wrapper
	 * class, such as java.lang.Character here.
	 */
	public RElement(final String name, final char value) {
		super(name, new Character(value));
	}

	public RElement(final String name, final boolean value) {
		super(name, new Boolean(value));
	}

	public RElement(final String name, final int value) {
		super(name, new Integer(value));
	}

	public RElement(final String name, final long value) {
		super(name, new Long(value));
	}

	public RElement(final String name, final byte value) {
		super(name, new Byte(value));
	}

	public RElement(final String name, final double value) {
		super(name, new Double(value));
	}

	public RElement(final String name, final float value) {
		super(name, new Float(value));
	}

	public RElement(final String name, final String value) {
		super(name, value);
	}

	public RElement(final String name, final RFile value) {
		super(name, value);
	}

	public RElement(final String name, final short value) {
		super(name, new Short(value));
	}

	public boolean getBooleanValue() throws ClassCastException {
		final Object v = getValue();
		// Null gives false. A stored Integer is not converted and throws ClassCastException.
		return (v == null ? false : ((Boolean) v).booleanValue());
	}

	public byte getByteValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? 0 : ((Byte) v).byteValue());
	}

	public RList getListValue() throws ClassCastException {
		final Object v = getValue();
		// The conditional yields v in both branches, so a null value returns null and a value that
		// is not an RList throws.
		return ((RList) (v == null ? null : v));
	}

	public char getCharValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? (char) 0 : ((Character) v).charValue());
	}

	public double getDoubleValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? 0.0d : ((Double) v).doubleValue());
	}

	public float getFloatValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? 0.0f : ((Float) v).floatValue());
	}

	public int getIntValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? 0 : ((Integer) v).intValue());
	}

	public long getLongValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? 0L : ((Long) v).longValue());
	}

	/**
	 * Accepts both XML forms. An XMLElement is returned as is, and anything else is cast to a DOM
	 * Document and converted through A3DXMLUtils, so a stored String throws ClassCastException.
	 */
	public XMLElement getXMLElementValue() throws ClassCastException {
		final  Object v = getValue();

		XMLElement res = null;

		if (v != null) {
			if (v instanceof XMLElement) {
				res = (XMLElement) v;
			}
			else {
				res = A3DXMLUtils.domToXmlElement((Document) v);
			}
		}

		return res;
	}

	public Document getDocumentValue() throws ClassCastException {
		final Object v = getValue();
		return ((Document) (v == null ? null : v));
	}

	public short getShortValue() throws ClassCastException {
		final Object v = getValue();
		return (v == null ? (short) 0 : ((Short) v).shortValue());
	}

	public String getStringValue() throws ClassCastException {
		// Unlike the primitive getters, this getter and the two below return null when no value is
		// held.
		return ((String) getValue());
	}

	public RFile getRFileValue() throws ClassCastException {
		return ((RFile) getValue());
	}

	public InputStream getZippedStream() throws ClassCastException {
		return ((InputStream) getValue());
	}

	/**
	 * Each overload boxes its argument and hands it to Element.setValue(Object), so getType
	 * follows the last value set: setValue(5L) after an int makes it report java.lang.Long.
	 */
	public void setValue(final int v) {
		setValue(new Integer(v));
	}

	public void setValue(final long v) {
		setValue(new Long(v));
	}

	public void setValue(final short v) {
		setValue(new Short(v));
	}

	public void setValue(final byte v) {
		setValue(new Byte(v));
	}

	public void setValue(final double v) {
		setValue(new Double(v));
	}

	public void setValue(final boolean v) {
		setValue(new Boolean(v));
	}

	public void setValue(final RList v) {
		setValue((Object) v);
	}

	public void setValue(final float v) {
		setValue(new Float(v));
	}

	public void setValue(final String v) {
		setValue((Object) v);
	}

	public void setValue(final RFile v) {
		setValue((Object) v);
	}

	@Override
	public String toString() {
		// Goes through getName() and getValue() because Element's fields are private.
		return (getClass().getName() + "[name=" + getName() + ",value=" + getValue() + "]");
	}
}
