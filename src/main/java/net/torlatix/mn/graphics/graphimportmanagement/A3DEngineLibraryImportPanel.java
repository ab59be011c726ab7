package net.torlatix.mn.graphics.graphimportmanagement;

import javax.swing.JPanel;

import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;

/**
 * Panel launching the graphic library import
 * 
 *
 */
public class A3DEngineLibraryImportPanel extends JPanel {

	private static final long serialVersionUID = -2000936455656921517L;

	/**
	 * Launches the DWG library import dialog
	 */
	public void launch() {
		// No progress panel is passed; the import is always of type DWG.
		A3DEngineLibraryImportCenter.getInstance().launchLibraryImportDialog(null, A3DSupportedParsingCenter.EngineImportType.DWG);
	}
	
	public String getTitre() {
		return "Importer la bibliothèque graphique";
	}
}
