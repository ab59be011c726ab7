/*
 * Loaders that fill a DOM Document with the reports or requests available in a workspace, each
 * returning a Document.
 */
package net.torlatix.gtp2.graphics.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

import org.w3c.dom.Document;

public interface IGTPReportingTreeLevelLoader {

	public Document loadAvaibleReports(Document document, IGTPWorkspace workspace);
	public Document loadAvaibleRequests(Document document, IGTPWorkspace workspace);
	
}
