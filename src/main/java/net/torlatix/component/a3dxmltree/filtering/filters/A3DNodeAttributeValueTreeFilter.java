package net.torlatix.component.a3dxmltree.filtering.filters;

import org.w3c.dom.Element;

/**
 * Blocks the elements, of any tag name, whose attribute has the given value.
 */
public class A3DNodeAttributeValueTreeFilter extends A3DAbstractTreeFilter {

	private String attName;
	private String attValue;

	public A3DNodeAttributeValueTreeFilter(String attName, String attValue) {
		this.attName = attName;
		this.attValue = attValue;
		// The filter name is the attribute name only, so filters on different values share it.
		setName(attName);
	}

	public boolean isValueFiltered(Element value) {
		// The match is exact and case-sensitive. An element without the attribute is never
		// blocked.
		return value != null && value.hasAttribute(attName) && value.getAttribute(attName).equals(attValue);
	}
}
