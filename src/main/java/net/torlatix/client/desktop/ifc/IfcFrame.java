package net.torlatix.client.desktop.ifc;

import java.awt.BorderLayout;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.viewer3d.Ifc3DViewer;

/**
 * Module frame of the desktop that shows an IFC model (the "maquette") fetched from a GED project:
 * the IFC viewer (its tree beside its 3D panel) in an internal frame. The ids of the GTP project
 * and of its IFC file are kept with the model that is shown.
 */
public class IfcFrame extends A3DInternalFrame {

	private static final long serialVersionUID = -7104305930215745128L;

	private final Ifc3DViewer viewerPanel = new Ifc3DViewer();

	/**
	 * Both ids stay at -1 until setInfoProjetGTP is called.
	 */
	private int idProjetGTP = -1;

	private int idIfcGTP = -1;

	public IfcFrame() {
		super("Maquette IFC", true, true, true, false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(viewerPanel, BorderLayout.CENTER);
		setSize(800, 600);
	}

	public void setInfoProjetGTP(int idProjet, int idIfc) {
		idProjetGTP = idProjet;
		idIfcGTP = idIfc;
	}

	public int getIdProjetGTP() {
		return idProjetGTP;
	}

	public int getIdIfcGTP() {
		return idIfcGTP;
	}

	/**
	 * Reads the IFC file into the viewer's tree and 3D panel, whatever the file's name (the GED panels
	 * hand it over as "ifc.tmp"), as the IFC viewer applet does: the model shown before is flushed.
	 */
	public void loadAndView(final String filename) {
		// Flushing first clears the tree and 3D scene, so the previous model is gone before the
		// new one is read.
		viewerPanel.flush();
		final IfcFileManager manager = new IfcFileManager();
		// Both observers are registered before importIfc starts, so the tree and the 3D panel
		// receive the import's notifications.
		manager.addObserver(viewerPanel.getIfcViewer().getObserver());
		manager.addObserver(viewerPanel.getViewer3D().getObserver());
		manager.setViewer(viewerPanel.getIfcViewer());
		// The import runs on its own thread so a large file does not block the caller. The 3D
		// scene is built only when a model was read and it has a "Contains" context.
		new Thread(new Runnable() {
			public void run() {
				manager.importIfc(filename);
				MemoryModel mm = manager.getMemoryModel();
				if (mm != null && mm.searchContext("Contains") != null)
					viewerPanel.getViewer3D().initScene3D(mm);
			}
		}, "IfcViewerFrame").start();
	}
}
