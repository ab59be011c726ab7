package net.torlatix.component.a3dxmltree.filtering;

import com.jidesoft.filter.Filter;

import java.util.Collection;

import net.torlatix.component.a3dxmltree.filtering.filters.A3DNodeAttributeValueTreeFilter;
import net.torlatix.component.a3dxmltree.filtering.filters.A3DNodeNameAttributesValuesTreeFilter;
import net.torlatix.component.a3dxmltree.filtering.filters.A3DNodeNameTreeFilter;

import org.w3c.dom.Element;

/**
 * Creates the element filters of the XML tree panels.
 */
public class A3DXMLTreeFilterFactory {

	/**
	 * Created eagerly, so getInstance always returns the same factory.
	 */
	private static final A3DXMLTreeFilterFactory instance = new A3DXMLTreeFilterFactory();

	public static A3DXMLTreeFilterFactory getInstance() {
		return instance;
	}

	/**
	 * Blocks the elements named baliseName.
	 */
	public Filter<Element> createNodeNameFilter(String baliseName) {
		return new A3DNodeNameTreeFilter(baliseName);
	}

	/**
	 * Blocks the elements whose attribute attName is attValue.
	 */
	public Filter<Element> createNodeAttributeValueFilter(String attName, String attValue) {
		return new A3DNodeAttributeValueTreeFilter(attName, attValue);
	}

	/**
	 * nodeNameAttribute is "TAG#attribute": blocks the TAG elements whose attribute is one of the
	 * values.
	 */
	public Filter<Element> createNodeNameAttributesValuesFilter(String nodeNameAttribute, Collection<String> lstAttributesValues) {
		// The key must contain '#'; see A3DNodeNameAttributesValuesTreeFilter for the split. Every
		// filter made here is transversal until setTransversalFilter(false) is called, and
		// matching is case-sensitive.
		return new A3DNodeNameAttributesValuesTreeFilter(nodeNameAttribute, lstAttributesValues);
	}
}
