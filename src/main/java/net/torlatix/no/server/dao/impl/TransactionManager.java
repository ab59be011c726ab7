package net.torlatix.no.server.dao.impl;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * Classe servant à gérer une ou plusieurs Transaction.
 */
public class TransactionManager {

	private static Logger logger = Logger.getLogger(TransactionManager.class);
	private Map<String, String> threadIdTxIdMapping;
	private Map<String, Transaction> transactionMap;
	
	/**
	 * Constructeur.
	 */
	public TransactionManager() {

	}
	
	/**
	 * Débute une transaction.
	 * @param transactionId L'id de la transaction
	 * @return String l'id de la transaction.
	 */
	public synchronized String begin(String transactionId) {
		
		if(transactionMap == null) {
			// The map is created on first begin; calling commit, rollback or getConnection before
			// any begin throws a NullPointerException.
			transactionMap = Collections.synchronizedMap(new HashMap<String, Transaction>());
		}

		// A thread id mapped to a transaction resolves to that transaction, so work from several
		// threads joins one transaction.
		transactionId = getTransactionMappingId(transactionId);
		
		Transaction tx = null;
		
		synchronized (transactionMap) {
			tx = transactionMap.get(transactionId);
		}
		
		// begin is synchronized, so two threads beginning the same id together share one
		// transaction.
		if(tx == null){
			tx = new Transaction(transactionId);
			transactionMap.put(transactionId, tx);
		}

		tx.begin();
		
		return transactionId;
	}

	/**
	 * Valide la transaction d'id donné.
	 * @param transactionId Id de la transaction
	 * @return true si la transaction a été validée et supprimée, false sinon.
	 */
	public boolean commit(String transactionId) {
		
		transactionId = getTransactionMappingId(transactionId);
		
		Transaction tx = transactionMap.get(transactionId);

		if (tx == null) {
			logger.error("Aucune transaction en cours ne correspond \u00e0 l'id = " + transactionId);
			return false;
		}

		boolean isComitted = tx.commit();
		
		// Only a fully ended transaction is removed; a nested end leaves it in the map.
		if (isComitted) {
			deleteTransaction(tx);
		}
		
		return isComitted;
	}

	/**
	 * Annule les requetes de la transaction d'id donné.
	 * @param transactionId Id de la transaction
	 * @return true si la transaction a été annulée et supprimée, false sinon.
	 */
	public boolean rollback(String transactionId) {

		transactionId = getTransactionMappingId(transactionId);
		
		Transaction tx = transactionMap.get(transactionId);
		
		if (tx == null) {
			logger.error("Aucune transaction en cours ne correspond \u00e0 l'id = " + transactionId);
			return false;
		}

		boolean isRollbacked = tx.rollback();
		
		if (isRollbacked) {
			deleteTransaction(tx);
		}
		
		return isRollbacked;
	}
	
	/**
	 * Retourne une connexion pour le schéma donné liée à la transaction
	 * @param transactionId Id de la transaction.
	 * @param schema Schéma concerné.
	 * @param link La connexion.
	 * @return Connection
	 */
	public Connection getConnection(String transactionId, String schema, LinkH2 link) {

		transactionId = getTransactionMappingId(transactionId);
		
		Transaction tx = transactionMap.get(transactionId);

		if (tx == null) {
			logger.error("Aucune transaction en cours ne correspond \u00e0 l'id = " + transactionId);
			return null;
		}

		return tx.get(schema, link);
	}
	
	public void mapTransaction(String currentThreadId, String transactionId) {
		
		if(threadIdTxIdMapping == null) {
			threadIdTxIdMapping = Collections.synchronizedMap(new HashMap<String, String>());
		}
		
		threadIdTxIdMapping.put(currentThreadId, transactionId);
	}
	
	public void unmapTransaction(String currentThreadId) {
		// Throws a NullPointerException if no mapping was ever added.
		threadIdTxIdMapping.remove(currentThreadId);
	}
	
	/**
	 * Retourne l'id d'origine d'une transaction
	 * @param transactionId id du thread ou de la transaction
	 * @return l'id de transaction associé, ou l'id donné s'il n'y a pas de correspondance
	 */
	private String getTransactionMappingId(String transactionId) {
		
		if(threadIdTxIdMapping == null) {
			return transactionId;
		}
		
		String txMappingId = threadIdTxIdMapping.get(transactionId);
		
		logger.debug("getTransactionMapping: Thread Id = " + transactionId + ", Transaction Id = " + txMappingId);
		
		// An unmapped id is used as the transaction id itself.
		return txMappingId == null ? transactionId : txMappingId;
	}
	private void deleteTransaction(Transaction tx) {
		
		if(tx == null) {
			return;
		}
		
		transactionMap.remove(tx.getId());

		if(threadIdTxIdMapping == null) {
			return;
		}
		
		// Iterating a synchronized map needs a lock on the map itself, otherwise a concurrent put
		// can break the iteration.
		synchronized (threadIdTxIdMapping) {
			
			String currentTxId;
			for (Iterator<Entry<String, String>> it = threadIdTxIdMapping.entrySet().iterator(); it.hasNext();) {
				Entry<String, String> entry = it.next();
				currentTxId = entry.getValue();
				if(currentTxId.equals(tx.getId())) {
					it.remove();
				}
			}
		}
		
		// Reset comes last because removal above still needs the id that reset sets to null.
		tx.reset();
	}
}
