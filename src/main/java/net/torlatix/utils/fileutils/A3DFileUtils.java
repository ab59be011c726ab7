package net.torlatix.utils.fileutils;

import java.io.File;
import java.io.Serializable;

import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.shared.constants.A3DFileConstants;

/**
 * Opening of the files that the user views from the client: A3DSimpleFileUtils opens them with
 * the system's default application.
 */
public abstract class A3DFileUtils implements Serializable {

	private static final long serialVersionUID = 2750713946427734367L;

	/** Extension of the DXF drawings, read by the same module as the DWG ones. */
	private static final String EXT_DXF = "dxf";

	private static A3DFileUtils viewer;

	/**
	 * Shows the file at filePath; gtpDockEvent is the 3D view the file was asked from, if any.
	 */
	public abstract void veiwA3DFile(IEngineGtpEngineEvent gtpDockEvent, String filePath);

	private static synchronized A3DFileUtils getViewer() {
		if (viewer == null) {
			viewer = new A3DSimpleFileUtils();
		}
		return viewer;
	}

	public static void viewFile(String filePath) {
		viewFile(null, filePath);
	}

	public static void viewFile(IEngineGtpEngineEvent gtpDockEvent, String filePath) {
		getViewer().veiwA3DFile(gtpDockEvent, filePath);
	}

	/** The extension of the file, without the dot. */
	public static String getExtension(File file) {
		return net.torlatix.shared.A3DFileUtils.getExtension(file);
	}

	/**
	 * true for the plans and models that the client itself can show (DWG, DXF, DGN, IFC).
	 */
	public static boolean isGraphicalData(String fileName) {
		if (fileName == null) {
			return false;
		}
		String ext = net.torlatix.shared.A3DFileUtils.getFileExtensionWoDot(fileName);
		if (ext == null) {
			return false;
		}
		ext = ext.toLowerCase();
		return ext.equals(A3DFileConstants.CST_EXT_DWG) || ext.equals(EXT_DXF) || ext.equals(A3DFileConstants.CST_EXT_DGN)
				|| ext.equals(A3DFileConstants.CST_EXT_IFC);
	}
}
