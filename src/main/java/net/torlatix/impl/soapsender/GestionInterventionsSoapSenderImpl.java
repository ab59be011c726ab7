/*
 * Gives the interventions management facade adapter its execution object from
 * SoapSenderExecutionImpl's static accessor; all other behaviour comes from
 * GestionInterventionsFacadeAdapter.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.GestionInterventionsFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

/**
 * Implémentation de l'interface fonctionnelle de gestion
 * intervention.
 */
public class GestionInterventionsSoapSenderImpl extends GestionInterventionsFacadeAdapter {

    private static final long serialVersionUID = 6041550682878401316L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

}
