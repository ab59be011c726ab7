/*
 * Forwards import, export, diff and mapping-conversion jobs to named InOutService operations and
 * reduces each reply to an int. Every method builds a String-to-Object map under the keys its
 * operation reads and calls executeService on the inherited executionImpl. It then logs the whole
 * Response at info level and reads the RES element. The integer value of RES is returned, and a
 * missing RES gives 10. Nothing is kept between calls apart from the shared static logger, so the
 * methods do not depend on one another.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.InOutFacade;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;

public abstract class InOutFacadeAdapter extends FacadeAdapter implements InOutFacade {
	
	private static final long serialVersionUID = 8822498836682535276L;

	/**
	 * Static and shared by all instances and subclasses. Every method writes one info line per
	 * call, so the log grows with the number of jobs run.
	 */
	protected static final Logger logger = Logger.getLogger(InOutFacadeAdapter.class);
	

	/**
	 * Exports using a mapping file and a destination file. The overload below also sends DATA_DIR,
	 * and both target the same InOutService.exportXMLData operation.
	 */
	@Override
	public int exportXMLData(final String mappDataPath,
													 	final String destDataPath,
													 	final String userId,
													 	final String useLogger,
													 	final String log4j,
													 	final String logLevel,
													 	final String viewTypeName)  {
		// A new map is built per call, with Object values as executeService accepts, even though
		// every value put here is a String.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE",mappDataPath);
		param.put("DATA_FILE",destDataPath);
		param.put("USER_NUM_ID",userId);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",log4j);
		param.put("LOG_LEVEL",logLevel);
		param.put("VIEW_TEMPLATE_NAME_FR",viewTypeName);
		Response res=executionImpl.executeService("InOutService.exportXMLData", param);
		// The response is logged before RES is looked up, so res must be non-null here; the null
		// check below covers only a missing RES element.
		logger.info("InOutService.exportXMLData : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		// When RES is absent, the method returns 10. Otherwise getIntValue supplies the service's
		// own code, so a RES of 0 gives 0.
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int exportXMLData(final String mappDataPath, final String destDataPath,
												 	final String destDirectoryPath,
												 	final String userId,
												 	final String useLogger,
												 	final String log4j,
												 	final String logLevel,
												 	final String viewTypeName) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE",mappDataPath);
		param.put("DATA_FILE",destDataPath);
		// DATA_DIR is the only key this overload adds; all other keys match the first
		// exportXMLData.
		param.put("DATA_DIR",destDirectoryPath);
		param.put("USER_NUM_ID",userId);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",log4j);
		param.put("LOG_LEVEL",logLevel);
		param.put("VIEW_TEMPLATE_NAME_FR",viewTypeName);
		Response res=executionImpl.executeService("InOutService.exportXMLData", param);
		logger.info("InOutService.exportXMLData : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int importData(final String mappDataPath, final String sourceDataPath,
												final String userId,
												final String useLogger,
												final String log4j,
												final String logLevel,
												final String objRootId,
									 			final String objRootUpdate) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE",mappDataPath);
		param.put("DATA_FILE",sourceDataPath);
		param.put("USER_NUM_ID",userId);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",log4j);
		param.put("LOG_LEVEL",logLevel);
		// objRootId and objRootUpdate are passed through unchanged as OBJ_NUM_ID and UPDATE_ROOT.
		param.put("OBJ_NUM_ID",objRootId);
		param.put("UPDATE_ROOT",objRootUpdate);
		Response res=executionImpl.executeService("InOutService.importData", param);
		logger.info("InOutService.importData : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null) {
			return 10;
		}
		return resElement.getIntValue();
	}


	/**
	 * Calls InOutService.importNomenclature with the same file and logging keys as importData,
	 * plus NOM_FILE for nomenclatureProperties.
	 */
	@Override
	public int ImportNomenclature(final String mappDataPath, final String sourceDataPath,
												final String userId,
												final String useLogger,
												final String log4j,
												final String logLevel,
												final String nomenclatureProperties) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE",mappDataPath);
		param.put("DATA_FILE",sourceDataPath);
		param.put("USER_NUM_ID",userId);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",log4j);
		param.put("LOG_LEVEL",logLevel);
		param.put("NOM_FILE",nomenclatureProperties);
		Response res=executionImpl.executeService("InOutService.importNomenclature", param);
		logger.info("InOutService.importNomenclature : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}


	@Override
	public int transformMappingIdToName(final String mappingAdressIn, final String mappingAdressOut,
												final String workspaceId,
												final String type,
												final String logAddress) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The id-to-name and name-to-id conversions send identical keys and differ only in the
		// operation name. The key is spelled WORSPACE_ID here and in importEnumData, createExpDiff
		// and createImpDiff, so renaming it means changing all of them.
		param.put("MAP_FILE_IN",mappingAdressIn);
		param.put("MAP_FILE_OUT",mappingAdressOut);
		param.put("WORSPACE_ID",workspaceId);
		param.put("TYPE",type);
		param.put("LOG_ADDRESS",logAddress);
		Response res=executionImpl.executeService("InOutService.transformMappingIdToName", param);
		logger.info("InOutService.importNomenclature : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}


	@Override
	public int transformMappingNameToId(final String mappingAdressIn, final String mappingAdressOut,
												final String workspaceId,
												final String type,
												final String logAddress) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE_IN",mappingAdressIn);
		param.put("MAP_FILE_OUT",mappingAdressOut);
		param.put("WORSPACE_ID",workspaceId);
		param.put("TYPE",type);
		param.put("LOG_ADDRESS",logAddress);
		Response res=executionImpl.executeService("InOutService.transformMappingNameToId", param);
		logger.info("InOutService.importNomenclature : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();	}


	@Override
	public int importEnumData(final String sourceDataPath, final String userId, final String useLogger,
			final String log4j, final String logLevel, final String workspaceId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Unlike importData, no MAP_FILE key is sent.
		param.put("DATA_FILE",sourceDataPath);
		param.put("USER_NUM_ID",userId);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",log4j);
		param.put("LOG_LEVEL",logLevel);
		param.put("WORSPACE_ID",workspaceId);
		Response res=executionImpl.executeService("InOutService.importEnumData", param);
		logger.info("InOutService.importEnumData : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int createDiffPlanet(final String dataMoins1, final String data, final String diff) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The three arguments go into DATA_FILE, USER_NUM_ID and USE_LOG in that order, and the
		// operation called is planetDiffData.
		param.put("DATA_FILE",dataMoins1);
		param.put("USER_NUM_ID",data);
		param.put("USE_LOG",diff);
		Response res=executionImpl.executeService("InOutService.planetDiffData", param);
		logger.info("InOutService.planetDiffData : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int importUserFromLDAP(final String mappingFile, final String LDAPPropertieFile, final String userId,
			final String useLogger, final String log4j, final String logLevel, final String whoSave) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends both the LDAP properties file and the mapping file, along with WHO_SAVE for
		// whoSave.
		param.put("CON_LDAP_FILE",LDAPPropertieFile);
		param.put("MAP_FILE",mappingFile);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",log4j);
		param.put("LOG_LEVEL",logLevel);
		param.put("WHO_SAVE",whoSave);
		param.put("USER_NUM_ID",userId);
		Response res=executionImpl.executeService("InOutService.importUserFromLDAP", param);
		logger.info("InOutService.importUserFromLDAP : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int createXmlDiff(final String mappingFile, final String dataMoins1,
			final String data, final String diffFile, final String useLogger, final String logFile, final String logLevel) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE",mappingFile);
		// dataMoins1 goes under DATA_FILE_1 and data under DATA_FILE, with diffFile under
		// DATA_DIFF.
		param.put("DATA_FILE_1",dataMoins1);
		param.put("DATA_FILE",data);
		param.put("DATA_DIFF",diffFile);
		param.put("USE_LOG",useLogger);
		param.put("LOG_FILE",logFile);
		param.put("LOG_LEVEL",logLevel);
		Response res=executionImpl.executeService("InOutService.createXmlDiff", param);
		logger.info("InOutService.createXmlDiff : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int createExpDiff(final String mappingDiff, final String mappingExp,
			final String dataFolderPath, final String diffPartialName, final String logLevel, final String logFile,final String userId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Export and import diffs both send a folder and a partial diff name under DATA_FOLD and
		// DATA_DIFF. createExpDiff sends two mapping files where createImpDiff sends one.
		param.put("MAP_FILE_DIF",mappingDiff);
		param.put("MAP_FILE_EXP",mappingExp);
		param.put("DATA_FOLD",dataFolderPath);
		param.put("DATA_DIFF",diffPartialName);
		param.put("LOG_LEVEL",logLevel);
		param.put("LOG_FILE",logFile);
		param.put("WORSPACE_ID",userId);
		Response res=executionImpl.executeService("InOutService.createExpDiff", param);
		logger.info("InOutService.createExpDiff : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

	@Override
	public int createImpDiff(final String mappingImp, final String dataFolderPath, final String diffPartialName,
			final String logLevel, final String logFile,final String userId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE_IMP",mappingImp);
		param.put("DATA_FOLD",dataFolderPath);
		param.put("DATA_DIFF",diffPartialName);
		param.put("LOG_LEVEL",logLevel);
		param.put("LOG_FILE",logFile);
		param.put("WORSPACE_ID",userId);
		Response res=executionImpl.executeService("InOutService.createImpDiff", param);
		logger.info("InOutService.createImpDiff : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}
	
	@Override
	public int createXmlStat(final String mapping, final String data,final String log) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends only three keys (mapping, data and log file) and no USE_LOG or LOG_LEVEL.
		param.put("MAP_FILE",mapping);
		param.put("DATA_FILE",data);
		param.put("LOG_FILE",log);
		Response res=executionImpl.executeService("InOutService.createXmlStat", param);
		logger.info("InOutService.createImpDiff : RESPONSE = "+res.toString());
		RElement resElement=res.getElement("RES");
		if (resElement==null)
			return 10;
		return resElement.getIntValue();
	}

}
