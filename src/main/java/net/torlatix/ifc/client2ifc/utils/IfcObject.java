package net.torlatix.ifc.client2ifc.utils;

/**
 * One line of the exported IFC file: its id, its entity name and its attributes.
 */
public class IfcObject {

	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String name;
	/**
	 * Stays null until setAtttributes is called, which is why SDDIfc.flush checks for null.
	 */
	private AttributeList attributes;

	public IfcObject(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public AttributeList getAttributes() {
		return attributes;
	}

	public void setAtttributes(AttributeList attributes) {
		this.attributes = attributes;
	}
}
