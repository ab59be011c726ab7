/*
 * Lets files be dropped onto the rendering surface. canImport accepts a transfer only if it offers
 * a Java file list. importData passes each file's absolute path to surface.loadFile in list order.
 * On any exception it prints the trace and returns false, and files loaded before the failure stay
 * loaded.
 */
package net.torlatix.viewer3d.engine.gui.behavior;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import net.torlatix.viewer3d.engine.RenderingSurface;

/**
 * Drag and drop of files on the rendering surface: each dropped file is loaded through it.
 */
public class FileTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1L;

	private RenderingSurface surface;

	public FileTransferHandler(RenderingSurface surface) {
		this.surface = surface;
	}

	public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		for (DataFlavor f : flavors)
			if (DataFlavor.javaFileListFlavor.equals(f))
				return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	public boolean importData(JComponent comp, java.awt.datatransfer.Transferable t) {
		try {
			for (File f : (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor))
				surface.loadFile(f.getAbsolutePath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
