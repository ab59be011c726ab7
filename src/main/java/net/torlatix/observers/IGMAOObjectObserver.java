package net.torlatix.observers;

import net.torlatix.objects.GMAOObject;

/**
 * Classe représentant un observer sur les objets Active3D GMAO
 * 
 *
 */
public interface IGMAOObjectObserver {

	/**
	 * @return guid de l'observer
	 */
	public String getGuid();
	
	/**
	 * Event sur Effacement objet
	 * @param objClean objet effacé
	 * @param classNameFrom classe à l'origine du clean
	 */
	public void onGMAOObjectCleaned(GMAOObject objClean, String classNameFrom);
	
	/**
	 * Event sur update de l'objet
	 * @param objUpdt objet mis à jour
	 */
	public void onGTPObjectUpdated(GMAOObject objUpdt);
	
    /**
     * Event sur réinitialisation de l'objet
     * @param gmaoObject objet réinitialisé
     */
    public void onGMAOObjectReinitialized(GMAOObject gmaoObject);
}
