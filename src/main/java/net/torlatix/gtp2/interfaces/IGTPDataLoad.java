/*
 * Defines the calls that load server data: workspaces, object and attribute types, views,
 * relations, requests, reports, units, object versions, and lookups for energy, contract and
 * tariff records. Results come in two shapes. Some are typed domain objects, or maps and lists of
 * them keyed by String. Others are raw DOM Node or NodeList values, plus one nanoxml XMLElement,
 * which callers must read themselves. Most parameters are String ids, and a few take domain
 * objects or collections instead. The interface itself fixes no call order and holds no state.
 */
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

    /**
     * Returns the concrete ArrayList type rather than List, so implementations must produce an
     * ArrayList.
     */
    ArrayList<IGTPWorkspace> getAllWorkspaceList();

    /**
     * This is one of several per-workspace listing methods that take a workspace id and return
     * typed lists.
     */
    List<IGTPAttributeType> getWorkspaceAllAttributeTypeList(String workspaceId);

    List<IGTPViewType> getWorkspaceAllViewTypeList(String workspaceId);

    List<IGTPObjectType> getWorkspaceAllObjectTypeList(String workspaceId);

    /**
     * Lists views by view type, whereas getWorkspaceViewList lists them by workspace.
     */
    List<IGTPView> getViewTypeAllViewList(String viewTypeId);

    /**
     * Overloaded further down with a form taking an IGTPWorkspace instead of its id.
     */
    List<IGTPView> getWorkspaceViewList(String workspaceId);

    /**
     * The hierarchy comes back flat, as a Map of IGTPViewTypeNode values keyed by String, not as a
     * tree object.
     */
    Map<String, IGTPViewTypeNode> getViewTypeHierarchy(String viewTypeId);

    /**
     * Returns raw DOM nodes; callers read the fixed objects and parameters from them.
     */
    NodeList getFixedObjectsAndParamsRequestViews(final String viewId);

    List<IGTPViewNode> getLstViewRootNodes(final String viewId);


    /**
     * Returns a raw NodeList, unlike getWorkspaceAllAttributeTypeList, which returns typed
     * IGTPAttributeType objects.
     */
    NodeList getCategoryAllAttributeTypeList(String categoryId);

    /**
     * Returns a single DOM Node, while getObjectComposition for an object returns a NodeList.
     */
    Node getObjectTypeComposition(String objectTypeId);

    NodeList getObjectComposition(String objectId);

    List<IGTPAttributeTypeCategory> getWorkspaceAllAttributeTypeCategoryList(String workspaceId);

    List<IGTPObjectTypeCategory> getWorkspaceAllObjectTypeCategoryList(String workspaceId);

    List<IGTPRelationTypeGroup> getWorkspaceAllRelationTypeGroupList(String workspaceId);

    /**
     * Relation types of one group; getRelationTypeGroupListAllRelationTypeList gives several
     * groups at once.
     */
    Map<String, IGTPRelationType> getRelationTypeGroupAllRelationTypeList(String relationTypeGroupId);

    NodeList getRelationTypeContentList(String relationTypeId);

    Map<String, IGTPRelationType> getObjectTypeAllRelationTypeList(String objectTypeId);

    /**
     * Takes a single String, relIds, rather than a collection, and returns relation-type maps
     * nested inside an outer map.
     */
    Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListAllRelationTypeList(String relIds);

    /**
     * Returns the concrete class GTPFileExtension, not an interface type.
     */
    ArrayList<GTPFileExtension> getLstGEDExtension();

    /**
     * Returns every object of one object type, as a Map of IGTPObject keyed by String.
     */
    Map<String, IGTPObject> getAllObjects(String objectTypeId);

    /**
     * Same shape as getAllObjects, with an extra datemodif filter passed as a String rather than
     * as a date type.
     */
    Map<String, IGTPObject> getAllObjectsAfterDateModif(String objectTypeId, String datemodif);

    /**
     * minIndex and maxIndex select a window of the sorted result. archivatedStatus is an int here,
     * whereas executeQuickSearch takes it as a String.
     */
    Map<String, IGTPObject> getObjectsByIndex(String objectTypeId, int minIndex, int maxIndex, String order, int archivatedStatus);

    /**
     * Takes only the object id, whereas loadA3DObject needs a workspace id as well.
     */
    IGTPObject loadObject(String objectId);

    /**
     * As in the other loadA3D methods, the a3dId is looked up within a given workspace rather than
     * on its own.
     */
    IGTPObject loadA3DObject(String workspaceId, String a3dId);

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

    /**
     * Looks a request up by name instead of by id, with no workspace given.
     */
    IGTPRequest getRequestByName(String requestName);

    IGTPAttributeType loadAttributeType(String attributeTypeId);

    /**
     * Takes a workspace id besides the relation type id, unlike loadObjectType, loadView and the
     * other plain load methods.
     */
    IGTPRelationType loadRelationType(String workspaceId, String relationTypeId);

    /**
     * maxSearchResult bounds the number of results. exactSearch and searchOnlyOnObjectName control
     * the matching.
     */
    NodeList executeQuickSearch(String workspaceId, String viewTypeId, String textArea, String lstId, String lstObjId, String lstObjTypeId, String archivedStatus, String skipKeyWords, boolean exactSearch, boolean searchOnlyOnObjectName, int maxSearchResult);

    /**
     * Six-String overload; unlike the longer form, it has no exactness, name-only or result-count
     * arguments.
     */
    NodeList executeQuickSearch(String workspaceId, String viewTypeId, String throughObjIdList, String searchOTIdList, String searchObjIdList, String archivedStatus);

    /**
     * Takes the user, document id, file name and destination path, plus a list of
     * java.util.Observer, and returns a String.
     */
    String downloadFile(String userId, String idDoc, String fileName, String destinationPath, final List<Observer> observers);

    /**
     * Gives the fixed objects as lists of String under String keys; getViewFixedRequestMap gives
     * the fixed requests of the same view as IGTPFixedRequest values.
     */
    Map<String, List<String>> getViewFixedObjectMap(String viewTypeId, String viewId);

    NodeList getViewFixedParamsList(String viewId);

    Map<String, IGTPFixedRequest> getViewFixedRequestMap(String viewTypeId, String viewId);

    /**
     * Builds the next level from an xml String, whereas getNextLevel takes ids.
     */
    Map<String, List<IGTPViewNode>> getViewNodeNextLevel(String xml);

    /**
     * Expands the view tree of view type vtId one level below objId. relNodeIds, nextObjTypeIds,
     * nextNodeIds and tabSens are passed on with the request.
     */
    Map<String, List<IGTPViewNode>> getNextLevel(String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens);

    List<IGTPUser> getLstAllGTPUser();

    IGTPObjectType loadA3DObjectType(String workspaceId, String a3dId);

    IGTPAttributeType loadA3DAttributeType(String workspaceId, String a3dId);

    IGTPAttributeTypeCategory loadA3DAttributeTypeCategory(String workspaceId, String a3dId);

    IGTPEnumValue loadA3DEnumValue(String workspaceId, String a3dId);

    IGTPAttributeTypeCategory loadAttributeTypeCategory(String categoryId);

    /**
     * Returns the user condition of a request as a plain String.
     */
    String getRequestUserCondition(final String requestId);

    /**
     * The only method here that returns a nanoxml XMLElement instead of org.w3c.dom types.
     */
    XMLElement executeRequest(String requestId, String param);

    /**
     * objectIds is a single String, so several ids must travel in one argument.
     */
    Map<String, IGTPObject> getObjectList(String objectIds);

    IGTPEnumValue loadEnumValue(String enumValueId);

    IGTPRequestGroup loadRequestGroup(String requestGroupId);

    IGTPEReport loadEReport(String eReportId);

    /**
     * Returns the report queries as a String-to-String map.
     */
    Map<String, String> loadEReportQueries(String reportReqId);

    /**
     * Version getters return a String; this one pairs with getObjectTypeComposition.
     */
    String getObjectTypeCompositionVersion(String objectTypeId);

    /**
     * Pairs with getViewTypeHierarchy, returning only its version String.
     */
    String getViewTypeHierarchyVersion(String viewTypeId);

    IGTPRelationType loadA3DRelationType(String workspaceId, String a3dId);

    /**
     * Takes pereId and relTypeId and returns the related objects as an IGTPObject map.
     */
    Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId);

    String getViewTypeNodeVersion(String viewTypeId, String viewTypeNodeId);

    /**
     * Takes no argument, so the domain map is not scoped to a workspace.
     */
    Map<String, IGTPDomain> getDomainMap();

    /**
     * Units are selected by both workspace id and unit category id.
     */
    List<IGTPUnit> getLstUnit(final String workspaceId, final String catId);

    List<IGTPAttributeType> getFilteredSonsAttributeType(final String attributeTypeId);

    List<IGTPUnitCategory> getLstUnitCategory(final String workspaceId);

    /**
     * Returns the unit categories of getLstUnitCategory as a Map instead of a List.
     */
    Map<String, IGTPUnitCategory> getMapUnitCategory(final String workspaceId);

    /**
     * Returns IGTPRelation values in a map for one id; getRelation fetches a single relation.
     */
    Map<String, IGTPRelation> getObjectRelationMap(String id);

    NodeList getRelationContentMap(String relId);

    /**
     * Per object type, constraints here and specific actions in getObjectTypeSpecificActionMap
     * each come back as a map.
     */
    Map<String, IGTPObjectTypeConstraint> getObjectTypeConstraintsMap(final String objectTypeId);

    Map<String, IGTPObjectTypeSpecificAction> getObjectTypeSpecificActionMap(String objectTypeId);

    IGTPRelation getRelation(final String id);

    /**
     * The result is a raw NodeList, so callers must read uniqueness from the returned nodes.
     * The values of a3dOTIdMap are sent along with the check.
     */
    NodeList isObjectAttributeValueUnique(IGTPObject contextObject, String catId, String attId, Map<String, String> a3dOTIdMap);

    /**
     * The category, attribute type, value and case-check lists are read in parallel and are expected
     * to have matching lengths. isAnd chooses whether all the criteria must hold.
     */
    Map<String, IGTPObject> getObjectMap(String otId, List<String> catIdList, List<String> attTypeIdList, List<String> valueList, List<Boolean> checkCaseList, boolean isAnd);

    /**
     * Same as getObjectMap but not restricted to one object type: the object types are given in
     * otIdList.
     */
    Map<String, IGTPObject> getAllObjectMap(List<String> otIdList, List<String> catIdList, List<String> attTypeIdList, List<String> valueList, List<Boolean> checkCaseList, boolean isAnd);

    /**
     * Resolves a user name to an id String.
     */
    String getUserId(String userName);

    /**
     * Name lookups here are scoped to a workspace and return typed objects.
     */
    IGTPAttributeType getAttributeTypeWithName(String workspaceId, String attributeName);

    IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String workspaceId, String categoryName);

    IGTPObjectType getObjectTypeWithName(String workspaceId, String objectTypeName);

    /**
     * Overload of getWorkspaceViewList that takes the workspace object itself.
     */
    List<IGTPView> getWorkspaceViewList(IGTPWorkspace workspace);

    /**
     * Loads compositions for every object of the given map in one call and returns raw nodes.
     */
    NodeList loadObjectMapComposition(Map<String, IGTPObject> objectMap);

    /**
     * Batch composition loading for several object types within a workspace; it returns nothing.
     */
    void loadA3DObjectTypeListComposition(String workspaceId, List<String> lstObjectTypeId);

    /**
     * Same batch loading as loadA3DObjectTypeListComposition, without a workspace argument.
     */
    void loadObjectTypeListComposition(List<String> lstObjectTypeId);

    /**
     * minIndex and endIndex choose the window of results, archivedStatus which objects are
     * searched.
     */
    NodeList executeFilteredQuickSearch(IGTPViewType viewType, String objectTypeId, String throughObjIds, String filter, int minIndex, int endIndex, int archivedStatus, String searchObjIdList);

    /**
     * Takes a map of objects and returns a List of IGTPObject.
     */
    List<IGTPObject> loadObjectMapRelationMap(Map<String, IGTPObject> objectMap);

    /**
     * Produces a new object id String and takes no argument.
     */
    String generateObjectId();

    IGTPUnitCategory getUnitCategory(String id);

    IGTPUnit getUnit(String id);

    /**
     * Its result has the same shape as the inner maps of
     * loadWorkspaceObjectTypeMapEngineRepresentationMap.
     */
    Map<String, List<String>> getObjectTypeEngineRepresentationMap(IGTPObjectType objectType);

    Map<String, String> getObjectEnginePositionMap(IGTPObject object);

    Map<String, Map<String, List<String>>> loadWorkspaceObjectTypeMapEngineRepresentationMap(IGTPWorkspace workspace);

    Map<String, IGTPRelationType> loadWorkspaceRelationTypeMap(IGTPWorkspace workspace);

    /**
     * Returns one DOM Node for an id within a workspace.
     */
    Node getFirstA3DGTPObject(IGTPWorkspace workspace, String id);

    /**
     * Takes candidate objects in testMap and a condition String and returns a map of the same
     * value type.
     */
    Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> testMap, String condition);

    /**
     * The search string and sort attribute are both passed as Strings.
     */
    NodeList getTableLines(String viewId, String objectTypeId, String relationTypeId, String searchString, String sortAttributeId);

    /**
     * GUID lookups take either one guid or a list, as in getObjectMapFromGuid, and both return a
     * raw NodeList.
     */
    NodeList getObjectFromGUID(String workspaceId, final String guid);

    NodeList getObjectMapFromGuid(String workspaceId, final List<String> lstGuid);

    /**
     * Takes two collections of ids and returns maps nested two deep.
     */
    Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId, Collection<String> lstRelTypeId);

    NodeList getObjectSonEnginePositionList(final List<IGTPObject> lstObjectsWithVisibleSonType);

    /**
     * Single-object form; getLastVersions handles a collection.
     */
    IGTPObjectVersionResponse getLastVersion(String objectId);

    /**
     * The map is keyed by IGTPObjectVersionResponse, so lookups in it depend on that type's equals
     * and hashCode.
     */
    Map<IGTPObjectVersionResponse, IGTPObjectVersion> getLastVersions(Collection<String> lstObjectId);

    /**
     * versionId is the caller's known version of the object identified by
     * objectId. The response reports whether it is outdated.
     */
    IGTPObjectVersionResponse isInConflict(String objectId, String versionId);

    /**
     * useTarget is passed through to the duplication.
     */
    NodeList duplicateObject(String userId, IGTPObject objToCopy, IGTPObject parent, IGTPRelationType rt, final boolean useTarget);

    /**
     * Reads the versions of several parameters in one call, as a String-to-String map.
     */
    Map<String, String> getParamVersion(String workspaceId, Collection<String> lstParamsToRead);

    /**
     * The relation-type map to load is passed in, and nothing is returned.
     */
    void loadRelationTypeContent(Map<String, IGTPRelationType> mapRelation);

    /*
     * Charge globalement toutes les métadonnées des relations dans chaque type de relation de la session
     */
    Map<String, IGTPRelationType> loadAllRelationTypeContentList(String workspaceId);

    /**
     * archivatedStatus chooses which objects are counted.
     */
    int getNbObjectsFromObjectType(final String objectTypeId, final int archivatedStatus);

    /**
     * From here on, the energy, contract, tariff, counting point and invoice lookups mostly take
     * one id String and return raw DOM nodes.
     */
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

    /**
     * Needs a relation type id besides the perimeter id.
     */
    NodeList getParentPerimeterFromRelType(String perimeterId, String relationTypeId);

    NodeList getEnergyInfo(String energyId);

    NodeList getEnumStringValue(String enumValueId);

    NodeList getEnergyFamilyInfo(String energyFamilyId);

    NodeList getFlatRateFromEFPerimeterContract(String eFPerimeterContractId);

    NodeList getFlatRateInfo(String flatRateId);

    NodeList getRatePeriodFromFlatRate(String flatRateId);

    NodeList getRatePeriodInfo(String ratePeriodId);

    NodeList getRateSubPeriodFromRatePeriod(String ratePeriodId);

    /**
     * a3dIdTypeTranche is the a3d id of the tranche type.
     */
    NodeList getTrancheInfoFromRateSubPeriod(String rateSubPeriodId, String a3dIdTypeTranche);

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

    /**
     * Returns a NodeList, so callers must read the type id out of the nodes.
     */
    NodeList getObjTypeIdFromObjId(String objId);

    /**
     * Takes the same category and attribute pair as IParsedObject.getAttributeValue, but for an
     * object id, and returns raw nodes.
     */
    NodeList getAttributValueFromObject(String objectId, String catId, String attId);

    NodeList getInvoiceInfo(String invoiceId);

    NodeList getDeliveryPointIdFromInvoice(String invoiceId);

    NodeList getA3DIdFromRelationType(final String relationTypeId);

    NodeList getRelationInfo(final String relId);

    NodeList getContentFromRelation(String containerId, String relId);

    /**
     * idList is a single String carrying the ids.
     */
    NodeList getPartialObjectList(final String idList);

    /**
     * Runs a list of GTPQuickSearch criteria in one call.
     */
    NodeList executeQuickSearchList(List<GTPQuickSearch> gtpQuickSearchList);

    /**
     * For each value of attValueList, the ids of the objects of type otId whose attribute holds it.
     */
    Map<String, Collection<String>> getFilteredObjectMap(String otId, String catId, String attTypeId, Collection<String> attValueList);
}
