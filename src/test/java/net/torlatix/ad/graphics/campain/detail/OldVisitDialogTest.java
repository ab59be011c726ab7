/*
 * Checks that OldVisitDialog.init blocks its caller. init runs on the event thread and counts the
 * latch down when it returns; the test thread polls until the dialog shows, then expects the latch
 * to still be up.
 */
package net.torlatix.ad.graphics.campain.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The dialog shown by init is modal: init returns only once the dialog is closed.
 */
public class OldVisitDialogTest {

	@Test(timeout = 20000)
	public void initBlocksUntilTheDialogIsClosed() throws Exception {
		final OldVisitDialog dialog = new OldVisitDialog();
		final CountDownLatch returned = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dialog.init();
				returned.countDown();
			}
		});
		while (!dialog.isShowing()) {
			Thread.sleep(20);
		}
		assertFalse(returned.await(500, TimeUnit.MILLISECONDS));
		// invokeAndWait can run while init is still blocked because a modal dialog shown on the
		// event thread keeps pumping events. Disposing it lets init return.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				dialog.dispose();
			}
		});
		assertTrue(returned.await(5, TimeUnit.SECONDS));
	}
}
