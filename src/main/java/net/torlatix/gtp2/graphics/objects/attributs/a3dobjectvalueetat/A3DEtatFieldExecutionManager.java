/*
 * Runs submitted tasks one after another on a single background thread, owned by one shared
 * manager instance. Callers get the manager through getInstance, which creates it on first use,
 * and then hand it a Runnable. The worker thread is also created only on the first submission. If
 * a submission throws, the error is logged and not passed back to the caller.
 */
package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class A3DEtatFieldExecutionManager {

	private static final Logger logger = Logger.getLogger(A3DEtatFieldExecutionManager.class);

	private ExecutorService executor;
	
	//************************************************
	// *********** Gestion des pInst
	//************************************************
	private static A3DEtatFieldExecutionManager pInst = null;
	private A3DEtatFieldExecutionManager(){}	
	public static A3DEtatFieldExecutionManager getInstance(){
		if(pInst == null){
			pInst = new A3DEtatFieldExecutionManager();
		}
		return pInst;
	}
	
	public void launchEtatExecution(Runnable task){
		try{
			getExecutor().submit(task);
		}catch(Exception e){
			logger.error("Erreur dans l'exécution de la tâche", e);
		}
	}
	
	private ExecutorService getExecutor(){
		if(executor == null){
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
}
