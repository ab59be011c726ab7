package net.torlatix.client.sadminv2.gestiongtpetp;

import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Classe de gestion des droits utilisateurs en tenant compte de l'organisation de l'ETP
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class A3DEtpGtpRightsManager extends A3DEtpGtpRightsPanel implements ChangeListener, A3DValidationPanelEvent {

	/**
	 * Valeur du serialVersionUID de la classe
	 */
	private static final long	serialVersionUID	= -5090005445180971080L;

	/**
	 * Logger associe a la classe
	 */
	private static final Logger	logger	= Logger.getLogger(A3DEtpGtpRightsManager.class);

	private Map<Integer, Set<Class<?>>>	mapOfTabbedClass	= null;
	private IGTPWorkspace						currentWorkspace	= null;
	private IGTPViewType						currentViewType		= null;
	private IGTPObjectType						currentObjectType	= null;

	/**
	 * Constructeur met a jour le contexte relatif aux droits en cours
	 */
	public A3DEtpGtpRightsManager() {
		// Rollback before save: the saved context parts are reset to their last saved state before
		// a new save point is taken. The same pair runs when returning to tab 0.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
		loadDataPerEtp(true);
		addComboActionListener(this);
		addTabbedPaneChangeLister(this);
		this.getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(this);
		toggleTreeActivation(false);
	}

	/**
	 * Nettoie toutes les données de cache de la classe
	 * 
	 * @param userChanged
	 *            true si on décide de supprimer le contexte de l'utilisateurs, false à défaut.
	 */
	private void deepClean(boolean userChanged) {
		if (userChanged) {
			getUserCurrentMadeContext().clear();
		}
		cleanAllDatas();
		localObjectsClean();
	}

	/**
	 * Nettoie les variables courantes utilisées par la classe
	 */
	private void localObjectsClean() {
		currentWorkspace = null;
		currentViewType = null;
		currentObjectType = null;
	}

	/**
	 * Chargement des données utilisateur et ETP relatif à l'onglet sélectionné
	 * 
	 * @param uiUpdate
	 *            true pour mettre à jour les données de l'interface graphique (comboboxes et treeviews), false à défaut.
	 */
	private void loadDataPerEtp(boolean uiUpdate) {
		try {
			getComboSelection().removeAllItems();
			getA3dValidationButtonsPanel().setOKButtonEnabled(false);
			// Tab indexes 0-5 map to view types, views, object types, attribute types, actions and
			// summary. This order must match getTreePanelInSelectedTab, selectPreviousObject and
			// the keys of getMapOfTabbedClass.
			switch (getGtpTypesTabbedPane().getSelectedIndex()) {
			case 0: // Chargement des droits sur viewtypes
				if (uiUpdate) {
					// changer le combo si workspace selectionne dans treeWorkSpaces
					if (getCurrentWorkspace() != null) {
						loadWorkspaceViewsTypes();
					}
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeViewType(), "GTP_VIEW_TEMPLATE", IGTPViewType.class);
				break;
			case 1: // Chargement des droits sur views
				if (uiUpdate) {
					// changer le combo si workspace selectionne dans treeWorkSpaces
					if (getCurrentWorkspace() != null) {
						loadWorkspaceViews();
					}
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeView(), "GTP_VIEW", IGTPView.class);
				break;
			case 2: // Chargement des droits sur ObjxectTypes
				if (uiUpdate) {
					// changer le combo si workspace et/ou view selectionne dans treeViews
					if (getCurrentWorkspace() != null) {
						loadWorkspaceObjectTypes();
					}
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getObjectTypeTreePanel(), "GTP_OBJ_TEMPLATE", IGTPObjectTypeNode.class);
				break;
			case 3: // Chargement des droits sur AttributeTypes
				if (uiUpdate) {
					// changer le combo si workspace et/ou view selectionne dans objectTypes
					if (getCurrentWorkspace() != null) {
						loadWorkspaceAttributeTypes();
					}
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getAttributeTypePanel(), "GTP_ATT_TEMPLATE",
						IGTPAttributeTypeNode.class);
				break;
			case 4: // Chargement des droits sur les actions
				if (uiUpdate) {
					loadAvaibleActions();
					getComboSelection().setVisible(false);
				}
				loadAndSelectGTPObjectInTree(getActionsTreePanel(), "BDC_SPECIAL_KEYS", ObjAction.class);
				break;
			// The summary tab has no tree panel. The OK button stays disabled, and the summary is
			// refreshed only when a workspace node is selected.
			case 5: // On affiche le résume dans le tabbed
				if (uiUpdate) {
					getComboSelection().setVisible(false);
					getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				}
				A3DXMLTreeNode cNode = getA3dXmlTreeWorkspaces().getSelectedNode();
				if (cNode != null) {
					getUserRightsSummary().updateInformations(cNode);
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			logger.error("Erreur dans le chargement des droits dans le panneau", ex);
		}
	}

	/**
	 * Chargement des Views du worksapce selectionné
	 */
	private void loadWorkspaceViews() {
		// Reuses the panel's existing document when there is one, so loaders write into the tree
		// already shown. A new document is built only on first use.
		Document doc = getA3dXmlTreeView().getDocument() != null ? getA3dXmlTreeView().getDocument() : getA3dXmlTreeView().buildDocument();
		if (getCurrentWorkspace() != null) {
			// A selected view type narrows the views to that type; otherwise all views of the
			// workspace are listed.
			if (getCurrentViewType() != null) {
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleViews(doc, getCurrentViewType());
			} else {
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleViews(doc, getCurrentWorkspace());
			}
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getA3dXmlTreeView().setDocument(doc);
	}

	/**
	 * Chargement des ViewTypes du worksapce selectionné
	 */
	private void loadWorkspaceViewsTypes() {
		Document doc = getA3dXmlTreeViewType().getDocument() != null ? getA3dXmlTreeViewType().getDocument() : getA3dXmlTreeViewType()
				.buildDocument();
		if (getCurrentWorkspace() != null) {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(doc, this, getCurrentWorkspace());
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getA3dXmlTreeViewType().setDocument(doc);
	}

	private void loadWorkspaceObjectTypes() {
		Document doc = getObjectTypeTreePanel().getDocument() != null ? getObjectTypeTreePanel().getDocument() : getObjectTypeTreePanel()
				.buildDocument();
		if (getCurrentWorkspace() != null) {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleObjectsTypes(doc, getCurrentWorkspace());
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getObjectTypeTreePanel().setDocument(doc);
	}

	private void loadWorkspaceAttributeTypes() {
		Document doc = getAttributeTypePanel().getDocument() != null ? getAttributeTypePanel().getDocument() : getAttributeTypePanel().buildDocument();
		if (getCurrentWorkspace() != null) {
			// A selected object type narrows the attribute types to that type; otherwise those of
			// the whole workspace are loaded. The boolean passed tells the loader which of the two
			// it was given.
			if (getCurrentObjectType() != null) {
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleAttributeTypes(doc, getCurrentObjectType(), true);
			} else {
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleAttributeTypes(doc, getCurrentWorkspace(), false);
			}
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getAttributeTypePanel().setDocument(doc);
	}

	/**
	 * Chargement des actions correspondant a l'espace de travail selectionné
	 */
	private void loadAvaibleActions() {
		Document doc = getActionsTreePanel().getDocument();
		// An existing document is cleared before being refilled, so actions from a previous
		// selection never remain.
		doc = (doc != null) ? GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc) : getActionsTreePanel().buildDocument();
		if (getCurrentWorkspace() != null) {
			Class<?> lastType = getLastTypeInEdition();
			// For the workspace class the action manager is called with an extra 0 argument; every
			// other class uses the shorter overload.
			List<ObjAction> bdcKeys = lastType.equals(IGTPWorkspace.class) ? GTPDataFactory.getGTPDataFactory().getActionManager()
					.getLstActions(lastType, 0, DeskTopFrame.getDeskTopManager().getA3DUserId()) : GTPDataFactory.getGTPDataFactory()
					.getActionManager().getLstActions(lastType, DeskTopFrame.getDeskTopManager().getA3DUserId());
			// The document is set before loadBdcKeys, so the keys are loaded into the panel
			// showing this document.
			getActionsTreePanel().setDocument(doc);
			if (bdcKeys != null) {
				getActionsTreePanel().loadBdcKeys(bdcKeys);
			}
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getActionsTreePanel().setDocument(doc);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.client.sadminv2.gestiongtpetp.A3DEtpGtpRightsPanel#buildElementsIds(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode)
	 */
	@Override
	protected List<ObjElementContextuel> buildElementsIds(A3DXMLTreeNode currentTreeNode) {
		List<ObjElementContextuel> eltIds = new ArrayList<ObjElementContextuel>();
		Set<ObjAction> ensAct = getUserCurrentMadeContextValues();
		if (ensAct != null) {
			for (ObjAction cAct : ensAct) {
				if (cAct.getAssociatedElement() != null) {
					eltIds.add(cAct.getAssociatedElement());
				}
			}
		}
		return eltIds;

	}

	/**
	 * Charge les objet related au type précisé si il y en a, et selectionne celui ayant le fils correspondant au nom de classe
	 * 
	 * @param targetPanel
	 *            la treeview
	 * @param gtpTable
	 *            la table automatique ou est stocker les objets gtp sélectionnables
	 * @param dataType
	 *            le type de données concerné par le chargement
	 */
	@SuppressWarnings("unchecked")
	private void loadAndSelectGTPObjectInTree(IA3DTreePanel targetPanel, String gtpTable, Class<?> dataType) {
		if (getSelectedUsrGp() != null) {
			A3DXMLTreeNode currentTreeNode = getA3dXmlTreeWorkspaces().getSelectedNode();
			if (targetPanel instanceof A3DXMLTreeTablePanel) {
				((A3DXMLTreeTablePanel) targetPanel).getTreeTable().sortColumn(0);
			}
			targetPanel.clearQuickFilteredSearch();
			targetPanel.uncheckOpenedTreeNodes();
			targetPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();

			// Chargement partiel si données de cache, totale si not
			if (!getCheckedNodes().containsKey(targetPanel) && !getUncheckedNodes().containsKey(targetPanel)) {
				loadRightsInTreePanel(targetPanel, currentTreeNode);
			} else { // On charge les noeuds non loadés au préalable par le filtre...
				Map<A3DXMLTreeNode, org.w3c.dom.NodeList> chkLst = (Map) getCheckedNodes().get(targetPanel);
				if (chkLst.containsKey(currentTreeNode)) {
					targetPanel.checkSelectionOpenedNode(chkLst.get(currentTreeNode));
				}
				Map<A3DXMLTreeNode, org.w3c.dom.NodeList> unChkLst = (Map) getUncheckedNodes().get(targetPanel);
				if (unChkLst.containsKey(currentTreeNode)) {
					// Cached unchecked nodes are shown as forbidden, not merely unchecked.
					targetPanel.changeStateOpenedNode(unChkLst.get(currentTreeNode), IS_FORBIDDEN);
				}
			}

			fillComboboxWithGTPObjects(targetPanel.getDocument(), dataType, gtpTable);

			// On expande l'ensemble de l'arbre relatif à l'ETP
			targetPanel.getA3DXMLTree().expandAllTree();
			if (currentTreeNode != null) {
				ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
				String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1",
						ctn.getMatchedObject().toString());
				getA3dToolTipPanel().setInfoText(tooltip);
			}
		}
		// Runs even when no user group is selected; the cast assumes every panel's tree is a
		// JTable.
		TableUtils.autoResizeAllColumns((JTable) targetPanel.getA3DXMLTree(), true);
	}

	/**
	 * @return Returns the currentWorkspace.
	 */
	private IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}

	/**
	 * @return Returns the currentViewType.
	 */
	private IGTPViewType getCurrentViewType() {
		return currentViewType;
	}

	/**
	 * @return Returns the currentObjectType.
	 */
	private IGTPObjectType getCurrentObjectType() {
		return currentObjectType;
	}

	/**
	 * @return Returns the mapOfTabbedClass.
	 */
	private Map<Integer, Set<Class<?>>> getMapOfTabbedClass() {
		// Built once, lazily. Each set includes all classes of the set before it, so the sets grow
		// step by step: key -1 holds the workspace only, and key 4 holds all six classes. Key 5
		// (summary tab) has no entry, so get(5) returns null.
		if (mapOfTabbedClass == null) {
			mapOfTabbedClass = new HashMap<Integer, Set<Class<?>>>();

			Set<Class<?>> clssInDflt = new HashSet<Class<?>>();
			clssInDflt.add(IGTPWorkspace.class);

			Set<Class<?>> clssInVType = new HashSet<Class<?>>();
			clssInVType.addAll(clssInDflt);
			clssInVType.add(IGTPViewType.class);

			Set<Class<?>> clssInViews = new HashSet<Class<?>>();
			clssInViews.addAll(clssInVType);
			clssInViews.add(IGTPView.class);

			Set<Class<?>> clssInOType = new HashSet<Class<?>>();
			clssInOType.addAll(clssInViews);
			clssInOType.add(IGTPObjectTypeNode.class);

			Set<Class<?>> clssInAType = new HashSet<Class<?>>();
			clssInAType.addAll(clssInOType);
			clssInAType.add(IGTPAttributeTypeNode.class);

			Set<Class<?>> clssInActions = new HashSet<Class<?>>();
			clssInActions.addAll(clssInAType);
			clssInActions.add(ObjAction.class);

			// Key -1 exists only for the shifted lookup made when saving from, or switching to,
			// tab 0.
			mapOfTabbedClass.put(-1, clssInDflt);
			mapOfTabbedClass.put(0, clssInVType);
			mapOfTabbedClass.put(1, clssInViews);
			mapOfTabbedClass.put(2, clssInOType);
			mapOfTabbedClass.put(3, clssInAType);
			mapOfTabbedClass.put(4, clssInActions);
		}
		return this.mapOfTabbedClass;
	}

	/**
	 * Selection de l'objet disponible pour l'onglet spécifié
	 * 
	 * @param index
	 *            l'index de l'onglet considéré
	 * @return l'objet à sélectionner, ou null si il y en a pas
	 */
	private Object selectPreviousObject(int index) {
		Object res = null;
		// Tab 4 and any other unlisted index fall to the action class; the summary tab never calls
		// this.
		switch (index) {
		case 0: // Cas des viewsTypes
			res = selectPreviousObject(IGTPViewType.class);
			break;
		case 1: // Cas des views
			res = selectPreviousObject(IGTPView.class);
			break;
		case 2: // Cas des objectypes
			res = selectPreviousObject(IGTPObjectTypeNode.class);
			break;
		case 3: // Cas des attribute types
			res = selectPreviousObject(IGTPAttributeTypeNode.class);
			break;
		default:
			res = selectPreviousObject(ObjAction.class);
			break;
		}
		return res;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.client.sadminv2.gestiongtpetp.A3DEtpGtpRightsPanel#resetGTPObject(java.lang.Class
	 * )
	 */
	@Override
	protected void resetGTPObject(Class<?> dataType) {
		if (dataType.equals(IGTPViewType.class)) {
			currentViewType = null;
		} else if (dataType.equals(IGTPObjectTypeNode.class)) {
			currentObjectType = null;
		}

	}

	/**
	 * On supprime les variables courantes dont la classe n'est pas comprise dans l'ensemble spécifié
	 * 
	 * @param ensClass
	 *            l'ensemble des classes à conserver
	 */
	private void retainVariables(Set<Class<?>> ensClass) {
		// Only the object type and view type are dropped; the workspace is kept whatever the set
		// holds.
		if (!ensClass.contains(IGTPObjectTypeNode.class)) {
			currentObjectType = null;
		}
		if (!ensClass.contains(IGTPViewType.class)) {
			currentViewType = null;
		}

	}

	/**
	 * @param currentWorkspace
	 *            The currentWorkspace to set.
	 */
	protected void setCurrentGTPObject(IGTPWorkspace currentWorkspace) {
		// A null argument leaves the current value unchanged. Clearing goes through
		// localObjectsClean or resetGTPObject.
		if (currentWorkspace != null) {
			this.currentWorkspace = currentWorkspace;
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) this.currentWorkspace);
		}
	}

	/**
	 * @param currentViewType
	 *            The currentViewType to set.
	 */
	protected void setCurrentGTPObject(IGTPViewType currentViewType) {
		if (currentViewType != null) {
			this.currentViewType = currentViewType;
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) this.currentViewType);
		}
	}

	/**
	 * @param currentView
	 *            The set current View from select
	 */
	protected void setCurrentGTPObject(IGTPView currentView) {
		if (currentView != null) {
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) currentView);
		}
	}

	/**
	 * @param currentObjectType
	 *            The currentObjectType to set.
	 */
	protected void setCurrentGTPObject(IGTPObjectTypeNode currentObjectType) {
		if (currentObjectType != null) {
			// The node's content is stored, not the node, so the field keeps the object type
			// itself.
			this.currentObjectType = (IGTPObjectType) currentObjectType.getContenu();
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) this.currentObjectType);
		}
	}

	/**
	 * @param currentAttributType
	 *            The attribute type node whose content updates the current context.
	 */
	protected void setCurrentGTPObject(IGTPAttributeTypeNode currentAttributType) {
		if (currentAttributType != null) {
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(currentAttributType.getContenu());
		}
	}

	private void saveGtpRights(IA3DTreePanel treePanel, int tabIndice, Set<ObjActionRealIdsCont> adminRights) {
		// The map is keyed by tab index minus one, so tab 0 (view types) keeps the classes of key
		// -1, only the workspace class. Each tab saves the context made on the tabs before it,
		// never its own class. For tab 4 (actions), the kept set is the one of key 3: workspace,
		// view type, view, object type and attribute type.
		Set<Class<?>> clssUse = getMapOfTabbedClass().get(tabIndice - 1);
		if (clssUse != null) {

			Map<Class<?>, Set<ObjAction>> fCtx = new HashMap<Class<?>, Set<ObjAction>>();
			// The context is copied before filtering, so retainAll trims only the copy, never the
			// user's own context.
			fCtx.putAll(getUserCurrentMadeContext());
			fCtx.keySet().retainAll(clssUse);

			// rest of rights writing in users management
			boolean res = createOrUpdateRights(getA3dXmlTreeWorkspaces(), treePanel, adminRights, getUserCurrentMadeContextValues(fCtx),
					-1, extraBdcDataFromTree(treePanel));

			// A failed write reloads the tab, so the display goes back to the stored rights.
			if (!res) { // Update KO ... we retrieve desynchronized datas
				loadDataPerEtp(true);
			}
		}
	}

	/**
	 * Construction des règles BDC associées aux droits utilisateurs
	 */
	private void buildBDCRules(IA3DTreePanel currentTreePanel, int index) {
		// First, we get the objects with authorized actions
		Set<ObjActionRealIdsCont> adminRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
		// Rights are saved only when some object has authorized actions, but the panel cache is
		// cleaned either way.
		if (adminRights != null && !adminRights.isEmpty()) {
			saveGtpRights(currentTreePanel, index, adminRights);
		}
		// On clean le panel les informations en cache
		cleanData(currentTreePanel);

		// On clean le cache d'actions
		if (adminRights != null) {
			// The shared set of authorized actions is emptied after use, so the next save starts
			// from nothing.
			adminRights.clear();
		}
	}

	/**
	 * Construction des règles BDC associées aux droits utilisateurs
	 */
	private void buildBDCRules() {
		int index = getGtpTypesTabbedPane().getSelectedIndex();
		buildBDCRules(getTreePanelInSelectedTab(index), index);
	}

	/**
	 * Retourne le panel associé à l'onglet sélectionné
	 * 
	 * @param index
	 *            l'index de l'onglet sélectionné
	 * @return la treeview ou panel associé aux droits
	 */
	private IA3DTreePanel getTreePanelInSelectedTab(int index) {
		switch (index) {
		case 0:
			return getA3dXmlTreeViewType();
		case 1:
			return getA3dXmlTreeView();
		case 2:
			return getObjectTypeTreePanel();
		case 3:
			return getAttributeTypePanel();
		case 4:
			return getActionsTreePanel();
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(getComboSelection())) {
			Object selItem = getComboSelection().getSelectedItem();
			if (selItem != null) {
				ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) selItem;
				try {

					if (ctn != null) {
						// The setter is picked by reflection from the combo item's matched class,
						// so that class must be exactly one of the declared setCurrentGTPObject
						// parameter types. A subclass or any other type throws
						// NoSuchMethodException and is silently ignored.
						Method meth = getClass().getDeclaredMethod("setCurrentGTPObject", ctn.getMatchedClass());
						meth.invoke(this, ctn.getMatchedObject());
					}
				} catch (NoSuchMethodException noSuchMethodEx) {
					// Nothing to do
				} catch (IllegalArgumentException argumentEx) {
				} catch (IllegalAccessException accessEx) {
					logger.error("Invocation impossible", accessEx);
				} catch (InvocationTargetException targetEx) {

					logger.error("Invocation impossible", targetEx);
				} finally {
					// Runs even when the reflective call failed or found no setter, so the user's
					// made context is updated for every non-null combo selection.
					if (ctn.getMatchedObject() instanceof ObjGTPCore) {
						updateUserGrpMadeContext(ctn.getMatchedClass(), (ObjGTPCore) ctn.getContentObject());
					} else {
						updateUserGrpMadeContext(ctn.getMatchedClass(), null);
					}
				}
			}
		}
	}

	@Override
	protected void saveObjectsChecked(IA3DTreePanel currentTreePanel, int selectedState, Class<?> dataType, String xmlNodeName) {
		try {
			A3DXMLTreeNode currentSelection = currentTreePanel.getSelectedNode();
			currentSelection.setCheckedValue(selectedState);
			String valueGenID = currentSelection.getElement().getAttribute("genId");
			if (A3DStringUtils.stringNotNullOrEmpty(valueGenID)) {
				// Every element sharing the selected node's genId is a copy of the same object, so
				// all copies get the same checked state.
				NodeList lstClones = A3DXMLUtils.getAllMatchingElementsByAttribute(currentTreePanel.getDocument(), "genId", valueGenID, xmlNodeName);
				if (lstClones != null) {
					for (int i = 0; i < lstClones.getLength(); i++) {
						Element cNode = (Element) lstClones.item(i);
						cNode.setAttribute("checked", String.valueOf(selectedState));
					}
				}
			}
			getA3dValidationButtonsPanel().setOKButtonEnabled(true);
			A3DXMLTreeNode cNode = getA3dXmlTreeWorkspaces().getSelectedNode();
			if (cNode != null) {

				// A node with no user data (a grouping node) passes its state on to all opened
				// nodes beneath it.
				if (currentSelection.getUserData() == null) {
					currentTreePanel.changeOpenedTreeNodesState(selectedState);
				} else if (selectedState <= Integer.valueOf("1")) {
					A3DXMLTreeNode rootNode = currentTreePanel.getA3DXMLTreeModel().getA3DRootTreeNode();
					if (Integer.valueOf(rootNode.getElement().getAttribute("checked")) != selectedState) {
						rootNode.setChecked(false);
					}
				}
				saveNodelistFromEditor(getA3dXmlTreeWorkspaces(), currentTreePanel);
				currentTreePanel.repaintPanel();
				// on actualise éventuellement les droits associés à la classe postée...
				fillComboboxWithGTPObjects(currentTreePanel.getDocument(), dataType, xmlNodeName);
			}
		} catch (Exception e) {
			logger.error("Erreur dans la sauvegarde mémoire des éléments cochés", e);
		} finally {
			// Quoi qu'il arrive, tous les panels sont tjs ok
			currentTreePanel.repaintPanel();
		}
	}

	@Override
	protected void onEtpChecked(A3DXMLTreeNode chkObj, boolean state) {
		showUserContexteInfos();
		toggleTreeActivation(state);
		toggleValidationButton(state);
	}

	@Override
	protected void onEtpSelected(A3DXMLTreeNode selNode) {
		ObjGenericItemObsCont ctnLeft = selNode.getUserData();
		// True clears the user's made context, since a new ETP node starts with none.
		deepClean(true);
		if (ctnLeft != null) {
			ObjAction cAct = (ObjAction) ctnLeft.getMatchedObject();

			String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1",
					cAct.toString());
			getA3dToolTipPanel().setInfoText(tooltip);

			// Mise a jour du resume en fonction des onglets à afficher
			getUserRightsSummary().setMapOfTabsType(rightsEtpCatFactory.getTabTypeFromNode(selNode.getUserData()));

			setSelectedUsrGp(cAct);
			setCurrentGTPObject((IGTPWorkspace) cAct);
			updateLstActionsPerClass(ctnLeft.getMatchedClass(), cAct);
			cAct.callObserversWithCont(ctnLeft);

		} else {
			setSelectedUsrGp(null);
		}

		// Selecting tab 0 fires stateChanged, which loads the data; only when tab 0 is already
		// selected is the load done here, so it never runs twice.
		if (getGtpTypesTabbedPane().getSelectedIndex() != 0) {
			getGtpTypesTabbedPane().setSelectedIndex(0);
		} else {
			loadDataPerEtp(true);
		}

		showUserContexteInfos();
		toggleTreeActivation(false);

	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// cTabIndex still holds the tab being left at this point; it is only moved to the new
		// selection further down, so the pending-changes check and the save both target the old
		// tab's panel.
		boolean pendingModifications = getModifiedComponents().contains(getTreePanelInSelectedTab(cTabIndex));

		if (pendingModifications) {
			// OK saves the tab being left before switching; Cancel drops its pending changes.
			int n = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveDlg"),
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveTitle"), JOptionPane.OK_CANCEL_OPTION);
			if (n == JOptionPane.OK_OPTION) {
				getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				buildBDCRules(getTreePanelInSelectedTab(cTabIndex), cTabIndex);
			} else {
				getModifiedComponents().remove(getTreePanelInSelectedTab(cTabIndex));
			}
		}

		// From here on cTabIndex names the newly selected tab; every use below relies on that.
		cTabIndex = getGtpTypesTabbedPane().getSelectedIndex();
		if (cTabIndex != 5) {
			setPreviousSavedObject(selectPreviousObject(cTabIndex));
			if (cTabIndex >= 0) {
				// Same offset as when saving: switching to tab 2 keeps only the context entries
				// for workspace, view type and view, so choices made on later tabs are dropped.
				// Tab 5 never gets here, and an index above 5 finds no set, so the context is left
				// untouched.
				Set<Class<?>> ensClass = getMapOfTabbedClass().get(cTabIndex - 1);
				if (ensClass != null) {
					getUserCurrentMadeContext().keySet().retainAll(ensClass);
					retainVariables(ensClass);
				}
			}
			if (cTabIndex == 0) {
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
			}
			cleanCacheCtxAndCheckedNodes();
			getActionsButtonsPanel().setVisible(false);
		} else {
			getActionsButtonsPanel().setVisible(true);
		}
		loadDataPerEtp(true);
		showUserContexteInfos();
	}

	@Override
	public void onCancelButtonEvent() {
		deepClean(true);
		getGtpTypesTabbedPane().setSelectedIndex(0);
		// Assumes a workspace node is still selected; with none this throws a
		// NullPointerException.
		ObjGenericItemObsCont ctnUsr = getA3dXmlTreeWorkspaces().getSelectedNode().getUserData();
		updateLstActionsPerClass(ctnUsr.getMatchedClass(), (ObjAction) ctnUsr.getMatchedObject());
		loadDataPerEtp(true);
	}

	@Override
	public void onOkButtonEvent() {
		getA3dValidationButtonsPanel().setOKButtonEnabled(false);
		buildBDCRules();
		declareCorrectFormattedModifications(true);
	}
}
