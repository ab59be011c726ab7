/*
 * Checks that the transformer turns flat server rows into a tree of nodes. Each row hangs under
 * its parent through NODE_NUM_ID_PERE, and only parentless rows come back as roots, keyed by id.
 * row builds one ROW element and leaves out the parent element for a root.
 */
package net.torlatix.ged2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.ged2.interfaces.objects.IGEDNode;

import org.junit.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The tree of an operation's folders and documents, built from the server's rows.
 */
public class GEDCoreDataTransformerTest {

	/**
	 * With a null parent the NODE_NUM_ID_PERE element is left out entirely, not written empty.
	 */
	private static String row(String id, String name, String type, String parent) {
		return "<ROW><NODE_NUM_ID>" + id + "</NODE_NUM_ID><NODE_NAME>" + name + "</NODE_NAME><TYPE_NODE_CODE>" + type
				+ "</TYPE_NODE_CODE>" + (parent != null ? "<NODE_NUM_ID_PERE>" + parent + "</NODE_NUM_ID_PERE>" : "") + "</ROW>";
	}

	@Test
	public void rowsHangUnderTheirParentAndOnlyOperationsAreRoots() throws Exception {
		// Document 3 is listed before its folder 2, and the folder before operation 1, so linking
		// cannot rely on parents coming first.
		String xml = "<ROWS>" + row("3", "plan.pdf", "DOC", "2") + row("1", "operation", "REP", null)
				+ row("2", "plans", "REP", "1") + "</ROWS>";
		// The string has no whitespace between elements, so the document element's child nodes are
		// exactly the three ROW elements.
		NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();

		Map<String, IGEDNode> roots = GEDCoreDataTransformer.getGEDCoreDataTransformer().nodeListToIGEDOperationHierarchy(rows);

		// Only row 1 has no parent, so it is the one root; a REP node at the root is an operation,
		// and a REP node with a parent is a directory.
		assertEquals(1, roots.size());
		IGEDNode operation = roots.get("1");
		assertTrue(operation.isOperationNode());
		IGEDNode folder = operation.getSonMap().values().iterator().next();
		assertEquals("plans", folder.getName());
		assertTrue(folder.isDirectoryNode());
		assertEquals("plan.pdf", folder.getSonMap().values().iterator().next().getName());
	}
}
