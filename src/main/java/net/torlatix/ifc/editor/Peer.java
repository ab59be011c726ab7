package net.torlatix.ifc.editor;

/**
 * A property shown in the editor: its name and its value.
 */
public class Peer {

	/**
	 * Neither name nor value is checked, so either may be null.
	 */
	private String name;
	private String value;

	public Peer(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}
}
