package net.torlatix.mi.graphics.shared;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter.IA3DMultipleQuickSearchTreeDialogAdapter;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.model.A3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNodeContainer;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DObjectChoicePanel extends A3DXMLTreePanel implements Observer, A3DXMLTreeEvent, A3DXMLTreePostEvent
{

	// STATIC
	private static final long serialVersionUID = 5335866626712638827L;

	public enum CheckingMode {
		/** propagate the selection and the deselection to all sub tree nodes. */
		PROPAGATE,
		/**
		 * propagate the selection to the parent and sub tree nodes, but keep selection state for
		 * opposite operation.
		 */
		PROPAGATE_UP_ONLY,
		/**
		 * propagate the selection to the parent and sub tree nodes, and deselection to sub tree
		 * nodes.
		 */
		PROPAGATE_UP_UNCHECK,
		/** No selection propagation */
		SIMPLE,
		/**
		 * No selection propagation - only one leaf can be selected, none other node available.
		 */
		SINGLE;
	}

	// Filter View
	public final static int FLT_OBJ_OBJTYPE = 0;
	public final static int FLT_OBJ = 1;
	public final static int FLT_OBJ_REL = 2;
	public final static int FLT_ALL = 3;

	/** default view filtering mode. */
	protected int preferredMode = FLT_OBJ;

	// Variables
	private A3DQuickSearchPanel quickSearchPanel;

	private A3DXMLTreeEditorAdapter myTreeEditorAdapter;
	protected A3DXMLTreeGenericRenderer chkRenderer;

	/** set of selected objects */
	protected Set<IObjGTPCore> checkedNodeList;

	/** name of the attribute matched against the allowed object type ids. */
	protected String stAttribute;

	protected List<String> lstObjectTypeId;
	protected String nodeName;
	/** allowed values by attribute name. */
	protected Map<String, List<String>> filteringId;
	protected CheckingMode checkingMode;

	/** list of observer objects. */
	private Set<IObjectChoicePanelObserver> lstObserver;
	/** list of views by types loaded in tree. */
	private Map<IGTPViewType, List<IGTPView>> viewMap;
	/** boolean to avoid event occuring when the tree is resetting. */
	private boolean blockEvents;

	/** selected {@link IGTPViewNode}s by object. */
	private Map<IGTPObject, List<IGTPViewNode>> selectedViewNode;

	/** boolean that indicates is selection of object type is available. A popup menu is linked */
	private boolean objectTypeSelectionEnabled;

	/** menu popup to proceed selection */
	private A3DXMLTreePopUp treePopup;

	// Images
	protected Map<String, Icon> mapIcons = null;

	/**
	 * Ajoute le menu 'cocher tous' et 'décocher tous' parmis les actions proposées au clic droit sur
	 * l'arbre.
	 * 
	 */
	private boolean menuCheckUncheckAllEnabled;

	// CONSTRUCTORS
	public A3DObjectChoicePanel()
	{
		super();

		// Every constructor sets the same flags, then runs its optional data initialisation before
		// initializeInterface. The data step applies the default filter and the archived-object
		// blocking.
		setTransversalFilter(true);
		setIA3DPanelEditable(true);

		initializeInterface();

		blockEvents = false;
	}

	/**
	 * Instantiates new 3d object choice panel filtered by object type ids.
	 * 
	 * @param lstObjectTypeId
	 *            allowed object type ids
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public A3DObjectChoicePanel(List<String> lstObjectTypeId, boolean showArchivedObjects)
	{
		super();

		setTransversalFilter(true);
		setIA3DPanelEditable(true);

		initData(lstObjectTypeId, null, showArchivedObjects);

		initializeInterface();

		blockEvents = false;
	}


	/**
	 * Instantiates new 3d object choice panel filtered by object type ids and by a map of
	 * attribute/allowed values.
	 * 
	 * @param lstObjectTypeId
	 *            allowed object type ids
	 * @param mapFilteringId
	 *            allowed values by attribute name
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public A3DObjectChoicePanel(List<String> lstObjectTypeId, Map<String, List<String>> mapFilteringId,
			boolean showArchivedObjects)
	{
		super();

		setTransversalFilter(true);
		setIA3DPanelEditable(true);

		initData(lstObjectTypeId, mapFilteringId, showArchivedObjects);

		initializeInterface();

		blockEvents = false;
	}

	/**
	 * Instantiates new 3d object choice panel for a node name, filtered by a map of
	 * attribute/allowed values.
	 * 
	 * @param nodeName
	 *            name of dataFactory input
	 * @param filteringId
	 *            allowed values by attribute name
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public A3DObjectChoicePanel(String nodeName, Map<String, List<String>> filteringId, boolean showArchivedObjects)
	{
		super();

		setTransversalFilter(true);
		setIA3DPanelEditable(true);

		initData(nodeName, filteringId, showArchivedObjects);

		initializeInterface();

		blockEvents = false;
	}

	/**
	 * Instantiates new 3d object choice panel for a node name.
	 * 
	 * @param nodeName
	 *            name of dataFactory input
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public A3DObjectChoicePanel(String nodeName, boolean showArchivedObjects)
	{
		super();

		setTransversalFilter(true);
		setIA3DPanelEditable(true);

		initData(nodeName, null, showArchivedObjects);

		initializeInterface();

		blockEvents = false;
	}


	/**
	 * Clears the tree, the DOM document, cached values and references.
	 */
	@Override
	public void destroyPanel()
	{
		clearChkRenderer();
		clearA3dXmlTree();
		clearFilterdXmlDataChidrenFromModel();
		clearViewNodes();


		((A3DXMLTreeModel) a3DXMLTreeModel).clear();
		document = null;
		super.destroyPanel();

		// images
		if (mapIcons != null)
			mapIcons.clear();
		mapIcons = null;
		quickSearchPanel = null;
		myTreeEditorAdapter = null;

		if (checkedNodeList != null)
			checkedNodeList.clear();
		checkedNodeList = null;

		if (lstObjectTypeId != null)
			lstObjectTypeId.clear();
		lstObjectTypeId = null;
		filteringId = null;

		// DATA
		if (lstObserver != null)
			lstObserver.clear();
		lstObserver = null;

		if (viewMap != null)
			viewMap = null;

		if (selectedViewNode != null)
		{
			for (Map.Entry<IGTPObject, List<IGTPViewNode>> cEntry : selectedViewNode.entrySet())
			{
				cEntry.getValue().clear();
			}
			selectedViewNode.clear();
		}
		selectedViewNode = null;

		treePopup = null;
	}

	private void clearChkRenderer()
	{
		if (chkRenderer != null)
		{
			chkRenderer.clearTreePreferences();
			chkRenderer.clean();
		}
	}

	private void clearFilterdXmlDataChidrenFromModel()
	{
		A3DXMLTreeNodeContainer treeNodeCont;
		for (List<Element> eltList : ((A3DXMLTreeModel) getA3DXMLTreeModel()).getFilteredXmlDataChildren()
				.values())
		{
			if (eltList != null)
			{
				for (Element elt : eltList)
				{
					// Drops the tree-node container stored on each element, so the DOM no longer
					// refers to tree nodes.
					treeNodeCont = (A3DXMLTreeNodeContainer) elt.getUserData("setTreeNode");
					if (treeNodeCont != null)
						treeNodeCont.clear(null);
					elt.setUserData("setTreeNode", null, null);
				}
				eltList.clear();
			}
		}
	}

	private void clearViewNodes()
	{
		if (getMapOfView() != null)
		{
			for (Map.Entry<IGTPViewType, List<IGTPView>> entry : getMapOfView().entrySet())
			{
				entry.getKey().cleanDocument(getDocument());

				if (entry.getValue() == null)
					continue;

				for (IGTPView view : entry.getValue())
				{
					((GTPView) view).cleanDocument(getDocument());
				}

			}
		}
	}

	private void clearA3dXmlTree()
	{
		A3DXMLTreeNode rootNode = getA3DXMLTreeModel().getA3DRootTreeNode();
		clearA3dXmlTreeRecursive(rootNode);
	}

	private void clearA3dXmlTreeRecursive(A3DXMLTreeNode node)
	{
		if (node == null)
			return;

		// Children are copied first because clearing a child may alter the parent's child list
		// during iteration.
		List<A3DXMLTreeNode> nodeList = new ArrayList<>();
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			nodeList.add((A3DXMLTreeNode) node.getChildAt(i));
		}

		for (int i = 0; i < nodeList.size(); i++)
		{
			clearA3dXmlTreeRecursive(nodeList.get(i));
		}
		nodeList.clear();

		node.clear();
	}

	/**
	 * set init filtering mode: discontiguous selection, objects only, simple checking.
	 */
	protected void applyDefaultFilter()
	{
		setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		toggleFilterView(FLT_OBJ);
		setCheckingMode(A3DObjectChoicePanel.CheckingMode.SIMPLE);
	}

	/**
	 * Inits the data using a DatafactoryIntput name property
	 * 
	 * @param nodeName
	 *            name of datafactory input
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public void initData(String nodeName, boolean showArchivedObjects)
	{
		this.nodeName = nodeName;

		applyDefaultFilter();

		// Hides nodes whose "activated" attribute is "0" unless archived objects are wanted.
		if (!showArchivedObjects)
			addBlockAttributeValue("activated", "0");
		else
			delBlockAttributeValue("activated");
	}

	/**
	 * Inits the data with a node name and a map of filtering id.
	 * 
	 * @param nodeName
	 *            datafactory input name
	 * @param filteringId
	 *            allowed values by attribute name
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public void initData(String nodeName, Map<String, List<String>> filteringId, boolean showArchivedObjects)
	{
		this.nodeName = nodeName;

		this.filteringId = filteringId;

		applyDefaultFilter();

		if (!showArchivedObjects)
			addBlockAttributeValue("activated", "0");
		else
			delBlockAttributeValue("activated");
	}

	/**
	 * Inits the data.
	 * 
	 * @param lstObjectTypeId
	 *            list of objet type ids.
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public void initData(List<String> lstObjectTypeId, boolean showArchivedObjects)
	{
		// Attribut à tester
		this.stAttribute = "OBJECT_TYPE";
		// list of object types ids
		this.lstObjectTypeId = lstObjectTypeId;

		applyDefaultFilter();

		if (!showArchivedObjects)
			addBlockAttributeValue("activated", "0");
		else
			delBlockAttributeValue("activated");
	}

	/**
	 * Inits the data.
	 * 
	 * @param lstObjectTypeId
	 *            list of objet type ids.
	 * @param mapFilteringId
	 *            allowed values by attribute name
	 * @param showArchivedObjects
	 *            whether deactivated objects are shown
	 */
	public void initData(List<String> lstObjectTypeId, Map<String, List<String>> mapFilteringId,
			boolean showArchivedObjects)
	{
		// Attribut à tester
		this.stAttribute = "OBJECT_TYPE";
		// list of object types ids
		this.lstObjectTypeId = lstObjectTypeId;
		this.filteringId = mapFilteringId;

		applyDefaultFilter();

		if (!showArchivedObjects)
			addBlockAttributeValue("activated", "0");
		else
			delBlockAttributeValue("activated");
	}



	/**
	 * Set filtering to specified mode.
	 * 
	 * @param fMode
	 */
	public void toggleFilterView(int fMode)
	{
		preferredMode = fMode;

		// The selected XML node is kept before the tree is cleared, so the same element can be
		// reselected after the reload.
		A3DXMLTreeNode selNode = getSelectedNode();
		Node selXmlNode = (selNode != null) ? selNode.getXMLNode() : null;
		clearTreeFromRoot();

		// FLT_OBJ_OBJTYPE and any unknown mode fall to default: object types shown, relations
		// hidden.
		switch (fMode)
		{
			// only obj with rel.
			case FLT_OBJ_REL:
				addNodeToHide("GTP_OBJ_TEMPLATE");
				delNodeToHide("GTP_REL_GROUP_TEMPLATE.");
				delNodeToHide("GTP_REL_TEMPLATE_DESC");
				delNodeToHide("GTP_REL_TEMPLATE_ASC");
				break;
			// Only object
			case FLT_OBJ:
				addNodeToHide("GTP_OBJ_TEMPLATE");
				addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
				addNodeToHide("GTP_REL_TEMPLATE_DESC");
				addNodeToHide("GTP_REL_TEMPLATE_ASC");
				break;
			// Everything
			case FLT_ALL:
				clearNodeToHide();
				break;
			// obj types without relations
			default:
				delNodeToHide("GTP_OBJ_TEMPLATE");
				addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
				addNodeToHide("GTP_REL_TEMPLATE_DESC");
				addNodeToHide("GTP_REL_TEMPLATE_ASC");
				break;
		}
		reloadFromNode(null);
		if (selXmlNode != null)
		{
			selectTreeNodeFromXmlNode(selXmlNode);
		}
	}

	/**
	 * Inits the interface.
	 */
	private void initializeInterface()
	{
		lstObserver = new HashSet<IObjectChoicePanelObserver>();

		addMyA3DXMLTreeEvent(this);
		addMyA3DXMLTreePostEvent(this);

		objectTypeSelectionEnabled = false;
	}

	/**
	 * Gets the quick search panel. This is quick allows using a search field for direct filter.
	 * 
	 * @return the quick search panel
	 */
	protected A3DQuickSearchPanel getQuickSearchPanel()
	{
		if (quickSearchPanel == null)
		{
			quickSearchPanel = new A3DQuickSearchPanel();
			quickSearchPanel.addObserver(new IA3DMultipleQuickSearchTreeDialogAdapter()
			{
				@Override
				public void onQuickSearchPathSelected(final IGTPView view, final IGTPQuickSearchPath path)
				{
					setSelectedNode(view, path);
				}
			});
		}
		return quickSearchPanel;
	}

	/**
	 * Reloads the whole tree from the root before a filter is applied.
	 */
	@Override
	protected void managePreApplyFilter()
	{
		reloadFromNode(null);
	}

	/** Gets the north component. This method is call only once when the component is created. */
	@Override
	protected JComponent createNorthComponent()
	{
		JPanel treePan = new JPanel(new GridBagLayout());

		// Panel de recherche rapide
		treePan.add(getQuickSearchPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0,
				3, 0, 2, 1.0, 0.0));

		// Filtre rapide
		treePan.add(getQuickFilteredField(), A3DUtils.createGridBagConstraint(0, 1, 2, 0,
				0, 0, 1, 1.0, 1.0));

		return treePan;
	}

	/**
	 * Fill document with data of new node loaded.
	 */
	@Override
	public void onTreeNodeLoad(Object selectedItem, final TreePath currentPath)
	{
		ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();

		// Load node
		if (tmpCn != null && loadNodeIsAllowed(selectedItem))
		{
			// Gestion droit prealable a la construction d'un arbre
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(
					(ObjGTPCore) tmpCn.getContentObject(), false);
			a3dKnowledgeAdviser.setLstViews(null);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());

			// The loader's "load" signature depends on the matched class. The first attempt uses
			// (Document, matchedClass). Any failure then retries with an extra Observer argument.
			// A second failure is only logged, and the node stays unloaded.
			try // on reflection failure, fall back to the loader method taking an Observer
			{
				Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews()
						.getClass().getDeclaredMethod("load", Document.class, tmpCn.getMatchedClass());

				meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(),
						buildDocument(), tmpCn.getMatchedObject());
			}
			catch (Exception e)
			{
				try
				{
					Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews()
							.getClass().getDeclaredMethod("load", Document.class, Observer.class,
									tmpCn.getMatchedClass());

					meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(),
							buildDocument(), this, tmpCn.getMatchedObject());
				}
				catch (Exception ex)
				{
					logger.error(ex);
				}
			}

		}
	}

	/**
	 * Manages node selection: observers are notified when an object node is selected, otherwise the
	 * selection is cleared.
	 * 
	 * @param selectedItem
	 *            A3DXMLTreeNode
	 * @param currentPath
	 *            path of the selected node
	 */
	@Override
	public void onTreeNodeSelected(Object selectedItem, final TreePath currentPath)
	{
		if (selectedItem != null
				&& ((A3DXMLTreeNode) selectedItem).getUserData() != null
				&& ((A3DXMLTreeNode) selectedItem).getUserData().getContentObject() instanceof IGTPObject)
		{
			manageObjectSelected((A3DXMLTreeNode) selectedItem);
		}
		else
		{
			getJXMLTree().clearSelection();
		}
	}

	@Override
	public void onTreeNodeWillExpand(Object selectedItem, final TreePath currentPath)
	{
	}

	@Override
	public void onTreeNodeWillCollapse(Object selectedItem, final TreePath currentPath)
	{
		if (selectedItem != null
				&& ((A3DXMLTreeNode) selectedItem).getUserData() != null
				&& ((A3DXMLTreeNode) selectedItem).getUserData().getContentObject() instanceof IGTPObject)
			manageObjectSelected((A3DXMLTreeNode) selectedItem);
		else
			getJXMLTree().clearSelection();
	}

	@Override
	public void onTreeNodeCollapsed(Object selectedItem, final TreePath currentPath)
	{
		onTreeNodeSelected(selectedItem, currentPath);
	}

	@Override
	public void onTreeNodeExpanded(Object selectedItem, final TreePath currentPath)
	{
		manageOnTreeNodeWillExpand(selectedItem);
	}

	/* ************** SELECTION MANAGER ************** */

	/**
	 * Gets the my tree custom editor action.
	 * 
	 * @return the my tree custom editor action
	 */
	protected A3DXMLTreeEditorAdapter getMyTreeEditorAdapter()
	{
		if (myTreeEditorAdapter == null)
		{
			myTreeEditorAdapter = new A3DXMLTreeEditorAdapter()
			{
				@Override
				public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode)
				{
					return manageCheckBoxStateWillChange(currentNode);
				}

				// The view-node selection is reset on every change. Business handling is skipped
				// while events are blocked, but the repaint still happens.
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState)
				{
					getSelectedViewNode().clear();

					if (!blockEvents)
						manageCheckBoxStateChanged(currentNode, selectedState, true);

					repaintPanel();
					return currentNode.getCheckedValue();
				}
			};
		}
		return myTreeEditorAdapter;
	}

	/**
	 * Any observer returning false vetoes the change; the remaining observers are not asked.
	 */
	protected boolean manageCheckBoxStateWillChange(A3DXMLTreeNode currentNode)
	{
		if (lstObserver != null)
		{
			for (IObjectChoicePanelObserver obs : lstObserver)
			{
				if (!obs.onCheckBoxStateWillChange(currentNode))
					return false;
			}
		}
		return true;
	}

	/**
	 * Select check box function mode and sets the matching renderer and editor.
	 * 
	 * @param checkingMode
	 */
	public void setCheckingMode(final CheckingMode checkingMode)
	{
		this.checkingMode = checkingMode;
		setIA3DPanelEditable(true);
		chkRenderer = null;
		// Propagating modes use the renderer with half-selection boxes. The filtering map takes
		// precedence over the type list, and the type list is used only when there is no map.
		if (checkingMode == CheckingMode.PROPAGATE
				|| checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK
				|| this.checkingMode == CheckingMode.PROPAGATE_UP_ONLY)
		{
			chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(), true,
					A3DXMLTreeGenericDataManager.getDataManager());
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);

			if (A3DUtils.mapNotNullOrEmpty(filteringId))
			{
				for (Map.Entry<String, List<String>> et : filteringId.entrySet())
				{
					chkRenderer.addFilteringId(et.getKey(), et.getValue());
				}
			}
			else
			{
				chkRenderer.addFilteringId(getStAttribute(), lstObjectTypeId);
			}

			chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);
			setJtreeRenderer(chkRenderer);
			getJXMLTree().setCellEditor(
					new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
		}
		else
		{
			// A type list is given priority over a node name. With neither, the renderer has no
			// filtering.
			if (lstObjectTypeId != null)
			{
				chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(),
						A3DXMLTreeGenericDataManager.getDataManager());
				chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);

				if (A3DUtils.mapNotNullOrEmpty(filteringId))
				{
					for (Map.Entry<String, List<String>> et : filteringId.entrySet())
					{
						chkRenderer.addFilteringId(et.getKey(), et.getValue());
					}
				}
				else
				{
					chkRenderer.addFilteringId(getStAttribute(), lstObjectTypeId);
				}

				setJtreeRenderer(chkRenderer);
				getJXMLTree().setCellEditor(
						new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
			}
			else if (A3DStringUtils.stringNotNullOrEmpty(nodeName))
			{
				chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(), nodeName,
						A3DXMLTreeGenericDataManager.getDataManager());
				chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);

				if (A3DUtils.mapNotNullOrEmpty(filteringId))
				{
					for (Map.Entry<String, List<String>> et : filteringId.entrySet())
					{
						chkRenderer.addFilteringId(et.getKey(), et.getValue());
					}
				}

				setJtreeRenderer(chkRenderer);
				getJXMLTree().setCellEditor(
						new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
			}
			else
			// no filtering
			{
				chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(),
						A3DXMLTreeGenericDataManager.getDataManager());
				chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
				setJtreeRenderer(chkRenderer);
				getJXMLTree().setCellEditor(
						new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
			}
		}
		// chkRenderer is always set by one of the branches, so the icons can be assigned.
		chkRenderer.setRendererMap(getMapIcons());
	}

	private String getStAttribute()
	{
		return stAttribute;
	}

	/**
	 * returns the checked A3DXMLTreeNode (view le TreeNode) list
	 * 
	 * @return list of selected nodes
	 */
	protected Set<IObjGTPCore> getCheckedNodeList()
	{
		if (checkedNodeList == null)
			checkedNodeList = new HashSet<IObjGTPCore>();
		return checkedNodeList;
	}

	/**
	 * rend les objets selectionnes (coches), calcules a partir de l'arbre si besoin.
	 * 
	 * @return ens Objet selectionnes
	 */
	public Set<IObjGTPCore> getEnsSelectedObj()
	{
		// checkedNodeList acts as a cache: null means stale. Every state change sets it to null,
		// and the next read walks the whole tree once to refill it.
		if (checkedNodeList == null)
		{
			getCheckedNodeList();
			getNodeObj(getA3DXMLTreeModel().getA3DRootTreeNode());
		}
		return checkedNodeList;
	}

	public Map<IGTPObject, List<IGTPViewNode>> getSelectedViewNode()
	{
		if (selectedViewNode == null)
			selectedViewNode = new HashMap<IGTPObject, List<IGTPViewNode>>();
		return selectedViewNode;
	}

	/**
	 * Gets the map icons. Only used by {@link #setCheckingMode(CheckingMode)}.
	 * 
	 * @return the map icons
	 */
	protected Map<String, Icon> getMapIcons()
	{
		// Images
		if (mapIcons == null)
		{
			mapIcons = new HashMap<String, Icon>();
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
			mapIcons.put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));

			mapIcons.put("GTP_ATT_TEMPLATE",
					ImgResources.getImageIcon(ImgResources.I_VIEW_CHOICE_16x16));
			mapIcons.put("GTP_VIEW_TEMPLATE",
					ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));
			mapIcons.put("GTP_VIEW", ImgResources.getImageIcon(ImgResources.I_VIEW_16x16));
			mapIcons.put("VIEW_TYPE_NODE_LINK",
					ImgResources.getImageIcon(ImgResources.I_LINK_OBJECT_16x16));
			mapIcons.put("GTP_REL_GROUP_TEMPLATE",
					ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));
			mapIcons.put("GTP_REL_TEMPLATE_ASC",
					ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
			mapIcons.put("GTP_REL_TEMPLATE_DESC",
					ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));

			mapIcons.put("GTP_OBJ_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_OBJECT_TYPE));
		}
		return mapIcons;
	}

	/**
	 * Extracts user the user object of selected nodes.
	 * 
	 * @param node
	 *            The current node to parse
	 */
	protected void getNodeObj(A3DXMLTreeNode node)
	{
		// Collects the checked object nodes into checkedNodeList. A node counts only if it has an
		// "id", a matched IGTPViewNode and isObjectViewNode. The object is fetched again from the
		// data manager by that id.
		if (node.getCheckedValue() == Integer.valueOf("1").intValue())
		{

			String idObject = node.getElement().getAttribute("id");
			if (A3DStringUtils.stringNotNullOrEmpty(idObject))
			{
				if (node.getUserData() != null && node.getUserData().getMatchedObject() != null)
				{
					if (node.getUserData().getMatchedClass().equals(IGTPViewNode.class)
							&& ((IGTPViewNode) node.getUserData().getMatchedObject())
									.isObjectViewNode())
					{
						IGTPObject object = GTPDataFactory.getGTPDataFactory().getDataManager()
								.getObject(idObject);
						getCheckedNodeList().add(object);
					}
				}
			}

			// In SIMPLE and SINGLE modes, the children of a checked node are scanned too, because
			// their states are independent. In propagating modes, the children of a checked node
			// are not visited.
			if (checkingMode == CheckingMode.SIMPLE || checkingMode == CheckingMode.SINGLE)
			{
				int nodeChldCount = node.getChildCount();
				if (nodeChldCount != 0)
				{
					A3DXMLTreeNode child = null;
					for (int i = 0; i < nodeChldCount; i++)
					{
						child = (A3DXMLTreeNode) node.getChildAt(i);
						getNodeObj(child);
					}
				}
			}
		}
		else
		{
			int nodeChldCount = node.getChildCount();
			if (nodeChldCount != 0)
			{
				A3DXMLTreeNode child = null;
				for (int i = 0; i < nodeChldCount; i++)
				{
					child = (A3DXMLTreeNode) node.getChildAt(i);
					getNodeObj(child);
				}
			}
		}
	}

	/**
	 * select object
	 * 
	 * @param selectedItem
	 */
	protected void manageObjectSelected(A3DXMLTreeNode selectedItem)
	{
		if (!blockEvents && lstObserver != null
				&& selectedItem.getUserData().getContentObject() instanceof IGTPObject)
		{
			for (IObjectChoicePanelObserver obs : lstObserver)
			{
				obs.onObjectSelected(selectedItem.getUserData().getContentObject());
			}
		}
	}

	protected void clearCheckedNodeList()
	{
		checkedNodeList = null;
	}

	/** select nodes */
	@Override
	public Set<A3DXMLTreeNode> setSelectedNodesEquals(Map<String, String> conditions,
			boolean selected, String baliseName)
	{
		Set<A3DXMLTreeNode> res = null;
		clearCheckedNodeList();
		A3DXMLTreeNode selectedNode = getSelectedNode();

		getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		res = super.setSelectedNodesEquals(conditions, selected, baliseName);

		// color only selected
		if (selectedNode != null)
		{
			getJXMLTree().setSelectionPath(new TreePath(selectedNode.getPath()));
		}

		return res;
	}

	/** select nodes equals */
	@Override
	public Set<A3DXMLTreeNode> setSelectedNodesEqualsN(Map<String, List<String>> conditions,
			boolean selected)
	{
		Set<A3DXMLTreeNode> res = null;
		clearCheckedNodeList();
		A3DXMLTreeNode selectedNode = getSelectedNode();

		getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		res = super.setSelectedNodesEqualsN(conditions, selected);

		// color only selected
		if (selectedNode != null)
		{
			getJXMLTree().setSelectionPath(new TreePath(selectedNode.getPath()));
		}

		return res;
	}

	/** Changement etat case a coche */
	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState,
			boolean click)
	{
		// Reset selection list
		clearCheckedNodeList();
		// Only nodes whose object-type attribute is in lstObjectTypeId react. When no type list is
		// set, every node reacts. The cached checked set is dropped first, so later reads rebuild
		// it from the tree.
		if (lstObjectTypeId == null
				|| (lstObjectTypeId != null && lstObjectTypeId.contains(currentNode.getElement()
						.getAttribute(getStAttribute()))))
		{
			String objId = currentNode.getElement().getAttribute("id");

			Map<String, String> conditions = new HashMap<String, String>();
			conditions.put("id", objId);

			Object contentObj = currentNode.getUserData().getContentObject();
			boolean checked = true;
			// In SINGLE mode the whole opened tree is unchecked first. Only the matching GTP_OBJ
			// nodes are then checked, and they are expanded so the single choice is visible.
			if (checkingMode != CheckingMode.SINGLE)
			{
				// Add to selected list
				if (selectedState == Integer.valueOf("1").intValue())
				{
					checked = true;
					// Checks every GTP_OBJ node with the same id, so an object that appears under
					// several branches is checked in all of them.
					Set<A3DXMLTreeNode> lstFoundNodes = setSelectedNodesEquals(conditions, true,
							"GTP_OBJ");
					lstFoundNodes.clear();

					if (checkingMode == CheckingMode.PROPAGATE || checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK
							|| checkingMode == CheckingMode.PROPAGATE_UP_ONLY)
					{
						if (checkingMode != CheckingMode.PROPAGATE_UP_ONLY)
							propagateSelectionDown(currentNode, selectedState);
						else
						{
							// In PROPAGATE_UP_ONLY the children keep their own states. Example: 2
							// of 5 descendant GTP_OBJ elements are checked. A programmatic check
							// (click false) then puts the node into partial state instead of full.
							NodeList nodeSons = currentNode.getElement()
									.getElementsByTagName("GTP_OBJ");
							int nbChecked = 0;
							for (int i = 0; i < nodeSons.getLength(); i++)
							{
								String state = ((Element) nodeSons.item(i)).getAttribute("checked");
								if (A3DStringUtils.stringNotNullOrEmpty(state) && state.equals("1"))
								{
									nbChecked++;
								}
							}

							if (!click && nbChecked > 0 && nbChecked != nodeSons.getLength())
							{
								manageCheckBoxStateChanged(currentNode, 2, click);
							}
						}
						propagateSelectionUp(currentNode, selectedState);
					}
				}
				// remove
				else if (selectedState == Integer.valueOf("0").intValue())
				{
					// a node in partial state is fully checked instead of being unchecked
					if (currentNode.getCheckedValue() == 2)
					{
						manageCheckBoxStateChanged(currentNode, 1, true);
					}
					else
					{
						currentNode.setChecked(false);
						checked = false;
						setSelectedNodesEquals(conditions, false, "GTP_OBJ");

						if (checkingMode == CheckingMode.PROPAGATE
								|| checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK
								|| checkingMode == CheckingMode.PROPAGATE_UP_ONLY)
						{
							propagateSelectionDown(currentNode, selectedState);
							propagateSelectionUp(currentNode, selectedState);
						}
					}
				}
				else
				// option for changing a state not a click but : middle_check_state
				{
					// A state other than 0 or 1 is stored as is when it is set programmatically. A
					// click on such a state is turned into an uncheck.
					if (!click)
					{
						currentNode.setCheckedValue(selectedState);
					}
					else
					{
						// Changement champs middle state
						manageCheckBoxStateChanged(currentNode, 0, true);
					}
				}

			}
			else
			{
				uncheckOpenedTreeNodes();
				repaintPanel();
				checked = selectedState == Integer.valueOf("1").intValue();

				if (selectedState == Integer.valueOf("1").intValue())
				{
					Set<A3DXMLTreeNode> lstFoundNodes = setSelectedNodesEquals(conditions, true,
							"GTP_OBJ");

					for (A3DXMLTreeNode cNode : lstFoundNodes)
					{
						getJXMLTree().expandPath(new TreePath(cNode.getPath()));
					}
					lstFoundNodes.clear();
				}
			}

			// Observers receive the rebuilt checked set, the view-node map and the single change.
			// They are not notified while blockEvents is set.
			if (!blockEvents && lstObserver != null)
			{
				for (IObjectChoicePanelObserver obs : lstObserver)
				{
					obs.onCheckBoxStateChanged(getEnsSelectedObj());
					obs.onCheckBoxStateChanged(getSelectedViewNode());
					obs.onObjectChecked(contentObj, checked);
				}
			}
		}
	}

	/**
	 * Tests if loading the given node is allowed. To redefine. By default : always allowed.
	 * 
	 * @param selectedItem
	 *            node selected
	 * @return true, if loading is allowed
	 */
	protected boolean loadNodeIsAllowed(Object selectedItem)
	{
		return true;
	}

	/**
	 * A node where checked is true , is fired to check her objet child
	 * 
	 * @param selectedItem
	 */
	protected void manageOnTreeNodeWillExpand(Object selectedItem)
	{
		A3DXMLTreeNode cNode = (A3DXMLTreeNode) selectedItem;
		boolean isIObjectNode = selectedItem != null
				&& cNode.getUserData() != null
				&& cNode.getUserData().getContentObject() instanceof IGTPObject;

		// On expansion, children whose object id is already in the checked map are checked again.
		// Children that already have a non-zero state keep it.
		if (A3DUtils.mapNotNullOrEmpty(getCheckedObjectsMap()))
		{
			A3DXMLTreeNode child = null;

			for (int i = 0; i < cNode.getChildCount(); i++)
			{
				child = (A3DXMLTreeNode) cNode.getChildAt(i);

				if (child.getUserData() != null
						&& child.getUserData().getContentObject() instanceof IGTPObject
						&& getCheckedObjectsMap().containsKey(
								((IGTPObject) child.getUserData().getContentObject()).getId())
						&& child.getCheckedValue() == 0)
				{
					child.setChecked(true);
				}
			}
		}

		// PROPAGATE_UP_ONLY is left out, so expanding a node does not overwrite its children's own
		// states.
		if (isIObjectNode
				&& (checkingMode == CheckingMode.PROPAGATE || checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK))
		{
			propagateSelectionDown((A3DXMLTreeNode) selectedItem,
					((A3DXMLTreeNode) selectedItem).getCheckedValue());
		}
	}

	/**
	 * Pushes 0 or 1 down to every loaded child. Partial states are never pushed down. The descent
	 * goes below a child only when that child has a non-empty "id", so structural nodes receive
	 * the state but are not traversed further.
	 */
	private void propagateSelectionDown(A3DXMLTreeNode currentNode, int selectedState)
	{
		if (selectedState < 2)
		{
			Enumeration<A3DXMLTreeNode> lstSons = currentNode.children();
			while (lstSons.hasMoreElements())
			{
				A3DXMLTreeNode currentSon = lstSons.nextElement();
				currentSon.setCheckedValue(selectedState);

				String idObject = currentSon.getElement().getAttribute("id");
				if (A3DStringUtils.stringNotNullOrEmpty(idObject))
				{
					propagateSelectionDown(currentSon, selectedState);
				}
			}
		}
	}

	/**
	 * Propagates a state change to the ancestors. States are 0 unchecked, 1 checked and 2 partial.
	 * Any state of 2 or more is handled as if the node had just been checked (the final else), so
	 * a parent always ends up recomputed from its children. Example in PROPAGATE: a parent has
	 * three children and two of them are checked; checking the third makes every child 1, so the
	 * parent becomes 1. That change then recurses to the grandparent.
	 */
	private void propagateSelectionUp(A3DXMLTreeNode currentNode, int selectedState)
	{
		if (selectedState < 2)
		{
			if (selectedState == Integer.valueOf("1").intValue())
			{
				if (checkingMode == CheckingMode.PROPAGATE || checkingMode == CheckingMode.PROPAGATE_UP_ONLY)
				{
					A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
					if (father != null)
					{
						boolean allSelected = true;
						List<A3DXMLTreeNode> childList = new ArrayList<A3DXMLTreeNode>();

						if (father.getChildCount() != 0)
						{
							A3DXMLTreeNode child = (A3DXMLTreeNode) father.getFirstChild();
							do
							{
								childList.add(child);

								// As soon as a child is not checked, the father node becomes
								// partially checked
								if (child.getCheckedValue() != Integer.valueOf("1").intValue())
								{
									allSelected = false;
									break;
								}
							}
							while ((child = (A3DXMLTreeNode) child.getNextSibling()) != null);
						}

						// The parent becomes 1 only when every child is 1; a single child that is
						// not 1 stops the scan and makes the parent partial (2). The recursion
						// stops as soon as an ancestor already holds its future state.
						int futureState = allSelected ? Integer.valueOf("1").intValue() : 2;

						if (father.getCheckedValue() != futureState)
						{
							father.setCheckedValue(futureState);
							propagateSelectionUp(father, futureState);
						}
					}
				}
				else if (checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK)
				{
					A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
					if (father != null)
					{
						// In PROPAGATE_UP_UNCHECK, checking a child always marks the parent
						// partial without looking at its siblings. The climb continues only while
						// ancestors carry a non-empty "id", so it stops at the first non-object
						// level.
						father.setCheckedValue(2);

						String idObject = father.getElement().getAttribute("id");
						if (A3DStringUtils.stringNotNullOrEmpty(idObject))
						{
							propagateSelectionUp(father, 2);
						}
					}
				}
			}
			else
			{
				A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
				if (father != null)
				{
					String idObject = father.getElement().getAttribute("id");
					if (A3DStringUtils.stringNotNullOrEmpty(idObject))
					{
						boolean oneSelected = false;
						List<A3DXMLTreeNode> childList = new ArrayList<A3DXMLTreeNode>();

						if (father.getChildCount() != 0)
						{
							A3DXMLTreeNode child = (A3DXMLTreeNode) father.getFirstChild();
							do
							{
								childList.add(child);

								// As soon as a child is checked or partially checked, the father
								// node stays partially checked
								if (child.getCheckedValue() != Integer.valueOf("0").intValue())
								{
									oneSelected = true;
									break;
								}
							}
							while ((child = (A3DXMLTreeNode) child.getNextSibling()) != null);
						}

						// On uncheck, the parent stays partial if any child is still 1 or 2; otherwise
						// it drops to 0. Ancestors without an "id" are left unchanged and stop the
						// climb.
						father.setCheckedValue(oneSelected ? 2 : Integer.valueOf("0").intValue());
						propagateSelectionUp(father, oneSelected ? 2 : Integer.valueOf("0")
								.intValue());
					}
				}
			}
		}
		else
		{
			// A partial (2) state is handled again as a check, so the parents are recomputed from
			// the actual child states.
			propagateSelectionUp(currentNode, 1);
		}
	}

	protected Map<IGTPView, List<IGTPQuickSearchPath>> getQuickSearchPathMap(
			final Map<String, IGTPObject> objectMap,
			final Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		// Returns null when either map is empty, while the Collection overload returns an empty
		// map.
		return A3DUtils.mapsNotNullOrEmpty(objectMap, viewMap) ? getQuickSearchPathMap(
				objectMap.keySet(), viewMap) : null;
	}

	protected Map<IGTPView, List<IGTPQuickSearchPath>> getQuickSearchPathMap(
			final Collection<String> objIdLst, final Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		if (A3DUtils.listNotNullOrEmpty(objIdLst) && A3DUtils.mapNotNullOrEmpty(viewMap))
		{
			IGTPQuickSearchManager manager = null;

			for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : viewMap.entrySet())
			{
				// One quick search per view type, with all object ids joined by commas. Its paths
				// are then filtered for each view of that type.
				manager = GTPDataFactory
						.getGTPDataFactory()
						.getDataManager()
						.executeQuickSearch(
								DeskTopFrame.getCurrentWorkspace().getId(),
								lstViewByVT.getKey().getId(),
								"",
								"",
								A3DUtils.join(objIdLst, ","),
								"",
								"0",
								"0",
								false,
								false,
								-1);
				for (IGTPView v : lstViewByVT.getValue())
				{
					if (!res.containsKey(v))
						res.put(v, new ArrayList<IGTPQuickSearchPath>());
					List<IGTPQuickSearchPath> path = v.getValidPathList(manager.getPathList());

					if (A3DUtils.listNotNullOrEmpty(path))
					{
						res.get(v).addAll(path);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Selects the node at the end of a quick search path in the given view.
	 * 
	 * @param view
	 * @param path
	 */
	public boolean setSelectedNode(IGTPView view, IGTPQuickSearchPath path)
	{
		boolean res = false;
		Element viewNode = view.getRootNode(getDocument());
		if (viewNode != null)
		{
			A3DXMLTreeNode xmlNode = getXMLNode(viewNode, "GTP_VIEW");
			if (xmlNode != null)
			{
				ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				treepath.add(xmlNode);
				Element lastNode = (Element) getQuickSearchTreePath(xmlNode, treepath,
						path.getPathNodeList().iterator());
				if (lastNode != null)
				{
					getA3DXMLTree().clearA3dXmlTreeNodeSelection();
					selectTreeNodeFromXmlNode(lastNode);
				}
			}
		}
		// Always returns false, even when a node was selected.
		return res;
	}

	private A3DXMLTreeNode getXMLNode(Element element, String balise)
	{
		A3DXMLTreeNode res = null;

		Set<A3DXMLTreeNode> allNodes = getMapOfNodeType().get(balise);
		if (allNodes != null)
		{
			Iterator<A3DXMLTreeNode> nodes = allNodes.iterator();
			A3DXMLTreeNode candidate;
			while (nodes.hasNext())
			{
				candidate = nodes.next();
				if (candidate.getXMLNode().equals(element))
				{
					res = candidate;
					break;
				}
			}
		}

		return res;
	}

	private void setCursor(final int cursorType)
	{
		JDialog dlg = OCUtils.getJDialog(this);
		if (dlg != null)
			dlg.setCursor(Cursor.getPredefinedCursor(cursorType));
		else
		{
			JFrame frame = OCUtils.getJFrame(this);
			if (frame != null)
				frame.setCursor(Cursor.getPredefinedCursor(cursorType));
		}
	}

	/**
	 * Selects, and optionally checks, the nodes reached by the given quick search paths.
	 * 
	 * @param pathMap
	 *            quick search paths by view
	 * @param checked
	 *            should apply check
	 */
	public void addSelectedNodes(final Map<IGTPView, List<IGTPQuickSearchPath>> pathMap,
			boolean checked)
	{
		// blockEvents is saved and restored in finally, so a nested call or an exception leaves
		// the previous value in place. The cursor is also reset there.
		boolean oldBlockEvents = blockEvents;

		try
		{
			clearCheckedNodeList();
			if (A3DUtils.mapNotNullOrEmpty(pathMap))
			{
				((A3DXMLTree) getA3DXMLTree()).cancelEditing();
				blockEvents = true;
				setCursor(Cursor.WAIT_CURSOR);

				Map<String, Node> lstNodes = new HashMap<String, Node>();
				Set<A3DXMLTreeNode> openedNodes = new HashSet<A3DXMLTreeNode>();

				Element currViewNode = null;
				List<IGTPQuickSearchPath> lstPath = null;

				Document cDoc = buildDocument();

				for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> etvl : pathMap.entrySet())
				{
					currViewNode = etvl.getKey().getRootNode(cDoc);
					lstPath = etvl.getValue();
					A3DXMLTreeNode rootNode = getXMLNode(currViewNode, "GTP_VIEW");

					if (rootNode != null)
					{
						ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();

						for (IGTPQuickSearchPath path : lstPath)
						{
							treepath.clear();
							treepath.add(rootNode);
							Node lastNode = getQuickSearchTreePath(rootNode, treepath,
									path.getPathNodeList().iterator());

							// Nodes are keyed by their "uuid". All tree nodes with the same tag
							// are then candidates, and only those whose uuid was reached get
							// selected.
							lstNodes.put(((Element) lastNode).getAttribute("uuid"), lastNode);
							openedNodes.addAll((Collection<A3DXMLTreeNode>) getMapOfNodeType().get(
									lastNode.getNodeName()));
						}

						TreePath firstNodePath = null;

						for (A3DXMLTreeNode treeNode : openedNodes)
						{
							if (lstNodes.containsKey(treeNode.getElement()
									.getAttribute("uuid")))
							{
								// si il n'est pas coche, on le coche
								if (checked)
									manageCheckBoxStateChanged(treeNode, 1, false);

								// When checking is requested, a node is selected only if the check
								// succeeded; a node filtered out by type stays unselected.
								if (!checked || treeNode.isChecked())
								{
									TreePath nodePath = new TreePath(treeNode.getPath());

									getJXMLTree().setSelectionPath(nodePath);
									if (firstNodePath == null)
										firstNodePath = nodePath;
								}
							}
						}
					}
				}
			}
		}
		finally
		{

			setCursor(Cursor.DEFAULT_CURSOR);
			blockEvents = oldBlockEvents;
			repaintPanel();
		}

	}

	/**
	 * Sets the selection regarding to a given map of Views
	 * 
	 * @param pathMap
	 * @param checked
	 */
	public void setSelectedNodes(final Map<IGTPView, List<IGTPQuickSearchPath>> pathMap,
			boolean checked)
	{
		// The document is built before cleanDocument. Views are reloaded into it only when there
		// are paths to apply, and it is then set back so the tree rebuilds before checking.
		Document cDoc = buildDocument();

		cleanDocument();

		List<IGTPView> lstView = new ArrayList<IGTPView>();
		if (A3DUtils.mapNotNullOrEmpty(getMapOfView()))
		{
			for (Collection<IGTPView> tmpViewList : getMapOfView().values())
			{
				lstView.addAll(tmpViewList);
			}
		}

		if (A3DUtils.mapNotNullOrEmpty(pathMap))
		{
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(cDoc,
					lstView);
		}

		setDocument(cDoc);

		// On ajoute la selection (coche les nodes)
		addSelectedNodes(pathMap, checked);
	}

	/**
	 * Checks the object nodes with the given ids among the nodes already in the tree, without loading
	 * new nodes.
	 * 
	 * @param objIdLst
	 */
	public void setSelectionWithoutLoading(Collection<String> objIdLst)
	{
		// Reset selection
		getJXMLTree().clearA3dXmlTreeNodeSelection();
		uncheckOpenedTreeNodes();

		if (A3DUtils.listNotNullOrEmpty(objIdLst))
		{
			Map<String, List<String>> conditions = new HashMap<String, List<String>>();
			conditions.put("id", new ArrayList<String>());

			for (String curId : objIdLst)
			{
				conditions.get("id").add(curId);
			}

			Set<A3DXMLTreeNode> set = setSelectedNodesEqualsN(conditions, true, "GTP_OBJ");

			if (A3DUtils.listNotNullOrEmpty(set))
			{
				for (A3DXMLTreeNode a3dxmlTreeNode : set)
				{
					getJXMLTree().setSelectionPath(new TreePath(a3dxmlTreeNode.getPath()));
					manageCheckBoxStateChanged(a3dxmlTreeNode, 1, false);
				}
				set.clear();
			}
			conditions.clear();
		}
	}

	/**
	 * Sets a list of selection with possibility to give specific paths by object; missing paths
	 * are searched.
	 * 
	 * @param objMap
	 * @param objPathMap
	 */
	public void setSelection(Map<String, IGTPObject> objMap,
			final Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> objPathMap)
	{
		clearCheckedNodeList();
		boolean oldBlockEvents = blockEvents;
		blockEvents = true;
		uncheckOpenedTreeNodes();

		if (A3DUtils.mapNotNullOrEmpty(objMap))
		{
			cancelEditing();

			Map<IGTPView, List<IGTPQuickSearchPath>> map = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
			Map<IGTPView, Collection<IGTPQuickSearchPath>> tmp = null;
			Collection<String> objWithoutPath = null;

			// Objects with explicit paths use them. The others are gathered so that a single quick
			// search per view type resolves all of them.
			for (String objId : objMap.keySet())
			{
				if (objPathMap != null
						&& A3DUtils.mapNotNullOrEmpty(tmp = objPathMap.get(objId)))
				{
					for (Map.Entry<IGTPView, Collection<IGTPQuickSearchPath>> tmpEtr : tmp
							.entrySet())
					{
						if (!map.containsKey(tmpEtr.getKey()))
							map.put(tmpEtr.getKey(), new ArrayList<IGTPQuickSearchPath>());
						map.get(tmpEtr.getKey()).addAll(tmpEtr.getValue());
					}
				}
				else
				{
					if (objWithoutPath == null)
						objWithoutPath = new HashSet<String>();
					objWithoutPath.add(objId);
				}
			}

			if (A3DUtils.listNotNullOrEmpty(objWithoutPath))
			{
				Map<IGTPView, List<IGTPQuickSearchPath>> missingPath = getQuickSearchPathMap(
						objWithoutPath,
						viewMap);

				if (A3DUtils.mapNotNullOrEmpty(missingPath))
				{
					for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> missingEntry : missingPath
							.entrySet())
					{
						if (!map.containsKey(missingEntry.getKey()))
							map.put(missingEntry.getKey(), new ArrayList<IGTPQuickSearchPath>());
						map.get(missingEntry.getKey()).addAll(missingEntry.getValue());
					}
				}
			}
			setSelectedNodes(map, true);
		}

		getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		repaintPanel();
		blockEvents = oldBlockEvents;
	}

	/**
	 * Sets the selection of checked node/leaf, regarding to the given objects map (DataFactory only
	 * objects).
	 * 
	 * @param objMap
	 */
	public void setSelection(Map<String, IGTPObject> objMap)
	{
		clearCheckedNodeList();

		boolean oldBlockEvents = blockEvents;
		blockEvents = true;

		if (A3DUtils.mapsNotNullOrEmpty(objMap, viewMap))
		{
			Map<IGTPView, List<IGTPQuickSearchPath>> mapPathList = getQuickSearchPathMap(objMap, viewMap);
			cancelEditing();
			setSelectedNodes(mapPathList, true);
		}

		getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		repaintPanel();
		blockEvents = oldBlockEvents;
	}

	/** renvoie le premier objet coche */
	public IGTPObject getCheckedObject()
	{
		if (A3DUtils.listNotNullOrEmpty(getEnsSelectedObj()))
		{
			for (IObjGTPCore ogc : getEnsSelectedObj())
			{
				if (ogc != null && ogc instanceof IGTPObject)
					return (IGTPObject) ogc;
			}
		}
		return null;
	}

	/** renvoie les objets coches par id */
	public Map<String, IGTPObject> getCheckedObjectsMap()
	{
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();

		for (IObjGTPCore ogc : getEnsSelectedObj())
		{
			if (ogc != null && ogc instanceof IGTPObject)
				res.put(ogc.getId(), (IGTPObject) ogc);
		}

		return res;
	}

	/** renvoie l'objet selectionne */
	public IGTPObject getSelection()
	{
		if (getSelectedObject() != null)
			return (IGTPObject) ((IGTPViewNode) getSelectedObject()).getContenu();
		else
			return null;
	}

	/* ************** Treatment methods ************** */

	protected Node getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path,
			Iterator<IGTPQuickSearchPathNode> it)
	{
		return getQuickSearchTreePath(root, path, it, null);
	}

	/**
	 * Follows a quick search path from root, skipping non-object path nodes. Each level is
	 * expanded so its children are loaded before they are matched by "id". The result is the
	 * element of the deepest node reached; if nothing matches, it is root itself.
	 */
	protected Node getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path,
			Iterator<IGTPQuickSearchPathNode> it, String objId)
	{
		if (root == null)
			return null;

		IGTPQuickSearchPathNode searchNode = null;
		String searchedObjId = null;

		// The labelled block exits early when the iterator runs out before an object node is
		// found. searchedObjId stays null in that case, and root is returned.
		pathSearch: {
			if (objId == null)
			{
				do
				{
					if (it.hasNext())
					{
						searchNode = it.next();
						if (searchNode.isObjectNode())
							searchedObjId = searchNode.getId();
					}
					else
						break pathSearch;
				}
				while (!searchNode.isObjectNode());
			}
			else
				searchedObjId = objId;
		}

		if (searchedObjId != null)
		{
			String tmp = null;
			TreePath treePath = new TreePath(path.toArray());

			if (!getJXMLTree().isExpanded(treePath))
				getJXMLTree().expandPath(treePath);

			Collection<A3DXMLTreeNode> lst = getObjectChild(root);

			for (A3DXMLTreeNode currentChild : lst)
			{
				tmp = currentChild.getElement().getAttribute("id");

				if (tmp.equals(searchedObjId))
				{
					path.add(currentChild);
					return getQuickSearchTreePath(currentChild, path, it);
				}
			}
		}
		return root.getElement();
	}

	/**
	 * Gathers the nearest object descendants, looking through any non-object grouping nodes.
	 * Duplicates are dropped.
	 */
	private Collection<A3DXMLTreeNode> getObjectChild(A3DXMLTreeNode node)
	{
		Collection<A3DXMLTreeNode> res = new ArrayList<A3DXMLTreeNode>();
		if (node != null)
		{
			A3DXMLTreeNode currentChild = null;
			ObjGenericItemObsCont userData;

			for (int i = 0; i < node.getChildCount(); i++)
			{
				currentChild = (A3DXMLTreeNode) node.getChildAt(i);
				userData = currentChild.getUserData();
				if (userData != null && userData.getContentObject() instanceof IGTPObject)
				{
					if (!res.contains(currentChild))
						res.add(currentChild);
				}
				else
				{
					Collection<A3DXMLTreeNode> tmp = getObjectChild(currentChild);
					if (A3DUtils.listNotNullOrEmpty(tmp))
					{
						for (A3DXMLTreeNode a3dxmlTreeNode : tmp)
						{
							if (!res.contains(a3dxmlTreeNode))
								res.add(a3dxmlTreeNode);
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * update method of observable.
	 * 
	 * @param o
	 *            the source
	 * @param arg
	 *            argument
	 */
	@Override
	public void update(Observable o, Object arg)
	{
	}

	/**
	 * Unchecks the opened tree nodes.
	 */
	public void resetTree()
	{
		uncheckOpenedTreeNodes();
	}

	/**
	 * set  the map of view seen , and load elements into the tree Document.
	 * 
	 * @param viewMap
	 *            the map of view
	 */
	public void setMapOfView(Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		clearCheckedNodeList();
		hideUselessView(viewMap);

		List<IGTPView> lstViews = new ArrayList<IGTPView>();

		if (A3DUtils.mapNotNullOrEmpty(viewMap))
		{
			for (List<IGTPView> lstv : viewMap.values())
			{
				lstViews.addAll(lstv);
			}
		}

		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(buildDocument(),
				lstViews);
		// viewMap is assigned only after loading, so getMapOfView gives the previous map during
		// the load.
		this.viewMap = viewMap;
		setDocument(getDocument());
		getQuickSearchPanel().setViewTypeMap(this.viewMap);
	}

	/** hides the views of the given view types that are not in the map. */
	private void hideUselessView(Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		if (A3DUtils.mapNotNullOrEmpty(viewMap))
		{
			List<String> hiddedView = new ArrayList<String>();

			for (Map.Entry<IGTPViewType, List<IGTPView>> etVt : viewMap.entrySet())
			{
				if (A3DUtils.listNotNullOrEmpty(etVt.getKey().getLstView()))
				{
					for (IGTPView curView : etVt.getKey().getLstView())
					{
						// Views of a listed type that are missing from its list are hidden through
						// the "GTP_VIEW#id" key. A type mapped to null hides nothing.
						if (etVt.getValue() != null && !etVt.getValue().contains(curView))
							hiddedView.add(curView.getId());
					}
				}
			}

			if (A3DUtils.listNotNullOrEmpty(hiddedView))
			{
				String viewIdKey = "GTP_VIEW#id";
				addBlockNodeNameAttributesCollection(viewIdKey, hiddedView);
			}
		}

	}

	/**
	 * Sets the list of views loaded into the tree.
	 * 
	 * @param lstView
	 *            new list of view
	 */
	public void setListOfView(List<IGTPView> lstView)
	{
		clearCheckedNodeList();

		Map<IGTPViewType, List<IGTPView>> viewMap = GTPUtils.convertListOfViewsToMapOfViews(lstView);
		hideUselessView(viewMap);

		Document cXml = buildDocument();

		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(cXml, lstView);
		// Trie sur les attributs de l'arbre
		A3DDOMUtil.sortChildNodes(cXml.getFirstChild(), Node.ATTRIBUTE_NODE, new A3DAttributeNodeComparator(
				"name", true));
		setDocument(cXml);

		this.viewMap = GTPUtils.convertListOfViewsToMapOfViews(lstView);
		getQuickSearchPanel().setViewTypeMap(this.viewMap);

	}

	public void setOwnerIsDialog(boolean ownerIsDialog)
	{
		getQuickSearchPanel().setOwnerIsDialog(ownerIsDialog);
	}

	/**
	 * Gets the map of view types/views displayed in the tree.
	 * 
	 * @return the map of view
	 */
	public Map<IGTPViewType, List<IGTPView>> getMapOfView()
	{
		return viewMap;
	}

	/**
	 * add an observer. Used to tract objectTypeChoicePanel actions and realise some treatments
	 * 
	 * @param obs
	 *            the obs
	 */
	public void addObserver(IObjectChoicePanelObserver obs)
	{
		// Null observers are ignored; the set keeps each observer once.
		if (obs != null)
		{
			if (lstObserver == null)
				lstObserver = new HashSet<IObjectChoicePanelObserver>();

			if (!lstObserver.contains(obs))
			{
				lstObserver.add(obs);
			}
		}
	}

	/**
	 * remove an observer.
	 * 
	 * @param obs
	 *            the obs
	 */
	public void removeObserver(IObjectChoicePanelObserver obs)
	{
		if (lstObserver != null)
		{
			if (lstObserver.contains(obs))
				lstObserver.remove(obs);
		}
	}

	/**
	 * set enabled filterField / tree.
	 * 
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		getQuickSearchPanel().setEnabled(enabled);
		getJXMLTree().setEditable(enabled);
	}

	/** remove all selected node. */
	public void unselectAllNode()
	{
		getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		uncheckOpenedTreeNodes();
		repaint();
	}

	/** is popumenu for multiple selection is enabled. */
	public boolean isObjectTypeSelectionEnabled()
	{
		return objectTypeSelectionEnabled;
	}

	/**
	 * get the popup for treemenu item.
	 * 
	 * @return
	 */
	protected A3DXMLTreePopUp getTreePopup()
	{
		if (treePopup == null)
		{
			treePopup = new A3DXMLTreePopUp()
			{
				@Override
				public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy)
				{
					manageTreePopup(parentComp, posx, posy);
				}
			};
		}
		return treePopup;
	}


	/**
	 * If the checkbox 'objectTypeSelectionEnabled' is checked or menuCheckUncheckAllEnabled is checked
	 * the menu {@link #getTreePopup()} is add otherwise the menu {@link #getTreePopup()} is removed.
	 * 
	 * @param enabled
	 */
	public void setEnabledObjectTypeSelection(boolean enabled)
	{
		objectTypeSelectionEnabled = enabled;
		if (objectTypeSelectionEnabled || menuCheckUncheckAllEnabled)
		{
			addMyA3DXMLTreePopUp(getTreePopup());
		}
		else
		{
			removeMyA3DXMLTreePopUp();
		}
	}

	/**
	 * Si le boolean est positiones à vrai, l'option 'coche tous' et 'décoche tous' sont ajoutées
	 * parmis les actions proposées au clic droit sur l'arbre. Si la checkbox
	 * 'objectTypeSelectionEnabled' n'est pas cochée ces menus sont ajoutés au menu popUp via
	 * {@link #getTreePopup()} , sinon celui-ci existe déjà.
	 * 
	 * @param enabled
	 */
	public void setCheckUncheckAllEnabled(boolean enabled)
	{
		menuCheckUncheckAllEnabled = enabled;
		if (objectTypeSelectionEnabled || menuCheckUncheckAllEnabled)
		{
			addMyA3DXMLTreePopUp(getTreePopup());
		}
		else
		{
			removeMyA3DXMLTreePopUp();
		}
	}

	/**
	 * Tree popup customization to display and handle treated actions.
	 * 
	 * @param parentComp
	 * @param posx
	 * @param posy
	 */
	private void manageTreePopup(Component parentComp, int posx, int posy)
	{
		// The menu is shown only when the selection is an object view node and at least one entry
		// is enabled.
		if (getSelection() != null)
		{
			JPopupMenu popup = new JPopupMenu();
			int i = 0;

			if (objectTypeSelectionEnabled)
			{
				// ajout action
				A3DGtpMenuItem multipleSelection = new A3DGtpMenuItem(
						Resources.getString("S\u00e9lection par objets types"));
				multipleSelection.setToolTipText("S\u00e9lectionner les objets d'un type donn\u00e9");
				multipleSelection.setIcon(ImgResources.getImageIcon(ImgResources.F_MULTIPLE_SELECT));
				multipleSelection.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						manageMultipleSelect();
					}
				});
				popup.insert(multipleSelection, i++);
			}

			if (menuCheckUncheckAllEnabled)
			{
				A3DGtpMenuItem checkAll = new A3DGtpMenuItem("Cocher tous les noeuds fils");
				checkAll.setToolTipText("Coche le noeud ainsi que sa sous hi\u00e9rarchie");
				checkAll.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
				checkAll.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						manageCheckAll();
					}
				});

				popup.insert(checkAll, i++);

				A3DGtpMenuItem uncheckAll = new A3DGtpMenuItem("D\u00e9cocher tous les noeuds fils");
				uncheckAll.setToolTipText("D\u00e9coche le noeud ainsi que sa sous hi\u00e9rarchie");
				uncheckAll.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
				uncheckAll.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						manageCheckAllLoadedSubHierarchy(getSelectedNode(), false);
					}
				});

				popup.insert(uncheckAll, i);
			}

			if (popup.getComponentCount() > 0)
			{
				// affichage menu (uniquement sur les objets)
				popup.show(parentComp, posx, posy);
			}
		}
	}

	/**
	 * Expands the node and its object sub hierarchy. A null level means no limit; otherwise the
	 * level is decreased by the number of children of each node not yet loaded.
	 */
	private int expand(A3DXMLTreeNode node, Integer level)
	{
		boolean infinite = level == null;
		TreePath treePath = new TreePath(node.getPath());

		boolean substract = false;
		IGTPViewNode viewNode = (IGTPViewNode) node.getUserData().getMatchedObject();

		boolean isLoaded = viewNode.isLoaded();

		if (!isLoaded && !infinite)
		{
			substract = true;
		}

		if (!getJXMLTree().isExpanded(treePath))
			getJXMLTree().expandPath(treePath);

		Collection<A3DXMLTreeNode> childs = getObjectChild(node);

		// Only nodes that were unloaded before expanding consume budget, because only they trigger
		// new loading.
		if (substract && childs != null)
			level -= childs.size();

		if (infinite || level > 0)
		{
			for (A3DXMLTreeNode child : childs)
			{
				Integer remaining = expand(child, level);
				if (!infinite)
					level = remaining;
			}
		}
		return infinite ? Integer.MAX_VALUE : level;
	}

	protected void manageCheckAll()
	{
		A3DXMLTreeNode tNode = getSelectedNode();

		// A property value of 0 or below means no limit. A non-numeric value makes Integer.valueOf
		// throw.
		int max = Integer.valueOf(A3DProperties.getMaxObjectLoadingCountProperty());
		int nbDeployed = expand(tNode, max > 0 ? Integer.valueOf(max) : null);
		manageCheckAllLoadedSubHierarchy(tNode, true);
		// Checking still applies to whatever was loaded before the budget ran out; the dialog only
		// reports that the hierarchy may be incomplete.
		if (nbDeployed <= 0)
		{
			A3DOptionPane
					.showMessageDialog(null,
							"Le nombre maximum d'\u00e9l\u00e9ments d\u00e9pli\u00e9s a \u00e9t\u00e9 atteint. Veuillez renouveler l'op\u00e9ration en cas de besoin");
		}
	}

	/**
	 * Observers are notified even while blockEvents is set; the value is only saved and restored.
	 */
	private void manageCheckAllLoadedSubHierarchy(A3DXMLTreeNode node, boolean check)
	{
		boolean oldState = blockEvents;

		clearCheckedNodeList();
		checkAllLoadedSubHierarchy(node, check);

		if (lstObserver != null)
		{
			for (IObjectChoicePanelObserver obs : lstObserver)
			{
				obs.onCheckBoxStateChanged(getEnsSelectedObj());
				obs.onCheckBoxStateChanged(getSelectedViewNode());
			}
		}

		blockEvents = oldState;
	}

	private void checkAllLoadedSubHierarchy(A3DXMLTreeNode node, boolean check)
	{
		// Non-checkable nodes are skipped, but their children are still visited.
		if (isNodeCheckable(node))
			manageCheckBoxStateChanged(node, Integer.valueOf(check ? "1" : "0"), false);

		if (node.getChildCount() > 0)
		{
			for (int i = 0; i < node.getChildCount(); i++)
			{
				checkAllLoadedSubHierarchy((A3DXMLTreeNode) node.getChildAt(i), check);
			}
		}
	}

	private boolean isNodeCheckable(A3DXMLTreeNode node)
	{
		return lstObjectTypeId == null
				|| (lstObjectTypeId != null && lstObjectTypeId.contains(node.getElement()
						.getAttribute(getStAttribute())));
	}

	/**
	 * Selection of jtree nodes played with generated datamanager. Once the user select a new object
	 * type, the action gives him the opportunity to add them in current tree selection. This enables
	 * him to make multiple selection and add them to a list
	 */
	protected void manageMultipleSelect()
	{
		try
		{
			Collection<Object> lstSelectedObj = getSelectedObjects();

			if (!lstSelectedObj.isEmpty() && getMapOfView() != null)
			{
				IGTPViewNode currentViewNode = (IGTPViewNode) lstSelectedObj.iterator().next();
				IGTPViewType viewType = currentViewNode.getView().getViewType();

				Map<String, IGTPObjectType> mapOfFilteredObjType = new HashMap<String, IGTPObjectType>();
				List<IGTPObjectType> lstWksObjType = DeskTopFrame.getCurrentWorkspace()
						.getLstObjectType();
				Map<String, IGTPObjectType> lstViewTypeObjType = viewType.getObjectTypeMap();

				for (IGTPObjectType ot : lstWksObjType)
				{
					// Offers every workspace type except the CIC types already in the view type.
					if (!lstViewTypeObjType.containsKey(ot.getId()) || !ot.isCIC())
						mapOfFilteredObjType.put(ot.getId(), ot);
				}

				LinkObjectTypeToCICDialog dlg = new LinkObjectTypeToCICDialog(
						OCUtils.getJFrame(this), "Choix des objets types", true,
						DeskTopFrame.getCurrentWorkspace().getId(), mapOfFilteredObjType, true);

				dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
				dlg.setVisible(true);

				Map<String, IGTPObjectType> lstObjType = dlg.getListObjects();
				if (A3DUtils.mapNotNullOrEmpty(lstObjType))
				{
					IGTPObject obj = (IGTPObject) currentViewNode.getContenu();
					List<IGTPObject> lstObj = new ArrayList<IGTPObject>();
					lstObj.add(obj);

					Map<String, String> mapObjTypeFilter = new HashMap<String, String>();
					for (String id : lstObjType.keySet())
					{
						// A null filter value for each type makes executeQuickSearch take the
						// unfiltered branch.
						mapObjTypeFilter.put(id, null);
					}

					setCursor(Cursor.WAIT_CURSOR);
					List<IGTPQuickSearchPath> pathList = executeQuickSearch(mapObjTypeFilter, lstObj,
							1);

					if (A3DUtils.listNotNullOrEmpty(pathList))
					{
						pathList = keepOnlyValidPath(currentViewNode, pathList);
						Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
						pathMap.put(currentViewNode.getView(), pathList);

						addSelectedNodes(pathMap, true);
					}
				}
			}
		}
		finally
		{
			setCursor(Cursor.DEFAULT_CURSOR);
		}

	}

	/**
	 * keeps only the pathList elements contained in the current object (view Node).
	 * 
	 * @param currentNode
	 * @param pathList
	 * @return
	 */
	private List<IGTPQuickSearchPath> keepOnlyValidPath(IGTPViewNode currentNode,
			List<IGTPQuickSearchPath> pathList)
	{
		// Builds the ids from the view root down to currentNode, so index 0 is the topmost
		// ancestor.
		Vector<String> idList = new Vector<String>();

		IGTPViewNode fatherNode = currentNode;
		while (fatherNode != null)
		{
			idList.insertElementAt(fatherNode.getContenu().getId(), 0);
			fatherNode = fatherNode.getNodePere();
		}

		List<IGTPQuickSearchPath> res = new ArrayList<IGTPQuickSearchPath>();

		for (IGTPQuickSearchPath path : pathList)
		{
			int i = 0; // parcourt path index
			boolean keepPath = true;
			for (IGTPQuickSearchPathNode pathNode : path.getPathNodeList())
			{
				// A path is kept when its leading nodes equal the ancestor chain. Nodes past the
				// chain length are not compared. Example: chain [A,B]; the path A,B,X is kept and
				// A,C,X is dropped.
				if (i < idList.size() && !pathNode.getId().equals(idList.get(i)))
				{
					keepPath = false;
					break;
				}
				++i;
			}
			if (keepPath)
				res.add(path);
		}

		return res;
	}


	/**
	 * Execute a quick search of the pathes of multiple ancestor object types If the objet typeObject
	 * filter is empty , a non filtered quick search is executed.
	 * 
	 * @param mapObjectTypeFilter
	 *            filter by object type id
	 * @param filteredPlaces
	 *            objects the paths go through; if empty, the children of the view roots are used
	 * @param archiveStatus
	 *            archive status passed to the search
	 */
	protected List<IGTPQuickSearchPath> executeQuickSearch(
			final Map<String, String> mapObjectTypeFilter, final List<IGTPObject> filteredPlaces,
			final int archiveStatus)
	{
		String msg = null;
		List<IGTPQuickSearchPath> pathList = new ArrayList<IGTPQuickSearchPath>();

		Collection<Object> lstSelectedObj = getSelectedObjects();
		// Needs at least one selected view node; with no selection, next() throws.
		IGTPView currentView = ((IGTPViewNode) lstSelectedObj.iterator().next()).getView();

		setCursor(Cursor.WAIT_CURSOR);
		List<String> throughObjIds = new ArrayList<String>();
		if (A3DUtils.listNotNullOrEmpty(filteredPlaces))
		{
			for (IGTPObject obj : filteredPlaces)
			{
				throughObjIds.add(obj.getId());
			}
		}
		else
		{
			// With no objects given, the paths pass through the direct children of every root of
			// the current view.
			for (IGTPViewNode objTvn : currentView.getLstRootNode())
			{
				for (IGTPViewNode objVn : objTvn.getLstSon())
				{
					throughObjIds.add(objVn.getContenu().getId());
				}
			}
		}

		// A single non-empty filter value switches to one filtered search per type. Otherwise a
		// single search covers all the types.
		boolean haveFilter = false;
		for (String filter : mapObjectTypeFilter.values())
		{
			haveFilter = haveFilter || A3DStringUtils.stringNotNullOrEmpty(filter);
			if (haveFilter)
				break;
		}

		if (haveFilter)
		{
			IGTPQuickSearchManager manager = null;

			for (String objTypeId : mapObjectTypeFilter.keySet())
			{
				manager = GTPDataFactory
						.getGTPDataFactory()
						.getDataManager()
						.executeFilteredQuickSearch(
								currentView.getViewType(),
								objTypeId,
								A3DUtils.join(throughObjIds, ","),
								mapObjectTypeFilter.get(objTypeId),
								-1,
								-1,
								archiveStatus);

				if (manager.hasPath())
					pathList.addAll(currentView.getValidPathList(manager.getPathList()));
			}
		}
		else
		{
			IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager()
					.executeQuickSearch(currentView.getWorkspaceId(), currentView.getViewTypeId(),
							A3DUtils.join(throughObjIds, ","),
							A3DUtils.join(mapObjectTypeFilter.keySet(), ","), null,
							Integer.toString(archiveStatus));

			if (manager.hasPath())
				pathList.addAll(currentView.getValidPathList(manager.getPathList()));
		}

		if (pathList.isEmpty())
			msg = "Aucun r\u00e9sultat ne correspond \u00e0 votre recherche.";

		setCursor(Cursor.DEFAULT_CURSOR);

		if (msg != null)
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);

		return pathList;
	}

}
