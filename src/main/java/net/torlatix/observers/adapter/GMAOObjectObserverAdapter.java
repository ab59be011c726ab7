package net.torlatix.observers.adapter;

import net.torlatix.objects.GMAOObject;
import net.torlatix.observers.IGMAOObjectObserver;

/**
 * Adapter des observer sur les objets Active3D GMAO
 * 
 *
 */
public class GMAOObjectObserverAdapter extends GMAOObserverAdapter implements IGMAOObjectObserver {

	/**
	 * Event sur Effacement objet
	 * @param objClean objet effacé
	 * @param classNameFrom classe à l'origine du clean
	 */
	@Override
	public void onGMAOObjectCleaned(GMAOObject objClean, String classNameFrom) {
		// Par défaut, on ne fait rien
	}

	/**
	 * Event sur update de l'objet
	 * @param objUpdt objet mis à jour
	 */
	@Override
	public void onGTPObjectUpdated(GMAOObject objUpdt) {
		// Par défaut, on ne fait rien
	}

	/**
	 * Event sur réinitialisation de l'objet
	 * @param gmaoObject objet réinitialisé
	 */
    @Override
    public void onGMAOObjectReinitialized(GMAOObject gmaoObject) {
        // Par défaut, on ne fait rien
    }
}
