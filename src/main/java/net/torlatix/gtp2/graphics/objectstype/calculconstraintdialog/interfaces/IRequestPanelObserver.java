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
	 * @param buttonValue Représente la valeur associée au bouton
	 * @param request Représente la requête associée au bouton
	 * @param isSelected Si à true, indique que le bouton a été 'selected' et le contraire s'il a été 'deselected'
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean requestSelectionButtonClicked(String buttonValue, IGTPRequest request, boolean isSelected);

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
