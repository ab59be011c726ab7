package net.torlatix.jme_engine.jmeparsers.ifc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import com.jidesoft.grid.TreeTable;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jmex.game.state.BasicGameState;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.desktop.gtp.GtpModuleFrame3;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.nodes.FileRow;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineIFCDataImport;

import org.junit.Test;

/**
 * An IFC file reaches the 3D engine by the desktop's own path, as a user's clicks take it: logged in
 * as admin against the stand-in, GTP "A3D View", the view of the stand-in's building (object 9100),
 * the building, its IFC import button; in the import dialog the file from the disk, the building
 * type's mapping file of the RP configuration (checked for it), display on, OK. The import looks
 * the file's building up by its IFC GUID in the workspace (the stand-in's printed line). The engine's
 * scene holds the objects of the geometry tree, placed by their local placements. Needs a display
 * (xvfb-run).
 */
public class IfcEngineLoadingTest {

	/**
	 * Placements: site #10, building #11 and storey RDC #12 all sit at the origin, while Etage 1
	 * (#13) is raised by 3 in z. Mur A (#14) sits at its storey's origin, and Mur B (#15) is 5
	 * along x in RDC. Mur C (#16) is 5 along x in Etage 1, which puts it at IFC (5,0,3). All walls
	 * share box #20. The aggregates give project, site, building and storeys; walls are contained
	 * in their storeys.
	 */
	private static final String IFC = "ISO-10303-21;\n"
			+ "HEADER;\nFILE_DESCRIPTION(('test'),'2;1');\nFILE_SCHEMA(('IFC2X3'));\nENDSEC;\n"
			+ "DATA;\n"
			+ "#1=IFCPROJECT('0Prj000000000000000001',$,'Projet',$,$,$,$,$,$);\n"
			+ "#2=IFCCARTESIANPOINT((0.,0.,0.));\n"
			+ "#3=IFCCARTESIANPOINT((0.,0.,3.));\n"
			+ "#4=IFCCARTESIANPOINT((5.,0.,0.));\n"
			+ "#5=IFCDIRECTION((0.,0.,1.));\n"
			+ "#6=IFCDIRECTION((1.,0.,0.));\n"
			+ "#7=IFCAXIS2PLACEMENT3D(#2,#5,#6);\n"
			+ "#8=IFCAXIS2PLACEMENT3D(#3,#5,#6);\n"
			+ "#9=IFCAXIS2PLACEMENT3D(#4,#5,#6);\n"
			+ "#10=IFCLOCALPLACEMENT($,#7);\n"
			+ "#11=IFCLOCALPLACEMENT(#10,#7);\n"
			+ "#12=IFCLOCALPLACEMENT(#11,#7);\n"
			+ "#13=IFCLOCALPLACEMENT(#11,#8);\n"
			+ "#14=IFCLOCALPLACEMENT(#12,#7);\n"
			+ "#15=IFCLOCALPLACEMENT(#12,#9);\n"
			+ "#16=IFCLOCALPLACEMENT(#13,#9);\n"
			+ "#17=IFCBOUNDINGBOX(#2,5.,0.2,3.);\n"
			+ "#18=IFCGEOMETRICREPRESENTATIONCONTEXT($,'Model',3,1.E-05,#7,$);\n"
			+ "#19=IFCSHAPEREPRESENTATION(#18,'Box','BoundingBox',(#17));\n"
			+ "#20=IFCPRODUCTDEFINITIONSHAPE($,$,(#19));\n"
			+ "#21=IFCSITE('0Sit000000000000000001',$,'Terrain',$,$,#10,$,$,.ELEMENT.,$,$,$,$,$);\n"
			+ "#22=IFCBUILDING('0Bat000000000000000001',$,'Batiment',$,$,#11,$,$,.ELEMENT.,$,$,$);\n"
			+ "#23=IFCBUILDINGSTOREY('0Etg000000000000000001',$,'RDC',$,$,#12,$,$,.ELEMENT.,0.);\n"
			+ "#24=IFCBUILDINGSTOREY('0Etg000000000000000002',$,'Etage 1',$,$,#13,$,$,.ELEMENT.,3.);\n"
			+ "#25=IFCWALLSTANDARDCASE('0Mur000000000000000001',$,'Mur A',$,$,#14,#20,$);\n"
			+ "#26=IFCWALLSTANDARDCASE('0Mur000000000000000002',$,'Mur B',$,$,#15,#20,$);\n"
			+ "#27=IFCWALLSTANDARDCASE('0Mur000000000000000003',$,'Mur C',$,$,#16,#20,$);\n"
			+ "#30=IFCRELAGGREGATES('0Agg000000000000000001',$,$,$,#1,(#21));\n"
			+ "#31=IFCRELAGGREGATES('0Agg000000000000000002',$,$,$,#21,(#22));\n"
			+ "#32=IFCRELAGGREGATES('0Agg000000000000000003',$,$,$,#22,(#23,#24));\n"
			+ "#33=IFCRELCONTAINEDINSPATIALSTRUCTURE('0Cnt000000000000000001',$,$,$,(#25,#26),#23);\n"
			+ "#34=IFCRELCONTAINEDINSPATIALSTRUCTURE('0Cnt000000000000000002',$,$,$,(#27),#24);\n"
			+ "ENDSEC;\nEND-ISO-10303-21;\n";

	/** an engine object's name: "[type: <type's text> - label:<label>]"; the walls' labels begin with "Mur" */
	private static final String WALL = " - label:Mur ";

	@Test
	public void ifcModelReachesTheEngineSceneWithItsObjectsPlaced() throws Exception {
		// Fails at once without a display instead of timing out in the polls below.
		assertFalse("the engine needs a display: run under xvfb-run", GraphicsEnvironment.isHeadless());
		final File f = write("small", ".ifc", IFC);
		// what the stand-in prints, one line a call
		final ByteArrayOutputStream printed = DesktopStartTest.printed();
		DesktopStartTest.startAsAdmin();
		// GTP "A3D View": the view of the served building, the building, its IFC import button
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				((GtpModuleFrame3) DeskTopFrame.getInstance().openModule(GtpModuleFrame3.class.getName()))
						.loadFunction(A3DViewPanel.class.getName());
			}
		});
		// Selecting the group and then the building shows the building's IFC import button.
		select("B\u00e2timents IFC");
		select("B\u00e2timent IFC");
		click("onActionButtonIFC");
		A3DEngineIFCDataImport dialog = null;
		// Polls every 500 ms, 60 times (about 30 s), because click() presses the button later on
		// the event thread.
		for (int i = 0; i < 60 && dialog == null; i++) {
			Thread.sleep(500);
			for (Window w : Window.getWindows())
				if (w instanceof A3DEngineIFCDataImport && w.isShowing())
					dialog = (A3DEngineIFCDataImport) w;
		}
		assertNotNull("the IFC import dialog does not open", dialog);
		// the file from the disk (its tab, a double click on its row: the building type's mapping file
		// comes checked), display on, OK
		final A3DEngineIFCDataImport d = dialog;
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				JTabbedPane tabs = DesktopStartTest.find(d, JTabbedPane.class).get(0);
				A3DFileSystemTreeTable browser = DesktopStartTest.find(d, A3DFileSystemTreeTable.class).get(0);
				tabs.setSelectedComponent(browser);
				TreeTable files = DesktopStartTest.find(browser, TreeTable.class).get(0);
				// getRowCount is read on each pass, so rows inserted by expanding an ancestor are
				// scanned in this same loop.
				for (int i = 0; i < files.getRowCount(); i++) {
					File file = ((FileRow) files.getRowAt(i)).getFile().getAbsoluteFile();
					if (file.equals(f.getAbsoluteFile())) {
						files.setRowSelectionInterval(i, i);
						// A click count of 2 makes this a double click on the file's row.
						files.dispatchEvent(new MouseEvent(files, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
						break;
					}
					// Path.startsWith compares whole name elements, so only real ancestor
					// directories of the file are expanded.
					if (f.getAbsoluteFile().toPath().startsWith(file.toPath()) && !files.isExpanded(i))
						files.expandRow(i, true);
				}
				for (JCheckBox option : DesktopStartTest.find(d, JCheckBox.class))
					if (option.getText().endsWith("VisualisationOption") && !option.isSelected())
						option.doClick();
				for (final JButton ok : DesktopStartTest.find(d, JButton.class))
					if (ok.getText() != null && ok.getText().endsWith(".ok"))
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								ok.doClick();
							}
						});
			}
		});
		Map<String, Spatial> walls = new HashMap<String, Spatial>();
		// Polls up to about 30 s until three walls are found. The map is cleared on each pass so
		// only the current scene counts.
		for (int i = 0; i < 60 && walls.size() < 3; i++) {
			Thread.sleep(500);
			walls.clear();
			for (ISceneJmeGraphCreator state : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
				Node root = ((BasicGameState) state).getRootNode();
				// World translations are computed here. Without this, getWorldTranslation could be
				// stale.
				root.updateGeometricState(0, true);
				collectWalls(root, walls);
			}
		}
		assertEquals(3, walls.size());
		DesktopStartTest.stopServer();
		String lines = printed.toString("UTF-8");
		String lookup = "stand-in: GTP2Service.loadObjectFromGUID ";
		int at = lines.indexOf(lookup);
		assertTrue("no lookup by GUID", at >= 0);
		// The text after the marker, up to the end of its line, is split on ", " and checked as a
		// set, so argument order does not matter.
		List<String> arguments = Arrays.asList(lines.substring(at + lookup.length(), lines.indexOf("\n", at)).trim().split(", "));
		assertTrue(arguments.toString(), arguments.containsAll(Arrays.asList("workSpaceId=1", "guid=0Bat000000000000000001")));

		List<String> ascent = new ArrayList<String>();
		// Walks from the wall up to the top: storey, building, site, Root, and last a node named
		// after the file.
		for (Node n = walls.get("Mur C").getParent(); n != null; n = n.getParent())
			ascent.add(n.getName());
		// The top node's name holds the file name after its first space.
		assertEquals(f.getName(), ascent.get(ascent.size() - 1).substring(ascent.get(ascent.size() - 1).indexOf(' ') + 1));
		assertEquals("BuildingStorey", ascent.get(0));
		assertEquals("Building", ascent.get(1));
		assertEquals("Site", ascent.get(2));
		assertEquals("Root", ascent.get(3));

		// the engine turns the IFC axes (x, y, z up) into its own (-x, z up, y)
		assertAt(0, 0, 0, walls.get("Mur A"));
		assertAt(-5, 0, 0, walls.get("Mur B"));
		assertAt(-5, 3, 0, walls.get("Mur C"));
	}

	/** selects the row of that text in the showing trees, as a click on it does */
	private static void select(final String text) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					for (JTree tree : DesktopStartTest.find(w, JTree.class))
						for (int i = 0; tree.isShowing() && i < tree.getRowCount(); i++) {
							tree.expandRow(i);
							// Every matching row in every showing tree is selected.
							if (text.equals(String.valueOf(tree.getPathForRow(i).getLastPathComponent())))
								tree.setSelectionRow(i);
						}
			}
		});
		// Gives the module 3 s to react, since selecting gives no completion signal.
		Thread.sleep(3000);
	}

	/** clicks the showing button of that action command */
	private static void click(final String command) throws Exception {
		final List<AbstractButton> found = new ArrayList<AbstractButton>();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					for (AbstractButton b : DesktopStartTest.find(w, AbstractButton.class))
						if (b.isShowing() && command.equals(b.getActionCommand()))
							found.add(b);
			}
		});
		// Only the first matching button is clicked.
		assertFalse("no button " + command, found.isEmpty());
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				found.get(0).doClick();
			}
		});
	}

	private static File write(String name, String suffix, String content) throws Exception {
		File f = File.createTempFile(name, suffix);
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		return f;
	}

	private static void collectWalls(Spatial s, Map<String, Spatial> walls) {
		String name = s.getName();
		// Only names in the engine's format whose label starts with "Mur " are walls.
		if (name != null && name.startsWith("[type: ") && name.contains(WALL)) {
			Node wall = s.getParent();
			// Climbs to the nearest ancestor named "Wall". If no such ancestor exists, this
			// reaches the root and throws on null.
			while (!"Wall".equals(wall.getName()))
				wall = wall.getParent();
			// 9 is the length of " - label:", so "[type: X - label:Mur A]" gives the key "Mur A",
			// with the closing "]" dropped.
			walls.put(name.substring(name.indexOf(WALL) + 9, name.length() - 1), wall);
		}
		if (s instanceof Node && ((Node) s).getChildren() != null)
			for (Spatial c : ((Node) s).getChildren())
				collectWalls(c, walls);
	}

	private static void assertAt(float x, float y, float z, Spatial s) {
		assertNotNull(s);
		Vector3f t = s.getWorldTranslation();
		// A tolerance of 0.05 absorbs float error from the composed placements.
		assertEquals(x, t.x, 0.05f);
		assertEquals(y, t.y, 0.05f);
		assertEquals(z, t.z, 0.05f);
	}
}
