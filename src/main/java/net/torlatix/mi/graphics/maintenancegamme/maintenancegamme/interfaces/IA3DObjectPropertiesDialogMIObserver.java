package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Interface permettant la communication avec l'objet observateur du dialogue de propriétés.
 */
public interface IA3DObjectPropertiesDialogMIObserver {
    /**
     * Notifie l'objet observateur de la mise à jour de l'objet passé en paramètre.
     * 
     * @param obj
     *          L'objet mis à jour
     */
	void onUpdateObject(IGTPObject obj);
    /**
     * Notifie l'objet observateur de l'annulation de la création de l'objet passé en paramètre.
     * 
     * @param obj
     *          L'objet dont la création c'est arrétée
     */
	void onCancelNewObject(IGTPObject obj);
    /**
     * Demande à l'objet observateur si la périodicité est valide afin que la création / modification puisse se terminer.
     * 
     * @param obj
     *          L'objet dont la périodicité est vérifiée
     * @return
     *          <code>true</code> si la périodicité est valide ;<code>false</code> sinon
     */
	boolean isValidFrequency(IGTPObject obj);
}
