/*
 * Extends the EF facade adapter, overriding the execution accessor to return null and
 * activateCleanCore with an empty body.
 */
package net.torlatix.no.facadeimpl;

import net.torlatix.adapter.EFFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class EFSoapSenderNomadeImpl extends EFFacadeAdapter {
	private static final long serialVersionUID = 7685492870389861277L;

	public AbstractExecutionImpl getExecutionImpl() {
		return null;
	}

	public void activateCleanCore() {

	}

}
