/*
 * Opens the SAdmin module as admin, loads its DSP function and finds the ExportDSPViewTypePanel.
 * After checking every entry and signalling a change to the current workspace, it checks three
 * things. Nothing is still selected, the tree is the panel's own editable child, and the root has
 * two children.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.sadminv2.SAdminModuleFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.junit.AfterClass;
import org.junit.Test;

/** SAdmin "DSP" as admin against the stand-in (behind the licence check), its view types tab. Needs a display (xvfb-run). */
public class ExportDSPTreePanelTest {

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void aWorkspaceChangeShowsTheNewWorkspacesTreeWithNothingChecked() throws Exception {
		// The desktop starts inside the test, and the class teardown stops its server.
		DesktopStartTest.startAsAdmin();
		final SAdminModuleFrame[] sadmin = new SAdminModuleFrame[1];
		EventQueue.invokeAndWait(() -> {
			sadmin[0] = (SAdminModuleFrame) DeskTopFrame.getInstance().openModule(SAdminModuleFrame.class.getName());
			sadmin[0].loadFunction(DesktopStartTest.link(sadmin[0], "DSP"));
		});
		final ExportDSPViewTypePanel views = DesktopStartTest.find((Container) sadmin[0].getPanel(), ExportDSPViewTypePanel.class).get(0);
		EventQueue.invokeAndWait(() -> {
			// Checking every entry first gives the workspace change a selection that it must
			// clear.
			views.checkAll(true);
			views.manageWorkspaceChanged(DeskTopFrame.getCurrentWorkspace());
		});
		assertTrue(views.listObjectSelected.isEmpty());
		assertTrue(views.getTree().getParent() == views && views.getTree().getJXMLTree().isEditable());
		// For the current workspace, the root of the rebuilt tree holds two nodes.
		assertEquals(2, views.getTree().getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount());
	}
}
