/*
 * Gives one shared saver for engine objects: getInstance lazily creates the single instance, and
 * submitSave delegates to the object's own save on the caller's thread. The class also holds an
 * executor, built on first request and sized from the operating-system name. Cloning is refused so
 * that the object from getInstance stays the one reachable instance.
 */
package net.torlatix.enginecore.objects.repres;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;
import net.torlatix.enginecore.utils.A3DEngineConstants;

import org.apache.log4j.Logger;

public class EngineRepresentationFIFOSave {

	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/*
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(EngineRepresentationFIFOSave.class);
	
	/*
	 * Service d'execution
	 */
	private ExecutorService dataSaveExecutorService;
	
	
	//==============================================================================================================================
	// SINGLETON PART
	//==============================================================================================================================
	private static EngineRepresentationFIFOSave pSaver;
	
	/**
	 * Default constructor
	 */
	private EngineRepresentationFIFOSave() {
	}
	
	/**
	 * Singleton getter
	 * @return the unique instance of FIFOSaver
	 */
	public static EngineRepresentationFIFOSave getInstance() {
		// Built on the first call; every later call returns the same reference.
		if(pSaver == null) {
			pSaver = new EngineRepresentationFIFOSave();
		}
		return pSaver;
	}
	
	/**
	 * Logs an error and throws CloneNotSupportedException, so the singleton can't be copied by
	 * cloning.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	
	//==============================================================================================================================
	// PUBLIC METHODS
	//==============================================================================================================================
	public void submitSave(IEngineGeneric objToSave) {
		// Runs synchronously on the calling thread; a null object raises NullPointerException.
		objToSave.save();
	}
	
	//==============================================================================================================================
	// PRIVATE METHODS
	//==============================================================================================================================
	/**
	 * Getter
	 * @return le service executor
	 */
	private ExecutorService getDataSaveExecutorService() {
		// Created once and then reused. An OS name containing "XP" yields a single-threaded
		// executor that runs tasks one after another; any other name yields a fixed pool of four
		// threads.
		if(dataSaveExecutorService == null) {
			// Un seul thread sous Windows XP, un pool de 4 threads sinon
			dataSaveExecutorService = A3DEngineConstants.osName.contains("XP") ? Executors.newSingleThreadExecutor():Executors.newFixedThreadPool(4);
		}
		return dataSaveExecutorService;
	}
	
}
