/*
 * Checks that a DialogRequestsToDbProgress run started by launchConvert on the event dispatch
 * thread leaves that thread free while the worker runs, and that every step text reaches
 * etapeLabel on that thread. The dialog is built on the event thread, and its label is swapped for
 * one that records any setText made elsewhere. A worker of the nested ObservableInsertDbThread
 * class is built by reflection, observed by the dialog and by a probe, and put into the traitement
 * field. launchConvert is then called, and the test waits on the finish callback.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;

import org.junit.Test;

/**
 * The dialog that copies request results into the local Derby base. Needs a display (xvfb-run).
 */
public class DialogRequestsToDbProgressTest {

	/** The run is launched from the event thread, as the report editor's iReport button does. */
	@Test
	public void aRunLaunchedOnTheEventThreadLeavesItFreeAndShowsTheStepsThere() throws Exception {
		// Derby writes its error log into the temp directory rather than the working directory.
		System.setProperty("derby.stream.error.file", new File(System.getProperty("java.io.tmpdir"), "dialogRequestsToDbProgressTest.log").getPath());
		// One-element arrays let the lambdas run on the event thread hand values back to the test
		// thread.
		final DialogRequestsToDbProgress[] dialog = new DialogRequestsToDbProgress[1];
		final List<String> setOffTheEventThread = Collections.synchronizedList(new ArrayList<String>());
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new DialogRequestsToDbProgress(new JImageIconList(),
					new EtatRequestAndTableName[] { new EtatRequestAndTableName(1, "SITES", "Sites") }, 0, 0, false);
			// The label is swapped after construction, so only later setText calls are checked.
			dialog[0].etapeLabel = new JLabel() {
				public void setText(String text) {
					super.setText(text);
					if (!SwingUtilities.isEventDispatchThread()) setOffTheEventThread.add(text);
				}
			};
		});
		final CountDownLatch finished = new CountDownLatch(1);
		dialog[0].setEventDatabaseFinish(finished::countDown);
		Constructor<?> worker = Class.forName(DialogRequestsToDbProgress.class.getName() + "$ObservableInsertDbThread").getDeclaredConstructors()[0];
		worker.setAccessible(true);
		// The worker is passed the dialog, its request list, null and false.
		Observable traitement = (Observable) worker.newInstance(dialog[0], dialog[0].tabRequestToExec, null, false);
		traitement.addObserver(dialog[0]);
		final CountDownLatch eventHandled = new CountDownLatch(1);
		final boolean[] freeDuringTheRun = new boolean[1];
		// On each notification from the worker, the probe queues a countdown on the event thread
		// and waits up to two seconds for it. If the event thread stays busy for the whole run, no
		// wait succeeds and freeDuringTheRun stays false.
		traitement.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				try {
					SwingUtilities.invokeLater(eventHandled::countDown);
					freeDuringTheRun[0] |= eventHandled.await(2, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		// The field is set directly, so the dialog holds this worker with both observers already
		// attached.
		DialogRequestsToDbProgress.class.getDeclaredField("traitement").set(dialog[0], traitement);

		SwingUtilities.invokeAndWait(() -> dialog[0].launchConvert());
		assertTrue(finished.await(60, TimeUnit.SECONDS));
		// This empty task runs after any setText calls the run queued, so the label record is
		// complete before the assertions.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue("the event thread waits for the whole run", freeDuringTheRun[0]);
		assertEquals(Collections.emptyList(), setOffTheEventThread);
	}
}
