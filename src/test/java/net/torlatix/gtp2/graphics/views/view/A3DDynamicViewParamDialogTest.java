/*
 * Checks two behaviours of A3DDynamicViewParamDialog for view 9301, fetched from the data manager
 * after an admin start and built on the event thread. First, selecting the view-type node's row
 * shows the archived-objects help in the tooltip and blocks attribute values in the objects tree.
 * Second, a view ticked by the user stays ticked after the view-type row and then its node row are
 * selected again. Both tests rebuild the rows of the left tree table before selecting.
 */
package net.torlatix.gtp2.graphics.views.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import com.jidesoft.grid.TreeTableModel;

import net.torlatix.DesktopStartTest;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.shared.lang.Resources;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parameters of the view "Bâtiments IFC" (9301, one view-type node) as admin against the
 * stand-in. Needs a display (xvfb-run).
 */
public class A3DDynamicViewParamDialogTest {

	@BeforeClass
	public static void start() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void selectingAViewTypeNodeKeepsArchivedObjectsHiddenAsTheToolTipSays() throws Exception {
		final A3DDynamicViewParamDialog[] dialog = new A3DDynamicViewParamDialog[1];
		EventQueue.invokeAndWait(() -> {
			dialog[0] = new A3DDynamicViewParamDialog(null, "Vue", false, GTPDataFactory.getGTPDataFactory().getDataManager().getView("9301"), null);
			A3DXMLTreeTablePanel left = DesktopStartTest.find(dialog[0].getContentPane(), A3DXMLTreeTablePanel.class).get(0);
			// the rows of the expanded view type, as built again (root, view type, its node)
			((TreeTableModel<?>) left.getA3DXMLTreeModel()).createRows();
			left.getTreeTable().setRowSelectionInterval(2, 2);
		});
		// These lookups run on the test thread after invokeAndWait has returned, so they see the
		// state the selection left.
		A3DXMLTreeView objects = DesktopStartTest.find(dialog[0].getContentPane(), A3DXMLTreeView.class).get(0);
		A3DToolTipPanel tip = DesktopStartTest.find(dialog[0].getContentPane(), A3DToolTipPanel.class).get(0);
		assertEquals(Resources.getString("net.torlatix.gtp2.graphics.views.archHiddenHelp"), tip.getText());
		assertTrue(objects.hasBlockedAttributeValues());
	}

	@Test
	public void anObjectTickedByTheUserStaysTickedWhenTheViewTypeNodeIsSelectedAgain() throws Exception {
		final A3DXMLTreeNode[] ticked = new A3DXMLTreeNode[1];
		EventQueue.invokeAndWait(() -> {
			A3DDynamicViewParamDialog dialog = new A3DDynamicViewParamDialog(null, "Vue", false, GTPDataFactory.getGTPDataFactory().getDataManager().getView("9301"), null);
			A3DXMLTreeTablePanel left = DesktopStartTest.find(dialog.getContentPane(), A3DXMLTreeTablePanel.class).get(0);
			((TreeTableModel<?>) left.getA3DXMLTreeModel()).createRows();
			left.getTreeTable().setRowSelectionInterval(2, 2);
			// the user ticks the view 7101 (not among the view's saved fixed objects), then selects the view type and its node again
			dialog.manageFixedObjectCheckBoxClic(true, "7101");
			// Selecting row 1 and then row 2 makes the node's selection handling run again over
			// the objects tree.
			left.getTreeTable().setRowSelectionInterval(1, 1);
			left.getTreeTable().setRowSelectionInterval(2, 2);
			A3DXMLTreeView objects = DesktopStartTest.find(dialog.getContentPane(), A3DXMLTreeView.class).get(0);
			// The ticked node is found among the GTP_VIEW nodes of the objects tree by its id
			// attribute; get throws if none matches.
			ticked[0] = objects.getA3DXMLTreeModel().getMapOfNodeType().get("GTP_VIEW").stream()
					.filter(n -> "7101".equals(n.getElement().getAttribute("id"))).findFirst().get();
		});
		assertTrue(ticked[0].isChecked());
	}
}
