/*
 * Blocks elements whose tag and one attribute's value both match; the accepted values sit in a
 * set, so duplicates collapse, and addAttributeValues can widen it after construction.
 */
package net.torlatix.component.a3dxmltree.filtering.filters;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Built on a "TAG#attribute" key: blocks the elements of that tag whose attribute value is one of
 * the values given.
 */
public class A3DNodeNameAttributesValuesTreeFilter extends A3DAbstractTreeFilter {

	private String nodeName;
	private String attName;
	private Set<String> attValues = new HashSet<String>();

	public A3DNodeNameAttributesValuesTreeFilter(String nodeNameAttribute, Collection<String> lstAttributesValues) {
		// Splits at the first '#': "VIEW#type" gives tag VIEW and attribute type; a key with no
		// '#' makes substring throw.
		int sep = nodeNameAttribute.indexOf('#');
		this.nodeName = nodeNameAttribute.substring(0, sep);
		this.attName = nodeNameAttribute.substring(sep + 1);
		setName(nodeNameAttribute);
		addAttributeValues(lstAttributesValues);
	}

	public void addAttributeValues(Collection<String> lstAttributesValues) {
		if (lstAttributesValues != null) {
			attValues.addAll(lstAttributesValues);
		}
	}

	public boolean isValueFiltered(Element value) {
		// An element without the attribute is never blocked.
		return value != null && value.getNodeName().equals(nodeName) && value.hasAttribute(attName)
				&& attValues.contains(value.getAttribute(attName));
	}
}
