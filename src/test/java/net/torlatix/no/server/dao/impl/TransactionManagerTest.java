/*
 * Checks that two threads beginning the same id at the same moment share one nested transaction,
 * so the first commit returns false.
 */
package net.torlatix.no.server.dao.impl;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

public class TransactionManagerTest {

	@Test
	public void twoThreadsBeginningTheSameIdShareOneTransaction() throws Exception {
		// A thousand rounds give a race between the two begins many chances to show.
		for (int i = 0; i < 1000; i++) {
			final TransactionManager manager = new TransactionManager();
			final CyclicBarrier barrier = new CyclicBarrier(2);
			Thread other = new Thread(() -> {
				try {
					// The barrier releases both threads together so their begins overlap.
					barrier.await();
				} catch (Exception e) {
				}
				manager.begin("tx");
			});
			other.start();
			barrier.await();
			manager.begin("tx");
			other.join();
			// two begins nest: the first commit only ends the inner one
			assertFalse("run " + i, manager.commit("tx"));
		}
	}
}
