package net.torlatix.supervision.clientmonitoring;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Thread utilisé par le client pour signaler régulièrement qu'il est toujours actif.
 */
public class ClientAliveThread implements Runnable {
	private static Logger      logger   = Logger.getLogger(ClientAliveThread.class);
	private static ExecutorService executorService = null;
	private static int clientAliveThreadInterval = 0;

	/**
	 * Lance le thread de notification si l'intervalle configuré est positif
	 */
	public static void start() {
		// Calling start again does nothing once the executor exists, so at most one notifier
		// thread runs.
		if  (executorService != null) return;
		clientAliveThreadInterval = A3DProperties.getClientAliveThreadInterval();
		// A zero or negative interval disables the notifier entirely and leaves executorService
		// null, so a later call reads the property again.
		if  (clientAliveThreadInterval <= 0)
			return;
		executorService = Executors.newSingleThreadExecutor();
		executorService.execute(new ClientAliveThread());
	}	

	/**
	 * Notifie régulièrement que le client est toujours actif
	 */
	@Override
	public void run() {
		// The loop only ends on interruption; a runtime exception from ImAlive is logged, normal
		// mode is restored and the loop continues.
		try {
			while(true){
				// Passage en mode 'Silent' pendant l'appel 'ImAlive'
				DeskTopFrame.getWlabel().setSilentMode(true);
				// Notification de vie
				try {
					Factory.getFacadeFactory().getConnectFacade().ImAlive();
				} catch (RuntimeException ex) {
					logger.error("Echec de la notification 'I'm alive' du client.", ex);
				} finally {
					// Sortie du mode 'Silent'
					DeskTopFrame.getWlabel().setSilentMode(false);
				}
				// Le thread dort pendant l'intervalle configuré (en secondes).
				Thread.sleep(clientAliveThreadInterval*1000);
			}
		} catch (InterruptedException e) {
			// Cas ou le thread est interrompu par un autre thread.
			DeskTopFrame.getWlabel().setSilentMode(false);
			// Silent mode is reset before logging so an interrupted sleep or call never leaves the
			// label silenced.
			logger.error("Le thread 'I'm alive' du client s'est arrêté.",e);
		}
		
	}
}
