package net.torlatix.client.desktop.a3drequestmonitor;

import com.jidesoft.utils.SwingWorker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.observable.IStateRequestFacadeObserver;

import org.apache.log4j.Logger;

/**
 * 
 * Classe permettant de gérer l'envoi d'actions vers l'observer dans le but
 * d'afficher une progression pour le user.   
 *
 */
public class A3DMonitorManager implements IStateRequestFacadeObserver, PropertyChangeListener {
	
	private static final Logger logger = Logger.getLogger(A3DMonitorManager.class);
	
	//Valeurs fixes
	private static final int PROGRESS_WAIT = 20;
	private static final int TIME_BETWEEN_REQUEST = 500;
	
	//Mode silencieux?   
	private boolean silentMode;
	
	//Worker effectuant la progression
	private MonitorTask task;
	
	//Observation entre l'UI et le monitor
	private IA3DRequestMonitorEvent monitorObserver;
	
	//Flags de statut des requetes
	private boolean startedRequest;
	
	private double endRequestTimer;
	
	/**
	 * 
	 * Worker calculant la progression a envoyer a l'interface graphique.
	 *
	 */
	class MonitorTask extends SwingWorker<Void, Integer> {
		
		protected int progress = 0;
		protected boolean publish = true;
		
		// Thread servant à envoyer des updates à l'interface graphique.
		private MonitorRefreshThread refreshThd = new MonitorRefreshThread();
		
		
		/**
		 * Pushes the current progress to the observer every 20 ms, independently of the worker
		 * loop; it also never ends.
		 */
		class MonitorRefreshThread extends Thread {
			@Override
			public void run() {
				while (true) {
					try {
						// progress and publish are written by the worker thread and read here
						// without synchronization.
						if (publish) manageUpdateProgression(progress);
						sleep(PROGRESS_WAIT);
					} catch (Exception e) {
						logger.error("Erreur dans le MonitorRefreshThread", e);
					}
				}
			}	
		}
		
		/**
		 * The refresh thread starts as soon as the task is created, before execute() is called.
		 */
		public MonitorTask() {
			// Debut du thread servant à envoyer des updates à l'interface graphique.
			refreshThd.start();
		}
		
		@Override
		public Void doInBackground() {
			// Never returns: the task loops for the life of the manager, and done() is never
			// reached by a normal exit.
			while (true) {
				publish = true;
				try {
					/* On se donne un delai apres la fin de la derniere requete
					   avant de considerer la progression terminee, pour ne pas
					   arreter une requete qui vient juste de demarrer */
					boolean switchState = ((System.currentTimeMillis() - endRequestTimer) > TIME_BETWEEN_REQUEST
							&& !startedRequest);
					
					if (switchState) {
						progress = 100;	
					} else {
						if (startedRequest) {
							// While a request runs, progress cycles 0, 10, ..., 90, 0 every
							// PROGRESS_WAIT (20 ms), so it never reaches 100 until the requests
							// stop.
							progress = (progress + 10) % 100;	
						} else {
							// In the 500 ms grace period nothing is published, so the bar keeps
							// its last value instead of flickering.
							publish = false;
						}
					}	
				} catch (Exception e) {
					progress = 100;					
				}

				try {
					Thread.sleep(PROGRESS_WAIT);
				} catch (InterruptedException ignore) {
					// Cancelling with interruption lands here, and the refresh thread is then left
					// to publish 100 and hide the bar.
					if (isCancelled()) {
						progress = 100;
					}
				} catch (Exception e) {
					progress = 100;
				}
			}
		}
		
		@Override
		protected void process(List<Integer> chunks) {
		}
		
		public void done() {
		}
	}
	
	/**
	 * 
	 * @param observer Observateur qui va recevoir les updates. 
	 */
	public A3DMonitorManager(IA3DRequestMonitorEvent observer) {
		this.monitorObserver = observer;
		FacadeObservable.addStateRequestFacadeObserver(this);
	}
	
	protected void launchBackgroundTask() {
		getTask().execute();
	}
	
	/**
	 * Méthode appelée lorsqu'une requête débute.
	 *
	 */
	public void updateBeginRequest() {
		// Requests are ignored in silent mode or before the desktop frame exists, so no task is
		// started in those cases.
		if (!silentMode && DeskTopFrame.getInstance() != null) {
			try {
				startedRequest = true;
				// The task is started only once; later requests just set startedRequest again.
				if (task == null) {
					launchBackgroundTask();
				}	
			} catch (Exception e) {
				logger.error("Erreur de progression", e);
				
				if (monitorObserver != null) {
					monitorObserver.toggleLoadingComponent(false);
				}
				
				startedRequest = false;
				// getTask() creates a new task if none exists, which also starts a new refresh
				// thread before cancelling.
				getTask().cancel(true);
				task = null;
			}
		}
	}
	
	/**
	 * Méthode appelée lorsqu'une requête se complete.
	 *
	 */
	public void updateEndRequest() {
		if (!silentMode && DeskTopFrame.getInstance() != null) {
			try {
				startedRequest = false;
				// Marks the start of the 500 ms grace period read by doInBackground.
				endRequestTimer = System.currentTimeMillis();	
			} catch (Exception e) {
				logger.error("Erreur de progression", e);
				
				startedRequest = false;
			} 	
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {}
	
	/**
	 * Methode permettant d'etre update de la progression.
	 * 
	 * @param nValue nouvelle valeur de la progression.
	 */
	protected void manageUpdateProgression(int nValue) {
		if (monitorObserver != null) {
			// A value of 100 hides the loading component; any other value shows it.
			monitorObserver.toggleLoadingComponent(nValue != 100);
			monitorObserver.setProgressValue(nValue);	
		}
	}
	
	/**
	 * Synchronized so that two callers cannot each create a task and a refresh thread.
	 */
	private synchronized MonitorTask getTask() {
		if (task == null) {
			task = new MonitorTask();
		}
		return task;
	}

	/**
	 * Indique si le monitor doit etre en mode silencieux
	 * @param silentMode true si silencieux 
	 */
	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}
	
}
