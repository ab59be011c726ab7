/*
 * Runs the RivpService contract import through the shared SOAP executor and turns its RES element
 * into an integer result.
 */
package net.torlatix.impl.soapsender.specific;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.specific.RivpFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

public class RivpSoapSenderImpl extends RivpFacadeAdapter
{
	private static final long serialVersionUID = -5002841979163598250L;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	public int importUlisContract(final String mappingFile, final String dataFile, final String userId, final String useLogger, final String logFile, final String logLevel)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		// All six arguments are passed as strings, including the user id and the log switch.
		param.put("MAP_FILE", mappingFile);
		param.put("DATA_FILE", dataFile);
		param.put("USER_NUM_ID", userId);
		param.put("USE_LOG", useLogger);
		param.put("LOG_FILE", logFile);
		param.put("LOG_LEVEL",logLevel);
		
		Response res = executionImpl.executeService("specific.RivpService.importUlisContract", param);
		
		// The full response text is logged at info level on every call, before any element is
		// read.
		logger.info(
				"RivpService.importUlisContract : RESPONSE = " + res.toString()
				);
		
				// With no RES element the method returns 10 without reading a value; otherwise RES
				// is read as an int.
				RElement resElement = res.getElement("RES");
		if(resElement == null)
			return 10;
		return  resElement.getIntValue();
	}

}
