/*
 * Exposes workspace-level reads and changes of the GTP core through one shared instance. The
 * static accessor creates it on first use, and the private constructor obtains the core or fails.
 * Each workspace method then calls one core method and returns that result unchanged. Several
 * lists come in two overloads: the whole list for a workspace, or a form that also passes a map of
 * category ids to a separate core method. Cloning always fails, which keeps the single instance
 * unique.
 */
package net.torlatix.gtp2.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class GTPCoreWorkspaceImpl implements IGTPCoreWorkspace {
	
	static final private  org.apache.log4j.Logger logger = Logger.getLogger(GTPCoreWorkspaceImpl.class);
        
        /**
         * Single instance returned by the accessor; it stays null until a constructor call
         * succeeds.
         */
        private static GTPCoreWorkspaceImpl gtpCoreWorkspaceImpl;
        
        /**
         * Core reference used by every workspace method; the constructor either sets it or throws,
         * so it is never null on a built instance.
         */
        private GTPCore gtpCore;
        
        private GTPCoreWorkspaceImpl (){
            try {
                gtpCore = GTPCore.getGTPCore();
            } catch (Exception e) {
                // The failure is logged and rethrown, so no instance without a core is created.
                logger.fatal("Impossible de générer le noyau de la GTP", e);
                throw new IllegalStateException("Impossible de générer le noyau de la GTP", e);
            }
        }
        
        /**
         * Obtention de l'instance unique de rattachement à la GTPCore
         * 
         * @return instance unique de GTPCoreWorkspaceImpl
         */
        static protected IGTPCoreWorkspace getGTPCoreWorkspaceImpl() {
            // The instance is created on the first successful call. Every later call returns that
            // same object; a core failure at construction leaves it unset, so the next call retries.
            if (gtpCoreWorkspaceImpl==null) 
                gtpCoreWorkspaceImpl = new GTPCoreWorkspaceImpl();
            return gtpCoreWorkspaceImpl;
        }
        
        /**
         * Always throws CloneNotSupportedException after logging a fatal message, so clone cannot
         * produce a second object that shares the core.
         */
        public Object clone() throws CloneNotSupportedException{
            logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreWorkspaceImpl. Contactez l'administrateur");
            throw new CloneNotSupportedException();
        }

	/**
	 * @see IGTPCoreWorkspace#getLstAttributeType(String)
	 */
	public List<IGTPAttributeType> getLstAttributeType(String a3dWorkspaceId) {
            // Unfiltered overload: returns the core's full attribute type list for the workspace.
            return gtpCore.getWorkspaceAllAttributeTypeList(a3dWorkspaceId);
	}
        
	/**
	 * Filtered overload: the category id map goes to the core's own filtered lookup, a different
	 * core method from the one the unfiltered overload calls.
	 */
	public List<IGTPAttributeType> getLstAttributeType(String a3dWorkspaceId, Map<String, String> a3dAttributeTypeCategoryIdList) {
            return gtpCore.getWorkspaceAttributeTypeList(a3dWorkspaceId, a3dAttributeTypeCategoryIdList);
	}	

	/**
	 * @see IGTPCoreWorkspace#getLstViewType(java.lang.String)
	 */
	public List<IGTPViewType> getLstViewType(String a3dWorkspaceId){
            // Returns the core's full view type list for the workspace.
            return gtpCore.getWorkspaceAllViewTypeList(a3dWorkspaceId);
	}

	/**
	 * @see IGTPCoreWorkspace#getLstObjectType(java.lang.String)
	 */
	public List<IGTPObjectType> getLstObjectType(String a3dWorkspaceId){
            // Unfiltered object type list; its map-taking overload below calls a separate core
            // method.
            return gtpCore.getWorkspaceAllObjectTypeList(a3dWorkspaceId);
	}
        
	/**
	 * The object type category map is passed to the core unchanged, and this class does not read
	 * or check it.
	 */
	public List<IGTPObjectType> getLstObjectType(String a3dWorkspaceId, Map<String, String> a3dObjectTypeCategoryIdList) {
            return gtpCore.getWorkspaceObjectTypeList(a3dWorkspaceId, a3dObjectTypeCategoryIdList);
	}

	/**
	 * @see IGTPCoreWorkspace#getLstAttributeTypeCategory(java.lang.String)
	 */
	public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory(String a3dWorkspaceId) {
            return gtpCore.getWorkspaceAllAttributeTypeCategoryList(a3dWorkspaceId);
	}

	/**
	 * @see IGTPCoreWorkspace#getLstObjectTypeCategory(java.lang.String)
	 */
	public List<IGTPObjectTypeCategory> getLstObjectTypeCategory(String a3dWorkspaceId){
            return gtpCore.getWorkspaceAllObjectTypeCategoryList(a3dWorkspaceId);
	}
	
	/**
	 * @see IGTPCoreWorkspace#getLstRelationTypeGroup(java.lang.String)
	 */
	public List<IGTPRelationTypeGroup> getLstRelationTypeGroup(String a3dWorkspaceId){
            // Returns the core's relation type group list for the workspace; this class offers no
            // category-filtered form of it.
            return gtpCore.getWorkspaceAllRelationTypeGroupList(a3dWorkspaceId);
	}
	
	/**
	 * @see IGTPCoreWorkspace#getLstRequest(String)
	 */
	public List<IGTPRequest> getLstRequest(String a3dWorkspaceId){
            // Requests and request groups each have only the unfiltered form here.
            return gtpCore.getWorkspaceAllRequestList(a3dWorkspaceId);
	}

	/**
	 * @see IGTPCoreWorkspace#getLstRequestGroup(String)
	 */
	public List<IGTPRequestGroup> getLstRequestGroup(String a3dWorkspaceId){
            return gtpCore.getWorkspaceAllRequestGroupList(a3dWorkspaceId);
	}
        
	/**
	 * @see IGTPCoreWorkspace#getLstEReport(String)
	 */
	public List<IGTPEReport> getLstEReport(String a3dWorkspaceId){
            // Unfiltered report list; the overload below adds a category id map.
            return gtpCore.getWorkspaceAllEReportList(a3dWorkspaceId);
	}
        
	/**
	 * The report category map goes to the core's filtered report lookup without being read here.
	 */
	public List<IGTPEReport> getLstEReport(String a3dWorkspaceId, Map<String, String> a3dEReportCategoryIdList){
            return gtpCore.getWorkspaceEReportList(a3dWorkspaceId, a3dEReportCategoryIdList);
	}
        
	/**
	 * @see IGTPCoreWorkspace#getLstEReportGroup(String)
	 */
	public List<IGTPEReportGroup> getLstEReportGroup(String a3dWorkspaceId){
            return gtpCore.getWorkspaceAllEReportGroupList(a3dWorkspaceId);
	}
        
	/**
	 * Report groups follow the same pattern: the category map is handed to a separate core method.
	 */
	public List<IGTPEReportGroup> getLstEReportGroup(String a3dWorkspaceId, Map<String, String> a3dEReportGroupCategoryIdList){
            return gtpCore.getWorkspaceEReportGroupList(a3dWorkspaceId, a3dEReportGroupCategoryIdList);
	}
	
	/**
	 * @see IGTPCoreWorkspace#delete(String)
	 */
	public boolean delete(String a3dWorkspaceId){
            // Returns the core's boolean for the deletion unchanged; no checks run here before the
            // call.
            return gtpCore.deleteWorkspace(a3dWorkspaceId);
	}
	
	/**
	 * @see IGTPCoreWorkspace#save(String,String,String)
	 */
	public Node save(String a3dWorkspaceId, String a3dWorkspaceName, String a3dOwnerId){
            // The id, name and owner id reach the core in this order, and the saved workspace
            // comes back as a DOM Node.
            return gtpCore.saveWorkspace(a3dWorkspaceId, a3dWorkspaceName, a3dOwnerId);
	}	
	
	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace#getLstUnitCategory(java.lang.String)
	 */
	public List<IGTPUnitCategory> getLstUnitCategory(String a3dWorkspaceId){
            // List form of the unit categories; getMapUnitCategory asks the core for the same
            // categories keyed in a map.
            return gtpCore.getLstUnitCategory(a3dWorkspaceId);
	}	
        
	/**
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace#getMapUnitCategory(java.lang.String)
	 */
	public Map<String,IGTPUnitCategory> getMapUnitCategory(String a3dWorkspaceId){
            return gtpCore.getMapUnitCategory(a3dWorkspaceId);
	}
	
	/**
	 * @see IGTPCoreWorkspace#getLstUnit(String)
	 */
	public List<IGTPUnit> getLstUnit(String a3dWorkspaceId){
            // Only the workspace id comes from the caller; the second argument to the core is
            // fixed, so callers of this method cannot choose it.
            return gtpCore.getLstUnit(a3dWorkspaceId, "");
	}
        
	/**
	 * @see IGTPCoreWorkspace#getRelationType(String,String)
	 */
	public IGTPRelationType getRelationType(String a3dWorkspaceId, String a3dRelationTypeId){
		    // The workspace id is not passed on: the relation type is looked up by its own id
		    // alone, so the result does not depend on the workspace argument.
		    return gtpCore.getRelationType(a3dRelationTypeId);
	}
        
	/**
	 * @see IGTPCoreWorkspace#getA3DAttributeType(String,String)
	 */
	public IGTPAttributeType getA3DAttributeType(String a3dWorkspaceId, String a3dAttributeTypeId) {
            // Attribute type lookup scoped by both the workspace id and the attribute type id.
            return gtpCore.getA3DAttributeType(a3dWorkspaceId, a3dAttributeTypeId);        
	}

	/**
	 * @see IGTPCoreWorkspace#getA3DView(String,String)
	 */
	public IGTPView getA3DView(String a3dWorkspaceId, String a3dViewId){
		// View lookup scoped by both the workspace id and the view id.
		return gtpCore.getA3DView(a3dWorkspaceId, a3dViewId);
	}
	
	/**
	 * @see IGTPCoreWorkspace#getA3DAttributeTypeCategory(java.lang.String, java.lang.String)
	 */
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String a3dWorkspaceId, String a3dAttributeTypeCategoryId){
            return gtpCore.getA3DAttributeTypeCategory(a3dWorkspaceId, a3dAttributeTypeCategoryId);
	}
	
	/**
	 * @see IGTPCoreWorkspace#getA3DObjectTypeCategory(java.lang.String, java.lang.String)
	 */
	public IGTPObjectTypeCategory getA3DObjectTypeCategory(String a3dWorkspaceId, String a3dObjectTypeCategoryId){
            // Object type category lookup; both ids go to the core unchanged.
            return gtpCore.getA3DObjectTypeCategory(a3dWorkspaceId, a3dObjectTypeCategoryId);
	}
        
	/**
	 * @see IGTPCoreWorkspace#getViewList(IGTPWorkspace)
	 */
	public List<IGTPView> getViewList(IGTPWorkspace a3dWorkspaceId){
            // The argument is a workspace object, not an id string, and the core lists that
            // workspace's views from it.
            return gtpCore.getWorkspaceViewList(a3dWorkspaceId);
	}

	/**
	 * @see IGTPCoreWorkspace#loadObjectTypeMapEngineRepresentationMap(IGTPWorkspace)
	 */
	public Map<String,Map<String,List<String>>> loadObjectTypeMapEngineRepresentationMap(IGTPWorkspace a3dWorkspace) {
            // Returns the core's nested map for the workspace as is, without copying.
            return gtpCore.loadWorkspaceObjectTypeMapEngineRepresentationMap(a3dWorkspace);
	}

	/**
	 * @see IGTPCoreWorkspace#loadRelationTypeMap(IGTPWorkspace)
	 */
	public Map<String,IGTPRelationType> loadRelationTypeMap(IGTPWorkspace a3dWorkspace) {
            // Returns the core's relation type map for the workspace without copying.
            return gtpCore.loadWorkspaceRelationTypeMap(a3dWorkspace);
	}
        
	/**
	 * @see IGTPCoreWorkspace#loadAllRelationTypeContentList(String)
	 */
	public void loadAllRelationTypeContentList(String a3dWorkspaceId) {
            // Nothing is returned to the caller, so whatever this loads stays on the core side.
            gtpCore.loadAllRelationTypeContentList(a3dWorkspaceId);
	}

}
