/*
 * Runs the rate data preprocessor with argument "0" on its own thread, turns the result node into
 * an int and passes it to the observer through manageSetCode.
 */
package net.torlatix.supervision.nightlytasks.ef.components.threads;

import net.torlatix.factory.Factory;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.ef.interfaces.IConsolidationEFRateObserver;

/**
 * Thread de consolidation des tarifs EF
 *
 */
public class ConsolidationEFRateThread extends Thread {
	
	IConsolidationEFRateObserver observer;

	public ConsolidationEFRateThread(IConsolidationEFRateObserver obs){
		this.observer = obs;
	}
	
	public void run() {
		// The observer's manageSetCode runs on this thread, not on the caller's.
		observer.manageSetCode(NightlyTasksUtils.getIntFromResultNode(Factory.getFacadeFactory().getEFFacade().a3denStartRateDataPreprocessor("0")));
	}
}
