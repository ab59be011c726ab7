package net.torlatix.ifc.report;

import net.torlatix.ifc.client.GenericNode;

/**
 * A node offered in the report options, shown by its Name (its node name when it has none).
 */
public class OptionObject {

	private GenericNode gn;

	public OptionObject(GenericNode gn) {
		this.gn = gn;
	}

	public GenericNode getGenericNode() {
		return gn;
	}

	public String toString() {
		String name = gn.searchAttributeValue("Name");
		// A Name of "$" counts as absent, so the node name is shown in its place.
		return (name == null || "$".equals(name)) ? gn.getName() : name;
	}
}
