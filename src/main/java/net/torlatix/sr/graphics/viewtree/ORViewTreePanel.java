package net.torlatix.sr.graphics.viewtree;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter.IA3DMultipleQuickSearchTreeDialogAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.GMAOXMLObject;
import net.torlatix.observers.IGMAOXMLObjectObserver;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.domutils.A3DNodeNameAttributeNameComparator;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.sr.graphics.ORManagerMainPanel;
import net.torlatix.sr.graphics.viewtree.interfaces.IORViewTreePanelObserver;
import net.torlatix.sr.objects.regulation.RegulationFamily;
import net.torlatix.sr.objects.regulation.RegulationPrincipalFamily;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ORViewTreePanel extends A3DGMAOGenericTreePanel
{
	/** serial uid */
	private static final long serialVersionUID = 8354650957607797943L;
	/** popup add main classification */
	private final String POPUP_ADD_MAIN_CLASSIFICATION = "Ajout d'une famille réglementaire principale";
	/** popup add classification */
	private final String POPUP_ADD_CLASSIFICATION = "Ajout d'une famille réglementaire";
	/** popup extend node */
	protected final String POPUP_EXTEND_NODE = "Étendre le noeud et tous ses fils";
	/** popup add cic */
	private final String POPUP_ADD_CIC = "Ajout d'une obligation réglementaire";
	/** popup del main classification */
	private final String POPUP_DEL_MAIN_CLASSIFICATION = "Suppression d'une famille réglementaire principale";
	/** popup del classification */
	private final String POPUP_DEL_CLASSIFICATION = "Suppression d'une famille réglementaire";
	/** popup del cic */
	private final String POPUP_DEL_CIC = "Suppression d'une obligation réglementaire";
	/** new main classification name */
	protected final String NEW_MAIN_CLASSIF_NAME = "NOUVELLE FAMILLE REGLEMENTAIRE PRINCIPALE";
	/** new classification name */
	protected final String NEW_CLASSIF_NAME = "NOUVELLE FAMILLE REGLEMENTAIRE";
	/** current view */
	protected IGTPView view;
	/** current workspace */
	protected IGTPWorkspace workspace;
	/** current object */
	protected GMAOObject currentGmaoObject;
	/** list event observer */
	protected List<IORViewTreePanelObserver> lstObserver;
	/** quick search panel */
	private A3DQuickSearchPanel quickSearchPanel;
	/** loaded objects */
	protected List<GMAOObject> lstObjectLoaded;
	/** block event flag */
	protected boolean blockEvents = false;
	/** map of rights */
	Map<Integer, Boolean> mapRights;


	private boolean foundedNextNode = true;
	private String lastIdObj = "";
	/** gmao xml observer */
	protected IGMAOXMLObjectObserver gmaoXMLObjectObserver;
	/**
	 * Constructeur par défaut
	 * @param workspace
	 */
	public ORViewTreePanel(IGTPWorkspace workspace)
	{
		this.workspace = workspace;
	
	}
	
	public ORViewTreePanel(IGTPWorkspace workspace, CheckingMode mode, boolean forceDisplayCheckbox)
	{
		this(workspace);
		if((A3DStringUtils.stringNotNullOrEmpty(getNodeNameCheckable()) || A3DStringUtils.stringNotNullOrEmpty(getAttNameCheckable())) || forceDisplayCheckbox)
		{
			getJXMLTree().setEditable(true);
			getJXMLTree().updateUI();
			setCheckingMode(mode);
			initRenderer();
		}
	}

	/**
	 * Constructeur
	 * @param workspace
	 * @param attCheckable
	 * @param tagsCheckables
	 * @param mode
	 */
	public ORViewTreePanel(IGTPWorkspace workspace, String attCheckable, List<String> tagsCheckables,  CheckingMode mode)
	{
		super(attCheckable, tagsCheckables);
		this.workspace = workspace;
		if(A3DStringUtils.stringNotNullOrEmpty(getNodeNameCheckable()) || A3DStringUtils.stringNotNullOrEmpty(getAttNameCheckable()))
		{
			getJXMLTree().setEditable(true);
			getJXMLTree().updateUI();
			setCheckingMode(mode);
			initRenderer();
		}
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#destroyPanel()
	 */
	@Override
	public void destroyPanel()
	{
		super.destroyPanel();
		view = null;
		workspace = null;
		currentGmaoObject = null;
		if(lstObserver != null)
		{
			lstObserver.clear();
		}
		lstObserver = null;
		quickSearchPanel = null;
		if(lstObjectLoaded != null)
		{
			lstObjectLoaded.clear();
		}
		lstObjectLoaded = null;
		if(mapRights != null)
		{
			mapRights.clear();
		}
		mapRights = null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#init()
	 */
	@Override
	protected void init()
	{
		super.init();
		view = null;
	}
	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#createNorthComponent()
	 */
	@Override
	protected JComponent createNorthComponent()
	{
		JPanel treePan = new JPanel(new GridBagLayout());
		treePan.add(getQuickSearchPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0,
				3, 0,
				2, 1.0, 0.0));
		treePan.add(getQuickFilteredField(), A3DUtils.createGridBagConstraint(0, 1, 2, 0,
				0, 0,
				1, 1.0, 1.0));
		return treePan;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#initGUI()
	 */
	@Override
	protected void initGUI()
	{
		super.initGUI();
		// init renderer 
		setRendererMap(getIconMap());
		// set root visible
		setRootVisible(true);
		// set selection mode
		setSelectionMode(getSelectionMode());
		// init filter
		initFilter();
	}

	/**
	 * Getter of the property <tt>selectionMode</tt>
	 * @return  Returns the selectionMode.
	 */
	protected int getSelectionMode()
	{
		return TreeSelectionModel.SINGLE_TREE_SELECTION;
	}

	/**
	 * Getter of the property <tt>filter</tt>
	 */
	protected void initFilter()
	{
		// to be override 

	}

	/**
	 * getA3dIdObjectTypeForbidForQuickSearch. init a list with all a3d id object 
	 * type witch cannot be displayed or found through quick search.
	 *
	 * @return  : List<String> .
	 */
	protected List<String> getA3dIdObjectTypeForbidForQuickSearch()
	{
		List<String> result = new ArrayList<String>();
		result.add("12");
		result.add("470");
		result.add("474");
		result.add("478");
		result.add("461");
		return result;
	}
	@Override
	protected String getRootBaliseName()
	{
		return Resources.getString("net.torlatix.sr.graphics.configuration.coordinator.detail.perimeter.ORChoiceViewTreePanel.RootNode");
	}

	/**
	 * Getter of the property <tt>quickSearchPanel</tt>
	 */
	protected A3DQuickSearchPanel getQuickSearchPanel()
	{
		if(quickSearchPanel == null)
		{
			quickSearchPanel = new A3DQuickSearchPanel();
			// disable des OC
			quickSearchPanel.setEnableCICSearch(false);
			// forbidden brut quick search for some A3D id object type.
			if(A3DUtils.listNotNullOrEmpty(getA3dIdObjectTypeForbidForQuickSearch()))
			{
				quickSearchPanel.setForbiddenObjTypeLstByA3dId(this.getA3dIdObjectTypeForbidForQuickSearch());
			}
			quickSearchPanel.addObserver(new IA3DMultipleQuickSearchTreeDialogAdapter()
			{
				@Override
				public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path)
				{
					setSelectedNode(path);
				}
			});
		}
		return quickSearchPanel;
	}

	/**
	 * Getter of the property <tt>view</tt>
	 * @return  Returns the view.
	 */
	public IGTPView getView()
	{
		return view;
	}

	/**
	 * Getter of the property <tt>classification</tt>
	 * @param classification
	 */
	protected Map<String, GMAOObject> getSonsForClassification(RegulationFamily classification)
	{
		// Always returns a map, never null: empty when the classification is null or has neither
		// sub-families nor regulations in the current view.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if(classification != null)
		{
			// sous classification
			Map<String, GMAOObject> tmp = classification.getRegulationFamilyMap(getView());
			if(A3DUtils.mapNotNullOrEmpty(tmp))
			{
				// Sub-families are added first and regulations second, so a regulation whose key
				// equals a sub-family key replaces it in the result.
				res.putAll(tmp);
			}
			// afectation
			tmp = classification.getRegulationMap(getView());
			if(A3DUtils.mapNotNullOrEmpty(tmp))
			{
				res.putAll(tmp);
			}
			// pas de fils
			if(!A3DUtils.mapNotNullOrEmpty(res))
			{
				res = new HashMap<String, GMAOObject>();
			}
		}
		return res;
	}
	/**
	 * Permet de désactiver certaines fonctionnalité du Panel.
	 * (A utiliser qaund le panel et utilisé dans une vue GTP directement)
	 * @param ownerIsDialog
	 */
	public void setOwnerIsDialog(boolean ownerIsDialog)
	{
		getQuickSearchPanel().setOwnerIsDialog(ownerIsDialog);
	}
	/**
	 * Setter of the property <tt>workspace</tt>
	 */
	public void setWorkspace(IGTPWorkspace workspace)
	{
		this.workspace = workspace;
	}
	/**
	 * Setter of the property <tt>quickSearchSelection</tt>
	 * @param objMap
	 */
	public void setQuickSearchSelection(Map<String, GMAOObject> objMap)
	{
		// reset de la sélection en cours
		getEnsSelections().clear();
		getJXMLTree().clearA3dXmlTreeNodeSelection();
		// reset du check
		uncheckOpenedTreeNodes();
		// on parcour les paths pour chaque noeud de la vue
		if(A3DUtils.mapNotNullOrEmpty(objMap))
		{
			// Ids are joined with ", " to form the id criterion of a single quick search over the
			// current view type.
			String idsObj = A3DUtils.join(objMap.keySet(), ", ");
			IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), getView().getViewTypeId(), "", "", idsObj, "", "0", "0", false, false, -1);
			Map<IGTPView, List<IGTPQuickSearchPath>> paths = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
			paths.put(getView(), getView().getValidPathList(manager.getPathList()));
			if(A3DUtils.mapNotNullOrEmpty(paths))
			{
				List<IGTPQuickSearchPath> lstPath = new ArrayList<IGTPQuickSearchPath>();
				for(List<IGTPQuickSearchPath> curLst : paths.values())
				{
					for(IGTPQuickSearchPath curPath : curLst)
					{
						// Paths that are equal are checked only once, but every path is
						// registered, duplicates included.
						if(!lstPath.contains(curPath))
						{
							lstPath.add(curPath);
						}
						// enregistre chaque noeud du path comme sélectionnable
						registerPath(curPath);
					}
				}
				// on check chaque chemin
				setCheckedNodes(lstPath);
			}
		}
	}
	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		getQuickSearchPanel().setEnabled(enabled);
		getQuickFilteredField().setEnabled(enabled);
	}
	/**
	 * Permet de charger une nouvelle vue.
	 * @param newView
	 */
	public void loadView(IGTPView newView)
	{
		// la vue
		getQuickSearchPanel().setView(newView);
		// la vue
		view = newView;
		// construction du graphe
		Map<String, GMAOObject> mapMainClassif = null;
		if(this.view != null)
		{
			mapMainClassif = GMAODataManager.getSRDataManager().getRegulationPrincipalFamilyMap(newView);
		}
		// Nothing is built when there is no view or it has no main families; the document is still
		// set again below so the tree refreshes.
		if(A3DUtils.mapNotNullOrEmpty(mapMainClassif))
		{
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
			// The adviser is reset to hold no view list and then given the loaded view as its
			// current context before any node is built.
			a3dKnowledgeAdviser.setLstViews(null);
			a3dKnowledgeAdviser.updateCurrentContext((ObjAction)view);
			for(GMAOObject gmaoObject : mapMainClassif.values())
			{
				buildRootNode(gmaoObject, getDocument().getFirstChild());
			}
			// Only the children at the first level under the document root are sorted by their
			// name attribute once all main families are added.
			A3DDOMUtil.sortChildNodes(getDocument().getFirstChild(), 1, new A3DNodeNameAttributeNameComparator("name", true));
		}
		setDocument(getDocument());
	}
	
	private void deleteUselessQuickSearchPathNode(IGTPQuickSearchPath path)
	{
		
		IGTPObjectType mainFamilly = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "469"); 
		IGTPObjectType familly = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "468"); 
		IGTPObjectType regulation = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "472"); 
		List<IGTPQuickSearchPathNode> allNodeLst = new ArrayList<IGTPQuickSearchPathNode>(path.getPathNodeList());
		IGTPQuickSearchPathNode curNode = null;
		String lastIdOt = null;
		List<Integer> lstIdx = new ArrayList<Integer>();   
		// Walk the path from its last node back toward the root, stopping at the first object-type
		// node of the main family, family or regulation types looked up above; nodes nearer the
		// root are kept.
		for(int i=allNodeLst.size()-1; i>= 0; i--)
		{
			curNode = allNodeLst.get(i);
			if((curNode != null) && (curNode.isObjectTypeNode()))
			{
				lastIdOt = curNode.getId();
				if(lastIdOt.equals(mainFamilly.getId()) || lastIdOt.equals(familly.getId()) || lastIdOt.equals(regulation.getId()))
				{
					break;
				}
				else if(!lastIdOt.equals(regulation.getId()))
				{
					// For each other object-type node met on the way, its own index and both
					// neighbours are queued for removal, in the order i+1, i, i-1.
					lstIdx.add(i+1);
					lstIdx.add(i);
					lstIdx.add(i-1);
				}
			}
		}
		if(A3DUtils.listNotNullOrEmpty(lstIdx))
		{
			Set<Integer> removedIdx = new HashSet<Integer>();
			for(Integer idx : lstIdx)
			{
				// Indexes are removed one by one from the live node list, so each removal shifts
				// every later element left by one. Example: for queued indexes 5, 4, 3 the
				// removals hit the elements first at 5, then 4, then 3, because removing from the
				// top down leaves lower indexes in place.
				if(removedIdx.add(idx))
				{
					path.getPathNodeList().remove(idx.intValue());
				}
			}
		}
	}

	@Override
	public boolean setSelectedNode(IGTPQuickSearchPath path)
	{
		boolean res = false;
		if(path != null)
		{
			// la root (le projet)
			boolean editable = getJXMLTree().isEditable();
			A3DXMLTreeNode rootNode = getA3DXMLTreeModel().getA3DRootTreeNode();
			// nettoie la route
			deleteUselessQuickSearchPathNode(path);
			// le dernier noeud objet dans le chemin
			GMAOObject searchedObj = GMAODataManager.getDataManager().getGMAOObject(path.getLastObjectNode().getId());
			if( searchedObj != null)
			{
				// le chemin du projet jusqu'au noeud à sélectionner
				ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				treepath.add(rootNode);
				// liste des noeuds ouvert depuis la racines
				Set<A3DXMLTreeNode> openedNodes = new HashSet<A3DXMLTreeNode>();
				// map de l'ensemble des noeuds XML ouverts depuis le dernier chargement de la route
				Map<String, Node> lstNodes = new HashMap<String, Node>();
				// on initialise pour le dernier noeud de graphiques
				foundedNextNode = false;
				// Remembers the id of the last object node so that the recursive walk in
				// getQuickSearchTreePath can tell when it has reached the target and set
				// foundedNextNode.
				lastIdObj = path.getLastObjectNode().getId();
				// The tree path starts with the root only; the recursive walk appends each matched
				// child to it while it descends along the object nodes of the search path.
				Node lastNode  = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator(), null);
				//et on ajoute le dernier noeud à la map d'ouverture
				lstNodes.put(((Element)lastNode).getAttribute("uuid"), lastNode);
				// et les noeuds à l'ensemble des noeuds ouverts
				openedNodes.addAll(getMapOfNodeType().get(lastNode.getNodeName()));
				// lance l'ouverture

				getJXMLTree().setEditable(false);
				if(lastNode!=null)
				{
					A3DXMLTreeNode xmlNode = getXMLNode((Element)lastNode, searchedObj.getXMLTag());
					if(xmlNode != null)
					{
						// Set Selection
						TreePath nodePath = new TreePath(xmlNode.getPath());
						Set<Node> s = new HashSet<Node>();
						s.add(xmlNode.getXMLNode());
						getA3DXMLTree().clearA3dXmlTreeNodeSelection();
						// Opens again the branches that lead to this XML node; the selection is
						// only read after this call, so the scroll below happens only once a node
						// is selected.
						tryToRecursivOpenPreviousSavedNodes(s);
						if(getSelectedNode() != null)
						{
							getJXMLTree().scrollPathToVisible(nodePath);
						}
						// The result is true once the tree node for the element exists, even when
						// no node ends up selected.
						res = true;
						A3DXMLTreeNode n = getSelectedNode();
						if(n!=null)
						{
							manageNodeSelection(n, null);
						}
					}
				}
				getJXMLTree().setEditable(editable);
			}
		}
		return res;
	}

	/**
	 * Getter of the property <tt>xMLNode</tt>
	 * parcour tous les noeuds en mémoire pour la balise donnée
	 * et retourne celui qui correspond à l'élément.
	 * @param element
	 * @param balise
	 * @return
	 */
	@Override
	protected A3DXMLTreeNode getXMLNode(Element element, String balise)
	{
		A3DXMLTreeNode res = null;
		// on récupère tous les noeuds en mémoires pour cet objet
		Set<A3DXMLTreeNode> allNodes = getMapOfNodeType().get(balise);
		// on vérifie qu'il y en ai
		if(A3DUtils.listNotNullOrEmpty(allNodes))
		{
			// pour chaque noeud
			Iterator nodeIterator = allNodes.iterator();
			A3DXMLTreeNode candidate = null;
			// on recherche
			while(nodeIterator.hasNext())
			{
				candidate = (A3DXMLTreeNode)nodeIterator.next();
				// si on trouve
				if(candidate.getXMLNode().equals(element))
				{
					// on le retourne
					res = candidate;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Permet de trouver le Noeud à sélectionnner le chemin pour l'atteindre dans l'arbre.
	 * @param root
	 * @param path
	 * @param it
	 * @param graphicsNode
	 * @return
	 */
	@Override
	protected Node getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> it, IGTPQuickSearchPathNode graphicsNode)
	{
		IGTPQuickSearchPathNode searchNode = null;
		// With no graphics node given, the iterator is moved on to the next object node of the
		// search path and non-object nodes are skipped. If none is left, searchNode keeps the last
		// node read, which may not be an object node.
		if(graphicsNode == null)
		{
			while(it.hasNext())
			{
				searchNode = it.next();
				// on ne considere que les noeuds objets
				if(searchNode.isObjectNode())
				{
					break;
				}
			}
		}
		else
		{
			searchNode = graphicsNode;
		}
		if(searchNode != null)
		{
			String id = searchNode.getId();
			String tmp = null;
			// The current selection is saved because firing tree-will-expand can change it, and it
			// is put back right after.
			TreePath tpp = getJXMLTree().getSelectionPath();
			try
			{
				TreePath treePath = new TreePath(path.toArray());
				if(!getJXMLTree().isExpanded(treePath))
				{
					// Only firing the will-expand event makes the children of a collapsed node
					// exist before they are scanned below. Any exception is printed and the scan
					// goes on.
					getJXMLTree().fireTreeWillExpand(treePath);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			getJXMLTree().setSelectionPath(tpp);
			A3DXMLTreeNode currentChild = null;
			for (int i = 0; i < root.getChildCount(); i++)
			{
				currentChild = (A3DXMLTreeNode)root.getChildAt(i);
				if (currentChild.getUserData() != null)
				{
					// Children that group graphical nodes carry no object id of their own; the
					// search goes down into them with the same search node instead of taking a new
					// one from the iterator.
					if(currentChild.getUserData().getMatchedClass().equals(GraphicalNodes.class))
					{
						Node returnG  = getQuickSearchTreePath(currentChild, path, it, searchNode);
						if(returnG!=null)
						{
							tmp = ((Element)returnG).getAttribute("id");
							// Only when the target id was matched somewhere below the graphical
							// group does the walk restart from the tree node of the returned
							// element, looked up by the tag of the last searched object.
							if(foundedNextNode==true )
							{
								GMAOObject searchedObj = GMAODataManager.getDataManager().getGMAOObject(lastIdObj);
								A3DXMLTreeNode node  = getXMLNode((Element)returnG, searchedObj.getXMLTag());
								return getQuickSearchTreePath(node, path, it, null);
							}
						}
					}
					else
					{
						tmp = currentChild.getElement().getAttribute("id");
						if (tmp.equals(id))
						{
							// Reaching the last object of the path sets the flag that lets the
							// caller of a graphical group carry on from the matched node.
							if(lastIdObj.equals(id))
							{
								foundedNextNode = true;	
							}
							path.add(currentChild);
							return getQuickSearchTreePath(currentChild, path, it, null);
						}
					}
				}

			}
		}
		// When nothing matches, or the iterator is used up, the element of the current root is
		// returned, so the deepest matched node becomes the result.
		return root.getElement();
	}
	/**
	 * Getter of the property <tt>iconMap</tt>
	 * @return  Returns the iconMap.
	 * @uml.property  name="iconMap"
	 */
	@Override
	protected Map<String, Icon> getIconMap()
	{
		Map<String, Icon> mapIcons = new HashMap<String, Icon>();
		mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
		return mapIcons;
	}
	@Override
	public void cleanDocument()
	{
		if(view != null)
		{
			view.cleanDocument(getDocument());
		}
		super.cleanDocument();
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#manageNodeExpansion()
	 */
	@Override
	protected void manageNodeExpansion(A3DXMLTreeNode node, Object selectedItem)
	{
		logger.info("PERF - CLIENT - IN");
		long time = System.currentTimeMillis();
		// Child nodes are built only for objects with an id; a principal family shows its
		// families, a family shows its sub-families and regulations, and other types get no
		// children.
		if((node != null) && (selectedItem != null) && (selectedItem instanceof GMAOObject))
		{
			String idObject = node.getElement().getAttribute("id");
			if(A3DStringUtils.stringNotNullOrEmpty(idObject))
			{
				GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
				if(gmaoObject != null)
				{
					Map<String, GMAOObject> sonsMap = new HashMap<String, GMAOObject>();
					if(gmaoObject.isRegulationPrincipalFamily())
					{
						sonsMap = ((RegulationPrincipalFamily)(Object)gmaoObject).getRegulationFamilyMap(getView());
					}
					else if(gmaoObject.isRegulationFamily())
					{
						sonsMap = getSonsForClassification((RegulationFamily)(Object)gmaoObject);
					}

					if(A3DUtils.mapNotNullOrEmpty(sonsMap))
					{
						for(Map.Entry<String, GMAOObject> obj : sonsMap.entrySet())
						{
							if(obj.getValue() != null)
							{
								buildRootNode(obj.getValue(), node.getXMLNode());
							}
						}
					}
					A3DDOMUtil.sortChildNodes(node.getXMLNode(), 1, new A3DNodeNameAttributeNameComparator("name", true));
				}
			}
		}
		super.manageNodeExpansion(node, selectedItem);
		time = System.currentTimeMillis() - time;
		logger.info("PERF - CLIENT - OUT = "+time);
	}
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#manageNodeSelection()
	 */
	@Override
	protected void manageNodeSelection(A3DXMLTreeNode node, Object obj)
	{
		logger.info("PERF - CLIENT - IN");
		// While blockEvents is set, selection changes neither update the current object nor notify
		// observers.
		if(!blockEvents)
		{
			// dans le cas d'un noeud
			if(node != null)
			{
				// cas d'un noeud racine
				if(node.isRoot())
				{
					// Selecting the root clears the current object, and observers are then told
					// about a null selection.
					currentGmaoObject = null;
				}
				// cas d'un noeud fils
				else
				{
					// on récupère l'id
					String idObject = node.getElement().getAttribute("id");
					// si l'id est renseigne
					if(A3DStringUtils.stringNotNullOrEmpty(idObject))
					{
						currentGmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
					}
				}
				// on notifie l'observer
				if(A3DUtils.listNotNullOrEmpty(lstObserver))
				{
					for(IORViewTreePanelObserver obs : lstObserver)
					{
						obs.manageGMAOObjectSelected(currentGmaoObject);
					}
				}
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel#getPopupMenu()
	 */
	@Override
	protected JPopupMenu getPopupMenu(A3DXMLTreeNode selectedNode, Object selected)
	{
		JPopupMenu menu = null;
		// on vérifie que l'objet sélectionné soit bien un GMAOObject
		if((selected != null) && (selected instanceof GMAOObject))
		{
			menu = getSpecificPopup((GMAOObject) selected);
		}
		else if(selectedNode.isRoot())
		{
			menu = getRootPopup();
		}
		// The expand item is added only for objects that are not new and are not regulations. If
		// selected is not a GMAOObject, this cast throws.
		if((menu != null) && (selected != null) && (!((GMAOObject) selected).isNew()) && (!((GMAOObject) selected).isRegulation()))
		{
			menu.insert(getExpandNodeItem(), menu.getComponentCount());
		}
		return menu;
	}
	/**
	 * Getter of the property <tt>rootPopup</tt>
	 * @return  Returns the rootPopup.
	 */
	protected JPopupMenu getRootPopup()
	{
		JPopupMenu popupMenu = new JPopupMenu();
		// The index given here is the component count of this panel, not of the new popup.
		popupMenu.insert(getExpandNodeItem(), getComponentCount());
		if(RightManager.getInstance().getObjectRight("469", 1))
		{
			popupMenu.insert(getAddMainClassification(), getComponentCount());
		}
		return popupMenu;
	}
   protected JPopupMenu getSpecificPopup(GMAOObject gmaoObject)
	{
		currentGmaoObject = gmaoObject;
		String a3DId = null;
		int action = -1;
		// la popup
		JPopupMenu popupMenu = new JPopupMenu();
		// liste des actions autorisées
		List<Integer> authorizedActions = gmaoObject.getAuthorizedActions();
		// New objects, or objects with no authorized actions, get an empty popup.
		if((!gmaoObject.isNew()) && (A3DUtils.listNotNullOrEmpty(authorizedActions)))
		{
			for(Integer authorizedAction : authorizedActions)
			{
				a3DId = null;
				action = -1;
				switch (authorizedAction)
				{
					// Action codes 14 to 18 add the add or delete items for families, regulations
					// and main families, each only when the matching object right is held; the add
					// items are also hidden for archived objects.
					case 14:
						if((!gmaoObject.isArchivate()) && (RightManager.getInstance().getObjectRight("468", 1)))
						{
							popupMenu.insert(getAddClassificationItem(), popupMenu.getComponentCount());
						}
						break;
					case 15:
						if((RightManager.getInstance().getObjectRight("468", 2)))
						{
							popupMenu.insert(getDelClassificationItem(), popupMenu.getComponentCount());
						}
						break;
					case 16:
						if((!gmaoObject.isArchivate()) && (RightManager.getInstance().getObjectRight("472", 1)))
						{
							popupMenu.insert(getAddORItem(), popupMenu.getComponentCount());
						}
						break;
					case 17:
						if((RightManager.getInstance().getObjectRight("472", 2)))
						{
							popupMenu.insert(getDelORItem(), popupMenu.getComponentCount());
						}
						break;
					case 18:
						if((RightManager.getInstance().getObjectRight("469", 2)))
						{
							popupMenu.insert(getDelMainClassificationItem(), popupMenu.getComponentCount());
						}
						break;						
					// Action codes 19 and 20 handle activate and archive, and the right code
					// depends on the object kind. If the object is none of the three kinds, a3DId
					// stays null and action stays -1 for the right check.
					case 19:
						if(gmaoObject.isArchivate())
						{
							if(gmaoObject.isRegulationPrincipalFamily())
							{
								a3DId = "469";
								action = 11;		
							}
							if(gmaoObject.isRegulationFamily())
							{
								a3DId = "468";
								action = 11;
							}
							if(gmaoObject.isRegulation())
							{
								a3DId = "472";
								action = 4;
							}
							if(RightManager.getInstance().getObjectRight(a3DId, action))
							{
								popupMenu.insert(getActivateItem(), popupMenu.getComponentCount());
							}
						}
						break;	
					case 20:
						if(!gmaoObject.isArchivate())
						{
							if(gmaoObject.isRegulationPrincipalFamily())
							{
								a3DId = "469";
								action = 10;		
							}
							if(gmaoObject.isRegulationFamily())
							{
								a3DId = "468";
								action = 10;
							}
							if(gmaoObject.isRegulation())
							{
								a3DId = "472";
								action = 3;
							}
							if(RightManager.getInstance().getObjectRight(a3DId, action))
							{
								popupMenu.insert(getArchivateItem(), popupMenu.getComponentCount());
							}
						}
						break;
					default:
						break;
				}
			}
		}	
		return popupMenu;
	}

	/**
	 * Getter of the property <tt>expandNodeItem</tt>
	 * @return  Returns the expandNodeItem.
	 */
	protected A3DGtpMenuItem getExpandNodeItem()
	{
		A3DGtpMenuItem res = createItemForPopup(POPUP_EXTEND_NODE, null, ImgResources.F_EXPAND_16x16);
		res.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageExpandNode();
			}
		});
		return res;
	}
	/**
	 * Getter of the property <tt>addMainClassification</tt>
	 */
	protected A3DGtpMenuItem getAddMainClassification()
	{
		A3DGtpMenuItem res = createItemForPopup(POPUP_ADD_MAIN_CLASSIFICATION, null, ImgResources.F_ADD_16x16);
		res.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageAddMainClassification();
			}
		});
		return res;
	}
	/**
	 * Getter of the property <tt>addClassificationItem</tt>
	 */
	protected A3DGtpMenuItem getAddClassificationItem()
	{
		A3DGtpMenuItem addClassification = createItemForPopup(POPUP_ADD_CLASSIFICATION, null, ImgResources.F_ADD_16x16);
		addClassification.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageAddClassification(currentGmaoObject);
			}
		});
		return addClassification;
	}
	/**
	 * Getter of the property <tt>addORItem</tt>
	 */
	protected A3DGtpMenuItem getAddORItem()
	{
		A3DGtpMenuItem addCIC = createItemForPopup(POPUP_ADD_CIC, null, ImgResources.F_ADD_16x16);
		addCIC.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageAddOR(currentGmaoObject);
			}
		});
		return addCIC;
	}
	/**
	 * Getter of the property <tt>delMainClassificationItem</tt>
	 */
	protected A3DGtpMenuItem getDelMainClassificationItem()
	{
		A3DGtpMenuItem deleteMainClassification = createItemForPopup(POPUP_DEL_MAIN_CLASSIFICATION, null, ImgResources.F_DELETE_16x16);
		deleteMainClassification.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteMainClassification(currentGmaoObject);
			}
		});
		return deleteMainClassification;
	}
	/**
	 * Getter of the property <tt>delClassificationItem</tt>
	 */
	protected A3DGtpMenuItem getDelClassificationItem()
	{
		A3DGtpMenuItem deleteClassification = createItemForPopup(POPUP_DEL_CLASSIFICATION, null, ImgResources.F_DELETE_16x16);
		deleteClassification.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteClassification(currentGmaoObject);
			}
		});
		return deleteClassification;
	}
	/**
	 * Archivate Item.
	 */
	protected A3DGtpMenuItem getArchivateItem()
	{
		// The label depends on currentGmaoObject, so getSpecificPopup must set that field before
		// this item is built.
		String txt = "Archivage d'une ";
		if(currentGmaoObject.isRegulationPrincipalFamily())
		{
			txt += "famille réglementaire principale";
		}
		if(currentGmaoObject.isRegulationFamily())
		{
			txt += "famille réglementaire";
		}
		if(currentGmaoObject.isRegulation())
		{
			txt += "obligation réglementaire";
		}
		A3DGtpMenuItem archiveObject = createItemForPopup(txt, null, ImgResources.F_ACTIVATE_16x16);
		archiveObject.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageArchivateObject(currentGmaoObject);
			}
		});
		return archiveObject;
	}
	/**
	 * Acivate Item.
	 */
	protected A3DGtpMenuItem getActivateItem()
	{
		String txt = "Activation d'une ";
		if(currentGmaoObject.isRegulationPrincipalFamily())
		{
			txt += "famille réglementaire principale";
		}
		if(currentGmaoObject.isRegulationFamily())
		{
			txt += "famille réglementaire";
		}
		if(currentGmaoObject.isRegulation())
		{
			txt += "obligation réglementaire";
		}
		A3DGtpMenuItem activeObject = createItemForPopup(txt, null, ImgResources.F_ARCHIVE_16x16);
		activeObject.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageActivateObject(currentGmaoObject);
			}
		});
		return activeObject;
	}
	/**
	 * Getter of the property <tt>delORItem</tt>
	 */
	protected A3DGtpMenuItem getDelORItem()
	{
		A3DGtpMenuItem deleteCIC = createItemForPopup(POPUP_DEL_CIC, null, ImgResources.F_DELETE_16x16);
		deleteCIC.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteOR(currentGmaoObject);
			}
		});
		return deleteCIC;
	}
	/**
	 * Permet de référencer un observer
	 * @param obs
	 */
	public void addObserver(IORViewTreePanelObserver obs)
	{
		// Null observers are ignored and each observer is registered only once; the list is
		// created when the first one is added.
		if(obs != null)
		{
			if(lstObserver == null)
			{
				lstObserver = new ArrayList<IORViewTreePanelObserver>();
			}
			if(!lstObserver.contains(obs))
			{
				lstObserver.add(obs);
			}
		}
	}
	/**
	 * Permet de déréférencer un observer
	 * @param obs
	 */
	public void removeObserver(IORViewTreePanelObserver obs)
	{
		if((lstObserver != null) && (lstObserver.contains(obs)))
		{
			lstObserver.remove(obs);
		}
	}
	/**
	 * Gestion de l'ajout d'une famille principale.
	 */
	protected void manageAddMainClassification()
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.addMainClassification();
			}
		}
	}

	/**
	 * Add the new object to the parent node.
	 *
	 * @param newObject : 
	 * @param parent : 
	 * @param inCreation : 
	 */
	protected void addCommonNode(GMAOObject newObject, Node parent, boolean inCreation)
	{
		newObject.buildRootNode(parent);
		A3DDOMUtil.sortChildNodes(parent, 1, new A3DNodeNameAttributeNameComparator("name", true));
		// After the new node is inserted and its siblings sorted, the tree is reloaded and the
		// node of the new object is looked up by its id.
		reloadFromNode(null);
		findOpenedTypeNode(ORManagerMainPanel.getObjBaliseName(newObject), "id", newObject.getObject().getId());
	}

	/**
	 * Managed the creation of the classification.
	 *
	 * @param gmaoObject : 
	 */
	protected void manageAddClassification(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.addClassification(gmaoObject);
			}
		}
	}

	/**
	 * Archivate the object clicked.
	 *
	 * @param gmaoObject : 
	 */
	protected void manageArchivateObject(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.archivate(gmaoObject);
			}
		}
	}

	/**
	 * Activate the object clicked.
	 *
	 * @param gmaoObject : 
	 */
	protected void manageActivateObject(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.activate(gmaoObject);
			}
		}
	}

	/**
	 * Gestion de l'ajout d'une obligation réglementaire.
	 * @param gmaoObject
	 */
	protected void manageAddOR(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.addOR(gmaoObject);
			}
		}
	}
	/**
	 * Gestion de la suppression d'une famille principale.
	 * @param gmaoObject
	 */
	protected void manageDeleteMainClassification(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteMainClassification(gmaoObject);
			}
		}
	}
	/**
	 * Gestion de la suppression d'une activity
	 * @param gmaoObject
	 */
	protected void manageDeleteClassification(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteClassification(gmaoObject);
			}
		}
	}
	/**
	 * Gestion de la suppression d'une obligation réglementaire.
	 * @param gmaoObject
	 */
	protected void manageDeleteOR(GMAOObject gmaoObject)
	{
		// on notiifie les observeurs
		if(A3DUtils.listNotNullOrEmpty(lstObserver))
		{
			for(IORViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteOR(gmaoObject);
			}
		}
	}
	/**
	 * Etend le noeud sélectionné et tous ses fils.
	 */	
	public void manageExpandNode()
	{
		// on étend les noeud du A3DXMLTreeNode sélectionné
		expandNodeAndChilds(getSelectedNode());
	}
	/**
	 * Etend le noeud donné et tous ses fils.
	 * @param node
	 */	
	public void expandNodeAndChilds(A3DXMLTreeNode node)
	{
		if(node != null)
		{
			getJXMLTree().expandFromNodeToLeaf(node, false);
		}
	}
	/**
	 * Permet la création d'un noued xml à partir d'un GMAOObject.
	 * L'icône dépend de l'état fixe de l'objet.
	 * @param obj
	 * @param parent
	 * @return
	 */
	public Node buildRootNode(GMAOObject obj, Node parent)
	{
		Node res = null;
		if((obj != null) && (parent != null))
		{
			// The icon under key "-1" is set on every call, before the id check, even when no node
			// is built.
			obj.getSetIcons().put("-1", obj.isFixed() ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);
			// Objects without an id get no node and the method returns null.
			if(A3DStringUtils.stringNotNullOrEmpty(obj.getObject().getId()))
			{
				Element elem = obj.buildRootNode(parent);
				elem.setAttribute("OBJECT_TYPE", obj.getObject().getTheObjectType().getId());
				// The attribute is "0" for archived objects and "1" otherwise.
				elem.setAttribute("activated", (obj.isArchivate() ? "0" : "1"));
				res = elem;
				// observe the xml object
				((GMAOXMLObject)obj).addObserver(getGmaoXMLObjectObserver());
			}
		}
		return res;
	}
	/**
	 * getGmaoXMLObjectObserver.
	 *
	 * @return  : IGMAOXMLObjectObserver .
	 */
	protected IGMAOXMLObjectObserver getGmaoXMLObjectObserver()
	{
		if(gmaoXMLObjectObserver == null)
		{
			// The observer is created lazily and then reused for every object this panel builds.
			gmaoXMLObjectObserver = new IGMAOXMLObjectObserver()
			{
				public void onGMAOXMLObjectUpdated(GMAOXMLObject obj)
				{
					// nothing to do
				}
				
				public void onGMAOXMLObjectCleaned(GMAOXMLObject obj, Node parentNode)
				{
					// nothing to do
				}

				public String getGuid()
				{
					// nothing to do
					return null;
				}
			};
		}
		return gmaoXMLObjectObserver;
	}
}
