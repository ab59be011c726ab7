package net.torlatix.bc.graphics.envelope.treetable.action;

import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;

/**
 * BC - Interface qui reprends les mï¿½thodes pour chaque action dans le cadre de
 * la gestion des enveloppes.
 * 
 * 
 */
public interface IBudgetAction extends IGenericAction {
    /**
     * Action que l'on dï¿½clenche lors de l'action "Valider" sur l'ï¿½cran de la
     * sous-catï¿½gorie.
     */
    void onValidateEnvelope();

    /**
     * Action que l'on dï¿½clenche sur l'ï¿½cran de la sous-catï¿½gorie pour la
     * "Mettre ï¿½ valider".
     */
    void onOngoingEnvelope();
}
