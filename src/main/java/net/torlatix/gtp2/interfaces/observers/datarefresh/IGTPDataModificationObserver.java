package net.torlatix.gtp2.interfaces.observers.datarefresh;

import net.torlatix.gtp2.objects.ObjGTPCore;

/**
 * Interface de l'observer de mise à jour d'une donnée GTP
 */
public interface IGTPDataModificationObserver {

	/**
	 * 	Appelée lorsqu'un objet GTP a été modifié
	 *  @param gtpObject Objet GTP
	 *  @param clazz Interface de l'objet
	 *  @param cascadeModification modification en cascade
	 */
	public void onGTPObjectModified(ObjGTPCore gtpObject, Class<?> clazz, boolean cascadeModification);
	
}
