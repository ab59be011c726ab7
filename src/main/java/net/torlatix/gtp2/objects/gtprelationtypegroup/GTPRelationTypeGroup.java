/*
 * Holds a group of relation types keyed by id, driven by two state slots. relationTypeListState
 * controls lazy loading of the map: it starts at FIRST_LOAD and is switched to RT_FULL_LOADED.
 * state handles persistence, deletion and the workspace link. Every map read first asks the list
 * state to load and then returns a copy. The group registers itself as an observer on each
 * relation type it adds, and it keeps its own observers keyed by guid, which it notifies when
 * cleaned. Fields are filled from XML nodes, and save turns the persistence result code into a
 * message.
 */
package net.torlatix.gtp2.objects.gtprelationtypegroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.states.GTPRelationTypeGroupAbstractState;
import net.torlatix.gtp2.objects.gtprelationtypegroup.states.GTPRelationTypeGroupRelationTypeListAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class GTPRelationTypeGroup extends ObjGTPCore implements IGTPRelationTypeGroup, IGTPRelationTypeObserver {
	
	private static final long serialVersionUID = 5668384512012106847L;
	private static final Logger logger = Logger.getLogger(GTPRelationTypeGroup.class);
	
	/**
	 * Tag returned by getTag for this object type.
	 */
	public static final String GTP_REL_TYPE_GROUP = "GTP_REL_GROUP_TEMPLATE";
	public static final String GTP_REL_TYPE_GROUP_ASC = "GTP_REL_TEMPLATE_ASC";
	public static final String GTP_REL_TYPE_GROUP_DESC = "GTP_REL_TEMPLATE_DESC";
	public static final String GTP_REL_TYPE_GROUP_WITH_RIGHT = "GTP_REL_GROUP_TEMPLATE.";
	
	/**
	 * Shared state instances built once per init; setRelationTypeCoreFacade pushes the facade into
	 * all three.
	 */
	protected GTPRelationTypeGroupRelationTypeListAbstractState FIRST_LOAD;
	protected GTPRelationTypeGroupRelationTypeListAbstractState RT_FULL_LOADED;
	protected GTPRelationTypeGroupAbstractState FULL_LOADED;
	
	/**
	 * Current list-loading state, pointing at FIRST_LOAD after init until
	 * changeRelationTypeMapStateToFullLoaded swaps it.
	 */
	private GTPRelationTypeGroupRelationTypeListAbstractState relationTypeListState;
	/**
	 * Persistence state, set to FULL_LOADED by init.
	 */
	private GTPRelationTypeGroupAbstractState state;
	
	protected String workspaceId;
	protected String id;
	protected String name;
	/**
	 * Relation types keyed by id; a LinkedHashMap when created by addRelationType, so insertion
	 * order is kept; null until something fills it.
	 */
	protected Map<String, IGTPRelationType> relationTypeMap;
	
	/**
	 * Observers keyed by guid, created on the first addObserver.
	 */
	protected Map<String, IGTPRelationTypeGroupObserver> mapObservers;
	
	public GTPRelationTypeGroup(){
		super();
		init();
	}
	
	public GTPRelationTypeGroup(String objectName){
		super(objectName);
		init();
	}
	
	public GTPRelationTypeGroup(ObjAction objBase){
		super(objBase);
		init();
	}
	
	/**
	 * Called by every constructor and by clean when reinitData is true; it resets the data and
	 * rebuilds fresh state objects.
	 */
	protected void init(){
		this.id = null;
		this.name = null;
		this.workspaceId = null;
		this.relationTypeMap = null;
		this.mapObservers = null;
		
		this.FIRST_LOAD = GTPRelationTypeGroupRelationTypeListAbstractState.createRelationTypeRelationTypeListFirstLoadState(this);
		this.RT_FULL_LOADED = GTPRelationTypeGroupRelationTypeListAbstractState.createRelationTypeRelationTypeListFullLoadedState(this);
		this.FULL_LOADED = GTPRelationTypeGroupAbstractState.createRelationTypeGroupFullLoadedState(this);
		
		this.relationTypeListState = this.FIRST_LOAD;
		this.state = this.FULL_LOADED;
	}
	
	public String getId() {
		return(this.id);
	}

	public String getName() {
		return(this.name);
	}
	
	public String getWorkspaceId(){
		return this.workspaceId;
	}
	
	@Override
	protected String getTag() {
		return(GTP_REL_TYPE_GROUP);
	}

	@Override
	public Class<?> getObjectInterface() {
		return(IGTPRelationTypeGroup.class);
	}
	
	/**
	 * Overridable entry point; subclasses may filter here, while the base returns the unfiltered
	 * copy.
	 */
	public Map<String, IGTPRelationType> getRelationTypeMap(){
		return getRelationTypeMapWithoutRight();
	}
	
	/**
	 * The list-state call comes first so the map can be loaded before it is read; the result is a
	 * new LinkedHashMap, so changes to it do not reach the internal map; null if the map is still
	 * null.
	 */
	private Map<String, IGTPRelationType> getRelationTypeMapWithoutRight(){
		this.relationTypeListState.getRelationTypeMap();
		Map<String, IGTPRelationType> res = null;
		if(this.relationTypeMap != null){
			res = new LinkedHashMap<String, IGTPRelationType>();
			res.putAll(this.relationTypeMap);
		}
		return res;
	}

	/**
	 * Keeps, in map order, the relation types whose content map has the contenu's id as a key; for
	 * example, of three types where only the second lists the id, the result holds just that one;
	 * null if the map or contenu is null. It goes through the overridable getRelationTypeMap, so
	 * subclass filtering applies first.
	 */
	public Map<String, IGTPRelationType> getRelationTypeMap(IGTPObjectType contenu) {
		Map<String, IGTPRelationType> relationTypeMap = getRelationTypeMap();
		if(relationTypeMap != null && contenu != null){
			Map<String, IGTPRelationType> res = new LinkedHashMap<String, IGTPRelationType>();
			for(IGTPRelationType relType : relationTypeMap.values()){
				IGTPObjectType contentOT = relType.getContentMap().get(contenu.getId());
				if(contentOT != null){
					res.put(relType.getId(), relType);
				}
			}
			return res;
		}
		return null;
	}
	
	/**
	 * Same filter, but always over the unfiltered map, bypassing any override of
	 * getRelationTypeMap.
	 */
	public Map<String, IGTPRelationType> getRelationTypeMapWithoutRight(IGTPObjectType contenu){
		Map<String, IGTPRelationType> relationTypeMap = getRelationTypeMapWithoutRight();
		if(relationTypeMap != null && contenu != null){
			Map<String, IGTPRelationType> res = new LinkedHashMap<String, IGTPRelationType>();
			for(IGTPRelationType relType : relationTypeMap.values()){
				IGTPObjectType contentOT = relType.getContentMap().get(contenu.getId());
				if(contentOT != null){
					res.put(relType.getId(), relType);
				}
			}
			return res;
		}
		return null;
	}
	
	/**
	 * Matches the container by reference identity, not equals, and returns the first hit in map
	 * order.
	 */
	public IGTPRelationType getRelationType(IGTPObjectType conteneur) {
		Map<String, IGTPRelationType> lst = getRelationTypeMap();
		if(lst != null){
			for(IGTPRelationType current : lst.values()){
				if(current.getContainer() == conteneur)
					return(current);
			}
		}
		return(null);
	}	

	/**
	 * Fills icon entries "1" and "-1" before the superclass builds the node.
	 */
	public Document getRootNode(Document document, Node parentNode) {
		getSetIcons().put("1", getUrlIcon());
		getSetIcons().put("-1", ((isA3DObject()) ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY));
		return(super.getRootNode(document, parentNode));
	}

	/**
	 * A group counts as new while its id is null or empty.
	 */
	public boolean isNew() {
		return(!A3DStringUtils.stringNotNullOrEmpty(this.id));
	}

	/**
	 * Null states are ignored, and only a debug message is logged.
	 */
	public void setRelationTypeListState(GTPRelationTypeGroupRelationTypeListAbstractState state){
		if(state!=null){
			this.relationTypeListState=state;
		}else{
			logger.debug("Tentative d'affectation d'un état null à une liste de relation type de groupe de relation type");
		}
	}

	/**
	 * Null or empty ids are ignored; root nodes are refreshed only when observers exist and the
	 * new id is a different reference.
	 */
	private void setId(String id) {
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			String old = this.id;
			this.id = id;
			if ((this.mapObservers != null) && (old != id)) {
				updateRootNodes();
			}	
		}
	}

	/**
	 * Unlike setId, the refresh happens whether or not observers exist.
	 */
	public void setName(String name) {
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			String old = this.name;
			this.name = name;
			if (old!=name){
				updateRootNodes();
			}
		}
	}
	
	public void setWorkspaceId(String workspaceId){
		if(A3DStringUtils.stringNotNullOrEmpty(workspaceId)){
			this.workspaceId = workspaceId;
		}
	}
	
	/**
	 * Stores the given map itself rather than a copy, and registers no observers, unlike
	 * addRelationType.
	 */
	public void setRelationTypeMap(Map<String, IGTPRelationType> lstRelationType){
		relationTypeMap = lstRelationType;	
	}
	
	/**
	 * Accepts only relation types whose group id equals this group's id; an id already present is
	 * skipped, so the group registers as observer once per relation type.
	 */
	public void addRelationType(IGTPRelationType relType){
		if(relType != null){
			if(relType.getRelationTypeGroupId().equals(this.id)){
				if(this.relationTypeMap == null)
					this.relationTypeMap = new LinkedHashMap<String, IGTPRelationType>();
				if(!this.relationTypeMap.containsKey(relType.getId())){
					this.relationTypeMap.put(relType.getId(), relType);
					relType.addObserver(this);
				}
			}else{
				logger.error("Tentative d'ajout d'une relation type à un mauvais groupe de relation type");
			}
		}else{
			logger.error("Tentative d'ajout d'une relation type null à un groupe de relation type");
		}
	}
	
	/**
	 * The current states are normally among the three shared ones, so they simply receive the same
	 * facade again.
	 */
	public void setRelationTypeCoreFacade(IGTPCoreRelationTypeGroup facade){
		this.FIRST_LOAD.setRelationTypeCoreFacade(facade);
		this.RT_FULL_LOADED.setRelationTypeCoreFacade(facade);
		this.FULL_LOADED.setRelationTypeCoreFacade(facade);
		if(this.state != null) this.state.setRelationTypeCoreFacade(facade);
		if(this.relationTypeListState != null) this.relationTypeListState.setRelationTypeCoreFacade(facade);
	}

	/**
	 * Later map reads go through the full-loaded list state.
	 */
	public void changeRelationTypeMapStateToFullLoaded(){
		this.relationTypeListState = this.RT_FULL_LOADED;
	}
	
	/**
	 * The first observer with a given guid wins; adding another with the same guid returns false
	 * and changes nothing.
	 */
	public boolean addObserver(IGTPRelationTypeGroupObserver obs){
		boolean res = false;
		if(this.mapObservers == null)
			this.mapObservers = new HashMap<String, IGTPRelationTypeGroupObserver>();
		
		if(!this.mapObservers.containsKey(obs.getGuid())){
			this.mapObservers.put(obs.getGuid(), obs);
			res = true;
		}
		return res;
	}
	
	/**
	 * Returns true whenever the observer map exists, even if no entry had that guid.
	 */
	public boolean removeObserver(IGTPRelationTypeGroupObserver obs){
		boolean res = false;
		if(this.mapObservers != null){
			this.mapObservers.remove(obs.getGuid());
			res = true;
		}
		return res;
	}
	
	/**
	 * Fields are read only when the superclass accepted the node.
	 */
	public boolean initiateNodeParser(Node currentNode) {
		boolean res = super.initiateNodeParser(currentNode);
		if(res){
			setId(A3DXMLUtils.tryToGetValue(currentNode, A3DGTPConstants.CST_REL_TYPE_GROUP_ID));
			setA3dId(A3DXMLUtils.tryToGetValue(currentNode, A3DGTPConstants.CST_REL_TYPE_GROUP_A3D_ID));
			setName(A3DXMLUtils.tryToGetValue(currentNode, A3DGTPConstants.CST_REL_TYPE_GROUP_NAME));
			setWorkspaceId(A3DXMLUtils.tryToGetValue(currentNode, A3DGTPConstants.CST_WORKSPACE_ID));
		}
		return res;
	}
	
	public String toString(){
		return getName();
	}

	/**
	 * Returns null on success, otherwise a message. A non-empty RES is parsed as an int: -1 gives
	 * the duplicate-name message, 0 keeps the generic error, and any other value becomes the new
	 * id; for example, RES "42" sets id "42", registers the group and adds it to the workspace.
	 * Whatever the code, every relation type is then renamed to the group name. A missing or empty
	 * RES returns the generic error with no renaming, and a non-numeric RES makes parseInt throw
	 * NumberFormatException.
	 */
	public String save(String userId) {
		String res = "Erreur lors de la sauvegarde du groupe de relation type";
		Node node = this.state.save(userId);
		String tmp = A3DXMLUtils.tryToGetValue(node, "RES");
		if(A3DStringUtils.stringNotNullOrEmpty(tmp)){
			switch(Integer.parseInt(tmp)){
			case -1:
				res = "Un groupe de relation type ayant ce nom existe déjà";
				break;
			case 0:
				break;
			default:
				setId(tmp);
				GTPDataFactory.getGTPDataFactory().registerGTPRelationTypeGroup(this);
				this.state.getWorkspace().addNewRelationTypeGroup(this);
				res = null;
				break;
			}
			if(A3DUtils.mapNotNullOrEmpty(this.relationTypeMap)){
				for(IGTPRelationType rel : this.relationTypeMap.values()){
					rel.setName(getName());
				}
			}
		}
		return res;
	}

	/**
	 * The persistence result is converted into a map of errors.
	 */
	public Map<String, Collection<String>> isDeletable() {
		return buildErrorMap(this.state.isDeletable());
	}

	/**
	 * The group is cleaned only when the error map comes back null.
	 */
	public Map<String, Collection<String>> delete() {
		Map<String, Collection<String>> res = buildErrorMap(this.state.delete());
		if(res == null) 
			clean();
		return res;
	}	

	@Override
	public void clean(boolean reinitData, boolean deepClean) {
		if(!this.cleaned){
			if(this.relationTypeMap != null){
				for(IGTPRelationType rel : this.relationTypeMap.values()){
					rel.removeObserver(this);
					((GTPRelationType)rel).clean(reinitData, deepClean);
				}
				this.relationTypeMap.clear();
			}

			if(this.mapObservers != null){
				for(IGTPRelationTypeGroupObserver obs : this.mapObservers.values()){
					obs.onCleanRelationTypeGroup(this);
				}
				this.mapObservers.clear();
			}
			if(this.state != null){
				this.state.unregister();
				this.state.clean();
			}
			if(this.FIRST_LOAD != null){
				this.FIRST_LOAD.unregister();
				this.FIRST_LOAD.clean();
			}
			if(this.RT_FULL_LOADED != null){
				this.RT_FULL_LOADED.unregister();
				this.RT_FULL_LOADED.clean();
			}
			if(this.FULL_LOADED != null){
				this.FULL_LOADED.unregister();
				this.FULL_LOADED.clean();
			}
			cleanDocument();
			
			this.id = null;
			this.name = null;
			this.workspaceId = null;
			this.relationTypeMap = null;
			this.mapObservers = null;
			
			this.state = null;
			this.FULL_LOADED = null;
			this.RT_FULL_LOADED = null;
			
			// With reinitData, init rebuilds the state objects and resets both state slots.
			if(reinitData)
				init();
		}
		super.clean(reinitData, deepClean);
	}

	/**
	 * Callback from a relation type being cleaned; returns true only if an entry with its id was
	 * removed.
	 */
	public boolean onCleanRelationType(IGTPRelationType rel) {
		boolean res = false;
		if(rel != null && this.relationTypeMap != null)
			res = this.relationTypeMap.remove(rel.getId()) != null;
		return res;
	}

	/**
	 * The remaining relation type callbacks ignore their events and return false.
	 */
	public boolean onRelationTypeNameUpdated(IGTPRelationType relType) {
		return false;
	}

	public boolean onUpdateRelationId(IGTPRelationType relType) {
		return false;
	}
	
	public boolean onRelationTypeContenuDeleted(IGTPRelationType rel, IGTPObjectType obj) {
		return false;
	}

	/**
	 * Restricts the candidates to relation types holding contenu, then matches the container by
	 * reference identity.
	 */
	public IGTPRelationType getRelationType(IGTPObjectType conteneur,
			IGTPObjectType contenu) {
		Map<String, IGTPRelationType> mapRt = getRelationTypeMap(contenu);
		if(A3DUtils.mapNotNullOrEmpty(mapRt)){
			for(IGTPRelationType curRt : mapRt.values()){
				if(curRt.getContainer() == conteneur)
					return (curRt);
			}
		}
		return(null);
	}
}
