package net.torlatix.shared;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

/**
 * Follows the running client: its unique id, sent with each request, and the transactions it has
 * opened on the server and not yet committed or rolled back.
 */
public class A3DMonitoringUtils {

	/**
	 * Drawn once per JVM, so every request of a run carries the same id.
	 */
	private static final String CLIENT_UNIQUE_ID = UUID.randomUUID().toString();

	/** Open transactions, by client id. */
	private static final Map<String, Collection<String>> TRANSACTIONS = new HashMap<String, Collection<String>>();

	/** The id of this client, the same for the whole run. */
	public static String getClientUniqueId() {
		return CLIENT_UNIQUE_ID;
	}

	/** Records that the client opened the transaction. */
	public static synchronized void mapTransaction(String clientId, String transactionId) {
		// Every access goes through a synchronized method, which guards the plain HashMap.
		Collection<String> lst = TRANSACTIONS.get(clientId);
		if (lst == null) {
			// A set, so a transaction mapped twice is kept once.
			lst = new HashSet<String>();
			TRANSACTIONS.put(clientId, lst);
		}
		lst.add(transactionId);
	}

	/** Records that the transaction of the client was committed or rolled back. */
	public static synchronized void unmapTransaction(String clientId, String transactionId) {
		Collection<String> lst = TRANSACTIONS.get(clientId);
		// Unmapping a client or transaction that is not recorded does nothing.
		if (lst != null) {
			lst.remove(transactionId);
			// A client with no open transaction left is dropped, so the map keeps no emptied
			// entries.
			if (lst.isEmpty()) {
				TRANSACTIONS.remove(clientId);
			}
		}
	}
}
