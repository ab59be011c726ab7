/*
 * Gives fixed transaction answers: begin always returns "1", commit always returns true, rollback
 * and testNestedTransaction do nothing, and the transaction id is always empty.
 */
package net.torlatix.no.facadeimpl;

import net.torlatix.adapter.TransactionFacadeAdapter;

public class TransactionNomadeImpl extends TransactionFacadeAdapter {

	private static final long serialVersionUID = 1L;

	@Override
	public NomadeExecutionImpl getExecutionImpl() {				
		return NomadeExecutionImpl.getExecutionImpl();		
	}

	public String begin() {
		return "1";
	}
	public boolean commit() {
		return true;
	}
	public void rollback() {
	}
	public void testNestedTransaction() {
	}
	
	protected String getTransactionId(Thread thread) {
		return "";
	}	
}
