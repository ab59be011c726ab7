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

	public Node saveObjectType(String objectTypeId, IGTPObjectType objectType);

	public String saveObjectTypeCategory(String objectTypeCategoryId, String name, String description,
			String parentCategoryId);

	public String saveAttributeTypeCategory(String attributeTypeCategoryId, String name, String description,
			String parentCategoryId);

	public NodeList saveViewTypeNode(String nodeId, String note, String parentId, String vtObjectId,
			String workspaceId, String vmInstanceId, String vtInstanceId, String vtInstanceLabel);

	public NodeList saveView(String viewId, IGTPView view);

	/**
	 * The isXxxSavable methods return a NodeList describing whether the save may go ahead; call
	 * them before the matching save method.
	 */
	public NodeList isViewSavable(IGTPView view);

	public NodeList isObjectTypeSavable(IGTPObjectType objectType);

	/**
	 * Quick search over a view type node, to the given depth; reverse and isCaseSensitive change
	 * the matching.
	 */
	public IGTPQuickSearchManager executeQuickSearch(String viewTypeInternalName, String viewTypeNodeId,
			String viewTypeInstanceId, String searchText, String userId, String entityId, String innerType,
			String value, boolean reverse, boolean isCaseSensitive, int depth);

	public IGTPQuickSearchManager executeQuickSearch(String searchText, String viewTypeId, String viewTypeRootNodeId,
			String objectTypeInternalName, String attributeTypeId, String testId);

	public IGTPQuickSearchManager executeQuickSearch(IGTPViewType viewType, String searchText);

	/**
	 * Paged variant: startIndex and resultCount choose the result window, and depth limits how far
	 * the view type is walked.
	 */
	public IGTPQuickSearchManager executeFilteredQuickSearch(IGTPViewType searchRestrictedVt, String searchText,
			String viewTypeInstanceId, String viewTypeNodeId, int depth, int startIndex, int resultCount);

	/**
	 * Same as the overload above, with results further limited to the object types in
	 * objectTypeFilter.
	 */
	public IGTPQuickSearchManager executeFilteredQuickSearch(IGTPViewType searchRestrictedVt, String searchText,
			String viewTypeInstanceId, String viewTypeNodeId, int depth, int startIndex, int resultCount,
			Collection<String> objectTypeFilter);

	public Node saveCalculConstraint(IGTPCalculConstraint calculConctraint);

	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction specificAction);

	public Node saveQueryConstraint(IGTPQueryConstraint constraint);

	public Node saveReportConstraint(IGTPReportConstraint constraint);

	/**
	 * The observers are passed through so callers can be told of transfer progress.
	 */
	public String uploadFile(String pWorkspaceId, String pObjectId, File fichier, List<Observer> observers);

	public String downloadFile(String workspace, String objectId, String fileId, String cheminLocal,
			List<Observer> observers);

	public NodeList saveViewType(String workspaceId, IGTPViewType viewType);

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
	 * The returned map groups message identifiers under keys; this overload takes a single parent
	 * object type.
	 */
	Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String pcommand,
			String pObjectTypeParentInternalName, String pObjectChildInternalName, String pChildObjectType,
			String pParentObjectType, boolean pBydefault);

	/**
	 * Same as above, but links against several parent object types at once.
	 */
	Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String pcommand,
			String pObjectTypeParentInternalName, String pObjectChildInternalName, String pChildObjectType,
			List<String> pParentObjectType, boolean pBydefault);

	Map<String, Collection<String>> unlinkObjects(String pcommand, String pObjectTypeParentInternalName,
			String pObjectChildInternalName, String pChildObjectType, String pParentObjectType, boolean pBydefault);

	public Node generateAuditCampainGedProject(String campainId);

	public String uploadFileToServer(String workspace, String objectId, File fichier, List<Observer> observers);

	public void addGTPCoreObserver(IGTPCoreObserver coreObserver);

	/**
	 * checkConstraints chooses whether object type constraints are applied during the save; the
	 * returned map carries the outcome messages.
	 */
	public Map<String, Collection<String>> saveObjectList(String workspaceId, String objectTypeId,
			Collection<IGTPObject> objectList, boolean checkConstraints);

	public List<IGTPObject> getObjectList(Collection<String> idobjs);
	
	public IGTPAttributeTypeCategory getAttributeTypeCategory(String id);

	IGTPEnumValue getEnumValue(String enumValueId);

	IGTPEnumValue getA3DEnumValue(String workspaceId, String enumValueId);

	IGTPRequestGroup getRequestGroup(String workspaceId, String requestGroupId);

	IGTPRelationType getA3DRelationType(String workspaceId, String relationTypeId);

	IGTPObjectType getObjectTypeWithName(String idWorkspace, String name);

	IGTPWorkspace getWorkspaceWithName(String name);

	NodeList saveRelationType(IGTPRelationType relationType, String workspaceId);

	NodeList isRelationTypeSavable(IGTPRelationType relationType);

	Node saveRelationTypeGroup(String id, String name, String description, String parentId);

	String saveUnitCategory(String string, String name, String description, String cat);

	Node saveWorkspace(String string, String name, String description);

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
	Map<String, IGTPObject> getRelationContenu(String relationId, String objectId);

	Map<String, IGTPObject> getRelationContenuWithoutRights(String relationId, String objectId);

	IGTPUser getGTPUser(String a3dId);

	/**
	 * position places the new object; the overload without it leaves placement to the
	 * implementation.
	 */
	IGTPObject createObject(String idWorkspace, String idObjectType, String position);
	IGTPObject createObject(String idWorkspace, String idObjectType);

	/**
	 * Creates an object already linked as child through relationParent under objectParent;
	 * creationMode is optional.
	 */
	IGTPObject createObjectWithSon(String idWorkspace, String idObjectType, String relationParent, String objectParent,
			String creationMode);
	IGTPObject createObjectWithSon(String idWorkspace, String idObjectType, String relationParent, String objectParent);
	/**
	 * Mirror of createObjectWithSon: the new object becomes the parent of objectChild through
	 * relationChild.
	 */
	IGTPObject createObjectWithParent(String idWorkspace, String idObjectType, String relationChild, String objectChild, String creationMode);
	IGTPObject createObjectWithParent(String idWorkspace, String idObjectType, String relationChild, String objectChild);
	
	IGTPAttributeType getAttributeTypeWithName(String workspaceName, String attributeTypeName);
	IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String idWorkspace, String name);

	List<IGTPAttributeType> getAttributeTypeListForType(List<String> pAttributeTypeCheckList, List<IGTPAttributeType> lstAttributeType);

	NodeList isEnumValueSavable(String enumId, String attributeTypeId, String value, String workspaceId);

	NodeList isEnumValueDeletable(String enumId);

	NodeList isAttributeTypeSavable(IGTPAttributeType attributeType);

	NodeList saveAttributeType(IGTPAttributeType attributeType, String workspaceId);

	NodeList isUnitSavable(String id, String attributeTypeId, String value, String value2, String value3);

	NodeList saveUnit(String id, String attributeTypeId, String value, String value2, String value3, String oldIndexOfElement, String newIndexOfElement);

	IGTPUnitCategory getUnitCategory(String id);

	IGTPUnit getUnit(String id);

	IGTPObject getFirstA3DGTPObject(IGTPWorkspace workspace, String objectTypeId);
	
	/**
	 * Objects of the type whose attribute matches value; the boolean overload controls case
	 * sensitivity.
	 */
	Map<String, IGTPObject> getObjectMap(String idWorkspace, String objectTypeName, String attributeName, String value);

	Map<String, IGTPObject> getObjectMap(String idWorkspace, String objectTypeName, String attributeName, String value, boolean isIgnoringCase);

	/**
	 * @param idWorkspace
	 *            the workspace name
	 * @param idObjectTypeList
	 *            list of object types
	 * @param attributeNames
	 *            list of the attribute types of the selected object types
	 * @param attributeLimitValues
	 *            list of limit values of the attributes
	 * @param areSuperior
	 *            list of operator to apply to the attribute
	 * @param isIgnoringCase
	 *            "true" if the search is not case-sensitive
	 * @return a map of objects that respect the criteria
	 */
	Map<String, IGTPObject> getObjectMap(String idWorkspace, List<String> idObjectTypeList, List<String> attributeNames,
			List<String> attributeLimitValues, List<Boolean> areSuperior, boolean isIgnoringCase);

	/**
	 * @param idWorkspace
	 *            the workspace name
	 * @param idObjectType
	 *            the object type
	 * @param attributeName
	 *            the attribute type of the selected object type
	 * @param attributeLimitValue
	 *            the limit value of the attribute
	 * @param operator
	 *            the operator to apply to the attribute
	 * @return a map of objects that respect the criteria
	 */
	Map<String, IGTPObject> getObjectMap(String idWorkspace, String idObjectType, String attributeName,
			String attributeLimitValue, String operator);

	Map<String, IGTPObject> getAllObjectMap(List<String> idObjectTypeList, String idObjectType, String attributeName, String value, boolean b);

	/**
	 * @param idWorkspace
	 *            list of workspaces
	 * @param idObjectTypeList
	 *            list of object types
	 * @param attributeNames
	 *            list of the attribute types of the selected object types
	 * @param attributeLimitValues
	 *            list of limit values of the attributes
	 * @param areSuperior
	 *            list of operator to apply to the attribute
	 * @param isIgnoringCase
	 *            "true" if the search is not case-sensitive
	 * @return a map of objects that respect the criteria
	 */	
	Map<String, IGTPObject> getAllObjectMap(List<String> idWorkspace, List<String> idObjectTypeList,
			List<String> attributeNames, List<String> attributeLimitValues, List<Boolean> areSuperior,
			boolean isIgnoringCase);

	String getUserId(String userLogin);

	public IGTPRelation getRelation(String relationId);

	public void loadA3DObjectTypeListComposition(final String workspaceId, List<String> objectTypeIds);
	public void loadObjectTypeListComposition(List<String> lstObjectTypes);

	public void loadObjectMapRelationMap(Map<String, IGTPObject> mapObject);
	public void loadObjectMapComposition(Map<String, IGTPObject> mapObject);
	/**
	 * isTransaction tells the loader whether it runs inside an open transaction.
	 */
	public void loadObjectMapComposition(Map<String, IGTPObject> lstObject, boolean isTransaction);
	public Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> mapObject, String positionSearched);

	public Map<String, Collection<String>> isObjectLinkedToPerimeter(String workspaceId, String objectName, List<String> perimeterNames);

	public String generateObjectId();
	public NodeList getTableLines(String workspaceId, String a3dId, String info2, Collection<String> olschels);
	/**
	 * Table lines of a table attribute; the parameter names say table_line_keyToDelete marks a
	 * line for deletion and elementNumber picks a line.
	 */
	public NodeList getTableLines(
	final String workspaceId,
	final String table_a3dId,
	final String table_line_keyToDelete,
	final Collection<String> attributesA3dIds,
	final String table_line_elementNumber);
	IGTPObject getObjectFromGUID(String workspaceId, String guid);

	public Map<String, IGTPObject> getObjectMapFromGuid(String workspaceId, List<String> lstGuid);
	public Map<String, Collection<String>> changeAttributeObjectList(String workspaceId, String objectTypeId,
			List<IGTPObject> objectList, String oldGuidWorkspace, String guidWorkspaceToModif, String guidInstance);
	public Map<String, Collection<String>> changeAttributeObjectIdList(String workspaceId, String objectTypeId,
			List<String> objectList, String item_id, String idObject, String guidIns);

	public Map<String, Collection<String>> deleteContents(IGTPRelation relation, List<IGTPObject> lstContainedObject);

	Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> col, Collection<String> relIds);

	Map<String, Map<String, IGTPObject>> getObjRelationContainersWithoutRight(Collection<String> col, Collection<String> relIds);

	NodeList getObjectSonEnginePositionList(List<IGTPObject> lstObj);

	/**
	 * Last known version of each object, keyed by the version response.
	 */
	Map<IGTPObjectVersionResponse, IGTPObjectVersion> getObjectsLastVersion(Collection<String> lstObjId);

	Map<String, Collection<String>> duplicateObject(String newObjectType, IGTPObject object, IGTPObject objectParent,
			IGTPRelationType relation, boolean withSonData);

	Map<String, String> getParamVersion(String libtime, Collection<String> col);
	String getParamVersion(String librairie, String idParamsLibrairie);

	void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeList);

	/**
	 * start and stop bound a slice of the type's objects in sortOrder; getNbObjectsFromObjectType
	 * gives the total for paging.
	 */
	Map<String, IGTPObject> getObjectsFromObjectTypeByIndex(String libtime, int start, int stop,
			String paramTypeId, int sortOrder);

	int getNbObjectsFromObjectType(String idObjectType, int sortOrder);

	NodeList getZoneClimDataInfo(String arg0);

	NodeList getSiteClimDataInfo(String arg0);

	NodeList getContractIdFromContractPerimeter(String arg0);

	NodeList getProviderIdFromContract(String arg0);

	NodeList getProviderInfo(String arg0);

	NodeList getDeliveryPointIdFromContractEFPerimeter(String arg0);

	NodeList getEFPerimeterFromContract(String arg0);

	NodeList getContractInfo(String arg0);

	NodeList getCountingPointInfo(String arg0);

	NodeList getPerimeterCountedFromCountingPoint(String arg0);

	NodeList getClimaticSiteIdFromPerimeter(String arg0);

	NodeList getPerimeterInfo(String arg0);

	NodeList getParentPerimeterFromRelType(String arg0, String relationTypeOverhead);

	NodeList getEnergyInfo(String arg0);

	NodeList getEnumStringValue(String arg0);

	NodeList getEnergyFamilyInfo(String arg0);

	NodeList getFlatRateFromEFPerimeterContract(String arg0);

	NodeList getFlatRateInfo(String arg0);

	NodeList getRatePeriodFromFlatRate(String arg0);

	NodeList getRatePeriodInfo(String arg0);

	NodeList getRateSubPeriodFromRatePeriod(String arg0);

	NodeList getTrancheInfoFromRateSubPeriod(String pSubPeriodObject, String sub_period_q_class);

	NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String arg0);

	NodeList getContractPerimeterIdFromFlatRate(String arg0);

	NodeList getPrimaryEnergyIdFromEnergyFamily(String arg0);

	NodeList getPrimaryEnergyInfo(String arg0);

	NodeList getEnergyFamilyFromEnergy(String arg0);

	NodeList getDriftInfo(String arg0);

	NodeList getCounterFromDrift(String arg0);

	NodeList getVirtualCountingPointInfo(String arg0);

	NodeList getUsagesFromCountingPoint(String arg0);

	NodeList getUsageInfo(String arg0);

	NodeList getCountingPointParentFromCountingPoint(String pCountingPoint);

	NodeList getObjTypeIdFromObjId(String pObject);

	NodeList getAttributValueFromObject(String pLibtime, String pObject, String pAttribute);

	NodeList getInvoiceInfo(String pInvoice);

	NodeList getDeliveryPointIdFromInvoice(String pInvoice);

	NodeList getA3DIdFromRelationType(String pRelationType);

	NodeList getRelationInfo(String pRelation);

	NodeList getContentFromRelation(String pRel, String pObject);

	/**
	 * finalDeletion and isSessionInvoking change which checks apply before relation content is
	 * removed.
	 */
	Map<String, Collection<String>> isRelationContentDeletable(String relationTypeId, String objectId,
			String objectTypeId, boolean finalDeletion, boolean isSessionInvoking);

	/**
	 * Archive and activate are inverses; each acts on the listed objects linked to objectId
	 * through relationType.
	 */
	boolean archivateObjectList(Collection<String> objectListToArchiv, String objectId, String relationType,
			boolean byDefault);

	boolean activateObjectList(Collection<String> objectListToUnarchiv, String objectId, String relationType,
			boolean byDefault);

	NodeList getPartialObjectList(String objectClass);

	/**
	 * Runs several quick searches in one call, keyed by a UUID per search.
	 */
	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lstQuickSearch);

	public void updateQuickSearchCache(String objectType, Collection<String> objectList);

	public Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence);

	public boolean deleteObjectTypeSequence(String sequenceId);


	/**
	 * Gathers the calculation constraints flagged automatic or on creation, keyed by the attribute
	 * they set.
	 */
	public Map<IGTPAttribute, IGTPCalculConstraint> extractAutomaticAndOnCreationCalculConstraints(IGTPObject object);

	Map<String, Collection<String>> executeObjectConstraintsWithSave(String objectTypeId, boolean flag1, boolean flag2, IGTPObject object);

	Map<String, Collection<String>> getFilteredObjectMap(String libraryId, String criteria, String attribute, Collection<String> collectionObject);

	/**
	 * Checks whether the attribute value of each object still matches the stored one before an
	 * update; oldValue is the value the caller expects.
	 */
	Map<String, Collection<String>> checkAttributValueSynchroWithBase(String value, Collection<? extends IGTPObject> lstObj, String attribute, String oldValue);

	Map<String, Collection<String>> checkAttributListValueSynchroWithBase(String value, Collection<? extends IGTPObject> lstObj, Map<String, Collection<String>> mapObject);

	/**
	 * Locks the object list of the named reference library; the map reports the outcome.
	 */
	public Map<String, Collection<String>> lockObjList(final String nomLibRef);

}
