package net.torlatix.ifc.client;

/**
 * Named and typed value of a node of the memory model ("Gid", "Name", "Origine"...). The value is
 * kept as read from the IFC file, "$" standing for an unset value.
 */
public class Attribute {

	private String name;
	private String type;
	private Object value;

	public Attribute(String name, String type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String toString() {
		// A null value prints as "null". Callers that read the value through searchAttributeValue
		// get null there instead.
		return String.valueOf(value);
	}
}
