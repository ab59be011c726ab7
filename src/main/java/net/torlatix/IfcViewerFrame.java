package net.torlatix;

import javax.swing.JFrame;

/**
 * Window of the IFC viewer. The desktop sets the current user and workspace here before opening
 * a view; the GTP model reads them when it is built.
 */
public class IfcViewerFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one value is shared by every frame; both are 0 until set.
	 */
	public static int workspaceId;
	public static int userId;
}
