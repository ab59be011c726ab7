package net.brarevik.core.facades.importdata;

/**
 * Facade for the data import process
 *
 */
public interface ImportDataFacade {

	/**
	 * Receives the interval to use once start is called.
	 */
	public void init(long interval);

	public void start();

	public void stop();

}
