/*
 * Calls MdpInterfaceService operations, plus one numbered request, through the shared SOAP
 * executor. Each method builds a parameter map from its arguments and sends it. Most then read
 * back a CodeRetour string or an integer RES element. Some ignore the response and return null.
 */
package net.torlatix.impl.soapsender.specific;

import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.adapter.specific.MdpFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.NodeList;

public class MdpSoapSenderImpl extends MdpFacadeAdapter
{
	private static final long serialVersionUID = 1570619948089274582L;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	public String majAdressesFromBA(String mode)
	{
		String res = null;
		Map<String, String> param = new HashMap<String, String>();
		param.put("MODE", mode);
		
		// The request is sent by its number with a String-valued map rather than a service name,
		// and its answer comes back as a DOM node list.
		NodeList lstNode = executionImpl.executeRequestWithoutTag("80002", param);
	
		if (lstNode != null && lstNode.getLength() > 0)
		{
			
			// Only the CodeRetour value of the first node is read; an empty or null list leaves
			// the result null.
			res = A3DXMLUtils.tryToGetValue(lstNode.item(0), "CodeRetour");
		}
		return res;
	}

	public XMLElement getAllCompaniesAndUsers()
	{
		// Sent without parameters; the answer's "xml" element is returned, or null.
		return executionImpl.executeServiceWithoutTag("specific.MdpInterfaceService.getAllCompaniesAndUsers", null, "xml");
	}

	public XMLElement deleteAllOperationsObjects()
	{
		// The response is not read, so the caller always gets null.
		executionImpl.executeService("specific.MdpInterfaceService.deleteAllOperationsObjects", null);
		return null;
	}

	public XMLElement generateGoImportLog(String programName, String interfaceName, String generatedFileName)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("programName", programName);
		param.put("interfaceName", interfaceName);
		param.put("generatedFileName", generatedFileName);
		
		// The response is discarded, and null is always returned.
		executionImpl.executeService("specific.MdpInterfaceService.generateGoImportLog", param);
		return null;
	}

	public String launchGoImport(String programName, String interfaceName, String mappingFileName, String xmlFileName)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("programName", programName);
		param.put("interfaceName", interfaceName);
		param.put("mappingFileName", mappingFileName);
		param.put("xmlFileName", xmlFileName);
		
		Response rep = executionImpl.executeService("specific.MdpInterfaceService.launchGoImport", param);
		String res = null;
		// A null response yields null; otherwise the response is expected to hold a CodeRetour
		// element, whose string is returned.
		if (rep != null)
		{
			res = rep.getElement("CodeRetour").getStringValue();
		}
		
		return res;
	}

	public String repriseQuotidienne(String xmlFile, String propFileName, String xmlFileMapping)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		// Keys are spelled as they stand: XML_FILNAME, XML_FILNAME_MAPPING and PROP_FILNAME. The
		// property file is the second argument and the mapping file the third.
		param.put("XML_FILNAME", xmlFile);
		param.put("XML_FILNAME_MAPPING", xmlFileMapping);
		param.put("PROP_FILNAME", propFileName);
	
		Response rep = executionImpl.executeService("specific.MdpInterfaceService.repriseQuotidienne", param);
		String res = null;
		if (rep != null)
		{
			res = rep.getElement("CodeRetour").getStringValue();
		}
		
		return res;
	}

	public XMLElement getSiteElement(String adrcNumber, String codePostal, String codeInsee, String equipement)
	{
		return null;
	}

	public int createSIMADiffFile(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel,
			String logFile)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mappingFile);
		param.put("DATA_FOLD", dataFolderPath);
		param.put("DATA_DIFF", diffPartialName);
		param.put("LOG_LEVEL", logLevel);
		param.put("LOG_FILE", logFile);
		
		// The RES element is read as an int, so the response must hold it.
		return executionImpl.executeService("specific.MdpInterfaceService.SIMADiffData", param).getElement("RES").getIntValue(); 
	}

	public int createPlanetDiffFile(String mappingFile, String dataFolder, String diffpartialFile,String logLevel, String logFile)
	{
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("MAP_FILE", mappingFile);
		param.put("DATA_FOLD", dataFolder);
		param.put("DATA_DIFF", diffpartialFile);
		param.put("LOG_LEVEL", logLevel);
		param.put("LOG_FILE", logFile);
		
		// Uses the same parameter keys as createSIMADiffFile but sends them to planetDiffData; RES
		// is returned as an int.
		return executionImpl.executeService("specific.MdpInterfaceService.planetDiffData", param).getElement("RES").getIntValue(); 
	}

}
