package net.torlatix.shared;

/**
 * Identifies the transaction that a thread works in: every call made on one thread belongs to the
 * same transaction.
 */
public class A3DTransactionUtils {

	/** Identification of the transaction of the thread, in the local base. */
	public static String getTransactionIdentification(Thread thread) {
		// The thread id tells apart threads that share a name.
		return thread.getName() + "_" + thread.getId();
	}

	/** Identification of the transaction of the thread, as the client sends it to the server. */
	public static String getTransactionIdentificationClient(Thread thread) {
		// The client id in front keeps apart the threads of two clients that have the same name
		// and id.
		return A3DMonitoringUtils.getClientUniqueId() + "_" + getTransactionIdentification(thread);
	}
}
