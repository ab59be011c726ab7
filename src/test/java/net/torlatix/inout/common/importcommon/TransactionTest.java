/*
 * Checks that, after one Transaction is cleaned, a new Transaction still starts and prints its log
 * without throwing.
 */
package net.torlatix.inout.common.importcommon;

import org.junit.Test;

public class TransactionTest {

	@Test
	public void anotherTransactionPrintsItsLogAfterOneIsCleaned() {
		new Transaction<Object>(null, true, false).clean();
		Transaction<Object> tx = new Transaction<Object>(null, true, false);
		tx.start(null);
		tx.printLog(true);
	}
}
