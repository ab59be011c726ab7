/*
 * Models one business object as an instance of an object type, holding its attributes grouped by
 * category, its container and content relations and its engine positions per parent. The maps
 * start out null and are filled on demand through state objects: each getter first calls into the
 * current first-load or full-loaded state, then reads the field that state may have populated.
 * Saving runs in a fixed order: specific actions, then calculated constraints, then value checks,
 * then a transaction around the state's save, then notification of the object's own observers. The
 * object also observes its attributes, its object type and its relations, so changes there feed
 * back into its maps.
 */
package net.torlatix.gtp2.objects.gtpobject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObject;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpobject.states.GTPObjectAbstractState;
import net.torlatix.gtp2.objects.gtpobject.states.GTPObjectEnginePositionMapAbstractState;
import net.torlatix.gtp2.objects.gtpobject.states.GTPObjectRelationMapAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintController;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintResult;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.commoninterface.ISpecificActionExec;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.comparator.GTPObjectTypeSpecificActionComparator;
import net.torlatix.gtp2.objects.gtpobjectversion.GTPObjectVersion;
import net.torlatix.gtp2.objects.gtprelation.GTPRelation;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the attribute, object-type and relation observer interfaces so that enumeration
 * changes, type icon and composition changes, and relation cleanup all reach this instance through
 * the callbacks further down.
 */
public class GTPObject extends ObjGTPCore implements IGTPObject, IGTPAttributeObserver, IGTPObjectTypeObserver, IGTPRelationObserver{
	private static final long serialVersionUID = 5669877336513794278L;

	/** Le logger Log4J pour la journalisation des évènements */
	private static final Logger logger=Logger.getLogger(GTPObject.class);

	/**
	 * State objects created once per init and handed out by reference. The state, relMapState and
	 * enginePositionMapState fields switch between these instances, so clean must unregister and
	 * clean both the current references and these preallocated ones.
	 */
	private GTPObjectAbstractState FIRST_LOAD;
	private GTPObjectAbstractState FULL_LOADED;

	private GTPObjectRelationMapAbstractState REL_MAP_FIRST_LOAD;
	private GTPObjectRelationMapAbstractState REL_MAP_FULL_LOADED;

	private GTPObjectEnginePositionMapAbstractState ENG_POS_FIRST_LOAD;

	/**
	 * Current lazy-loading states. Getters such as getComposition, getRelationMap and
	 * getEnginePositionMap delegate to them before reading the matching map fields. clean sets all
	 * three to null unless it reinitialises.
	 */
	protected GTPObjectAbstractState state;
	protected GTPObjectRelationMapAbstractState relMapState;
	protected GTPObjectEnginePositionMapAbstractState enginePositionMapState;

	protected String id;
	protected String name;
	protected String bddGuid;
	/**
	 * Set by setBddGuid when a different non-empty guid arrives. It stays true until a successful
	 * save resets it, and on its own it is enough to make save proceed.
	 */
	protected boolean bddGuidModified;

	protected boolean inCreation;

	protected String creationDate;
	protected String creationUserId;
	protected String modificationDate;
	protected String modificationUserId;
	protected String bValid;
	/**
	 * archived is changed through setIsArchived, which also notifies observers and updates the
	 * root node status. deleted is set after a committed delete or when a version query reports
	 * the deleted code, and getComposition then returns an empty map.
	 */
	protected boolean archived;
	private boolean deleted;


	/**
	 * Parsing can fill objectTypeId before objectType is resolved. getTheObjectType resolves
	 * objectType lazily through the state, and setObjectType keeps both fields in step.
	 */
	protected String objectTypeId;
	protected IGTPObjectType objectType;

	//	Map de la composition de la forme Map<CategoryId, Map<AttributeGuid, IGTPAttribute>>
	protected Map<String, Map<String, IGTPAttribute>> attributeMap;

	//	Map de la composition de la forme Map<RelationId, IGTPRelation>
	protected Map<String, IGTPRelation> containerRelationMap;
	//	Map de la composition de la forme Map<RelationId, IGTPRelation>
	protected Map<String, IGTPRelation> contentRelationMap;

	//Map parentId / positionId
	protected Map<String,String> enginePositionMap;

	/**
	 * Observers of this object keyed by their guid. The map stays null until addObserver creates
	 * it, so every notification loop checks for null first.
	 */
	protected Map<String, IGTPObjectObserver> mapObservers;

	/**
	 * Last known version and version-query response. They are filled by getLastVersionResponse and
	 * getLastVersion, used by reinitializeComposition and isInConflict, and dropped by
	 * cleanVersion and clean.
	 */
	private IGTPObjectVersion version;

	private IGTPObjectVersionResponse response;

	public GTPObject() {
		super();
		init();
	}

	public GTPObject(String objectName){
		super(objectName);
		init();
	}

	public GTPObject(ObjAction objBase){
		super(objBase);
		init();
	}

	/**
	 * Resets the identity, type, date and map fields and builds new state objects bound to this
	 * instance. The constructors call it, and clean calls it again when reinitData is true so a
	 * cleaned object can be reused. Fields it does not touch, such as bddGuid, bValid, deleted and
	 * bddGuidModified, keep their values.
	 */
	private void init(){

		this.id=null;
		this.a3dId=null;
		this.name=null;

		this.objectTypeId=null;
		this.objectType=null;
		this.archived=false;
		this.creationDate=null;
		this.creationUserId=null;
		this.modificationDate=null;
		this.modificationUserId=null;

		this.enginePositionMap=null;
		this.containerRelationMap =null;
		this.contentRelationMap =null;
		this.mapObservers=null;
		this.attributeMap=null;

		this.inCreation=false;

		FIRST_LOAD=GTPObjectAbstractState.createObjectFirstLoadState(this);
		FULL_LOADED=GTPObjectAbstractState.createObjectFullLoadedState(this);

		REL_MAP_FIRST_LOAD=GTPObjectRelationMapAbstractState.createObjectRelationMapFirstLoadState(this);
		REL_MAP_FULL_LOADED=GTPObjectRelationMapAbstractState.createObjectRelationMapFullLoadedState(this);

		ENG_POS_FIRST_LOAD=GTPObjectEnginePositionMapAbstractState.createObjectEnginePositionMapFirstLoadState(this);

		// Each state starts in first-load mode, so the first access to the composition, relations
		// or engine positions goes through a loading state.
		this.state=FIRST_LOAD;
		this.relMapState=REL_MAP_FIRST_LOAD;
		this.enginePositionMapState=ENG_POS_FIRST_LOAD;
	}

	@Override
	public String getIFCGuid(){
		return bddGuid;
	}

	@Override
	protected String getTag() {
		return "GTP_OBJ";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPObject.class;
	}

	@Override
	public String getUrlIcon(){
		// Casts to the concrete GTPObjectType to reach the instance icon, so the resolved type
		// must be that class.
		if (this.getTheObjectType()!=null){
			return ((GTPObjectType) this.getTheObjectType()).getUrlIconInstance();
		}
		return null;
	}

	@Override
	public boolean isInCreation() {
		return inCreation;
	}

	@Override
	public String getObjectTypeId(){
		return this.objectTypeId;
	}

	@Override
	public Document getRootNode(Document document, Node parentNode){
		// Lets the parent class build the node first, then marks the root element activated "0"
		// when archived and "1" otherwise. This matches OBJ_STATUS in toXML and the status passed
		// by setIsArchived.
		super.getRootNode(document, parentNode);
		Element rootNode=getRootNode(document);
		rootNode.setAttribute("activated", isArchived()?"0":"1");
		return document;
	}

	/**
	 * Visibility is decided by the object type per category and attribute type. Without a
	 * resolvable type the attribute counts as not visible.
	 */
	public boolean isVisibleAttribute(String catId, IGTPAttribute att){
		if (this.getTheObjectType()!=null){
			return ((GTPObjectType) this.getTheObjectType()).isVisibleAttributeType(catId, att.getAttributeType());
		}
		return false;
	}

	@Override
	public String getCreationDate() {
		return creationDate;
	}

	@Override
	public String getWorkspaceId() {
		// Workspace comes from the object type, so this call needs the type to be resolvable.
		return getTheObjectType().getWorkspaceId();
	}

	@Override
	public String getCreationUserId() {
		return creationUserId;
	}

	@Override
	public String getModificationDate() {
		return modificationDate;
	}

	@Override
	public String getModificationUserId() {
		return modificationUserId;
	}

	@Override
	public boolean isArchived() {
		return archived;
	}

	public boolean isFullLoaded(){
		return this.state.isFullLoaded();
	}

	public boolean isRelationMapFullLoaded(){
		return this.relMapState.isFullLoaded();
	}

	/**
	 * Reads the same composition state as isFullLoaded. Relation loading is tracked separately by
	 * isRelationMapFullLoaded.
	 */
	public boolean isCompositionFullLoaded(){
		return this.state.isFullLoaded();
	}

	/**
	 * Set by isModified when a sequenced attribute has no value, written to XML as
	 * OBJ_TRIGGER_SEQUENCE, and reset after a successful save.
	 */
	private boolean triggerSequence=false;

	@Override
	public boolean isBddGuidModified(){
		return bddGuidModified;
	}

	/**
	 * Loads the composition first so attributeMap is populated when possible. The loops do not
	 * stop early, so every attribute is inspected. The result is true when any attribute is
	 * modified or any sequenced attribute has a null or empty value, and the second case also sets
	 * triggerSequence. Example: if no attribute is modified but a sequenced one is blank, the
	 * method returns true and triggerSequence becomes true, so save will proceed.
	 */
	@Override
	public boolean isModified(){
		this.getComposition();
		boolean res=false;
		//	Si la composition est null c'est que l'objet n'a pas été initialisé
		if(this.attributeMap!=null){
			for(Entry<String, Map<String, IGTPAttribute>> current : attributeMap.entrySet()){
				for(IGTPAttribute att : current.getValue().values()){
					if(
						this.getTheObjectType().isSequenced(current.getKey(), att.getAttributeType()) &&
						(att.getValue()==null || !A3DStringUtils.stringNotNullOrEmpty(att.getValue().getValue()))){
						this.triggerSequence=true;
						res=true;
					}
					if(
						att.isModified()
					){
						res=true;
					}
				}
			}
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> isAttributeValueUnique(String catId, String attTypeId, Map<String,String> a3dOTIdMap){
		// The state performs the uniqueness check, and its result is converted to the
		// category-to-messages error format by the buildErrorMap overload that takes an argument.
		return buildErrorMap(this.state.isAttributeValueUnique(catId, attTypeId, a3dOTIdMap));
	}

	@Override
	public Map<String, Collection<String>> isDeletable() {
		return buildErrorMap(this.state.isDeletable());
	}

	/**
	 * The inner maps are keyed by attribute guid, not by type id, so the category is scanned
	 * linearly and the first attribute whose type id matches is returned. A missing category or
	 * type gives null.
	 */
	@Override
	public IGTPAttribute getAttribute(String catId, String attTypeId) {
		Map<String, Map<String, IGTPAttribute>> map=getComposition();
		if (map.get(catId)!=null){
			for(Entry<String, IGTPAttribute> currentAtt:map.get(catId).entrySet()){
				if (currentAtt.getValue().getAttributeType().getId().equals(attTypeId)){
					return currentAtt.getValue();
				}
			}
		}
		return null;
	}

	@Override
	public IGTPAttribute getA3DAttribute(String a3dCatId, String a3dAttTypeId) {
		Map<String, Map<String, IGTPAttribute>> map=getA3DComposition();
		return map.get(a3dCatId) != null ?
			map.get(a3dCatId).get(a3dAttTypeId) : null;
	}

	/**
	 * Keyed by attribute instance across all categories. Values can be null for attributes with no
	 * value.
	 */
	@Override
	public Map<IGTPAttribute, IGTPAttributeValue> getAttributeValueMap() {
		Map<IGTPAttribute, IGTPAttributeValue> res=new HashMap<IGTPAttribute, IGTPAttributeValue>();

		Map<String, Map<String, IGTPAttribute>> mapAtt=this.getComposition();

		for(Entry<String, Map<String, IGTPAttribute>> currentCat:mapAtt.entrySet()){
			for (IGTPAttribute currentAtt:currentCat.getValue().values()){
				res.put(currentAtt, currentAtt.getValue());
			}
		}
		return res;
	}


	@Override
	public void setId(String id) {
		// The setters in this class skip null or empty input, so parsing a node that lacks a field
		// leaves the previous value in place.
		if (A3DStringUtils.stringNotNullOrEmpty(id)) this.id = id;
	}

	@Override
	public void setIsInCreation(boolean inCreation){
		this.inCreation=inCreation;
	}

	@Override
	public void setName(String name) {
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			String old=this.name;
			this.name = name;
			this.updateParser("name", name);
			if(this.mapObservers!=null && !name.equals(old)){
				for(IGTPObjectObserver obs : this.mapObservers.values()){
					obs.onUpdateObjectName(this);
				}
			}
		}
	}


	@Override
	public void setBddGuid(String guid){
		if (A3DStringUtils.stringNotNullOrEmpty(guid)) {
			if(!bddGuidModified)
				bddGuidModified=A3DStringUtils.stringNotNullOrEmpty(bddGuid)?!bddGuid.equals(guid):true;
			this.bddGuid=guid;
		}
	}

	private void setObjectTypeId(String objectTypeId){
		if (A3DStringUtils.stringNotNullOrEmpty(objectTypeId)) this.objectTypeId=objectTypeId;
	}

	/**
	 * Replaces the map as is. Observers are not registered here; getComposition registers this
	 * object on each attribute when it next reads the map.
	 */
	public void setMapAttribute(Map<String, Map<String, IGTPAttribute>> map){
		attributeMap=map;
	}

	public void setEnginePositionMap(Map<String, String> map){
		this.enginePositionMap=map;
	}

	/**
	 * Splits relations by role. A relation whose container id equals this id becomes a container
	 * relation. Otherwise it becomes a content relation when isValid() is true or its content map
	 * holds this id. This object observes every relation in the input, including ones placed in
	 * neither map. A null or empty input leaves the existing maps unchanged.
	 */
	public void setRelationMap(Map<String, IGTPRelation> map) {
		if (A3DUtils.mapNotNullOrEmpty(map)){
			Map<String, IGTPRelation> container=new HashMap<String, IGTPRelation>();
			Map<String, IGTPRelation> content=new HashMap<String, IGTPRelation>();

			for(IGTPRelation rel:map.values()){
				if (rel.getContainer().getId().equals(this.getId())){
					container.put(rel.getId(), rel);
				} else if (this.isValid() ||
					A3DUtils.mapNotNullOrEmpty(rel.getContentMap())&& rel.getContentMap().containsKey(this.getId())){
					content.put(rel.getId(), rel);
				}
				rel.addObserver(this);
			}

			this.containerRelationMap=container;
			this.contentRelationMap=content;
		}
	}

	/**
	 * Null states are logged and ignored, so the object keeps its previous state rather than
	 * losing its delegate.
	 */
	public void setState(GTPObjectAbstractState state) {
		if(state!=null){
			this.state = state;
		} else {
			logger.debug("Tentative d'affectation d'un état null à un objet");
		}
	}

	public void setRelMapState(GTPObjectRelationMapAbstractState state) {
		if(state!=null){
			this.relMapState = state;
		} else {
			logger.debug("Tentative d'affectation d'un état null à un objet");
		}
	}

	public void setEnginePositionMapState(GTPObjectEnginePositionMapAbstractState state) {
		if(state!=null){
			this.enginePositionMapState = state;
		} else {
			logger.debug("Tentative d'affectation d'un état null à un objet");
		}
	}

	/**
	 * Passes the facade to every preallocated composition and relation state and to the three
	 * current states. ENG_POS_FIRST_LOAD receives it only through enginePositionMapState while it
	 * is the current engine-position state.
	 */
	public void setObjectCoreFacade(IGTPCoreObject facade) {
		FIRST_LOAD.setObjectCoreFacade(facade);
		FULL_LOADED.setObjectCoreFacade(facade);

		REL_MAP_FIRST_LOAD.setObjectCoreFacade(facade);
		REL_MAP_FULL_LOADED.setObjectCoreFacade(facade);

		if(state!=null){
			state.setObjectCoreFacade(facade);
		}
		if(relMapState!=null){
			relMapState.setObjectCoreFacade(facade);
		}
		if(enginePositionMapState!=null){
			enginePositionMapState.setObjectCoreFacade(facade);
		}
	}

	protected void setCreationDate(String creationDate) {
		if (A3DStringUtils.stringNotNullOrEmpty(creationDate)) this.creationDate = creationDate;
	}

	protected void setCreationUserId(String creationUserId) {
		if (A3DStringUtils.stringNotNullOrEmpty(creationUserId)) this.creationUserId = creationUserId;
	}

	protected void setModificationDate(String modificationDate) {
		if (A3DStringUtils.stringNotNullOrEmpty(modificationDate)) this.modificationDate = modificationDate;
	}

	protected void setModificationUserId(String modificationUserId) {
		if (A3DStringUtils.stringNotNullOrEmpty(modificationUserId)) this.modificationUserId = modificationUserId;
	}

	public void setBValid(String bValid) {
		if (A3DStringUtils.stringNotNullOrEmpty(bValid)) this.bValid = bValid;
	}

	@Override
	public String getId() {
		return this.id;
	}


	@Override
	public String getA3DId() {
		return this.a3dId;
	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Resolution is lazy. When objectType is unset, the state is asked for the type and its return
	 * value is discarded, so the field read afterwards is filled only if the state calls
	 * setObjectType.
	 */
	@Override
	public IGTPObjectType getTheObjectType() {
		if(this.state!=null&&!this.isObjectTypeInitialized()){
			this.state.getObjectType();
		}
		return this.objectType;
	}

	public boolean isObjectTypeInitialized(){
		return this.objectType!=null;
	}

	@Override
	public Map<String, Map<String, IGTPAttribute>> getComposition(){
		Map<String, Map<String, IGTPAttribute>> res=new HashMap<String, Map<String, IGTPAttribute>>();

		if(!isDeleted() && this.state!=null){
			this.state.getComposition();

			if(this.attributeMap!=null){
				Map<String, IGTPAttribute> lstAtt=null;
				for (Entry<String, Map<String, IGTPAttribute>> currentCat : this.attributeMap.entrySet()){
					lstAtt=new HashMap<String, IGTPAttribute>();
					res.put(currentCat.getKey(), lstAtt);
					for (Entry<String, IGTPAttribute> currentAtt : currentCat.getValue().entrySet()){
						currentAtt.getValue().addObserver(this);
						lstAtt.put(currentAtt.getKey(), currentAtt.getValue());
					}
				}
			}
		}

		return res;
	}

	/**
	 * Only triggers loading of the relation maps through the relation-map state. Callers read
	 * containerRelationMap and contentRelationMap afterwards.
	 */
	protected void getRelationMap() {
		if (this.relMapState!=null) this.relMapState.getRelationMap();
	}

	@Override
	public IGTPRelation getContainerRelation(IGTPRelationType relType) {
		Map<String, IGTPRelation> map = getContainerRelationMap();
		if (relType != null && A3DUtils.mapNotNullOrEmpty(map)){
			for(IGTPRelation current : map.values()){
				if (current.getRelationTypeId().equals(relType.getId()) &&
						current.getContainer().getId().equals(this.getId())){
					return current;
				}
			}
		}
		return null;
	}

	@Override
	public IGTPRelation getContainerRelation(String a3dRelTypeId) {
		IGTPRelationType rt = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(
			this.getTheObjectType().getWorkspaceId(), a3dRelTypeId);
		return rt != null ? getContainerRelation(rt) : null;
	}

	@Override
	public Map<String, IGTPRelation> getContentRelationMap(IGTPRelationType relType) {
		Map<String, IGTPRelation> res = new HashMap<String, IGTPRelation>();
		getRelationMap();
		if (A3DUtils.mapNotNullOrEmpty(this.contentRelationMap)){
			for(IGTPRelation current : contentRelationMap.values()){
				if (current.getRelationTypeId().equals(relType.getId())){
					res.put(current.getId(), current);
				}
			}
		}
		return res;
	}

	@Override
	public Map<String, IGTPRelation> getContentRelationMap(String a3dRelTypeId) {
		Map<String, IGTPRelation> res = new HashMap<String, IGTPRelation>();
		getRelationMap();
		if (A3DUtils.mapNotNullOrEmpty(this.contentRelationMap)){
			IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().
				getA3DRelationType(this.getWorkspaceId(), a3dRelTypeId);
			for(IGTPRelation current : contentRelationMap.values()){
				if (current.getRelationTypeId().equals(relType.getId())){
					res.put(current.getId(), current);
				}
			}
		}
		return res;
	}

	@Override
	public Map<String, IGTPRelation> getContentRelationMap(List<IGTPRelationType> lstRelType) {
		Map<String, IGTPRelation> res = new HashMap<String, IGTPRelation>();
		getRelationMap();
		if (A3DUtils.mapNotNullOrEmpty(this.contentRelationMap)){
			for(IGTPRelation current : contentRelationMap.values()){
				for (IGTPRelationType curRt : lstRelType) {
					if (current.getRelationTypeId().equals(curRt.getId())){
						res.put(current.getId(), current);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Returns a copy, so callers can add or remove entries without changing the loaded map. The
	 * relation instances are shared.
	 */
	@Override
	public Map<String, IGTPRelation> getContainerRelationMap() {
		getRelationMap();
		Map<String, IGTPRelation> res = new HashMap<String, IGTPRelation>();
		if (A3DUtils.mapNotNullOrEmpty(containerRelationMap))
			res.putAll(containerRelationMap);
		return res;
	}

	@Override
	public Map<String, IGTPRelation> getContentRelationMap() {
		getRelationMap();
		Map<String, IGTPRelation> res = new HashMap<String, IGTPRelation>();
		if (A3DUtils.mapNotNullOrEmpty(contentRelationMap))
			res.putAll(contentRelationMap);
		return res;
	}

	@Override
	public Map<String, Map<String, IGTPAttribute>> getA3DComposition() {
		Map<String, Map<String, IGTPAttribute>> res = new HashMap<String, Map<String,IGTPAttribute>>();
		Map<String, Map<String, IGTPAttribute>> compo = getComposition();

		if (compo != null){
			Map<String, IGTPAttribute> lstAtt = null;
			IGTPAttributeTypeCategory cat = null;
			IGTPAttributeType attType = null;

			for (Entry<String, Map<String, IGTPAttribute>> currentCat : compo.entrySet()){
				cat = this.state.getCategory(currentCat.getKey());
				if(cat != null && A3DStringUtils.stringNotNullOrEmpty(cat.getA3DId())){
					lstAtt = new HashMap<String, IGTPAttribute>();
					res.put(cat.getA3DId(), lstAtt);
					for (Entry<String, IGTPAttribute> currentAtt : currentCat.getValue().entrySet()){
						attType = currentAtt.getValue().getAttributeType();
						if(A3DStringUtils.stringNotNullOrEmpty(attType.getA3DId())){
							lstAtt.put(attType.getA3DId(), currentAtt.getValue());
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * Null when the attribute is missing or has no value object. Otherwise returns the raw string
	 * of the value.
	 */
	@Override
	public String getA3DAttributeStringValue(String a3dCatId, String a3dAttId){
		String res = null;
		IGTPAttribute att = this.getA3DAttribute(a3dCatId, a3dAttId);
		if (att != null && att.getValue()!= null){
			res = att.getValue().getValue();
		}
		return res;
	}

	@Override
	public String getAttributeStringValue(String catId, String attId){
		String res = null;
		IGTPAttribute att = this.getAttribute(catId, attId);
		if (att != null && att.getValue()!= null){
			res = att.getValue().getValue();
		}
		return res;
	}

	@Override
	public String getVisibleAttributeStringValue(){
		return this.getAttributeStringValue(
			this.getTheObjectType().getVisibleAttributeTypeCategoryId(),
			this.getTheObjectType().getVisibleAttributeType().getId());
	}

	/**
	 * Same lookup as getVisibleAttributeStringValue, but returns the value's displayable form
	 * instead of the raw string.
	 */
	@Override
	public String getVisibleAttributeDiplayableValue() {
		String res = null;
		IGTPAttribute att = this.getAttribute(
			this.getTheObjectType().getVisibleAttributeTypeCategoryId(),
			this.getTheObjectType().getVisibleAttributeType().getId());
		if (att != null && att.getValue()!= null) {
			res = att.getValue().getVisibleAttributeValue();
		}
		return res;
	}

	/**
	 * Flattens every category into one map keyed by attribute guid. manageObjectSaveReturn uses it
	 * to reach all attributes at once.
	 */
	protected Map<String, IGTPAttribute> getAllAttribute(){
		Map<String, IGTPAttribute> res=new HashMap<String, IGTPAttribute>();
		for (Entry<String, Map<String, IGTPAttribute>> currentCat : this.getComposition().entrySet()){
			res.putAll(currentCat.getValue());
		}
		return res;
	}

	@Override
	public boolean isValid() {
		return !A3DStringUtils.stringNotNullOrEmpty(bValid)||bValid.equals("0");
	}

	@Override
	public void setObjectType(IGTPObjectType obj) {
		if(obj!=null){
			this.objectType=obj;
			this.objectType.addObserver(this);
			this.setObjectTypeId(obj.getId());
			obj.addObject(this);
		}
	}

	/**
	 * Cette méthode vérifie que l'objet est sauvegardable et déclenche les contraintes automatiques
	 *
	 * @return une Map d'erreur null si tout est OK
	 */
	@Override
	public Map<String, Collection<String>> isSavable(boolean withInterfaceConstraint) {
		// On commence par exécuter les contraintes
		if(this.getComposition()!=null){
			this.executeConstraintMap(this.getCalculConstraintConstraintMap(true, false, withInterfaceConstraint));
		}
		return this.checkValues();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean useTarget, boolean withInterfaceConstraint){
		// Specific actions run first, before constraints and checks, so any values they set are
		// validated. Their errors do not stop the checks from running.
		Map<String, Collection<String>> errorSpecAction = this.executeSpecificAction();
		Map<String, Collection<String>> res=isSavable(withInterfaceConstraint);

		// Merges the two error sources. Example: checks return null and the actions return an
		// empty map, so res stays null and saving continues. Checks return null and the actions
		// report a code, so that map becomes the result and blocks saving.
		if (res!=null) {
			res.putAll(errorSpecAction);
		} else if(A3DUtils.mapNotNullOrEmpty(errorSpecAction)) {
			res = errorSpecAction;
		}

		//		On lance ce traitement uniquement s'il n'y a pas d'erreur (qu'elle soit bloquante ou non) après avoir récupéré
		//		les contraintes qui devraient avoir été exécutées
		if(
			(res==null && this.isModified()) ||
			(res==null && this.isBddGuidModified())){
			// Captured before the state saves, so observers are told "new" or "updated" according
			// to the status the object had before this save.
			boolean newObj=this.isValid();
			boolean errorDuringTx=false;
			// If the transaction cannot start, the result is {"0": null} and no state save is
			// attempted.
			if(!manager.startTransaction()) {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de l'objet "+this.getName());
				res=new HashMap<String, Collection<String>>();
				res.put("0", null);
			}else{
				boolean ret=true;
				try{
					// ret starts true so that only an explicit false from the state, or an
					// exception, leads to a rollback.
					ret=this.state.save(userId, useTarget);
				} catch(Exception e){
					logger.error("Erreur pendant la sauvegarde de l'objet "+this.getName(), e);
					errorDuringTx=true;
				}
				if (errorDuringTx) {
					manager.rollbackTransaction();
					res=new HashMap<String, Collection<String>>();
					res.put("0", null);
				} else if(!ret){
					manager.rollbackTransaction();
					// A false return yields {"0": empty set}, while an exception yields {"0":
					// null}. Both roll the transaction back.
					res=buildErrorMap();
				} else {
					// The flags are cleared before the commit is attempted, so they stay cleared
					// even if the commit then fails.
					this.triggerSequence=false;
					this.bddGuidModified=false;
					if(manager.commitTransaction()){
						if(reinitCompo){
							// reinitCompo forces the composition back to first load.
							// reinitializeCompositionAfterSaveIfNeeded can still reset it for
							// objects in creation whose type has sequences.
							reinitializeComposition();
						}
						reinitializeCompositionAfterSaveIfNeeded();
						if(this.mapObservers!=null){
							// Observers are copied to a list first, so an observer that adds or
							// removes itself during the callback does not break the iteration.
							List<IGTPObjectObserver> lst=new ArrayList<IGTPObjectObserver>();
							lst.addAll(this.mapObservers.values());
							for(IGTPObjectObserver obs : lst){
								if (newObj){
									obs.onNewObjectSaved(userId, this);
								} else {
									obs.onUpdateObject(this);
								}
							}
						}
					} else {
						res=buildErrorMap();
					}
				}
			}
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Collection<String>> executeSpecificAction(){
		Map<String, Collection<String>> res  = new HashMap<String, Collection<String>>();
		Map<String,IGTPObjectTypeSpecificAction> specificActionMap = this.objectType.getSpecificActionMap();
		if(A3DUtils.mapNotNullOrEmpty(specificActionMap)){

			List<IGTPObjectTypeSpecificAction> sortedSpecificActionByOrder = new ArrayList<IGTPObjectTypeSpecificAction>(specificActionMap.values());
			Collections.sort(sortedSpecificActionByOrder, new GTPObjectTypeSpecificActionComparator());

			for (IGTPObjectTypeSpecificAction igtpObjectTypeSpecificAction : sortedSpecificActionByOrder) {
				try {
					Class classToExec  = Class.forName(igtpObjectTypeSpecificAction.getClassExec());
					Constructor constr  = classToExec.getConstructor();
					Object objToCallMethod  = constr.newInstance();
					if (objToCallMethod instanceof ISpecificActionExec){
						res.putAll(((ISpecificActionExec)objToCallMethod).execAction(this));
					} else {
						if (!res.containsKey(String.valueOf(-196))){
							res.put(String.valueOf(-196), new ArrayList<String>());
						}
						res.get(String.valueOf(-196)).add(igtpObjectTypeSpecificAction.getClassExec());
					}

				} catch (ClassNotFoundException e) {
					if (!res.containsKey(String.valueOf(-197))){
						res.put(String.valueOf(-197), new ArrayList<String>());
					}
					res.get(String.valueOf(-197)).add(igtpObjectTypeSpecificAction.getClassExec());
				} catch (Exception e) {
					e.printStackTrace();
					if (!res.containsKey(String.valueOf(0))) {
						res.put(String.valueOf(0), new ArrayList<String>());
					}
					res.get(String.valueOf(0)).add("Erreur à l'execution de traitements spécifiques");
				}
			}

			// Observers are told once, after all actions have run, whenever the type has specific
			// actions, even if some of them failed.
			if(this.mapObservers!=null){
				List<IGTPObjectObserver> lst=new ArrayList<IGTPObjectObserver>();
				lst.addAll(this.mapObservers.values());
				for(IGTPObjectObserver obs : lst){
					obs.onLaunchSpecificAction(this);
				}
			}
		}
		return res;
	}

	@Override
	public void reinitializeComposition() {
		reinitializeComposition(true);
	}

	@Override
	public void reinitializeComposition(boolean force) {
		if(!isInCreation()){
			boolean changeState = true;
			if(!force){
				if(this.version!=null){
					int previous=this.version.getVersion();
					this.getLastVersionResponse();
					if(previous==this.getLastVersion().getVersion()){
						changeState = false;
					}
				} else {
					this.getLastVersionResponse();
					this.getLastVersion();
				}
			}
			if(changeState){
				changeCompositionStateToFirstLoad();
			}
		}
	}

	@Override
	public void reinitializeCompositionAfterSaveIfNeeded() {
		if(this.isInCreation()&&
			A3DUtils.mapNotNullOrEmpty(this.objectType.getSequenceMap())
		){
			changeCompositionStateToFirstLoad();
		}
	}

	@Override
	public boolean archivate(String userId, boolean useTarget){
		boolean res = this.state.archivate(userId, this.getWorkspaceId(), useTarget);
		if (res){
			this.setIsArchived(true);
		}
		return res;
	}

	@Override
	public boolean activate(String userId, boolean useTarget){
		boolean res = this.state.activate(userId, this.getWorkspaceId(), useTarget);
		if (res){
			this.setIsArchived(false);
		}
		return res;
	}

	@Override
	public void clean(boolean reinitData, boolean deepClean){
		if(!cleaned){
			if(this.attributeMap!=null){
				for (Entry<String, Map<String, IGTPAttribute>> currentCat : this.attributeMap.entrySet()){
					for (Entry<String, IGTPAttribute> currentAtt : currentCat.getValue().entrySet()){
						currentAtt.getValue().removeObserver(this);
						currentAtt.getValue().clean(reinitData, deepClean);
					}
					currentCat.getValue().clear();
				}
				this.attributeMap.clear();
			}
			if(this.containerRelationMap !=null){
				Map<String, IGTPRelation> relMap=new HashMap<String, IGTPRelation>();
				relMap.putAll(this.containerRelationMap);
				for(IGTPRelation rel:relMap.values()){
					rel.clean(reinitData, deepClean);
				}
				relMap.clear();
				this.containerRelationMap.clear();
			}
			if(this.mapObservers!=null){
				List<IGTPObjectObserver> lst=new ArrayList<IGTPObjectObserver>();
				lst.addAll(this.mapObservers.values());
				for(IGTPObjectObserver current : lst){
					current.onCleanGTPObject(this);
				}
				lst.clear();
				this.mapObservers.clear();
			}
			if(this.contentRelationMap !=null){
				this.contentRelationMap.clear();
			}
			if(this.enginePositionMap!=null){
				this.enginePositionMap.clear();
			}
			if(this.state!=null){
				this.state.unregister();
				this.state.clean();
			}
			if(this.relMapState!=null){
				this.relMapState.unregister();
				this.relMapState.clean();
			}
			if(this.enginePositionMapState!=null){
				this.enginePositionMapState.unregister();
				this.enginePositionMapState.clean();
			}
			if(FIRST_LOAD!=null){
				FIRST_LOAD.unregister();
				FIRST_LOAD.clean();
			}
			if(FULL_LOADED!=null){
				FULL_LOADED.unregister();
				FULL_LOADED.clean();
			}
			if(REL_MAP_FIRST_LOAD!=null){
				REL_MAP_FIRST_LOAD.unregister();
				REL_MAP_FIRST_LOAD.clean();
			}
			if(REL_MAP_FULL_LOADED!=null){
				REL_MAP_FULL_LOADED.unregister();
				REL_MAP_FULL_LOADED.clean();
			}
			if(ENG_POS_FIRST_LOAD!=null){
				ENG_POS_FIRST_LOAD.unregister();
				ENG_POS_FIRST_LOAD.clean();
			}

			cleanDocument();

			this.state=null;
			this.relMapState=null;
			this.enginePositionMapState=null;
			this.attributeMap=null;
			this.containerRelationMap=null;
			this.contentRelationMap=null;
			this.enginePositionMap=null;
			this.objectType=null;

			this.version=null;
			this.response=null;
			// With reinitData the object gets fresh states and can be loaded again. Otherwise the
			// states stay null and isStateCleaned reports true.
			if(reinitData){
				init();
			}
		}
		super.clean(reinitData, deepClean);
	}

	/**
	 * True after clean without reinitialisation, which is also when getComposition returns an
	 * empty map.
	 */
	public boolean isStateCleaned(){
		return
			state==null;
	}
	@Override
	public boolean addObserver(IGTPObjectObserver obs) {
		boolean res=false;
		if (this.mapObservers==null){
			this.mapObservers=new HashMap<String, IGTPObjectObserver>();
		}
		if (!this.mapObservers.containsKey(obs.getGuid())){
			this.mapObservers.put(obs.getGuid(), obs);
			res=true;
		}
		return res;
	}

	/**
	 * Accepted only when this exact instance is the relation's container, by identity rather than
	 * by id, and the relation is then observed.
	 */
	public void addContainerRelation(IGTPRelation rel){
		if (rel!=null&&rel.getContainer()==this){
			if (containerRelationMap==null){
				containerRelationMap=new HashMap<String, IGTPRelation>();
			}
			containerRelationMap.put(rel.getId(), rel);
			rel.addObserver(this);
		}
	}

	@Override
	public boolean addContentRelation(IGTPRelation rel){
		boolean res = false;
		if (rel!=null){
			Map<String, IGTPObject> contentMap = ((GTPRelation) rel).getRealContentMap();
			if (A3DUtils.mapNotNullOrEmpty(contentMap)&& contentMap.containsKey(this.getId())){
				if (contentRelationMap==null){
					contentRelationMap=new HashMap<String, IGTPRelation>();
				}
				contentRelationMap.put(rel.getId(), rel);
				rel.addObserver(this);
				res = true;
			}
		}
		return res;
	}

	@Override
	public boolean removeObserver(IGTPObjectObserver obs) {
		boolean res=false;
		if (this.mapObservers!=null){
			this.mapObservers.remove(obs.getGuid());
			res=true;
		}
		return res;
	}

	@Override
	public void onCleanGTPAttribute(IGTPAttribute att) {
	}

	@Override
	public void onValueAssigned(IGTPAttribute att, IGTPAttributeValue value) {
		if (att.getAttributeType().isEnumeration()){
			this.manageParentEnumerationValueChanged(att.getAttributeType(), value);
		}
	}

	@Override
	public void onUpdateObjectTypeIcon(IGTPObjectType obj) {
		if (this.objectType==obj) {
			this.updateRootNodes();
			if (this.mapObservers!=null){
				for (IGTPObjectObserver obs:this.mapObservers.values()){
					obs.onUpdateObjectIcon(this);
				}
			}
		}
	}

	@Override
	public void onUpdateObjectTypeName(IGTPObjectType obj) {

	}

	@Override
	public boolean onCleanObjectType(IGTPObjectType obj) {
		boolean res=false;
		if (obj==this.getTheObjectType()){
			res=true;
			this.clean();
		}
		return res;
	}

	@Override
	public void onNewObjectSaved(String userId, IGTPObjectType obj, IGTPObject newObject) {
	}

	@Override
	public void onCleanRelation(IGTPRelation rel) {
		if (A3DUtils.mapNotNullOrEmpty(this.containerRelationMap)){
			this.containerRelationMap.remove(rel.getId());
		}
		if (A3DUtils.mapNotNullOrEmpty(this.contentRelationMap)){
			this.contentRelationMap.remove(rel.getId());
		}
	}

	@Override
	public void onUpdateObjectTypeComposition(IGTPObjectType obj, Map<String, List<IGTPAttributeType>> composition) {
		if (this.objectType==obj) {
			this.updateComposition(composition, true);
			this.cleanComposition(composition);
		}
	}

	@Override
	public void onDeleteContent(IGTPRelation rel, IGTPObject obj) {
		if(obj==this){
			if(this.contentRelationMap!=null){
				this.contentRelationMap.remove(rel.getId());
			}
		}
	}

	/**
	 * Uses iterator removal because it deletes from the maps it walks. Categories missing from the
	 * new composition are removed whole. In the categories that remain, attributes whose type is
	 * not in the category's list are removed. attributeMap must not be null, which
	 * updateComposition ensures just before.
	 */
	protected void cleanComposition(Map<String, List<IGTPAttributeType>> composition) {
		if(composition!=null){
			List<IGTPAttributeType> attTypeList=null;
			Map<String, IGTPAttribute> attTypeMap=null;
			Iterator<String> itCat=attributeMap.keySet().iterator();
			Iterator<String> itAtt=null;
			String catId=null;
			String attGuid=null;

			while(itCat.hasNext()){
				catId=itCat.next();
				attTypeList=composition.get(catId);
				if(attTypeList!=null){
					attTypeMap=attributeMap.get(catId);
					itAtt=attTypeMap.keySet().iterator();
					while (itAtt.hasNext()){
						attGuid=itAtt.next();
						if(!attTypeList.contains(attTypeMap.get(attGuid).getAttributeType())){
							itAtt.remove();
						}
					}
				} else {
					itCat.remove();
				}
			}
		}
	}

	@Override
	public void initiateUnregisteredComposition(){
		if(this.getTheObjectType()!=null){
			updateComposition(this.getTheObjectType().getComposition(), true);
		}
	}

	@Override
	public void initiateUnregisteredCompositionWoDefaultValue(){
		if(this.getTheObjectType()!=null){
			updateComposition(this.getTheObjectType().getComposition(), false);
		}
	}

	/**
	 * Creates attributeMap if needed, then for each category adds one new unregistered attribute
	 * per type not already present, put straight into full-loaded state and keyed by its own guid.
	 * Example: category C lists T1 and T2 and the object already has a T1 attribute, so only a T2
	 * attribute is created.
	 */
	public void updateComposition(Map<String, List<IGTPAttributeType>> composition, boolean useDefaultValue){
		if(attributeMap==null){
			attributeMap=new HashMap<String, Map<String, IGTPAttribute>>();
		}
		if(composition!=null){
			Map<String, IGTPAttributeType> currentMapAttType=null;
			Map<String, IGTPAttribute> currentLstAtt=null;
			IGTPAttribute att=null;
			IGTPAttributeValue value=null;
			for (Entry<String, List<IGTPAttributeType>> currentLstAttTypeRef:composition.entrySet()){
				// Builds a type-id map from the category's list so that types already present can
				// be removed by id before new attributes are created.
				currentMapAttType=new HashMap<String, IGTPAttributeType>();

			for (IGTPAttributeType attType:currentLstAttTypeRef.getValue()){
					currentMapAttType.put(attType.getId(), attType);
				}
				currentLstAtt=attributeMap.get(currentLstAttTypeRef.getKey());
				if (currentLstAtt==null){
					currentLstAtt=new HashMap<String, IGTPAttribute>();
					attributeMap.put(currentLstAttTypeRef.getKey(), currentLstAtt);
				}
				for (Entry<String, IGTPAttribute> currentAtt : currentLstAtt.entrySet()){
					currentMapAttType.remove(currentAtt.getValue().getAttributeType().getId());
				}
				for (IGTPAttributeType currentAttType:currentMapAttType.values()){
					att=GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
					((GTPAttribute)att).setAttributeType(currentAttType);
					// A default is applied only when requested, non-empty and not on a sequenced
					// attribute. It is run through the type's constraint check before being set.
					if (useDefaultValue &&
						A3DStringUtils.stringNotNullOrEmpty(currentAttType.getDefaultValue())&&
						!this.getTheObjectType().isSequenced(currentLstAttTypeRef.getKey(), currentAttType)){
						value=currentAttType.getNewAttributeValue();
						value.setDefaultValue(currentAttType.getDefaultValue());
						currentAttType.getConstraint().checkValue(value);
						att.setValue(value);
					}

					((GTPAttribute)att).changeAttributeStateToFullLoaded();
					currentLstAtt.put(((GTPAttribute) att).getGuid(), att);
				}
			}

			// Second pass over all attributes: each enumeration attribute that already holds
			// values cascades to its filtered children, so new child attributes can be auto-filled
			// from an existing parent choice.
			if(this.attributeMap!=null){
				for(Map<String, IGTPAttribute> mapAtt : this.attributeMap.values()){
					for(IGTPAttribute currentAtt : mapAtt.values()){
						if(currentAtt.getAttributeType()!=null&&
							currentAtt.getAttributeType().isEnumeration()&&
							currentAtt.getValue()!=null&&
							A3DUtils.listNotNullOrEmpty(currentAtt.getValue().getLstEnumValue())){
							this.manageParentEnumerationValueChanged(currentAtt.getAttributeType(), currentAtt.getValue());
						}
					}
				}
			}
		}
	}

	@Override
	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public void setIsDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public void setIsArchived(boolean isArchived) {
		this.archived=isArchived;
		if(this.mapObservers!=null){
			for(IGTPObjectObserver obs : this.mapObservers.values()) {
				if(isArchived){
					obs.onArchivateGTPObject(this);
				} else {
					obs.onActivateGTPObject(this);
				}
			}
		}
		this.changeRootNodeStatus(isArchived ? "0" : "1");
	}

	/**
	 * Reads the fields that can change with each save. A missing OBJ_NAME_FR becomes "", which
	 * setName ignores. OBJ_STATUS "0" archives the object, any other non-empty value activates it,
	 * and a missing status leaves it as is.
	 */
	protected void initiateChangingAttribute(Node currentNode){
		Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
		String n=map.containsKey("OBJ_NAME_FR")?map.get("OBJ_NAME_FR"):"";
		if(this.name==null || !n.equals(this.name!=null?this.name:"")){
			this.setName(n);
		}
		this.setModificationDate(map.get("OBJ_DMAJ"));
		this.setModificationUserId(map.get("OBJ_MODIFIER"));
		this.setBValid(map.get("OBJ_B_VALID"));
		String objStatus = map.get("OBJ_STATUS");
		if (A3DStringUtils.stringNotNullOrEmpty(objStatus)){
			this.setIsArchived(objStatus.equals("0"));
		}
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		boolean res=super.initiateNodeParser(currentNode);
		if(res){
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			this.setId(map.get("OBJ_NUM_ID"));
			this.setA3dId(map.get("OBJ_A3D_NUM_ID"));
			this.setBddGuid(map.get("OBJ_GUID"));
			this.setObjectTypeId(map.get("OBJ_TEMPLATE_NUM_ID"));
			this.setCreationDate(map.get("OBJ_DCRE"));
			this.setCreationUserId(map.get("OBJ_CREATOR"));
			this.initiateChangingAttribute(currentNode);

			if(!relMapState.isFullLoaded()){
				List<Node> lstRelation=A3DXMLUtils.getNodeList(currentNode, "RELATIONS", "RELATIONS_ROW");
				if (A3DUtils.listNotNullOrEmpty(lstRelation)){
					relMapState=REL_MAP_FULL_LOADED;
					this.setRelationMap(GTPCoreDataTransformer.getGtpCoreDataTransformer().listToIGTPRelationMap(lstRelation, false));
				}
			}
		}
		return res;
	}

	/**
	 * Archived items are wrapped in italic and strike tags. The icon path is resolved with
	 * Class.getResource, and without a type icon a default runtime combo icon is used.
	 */
	public String generateItemHTMLDisplay(String itemName){
		String htmlItemName=itemName;
		if(this.isArchived()){
			htmlItemName="<i><strike>"+htmlItemName+"</i></strike>";
		}
		if (this.getUrlIcon()!=null) {
			return "<html><body><table><tr><td><img src=\""+this.getClass().getResource(this.getUrlIcon())+"\"></td><td>"+
					htmlItemName+
					"</td></tr>"+
					"</table></html></body>";
		} else {
			return "<html><body><table><tr><td><img src=\""+this.getClass().getResource(ImgResources.comboItemManagerRuntime)+"\"></td><td>"+
					htmlItemName+
					"</td></tr>"+
					"</table></html></body>";
		}
	}

	@Override
	public XMLElement toXML(boolean complete) {
		XMLElement obj=A3DXMLUtils.createXMLElement("OBJECT",null);
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_NUM_ID",this.id));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_A3D_NUM_ID",this.a3dId));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_GUID",this.bddGuid));
		obj.addChild(A3DXMLUtils.createXMLElement("GUID",this.guid));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_STATUS", isArchived()?"0":"1"));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", this.objectTypeId));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_A3D_NUM_ID",this.getTheObjectType().getA3DId()));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_IS_NEW",this.isInCreation()?"1":"0"));
		obj.addChild(A3DXMLUtils.createXMLElement("OBJ_TRIGGER_SEQUENCE",this.triggerSequence?"1":"0"));

		XMLElement cats=A3DXMLUtils.createXMLElement("CATEGORIES",null);
		obj.addChild(cats);
		XMLElement cat=null;
		XMLElement attributes=null;
		XMLElement attribute=null;

		this.getComposition();

		if(attributeMap!=null){
			for (Entry<String, Map<String, IGTPAttribute>> currentAttLst : this.attributeMap.entrySet()){
				cat=null;
				for(IGTPAttribute currentAtt : currentAttLst.getValue().values()){
					if(complete || currentAtt.isModified()){
						if(cat==null){
							cat=A3DXMLUtils.createXMLElement("CATEGORIES_ROW", null);
							cats.addChild(cat);
							cat.addChild(A3DXMLUtils.createXMLElement("CATEGORY_NUM_ID",currentAttLst.getKey()));
							attributes=A3DXMLUtils.createXMLElement("ATTRIBUTES", null);
							cat.addChild(attributes);
						}
						attribute=((GTPAttribute)currentAtt).toXML(complete);
						if (attribute!=null) attributes.addChild(attribute);
					}
				}
			}
		}
		return obj;
	}

	/**
	 * Finds the visible attribute by identity of its type; if several matched, the last one seen
	 * would win. The object is renamed from its displayable value, and a missing attribute or
	 * value leaves the name unchanged.
	 */
	protected void updateName(){
		Map<String,IGTPAttribute> catVisible=this.getComposition().get(this.objectType.getVisibleAttributeTypeCategoryId());
		if(catVisible!=null&&this.objectType.getVisibleAttributeType()!=null){
			IGTPAttribute visibleAtt=null;
			IGTPAttributeType attType=this.objectType.getVisibleAttributeType();
			for (Entry<String, IGTPAttribute> currentAtt:catVisible.entrySet()){
				if (currentAtt.getValue().getAttributeType()==attType){
					visibleAtt=currentAtt.getValue();
				}
			}
			if (visibleAtt!=null && visibleAtt.getValue() != null){
				this.setName(visibleAtt.getValue().getVisibleAttributeValue());
			}
		}
	}

	@Override
	public Map<String, Collection<String>> delete(String userId, boolean useTarget){
		Map<String, Collection<String>> res = this.isDeletable();
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			if(!manager.startTransaction()) {
				logger.error("Erreur du démarrage de la transaction lors de la suppression de l'objet "+this.getName());
				res=new HashMap<String, Collection<String>>();
				res.put("0", null);
			} else {
				try{
					res=	this.state!=null?
							buildErrorMap(this.state.delete(userId, this.getWorkspaceId(), useTarget)):
							null;
				} catch(Exception e){
					logger.error("Erreur pendant la suppression de l'objet "+this.getName(), e);
					res=new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally{
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						if(manager.commitTransaction()) {
							this.setIsDeleted(true);
							this.clean();
						} else {
							logger.error("Erreur pendant la suppression de l'objet "+this.getName()+" - le commit de la transaction n'a pas pu être effectué");
							res=new HashMap<String, Collection<String>>();
							res.put("0", null);
						}
					} else {
						manager.rollbackTransaction();
					}
				}
			}
		}
		return res;
	}

	/**
	 * Delegates to the current state. After clean without reinitialisation the state is null.
	 */
	public void initiateObjectCompositionAndVersion(Node objectRowsetNode){
		this.state.initiateObjectCompositionAndVersion(objectRowsetNode);
	}

	/**
	 * Applies the save response: parses the root fields, indexes the returned attribute rows by
	 * GUID, lets each modified attribute take its id from its row and registers it with the data
	 * factory, then clears the modified flag on every attribute. Nothing after parsing happens
	 * when the response has no ATTRIBUTES rows.
	 */
	public void manageObjectSaveReturn(Node node){
		this.initiateNodeParser(node);

		NodeList lstAtt=A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTES_ROW");
		if(A3DUtils.nodeListNotNullOrEmpty(lstAtt)){

			Map<String, Node> mapId=new HashMap<String, Node>();

			Map<String, IGTPAttribute> mapAtt=this.getAllAttribute();

			String attGUID = null;
			// Walks siblings from the first row, and rows without a GUID are skipped.
			for(Node currentAtt=lstAtt.item(0);currentAtt!=null;currentAtt=currentAtt.getNextSibling()){
				attGUID = A3DXMLUtils.tryToGetValue(currentAtt,  "GUID");
				if (A3DStringUtils.stringNotNullOrEmpty(attGUID)){
					mapId.put(A3DXMLUtils.tryToGetValue(currentAtt,  "GUID"),currentAtt);
				}
			}

			for(Entry<String, IGTPAttribute> currentAtt:mapAtt.entrySet()){
				if(currentAtt.getValue().isModified()){
					((GTPAttribute)currentAtt.getValue()).initiateAttributeId(mapId);
					GTPDataFactory.getGTPDataFactory().registerGTPAttribute(currentAtt.getValue());
				}
				((GTPAttribute)currentAtt.getValue()).setModified(false);
			}
			this.updateName();
			// Setting "1" makes isValid false from here on, so the next save counts as an update.
			this.setBValid("1");
		}
	}

	@Override
	public Map<String, Collection<String>> checkValues() {
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		this.getComposition();
		Map<String, Map<String, IGTPAttribute>> mapAtt=this.attributeMap;
		if(mapAtt!=null){
			IGTPAttributeTypeCategory category=null;
			Map<String, Collection<String>> tmp=null;

			IGTPDataManager manager=GTPDataFactory.getGTPDataFactory().getDataManager();
			for(Entry<String, Map<String, IGTPAttribute>> currentCat:mapAtt.entrySet()){
				category=manager.getAttributeTypeCategory(currentCat.getKey());
				for(IGTPAttribute currentAtt:currentCat.getValue().values()){
					if (!this.getTheObjectType().isSequenced(category, currentAtt.getAttributeType())){
						if (currentAtt.getAttributeType().isFilteredEnumeration()){
							tmp=currentAtt.checkFilteredEnumerationValue(currentCat.getValue());
						} else if(currentAtt.getAttributeType().isArray()){
							tmp=currentAtt.checkArrayValue();
						} else {
							tmp=currentAtt.checkValue();
						}
						completeErrorMap(res, tmp, category);
					}
				}
			}
			completeErrorMap(res, checkVisibleAttribute(), manager.getAttributeTypeCategory(
				this.getTheObjectType().getVisibleAttributeTypeCategoryId()
			));
		}
		if(res.isEmpty()){
			res=null;
		}
		return res;
	}

	/**
	 * Merges codes into sets so identical messages are kept once. Each message gets the category
	 * name as a prefix. A code with null messages still gets an empty set, so the code stays in
	 * the result.
	 */
	protected void completeErrorMap(Map<String, Collection<String>> globalMap,
		Map<String, Collection<String>> newMap, IGTPAttributeTypeCategory cat) {
		if (newMap!=null){
			Collection<String> collection=null;
			for (Entry<String, Collection<String>> current:newMap.entrySet()){
				collection=globalMap.get(current.getKey());
				if (collection==null){
					collection=new HashSet<String>();
					globalMap.put(current.getKey(),collection);
				}
				if(current.getValue()!=null) {
					for(String msg : current.getValue()) {
						collection.add("Catégorie : "+cat.getName()+" / "+msg);
					}
				}
			}
		}
	}

	/**
	 * Skipped when the visible attribute type is sequenced. A missing attribute, value or
	 * displayable string yields {"-22": null}, and the message text serves only as a flag and is
	 * not returned.
	 */
	protected Map<String, Collection<String>> checkVisibleAttribute() {
		Map<String, Collection<String>> res=null;
		if(!getTheObjectType().isSequencedVisibleAttributeType()) {
			IGTPAttribute visibleAtt=this.getAttribute(getTheObjectType().getVisibleAttributeTypeCategoryId(), getTheObjectType().getVisibleAttributeType().getId());
			String msg="L'attribut visible n'est pas renseigné.";
			if(visibleAtt!=null){
				IGTPAttributeValue value=visibleAtt.getValue();
				if(value!=null && A3DStringUtils.stringNotNullOrEmpty(value.getVisibleAttributeValue())) {
					msg=null;
				}
			}
			if(msg!=null) {
				res=new HashMap<String, Collection<String>>();
				res.put("-22",null);
			}
		}
		return res;
	}

	/**
	 * Ignores non-calculated constraints, query constraints, and in nomade mode calculated
	 * constraints that use a query. A constraint is kept when any requested flag matches its own
	 * flag. Example: automatic true with the other flags false keeps only automatic constraints.
	 * Each value is the target attribute, which can be null.
	 */
	protected Map<IGTPCalculConstraint, IGTPAttribute> getCalculConstraintConstraintMap(boolean automatic, boolean execOnCreate, boolean execOnInterface){
		Map<IGTPCalculConstraint, IGTPAttribute>res=new HashMap<IGTPCalculConstraint, IGTPAttribute>();

		Map<String, IGTPObjectTypeConstraint> constraintMap=this.getTheObjectType().getConstraintMap();
		if(A3DUtils.mapNotNullOrEmpty(constraintMap)){
			for(IGTPObjectTypeConstraint current : constraintMap.values()){
				if(
					(A3DUtils.isModeNomade() && current.isCalculConstraint() && current.useQuery())
					|| current.isQueryConstraint()
					|| !current.isCalculConstraint()
				) {
					continue;
				}
				if (			// On vérifie si l'on doit récupérer la contrainte
					(!automatic || !current.isAutomatic()) &&
					(!execOnCreate || !current.isExecOnCreation()) &&
					(!execOnInterface || !current.isExecOnInterface())
				){
					continue;
				}
				res.put((IGTPCalculConstraint) current, this.getAttributeWithoutRight(current.getCategoryId(), current.getAttributeTypeId()));
			}
		}
		return res;
	}

	/**
	 * Reads the internal attributeMap after loading instead of the copy returned by
	 * getComposition, scanning the category for the attribute type id. Null when the category or
	 * type is absent.
	 */
	public IGTPAttribute getAttributeWithoutRight(String catId, String attId) {
		this.getComposition();
		if(A3DUtils.mapNotNullOrEmpty(attributeMap) && attributeMap.containsKey(catId)){
			for (Entry<String, IGTPAttribute> currentAtt:attributeMap.get(catId).entrySet()){
				if (currentAtt.getValue().getAttributeType().getId().equals(attId)){
					return currentAtt.getValue();
				}
			}
		}
		return null;
	}

	@Override
	public void executeAutomaticCalculConstraints(){
		if(this.getComposition()!=null){
			this.executeConstraintMap(this.getCalculConstraintConstraintMap(true, false, false));
		}
	}

	@Override
	public void executeOnCreateCalculConstraints(){
		// The three presets differ only in the flags passed to getCalculConstraintConstraintMap.
		this.executeConstraintMap(this.getCalculConstraintConstraintMap(false, true, false));
	}

	@Override
	public void executeOnCreateAndAutomaticCalculConstraints(){
		this.executeConstraintMap(this.getCalculConstraintConstraintMap(true, true, false));
	}

	@Override
	public void executeOnInterfaceCalculConstraints(){
		this.executeConstraintMap(this.getCalculConstraintConstraintMap(false, false, true));
	}

	@Override
	public void executeConstraintMap(Map<IGTPCalculConstraint, IGTPAttribute> cstrMap){
		GTPConstraintController controller = null;
		if (A3DUtils.mapNotNullOrEmpty(cstrMap)) {
			GTPConstraintResult cstrResult;
			cstrMap = this.getOrderedCalculContraintMap(cstrMap);
			for(Entry<IGTPCalculConstraint, IGTPAttribute> current : cstrMap.entrySet()){
				controller = GTPConstraintController.getController().getConstraintController(current.getKey());
				cstrResult = controller.executeCalculConstraint(current.getKey(), this, null);
				if (!cstrResult.isError() && current.getValue()!=null) {
					current.getValue().setValue(current.getValue().getAttributeType().getValidValue(cstrResult.getResult()));
				}
			}
		}
	}

	@Override
	public void changeCompositionStateToFirstLoad() {
		if(A3DUtils.mapNotNullOrEmpty(this.attributeMap)){
			for(Map<String, IGTPAttribute> currentCat : this.attributeMap.values()){
				for(IGTPAttribute currentAtt : currentCat.values()){
					currentAtt.clean();
				}
			}
			this.attributeMap.clear();
		}
		this.attributeMap=null;
		this.state=FIRST_LOAD;
	}

	@Override
	public void changeRelationMapStateToFirstLoad() {
		if (A3DUtils.mapNotNullOrEmpty(this.containerRelationMap)){
			this.containerRelationMap.clear();
		}
		if(A3DUtils.mapNotNullOrEmpty(this.contentRelationMap)){
			this.contentRelationMap.clear();
		}
		this.contentRelationMap=null;
		this.containerRelationMap =null;
		this.relMapState=REL_MAP_FIRST_LOAD;
	}

	public void changeCompositionStateToFullLoaded() {
		this.state=FULL_LOADED;
	}

	public void changeRelationMapStateToFullLoaded() {
		this.relMapState=REL_MAP_FULL_LOADED;
	}

	@Override
	public void setAttributeStringValue(String catId, String attId, String value){
		IGTPAttribute att = this.getAttribute(catId, attId);
		if (att != null){
			IGTPAttributeValue val = att.getNewValue();
			val.setValue(value);
			att.setValue(val);
		}
	}

	@Override
	public void setA3DAttributeStringValue(String catA3dId, String attA3dId, String value){
		IGTPAttribute att = this.getA3DAttribute(catA3dId, attA3dId);
		if (att != null){
			IGTPAttributeValue val = att.getNewValue();
			val.setValue(value);
			att.setValue(val);
		}
	}

	/**
	 * Same as setA3DAttributeStringValue but assigns through setValueWithoutModify.
	 */
	public void setA3DAttributeStringValueWithoutModify(String catA3dId, String attA3dId, String value){
		GTPAttribute att = (GTPAttribute) this.getA3DAttribute(catA3dId, attA3dId);
		if (att != null){
			IGTPAttributeValue val = att.getNewValue();
			val.setValue(value);
			att.setValueWithoutModify(val);
		}
	}

	/**
	 * Loads the type's composition, applies the changing header fields, replaces attributeMap with
	 * the parsed CATEGORIES rows, then adds any attributes the type defines but the node lacked,
	 * with defaults applied.
	 */
	public void initiateComposition(Node nodeObj){

		GTPObjectType ot=(GTPObjectType) this.getTheObjectType();

		ot.getComposition();

		this.initiateChangingAttribute(nodeObj);

		List<Node> compoObj=A3DXMLUtils.getNodeList(nodeObj, "CATEGORIES", "CATEGORIES_ROW");

		this.setMapAttribute(transformer.nodeListToGTPObjectComposition(compoObj));
		this.updateComposition(ot.getRealComposition(), true);
	}

	/**
	 * Cascades a parent enumeration to necessary filtered enumerations that depend on it. An empty
	 * parent resets each child to a new empty value. A parent with exactly one value yields the
	 * child's candidates: a child that already has a value, or that has no candidates, is left
	 * alone, and a single candidate is selected automatically. Example: parent value P whose
	 * candidates are [C1] sets C1, while candidates [C1, C2] leave the child unset. A parent with
	 * several values changes nothing.
	 */
	protected void manageParentEnumerationValueChanged(IGTPAttributeType parent,
		IGTPAttributeValue value) {
		if(attributeMap!=null){
			IGTPAttributeType attType=null;
			IGTPAttributeValue newVal=null, currentVal=null;

			List<IGTPEnumValue> sonsValue=null;
			for (Map<String, IGTPAttribute> attMap:this.attributeMap.values()){
				for (IGTPAttribute att:attMap.values()){
					attType=att.getAttributeType();
					if (attType.isFilteredEnumeration()&&
						attType.isNecessary() &&
						attType.getConstraint().getParentAttributeType()==parent){
						newVal=att.getNewValue();
						currentVal=att.getValue();
						if (value!=null&&A3DUtils.listNotNullOrEmpty(value.getLstEnumValue())){
							if (value.getLstEnumValue().size()==1){
								sonsValue=attType.getConstraint().getLstEnumValue(value.getLstEnumValue().get(0));

								if ((currentVal!=null&&
									A3DUtils.listNotNullOrEmpty(currentVal.getLstEnumValue()))||
									!A3DUtils.listNotNullOrEmpty(sonsValue)){continue;}

								if (sonsValue.size()==1){
									newVal.addEnumValue(sonsValue.get(0));
									att.setValue(newVal);
								}
							}
						} else {
							att.setValue(newVal);
						}
					}
				}
			}
		}
	}
	@Override
	public String getEnginePosition(IGTPObject parent){
		String res=null;
		if(parent!=null){
			this.getEnginePositionMap();
			if(A3DUtils.mapNotNullOrEmpty(this.enginePositionMap)){
				res=this.enginePositionMap.get(parent.getId());
			}
		}
		return res;
	}

	protected void getEnginePositionMap() {
		this.enginePositionMapState.getEnginePositionMap();
	}

	@Override
	public boolean hasEnginePosition(){
		this.getEnginePositionMap();
		return A3DUtils.mapNotNullOrEmpty(this.enginePositionMap);
	}

	@Override
	public void addEnginePosition(IGTPObject parent, String positionId){
		if(parent!=null){
			this.enginePositionMapState.getEnginePositionMap();
			if(!A3DUtils.mapNotNullOrEmpty(this.enginePositionMap)){
				this.enginePositionMap=new HashMap<String, String>();
			}
			this.enginePositionMap.put(parent.getId(), positionId);
		}
	}

	@Override
	public void removeEnginePosition(IGTPObject parent){
		if(parent!=null){
			this.enginePositionMapState.getEnginePositionMap();
			if(A3DUtils.mapNotNullOrEmpty(this.enginePositionMap)){
				this.enginePositionMap.remove(parent.getId());
			}
		}
	}

	@Override
	public void removeAllEnginePosition(){
		// Loads existing positions first, then empties the map without nulling it.
		this.enginePositionMapState.getEnginePositionMap();
		if(A3DUtils.mapNotNullOrEmpty(this.enginePositionMap)){
			this.enginePositionMap.clear();
		}
	}

	/**
	 * Generic failure map {"0": empty set}. Transaction errors elsewhere use {"0": null} instead.
	 */
	private Map<String, Collection<String>> buildErrorMap() {
		Map<String, Collection<String>> res=new HashMap<String, Collection<String>>();
		Collection<String> coll=new HashSet<String>();
		res.put("0", coll);
		return res;
	}

	@Override
	public Map<String, Collection<String>> uploadFile(String userId, String catId, String attTypeId, String absolutePath) {
		Map<String, Collection<String>> res=new HashMap<String, Collection<String>>();
		IGTPAttribute attribute=this.getAttribute(catId, attTypeId);
		File file=new File(absolutePath);
		String idDoc=GTPDataFactory.getGTPDataFactory().getDataManager().uploadFile(
			userId,
			A3DFileUtils.getExtension(file),
			file,
			new ArrayList<>());
		if(idDoc!=null){
			IGTPAttributeValue attValue=attribute.getNewValue();
			if(attValue.setFileId(idDoc)){
				attValue.setFileName(file.getAbsolutePath());
				attValue.setFilePath(file.getAbsolutePath());
				attValue.setIsGedFile(false);
				attribute.setValue(attValue);
				attribute.setModified(true);
			} else {
				logger.error("Erreur lors du dépôt de fichier.");
				res.put("-112",null);
			}
		}
		return res;
	}

	/**
	 * Not queried in nomade mode or while in creation, where the cached response is returned.
	 * Otherwise the state fetches the response by object id and the overload applies its status
	 * codes.
	 */
	public IGTPObjectVersionResponse getLastVersionResponse(){
		if(!A3DUtils.isModeNomade()&&!this.isInCreation()){
			this.response=this.state.getLastVersion(this.getId());
			this.getLastVersionResponse(this.response);
		}
		return this.response;
	}

	/**
	 * The response must be non-null here. Code -172 archives the object if it is not already
	 * archived, and code -130 marks it deleted.
	 */
	public IGTPObjectVersionResponse getLastVersionResponse(IGTPObjectVersionResponse fromResponse){
		if(!A3DUtils.isModeNomade()&&!this.isInCreation()){
			this.response=fromResponse;
			if(this.response.getCode()==-172 && !this.isArchived()){
				this.setIsArchived(true);
			}
			if(this.response.getCode()==-130){
				this.setIsDeleted(true);
			}
		}
		return this.response;
	}

	/**
	 * Parses the cached response into a version. A response that cannot be parsed gives version 0,
	 * so a later comparison sees a change against any positive cached version. Without a response
	 * the cached version is returned unchanged.
	 */
	public IGTPObjectVersion getLastVersion(){
		if(this.response!=null){
			this.version=GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToObjectVersion(this.response.getResponse());
			if(this.version==null){
				this.version=new GTPObjectVersion(0,null,null,null);
			}
		}
		return this.version;
	}

	@Override
	public IGTPObjectVersionResponse isInConflict() {
		if(!A3DUtils.isModeNomade()&&!this.isInCreation()&&this.isModified()&&this.version!=null){
			return this.state.isInConflict(this.getId(), this.version.getVersion()+"");
		}
		return null;
	}

	@Override
	public void cleanVersion() {
		this.version=null;
	}

	/**
	 * Orders constraints for execution in a LinkedHashMap. First come constraints with no used
	 * attributes, then those using no attribute that another constraint here computes in the same
	 * category, then the rest through sortDependantConstraintMap. Example: A computes X from
	 * nothing, C computes Z from W, and B computes Y from X, giving the order A, C, B.
	 */
	public LinkedHashMap<IGTPCalculConstraint, IGTPAttribute> getOrderedCalculContraintMap(Map<IGTPCalculConstraint, IGTPAttribute> map){
		LinkedHashMap<IGTPCalculConstraint, IGTPAttribute> res = new LinkedHashMap<IGTPCalculConstraint, IGTPAttribute>();
		if(A3DUtils.mapNotNullOrEmpty(map)){
			Map<IGTPCalculConstraint, IGTPAttribute> undMap = new LinkedHashMap<IGTPCalculConstraint, IGTPAttribute>();
			Map<IGTPCalculConstraint, IGTPAttribute> halfDepMap = new LinkedHashMap<IGTPCalculConstraint, IGTPAttribute>();
			Map<IGTPCalculConstraint, IGTPAttribute> depMap = new LinkedHashMap<IGTPCalculConstraint, IGTPAttribute>();


			// attMap maps each target attribute type to its category and revMap maps it back to
			// the constraint that computes it; both are built from all constraints before
			// classification.
			Map<IGTPAttributeType, String> attMap = new LinkedHashMap<IGTPAttributeType, String>();
			Map<IGTPAttributeType, IGTPCalculConstraint> revMap = new HashMap<IGTPAttributeType, IGTPCalculConstraint>();
			for(IGTPCalculConstraint cstr : map.keySet()){
				attMap.put(cstr.getAttributeType(), cstr.getCategoryId());
				revMap.put(cstr.getAttributeType(), cstr);
			}


			Map<String, Map<String, Map<String, IGTPAttributeType>>> usedAtt = null;
			boolean canAdd = false;
			for(Entry<IGTPCalculConstraint, IGTPAttribute> current : map.entrySet()){
				canAdd = false;
				usedAtt = current.getKey().getAttributeTypeMap(false);
				if(A3DUtils.mapNotNullOrEmpty(usedAtt)){
					canAdd= isCalculConstraintIndependant(usedAtt, attMap);
				} else {
					// A constraint with no used attributes also lands in depMap, because canAdd
					// stays false. Since res already holds it, putting it again later keeps its
					// first position.
					undMap.put(current.getKey(), current.getValue());
				}
				if (canAdd){
					halfDepMap.put(current.getKey(), current.getValue());
				} else {
					depMap.put(current.getKey(), current.getValue());
				}
			}
			res.putAll(undMap);
			res.putAll(halfDepMap);
			Map<IGTPCalculConstraint, IGTPAttribute> orderedRes = sortDependantConstraintMap(depMap, revMap, res);
			res.putAll(orderedRes);
			undMap.clear();
			halfDepMap.clear();
			depMap.clear();
			attMap.clear();
			revMap.clear();
		}
		return res;
	}

	/**
	 * For each dependent constraint, finds the constraints here that compute its inputs and places
	 * each producer before it in lTmp. An empty list becomes [producer, current], a current at the
	 * head gets the producer pushed in front, a current not yet listed gets the producer then
	 * itself appended, and otherwise the producer is inserted at idx - 1. Producers already in
	 * tmpRes are ignored. The list order is emitted first, repeated entries keep their first
	 * position, and the remaining dependent constraints follow in their original order.
	 */
	protected Map<IGTPCalculConstraint, IGTPAttribute> sortDependantConstraintMap(
			Map<IGTPCalculConstraint, IGTPAttribute> depMap,
			Map<IGTPAttributeType, IGTPCalculConstraint> revMap,
			Map<IGTPCalculConstraint, IGTPAttribute> tmpRes) {

		Map<IGTPCalculConstraint, IGTPAttribute> res = new LinkedHashMap<IGTPCalculConstraint, IGTPAttribute>();
		LinkedList<IGTPCalculConstraint> lTmp = new LinkedList<IGTPCalculConstraint>();

		Map<String, Map<String, Map<String, IGTPAttributeType>>> cMap = null;
		IGTPCalculConstraint currentCst = null;
		for(Entry<IGTPCalculConstraint, IGTPAttribute> cEntry : depMap.entrySet()){
			currentCst = cEntry.getKey();
			cMap = currentCst.getAttributeTypeMap(false);
			 if(A3DUtils.mapNotNullOrEmpty(cMap)){
				 Map<String, Map<String, IGTPAttributeType>> lstMaps1 = cMap.get(getObjectTypeId());
				 if(lstMaps1!=null)	{
					 Collection<Map<String, IGTPAttributeType>> lstMaps2 = lstMaps1.values();
					 for(Map<String, IGTPAttributeType> pLev2 : lstMaps2){
						 IGTPCalculConstraint cCstr = null;
						 for(IGTPAttributeType cAttType : pLev2.values()){
							 cCstr = revMap.get(cAttType);
							 if(cCstr != null && !tmpRes.containsKey(cCstr)){
								 if(lTmp.isEmpty()) {
									 lTmp.push(cCstr);
									 lTmp.add(currentCst);
								 } else {
									 int idx = lTmp.indexOf(currentCst);
									 if(idx == 0){
										 lTmp.push(cCstr);
									 } else if(idx == -1) {
										 lTmp.add(cCstr);
										 lTmp.add(currentCst);
									 } else {
										 lTmp.add(idx -1, cCstr);
									 }
								 }
							 }
						 }
					 }
				 }
			 }
		}

		if(A3DUtils.collectionNotNullOrEmpty(lTmp)){
			ListIterator<IGTPCalculConstraint> lstIter = lTmp.listIterator();
			IGTPCalculConstraint cConst = null;
			while (lstIter.hasNext()) {
				cConst = lstIter.next();
				res.put(cConst, depMap.get(cConst));
			}
			lTmp.clear();
		}

		IGTPCalculConstraint cCst = null;
		for(Entry<IGTPCalculConstraint, IGTPAttribute> cDepEntry : depMap.entrySet()){
			cCst = cDepEntry.getKey();
			if(!res.containsKey(cCst)){
				res.put(cCst, cDepEntry.getValue());
			}
		}

		return res;
	}

	/**
	 * Looks only at attributes of this object's type. A constraint counts as dependent when one of
	 * its used attribute types is a target in cstrAttMap under the same category key, including
	 * its own target. Example: a constraint computing X in category K that reads X in K returns
	 * false.
	 */
	protected boolean isCalculConstraintIndependant(Map<String, Map<String, Map<String, IGTPAttributeType>>> usedAtt, Map<IGTPAttributeType, String> cstrAttMap){
		if(A3DUtils.mapNotNullOrEmpty(usedAtt) && usedAtt.containsKey(this.getObjectTypeId()) &&
			A3DUtils.mapNotNullOrEmpty(cstrAttMap)){
			for(Entry<String, Map<String, IGTPAttributeType>> currentCat : usedAtt.get(this.getObjectTypeId()).entrySet()){
				for(IGTPAttributeType attType : currentCat.getValue().values()){
					if(cstrAttMap.containsKey(attType) && cstrAttMap.get(attType).equals(currentCat.getKey())){
						return false;
					}
				}
			}
		}
		return true;
	}

}
