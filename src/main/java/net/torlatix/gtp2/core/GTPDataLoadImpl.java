/*
 * Loads GTP2 model data for the rest of the program through one shared instance: workspaces,
 * object, attribute and relation types, views, requests, reports, units, objects and their
 * versions. Nearly every method passes its ids or filter strings to GTP2Facade. It then either
 * returns the DOM NodeList it gets back or hands it to GTPCoreDataTransformer, which builds the
 * typed lists and maps. Single-item loaders keep the first element of the converted list, or null
 * when there is none. Batch methods first join collections of ids into one string, so one facade
 * call serves them all. The facade, the AuthFacade used only for user ids, and the transformer are
 * set once in the private constructor and shared by every call.
 */
package net.torlatix.gtp2.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.AuthFacade;
import net.torlatix.facade.GTP2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.IGTPDataLoad;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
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
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Callers reach the cached instance through getDataLoadImpl. The constructor is private and clone
 * is refused, so neither new nor clone yields a second copy from outside this class.
 */
public class GTPDataLoadImpl implements IGTPDataLoad
{
    private static final Logger logger = Logger.getLogger(GTPDataLoadImpl.class);

    /**
     * Holds the instance created on the first call to getDataLoadImpl; it stays null until then.
     */
    private static GTPDataLoadImpl soapDataLoadImpl = null;

    /**
     * Source of almost every NodeList this class returns or converts; obtained from the facade
     * factory in the constructor.
     */
    private GTP2Facade gtpFacade;

    /**
     * Read only by getUserId.
     */
    private AuthFacade authFacade;

    /**
     * Fills the three collaborators from their factories in this order. If any call throws, the
     * exception is logged at fatal level and swallowed, so the object is still built and cached.
     * Every field not yet assigned stays null: a failure on the first call leaves all three null,
     * and a failure on the last leaves only the transformer null.
     */
    private GTPDataLoadImpl()
    {	
        try
        {
            this.gtpFacade = Factory.getFacadeFactory().getGTP2Facade();
            this.authFacade = Factory.getFacadeFactory().getAuthFacade();
            this.dataTransformer = GTPCoreDataTransformer.getGtpCoreDataTransformer();
        }
        catch(Exception e)
        {
            // Only the fixed message is logged; the caught exception and its stack trace are not
            // passed to the logger.
            GTPDataLoadImpl.logger.fatal("Impossible de g\u00e9n\u00e9rer la classe communicant avec le serveur");   
        }			
    }

    /**
     * Creates the instance on first use and returns that same object on each later call. An
     * instance whose constructor caught an exception is cached here like any other.
     */
    public static IGTPDataLoad getDataLoadImpl()
    {
        if (GTPDataLoadImpl.soapDataLoadImpl == null)
        {
            GTPDataLoadImpl.soapDataLoadImpl = new GTPDataLoadImpl();
        }

        return GTPDataLoadImpl.soapDataLoadImpl;
    }

    /**
     * Overrides clone only to log at fatal level and throw CloneNotSupportedException, so the
     * single instance cannot be copied through clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        GTPDataLoadImpl.logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du SoapDataLoadImpl. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    
    /**
     * Builds a comma-separated string of ids, in list order, for facade calls that take many ids
     * at once. Example: objects with ids "12", "7" and "30" give "12,7,30". A null or empty list
     * gives the empty string. Each element must implement IObjGTPCore, or the cast fails with
     * ClassCastException.
     */
    protected String objGTPCoreListToString(List<?> lst)
    {
        StringBuffer sb = new StringBuffer();
        
        if(A3DUtils.listNotNullOrEmpty(lst))
        {
            for(Object current : lst)
            {
                // A comma goes before every id except the first, so the result has no leading or
                // trailing separator.
                if(sb.length() != 0)
                {
                    sb.append(",");
                }
                sb.append(((IObjGTPCore)current).getId());
            }
        }
        
        return sb.toString();
    }    
    /**
     * The list getters that follow share one pattern: the facade returns the rows for the given id
     * and the transformer converts them, with no filtering or checks here.
     */
    @Override
    public ArrayList<IGTPWorkspace> getAllWorkspaceList() 
    {
        return this.dataTransformer.nodeListToIGTPWorkspaceList(this.gtpFacade.getWorkspaceList());
    }

    @Override
    public List<IGTPAttributeType> getWorkspaceAllAttributeTypeList(String id)
    {
        return this.dataTransformer.nodeListToIGTPAttributeTypeList(this.gtpFacade.getWorkspaceAttributeTypeList(id));
    }

    @Override
    public List<IGTPViewType> getWorkspaceAllViewTypeList(String id)
    {
        return this.dataTransformer.nodeListToIGTPViewTypeList(this.gtpFacade.getWorkspaceViewTypeList(id));
    }
    
    @Override
    public List<IGTPObjectType> getWorkspaceAllObjectTypeList(String id)
    {
        return this.dataTransformer.nodeListToIGTPObjectTypeList(this.gtpFacade.getWorkspaceObjectTypeList(id));
    }

    @Override
    public List<IGTPView> getViewTypeAllViewList(String id)
    {
        return this.dataTransformer.nodeListToIGTPViewList(this.gtpFacade.getViewTypeViewList(id, ""));
    }

    @Override
    public Map<String, IGTPViewTypeNode> getViewTypeHierarchy(String id)
    {
        NodeList lstNode = this.gtpFacade.getViewTypeHierarchy(id);

        return this.dataTransformer.nodeListToIGTPViewTypeHierarchy(lstNode);
    }

    /**
     * Returns the facade's NodeList unchanged, so each caller parses the rows itself.
     */
    @Override
    public NodeList getFixedObjectsAndParamsRequestViews(String id)
    {
        return this.gtpFacade.getFixedObjectsAndParamsRequestViews(id);
    }

    @Override
    public NodeList getCategoryAllAttributeTypeList(String id)
    {
        return this.gtpFacade.getCategoryAllAttributeTypeList(id);
    }

    /**
     * Returns only the first node of the facade's list. Under the DOM NodeList contract, item(0)
     * gives null for an empty list, so callers must handle a null result.
     */
    @Override
    public Node getObjectTypeComposition(String id)
    {
        return this.gtpFacade.getObjectTypeComposition(id).item(0);
    }

    @Override
    public NodeList getObjectComposition(String id)
    {
        return this.gtpFacade.getObjectComposition(id);
    }

    @Override
    public List<IGTPAttributeTypeCategory> getWorkspaceAllAttributeTypeCategoryList(String id)
    {
        return this.dataTransformer.nodeListToGTPAttributeTypeCategoryList(this.gtpFacade.getWorkspaceAllAttributeTypeCategoryList(id));
    }
    
    @Override
    public List<IGTPObjectTypeCategory> getWorkspaceAllObjectTypeCategoryList(String id)
    {
        return this.dataTransformer.nodeListToGTPObjectTypeCategoryList(this.gtpFacade.getWorkspaceObjectTypeCategoryList(id));
    }
    
    @Override
    public List<IGTPRelationTypeGroup> getWorkspaceAllRelationTypeGroupList(String id)
    {
        return this.dataTransformer.nodeListToIGTPRelationTypeGroupList(this.gtpFacade.getWorkspaceRelationTypeGroupList(id));
    }

    /**
     * Converts the facade rows for one relation type group into a map. The same transformer method
     * also serves getObjectTypeAllRelationTypeList and loadRelationType.
     */
    @Override
    public Map<String, IGTPRelationType> getRelationTypeGroupAllRelationTypeList(String idRelTypeGroup)
    {
        return this.dataTransformer.nodeListToIGTPRelationTypeMap(this.gtpFacade.getRelationTypeGroupRelationTypeList(idRelTypeGroup));
    }    
    
    @Override
    public NodeList getRelationTypeContentList(String idRelType)
    {
        return this.gtpFacade.getRelationTypeAllContenuList(idRelType);
    }

    @Override
    public Map<String, IGTPRelationType> getObjectTypeAllRelationTypeList(String id)
    {
        return this.dataTransformer.nodeListToIGTPRelationTypeMap(this.gtpFacade.getObjectTypeAllRelationTypeList(id));
    }

    /**
     * Fetches relation types in one facade call and regroups them by each type's own relation type
     * group id, so the result can hold several groups. Example: types A and C in group g1 and B in
     * group g2 give {g1: {A, C}, g2: {B}}. The outer map is a HashMap with no set order. Each
     * inner map keeps the order in which the flat map's values were visited.
     */
    @Override
    @Deprecated
    public Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListAllRelationTypeList(String idRelTypeGroup)
    {
        Map<String, IGTPRelationType> lstRelationType = this.dataTransformer.nodeListToIGTPRelationTypeMap(this.gtpFacade.getRelationTypeGroupListAllRelationTypeList(idRelTypeGroup));
        Map<String, Map<String, IGTPRelationType>> res = new HashMap<String, Map<String, IGTPRelationType>>();
        // Reused for each relation type; it points at the inner map of that type's group.
        Map<String, IGTPRelationType> currentLst = null;
        
        for(IGTPRelationType currentRelType : lstRelationType.values())
        {
            currentLst = res.get(currentRelType.getRelationTypeGroupId());
            
            // The first type seen for a group creates and registers that group's inner map, so
            // later types of the same group land in the same map.
            if(currentLst == null)
            {
                currentLst = new LinkedHashMap<String, IGTPRelationType>();
                res.put(currentRelType.getRelationTypeGroupId(), currentLst);
            }
            
            // Inner maps are keyed by relation type id, so a second type with the same id in the
            // same group replaces the first.
            currentLst.put(currentRelType.getId(), currentRelType);
        }
        
        return res;
    }

    @Override
    public ArrayList<GTPFileExtension> getLstGEDExtension()
    {
        return this.dataTransformer.nodeListToFileExtensionList(this.gtpFacade.getLstGEDExtension());
    }

    /**
     * Returns the whole object map built from the facade rows; loadObject below shows how a single
     * entry is picked from such a map.
     */
    @Override
    public Map<String, IGTPObject> getAllObjects(String id)
    {		
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.getAllObjects(id));
    }

    @Override
    public Map<String, IGTPObject> getAllObjectsAfterDateModif(String objTypeId, String dateModification)
    {
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.getAllObjectsAfterDateModif(objTypeId, dateModification));
    }

    /**
     * Forwards the index range, ordering and archive status unchanged; the facade decides how the
     * bounds are applied.
     */
    @Override
    public Map<String, IGTPObject> getObjectsByIndex(String objTypeId, int minIndex, int maxIndex, String order, int archivatedStatus)
    {		
        NodeList nodeList = this.gtpFacade.getObjectsByIndex(objTypeId, minIndex, maxIndex, order, archivatedStatus);
        Map<String, IGTPObject> map = this.dataTransformer.nodeListToIGTPObjectMap(nodeList);
        // Clears the local reference once the map is built; the returned map is unaffected.
        nodeList = null;
        return map;
    }

    /**
     * Converts the facade rows into an object map and returns the entry whose key equals the
     * requested id. The result is null when the map is null or empty, or when no entry has that
     * key.
     */
    @Override
    public IGTPObject loadObject(String id)
    {
        IGTPObject res = null;
        Map<String, IGTPObject> lstObj = this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.loadObject(id));

        if (A3DUtils.mapNotNullOrEmpty(lstObj))
        {
            res = lstObj.get(id);
        }

        return res;
    }

    @Override
    public int getNbObjectsFromObjectType(String id, int status)
    {
        NodeList node = this.gtpFacade.getNbObjectsFromObjectType(id, status);
        // Reads the text held in the first child's first child of the first returned row, parses
        // it as an integer and unboxes it for the int return. The facade must return at least one
        // row with that nesting and numeric text, or this line throws NullPointerException or
        // NumberFormatException.
        Integer value = Integer.valueOf(node.item(0).getFirstChild().getFirstChild().getNodeValue());
        node = null;
        return value;
    }

    /**
     * Unlike loadObject, this method looks up no key. It returns null when the converted map is
     * null or empty.
     */
    @Override
    public IGTPObject loadA3DObject(String wkId, String a3dId)
    {
        IGTPObject res = null;
        Map<String, IGTPObject> lstObj = this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.loadA3DObject(wkId, a3dId));
        if(A3DUtils.mapNotNullOrEmpty(lstObj))
        {
            // Takes the first value the map's iterator yields. If the facade returns several rows,
            // which one is returned depends on the map's iteration order.
            res = lstObj.values().iterator().next();
        }
        return res;
    }

    /**
     * The single-item loaders from here on share one pattern: convert the facade rows to a list
     * and return its first element, or null if the list is empty. Where they call size() without
     * listNotNullOrEmpty, they rely on the transformer returning a non-null list.
     */
    @Override
    public IGTPObjectType loadObjectType(String id)
    {
        IGTPObjectType res = null;
        List<IGTPObjectType> lstObjType = this.dataTransformer.nodeListToIGTPObjectTypeList(this.gtpFacade.loadObjectType(id));

        if (lstObjType.size() > 0)
        {
            res = lstObjType.get(0);
        }

        return res;
    }

    @Override
    public IGTPView loadView(String id)
    {
        IGTPView res = null;
        List<IGTPView> lstView = this.dataTransformer.nodeListToIGTPViewList(this.gtpFacade.loadView(id));

        if (lstView.size() > 0)
        {
            res = lstView.get(0);
        }

        return res;
    }

    @Override
    public IGTPViewType loadViewType(String id)
    {
        IGTPViewType res = null;
        List<IGTPViewType> lstViewType = this.dataTransformer.nodeListToIGTPViewTypeList(this.gtpFacade.loadViewType(id));

        if (lstViewType.size() > 0)
        {
            res = lstViewType.get(0);
        }

        return res;
    }

    @Override
    public IGTPWorkspace loadWorkspace(String id)
    {
        IGTPWorkspace res = null;
        List<IGTPWorkspace> lstWork = this.dataTransformer.nodeListToIGTPWorkspaceList(this.gtpFacade.loadWorkspace(id));

        if (lstWork.size() > 0)
        {
            res = lstWork.get(0);
        }

        return res;
    }

    @Override
    public IGTPAttributeType loadAttributeType(String id)
    {
        IGTPAttributeType res = null;
        List<IGTPAttributeType> lstAttType = this.dataTransformer.nodeListToIGTPAttributeTypeList(this.gtpFacade.loadAttributeType(id));

        if (lstAttType.size() > 0)
        {
            res = lstAttType.get(0);
        }

        return res;
    }
    
    @Override
    public IGTPRelationTypeGroup loadRelationTypeGroup(String id)
    {
        IGTPRelationTypeGroup res = null;
        List<IGTPRelationTypeGroup> lstRelTypeGroup = this.dataTransformer.nodeListToIGTPRelationTypeGroupList(this.gtpFacade.loadRelationTypeGroup(id));

        if (lstRelTypeGroup.size() > 0)
        {
            res = lstRelTypeGroup.get(0);
        }

        return res;
    }

    /**
     * Returns the converted map's entry keyed by the requested id, or null when there is none; the
     * workspace id is passed to the facade with it.
     */
    @Override
    public IGTPRelationType loadRelationType(String wkId, String id)
    {
        Map<String, IGTPRelationType> relTypeMap = this.dataTransformer.nodeListToIGTPRelationTypeMap(this.gtpFacade.loadRelationType(wkId, id));
        return relTypeMap.get(id);
    }

    @Override
    public ArrayList<IGTPRequest> getWorkspaceAllRequestList(String id)
    {
        return this.dataTransformer.nodeListToIGTPRequestList(this.gtpFacade.getWorkspaceAllRequestList(id));
    }

    @Override
    public ArrayList<IGTPRequestGroup> getWorkspaceAllRequestGroupList(String id)
    {
        return this.dataTransformer.nodeListToIGTPRequestGroupList(this.gtpFacade.getWorkspaceAllRequestGroupList(id));
    }

    @Override
    public ArrayList<IGTPEReport> getWorkspaceAllEReportList(String id)
    {
        return this.dataTransformer.nodeListToEReportList(this.gtpFacade.getWorkspaceAllEReportList(id));
    }

    @Override
    public List<IGTPEReportGroup> getWorkspaceAllEReportGroupList(String id)
    {
        return this.dataTransformer.nodeListToEReportGroupList(this.gtpFacade.getWorkspaceAllEReportGroupList(id));
    }

    @Override
    public IGTPRequest loadRequest(String id)
    {
        IGTPRequest res = null;
        List<IGTPRequest> lstReq = this.dataTransformer.nodeListToIGTPRequestList(this.gtpFacade.loadRequest(id));

        if (lstReq.size() > 0)
        {
            res = lstReq.get(0);
        }

        return res;
    }

    /**
     * Returns the first request the transformer lists for that name, or null. If several requests
     * share the name, only the first is returned.
     */
    @Override
    public IGTPRequest getRequestByName(String name)
    {
        IGTPRequest res = null;
        List<IGTPRequest> lstReq = this.dataTransformer.nodeListToIGTPRequestList(this.gtpFacade.getRequestByName(name));

        if (lstReq.size() > 0)
        {
            res = lstReq.get(0);
        }

        return res;
    }

    /**
     * Forwards every argument in order and adds a fixed "1" between skipKeyWords and exactSearch,
     * so callers cannot set that facade argument through this method.
     */
    @Override
    public NodeList executeQuickSearch(String id, String viewTypeId, String textArea, String lstId, String lstObjId, String lstObjTypeId, String archivedStatus, String skipKeyWords, boolean exactSearch, boolean searchOnlyOnObjectName, int maxSearchResult)
    {
        return this.gtpFacade.executeQuickSearch(id, viewTypeId, textArea, lstId, lstObjId, lstObjTypeId, archivedStatus, skipKeyWords, "1", exactSearch, searchOnlyOnObjectName, maxSearchResult);
    }

    /**
     * The facade performs the download; the observers list is passed through unchanged and the
     * facade's returned string is returned as is.
     */
    @Override
    public String downloadFile(String userId, String idDoc, String fileName, String destinationPath, List<Observer> observers)
    {
        return this.gtpFacade.downloadFile(userId, idDoc, fileName, destinationPath, observers);
    }

    @Override
    public Map<String, List<String>> getViewFixedObjectMap(String id, String viewId)
    {
        return this.dataTransformer.nodeListToFixedObjectMap(this.gtpFacade.getViewFixedObjectMap(id, viewId));
    }

    @Override
    public NodeList getViewFixedParamsList(String idView)
    {
        return this.gtpFacade.getViewFixedParams(idView);
    }

    @Override
    public Map<String, IGTPFixedRequest> getViewFixedRequestMap(String id, String viewId)
    {
        return this.dataTransformer.nodeListToFixedRequestMap(this.gtpFacade.getViewFixedRequestMap(id, viewId));
    }

    @Override
    public List<IGTPView> getWorkspaceViewList(String id)
    {
        return this.dataTransformer.nodeListToIGTPViewList(this.gtpFacade.getWorkspaceViewList(id));
    }

    /**
     * Both next-level methods feed their facade rows to the same transformer method, so they
     * return the same map shape. This one takes a prebuilt XML string instead of separate
     * arguments.
     */
    @Override
    public Map<String, List<IGTPViewNode>> getViewNodeNextLevel(String xml)
    {
        return this.dataTransformer.nodeListToGTPViewNodeNextLevel(this.gtpFacade.getViewNodeNextLevel(xml));
    }
    @Override
    public Map<String, List<IGTPViewNode>> getNextLevel(String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens)
    {
        return this.dataTransformer.nodeListToGTPViewNodeNextLevel(this.gtpFacade.getNextLevel(vtId, objId, relNodeIds,nextObjTypeIds, nextNodeIds, tabSens));
    }

    @Override
    public List<IGTPUser> getLstAllGTPUser()
    {
        return this.dataTransformer.nodeListToGTPUserList(this.gtpFacade.getLstAllGTPUser());
    }

    /**
     * The A3D loaders guard with listNotNullOrEmpty before taking the first element, so a null
     * list from the transformer gives null here rather than an exception.
     */
    @Override
    public IGTPObjectType loadA3DObjectType(String wkId, String a3dId)
    {
        IGTPObjectType res = null;
        List<IGTPObjectType> lstObjType = this.dataTransformer.nodeListToIGTPObjectTypeList(this.gtpFacade.loadA3DObjectType(wkId, a3dId));

        if (A3DUtils.listNotNullOrEmpty(lstObjType) && lstObjType.size() > 0)
        {
            res = lstObjType.get(0);
        }
        return res;
    }

    @Override
    public IGTPAttributeType loadA3DAttributeType(String wkId, String a3dId)
    {
        IGTPAttributeType res = null;
        List<IGTPAttributeType> lst = this.dataTransformer.nodeListToIGTPAttributeTypeList(this.gtpFacade.loadA3DAttributeType(wkId, a3dId));
        if (A3DUtils.listNotNullOrEmpty(lst))
        {
            res = lst.get(0);
        }
        return res;
    }

    @Override
    public IGTPAttributeTypeCategory loadA3DAttributeTypeCategory(String wkId, String a3did)
    {
        IGTPAttributeTypeCategory res = null;
        List<IGTPAttributeTypeCategory> lst = this.dataTransformer.nodeListToGTPAttributeTypeCategoryList(this.gtpFacade.loadA3DAttributeTypeCategory(wkId, a3did));
        if (A3DUtils.listNotNullOrEmpty(lst))
        {
            res = lst.get(0);
        }
        return res;
    }

    @Override
    public IGTPEnumValue loadA3DEnumValue(String wkId, String a3dId)
    {
        IGTPEnumValue res = null;
        List<IGTPEnumValue> lst = this.dataTransformer.nodeListToGTPEnumValueList(this.gtpFacade.loadA3DEnumValue(wkId, a3dId));
        if (A3DUtils.listNotNullOrEmpty(lst))
        {
            res = lst.get(0);
        }
        return res;
    }

    @Override
    public IGTPAttributeTypeCategory loadAttributeTypeCategory(String idCat)
    {
        IGTPAttributeTypeCategory res = null;
        List<IGTPAttributeTypeCategory> lstCat = this.dataTransformer.nodeListToGTPAttributeTypeCategoryList(this.gtpFacade.loadAttributeTypeCategory(idCat));
        if (A3DUtils.listNotNullOrEmpty(lstCat) && lstCat.size() > 0)
        {
            res = lstCat.get(0);
        }
        return res;
    }
    
    @Override
    public String getRequestUserCondition(String id)
    {
        return this.gtpFacade.getRequestUserCondition(id);
    }

    /**
     * Returns the facade's XMLElement directly, with no transformer step.
     */
    @Override
    public XMLElement executeRequest(String id, String param)
    {
        return this.gtpFacade.executeGTPRequest(id, param);
    }

    @Override
    public Map<String, IGTPObject> getObjectList(String guids)
    {
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.getObjectList(guids));
    }

    @Override
    public IGTPEnumValue loadEnumValue(String id)
    {
        IGTPEnumValue res = null;
        List<IGTPEnumValue> lstEnumValue = this.dataTransformer.nodeListToGTPEnumValueList(this.gtpFacade.loadEnumValue(id));

        if (A3DUtils.listNotNullOrEmpty(lstEnumValue) && lstEnumValue.size() > 0)
        {
            res = lstEnumValue.get(0);
        }

        return res;
    }

    @Override
    public IGTPRequestGroup loadRequestGroup(String id)
    {
        IGTPRequestGroup res = null;
        List<IGTPRequestGroup> lstRequestGroup = this.dataTransformer.nodeListToIGTPRequestGroupList(this.gtpFacade.loadRequestGroup(id));
        if (A3DUtils.listNotNullOrEmpty(lstRequestGroup) && lstRequestGroup.size() > 0)
        {
            res = lstRequestGroup.get(0);
        }

        return res;
    }

    @Override
    public IGTPEReport loadEReport(String id)
    {
        IGTPEReport res = null;
        List<IGTPEReport> lstReport = this.dataTransformer.nodeListToEReportList(this.gtpFacade.loadEReport(id));

        if (A3DUtils.listNotNullOrEmpty(lstReport) && lstReport.size() > 0)
        {
            res = lstReport.get(0);
        }
        return res;
    }

    @Override
    public Map<String, String> loadEReportQueries(String idReport)
    {
        return this.dataTransformer.nodeListToEReportQueriesMap(this.gtpFacade.loadEReportQueries(idReport));
    }

    /**
     * The three version getters read one named field from the facade's node. They fall back to "0"
     * when the facade returns no node.
     */
    @Override
    public String getObjectTypeCompositionVersion(String id)
    {
        Node node = this.gtpFacade.getObjectTypeCompositionVersion(id);
        return (node != null) ? A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_COMPO_VERSION") : "0";
    }
    
    @Override
    public String getViewTypeHierarchyVersion(String id)
    {
       Node node = this.gtpFacade.getViewTypeHierarchyVersion(id);
        return (node != null) ? A3DXMLUtils.tryToGetValue(node, "VIEW_TEMP_HIERARCHY_VERSION") : "0";
    }

    /**
     * Scans the converted map for the entry whose A3D id equals the requested one and returns the
     * first match in iteration order. It returns null when the map is empty or holds no match.
     * Each entry's getA3DId must be non-null, since equals is called on it.
     */
    @Override
    public IGTPRelationType loadA3DRelationType(String wkId, String a3dId)
    {
        Map<String, IGTPRelationType> relTypeMap = this.dataTransformer.nodeListToIGTPRelationTypeMap(this.gtpFacade.loadA3DRelationType(wkId, a3dId));
        if(A3DUtils.mapNotNullOrEmpty(relTypeMap))
        {
            for(IGTPRelationType current : relTypeMap.values())
            {
                if(current.getA3DId().equals(a3dId))
                {
                    return current;
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId)
    {
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.loadRelationContenu(pereId, relTypeId));
    }

    @Override
    public String getViewTypeNodeVersion(String idViewType, String id)
    {
        Node node = this.gtpFacade.getViewTypeNodeVersion(idViewType, id);
        return (node != null) ? A3DXMLUtils.tryToGetValue(node, "NODE_TREE_TYPE_VERSION") : "0";
    }
    
    @Override
    public Map<String, IGTPDomain> getDomainMap()
    {
        return this.dataTransformer.nodeListToIGTPDomainMap(this.gtpFacade.getDomainList());
    }
    
    @Override
    public List<IGTPUnit> getLstUnit(String workspaceId, String catId)
    {
        return this.dataTransformer.nodeListToIGTPUnitList(this.gtpFacade.getLstUnit(workspaceId, catId));
    }

    @Override
    public List<IGTPAttributeType> getFilteredSonsAttributeType(String attTypeId)
    {
        return this.dataTransformer.nodeListToIGTPAttributeTypeList(this.gtpFacade.getFilteredSonsAttributeType(attTypeId));
    }

    @Override
    public List<IGTPUnitCategory> getLstUnitCategory(String workspaceId)
    {
        return this.dataTransformer.nodeListToGTPUnitCategoryList(this.gtpFacade.getLstUnitCategory(workspaceId));
    }

    /**
     * Uses the same facade call as getLstUnitCategory, converted to a map instead of a list.
     */
    @Override
    public Map<String, IGTPUnitCategory> getMapUnitCategory(String workspaceId)
    {
        return this.dataTransformer.nodeListToGTPUnitCategeoryMap(this.gtpFacade.getLstUnitCategory(workspaceId));
    }
    @Override
    public Map<String, IGTPRelation> getObjectRelationMap(String idObj)
    {
        return this.dataTransformer.nodeListToIGTPRelationMap(this.gtpFacade.getObjectRelationMap(idObj));
    }
    @Override
    public NodeList getRelationContentMap(String idRel)
    {
        return this.gtpFacade.getRelationContaintMap(idRel);
    }

    /**
     * Returns null, not an empty map, when the facade gives no rows. Only the first row is handed
     * on, and the transformer builds the whole constraint map from that single node.
     */
    @Override
    public Map<String, IGTPObjectTypeConstraint> getObjectTypeConstraintsMap(String idObjType)
    {
        Map<String, IGTPObjectTypeConstraint> res = null;
        NodeList lstNode = this.gtpFacade.getObjectTypeConstraintsList(idObjType);
        if(A3DUtils.nodeListNotNullOrEmpty(lstNode))
        {
            Node objTypeNode = lstNode.item(0);
            if(objTypeNode != null)
            {
                res = this.dataTransformer.nodeToGTPObjectTypeConstraintMap(objTypeNode);
            }
        }
        return res;
    }

    /**
     * Returns null rather than an empty map when the facade returns no rows; otherwise the whole
     * list goes to the transformer.
     */
    @Override
    public Map<String, IGTPObjectTypeSpecificAction> getObjectTypeSpecificActionMap(String idObjType)
    {
        Map<String, IGTPObjectTypeSpecificAction> res = null;
        NodeList lstNode = this.gtpFacade.getObjectTypeSpecificActionList(idObjType);
        if(A3DUtils.nodeListNotNullOrEmpty(lstNode))
        {
            res = this.dataTransformer.nodeListToGTPObjectTypeSpecificActionMap(lstNode);
        }
        return res;
    }

    /**
     * Builds a map from the facade rows and returns the entry for the requested id, or null if
     * that key is absent. This relies on the transformer returning a non-null map.
     */
    @Override
    public IGTPRelation getRelation(String relationId)
    {
        return this.dataTransformer.nodeListToIGTPRelationMap(this.gtpFacade.getRelation(relationId)).get(relationId);
    }

    /**
     * Sends the object's id, the category and attribute ids, and the object's current string value
     * for that attribute, plus the A3D ids of the object types to compare against. obj must not be
     * null.
     */
    @Override
    public NodeList isObjectAttributeValueUnique(IGTPObject obj, String idCat, String idAtt, Map<String, String> otA3dIdMap)
    {
        // The A3D ids are the values of otA3dIdMap joined by collectionToString; a null or empty
        // map sends an empty string.
        String str = A3DUtils.mapNotNullOrEmpty(otA3dIdMap) ? A3DUtils.collectionToString(otA3dIdMap.values()) : "";
        return this.gtpFacade.isObjectAttributeValueUnique(obj.getId(), idCat, idAtt, obj.getAttributeStringValue(idCat, idAtt), str);
    }

    /**
     * Each of the four filter lists becomes one string through listToString, and all are sent in a
     * single facade call with isAnd passed as is. The lists are converted independently, so
     * nothing here checks that their lengths match.
     */
    @Override
    public Map<String, IGTPObject> getObjectMap(String otId, List<String> lstCat, List<String> lstAtt, List<String> lstValue, List<Boolean> lstCheck, boolean isAnd)
    {
        List<String> boolList = new ArrayList<String>();
        for(Boolean bool : lstCheck)
        {
            // Each flag becomes "1" or "0": [true, false] becomes ["1", "0"]. A null element in
            // lstCheck fails with NullPointerException when it is unboxed.
            boolList.add(bool? "1" : "0");
        }
        List<String> replacedValues = new ArrayList<String>();
        for(String value : lstValue)
        {
            // Every comma inside a value is replaced by the literal marker <A3D_VIRGULE> before
            // the list is joined, so "1,5" is sent as "1<A3D_VIRGULE>5". Values without a comma
            // pass unchanged, and a null value fails here.
            replacedValues.add(value.replace(",", "<A3D_VIRGULE>"));
        }
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.getObjectMap(otId, A3DUtils.listToString(lstCat), A3DUtils.listToString(lstAtt), A3DUtils.listToString(replacedValues), A3DUtils.listToString(boolList), isAnd));
    }
    /**
     * Applies the same flag and comma conversion as getObjectMap, but joins a list of object type
     * ids into the first argument instead of sending one type id.
     */
    @Override
    public Map<String, IGTPObject> getAllObjectMap(List<String> lstOT,List<String> lstCat, List<String> lstAtt, List<String> lstValue, List<Boolean> lstCheck, boolean isAnd)
    {
        List<String> boolList = new ArrayList<String>();
        for(Boolean bool : lstCheck)
        {
            boolList.add(bool? "1" : "0");
        }
        
        List<String> replacedValues = new ArrayList<String>();
        for(String value : lstValue)
        {
            replacedValues.add(value.replace(",", "<A3D_VIRGULE>"));
        }
        
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.getAllObjectMap(A3DUtils.listToString(lstOT),A3DUtils.listToString(lstCat), A3DUtils.listToString(lstAtt), A3DUtils.listToString(replacedValues), A3DUtils.listToString(boolList), isAnd));
    }
    /**
     * The one call routed through AuthFacade: it reads the USER_NUM_ID value from the node
     * returned for the login.
     */
    @Override
    public String getUserId(String login)
    {
        Node node = this.authFacade.getUserId(login);
        return A3DXMLUtils.tryToGetValue(node, "USER_NUM_ID");
    }

    /**
     * The three name lookups each return the first converted match, or null when the list is null
     * or empty.
     */
    @Override
    public IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String wkId, String catName)
    {
        List<IGTPAttributeTypeCategory> lst = this.dataTransformer.nodeListToGTPAttributeTypeCategoryList(this.gtpFacade.getAttributeTypeCategoryWithName(wkId, catName));
        return A3DUtils.listNotNullOrEmpty(lst) ? lst.get(0) : null;
    }

    @Override
    public IGTPAttributeType getAttributeTypeWithName(String wkId, String attName)
    {
        List<IGTPAttributeType> lst = this.dataTransformer.nodeListToIGTPAttributeTypeList(this.gtpFacade.getAttributeTypeWithName(wkId, attName));
        return A3DUtils.listNotNullOrEmpty(lst) ? lst.get(0) : null;
    }

    @Override
    public IGTPObjectType getObjectTypeWithName(String wkId, String name)
    {
        List<IGTPObjectType> lst = this.dataTransformer.nodeListToIGTPObjectTypeList(this.gtpFacade.getObjectTypeWithName(wkId, name));
        return A3DUtils.listNotNullOrEmpty(lst) ? lst.get(0) : null;
    }

    /**
     * Sends the same request as the String overload, using the workspace's id; wk must not be
     * null.
     */
    @Override
    public List<IGTPView> getWorkspaceViewList(IGTPWorkspace wk)
    {
        return this.dataTransformer.nodeListToIGTPViewList(this.gtpFacade.getWorkspaceViewList(wk.getId()));
    }

    /**
     * Sends only the map's keys, joined by collectionToString, in a single request; the map's
     * values are not read.
     */
    @Override
    public NodeList loadObjectMapComposition(Map<String, IGTPObject> map)
    {
        return this.gtpFacade.loadObjectListComposition(A3DUtils.collectionToString(map.keySet()));
    }

    @Override
    public NodeList executeFilteredQuickSearch(IGTPViewType viewType, String objTypeId, String throughObjIds, String filter, int minIndex, int endIndex, int archivedStatus, String searchObjIdList)
    {
        return this.gtpFacade.executeFilteredQuickSearch(viewType.getId(), objTypeId, throughObjIds, filter, minIndex, endIndex, archivedStatus, searchObjIdList);
    }

    /**
     * Loads relations for every object in the map through one facade request built from the map's
     * keys. It returns null for a null or empty map. Example: 49 objects take the second branch;
     * 50 take the first, unless nomade mode is on.
     */
    @Override
    public List<IGTPObject> loadObjectMapRelationMap(Map<String, IGTPObject> map)
    {
        List<IGTPObject> res = null;
        if(A3DUtils.mapNotNullOrEmpty(map))
        {
            // The branch depends on mode and size: outside nomade mode with at least 50 objects,
            // the facade is called with false. In every other case it is called with true.
            if(!A3DUtils.isModeNomade() && map.size() >= 50)
            {
                // The beta transformer also receives the key set, along with the rows of the
                // facade call made with false.
                res = GTPCoreDataTransformer.getGtpCoreDataTransformer().zippedNodeListToIGTPObjectRelationListBeta(this.gtpFacade.loadObjectMapRelationMap(A3DUtils.collectionToString(map.keySet()), false), map.keySet());
            }
            else
            {
                // The standard zipped transformer receives the rows of the facade call made with
                // true, plus its own true flag.
                res = GTPCoreDataTransformer.getGtpCoreDataTransformer().zippedNodeListToIGTPObjectRelationList(this.gtpFacade.loadObjectMapRelationMap(A3DUtils.collectionToString(map.keySet()), true), true);
            }
        }
        return res;        
    }

    @Override
    public String generateObjectId()
    {
        return this.gtpFacade.generateObjectId();
    }
    @Override
    public IGTPUnit getUnit(String unitId)
    {
        List<IGTPUnit> unitList = this.dataTransformer.nodeListToIGTPUnitList(this.gtpFacade.getUnit(unitId));
        // There is no empty check here: if the facade returns no unit, get(0) throws
        // IndexOutOfBoundsException, so the id must match a unit.
        return unitList.get(0);
    }
    @Override
    public IGTPUnitCategory getUnitCategory(String unitCategoryId)
    {
        List<IGTPUnitCategory> catList = this.dataTransformer.nodeListToGTPUnitCategoryList(this.gtpFacade.getUnitCategory(unitCategoryId));
        // As in getUnit, an empty converted list throws IndexOutOfBoundsException instead of
        // returning null.
        return catList.get(0);
    }
        
    /**
     * Sends the object type's id; objType must not be null.
     */
    @Override
    public Map<String, List<String>> getObjectTypeEngineRepresentationMap(IGTPObjectType objType)
    {
        return this.dataTransformer.nodeListToObjectTypeEngineRepresentationMap(this.gtpFacade.getObjectTypeEngineRepresentationList(objType.getId()));
    }

    @Override
    public Map<String, String> getObjectEnginePositionMap(IGTPObject obj)
    {
        return this.dataTransformer.nodeListToObjectEnginePositionMap(this.gtpFacade.getObjectEnginePositionMap(obj.getId()));
	}

    @Override
    public Map<String, Map<String, List<String>>> loadWorkspaceObjectTypeMapEngineRepresentationMap(IGTPWorkspace wk)
    {
        return this.dataTransformer.nodeListToObjectTypeMapEngineRepresentationMap(this.gtpFacade.getWorkspaceEngineRepresentationList(wk.getId()));
    }

    @Override
    public NodeList executeQuickSearch(String wkId, String vtId, String throughObjIdList, String searchOTIdList, String searchObjIdList, String archivedStatus)
    {
        return this.gtpFacade.executeQuickSearch(vtId, throughObjIdList, searchOTIdList, searchObjIdList, archivedStatus);
    }

    @Override
    public Map<String, IGTPRelationType> loadWorkspaceRelationTypeMap(IGTPWorkspace wk)
    {
        return this.dataTransformer.nodeListToIGTPRelationTypeMap(this.gtpFacade.getWorkspaceRelationTypeList(wk.getId()));
    }

    @Override
    public Node getFirstA3DGTPObject(IGTPWorkspace workspace, String A3dOTID)
    {
        return this.gtpFacade.getFirstA3DGTPObject(workspace.getId(), A3dOTID);
    }

    /**
     * Sends all requested A3D object type ids, joined by listToString, with the workspace A3D id
     * in one facade call, then passes the zipped rows to the transformer. The method returns
     * nothing.
     */
    @Override
    public void loadA3DObjectTypeListComposition(String workspaceA3DId, List<String> lstOTA3DId)
    {
        this.dataTransformer.zippedNodeListToIGTPObjectTypeList(this.gtpFacade.getA3DObjectTypeListComposition(workspaceA3DId, A3DUtils.listToString(lstOTA3DId)));
    }

    @Override
    public void loadObjectTypeListComposition(List<String> lstOT)
    {
        this.dataTransformer.nodeListToIGTPObjectTypeList(this.gtpFacade.getObjectTypeListComposition(A3DUtils.listToString(lstOT)));
    }

    /**
     * Joins the map's keys and sends them with the condition. The returned objects are built from
     * the facade rows, not taken from the map's values.
     */
    @Override
    public Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> map, String condition)
    {
        return this.dataTransformer.nodeListToIGTPObjectMap(this.gtpFacade.getMatchingObjectMap(A3DUtils.collectionToString(map.keySet()), condition));
    }

    @Override
    public NodeList getTableLines(String attString, String tableA3dId, String inHrsString, String wkId, String dateHrsString)
    {
        return this.gtpFacade.getTableLines(attString, tableA3dId, inHrsString, wkId, dateHrsString);
    }
    
    @Override
    public NodeList getObjectFromGUID(String wkId, String guid)
    {
        return this.gtpFacade.loadObjectFromGUID(wkId, guid);
    }

    /**
     * One request covers all guids: lstGuid is joined by listToString and the raw rows are
     * returned.
     */
    @Override
    public NodeList getObjectMapFromGuid(String wkId, List<String> lstGuid)
    {
        String lst = A3DUtils.listToString(lstGuid);
        return this.gtpFacade.loadObjectMapFromGUID(wkId, lst);
    }

    /**
     * Both collections are joined by collectionToString and sent together; the transformer builds
     * the nested map from the rows.
     */
    @Override
    public Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId, Collection<String> lstRelTypeId)
    {
        return this.dataTransformer.nodeListToIGTPObjectMapWithContainer(this.gtpFacade.getObjRelationContainers(A3DUtils.collectionToString(lstContentId), A3DUtils.collectionToString(lstRelTypeId)));
    }

    /**
     * Builds the id string with objGTPCoreListToString, so a null or empty list sends an empty
     * string.
     */
    @Override
    public NodeList getObjectSonEnginePositionList(List<IGTPObject> lst)
    {
        return this.gtpFacade.getObjectSonEnginePositionList(objGTPCoreListToString(lst));       
    }

    @Override
    public Map<IGTPObjectVersionResponse, IGTPObjectVersion> getLastVersions(Collection<String> lstId)
    {
        // For a null or empty collection no facade call is made and null goes to the transformer,
        // so the transformer's handling of null decides the result.
        NodeList res = A3DUtils.collectionNotNullOrEmpty(lstId)? this.gtpFacade.getLastVersions(A3DUtils.collectionToString(lstId)) : null;
        return this.dataTransformer.nodeListToObjectVersionResponses(res);
    }    

    /**
     * getLastVersion and isInConflict convert their rows with the same transformer method, so both
     * return the same response type.
     */
    @Override
    public IGTPObjectVersionResponse getLastVersion(String id)
    {
        return this.dataTransformer.nodeListToGTPObjectVersionResponse(this.gtpFacade.getLastVersion(id));
    }
    
    @Override
    public IGTPObjectVersionResponse isInConflict(String id, String version)
    {
        return this.dataTransformer.nodeListToGTPObjectVersionResponse(this.gtpFacade.isInConflict(id, version));
    }

    @Override
    public NodeList duplicateObject(String userId, IGTPObject objToCopy, IGTPObject parent, IGTPRelationType rt, boolean useTarget)
    {
        // The workspace is taken from the object being copied. A null parent or a null relation
        // type is sent as a null id, but objToCopy must not be null.
        return this.gtpFacade.duplicateObject(userId, objToCopy.getWorkspaceId(), objToCopy.getId(), parent != null ? parent.getId() : null, rt != null ? rt.getId() : null, useTarget);
    }

    @Override
    public List<IGTPViewNode> getLstViewRootNodes(String vtId)
    {
        return this.dataTransformer.nodeListToIGTPViewNodeList(this.gtpFacade.getLstViewRootNodes(vtId));
    }

    @Override
    public Map<String, String> getParamVersion(String wkId, Collection<String> typeFuncLst)
    {
        // The function types are joined with a single space, not a comma, in the collection's
        // iteration order: "A" and "B" give "A B".
        return this.dataTransformer.nodeListParamVersionLst(this.gtpFacade.getParamVersion(wkId, A3DUtils.join(typeFuncLst, " ")));
    }

    /**
     * Fills content into the caller's relation types that do not have it yet, using one facade
     * call for all of them. A null or empty map does nothing. Every value must be a
     * GTPRelationType, and every id the facade returns must be a key in relTypeLst, because each
     * row is cast and looked up without checks.
     */
    @Override
    public void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeLst)
    {
        if(A3DUtils.mapNotNullOrEmpty(relTypeLst))
        {
            // A HashSet, so each id is requested once and the order sent is not fixed.
            Collection<String> ids = new HashSet<String>();
            for(Map.Entry<String, IGTPRelationType> etr : relTypeLst.entrySet())
            {
                // Entries already reporting isContentLoaded are left out of the request.
                if(!etr.getValue().isContentLoaded())
                {
                    ids.add(etr.getKey());
                }
            }
            
            // When every entry is already loaded, no facade call is made.
            if(A3DUtils.listNotNullOrEmpty(ids))
            {
                // collectionToString joins the set of ids into the single argument the facade
                // takes.
                NodeList nl = this.gtpFacade.getContentRelTypeList(A3DUtils.collectionToString(ids));
                String rtId = null;
                Node n = null;
                // Walks the result through sibling links from the first row rather than by index,
                // so every node following that row at the same level is visited.
                for(Node row = nl.item(0); row != null; row = row.getNextSibling())
                {
                    // The row's relation type id selects which entry of relTypeLst receives the
                    // content.
                    rtId = A3DXMLUtils.tryToGetValue(row, "REL_TEMPLATE_NUM_ID");
                    // The row must have a ROWSET child. Its child nodes fill the entry's content
                    // map, and the entry is then marked fully loaded, so a later call skips it.
                    n = A3DXMLUtils.getSonNode(row, "ROWSET");

                    ((GTPRelationType)relTypeLst.get(rtId)).initiateContentMap(n.getChildNodes());
                    ((GTPRelationType)relTypeLst.get(rtId)).changeStateToFullLoaded();
                }
            }
        }
    }
    @Override
    public Map<String, IGTPRelationType> loadAllRelationTypeContentList(String wkId)
    {
        NodeList lstNode = this.gtpFacade.getAllRelTypeContentList(wkId);
        return this.dataTransformer.nodeListToIGTPRelationTypeMap(lstNode);
    }

    /**
     * From here to getPartialObjectList, each method forwards its ids to the facade and returns
     * the NodeList unchanged, so parsing the rows is up to each caller.
     */
    @Override
    public NodeList getZoneClimDataInfo(String idZoneSite)
    {
        return this.gtpFacade.getZoneClimDataInfo(idZoneSite);
    }
    
    @Override
    public NodeList getSiteClimDataInfo(String idClimaticSite)
    {
        return this.gtpFacade.getSiteClimDataInfo(idClimaticSite);
    }
        
    @Override
    public NodeList getContractIdFromContractPerimeter(String objId)
    {
        return gtpFacade.getContractIdFromContractPerimeter(objId);
    }
    
    @Override
    public NodeList getProviderIdFromContract(String idContract)
    {
        return gtpFacade.getProviderIdFromContract(idContract);
    }
    
    @Override
    public NodeList getProviderInfo(String idProvider)
    {
        return gtpFacade.getProviderInfo(idProvider);
    }
    
    @Override
    public NodeList getDeliveryPointIdFromContractEFPerimeter(String idPerimeter)
    {
        return gtpFacade.getDeliveryPointIdFromContractEFPerimeter(idPerimeter);
    }
    
    @Override
    public NodeList getEFPerimeterFromContract(String idContract)
    {
        return gtpFacade.getEFPerimeterFromContract(idContract);
    }
    
    @Override
    public NodeList getContractInfo(String idContract)
    {
        return gtpFacade.getContractInfo(idContract);
    }
    
    @Override
    public NodeList getCountingPointInfo(String countingPointId)
    {
        return gtpFacade.getCountingPointInfo(countingPointId);
    }
    
    @Override
    public NodeList getPerimeterCountedFromCountingPoint(String countingPointId)
    {
        return gtpFacade.getPerimeterCountedFromCountingPoint(countingPointId);
    }
    
    @Override
    public NodeList getClimaticSiteIdFromPerimeter(String idPerimeter)
    {
        return gtpFacade.getClimaticSiteIdFromPerimeter(idPerimeter);
    }
    
    @Override
    public NodeList getPerimeterInfo(String idPerimeter)
    {
        return gtpFacade.getPerimeterInfo(idPerimeter);
    }
    
    @Override
    public NodeList getParentPerimeterFromRelType(String idPerimeter, String relationTypeId)
    {
        return gtpFacade.getParentPerimeterFromRelType(idPerimeter, relationTypeId);
    }
    
    @Override
    public NodeList getEnergyInfo(String idEnergy)
    {
        return gtpFacade.getEnergyInfo(idEnergy);
    }
    
    @Override
    public NodeList getEnumStringValue(String idEnum)
    {
        return gtpFacade.getEnumStringValue(idEnum);
    }
    
    @Override
    public NodeList getEnergyFamilyInfo(String idEnergyFamily)
    {
        return gtpFacade.getEnergyFamilyInfo(idEnergyFamily);
    }
    
    @Override
    public NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter)
    {
        return gtpFacade.getFlatRateFromEFPerimeterContract(idEFPerimeter);
    }

    @Override
    public NodeList getFlatRateInfo(String idFlatRate)
    {
        return gtpFacade.getFlatRateInfo(idFlatRate);
    }

    @Override
    public NodeList getRatePeriodFromFlatRate(String idFlatRate)
    {
        return gtpFacade.getRatePeriodFromFlatRate(idFlatRate);
    }

    @Override
    public NodeList getRatePeriodInfo(String idRatePeriod)
    {
        return gtpFacade.getRatePeriodInfo(idRatePeriod);
    }

    @Override
    public NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod)
    {
        return gtpFacade.getRateSubPeriodFromRatePeriod(idRatePeriod);
    }

    @Override
    public NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod, String a3dIdTypeTranche)
    {
        return gtpFacade.getTrancheInfoFromRateSubPeriod(idRateSubPeriod, a3dIdTypeTranche);
    }

    @Override
    public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod)
    {
        return gtpFacade.getTrancheQuantiteeInfoFromRateSubPeriod(idRateSubPeriod);
    }
    
    @Override
    public NodeList getContractPerimeterIdFromFlatRate(String idRate)
    {
        return gtpFacade.getContractPerimeterIdFromFlatRate(idRate);
    }

    @Override
    public NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId)
    {
        return gtpFacade.getPrimaryEnergyIdFromEnergyFamily(energyFamilyId);
    }

    @Override
    public NodeList getPrimaryEnergyInfo(String primaryEnergyId)
    {
        return gtpFacade.getPrimaryEnergyInfo(primaryEnergyId);
    }
    
    @Override
    public NodeList getEnergyFamilyFromEnergy(String idEnergy)
    {
        return gtpFacade.getEnergyFamilyFromEnergy(idEnergy);
    }

    @Override
    public NodeList getDriftInfo(String idDrift)
    {
        return gtpFacade.getDriftInfo(idDrift);
    }

    @Override
    public NodeList getCounterFromDrift(String idDrift)
    {
        return gtpFacade.getCounterFromDrift(idDrift);
    }

    @Override
    public NodeList getVirtualCountingPointInfo(String virtualCountingPointId)
    {
        return gtpFacade.getVirtualCountingPointInfo(virtualCountingPointId);
    }

    @Override
    public NodeList getUsagesFromCountingPoint(String countingPointId)
    {
        return gtpFacade.getUsagesFromCountingPoint(countingPointId);
    }

    @Override
    public NodeList getUsageInfo(String usageId)
    {
        return gtpFacade.getUsageInfo(usageId);
    }

    @Override
    public NodeList getCountingPointParentFromCountingPoint(String countingPointId)
    {
        return gtpFacade.getCountingPointParentFromCountingPoint(countingPointId);
    }

    @Override
    public NodeList getObjTypeIdFromObjId(String objId)
    {
        return gtpFacade.getObjTypeIdFromObjId(objId);
    }

    @Override
    public NodeList getAttributValueFromObject(String objId, String catId, String attId)
    {
        return gtpFacade.getAttributValueFromObject(objId, catId, attId);
    }

    @Override
    public NodeList getInvoiceInfo(String objId)
    {
        return gtpFacade.getInvoiceInfo(objId);
    }

    @Override
    public NodeList getDeliveryPointIdFromInvoice(String objId)
    {
        return gtpFacade.getDeliveryPointIdFromInvoice(objId);
    }

    @Override
    public NodeList getA3DIdFromRelationType(String rtId)
    {
        return gtpFacade.getA3DIdFromRelationType(rtId);
    }

    @Override
    public NodeList getRelationInfo(String relId)
    {
        return gtpFacade.getRelationInfo(relId);
    }

    @Override
    public NodeList getContentFromRelation(String containerId, String relId)
    {
        return gtpFacade.getContentFromRelation(containerId, relId);
    }

    @Override
    public NodeList getPartialObjectList(String idString)
    {
        return gtpFacade.getPartialObjectList(idString);    
    }
    
    /**
     * Wraps the XML of every search in one GTP_QUICK_SEARCH_ROWS element and sends it as a single
     * string, so all searches go out in one request. A null or empty list still sends the wrapper
     * element, with no rows inside.
     */
    @Override
    public NodeList executeQuickSearchList(List<GTPQuickSearch> lst)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<GTP_QUICK_SEARCH_ROWS>");
        
        if(A3DUtils.listNotNullOrEmpty(lst))
        {
            for(GTPQuickSearch current : lst)
            {
                // Each search's toXml() text is appended in list order, so rows reach the facade
                // in the caller's order.
                sb.append(current.toXml().toString());
            }
        }
        
        sb.append("</GTP_QUICK_SEARCH_ROWS>");
        
        return this.gtpFacade.executeQuickSearchList(sb.toString());
    }

    /**
     * Converts the values as getObjectMap does before joining them. The transformer turns the rows
     * into a map of string collections.
     */
    @Override
    public Map<String, Collection<String>> getFilteredObjectMap(String otId, String catId, String attId, Collection<String> values)
    {
        List<String> replacedValues = new ArrayList<String>();
        for(String value : values)
        {
            // "a,b" becomes "a<A3D_VIRGULE>b"; a null value fails here.
            replacedValues.add(value.replace(",", "<A3D_VIRGULE>"));
        }
        return this.dataTransformer.nodeListToValueIdListMap(this.gtpFacade.getFilteredObjectMap(otId, catId, attId, A3DUtils.listToString(replacedValues)));
    }

    /**
     * Set in the constructor from GTPCoreDataTransformer's accessor and used by most methods.
     * loadObjectMapRelationMap calls that accessor directly instead of reading this field.
     */
    private GTPCoreDataTransformer dataTransformer;
}
