/*
 * Runs up to four EF consolidation steps, each enabled by a constructor flag, in the fixed order
 * temporal, space, usage, rate. It reports log lines and progress to an IConsolidationEFObserver.
 * The rate step runs in a child ConsolidationEFRateThread, which sends its return code back
 * through manageSetCode. Meanwhile this thread polls getCountConsolidation every 10 seconds to
 * move the bottom progress bar. manageEnd is called after the last step, and also in the exception
 * path.
 */
package net.torlatix.supervision.nightlytasks.ef.components.threads;

import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.ef.interfaces.IConsolidationEFObserver;
import net.torlatix.supervision.nightlytasks.ef.interfaces.IConsolidationEFRateObserver;

/**
 * Thread de consolidation globale EF
 *
 */
public class ConsolidationEFThread extends Thread implements IConsolidationEFRateObserver {

	protected IConsolidationEFObserver observer;

	/**
	 * Number of enabled steps, used as the total of the top progress bar; with only temp and rate
	 * set it is 2, so the bar goes 1/2 then 2/2.
	 */
	protected int nbTask;
	protected int nbRate;
	protected boolean temp;
	protected boolean space;
	protected boolean usage;
	protected boolean rate;
	/**
	 * Return code of the last step run; during the rate step it is written by the child thread via
	 * manageSetCode and read after polling stops.
	 */
	protected int code;
	
	public ConsolidationEFThread(IConsolidationEFObserver obs, boolean temp, boolean space, boolean usage, boolean rate){
		this.observer = obs;
		this.nbTask = 0;
		if(temp){
			nbTask++;
		}
		if(space){
			nbTask++;
		}
		if(usage){
			nbTask++;
		}
		if(rate){
			nbTask++;
		}
		this.temp = temp;
		this.space = space;
		this.usage = usage;
		this.rate = rate;
	}
	
	public void run() {
		try{
			//Initialisation
			EFFacade ef = Factory.getFacadeFactory().getEFFacade();
			
			//Consolidation Temporelle
			int nb = 1;
			if(temp){
				observer.manageAddLog("Consolidation temporelle lancée...\n");
				observer.manageUpdateTopProgressBar(nb++, nbTask);
				code = NightlyTasksUtils.getIntFromResultNode(ef.a3denStartTemporalDataPreprocessor("0"));
				observer.manageAddLog("Consolisation temporelle terminée avec le code de retour : "+code+"\n\n");
			}
			
			//Consolidation Spatiale
			if(space){
				observer.manageAddLog("Consolidation spatiale lancée...\n");
				observer.manageUpdateTopProgressBar(nb++, nbTask);
				code = NightlyTasksUtils.getIntFromResultNode(ef.a3denStartSpaceDataPreprocessor("0"));
				observer.manageAddLog("Consolisation spatiale terminée avec le code de retour : "+code+"\n\n");
			}
			
			//Consolidation par usage
			if(usage){
				observer.manageAddLog("Consolidation par usage lancée...\n");
				observer.manageUpdateTopProgressBar(nb++, nbTask);
				code = NightlyTasksUtils.getIntFromResultNode(ef.a3denStartUsageDataPreprocessor("0"));
				observer.manageAddLog("Consolisation par usage terminée avec le code de retour : "+code+"\n\n");
			}
			
			//Consolidation des tarifs
			if(rate){
				observer.manageAddLog("Consolidation des tarifs lancée...\n");
				observer.manageUpdateTopProgressBar(nb++, nbTask);
				ConsolidationEFRateThread th = new ConsolidationEFRateThread(this);
				th.start();
				// Count read once, after the child thread has started, and used as the bottom bar
				// total; with nbRate 40 and 15 left the bar shows 25/40.
				nbRate = NightlyTasksUtils.getIntFromResultNode(ef.getCountConsolidation());
				observer.manageUpdateBottomProgressBar(0, nbRate);
				while(true){
					sleep(10000);
					int nbLeft = NightlyTasksUtils.getIntFromResultNode(ef.getCountConsolidation());
					// A count of -1 is treated as nothing left, so the bar shows full.
					if(nbLeft == -1){
						nbLeft = 0;
					}
					observer.manageUpdateBottomProgressBar(nbRate-nbLeft, nbRate);
					// The child is checked only after a sleep and an update, so the wait lasts at
					// least 10 seconds even if the child ends at once.
					if(!th.isAlive()){
						break;
					}
				}
				observer.manageUpdateBottomProgressBar(nbRate, nbRate);
				observer.manageAddLog("Consolisation des tarifs terminée avec le code de retour : "+code+"\n\n");
			}
			
			observer.manageAddLog("Traitements terminés.\n\n\n");	
			observer.manageEnd();
			}
		catch(Exception e){
			// An exception in any step skips the remaining steps but is logged, and manageEnd is
			// still called.
			observer.manageAddLog("Traitements interrompus : "+e+"\n\n\n");
			observer.manageEnd();
		}
	}

	/**
	 * Callback from ConsolidationEFRateThread; it sets the code logged at the end of the rate
	 * step.
	 */
	public void manageSetCode(int code) {
		this.code = code;		
	}
}
