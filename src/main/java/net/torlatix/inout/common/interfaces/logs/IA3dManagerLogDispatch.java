package net.torlatix.inout.common.interfaces.logs;

/**
 * Interface permettant à un objet d'étre libéré des écritures de logs abstraites
 *
 */
public interface IA3dManagerLogDispatch {
	
	/**
	 * Log a dispatcher
	 * @param dispatchType
	 * @param logContent
	 */
	void onDispatchEventLog(ManagerLogDispatchType dispatchType, String logContent);
	
	/**
	 * Cloture du log dispatche
	 * @param dispatchType
	 */
	void onDispatchLine100Event(ManagerLogDispatchType dispatchType);

	/**
	 * Cloture de la ligne dispatche
	 * @param dispatchType
	 */
	void onDispatchLine50Event(ManagerLogDispatchType dispatchType);

	/**
	 * notification de progression a afficher cote IHM
	 * @param currentLogNumber
	 * @param totalLogs
	 * @param logContent
	 */
	void onDispatchImportProgressEvent(int currentLogNumber, int totalLogs, String logContent);

	/**
	 * Enumeration des types de log
	 *
	 */
	public enum ManagerLogDispatchType{
		/**
		 * The order matches the ManagerLog int constants 1 to 4 by severity.
		 */
		INFO_LOG,
		WARNING_LOG,
		ERROR_LOG,
		FATAL_LOG
	}
	
}
