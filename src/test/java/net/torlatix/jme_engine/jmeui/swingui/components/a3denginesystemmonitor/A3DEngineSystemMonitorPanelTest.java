/*
 * Checks that A3DEngineSystemMonitorPanel calls updateData on the event dispatch thread. A
 * subclass records the calling thread and releases a latch on the first update.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginesystemmonitor;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The sampling thread has the chart rebuilt on the event thread.
 */
public class A3DEngineSystemMonitorPanelTest {

	/**
	 * Static so the anonymous subclass can reach the latch and the flag; volatile so the test
	 * thread sees the flag written on another thread.
	 */
	private static final CountDownLatch sampled = new CountDownLatch(1);
	private static volatile boolean onEventThread;

	@Test
	public void chartIsUpdatedOnTheEventThread() throws Exception {
		SwingUtilities.invokeAndWait(() -> new A3DEngineSystemMonitorPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void updateData(int nbElapsedRange) {
				onEventThread = SwingUtilities.isEventDispatchThread();
				super.updateData(nbElapsedRange);
				sampled.countDown();
			}
		});
		// The test fails if no update arrives within 10 seconds.
		assertTrue(sampled.await(10, TimeUnit.SECONDS));
		assertTrue(onEventThread);
	}
}
