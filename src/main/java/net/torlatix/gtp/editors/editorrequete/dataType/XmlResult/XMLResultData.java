package net.torlatix.gtp.editors.editorrequete.dataType.XmlResult;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A result row ("data" element), or one of its cells ("attribute" element): a row gives its
 * cells by column position and the objects it was built from; a cell gives its text.
 */
public class XMLResultData {
	protected Element node;
	/**
	 * Filled on the first getField call and cleared by flush.
	 */
	protected XMLResultData[] fields;

	public XMLResultData(Element node) {
		this.node = node;
	}

	protected List<Element> getChildren(String name) {
		List<Element> res = new ArrayList<Element>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i != children.getLength(); i++) {
			Node child = children.item(i);
			// Only direct children are matched, so the cells and objects of a row never mix.
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
				res.add((Element) child);
			}
		}
		return res;
	}

	/**
	 * The cell of the column, or null when the row has fewer cells.
	 */
	public XMLResultData getField(int column) {
		if (fields == null) {
			List<Element> cells = getChildren("attribute");
			fields = new XMLResultData[cells.size()];
			for (int i = 0; i != fields.length; i++) {
				fields[i] = new XMLResultData(cells.get(i));
			}
		}
		// A negative column passes this test and throws ArrayIndexOutOfBoundsException.
		return column < fields.length ? fields[column] : null;
	}

	/**
	 * The text of a cell.
	 */
	public String getData() {
		return node.getTextContent();
	}

	/**
	 * A cell is flagged when the object it belongs to is archived (STATUS "0").
	 */
	public boolean isArchived() {
		// A missing STATUS is not archived.
		return "0".equals(node.getAttribute("STATUS"));
	}

	/**
	 * The objects the row was built from, in a new array on each call: callers flush and null
	 * its entries after use.
	 */
	public XMLResultObject[] getTableObject() {
		List<Element> elements = getChildren("object");
		XMLResultObject[] objects = new XMLResultObject[elements.size()];
		for (int i = 0; i != objects.length; i++) {
			objects[i] = new XMLResultObject(elements.get(i));
		}
		return objects;
	}

	/**
	 * After flush node is null, so any further accessor call throws NullPointerException.
	 */
	public void flush() {
		if (fields != null) {
			for (XMLResultData field : fields) {
				field.flush();
			}
		}
		fields = null;
		node = null;
	}
}
