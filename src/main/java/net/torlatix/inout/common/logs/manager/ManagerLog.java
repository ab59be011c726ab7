/*
 * Collects the errors and warnings of a mapping run in two sub-managers, writes a summary header
 * and a mapping section to a log4j logger, and sends each written message to the registered
 * IA3dManagerLogDispatch observers. Observers added through registerLogEventObserver go into a
 * lazily created synchronized set and are also handed to both sub-managers. printEnTete formats
 * start and end, so end must be set first; subclasses can do this because the fields are
 * protected. clean releases everything, including the logger, so the instance cannot print
 * afterwards.
 */
package net.torlatix.inout.common.logs.manager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ManagerLog {
	
	/**
	 * Created in the constructor and set to null by clean; add merges another manager's errors
	 * into it.
	 */
	protected ManagerLogError errorLogManager;
	
	/** liste des warnings. */
	protected ManagerLogWarning warningLogManager;

	/**
	 * Its level is forced to INFO in the constructor, so the debug output from the default
	 * branches of printLineLog100 and printEmptyLine is discarded.
	 */
	private Logger logger = Logger.getLogger(ManagerLog.class);
	
	protected String mappingFic;
	
	protected String dataFic;
	
	protected Date start;
	
	protected Date end;
	
	/**
	 * The integer levels 1 to 4 are what getDispatchTypeFromInt turns into ManagerLogDispatchType
	 * values; any other number gives a null type.
	 */
	public static final int INFO_LOG = 1;
	
	public static final int WARNING_LOG = 2;
	
	public static final int ERROR_LOG = 3;
	
	public static final int FATAL_LOG = 4;
	
	private Collection<IA3dManagerLogDispatch> logEvtsObservers;
		
	public ManagerLog() {
		super();
		errorLogManager = new ManagerLogError();
		warningLogManager = new ManagerLogWarning();
		logger.setLevel(Level.INFO);
		// Set at construction, so the duration in printEnTete runs from the creation of this
		// object to end.
		start = new Date();
	}

	public String getMappingFic() {
		return mappingFic;
	}

	public String getDataFic() {
		return dataFic;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

	public ManagerLogError getErrorLogManager() {
		return errorLogManager ;
	}
	
	public ManagerLogWarning getWarningLogManager() {
		return warningLogManager;
	}
		
	//------------------------------------------------------------------------------------------------
	// --- GESTION DES EVENTS de l'interface IA3dManagerLogDispatch
	//------------------------------------------------------------------------------------------------
	protected Collection<IA3dManagerLogDispatch> getLogEvtsObservers() {
		// Created on first use; because clean sets the field back to null, a later call starts
		// again with an empty set.
		if (logEvtsObservers == null) {
			logEvtsObservers = Collections.synchronizedSet(new HashSet<IA3dManagerLogDispatch>());
		}
		return logEvtsObservers;
	}

	public void registerLogEventObserver(IA3dManagerLogDispatch cObserver) {
		// The same observer is given to the error and warning managers so that their messages
		// reach it as well; the HashSet keeps a repeated registration only once here.
		getLogEvtsObservers().add(cObserver);
		// enregistrement de cette interface auprès des composants qui gèrent les log
		getErrorLogManager().registerLogEventObserver(cObserver);
		getWarningLogManager().registerLogEventObserver(cObserver);
	}

	
	@SuppressWarnings("unchecked" )
	public  <T> void printEnTete(List<INodeDataImport<T>> list) {
		String msg = null;
		printLineLog100(INFO_LOG);
		dispatchLine100ToObservers(INFO_LOG);
		
		
		msg = "Fichier de mappage : " + getMappingFic();
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);
		msg =  "Fichier de données : " + getDataFic();
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		msg =  "Date de début : " + sdf.format(getStart());
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);
		msg = "Date de fin : " + sdf.format(getEnd());
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);
		
		// durée du traitement
		long resultat =  getEnd().getTime() - getStart().getTime();
		// Days are dropped by the modulo 24 hours. For example, 3,725,000 ms gives 1 heure(s) 2
		// minute(s) 5 seconde(s), while 90,000,000 ms (25 h) shows only 1 heure(s) 0 minute(s) 0
		// seconde(s).
		msg = "Durée : " + (resultat % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000) + " heure(s) " + (resultat % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000) + " minute(s) " + ((resultat % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000) / 1000 + " seconde(s)";
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);
		// The blank lines go to the logger only and are not dispatched to observers.
		logger.info("");	
				
		printEnTeteError();
		printEnTeteWarning();
		logger.info("");
		printEnTeteInfo(list);
	}	
	
	/**
	 * Has an empty body here; it is the last step of printEnTete, so a subclass can add a node
	 * summary by overriding it.
	 */
	public <T> void printEnTeteInfo(List<INodeDataImport<T>> list){
		
	}
	
	public void printEnTeteError(){
		//nombre erreurs mapping
		String msg = "Nombre d'erreurs détectées pendant le traitement du fichier de mappage : " + getErrorLogManager().getNbErrorMapping();
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);
	}
	
	public void printEnTeteWarning(){
		//nb warnings
		String msg = "Nombre de warnings détectés pendant le traitement du fichier de mappage : " + getWarningLogManager().getWarnings().size();
		logger.info(msg);
		dispatchEventLogToObservers(INFO_LOG,msg);		
	}
	
	/**
	 * The default branch logs at debug level, which the INFO level set in the constructor hides,
	 * so an unknown typeLog prints nothing visible.
	 */
	public void printLineLog100(int typeLog) { // methode qui permet d'afficher dans
									// les logs une ligne de
		// 100 caractères
		String line = "";
		for (int i = 0; i < 100; i++) {
			line = line + "-";
		}
		switch (typeLog) {
		case INFO_LOG:
			logger.info(line);
			break;
		case WARNING_LOG:
			logger.warn(line);
			break;
		case ERROR_LOG:
			logger.error(line);
			break;
		case FATAL_LOG:
			logger.fatal(line);
			break;	
		default:
			logger.debug(line);
			break;
		}
	}

	
	public void printEmptyLine(int type) {
		switch (type) {
		case INFO_LOG:
			logger.info("");
			break;
		case WARNING_LOG:
			logger.warn("");
			break;
		case ERROR_LOG:
			logger.error("");
			break;
		case FATAL_LOG:
			logger.fatal("");
			break;
		default:
			logger.debug("");
			break;
		}
	}

	@SuppressWarnings("unused")
	public void listLogMapping() {
		boolean haveSomethingPrint = false ;
		int level = 0;
		// The section runs only if at least one fatal error, error or warning exists, and its
		// title uses the most severe of these levels.
		if (getErrorLogManager().getErreursFatalMapping().size() + getErrorLogManager().getErreursMapping().size() + getWarningLogManager().getWarnings().size() != 0) {
			if (getErrorLogManager().getErreursFatalMapping().size() != 0) {
				level = FATAL_LOG;
				printLineLog100(FATAL_LOG);
				dispatchLine100ToObservers(FATAL_LOG);
				String content = getTextWithLine("TRAITEMENT DU FICHIER DE MAPPAGE", 100);
				logger.fatal(content);
				dispatchEventLogToObservers(FATAL_LOG, content);
				printLineLog100(FATAL_LOG);
				dispatchLine100ToObservers(FATAL_LOG);
				printEmptyLine(level);
			} else if (getErrorLogManager().getErreursMapping().size() != 0) {
				level = ERROR_LOG;
				printLineLog100(ERROR_LOG);
				dispatchLine100ToObservers(ERROR_LOG);
				String content = getTextWithLine("TRAITEMENT DU FICHIER DE MAPPAGE", 100);
				logger.error(content);
				dispatchEventLogToObservers(ERROR_LOG, content);
				printLineLog100(ERROR_LOG);
				dispatchLine100ToObservers(ERROR_LOG);
				printEmptyLine(level);
			} else if (getWarningLogManager().getWarnings().size() != 0) {
				level = WARNING_LOG;
				printLineLog100(WARNING_LOG);
				dispatchLine100ToObservers(WARNING_LOG);
				String content = getTextWithLine("TRAITEMENT DU FICHIER DE MAPPAGE", 100);
				logger.warn(content);
				dispatchEventLogToObservers(WARNING_LOG, content);
				printLineLog100(WARNING_LOG);
				dispatchLine100ToObservers(WARNING_LOG);
				printEmptyLine(level);
			}

			// Fatal errors are listed first; the 50-dash separators before the error and warning
			// lists appear only when a list was already printed above them.
			if (getErrorLogManager().getErreursFatalMapping().size() > 0) {
				getErrorLogManager().listeErreursFatalMapping();
				haveSomethingPrint = true ;
			}
			
			if (getErrorLogManager().getErreursMapping().size() > 0) {
				if (haveSomethingPrint){
					printLineLog50(ERROR_LOG);
					dispatchLine50ToObservers(ERROR_LOG);
					printEmptyLine(ERROR_LOG);
				}
				haveSomethingPrint = true ;
				getErrorLogManager().listeErreursMapping();
			} 
			
			if (getWarningLogManager().getWarnings().size() != 0) {
				if (haveSomethingPrint){
					printLineLog50(WARNING_LOG);
					dispatchLine50ToObservers(WARNING_LOG);
					printEmptyLine(WARNING_LOG);
				}
				getWarningLogManager().listeWarnings();
			}
		}
	}
	
	/**
	 * If the text is at least maxSizeLine long, it is returned unchanged. For example, a
	 * 32-character text with a maximum of 100 gets 33 leading dashes, the text framed by spaces
	 * (67 characters so far), and then 33 trailing dashes to reach 100; any odd leftover goes to
	 * the right side.
	 */
	public static String getTextWithLine(String text, int maxSizeLine) {
		if (text.length() >= maxSizeLine){
			return text ;
		}
		int sizeWithSpace = text.length() + 2 ;
		int sizeofLineStart = (maxSizeLine - sizeWithSpace) / 2 ; 
		String newText = "";
		for( int i = 0 ; i < sizeofLineStart ; i++ ){
			newText+="-";
		}
		newText+=" "+text + " ";
		while(newText.length() < maxSizeLine){
			newText = newText + "-" ;
		}
		return newText ;
	}

	/**
	 * Only the other manager's warnings and errors are merged in; its file names and dates are not
	 * copied.
	 */
	public void add(ManagerLog managerLog) {
		warningLogManager.getWarnings().addAll(managerLog.getWarningLogManager().getWarnings()) ;
		errorLogManager.addAll(managerLog.getErrorLogManager()) ;
	}
	
	 /**
	  * Unlike printLineLog100, a level outside 1 to 4 writes nothing here.
	  */
	 public void printLineLog50(int logLevel) { 
		 String line="";
		 for (int i=0; i<50; i++)
			 {
			 line = line + "-";
			 }
		 if (logLevel == FATAL_LOG) { logger.fatal(line);}
		 if (logLevel == ERROR_LOG) { logger.error(line);}
		 if (logLevel == WARNING_LOG) { logger.warn(line);}
		 if (logLevel == INFO_LOG) { logger.info(line);}		 	
	 }
	 

		/**
		 * The observers receive the result unchanged, so an unknown level reaches them as a null
		 * type.
		 */
		protected IA3dManagerLogDispatch.ManagerLogDispatchType getDispatchTypeFromInt(int logLevel) {
			IA3dManagerLogDispatch.ManagerLogDispatchType dispType = null ;
			switch (logLevel) {
			case INFO_LOG:
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.INFO_LOG ;
				break;
			case WARNING_LOG:
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.WARNING_LOG ;
				break;
			case ERROR_LOG:
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.ERROR_LOG ;
				break;
			case FATAL_LOG:
				dispType = IA3dManagerLogDispatch.ManagerLogDispatchType.FATAL_LOG ;
				break;
			default:
				break;
			}
			return dispType ;
		}
		
		/**
		 * Each observer receives the content once, with the dispatch type derived from the integer
		 * level.
		 */
		protected void dispatchEventLogToObservers(int logLevel, String logContent ) {
			IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel) ;
			for( IA3dManagerLogDispatch cObs: getLogEvtsObservers() ) {
				cObs.onDispatchEventLog(dispType, logContent);
			}			
		}

		protected void dispatchLine100ToObservers(int logLevel ) {
			IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel) ;
			for( IA3dManagerLogDispatch cObs: getLogEvtsObservers() ) {
				cObs.onDispatchLine100Event(dispType);
			}			
		}

		protected void dispatchLine50ToObservers(int logLevel ) {
			IA3dManagerLogDispatch.ManagerLogDispatchType dispType = getDispatchTypeFromInt(logLevel) ;
			for( IA3dManagerLogDispatch cObs: getLogEvtsObservers() ) {
				cObs.onDispatchLine50Event(dispType);
			}			
		}
		
		/**
		 * The sub-managers are cleaned before their references are dropped. Because the logger is
		 * set to null, every print method would throw a NullPointerException after this call.
		 */
		public void clean() {
			if( errorLogManager != null ) {
				errorLogManager.clean();
			}
			errorLogManager = null ;
			logEvtsObservers = null ;
			if( warningLogManager != null ) {
				warningLogManager.clean();
			}
			warningLogManager = null;
			end = null ;
			dataFic = null ;
			mappingFic = null ;
			start = null ;
			logger = null ;
		}
}
