package net.torlatix.bc.graphics.envelope.treetable.action;

import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;

/**
 * BC - Classe qui adapte chaques mï¿½thodes permettant de gï¿½rer un Budget
 * 
 */
public class BudgetActionAdapter extends GenericActionAdapter implements
        IBudgetAction {

    /**
     * Constructeur par dï¿½faut.
     */
    public BudgetActionAdapter() {
        super();
    }

    /**
     * Both callbacks do nothing, so a subclass overrides only the events it cares about; an
     * observer built from this adapter ignores the other action.
     */
    @Override
    public void onValidateEnvelope() {
        // Action par dï¿½faut

    }

    @Override
    public void onOngoingEnvelope() {
        // Action par dï¿½faut
    }

}
