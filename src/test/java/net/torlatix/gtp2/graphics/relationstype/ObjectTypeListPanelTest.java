/*
 * Builds an ObjectTypeListPanel holding three object types whose root nodes are DOM elements. It
 * types a filter into the panel's QuickListFilterField, selects one type from code, and checks
 * that the JList's selected row wraps that type's own element. find walks the Swing component tree
 * to reach the filter field and the list.
 */
package net.torlatix.gtp2.graphics.relationstype;

import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JList;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.jidesoft.list.QuickListFilterField;

/**
 * Selecting an object type from code selects its own row of the displayed list, also while the
 * filter field hides other rows.
 */
public class ObjectTypeListPanelTest {

	/**
	 * getRootNode creates the element once, from the first document it receives, and returns that
	 * same element afterwards. With one argument it returns the element. With two it appends the
	 * element under the given node and returns the document.
	 */
	private static IGTPObjectType objectType(final String name) {
		// A one-slot array lets the anonymous Answer set the element lazily and keep its identity
		// for the assertSame below.
		final Element[] element = new Element[1];
		return Fakes.fake(IGTPObjectType.class, "getRootNode", new Fakes.Answer() {
			@Override
			public Object answer(Object[] args) {
				Document doc = (Document) args[0];
				// The element is created only on the first call, so that call must carry a
				// document; later calls, such as the one with a null document in the assertion,
				// get the cached element.
				if (element[0] == null) {
					element[0] = doc.createElement("GTP_OBJ_TEMPLATE");
					element[0].setAttribute("name", name);
				}
				if (args.length == 1) {
					return element[0];
				}
				((Node) args[1]).appendChild(element[0]);
				return doc;
			}
		});
	}

	/**
	 * Depth-first search: each child is checked before its own children, the first match in that
	 * order is returned, and null means no match.
	 */
	private static <T> T find(Container root, Class<T> type) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theRowOfTheTypeIsSelectedWhileTheFilterHidesOthers() {
		ObjectTypeListPanel panel = new ObjectTypeListPanel(null, "Conteneurs", false);
		IGTPObjectType building = objectType("Batiment");
		IGTPObjectType floor = objectType("Etage");
		IGTPObjectType room = objectType("Local");
		panel.addListElement(building, false);
		panel.addListElement(floor, false);
		panel.addListElement(room, false);
		// Of "Batiment", "Etage" and "Local", only "Local" contains an "l".
		find(panel, QuickListFilterField.class).setSearchingText("l");

		// room is the third row of the full list but the only row left visible, so its displayed
		// index differs from its index in the model.
		panel.setSelectedElement(room);

		A3DXMLTreeNode selected = (A3DXMLTreeNode) find(panel, JList.class).getSelectedValue();
		// A null selection is compared as null, so an empty selection fails the assertion instead
		// of throwing.
		assertSame(room.getRootNode((Document) null), selected == null ? null : selected.getElement());
	}
}
