/*
 * Shows a view's CIC classification hierarchy as a Swing tree built on an XML DOM document, with
 * quick search, filtering and optional checkboxes. loadView puts the main classifications under
 * the document's first child. manageNodeExpansion then adds the children of a node only when that
 * node is expanded, choosing the child lookup by object kind. Selection, check changes and
 * popup-menu actions are all forwarded to registered ICICViewTreePanelObserver instances rather
 * than handled here. onXMLDocumentChange and onXMLDocumentClean rebuild or reload the tree when
 * the shared document changes, and observers attached to each built object reload only the
 * affected subtrees.
 */
package net.torlatix.gtp2.graphics.cic.treeview;

import static net.torlatix.shared.A3DStringUtils.stringNotNullOrEmpty;
import static net.torlatix.shared.A3DUtils.createGridBagConstraint;
import static net.torlatix.shared.A3DUtils.join;
import static net.torlatix.shared.A3DUtils.listNotNullOrEmpty;
import static net.torlatix.shared.A3DUtils.mapNotNullOrEmpty;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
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
import net.torlatix.component.a3dquicksearch.A3DQuickSearchManager;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter.IA3DMultipleQuickSearchTreeDialogAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.gtp2.graphics.cic.treeview.interfaces.ICICViewTreePanelObserver;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.DocumentSingleton;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.IDocumentSingletonObserver;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.mi.objects.cic.CICPrincipalClassification;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.GMAOXMLObject;
import net.torlatix.observers.IGMAOXMLObjectObserver;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.domutils.A3DNodeNameAttributeNameComparator;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CICViewTreePanel extends A3DGMAOGenericTreePanel implements IDocumentSingletonObserver
{

	private static final long serialVersionUID = 8354650957607797943L;
	
	/**
	 * Popup labels; each action item below uses one of these constants as its menu text.
	 */
	private final String POPUP_ADD_MAIN_CLASSIFICATION = "Ajout d'une classification principale";
	
	private final String POPUP_ADD_CLASSIFICATION = "Ajout d'une classification";
	
	protected final String POPUP_EXTEND_NODE		= "Étendre le noeud et tous ses fils";
	
	private final String POPUP_ADD_CIC				= "Ajout d'un CIC";
	
	private final String POPUP_ADD_SPECIALISATION	= "Ajout d'une spécialisation";
	
	private final String POPUP_ADD_GAMME_MAINTENANCE = "Ajout d'une gamme de maintenance";
	
	private final String POPUP_DEL_MAIN_CLASSIFICATION = "Suppression d'une classification principale";
	
	private final String POPUP_DEL_CLASSIFICATION = "Suppression d'une classification";
	
	private final String POPUP_UPDATE_OBJECT_TYPE = "Changer l'objet type associé";
	
	private final String POPUP_DEL_CIC				= "Suppression d'un CIC";
	
	private final String POPUP_UNL_CIC				= "Déliement d'un CIC";
	
	private final String POPUP_DEL_SPECIALISATION	= "Suppression d'une spécialisation";
	
	private final String POPUP_UNL_SPECIALISATION	= "Déliement d'une spécialisation";
	
	private final String POPUP_DEL_GAMME_MAINTENANCE = "Suppression d'une gamme de maintenance";
	
	protected IGTPView view;

	protected IGTPWorkspace workspace;

	protected GMAOObject currentGmaoObject;

	protected List<ICICViewTreePanelObserver> lstObserver;

	protected DocumentSingleton documentSingleton;

	private A3DQuickSearchPanel quickSearchPanel;

	protected List<GMAOObject> lstObjectLoaded;

	/**
	 * While true, onXMLDocumentChange does nothing, so the tree is not reloaded for document
	 * changes that arrive while this flag is set.
	 */
	private boolean blockXMLDocumentChange = false;

	/**
	 * Caches, per CIC DOM node, the grouping element that holds its specialisations, so every
	 * specialisation of one CIC lands under the same grouping node.
	 */
	protected Map<Node, Element> mapGraphicSpecNode;
	/**
	 * Same cache as mapGraphicSpecNode, but for the grouping element that holds a CIC's
	 * maintenance gammes.
	 */
	protected Map<Node, Element> mapGraphicMainNode;

	public CICViewTreePanel(IGTPWorkspace workspace)
	{
		super();
		
		// lastIdObj and foundedNextNode are inherited quick-search state; setSelectedNode resets
		// them before each path walk, and these are their idle values.
		lastIdObj = "";
		foundedNextNode = true;
		
		this.workspace = workspace;
	}
	
	public CICViewTreePanel(IGTPWorkspace workspace, CheckingMode checkingMode, boolean forceCheckbox)
	{
		this(workspace);
		// Checkbox support is switched on only when a checkable node name or attribute name is
		// set, or when forceCheckbox is true. Otherwise the tree stays a plain selection tree.
		if(stringNotNullOrEmpty(getNodeNameCheckable()) || stringNotNullOrEmpty(getAttNameCheckable()) || forceCheckbox)
		{
			// The tree is made editable and its UI refreshed before the checking mode and renderer
			// are installed.
			getJXMLTree().setEditable(true);
			getJXMLTree().updateUI();
			setCheckingMode(checkingMode);
			initRenderer();
		}
	}

	/**
	 * use to construct a tree filtered by attribute name and values
	 * @param attNameCheckable
	 * @param attValueListCheckable
	 */
	public CICViewTreePanel(IGTPWorkspace workspace, String attNameCheckable, List<String> attValueListCheckable)
	{
		this(workspace, attNameCheckable, attValueListCheckable, CheckingMode.SIMPLE);
	}
	
	/**
	 * use to construct a tree filtered by attribute name and values
	 * @param attNameCheckable
	 * @param attValueListCheckable
	 */
	public CICViewTreePanel(IGTPWorkspace workspace, String attNameCheckable, List<String> attValueListCheckable, CheckingMode checkingMode)
	{
		// The superclass receives the attribute filter. The checkbox test below then sees a
		// non-empty attribute name when one was passed.
		super(attNameCheckable, attValueListCheckable);
		
		lastIdObj = "";
		foundedNextNode = true;
		
		this.workspace = workspace;
		
		if(stringNotNullOrEmpty(getNodeNameCheckable()) || stringNotNullOrEmpty(getAttNameCheckable()))
		{
			getJXMLTree().setEditable(true);
			getJXMLTree().updateUI();
			setCheckingMode(checkingMode);
			initRenderer();
		}
	}

	@Override
	public void destroyPanel()
	{
		// The superclass is torn down first, and then this panel's own references are cleared.
		// Calling any accessor on a destroyed panel will find null fields.
		super.destroyPanel();
		view = null;
		workspace = null;
		currentGmaoObject = null;
		if(lstObserver != null)
			lstObserver.clear();
		lstObserver = null;
		documentSingleton = null;
		quickSearchPanel = null;
		if(lstObjectLoaded != null) lstObjectLoaded.clear();
		lstObjectLoaded = null;
	}

	protected void init()
	{
		super.init();
		this.view = null;
	}

	@Override
	protected JComponent createNorthComponent()
	{
		JPanel treePan = new JPanel(new GridBagLayout());
		// The quick search panel sits on row 0 and the quick filter field on row 1 of the same
		// grid.
		treePan.add(getQuickSearchPanel(), createGridBagConstraint(0, 0, 0, 0, 3, 0, 2, 1.0, 0.0));
		treePan.add(getQuickFilteredField(), createGridBagConstraint(0, 1, 2, 0, 0, 0, 1, 1.0, 1.0));
		
		return treePan;
	}

	@Override
	protected void initGUI()
	{
		super.initGUI();
		// Only the ROOT tag gets an icon from getIconMap. Selection is single-node, so
		// getSelectedNode always refers to at most one node.
		this.setRendererMap(getIconMap());
		this.setRootVisible(true);
		this.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.initFilter();
	}

	/**
	 * Empty hook run at the end of initGUI; subclasses override it to install tree filters.
	 */
	protected void initFilter()
	{
	}
	
	/**
	 * Returning null means no object types are excluded from quick search. Subclasses return A3D
	 * ids to exclude.
	 */
	protected List<String> getA3dIdObjectTypeForbidForQuickSearch()
	{
		return null;
	}

	/**
	 * Creates the quick search panel lazily. The forbidden-type list is read only at that first
	 * creation, so a later change in the override has no effect on an existing panel.
	 */
	protected A3DQuickSearchPanel getQuickSearchPanel()
	{
		if (quickSearchPanel == null)
		{
			quickSearchPanel = new A3DQuickSearchPanel();
			quickSearchPanel.setEnableCICSearch(true);
			if(listNotNullOrEmpty(getA3dIdObjectTypeForbidForQuickSearch()))
			{
				quickSearchPanel.setForbiddenObjTypeLstByA3dId(getA3dIdObjectTypeForbidForQuickSearch());
			}
			quickSearchPanel.addObserver(new IA3DMultipleQuickSearchTreeDialogAdapter()
			{
				@Override
				public void onQuickSearchPathSelected(IGTPView theView, IGTPQuickSearchPath path)
				{
					// Choosing a quick-search result navigates the tree to it through
					// setSelectedNode.
					setSelectedNode(path);
				}
			});
		}
		return quickSearchPanel;
	}

	public IGTPView getView()
	{
		return view;
	}

	/**
	 * Merges sub classifications and CICs into one child map. Because the CIC map is added second,
	 * a CIC replaces a sub classification that has the same key. A null classification gives an
	 * empty map.
	 */
	protected Map<String, GMAOObject> getSonsForClassification(CICClassification cicClassification)
	{
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if (cicClassification != null)
		{
			// sub classifications
			res.putAll(cicClassification.getCICClassificationMap(getView()));
			//cic
			Map<String, GMAOObject> cic = cicClassification.getCICMap(getView());
			if(mapNotNullOrEmpty(cic))
			{
				res.putAll(cic);
			}
		}
		return res;
	}

	protected Map<String, GMAOObject> getSonsForCIC(CIC cic, String parentClassificationId)
	{
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		// Needs the id of the classification tree node above the CIC, because specialisations are
		// looked up per parent classification. Maintenance gammes are added whatever the parent's
		// kind.
		if (cic != null && !parentClassificationId.isEmpty())
		{
			GMAOObject parentGmaoObject = GMAODataManager.getDataManager().getGMAOObject(parentClassificationId);
			if (parentGmaoObject.isCICClassification())
			{
				// Specialisations are added only when the parent is a CIC classification; under
				// any other parent the CIC shows only its gammes.
				res.putAll(cic.getSpecialisationMap(getView(), (CICClassification) (Object) parentGmaoObject));
			}
			Map<String, GMAOObject> gamme = cic.getMaintenanceGammeMap(getView());
			if(mapNotNullOrEmpty(gamme))
			{
				res.putAll(gamme);
			}
		}
		return res;
	}

	protected Map<String, GMAOObject> getSonsForSpecialisation(CICSpecialisation cicSpecialisation)
	{
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if (cicSpecialisation != null)
		{
			res.putAll(cicSpecialisation.getMaintenanceGammeMap(getView()));
		}
		return res;
	}

	/**
	 * Unlike the other son lookups, this returns null for a null gamme. manageNodeExpansion
	 * handles that through mapNotNullOrEmpty.
	 */
	protected Map<String, GMAOObject> getSonsForMaintenanceGamme(MaintenanceGamme gamme)
	{
		if (gamme != null)
		{
			return gamme.getMaintenanceInterventionMap();
		}
		return null;
	}

	public void setOwnerIsDialog(boolean b)
	{
		getQuickSearchPanel().setOwnerIsDialog(b);
	}

	public void setWorkspace(IGTPWorkspace workspace)
	{
		this.workspace = workspace;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		getQuickSearchPanel().setEnabled(enabled);
		getQuickFilteredField().setEnabled(enabled);
	}

	/**
	 * The view is handed to the quick search panel before the field is set, so searches and the
	 * tree use the same view.
	 */
	public void loadView(IGTPView newView)
	{

		getQuickSearchPanel().setView(newView);
		view = newView;

		Map<String, GMAOObject> mapMainClassif = null;
		// With a null view, no classifications are fetched and only setDocument below runs.
		if (view != null)
		{
			mapMainClassif = GMAODataManager.getMIDataManager().getCICPrincipalClassificationMap(newView);
		}
		if (mapNotNullOrEmpty(mapMainClassif))
		{
			// clear bdc management
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
			// The BDC adviser's view list is reset and its context set to the new view before any
			// node is built. The view is cast to ObjAction for this.
			a3dKnowledgeAdviser.setLstViews(null);
			a3dKnowledgeAdviser.updateCurrentContext(((ObjAction)view));
			
			for (GMAOObject gmaoObject : mapMainClassif.values())
			{
				// Each main classification is built under the document's first child, the ROOT
				// element created in onXMLDocumentClean.
				buildRootNode(gmaoObject, getDocument().getFirstChild());
			}
		}
		// Runs even when nothing was built, so the displayed tree always matches the current
		// document.
		setDocument(getDocument());
	}

	public boolean setSelectedNode(IGTPQuickSearchPath path)
	{
		boolean res = false;
		
		if (path != null)
		{
			// Editability is saved here, turned off during navigation and restored at the end.
			// This keeps checkbox editing from reacting to the programmatic selection.
			boolean editable = getJXMLTree().isEditable();
			
			A3DXMLTreeNode rootNode = getA3DXMLTreeModel().getA3DRootTreeNode();

			GMAOObject searchedObj = GMAODataManager.getDataManager().getGMAOObject(path.getLastObjectNode().getId());
			if (searchedObj != null)
			{
				ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				treepath.add(rootNode);
				
				Set<A3DXMLTreeNode> openedNodes = new HashSet<A3DXMLTreeNode>();
				Map<String, Node> lstNodes = new HashMap<String, Node>();
				
				// The inherited path walk uses lastIdObj as its target and foundedNextNode as its
				// progress flag, so both must be reset before getQuickSearchTreePath runs.
				foundedNextNode = false;
				lastIdObj = path.getLastObjectNode().getId();
				// Walks the path's node list from the root and returns the DOM node reached, or
				// null when the path cannot be followed.
				Node lastNode = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator(), null);
				if (lastNode != null)
				{
					lstNodes.put(((Element) lastNode).getAttribute("uuid"), lastNode);
					openedNodes.addAll(getMapOfNodeType().get(lastNode.getNodeName()));
				}
				
				getJXMLTree().setEditable(false);
				if (lastNode != null)
				{
					// Finds the tree node for the searched object under the reached element, using
					// the object's XML tag. res becomes true only when that node is found.
					A3DXMLTreeNode xmlNode = getXMLNode((Element) lastNode, searchedObj.getXMLTag());
					if (xmlNode != null)
					{
						TreePath nodePath = new TreePath(xmlNode.getPath());
						Set<Node> s = new HashSet<Node>();
						s.add(xmlNode.getXMLNode());
						getA3DXMLTree().clearA3dXmlTreeNodeSelection();
						
						// on laisse la tree manager faire le travail
						selectTreeNodeFromXmlNode(xmlNode.getXMLNode());
						if (getSelectedNode() != null)
						{
							getJXMLTree().scrollPathToVisible(nodePath);
						}
						res = true;
						A3DXMLTreeNode n = getSelectedNode();
						// manageNodeSelection is called explicitly so observers learn of the newly
						// selected object.
						if(n != null) manageNodeSelection(n, null);
					}
				}
				getJXMLTree().setEditable(editable);
			}
		}

		return res;
		
	}
	
	/**
	 * Selects and checks only nodes that are already loaded; no nodes are built. Existing
	 * selection and checks are cleared first, so an empty or null list just clears them.
	 */
	public void setSelectionWithoutLoading(Collection<String> objIdLst)
	{
		getJXMLTree().clearA3dXmlTreeNodeSelection();
		uncheckOpenedTreeNodes();
		
		if(listNotNullOrEmpty(objIdLst))
		{
			// Builds the condition map {"id" -> [each given id]}; for example, ids 12 and 34
			// become {"id": ["12","34"]}.
			Map<String, List<String>> conditions = new HashMap<String, List<String>>();
			conditions.put("id", new ArrayList<String>());
			for(String curId : objIdLst)
				conditions.get("id").add(curId);
			Set<A3DXMLTreeNode> set = setSelectedNodesEqualsN(conditions, true);
			if(listNotNullOrEmpty(set))
			{
				for (A3DXMLTreeNode a3dxmlTreeNode : set)
				{
					getJXMLTree().setSelectionPath(new TreePath(a3dxmlTreeNode.getPath()));
					// Each match is checked with state 1 and click false, which still reaches the
					// observer notification in manageCheckBoxStateChanged.
					manageCheckBoxStateChanged(a3dxmlTreeNode, 1, false);
				}
				set.clear();
			}
			conditions.clear();
		}

	}

	public void setQuickSearchSelection(Map<String, GMAOObject> objMap)
	{
		
		// Selections and checks are reset first, so a null or empty map leaves the tree with
		// nothing checked.
		getEnsSelections().clear();
		getJXMLTree().clearA3dXmlTreeNodeSelection();
		uncheckOpenedTreeNodes();
		
		if (mapNotNullOrEmpty(objMap))
		{
			// The map keys are joined as a comma list; keys "12" and "34" give "12, 34", sent as
			// the id criterion of the quick search.
			String idsObj = join(objMap.keySet(), ", ");

			// The search runs in the desktop's current workspace for this panel's view type, and
			// the results are filtered by the view's valid paths.
			IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), getView().getViewTypeId(), "", "", idsObj, "", "0", "0", false, false, -1);

			Map<IGTPView, List<IGTPQuickSearchPath>> paths = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
			paths.put(getView(), getView().getValidPathList(manager.getPathList()));

			if(mapNotNullOrEmpty(paths))
			{
				
				// CIC-specific pruning of the paths is applied before the emptiness is checked a
				// second time.
				paths = A3DQuickSearchManager.clearCICPaths(paths);
				
				if(mapNotNullOrEmpty(paths))
				{
					
					List<IGTPQuickSearchPath> lstPath = new ArrayList<IGTPQuickSearchPath>();
					for (List<IGTPQuickSearchPath> curLst : paths.values())
					{
						for (IGTPQuickSearchPath curPath : curLst)
						{
							// Paths are added to the checked list once each, but every occurrence
							// is still passed to registerPath.
							if (!lstPath.contains(curPath))
							{
								lstPath.add(curPath);
							}
							registerPath(curPath);
						}
					}
					setCheckedNodes(lstPath);
				}
			}
		}
		
		repaintPanel();
	}

	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean click)
	{
		// The superclass updates the check state first. The rest runs only when events are not
		// blocked, and the repaint below runs in every case.
		super.manageCheckBoxStateChanged(currentNode, selectedState, click);
		
		if(!isBlockEvents())
		{
			getJXMLTree().setSelectionPath(new TreePath(currentNode.getPath()));
			if (listNotNullOrEmpty(lstObserver))
			{
				for (ICICViewTreePanelObserver obs : lstObserver)
				{
					// Observers receive the whole current selection set, not just the node that
					// changed.
					obs.onCheckUncheckNode(getEnsSelections());
				}
			}
		}
		repaintPanel();
	}
	
	protected String getRootBaliseName()
	{
		// The root element's name attribute comes from this resource key; onXMLDocumentClean uses
		// it when creating ROOT.
		return Resources.getString("net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel.RootNode");
	}

	protected Map<String, Icon> getIconMap()
	{
		Map<String, Icon> mapIcons = new HashMap<String, Icon>();
		mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
		return mapIcons;
	}

	/**
	 * The view cleans its own entries in the document before the superclass cleans the panel.
	 */
	public void cleanDocument()
	{
		if (view != null)
		{
			view.cleanDocument(getDocument());
		}
		super.cleanDocument();
	}

	protected void manageNodeExpansion(A3DXMLTreeNode node, Object selectedItem)
	{
		// Children are built only on expansion. The expanded node's id attribute is resolved to
		// its object, and the object's kind selects the child lookup.
		if (node != null && selectedItem != null && selectedItem instanceof GMAOObject)
		{
			///////////////////////////////////////////
			// get the xml parent node
			// create all the xml son nodes
			///////////////////////////////////////////
			
			String idObject = node.getElement().getAttribute("id");
			if (stringNotNullOrEmpty(idObject))
			{
				GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
				if (gmaoObject != null)
				{
					Map<String, GMAOObject> sonsMap = new HashMap<String, GMAOObject>();
					if (gmaoObject.isCICPrincipalClassification())
					{
						sonsMap = ((CICPrincipalClassification) (Object) gmaoObject).getClassificationMap(getView());
					}
					else if (gmaoObject.isCICClassification())
					{
						sonsMap = getSonsForClassification((CICClassification) (Object) gmaoObject);
					}
					else if (gmaoObject.isCIC())
					{
						// For a CIC, the parent tree node's id is passed so specialisations can be
						// resolved against that classification.
						sonsMap = getSonsForCIC((CIC) gmaoObject, ((A3DXMLTreeNode) node.getParent()).getElement().getAttribute("id"));
					}
					else if (gmaoObject.isCICSpecialisation())
					{
						sonsMap = getSonsForSpecialisation((CICSpecialisation) gmaoObject);
					}
					else if (gmaoObject.isMaintenanceGamme())
					{
						sonsMap = getSonsForMaintenanceGamme((MaintenanceGamme) (Object) gmaoObject);
					}

					// create all the xml son nodes
					Node o = null;
					Set<Node> graphicsNodeToExpand = new HashSet<Node>();
					if (mapNotNullOrEmpty(sonsMap))
					{
						for (Map.Entry<String, GMAOObject> obj : sonsMap.entrySet())
						{
							// buildRootNode returns a node only for the grouping nodes created
							// under a CIC, so only those are collected for automatic expansion.
							if (obj.getValue() != null && (o = buildRootNode(obj.getValue(), node.getXMLNode())) != null)
							{
								graphicsNodeToExpand.add(o);
							}
						}
					}
					// sort the childs nodes
					A3DDOMUtil.sortChildNodes(node.getXMLNode(), Node.ELEMENT_NODE, new A3DNodeNameAttributeNameComparator("name", true));
					for(Node n : graphicsNodeToExpand)
					{
						// Each grouping node is found by uuid, which selects it. Its path is
						// expanded, and the selection is then cleared so it does not remain on the
						// grouping node.
						this.findOpenedNodeLikeWithoutCheck("uuid", n.getAttributes().getNamedItem("uuid").getNodeValue());
						if(getSelectedNode() != null && getSelectedNode().getPath() != null) getJXMLTree().expandPath(new TreePath(getSelectedNode().getPath()));
						getJXMLTree().clearA3dXmlTreeNodeSelection();
					}
				}
			}
		}

		// The superclass runs after the DOM children exist, so it sees the new nodes.
		super.manageNodeExpansion(node, selectedItem);
	}

	/**
	 * Sets currentGmaoObject, which every popup action reads when it fires, and tells observers.
	 * Nothing happens while events are blocked.
	 */
	protected void manageNodeSelection(A3DXMLTreeNode node, Object obj)
	{
		if(!isBlockEvents())
		{
			if(node != null)
			{
				// The root, an empty selection and grouping nodes all clear the current object.
				if(node.isRoot() || getJXMLTree().isSelectionEmpty())
				{
					currentGmaoObject = null;
				}
				else
				{
					if(obj instanceof GraphicalNodes)
					{
						currentGmaoObject = null;
					}
					else
					{
						///// get the associated gmao object
						String idObject = node.getElement().getAttribute("id");
						// If the node has no id, currentGmaoObject keeps its previous value, and
						// observers receive that value.
						if (stringNotNullOrEmpty(idObject))
						{
							currentGmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
						}
					}
				}
				
				if(listNotNullOrEmpty(lstObserver))
				{
					for(ICICViewTreePanelObserver obs : lstObserver)
					{
						obs.manageGMAOObjectSelected(currentGmaoObject);
					}
				}
			}
		}
	}

	protected JPopupMenu getPopupMenu(A3DXMLTreeNode selectedNode, Object selected)
	{
		JPopupMenu menu = null;
		
		// A GMAOObject gets its action menu, and the root gets the expand-only menu; for anything
		// else the result is null.
		if (selected != null && selected instanceof GMAOObject)
		{
			menu = getSpecificPopup((GMAOObject) selected);
		}
		else if (selectedNode.isRoot())
		{
			menu = getRootPopup();
		}
		

		// The expand item is appended last, and only for an object that is not new.
		if (menu != null && selected != null && !((GMAOObject)selected).isNew())
		{
			menu.insert(getExpandNodeItem(), menu.getComponentCount());
		}
		
		return menu;
	}

	protected JPopupMenu getRootPopup()
	{
		JPopupMenu popupMenu = new JPopupMenu();

		// Root menu holds only the expand-all item.
		popupMenu.insert(getExpandNodeItem(), getComponentCount());

		return popupMenu;
	}

	/**
	 * New objects get an empty menu. Otherwise each authorized action code adds one item in list
	 * order; for example, codes [3, 7] give "add CIC" then "add gamme". Codes without a case add
	 * nothing, and a repeated code adds its item twice.
	 */
	protected JPopupMenu getSpecificPopup(GMAOObject gmaoObject)
	{
		JPopupMenu popupMenu = new JPopupMenu();

		List<Integer> authorizedActions = gmaoObject.getAuthorizedActions();
		if (!gmaoObject.isNew() && listNotNullOrEmpty(authorizedActions))
		{
			for (Integer authorizedAction : authorizedActions)
			{
				switch (authorizedAction)
				{
					case 1:
						popupMenu.insert(getAddClassificationItem(), popupMenu.getComponentCount());
						break;
					case 2:
						popupMenu.insert(getDelClassificationItem(), popupMenu.getComponentCount());
						break;
					case 3:
						popupMenu.insert(getAddCICItem(), popupMenu.getComponentCount());
						break;
					case 4:
						popupMenu.insert(getDelCICItem(), popupMenu.getComponentCount());
						break;
					case 5:
						popupMenu.insert(getAddSpecialisationItem(), popupMenu.getComponentCount());
						break;
					case 6:
						popupMenu.insert(getDelSpecialisationItem(), popupMenu.getComponentCount());
						break;
					case 7:
						popupMenu.insert(getAddGammeMaintenanceItem(), popupMenu.getComponentCount());
						break;
					case 8:
						popupMenu.insert(getDelGammeMaintenanceItem(), popupMenu.getComponentCount());
						break;
					case 10:
						popupMenu.insert(getDelMainClassificationItem(), popupMenu.getComponentCount());
						break;
				}
			}
		}

		return popupMenu;
	}

	protected A3DGtpMenuItem getExpandNodeItem()
	{
		// The expand item works on whatever node is selected when it is clicked.
		A3DGtpMenuItem res = createItemForPopup(POPUP_EXTEND_NODE, null, ImgResources.F_EXPAND_16x16);
		res.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageExpandNode();
			}
		});
		return res;
	}

	protected A3DGtpMenuItem getAddMainClassification()
	{
		A3DGtpMenuItem res = createItemForPopup(POPUP_ADD_MAIN_CLASSIFICATION, null, ImgResources.F_ADD_16x16);
		res.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageAddMainClassification();
			}
		});
		return res;
	}

	protected A3DGtpMenuItem getAddClassificationItem()
	{
		A3DGtpMenuItem addClassification = createItemForPopup(POPUP_ADD_CLASSIFICATION, null, ImgResources.F_ADD_16x16);
		addClassification.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Like every action item below, this reads currentGmaoObject at click time rather
				// than capturing an object when the menu is built.
				manageAddClassification(currentGmaoObject);
			}
		});
		return addClassification;
	}

	protected A3DGtpMenuItem getAddCICItem()
	{
		A3DGtpMenuItem addCIC = createItemForPopup(POPUP_ADD_CIC, null, ImgResources.F_ADD_16x16);
		addCIC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageAddCIC(currentGmaoObject);
			}
		});
		return addCIC;
	}

	protected A3DGtpMenuItem getAddSpecialisationItem()
	{
		A3DGtpMenuItem addSpecialisation = createItemForPopup(POPUP_ADD_SPECIALISATION, null, ImgResources.F_ADD_16x16);
		addSpecialisation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageAddSpecialisation(currentGmaoObject);
			}
		});
		return addSpecialisation;
	}

	protected A3DGtpMenuItem getAddGammeMaintenanceItem()
	{
		A3DGtpMenuItem addGamme = createItemForPopup(POPUP_ADD_GAMME_MAINTENANCE, null, ImgResources.F_ADD_16x16);
		addGamme.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageAddGammeMaintenance(currentGmaoObject);
			}
		});
		return addGamme;
	}

	protected A3DGtpMenuItem getDelMainClassificationItem()
	{
		A3DGtpMenuItem deleteMainClassification = createItemForPopup(POPUP_DEL_MAIN_CLASSIFICATION, null, ImgResources.F_DELETE_16x16);
		deleteMainClassification.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteMainClassification(currentGmaoObject);
			}
		});
		return deleteMainClassification;
	}

	protected A3DGtpMenuItem getDelClassificationItem()
	{
		A3DGtpMenuItem deleteClassification = createItemForPopup(POPUP_DEL_CLASSIFICATION, null, ImgResources.F_DELETE_16x16);
		deleteClassification.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteClassification(currentGmaoObject);
			}
		});
		return deleteClassification;
	}

	protected A3DGtpMenuItem getDelCICItem()
	{
		A3DGtpMenuItem deleteCIC = createItemForPopup(POPUP_DEL_CIC, null, ImgResources.F_DELETE_16x16);
		deleteCIC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteCIC(currentGmaoObject);
			}
		});
		return deleteCIC;
	}


	protected A3DGtpMenuItem getDelSpecialisationItem()
	{
		A3DGtpMenuItem deleteSpecialisation = createItemForPopup(POPUP_DEL_SPECIALISATION, null, ImgResources.F_DELETE_16x16);
		deleteSpecialisation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteSpecialisation(currentGmaoObject);
			}
		});
		return deleteSpecialisation;
	}
	
	protected A3DGtpMenuItem getUnlinkSpecialisationItem()
	{
		A3DGtpMenuItem deleteSpecialisation = createItemForPopup(POPUP_UNL_SPECIALISATION, null, ImgResources.F_UNLINK_16x16);
		deleteSpecialisation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageUnlinkSpecialisation(currentGmaoObject);
			}
		});
		return deleteSpecialisation;
	}
	
	protected A3DGtpMenuItem getUnlinkCICItem()
	{
		A3DGtpMenuItem deleteSpecialisation = createItemForPopup(POPUP_UNL_CIC, null, ImgResources.F_UNLINK_16x16);
		deleteSpecialisation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageUnlinkCIC(currentGmaoObject);
			}
		});
		return deleteSpecialisation;
	}

	protected A3DGtpMenuItem getDelGammeMaintenanceItem()
	{
		A3DGtpMenuItem deleteGamme = createItemForPopup(POPUP_DEL_GAMME_MAINTENANCE, null, ImgResources.F_DELETE_16x16);
		deleteGamme.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageDeleteGammeMaintenance(currentGmaoObject);
			}
		});
		return deleteGamme;
	}
	
	protected A3DGtpMenuItem getUpdateObjectTypeItem()
	{
		A3DGtpMenuItem deleteClassification = createItemForPopup(POPUP_UPDATE_OBJECT_TYPE, null, ImgResources.I_OBJ_TYPE_16x16);
		deleteClassification.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				manageUpdateObjectType(currentGmaoObject);
			}
		});
		return deleteClassification;
	}
	
	/**
	 * Null and already-registered observers are ignored; the list is created on the first add.
	 */
	public void addObserver(ICICViewTreePanelObserver obs)
	{
		if (obs != null)
		{
			if (lstObserver == null)
				lstObserver = new ArrayList<ICICViewTreePanelObserver>();
			if (!lstObserver.contains(obs))
			{
				lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(ICICViewTreePanelObserver obs)
	{
		// Removing an observer that was never added does nothing.
		if (lstObserver != null && lstObserver.contains(obs))
		{
			lstObserver.remove(obs);
		}
	}

	// POPUP MANAGEMENT SECTION //
	protected void manageAddMainClassification()
	{
		// Each manage method below only forwards the request to every observer in registration
		// order. With no observers, the menu action does nothing.
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.addMainClassification();
			}
		}
	}

	protected void manageAddClassification(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.addClassification(gmaoObject);
			}
		}
	}

	protected void manageAddCIC(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.addCIC(gmaoObject);
			}
		}
	}

	protected void manageAddSpecialisation(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.addSpecialisation(gmaoObject);
			}
		}
	}

	protected void manageAddGammeMaintenance(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.addGammeMaintenance(gmaoObject);
			}
		}
	}

	protected void manageDeleteMainClassification(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteMainClassification(gmaoObject);
			}
		}
	}

	protected void manageDeleteClassification(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteClassification(gmaoObject);
			}
		}
	}

	protected void manageDeleteCIC(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteCIC(gmaoObject);
			}
		}
	}
	
	protected void manageUnlinkCIC(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.unlinkCIC(gmaoObject);
			}
		}
	}


	protected void manageDeleteSpecialisation(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteSpecialisation(gmaoObject);
			}
		}
	}
	
	protected void manageUnlinkSpecialisation(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.unlinkSpecialisation(gmaoObject);
			}
		}
	}

	protected void manageDeleteGammeMaintenance(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.deleteGammeMaintenance(gmaoObject);
			}
		}
	}
	
	protected void manageUpdateObjectType(GMAOObject gmaoObject)
	{
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				obs.updateObjectType(gmaoObject);
			}
		}
	}

	// END OF POPUP MANAGEMENT SECTION //

	public void manageExpandNode()
	{
		// Expands from the selected node down to its leaves; with no selection nothing happens.
		expandNodeAndChilds(getSelectedNode());
	}

	public void expandNodeAndChilds(A3DXMLTreeNode node)
	{
		if (node != null)
		{
			getJXMLTree().expandFromNodeToLeaf(node, false);
		}
	}

	public void setBlockXMLDocumentChange(boolean blockXMLDocumentChange)
	{
		this.blockXMLDocumentChange = blockXMLDocumentChange;
	}

	public void onXMLDocumentChange()
	{
		if (!blockXMLDocumentChange)
		{
			// The id of the selected non-root node is read before the reload, because reloading
			// rebuilds the tree nodes. findNode then selects the node with the same id again.
			String idObject = (getSelectedNode() != null && !getSelectedNode().isRoot() ? getSelectedNode().getElement().getAttribute("id") : null);
			reloadFromNode(null);
			
			if (idObject != null)
			{
				findNode("id", idObject);
			}
		}
	}

	public void onXMLDocumentClean(Document document)
	{

		// Makes sure the cleaned document has a ROOT element named from resources before it is
		// shown, because loadView builds under the first child.
		if (document.getFirstChild() == null)
		{
			Node root = document.createElement("ROOT");
			((Element) root).setAttribute("name", getRootBaliseName());

			document.appendChild(root);
		}
		setDocument(document);

		// Workspace and view are fetched again from the current desktop. If there is no workspace,
		// the previous view is reloaded.
		setWorkspace(DeskTopFrame.getCurrentWorkspace());
		if (workspace != null)
		{
			view = GMAODataManager.getMIDataManager().getCICClassificationView(workspace);
		}
		
		loadView(view);

		reloadFromNode(null);
		
		if (listNotNullOrEmpty(lstObserver))
		{
			for (ICICViewTreePanelObserver obs : lstObserver)
			{
				// After a clean nothing is selected, so observers are told the current object is
				// null.
				obs.manageGMAOObjectSelected(null);
			}
		}
	}

	/**
	 * Adds the object's XML under parent, sets its OBJECT_TYPE attribute and subscribes to its
	 * updates. Objects with an empty id or a null parent are skipped. The result is non-null only
	 * for the grouping node used under a CIC.
	 */
	public Node buildRootNode(GMAOObject obj, Node parent)
	{
		Node res = null;
		if (obj != null)
		{
			if (parent != null)
			{
				// Icon slot "-1" shows the A3D icon for fixed objects and an empty icon otherwise.
				obj.getSetIcons().put("-1", (obj.isFixed() ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY));
				if (stringNotNullOrEmpty(obj.getObject().getId()))
				{
					Element elem = null;
					// Under a CIC element, gammes and specialisations go into separate per-CIC
					// grouping nodes. Any other kind of object under a CIC gets no element built.
					if(parent.getNodeName().equals("CIC"))
					{
						if (obj.isMaintenanceGamme())
						{
							res = getMaintenanceGammeNode(parent);
							elem = obj.buildRootNode(res);
						}
						else if (obj.isCICSpecialisation())
						{
							res = getSpecialisationNode(parent);
							elem = obj.buildRootNode(res);
						}
					}
					else
					{
						elem = obj.buildRootNode(parent);
					}
					
					if (elem != null)
					{
						elem.setAttribute("OBJECT_TYPE", obj.getObject().getTheObjectType().getId());
					}

					((GMAOXMLObject) obj).addObserver(new IGMAOXMLObjectObserver() {

						public void onGMAOXMLObjectUpdated(GMAOXMLObject obj)
						{
							manageGMAOXMLObjectChildrenUpdate(obj);
						}

						public void onGMAOXMLObjectCleaned(GMAOXMLObject obj, Node parentNode)
						{
							manageGMAOXMLObjectChildrenUpdate(obj, parentNode);
						}

						public String getGuid()
						{
							return getUUID().toString();
						}
					});
				}
			}
		}
		
		return res;
	}

	protected void manageGMAOXMLObjectChildrenUpdate(GMAOXMLObject obj)
	{
		// Reloads the subtree for every DOM node key in the object's node map, that is, every
		// place the object is shown.
		for (Map.Entry<Node, Element> cFathEntry : obj.getMapNodes().entrySet())
		{
			manageGMAOXMLObjectChildrenUpdate(obj, cFathEntry.getKey());
		}
	}

	protected void manageGMAOXMLObjectChildrenUpdate(GMAOXMLObject obj, Node parentNode)
	{
		A3DXMLTreeNode createdNode = null;
		// Looks up the tree node this panel, identified by its UUID, created for that DOM parent;
		// with none, nothing is reloaded.
		createdNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(this.getUUID(), parentNode);
		
		if (createdNode != null)
		{
			reloadFromNode(createdNode);
		}
	}

	public void addNode(GMAOObject newChild, Node parent)
	{
		// The same object can appear in several places, so the child is built under every element
		// matched on the parent's uuid, and each one is re-sorted.
		if (parent.getNodeType() == Node.ELEMENT_NODE)
		{
			Element element = (Element) parent;
			String uuid = element.getAttribute("uuid");
			NodeList nodeList = A3DXMLUtils.getAllMatchingElementByAttributeLike(getDocument(), "uuid", uuid);
			
			if (nodeList != null)
			{
				for (int i = 0; i < nodeList.getLength(); i++)
				{
					Node currNode = nodeList.item(i);
					buildRootNode(newChild, currNode);
					A3DDOMUtil.sortChildNodes(currNode, Node.ELEMENT_NODE, new A3DNodeNameAttributeNameComparator("name", true));
				}
			}
		}
	}

	public Map<Node, Element> getGraphicSpecNode()
	{
		if (mapGraphicSpecNode == null)
		{
			mapGraphicSpecNode = new HashMap<Node, Element>();
		}

		return mapGraphicSpecNode;
	}

	public Map<Node, Element> getGraphicMainNode()
	{
		if (mapGraphicMainNode == null)
		{
			mapGraphicMainNode = new HashMap<Node, Element>();
		}

		return mapGraphicMainNode;
	}

	/**
	 * Returns the cached specialisation grouping element for this CIC node, creating it with the
	 * true flag on first use.
	 */
	protected Node getSpecialisationNode(Node parentCIC)
	{
		Element specialisation;
		if ((specialisation = getGraphicSpecNode().get(parentCIC)) == null)
		{
			GraphicalNodes gn = new GraphicalNodes(parentCIC, true);
			specialisation = gn.getElement();
			getGraphicSpecNode().put(parentCIC, gn.getElement());
		}
		
		return specialisation;
	}

	/**
	 * Same as getSpecialisationNode, but the false flag creates the maintenance-gamme grouping
	 * element.
	 */
	protected Node getMaintenanceGammeNode(Node parentCIC)
	{
		Element maintenanceGamme;
		if ((maintenanceGamme = getGraphicMainNode().get(parentCIC)) == null)
		{
			GraphicalNodes gn = new GraphicalNodes(parentCIC, false);
			maintenanceGamme = gn.getElement();
			getGraphicMainNode().put(parentCIC, gn.getElement());
		}

		return maintenanceGamme;
	}
}
