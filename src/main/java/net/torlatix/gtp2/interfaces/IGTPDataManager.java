package net.torlatix.gtp2.interfaces;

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
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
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
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data access facade for workspaces, types, objects, views and relations; implementations decide
 * how each call reaches storage.
 */
public interface IGTPDataManager
{
	/**
	 * Opens a transaction that commitTransaction or rollbackTransaction must close; the boolean
	 * reports whether the step succeeded.
	 */
	public boolean startTransaction();

	public boolean commitTransaction();

	public boolean rollbackTransaction();

	public void cleanCore();

	/**
	 * Clears the core before a synchronisation; kept apart from cleanCore so a sync can use its
	 * own reset.
	 */
	public void cleanCoreForSync();

	/**
	 * Frees only the large cached data, unlike cleanCore, which clears the core as a whole.
	 */
	public void cleanCoreMemory();		// Nettoyage des donnees volumineuses

	// Getters

	public List<IGTPWorkspace> getLstWorkspace();

	public IGTPViewType getViewType(String viewTypeInternalName);

	public IGTPRelationType getRelationType(String relationTypeInternalName);

	/**
	 * The WithoutRight variants skip the user rights check, so keep them for internal use where
	 * the caller has already been authorised.
	 */
	public IGTPRelationType getRelationTypeWithoutRight(String relationTypeId);

	public IGTPView getView(String viewId);

	public IGTPObjectType getObjectType(String objectTypeId);

	public List<IGTPObjectType> getObjectTypeList(List<String> objectTypes);

	/**
	 * The A3D getters take the workspace explicitly, whereas the plain getters take only the
	 * identifier.
	 */
	public IGTPObjectType getA3DObjectType(String workspaceId, String objectTypeId);

	public List<IGTPObjectType> getA3DObjectTypeList(String workspaceId, List<String> objectTypeIds);

	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String categoryId);

	public IGTPViewType getA3DViewType(String workspaceId, String viewTypeInternalName);

	public IGTPRelationTypeGroup getA3DRelationTypeGroup(String workspaceId, String relationTypeGroupInternalName);

	public IGTPAttributeType getA3DAttributeType(String workspaceId, String attributeTypeInternalId);

	public IGTPRelationTypeGroup getRelationTypeGroup(String relationTypeGroupInternalName);

	public IGTPObject getObject(String id);

	public NodeList getObjectXML(String objectId);

	public IGTPWorkspace getWorkspace(String workspaceId);

	public IGTPAttributeType getAttributeType(String attributeTypeInternalId);

	public IGTPAttributeType getAttributeTypeWithoutRight(String attributeTypeInternalId);

	public IGTPRequest getRequest(String idRequest);

	public IGTPRequest getRequestWithoutRight(String idRequest);

	public IGTPRequest getRequestByNameWithoutRight(String name);

	public Node saveObjectType(String userId, IGTPObjectType objectType);

	public String saveObjectTypeCategory(String objectTypeCategoryId, String workspaceId, String name,
			String userId);

	public String saveAttributeTypeCategory(String id, String workspaceId, String name,
			String userId);

	public NodeList saveViewTypeNode(String viewTypeId, String viewTypeNodeId, String pereId, String type,
			String contenuId, String requestId, String position, String desc);

	public NodeList saveView(String userId, IGTPView view);

	/**
	 * The isXxxSavable methods return a NodeList describing whether the save may go ahead; call
	 * them before the matching save method.
	 */
	public NodeList isViewSavable(IGTPView view);

	public NodeList isObjectTypeSavable(IGTPObjectType objectType);

	/**
	 * Quick search in a view type of a workspace; exactSearch and searchOnlyOnObjectName change
	 * the matching, maxResults bounds the results.
	 */
	public IGTPQuickSearchManager executeQuickSearch(String workspaceId, String viewTypeId,
			String textArea, String lstId, String lstObjId, String lstObjTypeId, String archivedStatus,
			String skipKeyWords, boolean exactSearch, boolean searchOnlyOnObjectName, int maxResults);

	public IGTPQuickSearchManager executeQuickSearch(String wkId, String vtId, String throughObjIdList,
			String searchOTIdList, String searchObjIdList, String archivedStatus);

	public IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, String objTypeId);

	/**
	 * Paged variant: minIndex and endIndex choose the result window, archivedStatus which objects
	 * are searched.
	 */
	public IGTPQuickSearchManager executeFilteredQuickSearch(IGTPViewType viewType, String objTypeId,
			String throughObjIds, String filter, int minIndex, int endIndex, int archivedStatus);

	/**
	 * Same as the overload above, with results further limited to the objects whose ids are in
	 * searchObjIdList.
	 */
	public IGTPQuickSearchManager executeFilteredQuickSearch(IGTPViewType viewType, String objTypeId,
			String throughObjIds, String filter, int minIndex, int endIndex, int archivedStatus,
			Collection<String> searchObjIdList);

	public Node saveCalculConstraint(IGTPCalculConstraint calculConctraint);

	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction specificAction);

	public Node saveQueryConstraint(IGTPQueryConstraint constraint);

	public Node saveReportConstraint(IGTPReportConstraint constraint);

	/**
	 * The observers are passed through so callers can be told of transfer progress.
	 */
	public String uploadFile(String userId, String extension, File file, List<Observer> observers);

	public String downloadFile(String userId, String idDoc, String fileName, String destinationPath,
			List<Observer> observers);

	public NodeList saveViewType(String userId, IGTPViewType viewType);

	public NodeList isViewTypeSavable(IGTPViewType viewType);

	public Node removeFile(String fileId);

	public Map<String, IGTPUser> getLstGTPUser();

	/**
	 * Cancel, pause and resume act on the file transfer in progress; pause takes a delay.
	 */
	public void cancelFileTransfer();

	public void pauseFileTransfer(long delay);

	public void resumeFileTransfer();

	/**
	 * The returned map groups message identifiers under keys; this overload links a single son
	 * object.
	 */
	Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId,
			String workspaceId, String pereId, String relTypeId,
			String sonId, boolean useTarget);

	/**
	 * Same as above, but links several son objects at once.
	 */
	Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId,
			String workspaceId, String pereId, String relTypeId,
			List<String> sonIdList, boolean useTarget);

	Map<String, Collection<String>> unlinkObjects(String userId, String workspaceId,
			String fatherId, String relTypeId, String sonId, boolean useTarget);

	public Node generateAuditCampainGedProject(String campainId);

	public String uploadFileToServer(String userId, String extension, File file, List<Observer> observers);

	public void addGTPCoreObserver(IGTPCoreObserver coreObserver);

	/**
	 * useTarget chooses whether the targets are taken into account during the save; the
	 * returned map carries the outcome messages.
	 */
	public Map<String, Collection<String>> saveObjectList(String userId, String workspaceId,
			Collection<IGTPObject> objectList, boolean useTarget);

	public List<IGTPObject> getObjectList(Collection<String> idobjs);
	
	public IGTPAttributeTypeCategory getAttributeTypeCategory(String id);

	IGTPEnumValue getEnumValue(String enumValueId);

	IGTPEnumValue getA3DEnumValue(String workspaceId, String enumValueId);

	IGTPRequestGroup getRequestGroup(String workspaceId, String requestGroupId);

	IGTPRelationType getA3DRelationType(String workspaceId, String relationTypeId);

	IGTPObjectType getObjectTypeWithName(String idWorkspace, String name);

	IGTPWorkspace getWorkspaceWithName(String name);

	NodeList saveRelationType(IGTPRelationType relationType, String userId);

	NodeList isRelationTypeSavable(IGTPRelationType relationType);

	Node saveRelationTypeGroup(String workspaceId, String id, String name, String userId);

	String saveUnitCategory(String catId, String workspaceId, String name, String userId);

	Node saveWorkspace(String id, String name, String userId);

	/**
	 * Domain lookups: all domains, array domains only and enumeration domains only.
	 */
	Map<String, IGTPDomain> getDomainMap();
	Map<String, IGTPDomain> getArrayDomainMap();
	Map<String, IGTPDomain> getEnumerationDomainMap();

	IGTPEReport getEReport(String reportId);

	/**
	 * Objects contained in a relation for the given object; the WithoutRights variant skips the
	 * rights check.
	 */
	Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId);

	Map<String, IGTPObject> getRelationContenuWithoutRights(String pereId, String relTypeId);

	IGTPUser getGTPUser(String a3dId);

	/**
	 * objId is the id to give the new object; the overload without it passes null.
	 *
	 */
	IGTPObject createObject(String userId, String idObjectType, String objId);
	IGTPObject createObject(String userId, String idObjectType);

	/**
	 * Creates an object already linked as container of sonId through relTypeId;
	 * objId is optional.
	 */
	IGTPObject createObjectWithSon(String userId, String idObjectType, String relTypeId, String sonId,
			String objId);
	IGTPObject createObjectWithSon(String userId, String idObjectType, String relTypeId, String sonId);
	/**
	 * Mirror of createObjectWithSon: the new object becomes a content of parentId through
	 * relTypeId.
	 */
	IGTPObject createObjectWithParent(String userId, String idObjectType, String relTypeId, String parentId, String objId);
	IGTPObject createObjectWithParent(String userId, String idObjectType, String relTypeId, String parentId);
	
	IGTPAttributeType getAttributeTypeWithName(String workspaceId, String name);
	IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String idWorkspace, String name);

	List<IGTPAttributeType> getAttributeTypeListForType(List<String> pAttributeTypeCheckList, List<IGTPAttributeType> lstAttributeType);

	NodeList isEnumValueSavable(String enumId, String enumValId, String value, String parentId);

	NodeList isEnumValueDeletable(String enumValId);

	NodeList isAttributeTypeSavable(IGTPAttributeType attributeType);

	NodeList saveAttributeType(IGTPAttributeType attributeType, String userId);

	NodeList isUnitSavable(String id, String workspaceId, String unitName, String unitRefId, String unitFactor);

	NodeList saveUnit(String id, String workspaceId, String unitName, String unitRefId, String unitFactor, String unitInfo, String catId);

	IGTPUnitCategory getUnitCategory(String id);

	IGTPUnit getUnit(String id);

	IGTPObject getFirstA3DGTPObject(IGTPWorkspace workspace, String objectTypeId);
	
	/**
	 * Objects of the type whose attribute matches value; the boolean overload controls case
	 * sensitivity.
	 */
	Map<String, IGTPObject> getObjectMap(String otId, String catId, String attTypeId, String value);

	Map<String, IGTPObject> getObjectMap(String otId, String catId, String attTypeId, String value, boolean checkCase);

	/**
	 * @param otId
	 *            the object type
	 * @param catIdList
	 *            list of attribute categories
	 * @param attTypeIdList
	 *            list of the attribute types, one per category
	 * @param valueList
	 *            list of values of the attributes
	 * @param checkCaseList
	 *            list of case checks, one per value
	 * @param isAnd
	 *            "true" if all the criteria must hold
	 * @return a map of objects that respect the criteria
	 */
	Map<String, IGTPObject> getObjectMap(String otId, List<String> catIdList, List<String> attTypeIdList,
			List<String> valueList, List<Boolean> checkCaseList, boolean isAnd);

	/**
	 * @param workspaceId
	 *            the workspace id
	 * @param a3dOtId
	 *            the a3d id of the object type
	 * @param a3dCatId
	 *            the a3d id of the attribute category
	 * @param a3dAttTypeId
	 *            the a3d id of the attribute type
	 * @param value
	 *            the value of the attribute
	 * @return a map of objects that respect the criteria
	 */
	Map<String, IGTPObject> getObjectMap(String workspaceId, String a3dOtId, String a3dCatId,
			String a3dAttTypeId, String value);

	Map<String, IGTPObject> getAllObjectMap(List<String> otIdList, String catId, String attTypeId, String value, boolean checkCase);

	/**
	 * @param otIdList
	 *            list of object types
	 * @param catIdList
	 *            list of attribute categories
	 * @param attTypeIdList
	 *            list of the attribute types, one per category
	 * @param valueList
	 *            list of values of the attributes
	 * @param checkCaseList
	 *            list of case checks, one per value
	 * @param isAnd
	 *            "true" if all the criteria must hold
	 * @return a map of objects that respect the criteria
	 */	
	Map<String, IGTPObject> getAllObjectMap(List<String> otIdList, List<String> catIdList,
			List<String> attTypeIdList, List<String> valueList, List<Boolean> checkCaseList,
			boolean isAnd);

	String getUserId(String userLogin);

	public IGTPRelation getRelation(String relationId);

	public void loadA3DObjectTypeListComposition(final String workspaceId, List<String> objectTypeIds);
	public void loadObjectTypeListComposition(List<String> lstObjectTypes);

	public void loadObjectMapRelationMap(Map<String, IGTPObject> mapObject);
	public void loadObjectMapComposition(Map<String, IGTPObject> mapObject);
	/**
	 * forceLoading is handed to the core loader with the map.
	 */
	public void loadObjectMapComposition(Map<String, IGTPObject> objMap, boolean forceLoading);
	public Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> testMap, String condition);

	public Map<String, Collection<String>> isObjectLinkedToPerimeter(String pereId, String relTypeId, List<String> sonIdList);

	public String generateObjectId();
	public NodeList getTableLines(String selectStatement, String tableName, String condition, Collection<String> idList);
	/**
	 * Table lines selected by selectStatement from tableName under condition; wkId restricts them
	 * to a workspace, the overload without it passes null.
	 */
	public NodeList getTableLines(
	final String selectStatement,
	final String tableName,
	final String condition,
	final Collection<String> idList,
	final String wkId);
	IGTPObject getObjectFromGUID(String workspaceId, String guid);

	public Map<String, IGTPObject> getObjectMapFromGuid(String workspaceId, List<String> lstGuid);
	public Map<String, Collection<String>> changeAttributeObjectList(String userId, String workspaceId,
			List<IGTPObject> objList, String a3dCatId, String a3dAttId, String attributeValue);
	public Map<String, Collection<String>> changeAttributeObjectIdList(String userId, String workspaceId,
			List<String> idObjList, String a3dCatId, String a3dAttId, String attributeValue);

	public Map<String, Collection<String>> deleteContents(IGTPRelation relation, List<IGTPObject> lstContainedObject);

	Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId, Collection<String> lstRelTypeId);

	Map<String, Map<String, IGTPObject>> getObjRelationContainersWithoutRight(Collection<String> lstContentId, Collection<String> lstRelTypeId);

	NodeList getObjectSonEnginePositionList(List<IGTPObject> lstObj);

	/**
	 * Last known version of each object, keyed by the version response.
	 */
	Map<IGTPObjectVersionResponse, IGTPObjectVersion> getObjectsLastVersion(Collection<String> lstObjId);

	Map<String, Collection<String>> duplicateObject(String userId, IGTPObject object, IGTPObject objectParent,
			IGTPRelationType relation, boolean useTarget);

	Map<String, String> getParamVersion(String wkId, Collection<String> typeFuncLst);
	String getParamVersion(String wkId, String typeFunc);

	void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeList);

	/**
	 * minIndex and maxIndex bound a slice of the type's objects in order; getNbObjectsFromObjectType
	 * gives the total for paging.
	 */
	Map<String, IGTPObject> getObjectsFromObjectTypeByIndex(String objTypeID, int minIndex, int maxIndex,
			String order, int archivatedStatus);

	int getNbObjectsFromObjectType(String objTypeID, int archivatedStatus);

	NodeList getZoneClimDataInfo(String idZoneClim);

	NodeList getSiteClimDataInfo(String idClimaticSite);

	NodeList getContractIdFromContractPerimeter(String objId);

	NodeList getProviderIdFromContract(String idContract);

	NodeList getProviderInfo(String idProvider);

	NodeList getDeliveryPointIdFromContractEFPerimeter(String idPerimeter);

	NodeList getEFPerimeterFromContract(String idContract);

	NodeList getContractInfo(String idContract);

	NodeList getCountingPointInfo(String countingPointId);

	NodeList getPerimeterCountedFromCountingPoint(String countingPointId);

	NodeList getClimaticSiteIdFromPerimeter(String idPerimeter);

	NodeList getPerimeterInfo(String idPerimeter);

	NodeList getParentPerimeterFromRelType(String idPerimeter, String relationTypeId);

	NodeList getEnergyInfo(String idEnergy);

	NodeList getEnumStringValue(String idEnum);

	NodeList getEnergyFamilyInfo(String idEnergyFamily);

	NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter);

	NodeList getFlatRateInfo(String idFlatRate);

	NodeList getRatePeriodFromFlatRate(String idFlatRate);

	NodeList getRatePeriodInfo(String idRatePeriod);

	NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod);

	NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod, String a3dIdTypeTranche);

	NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod);

	NodeList getContractPerimeterIdFromFlatRate(String idRate);

	NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId);

	NodeList getPrimaryEnergyInfo(String primaryEnergyId);

	NodeList getEnergyFamilyFromEnergy(String idEnergy);

	NodeList getDriftInfo(String idDrift);

	NodeList getCounterFromDrift(String idDrift);

	NodeList getVirtualCountingPointInfo(String virtualCountingPointId);

	NodeList getUsagesFromCountingPoint(String countingPointId);

	NodeList getUsageInfo(String usageId);

	NodeList getCountingPointParentFromCountingPoint(String countingPointId);

	NodeList getObjTypeIdFromObjId(String objId);

	NodeList getAttributValueFromObject(String objId, String catId, String attId);

	NodeList getInvoiceInfo(String objId);

	NodeList getDeliveryPointIdFromInvoice(String objId);

	NodeList getA3DIdFromRelationType(String rtId);

	NodeList getRelationInfo(String relId);

	NodeList getContentFromRelation(String containerId, String relId);

	/**
	 * checkStillLinked and checkSillLinkedWithSameRelation keep the errors "-43" and "-175" in
	 * the answer; without them those errors are removed.
	 */
	Map<String, Collection<String>> isRelationContentDeletable(String pereId, String relTypeId,
			String sonId, boolean checkStillLinked, boolean checkSillLinkedWithSameRelation);

	/**
	 * Archive and activate are inverses; each acts on the listed objects, for userId in
	 * workspaceId.
	 */
	boolean archivateObjectList(Collection<String> idList, String userId, String workspaceId,
			boolean useTarget);

	boolean activateObjectList(Collection<String> idList, String userId, String workspaceId,
			boolean useTarget);

	NodeList getPartialObjectList(String idList);

	/**
	 * Runs several quick searches in one call, keyed by a UUID per search.
	 */
	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lstQuickSearch);

	public void updateQuickSearchCache(String viewTypeId, Collection<String> lstObjectTypeA3dId);

	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence);

	public boolean deleteObjectTypeSequence(String sequenceId);


	/**
	 * Gathers the calculation constraints flagged automatic or on creation, keyed by the attribute
	 * they set.
	 */
	public Map<IGTPAttribute, IGTPCalculConstraint> extractAutomaticAndOnCreationCalculConstraints(IGTPObject object);

	Map<String, Collection<String>> executeObjectConstraintsWithSave(String userId, boolean reinitCompo, boolean useTarget, IGTPObject object);

	Map<String, Collection<String>> getFilteredObjectMap(String otId, String catId, String attTypeId, Collection<String> attValueList);

	/**
	 * Checks whether the attribute value of each object still matches the stored one before an
	 * update; a3dIdCat and a3dIdAtt name the attribute.
	 */
	Map<String, Collection<String>> checkAttributValueSynchroWithBase(String workId, Collection<? extends IGTPObject> objectList, String a3dIdCat, String a3dIdAtt);

	Map<String, Collection<String>> checkAttributListValueSynchroWithBase(String workId, Collection<? extends IGTPObject> objectList, Map<String, Collection<String>> a3dIdAttByA3dIdCatMap);

	/**
	 * Locks the objects of a comma-separated id list; the map reports the outcome.
	 */
	public Map<String, Collection<String>> lockObjList(final String objIdsLst);

}
