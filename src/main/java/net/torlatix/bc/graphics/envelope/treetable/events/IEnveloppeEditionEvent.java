package net.torlatix.bc.graphics.envelope.treetable.events;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

/**
 * BC - Interface pour la gestion des donnï¿½e lors ou aprï¿½s l'ï¿½dition du
 * wrapper d'enveloppe.
 * 
 */
public interface IEnveloppeEditionEvent {
    /**
     * Appelï¿½ lorsque l'edition d'un wrapper d'enveloppe s'est finit.
     * 
     * @param wrapper
     *            le wrapper ï¿½ditï¿½
     */
    void onEnveloppeEditionFinished(IObjectWrapper wrapper);

    /**
     * Appelï¿½ lorsque l'on souhaite valider une enveloppe.
     * 
     * @param cEnvLineWrapper
     *            la wrapper en cours
     * @param cBudgetToSave
     *            l'objet Envelope en cours ï¿½ enregistrer
     * @return vraie si le budget peut ï¿½tre validï¿½ en passant au prochain
     *         relevï¿½ budgï¿½taire
     */
    boolean canBeSave(ITreeTableObjectWrapper cEnvLineWrapper, Budget cBudgetToSave);
}
