package net.torlatix.gtp2.interfaces.observers.datarefresh;

import net.torlatix.gtp2.objects.ObjGTPCore;

/**
 * Interface de l'observer de mise à jour d'une donnée GTP
 */
public interface IGTPDataModificationObserver {

	/**
	 * 	Appelée lorsqu'un objet GTP a été modifié
	 *  @param insertedObject Objet GTP
	 *  @param objectType Interface de l'objet
	 *  @param isNew vrai si l'objet est nouveau
	 */
	public void onGTPObjectModified(ObjGTPCore insertedObject, Class<?> objectType, boolean isNew);
	
}
