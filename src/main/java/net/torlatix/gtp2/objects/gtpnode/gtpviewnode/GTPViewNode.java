/*
 * Abstract base for one node of a view tree: it holds links to its parent and sons, the view type
 * node it is built from, two swappable state objects, and a list of observers. Reading XML fills
 * the view id, the descendant flag and the view type node, and the current state resolves the view
 * type node. A parent observes each son through an adapter. When a son is cleaned it fires
 * onDeleteGTPViewNode, and the parent drops it from lstSon. The node also observes its view type
 * node, so cleaning, deleting or versioning that type node cleans or reinitializes this node.
 * Cloning, quick-search paths and the tree-wide checks all recurse through lstSon.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.adapters.observers.GTPViewNodeAdapter;
import net.torlatix.gtp2.adapters.observers.GTPViewTypeNodeAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPViewNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states.GTPViewNodeAbstractState;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states.GTPViewNodeFullLoaded;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states.GTPViewNodeRelationTypeListAbstractState;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A son must be a GTPViewNode, since every recursive walk in this class casts each son to that
 * type.
 */
public abstract class GTPViewNode extends GTPNode implements IGTPViewNode
{
	private static final long serialVersionUID = -5553605304324293837L;
	private static final Logger logger = Logger.getLogger(GTPViewNode.class);
	/**
	 * Type codes taken by createGTPViewNode: 1 builds an object-type node, 2 an object node and 3
	 * a relation node. Any other value yields null.
	 */
	public static final int CST_OBJ_TYPE = 1;
	public static final int CST_OBJ = 2;
	public static final int CST_REL = 3;
	public static final String CST_NODE_DESC = "NODE_DESC";
	/**
	 * FIRST_LOAD, FULL_LOADED and REL_TYPE_LIST_FIRST_STATE are built for this node in init().
	 * changeStateToFirstLoad and changeStateToFullLoaded swap between the first two.
	 */
	protected GTPViewNodeAbstractState FIRST_LOAD;
	protected GTPViewNodeAbstractState FULL_LOADED;
	protected GTPViewNodeRelationTypeListAbstractState REL_TYPE_LIST_FIRST_STATE;
	/**
	 * The current state answers getView, getViewNodeCoreFacade and the view type lookup. setState
	 * refuses null, so only clean() leaves it null.
	 */
	protected GTPViewNodeAbstractState state;
	protected GTPViewNodeRelationTypeListAbstractState relationTypeListState;
	protected IGTPViewTypeNode viewTypeNode;
	/**
	 * Parent node. It stays null until setNodePere runs, and addQuickSearchPathNode stops climbing
	 * at the first node where it is null.
	 */
	protected GTPViewNode nodePere;
	protected String viewId;
	protected IGTPView view;
	protected boolean desc;
	protected List<IGTPRelationTypeNode> lstRelationType;
	protected List<IGTPViewNode> lstSon;
	protected Collection<IGTPViewNodeObserver> observersCollection;
	/**
	 * Starts true in init(). When false, removeSon unregisters the node from its view type as a
	 * reference node. cloneViewNode gives the copy the opposite value.
	 */
	private boolean clone;
	/**
	 * Both adapters are created lazily and then reused. addGTPObserver and removeObserver compare
	 * observers with equals, so the same instance must be passed each time. init() does not reset
	 * them.
	 */
	private IGTPViewNodeObserver viewNodeAdapter;
	private IGTPViewTypeNodeObserver viewTypeNodeAdapter;
	
	protected GTPViewNode()
	{
		super();
		init();
	}
	
	/**
	 * Resets every field and builds new state objects bound to this node. It runs from the
	 * constructor and again from clean(true, …), because clean() nulls the states and a reused
	 * node needs fresh ones.
	 */
	protected void init()
	{
		viewTypeNode = null;
		viewId = null;
		view = null;
		lstSon = null;
		lstRelationType=null;
		nodePere = null;
		desc = false;
		observersCollection = null;
		contenu = null;
		clone = true;
		FIRST_LOAD = GTPViewNodeAbstractState.createViewNodeFirstLoadState(this);
		FULL_LOADED = GTPViewNodeAbstractState.createViewNodeFullLoadedState(this);
		REL_TYPE_LIST_FIRST_STATE = GTPViewNodeRelationTypeListAbstractState.createViewNodeRelationTypeListFirstLoadState(this);
		state = FIRST_LOAD;
		relationTypeListState = REL_TYPE_LIST_FIRST_STATE;
	}
	
	/**
	 * The adapter a parent registers on each son. A son's delete event removes that son from
	 * lstSon. A son's reinitialize event is passed on to this node's own observers, with this node
	 * as the subject.
	 */
	public IGTPViewNodeObserver getViewNodeObserver()
	{
		if (viewNodeAdapter == null)
		{
			viewNodeAdapter = new GTPViewNodeAdapter()
			{
				@Override
				public void onDeleteGTPViewNode(final GTPViewNode node)
				{
					manageDeleteGTPViewNode(node);
				}
				
				@Override
				public void onReinitializeGTPViewNode(final IGTPViewNode node)
				{
					manageReinitializeGTPViewNode(node);
				}
			};
		}
		return viewNodeAdapter;
	}
	
	@Override
	public boolean isLoaded()
	{
		// Only a state of the full-loaded type counts as loaded. FIRST_LOAD, or a null state after
		// clean(), gives false.
		return state instanceof GTPViewNodeFullLoaded;
	}
	
	@Override
	public boolean isClone()
	{
		return clone;
	}
	
	@Override
	public boolean isRoot()
	{
		return false;
	}
	
	public boolean isDesc()
	{
		return desc;
	}
	
	@Override
	public String getId()
	{
		// contenu must be set first, through init or setContenu. If it is null, this throws
		// NullPointerException.
		return contenu.getId();
	}
	
	@Override
	public Class<?> getObjectInterface()
	{
		return IGTPViewNode.class;
	}
	
	public String getViewId()
	{
		return viewId;
	}
	
	public IGTPView getView()
	{
		// The state is asked for the view only while no view is cached. Once found, the view is
		// kept. A null answer, or a null state, means the state is asked again on the next call.
		if (view == null)
		{
			view = state != null ? state.getView() : null;
		}
		return view;
	}
	
	public IGTPViewTypeNode getViewTypeNode()
	{
		return viewTypeNode;
	}
	
	public List<IGTPViewNode> getLstSon()
	{
		return lstSon;
	}
	
	/**
	 * Each son is rendered into the same document. Each son receives the entry that getMapNodes
	 * holds for that document.
	 */
	protected Document getLstSonRootNode(Document document)
	{
		if (lstSon != null)
		{
			for (IGTPViewNode current : lstSon)
			{
				current.getRootNode(document, getMapNodes().get(document));
			}
		}
		return document;
	}
	
	public IGTPViewNode getNodePere()
	{
		return nodePere;
	}
	
	public List<IGTPRelationTypeNode> getLstRelationType()
	{
		return lstRelationType;
	}
	
	@Override
	protected ObjGTPCore getObjGTPCore(final Node node)
	{
		return null;
	}
	
	/**
	 * A null buffer is replaced with a new one. The same buffer is then threaded through every son
	 * depth-first and returned.
	 */
	public StringBuffer getAllLstSonsIds(StringBuffer allLstSonIds)
	{
		if (allLstSonIds == null)
			allLstSonIds = new StringBuffer();
		if (lstSon != null)
		{
			for (IGTPViewNode current : lstSon)
			{
				allLstSonIds = ((GTPViewNode)current).getAllLstSonsIds(allLstSonIds);
			}
		}
		return allLstSonIds;
	}
	
	public IGTPCoreViewNode getViewNodeCoreFacade()
	{
		return state.getViewNodeCoreFacade();
	}
	
	public boolean isObjectTypeViewNode()
	{
		return false;
	}
	
	public boolean isObjectViewNode()
	{
		return false;
	}
	
	public boolean isRelationViewNode()
	{
		return false;
	}
	
	@Override
	public String toString()
	{
		// debug is a constant false, so super.toString() is returned. The descriptive form below
		// is used only when debug is set to true.
		final boolean debug = false;
		if (!debug)
		{
			return super.toString();
		}
		else
		{
			if (cleaned)
			return "Cleaned node";
			else
			{
				String greatGrandFatherName = null;
				// The name shown is that of the great-grandparent's content.
				if (!isRoot() && getNodePere() != null && getNodePere().getNodePere() != null && getNodePere().getNodePere().getNodePere() != null && getNodePere().getNodePere().getNodePere().getContenu() != null)
				greatGrandFatherName = getNodePere().getNodePere().getNodePere().getContenu().getName();
				else
				greatGrandFatherName = "not define";
				// A root node is labelled "root" whatever ancestor name was found above.
				greatGrandFatherName = isRoot() ? "root" : "child of \"" + greatGrandFatherName + "\"";
				return super.toString() + " (" + (isClone() ? "clone" : "référence") + ", vue : " + viewId + ", type : " + (isObjectTypeViewNode() ? "objet type" : (isRelationViewNode() ? "relation" : "objet")) + ", " + greatGrandFatherName + ")";
			}
		}
	}
	
	public void setClone(final boolean clone)
	{
		this.clone = clone;
	}
	
	public void setDesc(final boolean desc)
	{
		this.desc = desc;
	}
	
	/**
	 * Routes view-type-node events to this node. A clean event cleans this node and a delete event
	 * goes to manageDeleteGTPViewTypeNode. Both the version-change event and the add-fixed-request
	 * event go to manageGTPViewTypeNodeVersionChange. An add-son event and a remove-fixed-request
	 * event go to their manage methods.
	 */
	public IGTPViewTypeNodeObserver getViewTypeNodeObserver()
	{
		if (viewTypeNodeAdapter == null)
		{
			viewTypeNodeAdapter = new GTPViewTypeNodeAdapter()
			{
				@Override
				public boolean onCleanGTPViewTypeNode(final IGTPViewTypeNode node)
				{
					clean();
					return true;
				}
				
				@Override
				public boolean onDeleteGTPViewTypeNode(final String userId, final IGTPViewTypeNode node)
				{
					return manageDeleteGTPViewTypeNode(userId, node);
				}
				
				@Override
				public boolean onGTPViewTypeNodeVersionChange(final IGTPViewTypeNode node)
				{
					return manageGTPViewTypeNodeVersionChange(node);
				}
				
				@Override
				public boolean onGTPViewTypeNodeAddFixedRequest(final IGTPViewTypeNode node)
				{
					return manageGTPViewTypeNodeVersionChange(node);
				}
				
				@Override
				public boolean onGTPViewTypeNodeAddSon(final IGTPViewTypeNode node, final IGTPViewTypeNode son)
				{
					return manageGTPViewTypeNodeAddSon(node, son);
				}
				
				@Override
				public boolean onGTPViewTypeNodeRemoveFixedRequest(final IGTPViewTypeNode node)
				{
					return manageGTPViewTypeNodeRemoveFixedRequest(node);
				}
			};
		}
		return viewTypeNodeAdapter;
	}
	
	/**
	 * A null argument is ignored and the previous type node is kept. A link node is replaced by
	 * the node it links to. That resolved node supplies the desc flag and receives the observer.
	 * registerViewNode is still called on the argument as it was passed.
	 */
	public void setViewTypeNode(final IGTPViewTypeNode viewTypeNode)
	{
		if (viewTypeNode != null)
		{
			this.viewTypeNode = viewTypeNode.isLinkNode() ? viewTypeNode.getLinkedNode() : viewTypeNode;
			setIsDesc(this.viewTypeNode.isDesc());
			this.viewTypeNode.addObserver(getViewTypeNodeObserver());
			viewTypeNode.registerViewNode(this);
		}
	}
	
	/**
	 * The cast means any parent that is not a GTPViewNode throws ClassCastException.
	 */
	protected void setNodePere(final IGTPViewNode pere)
	{
		this.nodePere = (GTPViewNode)pere;
	}
	
	public void setViewId(final String viewId)
	{
		// A null or empty id is ignored, and the previous viewId stays.
		if (A3DStringUtils.stringNotNullOrEmpty(viewId))
			this.viewId = viewId;
	}
	
	public void setView(final IGTPView view)
	{
		this.view = view;
	}
	
	public void setIsDesc(final boolean desc)
	{
		this.desc = desc;
	}
	
	/**
	 * A null state is logged as fatal and the current state is kept.
	 */
	public void setState(final GTPViewNodeAbstractState state)
	{
		if (state != null)
			this.state = state;
		else
		logger.fatal("Tentative d'affectation d'un etat null à un viewNode");
	}
	
	public void setRelationTypeListState(final GTPViewNodeRelationTypeListAbstractState state)
	{
		if (state != null)
			this.relationTypeListState = state;
		else
		logger.fatal("Tentative d'affectation d'un etat null à un viewNodeRelationTypeList");
	}
	
	/**
	 * The list object passed in is kept as lstSon, not copied. Each son is then observed by this
	 * node and given this node as its parent. Passing null leaves the node with no sons.
	 */
	public void setLstSon(final List<IGTPViewNode> lstSon)
	{
		this.lstSon = lstSon;
		if (this.lstSon != null)
		for (IGTPViewNode current : this.lstSon)
		{
			current.addGTPObserver(getViewNodeObserver());
			((GTPViewNode)current).setNodePere(this);
		}
	}
	
	public void setLstRelationType(final List<IGTPRelationTypeNode> lst)
	{
		this.lstRelationType = lst;
	}
	
	/**
	 * The facade goes to all three prebuilt states and also to the current states. After setState
	 * or cloneViewNode, the current states can be cloned objects that are not among the prebuilt
	 * ones.
	 */
	public void setViewNodeCoreFacade(final IGTPCoreViewNode gtpCoreViewNodeImpl)
	{
		FIRST_LOAD.setViewNodeCoreFacade(gtpCoreViewNodeImpl);
		FULL_LOADED.setViewNodeCoreFacade(gtpCoreViewNodeImpl);
		REL_TYPE_LIST_FIRST_STATE.setViewNodeCoreFacade(gtpCoreViewNodeImpl);
		state.setViewNodeCoreFacade(gtpCoreViewNodeImpl);
		relationTypeListState.setViewNodeCoreFacade(gtpCoreViewNodeImpl);
	}
	
	/**
	 * lstSon is created on the first son. Any exception is logged at debug level and gives false.
	 * In that case the son may already be in the list without its parent or observer set.
	 */
	public boolean addSon(final GTPViewNode son)
	{
		boolean res = true;
		try
		{
			if (lstSon == null)
				lstSon = new ArrayList<>();
			lstSon.add(son);
			son.setNodePere(this);
			son.addGTPObserver(getViewNodeObserver());
		}
		catch (Exception ex)
		{
			logger.debug(ex);
			res = false;
		}
		return res;
	}
	
	protected List<IGTPViewNode> createNewSons(final String userId, final List<IGTPObject> lstFils)
	{
		return null;
	}
	
	protected List<IGTPViewNode> addNewSons(final String userId, final List<IGTPObject> lstFils, final boolean createRelation, final boolean useTarget, final boolean warnViewTypeNode)
	{
		return null;
	}
	
	protected List<IGTPViewNode> addNewSons(final String userId, final GTPViewNodeObjectType nodeObjType, final List<IGTPObject> lstFils, final boolean createRelation, final boolean useTarget, final boolean warnViewTypeNode)
	{
		return null;
	}
	
	/**
	 * An observer already present by equals is not added twice. The result is true only when the
	 * observer was added.
	 */
	@Override
	public boolean addGTPObserver(final IGTPViewNodeObserver obs)
	{
		boolean res = false;
		if (observersCollection == null)
		{
			observersCollection = new ArrayList<>();
		}
		if (!observersCollection.contains(obs))
		{
			observersCollection.add(obs);
			res = true;
		}
		return res;
	}
	
	/**
	 * The result is true whenever the collection exists, even if obs was not in it.
	 */
	@Override
	public boolean removeObserver(final IGTPViewNodeObserver obs)
	{
		boolean res = false;
		if (observersCollection != null)
		{
			observersCollection.remove(obs);
			res = true;
		}
		return res;
	}
	
	public List<IGTPViewNode> getNextLevel()
	{
		return lstSon;
	}
	
	public List<IGTPViewNode> addNewSons(final String userId, final IGTPRelationTypeNode relType, final List<IGTPObject> lstFils,
				final boolean createRelation, final boolean useTarget)
	{
		// A null relation type goes to the protected list overload with warnViewTypeNode set to
		// true. Any non-null relation type yields null here.
		return relType == null ? addNewSons(userId, lstFils, createRelation, useTarget, true) : null;
	}
	
	public IGTPViewNode addNewSon(final String userId, final IGTPRelationTypeNode relType, final IGTPObject obj,
				final boolean createRelation,
				final boolean useTarget)
	{
		// The single object is wrapped in a list so that the list overload does the work. The
		// first created node is returned, or null if the result list is null.
		final List<IGTPObject> tmp = new ArrayList<>();
		tmp.add(obj);
		final List<IGTPViewNode> res = addNewSons(userId, relType, tmp, createRelation, useTarget);
		return res != null ? res.get(0) : null;
	}
	
	public List<IGTPViewNode> addNewSons(final String userId, final IGTPRelationType relType, final List<IGTPObject> lstSon,
				final boolean createRelation, final boolean useTarget)
	{
		return null;
	}
	
	public List<IGTPViewNode> addNewSons(final String userId, final IGTPRelationType relType, final List<IGTPObject> lstSon,
				final boolean createRelation, final boolean useTarget, final boolean warnViewTypeNode)
	{
		return null;
	}
	
	public IGTPViewNode addNewSon(final String userId, final IGTPObject obj, final boolean createRelation, final boolean useTarget)
	{
		return addNewSon(userId, obj, createRelation, useTarget, true);
	}
	
	public IGTPViewNode addNewSon(final String userId, final IGTPObject obj, final boolean createRelation, final boolean useTarget, final boolean warnViewTypeNode)
	{
		final List<IGTPObject> tmp = new ArrayList<>();
		tmp.add(obj);
		final List<IGTPViewNode> res = addNewSons(userId, tmp, createRelation, useTarget, warnViewTypeNode);
		return res != null ? res.get(0) : null;
	}
	
	public GTPViewNode unlink(final String userId, final boolean useTarget)
	{
		return this;
	}
	
	/**
	 * Sums the counts from all sons. This class adds nothing for the node itself, so a tree
	 * containing only base-class nodes counts 0.
	 */
	protected int getObjectChildrenCount()
	{
		int res=0;
		if (A3DUtils.listNotNullOrEmpty(lstSon))
		{
			for (IGTPViewNode current : lstSon)
			{
				res+=((GTPViewNode)current).getObjectChildrenCount();
			}
		}
		return res;
	}
	
	public void expandAll()
	{
		// getNextLevel is called before lstSon is read. In this class it only returns lstSon.
		getNextLevel();
		if (lstSon != null)
			for (IGTPViewNode current : lstSon)
			{
				current.expandAll();
			}
	}
	
	/**
	 * Spends a budget depth-first: each son receives the remaining nb and returns what is left.
	 * For example, with nb=3, if the first son returns 0, the loop stops before the second son.
	 * This class spends nothing itself, so nb comes back unchanged unless a son reduces it.
	 */
	public int expandAll(int nb)
	{
		if (nb>0 && lstSon != null)
		{
			for (IGTPViewNode current : lstSon)
			{
				if (nb>0)
					nb=current.expandAll(nb);
				else
					break;
			}
		}
		return nb;
	}
	
	public java.util.Map<String, Collection<String>> delete(final String userId, final boolean useTarget)
	{
		return null;
	}
	
	public java.util.Map<String, Collection<String>> deleteTree(final String userId, final boolean useTarget)
	{
		return null;
	}
	
	/**
	 * Gives true only if every descendant agrees, and stops at the first false. A node without
	 * sons gives true. The two methods below follow the same rule.
	 */
	protected boolean deleteTreeEnable()
	{
		if (lstSon != null)
		{
			for (IGTPViewNode node : lstSon)
			{
				if (!((GTPViewNode)node).deleteTreeEnable())
				return false;
			}
		}
		return true;
	}
	
	protected boolean archivateTreeEnable()
	{
		if (lstSon != null)
		{
			for (IGTPViewNode node : lstSon)
			{
				if (!((GTPViewNode)node).archivateTreeEnable())
				return false;
			}
		}
		return true;
	}
	
	protected boolean activateTreeEnable()
	{
		if (lstSon != null)
		{
			for (IGTPViewNode node : lstSon)
			{
				if (!((GTPViewNode)node).activateTreeEnable())
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void ownInitiateNodeParser(final Node node)
	{
		// The two ids read below are passed to the state to find the view type node. state must
		// therefore be non-null, as it is after init().
		setViewId(A3DXMLUtils.tryToGetValue(node, A3DGTPConstants.CST_VIEW_ID));
		final String viewTypeId = A3DXMLUtils.tryToGetValue(node, "VIEW_TEMPLATE_NUM_ID");
		final String nodeId = A3DXMLUtils.tryToGetValue(node, "NODE_TREE_TYPE_NUM_ID");
		// The node is descendant only when NODE_DESC is exactly "1" (root nodes carry none).
		desc = "1".equals(A3DXMLUtils.tryToGetValue(node, GTPViewNode.CST_NODE_DESC));
		// When the lookup returns a node, setViewTypeNode replaces the desc value just read from
		// NODE_DESC with that node's isDesc().
		setViewTypeNode(state.getViewTypeNode(viewTypeId, nodeId));
	}
	
	@Override
	protected void loadSons(final Node node)
	{}
	
	@Override
	public void changeStateToFirstLoad()
	{
		state = FIRST_LOAD;
	}
	
	@Override
	public void changeStateToFullLoaded()
	{
		state = FULL_LOADED;
	}
	
	/**
	 * The view type node is set last, after the id and the content.
	 */
	public void init(final String viewId, final IGTPViewTypeNode node, final ObjGTPCore contenu)
	{
		setViewId(viewId);
		setContenu(contenu);
		setViewTypeNode(node);
	}
	
	protected GTPViewNode unlink(final String userId, final GTPViewNode node, final boolean useTarget)
	{
		return this;
	}
	
	protected GTPViewNode unlink(final String userId, final GTPViewNode nodeObjType, final String objSonId,
				final boolean useTarget)
	{
		return null;
	}
	
	/**
	 * Copies settings from a template node onto this node with new content. setIsDesc runs after
	 * setViewTypeNode, so the template's flag replaces the one taken from the view type node.
	 */
	public void initiateNodeParser(final GTPViewNode node, final ObjGTPCore contenu)
	{
		setViewId(node.getViewId());
		setViewNodeCoreFacade(node.getViewNodeCoreFacade());
		setContenu(contenu);
		setViewTypeNode(node.getViewTypeNode());
		setIsDesc(node.isDesc());
		setClone(node.isClone());
	}
	
	/**
	 * Destroy son
	 * 
	 * @param node
	 * @return true if son has been destroyed.
	 */
	public boolean deleteSon(final GTPViewNode node)
	{
		final boolean res = removeSon(node);
		return res;
	}
	
	/**
	 * The result is true whenever both the node and lstSon are non-null, even if the node was not
	 * a son. Removing a non-clone node needs a view type node, because it is unregistered from
	 * that node's view type.
	 */
	protected boolean removeSon(final GTPViewNode node)
	{
		boolean res = false;
		if (node != null && lstSon != null)
		{
			res = true;
			lstSon.remove(node);
			if (!node.isClone())
			{
				((GTPViewType)getViewTypeNode().getViewType()).unregisterReferenceViewNode(node);
			}
		}
		return res;
	}
	
	/**
	 * Objects come from the shared GTPDataFactory. An unknown type code leaves res null, which
	 * casts to a null result.
	 */
	protected static GTPViewNode createGTPViewNode(final int type)
	{
		IGTPViewNode res = null;
		final GTPDataFactory factory = GTPDataFactory.getGTPDataFactory();
		switch (type)
		{
			case CST_OBJ_TYPE:
				res = factory.createGTPViewNodeObjectType();
				break;
			case CST_OBJ:
				res = factory.createGTPViewNodeObject();
				break;
			case CST_REL:
				res = factory.createGTPViewNodeRelation();
				break;
		}
		return (GTPViewNode)res;
	}
	
	public static GTPViewNodeObject createGTPViewNodeObject()
	{
		return (GTPViewNodeObject)createGTPViewNode(CST_OBJ);
	}
	
	public static GTPViewNodeRelation createGTPViewNodeRelation()
	{
		return (GTPViewNodeRelation)createGTPViewNode(CST_REL);
	}
	
	public static GTPViewNodeObjectType createGTPViewNodeObjectType()
	{
		return (GTPViewNodeObjectType)createGTPViewNode(CST_OBJ_TYPE);
	}
	
	/**
	 * All work runs only while the node is not yet cleaned. super.clean is called in every case.
	 */
	@Override
	public void clean(final boolean reinitData, final boolean deepClean)
	{
		if (!cleaned)
		{
			if (lstSon != null)
			{
				for (IGTPViewNode current : lstSon)
				{
					// The observer is removed before the son is cleaned. Otherwise the son's
					// delete event would reach removeSon and change lstSon during this loop.
					current.removeObserver(getViewNodeObserver());
					((GTPViewNode)current).clean(reinitData, deepClean);
				}
				lstSon.clear();
			}
			if (observersCollection != null)
			{
				for (IGTPViewNodeObserver current : observersCollection)
				{
					// The parent, and any other observer, is told this node is going away. The
					// parent's adapter removes it from the parent's lstSon.
					current.onDeleteGTPViewNode(this);
				}
				observersCollection.clear();
			}
			if (viewTypeNode != null)
			{
				// The node leaves its view type node: it is unregistered, stops observing it, and
				// fires eventChildRemoved while viewTypeNode is still set.
				viewTypeNode.unregisterViewNode(this);
				viewTypeNode.removeObserver(getViewTypeNodeObserver());
				eventChildRemoved(deepClean);
			}
			removeOwnObserver();
			if (state != null)
			{
				state.unregister();
				state.clean();
			}
			if (relationTypeListState != null)
			{
				relationTypeListState.unregister();
				relationTypeListState.clean();
			}
			if (FIRST_LOAD != null)
			{
				FIRST_LOAD.unregister();
				FIRST_LOAD.clean();
			}
			if (REL_TYPE_LIST_FIRST_STATE != null)
			{
				REL_TYPE_LIST_FIRST_STATE.unregister();
				REL_TYPE_LIST_FIRST_STATE.clean();
			}
			cleanDocument();
			// The states are nulled after being cleaned. init() rebuilds them only when reinitData
			// is true.
			state = null;
			relationTypeListState = null;
			REL_TYPE_LIST_FIRST_STATE = null;
			FIRST_LOAD = null;
			if (reinitData)
				init();
		}
		super.clean(reinitData, deepClean);
	}
	
	protected abstract void removeOwnObserver();
	
	public boolean isInManualDynamicObjectMap(final Map<String, Map<String, String>> mapManualFixedObjects)
	{
		return false;
	}
	
	/**
	 * Follows the path from the first entry, with localise set to true.
	 */
	public IGTPViewNode quickSearch(final List<IGTPQuickSearchPathNode> pathNodeList)
	{
		return quickSearch(pathNodeList, null, 0, true);
	}
	
	/**
	 * Walks down one level per path entry. At each level it enters the son whose content id equals
	 * the entry's id. For example, the path [A, B] from the root finds son A, then A finds son B.
	 * At B, pos is 2, which equals the size, so B returns itself. Any level without a match gives
	 * null, and an empty path returns this node.
	 */
	protected IGTPViewNode quickSearch(final List<IGTPQuickSearchPathNode> pathNodeList,
				List<IGTPViewTypeNode> viewTypePath, int pos, final boolean localise)
	{
		IGTPViewNode res = this;
		if (pos < pathNodeList.size())
		{
			if (viewTypePath == null)
			{
				// The view type path is computed once, on the first level, and passed down
				// unchanged.
				viewTypePath = getViewTypeNode().getViewTypePath(pathNodeList, new ArrayList<>(), pos);
			}
			final IGTPQuickSearchPathNode path = pathNodeList.get(pos);
			final List<IGTPViewNode> sonList = getNextLevel();
			if (A3DUtils.listNotNullOrEmpty(sonList))
			{
				for (IGTPViewNode current : getNextLevel())
				{
					if (current.getContenu().getId().equals(path.getId()))
					{
						return ((GTPViewNode)current).quickSearch(pathNodeList, viewTypePath, pos + 1, localise);
					}
				}
			}
			res = null;
		}
		return res;
	}
	
	/**
	 * The same walk as quickSearch, but with localise set to false.
	 */
	public IGTPViewNode checkQuickSearchPathValidity(final List<IGTPQuickSearchPathNode> pathNodeList)
	{
		return quickSearch(pathNodeList, null, 0, false);
	}
	
	@Override
	public IGTPQuickSearchPath getQuickSearchPath()
	{
		// The path comes from the factory without being registered, and it is filled top-down.
		final IGTPQuickSearchPath path = factory.createUnregisteredQuickSearchPath(null);
		final List<IGTPQuickSearchPathNode> pathNodeList = new ArrayList<>();
		addQuickSearchPathNode(pathNodeList);
		path.setPathNodeList(pathNodeList);
		return path;
	}
	
	/**
	 * Recurses to the parent before appending, so entries run from the top of the tree down. A
	 * node without a parent adds nothing. For example, root→A→B gives [A, B], which quickSearch
	 * can follow from the root.
	 */
	protected void addQuickSearchPathNode(final List<IGTPQuickSearchPathNode> pathList)
	{
		if (getNodePere() != null)
		{
			((GTPViewNode)getNodePere()).addQuickSearchPathNode(pathList);
			pathList.add(getQuickSearchPathNode());
		}
	}
	
	protected abstract IGTPQuickSearchPathNode getQuickSearchPathNode();
	
	/**
	 * Each son copies the same action set with the same table name, recursively.
	 */
	@Override
	protected void copyListOfObjActionOnSon(final Set<ObjActionRealIdsCont> hmActions, final String gtpTable)
	{
		if (lstSon != null)
			for (IGTPViewNode son : lstSon)
			{
				((GTPViewNode)son).copyListOfObjAction(hmActions, gtpTable);
			}
	}
	
	public XMLElement getNextLevelXML()
	{
		return null;
	}
	
	@Override
	public void cleanDocument(final Document doc)
	{
		// Sons' documents are cleaned before this node's own.
		if (lstSon != null)
		{
			for (IGTPViewNode node : lstSon)
			{
				node.cleanDocument(doc);
			}
		}
		super.cleanDocument(doc);
	}
	
	public boolean archivate(final String userId, final boolean useTarget)
	{
		return true;
	}
	
	public boolean activate(final String userId, final boolean useTarget)
	{
		return true;
	}
	
	public boolean archivateTree(final String userId, final boolean useTarget)
	{
		return true;
	}
	
	public boolean activateTree(final String userId, final boolean useTarget)
	{
		return true;
	}
	
	/**
	 * Recurses over all sons. This class archives nothing at this level, and activateAll below
	 * does the same.
	 */
	public void archivateAll()
	{
		if (lstSon != null)
		{
			for (IGTPViewNode node : lstSon)
			{
				((GTPViewNode)node).archivateAll();
			}
		}
	}
	
	public void activateAll()
	{
		if (lstSon != null)
		{
			for (IGTPViewNode node : lstSon)
			{
				((GTPViewNode)node).activateAll();
			}
		}
	}
	
	public boolean isArchived()
	{
		return false;
	}
	
	public void manageDeleteGTPViewNode(final GTPViewNode node)
	{
		removeSon(node);
	}
	
	/**
	 * Tells this node's observers that it was reinitialized. The loop runs over a copy, so an
	 * observer may add or remove observers during its callback.
	 */
	public void manageReinitializeGTPViewNode(final IGTPViewNode node)
	{
		if (observersCollection != null)
		{
			final List<IGTPViewNodeObserver> lst = new ArrayList<>(observersCollection);
			for (IGTPViewNodeObserver obs : lst)
			{
				obs.onReinitializeGTPViewNode(this);
			}
		}
		
	}
	
	/**
	 * Observers are told to reinitialize first, then the node cleans itself.
	 */
	public boolean manageDeleteGTPViewTypeNode(final String userId, final IGTPViewTypeNode node)
	{
		if (observersCollection != null)
		{
			final List<IGTPViewNodeObserver> lst = new ArrayList<>();
			lst.addAll(observersCollection);
			for (IGTPViewNodeObserver obs : lst)
			{
				obs.onReinitializeGTPViewNode(this);
			}
		}
		clean();
		return true;
	}
	
	public boolean manageGTPViewTypeNodeVersionChange(final IGTPViewTypeNode node)
	{
		boolean res = false;
		// Only an event about this node's own view type node, compared by identity, reinitializes
		// the node.
		if (viewTypeNode == node)
			reinitialize();
		return res;
	}
	
	public boolean manageGTPViewTypeNodeAddFixedRequest(final IGTPViewTypeNode node)
	{
		return false;
	}
	
	public boolean manageGTPViewTypeNodeAddSon(final IGTPViewTypeNode node, final IGTPViewTypeNode son)
	{
		return false;
	}
	
	public boolean manageGTPViewTypeNodeRemoveFixedRequest(final IGTPViewTypeNode node)
	{
		return false;
	}
	
	/**
	 * Passes reinitialize down to every son.
	 */
	public void reinitialize()
	{
		if (A3DUtils.listNotNullOrEmpty(lstSon))
		{
			for (IGTPViewNode current : lstSon)
			{
				current.reinitialize();
			}
		}
	}
	
	/**
	 * Searches sons depth-first and returns the first non-null list. With no sons, or no match,
	 * the result is null.
	 */
	public List<IGTPViewNode> getObjectViewNodeList(final IGTPRelationType relType, final IGTPObjectType objType)
	{
		final List<IGTPViewNode> nodeList = getNextLevel();
		if (A3DUtils.listNotNullOrEmpty(nodeList))
		{
			List<IGTPViewNode> res = null;
			for (IGTPViewNode current : nodeList)
			{
				if ((res = current.getObjectViewNodeList(relType, objType)) != null)
					return res;
			}
		}
		return null;
	}
	
	/**
	 * Adds this node, then its descendants in pre-order, but only while each node is fully loaded.
	 * A node that is not fully loaded is left out along with its whole subtree. A null list comes
	 * back as null.
	 */
	protected List<IGTPViewNode> getFullLoadedSonList(final List<IGTPViewNode> list)
	{
		if (list != null && state.isFullLoadedState())
		{
			list.add(this);
			if (A3DUtils.listNotNullOrEmpty(lstSon))
			{
				for (IGTPViewNode node : lstSon)
				{
					((GTPViewNode)node).getFullLoadedSonList(list);
				}
			}
		}
		return list;
	}
	
	public List<IGTPViewNode> getFullLoadedSonList()
	{
		final List<IGTPViewNode> res = new ArrayList<>();
		return getFullLoadedSonList(res);
	}
	
	protected abstract GTPViewNode createViewNode();
	
	/**
	 * Builds a copy of the same concrete kind that shares contenu. It gets states cloned for the
	 * copy and the same facade. The states are set before the facade, so the cloned states receive
	 * the facade too.
	 */
	public IGTPViewNode cloneViewNode(final IGTPViewNode parent, final IGTPView view)
	{
		final GTPViewNode res = createViewNode();
		res.setContenu(contenu);
		res.setState(state.cloneState(res));
		res.setRelationTypeListState((GTPViewNodeRelationTypeListAbstractState)(relationTypeListState.cloneState(res)));
		res.setViewNodeCoreFacade(state.getViewNodeCoreFacade());
		res.setViewTypeNode(viewTypeNode);
		res.setNodePere(parent);
		res.setDesc(desc);
		// Only a copy made from a reference node, where isClone() is false, takes its id from the
		// target view.
		if (!isClone())
			res.setViewId(view.getId());
		if (res.isRoot())
			res.addGTPObserver(((GTPView)view).getViewNodeObserver());
		// The copy is observed by the view type's adapter. A root copy is also observed by the
		// view's adapter.
		res.addGTPObserver(((GTPViewType)getViewTypeNode().getViewType()).getViewNodeObserver());
		// The copy's clone flag is the opposite of the source's.
		res.setClone(!isClone());
		if (A3DUtils.listNotNullOrEmpty(lstRelationType))
		{
			final List<IGTPRelationTypeNode> lst = new ArrayList<>();
			lst.addAll(lstRelationType);
			res.setLstRelationType(lst);
		}
		if (A3DUtils.listNotNullOrEmpty(lstSon))
		{
			// A clone source copies every son. A reference source copies only the sons that
			// filterDynamicNodes keeps for the view.
			final List<IGTPViewNode> lst = isClone() ? lstSon : filterDynamicNodes(view,lstSon);
			final List<IGTPViewNode> clones = new ArrayList<>();
			if (A3DUtils.listNotNullOrEmpty(lst))
			{
				IGTPViewNode newSon = null;
				for (IGTPViewNode son : lst)
				{
					newSon = son.cloneViewNode(res,view);
					// setLstSon registers the same adapter again, but addGTPObserver refuses the
					// duplicate, so each son is observed once.
					newSon.addGTPObserver(res.getViewNodeObserver());
					clones.add(newSon);
				}
			}
			res.setLstSon(clones);
		}
		return res;
	}
	
	public IGTPViewNode filterDynamicNode(IGTPView view, final IGTPViewNode nodeToFilter)
	{
		// Filters a single node. The result is that node only when exactly one node survives the
		// filter.
		final List<IGTPViewNode> lst=filterDynamicNodes(view,Arrays.asList(nodeToFilter));
		return A3DUtils.collectionSizeIs(lst, 1) ? lst.get(0) : null;
	}

	public List<IGTPViewNode> filterDynamicNodes(final IGTPView view,final List<IGTPViewNode> nodesToFilter)
	{
		// In this class every node passes, into a new list. Null or empty input gives null.
		return A3DUtils.listNotNullOrEmpty(nodesToFilter) ? new ArrayList<>(nodesToFilter) : null;
	}
	
	@Override
	public void eventChildAdded()
	{
		// Both events are passed to the view type node, so viewTypeNode must be set. clean() calls
		// the removal event only in that case.
		getViewTypeNode().eventObjectAdded(this);
	}
	
	@Override
	public void eventChildRemoved(final boolean deepClean)
	{
		getViewTypeNode().eventObjectRemoved(this, deepClean);
	}
}
