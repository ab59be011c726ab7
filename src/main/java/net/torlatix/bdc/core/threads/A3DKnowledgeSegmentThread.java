package net.torlatix.bdc.core.threads;

import net.torlatix.bdc.core.A3DKnowledgeDataManager;
import net.torlatix.bdc.interfaces.core.IA3DCoreSegmentThread;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Regeneration des segments de la base : la procedure de mise a jour est appelee puis le
 * numero de session est rendu au manageur, en succes ou en erreur.
 */
public class A3DKnowledgeSegmentThread implements Runnable {

	private static final Logger logger = Logger.getLogger(A3DKnowledgeSegmentThread.class);

	/**
	 * Handed back unchanged in whichever callback ends the run.
	 */
	private final long session;
	private final IA3DCoreSegmentThread callback;

	public A3DKnowledgeSegmentThread(long session, IA3DCoreSegmentThread callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
	public void run() {
		NodeList res = null;
		try {
			res = A3DKnowledgeDataManager.updateBdcSegments();
		}
		catch (Exception e) { logger.error("Erreur dans la regeneration des segments", e); }

		// A null result and an exception both end in onGenerationError. Exactly one of the two
		// callbacks is made per run.
		if (res != null) {
			callback.onGenerationDone(session);
		} else {
			callback.onGenerationError(session);
		}
	}
}
