package net.torlatix.impl.soapsender;

import net.torlatix.adapter.GMAOFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

/**
 * Implémentation par défaut de la façade GMAO du Coeur.
 */
public class GMAOSoapSenderImpl extends GMAOFacadeAdapter {

    private static final long serialVersionUID = -7730412166309881760L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	// Requests are routed through the shared SOAP execution object.
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

}
