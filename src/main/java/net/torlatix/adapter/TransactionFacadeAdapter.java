/*
 * Turns begin, commit, rollback and the nested test into calls to TransactionService through
 * executionImpl. The subclass supplies the transaction id bound to a thread, and only begin sends
 * that id.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.TransactionFacade;
import net.torlatix.shared.communication.request.Response;

public abstract class TransactionFacadeAdapter extends FacadeAdapter implements TransactionFacade{

	private static final long serialVersionUID = 7955826700943582869L;

	protected abstract String getTransactionId(Thread thread);
	
	@Override
	public String begin() {
		Map<String, Object> param = new HashMap<String, Object>();
		// The current thread is passed so that the subclass can map the thread to a transaction
		// id.
		String txId = getTransactionId(Thread.currentThread());
		param.put("TX_ID", txId);
		Response response = executionImpl.executeService("TransactionService.begin", param);
		return response.getElement("TX_ID").getStringValue();
	}

	@Override
	public boolean commit() {
		Map<String, Object> param = new HashMap<String, Object>();
		Response response = executionImpl.executeService("TransactionService.commit", param);
		return !response.getElement("ERROR_DURING_COMMIT").getBooleanValue();
	}

	@Override
	public void rollback() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("TransactionService.rollback", param);
	}

	@Override
	public void testNestedTransaction() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("TransactionService.testNestedTransaction", param);
	}
}
