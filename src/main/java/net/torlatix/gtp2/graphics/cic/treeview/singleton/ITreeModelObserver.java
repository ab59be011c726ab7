package net.torlatix.gtp2.graphics.cic.treeview.singleton;

import org.w3c.dom.Document;

/**
 * Observer de la structure de l'arbre
 *
 */
public interface ITreeModelObserver {
    
    /**
     * Il y a eu changement dans la structure/la position d'un objet
     */
    public void onXMLDocumentUpdated(Document document);
    
}
