package net.torlatix.viewer3d.ifc3d.awt;

import javax.swing.JFrame;

import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.guiclient.IfcViewer;

public class JViewer3DIfcFrame extends JFrame {
	private static final long serialVersionUID = 4986195894875154425L;
	private JViewer3DIfcPanel panel3D;

	/**
	 * The frame only hosts a panel built for the given viewer; the scene stays empty until
	 * createScene3D is called.
	 */
	public JViewer3DIfcFrame(IfcViewer viewer) {
		super();
		panel3D = new JViewer3DIfcPanel(viewer);
		setTitle("3D Scene");
		getContentPane().add(panel3D);
		setBounds(350, 50, 800, 600);

		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

	}

	/**
	 * Clear panel3D object
	 * 
	 */
	public void clearScene3D() {
		// The panel stays in the frame, emptied of its scene and canvas, so createScene3D can
		// build the next model's scene in it.
		panel3D.flush();

	}

	/**
	 * Creates the scene.
	 * 
	 * @param memoryModel
	 *            the model to display.
	 */
	public void createScene3D(MemoryModel memoryModel) {
		panel3D.initScene3D(memoryModel);
	}

	/** Disposes the frame */
	private void exitForm(java.awt.event.WindowEvent evt) {
		// Closing disposes the frame rather than exiting the application, so the viewer that
		// opened it keeps running.
		this.dispose();
		System.gc();
		return;
	}

}
