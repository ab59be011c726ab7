/*
 * Supplies RightsManagementFacadeAdapter with the execution object from SoapSenderExecutionImpl's
 * static getter; every other behaviour comes from the parent adapter.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.RightsManagementFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class RightsManagementSoapSenderImpl extends RightsManagementFacadeAdapter {
	
	
	     private static final long serialVersionUID = 3655104553089920320L;

	     
	     /** {@inheritDoc} */
	     @Override
	     public AbstractExecutionImpl getExecutionImpl() {
	          return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	    }
	
	
}
