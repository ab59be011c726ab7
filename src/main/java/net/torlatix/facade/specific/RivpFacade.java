package net.torlatix.facade.specific;

public interface RivpFacade {
	/**
	 * Every argument, the logger flag and level included, is passed as a string, so the
	 * implementation does any parsing.
	 */
	int importUlisContract(String mappingFile, String dataFile, String userId, String useLogger, String logFile, String logLevel);
}
