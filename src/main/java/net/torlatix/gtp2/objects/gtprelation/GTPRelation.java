/*
 * Models a relation between one container object and a set of content objects keyed by id, with
 * the contents loaded on demand. Each read of the contents first calls the current state's
 * getContentMap. A first-load state fetches the contents through the core facade and replaces
 * itself with a full-loaded state. XML parsing can instead fill the id, type, container and
 * contents directly and mark the relation full loaded. The relation registers as observer on its
 * container and contents: cleaning the container cleans the whole relation, and cleaning a content
 * object removes it from the map. setRelationFacade must be called before loading, deleting or
 * type lookup can reach the core.
 */
package net.torlatix.gtp2.objects.gtprelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtprelation.states.GTPRelationAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPRelation extends ObjGTPCore implements IGTPRelation, IGTPObjectObserver {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Per-instance states built in init; state points to one of these or to a fresh full-loaded
	 * state made by changeStateToFullLoaded.
	 */
	public GTPRelationAbstractState FIRST_LOAD;
	public GTPRelationAbstractState FULL_LOADED;

	protected String											id;
	protected String											relationTypeId;
	protected IGTPObject									container;
	/**
	 * Keyed by object id; null means not yet loaded, reset for reload, or cleaned.
	 */
	protected Map<String, IGTPObject>			contentMap;
	protected GTPRelationAbstractState		state;

	protected Map<String, IGTPRelationObserver>	mapObservers;

	/**
	 * Keys are "relationId_objectId" and values are always null here; only key presence is tested
	 * by isFixedContent.
	 */
	protected Map<String, String> mapFixedLink;

	public GTPRelation() {
		init();
	}

	/**
	 * Called by the constructor and by clean when reinitData is true; the new states have no
	 * facade until setRelationFacade is called again.
	 */
	public void init() {
		id = null;
		relationTypeId = null;
		container = null;
		contentMap = null;
		mapObservers = null;
		mapFixedLink = null;

		FIRST_LOAD = GTPRelationAbstractState.createRelationFirstLoadState(this);
		FULL_LOADED = GTPRelationAbstractState.createRelationFullLoadedState(this);
		state = FIRST_LOAD;
	};

	@Override
	protected String getTag() {
		return "GTP_RELATION";
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getRelationTypeId() {
		return relationTypeId;
	}

	@Override
	public IGTPObject getContainer() {
		return container;
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPRelation.class;
	}

	@Override
	public Map<String, IGTPObject> getContentMap() {
		// Called only for its side effect: in first-load state this loads the contents and
		// switches state before the copy below is made.
		state.getContentMap();

		// Returns a copy, so callers can change it without touching the relation; they get an
		// empty map when there are no contents.
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();

		if (A3DUtils.mapNotNullOrEmpty(contentMap)) {
			res.putAll(contentMap);
		}

		return res;
	}

	@Override
	public boolean isFixedContent(String objId) {

		// Parsed as (id non-empty && map non-null) ? containsKey : false; for relation "R1" and
		// object "O7" the key tested is "R1_O7".
		return A3DStringUtils.stringNotNullOrEmpty(objId) && mapFixedLink != null ? mapFixedLink.containsKey(getId() + "_" + objId) : false;
	}

	/**
	 * Unlike getContentMap, returns the live map, which may be null, so changes made by the caller
	 * affect the relation.
	 */
	public Map<String, IGTPObject> getRealContentMap() {
		state.getContentMap();

		return contentMap;
	}

	/**
	 * Null or empty values are ignored, so an XML node without REL_NUM_ID keeps the current id.
	 */
	public void setId(String id) {

		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			this.id = id;
		}
	}

	public void setRelationTypeId(String id) {

		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			this.relationTypeId = id;
		}
	}

	@Override
	public void setContainer(IGTPObject container) {
		this.container = container;

		if (container != null) {
			// Registering as observer is what makes onCleanGTPObject fire when the container is
			// cleaned; the cast needs the concrete GTPObject class.
			container.addObserver(this);
			// Il faut rapeller le instance relation
			((GTPObject) container).addContainerRelation(this);
		}
	}

	/**
	 * Stores the given map itself rather than a copy, and registers the relation with each object
	 * in it.
	 */
	public void setContentMap(Map<String, IGTPObject> containtMap) {
		this.contentMap = containtMap;

		if (A3DUtils.mapNotNullOrEmpty(containtMap)) {

			for (IGTPObject current : containtMap.values()) {
				current.addObserver(this);
				((GTPObject) current).addContentRelation(this);
			}
		}
	}

	/**
	 * The facade goes to both preset states and also to the current one, which may be a third
	 * instance created by changeStateToFullLoaded.
	 */
	public void setRelationFacade(IGTPCoreRelation facade) {
		FIRST_LOAD.setCoreFacade(facade);
		FULL_LOADED.setCoreFacade(facade);
		state.setCoreFacade(facade);
	}

	public void setState(GTPRelationAbstractState state) {
		this.state = state;
	}

	// *************************************************************************************************
	// DEBUT IGTPOBJECT OBSERVER
	// *************************************************************************************************
	@Override
	public void onActivateGTPObject(IGTPObject obj) {
		// FIXME pas traité

	}

	@Override
	public void onArchivateGTPObject(IGTPObject obj) {

	}

	@Override
	public void onUpdateObject(IGTPObject obj) {
		// FIXME pas traité

	}

	@Override
	public void onNewObjectSaved(String userId, IGTPObject obj) {
		// FIXME pas traité

	}

	@Override
	public void onLaunchSpecificAction(IGTPObject obj) {
		// FIXME pas traité

	}

	@Override
	public void onUpdateObjectIcon(IGTPObject obj) {
		// FIXME pas traité

	}

	@Override
	public void onUpdateObjectName(IGTPObject obj) {
		// FIXME pas traité

	}

	@Override
	public void onCleanGTPObject(IGTPObject obj) {

		if (obj != null) {

			// Identity comparison: cleaning the container ends the whole relation, while any other
			// object is only removed from the contents by its id.
			if (container == obj) {
				clean();
			} else {
				if (A3DUtils.mapNotNullOrEmpty(contentMap)) {
					contentMap.remove(obj.getId());
				}
			}
		}
	}

	@Override
	public void changeContentMapStateToFirstLoad() {

		if (A3DUtils.mapNotNullOrEmpty(contentMap)) {
			// Clearing before nulling also empties any map previously handed out by
			// getRealContentMap; the next content read goes through the first-load state again.
			contentMap.clear();
		}
		contentMap = null;
		state = FIRST_LOAD;
	}

	// *************************************************************************************************
	// FIN IGTPOBJECT OBSERVER
	// *************************************************************************************************

	public boolean initiateNodeParserWithCore(Node currentNode) {

		// Variant that takes ids only: the container must be a single CONTENEURS/OBJ_NUM_ID entry,
		// and each id is resolved through the data manager.
		boolean res = super.initiateNodeParser(currentNode);

		// A full-loaded relation is not parsed again, so later nodes cannot overwrite loaded data.
		if (res && !state.isFullLoaded()) {

			setId(A3DXMLUtils.tryToGetValue(currentNode, "REL_NUM_ID"));
			setRelationTypeId(A3DXMLUtils.tryToGetValue(currentNode, "REL_TEMPLATE_NUM_ID"));

			String objId = null;
			IGTPObject obj = null;

			List<Node> lstNode = A3DXMLUtils.getNodeList(currentNode, "CONTENEURS", "OBJ_NUM_ID");
			if (A3DUtils.collectionSizeIs(lstNode, 1)) {

				// Il faut s'assurer que l'element suivant est un #text
				objId = lstNode.get(0).getFirstChild().getTextContent();

				// The first child is expected to be a text node holding the container id.
				obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);

				setContainer(obj);
			}

			lstNode = A3DXMLUtils.getNodeList(currentNode, "CONTENUS", "OBJ_NUM_ID");
			if (A3DUtils.listNotNullOrEmpty(lstNode)) {

				Map<String, IGTPObject> contents = new HashMap<String, IGTPObject>();
				for (Node node : lstNode) {
					objId = node.getTextContent();
					obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
					contents.put(objId, obj);
				}

				// Marking full loaded stops the next content read from fetching the contents
				// through the facade.
				state = FULL_LOADED;

				setContentMap(contents);

				((GTPObject) obj).addContentRelation(this);
			}
		}

		return res;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {

		// Variant that takes full rows: the transformer builds the objects from CONTENEURS_ROW and
		// CONTENUS_ROW nodes.
		boolean res = super.initiateNodeParser(currentNode);

		if (res && !state.isFullLoaded()) {

			setId(A3DXMLUtils.tryToGetValue(currentNode, "REL_NUM_ID"));
			setRelationTypeId(A3DXMLUtils.tryToGetValue(currentNode, "REL_TEMPLATE_NUM_ID"));

			List<Node> lstNode = A3DXMLUtils.getNodeList(currentNode, "CONTENEURS", "CONTENEURS_ROW");
			if (A3DUtils.listNotNullOrEmpty(lstNode)) {

				// Only the first value of the converted container map is used as the container.
				setContainer(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPObjectMap(lstNode).values().iterator().next());
			}

			lstNode = A3DXMLUtils.getNodeList(currentNode, "CONTENUS", "CONTENUS_ROW");
			if (A3DUtils.listNotNullOrEmpty(lstNode)) {

				state = FULL_LOADED;
				setContentMap(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPObjectMap(lstNode));
				// Rows flagged as fixed add their keys to the fixed-link map.
				setFixedMap(lstNode);
			}
		}

		return res;
	}

	@Override
	public void clean(boolean reinitData, boolean deepClean) {

		// The cleaned flag, held by the superclass, makes a second call skip this block, but
		// super.clean still runs every time.
		if (!cleaned) {
			// Nettoyage des données du noeud
			if (mapObservers != null) {

				for (IGTPRelationObserver current : mapObservers.values()) {
					// Observers are notified while the relation still holds its data, and only
					// then is their map cleared.
					current.onCleanRelation(this);
				}

				mapObservers.clear();
			}

			if (mapFixedLink != null) {
				mapFixedLink.clear();
			}

			// Unregistering and cleaning null each state's relation and facade references, which
			// breaks the cycle between the relation and its states.
			if (state != null) {
				state.unregister();
				state.clean();
			}
			if (FIRST_LOAD != null) {
				FIRST_LOAD.unregister();
				FIRST_LOAD.clean();
			}
			if (FULL_LOADED != null) {
				FULL_LOADED.unregister();
				FULL_LOADED.clean();
			}

			if (contentMap != null) {
				contentMap.clear();
			}

			// Nettoyage du noeud XML
			cleanDocument();

			// Nettoyage des données membres
			id = null;
			relationTypeId = null;
			container = null;
			contentMap = null;
			mapObservers = null;

			if (reinitData) {
				// Fresh states are needed because the old ones were just emptied.
				init();
			}
		}

		super.clean(reinitData, deepClean);
	}

	@Override
	public void addObserver(IGTPRelationObserver obs) {

		if (obs != null) {

			if (mapObservers == null) {
				mapObservers = new HashMap<String, IGTPRelationObserver>();
			}

			// Observers are keyed by GUID; when two share a GUID, the first one registered is
			// kept.
			if (!mapObservers.containsKey(obs.getGuid())) {
				mapObservers.put(obs.getGuid(), obs);
			}
		}
	}

	public void removeObserver(IGTPRelationObserver obs) {
		if (obs != null && A3DUtils.mapNotNullOrEmpty(mapObservers)) {
			mapObservers.remove(obs.getGuid());
		}
	}

	@Override
	public Map<String, Collection<String>> delete() {

		// A null error map means the core reported no error, and only then is the relation cleaned
		// locally.
		Map<String, Collection<String>> res = buildErrorMap(state.delete());

		// Nettoyage du noeud
		if (res == null) {
			clean();
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> deleteContent(IGTPObject object) {

		// Wraps the single object in a one-element list so both paths share deleteContents.
		List<IGTPObject> lst = new ArrayList<IGTPObject>();
		lst.add(object);
		return deleteContents(lst);
	}

	@Override
	public Map<String, Collection<String>> deleteContents(List<IGTPObject> objList) {
		Map<String, Collection<String>> res = null;

		// getContentMap here always returns a new map, so the test passes and mainly forces the
		// lazy load before deletion.
		if (getContentMap() != null) {

			res = buildErrorMap(state.deleteContents(objList));

			if (res == null && mapObservers != null) {

				for (IGTPRelationObserver obs : mapObservers.values()) {

					for (IGTPObject current : objList) {
						// Each observer is told about each deleted object before that object is
						// removed from the contents.
						obs.onDeleteContent(this, current);
						onCleanGTPObject(current);
					}
				}
			}

			if (res == null) {

				for (IGTPObject current : objList) {
					onCleanGTPObject(current);
				}
			}
		}

		return res;
	}

	@Override
	public void addContent(IGTPObject obj) {
		// Result discarded: the call ensures the contents are loaded before the new entry is
		// added.
		getContentMap();

		if (contentMap == null) {
			contentMap = new HashMap<String, IGTPObject>();
		}

		// An object with an id already present replaces the earlier entry.
		contentMap.put(obj.getId(), obj);
		obj.addContentRelation(this);
		obj.addObserver(this);
	}

	@Override
	public String toString() {
		// The type is resolved through the state's facade, so it is null without a facade and then
		// prints as an empty name.
		IGTPRelationType rt = state.getRelationType();
		return (container != null ? container.getName() : "PAS DE CONTENEUR") + " " + (rt != null ? rt.getName() : "");
	}

	@Override
	public void setFixedMap(Map<String, String> fixedMap) {
		mapFixedLink = fixedMap;
	}

	/**
	 * For relation "R1", a row with OBJ_NUM_ID "O7" and CONTENU_REL_A3D_NUM_ID "1" adds key
	 * "R1_O7"; other flag values add nothing.
	 */
	private void setFixedMap(List<Node> lstNode) {

		if (lstNode != null) {
			String fixed = null;
			for (Node current : lstNode) {
				fixed = A3DXMLUtils.tryToGetValue(current, "CONTENU_REL_A3D_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(fixed) && (fixed.equals("1"))) {
					getFixedMap().put(getId() + "_" + A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID"), null);
				}
			}
		}
	}

	/**
	 * Creates the map on first use, so rows can be added to it even after clean has nulled the
	 * field.
	 */
	private Map<String, String> getFixedMap() {

		if (mapFixedLink == null) {
			mapFixedLink = new HashMap<String, String>();
		}

		return mapFixedLink;
	}

}
