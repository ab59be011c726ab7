package net.torlatix.impl.soapsender;

import net.torlatix.adapter.DqeFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

/**
 * Implémentation de la façade DQE (Data quality engine) du coeur.
 */
public class DqeSoapSenderImpl extends DqeFacadeAdapter {

    private static final long serialVersionUID = 2614242688689989817L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
        // Requests are routed through the shared SOAP execution object.
        return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

}
