/*
 * Builds a chain of view nodes: the node holds view type "2", and three getNodePere steps up sits
 * a node holding view type "1". Its view type node returns a new empty list as the next level. A
 * new GTPViewType, with no references set, must answer null for the next level and false for
 * reinitialisation without throwing.
 */
package net.torlatix.gtp2.objects.gtpviewtype;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.junit.Test;

/**
 * Next level of a view node whose reference the view type does not hold.
 */
public class GTPViewTypeTest {

	@Test
	public void aNodeWithoutReferenceExpandsAndReinitialisesWithoutFailing() {
		GTPViewType parentObject = new GTPViewType();
		parentObject.setId("1");
		GTPViewType object = new GTPViewType();
		object.setId("2");
		IGTPViewNode objectParent = fake(IGTPViewNode.class, "getContenu", parentObject);
		// relation's parent's parent is objectParent, so objectParent is the node's third
		// ancestor.
		IGTPViewNode relation = fake(IGTPViewNode.class, "getNodePere", fake(IGTPViewNode.class, "getNodePere", objectParent));
		IGTPViewTypeNode vtNode = fake(IGTPViewTypeNode.class, "getNextLevel", new Answer() {
			@Override
			public Object answer(Object[] args) {
				// A new empty list on each call, so no call sees another's list.
				return new ArrayList<IGTPViewNode>();
			}
		});
		IGTPViewNode node = fake(IGTPViewNode.class, "getViewTypeNode", vtNode, "getView", fake(IGTPView.class),
				"getContenu", object, "getNodePere", relation, "isObjectViewNode", true);

		// A new view type holds no references, unlike parentObject and object, which only have
		// ids.
		GTPViewType viewType = new GTPViewType();
		assertNull(viewType.getNextLevel(node));
		assertFalse(viewType.reinitializeNode(node));
	}
}
