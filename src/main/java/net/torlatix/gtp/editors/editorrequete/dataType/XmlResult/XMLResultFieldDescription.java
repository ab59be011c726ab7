package net.torlatix.gtp.editors.editorrequete.dataType.XmlResult;

import org.w3c.dom.Element;

/**
 * One "alias" column of the result format: its name, field type, unit (null when none) and
 * whether numbers are shown with a thousands separator.
 */
public class XMLResultFieldDescription {
	protected Element node;

	public XMLResultFieldDescription(Element node) {
		this.node = node;
	}

	public String getName() {
		return node.getAttribute("NAME");
	}

	public String getType() {
		return node.getAttribute("TYPE");
	}

	public String getUnit() {
		String unit = node.getAttribute("UNIT");
		// A missing and an empty UNIT both give null.
		return unit.length() == 0 ? null : unit;
	}

	public boolean getSeparator() {
		// Any value other than "true" gives false.
		return "true".equals(node.getAttribute("SEPARATOR"));
	}
}
