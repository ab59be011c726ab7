package net.torlatix.gtp2.graphics.cic.treeview.singleton;

import org.w3c.dom.Document;

/**
 * Observer de la classe DocumentSingleton
 *
 */
public interface IDocumentSingletonObserver {
	    
	    /**
	     * Il y a eu changement dans la structure/la position d'un objet
	     */
	    public void onXMLDocumentChange();
	    /**
	     * Le document XML a été nettoyé    
	     * @param document vide
	     */
	    public void onXMLDocumentClean(Document document);
}
