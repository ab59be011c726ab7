package net.torlatix.mn.graphics.graphimportmanagement.interfaces;

import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;

/**
 * Launch import engine operation.
 * @see A3DSupportedParsingCenter
 *
 */
public interface IEngineImportCenter {

    /**
     * Launch an "GTP engine" import with UI process.
     */
    public void launchGtpImportDialog(
	    IEngineGtpEngineEvent gtpEngineEvent,
	    IProgressBarPanelCommunication progressBarCommunication,
	    A3DSupportedParsingCenter.EngineImportType engineImportType, IGTPViewNode dstImportViewNode);

}
