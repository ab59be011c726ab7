/*
 * node() wraps a detached DOM element holding a name and an optional icon_url in an A3DXMLTreeNode
 * keyed on "name". mainLabel renders it into a new JList as row 0, neither selected nor focused,
 * and takes the renderer's child at index 1 as the label under test. Reusing one renderer for
 * several rows checks that no icon carries over from one row to the next.
 */
package net.torlatix.gtp2.graphics.shared.list;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.ImgResources;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The shared renderer shows a row's own icon_url icon, and no icon when the row has none or its
 * path names no resource.
 */
public class A3DObjectListCellRendererTest {

	private static A3DXMLTreeNode node(String name, String iconUrl) throws Exception {
		// A new document per node; the element is never appended, as only its attributes are read.
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("GTP_OBJ_TEMPLATE");
		element.setAttribute("name", name);
		// A null iconUrl leaves the attribute out altogether rather than setting it empty.
		if (iconUrl != null) {
			element.setAttribute("icon_url", iconUrl);
		}
		return new A3DXMLTreeNode(element, "name");
	}

	private static JLabel mainLabel(A3DObjectListCellRenderer renderer, Object value) {
		renderer.getListCellRendererComponent(new JList<Object>(), value, 0, false, false);
		return (JLabel) renderer.getComponent(1);
	}

	@Test
	public void aRowWithoutIconDoesNotKeepThePreviousRowsIcon() throws Exception {
		A3DObjectListCellRenderer renderer = new A3DObjectListCellRenderer();
		// F_VALIDATE_GRAY resolves to an icon, so the first row has one; the next row, with no
		// icon_url, must then render with no icon on the same renderer.
		assertNotNull(mainLabel(renderer, node("Batiment", ImgResources.F_VALIDATE_GRAY)).getIcon());
		assertNull(mainLabel(renderer, node("Etage", null)).getIcon());
	}

	@Test
	public void aRowWhoseIconIsNotFoundIsDrawnWithoutIcon() throws Exception {
		A3DObjectListCellRenderer renderer = new A3DObjectListCellRenderer();
		// A path naming no resource gives a row with no icon rather than an error.
		assertNull(mainLabel(renderer, node("Local", "/icons/absent.png")).getIcon());
	}
}
