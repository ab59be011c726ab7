/*
 * Models a relation type that links a container object type to a set of content object types. It
 * is filled from XML rows and works with a separate state object that handles loading, saving and
 * deletion. The name and container getters fall back to that state when their fields are empty.
 * initiateNodeParser and save push ids, names and links into the object and switch the state to
 * fully loaded. Observers registered by guid hear about id, name, content and clean events. The
 * instance also listens to object types, so it can drop a content or clean itself when one goes
 * away.
 */
package net.torlatix.gtp2.objects.gtprelationtype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtype.states.GTPRelationTypeAbstractState;
import net.torlatix.gtp2.objects.gtprelationtype.states.GTPRelationTypeFullLoaded;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPRelationType extends ObjGTPCore implements IGTPRelationType, IGTPObjectTypeObserver
{
	private static final long serialVersionUID = 1218934609443299596L;

	public final static String CST_REL_TYPE_CONTENEUR = "CONTENEUR_NUM_ID";
	/**
	 * instance pour le chargement des donnees lors de la premiere ouverture
	 */
	private GTPRelationTypeAbstractState REL_TYPE_FIRST_LOAD;

	protected String relationTypeGroupId;
	/* valeurs gerees par les datas */
	protected String id;
	protected String name;

	protected String workspaceId;
	/* Valeurs a charger */
	protected IGTPObjectType container;
	/**
	 * Id of the container object type, set from the container or the XML row; empty values never
	 * overwrite it.
	 */
	protected String containerId;

	/**
	 * Content object types keyed by their id; stays null until contents are loaded or added, and
	 * getRealContentMap then reports null.
	 */
	protected Map<String, IGTPObjectType> contentMap;
	/**
	 * Used as a set: keys are "<relation id>_<object type id>" for contents whose row flagged them
	 * fixed, and values are always null. Example: relation "12" with fixed template "7" gives key
	 * "12_7".
	 */
	protected Map<String, String> mapFixedLink;

	/**
	 * Observers keyed by getGuid and created lazily by addObserver, so registering the same guid
	 * twice keeps the first one.
	 */
	protected Map<String, IGTPRelationTypeObserver> mapObservers;
	/* valeurs internes de la classe */
	protected GTPRelationTypeAbstractState state;

	public GTPRelationType()
	{
		super();
		init();
	}

	public GTPRelationType(String objectName)
	{
		super(objectName);
		init();
	}

	public GTPRelationType(ObjAction objBase)
	{
		super(objBase);
		this.init();
	}

	/**
	 * Resets all loaded data to null and installs a new first-load state as the current state.
	 * Every constructor calls it, and clean calls it again when reinitData is true, so a freshly
	 * built or reinitialised instance always has a state.
	 */
	protected void init()
	{
		id = null;
		containerId = null;
		name = null;

		container = null;
		contentMap = null;

		mapObservers = null;
		mapFixedLink = null;

		REL_TYPE_FIRST_LOAD = GTPRelationTypeAbstractState.createRelationTypeFirstLoadedState(this);
		state = REL_TYPE_FIRST_LOAD;
	}

	// ///////////////////////////////////// getters ///////////////////////////////////////////////

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		// Taken lazily from the relation type group held by the state and cached; a later setName
		// replaces it.
		if (name == null)
		{
			name = state.getRelationTypeGroup().getName();
		}
		return name;
	}

	@Override
	protected String getTag()
	{
		return "GTP_REL_TEMPLATE";
	}

	@Override
	public String getWorkspaceId()
	{
		return workspaceId;
	}

	@Override
	public Class<?> getObjectInterface()
	{
		return IGTPRelationType.class;
	}

	public String getConteneurId()
	{
		return containerId;
	}

	@Override
	public IGTPObjectType getContainer()
	{
		// The state is asked only while no container is cached; after a clean without reinit the
		// state is null and the result stays null.
		if (container == null && state != null)
		{
			container = state.getConteneur();
		}
		return container;
	}

	@Override
	public Map<String, IGTPObjectType> getContentMap()
	{
		return getRealContentMap();
	}

	@Override
	public Map<String, IGTPObjectType> getRealContentMap()
	{
		state.getContenuMap(); // TODO interet?
		Map<String, IGTPObjectType> res = null;
		if (contentMap != null)
		{
			// Returns a copy, so callers that add or remove entries do not change contentMap; a
			// null field gives null, not an empty map.
			res = new LinkedHashMap<String, IGTPObjectType>();
			res.putAll(contentMap);
		}
		return res;
	}

	@Override
	public boolean isFixedContent(String objTypeId)
	{
		// True only for a non-empty id found under the key built from this relation's id. For
		// example, getId() "12" with objTypeId "7" checks "12_7"; a null mapFixedLink gives false.
		return A3DStringUtils.stringNotNullOrEmpty(objTypeId) && mapFixedLink != null ? mapFixedLink.containsKey(this.getId() + "_" + objTypeId) : false;
	}

	/**
	 * Fills the content map through the shared transformer, then rebuilds mapFixedLink from rows
	 * whose CONTENU_REL_TEMP_A3D_NUM_ID is exactly "1". getId() must already be set, because it is
	 * part of every fixed key; a null list leaves mapFixedLink as it was.
	 */
	public void initiateContentMap(List<Node> lstNode)
	{
		this.setMapContenu(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPRelationTypeContenuMap(lstNode));
		if (lstNode != null)
		{
			this.mapFixedLink = new HashMap<String, String>();
			String fixed = null;
			for (Node current : lstNode)
			{
				fixed = A3DXMLUtils.tryToGetValue(current, "CONTENU_REL_TEMP_A3D_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(fixed) && fixed.equals("1"))
				{
					this.mapFixedLink.put(this.getId() + "_" + A3DXMLUtils.tryToGetValue(current, "OBJ_TEMPLATE_NUM_ID"), null);
				}
			}
		}

	}

	public void initiateContentMap(NodeList lstNode)
	{
		this.setMapContenu(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPRelationTypeContenuMap(lstNode));
		if (lstNode != null)
		{
			this.mapFixedLink = new HashMap<String, String>();
			String fixed = null;
			// Walks the siblings of the first item rather than indexing the list, so every
			// following sibling of that node is read.
			for (Node current = lstNode.item(0); current != null; current = current.getNextSibling())
			{
				fixed = A3DXMLUtils.tryToGetValue(current, "CONTENU_REL_TEMP_A3D_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(fixed) && fixed.equals("1"))
				{
					this.mapFixedLink.put(this.getId() + "_" + A3DXMLUtils.tryToGetValue(current, "OBJ_TEMPLATE_NUM_ID"), null);
				}
			}
		}

	}


	@Override
	public String getRelationTypeGroupId()
	{
		return relationTypeGroupId;
	}

	@Override
	public String getA3DId()
	{
		return a3dId;
	}

	@Override
	public boolean isNew()
	{
		// A null or empty id means the relation type has not been saved yet; save sets the id from
		// the returned row.
		return !A3DStringUtils.stringNotNullOrEmpty(id);
	}

	// ///////////////////////////////////////setters///////////////////////////////////////

	public void setState(GTPRelationTypeAbstractState state)
	{
		this.state = state;

	}

	protected void setId(String id)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(id))
		{
			String old = this.id;
			this.id = id;
			// Root nodes are refreshed and observers told only when observers exist and the new
			// value is a different reference from the old one; empty ids are ignored entirely.
			if (mapObservers != null && old != id)
			{
				updateRootNodes();
				for (IGTPRelationTypeObserver obs : mapObservers.values())
				{
					obs.onUpdateRelationId(this);
				}
			}
		}

	}

	@Override
	public void setName(String name)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(name))
		{
			String old = this.name;
			this.name = name;
			// Unlike setId, root nodes are refreshed here even when no observers are registered.
			if (old != name)
			{
				updateRootNodes();
				if (mapObservers != null)
				{
					for (IGTPRelationTypeObserver obs : mapObservers.values())
					{
						obs.onRelationTypeNameUpdated(this);
					}
				}
			}

		}
	}

	@Override
	public void setRelationTypeGroupId(String id)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(id))
			relationTypeGroupId = id;
	}

	protected void setConteneurId(String id)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(id))
		{
			containerId = id;
		}
	}

	@Override
	public void setConteneur(IGTPObjectType conteneur)
	{
		// A null container is ignored; the workspace is inherited from the container only while
		// this relation type has none of its own.
		if (conteneur != null)
		{
			container = conteneur;
			setConteneurId(container.getId());

			if (workspaceId == null && container != null)
				setWorkspaceId(container.getWorkspaceId());
		}
	}

	public void setFacade(IGTPCoreRelationType facade)
	{
		if (state != null)
		{
			state.setCoreFacade(facade);
		}
	}

	@Override
	public boolean addContenu(IGTPObjectType contenu)
	{
		boolean res = false;
		// Going through getContentMap lets the state and any subclass override run before the
		// field is read. A content whose id is already present is not replaced, and false is
		// returned.
		this.getContentMap();
		if (this.contentMap == null)
			this.contentMap = new LinkedHashMap<String, IGTPObjectType>();

		if (!this.contentMap.containsKey(contenu.getId()))
		{
			this.contentMap.put(contenu.getId(), contenu);
			res = true;
		}

		return res;
	}

	public boolean removeContenu(IGTPObjectType contenu)
	{

		boolean res = false;
		if (contenu != null)
		{
			if (contentMap != null)
			{
				res = contentMap.remove(contenu.getId()) != null;
				if (res)
				{
					if (mapObservers != null)
					{
						// Observers are copied first, so one that detaches itself in
						// onRelationTypeContenuDeleted does not disturb the loop.
						List<IGTPRelationTypeObserver> lst = new ArrayList<IGTPRelationTypeObserver>();
						lst.addAll(mapObservers.values());
						for (IGTPRelationTypeObserver current : lst)
						{
							current.onRelationTypeContenuDeleted(this, contenu);
						}
					}
				}
			}
		}
		return res;
	}

	public void setMapContenu(Map<String, IGTPObjectType> lstContenu)
	{
		contentMap = lstContenu;
	}

	public void setWorkspaceId(String workspaceId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(workspaceId))
			this.workspaceId = workspaceId;
	}

	@Override
	public boolean onCleanObjectType(IGTPObjectType obj)
	{
		boolean res = false;
		if (obj != null)
		{
			// Cleaning the container cleans this whole relation type, while any other object type
			// is only dropped from the contents; any non-null argument returns true.
			if (obj == container)
			{
				this.clean();
			}
			else
			{
				if (contentMap != null)
				{
					contentMap.remove(obj.getId());
				}
			}
			res = true;
		}
		return res;

	}

	@Override
	public void onNewObjectSaved(String userId, IGTPObjectType obj, IGTPObject newObj)
	{

	}

	@Override
	public void onUpdateObjectTypeName(IGTPObjectType obj)
	{

	}

	@Override
	public void onUpdateObjectTypeIcon(IGTPObjectType obj)
	{

	}

	@Override
	public void onUpdateObjectTypeComposition(IGTPObjectType obj, Map<String, List<IGTPAttributeType>> composition)
	{

	}

	public void changeStateToFullLoaded()
	{
		if (state != null)
		{
			this.state.changeStateToFullLoaded();
		}
	}

	@Override
	public boolean isContentLoaded()
	{
		// Content counts as loaded once the state is the fully loaded one, reached by parsing
		// CONTENUS rows or by a successful save.
		return state != null ? state instanceof GTPRelationTypeFullLoaded : false;
	}

	@Override
	public boolean addObserver(IGTPRelationTypeObserver obs)
	{
		boolean res = false;
		if (mapObservers == null)
			mapObservers = new HashMap<String, IGTPRelationTypeObserver>();

		// Returns false when an observer with the same guid is already registered.
		if (!mapObservers.containsKey(obs.getGuid()))
		{
			mapObservers.put(obs.getGuid(), obs);
			res = true;
		}
		return res;
	}

	@Override
	public boolean removeObserver(IGTPRelationTypeObserver obs)
	{
		boolean res = false;
		if (mapObservers != null)
		{
			// Returns true whenever the map exists, even if the guid was never registered.
			mapObservers.remove(obs.getGuid());
			res = true;
		}
		return res;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode)
	{
		boolean res = super.initiateNodeParser(currentNode);
		if (res)
		{
			// attributs du RELATION TYPE
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			// The id is set first because initiateContentMap below builds fixed-link keys from it.
			this.setId(map.get("REL_TEMPLATE_NUM_ID"));
			this.setName(map.get(A3DGTPConstants.CST_REL_TYPE_NAME));
			this.setRelationTypeGroupId(map.get(A3DGTPConstants.CST_REL_TYPE_GROUP_ID));
			this.setA3dId(map.get("REL_TEMPLATE_A3D_NUM_ID"));
			this.setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));

			if (A3DStringUtils.stringNotNullOrEmpty(relationTypeGroupId))
			{
				// When a group id is present, the group is fetched from the data manager and this
				// relation type is added to it; the group is expected to be a
				// GTPRelationTypeGroup.
				GTPRelationTypeGroup group = (GTPRelationTypeGroup) GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relationTypeGroupId);
				group.addRelationType(this);
			}

			GTPCoreDataTransformer transformer = GTPCoreDataTransformer.getGtpCoreDataTransformer();
			List<Node> lstNode = A3DXMLUtils.getNodeList(currentNode, "CONTENEURS", "CONTENEURS_ROW"); // LISTE
			List<IGTPObjectType> lst = transformer.nodeListToIGTPObjectTypeList(lstNode);
			// Only the first CONTENEURS row becomes the container.
			if (A3DUtils.listNotNullOrEmpty(lst))
			{
				// attributs du CONTENEUR
				setConteneur(lst.get(0));
				setConteneurId(container.getId());
			}

			lstNode = A3DXMLUtils.getNodeList(currentNode, "CONTENUS", "CONTENUS_ROW"); // LISTE
			if (A3DUtils.listNotNullOrEmpty(lstNode))
			{
				// The state switches to fully loaded only when CONTENUS rows exist, and it does so
				// before the content map is filled from them.
				changeStateToFullLoaded();
				initiateContentMap(lstNode);
			}
		}

		return res;
	}

	@Override
	public String toString()
	{
		// Joins container name and relation name, e.g. "Project Task"; without a container it uses
		// the placeholder text instead.
		return (container != null ? container.getName() : "CONTENEUR PAS CHARGE") + " " + name;
	}

	@Override
	public Map<String, Collection<String>> isDeletable()
	{
		return buildErrorMap(state.isDeletable());
	}

	@Override
	public Map<String, Collection<String>> delete()
	{
		// A null error map means the state accepted the deletion, and only then is this instance
		// cleaned.
		Map<String, Collection<String>> res = buildErrorMap(state.delete());
		if (res == null)
		{
			this.clean();
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> isSavable()
	{
		return buildErrorMap(state.isSavable());
	}

	@Override
	public Map<String, Collection<String>> save(String userId)
	{
		NodeList lstNode = state.save(userId);
		// The state returns rows, and when they carry no errors the first row holds the new
		// REL_TEMPLATE_NUM_ID. The relation is then registered, switched to fully loaded and
		// linked into its group, its container and each content. These are cast to
		// GTPRelationTypeGroup and GTPObjectType, and success is reported as null.
		Map<String, Collection<String>> res = buildErrorMap(lstNode);
		if (!A3DUtils.mapNotNullOrEmpty(res))
		{
			Node node = lstNode.item(0);
			setId(A3DXMLUtils.tryToGetValue(node, "REL_TEMPLATE_NUM_ID"));
			GTPDataFactory.getGTPDataFactory().registerGTPRelationType(this);
			this.changeStateToFullLoaded();
			((GTPRelationTypeGroup) state.getRelationTypeGroup()).addRelationType(this);
			((GTPObjectType) this.getContainer()).addContainerRelationType(this);
			if (A3DUtils.mapNotNullOrEmpty(contentMap))
			{
				for (IGTPObjectType current : contentMap.values())
				{
					((GTPObjectType) current).addContentRelationType(this);
				}
			}
			res = null;
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> areContenusDeletable(List<IGTPObjectType> objList)
	{
		return buildErrorMap(state.areContenusDeletable(objList));
	}

	@Override
	public Map<String, Collection<String>> deleteContenus(List<IGTPObjectType> objList)
	{
		// Contents are removed locally, with observers notified, only when the state reports no
		// errors.
		Map<String, Collection<String>> res = buildErrorMap(state.deleteContenus(objList));
		if (res == null)
		{
			for (IGTPObjectType current : objList)
			{
				removeContenu(current);
			}

		}
		return res;
	}

	@Override
	public void clean(boolean reinitData, boolean deepClean)
	{
		// The cleaned flag makes repeat calls skip this teardown, though super.clean still runs
		// each time. Observers are notified before the map is cleared. Both the current state and
		// the first-load state are unregistered and cleaned, since they can be different objects
		// after a state change.
		if (!cleaned)
		{
			if (mapObservers != null)
			{
				for (IGTPRelationTypeObserver current : mapObservers.values())
				{
					current.onCleanRelationType(this);
				}
				mapObservers.clear();
			}
			if (mapFixedLink != null)
			{
				mapFixedLink.clear();
			}

			if (state != null)
			{
				state.unregister();
				state.clean();
			}

			if (REL_TYPE_FIRST_LOAD != null)
			{
				REL_TYPE_FIRST_LOAD.unregister();
				REL_TYPE_FIRST_LOAD.clean();
			}

			this.cleanDocument();
			container = null;
			state = null;
			REL_TYPE_FIRST_LOAD = null;

			if (reinitData)
			{
				// Only with reinitData does the instance get a fresh first-load state; otherwise
				// state stays null.
				init();
			}
		}
		super.clean(reinitData, deepClean);
	}

	@Override
	public boolean isCompositionCompletelyFixed()
	{
		// getContentMap may return null here, and mapFixedLink may be null when there are
		// contents. A null or empty content map counts as fully fixed.
		Map<String, IGTPObjectType> contents = getContentMap();
		if (contents == null)
			return true;
		for (IGTPObjectType contentObject : contents.values())
		{
			// For example, with id "12", a content with id "7" needs the key "12_7".
			if (mapFixedLink == null || !mapFixedLink.containsKey(this.getId() + "_" + contentObject.getId()))
				return false;
		}
		return true;
	}
}
