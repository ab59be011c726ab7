/*
 * Sends progress chunks to the registered displayers in batches on the Swing event thread. Each
 * incoming chunk is added to one shared AccumulativeRunnable. The first add of a batch submits
 * that accumulator to doSubmit, which is shared per AppContext. doSubmit uses a one-shot 33 ms
 * Swing Timer to run every queued runnable on the event thread. The accumulator's run then passes
 * each chunk of the batch to each displayer, starting with the progress bar panel the constructor
 * registers.
 */
package net.torlatix.jme_engine.jmecontroller.progressevents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Timer;

import net.torlatix.interfaces.communication.IProgressController;
import net.torlatix.jme_engine.jmecontroller.progressevents.swing.A3DJMEProgressBarPanel;
import net.torlatix.shared.concurrency.A3DGSTNChunck;

import org.apache.log4j.Logger;

import sun.awt.AppContext;
import sun.swing.AccumulativeRunnable;

public class A3DJMEProgressCenter implements IProgressController {

	/**
	 * Collects the runnables submitted within one timer delay and runs them in submission order on
	 * the event dispatch thread, because javax.swing.Timer fires its listeners there.
	 */
	private static class DoSubmitAccumulativeRunnable extends AccumulativeRunnable<Runnable>
			implements ActionListener {

		private static final int DELAY = 33;

		@Override
		protected void run(List<Runnable> args) {
			for (Runnable runnable : args) {
				runnable.run();
			}
		}

		@Override
		protected void submit() {
			// The non-repeating timer fires once. actionPerformed calls run(), which takes the
			// accumulated list and resets it, so the next add starts a new batch and a new timer.
			Timer timer = new Timer(DELAY, this);
			timer.setRepeats(false);
			timer.start();
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			run();
		}
	}

	private static final Logger logger =
			Logger.getLogger(A3DJMEProgressCenter.class.getName());

	// Instance unique
	private static A3DJMEProgressCenter pDataCom = null;

	// Liste des displayers
	private List<IProgressController> lstDisplayers = null;
	private AccumulativeRunnable<A3DGSTNChunck> chuncksProcess;
	/**
	 * Resolved when the instance is built, so every instance in the same AppContext pushes its
	 * batches through the same timer queue.
	 */
	private final AccumulativeRunnable<Runnable> doSubmit = getDoSubmit();

	private static final Object DO_SUBMIT_KEY = new Object();

	private A3DJMEProgressCenter() {
		getLstDisplayers().add(new A3DJMEProgressBarPanel());
	}

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static A3DJMEProgressCenter getInstance() {
		return (pDataCom != null ? pDataCom : (pDataCom = new A3DJMEProgressCenter()));
	}

	/**
	 * Rejects cloning of the singleton, logging an error before throwing.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Looks up the shared submitter in the current AppContext and creates and stores it on first
	 * use. The static lock stops two threads from each creating one.
	 */
	private static AccumulativeRunnable<Runnable> getDoSubmit() {
		synchronized (DO_SUBMIT_KEY) {
			AccumulativeRunnable<Runnable> op;
			AppContext appContext = AppContext.getAppContext();

			op = (AccumulativeRunnable<Runnable>) appContext.get(DO_SUBMIT_KEY);
			if (op == null) {
				op = new DoSubmitAccumulativeRunnable();
				appContext.put(DO_SUBMIT_KEY, op);
			}
			return op;
		}
	}

	/**
	 * Delivers a batch one displayer at a time: two displayers and chunks A, B give d1(A), d1(B),
	 * d2(A), d2(B).
	 */
	private void manageUpdateChunck(List<A3DGSTNChunck> chuncks) {
		final List<IProgressController> cCtrlrs = getLstDisplayers();

		for (IProgressController cCtrl : cCtrlrs) {
			for (A3DGSTNChunck cChunk : chuncks) {
				cCtrl.onProgressionUpdate(cChunk);
			}
		}
	}

	/**
	 * Delivers in the same order as manageUpdateChunck and also calls onProgressionUpdate, so
	 * displayers receive message chunks as updates.
	 */
	private void manageMessageChunck(List<A3DGSTNChunck> chuncks) {
		final List<IProgressController> cCtrlrs = getLstDisplayers();

		for (IProgressController cCtrl : cCtrlrs) {
			for (A3DGSTNChunck cChunk : chuncks) {
				cCtrl.onProgressionUpdate(cChunk);
			}
		}
	}

	@Override
	public void onProgressionUpdate(A3DGSTNChunck chunck) {
		// The accumulator is created lazily under the instance lock. The add below runs outside
		// that lock and relies on AccumulativeRunnable's own synchronized add.
		synchronized (this) {
			if (chuncksProcess == null) {
				chuncksProcess =
						new AccumulativeRunnable<A3DGSTNChunck>() {

							@Override
							public void run(List<A3DGSTNChunck> args) {
								manageUpdateChunck(args);
							}

							@Override
							protected void submit() {
								doSubmit.add(this);
							}
						};
			}
		}
		chuncksProcess.add(chunck);
	}

	@Override
	public void onProgressionMessageEvent(A3DGSTNChunck chunck) {
		synchronized (this) {
			// Shares chuncksProcess with onProgressionUpdate. Whichever method creates it first
			// sets the handler used for every later chunk from either method.
			if (chuncksProcess == null) {
				chuncksProcess =
						new AccumulativeRunnable<A3DGSTNChunck>() {

							@Override
							public void run(List<A3DGSTNChunck> args) {
								manageMessageChunck(args);
							}

							@Override
							protected void submit() {
								doSubmit.add(this);
							}
						};
			}
		}
		chuncksProcess.add(chunck);
	}

	/**
	 * Displayers are held in a synchronized list created on first access. The constructor adds the
	 * Swing progress panel through this getter.
	 */
	protected List<IProgressController> getLstDisplayers() {
		if (lstDisplayers == null) {
			lstDisplayers = Collections.synchronizedList(new ArrayList<IProgressController>());
		}
		return lstDisplayers;
	}
}
