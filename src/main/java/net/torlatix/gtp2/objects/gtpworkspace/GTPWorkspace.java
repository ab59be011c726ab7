/*
 * Holds one workspace's definition data (attribute types, object types, view types, views,
 * categories, relation type groups, requests, reports and units) and loads each collection lazily
 * through a replaceable state object per collection. Each getLst... method first asks its current
 * state to load, then returns the matching field; init() builds the states with a reference to
 * this workspace, and each collection starts at a first-load state. The setLst... methods install
 * a list and register this workspace as observer on each element, so the on... callbacks can prune
 * the lists when elements are cleaned or deleted. Most add methods load the collection, refuse
 * elements whose workspace id differs, check ids for duplicates, then append, register and notify
 * observers. setWorkspaceCoreFacade gives the core facade to every state held, and clean detaches
 * and releases everything, optionally rebuilding a fresh empty workspace.
 */
package net.torlatix.gtp2.objects.gtpworkspace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceAttributeTypeCategoryMapObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceMapObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObjectTypeCategoryMapObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceUnitCategoryMapObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPObjectTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPUnitCategory;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.gtp2.objects.gtpreport.GTPEReport;
import net.torlatix.gtp2.objects.gtpreportgroup.GTPEReportGroup;
import net.torlatix.gtp2.objects.gtprequest.GTPRequest;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceAttributeTypeCategoryListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceAttributeTypeListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceEReportGroupListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceEReportListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceObjectTypeCategoryListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceObjectTypeListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceRelationTypeGroupListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceRelationTypeMapAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceRequestGroupListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceRequestListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceUnitCategoryListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceUnitListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceViewListAbstractState;
import net.torlatix.gtp2.objects.gtpworkspace.states.GTPWorkspaceViewTypeListAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the element observer interfaces so that elements it registers on can report their
 * cleaning or deletion and have themselves removed from the lists held here.
 */
public class GTPWorkspace extends ObjGTPCore implements IGTPWorkspace,
		IGTPAttributeTypeObserver, IGTPRequestGroupObserver, IGTPRequestObserver,
		IGTPObjectTypeObserver, IGTPViewTypeObserver, IGTPCategoryObserver,
		IGTPEReportObserver,IGTPEReportGroupObserver,IGTPRelationTypeGroupObserver, IGTPViewObserver, IGTPUnitObserver {

	private static final long serialVersionUID = -2252719792594676155L;
	/**
	 * First-load state instances, one per collection, created in init(). They are kept apart from
	 * the current-state fields below so that setWorkspaceCoreFacade and clean can still reach them
	 * after a current state has been replaced.
	 */
	protected GTPWorkspaceAttributeTypeListAbstractState ATT_TYPE_FIRST_LOAD;
	protected GTPWorkspaceViewTypeListAbstractState VIEW_TYPE_FIRST_LOAD;
	protected GTPWorkspaceViewListAbstractState VIEW_FIRST_LOAD;
	protected GTPWorkspaceObjectTypeListAbstractState OBJ_TYPE_FIRST_LOAD;
	protected GTPWorkspaceAttributeTypeCategoryListAbstractState ATT_TYPE_CATEGORY_FIRST_LOAD; 
	protected GTPWorkspaceObjectTypeCategoryListAbstractState OBJ_TYPE_CATEGORY_FIRST_LOAD;
	protected GTPWorkspaceRelationTypeGroupListAbstractState REL_TYPE_GROUP_LIST_FIRST_LOAD;
	protected GTPWorkspaceRequestGroupListAbstractState REQ_GROUP_LIST_FIRST_LOAD;
	protected GTPWorkspaceRequestListAbstractState REQ_LIST_FIRST_LOAD;
	protected GTPWorkspaceEReportListAbstractState EREPORT_LIST_FIRST_LOAD;
	protected GTPWorkspaceEReportGroupListAbstractState EREPORT_GROUP_LIST_FIRST_LOAD;
	protected GTPWorkspaceUnitCategoryListAbstractState UNIT_CATEGORY_LIST_FIRST_LOAD;
	protected GTPWorkspaceUnitListAbstractState UNIT_LIST_FIRST_LOAD;
	protected GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState ENG_REPRS_FIRST_LOAD;
	protected GTPWorkspaceRelationTypeMapAbstractState REL_TYPE_FIRST_LOAD;

	protected static final Logger logger = Logger.getLogger(GTPWorkspace.class);
	
	/**
	 * Current state per collection. Each getLst... call delegates to the matching one before
	 * reading its list field, and the set...State methods replace them.
	 */
	protected GTPWorkspaceAttributeTypeListAbstractState attributeTypeListState;
	protected GTPWorkspaceViewTypeListAbstractState viewTypeListState;
	protected GTPWorkspaceViewListAbstractState viewListState;
	protected GTPWorkspaceObjectTypeListAbstractState objectTypeListState;
	protected GTPWorkspaceAttributeTypeCategoryListAbstractState attributeTypeCategoryListState;
	protected GTPWorkspaceObjectTypeCategoryListAbstractState objectTypeCategoryListState;
	protected GTPWorkspaceRelationTypeGroupListAbstractState relationTypeGroupListState;
	protected GTPWorkspaceRequestGroupListAbstractState requestGroupListState;
	protected GTPWorkspaceRequestListAbstractState requestListState;
	protected GTPWorkspaceEReportListAbstractState eReportListState;
	protected GTPWorkspaceEReportGroupListAbstractState eReportGroupListState;
	protected GTPWorkspaceUnitCategoryListAbstractState unitCategoryListState;
	protected GTPWorkspaceUnitListAbstractState unitListState;
	/**
	 * Whole-workspace state, created in init() as a fully loaded state. It answers the single-item
	 * lookups (getRelationType, getA3D...) and carries out delete, save and the relation type
	 * content load.
	 */
	protected GTPWorkspaceAbstractState state;
	protected GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState engineRepresentationState;
	protected GTPWorkspaceRelationTypeMapAbstractState relTypeMapState;
	/**
	 * A null or empty id marks an unsaved workspace (see isNew); save stores the id returned in
	 * the reply.
	 */
	private String id;
	private String name;
	private String shortName;
	/**
	 * Kept as the raw string from XML or from the save reply; getCreationDate parses it on each
	 * call.
	 */
	private String creationDate;
	
	/**
	 * The collection fields stay null until a state or a setLst... call fills them. Each getter
	 * returns the field itself, so callers share the live list rather than a snapshot.
	 */
	protected List<IGTPAttributeType> lstAttributeType;
	
	protected List<IGTPObjectType> lstObjectType;
	
	protected List<IGTPViewType> lstViewType;
	
	protected List<IGTPRelationTypeGroup> lstRelationTypeGroup;

	protected List<IGTPAttributeTypeCategory> lstAttributeTypeCategory;

	protected List<IGTPObjectTypeCategory> lstObjectTypeCategory;
	
	protected List<IGTPRequestGroup> lstRequestGroup;
	
	protected List<IGTPRequest> lstRequest;
	
	protected List<IGTPEReport> lstEReport;
	
	protected List<IGTPEReportGroup> lstEReportGroup;
	
	protected List<IGTPView> lstView;
	
	protected List<IGTPUnitCategory> lstUnitCategory;
	
	protected List<IGTPUnit> lstUnit;
	
	/**
	 * Unit categories keyed by category id. addNewUnitCategory creates a LinkedHashMap when none
	 * is loaded, so additions keep their insertion order.
	 */
	protected Map<String,IGTPUnitCategory> mapUnitCategory;
	
	/**
	 * Workspace observers keyed by guid. addObserver creates the map lazily; the map is told about
	 * attribute type and object type additions, attribute type removals and the workspace cleanup.
	 */
	protected Map<String,IGTPWorkspaceObserver> mapObservers;
	
	/**
	 * Category map observers, one map per category kind, keyed by guid. init() allocates all three
	 * so addMapObserver and removeMapObserver find a map, until clean sets them to null.
	 */
	protected Map<String, IGTPWorkspaceMapObserver> attributeTypeCategoryMapObserver;
	
	protected Map<String, IGTPWorkspaceMapObserver> unitCategoryMapObserver;
	
	protected Map<String, IGTPWorkspaceMapObserver> objectTypeCategoryMapObserver;
	
	// ************************************************
	// Public methods
	// ************************************************

	public GTPWorkspace() {
		super();
		init();
	}

	public GTPWorkspace(String objectName) {
		super(objectName);
		init();
	}

	public GTPWorkspace(ObjAction objBase) {
		super(objBase);
		init();
	}
	
	/**
	 * Resets the fields and builds fresh state objects. Every constructor calls it, and clean
	 * calls it again when reinitData is true. The states exist before any core facade is known;
	 * setWorkspaceCoreFacade supplies the facade later.
	 */
	private void init(){
		id = null;
		name = null;
		lstAttributeType = null;
		lstAttributeTypeCategory = null;
		lstObjectType = null;
		lstObjectTypeCategory = null;
		lstRelationTypeGroup = null;
		lstViewType = null;
		mapObservers = null;
		attributeTypeCategoryMapObserver = new HashMap<String, IGTPWorkspaceMapObserver>();
		objectTypeCategoryMapObserver = new HashMap<String, IGTPWorkspaceMapObserver>();
		unitCategoryMapObserver = new HashMap<String, IGTPWorkspaceMapObserver>();
		lstRequest = null;
		lstRequestGroup = null;
		lstEReport = null;
		lstUnitCategory = null;
		lstUnit = null;
		mapUnitCategory = null;
		
		// Each factory receives this workspace, so the state it returns can reach back into it
		// while loading.
		ATT_TYPE_FIRST_LOAD = GTPWorkspaceAttributeTypeListAbstractState.createWorkspaceAttributeTypeListFirstLoadState(this);
		VIEW_TYPE_FIRST_LOAD = GTPWorkspaceViewTypeListAbstractState.createWorkspaceViewTypeListFirstLoadState(this);
		VIEW_FIRST_LOAD = GTPWorkspaceViewListAbstractState.createWorkspaceViewListFirstLoadState(this);
		OBJ_TYPE_FIRST_LOAD = GTPWorkspaceObjectTypeListAbstractState.createWorkspaceObjectTypeListFirstLoadState(this);
		ATT_TYPE_CATEGORY_FIRST_LOAD = GTPWorkspaceAttributeTypeCategoryListAbstractState.createWorkspaceAttributeTypeCategoryListFirstLoadState(this);
		OBJ_TYPE_CATEGORY_FIRST_LOAD = GTPWorkspaceObjectTypeCategoryListAbstractState.createWorkspaceAttributeTypeCategoryListFirstLoadState(this);
		REL_TYPE_GROUP_LIST_FIRST_LOAD = GTPWorkspaceRelationTypeGroupListAbstractState.createWorkspaceRelationTypeGroupListFirstLoadState(this);
		REQ_GROUP_LIST_FIRST_LOAD = GTPWorkspaceRequestGroupListAbstractState.createWorkspaceRequestGroupListFirstLoadState(this);
		REQ_LIST_FIRST_LOAD = GTPWorkspaceRequestListAbstractState.createWorkspaceRequestListFirstLoadState(this);
		EREPORT_LIST_FIRST_LOAD = GTPWorkspaceEReportListAbstractState.createWorkspaceEReportListFirstLoadState(this);
		EREPORT_GROUP_LIST_FIRST_LOAD = GTPWorkspaceEReportGroupListAbstractState.createWorkspaceEReportGroupListFirstLoadState(this);
		UNIT_CATEGORY_LIST_FIRST_LOAD = GTPWorkspaceUnitCategoryListAbstractState.createWorkspaceUnitCategoryListStateFirstLoadState(this);
		UNIT_LIST_FIRST_LOAD = GTPWorkspaceUnitListAbstractState.createWorkspaceUnitListStateFirstLoadState(this);
		ENG_REPRS_FIRST_LOAD = GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState.createWorkspaceObjectTypeMapEngineRepresentationMapFirstLoadState(this);
		REL_TYPE_FIRST_LOAD = GTPWorkspaceRelationTypeMapAbstractState.createWorkspaceRelationTypeMapFirstLoadState(this);
		
		// The whole-workspace state starts fully loaded, while each collection's current state
		// starts as its first-load instance.
		state = GTPWorkspaceAbstractState.createWorkspaceFullLoadedState(this);
		attributeTypeListState = ATT_TYPE_FIRST_LOAD;
		viewTypeListState = VIEW_TYPE_FIRST_LOAD;
		viewListState = VIEW_FIRST_LOAD;
		objectTypeListState = OBJ_TYPE_FIRST_LOAD;
		attributeTypeCategoryListState = ATT_TYPE_CATEGORY_FIRST_LOAD;
		objectTypeCategoryListState = OBJ_TYPE_CATEGORY_FIRST_LOAD;
		relationTypeGroupListState = REL_TYPE_GROUP_LIST_FIRST_LOAD;
		requestGroupListState = REQ_GROUP_LIST_FIRST_LOAD;
		requestListState = REQ_LIST_FIRST_LOAD;
		eReportListState = EREPORT_LIST_FIRST_LOAD;
		eReportGroupListState = EREPORT_GROUP_LIST_FIRST_LOAD;
		unitCategoryListState = UNIT_CATEGORY_LIST_FIRST_LOAD;
		unitListState = UNIT_LIST_FIRST_LOAD;
		engineRepresentationState = ENG_REPRS_FIRST_LOAD;
		relTypeMapState = REL_TYPE_FIRST_LOAD;
	}
	
	@Override
	public String toString(){
		// Returns the name, which stays null until setName or XML parsing provides a non-empty
		// one.
		return getName();
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getWorkspaceId(){
		return id;
	}
	
	@Override
	public String getA3DId(){
		//pas de a3did
		return null;
	}
	
	@Override
	public Date getCreationDate() {
		// Returns null when no date string is stored. Otherwise a Date is created first and then
		// set to the time parsed with the dd/MM/yy pattern. If the string does not match, the
		// ParseException is ignored and the Date keeps the moment of the call. A new
		// SimpleDateFormat is built on every call.
		Date res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(creationDate)){
			res = new Date();
			try {
				res.setTime(new SimpleDateFormat("dd/MM/yy").parse(creationDate).getTime());				
			} catch (ParseException e) {
				//ignoré
			}
		}
		return res;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected String getTag() {
		return "GTP_WORKSPACE";
	}
	
	@Override
	public Class<?> getObjectInterface(){
		return IGTPWorkspace.class;
	}
	
	@Override
	public String getShortName() {
		return shortName;
	}	
	
	// ************************************************
	// Public Setters
	// ************************************************

	public void setLstAttributeType(NodeList nodelist){
		// The raw XML nodes go to the current state, which builds the elements; the NodeList
		// setters that follow do the same for their own collections.
		attributeTypeListState.initFromNodeList(nodelist);
	}
	
	public void setLstAttributeTypeCategory(NodeList nodelist){
		attributeTypeCategoryListState.initFromNodeList(nodelist);
	}
	
	public void setLstObjectTypeCategory(NodeList nodelist){
		objectTypeCategoryListState.initFromNodeList(nodelist);
	}
	
	public void setLstObjectType(NodeList nodelist){
		objectTypeListState.initFromNodeList(nodelist);
	}
	
	public void setLstViewType(NodeList nodelist){
		viewTypeListState.initFromNodeList(nodelist);
	}
	
	public void setLstView(NodeList nodelist){
		viewListState.initFromNodeList(nodelist);
	}
	
	public void setLstRelType(NodeList nodelist){
		relTypeMapState.initFromNodeList(nodelist);
	}
	
	public void setLstRelTypeGroup(NodeList nodelist){
		relationTypeGroupListState.initFromNodeList(nodelist);
	}

	public void setLstAttributeType(List<IGTPAttributeType> lstAttributeType){
		// Replaces the list as given, null included, and registers this workspace on each element
		// so that it receives that element's clean and delete notifications. The other list
		// setters below follow the same pattern.
		this.lstAttributeType = lstAttributeType;
		if(this.lstAttributeType != null){
			for(IGTPAttributeType current : this.lstAttributeType){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstEReport(List<IGTPEReport> lstEReport){
		this.lstEReport = lstEReport;
		if(this.lstEReport != null){
			for(IGTPEReport current : this.lstEReport){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstEReportGroup(List<IGTPEReportGroup> lstEReportGroup){
		this.lstEReportGroup = lstEReportGroup;
		if(this.lstEReportGroup != null){
			for(IGTPEReportGroup current : this.lstEReportGroup){
				current.addObserver(this);
			}
		}
	}
	
	/**
	 * This setter refuses null and only logs it at debug level, as do the view type, view and
	 * object type state setters. The remaining state setters store whatever they receive, null
	 * included.
	 */
	public void setAttributeTypeListState(GTPWorkspaceAttributeTypeListAbstractState state){
		if(state != null){
			this.attributeTypeListState = state;
		}else{
			logger.debug("Tentative d'affectation d'un état null à la liste des attributs types Workspace");
		}
	}
	
	public void setLstViewType(List<IGTPViewType> lstViewType){
		this.lstViewType = lstViewType;
		if(lstViewType != null){
			for(IGTPViewType current : lstViewType){
				current.addObserver(this);
			}
		}
	}
	
	public void setViewTypeListState(GTPWorkspaceViewTypeListAbstractState state){
		if(state != null){
			this.viewTypeListState = state;
		}else{
			logger.debug("Tentative d'affectation d'un état null à la liste des vues types Workspace");
		}
	}
	
	public void setViewListState(GTPWorkspaceViewListAbstractState state){
		if(state != null){
			this.viewListState = state;
		}else{
			logger.debug("Tentative d'affectation d'un etat null à la liste des vues du workspace");
		}
	}
	
	public void setLstObjectType(List<IGTPObjectType> lstObjectType){
		this.lstObjectType = lstObjectType;
		if(this.lstObjectType != null){
			for(IGTPObjectType current : this.lstObjectType){
				current.addObserver(this);
			}
		}
	}
	
	public void setViewList(List<IGTPView> lst){
		this.lstView = lst;
		if(lstView != null){
			for(IGTPView current : lstView){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstAttributeTypeCategory(List<IGTPAttributeTypeCategory> lstAttributeTypeCategory){
		this.lstAttributeTypeCategory = lstAttributeTypeCategory;
		if(this.lstAttributeTypeCategory != null){
			for(IGTPAttributeTypeCategory current : this.lstAttributeTypeCategory){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstObjectTypeCategory(List<IGTPObjectTypeCategory> lstObjectTypeCategory){
		this.lstObjectTypeCategory = lstObjectTypeCategory;
		if(this.lstObjectTypeCategory != null){
			for(IGTPObjectTypeCategory current : this.lstObjectTypeCategory){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstRelationTypeGroup(List<IGTPRelationTypeGroup> lstRelationType){
		this.lstRelationTypeGroup = lstRelationType;
		if(lstRelationType != null){
			for(IGTPRelationTypeGroup current : lstRelationType){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstRequestGroup(List<IGTPRequestGroup> lstRequestGroup){
		this.lstRequestGroup = lstRequestGroup;
		if(this.lstRequestGroup != null){
			for(IGTPRequestGroup current : this.lstRequestGroup){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstRequest(List<IGTPRequest> lstRequest){
		this.lstRequest = lstRequest;
		if(this.lstRequest != null){
			for(IGTPRequest current : this.lstRequest){
				current.addObserver(this);
			}
		}
	}
	
	/**
	 * Each category in a non-empty map gets this workspace as observer; a null or empty map is
	 * stored without any registration.
	 */
	public void setMapUnitCategory(Map<String, IGTPUnitCategory> mapUnitCategory){
		this.mapUnitCategory = mapUnitCategory;
		if(A3DUtils.mapNotNullOrEmpty(this.mapUnitCategory)){
			for(Map.Entry<String, IGTPUnitCategory> currentEntry : mapUnitCategory.entrySet()){
				currentEntry.getValue().addObserver(this);
			}
		}
	}
	
	public void setLstUnitCategory(List<IGTPUnitCategory> lstUnitCategory){
		this.lstUnitCategory = lstUnitCategory;
		if(this.lstUnitCategory != null){
			for(IGTPUnitCategory current : this.lstUnitCategory){
				current.addObserver(this);
			}
		}
	}
	
	public void setLstUnit(List<IGTPUnit> lstUnit){
		this.lstUnit = lstUnit;
		if(this.lstUnit != null){
			for(IGTPUnit current : this.lstUnit){
				current.addObserver(this);
			}
		}
	}
	
	public void setAttributeTypeCategoryListState(GTPWorkspaceObjectTypeListAbstractState state){
		if(state != null){
			this.objectTypeListState = state;
		}else{
			logger.debug("Tentative d'affectation d'un état null à la liste des objets types Workspace");
		}
	}
	
	public void setObjectTypeListState(GTPWorkspaceObjectTypeListAbstractState state){
		if(state != null){
			this.objectTypeListState = state;
		}else{
			logger.debug("Tentative d'affectation d'un état null à la liste des objets types Workspace");
		}
	}
	
	/**
	 * Stores the state as given, even null. setWorkspaceCoreFacade and clean test current states
	 * for null, but the getters call them directly.
	 */
	public void setAttributeTypeCategoryListState(GTPWorkspaceAttributeTypeCategoryListAbstractState state){
		this.attributeTypeCategoryListState = state;
	}
	
	public void setObjectTypeCategoryListState(GTPWorkspaceObjectTypeCategoryListAbstractState state){
		this.objectTypeCategoryListState = state;
	}
	
	public void setRelationTypeGroupListState(GTPWorkspaceRelationTypeGroupListAbstractState state){
		this.relationTypeGroupListState = state;
	}
	
	public void setRequestGroupListState(GTPWorkspaceRequestGroupListAbstractState state){
		this.requestGroupListState = state;
	}
	
	public void setRequestListState(GTPWorkspaceRequestListAbstractState state){
		this.requestListState = state;
	}
	
	public void setEReportListState(GTPWorkspaceEReportListAbstractState state){
		this.eReportListState = state;
	}
	
	public void setEReportGroupListState(GTPWorkspaceEReportGroupListAbstractState state){
		this.eReportGroupListState = state;
	}
	
	public void setUnitCategoryListState(GTPWorkspaceUnitCategoryListAbstractState state){
		this.unitCategoryListState = state;
	}

	public void setUnitListState(GTPWorkspaceUnitListAbstractState unitListState) {
		this.unitListState = unitListState;
	}
	
	public void setObjectTypeMapEngineRepresentationMapState(GTPWorkspaceObjectTypeMapEngineRepresentationMapAbstractState state){
		this.engineRepresentationState = state;
	}
	
	public void setRelationTypeMapState(GTPWorkspaceRelationTypeMapAbstractState state){
		this.relTypeMapState = state;
	}
	
	/**
	 * Hands the facade to the workspace state, then to each first-load state, then to each
	 * non-null current state. The current states get a separate pass because a set...State call
	 * may have replaced them with other instances. A current state that is still its first-load
	 * instance simply receives the facade twice.
	 */
	public void setWorkspaceCoreFacade(IGTPCoreWorkspace workspaceCoreFacade){
		state.setWorkspaceCoreFacade(workspaceCoreFacade);
		ATT_TYPE_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		VIEW_TYPE_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		OBJ_TYPE_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		ATT_TYPE_CATEGORY_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		OBJ_TYPE_CATEGORY_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		REL_TYPE_GROUP_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		REQ_GROUP_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		REQ_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		EREPORT_GROUP_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		EREPORT_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		UNIT_CATEGORY_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		UNIT_LIST_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		VIEW_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		ENG_REPRS_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		REL_TYPE_FIRST_LOAD.setWorkspaceCoreFacade(workspaceCoreFacade);
		
		if(attributeTypeListState != null){
			attributeTypeListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(viewTypeListState != null){
			viewTypeListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(viewListState != null){
			viewListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(objectTypeListState != null){
			objectTypeListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(attributeTypeCategoryListState != null){
			attributeTypeCategoryListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(objectTypeCategoryListState != null){
			objectTypeCategoryListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(relationTypeGroupListState != null){
			relationTypeGroupListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(requestGroupListState != null){
			requestGroupListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(requestListState != null){
			requestListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(eReportListState != null){
			eReportListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(eReportGroupListState != null){
			eReportGroupListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(unitCategoryListState != null){
			unitCategoryListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(unitListState != null){
			unitListState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(engineRepresentationState != null){
			engineRepresentationState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
		if(relTypeMapState != null){
			relTypeMapState.setWorkspaceCoreFacade(workspaceCoreFacade);
		}
	}

	/**
	 * Null or empty ids are ignored, so this setter cannot clear the id; clean resets the field
	 * directly.
	 */
	public void setId(String id) {
		if(A3DStringUtils.stringNotNullOrEmpty(id)){
			this.id = id;
		}
	}

	@Override
	public void setName(String name) {
		if(A3DStringUtils.stringNotNullOrEmpty(name)){
			this.name = name;
		}
	}
	
	/**
	 * The same rule applies here: a null or empty string leaves the stored creation date
	 * unchanged.
	 */
	protected void setCreationDate(String creationDate) {
		if(A3DStringUtils.stringNotNullOrEmpty(creationDate)){
			this.creationDate = creationDate;
		}
	}

	@Override
	public List<IGTPAttributeType> getLstAttributeType() {
		// Only the state call's effect matters here. Its result, if any, is discarded, and the
		// field is returned, so the caller gets whatever list the state has left in
		// lstAttributeType.
		attributeTypeListState.getLstAttributeType();
		return lstAttributeType;
	}

	public List<IGTPAttributeType> getLstAllAttributeType(){
		// Consults the state only while the field is still null. A list that is already present,
		// even one filled by the id-filtered load, is returned without asking the state again.
		if(lstAttributeType == null){
			getLstAttributeType();
		}
		return lstAttributeType;
	}

	public List<IGTPAttributeType> getLstAttributeType(Map<String, String> idList) {
		// The state receives the wanted ids, but the method returns the whole field, which can
		// therefore hold more than those ids.
		attributeTypeListState.getLstAttributeType(idList);
		return lstAttributeType;
	}
	
	@Override
	public List<IGTPViewType> getLstViewType(){
		viewTypeListState.getLstViewType();
		return lstViewType;
	}	
	
	public List<IGTPObjectType> getLstObjectType(Map<String, String> idList) {
		objectTypeListState.getLstObjectType(idList);
		return lstObjectType;
	}

	@Override
	public List<IGTPObjectType> getLstObjectType() {
		objectTypeListState.getLstObjectType();
		return lstObjectType;
	}

	public List<IGTPObjectType> getLstAllObjectType(){
		if(lstObjectType == null){
			getLstObjectType();
		}
		return lstObjectType;
	}
	
	@Override
	public IGTPObjectType getObjectType(String objId) {
		// Linear search by id over the loaded list. The load runs even when objId is empty; an
		// empty id, an empty list or no match gives null, and the first match wins.
		IGTPObjectType res = null;
		List<IGTPObjectType> lst = getLstObjectType();
		if(A3DStringUtils.stringNotNullOrEmpty(objId) && A3DUtils.listNotNullOrEmpty(lst)){
			for(IGTPObjectType current : lst){
				if(current.getId().equals(objId)){
					res = current;
					break;
				}
			}
		}
		return res;
	}
	
	@Override
	public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory() {
		// Attribute types are loaded before the category state runs, so they are already present
		// in this workspace when categories are built. Every loaded category is then switched to
		// fully loaded.
		getLstAttributeType();
		attributeTypeCategoryListState.getLstAttributeTypeCategory();

		if(lstAttributeTypeCategory != null){
			for(IGTPAttributeTypeCategory current : lstAttributeTypeCategory){
				current.changeStateToFullLoaded();
			}
		}
		return lstAttributeTypeCategory;
	}
	
	protected List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory(Map<String,String> idList) {
		// Same order as the public version, but both loads receive the id filter before the
		// categories are marked fully loaded.
		getLstAttributeType(idList);
		attributeTypeCategoryListState.getLstAttributeTypeCategory(idList);

		if(lstAttributeTypeCategory != null){
			for(IGTPAttributeTypeCategory current : lstAttributeTypeCategory){
				current.changeStateToFullLoaded();
			}
		}
		return lstAttributeTypeCategory;
	}

	@Override
	public List<IGTPObjectTypeCategory> getLstObjectTypeCategory() {
		// Object types are loaded first, then the categories, and each loaded category is marked
		// fully loaded.
		getLstObjectType();
		objectTypeCategoryListState.getLstObjectTypeCategory();

		if(lstObjectTypeCategory != null){
			for(IGTPObjectTypeCategory current : lstObjectTypeCategory){
				current.changeStateToFullLoaded();
			}
		}
		return lstObjectTypeCategory;
	}

	@Override
	public List<IGTPRelationTypeGroup> getLstRelationTypeGroup() {
		relationTypeGroupListState.getLstRelationType();
		return lstRelationTypeGroup;
	}
	
	@Override
	public IGTPRelationTypeGroup getRelationTypeGroup(String groupId){
		// Linear search by group id over the loaded groups. An empty id or no groups gives null.
		IGTPRelationTypeGroup res = null;
		List<IGTPRelationTypeGroup> lst = getLstRelationTypeGroup();
		if(A3DStringUtils.stringNotNullOrEmpty(groupId) && A3DUtils.listNotNullOrEmpty(lst)){
			for(IGTPRelationTypeGroup group : lst){
				if(group.getId().equals(groupId)){
					res = group;
					break;
				}
			}
		}
		return res;
	}
	
	@Override
	public IGTPRelationType getRelationType(String relId){
		// Unlike the group lookup above, which scans the loaded list, this lookup goes to the
		// workspace state.
		return state.getRelationType(relId);
	}
	
	@Override
	public List<IGTPRequestGroup> getLstRequestGroup() {
		// Requests are loaded before the group state runs, so they are already in place when the
		// groups are built.
		getLstRequest();
		requestGroupListState.getLstRequestGroup();
		return lstRequestGroup;
	}
	
	/**
	 * This first loads all requests and groups. Then each group is returned as a copy whose request
	 * list holds only the ids in idList; the stored groups are not changed. A group with no requests
	 * gives a copy with none. Passing a null idList throws.
	 */
	public List<IGTPRequestGroup> getLstRequestGroup(List<String> idList) {
		getLstRequest();
		requestGroupListState.getLstRequestGroup();
		
		List<IGTPRequest> lstReq = null;
		List<IGTPRequestGroup> res = null;
		GTPRequestGroup copy = null;
		
		if(lstRequestGroup != null){
			res = new ArrayList<IGTPRequestGroup>();
			for(IGTPRequestGroup group : lstRequestGroup){
				// The copy is a bare GTPRequestGroup carrying only id, workspace id and name, and
				// this workspace is not registered on it. Changes to the copy therefore never
				// reach lstRequestGroup.
				copy = new GTPRequestGroup();
				copy.setId(group.getId());
				copy.setWorkspaceId(group.getWorkspaceId());
				copy.setName(group.getName());
				if(group.getLstRequest() != null){
					lstReq = new ArrayList<IGTPRequest>();
					for(IGTPRequest req : group.getLstRequest()){
						// List.contains scans idList for each request, so the cost grows with
						// group size times the length of idList.
						if(idList.contains(req.getId())){
							lstReq.add(req);
						}
					}
					copy.setLstRequest(lstReq);
				}
				res.add(copy);
			}
		}
		
		return res;
	}
	
	@Override
	public List<IGTPRequest> getLstRequest() {
		requestListState.getLstRequest();
		return lstRequest;
	}
	
	@Override
	public IGTPRequest getRequest(String requestId){
		IGTPRequest res = null;
		List<IGTPRequest> lst = getLstRequest();
		if(A3DStringUtils.stringNotNullOrEmpty(requestId) && A3DUtils.listNotNullOrEmpty(lst)){
			for(IGTPRequest current : lst){
				if(current.getId().equals(requestId)){
					res = current;
					break;
				}
			}
		}
		return res;		
	}
	
	public List<IGTPRequest> getLstRequest(Map<String,String> idList) {
		// Loads the full request list, then keeps requests whose id is a key of idList; the map
		// values are ignored. The result is always a new list, and it is empty when nothing
		// matches or nothing is loaded.
		requestListState.getLstRequest();
		List<IGTPRequest> res = new ArrayList<IGTPRequest>();
		if(lstRequest != null){
			for(IGTPRequest current : lstRequest){
				if(idList.containsKey(current.getId())){
					res.add(current);
				}
			}
		}
		return res;
	}
	
	@Override
	public Map<String,IGTPUnitCategory> getMapUnitCategory() {
		// Units are loaded before the category state runs, then each loaded category is marked
		// fully loaded.
		getLstUnit();
		unitCategoryListState.getMapUnitCategory();
		
		if(mapUnitCategory != null){
			for(Map.Entry<String, IGTPUnitCategory> currentEntry : mapUnitCategory.entrySet()){
				currentEntry.getValue().changeStateToFullLoaded();
			}
		}
		return mapUnitCategory;
	}
	
	@Override
	public List<IGTPUnit> getLstUnit() {
		unitListState.getLstUnit();
		return lstUnit;
	}
	
	@Override
	public List<IGTPRequest> getLstRequestWithoutGroup(){
		// Starts from a copy of all requests and, for each group, removes from the copy every
		// request that group lists. The result is an empty list when no request is loaded.
		List<IGTPRequest> res = new ArrayList<IGTPRequest>(),lst = null,groupRequestList = null;
		boolean arret;
		int i;
		
		lst = getLstRequest();

		if(lst != null){
			res.addAll(lst);
			// getLstRequestGroup is called twice here, once for the test and once for the loop,
			// and each call goes through the states again.
			if(getLstRequestGroup() != null){
				for(IGTPRequestGroup group : getLstRequestGroup()){
					groupRequestList = group.getLstRequest();

					if (groupRequestList != null){
						arret = false;
						i = 0;
						// The index moves on only when nothing was removed, because a removal
						// shifts the next request into the same slot. Example: the copy holds [r1,
						// r2, r3] and the group holds [r1, r2]. At i=0 r1 is removed, at i=0 r2 is
						// removed, at i=0 r3 is kept, and at i=1 the loop stops, leaving [r3].
						while(!arret){
							if(i >= res.size()){
								arret = true;
							}else{
								if(groupRequestList.contains(res.get(i))){
									res.remove(i);
								}else{
									++i;
								}
							}
						}	
					}
				}	
			}	
		}	
		return res;
	}
	
	@Override
	public List<IGTPEReport> getLstEReport(){
		eReportListState.getLstEReport();
		return lstEReport;
	}
	
	@Override
	public List<IGTPView> getLstView(){
		viewListState.getViewList();
		return lstView;
	}
	
	@Override
	public List<IGTPView> getLstViewTypeViewList(List<IGTPViewType> lstViewType){
		// Gathers the wanted view type ids in a map, then keeps, in view order, each loaded view
		// whose view type id is among them. A null argument gives an empty list.
		List<IGTPView> res = new ArrayList<IGTPView>();
		List<IGTPView> tmpRes = null;
		if(lstViewType != null){
			tmpRes = getLstView();
			Map<String,IGTPViewType> map = new HashMap<String,IGTPViewType>();
			for(IGTPViewType vt : lstViewType){
				map.put(vt.getId(),vt);
			}
			for(IGTPView current : tmpRes){
				if(map.containsKey(current.getViewTypeId())){
					res.add(current);
				}
			}
		}
		return res;
	}
	
	public List<IGTPEReport> getLstEReport(Map<String,String> idList) {
		// The state receives the id filter, but the whole report field is returned.
		eReportListState.getLstEReport(idList);
		return lstEReport;
	}
	
	@Override
	public List<IGTPEReport> getLstEReportWithoutGroup(){
		// Same removal scheme as getLstRequestWithoutGroup, applied to reports and report groups:
		// the result holds the reports that belong to no group.
		List<IGTPEReport> res = new ArrayList<IGTPEReport>(),lst = null,eReportList = null;
		boolean arret;
		int i;
		
		lst = getLstEReport();

		if(lst != null){
			res.addAll(lst);			
			if(getLstEReportGroup() != null){
				for(IGTPEReportGroup group : getLstEReportGroup()){
					eReportList = group.getLstEReport();
					
					if (eReportList != null){
						arret = false;
						i = 0;
						while(!arret){
							if(i >= res.size()){
								arret = true;
							}else{
								if(eReportList.contains(res.get(i))){
									res.remove(i);
								}else{
									++i;
								}
							}
						}
					}
				}
			}
		}
		return res;
	}
	
	@Override
	public List<IGTPEReportGroup> getLstEReportGroup() {
		// Reports are loaded before the group state runs.
		getLstEReport();
		eReportGroupListState.getLstEReportGroup();
		return lstEReportGroup;
	}
	
	public List<IGTPEReportGroup> getLstEReportGroup(Map<String,String> idList) {
		// Unlike the no-argument version, this does not load the reports first.
		eReportGroupListState.getLstEReportGroup(idList);
		return lstEReportGroup;
	}
	
	@Override
	public boolean addNewRequestGroup(IGTPRequestGroup group){
		// Returns false for null and for a group of another workspace, which is logged as an
		// error. It returns true when the group is added. It also returns true, with an error log
		// and no change, when a group with the same id is already present.
		boolean res = false;
		if(group != null){
			if(group.getWorkspaceId().equals(id)){
				// Loading first makes the duplicate check run against the stored groups; a list
				// that is still null afterwards is then created empty.
				getLstRequestGroup();
				if(lstRequestGroup == null){
					lstRequestGroup = new ArrayList<IGTPRequestGroup>();
				}
				
				for(IGTPRequestGroup current : lstRequestGroup){
					if(current.getId().equals(group.getId())){
						logger.error("Tentative d'ajout d'un groupe de requete déjà existant au Workspace.");
						return true;
					}
				}
				
				lstRequestGroup.add(group);
				// The workspace id set here equals the one just checked. Registering this
				// workspace lets a later delete of the group remove it through
				// onDeleteGTPRequestGroup.
				group.setWorkspaceId(id);
				group.addObserver(this);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'un groupe de requête dans le mauvais Workspace.");
			}
		}
		return res;
	}
	
	@Override
	public boolean addNewRequest(IGTPRequest request){
		// Same contract as addNewRequestGroup: false for null or for another workspace, and true
		// both when the request is added and when its id is already present.
		boolean res = false;
		if(request != null){
			if(request.getWorkspaceId().equals(id)){
				getLstRequest();
				if(lstRequest == null){
					lstRequest = new ArrayList<IGTPRequest>();
				}
				
				for(IGTPRequest current : lstRequest){
					if(current.getId().equals(request.getId())){
						logger.error("Tentative d'ajout d'une requête déjà existante au Workspace.");
						return true;
					}
				}
				// After the new request is appended, the whole list is copied into resultat by an
				// insertion sort on name, ignoring case, so the new request lands in name order.
				// Every name must be non-null for compareToIgnoreCase.
				lstRequest.add(request);
				List<IGTPRequest> resultat = new ArrayList<IGTPRequest>();
				int cpt = 0;
				 // Each element is first placed at the end (index cpt). If it sorts before its
				 // left neighbour, neighbours shift right until its slot is found. Example with
				 // names b, c, a: b stays, and c stays after b. Then a is compared with c and with
				 // b, both shift right, and a is written at index 0, giving a, b, c.
				 for(IGTPRequest current : lstRequest){
					 resultat.add(current);
					 if(cpt>0){
						 if(current.getName().compareToIgnoreCase(resultat.get(cpt-1).getName())<0){
							 for(int j = cpt; j>0;j--){
								if (current.getName().compareToIgnoreCase(resultat.get(j-1).getName())<0){
									resultat.set(j,resultat.get(j-1));
									// Reaching j=1 while still shifting means the element belongs
									// at the front.
									if(j==1){
										resultat.set(j-1,current);
									}
								}
								else{
									resultat.set(j,current);
									// Setting j to 0 ends the inner loop once the slot is filled.
									j=0;
								}
							 }	
						 }					
						 cpt++;											
					 }else{
						// The first element needs no comparison; from here on cpt counts the
						// elements already in resultat.
						cpt = 1;
					 }
									
				 }
				// The field now points to the new sorted list, so a list handed in earlier through
				// setLstRequest is no longer the one held.
				lstRequest =  resultat;
				request.addObserver(this);
				request.setWorkspaceId(id);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'une requête dans le mauvais Workspace.");
			}
		}
		return res;
	}
	
	@Override
	public boolean addNewEReport(IGTPEReport report){
		// Same contract and name sort as addNewRequest, applied to reports.
		boolean res = false;
		if(report != null){
			if(report.getWorkspaceId().equals(id)){
				getLstEReport();
				if(lstEReport == null){
					lstEReport = new ArrayList<IGTPEReport>();
				}
				
				for(IGTPEReport current : lstEReport){
					if(current.getId().equals(report.getId())){
						logger.error("Tentative d'ajout d'un rapport déjà existant au Workspace.");
						return true;
					}
				}
				
				lstEReport.add(report);
				List<IGTPEReport> resultat = new ArrayList<IGTPEReport>();
				int cpt = 0;
				 for(IGTPEReport current : lstEReport){
					 resultat.add(current);
					 if(cpt>0){
						 if(current.getName().compareToIgnoreCase(resultat.get(cpt-1).getName())<0){
							 for(int j = cpt; j>0;j--){
								if (current.getName().compareToIgnoreCase(resultat.get(j-1).getName())<0){
									resultat.set(j,resultat.get(j-1));
									if(j==1){
										resultat.set(j-1,current);
									}
								}
								else{
									resultat.set(j,current);
									j=0;
								}
							 }	
						 }					
						 cpt++;											
					 }else{
						cpt = 1;
					 }								
				 }
				lstEReport =  resultat;
				report.addObserver(this);
				report.setWorkspaceId(id);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'un rapport dans le mauvais Workspace.");
			}
		}
		return res;
	}
	
	@Override
	public boolean addNewEReportGroup(IGTPEReportGroup group){
		// Same contract as addNewRequestGroup, applied to report groups. The group is appended
		// without any sorting.
		boolean res = false;
		if(group != null){
			if(group.getWorkspaceId().equals(id)){
				getLstEReportGroup();
				if(lstEReportGroup == null){
					lstEReportGroup = new ArrayList<IGTPEReportGroup>();
				}

				for(IGTPEReportGroup current : lstEReportGroup){
					if(current.getId().equals(group.getId())){
						logger.error("Tentative d'ajout d'un rapport déjà existant au Workspace.");
						return true;
					}
				}
				
				lstEReportGroup.add(group);
				group.addObserver(this);
				group.setWorkspaceId(id);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'un groupe de rapport dans le mauvais Workspace.");
			}
		}
		return res;
	}

	@Override
	public boolean addNewObjectType(IGTPObjectType objectType){
		// A duplicate id returns true without a log. A new object type is appended, observed and
		// announced to every workspace observer through onObjectTypeAdded. Its workspace id is not
		// set here, since it already matched.
		boolean res = false;
		if(objectType != null){
			if(objectType.getWorkspaceId().equals(id)){
				getLstObjectType();
				if(lstObjectType == null){
					lstObjectType = new ArrayList<IGTPObjectType>();
				}
				
				for(IGTPObjectType current : lstObjectType){
					if(current.getId().equals(objectType.getId())){
						return true;
					}
				}
				
				lstObjectType.add(objectType);
				objectType.addObserver(this);
				if(mapObservers != null){
					for(IGTPWorkspaceObserver obs : mapObservers.values()){
						obs.onObjectTypeAdded(objectType);
					}
				}
				res = true;
			}else{
				logger.error("Tentative d'ajout d'un objet type dans le mauvais Workspace.");
			}
		}
		return res;
	}

	@Override
	public boolean addNewAttributeTypeCategory(IGTPAttributeTypeCategory cat){
		// Unlike the request and report adds, a duplicate id returns false here. The preceding
		// load also loads attribute types, and a successful add is announced to the attribute type
		// category map observers.
		boolean res = false;
		if(cat != null){
			if(cat.getWorkspaceId().equals(id)){ 
				getLstAttributeTypeCategory(); // On charge la catégorie d'abord. 
				if(lstAttributeTypeCategory == null){
					lstAttributeTypeCategory = new ArrayList<IGTPAttributeTypeCategory>();
				}
				
				for(IGTPAttributeTypeCategory current : lstAttributeTypeCategory){
					if(current.getId().equals(cat.getId())){
						logger.error("Tentative d'ajout d'une catégorie d'attribut type déjà existante au Workspace.");
						return false;
					}
				}
				
				lstAttributeTypeCategory.add(cat);
				cat.addObserver(this);
				cat.setWorkspaceId(getId());
				launchOnObjectAddedEvent(attributeTypeCategoryMapObserver, cat);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'une catégorie d'attribut type dans le mauvais Workspace.");
			}
		}
		return res;
	}

	@Override
	public boolean addNewObjectTypeCategory(IGTPObjectTypeCategory cat){
		// Same steps as addNewAttributeTypeCategory for object type categories. A successful add
		// is announced to the object type category map observers.
		boolean res = false;
		if(cat != null){
			if(cat.getWorkspaceId().equals(id)){ 
				getLstObjectTypeCategory(); // On charge la catégorie d'abord. 
				if(lstObjectTypeCategory == null){
					lstObjectTypeCategory = new ArrayList<IGTPObjectTypeCategory>();
				}
				
				for(IGTPObjectTypeCategory current : lstObjectTypeCategory){
					if(current.getId().equals(cat.getId())){
						logger.error("Tentative d'ajout d'une catégorie d'objet type déjà existante au Workspace.");
						return false;
					}
				}
				
				lstObjectTypeCategory.add(cat);
				cat.addObserver(this);
				cat.setWorkspaceId(id);
				launchOnObjectAddedEvent(objectTypeCategoryMapObserver, cat);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'une catégorie d'objet type dans le mauvais Workspace.");
			}
		}		
		return res;
	}
	
	@Override
	public boolean addNewUnitCategory(IGTPUnitCategory cat){
		// No workspace id check is made. The category takes this workspace's id and is stored
		// under its own id. Duplicates return false, and a successful add is announced to the unit
		// category map observers.
		if(cat != null){
			getMapUnitCategory();
			if(mapUnitCategory == null){
				mapUnitCategory = new LinkedHashMap<String,IGTPUnitCategory>();
			}
			
			// Values are compared by their own id rather than with containsKey, so a duplicate is
			// found even when a map supplied through setMapUnitCategory uses different keys.
			for(Map.Entry<String, IGTPUnitCategory> currentEntry : mapUnitCategory.entrySet()){
				IGTPUnitCategory current = currentEntry.getValue();
				if(current.getId().equals(cat.getId())){
					logger.error("Tentative d'ajout d'une catégorie d'unité déjà existante au Workspace.");
					return false;
				}
			}	        

			mapUnitCategory.put(cat.getId(), cat);
			cat.addObserver(this);
			cat.setWorkspaceId(getId());
			launchOnObjectAddedEvent(unitCategoryMapObserver, cat);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean addNewUnit(IGTPUnit unit){
		// No workspace id check or workspace id assignment is made and no observer is notified. A
		// duplicate id returns false, and a new unit is appended and observed.
		if(unit != null){
			getLstUnit();
			if(lstUnit == null){
				lstUnit = new ArrayList<IGTPUnit>();
			}

			for(IGTPUnit current : lstUnit){
				if(current.getId().equals(unit.getId())){
					logger.error("Tentative d'ajout d'une unité déjà existante au Workspace.");
					return false;
				}
			}

			lstUnit.add(unit);
			unit.addObserver(this);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean addNewViewType(IGTPViewType viewType){
		// Same contract as addNewRequestGroup, applied to view types.
		boolean res = false;
		if(viewType != null){
			if(viewType.getWorkspaceId().equals(id)){
				getLstViewType();
				if(lstViewType == null){
					// Only this fallback list is wrapped by Collections.synchronizedList. Under
					// that JDK contract, iterating over it still requires holding the list's lock.
					lstViewType = Collections.synchronizedList(new ArrayList<IGTPViewType>());
				}
				
				for(IGTPViewType current : lstViewType){
					if(current.getId().equals(viewType.getId())){
						logger.error("Tentative d'ajout d'une vue type déjà existante au Workspace.");
						return true;
					}
				}
				
				lstViewType.add(viewType);
				viewType.addObserver(this);
				viewType.setWorkspaceId(id);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'une vue type dans le mauvais Workspace.");
			}
		}
		return res;
	}
	
	@Override
	public boolean addNewView(IGTPView view){
		// Same contract as addNewRequestGroup, applied to views.
		boolean res = false;
		if(view != null){
			if(view.getWorkspaceId().equals(id)){ 
				getLstView();// On charge la vue d'abord.
				if(lstView == null){
					lstView = new ArrayList<IGTPView>();
				}
				
				for(IGTPView current : lstView){
					if(current.getId().equals(view.getId())){
						logger.error("Tentative d'ajout d'une vue déjà existante au Workspace.");
						return true;
					}
				}
				
				lstView.add(view);
				view.addObserver(this);
				view.setWorkspaceId(id);
				res = true;
			}else{
				logger.error("Tentative d'ajout d'une vue dans le mauvais Workspace.");
			}
		}
		return res;
	}

	@Override
	public boolean addNewAttributeType(IGTPAttributeType attType){
		// Same contract as addNewRequestGroup. In addition, a new attribute type is announced to
		// every workspace observer through onAttributeTypeAdded.
		boolean res = false;
		if(attType != null){
			if(attType.getWorkspaceId().equals(id)){
				getLstAttributeType();
				if(lstAttributeType == null){
					lstAttributeType = new ArrayList<IGTPAttributeType>();
				}
				
				for(IGTPAttributeType current : lstAttributeType){
					if(current.getId().equals(attType.getId())){
						logger.error("Tentative d'ajout d'un attribut type déjà existante au Workspace.");
						return true;
					}
				}
				
				lstAttributeType.add(attType);
				attType.addObserver(this);
				attType.setWorkspaceId(id);
				if(mapObservers != null){
					for(IGTPWorkspaceObserver obs : mapObservers.values()){
						obs.onAttributeTypeAdded(attType);
					}
				}
				res = true;
			}else{
				logger.error("Tentative d'ajout d'un attribut type dans le mauvais Workspace.");
			}
		}
		return res;
	}
	
	@Override
	public boolean addNewRelationTypeGroup(IGTPRelationTypeGroup group){
		// A duplicate id returns true without a log. A group from another workspace returns false
		// and is logged only when debug logging is enabled.
		boolean res = false;
		if(group != null){
			if(group.getWorkspaceId().equals(id)){
				getLstRelationTypeGroup();
				if(lstRelationTypeGroup == null){
					lstRelationTypeGroup = new ArrayList<IGTPRelationTypeGroup>();
				}
				
				for(IGTPRelationTypeGroup current : lstRelationTypeGroup){
					if(current.getId().equals(group.getId())){
						return true;
					}
				}
				
				lstRelationTypeGroup.add(group);
				group.addObserver(this);
				group.setWorkspaceId(id);
				res = true;
			}else if(logger.isDebugEnabled()){
				logger.debug("Tentative d'ajout d'un groupe de relation type dans le mauvais Workspace.");
			}
		}
		return res;
	}
	
	@Override
	public void loadRelationTypeMap(){
		// Groups are loaded before the relation type map state runs, so
		// manageRelationTypeMapLoadReturn can resolve each relation type's group id.
		getLstRelationTypeGroup();
		relTypeMapState.loadRelationTypeMap();
	}
	
	@Override
	public void loadRelationTypeContentMap(){
		// Ensures the relation type map is loaded, then has the workspace state load the content
		// lists of all relation types.
		loadRelationTypeMap();
		state.loadAllRelationTypeContentList();
	}
	
	public void manageRelationTypeMapLoadReturn(Map<String,IGTPRelationType> relTypeMap){
		// Buckets the loaded relation types by their group, found through getRelationTypeGroup,
		// then gives each group its bucket and marks its relation type map fully loaded. Example:
		// t1 and t2 in g1 and t3 in g2 give g1 {t1, t2} and g2 {t3}. Groups with no type in
		// relTypeMap are left unchanged, and a null or empty map does nothing.
		if(A3DUtils.mapNotNullOrEmpty(relTypeMap)){
			Map<IGTPRelationTypeGroup, Map<String,IGTPRelationType>> tmp = new HashMap<IGTPRelationTypeGroup, Map<String,IGTPRelationType>>();
			GTPRelationTypeGroup group = null;
			
			for(IGTPRelationType current : relTypeMap.values()){
				group = (GTPRelationTypeGroup) getRelationTypeGroup(current.getRelationTypeGroupId());
				if(!tmp.containsKey(group)){
					tmp.put(group, new HashMap<String,IGTPRelationType>());
				}
				tmp.get(group).put(current.getId(), current);
			}
			
			for(Map.Entry<IGTPRelationTypeGroup, Map<String,IGTPRelationType>> current : tmp.entrySet()){
				group = (GTPRelationTypeGroup) current.getKey();
				group.setRelationTypeMap(current.getValue());
				group.changeRelationTypeMapStateToFullLoaded();
			}
		}
	}
	
	@Override
	public void loadObjectTypeMapEngineRepresentationMap(){
		// Object types are loaded before the engine representation state runs, so the return
		// handler below finds them in lstObjectType.
		getLstObjectType();
		engineRepresentationState.loadObjectTypeMapEngineRepresentationMap();
	}
	
	public void manageObjectTypeMapEngineRepresentationMapLoadReturn(Map<String,Map<String,List<String>>>map){
		// Reads lstObjectType directly without triggering a load. Every loaded object type is
		// marked as having a fully loaded engine representation map, even when map is null or
		// lacks its id. Only types whose id is a key receive their entry, and each element must be
		// a GTPObjectType for the cast.
		GTPObjectType type = null;

		if(A3DUtils.listNotNullOrEmpty(lstObjectType)){
			for(IGTPObjectType current : lstObjectType){
				type = (GTPObjectType)current;
				type.changeEngineRepresentationMapStateToFullLoaded();
				
				if(A3DUtils.mapNotNullOrEmpty(map)){
					if(map.containsKey(current.getId())){
						type.setEngineRepresentationMap(map.get(current.getId()));
					}
				}		
			}
		}
	}

	@Override
	public void onDeleteGTPRequestGroup(IGTPRequestGroup requestGroup) {
		// Removal uses equals; an unknown group leaves the list as it is.
		if((requestGroup != null) && (lstRequestGroup != null)){
			lstRequestGroup.remove(requestGroup);
		}
	}

	@Override
	public void onCleanView(IGTPView view) {
		if(lstView != null){
			lstView.remove(view);
		}
	}
	
	@Override
	public void onDeleteGTPRequest(IGTPRequest request) {
		if((request != null) && (lstRequest != null)){
			lstRequest.remove(request);
		}
	}
	
	@Override
	public boolean onDeleteGTPEReport(IGTPEReport report) {
		boolean res = false;
		if((report != null) && (lstEReport != null)){
			lstEReport.remove(report);
			res = true;
		}
		return res;
	}
	
	@Override
	public boolean onDeleteGTPEReportGroup(IGTPEReportGroup group) {
		boolean res = false;
		if((group != null) && (lstEReportGroup != null)){
			lstEReportGroup.remove(group);
			res = true;
		}
		return res;
	}

	@Override
	public boolean onCleanCategory(IGTPCategory cat) {
		boolean res = false;
		if(cat != null){
			if(cat.isObjectTypeCategory() && A3DUtils.listNotNullOrEmpty(lstObjectTypeCategory)){
				res = lstObjectTypeCategory.remove(cat);
				
				launchOnObjectRemovedEvent(objectTypeCategoryMapObserver, cat);
			}else if(cat.isUnitCategory() && A3DUtils.mapNotNullOrEmpty(mapUnitCategory)){
				if (mapUnitCategory.containsKey(cat.getId())){
					res = mapUnitCategory.remove(cat.getId()) != null;
					
					launchOnObjectRemovedEvent(unitCategoryMapObserver, cat);
				}
			}else if(cat.isAttributeTypeCategory() && A3DUtils.listNotNullOrEmpty(lstAttributeTypeCategory)){
				res = lstAttributeTypeCategory.remove(cat);
				
				launchOnObjectRemovedEvent(attributeTypeCategoryMapObserver, cat);
			}			
		}
		return res;
	}
	
	@Override
	public boolean onCleanRelationTypeGroup(IGTPRelationTypeGroup group) {
		// Returns the result of List.remove: true only when the group was present.
		boolean res = false;
		if((group != null) && (lstRelationTypeGroup != null)){
			res = lstRelationTypeGroup.remove(group);
		}
		return res;
	}
	
	@Override
	public boolean onCleanObjectType(IGTPObjectType obj) {
		boolean res = false;
		if((obj != null) && (lstObjectType != null)){
			res = lstObjectType.remove(obj);
		}
		return res;
	}
	
	@Override
	public boolean onCleanAttributeType(IGTPAttributeType att) {
		boolean res = false;
		if((att != null) && (lstAttributeType != null)){
			res = lstAttributeType.remove(att);
			if(res && (mapObservers != null)){
				for(IGTPWorkspaceObserver obs : mapObservers.values()){
					obs.onAttributeTypeRemoved(att);
				}
			}
		}
		return res;
	}

	/**
	 * The view id, view type id, attribute type name, id and domain callbacks from here to
	 * onUpdateAttributeTypeDomain change nothing; those returning boolean answer false.
	 */
	@Override
	public void onUpdateViewId(IGTPView view) {
	}

	@Override
	public boolean onUpdateViewTypeId(IGTPViewType viewType) {
		return false;
	}

	@Override
	public boolean onUpdateAttributeTypeName(IGTPAttributeType att) {
		return false;
	}

	@Override
	public void onUpdateAttributeTypeId(IGTPAttributeType att) {
	}

	@Override
	public boolean onUpdateAttributeTypeDomain(IGTPAttributeType att) {
		return false;
	}

	/**
	 * Answers true without touching any list; onCategorySonAdded below likewise does nothing.
	 */
	@Override
	public boolean onCategorySonDeleted(IGTPCategory cat, ObjGTPCore son) {
		return true;
	}

	@Override
	public void onCategorySonAdded(IGTPCategory cat,ObjGTPCore son) {
	}
	
	@Override
	public boolean onCleanUnit(IGTPUnit unit) {
		boolean res = false;
		if((unit != null) && (lstUnit != null)){
			res = lstUnit.remove(unit);
		}
		return res;
	}
	
	/**
	 * The unit info, name and id updates, the new object save and the object type name,
	 * composition and icon updates make no change here; onUpdateCategoryName answers false.
	 */
	@Override
	public void onUpdateUnitInfo(IGTPUnit unit) {
	}
	
	@Override
	public void onNewObjectSaved(String userId, IGTPObjectType obj,IGTPObject newObj) {
	}
	
	@Override
	public void onUpdateUnitName(IGTPUnit unit) {
	}

	@Override
	public void onUpdateUnitId(IGTPUnit unit) {
	}

	@Override
	public void onUpdateObjectTypeName(IGTPObjectType obj) {
	}

	@Override
	public void onUpdateObjectTypeComposition(IGTPObjectType obj,Map<String, List<IGTPAttributeType>> composition) {
	}

	@Override
	public boolean onUpdateCategoryName(IGTPCategory cat) {
		return false;
	}
	
	@Override
	public void onUpdateObjectTypeIcon(IGTPObjectType obj) {
	}

	@Override
	public boolean onCleanGTPViewType(IGTPViewType viewType) {
		boolean res = false;
		if((viewType != null) && (lstViewType != null)){
			res = lstViewType.remove(viewType);
		}
		return res;
	}
	
	/**
	 * Both remove-from-all-groups callbacks do nothing and answer false.
	 */
	@Override
	public boolean onRemoveGTPEReportFromAllGroup(IGTPEReport report) {
		return false;
	}
	
	@Override
	public boolean onRemoveGTPRequestFromAllGroup(IGTPRequest request) {
		return false;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode){
		// Loading mode is switched on around the parse. On success, id, name and creation date are
		// read from the node's level map. A missing key gives null, which the setters ignore, so
		// earlier values survive.
		setLoadingData(true);
		boolean res = super.initiateNodeParser(currentNode);
		
		if(res){
			Map<String,String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			setId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
			setName(map.get(A3DGTPConstants.CST_WORKSPACE_NAME));
			setCreationDate(map.get(A3DGTPConstants.CST_WORKSPACE_DCRE));
		}
		setLoadingData(false);
		return res;
	}	
	
	@Override
	public boolean addObserver(IGTPWorkspaceObserver obs){
		// Observers are keyed by guid: a second observer with the same guid is refused with false,
		// and the first one stays registered.
		boolean res = false;
		if(mapObservers == null){
			mapObservers = new HashMap<String,IGTPWorkspaceObserver>();
		}
		if(!mapObservers.containsKey(obs.getGuid())){
			mapObservers.put(obs.getGuid(), obs);
			res = true;
		}
		return res;
	}
	
	@Override
	public boolean removeObserver(IGTPWorkspaceObserver obs){
		// Returns true whenever the observer map exists, even when no entry had that guid.
		boolean res = false;
		if(mapObservers != null){
			mapObservers.remove(obs.getGuid());
			res = true;
		}
		return res;
	}

	protected void launchOnObjectAddedEvent(Map<String,IGTPWorkspaceMapObserver> map, IObjGTPCore obj){
		// Null or empty maps are skipped. Each observer is called in the map's iteration order,
		// which HashMap leaves unspecified; launchOnObjectRemovedEvent below works the same way.
		if(A3DUtils.mapNotNullOrEmpty(map)){
			for(IGTPWorkspaceMapObserver current : map.values()){
				current.onObjectAdded(obj);
			}
		}
	}
	
	protected void launchOnObjectRemovedEvent(Map<String,IGTPWorkspaceMapObserver> map, IObjGTPCore obj){
		if(A3DUtils.mapNotNullOrEmpty(map)){
			for(IGTPWorkspaceMapObserver current : map.values()){
				current.onObjectRemoved(obj);
			}
		}		
	}
	
	protected boolean addMapObserver(Map<String,IGTPWorkspaceMapObserver> map,IGTPWorkspaceMapObserver obs){
		// Refuses a second observer with the same guid. The map is the one allocated in init(),
		// which is non-null until clean runs.
		boolean res = false;
		if(!map.containsKey(obs.getGuid())){
			map.put(obs.getGuid(), obs);
			res = true;
		}
		return res;
	}
	
	protected boolean removeMapObserver(Map<String,IGTPWorkspaceMapObserver> map,IGTPWorkspaceMapObserver obs){
		// True only when an entry for that guid existed and was removed.
		return map.remove(obs.getGuid()) != null;
	}
	
	@Override
	public boolean addAttributeTypeCategoryMapObserver(IGTPWorkspaceAttributeTypeCategoryMapObserver obs) {
		return addMapObserver(attributeTypeCategoryMapObserver,obs);
	}

	@Override
	public boolean removeAttributeTypeCategoryMapObserver(IGTPWorkspaceAttributeTypeCategoryMapObserver obs) {
		return removeMapObserver(attributeTypeCategoryMapObserver,obs);
	}
	
	@Override
	public boolean addUnitCategoryMapObserver(IGTPWorkspaceUnitCategoryMapObserver obs) {
		return addMapObserver(unitCategoryMapObserver, obs);
	}

	@Override
	public boolean removeUnitCategoryMapObserver(IGTPWorkspaceUnitCategoryMapObserver obs) {
		return removeMapObserver(unitCategoryMapObserver, obs);
	}

	@Override
	public boolean addObjectTypeCategoryMapObserver(IGTPWorkspaceObjectTypeCategoryMapObserver obs) {
		return addMapObserver(objectTypeCategoryMapObserver, obs);
	}

	@Override
	public boolean removeObjectTypeCategoryMapObserver(IGTPWorkspaceObjectTypeCategoryMapObserver obs) {
		return removeMapObserver(objectTypeCategoryMapObserver, obs);
	}
	
	@Override
	public boolean exportAttributeTypeList(String fileName) {
		// Loads the attribute types, places each one's toXML under a ROOT element and writes the
		// text to fileName, replacing any existing file. getBytes() uses the platform default
		// charset. Any exception is printed and false is returned; true means the bytes were
		// written and the stream closed.
		List<IGTPAttributeType> lstAtt = getLstAttributeType();
		boolean res = false;
		
		XMLElement root = A3DXMLUtils.createXMLElement("ROOT",null);
		
		for (IGTPAttributeType att : lstAtt){
			root.addChild(att.toXML());
		}
		
		try{
			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(fileName)));
			outputStream.write(root.toString().getBytes());
			outputStream.flush();
			outputStream.close();
			res = true;
		}catch(Exception e){
			e.printStackTrace();
		}		
		
		return res;
	}

	@Override
	public void clean(boolean reinitData,boolean deepClean){
		// The body runs only while the inherited cleaned flag is false, but super.clean runs on
		// every call. For each collection, this workspace detaches itself from an element before
		// cleaning it, so any notification the element sends while cleaning cannot reach the on...
		// callbacks and alter the list being iterated. Elements are cast to their concrete classes
		// before being cleaned.
		if(!cleaned){
			if(lstAttributeType != null){
				for(IGTPAttributeType current : lstAttributeType){
					current.removeObserver(this);
					((GTPAttributeType)current).clean(reinitData,deepClean);
				}
				lstAttributeType.clear();
			}
			
			if(lstObjectType != null){
				for(IGTPObjectType current : lstObjectType){
					current.removeObserver(this);
					((GTPObjectType)current).clean(reinitData,deepClean);
				}
				lstObjectType.clear();
			}
			
			if(lstViewType != null){
				for(IGTPViewType current : lstViewType){
					current.removeObserver(this);
					((GTPViewType)current).clean(reinitData,deepClean);
				}
				lstViewType.clear();
			}
			
			if(lstRelationTypeGroup != null){
				for(IGTPRelationTypeGroup current : lstRelationTypeGroup){
					current.removeObserver(this);
					((GTPRelationTypeGroup)current).clean(reinitData,deepClean);
				}
				lstRelationTypeGroup.clear();
			}
			
			if(lstAttributeTypeCategory != null){
				for(IGTPAttributeTypeCategory current : lstAttributeTypeCategory){
					current.removeObserver(this);
					((GTPAttributeTypeCategory)current).clean(reinitData,deepClean);
				}
				lstAttributeTypeCategory.clear();
			}
			
			if(lstObjectTypeCategory != null){
				for(IGTPObjectTypeCategory current : lstObjectTypeCategory){
					current.removeObserver(this);
					((GTPObjectTypeCategory)current).clean(reinitData,deepClean);
				}
				lstObjectTypeCategory.clear();
			}
			
			if(lstRequestGroup != null){
				for(IGTPRequestGroup current : lstRequestGroup){
					current.removeObserver(this);
					((GTPRequestGroup)current).clean(reinitData,deepClean);
				}
				lstRequestGroup.clear();
			}
			
			if(lstRequest != null){
				for(IGTPRequest current : lstRequest){
					current.removeObserver(this);
					((GTPRequest)current).clean(reinitData,deepClean);
				}
				lstRequest.clear();
			}
			
			if(lstEReport != null){
				for(IGTPEReport current : lstEReport){
					current.removeObserver(this);
					((GTPEReport)current).clean(reinitData,deepClean);
				}
				lstEReport.clear();
			}
			
			if(lstEReportGroup != null){
				for(IGTPEReportGroup current : lstEReportGroup){
					current.removeObserver(this);
					((GTPEReportGroup)current).clean(reinitData,deepClean);
				}
				lstEReportGroup.clear();
			}
			
			if(lstView != null){
				for(IGTPView current : lstView){
					current.removeObserver(this);
					((GTPView)current).clean(reinitData,deepClean);
				}
				lstView.clear();
			}
			
			if(lstUnitCategory != null){
				for(IGTPUnitCategory current : lstUnitCategory){
					current.removeObserver(this);
					((GTPUnitCategory)current).clean(reinitData,deepClean);
				}
				lstUnitCategory.clear();
			}
			
			if(lstUnit != null){
				for(IGTPUnit current : lstUnit){
					current.removeObserver(this);
					((GTPUnit)current).clean(reinitData,deepClean);
				}
				lstUnit.clear();
			}
			
			// Workspace observers hear onCleanWorkspace before the map is cleared, while this
			// object still holds its id and name.
			if(mapObservers != null){
				for(IGTPWorkspaceObserver current : mapObservers.values()){
					current.onCleanWorkspace(this);
				}
				mapObservers.clear();
			}
			
			// Each state is unregistered and then cleaned before the fields that point to it are
			// reset.
			if(state != null){
				state.unregister();
				state.clean();
			}
			
			if(attributeTypeListState != null){
				attributeTypeListState.unregister();
				attributeTypeListState.clean();
			}
			
			if(viewTypeListState != null){
				viewTypeListState.unregister();
				viewTypeListState.clean();
			}
			
			if(viewListState != null){
				viewListState.unregister();
				viewListState.clean();
			}
			
			if(objectTypeListState != null){
				objectTypeListState.unregister();
				objectTypeListState.clean();
			}
			
			if(attributeTypeCategoryListState != null){
				attributeTypeCategoryListState.unregister();
				attributeTypeCategoryListState.clean();
			}
			
			if(objectTypeCategoryListState != null){
				objectTypeCategoryListState.unregister();
				objectTypeCategoryListState.clean();
			}
			
			if(relationTypeGroupListState != null){
				relationTypeGroupListState.unregister();
				relationTypeGroupListState.clean();
			}
			
			if(requestGroupListState != null){
				requestGroupListState.unregister();
				requestGroupListState.clean();
			}
			
			if(requestListState != null){
				requestListState.unregister();
				requestListState.clean();
			}
			
			if(eReportListState != null){
				eReportListState.unregister();
				eReportListState.clean();
			}
			
			if(eReportGroupListState != null){
				eReportGroupListState.unregister();
				eReportGroupListState.clean();
			}

			if(unitListState != null){
				unitListState.unregister();
				unitListState.clean();
			}
			
			if(engineRepresentationState != null){
				engineRepresentationState.unregister();
				engineRepresentationState.clean();
			}
			
			if(relTypeMapState != null){
				relTypeMapState.unregister();
				relTypeMapState.clean();
			}

			if(unitCategoryListState != null){
				unitCategoryListState.unregister();
				unitCategoryListState.clean();
			}
			
			if(ATT_TYPE_FIRST_LOAD != null){
				ATT_TYPE_FIRST_LOAD.unregister();
				ATT_TYPE_FIRST_LOAD.clean();
			}
			
			if(VIEW_TYPE_FIRST_LOAD != null){
				VIEW_TYPE_FIRST_LOAD.unregister();
				VIEW_TYPE_FIRST_LOAD.clean();
			}
			
			if(OBJ_TYPE_FIRST_LOAD != null){
				OBJ_TYPE_FIRST_LOAD.unregister();
				OBJ_TYPE_FIRST_LOAD.clean();
			}
			
			if(ATT_TYPE_CATEGORY_FIRST_LOAD != null){
				ATT_TYPE_CATEGORY_FIRST_LOAD.unregister();
				ATT_TYPE_CATEGORY_FIRST_LOAD.clean();
			}
			
			if(OBJ_TYPE_CATEGORY_FIRST_LOAD != null){
				OBJ_TYPE_CATEGORY_FIRST_LOAD.unregister();
				OBJ_TYPE_CATEGORY_FIRST_LOAD.clean();
			}
			
			if(REL_TYPE_GROUP_LIST_FIRST_LOAD != null){
				REL_TYPE_GROUP_LIST_FIRST_LOAD.unregister();
				REL_TYPE_GROUP_LIST_FIRST_LOAD.clean();
			}
			
			if(REQ_LIST_FIRST_LOAD != null){
				REQ_LIST_FIRST_LOAD.unregister();
				REQ_LIST_FIRST_LOAD.clean();
			}
			
			if(EREPORT_LIST_FIRST_LOAD != null){
				EREPORT_LIST_FIRST_LOAD.unregister();
				EREPORT_LIST_FIRST_LOAD.clean();
			}
			
			if(EREPORT_GROUP_LIST_FIRST_LOAD != null){
				EREPORT_GROUP_LIST_FIRST_LOAD.unregister();
				EREPORT_GROUP_LIST_FIRST_LOAD.clean();
			}
			
			if(ENG_REPRS_FIRST_LOAD != null){
				ENG_REPRS_FIRST_LOAD.unregister();
				ENG_REPRS_FIRST_LOAD.clean();
			}
			
			if(REL_TYPE_FIRST_LOAD != null){
				REL_TYPE_FIRST_LOAD.unregister();
				REL_TYPE_FIRST_LOAD.clean();
			}
			
			// The inherited cleanDocument runs before the fields are reset.
			cleanDocument();
			id = null;
			name = null;
			lstAttributeType = null;
			lstAttributeTypeCategory = null;
			lstObjectType = null;
			lstObjectTypeCategory = null;
			lstRelationTypeGroup = null;
			lstViewType = null;
			mapObservers = null;
			attributeTypeCategoryMapObserver = null;
			objectTypeCategoryMapObserver = null;
			unitCategoryMapObserver = null;
			lstRequest = null;
			lstRequestGroup = null;
			lstEReport = null;
			lstUnitCategory = null;
			lstUnit = null;
			mapUnitCategory = null;
			state = null;
			attributeTypeListState = null;
			viewTypeListState = null;
			viewListState = null;
			objectTypeListState = null;
			attributeTypeCategoryListState = null;
			objectTypeCategoryListState = null;
			relationTypeGroupListState = null;
			requestGroupListState = null;
			requestListState = null;
			eReportListState = null;
			eReportGroupListState = null;
			unitListState = null;
			unitCategoryListState = null;
			engineRepresentationState = null;
			ATT_TYPE_FIRST_LOAD = null;
			VIEW_TYPE_FIRST_LOAD = null;
			OBJ_TYPE_FIRST_LOAD = null;
			ATT_TYPE_CATEGORY_FIRST_LOAD = null;
			OBJ_TYPE_CATEGORY_FIRST_LOAD = null;
			REL_TYPE_GROUP_LIST_FIRST_LOAD = null;
			REQ_GROUP_LIST_FIRST_LOAD = null;
			REQ_LIST_FIRST_LOAD = null;
			EREPORT_LIST_FIRST_LOAD = null;
			EREPORT_GROUP_LIST_FIRST_LOAD = null;
			ENG_REPRS_FIRST_LOAD = null;
			REL_TYPE_FIRST_LOAD = null;
			// With reinitData, init() rebuilds the observer maps and states so the object can be
			// used again. Without it, the object keeps null states and lists, which is how delete
			// leaves it.
			if(reinitData){
				init();
			}
		}	
		super.clean(reinitData, deepClean);
	}
	
	@Override
	public boolean delete() {
		// The workspace state performs the deletion; only on success is the object cleaned,
		// without reinitialising.
		boolean res = state.delete();
		if(res){
			clean(false,false);
		}
		return res;
	}

	@Override
	public String save(String userId) {
		// Returns null on success, otherwise a message. The state's reply node carries RES: -1
		// means a workspace with this name exists, and 0 keeps the generic failure message. Any
		// other number becomes the new id, after which the reply's creation date is stored and the
		// workspace is registered with the data factory. A missing RES also gives the generic
		// message, and a non-numeric one makes parseInt throw NumberFormatException. Example: RES
		// 42 sets the id to "42" and returns null.
		String res = "Erreur lors de la sauvegarde du workspace",tmp = null;	
		Node node = state.save(userId);
		
		tmp = A3DXMLUtils.tryToGetValue(node, "RES");
		
		if(A3DStringUtils.stringNotNullOrEmpty(tmp)){
			switch(Integer.parseInt(tmp)){
				case -1:{
					res = "Un workspace ayant ce nom existe déjà";
					break;
				}
				case 0:{
					break;
				}
					
				default:{
					setId(tmp);
					setCreationDate(A3DXMLUtils.tryToGetValue(node, A3DGTPConstants.CST_WORKSPACE_DCRE));
					GTPDataFactory.getGTPDataFactory().registerWorkspace(this);
					res = null;
				}	
			}
		}
		
		return res;
	}
	
	protected boolean isNew(){
		// New means no non-empty id has been stored yet, whether from XML or from a successful
		// save.
		return !A3DStringUtils.stringNotNullOrEmpty(id);
	}
	
	public boolean isAttributTypeListFullLoaded(){
		// Answers from the current attribute type list state, which the set...State methods may
		// have replaced.
		return attributeTypeListState.isFullLoaded();
	}
	
	public boolean isObjectTypeListFullLoaded(){
		return objectTypeListState.isFullLoaded();
	}
	
	@Override
	public List<IGTPAttributeType> getAttributeTypeListForType(List<String> typeList) {
		// Loads the attribute types, then lets the data manager choose among them for the given
		// types.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeListForType(typeList, getLstAttributeType());
	}

	@Override
	public List<IGTPAttributeTypeCategory> getAttributeTypeCategoryList(IGTPAttributeType attType) {
		// Loading goes through getLstAttributeTypeCategory, which also marks every category fully
		// loaded. Each category containing attType is kept; a null attType or no categories gives
		// an empty list.
		List<IGTPAttributeTypeCategory> res = new ArrayList<IGTPAttributeTypeCategory>(),catList = getLstAttributeTypeCategory();
		if((attType != null) && (catList != null)){
			for(IGTPAttributeTypeCategory current : catList){
				if(current.contains(attType)){
					res.add(current);
				}
			}
		}
		return res;
	}
	
	@Override
	public IGTPView getA3DView(String id){
		// The A3D lookups below go to the workspace state, not to the loaded lists.
		return state.getA3DView(id);
	}

	@Override
	public IGTPAttributeType getA3DAttributeType(String id) {
		return state.getA3DAttributeType(id);
	}

	@Override
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String id) {
		return state.getA3DAttributeTypeCategory(id);
	}

	@Override
	public IGTPObjectTypeCategory getA3DObjectTypeCategory(String a3dId) {
		return  state.getA3DObjectTypeCategory(a3dId);
	}
	
	@Override
	public IGTPAttributeType getAttributeTypeWithName(String name) {
		// The name lookups below ask the data manager with this workspace's id rather than
		// scanning the loaded lists.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeWithName(getId(), name);
	}

	@Override
	public IGTPObjectType getObjectTypeWithName(String name) {
		 return GTPDataFactory.getGTPDataFactory().getDataManager().getObjectTypeWithName(getId(), name);
	}

	@Override
	public IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String name) {
		return GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategoryWithName(getId(), name);
	}

	/**
	 * No rebuild step is needed here after a cache rebuild, so the method is empty.
	 */
	@Override
	public void finalizeCacheRebuilt() {		
	}
}
