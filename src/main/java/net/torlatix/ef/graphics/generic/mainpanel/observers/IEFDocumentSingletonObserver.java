package net.torlatix.ef.graphics.generic.mainpanel.observers;

import org.w3c.dom.Document;

/**
 * A panel showing the shared energy view document: told when the document changed and must be
 * reloaded.
 */
public interface IEFDocumentSingletonObserver {

	void onDocumentChanged();

	/**
	 * Returns the document this observer currently shows.
	 */
	Document getDocument();
}
