package net.torlatix.impl.soapsender;

import net.torlatix.adapter.GedLightFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

/**
 * Implémentation par défaut du processus GED.<br>
 * <br>
 * Cette implémentation appelle le serveur au travers des WebServices (SOAP).
 */
public class GedLightSoapSenderImpl extends GedLightFacadeAdapter {

    private static final long serialVersionUID = 1202000229606767260L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	// Every call goes through the shared SOAP sender.
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();

    }

}
