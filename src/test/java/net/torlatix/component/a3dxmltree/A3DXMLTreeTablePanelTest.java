/*
 * Builds a one-column tree table over a three-level XML document and searches for its root, which
 * has children. The timeout makes a search that never ends fail rather than hang the build.
 */
package net.torlatix.component.a3dxmltree;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * A search in a tree table walks the rows below a found row that has children, and ends.
 */
public class A3DXMLTreeTablePanelTest {

	@Test(timeout = 20000)
	public void findNodeOnARowWithChildrenChecksItAndEnds() throws Exception {
		// The configuration's callback returns null for any row, class and column; the column
		// name, row class and that class's renderer are what the panel is given to work with.
		A3DXMLTreeTableRenderingConfiguration cfg = new A3DXMLTreeTableRenderingConfiguration((row, expectedClass, col) -> null);
		cfg.getLstColNames().add("Nom");
		cfg.getLstClasses().add(A3DXMLTreeExpandableRow.class);
		cfg.getMapObjTypeRender().put(A3DXMLTreeExpandableRow.class, A3DXMLTreeTableCellRenderer.class);
		A3DXMLTreeTablePanel panel = new A3DXMLTreeTablePanel(cfg);
		String xml = "<ROOT name=\"root\"><FOLDER name=\"f\"><ITEM name=\"i1\"/></FOLDER></ROOT>";
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		panel.setDocument(doc);

		// The root element matches on its name attribute, so the search starts on a row with
		// children below it.
		panel.findNode("ROOT", "name", "root");

		// The found node is expected to come back checked on the model's root node.
		assertTrue(panel.getA3DXMLTreeModel().getA3DRootTreeNode().isChecked());
	}
}
