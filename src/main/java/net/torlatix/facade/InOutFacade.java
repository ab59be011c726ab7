/*
 * Declares batch operations that each return an int and take every path, id and option as a
 * String. The logging arguments differ between methods in name and order: createXmlDiff takes
 * logFile before logLevel, while createExpDiff takes logLevel before logFile, and the transform
 * methods take a single logAddress. Callers must match each signature exactly, because a swapped
 * pair still compiles.
 */
package net.torlatix.facade;

public interface InOutFacade {

	/**
	 * All eight parameters are Strings, useLogger and objRootUpdate included, so no value is
	 * type-checked and the accepted forms are set by the implementation.
	 */
	public int importData(String mappDataPath, String sourceDataPath, String userId,
			String useLogger, String log4j, String logLevel,
			String objRootId, String objRootUpdate);

	/**
	 * Shares the logging triple useLogger, log4j and logLevel with importData but ends with a
	 * properties string instead of the two root-object arguments.
	 */
	public int ImportNomenclature(String mappDataPath, String sourceDataPath,
			String userId, String useLogger,
			String log4j, String logLevel, String nomenclatureProperties);

	public int exportXMLData(String mappDataPath, String destDataPath,
			String userId, String useLogger, String log4j,
			String logLevel, String viewTypeName);

	/**
	 * Same as the seven-argument form plus destDirectoryPath in third place, so argument positions
	 * after the second are not interchangeable between the two.
	 */
	public int exportXMLData(String mappDataPath, String 
				destDataPath, String destDirectoryPath, String userId, String useLogger, 
				String log4j, String logLevel, String viewTypeName);

	public int transformMappingIdToName(String mappingAdressIn,
			String mappingAdressOut, String workspaceId, String type, String logAddress);

	public int transformMappingNameToId(String mappingAdressIn, String mappingAdressOut, String workspaceId, 
			String type, String logAddress);

	public int importEnumData(String sourceDataPath, String userId, String useLogger, String log4j,
			String logLevel, String workspaceId);

	/**
	 * Takes three Strings and no logging arguments, unlike most methods here.
	 */
	public int createDiffPlanet(String dataMoins1, String data, String diff);

	public int importUserFromLDAP(String mappingFile,String LDAPPropertieFile, String userId, String useLogger, 
				String log4j, String logLevel, String whoSave);

	public int createXmlDiff(String mappingFile, String dataMoins1, String data, 
					String diffFile, String useLogger, String logFile, String logLevel);

	public int createExpDiff(String mappingDiff, String mappingExp, String dataFolderPath, String diffPartialName, String logLevel, 
			String logFile, String userId);

	public int createImpDiff(String mappingImp, String dataFolderPath, String diffPartialName,
			String logLevel, String logFile, String userId);

	/**
	 * Takes a single log argument rather than the logger, configuration and level triple used by
	 * the import and export methods.
	 */
	public int createXmlStat(String mapping, String data, String log);

}
