package net.torlatix.shared.concurrency;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs workers on a pool of threads and hands back their results in the order they end. The
 * count of submitted workers starts again from 0 once every one of them was taken.
 */
public class A3DGSTNPoolThreadsExecutor<T> {

	private final CompletionService<T> completionService;

	/** Number of threads of the pool. */
	private final int nbThreads;

	private int submittedWorkers = 0;

	private int takenWorkers = 0;

	public A3DGSTNPoolThreadsExecutor(ExecutorService executorService, int nbThreads) {
		this.completionService = new ExecutorCompletionService<T>(executorService);
		this.nbThreads = nbThreads;
	}


	public synchronized Future<T> submit(Callable<T> worker) {
		Future<T> res = completionService.submit(worker);
		submittedWorkers++;
		return res;
	}

	/**
	 * The next worker that ended, waiting for one when none has.
	 */
	public Future<T> take() throws InterruptedException {
		// The wait happens outside the lock, so submit and getSubmittedWorkers are not blocked by
		// a thread waiting here.
		Future<T> res = completionService.take();
		synchronized (this) {
			takenWorkers++;
			// After three submits and three takes both counts go back to 0. A submit made before
			// the last take only postpones the reset.
			if (takenWorkers >= submittedWorkers) {
				takenWorkers = 0;
				submittedWorkers = 0;
			}
		}
		return res;
	}

	/** The workers submitted and not all taken yet. */
	public synchronized int getSubmittedWorkers() {
		return submittedWorkers;
	}
}
