package net.brarevik.core.facades.datapreprocessor;

/**
 * Interface for all Preprocessor Facade
 * 
 */
public interface PreprocessorFacade {

	/**
	 * Receives the interval before start is called; its unit is not fixed by this interface.
	 */
	public void init(long interval);

	public void start();

	public void stop();

}
