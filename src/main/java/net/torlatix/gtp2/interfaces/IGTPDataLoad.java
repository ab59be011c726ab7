package net.torlatix.gtp2.interfaces;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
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
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Interface for data load request from the server.
 *
 */
public interface IGTPDataLoad {

    ArrayList<IGTPWorkspace> getAllWorkspaceList();

    List<IGTPAttributeType> getWorkspaceAllAttributeTypeList(String workspaceId);

    List<IGTPViewType> getWorkspaceAllViewTypeList(String workspaceId);

    List<IGTPObjectType> getWorkspaceAllObjectTypeList(String workspaceId);

    List<IGTPView> getViewTypeAllViewList(String viewTypeId);

    List<IGTPView> getWorkspaceViewList(String workspaceId);

    Map<String, IGTPViewTypeNode> getViewTypeHierarchy(String viewTypeId);

    NodeList getFixedObjectsAndParamsRequestViews(final String viewId);

    List<IGTPViewNode> getLstViewRootNodes(final String viewId);


    NodeList getCategoryAllAttributeTypeList(String categoryId);

    Node getObjectTypeComposition(String objectTypeId);

    NodeList getObjectComposition(String objectId);

    List<IGTPAttributeTypeCategory> getWorkspaceAllAttributeTypeCategoryList(String workspaceId);

    List<IGTPObjectTypeCategory> getWorkspaceAllObjectTypeCategoryList(String workspaceId);

    List<IGTPRelationTypeGroup> getWorkspaceAllRelationTypeGroupList(String workspaceId);

    Map<String, IGTPRelationType> getRelationTypeGroupAllRelationTypeList(String relationTypeGroupId);

    NodeList getRelationTypeContentList(String relationTypeId);

    Map<String, IGTPRelationType> getObjectTypeAllRelationTypeList(String objectTypeId);

    Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListAllRelationTypeList(String workspaceId);

    ArrayList<GTPFileExtension> getLstGEDExtension();

    Map<String, IGTPObject> getAllObjects(String objectTypeId);

    /**
     * Takes a datemodif string and returns only objects of the type modified after that date,
     * keyed by id.
     */
    Map<String, IGTPObject> getAllObjectsAfterDateModif(String objectTypeId, String datemodif);

    /**
     * firstIndex and lastIndex select a window of the sorted result. sortOrder is an int here,
     * whereas executeQuickSearch takes it as a String.
     */
    Map<String, IGTPObject> getObjectsByIndex(String objectTypeId, int firstIndex, int lastIndex, String sortAttributeId, int sortOrder);

    IGTPObject loadObject(String objectId);

    /**
     * The A3D variants look an item up by its a3dId within a workspace rather than by its own id.
     */
    IGTPObject loadA3DObject(String a3dId, String workspaceId);

    IGTPRelationTypeGroup loadRelationTypeGroup(String relationTypeGroupId);

    IGTPObjectType loadObjectType(String objectTypeId);

    IGTPView loadView(String viewId);

    IGTPViewType loadViewType(String viewTypeId);

    IGTPWorkspace loadWorkspace(String workspaceId);

    ArrayList<IGTPRequest> getWorkspaceAllRequestList(String workspaceId);

    ArrayList<IGTPEReport> getWorkspaceAllEReportList(String workspaceId);

    ArrayList<IGTPRequestGroup> getWorkspaceAllRequestGroupList(String workspaceId);

    List<IGTPEReportGroup> getWorkspaceAllEReportGroupList(String workspaceId);

    IGTPRequest loadRequest(String requestId);

    IGTPRequest getRequestByName(String requestName);

    IGTPAttributeType loadAttributeType(String attributeTypeId);

    IGTPRelationType loadRelationType(String relationTypeId, String workspaceId);

    /**
     * offSet pages through the results. caseSensitive and exactOccurence control how searchString
     * is matched.
     */
    NodeList executeQuickSearch(String workspaceId, String viewTypeId, String objectTypeId, String attributeTypeId, String searchString, String sortAttributeId, String sortOrder, String includedObjectIds, boolean caseSensitive, boolean exactOccurence, int offSet);

    NodeList executeQuickSearch(String workspaceId, String viewTypeId, String objectTypeId, String attributeTypeId, String searchString, String sortAttributeId);

    /**
     * Returns a String and takes observers, which may be notified of download progress.
     */
    String downloadFile(String objectId, String attributeTypeId, String fileName, String destDirectory, final List<Observer> observers);

    Map<String, List<String>> getViewFixedObjectMap(String viewId, String viewTypeId);

    NodeList getViewFixedParamsList(String viewId);

    Map<String, IGTPFixedRequest> getViewFixedRequestMap(String viewId, String viewTypeId);

    Map<String, List<IGTPViewNode>> getViewNodeNextLevel(String nodeId);

    /**
     * Expands the view tree one level below currentNodeId. attributeTypeId, relationTypeId and
     * filter narrow the children returned.
     */
    Map<String, List<IGTPViewNode>> getNextLevel(String viewId, String viewNodeId, String currentNodeId, String attributeTypeId, String relationTypeId, String filter);

    List<IGTPUser> getLstAllGTPUser();

    IGTPObjectType loadA3DObjectType(String a3dId, String workspaceId);

    IGTPAttributeType loadA3DAttributeType(String a3dId, String workspaceId);

    IGTPAttributeTypeCategory loadA3DAttributeTypeCategory(String a3dId, String workspaceId);

    IGTPEnumValue loadA3DEnumValue(String a3dId, String workspaceId);

    IGTPAttributeTypeCategory loadAttributeTypeCategory(String categoryId);

    String getRequestUserCondition(final String requestId);

    XMLElement executeRequest(String requestId, String objectId);

    Map<String, IGTPObject> getObjectList(String objectId);

    IGTPEnumValue loadEnumValue(String enumValueId);

    IGTPRequestGroup loadRequestGroup(String requestGroupId);

    IGTPEReport loadEReport(String eReportGroupId);

    Map<String, String> loadEReportQueries(String reportReqId);

    /**
     * The composition version can be compared to a cached copy to decide whether to reload
     * getObjectTypeComposition.
     */
    String getObjectTypeCompositionVersion(String objectTypeId);

    /**
     * Same role as getObjectTypeCompositionVersion, but for the view-type hierarchy.
     */
    String getViewTypeHierarchyVersion(String viewTypeId);

    IGTPRelationType loadA3DRelationType(String a3dId, String workspaceId);

    Map<String, IGTPObject> getRelationContenu(String relationTypeId, String parentObject);

    String getViewTypeNodeVersion(String nodeId, String viewTypeId);

    Map<String, IGTPDomain> getDomainMap();

    List<IGTPUnit> getLstUnit(final String unitCategoryId, final String workspaceId);

    List<IGTPAttributeType> getFilteredSonsAttributeType(final String attributeTypeId);

    List<IGTPUnitCategory> getLstUnitCategory(final String workspaceId);

    Map<String, IGTPUnitCategory> getMapUnitCategory(final String workspaceId);

    Map<String, IGTPRelation> getObjectRelationMap(String id);

    NodeList getRelationContentMap(String relationTypeId);

    Map<String, IGTPObjectTypeConstraint> getObjectTypeConstraintsMap(final String relationTypeId);

    Map<String, IGTPObjectTypeSpecificAction> getObjectTypeSpecificActionMap(String objectTypeId);

    IGTPRelation getRelation(final String id);

    /**
     * The result is a raw NodeList, so callers must read uniqueness from the returned nodes.
     * systemAttributeMap supplies extra attribute values for the check.
     */
    NodeList isObjectAttributeValueUnique(IGTPObject contextObject, String attributeTypeId, String newValue, Map<String, String> systemAttributeMap);

    /**
     * The attribute, value, operator and sort lists are read in parallel and are expected to have
     * matching lengths. validObject restricts the result to valid objects.
     */
    Map<String, IGTPObject> getObjectMap(String objectTypeId, List<String> lstAttributeTypeId, List<String> lstValue, List<String> lstOperator, List<Boolean> lstIsSortAscending, boolean validObject);

    /**
     * Same as getObjectMap but not restricted to one object type. lstIsSortColumn marks which
     * attributes drive the sort.
     */
    Map<String, IGTPObject> getAllObjectMap(List<String> lstAttributeTypeId, List<String> lstValue, List<String> lstOperator, List<String> lstIsSortColumn, List<Boolean> lstIsSortAscending, boolean validObject);

    String getUserId(String userName);

    IGTPAttributeType getAttributeTypeWithName(String workspaceId, String attributeName);

    IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String workspaceId, String categoryName);

    IGTPObjectType getObjectTypeWithName(String workspaceId, String objectTypeName);

    List<IGTPView> getWorkspaceViewList(IGTPWorkspace workspace);

    NodeList loadObjectMapComposition(Map<String, IGTPObject> objectMap);

    void loadA3DObjectTypeListComposition(String workspaceId, List<String> lstObjectTypeId);

    void loadObjectTypeListComposition(List<String> lstObjectTypeId);

    /**
     * The three int parameters choose the logical and comparison operators applied to the filtered
     * and searched attributes.
     */
    NodeList executeFilteredQuickSearch(IGTPViewType viewTypeId, String objectTypeId, String attributeTypeId, String searchText, int filteredAttributeLogicalOperator, int searchAttributeLogicalOperator, int operator, String searchAttribute);

    List<IGTPObject> loadObjectMapRelationMap(Map<String, IGTPObject> objectMap);

    /**
     * Generates a new object id.
     */
    String generateObjectId();

    IGTPUnitCategory getUnitCategory(String id);

    IGTPUnit getUnit(String id);

    Map<String, List<String>> getObjectTypeEngineRepresentationMap(IGTPObjectType objectType);

    Map<String, String> getObjectEnginePositionMap(IGTPObject object);

    Map<String, Map<String, List<String>>> loadWorkspaceObjectTypeMapEngineRepresentationMap(IGTPWorkspace workspace);

    Map<String, IGTPRelationType> loadWorkspaceRelationTypeMap(IGTPWorkspace workspace);

    Node getFirstA3DGTPObject(IGTPWorkspace workspace, String id);

    Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> objectMap, String filterString);

    NodeList getTableLines(String viewId, String objectTypeId, String relationTypeId, String searchString, String sortAttributeId);

    NodeList getObjectFromGUID(String workspaceId, final String guid);

    NodeList getObjectMapFromGuid(String workspaceId, final List<String> lstGuid);

    Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstObjectTypeId, Collection<String> lstForEachRelation);

    NodeList getObjectSonEnginePositionList(final List<IGTPObject> lstObjectsWithVisibleSonType);

    IGTPObjectVersionResponse getLastVersion(String objectId);

    Map<IGTPObjectVersionResponse, IGTPObjectVersion> getLastVersions(Collection<String> lstObjectId);

    /**
     * lastModified is the caller's known modification stamp for the object identified by
     * guidObject. The response reports whether it is outdated.
     */
    IGTPObjectVersionResponse isInConflict(String guidObject, String lastModified);

    /**
     * freezeVersions is passed through to the duplication.
     */
    NodeList duplicateObject(String workspaceId, IGTPObject parentObject, IGTPObject objectToDuplicate, IGTPRelationType relation, final boolean freezeVersions);

    Map<String, String> getParamVersion(String workspaceId, Collection<String> lstParamsToRead);

    void loadRelationTypeContent(Map<String, IGTPRelationType> mapRelation);

    /*
     * Charge globalement toutes les métadonnées des relations dans chaque type de relation de la session
     */
    Map<String, IGTPRelationType> loadAllRelationTypeContentList(String workspaceId);

    /**
     * maxResults caps the count that is returned.
     */
    int getNbObjectsFromObjectType(final String objectTypeId, final int maxResults);

    NodeList getZoneClimDataInfo(String zoneId);

    NodeList getSiteClimDataInfo(String siteId);

    NodeList getContractIdFromContractPerimeter(String contractPerimterId);

    NodeList getProviderIdFromContract(String contractId);

    NodeList getProviderInfo(String providerId);

    NodeList getDeliveryPointIdFromContractEFPerimeter(String contractEFPerimeterId);

    NodeList getEFPerimeterFromContract(String contractId);

    NodeList getContractInfo(String contractId);

    NodeList getCountingPointInfo(String countingPointId);

    NodeList getPerimeterCountedFromCountingPoint(String countingPointId);

    NodeList getClimaticSiteIdFromPerimeter(String perimeterId);

    NodeList getPerimeterInfo(String perimeterId);

    NodeList getParentPerimeterFromRelType(String perimeterId, String relationName);

    NodeList getEnergyInfo(String energyId);

    NodeList getEnumStringValue(String enumValueId);

    NodeList getEnergyFamilyInfo(String energyFamilyId);

    NodeList getFlatRateFromEFPerimeterContract(String eFPerimeterContractId);

    NodeList getFlatRateInfo(String flatRateId);

    NodeList getRatePeriodFromFlatRate(String flatRateId);

    NodeList getRatePeriodInfo(String ratePeriodId);

    NodeList getRateSubPeriodFromRatePeriod(String ratePeriodId);

    /**
     * unitId selects the unit in which tranche values are returned.
     */
    NodeList getTrancheInfoFromRateSubPeriod(String rateSubPeriodId, String unitId);

    NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String rateSubPeriodId);

    NodeList getContractPerimeterIdFromFlatRate(final String flatRateId);

    NodeList getPrimaryEnergyIdFromEnergyFamily(final String energyFamilyId);

    NodeList getPrimaryEnergyInfo(final String primaryEnergyId);

    NodeList getEnergyFamilyFromEnergy(final String energyId);

    NodeList getDriftInfo(String driftId);

    NodeList getCounterFromDrift(String driftId);

    NodeList getVirtualCountingPointInfo(String virtualCountingId);

    NodeList getUsagesFromCountingPoint(String countingPointId);

    NodeList getUsageInfo(String usageId);

    NodeList getCountingPointParentFromCountingPoint(String countingPointId);

    NodeList getObjTypeIdFromObjId(String objId);

    NodeList getAttributValueFromObject(String objectId, String attributId, String workspaceId);

    NodeList getInvoiceInfo(String invoiceId);

    NodeList getDeliveryPointIdFromInvoice(String invoiceId);

    NodeList getA3DIdFromRelationType(final String relationTypeId);

    NodeList getRelationInfo(final String relationTypeId);

    NodeList getContentFromRelation(String relationId, String objectId);

    NodeList getPartialObjectList(final String objectTypeId);

    NodeList executeQuickSearchList(List<GTPQuickSearch> gtpQuickSearchList);

    /**
     * For each metadata type, returns the ids from lstIds that pass the view's filter.
     */
    Map<String, Collection<String>> getFilteredObjectMap(String viewId, String viewTypeId, String metadataTypeId, Collection<String> lstIds);
}
