package net.torlatix.inout.common.logs.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.objects.LogWarning;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Permet de charger tous les warnings issues d'un import ou d'un mapping
 * 
 * @see LogWarning
 */
public class ManagerLogWarning {	

	/**
	 * Unlike the error lists, this list is filled in the constructor and only becomes null after
	 * clean().
	 */
	protected ArrayList<LogWarning> warnings;
	/**
	 * Logger
	 */
	private Logger logger = Logger.getLogger(ManagerLogWarning.class);
	private Collection<IA3dManagerLogDispatch> logEvtsObservers;
	

	public ManagerLogWarning() {
		// Forces this logger to ALL, overriding any level set by configuration for this class.
		logger.setLevel(Level.ALL);
		
		warnings = new ArrayList<LogWarning>();
	}

	/**
	 * Retourne la liste des warnings
	 */
	public ArrayList<LogWarning> getWarnings() {
		return warnings;
	}

	/**
	 * Retourne le nombre de warnings
	 */
	public int getNbWarnings() {
		// The null check covers the state after clean(); listeWarnings and checkWarningsMapping
		// have no such check.
		if (warnings == null) {
			return 0;
		} else {
			return warnings.size();
		}
	}

	/**
	 * Imprime une ligne à 50 caractères
	 */
	public void printLineLog50() {		
		String line = "";
		for (int i = 0; i < 50; i++) {
			line += "-";
		}
		logger.warn(line);
	}

	/**
	 * Imprime une ligne vide
	 */
	public void printEmptyLine() {
		
		// Logged at ERROR rather than WARN, so the empty line shows up even when warnings are
		// filtered out.
		logger.error("");
	}

	/**
	 * Ajoute un warning à la liste de warnings
	 * 
	 * @param warning
	 */
	public void ajouterWarnings(LogWarning warning) {
		warnings.add(warning);
	}
	
	/**
	 * @return collection of observers
	 */
	protected Collection<IA3dManagerLogDispatch> getLogEvtsObservers() {
		if(logEvtsObservers == null)
			logEvtsObservers = Collections.synchronizedSet(new HashSet<IA3dManagerLogDispatch>());		
		return logEvtsObservers;
	}
	
	/**
	 * Register an observer
	 * @param observer observer to register
	 */
	public void registerLogEventObserver(IA3dManagerLogDispatch observer) {
		getLogEvtsObservers().add(observer);
	}

	/**
	 * Méthode permettant de lister les warnings
	 * 
	 * @see getWarnings() 
	 */
	public void listeWarnings() {
		// An empty list produces no output and no events for observers.
		if (warnings.size() != 0) {
			logger.warn("Liste des warnings :");
			// Level 2 maps to WARNING_LOG for observers.
			dispatchEventLogToObservers(2, "Liste des warnings :");
			logger.warn("");
			for (int i = 0; i < warnings.size(); i++) {
				int g = i + 1;
				// Warnings are numbered from 1, so the first is printed as number 1.
				String line = warnings.get(i).printLog(2, g);
				logger.warn(line);
				dispatchEventLogToObservers(2, line);
			}
		}
	}

	/**
	 * Informe de la réussite du mapping
	 */
	public boolean checkWarningsMapping() {
		return warnings.size() == 0;
	}
	
	/**
	 * @param logLevel the log type as int
	 * @return the corresponding log dispatch type
	 */
	protected IA3dManagerLogDispatch.ManagerLogDispatchType getDispatchTypeFromInt(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = null;
		switch(logLevel) {
		case 1:
			dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.INFO_LOG;
			break;
		case 2:
			dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.WARNING_LOG;
			break;
		case 3:
			dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.ERROR_LOG;
			break;
		case 4:
			dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.FATAL_LOG;
			break;
		}
		return dispType;
	}
	
	/**
	 * Dispatch the event to the observers
	 * @param logLevel log level as int (1-4)
	 * @param logContent log content
	 */
	protected void dispatchEventLogToObservers(int logLevel, String logContent) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs : getLogEvtsObservers())
			cObs.onDispatchEventLog(dispType, logContent);
	}
	
	/**
	 * Dispatch the event to the observers
	 * @param logLevel log level as int (1-4)
	 */
	protected void dispatchLine100ToObservers(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs : getLogEvtsObservers())
			cObs.onDispatchLine100Event(dispType);
	}
	
	/**
	 * Dispatch the event to the observers
	 * @param logLevel log level as int (1-4)
	 */
	protected void dispatchLine50ToObservers(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel);
		for (IA3dManagerLogDispatch cObs : getLogEvtsObservers())
			cObs.onDispatchLine50Event(dispType);
	}
	
	/**
	 * Specifies that this object is no longer needed and is ready for cleanup
	 */
	public void clean() {
		// After this, the manager cannot be used again; warnings, observers and logger are all
		// null.
		for(LogWarning log : warnings) {
			log.clean();
			log = null;
		}
		warnings = null;
		logEvtsObservers = null;
		logger = null;
	}
}
