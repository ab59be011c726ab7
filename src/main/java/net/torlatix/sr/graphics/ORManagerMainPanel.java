/*
 * Builds a split panel for maintaining a tree of regulation principal families, regulation
 * families and regulations. On the left are a toolbar and an XML-backed tree; on the right is an
 * editor for the object chosen through manageGMAOObjectSelected. The toolbar is re-evaluated from
 * the current object's kind and archived state against rights maps that loadRight fills once. Add,
 * delete, archive and activate go through data factories, then patch or reload the tree's XML
 * document. A creation or an edit puts the panel in modification state, where only OK and Cancel
 * stay usable until onOkButtonEvent or onCancelButtonEvent ends it, and a workspace change
 * rebuilds the view.
 */
package net.torlatix.sr.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.observers.adapter.GMAOObjectObserverAdapter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.domutils.A3DNodeNameAttributeNameComparator;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.sr.graphics.interfaces.IORRightPanelInterface;
import net.torlatix.sr.graphics.or.edition.EditORMainPanel;
import net.torlatix.sr.graphics.or.edition.interfaces.IAccessMessageRightObserver;
import net.torlatix.sr.graphics.viewtree.ORViewTreePanel;
import net.torlatix.sr.graphics.viewtree.interfaces.IORViewTreePanelObserver;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationFamily;
import net.torlatix.sr.objects.regulation.RegulationPrincipalFamily;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel de gestion des Obligations reglementaires
 */
public class ORManagerMainPanel extends JPanel implements Observer, IORViewTreePanelObserver, A3DValidationPanelEvent {

	private static final long serialVersionUID = 8895191574227727962L;

	/**
	 * Flipped by the visibility button; it starts false, in step with the activated block that
	 * initGUI adds to the tree, and archivate and manageActionButtonVisibleClick read it to decide
	 * whether an archived object stays shown.
	 */
	protected boolean showArchived = false;

	/**
	 * Fetched once when the class loads and shared by every instance; loadRight only asks it
	 * whether the archive visibility toggle is allowed.
	 */
	protected static final IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();

	/** Constantes utilisees lors de l'instantiation */
	protected final Dimension DIMENSION_LEFT_PANEL = new Dimension(250, 0);

	/** Constantes utilisees pour les boutons */
	protected static final String BUTTON_HELP_NODE = "Afficher l'aide contextuelle";

	protected static final String BUTTON_ADD_NODE = "Ajout d'un nouveau noeud";

	protected static final String BUTTON_DELETE_NODE = "Suppression d'un noeud";

	protected static final String BUTTON_UNLINK_NODE = "Délier une famille ou une obligation";

	protected static final String BUTTON_DELETE_EXTEND_NODE = "Déplie la sous-arborescence d'un noeud jusqu'au dernier niveau";

	protected static final String BUTTON_ACTIVATE_NODE = "Activation d'un noeud";

	protected static final String BUTTON_ARCHIVATE_NODE = "Archivage d'un noeud";

	protected static final String BUTTON_SHOW_HIDE_ARCHIVATE = "Afficher/masquer les noeuds archivés";

	/** Message pour la boite de dialogue lors du clique sur le bouton "delier" */
	protected static final String BT_UNLINK_MSG_CONFIRM = "Êtes-vous sûr de vouloir délier cet objet ?";

	/** Message pour la boite de dialogue lors du clique sur le bouton "delete" */
	protected static final String BT_DEL_MSG_CONFIRM = "Êtes-vous sûr de vouloir supprimer cet objet ?";

	/** Titre de la boite de dialogue de suppression d'une famille regelementaire principale */
	protected static final String BT_DEL_TITLE_MAIN_CLASSIFICATION = "Suppression de famille réglementaire principale";

	/** Titre de la boite de dialogue de suppression d'une famille regelementaire */
	protected static final String BT_DEL_TITLE_CLASSIFICATION = "Suppression de famille réglementaire";

	/** Titre de la boite de dialogue de suppression d'une obligation */
	protected static final String BT_DEL_TITLE_OR = "Suppression d'obligation";

	/** Message d'erreur si aucun noeud n'a été selectionne pour la suppression */
	protected static final String BT_DEL_NULL_OBJECT = "Vous devez sélectionner un noeud afin de le supprimer.";

	/** Message d'erreur si aucun noeud n'a été selectionné */
	protected static final String BT_UNL_NULL_OBJECT = "Vous devez sélectionner un noeud de le délier.";

	/** Message informant la suppression avec succes d'une famille regelementaire principale */
	protected static final String DEL_SUCCESS_MAIN_CLASSIF = "La famille réglementaire principale a bien été supprimée.";

	/** Message informant la suppression avec succes d'une famille regelementaire */
	protected static final String DEL_SUCCESS_CLASSIF = "La famille réglementaire a bien été supprimée.";

	/** Message informant la suppression avec succes d'une obligation */
	protected static final String DEL_SUCCESS_OR = "L'obligation a bien été supprimé.";

	/** Nom genere pour les nouvelles familles regelementaires principales */
	protected static final String NEW_MAIN_CLASSIF_NAME = "NOUVELLE FAMILLE REGLEMENTAIRE PRINCIPALE";

	/** Nom genere pour les nouvelles familles regelementaires */
	protected static final String NEW_CLASSIF_NAME = "NOUVELLE FAMILLE REGLEMENTAIRE";

	/** Nom genere pour les nouvelles obligations */
	protected static final String NEW_OBLIG_NAME = "NOUVELLE OBLIGATION REGLEMENTAIRE";

	/** Titre de la boite de dialogue si la famille reglementaire principale n'est pas supprimable */
	protected static final String DLG_TITLE_NOT_DELETABLE_MAIN_CLASSIF = "Suppression impossible de la famille réglementaire principale";

	/** Titre de la boite de dialogue si la famille reglementaire n'est pas supprimable */
	protected static final String DLG_TITLE_NOT_DELETABLE_CLASSIF = "Suppression impossible de la famille réglementaire";

	/** Titre de la boite de dialogue si l'obligation n'est pas supprimable */
	protected static final String DLG_TITLE_NOT_DELETABLE_OR = "Suppression impossible de l'obligation";

	/** Message pour une sauvegarde réussie */
	protected static final String MSG_SAVE_OK = "L'objet a été correctement sauvegardé.";

	/**
	 * Element names of the tree's XML document, returned by getObjBaliseName and used with the id
	 * attribute to find an object's nodes.
	 */
	protected static final String REGULATION_BALISE_NAME = "REGULATION";

	protected static final String REGULATION_PRINCIPAL_FAMILY_BALISE_NAME = "REGULATION_PRINCIPAL_FAMILY";

	protected static final String REGULATION_FAMILY_BALISE_NAME = "REGULATION_FAMILY";

	/** Panel de gestion des obligations réglementaires */
	protected JSplitPane splitPane;

	protected JPanel leftPanel;

	/**
	 * Editor currently shown for currentGMAOObject, null before any selection and after a
	 * workspace change; onOkButtonEvent dereferences it directly, so it has to be set whenever OK
	 * can be pressed.
	 */
	protected IORRightPanelInterface rightPanel;

	protected JPanel rightPanelContainer;

	/** panel de gestion des boutons d'action */
	protected A3DActionsButtonsPanel buttonPanel;

	/** Bouton permettant l'ajout de noeuds dans l'arborescence */
	protected JButton addButton;

	/** Bouton permettant la suppression de noeuds dans l'arborescence */
	protected JButton deleteButton;

	/** Bouton permettant l'archivage de noeuds dans l'arborescence */
	protected JButton archivateButton;

	/** Bouton permettant l'activation de noeuds dans l'arborescence */
	protected JButton activateButton;

	/** Bouton permettant d'afficher ou de cacher les noeuds archivés dans l'arborescence */
	protected JButton visibleButton;

	/** Bouton permettant de délier un objet */
	protected JButton unlinkButtons;

	/** Bouton permettant d'étendre un noeud dans l'arborescence */
	protected JButton extendNodeButton;

	/** Adapteur event manager pour les boutons d'action */
	protected A3DActionButtonsAdapterEvent buttonEventManager;

	/** Composant graphique manageant la classification hierarchique des regulations */
	protected ORViewTreePanel tree;

	protected JPanel validationPanelContainer;

	protected A3DValidationButtonsPanel validationPanel;

	protected A3DToolTipPanel toolTipPanel;

	/** adapteur gérant le code spécifique du Arbre de classification */
	protected CICViewTreePanelAdatper treeAdapterObserver;

	protected A3DXMLTreePopUp treePopup;

	protected int tabPositionToLoad;

	private IA3DObjectPropertiesMainPanelAdapter objectPropertiesMainPanelAdapter;

	private GMAOObjectObserverAdapter gmaoObserAdap;

	protected String userId;

	/**
	 * Object selected in the tree, or the object being created; add, delete, archive and activate
	 * act on it, and every toolbar rule reads its kind and archived state.
	 */
	protected GMAOObject currentGMAOObject;

	protected IGTPWorkspace workspace;

	protected IGTPView classificationView;

	/**
	 * True from the moment an add creates an object until OK validates it, Cancel deletes it, or
	 * the workspace changes; while true, Cancel deletes currentGMAOObject instead of undoing
	 * editor changes.
	 */
	protected boolean newGMAOObjectAdding;

	/**
	 * 0 until loadRight runs, then 1 when the archive toggle action is allowed and 2 when it is
	 * not; only 1 enables the visibility button.
	 */
	protected Integer isShowArchivedEnable = 0;

	/**
	 * These rights maps are filled by setObjRight with 1 for granted and 2 for refused; a missing
	 * key reads as refused in the is...ButtonEnabled checks, because each check tests for a
	 * non-null value equal to 1.
	 */
	protected Map<String, Integer> isDeleteEnable;

	protected Map<String, Integer> isActivateEnable;

	protected Map<String, Integer> isArchivateEnable;

	/**
	 * Keyed by the kind of the selected parent rather than the kind created: under key "0" (the
	 * root) it holds the add right asked for "469", so that right decides whether the root can
	 * receive a new child.
	 */
	protected Map<String, Integer> isAddNodeEnable;

	/**
	 * Constructeur par defaut du panel gerant Les obligations reglementaires
	 */
	public ORManagerMainPanel() {

		showArchived = false;
		newGMAOObjectAdding = false;

		// The maps must exist before initGUI, because loadRight inside it writes into them and
		// reloadToolbarButton reads them right after.
		isDeleteEnable = new HashMap<String, Integer>();
		isActivateEnable = new HashMap<String, Integer>();
		isArchivateEnable = new HashMap<String, Integer>();
		isAddNodeEnable = new HashMap<String, Integer>();

		// initGUI builds the toolbar buttons and the tree that initEvent and every toolbar check
		// rely on, so it has to come first.
		initGUI();
		initEvent();

		tabPositionToLoad = 0;
	}

	/**
	 * Initialisation du panel principal, ajout du splitpane, du toolTip et initialisation des rights.
	 */
	protected void initGUI() {
		setLayout(new BorderLayout());
		// Creating the split pane builds the left panel, which creates the toolbar buttons and the
		// tree; getAddButton and its siblings only return fields set by getButtonPanel, so
		// reloadToolbarButton would hit null buttons without this step.
		add(getSplitPane(), BorderLayout.CENTER);
		add(getValidationPanelContainer(), BorderLayout.PAGE_END);
		// Rights are loaded before the toolbar is evaluated, so the maps are filled when
		// reloadToolbarButton reads them.
		loadRight();
		reloadToolbarButton();

		// Without a current workspace there is no classification view, so the whole toolbar and
		// the tree are disabled.
		if (getWorkspace() == null) {
			getButtonPanel().setEnabled(false);
			getTreeClassification().setEnabled(false);
		}

		// Adds the activated=0 block only once; manageActionButtonVisibleClick later removes and
		// re-adds this same block, keeping it in step with showArchived, which starts false.
		if (!getTreeClassification().hasBlockedAttributeValues()) {
			getTreeClassification().addBlockAttributeValue("activated", "0");
		}

		getTreeClassification().reloadFromNode(null);
	}

	/**
	 * Initialisation globale des ecouteurs d'evenements
	 */
	protected void initEvent() {
		// Registers for workspace change notifications, which arrive in update.
		DeskTopFrame.addWorkspaceChangeObserver(this);
		// The workspace field is read directly here, so it holds whatever getWorkspace cached
		// during initGUI, possibly null.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) workspace);
		// Stores the shared object observer that manageGMAOObjectSelected moves from the previous
		// object to each newly selected one.
		gmaoObserAdap = getGMAOObjectObserverAdapter();
	}

	/**
	 * Reinitialisation des droits des boutons
	 */
	protected void reloadToolbarButton() {
		// Each button is recomputed from the current selection, currentGMAOObject and the rights
		// maps; setModificationState(false) enables every button blindly, so callers run this
		// afterwards to reapply the rules.
		getAddButton().setEnabled(isAddButtonEnabled());
		getDeleteButton().setEnabled(isDeleteButtonEnabled());
		getExtendNodeButton().setEnabled(isExtendButtonEnabled());
		getVisibleButton().setEnabled(isVisibleButtonEnabled());
		getActivateButton().setEnabled(isActivateButtonEnabled());
		getArchiveButton().setEnabled(isArchivateButtonEnabled());
	}

	/**
	 * Desactivation des droits des boutons
	 */
	protected void desableToolbarButton() {
		// Turns off the same six buttons that reloadToolbarButton manages, without touching the
		// tree or the validation buttons.
		getAddButton().setEnabled(false);
		getDeleteButton().setEnabled(false);
		getExtendNodeButton().setEnabled(false);
		getVisibleButton().setEnabled(false);
		getActivateButton().setEnabled(false);
		getArchiveButton().setEnabled(false);
	}

	/**
	 * Indique si le bouton d'ajout est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isAddButtonEnabled() {
		boolean res = false;
		if (getTreeClassification().getSelectedNode() != null) {
			// The root, or a node without a current object, reads key "0"; a family reads "468"
			// and a principal family "469", and a selected regulation matches no branch, so adding
			// under it stays disabled. Example: selecting a principal family reads
			// isAddNodeEnable["469"], which loadRight filled from the add right asked for "468".
			if (getTreeClassification().getSelectedNode().isRoot() || currentGMAOObject == null) {
				return isAddNodeEnable.get("0") != null && isAddNodeEnable.get("0").intValue() == 1;
			} else if (currentGMAOObject.isRegulationFamily()) {
				return isAddNodeEnable.get("468") != null
						&& isAddNodeEnable.get("468").intValue() == 1;
			} else if (currentGMAOObject.isRegulationPrincipalFamily()) {
				return isAddNodeEnable.get("469") != null
						&& isAddNodeEnable.get("469").intValue() == 1;
			}
		}
		return res;
	}

	protected void loadRight() {
		// Rights are computed here once, against the classification view's views grouped by view
		// type; update does not call this again after a workspace change.
		Map<IGTPViewType, List<IGTPView>> viewMap = GTPUtils.convertViewToMapOfView(getClassificationView());
		if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
			isShowArchivedEnable = 1;
		} else {
			isShowArchivedEnable = 2;
		}

		// Add rights: the right asked for one id is stored under the id of the kind that receives
		// the child, so key "0" gets the right for "469", "469" gets the one for "468", and "468"
		// gets the one for "472".
		setObjRight("469", 1, viewMap, "0");
		setObjRight("468", 1, viewMap,
				"469");
		setObjRight("472", 1, viewMap, "468");

		// Delete rights are stored under the same id that was asked for.
		setObjRight("469", 2, viewMap,
				"469");
		setObjRight("468", 2, viewMap, "468");
		setObjRight("472", 2, viewMap, "472");

		// Archive rights use action 10 for "469" and "468" but action 3 for "472"; setObjRight
		// sends both codes into isArchivateEnable, so the button checks read a single map.
		setObjRight("469", 10, viewMap,
				"469");
		setObjRight("468", 10, viewMap, "468");
		setObjRight("472", 3, viewMap, "472");

		// Activation rights likewise use action 11 for "469" and "468" and action 4 for "472", all
		// landing in isActivateEnable.
		setObjRight("469", 11, viewMap, "469");
		setObjRight("468", 11, viewMap, "468");
		setObjRight("472", 4, viewMap, "472");
	}

	protected void setObjRight(String a3dIdForRight, int action, Map<IGTPViewType, List<IGTPView>> viewMap, String a3dIdForMap) {

		// Each handled action stores 1 when the right is granted and 2 otherwise, overwriting an
		// earlier value for the same key; any action code other than 1, 2, 3, 4, 10 or 11 is
		// ignored and leaves the maps unchanged.
		boolean right = RightManager.getInstance().getObjectRight(a3dIdForRight, action, viewMap);
		switch (action) {
		case 1:
			isAddNodeEnable.put(a3dIdForMap, right ? 1 : 2);
			break;
		case 2:
			isDeleteEnable.put(a3dIdForMap, right ? 1 : 2);
			break;
		case 3:
			isArchivateEnable.put(a3dIdForMap, right ? 1 : 2);
			break;
		case 4:
			isActivateEnable.put(a3dIdForMap, right ? 1 : 2);
			break;
		case 10:
			isArchivateEnable.put(a3dIdForMap, right ? 1 : 2);
			break;
		case 11:
			isActivateEnable.put(a3dIdForMap, right ? 1 : 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Indique si le bouton de rendre visible est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isVisibleButtonEnabled() {
		// True only after loadRight found the toggle action allowed; both the initial 0 and the
		// refused 2 disable the button.
		return isShowArchivedEnable == 1;
	}

	/**
	 * Indique si le bouton de suppression est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isDeleteButtonEnabled() {
		boolean res = false;
		// Nothing is deletable while no node, the root, or no object is selected; otherwise the
		// object's kind picks the key, and an object of none of the three kinds falls through to
		// false.
		if (getTreeClassification().getSelectedNode() != null && !getTreeClassification().getSelectedNode().isRoot() && currentGMAOObject != null) {
			if (currentGMAOObject.isRegulationPrincipalFamily()) {
				return isDeleteEnable.get("469") != null
						&& isDeleteEnable.get("469").intValue() == 1;
			} else if (currentGMAOObject.isRegulationFamily()) {
				return isDeleteEnable.get("468") != null
						&& isDeleteEnable.get("468").intValue() == 1;
			} else if (currentGMAOObject.isRegulation()) {
				return isDeleteEnable.get("472") != null
						&& isDeleteEnable.get("472").intValue() == 1;
			}
		}
		return res;
	}

	/**
	 * Indique si le bouton d'activation est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isActivateButtonEnabled() {
		boolean res = false;
		// Activation requires an archived object, while isArchivateButtonEnabled requires a
		// non-archived one, so at most one of the two buttons is enabled for a given object.
		if (getTreeClassification().getSelectedNode() != null && !getTreeClassification().getSelectedNode().isRoot() && currentGMAOObject != null && currentGMAOObject.isArchivate()) {
			if (currentGMAOObject.isRegulationPrincipalFamily()) {
				return isActivateEnable.get("469") != null
						&& isActivateEnable.get("469").intValue() == 1;
			} else if (currentGMAOObject.isRegulationFamily()) {
				return isActivateEnable.get("468") != null
						&& isActivateEnable.get("468").intValue() == 1;
			} else if (currentGMAOObject.isRegulation()) {
				return isActivateEnable.get("472") != null
						&& isActivateEnable.get("472").intValue() == 1;
			}
		}
		return res;
	}

	/**
	 * Indique si le bouton d'archivage est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isArchivateButtonEnabled() {
		boolean res = false;
		// Same shape as the activation check with the archived test inverted, reading
		// isArchivateEnable.
		if (getTreeClassification().getSelectedNode() != null && !getTreeClassification().getSelectedNode().isRoot() && currentGMAOObject != null && !currentGMAOObject.isArchivate()) {
			if (currentGMAOObject.isRegulationPrincipalFamily()) {
				return isArchivateEnable.get("469") != null
						&& isArchivateEnable.get("469").intValue() == 1;
			} else if (currentGMAOObject.isRegulationFamily()) {
				return isArchivateEnable.get("468") != null
						&& isArchivateEnable.get("468").intValue() == 1;
			} else if (currentGMAOObject.isRegulation()) {
				return isArchivateEnable.get("472") != null
						&& isArchivateEnable.get("472").intValue() == 1;
			}
		}
		return res;
	}

	/**
	 * Indique si le bouton de deliage est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isUnlinkButtonEnabled() {
		boolean res = false;
		// Rights are asked from the RightManager on each call instead of from the loaded maps,
		// passing "472" with "468" for a regulation and "468" with "469" for a family; any other
		// kind, including a principal family, gets false.
		if (getTreeClassification().getSelectedNode() != null && currentGMAOObject != null) {
			Map<IGTPViewType, List<IGTPView>> viewMap = GTPUtils.convertViewToMapOfView(getClassificationView());
			if (currentGMAOObject.isRegulation()) {
				res = RightManager.getInstance().getObjectRelationRight("472", "130", true,
						"468", 8, viewMap, true);
			} else if (currentGMAOObject.isRegulationFamily()) {
				res = RightManager.getInstance().getObjectRelationRight("468", "129",
						true, "469", 8, viewMap, true);
			}
		}
		return res;
	}

	/**
	 * Indique si le bouton de d'expension des noeuds est actif
	 * 
	 * @return true ou false
	 */
	protected boolean isExtendButtonEnabled() {
		// A regulation below the root cannot be expanded; any other selected node can, including
		// the root and a node whose object is still null.
		if (getTreeClassification().getSelectedNode() != null && !getTreeClassification().getSelectedNode().isRoot() && currentGMAOObject != null
				&& currentGMAOObject.isRegulation()) {
			return false;
		}
		return getTreeClassification().getSelectedNode() != null;
	}

	/**
	 * Méthode générique permettant de supprimer un objet GMAO
	 * 
	 * @param object
	 * @param titleConfirm
	 *            (titre de la pop-up de confirmation)
	 * @param titleError
	 *            (titre de la pop-up d'erreur si impossibilité de supprimer)
	 * @param msgSuccess
	 *            (message de la pop confirmant la suppression)
	 * @return une map des causes erreur si l'objet n'est pas supprimé, null ou vide sinon
	 */
	protected Map<String, Collection<String>> genericDeleteGmaoObject(GMAOObject object, String titleConfirm, String titleError, String msgSuccess) {

		// mapReason holds first the isDeletable reasons and then the delete reasons, so the dialog
		// below reports whichever step produced them; when the user declines, it keeps the null or
		// empty result of isDeletable and no error is shown.
		Map<String, Collection<String>> mapReason = null;
		if (!A3DUtils.mapNotNullOrEmpty(mapReason = object.isDeletable())) {
			// Si suppression validée
			if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), titleConfirm, BT_DEL_MSG_CONFIRM)) {
				// Supprimer les objets
				if (!A3DUtils.mapNotNullOrEmpty((mapReason = object.delete(getUserId())))) {

					// After a successful delete the whole tree is reloaded and the right container
					// emptied, so the deleted object's editor is gone before the success message
					// appears.
					getTreeClassification().reloadFromNode(null);

					rightPanelContainer.removeAll();
					rightPanelContainer.repaint();
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), msgSuccess);
				}
			}
		}
		// Affiche la boite de dialogue d'erreur
		if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, titleError,
					"L'objet " + object.getName() + " n'est pas supprimable");
		}

		// Null or empty means deleted or declined; the three delete wrappers below ignore this
		// result.
		return mapReason;
	}

	/**
	 * Gets the panel that contains the validation button
	 * 
	 * @return the validationPanelContainer
	 */
	protected JPanel getValidationPanelContainer() {
		// The tooltip panel fills the centre and starts hidden; the regulation editor's message
		// observer in getRightPanel shows it only for non-empty text.
		if (validationPanelContainer == null) {
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getToolTipPanel());
			getToolTipPanel().setVisible(false);
			validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
		}
		return validationPanelContainer;
	}

	protected A3DToolTipPanel getToolTipPanel() {
		if (toolTipPanel == null) {
			toolTipPanel = new A3DToolTipPanel();
		}
		return toolTipPanel;
	}

	/**
	 * Gets the panel that contains the validation button
	 * 
	 * @return the validationPanel
	 */
	protected A3DValidationButtonsPanel getValidationPanel() {
		// OK and Cancel start disabled and are enabled only through setModificationState(true);
		// this panel registers itself as the listener that receives onOkButtonEvent and
		// onCancelButtonEvent.
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			validationPanel.addMyA3DValidationPanelEvent(this);
			validationPanel.setOKButtonEnabled(false);
			validationPanel.setCancelButtonEnabled(false);
		}
		return validationPanel;
	}

	protected IGTPWorkspace getWorkspace() {
		// Cached after the first non-null lookup; until a workspace exists the desktop is asked
		// again on each call, and only update replaces a cached one.
		if (workspace == null) {
			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}

	protected String getUserId() {
		// Looked up once from the desktop manager and then reused; the add methods below ask the
		// desktop manager directly instead.
		if (userId == null) {
			userId = DeskTopFrame.getDeskTopManager().getUserId();
		}
		return userId;
	}

	protected IGTPView getClassificationView() {
		// Stays null, and is retried on each call, while no workspace exists. Before loading, the
		// shared adviser's view list is reset and its context set to view type "3" of the
		// workspace, the same type manageGMAOObjectSelected uses.
		if (classificationView == null) {
			if (getWorkspace() != null) {

				IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
				a3dKnowledgeAdviser.setLstViews(null);
				IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DViewType(getWorkspace().getId(), "3");
				a3dKnowledgeAdviser.updateCurrentContext((ObjAction) viewType);
				classificationView = GMAODataManager.getSRDataManager().getRegulationView(getWorkspace());
			}
		}
		return classificationView;
	}

	/**
	 * Permet de recuperer le splitpane (gere un panel gauche ainsi qu'un panel droit)
	 * 
	 * @return un objet graphique JSplitPane
	 */
	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			// Continuous layout is off, so the children are laid out only when the divider is
			// released; the proportional location 0.3 is applied against the pane's size at the
			// moment of the call.
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(true);
			splitPane.setContinuousLayout(false);
			splitPane.setDividerSize(5);
			splitPane.setDividerLocation(0.3);
			splitPane.setLeftComponent(getLeftPanel());
			splitPane.setRightComponent(getRightPanelContainer());
		}
		return splitPane;
	}

	protected JPanel getRightPanelContainer() {
		// Editors are added with no constraint, which puts them in the BorderLayout centre.
		if (rightPanelContainer == null) {
			rightPanelContainer = new JPanel(new BorderLayout());
		}
		return rightPanelContainer;
	}

	/**
	 * Permet de recuperer l'arbre hierarchique
	 * 
	 * @return un objet graphique de type ORViewTreePanel
	 */
	protected ORViewTreePanel getTreeClassification() {
		// Built once with the workspace and view known at that moment, both possibly null; update
		// later swaps them with setWorkspace and loadView instead of recreating the tree. This
		// panel registers as the tree's observer.
		if (tree == null) {
			tree = new ORViewTreePanel(getWorkspace());
			tree.loadView(getClassificationView());
			tree.addObserver(this);
		}
		return tree;
	}

	public String getTitre() {
		return Resources.getString("net.torlatix.sr.graphics.ORManagerMainPanel.Titre");
	}

	/**
	 * Permet de recuperer le panel gauche
	 * 
	 * @return un objet de type JPanel
	 */
	protected JPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new JPanel(new GridBagLayout());
			// All four size hints use the same 250-pixel width with zero height; in the grid, the
			// weights give the tree 0.9 of the vertical space against 0.01 for the toolbar, both
			// filling their cells.
			leftPanel.setPreferredSize(DIMENSION_LEFT_PANEL);
			leftPanel.setSize(DIMENSION_LEFT_PANEL);
			leftPanel.setMinimumSize(DIMENSION_LEFT_PANEL);
			leftPanel.setMaximumSize(DIMENSION_LEFT_PANEL);
			leftPanel.add(getButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 0.01));
			leftPanel.add(getTreeClassification(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 0.9));
		}
		return leftPanel;
	}

	/**
	 * Replaces currentGMAOObject, empties the right container and, for a non-null object, makes
	 * the object-type adviser current and builds a new editor into rightPanel; the observer moves
	 * and view-type context of manageGMAOObjectSelected are not done here.
	 */
	protected void selectGMAOObject(GMAOObject gmaoObject) {
		currentGMAOObject = gmaoObject;
		getRightPanelContainer().removeAll();
		if (gmaoObject != null) {
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gmaoObject.getObject().getTheObjectType(),
					true);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			rightPanel = getRightPanel(gmaoObject);
		}
		reloadToolbarButton();
		revalidate();
		repaint();
	}

	protected IORRightPanelInterface getRightPanel(GMAOObject obj) {
		// Regulations get the dedicated editor, whose message observer shows the tooltip panel for
		// non-empty text and hides it for empty text; every other object gets the generic
		// properties panel.
		if (obj.isRegulation()) {
			EditORMainPanel orMainPanel = new EditORMainPanel((Regulation) obj);
			orMainPanel.addAccesMessageRightObserver(new IAccessMessageRightObserver() {

				public void manageToolTip(String text) {
					if (!text.equals("")) {
						toolTipPanel.setVisible(true);
						getToolTipPanel().setHtmlText(text);
					} else {
						getToolTipPanel().setHtmlText("");
						toolTipPanel.setVisible(false);
					}

				}
			});
			orMainPanel.initRight();
			return orMainPanel;
		}
		// The tooltip field is used directly; initGUI has already created it through
		// getValidationPanelContainer.
		toolTipPanel.setVisible(false);
		A3DGMAOObjectPropertiesMainPanel result = new A3DGMAOObjectPropertiesMainPanel();
		result.initalizeData(obj, null);
		// The adapter switches this panel into modification state when the properties panel
		// reports an edit.
		result.addObserver(getObjectPropertiesMainPanelAdapter());
		// For a fixed regulation family, any field whose attribute type has A3D id "494" is made
		// read-only; fields with a null id are skipped and all others stay editable.
		if (obj.isFixed() && obj.isRegulationFamily()) {
			for (A3DObjectValue objValue : result.getMapOfFields().values()) {
				if (objValue.getCurrentAttributeType().getA3DId() != null
						&& objValue.getCurrentAttributeType().getA3DId().equals("494")) {
					objValue.setFieldEditable(false);
				}
			}
		}
		return result;
	}

	/**
	 * Permet de recuperer le panel contenant les boutons d'actions
	 * 
	 * @return un objet graphique de type A3DActionsButtonsPanel
	 */
	protected A3DActionsButtonsPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new A3DActionsButtonsPanel();
			buttonPanel.setNameShown(false);

			// Each button's last argument matches the name of a method overridden in
			// getButtonEventManager; the help button is not stored, so reloadToolbarButton and
			// setModificationState never change its state.
			buttonPanel.addNewJideActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP, BUTTON_HELP_NODE, "onActionOpenHelp");

			addButton = (JButton) buttonPanel.addNewJideActionButton("Nouveau", ImgResources.F_ADD, ImgResources.F_ADD_64x64, BUTTON_ADD_NODE,
					"onActionButtonNewEvent");
			deleteButton = (JButton) buttonPanel.addNewJideActionButton("Supprimer", ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,
					BUTTON_DELETE_NODE, "onActionButtonDelEvent");

			extendNodeButton = (JButton) buttonPanel.addNewJideActionButton("Étendre", ImgResources.F_EXPAND, ImgResources.F_EXPAND_64x64,
					BUTTON_DELETE_EXTEND_NODE, "onActionButtonTreeNodeExpand");

			activateButton = (JButton) buttonPanel.addNewJideActionButton("Activer", ImgResources.F_ARCHIVE, ImgResources.F_ARCHIVE,
					BUTTON_ACTIVATE_NODE, "onActionActivate");
			archivateButton = (JButton) buttonPanel.addNewJideActionButton("Archiver", ImgResources.F_ACTIVATE, ImgResources.F_ACTIVATE,
					BUTTON_ARCHIVATE_NODE, "onActionArchivate");
			visibleButton = (JButton) buttonPanel.addNewJideActionButton("Afficher/cacher les archivés", ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN, BUTTON_ACTIVATE_NODE,
					"onActionVisible");

			// Keeping the buttons out of the focus cycle means a click leaves keyboard focus where
			// it was.
			activateButton.setFocusable(false);
			archivateButton.setFocusable(false);
			visibleButton.setFocusable(false);
			addButton.setFocusable(false);
			deleteButton.setFocusable(false);
			extendNodeButton.setFocusable(false);
			buttonPanel.addMyA3DActionButtonsEvent(getButtonEventManager());
		}
		return buttonPanel;

	}

	protected JButton getAddButton() {
		return addButton;
	}

	protected JButton getActivateButton() {
		return activateButton;
	}

	protected JButton getArchiveButton() {
		return archivateButton;
	}

	protected JButton getVisibleButton() {
		return visibleButton;
	}

	protected JButton getDeleteButton() {
		return deleteButton;
	}

	protected JButton getExtendNodeButton() {
		return extendNodeButton;
	}

	protected GMAOObjectObserverAdapter getGMAOObjectObserverAdapter() {
		// When the observed object is reinitialized, the selection is replayed, modification state
		// is left and the toolbar rules are reapplied last, because setModificationState(false)
		// enables every button.
		if (gmaoObserAdap == null) {
			gmaoObserAdap = new GMAOObjectObserverAdapter() {

				@Override
				public void onGMAOObjectReinitialized(GMAOObject obj) {
					manageGMAOObjectSelected(obj);
					setModificationState(false);
					reloadToolbarButton();
				}
			};
		}
		return gmaoObserAdap;
	}

	/**
	 * Permet de recuperer l'objet permettant la gestion des evenements lies aux boutons d'action
	 */
	protected A3DActionButtonsAdapterEvent getButtonEventManager() {
		if (buttonEventManager == null) {
			// Each override forwards to a protected method of this panel, so a subclass can change
			// one action by overriding that method; the unlink handler reaches a method with an
			// empty body.
			buttonEventManager = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonNewEvent() {
					manageActionButtonAddClick();
				}

				@Override
				public void onActionButtonDelEvent() {
					manageActionButtonDeleteClick();
				}

				@Override
				public void onActionButtonTreeNodeExpand() {
					manageActionButtonExpandNodeClick();
				}

				@Override
				public void onActionButtonUnlink() {
					manageActionButtonUnlinkClick();
				}

				@Override
				public void onActionActivate() {
					manageActivateButtonClick();
				}

				@Override
				public void onActionArchivate() {
					manageArchivateButtonClick();
				}

				@Override
				public void onActionVisible() {
					manageActionButtonVisibleClick();
				}

				@Override
				public void onActionOpenHelp() {
					Active3DRoboHelp.launchHelp("modules/suivi_reglementaire/parametrage_des_obligations_reglementaires/gestion_du_reglementaire/gestion_du_reglementaires.htm");
				}
			};
		}
		return buttonEventManager;
	}

	protected A3DXMLTreeNode getClassificationNodeFromSpec(A3DXMLTreeNode specNode, String type) {

		// The search starts at the parent, so specNode itself never matches; it climbs until an
		// element with the given node name appears and returns null when specNode is null or no
		// ancestor matches.
		A3DXMLTreeNode current = null;
		if (specNode != null) {
			current = (A3DXMLTreeNode) specNode.getParent();
			while (current != null && !current.getElement().getNodeName().equals(type)) {
				current = (A3DXMLTreeNode) current.getParent();
			}
		}

		return current;
	}

	protected void manageActionButtonVisibleClick() {
		// showArchived and the activated block flip together: with the block present and
		// showArchived false, a click removes the block and sets showArchived true, and the next
		// click restores both.
		showArchived = !showArchived;
		// The selection is read before the tree selection is cleared and the tree reloaded, since
		// both steps drop it.
		GMAOObject obj = (GMAOObject) getTreeClassification().getSelectedObject();
		if (!getTreeClassification().hasBlockedAttributeValues()) {
			getTreeClassification().addBlockAttributeValue("activated", "0");
		} else {
			getTreeClassification().delBlockAttributeValue("activated");
		}
		getTreeClassification().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		getTreeClassification().reloadFromNode(null);

		// With nothing selected, or an archived object while archived nodes are hidden again, the
		// right container is emptied; otherwise the object is shown again and its node found by
		// tag name and id.
		if (obj == null || (obj.isArchivate() && !showArchived)) {
			rightPanelContainer.removeAll();
		} else {
			manageGMAOObjectSelected(obj);
			getTreeClassification().findOpenedTypeNode(getObjBaliseName(obj), "id", obj.getObject().getId());
		}
		reloadToolbarButton();
	}

	protected void manageActionButtonAddClick() {
		// The current object's kind chooses what is created: none or a pending object leads to a
		// main classification, a principal family to a family under it, and a family to a
		// regulation; a selected regulation creates nothing.
		if (currentGMAOObject == null || currentGMAOObject.isNew()) {
			addMainClassification();
		} else if (currentGMAOObject.isRegulationPrincipalFamily()) {
			addClassification(currentGMAOObject);
		} else if (currentGMAOObject.isRegulationFamily()) {
			addOR(currentGMAOObject);
		}
	}

	protected void manageActionButtonDeleteClick() {
		// A pending new object counts as no selection here; Cancel is what removes it.
		if (currentGMAOObject == null || currentGMAOObject.isNew()) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), BT_DEL_NULL_OBJECT);
		} else if (currentGMAOObject.isRegulationPrincipalFamily()) {
			deleteMainClassification(currentGMAOObject);
		} else if (currentGMAOObject.isRegulationFamily()) {
			deleteClassification(currentGMAOObject);
		} else if (currentGMAOObject.isRegulation()) {
			deleteOR(currentGMAOObject);
		}
	}

	protected void manageActionButtonUnlinkClick() {
	}

	protected void manageArchivateButtonClick() {
		archivate(currentGMAOObject);
	}

	protected void manageActivateButtonClick() {
		activate(currentGMAOObject);
	}

	protected void manageActionButtonExpandNodeClick() {
		// Expands when the root is selected or the current object is already persisted; a pending
		// new object is never expanded.
		if ((getTreeClassification().getSelectedNode() != null && getTreeClassification().getSelectedNode().isRoot())
				|| (currentGMAOObject != null && !currentGMAOObject.isNew())) {
			getTreeClassification().manageExpandNode();
		}
	}

	protected void addCommonNode(A3DXMLTreeNode node, GMAOObject newObject, boolean inCreation) {
		// A node without an element stands for the root, so the new XML node is then attached
		// under the root tree node's XML node.
		Node parentXmlNode = node.getElement();
		parentXmlNode = (parentXmlNode) != null ? parentXmlNode : getTreeClassification().getA3DXMLTreeModel().getA3DRootTreeNode()
				.getXMLNode();

		Node nNode = getTreeClassification().buildRootNode(newObject, parentXmlNode);

		// Tri des noeuds par ordre alphabetique par defaut
		A3DDOMUtil.sortChildNodes(parentXmlNode, Node.ELEMENT_NODE, new A3DNodeNameAttributeNameComparator("name", true));
		// Reloading after the sort shows the new child in its sorted place, and only then is it
		// selected through its XML node.
		getTreeClassification().reloadFromNode(node);
		getTreeClassification().selectTreeNodeFromXmlNode(nNode);

		// The add methods pass true, so a new object keeps the tree and toolbar locked until OK or
		// Cancel.
		if (inCreation) {
			setModificationState(true);
			newGMAOObjectAdding = true;
		}
	}

	/**
	 * Passe le panel en mode modification (ou l'en sort) en basculant l'arbre, les boutons d'action et les boutons de
	 * validation
	 */
	protected void setModificationState(boolean enabled) {
		// The quick filter and the tree are locked with the toolbar so the selection cannot change
		// while an edit is pending; false re-enables every toolbar button regardless of rights.
		getTreeClassification().getQuickFilteredField().setEnabled(!enabled);
		getTreeClassification().setEnabled(!enabled);
		setEnabledButtonsValidation(enabled);
		getAddButton().setEnabled(!enabled);
		getDeleteButton().setEnabled(!enabled);
		getExtendNodeButton().setEnabled(!enabled);
		getVisibleButton().setEnabled(!enabled);
		getActivateButton().setEnabled(!enabled);
		getArchiveButton().setEnabled(!enabled);
	}

	protected void setEnabledButtonsValidation(boolean enabled) {
		getValidationPanel().setOKButtonEnabled(enabled);
		getValidationPanel().setCancelButtonEnabled(enabled);
	}

	/**
	 * Only reacts when the notification names this class and the workspace id has changed. A
	 * pending creation is cancelled first, then the view is reloaded for the new workspace. The
	 * ids are compared with equals, so only a different id value counts as a change.
	 */
	public void update(Observable o, Object arg) {
		// While the workspace field is still null, any non-null current workspace counts as a
		// change.
		if (this.getClass().getName().equals(arg) && (workspace == null ? DeskTopFrame.getCurrentWorkspace() != null : !workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId()))) {
			workspace = DeskTopFrame.getCurrentWorkspace();
			onCancelButtonEvent();

			classificationView = GMAODataManager.getSRDataManager().getRegulationView(workspace);
			// The tree is rebuilt from the new workspace's view, and the old workspace's object and
			// panel are dropped, even when its creation could not be cancelled.
			getTreeClassification().setWorkspace(workspace);
			getTreeClassification().cleanDocument();
			getTreeClassification().loadView(classificationView);
			getTreeClassification().reloadFromNode(null);
			getRightPanelContainer().removeAll();
			getRightPanelContainer().repaint();
			rightPanel = null;
			newGMAOObjectAdding = false;

			currentGMAOObject = null;
		}
	}

	/**
	 * Cancelling a creation deletes the object that was already created. If that deletion fails
	 * the reasons are shown and the adding flag and the object stay set, so a later cancel tries
	 * again. The parent of the selected node is then
	 * reloaded and reselected. Without a pending creation the right panel only undoes its own
	 * edits.
	 */
	public void onCancelButtonEvent() {
		// The parent of the selection is captured before anything is reloaded; it is the node
		// reloaded and reselected after a pending creation is handled.
		A3DXMLTreeNode nodeToReload = getTreeClassification().getSelectedNode();
		nodeToReload = (nodeToReload != null) ? (A3DXMLTreeNode) nodeToReload.getParent() : null;
		if (newGMAOObjectAdding) {
			Map<String, Collection<String>> mapReason = currentGMAOObject.delete(getUserId());
			if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason,
						"Suppression impossible", "L'objet " + currentGMAOObject.getName() + " n'est pas supprimable.");
			}
			if (!A3DUtils.mapNotNullOrEmpty(mapReason)) {
				newGMAOObjectAdding = false;
				rightPanelContainer.removeAll();
				rightPanelContainer.repaint();
				currentGMAOObject = null;
			}

			getTreeClassification().reloadFromNode(nodeToReload);
			getTreeClassification().selectTreeNodeFromXmlNode(nodeToReload.getXMLNode());
		} else if (rightPanel != null) {
			rightPanel.manageCancelModification();
		}

		// Modification state ends even when the pending delete failed, and the toolbar rules are
		// reapplied afterwards because setModificationState(false) enables every button.
		setModificationState(false);
		reloadToolbarButton();
		requestFocus();
	}

	public void onOkButtonEvent() {
		// The node is read before validation so it can be renamed and reselected after the save; a
		// failed validation leaves the panel in modification state with OK and Cancel still
		// enabled.
		A3DXMLTreeNode node = getTreeClassification().getSelectedNode();

		if (rightPanel.manageValidateModification()) {
			setModificationState(false);
			newGMAOObjectAdding = false;

			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), MSG_SAVE_OK);

			getTreeClassification().nodeNameChanged(node);
			getTreeClassification().repaintPanel();
			getTreeClassification().selectTreeNodeFromXmlNode(node.getXMLNode());
			reloadToolbarButton();
		}
	}

	public void manageGMAOObjectSelected(GMAOObject gmaoObject) {
		if (gmaoObject != null) {
			// A persisted object is reloaded with reinitialize(false) before display, while a
			// pending new object is shown as it is.
			if (!gmaoObject.isNew()) {
				gmaoObject.reinitialize(false);
			}
			// The shared observer follows the selection: it moves from the previous object to the
			// new one when they differ, or is added when nothing was current; reselecting the same
			// object registers nothing more.
			if (currentGMAOObject != null && !currentGMAOObject.equals(gmaoObject)) {
				currentGMAOObject.removeObserver(gmaoObserAdap);
				gmaoObject.addObserver(gmaoObserAdap);
			}

			if (currentGMAOObject == null) {
				gmaoObject.addObserver(gmaoObserAdap);
			}

			currentGMAOObject = gmaoObject;

			// Supression des fils du panel de droite
			getRightPanelContainer().removeAll();
			rightPanel = null;

			if (gmaoObject != null) {
				IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gmaoObject.getObject().getTheObjectType(),
						true);

				// Needs a workspace, since its id selects view type "3" as the object-type
				// adviser's context before that adviser becomes current.
				IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DViewType(getWorkspace().getId(), "3");
				a3dKnowledgeAdviser.updateCurrentContext((ObjAction) viewType);

				A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			}
			if (gmaoObject != null) {
				rightPanel = getRightPanel(gmaoObject);
				if (rightPanel != null) {
					// The editor is observed so an edit switches this panel into modification
					// state, then placed in the right container's centre.
					rightPanel.addObserver(getObjectPropertiesMainPanelAdapter());
					getRightPanelContainer().add((JPanel) rightPanel);
				}
			}

		} else {
			// With a null object only the current object is cleared; the editor already in the
			// container stays until the next selection.
			currentGMAOObject = null;
		}
		reloadToolbarButton();
		revalidate();
		repaint();
	}

	public void addMainClassification() {

		A3DXMLTreeNode node = getTreeClassification().getSelectedNode();
		// Acts only with the root selected and a workspace present; otherwise the add click does
		// nothing.
		if ((node != null && node.isRoot()) && (getWorkspace() != null)) {

			// Assure la visiblite du noeud
			TreePath nPath = new TreePath(node.getPath());
			getTreeClassification().getJXMLTree().expandPath(nPath);
			getTreeClassification().getJXMLTree().setSelectionPath(nPath);

			// The new object gets a placeholder name and is marked pending before addCommonNode
			// inserts and selects its node; a null result from the factory leaves
			// currentGMAOObject null and the tree unchanged.
			currentGMAOObject = GMAODataFactory.getSRDataFactory().createRegulationPrincipalClassification(getWorkspace().getId(), getUserId());
			if (currentGMAOObject != null) {
				newGMAOObjectAdding = true;
				currentGMAOObject.setName(NEW_MAIN_CLASSIF_NAME);

				addCommonNode(node, currentGMAOObject, true);
			}
		}
	}

	public void addClassification(GMAOObject parent) {
		A3DXMLTreeNode node = getTreeClassification().getSelectedNode();
		if (parent != null && node != null) {

			// Assure la visiblite du noeud
			TreePath nPath = new TreePath(node.getPath());
			getTreeClassification().getJXMLTree().expandPath(nPath);
			getTreeClassification().scrollRectToVisible(getTreeClassification().getJXMLTree().getPathBounds(nPath));

			// currentGMAOObject is cleared first, so a parent of neither family kind leaves it
			// null and no node is added.
			currentGMAOObject = null;
			String userId = DeskTopFrame.getDeskTopManager().getUserId();

			if (parent.isRegulationPrincipalFamily()) {
				currentGMAOObject = GMAODataFactory.getSRDataFactory().createRegulationClassification(getWorkspace().getId(), userId,
						(RegulationPrincipalFamily) parent);
			} else if (parent.isRegulationFamily()) {
				currentGMAOObject = GMAODataFactory.getSRDataFactory().createRegulationClassification(getWorkspace().getId(), userId,
						(RegulationFamily) parent);
			}

			if (currentGMAOObject != null) {
				newGMAOObjectAdding = true;
				currentGMAOObject.setName(NEW_CLASSIF_NAME);

				addCommonNode(node, currentGMAOObject, true);
			}
		}
	}

	public void addOR(GMAOObject parent) {

		A3DXMLTreeNode node = getTreeClassification().getSelectedNode();
		if (parent != null && node != null) {

			// Assure la visiblite du noeud
			TreePath nPath = new TreePath(node.getPath());
			getTreeClassification().getJXMLTree().expandPath(nPath);
			getTreeClassification().getJXMLTree().setSelectionPath(nPath);
			getTreeClassification().scrollRectToVisible(getTreeClassification().getJXMLTree().getPathBounds(nPath));

			currentGMAOObject = null;
			String userId = DeskTopFrame.getDeskTopManager().getUserId();

			// Only a regulation family can receive a regulation; any other parent leaves
			// currentGMAOObject null and nothing is added.
			if (parent.isRegulationFamily()) {
				currentGMAOObject = GMAODataFactory.getSRDataFactory().createRegulation(getWorkspace().getId(), userId, (RegulationFamily) parent);
			}

			if (currentGMAOObject != null) {
				newGMAOObjectAdding = true;
				currentGMAOObject.setName(NEW_OBLIG_NAME);

				addCommonNode(node, currentGMAOObject, true);
			}
		}
	}

	public void deleteMainClassification(GMAOObject gmaoObject) {
		// Each wrapper passes the dialog texts for its kind to genericDeleteGmaoObject and ignores
		// the returned reasons.
		genericDeleteGmaoObject(gmaoObject, BT_DEL_TITLE_MAIN_CLASSIFICATION, DLG_TITLE_NOT_DELETABLE_MAIN_CLASSIF, DEL_SUCCESS_CLASSIF);
	}

	public void deleteClassification(GMAOObject gmaoObject) {
		genericDeleteGmaoObject(gmaoObject, BT_DEL_TITLE_CLASSIFICATION, DLG_TITLE_NOT_DELETABLE_CLASSIF, DEL_SUCCESS_CLASSIF);
	}

	public void deleteOR(GMAOObject gmaoObject) {
		genericDeleteGmaoObject(gmaoObject, BT_DEL_TITLE_OR, DLG_TITLE_NOT_DELETABLE_OR, DEL_SUCCESS_OR);
	}

	private IA3DObjectPropertiesMainPanelAdapter getObjectPropertiesMainPanelAdapter() {

		if (objectPropertiesMainPanelAdapter == null) {

			objectPropertiesMainPanelAdapter = new IA3DObjectPropertiesMainPanelAdapter() {

				@Override
				public void onObjectModified() {
					manageObjectModified();

				}
			};
		}

		return objectPropertiesMainPanelAdapter;
	}

	/**
	 * Any edit reported by the editor locks the tree and toolbar and enables OK and Cancel.
	 */
	private void manageObjectModified() {
		setModificationState(true);

	}

	public void activate(GMAOObject gmaoObject) {
		Map<String, GMAOObject> idMap = new HashMap<String, GMAOObject>();
		// For a family the ids come from getListIdObjAndContent with false, which keeps only the
		// archived members of its subtree; a regulation is added by itself whatever its state, and
		// any other kind leaves the map empty.
		if (gmaoObject.isRegulationPrincipalFamily() || gmaoObject.isRegulationFamily()) {
			idMap = getListIdObjAndContent(gmaoObject, false);
		}
		if (gmaoObject.isRegulation()) {
			idMap.put(gmaoObject.getObjectId(), gmaoObject);
		}

		// The confirmation has no parent frame; declining changes nothing.
		if (A3DOptionPane.showConfirmDialog(null, "Activer un objet", "Etes-vous sûr de vouloir activer cet objet ?")) {
			// All collected ids are activated in one call; on success the matching XML elements
			// get activated=1 so the tree reflects the change without reloading data, then the
			// tree is rebuilt, the object's node found again by tag and id, and the object shown
			// again.
			if (!GTPDataFactory.getGTPDataFactory().getDataManager().activateObjectList(idMap.keySet(), getUserId(), getWorkspace().getId(), false)) {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'activation");
			} else {

				for (Map.Entry<String, GMAOObject> obj : idMap.entrySet()) {

					NodeList foundNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(getTreeClassification().getDocument(), "id", obj.getKey(),
							getObjBaliseName(obj.getValue()));
					if (foundNodes != null) {
						for (int i = 0; i < foundNodes.getLength(); i++) {
							Element cEl = (Element) foundNodes.item(i);
							cEl.setAttribute("activated", "1");
						}
					}

				}
				getTreeClassification().reloadFromNode(null);
				getTreeClassification().findOpenedTypeNode(getObjBaliseName(gmaoObject), "id", gmaoObject.getObject().getId());
				manageGMAOObjectSelected(gmaoObject);
			}
		}

	}

	public void archivate(GMAOObject gmaoObject) {
		Map<String, GMAOObject> idMap = new HashMap<String, GMAOObject>();
		String title = "Archiver ";
		String question = "Etes-vous sûr de vouloir archiver ";
		// Title and question grow from the shared prefixes according to the kind, giving for a
		// regulation "Archiver une obligation réglementaire".
		if (gmaoObject.isRegulationPrincipalFamily() || gmaoObject.isRegulationFamily()) {
			title += "une famille réglementaire";
			question += "cette famille réglementaire et son contenu ?";
			// With true, getListIdObjAndContent collects the members of the subtree that are not
			// archived yet.
			idMap = getListIdObjAndContent(gmaoObject, true);
		}
		if (gmaoObject.isRegulation()) {
			title += "une obligation réglementaire";
			question += "cette obligation réglementaire ?";
			idMap.put(gmaoObject.getObjectId(), gmaoObject);
		}

		if (A3DOptionPane.showConfirmDialog(null, title, question)) {
			if (!GTPDataFactory.getGTPDataFactory().getDataManager()
					.archivateObjectList(idMap.keySet(), getUserId(), getWorkspace().getId(), false)) {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'archivage");

			} else {

				// Matching elements get activated=0, the same value as the block the tree carries
				// while archived nodes are not shown.
				for (Map.Entry<String, GMAOObject> obj : idMap.entrySet()) {

					NodeList foundNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(getTreeClassification().getDocument(), "id", obj.getKey(),
							getObjBaliseName(obj.getValue()));
					if (foundNodes != null) {
						for (int i = 0; i < foundNodes.getLength(); i++) {
							((Element) foundNodes.item(i)).setAttribute("activated", "0");
						}
					}

				}
				// After the reload the archived object's node is searched again only while
				// archived nodes are shown; otherwise the tree is cleared from the root once more.
				getTreeClassification().clearTreeFromRoot();
				getTreeClassification().reloadFromNode(null);

				if (showArchived) {
					getTreeClassification().findOpenedTypeNode(getObjBaliseName(gmaoObject), "id", gmaoObject.getObject().getId());
				} else {
					getTreeClassification().clearTreeFromRoot();
				}

			}
		}
	}

	private Map<String, GMAOObject> getListIdObjAndContent(GMAOObject obj, boolean activate) {
		Map<String, GMAOObject> mapResult = new HashMap<String, GMAOObject>();
		Map<String, GMAOObject> sonsMap = new HashMap<String, GMAOObject>();
		// A principal family's children come from its family map and a family's from
		// getSonsForClassification; a regulation, or an object without an id, gets no children
		// here.
		if (obj.isRegulationPrincipalFamily() && obj.getObjectId() != null) {
			sonsMap = ((RegulationPrincipalFamily) obj).getRegulationFamilyMap(getClassificationView());
		} else if (obj.isRegulationFamily() && obj.getObjectId() != null) {
			sonsMap = getSonsForClassification((RegulationFamily) obj);
		}
		// Children are handled first and merged by object id, so an object reached twice is kept
		// once.
		if (sonsMap != null) {
			for (GMAOObject gmaoObj : sonsMap.values()) {
				mapResult.putAll(getListIdObjAndContent(gmaoObj, activate));
			}
		}
		// With true the non-archived objects are kept, with false the archived ones. Example:
		// active principal family P, archived family F under it, active regulation R under F: true
		// yields P and R, false yields only F, and F's children are still visited in both cases.
		if (activate) {
			if (!obj.isArchivate() && obj.getObjectId() != null) {
				mapResult.put(obj.getObjectId(), obj);
			}
		} else {
			if (obj.isArchivate() && obj.getObjectId() != null) {
				mapResult.put(obj.getObjectId(), obj);
			}
		}
		return mapResult;
	}

	protected Map<String, GMAOObject> getSonsForClassification(RegulationFamily classification) {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if (classification != null) {
			// Subfamilies and regulations merge into one map keyed by id, so a regulation with the
			// same id as a subfamily replaces it; the result stays null when the family map is
			// null and there are no regulations, which getListIdObjAndContent accepts.
			res = classification.getRegulationFamilyMap(getClassificationView());
			Map<String, GMAOObject> or = classification.getRegulationMap(getClassificationView());
			if (A3DUtils.mapNotNullOrEmpty(or)) {
				if (res == null) {
					res = new HashMap<String, GMAOObject>();
				}
				res.putAll(or);
			}
		}
		return res;
	}

	public static String getObjBaliseName(GMAOObject obj) {
		// Regulation is tested first, then principal family, then family; an object of none of
		// these kinds gets "GTP_OBJ".
		if (obj.isRegulation()) {
			return REGULATION_BALISE_NAME;
		} else if (obj.isRegulationPrincipalFamily()) {
			return REGULATION_PRINCIPAL_FAMILY_BALISE_NAME;
		} else if (obj.isRegulationFamily()) {
			return REGULATION_FAMILY_BALISE_NAME;
		}
		return "GTP_OBJ";
	}
}
