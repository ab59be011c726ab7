package net.torlatix.client.desktop.ged;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTree;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.desktop.ifc.IfcFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.junit.Test;

/**
 * A GED project's IFC document reaches the IFC viewer by the desktop's own path, as a user's clicks
 * take it: logged in as admin against the stand-in, GED's menu item "Ifc", the project, "Terminer":
 * the document is downloaded and the IFC module frame's tree lists the model's objects. Needs a
 * display (xvfb-run).
 */
public class GedIfcViewerTest {

	@Test
	public void aProjectsIfcDocumentIsListedInTheIfcViewersTree() throws Exception {
		DesktopStartTest.startAsAdmin();
		final Ifc panel = (Ifc) openItem("Ifc").getPanel();
		// Queued without waiting, so the test thread is free to poll while the click's work runs.
		EventQueue.invokeLater(() -> panel.getButton().doClick());
		List<String> rows = new ArrayList<String>();
		// Polls for up to 60 × 500 ms = 30 s, until a "Wall" row appears.
		for (int i = 0; i < 60 && !rows.contains("Wall"); i++) {
			Thread.sleep(500);
			// The rows are read on the event thread, since the trees are Swing components.
			EventQueue.invokeAndWait(() -> {
				rows.clear();
				for (JInternalFrame frame : DeskTopFrame.jDesktopPane1.getAllFrames())
					if (frame instanceof IfcFrame)
						for (JTree tree : DesktopStartTest.find(frame, JTree.class))
							for (int row = 0; row < tree.getRowCount(); row++) {
								// Expanding a row adds its children as further rows. getRowCount
								// is read on each pass, so nested rows are reached in the same
								// loop.
								tree.expandRow(row);
								rows.add(String.valueOf(tree.getPathForRow(row).getLastPathComponent()));
							}
			});
		}
		// Rows in tree order: each object is followed by what it contains, and the two walls come
		// under "Wall (2)".
		assertEquals(Arrays.asList("Project", "Site", "Building", "BuildingStorey", "Wall (2)", "Wall", "Wall"), rows);
	}

	/** Opens GED's frame and loads the screen of its menu item of that name, as a click on it does. */
	static GedModuleFrame openItem(final String name) throws Exception {
		// Carries the frame out of the event-thread lambda.
		final GedModuleFrame[] ged = new GedModuleFrame[1];
		EventQueue.invokeAndWait(() -> {
			ged[0] = (GedModuleFrame) DeskTopFrame.getInstance().openModule(GedModuleFrame.class.getName());
			ged[0].loadFunction(DesktopStartTest.link(ged[0], name));
		});
		return ged[0];
	}
}
