/*
 * Turns each GMAO facade call into a server request. Most methods copy their arguments into a
 * fresh HashMap of upper-case keys and pass it with a request code of the form "GMAO.n" to
 * executionImpl.executeRequestWithoutTag. They return the NodeList it yields, or, for the two XML
 * saves, only its first node. The file methods instead build a Request naming a GMAOService
 * operation, add each value as an RElement, queue it on the UploadThread or DownloadThread passed
 * in and start that thread, so they return nothing. The class keeps no state of its own, since
 * every call builds its parameters anew.
 */
package net.torlatix.adapter;

import java.io.File;
import java.util.HashMap;

import net.torlatix.facade.GMAOFacade;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract, so it is used through a subclass; besides the serialization id it declares no fields.
 */
public abstract class GMAOFacadeAdapter extends FacadeAdapter implements GMAOFacade {
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -2683278161642719718L;

	
	public GMAOFacadeAdapter()
	{
		super();
	}
	
	/**
	 * idList goes through unchanged as one string, so any list format inside it is left to the
	 * caller and the server.
	 */
	public NodeList getMacroLotList(String idList)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("ID_LIST", idList);
		return executionImpl.executeRequestWithoutTag("GMAO.1", param);
	}
	
	public NodeList getMacroLotList()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// Uses the same request code as the one-argument form, with ID_LIST set to the empty
		// string rather than left out, so the map always carries that key.
		param.put("ID_LIST", "");
		return executionImpl.executeRequestWithoutTag("GMAO.1", param);
	}
	
	
	
	public NodeList getLotList(String macroLotId)
	{
		// Each list lookup from here to getMaintenanceAndStrategyList sends one id under one key,
		// and only the key and the request code differ, so changing a code sends the same id to a
		// different request.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("MACRO_LOT_ID", macroLotId);
		return executionImpl.executeRequestWithoutTag("GMAO.2", param);
	}
	public NodeList getFamilyList(String lotId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("LOT_ID", lotId);
		return executionImpl.executeRequestWithoutTag("GMAO.3", param);
	}
	public NodeList getComponentList(String familyId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("FAMILY_ID", familyId);;
		return executionImpl.executeRequestWithoutTag("GMAO.4", param);
	}
	public NodeList getComponent(String componentId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_ID", componentId);;
		return executionImpl.executeRequestWithoutTag("GMAO.5", param);
	}
	public NodeList getComponentAndStrategyList(String componentId)
	{
		// Uses the same COMPONENT_ID key as getComponent but request GMAO.7, and
		// getMaintenanceAndStrategyList below uses GMAO.8 with that key again.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_ID", componentId);;
		return executionImpl.executeRequestWithoutTag("GMAO.7", param);
	}
	public NodeList getMaintenanceAndStrategyList(String componentId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_ID", componentId);;
		return executionImpl.executeRequestWithoutTag("GMAO.8", param);
	}
	
	public NodeList getUnitList(String unitId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("UNIT_ID", unitId);;
		return executionImpl.executeRequestWithoutTag("GMAO.9", param);
	}
	
	public NodeList saveUnit(String unitId,String name,String lib)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// All three values go in as given, and HashMap accepts null values, so a null name reaches
		// executionImpl as a null entry rather than failing here.
		param.put("UNIT_ID", unitId);
		param.put("UNIT_NAME", name);
		param.put("UNIT_LIB",lib);
		return executionImpl.executeRequestWithoutTag("GMAO.10", param);
	}
	
	public NodeList deleteUnit(String unitIds)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// unitIds is one string covering every unit to delete, sent as is under UNIT_IDS.
		param.put("UNIT_IDS", unitIds);
		return executionImpl.executeRequestWithoutTag("GMAO.11", param);
	}
	

	public NodeList saveComponent(String id,String name,int order,String feature,int price,int minLife,int maxLife,String ponderation,int warranty,String familyId,String unitId)
	{
		// The int fields are turned into decimal strings before being stored, so order 3 and price
		// 1500 go out as "3" and "1500", and a negative value such as -1 goes out as "-1"; the
		// string fields are stored unchanged.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_ID", id);
		param.put("COMPONENT_NAME", name);
		param.put("COMPONENT_ORDER",Integer.toString(order));
		param.put("COMPONENT_FEATURE",feature);
		param.put("COMPONENT_PRICE",Integer.toString(price));
		param.put("COMPONENT_MINLIFE",Integer.toString(minLife));
		param.put("COMPONENT_MAXLIFE",Integer.toString(maxLife));
		param.put("COMPONENT_PONDERATION",ponderation);
		param.put("COMPONENT_WARRANTY",Integer.toString(warranty));
		param.put("COMPONENT_FAMILY_ID",familyId);
		param.put("COMPONENT_UNIT_ID",unitId);
		return executionImpl.executeRequestWithoutTag("GMAO.12", param);
	}
	
	
	
	public NodeList deleteComponent(String cpIds)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_IDS", cpIds);
		return executionImpl.executeRequestWithoutTag("GMAO.13", param);
	}
	
	/**
	 * Returns the attribute types matching the given component
	 * @param componentId the component's id
	 * @return the matching attribute types
	 */
	public NodeList getAttributeTypeList(String componentId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_ID", componentId);;
		return executionImpl.executeRequestWithoutTag("GMAO.14", param);
	}
	
	public NodeList getMaintenanceTypeList()
	{
		// Requests that take no input still get one DUMMY entry with an empty value, so the map
		// handed over is never empty; the same pattern recurs in the other no-argument lists.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.15", param);
	}
	
	public NodeList getMaintenanceStrategyList()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.16", param);
	}
	
	public Node saveMaintenanceGamme(String xml)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("XML", xml);
		// Only the first node of the reply is returned, and if the reply list is empty
		// NodeList.item(0) gives null, which is what the caller receives.
		return executionImpl.executeRequestWithoutTag("GMAO.17", param).item(0);
	}

	public NodeList getRuleList(String maintenanceId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("MAINT_ID", maintenanceId);
		return executionImpl.executeRequestWithoutTag("GMAO.18", param);
	}
	public NodeList getTriggerList(String ruleId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("RULE_ID", ruleId);
		return executionImpl.executeRequestWithoutTag("GMAO.19", param);
	}
	
	public NodeList saveMaintenanceStrategy(String msId,String msName,String color)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// color is stored in whatever form the caller gives; no conversion happens here.
		param.put("STRATEGY_ID", msId);
		param.put("STRATEGY_NAME", msName);
		param.put("STRATEGY_COLOR", color);
		return executionImpl.executeRequestWithoutTag("GMAO.20", param);
	}
	
	public NodeList getRuleListForRegulation(String regulationId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("REG_ID", regulationId);
		return executionImpl.executeRequestWithoutTag("GMAO.21", param);
	}
	
	public NodeList getRegulationCategoryList(String baseId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("BASE_ID", baseId);
		return executionImpl.executeRequestWithoutTag("GMAO.22", param);
	}
	public NodeList getRegulationList(String subCategoryId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("SBUCAT_ID", subCategoryId);
		return executionImpl.executeRequestWithoutTag("GMAO.23", param);
	}
	
	public NodeList saveRegulationSubCategory(String id,String name,String catId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// Here CAT_ID takes the catId argument, while saveRegulationCategory puts its own id under
		// CAT_ID and the base under BASE_ID, so the same key means different things in the two
		// calls.
		param.put("SUBCAT_ID", id);
		param.put("SUBCAT_NAME", name);
		param.put("CAT_ID",catId);
		return executionImpl.executeRequestWithoutTag("GMAO.24", param);
	}
	
	public NodeList saveAttTemplateCategory(String id,String name)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", id);
		param.put("CAT_NAME", name);
		return executionImpl.executeRequestWithoutTag("GMAO.25", param);
	}
	
	public NodeList getAttTemplateCategoryList()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.26", param);
	}
	
	public NodeList getAttTemplateList(String categoryId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", categoryId);
		return executionImpl.executeRequestWithoutTag("GMAO.27", param);
	}
	
	public  NodeList deleteMaintenance(String maintenanceIds)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("MAINTENANCE_IDS", maintenanceIds);
		return executionImpl.executeRequestWithoutTag("GMAO.28", param);
	}
	
	public NodeList getRegulationSubCategoryList(String categoryId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", categoryId);
		return executionImpl.executeRequestWithoutTag("GMAO.29", param);
	}
	
	public NodeList getRegulationBase()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.30", param);
	}
	
	public Node saveRegulation(String xml)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("XML", xml);
		// As with saveMaintenanceGamme, only the first node of the reply comes back, and it is
		// null when the reply list is empty.
		return executionImpl.executeRequestWithoutTag("GMAO.31", param).item(0);
	}
	
	public NodeList getRegulationTree()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.32", param);
	}
	
	public NodeList getAttRegulationList(String categoryId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", categoryId);
		return executionImpl.executeRequestWithoutTag("GMAO.33", param);
	}
	
	public NodeList getCompRegulationList(String categoryId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", categoryId);
		return executionImpl.executeRequestWithoutTag("GMAO.34", param);
	}
	
	public NodeList getAttTemplateEnumValueList(String enumId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("ENUM_ID", enumId);
		return executionImpl.executeRequestWithoutTag("GMAO.35", param);
	}

	public NodeList saveRegulationCategory(String id,String name,String baseId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", id);
		param.put("CAT_NAME", name);
		param.put("BASE_ID",baseId);
		return executionImpl.executeRequestWithoutTag("GMAO.36", param);
	}
	
	public NodeList deleteRegulation(String regulationIds)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("REG_IDS", regulationIds);
		// Each delete from here to deleteRegulationSubCategory sends one string under its key; the
		// plural keys such as REG_IDS take whatever grouping of ids the caller builds.
		return executionImpl.executeRequestWithoutTag("GMAO.37", param);		
	}
	
	public NodeList deleteRegulationBase(String baseId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("BASE_ID", baseId);
		return executionImpl.executeRequestWithoutTag("GMAO.38", param);		
		
	}
	
	public NodeList deleteRegulationCategory(String catId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("CAT_ID", catId);
		return executionImpl.executeRequestWithoutTag("GMAO.39", param);		
		
	}
	
	public NodeList deleteRegulationSubCategory(String subCatId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("SUBCAT_ID", subCatId);
		return executionImpl.executeRequestWithoutTag("GMAO.40", param);
		
	}
	
	public NodeList saveRegulationBase(String id,String name)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("BASE_ID", id);
		param.put("BASE_NAME", name);
		return executionImpl.executeRequestWithoutTag("GMAO.41", param);
	}
	
	public NodeList getDocumentList()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// getDocumentList and getDocumentExtensionList send only the DUMMY entry, and documents
		// themselves go through the upload methods below instead.
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.42", param);
	}
	
	public NodeList getDocumentExtensionList()
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.43", param);
	}
	
	public void saveRegulationFiles(String docIds,String regIds,String titles,String compressedValues,String fileNames,String fileToLoadNames,String uncompressedSizes,String realSizes,UploadThread uploadThread)
	{
		// The first constructor argument is the empty string and the second names the service
		// operation, so this request does not go through executionImpl or a GMAO.n code.
		Request req = new net.torlatix.shared.communication.request.Request("","GMAOService.saveRegulationFiles");
		req.addElement(new RElement("DOC_IDS",docIds));
		req.addElement(new RElement("REG_IDS",regIds));
		req.addElement(new RElement("TITLES",titles));
		req.addElement(new RElement("COMPRESSED_VALUES",compressedValues));
		req.addElement(new RElement("FILE_NAMES",fileNames));
		req.addElement(new RElement("UNCOMPRESSED_SIZE",uncompressedSizes));
		req.addElement(new RElement("REAL_SIZE",realSizes));
		// Each comma-separated path becomes one RFile element keyed by its position, so
		// "a.pdf,b.pdf" gives FILE_CONTENT0 for a.pdf and FILE_CONTENT1 for b.pdf. String.split
		// drops trailing empty pieces, but an empty string still yields one piece, so "" adds a
		// single FILE_CONTENT0 for an empty path, and a null list throws here before anything is
		// queued.
		String[] fileToLoadNamesArray = fileToLoadNames.split(",");
		for(int i=0;i<fileToLoadNamesArray.length;i++)
    	{
    		RFile rfile = new RFile(new File(fileToLoadNamesArray[i]));
    		req.addElement(new RElement("FILE_CONTENT" + i, rfile));
    	}

		// The request is queued before start is called, with the temporary directory from the
		// java.io.tmpdir property as the second argument; the method returns nothing, so any
		// outcome has to be read from the thread.
		uploadThread.enqueueRequest(req,System.getProperty("java.io.tmpdir")); //we execute the request imediatly
		uploadThread.start();
	}
	 
	public void getDocument(String docId,String destPath,DownloadThread downloadThread)
	{
		net.torlatix.shared.communication.request.Request req = null;
		// DESTPATH is sent inside the request and is also passed as the enqueue target, so the
		// same path appears twice; nothing is returned here.
		req = new Request("","GMAOService.downloadDocument");
		req.addElement(new RElement("DOC_ID",docId));
		req.addElement(new RElement("DESTPATH",destPath));
		downloadThread.enqueueRequest(req, destPath);
		downloadThread.start();
	}
	
	public NodeList deleteRegulationDocument(String docIds)
	{
		// Unlike the upload that stores regulation files, deletion goes through the ordinary map
		// path under GMAO.46.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DOC_IDS", docIds);
		return executionImpl.executeRequestWithoutTag("GMAO.46", param);
	}
	
	public  NodeList saveAttTemplate(String id,String categoryId,String type,String name,String componentUse,String buildingUse,String alerteUse,String enum_id,String unit_id,String default_value,String modifiable,String min,String max,String scale,String size,String obligatoire)
	{
		// Every value is a string, numeric ones such as min, max and scale included, and is stored
		// unchanged; some keys differ from the argument names, as type goes under DOMAIN, name
		// under ATT_NAME and size under ATT_SIZE.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("ATT_ID", id);
		param.put("CAT_ID", categoryId);
		param.put("DOMAIN", type);
		param.put("ATT_NAME", name);
		param.put("COMP_USE", componentUse);
		param.put("BUILDING_USE", buildingUse);
		param.put("ALERTE_USE", alerteUse);
		param.put("ENUM_ID", enum_id);
		param.put("UNIT_ID", unit_id);
		param.put("DEFAULT_VALUE", default_value);
		param.put("MODIFIABLE", modifiable);
		param.put("MIN", min);
		param.put("MAX", max);
		param.put("SCALE", scale);
		param.put("ATT_SIZE", size);
		param.put("OBLIGATOIRE", obligatoire);
		return executionImpl.executeRequestWithoutTag("GMAO.47", param);
	}
	
	public NodeList setAttributeSpecificComponentList(String attId,String componentIds)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		// The attribute id and its component ids go in one call, with componentIds passed as a
		// single string.
		param.put("ATT_ID", attId);
		param.put("COMP_IDS", componentIds);
		return executionImpl.executeRequestWithoutTag("GMAO.48", param);
	}
	
	public NodeList getGTDiagMappingList(String docId)
	{
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DOC_ID", docId);
		return executionImpl.executeRequestWithoutTag("GMAO.49", param);
	}
	
	public  void saveDiagMappingFile(String docId,String sheetNumber,String title,String compressedValue,String fileName,String fileToLoadName,String uncompressedSize,String realSize,String attTmpNumIds,String cols,String rows,UploadThread uploadThread)
	{
		// Follows the same upload pattern as saveRegulationFiles but for one file, so its content
		// goes under FILE_CONTENT with no index, while attTmpNumIds, cols and rows travel as
		// ATT_IDS, COLSLIST and ROWSLIST.
		Request req = new net.torlatix.shared.communication.request.Request("","GMAOService.saveDiagMappingFile");
		req.addElement(new RElement("DOC_ID",docId));
		req.addElement(new RElement("SHEET_NUMBER",sheetNumber));
		req.addElement(new RElement("TITLE",title));
		req.addElement(new RElement("COMPRESSED_VALUE",compressedValue));
		req.addElement(new RElement("FILE_NAME",fileName));
		req.addElement(new RElement("UNCOMPRESSED_SIZE",uncompressedSize));
		req.addElement(new RElement("REAL_SIZE",realSize));
		req.addElement(new RElement("ATT_IDS",attTmpNumIds));
		req.addElement(new RElement("COLSLIST",cols));
		req.addElement(new RElement("ROWSLIST",rows));
		
		RFile rfile = new RFile(new File(fileToLoadName));
		
    	req.addElement(new RElement("FILE_CONTENT", rfile));
		uploadThread.enqueueRequest(req,System.getProperty("java.io.tmpdir")); //we execute the request imediatly
		uploadThread.start();
	}
	
	/**
	 * Mapping form of the same service: the mapping's values, without a file, queued on the given
	 * thread and started at once.
	 */
	public void saveDiagMappingFile(String mappingId,String localId,String label,String id_date,String id_simulator,String id_sensor,String id_param,String initial_gtp_obj,String componentId,String operation,UploadThread utd)
	{
		// Each argument keeps its own name in upper case as its key, so id_date goes under ID_DATE
		// and initial_gtp_obj under INITIAL_GTP_OBJ, while the thread gets the same temporary
		// directory as the file form.
		Request req = new Request("","GMAOService.saveDiagMappingFile");
		req.addElement(new RElement("MAPPING_ID",mappingId));
		req.addElement(new RElement("LOCAL_ID",localId));
		req.addElement(new RElement("LABEL",label));
		req.addElement(new RElement("ID_DATE",id_date));
		req.addElement(new RElement("ID_SIMULATOR",id_simulator));
		req.addElement(new RElement("ID_SENSOR",id_sensor));
		req.addElement(new RElement("ID_PARAM",id_param));
		req.addElement(new RElement("INITIAL_GTP_OBJ",initial_gtp_obj));
		req.addElement(new RElement("COMPONENT_ID",componentId));
		req.addElement(new RElement("OPERATION",operation));
		utd.enqueueRequest(req,System.getProperty("java.io.tmpdir"));
		utd.start();
	}
	
	public NodeList getAllComponentTree()
	{
		// The whole-tree fetch takes no input, so only the DUMMY entry is sent.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("DUMMY", "");
		return executionImpl.executeRequestWithoutTag("GMAO.51", param);	
	}
	
	public NodeList getComponentMaintenanceRulesAndTriggers(String cpId)
	{
		// This is one call keyed by the component id, whereas getRuleList and getTriggerList each
		// take a different id.
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("COMPONENT_ID", cpId);
		return executionImpl.executeRequestWithoutTag("GMAO.52", param);	
	}
	
}
