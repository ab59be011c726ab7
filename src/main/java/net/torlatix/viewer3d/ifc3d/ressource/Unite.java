/*
 * Holds one unit definition (type, prefix and name) and turns a length prefix into a scale factor.
 */
package net.torlatix.viewer3d.ifc3d.ressource;

import net.torlatix.ifc.client.GenericNode;

public class Unite {
	private String type;
	private String prefix;
	private String name;
	
	public Unite() { }
	
	/**
	 * Reads type, prefix and name from the node's first three attributes in that order; a node not
	 * named Unite leaves all three null.
	 */
	public Unite(GenericNode gnUnite) {
		if (gnUnite.getName().equals("Unite")) {
			type = gnUnite.getAttribute(0).getValue().toString();
			prefix = gnUnite.getAttribute(1).getValue().toString();
			name = gnUnite.getAttribute(2).getValue().toString();
		}
	}
	
	public Unite(String type, String prefix, String name) {
		this.type = type;
		this.prefix = prefix;
		this.name = name;
	}
	
	public String getName() { return name; }
	public String getPrefix() { return prefix; }
	public String getType() { return type; }
	/**
	 * Only LENGTHUNIT is scaled: prefix CENTI gives 0.01 and KILO gives 1000, while any other
	 * prefix or type yields 1.0.
	 */
	public float getValue() {
		float res = 1.0f;
		if (type.equals("LENGTHUNIT")) {
			String value = getPrefix();
			if (value.equals("KILO"))
				res = 1000.0f;
			else if (value.equals("HECTO"))
				res = 100.0f;
			else if (value.equals("DECA"))
				res = 10.0f;
			else if (value.equals("DECI"))
				res = 0.1f;
			else if (value.equals("CENTI"))
				res = 0.01f;
			else if (value.equals("MILLI"))
				res = 0.001f;
		}
		
		return res;
	}
	
	public void setName(String name) { this.name = name; }
	public void setPrefix(String prefix) { this.prefix = prefix; }
	public void setType(String type) { this.type = type; }
	
	@Override
  public String toString() {
  	return "Type: " + type +
  	       "  Prefix: " + prefix +
  	       "  Name: " + name;
  }
}
