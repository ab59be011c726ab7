/*
 * Base of the XML tree filters, adding a transversal flag that starts true and that subclasses or
 * callers can flip with setTransversalFilter.
 */
package net.torlatix.component.a3dxmltree.filtering.filters;

import com.jidesoft.filter.AbstractFilter;

import net.torlatix.component.a3dxmltree.interfaces.IA3DFilter;

import org.w3c.dom.Element;

/**
 * Base of the XML tree filters: transversal until told otherwise.
 */
public abstract class A3DAbstractTreeFilter extends AbstractFilter<Element> implements IA3DFilter {

	private boolean transversalFilter = true;

	public boolean isTransversalFilter() {
		return transversalFilter;
	}

	public void setTransversalFilter(boolean transversal) {
		this.transversalFilter = transversal;
	}
}
