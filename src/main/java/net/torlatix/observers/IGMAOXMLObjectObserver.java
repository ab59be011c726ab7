package net.torlatix.observers;

import net.torlatix.objects.GMAOXMLObject;

import org.w3c.dom.Node;

/**
 * Classe représentant un observer sur les objets Active3D GMAO sous format XML
 * 
 *
 */
public interface IGMAOXMLObjectObserver {

	/**
	 * @return guid de l'observer
	 */
	public String getGuid();
	
	/**
	 * Event sur Effacement objet
	 * @param objClean objet effacé
	 * @param objFrom objet source
	 */
	public void onGMAOXMLObjectCleaned(GMAOXMLObject objClean, Node objFrom);
	
	/**
	 * Event sur update de l'objet
	 * @param objUpdt objet mis à jour
	 */
	public void onGMAOXMLObjectUpdated(GMAOXMLObject objUpdt);
}
