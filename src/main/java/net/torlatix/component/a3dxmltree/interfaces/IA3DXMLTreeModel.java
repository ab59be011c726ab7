package net.torlatix.component.a3dxmltree.interfaces;

import com.jidesoft.filter.Filter;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Model of an XML tree or tree table: the document it shows, its root node, the nodes by type,
 * and the element filters applied while the tree is built.
 */
public interface IA3DXMLTreeModel {

	public Document getDocument();

	public void setXmlDocument(Document nDocument);

	public A3DXMLTreeNode getA3DRootTreeNode();

	public UUID getTreePanelUUID();

	public Map<String, Set<A3DXMLTreeNode>> getMapOfNodeType();

	/**
	 * Either argument may be null. delNode is dropped from the type index and the filter cache;
	 * parentNode loses delNode's element from its cached filtered list.
	 */
	public void cleanNodeReference(A3DXMLTreeNode parentNode, A3DXMLTreeNode delNode);

	public Collection<Element> getReadyElementsForExpansion();

	public void setReadyElementsForExpansion(Collection<Element> lstLoaded);

	public Collection<Filter<Element>> getFilters();

	public void addFilter(Filter<Element> addXmlFilter);

	public void addFilters(Collection<Filter<Element>> filters);

	public void removeFilter(Filter<Element> currentFilter);

	public void removeFilters(Collection<Filter<Element>> currentFilters);

	public void clearFilters();

	/**
	 * While filters are applied, counts and indices come from the filtered, sorted lists; while
	 * they are off, filter changes do not reload.
	 */
	public void setFiltersApplied(boolean apply);

	public boolean isFiltersApplied();

	public boolean isTransversalFilter();

	public void setTransversalFilter(boolean transversal);

	public void refresh();
}
