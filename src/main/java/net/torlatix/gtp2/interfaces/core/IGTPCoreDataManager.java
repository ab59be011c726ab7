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
	 * Returns the workspaces selected by the given parameter map.
	 */
	public List<IGTPWorkspace> getLstWorkspace(Map<String, String> mapParameters);

	/**
	 * Returns the views of the user for the given view types. The overload with options returns
	 * the list sorted.
	 */
	public List<IGTPView> getLstView(final String userId,
			final List<IGTPViewType> lstViewType);

	/**
	 * @param userId
	 * @param lstViewType
	 * @param options
	 * @return get sorted lstView
	 */
	public List<IGTPView> getLstView(final String userId,
			final List<IGTPViewType> lstViewType,
			final Map<String, String> options);	
	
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
	 * @param name
	 * @return the found or loaded GTPRequest
	 */
	public IGTPRequest getRequest(final String name);

	/**
	 * load the GTPRequest
	 * 
	 * @param localParameter
	 * @return the loaded GTPRequest
	 */
	public IGTPRequest getRequestByName(String localParameter);

	/**
	 * Save object type in specified workspace
	 * 
	 * @param localParameter
	 * @param objectType
	 * @return objectType
	 */
	public Node saveObjectType(String localParameter, IGTPObjectType objectType);

	/**
	 * Save the view
	 * Save view in specified workspace
	 * @param localParameter
	 * @param iGTPView
	 * @return errorMessagesNodeList
	 */
	public NodeList saveView(String localParameter, IGTPView iGTPView);
	
	/**
	 * @param iQuerable
	 * @return error messages NodeList
	 */
	public NodeList isViewSavable(final IGTPView iQuerable);
	
	/**
	 * @param localParameter
	 * @return
	 */
	public NodeList saveViewTypeNode(final String viewTypeId,
                                         final String objectId,
                                         final String parentId,
                                         final String creationTypeId, 
                                         final String nodeContent,
                                         final String viewFilter,
                                         final String abstractType,
                                         final String localParameter);

	/**
	 * @param localParameter
	 * @param string
	 * @param string2
	 * @return
	 */
	public String saveObjectTypeCategory(String localParameter, String string,
			String string2, final String localParameter2);
	
	/**
	 * @param iQuerable
	 * @return
	 */
	public NodeList isObjectTypeSavable(final IGTPObjectType iQuerable);
	
	/**
	 * Execute QuickSearch
	 * 
	 * @param GTPWorkspaceId
	 * @param GTPObjectTypeId
	 * @param GTPAttributeTypeId
	 * @param userValue
	 * @param GTPConstraintQuickSearchOperatorId
	 * @param GTPAttributeTypeId2
	 * @param sortOrder
	 * @param maxValuesPerPage
	 * @param exactMatch
	 * @param searchInComposition
	 * @return results
	 */
	public NodeList executeQuickSearch(final String GTPWorkspaceId,
                                           final String GTPObjectTypeId,
                                           final String GTPAttributeTypeId,
                                           final String userValue, 
                                           final String GTPConstraintQuickSearchOperatorId,
                                           final String GTPAttributeTypeId2, 
                                           final String sortOrder,
                                           final String maxValuesPerPage,
                                           final boolean exactMatch,
                                           final boolean searchInComposition,
                                           final int pageSize);
        
        /**
         * Execute QuickSearch
         * 
         * @param GTPWorkspaceId
         * @param GTPObjectTypeId
         * @param GTPAttributeTypeId
         * @param userValue
         * @param GTPConstraintQuickSearchOperatorId
         * @param GTPAttributeTypeId2
         * @return results, the search is done on page size
         */
        public NodeList executeQuickSearch(final String GTPWorkspaceId,
                                           final String GTPObjectTypeId,
                                           final String GTPAttributeTypeId,
                                           final String userValue, 
                                           final String GTPConstraintQuickSearchOperatorId,
                                           final String GTPAttributeTypeId2);
        
        /**
         * Runs a quick search filtered by view type and parent. Rows are paged through currentRow,
         * fixedRows and pageSize, and the token is passed along with the request.
         */
        public NodeList executeFilteredQuickSearch(final IGTPViewType viewType,
                                                   final String workspaceId,
                                                   final String parentGuid,
                                                   final String filterOptions, 
                                                   final int currentRow,
                                                   final int fixedRows,
                                                   final int pageSize,
                                                   final String token);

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
     * @param workspaceId
     * @param objectId
     * @param file
     * @param megaObservers
     */
	public Node uploadFile(String workspaceId, String objectId, File file,
			final List<Observer> megaObservers);
	
	/**
	 * @param workspaceId
	 * @param objectId
	 * @param localFilename
	 * @param fileId
	 * @param megaObservers
	 */
	public String downloadFile(String workspaceId, String objectId,
			String localFilename, String fileId,
			final List<Observer> megaObservers);

	/**
	 * @param localParameter
	 * @param iGTPViewType
	 * @return errorMessage NodeList
	 */
	public NodeList saveViewType(final String localParameter,
			final IGTPViewType iGTPViewType);

	/**
	 * @param iQuerable
	 * @return errorMessage NodeList
	 */
	public NodeList isViewTypeSavable(final IGTPViewType iQuerable);
	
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
     * @param sonId
     * @param fatherId
     * @param relationTypeId
     * @param relationId 
     * @param description
     * @param linkOnly if createDescription don't create the description field
     */
    public NodeList createOrUpdateRelationDescBetweenObjects(String sonId, String fatherId, String relationTypeId,
            final String relationId, final String description, final boolean linkOnly);

    /**
     * @param sonId
     * @param fatherId
     * @param relationTypeId
     * @param relationId
     * @param description
     * @param unlinkOnly if true don't delete the Relation
     */
    public NodeList unlinkObjects(String sonId, String fatherId, String relationTypeId, String relationId,
            String description, boolean unlinkOnly);

    /**
     * Should be implemented in client specific way ...
     * generate a document containing audit report campaign for an ged 
     * @param string intially ged project id
     */
	public Node generateAuditCampainGedProject(String string);

	/**
	 * Load the object type
	 * 
	 * @param string
	 * @return result, can be null
	 */
	public IGTPObjectType getA3DObjectType(String localParameter, String string);

	/**
	 * @param localParameter
	 * @param string
	 * @return viewType
	 */
	public IGTPViewType getA3DViewType(String localParameter, String string);

	/**
	 * @param localParameter
	 * @param string
	 * @return enumvalue
	 */
	public IGTPEnumValue getA3DEnumValue(String localParameter, String string);

	/**
	 * attribute type get a3dattribute type
	 * @param localParameter
	 * @param string
	 * @return attribute type or null!
	 */
	public IGTPAttributeType getA3DAttributeType(String localParameter,
			String string);

	/**
	 * @param localParameter
	 * @param string
	 * @return the specified category from a3d
	 */
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String localParameter,
			String string);

	/**
	 * @param localParameter
	 * @param string
	 * @return
	 */
	public IGTPRelationTypeGroup getA3DRelationTypeGroup(String localParameter,
			String string);
	
	/**
	 * @param workspaceId
	 * @param parentObjectId
	 * @param iPAth
	 * @param megaObservers
	 * @return
	 */
	public Node uploadFileToServer(String workspaceId, 
			String parentObjectId, 
			File iPAth, 
			final List<Observer> megaObservers);

	/**
	 * @param reCallCoreEvent
	 * @see IGTPCoreObserver
	 */
	public void addGTPCoreObserver(IGTPCoreObserver reCallCoreEvent);

	/**
	 * @param localParameter
	 * @param string 
	 * @param objId
	 * @param advancedModeActivated
	 * @return
	 */
	public NodeList saveObjectList(String localParameter, String string, String objId,
			boolean advancedModeActivated);

	/**
	 * @param values
	 * @return list of objects
	 */
	public List<IGTPObject> getObjectList(Collection<String> values);

	/**
	 * @param workspaceId
	 * @param objectTypeId
	 * @param objectName
	 * @param createRelationLhsArgument
	 * @param relationTypeId
	 * @return node
	 */
	public NodeList createNewObject(final String workspaceId,
									 final String objectTypeId, 
									 final String objectName,
									 final String createRelationLhsArgument,
									 final String relationTypeId);

	/**
	 * @param valueArgument
	 * @return
	 */
	public IGTPObjectType getObjectType(String valueArgument);

	/**
	 * @param iAObject
	 * @return
	 */
	public boolean registerObject(final IGTPObject iAObject);

	/**
	 * Load the enum value
	 * 
	 * @param valueArgument
	 */
	public IGTPEnumValue getEnumValue(final String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategory(String valueArgument);

	/**
	 * @param length
	 * @return request group
	 */
	public IGTPRequestGroup getRequestGroup(String length);

	/**
	 * @param valueArgument
	 * @return engine report
	 */
	public IGTPEReport getEReport(String valueArgument);

	/**
	 * @param localParameter
	 * @param valueArgument
	 * @return
	 */
	public IGTPRelationType getA3DRelationType(String localParameter,
			String valueArgument);

	/**
	 * @param string
	 * @param localParameter
	 * @return
	 */
	public Map<String, IGTPObject> getRelationContenu(String string,
			String localParameter);

	/**
	 * @param string
	 * @return
	 */
	public IGTPRelation getRelation(String string);
	
	/**
	 * Returns the domains keyed by their id.
	 */
	public Map<String, IGTPDomain> getDomainMap();

	/**
	 * @param gtpWorkspaceId
	 * @param name 
	 * @param description 
	 * @return set update response true
	 */
	public Node saveWorkspace(String gtpWorkspaceId, String name, String description);

	/**
	 * @param arg0
	 * @param arg1
	 * @param localParameter
	 * @param string2 
	 * @return
	 */
	public String saveAttributeTypeCategory(String arg0, String arg1,
			String localParameter, String string2);

	/**
	 * @param arg0
	 * @param arg1
	 * @param localParameter
	 * @param string2 
	 * @return
	 */
	public String saveUnitCategory(String arg0, String arg1,
			String localParameter, String string2);

	/**
	 * @param arg0
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @return
	 */
	public Node saveRelationTypeGroup(String arg0, String arg1, String arg2, String arg3);

	/**
	 * @param iRelationType
	 * @return
	 */
	public NodeList isRelationTypeSavable(IGTPRelationType iRelationType);

	/**
	 * @param argRelationType
	 * @param localParameter
	 * @return
	 */
	public NodeList saveRelationType(IGTPRelationType argRelationType,
			String localParameter);

	/**
	 * @param valueArgument 
	 * @param valueArgument2 
	 * @param valueArgument3 
	 * @param localParameter 
	 * @return
	 */
	public NodeList isEnumValueSavable(String valueArgument, String valueArgument2, String valueArgument3,
			String localParameter);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList isEnumValueDeletable(String valueArgument);

	/**
	 * @param iAttributeType
	 * @return
	 */
	public NodeList isAttributeTypeSavable(IGTPAttributeType iAttributeType);

	/**
	 * @param string
	 * @param string2
	 * @param string3
	 * @return
	 */
	public NodeList isRelationContentDeletable(String string, String string2,
			String string3);

	/**
	 * @param iAttributeType
	 * @param localParameter
	 * @return
	 */
	public NodeList saveAttributeType(IGTPAttributeType iAttributeType,
			String localParameter);

	/**
	 * @param string
	 * @param string2
	 * @param string3
	 * @param string4 
	 * @param localParameter
	 * @return
	 */
	public NodeList isUnitSavable(String string, String string2, String string3, String string4,
			String localParameter);

	/**
	 * @param string
	 * @param string2
	 * @param string3
	 * @param string4 
	 * @param localParameter
	 * @param string5 
	 * @param string6 
	 * @return
	 */
	public NodeList saveUnit(String string, String string2, String string3, String string4,
			String localParameter, String string5, String string6);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @param valueArgument3
	 * @param valueArgument4
	 * @return archivated or not
	 */
	public boolean archivateObjectList(String valueArgument,
			String valueArgument2, String valueArgument3, boolean valueArgument4);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @param valueArgument3
	 * @param valueArgument4
	 * @return activated or not
	 */
	public boolean activateObjectList(String valueArgument,
			String valueArgument2, String valueArgument3, boolean valueArgument4);

	/**
	 * @param workspaceId
	 * @param names
	 * @param types
	 * @param matchs
	 * @param operators
	 * @param unionAttributes
	 * @return map of objects in selected objectypes
	 */
	public Map<String, IGTPObject> getObjectMap(String workspaceId,
			List<String> names, List<String> types, List<String> matchs,
			List<Boolean> operators, boolean unionAttributes);

	/**
	 * @param workspaceId
	 * @param names
	 * @param types
	 * @param matchs
	 * @param operators
	 * @param unionAttributes
	 * @return a map of object linked to IGTPObject relation map
	 */
	public Map<String, IGTPObject> getAllObjectMap(List<String> workspaceId,
			List<String> names, List<String> types, List<String> matchs,
			List<Boolean> operators, boolean unionAttributes);

	/**
	 * @param localParameter
	 * @return
	 */
	public String getUserId(String localParameter);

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
	 * @param returnValue
	 */
	public void loadObjectMapComposition(Map<String, IGTPObject> returnValue);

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
	 * @param valueArgument
	 * @return unit category
	 */
	public IGTPUnitCategory getUnitCategory(final String valueArgument);

	/**
	 * @param valueArgument
	 * @return unit
	 */
	public IGTPUnit getUnit(final String valueArgument);

	/**
	 * @param localParameter
	 * @param string
	 * @return first object with the correct a3did
	 */
	public IGTPObject getFirstA3DGTPObject(final IGTPWorkspace localParameter,
			final String string);

	/**
	 * @param localParameter
	 * @param value
	 * @return filtered map
	 */
	public Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> localParameter,
			String value);

	/**
	 * @param localParameter
	 * @param string
	 * @param string2
	 * @param newArrayList
	 * @param string3 
	 * @return
	 */
	public NodeList getTableLines(String localParameter, String string, String string2,
		Collection<String> newArrayList, String string3);

	/**
	 * Looks up an object by GUID inside the given workspace.
	 */
	public IGTPObject getObjectFromGUID(String guid, String workspaceId);

	/**
	 * @param workspaceId
	 * @param uuidList
	 * @return the object map
	 */
	public Map<String, IGTPObject> getObjectMapFromGuid(final String workspaceId,
			final List<String> uuidList);

	/**
	 * @param categoryAndAttributeTypeIds
	 * @return xml response
	 */
	public NodeList changeAttributeObjectList(String categoryAndAttributeTypeIds);

	/**
	 * @param iRelation
	 * @param lstContents
	 * @return
	 */
	public NodeList deleteContents(final IGTPRelation iRelation, final List<IGTPObject> lstContents);

	/**
	 * @param returnValue
	 * @param newArrayList
	 */
	public void loadObjectMapComposition(Map<String, IGTPObject> returnValue,
			boolean newArrayList);

	/**
	 * @param objRelationIds
	 * @param objRelationIds2
	 * @return Map
	 * Map Key : IDs
	 * Map Value : values
	 */
	public Map<String, Map<String, IGTPObject>> getObjRelationContainers(
			final Collection<String> objRelationIds,
			final Collection<String> objRelationIds2);

	/**
	 * @param localParameter
	 * @return NodeList
	 */
	public NodeList getObjectSonEnginePositionList(final List<IGTPObject> localParameter);

	/**
	 * @param unavailableObjectIds
	 * @return Map
	 */
	public Map<IGTPObjectVersionResponse, IGTPObjectVersion> getObjectsLastVersion(final Collection<String> unavailableObjectIds);

	/**
	 * @param gtpWorkspaceId
	 * @param iGTPObject
	 * @param iParent
	 * @param iRelation
	 * @param duplicateAlsoSons If enabled, same as mass duplication Node response can be the same a generate request response.
	 * @return if not launch generate request, can be the same structure or rendering as saveObject
	 */
	public NodeList duplicateObject(String gtpWorkspaceId,
			IGTPObject iGTPObject, IGTPObject iParent, final IGTPRelationType iRelation, final boolean duplicateAlsoSons);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @return
	 */
	public Map<String, String> getParamVersion(String valueArgument,
			final Collection<String> valueArgument2);

	/**
	 * @param returnValue
	 */
	public void loadRelationTypeContent(Map<String, IGTPRelationType> returnValue);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @param valueArgument3
	 * @param valueArgument4
	 * @param valueArgument5
	 * @return
	 */
	public Map<String, IGTPObject> getObjectsFromObjectTypeByIndex(
			String valueArgument, int valueArgument2, int valueArgument3,
			String valueArgument4, int valueArgument5);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @return
	 */
	public int getNbObjectsFromObjectType(String valueArgument, int valueArgument2);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getZoneClimDataInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getSiteClimDataInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getContractIdFromContractPerimeter(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getProviderIdFromContract(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getProviderInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getDeliveryPointIdFromContractEFPerimeter(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getEFPerimeterFromContract(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getContractInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getCountingPointInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getPerimeterCountedFromCountingPoint(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getClimaticSiteIdFromPerimeter(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getPerimeterInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @return
	 */
	public NodeList getParentPerimeterFromRelType(String valueArgument, String valueArgument2);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getEnergyInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getEnumStringValue(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getEnergyFamilyInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getFlatRateFromEFPerimeterContract(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getFlatRateInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getRatePeriodFromFlatRate(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getRatePeriodInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getRateSubPeriodFromRatePeriod(String valueArgument);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @return
	 */
	public NodeList getTrancheInfoFromRateSubPeriod(String valueArgument, String valueArgument2);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getContractPerimeterIdFromFlatRate(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getPrimaryEnergyIdFromEnergyFamily(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getPrimaryEnergyInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getEnergyFamilyFromEnergy(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getDriftInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getCounterFromDrift(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getVirtualCountingPointInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getUsagesFromCountingPoint(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getUsageInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getCountingPointParentFromCountingPoint(String valueArgument);

	/**
	 * @param arg
	 * @return
	 */
	public NodeList getObjTypeIdFromObjId(String arg);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @param valueArgument3
	 * @return
	 */
	public NodeList getAttributValueFromObject(String valueArgument, String valueArgument2, String valueArgument3);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getInvoiceInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getDeliveryPointIdFromInvoice(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getA3DIdFromRelationType(String valueArgument);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getRelationInfo(String valueArgument);

	/**
	 * @param valueArgument
	 * @param valueArgument2
	 * @return
	 */
	public NodeList getContentFromRelation(String valueArgument, String valueArgument2);

	/**
	 * @param valueArgument
	 * @return
	 */
	public NodeList getPartialObjectList(String valueArgument);

	/**
	 * @param returnValue
	 * @return
	 */
	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> returnValue);

	/**
	 * @param string
	 * @param objectIds
	 */
	public void updateQuickSearchCache(String string, Collection<String> objectIds);

	/**
	 * @param iGQCISequence
	 * @return
	 */
	public Node saveObjectTypeSequence(IGTPObjectTypeSequence iGQCISequence);

	/**
	 * @param valueArgument
	 * @return
	 */
	public boolean deleteObjectTypeSequence(String valueArgument);

	/**
	 * Get the filtered object map of the given objectIds (can be empty)
	 * @param workspaceId (optional with objectIds)
	 * @param objectTypeId (optional with objectIds)
	 * @param string2 (full-text or quicksearch)
	 * @param objectIds (optional)
	 * @return the object map
	 */
	public Map<String, Collection<String>> getFilteredObjectMap(String workspaceId,
			String objectTypeId, String string2, Collection<String> objectIds);

	/**
	 * Lock the object list if exists and no validation in progress
	 * 
	 * @param string
	 * @return node response
	 */
	public NodeList lockObjList(String string);
}
