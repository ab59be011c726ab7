package net.torlatix.impl.soapsender;

import net.torlatix.adapter.GtpFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

/**
 * Implémentation de la façade GTP par appel du service WEB.
 */
public class GtpSoapSenderImpl extends GtpFacadeAdapter {

    private static final long serialVersionUID = -4659753717411212791L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	// Every call goes through the shared SOAP sender.
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();

    }
}
