/*
 * Loads a small XML document into a tree model labelled by its name attribute and reads the root's
 * shown children once filters are added and switched on. A transversal filter hides a matching
 * node but lifts its children into its place; a non-transversal one drops the node with its
 * branch. The document holds folder f with items i1 and i2, then item i3 with activated set to 0,
 * all directly under the root.
 */
package net.torlatix.component.a3dxmltree;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import com.jidesoft.filter.Filter;

import net.torlatix.component.a3dxmltree.filtering.A3DXMLTreeFilterFactory;
import net.torlatix.component.a3dxmltree.interfaces.IA3DFilter;
import net.torlatix.component.a3dxmltree.model.A3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The XML tree model's filtering, with the filters the tree panels create: which elements show
 * under a node once nodes are hidden or values blocked.
 */
public class XMLTreeFilteringTest {

	private A3DXMLTreeModel model;

	@Before
	public void loadDocument() throws Exception {
		String xml = "<ROOT name=\"root\">"
				+ "<FOLDER name=\"f\"><ITEM name=\"i1\" id=\"1\"/><ITEM name=\"i2\" id=\"2\"/></FOLDER>"
				+ "<ITEM name=\"i3\" id=\"3\" activated=\"0\"/>"
				+ "</ROOT>";
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		model = new A3DXMLTreeModel(UUID.randomUUID(), doc, "name");
	}

	/**
	 * Reads names through the model's getChildCount and getChild, so the list shows only what
	 * survives filtering.
	 */
	private List<String> childNames() {
		A3DXMLTreeNode root = model.getA3DRootTreeNode();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.getChildCount(root); i++) {
			Element e = ((A3DXMLTreeNode) model.getChild(root, i)).getElement();
			names.add(e.getAttribute("name"));
		}
		return names;
	}

	private void apply(Filter<Element> filter) {
		model.addFilter(filter);
		model.setFiltersApplied(true);
	}

	@Test
	public void hidingANodeNameLiftsItsChildrenInItsPlace() {
		apply(A3DXMLTreeFilterFactory.getInstance().createNodeNameFilter("FOLDER"));

		// f is hidden, and i1 and i2 take its place, ahead of i3.
		assertEquals(Arrays.asList("i1", "i2", "i3"), childNames());
	}

	@Test
	public void aNonTransversalFilterDropsTheWholeBranch() {
		Filter<Element> filter = A3DXMLTreeFilterFactory.getInstance().createNodeNameFilter("FOLDER");
		((IA3DFilter) filter).setTransversalFilter(false);
		apply(filter);

		// Non-transversal, the FOLDER filter takes f away together with i1 and i2.
		assertEquals(Arrays.asList("i3"), childNames());
	}

	@Test
	public void blockedAttributeValuesHideOnlyTheElementsCarryingThem() {
		Filter<Element> archived = A3DXMLTreeFilterFactory.getInstance().createNodeAttributeValueFilter("activated", "0");
		((IA3DFilter) archived).setTransversalFilter(false);
		apply(archived);
		// Only i3 has activated 0, so i3 goes while f stays.
		assertEquals(Arrays.asList("f"), childNames());

		// The first filter is removed so the next check sees the id filter alone.
		model.removeFilter(archived);
		Filter<Element> ids = A3DXMLTreeFilterFactory.getInstance().createNodeNameAttributesValuesFilter("ITEM#id", Arrays.asList("3"));
		((IA3DFilter) ids).setTransversalFilter(false);
		apply(ids);
		// Only i3 has id 3, so again only f remains.
		assertEquals(Arrays.asList("f"), childNames());
	}
}
