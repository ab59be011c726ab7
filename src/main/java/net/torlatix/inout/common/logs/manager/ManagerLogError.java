package net.torlatix.inout.common.logs.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.objects.LogError;

import org.apache.log4j.Logger;

/**
 * Permet de charger toutes les erreurs d'un import ou d'un mapping
 * 
 * @see LogError
 */
public class ManagerLogError {
	/**
	 * Logger
	 */
	private Logger logger = Logger
			.getLogger(ManagerLogError.class);
	
	/**
	 * Fatal and non-fatal errors are kept apart so they can be listed at different levels; both
	 * count toward getNbError().
	 */
	protected ArrayList<LogError> erreursFatalMapping = new ArrayList<LogError>();
	protected ArrayList<LogError> erreursMapping = new ArrayList<LogError>();
	private Collection<IA3dManagerLogDispatch> logEvtsObservers;

	/**
	 * Retourne la liste des d'erreurs fatale d'import
	 */
	public ArrayList<LogError> getErreursFatalMapping() {
		// Returns the live list, not a copy, so callers that add to it change this manager's
		// state.
		return erreursFatalMapping;
	}

	/**
	 * Retourne la liste des des d'erreurs d'import
	 */
	public ArrayList<LogError> getErreursMapping() {
		return erreursMapping;
	}
	
	/**
	 * @return collection of observers
	 */
	protected Collection<IA3dManagerLogDispatch> getLogEvtsObservers() {
		// Observer set is created lazily and synchronized, so registering an observer is safe from
		// several threads; iterating it still needs external locking.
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
	 * Ajoute une erreur à la liste des erreurs lors de l'import
	 * 
	 * @param error
	 */
	public void ajouterErreurMapping(LogError error) {
		erreursMapping.add(error);
	}

	/**
	 * Ajoute une erreur fatal à la liste des erreurs
	 * 
	 * @param error
	 */
	public void ajouterErreurFatalMapping(LogError error) {
		erreursFatalMapping.add(error);
	}

	/**
	 * Ajoute tous les manager d'erreurs dont c'est nécessaires à la liste
	 * d'erreur courante
	 * 
	 * @param echoue
	 */
	public void addAll(ManagerLogError echoue) {
		// Merges by appending, so merging the same manager twice duplicates its errors; the null
		// and empty checks skip lists that a clean() call has set to null.
		if (echoue.getErreursFatalMapping() != null
				&& echoue.getErreursFatalMapping().size() > 0)
			erreursFatalMapping.addAll(echoue.getErreursFatalMapping());
		if (echoue.getErreursMapping() != null
				&& echoue.getErreursMapping().size() > 0)
			erreursMapping.addAll(echoue.getErreursMapping());
	}

	/**
	 * Vide les listes d'erreurs dont c'est nécessaires
	 */
	public void viderListeErreurs() {
		// New lists are assigned instead of clearing the old ones, so lists already handed out by
		// the getters keep their contents.
		erreursFatalMapping = new ArrayList<LogError>();
		erreursMapping = new ArrayList<LogError>();
	}

	/**
	 * Méthode permettant de lister les erreurs fatales
	 * 
	 * @see getErreursFatalMapping() 
	 */
	public void listeErreursFatalMapping() {
		// Nothing is logged or dispatched when there are no fatal errors, so observers get no
		// header for an empty list.
		if (erreursFatalMapping.size() != 0) {
			logger
					.fatal(
							"Liste des erreurs fatales :");
			dispatchEventLogToObservers(4, "Liste des erreurs fatales :");
			logger.fatal("");
			for (int i = 0; i < erreursFatalMapping.size(); i++) {
				// Errors are numbered from 1 in the printed output: the third error gets number 3.
				int g = i + 1;
				String line = getErreursFatalMapping().get(i).printLog(2, g);
				logger.fatal(line);
				dispatchEventLogToObservers(4, line);
			}
		}
	}

	/**
	 * Méthode permettant de lister les erreurs 
	 * 
	 * @see getErreursMapping() 
	 */
	public void listeErreursMapping() {
		if (erreursMapping.size() != 0) {
			logger.error("Liste des erreurs :");
			// Level 3 maps to ERROR_LOG in getDispatchTypeFromInt, matching the logger.error
			// calls.
			dispatchEventLogToObservers(3, "Liste des erreurs :");
			logger.error("");
			for (int i = 0; i < erreursMapping.size(); i++) {
				int g = i + 1;
				String line = getErreursMapping().get(i).printLog(3, g);
				logger.error(line);
				dispatchEventLogToObservers(3, line);
			}
		}
	}

	/**
	 * Imprime une ligne vide
	 */
	public void printEmptyLine() {
		logger.error("");
	}

	/**
	 * Informe de la réussite de l'import
	 */
	public boolean importSucces() {
		return this.getNbError() == 0;
	}

	/**
	 * Retourne le nombre d'erreurs
	 */
	public int getNbError() {
		return (erreursMapping.size()) + erreursFatalMapping.size();
	}
	
	/**
	 * Retourne le nombre d'erreurs
	 */
	public int getNbErrorMapping() {
		// Counts the same thing as getNbError(); subclasses override getNbError() to add other
		// errors, and this one stays limited to mapping errors.
		return (erreursMapping.size()) + erreursFatalMapping.size();
	}
	
	/**
	 * @param logLevel the log type as int
	 * @return the corresponding log dispatch type
	 */
	protected IA3dManagerLogDispatch.ManagerLogDispatchType getDispatchTypeFromInt(int logLevel) {
		IA3dManagerLogDispatch.ManagerLogDispatchType dispType = null;
		// Any value outside 1 to 4 yields null, which is then passed on to the observers
		// unchanged.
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
		// After clean() every list and the logger are null, so any further call except getters
		// throws a NullPointerException; assigning null to the loop variable has no effect on the
		// list.
		for(LogError log : erreursMapping) {
			log.clean();
			log = null;
		}
		erreursMapping = null;
		for(LogError log : erreursFatalMapping) {
			log.clean();
			log = null;
		}
		erreursFatalMapping = null;
		logEvtsObservers = null;
		logger = null;
	}
}
