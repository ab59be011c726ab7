/*
 * Forwards each import, export, diff, statistics and mapping-transformation call to a named
 * InOutService operation through the inherited executionImpl, which getExecutionImpl supplies.
 * Every method takes the same path: it copies its arguments into a fresh HashMap under fixed
 * upper-case keys, calls executeService with the operation name, logs the Response and then looks
 * up its RES element. The int result is the integer in RES, or 10 when the Response has no RES
 * element. The class holds no fields of its own beyond the logger and serialVersionUID.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.InOutFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;

/**
 * Soapsender implementation of the InOutFacade.
 */
public class InOutSoapSenderImpl extends InOutFacadeAdapter {

	private static final long serialVersionUID = 2593714244631932134L;

    /** The logger for this class. */
    private final Logger logger = Logger.getLogger("InOutSoapSenderImpl");

    /**
     * {@inheritDoc}
     */
    public AbstractExecutionImpl getExecutionImpl() {
        // Supplies the execution object from SoapSenderExecutionImpl's static getter, as every
        // other soap sender in this package does.
        return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int exportXMLData(String mappDataPath, String destDataPath,
    		String userId, String useLogger, String log4j, String logLevel,
    		String viewTypeName) {


		// The keys are the names the remote operation receives, so changing a key string changes
		// the request itself and not just local naming.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mappDataPath);
		param.put("DATA_FILE", destDataPath);
		param.put("USER_NUM_ID", userId);
		param.put("USE_LOG", useLogger);
		param.put("LOG_FILE", log4j);
		param.put("LOG_LEVEL", logLevel);
		param.put("VIEW_TEMPLATE_NAME_FR", viewTypeName);
		// Operation names are passed as "Service.method" strings, and both exportXMLData overloads
		// use this same name.
		Response res = executionImpl.executeService("InOutService.exportXMLData", param);
		// The response is logged at debug level, so its text appears only when this logger is
		// enabled for debug.
		logger.debug("InOutService.exportXMLData : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		// Example: a Response that lacks RES returns 10, and one whose RES holds 0 returns 0
		// through getIntValue.
		if (resElement == null) {
			return 10;
		}
		// getIntValue supplies the result directly with no range check, so any integer the service
		// reports reaches the caller.
		return resElement.getIntValue();
    }

    /**
     * {@inheritDoc}
     * 
     */
    public int exportXMLData(String mappDataPath, String destDataPath,
			String destDirectoryPath, String userId, String useLogger,
            String log4j, String logLevel, String viewTypeName) {

    		// Sends the same request as the overload above, plus DATA_DIR carrying
    		// destDirectoryPath, and logs the response at info level rather than debug.
    		Map<String, Object> param = new HashMap<String, Object>();
    		param.put("MAP_FILE", mappDataPath);
    		param.put("DATA_FILE", destDataPath);
    		param.put("DATA_DIR", destDirectoryPath);
    		param.put("USER_NUM_ID", userId);
    		param.put("USE_LOG", useLogger);
    		param.put("LOG_FILE", log4j);
    		param.put("LOG_LEVEL", logLevel);
    		param.put("VIEW_TEMPLATE_NAME_FR", viewTypeName);
    		Response res = executionImpl.executeService("InOutService.exportXMLData", param);
    		logger.info("InOutService.exportXMLData : RESPONSE = " + res.toString());
       		RElement resElement = res.getElement("RES");
    		if (resElement == null) {
    			return 10;
    		}
    		return resElement.getIntValue();
	}

    /**
     * {@inheritDoc}
     */
	public int importData(String mappDataPath, String sourceDataPath,
			String userId, String useLogger, String log4j, String logLevel,
			String objRootId, String objRootUpdate) {

		// The import adds the root object id under OBJ_NUM_ID and the update flag string under
		// UPDATE_ROOT, and both are passed through as given without parsing.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mappDataPath);
		param.put("DATA_FILE", sourceDataPath);
		param.put("USER_NUM_ID", userId);
		param.put("USE_LOG", useLogger);
		param.put("LOG_FILE", log4j);
		param.put("LOG_LEVEL", logLevel);
		param.put("OBJ_NUM_ID", objRootId);
		param.put("UPDATE_ROOT", objRootUpdate);
		// The response is logged before the RES check, so a response without RES still shows in
		// the debug log.
		Response res = executionImpl.executeService("InOutService.importData", param);
		logger.debug("InOutService.importData : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		if (resElement == null) {
			return 10;
		}
		return resElement.getIntValue();

	}

	/** {@inheritDoc} */
	@Override
	public int ImportNomenclature(String mappDataPath, String sourceDataPath,
			String userId, String useLogger, String log4j, String logLevel,
			String nomenclatureProperties){

    		// nomenclatureProperties goes under NOM_FILE, and the operation called is
    		// importNomenclature, spelled with a lower-case i unlike this method's name.
    		Map<String, Object> param = new HashMap<String, Object>();
    		param.put("MAP_FILE", mappDataPath);
    		param.put("DATA_FILE", sourceDataPath);
    		param.put("USER_NUM_ID", userId);
    		param.put("USE_LOG", useLogger);
    		param.put("LOG_FILE", log4j);
    		param.put("LOG_LEVEL", logLevel);
    		param.put("NOM_FILE", nomenclatureProperties);
    		Response res = executionImpl.executeService("InOutService.importNomenclature", param);
    		logger.debug("InOutService.importNomenclature : RESPONSE = " + res.toString());
    		RElement resElement = res.getElement("RES");
    		if (resElement == null) {
    			return 10;
    		}
    		return resElement.getIntValue();

	}

	/** {@inheritDoc} */
	@Override
	public int transformMappingIdToName(String mappingAdressIn,
			String mappingAdressOut, String workspaceId, String type,
			String logAddress){

    		// Both mapping transformations send an identical parameter set and differ only in the
    		// operation name, so a key change must be made in both.
    		Map<String, Object> param = new HashMap<String, Object>();
    		param.put("MAP_FILE_IN", mappingAdressIn);
    		param.put("MAP_FILE_OUT", mappingAdressOut);
    		// The key is spelled WORSPACE_ID here and in every other method that sends a workspace
    		// id, and the spelling must stay the same across them.
    		param.put("WORSPACE_ID", workspaceId);
    		param.put("TYPE", type);
    		param.put("LOG_ADDRESS", logAddress);
    		Response res = executionImpl.executeService("InOutService.transformMappingIdToName", param);
    		logger.debug("InOutService.transformMappingIdToName : RESPONSE = " + res.toString());
    		RElement resElement = res.getElement("RES");
    		if (resElement == null) {
    			return 10;
    		}
    		return resElement.getIntValue();

	}

	/** {@inheritDoc} */
	@Override
	public int transformMappingNameToId(String mappingAdressIn,
			String mappingAdressOut, String workspaceId, String type,
			String logAddress){

    		// Mirrors transformMappingIdToName; only the operation name passed to executeService
    		// differs.
    		Map<String, Object> param = new HashMap<String, Object>();
    		param.put("MAP_FILE_IN", mappingAdressIn);
    		param.put("MAP_FILE_OUT", mappingAdressOut);
    		param.put("WORSPACE_ID", workspaceId);
    		param.put("TYPE", type);
    		param.put("LOG_ADDRESS", logAddress);
    		Response res = executionImpl.executeService("InOutService.transformMappingNameToId", param);
    		logger.debug("InOutService.transformMappingNameToId : RESPONSE = " + res.toString());
    		RElement resElement = res.getElement("RES");
    		if (resElement == null) {
    			return 10;
    		}
    		return resElement.getIntValue();

	}

	/** {@inheritDoc} */
	@Override
	public int importEnumData(String sourceDataPath, String userId,
			String useLogger, String log4j, String logLevel, String workspaceId){
		
		// Unlike the other imports, this one sends no MAP_FILE, and the workspace id goes under
		// WORSPACE_ID.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("DATA_FILE", sourceDataPath);
		param.put("USER_NUM_ID", userId);
		param.put("USE_LOG", useLogger);
		param.put("LOG_FILE", log4j);
		param.put("LOG_LEVEL", logLevel);
		param.put("WORSPACE_ID", workspaceId);
		Response res = executionImpl.executeService("InOutService.importEnumData", param);
		logger.debug("InOutService.importEnumData : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		if (resElement == null) {
			return 10;
		}
		return resElement.getIntValue();

	}
	
	/** {@inheritDoc} */
	@Override
	public int importUserFromLDAP(String mappingFile,String LDAPPropertieFile,String userId,String useLogger,String log4j,String logLevel,String whoSave){
		
		// Puts the LDAP properties path under CON_LDAP_FILE and whoSave under WHO_SAVE. A HashMap
		// does not keep insertion order, so the order of these puts has no effect.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("CON_LDAP_FILE", LDAPPropertieFile);
		param.put("MAP_FILE", mappingFile);
		param.put("USE_LOG", useLogger);
		param.put("LOG_FILE", log4j);
		param.put("LOG_LEVEL", logLevel);
		param.put("WHO_SAVE", whoSave);
		param.put("USER_NUM_ID", userId);
		Response res = executionImpl.executeService("InOutService.importUserFromLDAP", param);
		logger.debug("InOutService.importUserFromLDAP : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		if (resElement == null) {
			return 10;
		}
		return resElement.getIntValue();

	}
	
	/** {@inheritDoc} */
	@Override
	public int createXmlDiff(String mappingFile, String dataMoins1, String data, String diffFile, String useLogger, String logFile, String logLevel){
		
		// dataMoins1 goes under DATA_FILE_1 and data under DATA_FILE, so swapping the two
		// arguments swaps the compared files in the request.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mappingFile);
		param.put("DATA_FILE_1", dataMoins1);
		param.put("DATA_FILE", data);
		param.put("DATA_DIFF", diffFile);
		param.put("USE_LOG", useLogger);
		param.put("LOG_FILE", logFile);
		param.put("LOG_LEVEL", logLevel);
		Response res = executionImpl.executeService("InOutService.createXmlDiff", param);
		logger.debug("InOutService.createXmlDiff : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		if (resElement == null) {
			return 10;
		}
		return resElement.getIntValue();
	}
	
	/** {@inheritDoc} */
	@Override
	public int createExpDiff(String mappingDiff, String mappingExp, String dataFolderPath, String diffPartialName, String logLevel, String logFile, String userId){
		
		// createExpDiff and createImpDiff share DATA_FOLD, DATA_DIFF, LOG_LEVEL, LOG_FILE and
		// WORSPACE_ID and differ only in the mapping keys: MAP_FILE_DIF and MAP_FILE_EXP here,
		// MAP_FILE_IMP below.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE_DIF", mappingDiff);
		param.put("MAP_FILE_EXP", mappingExp);
		param.put("DATA_FOLD", dataFolderPath);
		param.put("DATA_DIFF", diffPartialName);
		param.put("LOG_LEVEL", logLevel);
		param.put("LOG_FILE", logFile);
		param.put("WORSPACE_ID", userId);
		Response res = executionImpl.executeService("InOutService.createExpDiff", param);
		logger.debug("InOutService.createExpDiff : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		if (resElement == null) {
			return 10;
		}
		return resElement.getIntValue();
	}
	
	/** {@inheritDoc} */
	@Override
	public int createImpDiff(String mappingImp, String dataFolderPath, String diffPartialName, String logLevel, String logFile, String userId){
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE_IMP", mappingImp);
		param.put("DATA_FOLD", dataFolderPath);
		param.put("DATA_DIFF", diffPartialName);
		param.put("LOG_LEVEL", logLevel);
		param.put("LOG_FILE", logFile);
		param.put("WORSPACE_ID", userId);
		Response res = executionImpl.executeService("InOutService.createImpDiff", param);
		logger.debug("InOutService.createImpDiff : RESPONSE = " + res.toString());
		RElement resElement = res.getElement("RES");
		if (resElement == null) {
			return 10;
		}
		return resElement.getIntValue();
	}
	
	/** {@inheritDoc} */
	@Override
	public int createXmlStat(String mapping, String data, String log) {
		
		// This is the smallest request in the class, carrying only the mapping, data and log
		// paths, with no user id or log level.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mapping);
        param.put("DATA_FILE", data);
        param.put("LOG_FILE", log);

        Response res = executionImpl.executeService("InOutService.createXmlStat", param);
        logger.debug("InOutService.createXmlStat : RESPONSE = " + res.toString());
        RElement resElement = res.getElement("RES");
        if (resElement == null) {
                return 10;
        }
        return resElement.getIntValue();
	}


}
