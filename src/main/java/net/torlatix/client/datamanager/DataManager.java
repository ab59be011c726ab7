package net.torlatix.client.datamanager;

/**
 * start and stop do nothing here; the static methods of subclasses call them around each remote
 * call.
 */
public abstract class DataManager {
	
	/** langue active */
	protected static String Lang = "FR";

	/**
	 * Constructeur
	 * */
	public DataManager() {
	}

	/**
	 * Méthode appelée en début de méthode.
	 * */
	protected static void start(){
	}

	/**
	 * Méthode appelée à la fin d'une méthode.
	 * */
	protected static void stop(){
	}
}
