package net.torlatix.gtp2.graphics.views.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import com.jidesoft.grid.TreeTableModel;

import net.torlatix.DesktopStartTest;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.shared.lang.Resources;

import org.junit.Test;

/**
 * The parameters of the view "Bâtiments IFC" (9301, one view-type node) as admin against the
 * stand-in. Needs a display (xvfb-run).
 */
public class A3DDynamicViewParamDialogTest {

	@Test
	public void selectingAViewTypeNodeKeepsArchivedObjectsHiddenAsTheToolTipSays() throws Exception {
		DesktopStartTest.startAsAdmin();
		final A3DDynamicViewParamDialog[] dialog = new A3DDynamicViewParamDialog[1];
		EventQueue.invokeAndWait(() -> {
			dialog[0] = new A3DDynamicViewParamDialog(null, "Vue", false, GTPDataFactory.getGTPDataFactory().getDataManager().getView("9301"), null);
			A3DXMLTreeTablePanel left = DesktopStartTest.find(dialog[0].getContentPane(), A3DXMLTreeTablePanel.class).get(0);
			// the rows of the expanded view type, as built again (root, view type, its node)
			((TreeTableModel<?>) left.getA3DXMLTreeModel()).createRows();
			left.getTreeTable().setRowSelectionInterval(2, 2);
		});
		A3DXMLTreeView objects = DesktopStartTest.find(dialog[0].getContentPane(), A3DXMLTreeView.class).get(0);
		A3DToolTipPanel tip = DesktopStartTest.find(dialog[0].getContentPane(), A3DToolTipPanel.class).get(0);
		assertEquals(Resources.getString("net.torlatix.gtp2.graphics.views.archHiddenHelp"), tip.getText());
		assertTrue(objects.hasBlockedAttributeValues());
	}
}
