package net.torlatix.mn.graphics.graphimportmanagement.interfaces;

import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;

/**
 * Launch import engine operation to library.
 * @see A3DSupportedParsingCenter
 *
 */
public interface IEngineLibraryImportCenter extends IEngineImportCenter{

    /**
     * Launch a "Library import" with UI process.
     */
    public void launchLibraryImportDialog(
	    IProgressBarPanelCommunication progressBarCommunication,
	    A3DSupportedParsingCenter.EngineImportType openType);
}
