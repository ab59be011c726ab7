package net.torlatix.impl.soapsender;

import net.torlatix.adapter.GedFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

/**
 * Implémentation par défaut du processus GED.<br>
 * <br>
 * Cette implémentation appelle le serveur au travers des WebServices (SOAP).
 */
public class GedSoapSenderImpl extends GedFacadeAdapter {

    private static final long serialVersionUID = 2433200640847427904L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	// Every call goes through the shared SOAP sender.
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

}
