/*
 * Holds data-loading Callables until the engine panel reports it is set up, then runs them one at
 * a time on a single worker thread. submitCallable adds a task to a synchronized waiting list. A
 * timer thread, started by the constructor, checks every 500 ms and, once A3DEnginePanel.isSetup()
 * is true, moves all tasks queued so far into the single-thread executor. executeCallable skips
 * the waiting list and submits straight to that same executor. Both paths share one worker, so
 * tasks run in the order they reach it.
 */
package net.torlatix.jme_engine.jmecontroller.communication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;

import org.apache.log4j.Logger;

public class A3DDataFIFOManager {

    private static final Logger logger = Logger
            .getLogger(A3DDataFIFOManager.class.getName());

    private static A3DDataFIFOManager pDataCom;

    private Collection<Callable<?>> waitingThreads;

    private ExecutorService dataLoadExecutorService;

    private ScheduledExecutorService schedExecutorService;

    private A3DDataFIFOManager() {
        getSchedExecutorService().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Draining works on a snapshot copy, and only the copied tasks are removed, so a
                // task added by another thread during the loop stays queued for the next tick.
                if (A3DEnginePanel.isSetup()
                        && !getWaitingThreads().isEmpty()) {
                    Collection<Callable<?>> tmp = new ArrayList<Callable<?>>(
                            getWaitingThreads());
                    getWaitingThreads().removeAll(tmp);
                    for (Callable<?> cRun : tmp) {
                        getDataLoadExecutorService().submit(cRun);
                    }
                    tmp.clear();
                    tmp = null;
                }
            }
        }, /* Délai initial nul */0,
                /* Période d'attente */
                500, TimeUnit.MILLISECONDS);
    }

    public static A3DDataFIFOManager getInstance() {
        if (pDataCom == null) {
            pDataCom = new A3DDataFIFOManager();
        }
        return pDataCom;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        logger.error("Tentative de contournement m\u00e9moire. Contactez l'administrateur");
        // Always refuses, so the single instance returned by getInstance cannot be duplicated
        // through clone.
        throw new CloneNotSupportedException();
    }

    public void submitCallable(final Callable<?> nCallable) {
        getWaitingThreads().add(nCallable);
    }

    public void executeCallable(final Callable<?> nCallable) {
        getDataLoadExecutorService().submit(nCallable);
    }

    private Collection<Callable<?>> getWaitingThreads() {
        if (waitingThreads == null) {
            waitingThreads = Collections
                    .synchronizedCollection(new ArrayList<Callable<?>>());
        }
        return waitingThreads;
    }

    private ScheduledExecutorService getSchedExecutorService() {
        if (schedExecutorService == null) {
            schedExecutorService = Executors
                    .newSingleThreadScheduledExecutor();
        }
        return schedExecutorService;
    }

    /**
     * Synchronized because this is reached from both the timer thread and from callers of
     * executeCallable.
     */
    private synchronized ExecutorService getDataLoadExecutorService() {
        if (dataLoadExecutorService == null) {
            dataLoadExecutorService = Executors.newSingleThreadExecutor();
        }
        return dataLoadExecutorService;
    }

}
