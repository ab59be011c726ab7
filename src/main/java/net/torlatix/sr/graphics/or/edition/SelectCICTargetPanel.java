package net.torlatix.sr.graphics.or.edition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.dialog.SelectParentCICDialog;
import net.torlatix.sr.graphics.or.edition.interfaces.IParentObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.ISimpleTreePanelObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.ITargetObserver;

/**
 * Panel holding a tree of target CICs, each with its parents one level below. The add and delete
 * buttons are driven by the current selection, and every change is reported to target and parent
 * observers.
 */
public class SelectCICTargetPanel extends JPanel implements ISimpleTreePanelObserver
{

	private static final long serialVersionUID = 11997839856490242L;

	private static final String ROOT_NODE_LABEL = "CIC cibles ";

	// CONSTANTES
	public static final String IMG_ADD = ImgResources.F_ADD;
	public static final String IMG_ADD_16x16 = ImgResources.F_ADD_16x16;
	public static final String IMG_DELETE = ImgResources.F_DELETE;
	public static final String IMG_DELETE_16x16 = ImgResources.F_DELETE_16x16;

	// CONSTANTES

	// ETIQUETTES
	private static final String TITLE_SELECT_PARENTS = "Sélectionner les CIC cibles et leurs parents";

	private static final String TITLE_ADD_TOOLTIP = "Ajout";
	private static final String TITLE_DELETE_TOOLTIP = "Suppression";

	private static final String ADD_TARGET = "Ajouter une cible";
	private static final String ADD_PARENT = "Ajouter un parent à une cible";
	private static final String REMOVE_DEFAULT = "Enlever un objet";
	private static final String REMOVE_SELECTION = "Supprimer la sélection";

	private static final String ERROR_NO_NODE_SELECTED = "Sélectionnez au moins un noeud";
	private static final String ERROR_ADD = "Ajout impossible";
	private static final String ERROR_REMOVE = "Suppression impossible";
	private static final String ERROR_DELETE_ROOT_NODE = "Suppression du noeud racine impossible";

	// ETIQUETTES

	// CONSTANTES
	private static final int SELECT_ROOT = 0;
	private static final int SELECT_TARGET = 1;
	private static final int SELECT_PARENT = 2;
	private static final int SELECT_PARENT_TARGET = 3;
	private static final int SELECT_NOTHING = -1;
	private static final int UNVALID_SELECTION = -2;

	// CONSTANTES

	// ATTRIBUTS
	private boolean isReadOnly;

	/** Représente l'enum de l'action à effectuer à partir de la séléction courante */
	private int selectedDialog = -1;

	/** C'est le dictionnaire des parents dans l'arbre */
	private Map<IGTPObjectType, Map<String, IGTPObjectType>> parentsInTree;
	/** La liste des observeurs de l'arbre */
	private List<ITargetObserver> lstTargetObservers;
	/** La liste des observeurs pour les parents */
	private List<IParentObserver> lstParentObservers;
	/** La barre d'outils pour les ajouts/suppressions */
	private GenericTableToolbar toolbar;
	/** Le bouton d'ajout */
	private AbstractButton addButton;
	/** Le bouton de suppression */
	private AbstractButton deleteButton;

	/** Le panel concernant l'ajout de cic dans l'arbre */
	private SimpleXMLTreePanel targetTree;

	/** L'adaptateur d'action générique. */
	private GenericActionAdapter genericActionAdapter;

	// ATTRIBUTS

	public SelectCICTargetPanel()
	{
		// init must run first, because initGUI registers this panel on the tree, and selection
		// callbacks can then reach the observer lists and parentsInTree.
		init();
		initGUI();
	}

	private void init()
	{
		isReadOnly = false;
		this.parentsInTree = new HashMap<>();
		this.lstTargetObservers = new ArrayList<>();
		this.lstParentObservers = new ArrayList<>();
	}

	private void initGUI()
	{
		setLayout(new BorderLayout());
		// The toolbar is created before the tree, but it is only added to the layout after the
		// tree is built.
		createToolbar();

		targetTree = new SimpleXMLTreePanel()
		{
			private static final long serialVersionUID = 7303951974362145656L;

			@Override
			protected String getRootBaliseName()
			{
				return ROOT_NODE_LABEL;
			}
		};
		targetTree.addObserver(this);

		add(toolbar, BorderLayout.NORTH);
		add(targetTree, BorderLayout.CENTER);
	}

	/**
	 * Création de la barre d'outils
	 */
	private void createToolbar()
	{
		List<IGenericAction> lstToobarObservers = new ArrayList<>();
		lstToobarObservers.add(getGenericActionAdapter());
		toolbar = new GenericTableToolbar();
		this.addButton = toolbar.setAction(
				GenericActionFactory.createAddAction(lstToobarObservers, ADD_TARGET, TITLE_ADD_TOOLTIP), false);
		toolbar.addSeparator();
		this.deleteButton = toolbar.setAction(
				GenericActionFactory.createDeleteAction(lstToobarObservers, REMOVE_DEFAULT, TITLE_DELETE_TOOLTIP),
				false);
		toolbar.addSeparator();

		// Both buttons start disabled. Only handleSelectedNodes enables them, once a node is
		// selected.
		this.addButton.setEnabled(false);
		this.deleteButton.setEnabled(false);
	}

	/**
	 * Création et retour l'Adapteur générique pour les actions de la toolbar.
	 * 
	 * @return Adapteur.
	 */
	protected GenericActionAdapter getGenericActionAdapter()
	{
		// Lazily created and then reused, so every toolbar action shares the same adapter.
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter()
			{

				@Override
				public void onAddObject()
				{
					manageNewEvent();
				}

				@Override
				public void onDeleteObject()
				{
					manageDelEvent();
				}

			};
		}
		return genericActionAdapter;
	}

	/**
	 * Ajout de CIC
	 */
	private void addTargets()
	{

		// The filter starts with every non-CIC object type of the workspace. The tree's current
		// targets are then added to it, so they are not offered again.
		HashMap<String, IGTPObjectType> filter = getFilterCIC();
		addExistingObjectInTreeToFilter(filter);
		LinkObjectTypeToCICDialog targetDialChoice = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this),
				"Sélection d'un objet cible", true, DeskTopFrame.getCurrentWorkspace().getId(), filter, false);
		targetDialChoice.setLocationRelativeTo(DeskTopFrame.getInstance());

		targetDialChoice.setVisible(true);

		// An empty result, such as a cancelled dialog, changes nothing and notifies no observer.
		Map<String, IGTPObjectType> targetList = targetDialChoice.getListObjects();
		if (targetList.size() > 0) {
			addTargets(targetList.values());
		}
	}

	/**
	 * Permet d'ajouter des cibles sans passer par l'ihm
	 * @param targetList
	 */
	public void addTargets(Collection<IGTPObjectType> targetList)
	{
		// Each new target gets an empty parent map. This way a target with no parents is still a
		// key in getTargetAndParentInTree.
		for (IGTPObjectType igtpObjectType : targetList) {
			this.targetTree.addObjectTypeUnderRootNode(igtpObjectType);
			parentsInTree.put(igtpObjectType, new HashMap<>());
		}

		this.targetTree.getA3DXMLTree().repaintTree();
		// Observers receive the same collection that was passed in, after the tree has been
		// repainted.
		for (ITargetObserver observer : lstTargetObservers) {
			observer.onAddTargets(targetList);
		}

	}

	/**
	 * Construction du filtre pour l'ajout d'une cible
	 * @return le filtre
	 */
	private HashMap<String, IGTPObjectType> getFilterCIC()
	{
		HashMap<String, IGTPObjectType> filter = new HashMap<>();
		List<IGTPObjectType> allObjectType = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
		for (IGTPObjectType igtpObjectType : allObjectType) {
			if (!igtpObjectType.isCIC()) {
				filter.put(igtpObjectType.getId(), igtpObjectType);
			}
		}
		return filter;
	}

	/**
	 * On ajoute au filtre les objets déjà dans l'arbre pour ne pas les redemander
	 * @param filter le filtre
	 */
	private void addExistingObjectInTreeToFilter(HashMap<String, IGTPObjectType> filter)
	{
		// Only direct children of the root are read, which means targets only, not their parents.
		// Children without user data are skipped.
		A3DXMLTreeNode node = this.targetTree.getA3DXMLTreeModel().getA3DRootTreeNode();
		IGTPObjectType objType = null;
		A3DXMLTreeNode child = null;
		@SuppressWarnings("unchecked")
		Enumeration<A3DXMLTreeNode> children = node.children();
		while (children.hasMoreElements()) {
			child = children.nextElement();
			if (child != null && child.getUserData() != null) {
				objType = (IGTPObjectType) child.getUserData().getContentObject();
				filter.put(objType.getId(), objType);
			}
		}
	}

	/**
	 * Ajout d'un parent à une cible
	 */
	private void addParent()
	{

		Map<IGTPViewType, List<IGTPView>> viewMap = GMAODataManager.getSRDataManager()
				.getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getSpatialViewMap();

		Set<A3DXMLTreeNode> selectedTarget = this.targetTree.getSelectedNodes();

		// liste des CIC cible recupérées
		List<IGTPObjectType> selectedCIC = changeTreeNodeToObjType(selectedTarget);

		// on vérifie qu'il y a bien des objets avant de lancer le dialogue
		if (selectedTarget == null || selectedTarget.iterator().next().getUserData() == null) { return; }

		SelectParentCICDialog dialSelectParent = new SelectParentCICDialog(OCUtils.getJFrame(this),
				TITLE_SELECT_PARENTS, true, viewMap, selectedCIC);

		dialSelectParent.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialSelectParent.setVisible(true);

		Map<IGTPObjectType, List<IGTPObjectType>> selectedParent = dialSelectParent.getListSelectedParent();
		if (selectedParent.size() > 0) {
			IGTPObjectType cicObjType = null;
			// Parents are applied per selected tree node, matched by the object type the dialog
			// used as key. Selected nodes missing from the result are left unchanged.
			for (A3DXMLTreeNode cicTreeNode : this.targetTree.getSelectedNodes()) {
				cicObjType = (IGTPObjectType) cicTreeNode.getUserData().getContentObject();
				if (selectedParent.containsKey(cicObjType)) {
					for (IGTPObjectType parentToAdd : selectedParent.get(cicObjType)) {
						addParentToTarget(cicTreeNode, cicObjType, parentToAdd);
					}
				}
			}
			// on prévient tous les observers qu'un parent a été ajouté
			for (IParentObserver observer : lstParentObservers) {
				observer.onUpdateParents(parentsInTree);
			}
		}
		targetTree.getJXMLTree().expandFromNodeToLeaf(targetTree.getA3DXMLTreeModel().getA3DRootTreeNode());
	}

	/**
	 * Permet d'ajouter un parent à une cible
	 * @param cicTreeNodeOrigin
	 * @param cic
	 * @param parentToAdd
	 */
	private void addParentToTarget(A3DXMLTreeNode cicTreeNodeOrigin, IGTPObjectType cic, IGTPObjectType parentToAdd)
	{
		// Creates the parent map for a target that was not added through addTargets.
		if (!parentsInTree.containsKey(cic)) {
			parentsInTree.put(cic, new HashMap<>());
		}

		// Parents are de-duplicated per target by id. Adding the same parent twice leaves both the
		// map and the tree unchanged.
		if (!parentsInTree.get(cic).containsKey(parentToAdd.getId())) {

			parentsInTree.get(cic).put(parentToAdd.getId(), parentToAdd);

			this.targetTree.addObjectTypeUnderObjectTypeNode(cicTreeNodeOrigin, parentToAdd);
		}
	}

	/**
	 * Permet d'ajouter des parents à une cible
	 * @param targetCIC la cible
	 * @param listParent les parents à ajouter
	 */
	public void addParentsToTarget(IGTPObjectType targetCIC, List<IGTPObjectType> listParent)
	{
		// A target is located by comparing ids with the root's direct children. Every matching
		// node receives the parents. If nothing matches, only the expansion happens.
		A3DXMLTreeNode rootNode = this.targetTree.getA3DXMLTreeModel().getA3DRootTreeNode();
		A3DXMLTreeNode currentNode = null;
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			currentNode = (A3DXMLTreeNode) rootNode.getChildAt(i);
			if (((IGTPObjectType) currentNode.getUserData().getContentObject()).getId().equals(targetCIC.getId())) {
				for (IGTPObjectType parent : listParent) {
					addParentToTarget(currentNode, targetCIC, parent);
				}
			}
		}
		this.targetTree.expandWithoutLoadingFromNodeToLeaf(rootNode);
	}

	/**
	 * Transformation d'un ensemble d'A3DXMLTreeNode en ensemble d'IGTPObjectType
	 * @param treeNode l'ensemble d'A3DXMLTreeNode à tranformer
	 * @return la liste des IGTPObjectType
	 */
	private List<IGTPObjectType> changeTreeNodeToObjType(Set<A3DXMLTreeNode> treeNode)
	{
		List<IGTPObjectType> listObjType = new ArrayList<>();
		for (A3DXMLTreeNode a3dxmlTreeNode : treeNode) {
			if (a3dxmlTreeNode.getUserData() != null) {
				listObjType.add((IGTPObjectType) a3dxmlTreeNode.getUserData().getContentObject());
			}
		}

		return listObjType;
	}

	/**
	 * Permet de représenter sous forme de codes les noeuds sélectionnés dans l'arbre
	 * Utilisés pour la prise de décision lors de manipulations de l'arbre
	 * Permet également afficher l'infobulle qui correspond à l'action possible
	 */
	private void handleSelectedNodes()
	{
		boolean root = false;
		boolean target = false;
		boolean parent = false;

		// cas si une des cic racines est vide, il ne doit pas rester de bouton de suppression
		boolean isAucuneDonneeDisponibleNode = false;

		for (A3DXMLTreeNode selectedNode : this.targetTree.getSelectedNodes()) {
			if (selectedNode.isRoot()) {
				root = true;
			} else {
				// A node whose parent has no real child counts neither as a target nor as a
				// parent. It only sets the flag that disables both buttons at the end.
				if (((A3DXMLTreeNode) selectedNode.getParent()).hasNoRealChild()) {
					isAucuneDonneeDisponibleNode = true;
				} else {
					if (isTarget(selectedNode)) {
						target = true;
					} else {
						parent = true;
					}
				}
			}
		}

		if (!isReadOnly) {

			if ((root && target) || (root && parent)) {
				// Noeud racine et cible sélectionnés
				this.selectedDialog = UNVALID_SELECTION;
				changeToolTipTextAddButton(ERROR_ADD);
				changeToolTipTextDeleteButton(ERROR_REMOVE);
				this.deleteButton.setEnabled(false);
				this.addButton.setEnabled(false);
			}

			if (!root && target && parent) {
				// Cible et parent sélectionnés
				this.selectedDialog = SELECT_PARENT_TARGET;
				changeToolTipTextAddButton(ERROR_ADD);
				changeToolTipTextDeleteButton(REMOVE_SELECTION);
				this.deleteButton.setEnabled(true);
				this.addButton.setEnabled(false);
			}

			if (root && !target && !parent) {
				// Seul le noeud racine est sélectionné
				changeToolTipTextAddButton(ADD_TARGET);
				changeToolTipTextDeleteButton(REMOVE_SELECTION);
				this.selectedDialog = SELECT_ROOT;
				this.deleteButton.setEnabled(false);
				this.addButton.setEnabled(true);
			}

			if (!root && target && !parent) {
				// Seules les cibles sont sélectionnées
				changeToolTipTextAddButton(ADD_PARENT);
				changeToolTipTextDeleteButton(REMOVE_SELECTION);
				this.selectedDialog = SELECT_TARGET;
				this.deleteButton.setEnabled(true);
				this.addButton.setEnabled(true);
			}

			if (!root && !target && parent) {
				// Seuls les parents sont sélectionnés
				changeToolTipTextAddButton(ERROR_ADD);
				changeToolTipTextDeleteButton(REMOVE_SELECTION);
				this.selectedDialog = SELECT_PARENT;
				this.deleteButton.setEnabled(true);
				this.addButton.setEnabled(false);
			}

			// Also reached when the selection is empty, or when it holds only such placeholder
			// nodes. In that case SELECT_NOTHING makes both actions show the "no node selected"
			// message.
			if (!root && !target && !parent) {
				// Cas où un des noeuds en enfant est aucune donnée disponible pour le scope
				changeToolTipTextAddButton(ADD_TARGET);
				changeToolTipTextDeleteButton(REMOVE_DEFAULT);
				this.selectedDialog = SELECT_NOTHING;
				this.deleteButton.setEnabled(false);
				this.addButton.setEnabled(false);
			}

			// cas où la cible est aucune donnée disponible, et que le parent est seul
			if (isAucuneDonneeDisponibleNode || (isAucuneDonneeDisponibleNode && root)) {
				this.deleteButton.setEnabled(false);
				this.addButton.setEnabled(false);
			}
		} else {
			changeToolTipTextAddButton(ADD_TARGET);
			changeToolTipTextDeleteButton(REMOVE_DEFAULT);
			this.selectedDialog = SELECT_NOTHING;
			this.deleteButton.setEnabled(false);
			this.addButton.setEnabled(false);
		}
	}

	/**
	 * Affichage de la nouvelle sélection en suggestif pour l'action
	 *
	 * @param value Tooltip.
	 */
	private void changeToolTipTextAddButton(String value)
	{
		// The tooltip is stored on the shared Action, so the menu items built from the same action
		// get it as well.
		this.addButton.getAction().putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(value,
				TITLE_ADD_TOOLTIP, GenericActionFactory.class.getResource(IMG_ADD).toString()));
	}

	/**
	 * Création de l'info bulle avec icône pour la suppression
	 *
	 * @param value Tooltip.
	 */
	private void changeToolTipTextDeleteButton(String value)
	{
		this.deleteButton.getAction().putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(value,
				TITLE_DELETE_TOOLTIP, GenericActionFactory.class.getResource(IMG_DELETE).toString()));
	}

	/**
	 * Méthode permettant de tester si les noeuds sélectionnés sont des cibles ou des parents
	 * @param node le noeud sélectionné dans l'arbre
	 * @return vrai si l'objet est une cible, false si c'est un parent
	 */
	private boolean isTarget(A3DXMLTreeNode node)
	{
		// A target is a direct child of the root. Any deeper node is treated as a parent.
		return ((A3DXMLTreeNode) node.getParent()).isRoot();
	}

	/**
	 * Retourne la liste des objets sélectionnés dans l'arbre
	 * @return Collection.
	 */
	public Collection<A3DXMLTreeNode> getSelectedObjects()
	{
		return this.targetTree.getSelectedNodes();
	}

	/**
	 * Suppression des objets sélectionnés
	 */
	private void removeSelection()
	{
		A3DXMLTreeNode targetFromParent = null;
		IGTPObjectType objectTypeFromSelectedNode = null;
		Map<String, IGTPObjectType> mapObject = new HashMap<>();
		for (A3DXMLTreeNode selectedNode : this.targetTree.getSelectedNodes()) {
			if (!selectedNode.isRoot()) {
				objectTypeFromSelectedNode = (IGTPObjectType) selectedNode.getUserData().getContentObject();
				if (this.isTarget(selectedNode)) {
					// Removing a target drops its whole parent map, including every parent listed
					// under it. This is done in removeSelectedObjectType, once the removal is allowed.
				} else {
					targetFromParent = (A3DXMLTreeNode) selectedNode.getParent();
					if (this.parentsInTree.containsKey(targetFromParent.getUserData().getContentObject())) {
						this.parentsInTree.get(targetFromParent.getUserData().getContentObject())
								.remove(objectTypeFromSelectedNode.getId());
					}

					// For each removed parent, observers get onRemoveParents followed by
					// onUpdateParents with the updated map.
					for (IParentObserver observer : lstParentObservers) {
						observer.onRemoveParents();
					}

					for (IParentObserver observer : lstParentObservers) {
						observer.onUpdateParents(parentsInTree);
					}
				}
			}
		}
		removeSelectedObjectType();
	}

	/**
	 * Suppression des objets dans l'arbre
	 */
	public void removeSelectedObjectType()
	{
		// Every target observer is asked. A single false vetoes the removal from the tree. With no
		// observers, the removal always happens.
		Collection<Object> lstTarget = this.targetTree.getSelectedObjects();
		List<Boolean> isDeleted = new ArrayList<>();
		for (ITargetObserver observer : lstTargetObservers) {
			isDeleted.add(observer.onRemoveTarget(lstTarget));
		}

		boolean isDeletable = true;
		for (Boolean deleted : isDeleted) {
			if (!deleted) {
				isDeletable = false;
			}
		}
		if (isDeletable) {
			for (A3DXMLTreeNode selectedNode : this.targetTree.getSelectedNodes()) {
				if (!selectedNode.isRoot() && selectedNode.getUserData() != null && isTarget(selectedNode)) {
					this.parentsInTree.remove(selectedNode.getUserData().getContentObject());
				}
			}
			this.targetTree.removeSelectedObjectType();
			// After the reload, the selection state is recomputed so the buttons match the new
			// tree.
			this.targetTree.reloadFromNode(null);
			handleSelectedNodes();
		}
	}

	/**
	 * Supprime toutes les cibles
	 */
	public void removeAllTargets()
	{
		A3DXMLTreeNode root = targetTree.getA3DXMLTreeModel().getA3DRootTreeNode();
		// Selects and checks every target under the root so that removeSelection can treat them
		// all as selected.
		if (!root.hasNoRealChild()) {
			for (int i = 0; i < root.getChildCount(); i++) {
				A3DXMLTreeNode currentNode = (A3DXMLTreeNode) root.getChildAt(i);
				currentNode.setChecked(true);
				TreePath nodePath = new TreePath(currentNode.getPath());
				this.targetTree.getJXMLTree().addSelectionPath(nodePath);
			}
		}
		// The map is cleared before removeSelection, so parent observers then receive an empty
		// map.
		this.parentsInTree.clear();
		removeSelection();
	}

	/**
	 * Bouton de suppression cliqué
	 */
	protected void manageDelEvent()
	{
		// Uses selectedDialog as last computed by handleSelectedNodes, not the live selection.
		switch (selectedDialog) {
		case UNVALID_SELECTION:
			A3DOptionPane.showMessageDialog(null, ERROR_REMOVE);
			break;

		case SELECT_ROOT:
			A3DOptionPane.showMessageDialog(null, ERROR_DELETE_ROOT_NODE);
			break;

		case SELECT_TARGET:
			// A confirmation is shown for each observer that allows deletion. Without target
			// observers, a single confirmation is asked.
			if (A3DUtils.listNotNullOrEmpty(lstTargetObservers)) {
				for (ITargetObserver obs : lstTargetObservers) {
					if (obs.checkIfTargetsDeletable()) {
						if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Supprimer des cibles",
								"Supprimer les cibles sélectionnées ?")) {
							removeSelection();
						}
					}

				}
			} else {
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Supprimer des cibles",
						"Supprimer les cibles sélectionnées ?")) {
					removeSelection();
				}
			}
			break;


		case SELECT_PARENT:
			// Without parent observers, nothing is removed and no dialog is shown.
			if (A3DUtils.listNotNullOrEmpty(lstParentObservers)) {
				for (IParentObserver obs : lstParentObservers) {
					if (obs.checkIfParentsDeletable()) {
						if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Supprimer des parents",
								"Supprimer les parents sélectionnés ?")) {
							removeSelection();
						}
					}

				}
			}

			break;

		case SELECT_PARENT_TARGET:
			// A confirmation is asked for every pair of target and parent observers that both
			// allow deletion.
			for (ITargetObserver obsTarget : lstTargetObservers) {
				if (obsTarget.checkIfTargetsDeletable()) {
					for (IParentObserver obsParent : lstParentObservers) {
						if (obsParent.checkIfParentsDeletable()) {
							if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
									"Supprimer des cibles et des parents",
									"Supprimer les parents et les cibles sélectionnées ?")) {
								removeSelection();
							}
						}
					}
				}
			}
			break;

		default:
			A3DOptionPane.showMessageDialog(null, ERROR_NO_NODE_SELECTED);
			break;
		}
	}

	/**
	 * Bouton d'ajout cliqué
	 */
	protected void manageNewEvent()
	{

		switch (selectedDialog) {
		case UNVALID_SELECTION:
			A3DOptionPane.showMessageDialog(null, ERROR_ADD);
			break;

		case SELECT_ROOT:
			addTargets();
			break;

		case SELECT_TARGET:
			addParent();
			break;

		case SELECT_PARENT:
			A3DOptionPane.showMessageDialog(null, ERROR_ADD);
			break;

		case SELECT_PARENT_TARGET:
			A3DOptionPane.showMessageDialog(null, ERROR_ADD);
			break;

		default:
			A3DOptionPane.showMessageDialog(null, ERROR_NO_NODE_SELECTED);
			break;
		}
		// The state is recomputed after the action, since adding targets or parents changes what
		// the selection means.
		handleSelectedNodes();
	}

	/**
	 * Retourne le dictionnaire des cibles et leurs parents
	 * @return une Map d'IGTPObjectType
	 */
	public Map<IGTPObjectType, Map<String, IGTPObjectType>> getTargetAndParentInTree()
	{
		// Returns the live map, so callers see later edits and can change it.
		return this.parentsInTree;
	}

	/**
	 * Cas d'une sélection d'un noeud
	 */
	@Override
	public void onTreeNodeSelected(A3DXMLTreeNode selectedItem)
	{
		handleSelectedNodes();
	}

	/**
	 * Cas d'une sélection d'une CheckBox
	 */
	@Override
	public void onTreeNodeCheckBoxStateChanged(A3DXMLTreeNode selectedItem, int state)
	{
	}

	/**
	 * Cas d'un clic droit
	 */
	@Override
	public void onRightClick(Component parentComp, int posx, int posy)
	{
		ObjGenericItemObsCont treeObject = null;
		// The menu is based only on the last selected node, while its items act on the whole
		// selection.
		A3DXMLTreeNode selectedNode = (A3DXMLTreeNode) this.targetTree.getJXMLTree().getLastSelectedPathComponent();
		if (selectedNode != null) {
			treeObject = selectedNode.getUserData();
			Object object = ((treeObject != null) ? treeObject.getMatchedObject() : null);
			// GraphicalNodes content is not passed on as the selected object.
			if (object instanceof GraphicalNodes) {
				object = null;
			}
			JPopupMenu menu = getPopupMenu(selectedNode, object);

			if (menu != null && menu.getComponentCount() > 0) {
				menu.show(parentComp, posx, posy);
			}
		}
	}

	/**
	 * Retourne le menu contextuel
	 * @param selectedNode
	 */
	private JPopupMenu getPopupMenu(A3DXMLTreeNode selectedNode, Object object)
	{
		A3DGtpMenuItem deleteMenuItem = getMenuItemDeleteButton();
		A3DGtpMenuItem addMenuItem = getMenuItemAddButton();

		JPopupMenu menu = new JPopupMenu();

		// The add item's default text is ADD_PARENT. It becomes ADD_TARGET only on the root.
		if (selectedNode.isRoot()) {
			addMenuItem.setText(ADD_TARGET);
		}

		// Items are only shown when the matching button is enabled, so the menu follows
		// handleSelectedNodes. An empty menu is not shown.
		if (addButton.isEnabled()) {
			menu.insert(addMenuItem, menu.getComponentCount());
		}

		if (deleteButton.isEnabled()) {
			menu.insert(deleteMenuItem, menu.getComponentCount());
		}

		if (this.isReadOnly) {
			menu.setEnabled(false);
		}
		return menu;
	}

	/**
	 * Retourne le menu d'ajout
	 */
	private A3DGtpMenuItem getMenuItemAddButton()
	{
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		// Shares the button's action, so a click goes through manageNewEvent. The tooltip is
		// removed and the text set after setAction, which would otherwise replace them with the
		// action's values.
		item.setAction(this.addButton.getAction());
		item.setIcon(ImgResources.getImageIcon(IMG_ADD_16x16));
		item.setToolTipText(null);
		item.setText(ADD_PARENT);
		return item;
	}

	/**
	 * Retourne le menu de suppression
	 */
	private A3DGtpMenuItem getMenuItemDeleteButton()
	{
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		item.setAction(this.deleteButton.getAction());
		item.setIcon(ImgResources.getImageIcon(IMG_DELETE_16x16));
		item.setToolTipText(null);
		item.setText(REMOVE_SELECTION);
		return item;
	}

	/**
	 * Ajout d'un observeur pour l'arbre
	 * @param obs L'observeur
	 */
	public void addTargetObserver(ITargetObserver obs)
	{
		// Duplicates are ignored here, unlike addParentObserver, which adds the same observer
		// again.
		if (!lstTargetObservers.contains(obs)) {
			lstTargetObservers.add(obs);
		}

	}

	/**
	 * Supprime un observeur
	 * @param obs
	 */
	public void removeTargetObserver(ISimpleTreePanelObserver obs)
	{
		if (lstTargetObservers != null) {
			lstTargetObservers.remove(obs);
		}
	}

	/**
	 * Ajout d'un observeur pour la partie concernant les parents
	 * @param obs l'observeur
	 */
	public void addParentObserver(IParentObserver obs)
	{
		this.lstParentObservers.add(obs);
	}

	/**
	 * Supprime un observeur
	 * @param obs
	 */
	public void removeParentObserver(IParentObserver obs)
	{
		this.lstParentObservers.remove(obs);

	}

	/**
	 * Expand de l'arbre
	 */
	public void expandTree()
	{
		this.targetTree.expandWithoutLoadingFromNodeToLeaf(this.targetTree.getA3DXMLTreeModel().getA3DRootTreeNode());
	}

	/**
	 * Permet d'avoir un panel qui n'est plus éditable
	 */
	public void setReadOnly()
	{
		// This does not refresh the buttons. It takes effect on the next handleSelectedNodes call,
		// and nothing shown here can turn it back off.
		this.isReadOnly = true;
	}

}
