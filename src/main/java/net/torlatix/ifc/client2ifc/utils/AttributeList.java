package net.torlatix.ifc.client2ifc.utils;

import java.util.Vector;

/**
 * Attributes of one line of the exported IFC file; setAttribute takes the IFC position (1 for the
 * first attribute, as posIfc in the export configuration), getAttribute the index in the line.
 * An unset attribute is "$".
 */
public class AttributeList {

	private Vector<String> attributes;

	public AttributeList(int nbAtt) {
		attributes = new Vector<String>(nbAtt);
		for (int i = 0; i < nbAtt; i++)
			attributes.add("$");
	}

	/**
	 * Positions start at 1. A position past the end pads the list with "$" up to that position,
	 * and a position of 0 or less throws.
	 */
	public void setAttribute(int pos, String value) {
		while (attributes.size() < pos)
			attributes.add("$");
		attributes.set(pos - 1, value);
	}

	/**
	 * The index is zero-based, so setAttribute(pos) is read back with getAttribute(pos - 1).
	 */
	public String getAttribute(int pos) {
		return attributes.get(pos);
	}

	public int size() {
		return attributes.size();
	}

	public void flush() {
		attributes.clear();
	}
}
