package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.TransactionFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DMonitoringUtils;
import net.torlatix.shared.A3DTransactionUtils;
import net.torlatix.shared.communication.request.Response;

/**
 * Adds local bookkeeping of open transactions to the common transaction handling, so that requests
 * sent through SoapSenderExecutionImpl carry the transaction id.
 */
public class TransactionSoapSenderImpl extends TransactionFacadeAdapter
{

	private static final long serialVersionUID = 1125183082773125601L;

	/**
	 * Static registry shared by all instances; only the keys are used, and it is created lazily on
	 * the first begin.
	 */
	private static Map<String, String> transactionMap;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	protected String getTransactionId(Thread thread)
	{
		return A3DTransactionUtils.getTransactionIdentificationClient(thread);
	}

	/**
	 * on appelle la methode de la classe mere pour la gestion commune des
	 * transactions, et ensuite on realise la gestion propre à soapSender
	 */
	@Override
	public String begin()
	{
		String res = super.begin();

		// A result of "-1" means no transaction was opened, so nothing is registered.
		if (!res.equals("-1"))
		{
			this.addTransaction(getTransactionId(Thread.currentThread()));

			// enregistrer la transaction du thread courant au clientId
			// actuel, enregistre le fait que la transaction n'a pas
			// encore ete commitee,ni de rollbackee
			A3DMonitoringUtils.mapTransaction(A3DMonitoringUtils.getClientUniqueId(),
					getTransactionId(Thread.currentThread()));
		}
		return res;
	}

	public boolean commit()
	{
		Map<String, Object> param = new HashMap<String, Object>();
		Response res = executionImpl.executeService("TransactionService.commit", param);
		// The local entry is removed only when the server confirms the commit; the returned value
		// tells whether an error occurred, not whether the commit happened.
		boolean isCommited = res.getElement("IS_COMMITED").getBooleanValue();
		if (isCommited)
		{
			this.removeTransaction(getTransactionId(Thread.currentThread()));
			// on peut enlever la transaction du thread courant du clientID
			// ce qui enregistre l'indication que la transaction a deja
			// ete commitee ou rollbackee
			A3DMonitoringUtils.unmapTransaction(A3DMonitoringUtils.getClientUniqueId(),
					getTransactionId(Thread.currentThread()));
		}
		return !res.getElement("ERROR_DURING_COMMIT").getBooleanValue();
	}

	public void rollback()
	{
		Map<String, Object> param = new HashMap<String, Object>();
		Response res = executionImpl.executeService("TransactionService.rollback", param);
		// As with commit, the thread stays registered unless the server confirms the rollback.
		boolean isRollbacked = res.getElement("IS_ROLLBACKED").getBooleanValue();
		if (isRollbacked)
		{
			this.removeTransaction(getTransactionId(Thread.currentThread()));
			// on peut enlever la transaction du thread courant du clientID
			// ce qui enregistre l'indication que la transaction a deja
			// ete commitee ou rollbackee
			A3DMonitoringUtils.unmapTransaction(A3DMonitoringUtils.getClientUniqueId(),
					getTransactionId(Thread.currentThread()));
		}
	}

	public static synchronized boolean existingTransaction(String txId)
	{
		// Before any begin the map does not exist, so every id counts as not existing.
		if (transactionMap == null)
		{
			return false;
		}
		return (transactionMap.get(txId) != null);
	}

	private void addTransaction(String txId)
	{
		synchronized (TransactionSoapSenderImpl.class)
		{
			if (transactionMap == null)
			{
				transactionMap = new HashMap<String, String>();
			}
			transactionMap.put(txId, "");
		}
	}

	private void removeTransaction(String txId)
	{
		synchronized (TransactionSoapSenderImpl.class)
		{
			if (transactionMap == null)
			{
				return;
			}
			transactionMap.remove(txId);
		}
	}

}
