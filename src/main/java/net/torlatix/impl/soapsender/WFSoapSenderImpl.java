/*
 * Binds the WFFacadeAdapter operations to the shared SOAP executor singleton, so they run over
 * SOAP.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.WFFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class WFSoapSenderImpl extends WFFacadeAdapter
{
	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}
}
