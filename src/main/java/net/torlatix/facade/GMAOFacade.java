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
	 * Takes no argument, unlike the overload below, which adds a site parameter.
	 */
	public NodeList getMacroLotList();

	/**
	 * Overload of the no-argument version that takes a site identifier as a String.
	 */
	public NodeList getMacroLotList(String site);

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
	 * @param maintenanceId The ID of the maintenance.
	 * @return a NodeList.
	 */
	public NodeList getMaintenanceAndStrategyList(String maintenanceId);

	public NodeList getUnitList(String grandeurId);

	/**
	 * The units are passed as one XML string in lstUniteXml, not as separate arguments.
	 */
	public NodeList saveUnit(String unitId, String grandeurId, String lstUniteXml);

	public NodeList deleteUnit(String unitId);

	/**
	 * Numeric fields (x, lifetime, criticity, chemin, id_ref_bsa) are int, so they cannot be null,
	 * while identifiers and comments are Strings. Callers must keep this exact parameter order,
	 * because several adjacent arguments share a type and a swap would still compile.
	 */
	public NodeList saveComponent(String componentId, String familyId, int x, String label, int lifetime,
			int criticity, int chemin, String maintenanceGammeId, int id_ref_bsa,
			String comment, String comment_realisation);

	public NodeList deleteComponent(String id);

	public NodeList getAttributeTypeList(String componentId);

	public NodeList getMaintenanceTypeList();

	public NodeList getMaintenanceStrategyList();

	/**
	 * Returns a single Node rather than a NodeList, unlike most save methods in this interface.
	 * The whole gamme is passed as one XML string.
	 */
	public Node saveMaintenanceGamme(String xmlGamme);

	/**
	 * Returns a list of rules.
	 * @param maintenanceId The ID of the maintenance.
	 * @return a NodeList of rules.
	 */
	public NodeList getRuleList(String maintenanceId);

	public NodeList getTriggerList(String componentId);

	/**
	 * Save a maintenance strategy for a relation between a component and a maintenance.
	 * @param localId    The local ID of the strategy, id_component.
	 * @param componentId	The ID of the component.
	 * @param maintenanceId	The ID of the maintenance.
	 * @return a NodeList.
	 */
	public NodeList saveMaintenanceStrategy(String localId, String componentId, String maintenanceId);

	/**
	 * @param attributeId The ID of the attribute type.
	 * @return a NodeList with the corresponding rules.
	 */
	public NodeList getRuleListForRegulation(String attributeId);

	/**
	 * Returns a list of categories related to a regulation.
	 * @param regulationId  The ID of the regulation.
	 * @return a NodeList with the categories of a regulation.
	 */
	public NodeList getRegulationCategoryList(String regulationId);

	/**
	 * Returns a list of regulations of a category.
	 * @param categoryId	The ID of the category.
	 * @return a NodeList with the corresponding regulations.
	 */
	public NodeList getRegulationList(String categoryId);

	/**
	 * @param categoryId The ID of the category.
	 * @return a NodeList.
	 */
	public NodeList getRegulationSubCategoryList(String categoryId);

	/**
	 * Saves a sub-category for a category of regulation.
	 * @param id	    The ID of the sub-category.
	 * @param regulationCategoryId The ID of the category.
	 * @return a NodeList with the retrieve ID.
	 */
	public NodeList saveRegulationSubCategory(String id, String regulationCategoryId, String borneId);

	public NodeList saveAttTemplateCategory(String id, String label);

	public NodeList getAttTemplateCategoryList();

	/**
	 * @param regulationId The ID of the regulation.
	 * @return a NodeList with the corresponding AttributeTemplates.
	 */
	public NodeList getAttTemplateList(String regulationId);

	public NodeList deleteMaintenance(String maintenanceId);

	/**
	 * Returns a list of regulation categories.
	 *
	 * @return a NodeList.
	 */
	public NodeList getRegulationBase();

	/**
	 * Saves a walltechnic regulation. All the corresponding files shall have basCode set to base_record.
	 */
	public Node saveRegulation(String xmlData);

	/**
	 * Returns a list of all regulations, sorted by category and component.
	 *
	 * @return a NodeList.
	 */
	public NodeList getRegulationTree();

	/**
	 * Returns a list of all walltechnics regulations related to a given attribute.
	 * @param attributeTypeId  The ID of the attribute type.
	 * @return a NodeList.
	 */
	public NodeList getAttRegulationList(String attributeTypeId);

	/**
	 * Returns a list of all walltechnics regulations related to a given component.
	 * @param componentId The ID of the component.
	 * @return a NodeList.
	 */
	public NodeList getCompRegulationList(String componentId);

	public NodeList getAttTemplateEnumValueList(String regulationId);

	/**
	 * Addes a category of regulations.
	 * @param regulationCategoryId	 {@code String} key
	 * @param regulationBaseId     {@code String} key
	 * @param liblCatgReg	 {@code String} label
	 */
	public NodeList saveRegulationCategory(String regulationCategoryId,
			String regulationBaseId, String liblCatgReg);

	/**
	 * Addes a regulation base.
	 * @param id	 {@code String} key
	 * @param lbl	 {@code String} label
	 */
	public NodeList saveRegulationBase(String id, String lbl);

    public NodeList deleteRegulationBase(String id);

    public NodeList deleteRegulationCategory(String id);

    public NodeList deleteRegulationSubCategory(String id);

    public NodeList deleteRegulation(String id);

    public NodeList getDocumentList();

	public NodeList getDocumentExtensionList();

    /**
     * Returns nothing: the caller supplies the UploadThread that carries out the transfer. The
     * seven String arguments share a type, so their order must match exactly.
     */
    public void saveRegulationFiles(String regulationId, String base_record, String libl_file_dos,
		    						String homonym, String extension, String name, String reference,
		    						String validity, UploadThread ut);

    /**
     * Returns nothing: the document goes to localFolder through the supplied DownloadThread.
     */
    public void getDocument(String documentId, String localFolder, DownloadThread dt);

    public NodeList deleteRegulationDocument(String documentId);

    /**
     * All sixteen arguments are Strings, including the date, index and size fields, so a mix-up in
     * order is not caught at compile time.
     */
    public NodeList saveAttTemplate(String id, String label, String id_categorie, String id_cpnt,
                                      String ref_file, String hom_file, String ext_file, String pid_file,
                                      String descr_file, String valid, String where_file, String what_file,
                                      String who_file, String endDate, String indice, String brick_size);

    /**
     * The component list is passed as a single String, not as a collection.
     */
    public NodeList setAttributeSpecificComponentList(String idAttTemplate, String componentList);

    /**
     * Returns GTP mapping list on a component.
     *
     * @param componentId The ID of the component.
     * @return a NodeList.
     */
    public NodeList getGTDiagMappingList(String componentId);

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


    public NodeList getComponentMaintenanceRulesAndTriggers(String componentId);
}
