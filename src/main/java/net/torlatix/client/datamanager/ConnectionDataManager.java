package net.torlatix.client.datamanager;

import net.torlatix.facade.ConnectFacade;
import net.torlatix.factory.Factory;

public class ConnectionDataManager extends DataManager {

	/** facade */
	private static ConnectFacade connectFacade = Factory.getFacadeFactory().getConnectFacade();

	/**
	 * Constructeur
	 */
	public ConnectionDataManager() {
	}

	/**
	* Test la connexion
	*/
	public static boolean connectTest() { 
		// Each call is wrapped by start and stop so that hooks in DataManager run around the
		// remote call.
		start();
		boolean b = connectFacade.connectTest();
		stop();

		return b;
	}

	/**
	* Test l'envoi d'un fichier
	*/
	public static boolean sendTest(){
		start();
		boolean b = connectFacade.sendFileTest();
		stop();
		return b;
	}

	/**
	* Test le téléchargement d'un fichier
	*/
	public static boolean receiveTest(){
		start();
		boolean b = connectFacade.receiveFileTest();
		stop();
		return b;
	}

	/**
	* Test la connexion à la bd
	*/
	public static boolean dBTest() {
		boolean b = false;
		start();
		// Only a result of exactly 1 counts as success; any other code gives false.
		int res = connectFacade.dBTest();
		stop();
		if (res==1)
			 b = true;
		return b;
	}

	/**
	* Test le n° version
	*/
	public static String validVersion(String version) {
		String reponse;
		start();
		// Returns the facade's reply as is, without reading it here.
		reponse = connectFacade.validVersion(version);
		stop();
		return reponse;
	}
}
