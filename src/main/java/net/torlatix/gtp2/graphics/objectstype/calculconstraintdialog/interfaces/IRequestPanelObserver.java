package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;

/**
 * Observer for the request panel: button toggles, single request selections and request group
 * selections each report whether the selection is valid.
 */
public interface IRequestPanelObserver {

	/**
	 * Appelé lorsque un bouton de requete a été sélectionné
	 * @param defaultValue Représente la valeur par défaut écrite dans la formule
	 * @param request Représente la requête associée au bouton
	 * @param useObjectId Si à true, la formule utilise l'identifiant de l'objet (écrit 1, sinon 0)
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean requestSelectionButtonClicked(String defaultValue, IGTPRequest request, boolean useObjectId);

	/**
	 * Appelé lorsque une requête a été sélectionnée ou dé-sélectionnée
	 * @param request Représente l'IGTPRequest sélectionné
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean requestSelected(IGTPRequest request);

	/**
	 * Appelé lorsque une requête a été sélectionnée ou dé-sélectionnée
	 * @param requestGroup Représente l'IGTPRequestGroup sélectionné
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean requestGroupSelected(IGTPRequestGroup requestGroup);

}
