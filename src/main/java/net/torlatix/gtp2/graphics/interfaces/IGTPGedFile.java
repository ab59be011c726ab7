/*
 * Callback that receives the Document the user selected, through onGEDDocumentSelected.
 */
package net.torlatix.gtp2.graphics.interfaces;

import net.torlatix.client.gtp.utils.objectsUtils.Document;

public interface IGTPGedFile {
	public void onGEDDocumentSelected(Document document);
}
