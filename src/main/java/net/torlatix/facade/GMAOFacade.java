package net.torlatix.facade;

import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Interface GMAOFacade.
 */
public interface GMAOFacade {

	/**
	 * Takes no argument, unlike the overload below, which adds an id list parameter.
	 */
	public NodeList getMacroLotList();

	/**
	 * Overload of the no-argument version that takes a list of ids as a String.
	 */
	public NodeList getMacroLotList(String idList);

	public NodeList getLotList(String macroLotId);

	public NodeList getFamilyList(String lotId);

	public NodeList getComponentList(String familyId);

	public NodeList getComponent(String componentId);

	/**
	 * Returns a composant and its maintenance strategies.
	 * @param componentId The ID of the composant.
	 * @return  Component XML node and maintenance strategies nodes.
	 */
	public NodeList getComponentAndStrategyList(String componentId);

	/**
	 * Returns a maintenance and its associated maintenance strategies.
	 * @param componentId The ID of the component.
	 * @return a NodeList.
	 */
	public NodeList getMaintenanceAndStrategyList(String componentId);

	public NodeList getUnitList(String unitId);

	/**
	 * The unit is passed as its id, name and label, all as Strings.
	 */
	public NodeList saveUnit(String unitId, String name, String lib);

	public NodeList deleteUnit(String unitIds);

	/**
	 * Numeric fields (order, price, minLife, maxLife, warranty) are int, so they cannot be null,
	 * while identifiers and comments are Strings. Callers must keep this exact parameter order,
	 * because several adjacent arguments share a type and a swap would still compile.
	 */
	public NodeList saveComponent(String id, String name, int order, String feature, int price,
			int minLife, int maxLife, String ponderation, int warranty,
			String familyId, String unitId);

	public NodeList deleteComponent(String cpIds);

	public NodeList getAttributeTypeList(String componentId);

	public NodeList getMaintenanceTypeList();

	public NodeList getMaintenanceStrategyList();

	/**
	 * Returns a single Node rather than a NodeList, unlike most save methods in this interface.
	 * The whole gamme is passed as one XML string.
	 */
	public Node saveMaintenanceGamme(String xml);

	/**
	 * Returns a list of rules.
	 * @param maintenanceId The ID of the maintenance.
	 * @return a NodeList of rules.
	 */
	public NodeList getRuleList(String maintenanceId);

	public NodeList getTriggerList(String ruleId);

	/**
	 * Save a maintenance strategy with its id, name and color.
	 * @param msId    The ID of the strategy.
	 * @param msName	The name of the strategy.
	 * @param color	The color of the strategy.
	 * @return a NodeList.
	 */
	public NodeList saveMaintenanceStrategy(String msId, String msName, String color);

	/**
	 * @param regulationId The ID of the regulation.
	 * @return a NodeList with the corresponding rules.
	 */
	public NodeList getRuleListForRegulation(String regulationId);

	/**
	 * Returns a list of categories related to a regulation.
	 * @param baseId  The ID of the regulation base.
	 * @return a NodeList with the categories of a regulation.
	 */
	public NodeList getRegulationCategoryList(String baseId);

	/**
	 * Returns a list of regulations of a category.
	 * @param subCategoryId	The ID of the sub-category.
	 * @return a NodeList with the corresponding regulations.
	 */
	public NodeList getRegulationList(String subCategoryId);

	/**
	 * @param categoryId The ID of the category.
	 * @return a NodeList.
	 */
	public NodeList getRegulationSubCategoryList(String categoryId);

	/**
	 * Saves a sub-category for a category of regulation.
	 * @param id	    The ID of the sub-category.
	 * @param name The name of the sub-category.
	 * @return a NodeList with the retrieve ID.
	 */
	public NodeList saveRegulationSubCategory(String id, String name, String catId);

	public NodeList saveAttTemplateCategory(String id, String name);

	public NodeList getAttTemplateCategoryList();

	/**
	 * @param categoryId The ID of the category.
	 * @return a NodeList with the corresponding AttributeTemplates.
	 */
	public NodeList getAttTemplateList(String categoryId);

	public NodeList deleteMaintenance(String maintenanceIds);

	/**
	 * Returns a list of regulation categories.
	 *
	 * @return a NodeList.
	 */
	public NodeList getRegulationBase();

	/**
	 * Saves a walltechnic regulation. All the corresponding files shall have basCode set to base_record.
	 */
	public Node saveRegulation(String xml);

	/**
	 * Returns a list of all regulations, sorted by category and component.
	 *
	 * @return a NodeList.
	 */
	public NodeList getRegulationTree();

	/**
	 * Returns a list of all walltechnics regulations related to a given attribute.
	 * @param categoryId  The ID of the category.
	 * @return a NodeList.
	 */
	public NodeList getAttRegulationList(String categoryId);

	/**
	 * Returns a list of all walltechnics regulations related to a given component.
	 * @param categoryId The ID of the category.
	 * @return a NodeList.
	 */
	public NodeList getCompRegulationList(String categoryId);

	public NodeList getAttTemplateEnumValueList(String enumId);

	/**
	 * Addes a category of regulations.
	 * @param id	 {@code String} key
	 * @param name     {@code String} label
	 * @param baseId	 {@code String} key
	 */
	public NodeList saveRegulationCategory(String id,
			String name, String baseId);

	/**
	 * Addes a regulation base.
	 * @param id	 {@code String} key
	 * @param name	 {@code String} label
	 */
	public NodeList saveRegulationBase(String id, String name);

    public NodeList deleteRegulationBase(String baseId);

    public NodeList deleteRegulationCategory(String catId);

    public NodeList deleteRegulationSubCategory(String subCatId);

    public NodeList deleteRegulation(String regulationIds);

    public NodeList getDocumentList();

	public NodeList getDocumentExtensionList();

    /**
     * Returns nothing: the caller supplies the UploadThread that carries out the transfer. The
     * seven String arguments share a type, so their order must match exactly.
     */
    public void saveRegulationFiles(String docIds, String regIds, String titles,
		    						String compressedValues, String fileNames, String fileToLoadNames, String uncompressedSizes,
		    						String realSizes, UploadThread uploadThread);

    /**
     * Returns nothing: the document goes to destPath through the supplied DownloadThread.
     */
    public void getDocument(String docId, String destPath, DownloadThread downloadThread);

    public NodeList deleteRegulationDocument(String docIds);

    /**
     * All sixteen arguments are Strings, including the min, max, scale and size fields, so a mix-up in
     * order is not caught at compile time.
     */
    public NodeList saveAttTemplate(String id, String categoryId, String type, String name,
                                      String componentUse, String buildingUse, String alerteUse, String enum_id,
                                      String unit_id, String default_value, String modifiable, String min,
                                      String max, String scale, String size, String obligatoire);

    /**
     * The component list is passed as a single String, not as a collection.
     */
    public NodeList setAttributeSpecificComponentList(String attId, String componentIds);

    /**
     * Returns GTP mapping list on a component.
     *
     * @param docId The ID of the document.
     * @return a NodeList.
     */
    public NodeList getGTDiagMappingList(String docId);

    /**
     * Saves a GTP Diag Mapping on a component.
     * @param mappingId	Mapping ID
     * @param localId   Mapping local ID (= id_component + "_" + id_initial_gtp_obj)
     * @param label	     Mapping label
     * @param id_date	 API to get 'date' information from GTP object
     * @param id_simulator API to get 'simulator' information from GTP object
     * @param id_sensor    API to get 'sensor' information from GTP object
     * @param id_param	 API to get 'parameter' information from GTP object
     * @param initial_gtp_obj Description of the original GTP Object to maps to a component
     * @param componentId  Component ID
     * @param utd          Upload Thread Decorator
     */
    public void saveDiagMappingFile(String mappingId, String localId, String label, String id_date,
                                     String id_simulator, String id_sensor,
                                     String id_param, String initial_gtp_obj, String componentId, String operation,
                                     UploadThread utd);


    /**
     * Takes no argument and covers the whole component tree, not one family.
     */
    public NodeList getAllComponentTree();


    public NodeList getComponentMaintenanceRulesAndTriggers(String cpId);
}
