package net.torlatix.bdc.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.bdc.core.threads.A3DKnowledgeSegmentThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreSegmentThread;

import org.apache.log4j.Logger;

/**
 * Ensemble des acces a l'ensemble des segments de la base
 */
public class A3DKnowledgeSegmentManager implements IA3DCoreSegmentThread {
	
	// Objets partages
	private static final Logger logger = Logger.getLogger(A3DKnowledgeSegmentManager.class);
	
	// Attributs internes	
	private static A3DKnowledgeSegmentManager pA3DSeg = null;
	/**
	 * Created lazily by getExecutor; launchSegmentUpdate does not use it.
	 */
	private ExecutorService executor;
	/**
	 * Incremented without synchronization; concurrent updates can reuse or skip a session number.
	 */
	private long nbGenSession = 0;
	
	/**
	 * Constructeur prive
	 */
	private A3DKnowledgeSegmentManager() {		
		super();
	}
	
	
	/**
	 * Renvoi du manageur pour les parties du segment 
	 * @return
	 */
	public static A3DKnowledgeSegmentManager getSegmentManager() {

		// Lazy creation is unsynchronized; concurrent first calls can create two managers.
		if (pA3DSeg == null) {

			pA3DSeg = new A3DKnowledgeSegmentManager();
		}

		return pA3DSeg;
	}

	/**
	 * Clone interdit
	 */
	@Override
	public Object clone() 	throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw new CloneNotSupportedException();   
	}  	
	
	/**
	 * L'executeur qui peut traiter plusieurs tâches
	 * @return
	 */
	protected ExecutorService getExecutor() {
		if (executor == null) {
			// A single worker thread, so tasks submitted here run one after another.
			executor = Executors.newSingleThreadExecutor();
		}		
		return executor;
	}
	
	/**********************************************************************/
	/*                           CALLBACKS                                */
	/**********************************************************************/  

	@Override
	public void onGenerationError(long session) {		
		// session is the number passed when the update started; nbGenSession is the latest, so
		// they differ if another update has started since.
		logger.debug("BDC thread couldn't refresh segments ! ID="+session+"/"+nbGenSession);
	}

	@Override
	public void onGenerationDone(long session) {
		logger.debug("BDC thread refreshed segments. ID="+session+"/"+nbGenSession);		
	}
	
	
	/**********************************************************************/
	/*                           EXECUTEURS                               */
	/**********************************************************************/  
	
	/**
	 * Regeneration de tous les segments
	 */
	private void launchSegmentUpdate() {
		
		try {
			
			// Nombre de sessions
			long cNum = ++nbGenSession;
			logger.debug("Generating BDC segments "+cNum);
			
			// Execution directe dans le thread appelant
			new A3DKnowledgeSegmentThread(cNum, this).run();
		}
		catch(Exception e) { logger.error("Erreur dans le lancement du thread de mise à jour des segments", e); }
	}
	
	/**
	 * Mise à jour générale des segments
	 */
	public void updateSegment() {
		
		this.launchSegmentUpdate();
	}
}
