package net.torlatix.client.gestionintervention.ihm.observers;

import net.torlatix.client.gestionintervention.objets.DemandeIntervention;

/**
 * Observer classes for a Demandes Summary.
 *
 */
public interface IDemandesSummaryObserver {

	/**
	 * Call when a Demande is clicked in a DemandesSummary
	 * @param demande : the demande.
	 */
	public void onDemandeClicked(DemandeIntervention demande);
	
	/**
	 * Call when a Demande deletion is clicked in a DemandesSummary
	 * @param demande : the demande.
	 */
	public void onDeleteDemandeClicked(DemandeIntervention demande);
	
}
