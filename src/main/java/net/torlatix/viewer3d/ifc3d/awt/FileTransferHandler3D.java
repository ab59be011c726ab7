package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;


/**
 * Drag and drop of files on the 3D viewer panel: each dropped file is loaded and shown (IFC, else DWG).
 */
public class FileTransferHandler3D extends TransferHandler {

	private static final long serialVersionUID = 1L;

	private JViewer3DIfcPanel panel;

	public FileTransferHandler3D(JViewer3DIfcPanel panel) {
		this.panel = panel;
	}

	/**
	 * Only drags that offer a file list are accepted.
	 */
	public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		for (DataFlavor f : flavors)
			if (DataFlavor.javaFileListFlavor.equals(f))
				return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	public boolean importData(JComponent comp, java.awt.datatransfer.Transferable t) {
		try {
			// Files are loaded in drop order, and loadAndView chooses between IFC and plan loading
			// by name. An exception stops the remaining files and reports failure.
			for (File f : (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor))
				panel.loadAndView(f.getAbsolutePath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
