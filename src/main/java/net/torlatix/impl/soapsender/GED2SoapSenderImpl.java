/*
 * Gives the GED2 facade adapter its execution object from SoapSenderExecutionImpl; all other
 * behaviour comes from GED2FacadeAdapter.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.GED2FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class GED2SoapSenderImpl extends GED2FacadeAdapter {

    private static final long serialVersionUID = -2078837325711336828L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

}
