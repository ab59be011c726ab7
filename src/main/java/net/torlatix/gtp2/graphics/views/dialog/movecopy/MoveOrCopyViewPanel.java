/*
 * Builds the panel of a move-or-copy dialog, where the user picks a destination view and node in
 * two trees. The constructor finds every workspace view type whose structure can hold the moved
 * object type, either under a relation node or, in copy mode, at its root. It checks rights per
 * view, loads the views that pass into the left tree, selects the container's current view and
 * restores the right tree's expansion snapshot and stored sort order. When a view is shown,
 * generateViewRendererEditor makes the right tree checkable using maps filled during construction.
 * Each checkbox click then goes through manageCheckBoxStateChanged, which writes the chosen
 * destination into the shared MoveOrCopyContainer.
 */
package net.torlatix.gtp2.graphics.views.dialog.movecopy;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.actions.A3DXMLTreeInputActionFactory;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeRenderer;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer.MoveOrCopyMode;
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeRelationType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MoveOrCopyViewPanel extends A3DViewPanel
{
	private static final long								serialVersionUID		= 472092308484466088L;
	/**
	 * Created lazily by its getter or replaced through the public setter; no method in this class
	 * fills it.
	 */
	private Map<IGTPViewType, Collection<String>> 			possibleObjType;
	/**
	 * View type mapped to the ids of view-type nodes that have a relation child leading to the
	 * moved type; filled by areRelationsContained and used as "VIEW_TYPE_NODE" filtering ids in
	 * generateViewRendererEditor.
	 */
	private Map<IGTPViewType, Collection<String>>			possibleNodeType;
	/**
	 * View type mapped to the views that passed the rights checks; getFilteredViewByObjType
	 * returns this same map, so results add up across calls.
	 */
	private Map<IGTPViewType, Collection<IGTPView>>			possibleVType;
	/**
	 * Node object ids that the checkbox renderer marks as blocked in the right tree.
	 */
	private Collection<String> 								lstBlockedIds;

	/*
	 * Utilisé lors de la copie uniquement Contient les views n'autorisant que partiellement la copie au niveau de objects, relations destination ou de la racine
	 */
	private Map<MoveOrCopyLevelCheck, Collection<IGTPView>>	halfAllowedViews;

	/**
	 * Relation type mapped to the relation node that links to the moved type, keyed by relation so
	 * a later match for the same relation overwrites the earlier one. It is never cleared, so
	 * rights checks for a view type iterate every relation collected so far.
	 */
	private Map<IGTPRelationType, IGTPViewTypeNode>			relDestPossibleLst;
	/**
	 * Created lazily; routes checkbox clicks from the right tree's cell editor into
	 * manageCheckBoxStateChanged.
	 */
	private A3DXMLTreeEditorAdapter							myTreeEditorAdapter;

	/**
	 * Optional listener that is told of a checkbox change after this panel has updated the
	 * container.
	 */
	private A3DXMLTreeEditorAdapter							externalEditorAdapter;

	private MoveOrCopyContainer								moveContainer;
	private IA3DQuickSearchButtonsEvents					quickSearchButtonsObserver;
	/**
	 * Reset to 0 on every click, then set to 1 after a check or -1 after an uncheck, so it never
	 * counts more than one node.
	 */
	private int												cptCheckedNodes;

	/**
	 * Énumération utilisée dans le processus de copie.
	 */
	protected enum MoveOrCopyLevelCheck
	{
		/**
		 * Keys of halfAllowedViews: ROOT holds views denied "GTP_OBJ_NEW" at root level in copy
		 * mode, OBJECTS holds views denied it through a relation.
		 */
		ROOT, OBJECTS
	}

	/**
	 * @param container
	 * @param lstBlockedIds
	 */
	public MoveOrCopyViewPanel(MoveOrCopyContainer container, Collection<String> lstBlockedIds)
	{
		// Delegates with the technical view hidden, then resets the counter once the whole
		// construction, including the tree loading, has run.
		this(container, lstBlockedIds, false);
		cptCheckedNodes = 0;
	}

	/**
	 * @param container
	 * @param lstBlockedIds
	 * @param displayTechnicalView
	 */
	public MoveOrCopyViewPanel(MoveOrCopyContainer container, Collection<String> lstBlockedIds, boolean displayTechnicalView)
	{
		// With the technical view requested, removes two node-name#attribute entries from the left
		// tree's blocked collection, so those nodes are no longer blocked.
		if (displayTechnicalView)
		{
			getA3DXMLTreeLeftType().delBlockNodeNameAttributesCollection("GTP_VIEW_TEMPLATE#id");
			getA3DXMLTreeLeftType().delBlockNodeNameAttributesCollection("GTP_VIEW#VIEW_TYPE");
		}
		// Container and blocked ids must be stored before initViewScroll, which reads the
		// container at once and later feeds the blocked ids to the renderer.
		setMoveContainer(container);
		setLstBlockedIds(lstBlockedIds);
		initViewScroll(container);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.views.view.A3DViewPanel#getQuickSearchPanel()
	 */
	@Override
	protected A3DQuickSearchPanel getQuickSearchPanel()
	{
		// Marks the superclass panel as owned by a dialog, then returns the quickSearchPanel
		// field.
		A3DQuickSearchPanel temp = super.getQuickSearchPanel();
		temp.setOwnerIsDialog(true);
		return quickSearchPanel;

	}

	@Override
	protected void initKeyboardShortcuts()
	{
		// Only three shortcuts (node properties, expand, collapse) are registered, all on the
		// right tree.
		Action nAction = A3DXMLTreeInputActionFactory.createNodePropertiesAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);

		nAction = A3DXMLTreeInputActionFactory.createTreeExpandAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);

		nAction = A3DXMLTreeInputActionFactory.createTreeCollapseAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
	}

	/**
	 * @param container
	 */
	private void applySortedOrderStored(MoveOrCopyContainer container)
	{
		// Nothing to reapply when the container has no stored order; the method then returns
		// before the tree is reset or scrolled.
		Map<String, Collection<String>> revMap = container.getMapRevertedOrder();
		if (!A3DUtils.mapNotNullOrEmpty(revMap))
		{
			return;
		}

		String nodeName = null;
		for (Map.Entry<String, Collection<String>> cEntry : revMap.entrySet())
		{
			nodeName = cEntry.getKey();
			NodeList resFound = null;
			for (String cValueId : cEntry.getValue())
			{
				// Finds every element of the right tree's document named after the map key whose
				// "id" attribute equals the stored value.
				resFound = A3DXMLUtils.getAllMatchingElementsByAttribute(getA3DXMLTreeRightType().getDocument(), "id", cValueId, nodeName);

				if (resFound != null)
				{
					Node cNode = null;
					for (int i = 0; i < resFound.getLength(); i++)
					{
						cNode = resFound.item(i);
						((Element) cNode).setAttribute("sortOrder", "0");
						// Sets the node's sortOrder to "0" and sorts its children by their name
						// attribute down to getSortDepth levels, so the displayed order follows
						// the reverted order.
						A3DDOMUtil.sortChildNodes(cNode, getSortDepth(), new A3DAttributeNodeComparator("name", false));
					}
				}
			}
		}
		// Rebuilds the right tree from the edited document, then scrolls to the root and
		// afterwards to the selected node, so the selection is what ends up in view.
		resetTreeAndRestore(getA3DXMLTreeRightType());
		A3DXMLTree rightTree = getA3DXMLTreeViewRightType().getJXMLTree();
		rightTree.scrollPathToVisible(new TreePath(getA3DXMLTreeRightType().getA3DXMLTreeModel().getA3DRootTreeNode().getPath()));
		rightTree.scrollPathToVisible(new TreePath(getA3DXMLTreeRightType().getSelectedNode().getPath()));
	}

	/**
	 * @param container
	 */
	private void initViewScroll(MoveOrCopyContainer container)
	{
		// An empty filtered map or a container without a current view leaves the user nothing to
		// choose, so a message replaces the trees.
		Map<IGTPViewType, Collection<IGTPView>> fltViews = getFilteredViewByObjType(container);
		if (fltViews.isEmpty() || container.getCurrentView() == null)
		{
			// With one moved node the message names that object; with several it lists all keys of
			// the container's node map, then gives the two possible reasons.
			boolean single = container.getOrgViewNodes().size() == 1;
			String headStg = (single ? "L'opération sur l'objet " + container.getOrgViewNodes().keySet().iterator().next()
					: "L'opération sur les objets :\n   -> " + container.getOrgViewNodes().keySet() + "\n\n") + " est impossible pour l'une des raisons suivantes:"
					+ "\n   -Il n'y a aucune vue disponible permettant de réaliser l'opération." + "\n   -Vous ne disposez pas des droits nécessaires pour réaliser l'opération dans la vue de destination.";
			JTextArea msg = new JTextArea(headStg);
			msg.setEditable(false);
			msg.setWrapStyleWord(true);
			// removeAll drops the trees from this panel, so only the read-only text area is shown.
			this.removeAll();
			this.add(msg, BorderLayout.CENTER);
		}
		else
		{
			quickSearchExpanding = false;
			setCurrentView(null);
			if (getCurrentWorkspace() != null)
			{
				getCurrentWorkspace().getLstViewType();
				// Fills the freshly built left document with only the view types and views of
				// fltViews.
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadFilteredViewTypeViews(getA3DXMLTreeLeftType().buildDocument(), fltViews);
				// The tree must be initiated before selectDataInTree can select in it;
				// applySortedOrderStored runs last because it re-sorts and rebuilds the right tree
				// after the snapshot is restored.
				initiateTreeAndFirstViewType();
				selectDataInTree();
				applySortedOrderStored(container);
			}
		}
	}

	/**
	 * Selects the container's current view root in the left tree and restores the right tree's
	 * expansion from the container's snapshot id; also run by the "Localiser" button.
	 */
	private void selectDataInTree()
	{
		A3DXMLTreePanel leftTree = getA3DXMLTreeViewLeftType();
		leftTree.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		leftTree.selectTreeNodeFromXmlNode(getMoveContainer().getCurrentView().getRootNode(leftTree.getDocument()));
		A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(getA3DXMLTreeRightType(), getMoveContainer().getExpansionSnapshotId());
	}

	/**
	 * @param gtpOperation
	 * @param orgViews
	 * @param contenu
	 * @param relationChecked
	 * @param rootChecked
	 * @return
	 */
	private List<IGTPView> getFilteredViewsByLinkAction(MoveOrCopyMode gtpOperation, List<IGTPView> orgViews, IGTPObjectType contenu, boolean relationChecked, boolean rootChecked)
	{

		// For each candidate view, sets up a rights adviser, reads the UI actions allowed for
		// IGTPObjectType and keeps the view when the needed action is present. A view can be added
		// once for the root check and once per granted relation, so the list may hold duplicates.
		List<IGTPView> res = new ArrayList<>();
		Set<Map.Entry<IGTPRelationType, IGTPViewTypeNode>> posibleRelations = getRelDestPossibleLst().entrySet();

		for (IGTPView cPotView : orgViews)
		{
			if (gtpOperation == MoveOrCopyMode.COPY)
			{
				// Starts true so that, in copy mode, a view is filed under ROOT both when the root
				// check is skipped and when it fails.
				boolean badView = true;
				if (rootChecked)
				{
					/*
					 * Vérification des droits au niveau racine en mode copie.
					 * On teste la possibilité d'effectuer l'action "GTP_OBJ_NEW" sur la vue
					 */
					IA3DBdcGtpAdviser bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(contenu, false);

					bdcAdviser.setLstViews(null);
					// The adviser is installed and a restoration point taken before the context is
					// changed; both are undone afterward so the next view is checked from the same
					// starting state.
					UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser);
					UUID cUUID = bdcAdviser.createRestorationPoint();
					// The context is narrowed in the order view type, view, then object type
					// before the action list is read.
					bdcAdviser.updateCurrentContext((ObjAction) cPotView.getViewType());
					bdcAdviser.updateCurrentContext((ObjAction) cPotView);
					bdcAdviser.updateCurrentContext((ObjAction) contenu);

					Collection<String> autActions = GTPDataFactory.getGTPDataFactory().getActionManager().getUIActions(IGTPObjectType.class);

					boolean newOj = autActions.contains("GTP_OBJ_NEW");
					if (newOj)
					{
						res.add(cPotView);
						badView = false;
					}

					// The adviser's context is restored before the previous adviser is put back,
					// the reverse of the setup order.
					bdcAdviser.restoreContext(cUUID);
					A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
				}
				// Example: copy mode with rootChecked false records the view under ROOT even if a
				// relation later grants "GTP_OBJ_NEW" and adds it to the result.
				if (badView)
				{
					Collection<IGTPView> lstViews = getHalfAllowedViews().get(MoveOrCopyLevelCheck.ROOT);
					if (lstViews == null)
					{
						lstViews = new HashSet<>();
						getHalfAllowedViews().put(MoveOrCopyLevelCheck.ROOT, lstViews);
					}
					lstViews.add(cPotView);
				}

			}
			if (relationChecked)
			{
				IGTPRelationType cRelType = null;
				GTPViewTypeNodeRelationType relTypeNode = null;
				for (Map.Entry<IGTPRelationType, IGTPViewTypeNode> relType : posibleRelations)
				{
					cRelType = relType.getKey();
					relTypeNode = (GTPViewTypeNodeRelationType) relType.getValue();

					// For a descending relation node the adviser gets the moved type as fifth
					// argument; otherwise it gets the relation's container type.
					IA3DBdcGtpAdviser curAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(contenu, false, cRelType, relTypeNode.isDesc(), relTypeNode.isDesc() ? contenu
							: cRelType.getContainer());

					curAdviser.setLstViews(null);
					UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(curAdviser);
					UUID bdcPoint = curAdviser.createRestorationPoint();

					curAdviser.updateCurrentContext((ObjAction) cPotView.getViewType());
					curAdviser.updateCurrentContext((ObjAction) cPotView);
					curAdviser.updateCurrentContext((ObjAction) contenu);

					Collection<String> autActions = GTPDataFactory.getGTPDataFactory().getActionManager().getUIActions(IGTPObjectType.class);
					// Move requires the link action "GTP_OBJ_LNK"; copy requires "GTP_OBJ_NEW" and
					// files refused views under OBJECTS instead of dropping them silently.
					switch (gtpOperation)
					{
						case MOVE:
							if (autActions.contains("GTP_OBJ_LNK"))
							{
								res.add(cPotView);
							}
							break;
						case COPY:

							boolean linkOj = autActions.contains("GTP_OBJ_NEW");

							if (linkOj)
							{
								res.add(cPotView);
							}
							else
							{
								Collection<IGTPView> lstViews = getHalfAllowedViews().get(MoveOrCopyLevelCheck.OBJECTS);
								if (lstViews == null)
								{
									lstViews = new HashSet<>();
									getHalfAllowedViews().put(MoveOrCopyLevelCheck.OBJECTS, lstViews);
								}
								lstViews.add(cPotView);
							}
							break;

						default:
							break;
					}
					// Undone per relation, in the same order as the root check, so each relation
					// starts from the view's unchanged context.
					curAdviser.restoreContext(bdcPoint);
					A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
				}
			}
		}
		return res;
	}

	/**
	 * Test si une relation existe sur une vue pris en paramètre et qu'elle intègre l'objet contenu?
	 * 
	 * @param cVType
	 * @param movedType
	 * @return
	 */
	protected boolean areRelationsContained(IGTPViewType cVType, IGTPObjectType movedType)
	{
		// Walks object type, then its view-type nodes, then their relation children, then the
		// relation's children, looking for an object-type node holding the moved type.
		Map<String, IGTPViewTypeNode> vSons, sonMap, relSonsMap;
		IGTPViewTypeNode cNode, cSon, cRelSon;
		// Not returned early: the scan goes on so that every matching node and relation is
		// recorded.
		boolean res = false;
		Collection<String> lstNodeType;
		for (IGTPObjectType objType : cVType.getObjectTypeMap().values())
		{
			vSons = cVType.getObjectTypeViewTypeNodeMap(objType);
			if (A3DUtils.mapNotNullOrEmpty(vSons))
			{
				for (Iterator<IGTPViewTypeNode> iter = vSons.values().iterator(); iter.hasNext();)
				{
					cNode = iter.next();
					sonMap = cNode.getSonMap();
					if (A3DUtils.mapNotNullOrEmpty(sonMap))
					{
						for (Iterator<IGTPViewTypeNode> iterLeftSons = sonMap.values().iterator(); iterLeftSons.hasNext();)
						{
							cSon = iterLeftSons.next();
							if (cSon.isRelationNode())
							{
								// A descending relation matches when its container's id equals the
								// current object type's id; an ascending one matches when its
								// container is the moved type itself (identity, not id).
								if ((cSon.isDesc() && ((IGTPRelationType) cSon.getContenu()).getContainer().getId().equals(objType.getId()))
										|| (!cSon.isDesc() && ((IGTPRelationType) cSon.getContenu()).getContainer() == movedType))
								{
									relSonsMap = cSon.getSonMap();
									if (A3DUtils.mapNotNullOrEmpty(relSonsMap))
									{
										for (Iterator<IGTPViewTypeNode> iterLeftRelSons = relSonsMap.values().iterator(); iterLeftRelSons.hasNext();)
										{
											cRelSon = iterLeftRelSons.next();
											// The moved type is compared by identity. Example:
											// node of type A, descending relation whose container
											// is A, child node of moved type B: A's node id goes
											// under this view type and the relation is recorded.
											if (cRelSon.isObjectTypeNode() && cRelSon.getContenu() == movedType)
											{
												/*
												 * Le couple est récupéré pour un usage ultérieur.
												 */
												res = true;
												lstNodeType = getPossibleNodeType().get(cVType);
												if (lstNodeType == null)
												{
													lstNodeType = new HashSet<>();
													getPossibleNodeType().put(cVType, lstNodeType);
												}
												lstNodeType.add(cNode.getId());
												getRelDestPossibleLst().put((IGTPRelationType) cSon.getContenu(), cSon);
											}
										}
									}
								}
							}
						}
					}

				}
			}
		}
		return res;
	}

	/**
	 * @param container
	 * @return
	 */
	protected Map<IGTPViewType, Collection<IGTPView>> getFilteredViewByObjType(MoveOrCopyContainer container)
	{
		// The moved type comes from the first node of the container's map only, so all moved nodes
		// are treated as that object type.
		IGTPObjectType moveType = ((IGTPObject) container.getOrgViewNodes().keySet().iterator().next().getContenu()).getTheObjectType();
		Map<IGTPViewType, Collection<IGTPView>> res = getPossibleVType();

		IGTPWorkspace currentWks = DeskTopFrame.getCurrentWorkspace();
		Collection<IGTPView> lstViews;
		boolean relContained;
		boolean isRootNode;
		for (IGTPViewType vt : currentWks.getLstViewType())
		{
			if (A3DUtils.listNotNullOrEmpty(vt.getLstView()))
			{
				relContained = areRelationsContained(vt, moveType);
				// Root placement is considered only in copy mode, when the view type lists the
				// moved type among its root object types; in move mode isRootNode is always false.
				isRootNode = container.getCurrentMode().equals(MoveOrCopyMode.COPY) ? vt.getLstRootObjectType().contains(moveType) : false;
				if (relContained || isRootNode)
				{
					// The entry is created before the rights check, so a view type can map to an
					// empty list and still make the returned map non-empty.
					lstViews = res.get(vt);
					if (lstViews == null)
					{
						lstViews = new ArrayList<>();
						res.put(vt, lstViews);
					}
					lstViews.addAll(getFilteredViewsByLinkAction(container.getCurrentMode(), vt.getLstView(), moveType, relContained, isRootNode));
				}
			}
		}

		return res;
	}

	/**
	 * @param selView
	 */
	protected void generateViewRendererEditor(IGTPView selView)
	{
		// Passes the node ids recorded for the selected view's type, using "VIEW_TYPE_NODE" as the
		// filtering tag.
		Collection<String> lstPossibleObjects = (getPossibleNodeType() != null ? getPossibleNodeType().get(selView.getViewType()) : null);
		generateViewRendererEditor(selView, lstPossibleObjects, "VIEW_TYPE_NODE");
	}

	/**
	 * @param selView
	 * @param lstPossibleObjects
	 */
	protected void generateViewRendererEditor(IGTPView selView, Collection<String> lstPossibleObjects, String balise)
	{
		// The tree is made editable when node ids exist or the view passed the rights checks;
		// otherwise it gets a plain, non-checkable renderer.
		boolean isReady = lstPossibleObjects != null && !lstPossibleObjects.isEmpty();
		Collection<IGTPView> regViews = getPossibleVType().get(selView.getViewType());
		isReady = isReady ? isReady : (regViews != null ? regViews.contains(selView) : false);
		A3DXMLTreeView rightView = getA3DXMLTreeViewRightType();
		rightView.getJXMLTree().setEditable(isReady);
		rightView.getJXMLTree().updateUI();
		rightView.setSelectionMode(1);
		if (isReady)
		{
			A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(rightView.getUUID(), A3DXMLTreeGenericDataManager.getDataManager());
			Collection<IGTPView> restrictedObjLevelViews = getHalfAllowedViews().get(MoveOrCopyLevelCheck.OBJECTS);
			/*
			 * Si le currentview ne doit pas contenir une restrction de liaison d'objet, alors je rajoute la liste des possibilités.
			 */
			if ((!A3DUtils.collectionNotNullOrEmpty(restrictedObjLevelViews) || (A3DUtils.collectionNotNullOrEmpty(restrictedObjLevelViews) && !restrictedObjLevelViews.contains(selView)))
					&& A3DUtils.collectionNotNullOrEmpty(lstPossibleObjects))
			{
				chkRenderer.addFilteringId(balise, lstPossibleObjects);
			}

			// Si l'on est en mode copie voir si le formulaire ne contient pas une restriction interdisant la liaison
			if (getMoveContainer().getCurrentMode() == MoveOrCopyMode.COPY)
			{
				Collection<IGTPView> restrictedRootLevelViews = getHalfAllowedViews().get(MoveOrCopyLevelCheck.ROOT);
				// In copy mode the view's own type id is added as a "VIEW_TYPE" filter when the
				// view is not restricted at ROOT level and is among the registered views.
				if ((!A3DUtils.collectionNotNullOrEmpty(restrictedRootLevelViews) || (A3DUtils.collectionNotNullOrEmpty(restrictedRootLevelViews) && !restrictedRootLevelViews.contains(selView)))
						&& A3DUtils.collectionNotNullOrEmpty(regViews))
				{
					if (regViews.contains(selView))
					{
						chkRenderer.addFilteringId("VIEW_TYPE", selView.getViewTypeId());
					}
				}
			}
			chkRenderer.addBlockedSpecificNodeObjectId(getLstBlockedIds());
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
			rightView.setJtreeRenderer(chkRenderer);
			// The editor is wired to this panel's adapter so checkbox clicks reach
			// manageCheckBoxStateChanged.
			rightView.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(rightView.getJXMLTree(), getMyTreeEditorAdapter()));
		}
		else
		{
			rightView.setJtreeRenderer(new A3DXMLTreeRenderer(rightView.getUUID()));
		}
	}

	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState)
	{
		// All opened nodes are unchecked and both destinations cleared first, so at most one
		// destination is set after the click.
		getA3DXMLTreeRightType().uncheckOpenedTreeNodes();
		cptCheckedNodes = 0;
		getMoveContainer().setDestObjType(null);
		getMoveContainer().setDestView(null);

		currentNode.setCheckedValue(selectedState);
		ObjGenericItemObsCont ctn = currentNode.getUserData();
		if (ctn != null)
		{
			// A node whose user data matches IGTPViewNode sets the destination object type; any
			// other node sets the destination view. State 1 stores the object, any other state
			// stores null.
			if (ctn.getMatchedClass().equals(IGTPViewNode.class))
			{
				getMoveContainer().setDestObjType(selectedState == Integer.valueOf("1").intValue() ? (IGTPViewNode) currentNode.getUserData().getMatchedObject()
						: null);
			}
			else
			{
				getMoveContainer().setDestView(selectedState == Integer.valueOf("1").intValue() ? (IGTPView) currentNode.getUserData().getMatchedObject() : null);
			}
		}

		// Example: check gives 0 + 1 = 1, uncheck gives 0 - 1 = -1, since the counter was reset
		// above.
		cptCheckedNodes = (selectedState == Integer.parseInt("1") ? cptCheckedNodes + 1 : cptCheckedNodes - 1);
		getA3DXMLTreeRightType().repaintPanel();

		// Called last, so the external listener sees the container already updated.
		if (getExternalEditorAdapter() != null)
		{
			getExternalEditorAdapter().onCheckboxStateChanged(currentNode, selectedState);
		}
	}

	@Override
	protected void initEvents()
	{
		// Registers only for workspace changes and does not call the superclass version.
		DeskTopFrame.addWorkspaceChangeObserver(this);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.views.view.A3DViewPanel#initInterfaces()
	 */
	@Override
	protected void initInterfaces()
	{
		super.initInterfaces();
		getA3DXMLTreeRightType().removeMyA3DXMLTreePopUp(getMyA3DXMLTreePopUp());
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.views.view.A3DViewPanel#initiateCurrentWorkspace()
	 */
	@Override
	protected void initiateCurrentWorkspace()
	{

		// This panel is detached from both trees while the workspace is switched and the trees
		// cleared, then reattached.
		getA3DXMLTreeLeftType().removeMyA3DXMLTreeEvent(this);
		getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);

		setSelectedWorkspace(DeskTopFrame.getCurrentWorkspace());
		if (getCurrentWorkspace() != null)
		{
			// The new workspace is pushed into the knowledge adviser's context before the trees
			// are rebuilt.
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) getCurrentWorkspace());
		}

		tryToToggleLeftTreeEdition();

		clearViewTrees();

		getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
		getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
		getA3DXMLTreeLeftType().setDocument(getA3DXMLTreeLeftType().getDocument());
	}

	/**
	 * Empty overrides switch off toolbar toggling and left tree edition in this dialog.
	 */
	@Override
	protected void toggleActionToolBar(Object object, int mode)
	{
	}

	@Override
	protected void tryToToggleLeftTreeEdition()
	{
	}

	@Override
	public void adoptIfcViewer()
	{} // neutralize

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.views.view.A3DViewPanel#manageShowArchivateModeButtonClic(boolean)
	 */
	@Override
	protected void manageShowArchivateModeButtonClic(boolean callObserver)
	{
		// With callObserver false only the superclass runs, so a state taken from the observer is
		// not sent back to it.
		super.manageShowArchivateModeButtonClic(callObserver);
		if (callObserver)
		{
			final IA3DQuickSearchButtonsEvents observer = getButtonsObserver();
			// The observer is captured now, but hiddenMode is read when the task runs on the event
			// thread, so it reflects the mode at that time.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					// protection pour éviter un npe
					if (observer != null)
					{
						observer.fireShowHideArchivedObjectsButtonEvent(hiddenMode);
					}
				}
			});
		}
	}

	/**
	 * Désactive le double-clic générique.
	 */
	@Override
	protected void launchGenericDoubleClick(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
	}

	@Override
	protected A3DActionsButtonsPanel getA3DActionsButtonsPanel()
	{
		// Built once. The last argument of each button names the adapter method it calls, matching
		// the methods defined in getMyA3DActionButtonsAdapterEventLeftSide.
		if (a3DActionsButtonsPanel == null)
		{
			a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
			a3DActionsButtonsPanel.setNameShown(true);
			a3DActionsButtonsPanel.addNewJideActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP, "Afficher l'aide contextuelle", "onActionOpenHelp");

			a3DActionsButtonsPanel.addNewJideActionButton("Localiser", ImgResources.F_HOME, ImgResources.F_HOME_64x64,
					"Localiser l'objet en cours de copie / déplacement dans la vue d'origine.", "onActionButtonSearchEvent");

			// The archive toggle is added only when the action manager allows
			// "GTP_VIEW_TOGGLE_ARCHIVES".
			if (GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES"))
			{
				a3DActionsButtonsPanel.addNewJideToggleActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"),
						ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), "onActionVisible", false);
			}

			a3DActionsButtonsPanel.addNewJideActionButton(new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortFilterView"), ImgResources.F_FILTER,
					ImgResources.F_FILTER, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.FilterView"), "onActionButtonJobsEvent"));
		}

		return a3DActionsButtonsPanel;
	}

	@Override
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventLeftSide()
	{
		if (myA3DActionButtonsAdapterEventLeftSide == null)
		{
			myA3DActionButtonsAdapterEventLeftSide = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonSearchEvent()
				{
					selectDataInTree();
				}

				@Override
				public void onActionButtonJobsEvent()
				{
					if (getCurrentView() != null)
					{
						if (getA3DXMLTreeViewRightType().isEnabled())
						{
							// Cycles through four filter modes: for example 3 becomes (3 + 1) % 4
							// = 0. This is done only when a view is current and the right tree is
							// enabled.
							filterMode = (filterMode + 1) % 4;
							toggleFilterView(filterMode);
						}
					}

				}
				
				
				@Override
				public void onActionVisible()
				{
					manageShowArchivateModeButtonClic(true);
				}

				@Override
				public void onActionOpenHelp()
				{
					Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/gestion_des_objets/deplacer_copier_coller_delier_des_objets.htm");
				}

			};
		}
		return myA3DActionButtonsAdapterEventLeftSide;
	}

	@Override
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventRightSide()
	{
		// Both sides share the one adapter instance.
		return getMyA3DActionButtonsAdapterEventLeftSide();
	}

	@Override
	protected JideSplitPane getPanneauDeSeparation()
	{

		if (panneauDeSeparation == null)
		{
			panneauDeSeparation = new JideSplitPane();

			// The left tree takes the "flexible" constraint and the right one "vary"; the divider
			// starts at 300 pixels.
			panneauDeSeparation.add((Component) getA3DXMLTreeLeftType(), "flexible");
			panneauDeSeparation.add((Component) getA3DXMLTreeRightType(), "vary");

			panneauDeSeparation.setDividerLocation(0, 300);
			panneauDeSeparation.setShowGripper(true);
			panneauDeSeparation.setOneTouchExpandable(true);

			panneauDeSeparation.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		}
		return panneauDeSeparation;
	}

	private A3DXMLTreeEditorAdapter getExternalEditorAdapter()
	{
		return externalEditorAdapter;
	}

	/**
	 * 1 after the last click checked a node, -1 after it unchecked one, 0 before any click.
	 */
	public int getCptCheckedNodes()
	{
		return cptCheckedNodes;
	}

	public void setExternalEditorAdapter(A3DXMLTreeEditorAdapter externalEditorAdapter)
	{
		this.externalEditorAdapter = externalEditorAdapter;
	}

	/**
	 * @return possibleObjType
	 */
	protected Map<IGTPViewType, Collection<String>> getPossibleObjType()
	{
		if (possibleObjType == null)
		{
			possibleObjType = new HashMap<>();
		}
		return possibleObjType;
	}

	/**
	 * @return possibleNodeType
	 */
	protected Map<IGTPViewType, Collection<String>> getPossibleNodeType()
	{
		// Like the other lazy getters here, it creates an empty map on first use, so callers never
		// get null.
		if (possibleNodeType == null)
		{
			possibleNodeType = new HashMap<>();
		}
		return possibleNodeType;
	}

	/**
	 * @return possibleVType
	 */
	private Map<IGTPViewType, Collection<IGTPView>> getPossibleVType()
	{
		if (possibleVType == null)
		{
			possibleVType = new HashMap<>();
		}
		return possibleVType;
	}

	/**
	 * @param possibleObjType
	 *            possibleObjType à définir
	 */
	public void setPossibleObjType(Map<IGTPViewType, Collection<String>> possibleObjType)
	{
		this.possibleObjType = possibleObjType;
	}

	/**
	 * @param lstBlockedIds
	 *            lstBlockedIds à définir
	 */
	public void setLstBlockedIds(Collection<String> lstBlockedIds)
	{
		this.lstBlockedIds = lstBlockedIds;
	}

	private Collection<String> getLstBlockedIds()
	{
		return lstBlockedIds;
	}

	/**
	 * @return moveContainer
	 */
	public MoveOrCopyContainer getMoveContainer()
	{
		return moveContainer;
	}

	/**
	 * @param container
	 *            container à définir
	 */
	public void setMoveContainer(MoveOrCopyContainer container)
	{
		this.moveContainer = container;
	}

	/**
	 * @return relDestPossibleLst
	 */
	private Map<IGTPRelationType, IGTPViewTypeNode> getRelDestPossibleLst()
	{
		if (relDestPossibleLst == null)
		{
			relDestPossibleLst = new HashMap<>();
		}
		return relDestPossibleLst;
	}

	/**
	 * @return halfAllowedViews
	 */
	private Map<MoveOrCopyLevelCheck, Collection<IGTPView>> getHalfAllowedViews()
	{
		if (halfAllowedViews == null)
		{
			halfAllowedViews = new HashMap<>();
		}
		return halfAllowedViews;
	}

	/**
	 * @return myTreeEditorAdapter.
	 */
	private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter()
	{
		if (myTreeEditorAdapter == null)
		{
			myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

				/*
				 * (non-Javadoc)
				 * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter#onCheckboxStateChanged(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode, int)
				 */
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state)
				{
					manageCheckBoxStateChanged(currentNode, state);
					// Returns the node's state as set by manageCheckBoxStateChanged.
					return currentNode.getCheckedValue();
				}
			};
		}
		return myTreeEditorAdapter;
	}

	/**
	 * @param quickSearchButtonsObserver
	 *            quickSearchButtonsObserver à définir
	 */
	public void setButtonsObserver(IA3DQuickSearchButtonsEvents quickSearchButtonsObserver)
	{
		this.quickSearchButtonsObserver = quickSearchButtonsObserver;
		// The observer must be non-null, since its state is read at once; when it differs from
		// hiddenMode the mode is toggled without notifying the observer back.
		boolean hiddenModeObs = quickSearchButtonsObserver.isShowHideArchivedObjectsButtonEnabled();
		if (hiddenModeObs != this.hiddenMode)
		{
			manageShowArchivateModeButtonClic(false);
		}
	}

	public IA3DQuickSearchButtonsEvents getButtonsObserver()
	{
		return quickSearchButtonsObserver;
	}

}
