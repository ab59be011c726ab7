package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.commoninterface;

import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Implemented by the code run for one specific action of an object type; the returned map carries
 * info messages to show, not the updated object.
 */
public interface ISpecificActionExec {

	/**
	 * Execution de l'action sur un objet donné (souvent une request, mais peut déborder)
	 * 
	 * @param obj objet à mettre à jour (si besoin)
	 * @return Map des messages d'info - key = id du MessageGTP, value = liste des paramètres du message de la key.
	 */
	public Map<String,Collection<String>> execAction(IGTPObject obj);
	
}
