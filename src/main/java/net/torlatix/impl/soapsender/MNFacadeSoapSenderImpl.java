/*
 * Supplies its MNFacadeAdapter parent with the execution object from SoapSenderExecutionImpl's
 * static getter; all other behaviour is inherited.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.MNFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class MNFacadeSoapSenderImpl extends MNFacadeAdapter {

	private static final long serialVersionUID = -7000195784906533702L;

	/** {@inheritDoc} */
	@Override
	 public AbstractExecutionImpl getExecutionImpl() {
          return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
     }
	
	
}
