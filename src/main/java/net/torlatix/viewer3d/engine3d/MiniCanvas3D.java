package net.torlatix.viewer3d.engine3d;

import javax.swing.JPanel;

/**
 * Small 3D view driven by a MiniCamera; it draws and takes its input as the main canvas does.
 */
public class MiniCanvas3D extends Canvas3D {

	/**
	 * Only passes its arguments on; all behaviour comes from Canvas3D.
	 */
	public MiniCanvas3D(int width, int height, JPanel panelConteneur) {
		super(width, height, panelConteneur);
	}
}
