/*
 * Drives ProgressRessourceUpload from a caller thread whose upload has ended before the dialog
 * shows. An anonymous subclass turns every update into an end event carrying result [7] and delays
 * setVisible(true) until that end or one second. The caller must finish within ten seconds. A
 * second test sends a zero-size file event.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.torlatix.gtp.editors.editoretatv2.event.EventProgressUpload;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;

import org.junit.Test;

/**
 * The modal dialog that shows the upload of report resources. Needs a display (xvfb-run).
 */
public class ProgressRessourceUploadTest {

	/** The upload ends at its first event, the caller being slow to show the dialog. */
	@Test
	public void anUploadThatEndsBeforeTheDialogIsShownDoesNotHang() throws Exception {
		final CountDownLatch ended = new CountDownLatch(1);
		final ProgressRessourceUpload dialog[] = new ProgressRessourceUpload[1];
		// The dialog is built from a separate thread through invokeAndWait, so a modal setVisible
		// that never returns keeps that thread alive for the isAlive check.
		Thread caller = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> {
					dialog[0] = new ProgressRessourceUpload(new JImageIconList()) {
						public void update(Observable o, Object arg) {
							// Whatever event arrives, the parent receives an end event carrying
							// [7], and the latch then lets setVisible go on.
							super.update(o, new EventProgressUpload(null, "", -1,
									EventProgressUpload.STATE_END_TRAITEMENT, true, Arrays.asList(7), -1L, -1L));
							ended.countDown();
						}

						public void setVisible(boolean b) {
							try {
								// shown once the upload has ended, or after a second
								if (b) ended.await(1, TimeUnit.SECONDS);
							} catch (InterruptedException e) {
							}
							super.setVisible(b);
						}
					};
					dialog[0].initComponant(new ArrayList<String>());
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		caller.start();
		caller.join(10000);
		assertFalse("the caller hangs in the dialog", caller.isAlive());
		assertEquals(Arrays.asList(7), dialog[0].getResult());
	}

	@Test
	public void theProgressOfAnEmptyFileDoesNotThrow() {
		ProgressRessourceUpload dialog = new ProgressRessourceUpload(new JImageIconList());
		dialog.progressProgressList = Arrays.asList(new JProgressBar());
		dialog.buttonLabelProgressList = Arrays.asList(new JButton());
		// Both byte counts are zero, the empty-file case, and the test only requires update to
		// return without an exception.
		dialog.update(null, new EventProgressUpload(Arrays.asList("a"), "a", -1,
				EventProgressUpload.STATE_PROCESS_FILE_UPLOAD, false, null, 0L, 0L));
	}
}
