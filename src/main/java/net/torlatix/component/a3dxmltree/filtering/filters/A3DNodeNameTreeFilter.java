/*
 * Blocks elements whose DOM node name equals the given name exactly, prefix and case included; a
 * null element is never blocked.
 */
package net.torlatix.component.a3dxmltree.filtering.filters;

import org.w3c.dom.Element;

/**
 * Blocks the elements of one tag name.
 */
public class A3DNodeNameTreeFilter extends A3DAbstractTreeFilter {

	private String nodeName;

	public A3DNodeNameTreeFilter(String nodeName) {
		this.nodeName = nodeName;
		setName(nodeName);
	}

	public boolean isValueFiltered(Element value) {
		return value != null && value.getNodeName().equals(nodeName);
	}
}
