package net.torlatix.gtp2.interfaces.core;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data Manager API to use the core data manager from clients
 */
public interface IGTPCoreDataManager {

	/**
	 * disconnect the data core from the server and empty caches
	 */
	public void cleanCore();

	/**
	 * Cleanup variant used for synchronisation. Its exact scope sits between cleanCore, which also
	 * disconnects, and cleanCoreMemory, which keeps the connection.
	 */
	public void cleanCoreForSync();

	/**
	 * Empty caches but keep connection to server on connection is previously
	 * initiated
	 */
	public void cleanCoreMemory();

	/**
	 * Returns all workspaces.
	 */
	public List<IGTPWorkspace> getLstWorkspace();
	
	/**
	 * Returns the workspaces whose id is in the given map.
	 */
	public List<IGTPWorkspace> getLstWorkspace(Map<String, String> idList);

	/**
	 * Returns the views of the workspace for the given view types. The overload with idList
	 * returns only the views whose ids are in it.
	 */
	public List<IGTPView> getLstView(final String workspaceId,
			final List<IGTPViewType> viewTypeList);

	/**
	 * @param workspaceId
	 * @param viewTypeList
	 * @param idList
	 * @return get sorted lstView
	 */
	public List<IGTPView> getLstView(final String workspaceId,
			final List<IGTPViewType> viewTypeList,
			final Map<String, String> idList);	
	
	/**
	 * Load the specified viewtype from cache or from users XMLs VIEWTYPES
	 * 
	 * @param viewTypeId
	 * @return
	 */
	public IGTPViewType getViewType(final String viewTypeId);

	/**
	 * Load the relation type
	 * 
	 * @param relationTypeId
	 * @return result, can be null
	 */
	public IGTPRelationType getRelationType(final String relationTypeId);

	/**
	 * Load the view
	 * 
	 * @param viewId
	 * @return result, can be null
	 */
	public IGTPView getView(final String viewId);

	/**
	 * Load the object
	 * 
	 * @param objectId
	 * @return result, can be null
	 */
	public IGTPObject getObject(final String objectId);
	
	/**
	 * Get the object without actually loading it
	 * 
	 * @param objectId
	 * @return result, can be null
	 */
	public IGTPObject getObjectWithoutLoading(final String objectId);
        
        /**
         * Returns the raw XML of the object, unlike getObject, which returns the loaded object.
         */
        public NodeList getObjectXML(final String objectId);

	/**
	 * Load the Workspace
	 * 
	 * @param workspaceId
	 * @return can be null
	 */
	public IGTPWorkspace getWorkspace(final String workspaceId);

	/**
	 * Load the attribute type
	 *
	 * @param attributeTypeId
	 * @return the loaded attribute type,can be null
	 */
	public IGTPAttributeType getAttributeType(final String attributeTypeId);

	/**
	 * load or find by name the GTPRequest
	 * 
	 * @param id
	 * @return the found or loaded GTPRequest
	 */
	public IGTPRequest getRequest(final String id);

	/**
	 * load the GTPRequest
	 * 
	 * @param name
	 * @return the loaded GTPRequest
	 */
	public IGTPRequest getRequestByName(String name);

	/**
	 * Save object type in specified workspace
	 * 
	 * @param userId
	 * @param objectType
	 * @return objectType
	 */
	public Node saveObjectType(String userId, IGTPObjectType objectType);

	/**
	 * Save the view
	 * Save view in specified workspace
	 * @param userId
	 * @param iGTPView
	 * @return errorMessagesNodeList
	 */
	public NodeList saveView(String userId, IGTPView iGTPView);
	
	/**
	 * @param view
	 * @return error messages NodeList
	 */
	public NodeList isViewSavable(final IGTPView view);
	
	/**
	 * @param desc
	 * @return
	 */
	public NodeList saveViewTypeNode(final String viewTypeId,
                                         final String viewTypeNodeId,
                                         final String pereId,
                                         final String type, 
                                         final String contenuId,
                                         final String requestId,
                                         final String position,
                                         final String desc);

	/**
	 * @param id
	 * @param workspaceId
	 * @param name
	 * @return
	 */
	public String saveObjectTypeCategory(String id, String workspaceId,
			String name, final String userId);
	
	/**
	 * @param obj
	 * @return
	 */
	public NodeList isObjectTypeSavable(final IGTPObjectType obj);
	
	/**
	 * Execute QuickSearch
	 * 
	 * @param workspaceId
	 * @param viewTypeId
	 * @param textArea
	 * @param lstId
	 * @param lstObjId
	 * @param lstObjTypeId
	 * @param archivedStatus
	 * @param skipKeyWords
	 * @param exactSearch
	 * @param searchOnlyOnObjectName
	 * @return results
	 */
	public NodeList executeQuickSearch(final String workspaceId,
                                           final String viewTypeId,
                                           final String textArea,
                                           final String lstId, 
                                           final String lstObjId,
                                           final String lstObjTypeId, 
                                           final String archivedStatus,
                                           final String skipKeyWords,
                                           final boolean exactSearch,
                                           final boolean searchOnlyOnObjectName,
                                           final int maxSearchResult);
        
        /**
         * Execute QuickSearch
         * 
         * @param wkId
         * @param vtId
         * @param throughObjIdList
         * @param searchOTIdList
         * @param searchObjIdList
         * @param archivedStatus
         * @return results, the search is done on page size
         */
        public NodeList executeQuickSearch(final String wkId,
                                           final String vtId,
                                           final String throughObjIdList,
                                           final String searchOTIdList, 
                                           final String searchObjIdList,
                                           final String archivedStatus);
        
        /**
         * Runs a quick search filtered by view type and parent. Rows are paged through minIndex and
         * endIndex, archivedStatus chooses the objects, and searchObjIdList limits them.
         */
        public NodeList executeFilteredQuickSearch(final IGTPViewType viewType,
                                                   final String objTypeId,
                                                   final String throughObjIds,
                                                   final String filter, 
                                                   final int minIndex,
                                                   final int endIndex,
                                                   final int archivedStatus,
                                                   final String searchObjIdList);

	/**
	 * @param relationTypeGroupId
	 * @return the loaded relation type group
	 */
    public IGTPRelationTypeGroup getRelationTypeGroup(final String relationTypeGroupId);

	/**
	 * Save constraints of objectType
	 * 
	 * @param iCalculConstraint
	 * @return ObjectType node XML response from the server
	 */
    public Node saveCalculConstraint(final IGTPCalculConstraint iCalculConstraint);

    /**
     * Save specific connectors of objectType
     * 
     * @param iSpecificAction
     * @return errorMessages XML response from the server
     */
    public NodeList saveSpecificAction(final IGTPObjectTypeSpecificAction iSpecificAction);
    
    /**
     * Save queryConstraint in an objectType
     * @param queryConstraint
     * @return objectType or file query if any
     */
    public Node saveQueryConstraint(final IGTPQueryConstraint queryConstraint);
    
    /**
     * Save reportConstraint in an objectType
     * @param reportConstraint
     * @return objectType or file query if any
     */
    public Node saveReportConstraint(final IGTPReportConstraint reportConstraint);

    /**
     * Upload the file on the GED server or A3D server
     * @param userId
     * @param extension
     * @param file
     * @param observers
     */
	public Node uploadFile(String userId, String extension, File file,
			final List<Observer> observers);
	
	/**
	 * @param userId
	 * @param idDoc
	 * @param fileName
	 * @param destinationPath
	 * @param observers
	 */
	public String downloadFile(String userId, String idDoc,
			String fileName, String destinationPath,
			final List<Observer> observers);

	/**
	 * @param userId
	 * @param iGTPViewType
	 * @return errorMessage NodeList
	 */
	public NodeList saveViewType(final String userId,
			final IGTPViewType iGTPViewType);

	/**
	 * @param viewType
	 * @return errorMessage NodeList
	 */
	public NodeList isViewTypeSavable(final IGTPViewType viewType);
	
	/**
	 * @param fileId
	 * @return	the response node containing the messages from GTP
	 * of errors
	 */
	public Node removeFile(final String fileId);

	/**
	 * @return map of users
	 */
	public Map<String, IGTPUser> getLstGTPUser();

	/**
	 * @param userId
	 * @return
	 */
	public IGTPUser getGTPUserFromCore(String userId);

	/**
	 * cancel the file transfer 
	 */
	public void cancelFileTransfer();
	
	/**
	 * stop the file transfer until the time out or the end 
	 */
	public void pauseFileTransfer(long duration);
	
	/**
	 * resume the transfer a the point where it was paused 
	 */
	public void resumeFileTransfer();

    /**
     * @param userId
     * @param workspaceId
     * @param pereId
     * @param relTypeId 
     * @param sonId
     * @param useTarget whether the targets are taken into account
     */
    public NodeList createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String pereId,
            final String relTypeId, final String sonId, final boolean useTarget);

    /**
     * @param userId
     * @param workspaceId
     * @param fatherId
     * @param relTypeId
     * @param sonId
     * @param useTarget whether the targets are taken into account
     */
    public NodeList unlinkObjects(String userId, String workspaceId, String fatherId, String relTypeId,
            String sonId, boolean useTarget);

    /**
     * Should be implemented in client specific way ...
     * generate a document containing audit report campaign for an ged 
     * @param string intially ged project id
     */
	public Node generateAuditCampainGedProject(String string);

	/**
	 * Load the object type
	 * 
	 * @param id
	 * @return result, can be null
	 */
	public IGTPObjectType getA3DObjectType(String workspaceId, String id);

	/**
	 * @param workspaceId
	 * @param id
	 * @return viewType
	 */
	public IGTPViewType getA3DViewType(String workspaceId, String id);

	/**
	 * @param workspaceId
	 * @param a3dId
	 * @return enumvalue
	 */
	public IGTPEnumValue getA3DEnumValue(String workspaceId, String a3dId);

	/**
	 * attribute type get a3dattribute type
	 * @param workspaceId
	 * @param id
	 * @return attribute type or null!
	 */
	public IGTPAttributeType getA3DAttributeType(String workspaceId,
			String id);

	/**
	 * @param workspaceId
	 * @param a3dId
	 * @return the specified category from a3d
	 */
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId,
			String a3dId);

	/**
	 * @param workspaceId
	 * @param a3dId
	 * @return
	 */
	public IGTPRelationTypeGroup getA3DRelationTypeGroup(String workspaceId,
			String a3dId);
	
	/**
	 * @param userId
	 * @param extension
	 * @param file
	 * @param observers
	 * @return
	 */
	public Node uploadFileToServer(String userId, 
			String extension, 
			File file, 
			final List<Observer> observers);

	/**
	 * @param reCallCoreEvent
	 * @see IGTPCoreObserver
	 */
	public void addGTPCoreObserver(IGTPCoreObserver reCallCoreEvent);

	/**
	 * @param userId
	 * @param workspaceId 
	 * @param xml
	 * @param useTarget
	 * @return
	 */
	public NodeList saveObjectList(String userId, String workspaceId, String xml,
			boolean useTarget);

	/**
	 * @param idList
	 * @return list of objects
	 */
	public List<IGTPObject> getObjectList(Collection<String> idList);

	/**
	 * @param userId
	 * @param objectTypeId
	 * @param relTypeId
	 * @param parentId
	 * @param objId
	 * @return node
	 */
	public NodeList createNewObject(final String userId,
									 final String objectTypeId, 
									 final String relTypeId,
									 final String parentId,
									 final String objId);

	/**
	 * @param id
	 * @return
	 */
	public IGTPObjectType getObjectType(String id);

	/**
	 * @param iAObject
	 * @return
	 */
	public boolean registerObject(final IGTPObject iAObject);

	/**
	 * Load the enum value
	 * 
	 * @param id
	 */
	public IGTPEnumValue getEnumValue(final String id);

	/**
	 * @param id
	 * @return
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategory(String id);

	/**
	 * @param id
	 * @return request group
	 */
	public IGTPRequestGroup getRequestGroup(String id);

	/**
	 * @param id
	 * @return engine report
	 */
	public IGTPEReport getEReport(String id);

	/**
	 * @param workspaceId
	 * @param a3dId
	 * @return
	 */
	public IGTPRelationType getA3DRelationType(String workspaceId,
			String a3dId);

	/**
	 * @param pereId
	 * @param relTypeId
	 * @return
	 */
	public Map<String, IGTPObject> getRelationContenu(String pereId,
			String relTypeId);

	/**
	 * @param id
	 * @return
	 */
	public IGTPRelation getRelation(String id);
	
	/**
	 * Returns the domains keyed by their id.
	 */
	public Map<String, IGTPDomain> getDomainMap();

	/**
	 * @param id
	 * @param name 
	 * @param userId 
	 * @return set update response true
	 */
	public Node saveWorkspace(String id, String name, String userId);

	/**
	 * @param id
	 * @param workspaceId
	 * @param name
	 * @param userId 
	 * @return
	 */
	public String saveAttributeTypeCategory(String id, String workspaceId,
			String name, String userId);

	/**
	 * @param id
	 * @param workspaceId
	 * @param name
	 * @param userId 
	 * @return
	 */
	public String saveUnitCategory(String id, String workspaceId,
			String name, String userId);

	/**
	 * @param workspaceId
	 * @param id
	 * @param name
	 * @param userId
	 * @return
	 */
	public Node saveRelationTypeGroup(String workspaceId, String id, String name, String userId);

	/**
	 * @param iRelationType
	 * @return
	 */
	public NodeList isRelationTypeSavable(IGTPRelationType iRelationType);

	/**
	 * @param relType
	 * @param userId
	 * @return
	 */
	public NodeList saveRelationType(IGTPRelationType relType,
			String userId);

	/**
	 * @param enumId 
	 * @param enumValId 
	 * @param value 
	 * @param parentId 
	 * @return
	 */
	public NodeList isEnumValueSavable(String enumId, String enumValId, String value,
			String parentId);

	/**
	 * @param enumValId
	 * @return
	 */
	public NodeList isEnumValueDeletable(String enumValId);

	/**
	 * @param iAttributeType
	 * @return
	 */
	public NodeList isAttributeTypeSavable(IGTPAttributeType iAttributeType);

	/**
	 * @param pereId
	 * @param relTypeId
	 * @param sonId
	 * @return
	 */
	public NodeList isRelationContentDeletable(String pereId, String relTypeId,
			String sonId);

	/**
	 * @param iAttributeType
	 * @param userId
	 * @return
	 */
	public NodeList saveAttributeType(IGTPAttributeType iAttributeType,
			String userId);

	/**
	 * @param unitId
	 * @param workspaceId
	 * @param unitName
	 * @param unitRefId 
	 * @param unitFactor
	 * @return
	 */
	public NodeList isUnitSavable(String unitId, String workspaceId, String unitName, String unitRefId,
			String unitFactor);

	/**
	 * @param unitId
	 * @param workspaceId
	 * @param unitName
	 * @param unitRefId 
	 * @param unitFactor
	 * @param unitInfo 
	 * @param catId 
	 * @return
	 */
	public NodeList saveUnit(String unitId, String workspaceId, String unitName, String unitRefId,
			String unitFactor, String unitInfo, String catId);

	/**
	 * @param objIds
	 * @param userId
	 * @param workspaceId
	 * @param notify
	 * @return archivated or not
	 */
	public boolean archivateObjectList(String objIds,
			String userId, String workspaceId, boolean notify);

	/**
	 * @param objIds
	 * @param userId
	 * @param workspaceId
	 * @param notify
	 * @return activated or not
	 */
	public boolean activateObjectList(String objIds,
			String userId, String workspaceId, boolean notify);

	/**
	 * @param otId
	 * @param catIdList
	 * @param attTypeIdList
	 * @param valueList
	 * @param checkCaseList
	 * @param isAnd
	 * @return map of objects in selected objectypes
	 */
	public Map<String, IGTPObject> getObjectMap(String otId,
			List<String> catIdList, List<String> attTypeIdList, List<String> valueList,
			List<Boolean> checkCaseList, boolean isAnd);

	/**
	 * @param otIdList
	 * @param catIdList
	 * @param attTypeIdList
	 * @param valueList
	 * @param checkCaseList
	 * @param isAnd
	 * @return a map of object linked to IGTPObject relation map
	 */
	public Map<String, IGTPObject> getAllObjectMap(List<String> otIdList,
			List<String> catIdList, List<String> attTypeIdList, List<String> valueList,
			List<Boolean> checkCaseList, boolean isAnd);

	/**
	 * @param login
	 * @return
	 */
	public String getUserId(String login);

	/**
	 * Name should be unique!
	 * 
	 * @param workspaceId
	 * @param name
	 * @return attribute type or null
	 */
	public IGTPAttributeType getAttributeTypeWithName(String workspaceId,
			String name);

	/**
	 * Name should be unique!
	 * 
	 * @param workspaceId
	 * @param name
	 * @return IGTPAttributeTypeCategory or null
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(
			String workspaceId, String name);
	
	/**
	 * Name should be unique!
	 * 
	 * @param workspaceId
	 * @param name
	 * @return object type or null
	 */
	public IGTPObjectType getObjectTypeWithName(String workspaceId, String name);

	/**
	 * Load  or reload from server, object map in composition
	 * Stop at the first object not loaded by the server ... 
	 * @param objMap
	 */
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap);

	/**
	 * Load in the caches object types from a3d idList
	 * @param workspaceId
	 * @param a3dIdList
	 */
	public void loadA3DObjectTypeListComposition(String workspaceId,
			List<String> a3dIdList);
	
	/**
	 * Load in the caches object type by id from/in cache or from a3did list in cache
	 * @param objectTypeIds
	 */
	public void loadObjectTypeListComposition(List<String> objectTypeIds);

	/**
	 * Load the relation map of each object of the given map and put the result
	 * as value of the relation's object map to each object
	 * @param objectMap
	 */
	public void loadObjectMapRelationMap(Map<String, IGTPObject> objectMap);

	/**
	 * @return
	 */
	public String generateObjectId();

	/**
	 * @param id
	 * @return unit category
	 */
	public IGTPUnitCategory getUnitCategory(final String id);

	/**
	 * @param id
	 * @return unit
	 */
	public IGTPUnit getUnit(final String id);

	/**
	 * @param workspace
	 * @param a3dOTId
	 * @return first object with the correct a3did
	 */
	public IGTPObject getFirstA3DGTPObject(final IGTPWorkspace workspace,
			final String a3dOTId);

	/**
	 * @param testMap
	 * @param condition
	 * @return filtered map
	 */
	public Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> testMap,
			String condition);

	/**
	 * @param selectStatement
	 * @param tableName
	 * @param condition
	 * @param idList
	 * @param wkId 
	 * @return
	 */
	public NodeList getTableLines(String selectStatement, String tableName, String condition,
		Collection<String> idList, String wkId);

	/**
	 * Looks up an object by GUID inside the given workspace.
	 */
	public IGTPObject getObjectFromGUID(String wkId, String guid);

	/**
	 * @param workspaceId
	 * @param uuidList
	 * @return the object map
	 */
	public Map<String, IGTPObject> getObjectMapFromGuid(final String workspaceId,
			final List<String> uuidList);

	/**
	 * @param xml
	 * @return xml response
	 */
	public NodeList changeAttributeObjectList(String xml);

	/**
	 * @param iRelation
	 * @param lstContents
	 * @return
	 */
	public NodeList deleteContents(final IGTPRelation iRelation, final List<IGTPObject> lstContents);

	/**
	 * @param objMap
	 * @param forceLoading
	 */
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap,
			boolean forceLoading);

	/**
	 * @param lstContentId
	 * @param lstRelTypeId
	 * @return Map
	 * Map Key : IDs
	 * Map Value : values
	 */
	public Map<String, Map<String, IGTPObject>> getObjRelationContainers(
			final Collection<String> lstContentId,
			final Collection<String> lstRelTypeId);

	/**
	 * @param parentList
	 * @return NodeList
	 */
	public NodeList getObjectSonEnginePositionList(final List<IGTPObject> parentList);

	/**
	 * @param unavailableObjectIds
	 * @return Map
	 */
	public Map<IGTPObjectVersionResponse, IGTPObjectVersion> getObjectsLastVersion(final Collection<String> unavailableObjectIds);

	/**
	 * @param userId
	 * @param iGTPObject
	 * @param iParent
	 * @param iRelation
	 * @param useTarget If enabled, same as mass duplication Node response can be the same a generate request response.
	 * @return if not launch generate request, can be the same structure or rendering as saveObject
	 */
	public NodeList duplicateObject(String userId,
			IGTPObject iGTPObject, IGTPObject iParent, final IGTPRelationType iRelation, final boolean useTarget);

	/**
	 * @param wkId
	 * @param typeFuncLst
	 * @return
	 */
	public Map<String, String> getParamVersion(String wkId,
			final Collection<String> typeFuncLst);

	/**
	 * @param relTypeMap
	 */
	public void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeMap);

	/**
	 * @param objTypeID
	 * @param minIndex
	 * @param maxIndex
	 * @param order
	 * @param archivatedStatus
	 * @return
	 */
	public Map<String, IGTPObject> getObjectsFromObjectTypeByIndex(
			String objTypeID, int minIndex, int maxIndex,
			String order, int archivatedStatus);

	/**
	 * @param objTypeID
	 * @param archivatedStatus
	 * @return
	 */
	public int getNbObjectsFromObjectType(String objTypeID, int archivatedStatus);

	/**
	 * @param idZoneClim
	 * @return
	 */
	public NodeList getZoneClimDataInfo(String idZoneClim);

	/**
	 * @param idClimaticSite
	 * @return
	 */
	public NodeList getSiteClimDataInfo(String idClimaticSite);

	/**
	 * @param objId
	 * @return
	 */
	public NodeList getContractIdFromContractPerimeter(String objId);

	/**
	 * @param idContract
	 * @return
	 */
	public NodeList getProviderIdFromContract(String idContract);

	/**
	 * @param idProvider
	 * @return
	 */
	public NodeList getProviderInfo(String idProvider);

	/**
	 * @param idPerimeter
	 * @return
	 */
	public NodeList getDeliveryPointIdFromContractEFPerimeter(String idPerimeter);

	/**
	 * @param idContract
	 * @return
	 */
	public NodeList getEFPerimeterFromContract(String idContract);

	/**
	 * @param idContract
	 * @return
	 */
	public NodeList getContractInfo(String idContract);

	/**
	 * @param countingPointId
	 * @return
	 */
	public NodeList getCountingPointInfo(String countingPointId);

	/**
	 * @param countingPointId
	 * @return
	 */
	public NodeList getPerimeterCountedFromCountingPoint(String countingPointId);

	/**
	 * @param idPerimeter
	 * @return
	 */
	public NodeList getClimaticSiteIdFromPerimeter(String idPerimeter);

	/**
	 * @param idPerimeter
	 * @return
	 */
	public NodeList getPerimeterInfo(String idPerimeter);

	/**
	 * @param idPerimeter
	 * @param relationTypeId
	 * @return
	 */
	public NodeList getParentPerimeterFromRelType(String idPerimeter, String relationTypeId);

	/**
	 * @param idEnergy
	 * @return
	 */
	public NodeList getEnergyInfo(String idEnergy);

	/**
	 * @param idEnum
	 * @return
	 */
	public NodeList getEnumStringValue(String idEnum);

	/**
	 * @param idEnergyFamily
	 * @return
	 */
	public NodeList getEnergyFamilyInfo(String idEnergyFamily);

	/**
	 * @param idEFPerimeter
	 * @return
	 */
	public NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter);

	/**
	 * @param idFlatRate
	 * @return
	 */
	public NodeList getFlatRateInfo(String idFlatRate);

	/**
	 * @param idFlatRate
	 * @return
	 */
	public NodeList getRatePeriodFromFlatRate(String idFlatRate);

	/**
	 * @param idRatePeriod
	 * @return
	 */
	public NodeList getRatePeriodInfo(String idRatePeriod);

	/**
	 * @param idRatePeriod
	 * @return
	 */
	public NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod);

	/**
	 * @param idRateSubPeriod
	 * @param a3dIdTypeTranche
	 * @return
	 */
	public NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod, String a3dIdTypeTranche);

	/**
	 * @param idRateSubPeriod
	 * @return
	 */
	public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod);

	/**
	 * @param idRate
	 * @return
	 */
	public NodeList getContractPerimeterIdFromFlatRate(String idRate);

	/**
	 * @param energyFamilyId
	 * @return
	 */
	public NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId);

	/**
	 * @param primaryEnergyId
	 * @return
	 */
	public NodeList getPrimaryEnergyInfo(String primaryEnergyId);

	/**
	 * @param idEnergy
	 * @return
	 */
	public NodeList getEnergyFamilyFromEnergy(String idEnergy);

	/**
	 * @param idDrift
	 * @return
	 */
	public NodeList getDriftInfo(String idDrift);

	/**
	 * @param idDrift
	 * @return
	 */
	public NodeList getCounterFromDrift(String idDrift);

	/**
	 * @param virtualCountingPointId
	 * @return
	 */
	public NodeList getVirtualCountingPointInfo(String virtualCountingPointId);

	/**
	 * @param countingPointId
	 * @return
	 */
	public NodeList getUsagesFromCountingPoint(String countingPointId);

	/**
	 * @param usageId
	 * @return
	 */
	public NodeList getUsageInfo(String usageId);

	/**
	 * @param countingPointId
	 * @return
	 */
	public NodeList getCountingPointParentFromCountingPoint(String countingPointId);

	/**
	 * @param objId
	 * @return
	 */
	public NodeList getObjTypeIdFromObjId(String objId);

	/**
	 * @param objId
	 * @param catId
	 * @param attId
	 * @return
	 */
	public NodeList getAttributValueFromObject(String objId, String catId, String attId);

	/**
	 * @param objId
	 * @return
	 */
	public NodeList getInvoiceInfo(String objId);

	/**
	 * @param objId
	 * @return
	 */
	public NodeList getDeliveryPointIdFromInvoice(String objId);

	/**
	 * @param rtId
	 * @return
	 */
	public NodeList getA3DIdFromRelationType(String rtId);

	/**
	 * @param relId
	 * @return
	 */
	public NodeList getRelationInfo(String relId);

	/**
	 * @param containerId
	 * @param relId
	 * @return
	 */
	public NodeList getContentFromRelation(String containerId, String relId);

	/**
	 * @param idList
	 * @return
	 */
	public NodeList getPartialObjectList(String idList);

	/**
	 * @param lst
	 * @return
	 */
	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lst);

	/**
	 * @param viewTypeId
	 * @param lstObjectTypeA3dId
	 */
	public void updateQuickSearchCache(String viewTypeId, Collection<String> lstObjectTypeA3dId);

	/**
	 * @param sequence
	 * @return
	 */
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence);

	/**
	 * @param id
	 * @return
	 */
	public boolean deleteObjectTypeSequence(String id);

	/**
	 * Get the filtered object map of the given objectIds (can be empty)
	 * @param otId (optional with objectIds)
	 * @param catId (optional with objectIds)
	 * @param attTypeId (full-text or quicksearch)
	 * @param attValueList (optional)
	 * @return the object map
	 */
	public Map<String, Collection<String>> getFilteredObjectMap(String otId,
			String catId, String attTypeId, Collection<String> attValueList);

	/**
	 * Lock the object list if exists and no validation in progress
	 * 
	 * @param objIdsLst
	 * @return node response
	 */
	public NodeList lockObjList(String objIdsLst);
}
