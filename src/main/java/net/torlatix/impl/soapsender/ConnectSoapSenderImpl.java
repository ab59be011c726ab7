/*
 * Connect facade adapter whose execution object comes from SoapSenderExecutionImpl; it adds no
 * service methods of its own.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.ConnectFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class ConnectSoapSenderImpl extends ConnectFacadeAdapter {

	private static final long serialVersionUID = -7728881733171703835L;

	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

}
