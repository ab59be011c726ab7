/*
 * Sends two MindefService operations through the shared SOAP executor and returns each call's
 * integer RES element.
 */
package net.torlatix.impl.soapsender.specific;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.specific.MindefFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;

public class MindefSoapSenderImpl extends MindefFacadeAdapter
{
	private static final long serialVersionUID = 5411887971652257500L;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	
	public int a3denImportCounterFromFile(String sourceXlsFile, String logFile)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		// The source file and log file go under SRC_FILE and LOG_FILE, and the RES element must be
		// present in the answer.
		param.put("SRC_FILE", sourceXlsFile);
		param.put("LOG_FILE", logFile);
		
		return executionImpl.executeService("specific.MindefService.a3denImportCounterFromFile", param).getElement("RES").getIntValue(); 
	}
	
	public int sillageExportXmlDI(String exportPath, String logFile)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		// The export path is sent under the SRC_FILE key, the same key the import uses for its
		// source file.
		param.put("SRC_FILE", exportPath);
		param.put("LOG_FILE", logFile);
		
		return executionImpl.executeService("specific.MindefService.sillageExportXmlDI", param).getElement("RES").getIntValue(); 
	}
}
