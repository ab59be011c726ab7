/*
 * Connect facade that routes its queries through the shared Nomade execution singleton; ImAlive
 * has an empty body here.
 */
package net.torlatix.no.facadeimpl;

import net.torlatix.adapter.ConnectFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class ConnectNomadeImpl extends ConnectFacadeAdapter {

	private static final long serialVersionUID = -5349414224685727535L;
	public AbstractExecutionImpl getExecutionImpl() {
		return NomadeExecutionImpl.getExecutionImpl();
	}
	public void ImAlive() {

	}

}
