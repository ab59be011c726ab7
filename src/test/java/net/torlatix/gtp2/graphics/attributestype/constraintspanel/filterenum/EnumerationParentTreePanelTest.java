/*
 * Checks that loadEnumValueNodes, given an empty list after a one-value list, leaves the root of
 * EnumerationParentTreePanel with no children. All work runs on the event dispatch thread, and the
 * child count comes back through a one-element array.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import net.torlatix.gtp2.interfaces.nodes.IGTPEnumValueNode;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPChildEnumValueNode;

import org.junit.Test;

/** The tree of filtered enumeration values. Needs a display (CI runs it under xvfb-run). */
public class EnumerationParentTreePanelTest {

	@Test
	public void loadingNoValuesAfterSomeEmptiesTheTree() throws Exception {
		final int[] count = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				EnumerationParentTreePanel tree = new EnumerationParentTreePanel();
				GTPEnumValue value = new GTPEnumValue();
				value.setId("1");
				value.setValue("Bureau");
				tree.loadEnumValueNodes(Collections.<IGTPEnumValueNode> singletonList(new GTPChildEnumValueNode(value)));
				// The empty list must replace the earlier "Bureau" node; a child count of 1 would
				// mean the old node was kept.
				tree.loadEnumValueNodes(new ArrayList<IGTPEnumValueNode>());
				count[0] = tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount();
			}
		});
		assertEquals(0, count[0]);
	}
}
