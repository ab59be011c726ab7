package net.torlatix.gtp2.graphics.cic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICRightPanelFactory;
import net.torlatix.gtp2.graphics.cic.rightpanel.interfaces.ICICRightPanelObserver;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.DocumentSingleton;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.domutils.A3DNodeNameAttributeNameComparator;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * La classe CICManagerMainPanel hérite de JPanel et représente le panel central du
 * module CIC. Il contient via un JSplitPane un arbre à gauche et un panel en fonction de la demande
 * de l'utilisateur à droite. <br>
 * Dans cette classe se gère : <br>
 * - les boutons principaux en fonction des demandes utilisateur <br>
 * - l'affichage de la nomenclature du CIC sous forme d'arbre à gauche du JSplitPane <br>
 * - l'affichage à droite les données et informations du CIC sélectionné dans l'arbre <br>
 * 
 * @see net.torlatix.component.A3DOptionPane A3DOptionPane
 *
 */
public class CICManagerMainPanel extends JPanel implements Observer, ICICRightPanelObserver, A3DValidationPanelEvent {

	private static final long serialVersionUID = -3812646445563913025L;
	/** Initialisation de la dimension du panel de gauche */
	protected final Dimension DIMENSION_LEFT_PANEL = new Dimension(200, 0);
	/** Constante pour le nom du bouton d'aide */
	protected final String BUTTON_HELP_NODE = "Afficher l'aide contextuelle";
	/** Constante pour le nom du bouton d'ajout d'un noeud */
	protected final String BUTTON_ADD_NODE = "Ajout d'un nouveau noeud";
	/** Constante pour le nom du bouton de suppression d'un noeud */
	protected final String BUTTON_DELETE_NODE = "Suppression d'un noeud";
	/** Constante pour le nom du bouton de déliaison */
	protected final String BUTTON_UNLINK_NODE = "Délier un CIC ou une spécialisation";
	/** Constante pour le nom du bouton d'extension de l'arbre */
	protected final String BUTTON_DELETE_EXTEND_NODE = "Déplie la sous-arboresence d'un noeud jusqu'au dernier niveau";
	/** Contante pour le message de demande de confirmation à la déliaison */
	protected final String BT_UNLINK_MSG_CONFIRM = "Êtes-vous sûr de vouloir délier cet objet ?";
	/** Constante pour le message de demande de confirmation à la suppression */
	protected final String BT_DEL_MSG_CONFIRM = "Êtes-vous sûr de vouloir supprimer cet objet ?";
	/** Constante pour le titre du message lors de la suppression d'une classification principale */
	protected final String BT_DEL_TITLE_MAIN_CLASSIFICATION = "Suppression de classification principale";
	/** Constante pour le titre du message lors de la suppression d'une classification */
	protected final String BT_DEL_TITLE_CLASSIFICATION = "Suppression de classification";
	/** Constante pour le titre du message lors de la suppression d'un CIC */
	protected final String BT_DEL_TITLE_CIC = "Suppression de CIC";
	/** Constante pour le titre du message lors de la suppression d'une spécialisation */
	protected final String BT_DEL_TITLE_SPECIALISATION = "Suppression de spécialisation";
	/** Constante pour le message d'erreur lors de la suppression d'un objet */
	protected final String BT_DEL_NULL_OBJECT = "Vous devez sélectionner un noeud afin de le supprimer.";
	/** Constante pour le message d'erreur lors de la déliaison d'un objet */
	protected final String BT_UNL_NULL_OBJECT = "Vous devez sélectionner un noeud de le délier.";
	/** Constante pour le message de succès de la suppression d'une classification */
	protected final String DEL_SUCCESS_CLASSIF = "La classification a bien été supprimée.";
	/** Constante pour le message de succès de la suppression d'un CIC */
	protected final String DEL_SUCCESS_CIC = "Le CIC a bien été supprimé.";
	/** Constante pour le message de succès de la suppression d'une spécialisation */
	protected final String DEL_SUCCESS_SPECIALISATION = "La spécialisation a bien été supprimée.";
	/** Constante pour le message de succès de la suppression d'une gamme de maintenance */
	protected final String DEL_SUCCESS_MAINTENANCE_GAMME = "La gamme de maintenance a bien été supprimé.";
	/** Contante pour le nom par défaut des nouvelles classifications principales */
	protected final String NEW_MAIN_CLASSIF_NAME = "NOUVELLE CLASSIFICATION PRINCIPALE";
	/** Constante pour le nom par défaut des nouvelles classifications */
	protected final String NEW_CLASSIF_NAME = "NOUVELLE CLASSIFICATION";
	/** Constante représentant le nom de la nouvelle spécialisation */
	protected final String NEW_SPECIALISATION_NAME = "NOUVELLE SPECIALISATION";
	/** Constante pour le message d'erreur à la suppression d'une classification principale */
	protected final String DLG_TITLE_NOT_DELETABLE_MAIN_CLASSIF = 
		"Suppression impossible de la classification principale";
	/** Constante pour le message d'erreur à la suppression d'une classification */
	protected final String DLG_TITLE_NOT_DELETABLE_CLASSIF = "Suppression impossible de la classification";
	/** Constante pour le message d'erreur à la suppression d'un CIC */
	protected final String DLG_TITLE_NOT_DELETABLE_CIC = "Suppression impossible du CIC";
	/** Constante pour le nessage d'erreur à la supression d'une spécialisation */
	protected final String DLG_TITLE_NOT_DELETABLE_SPECIALISATION = "Suppression impossible de la spécialisation";
	/** Variable instanciant le JSplitPane */
	protected JSplitPane splitPane;
	/** Variable instanciant le JPanel à gauche */
	protected JPanel leftPanel;
	/** Variable instanciant le CICRightPanelFactory à droite du JSplitPane */
	protected CICRightPanelFactory rightPanel;
	/** Variable instanciant le JPanel du CICRightPanelContainer */
	protected JPanel rightPanelContainer;
	/** Variable instanciant le A3DActionsButtonsPanel du buttonPanel */
	protected A3DActionsButtonsPanel buttonPanel;
	/**
	 * Variable instanciant le bouton "Aide" spécifique aide contextuelle de la nomenclature du CIC
	 */
	protected JButton helpButton;
	/** Variable instanciant le bouton "Nouveau" permettant d'ajouter un noeud */
	protected JButton addButton;
	/** Variable instanciant le bouton "Supprimer" permettant de supprimer un noeud */
	protected JButton deleteButton;
	/**
	 * Variable instanciant le bouton "Délier" permettant de délier un CIC ou une spécialisation
	 */
	protected JButton unlinkButton;
	/**
	 * Variable instanciant le bouton "Etendre" permettant de déplier le noeud sélectionné comprenant
	 * toute l'arboresence
	 */
	protected JButton extendNodeButton;
	/** Gestionnaire des événements des boutons d'action */
	protected A3DActionButtonsAdapterEvent buttonEventManager;
	/** Variable instanciant l'arbre pour TreeClassification */
	protected CICViewTreePanel tree;
	protected JPanel validationPanelContainer;
	protected A3DValidationButtonsPanel validationPanel;
	protected CICViewTreePanelAdatper treeAdapterObserver;
	/** variable instanciant un popUp représentatif de A3DXMLTreePopUp */
	protected A3DXMLTreePopUp treePopup;
	protected int tabPositionToLoad;
	protected String userId;
	protected GMAOObject currentGMAOObject;
	protected IGTPWorkspace workspace;
	protected IGTPView classificationView;
	protected boolean newGMAOObjectAdding = false;
	private DocumentSingleton documentSingleton;

	/**
	 * Le constructeur CICManagerMainPanel permet d'instancier le JPanel en appelant les méthodes
	 * initGUI() et initEvent(). Le constructeur instancie tabPositionToLoad en initialisant son
	 * index à 0.
	 */
	public CICManagerMainPanel() {
		// Order matters: initGUI builds the buttons that reloadToolbarButton enables. Subclasses
		// overriding getTreeClassification are called here before their own fields are
		// initialised.
		this.initGUI();
		this.initEvent();
		this.tabPositionToLoad = 0;
		// Registers this panel's tree with the shared synchronisation singleton. In this class the
		// tree is null.
		this.getDocumentSingleton();
	}

	/**
	 * La méthode initGUI() permet d'ajouter le JSplitPane au CICManagerMainPanel en appelant la
	 * méthode getSplitPane(). De plus, la méthode initGUI() appelle la méthode
	 * reloadToolbarButton() afin de réinitialiser les boutons.
	 * 
	 * @see net.torlatix.gtp2.graphics.cic.CICManagerMainPanel#reloadToolbarButton()
	 */
	protected void initGUI() {
		this.setLayout(new BorderLayout());
		this.add(this.getSplitPane(), BorderLayout.CENTER);
		this.add(this.getValidationPanelContainer(), BorderLayout.PAGE_END);
		this.reloadToolbarButton();
		// Without a current workspace, the actions and the tree are disabled. The tree must be
		// non-null here, which only subclasses provide.
		if (this.getWorkspace() == null) {
			this.getButtonPanel().setEnabled(false);
			this.getTreeClassification().setEnabled(false);
		}
	}

	/**
	 * Abonne le panel aux changements de workspace et met à jour le contexte de l'adviser.
	 */
	protected void initEvent() {
		DeskTopFrame.addWorkspaceChangeObserver(this);
		// workspace is still null at this point unless a subclass has set it, because getWorkspace
		// is not called.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) this.workspace);
	}

	/**
	 * Fonction getUserId(). <br>
	 * Retourne l'ID de l'utilisateur connecté au workspace
	 * 
	 * @return userID
	 */
	protected String getUserId() {
		// Cached on first use, so later user changes are not seen.
		if (this.userId == null) {
			this.userId = DeskTopFrame.getDeskTopManager().getUserId();
		}
		return this.userId;
	}

	/**
	 * procedure reloadToolbarButton(). <br>
	 * Permet d'appliquer l'affichage des boutons en fonction des droits de l'utilisateur..
	 */
	protected void reloadToolbarButton() {
		// Calls getters that are filled only by getButtonPanel, so it must run after the split
		// pane has been built.
		this.getHelpButton().setEnabled(true);
		this.getAddButton().setEnabled(this.isAddButtonEnabled());
		this.getDeleteButton().setEnabled(this.isDeleteButtonEnabled());
		this.getUnlinkButton().setEnabled(this.isUnlinkButtonEnabled());
		this.getExtendNodeButton().setEnabled(this.isExtendButtonEnabled());
	}

	/**
	 * Fonction isAddButtonEnabled(). <br>
	 * Retourne la variable permettant d'activer et de désactiver le bouton "Nouveau".
	 * 
	 * @return false
	 */
	protected boolean isAddButtonEnabled() {
		return false;
	}

	/**
	 * Fonction isDeleteButtonEnabled(). <br>
	 * Retourne la variable permettant d'activer et de désactiver le bouton "Supprimer".
	 * 
	 * @return false
	 */
	protected boolean isDeleteButtonEnabled() {
		return false;
	}

	/**
	 * Fonction isUnlinkButtonEnabled(). <br>
	 * Retourne la variable permettant d'activer et de désactiver le bouton "Délier".
	 * 
	 * @return false
	 */
	protected boolean isUnlinkButtonEnabled() {
		return false;
	}

	/**
	 * Fonction isExtendButtonEnabled(). <br>
	 * Retourne la variable permettant d'activer et de désactiver le bouton "Etendre".
	 * 
	 * @return true si un noeud est sélectionné dans l'arbre
	 */
	protected boolean isExtendButtonEnabled() {
		// Needs the tree from a subclass; with this class alone it throws.
		return this.getTreeClassification().getSelectedNode() != null;
	}

	/**
	 * Supprimer un objet
	 * @param object
	 * @param msgTitre
	 * @param msgError
	 * @param msgSucces
	 * @return les raisons empêchant la suppression, le cas échéant
	 */
	protected Map<String, Collection<String>> genericDeleteGmaoObject(final GMAOObject object,
			final String msgTitre,
			final String msgError,
			final String msgSucces) {
		Map<String, Collection<String>> mapReason = null;
		// The map is assigned inside the condition so that, on any return path, mapReason holds
		// the last reasons seen, first from isDeletable and then from delete.
		if (!A3DUtils.mapNotNullOrEmpty((mapReason = object.isDeletable()))) {
			if (A3DOptionPane.showConfirmDialog(
					OCUtils.getJFrame(this),
					msgTitre,
					BT_DEL_MSG_CONFIRM)) {
				// Deletion can still be refused at this point; the tree is reloaded from the root
				// and success is announced only when delete returns no reasons.
				if (!A3DUtils.mapNotNullOrEmpty((mapReason = object.delete(this.getUserId())))) {
					getTreeClassification().reloadFromNode(null);
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), msgSucces);
				}
			}
		}

		// Reached when isDeletable or delete refused. If the user declines confirmation, mapReason
		// is empty and nothing is shown.
		if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
					OCUtils.getJFrame(this),
					mapReason,
					msgError,
					"L'objet " + object.getName() + " n'est pas supprimable");
		}
		// Null or empty means the object was deleted or the user cancelled; non-empty means it was
		// refused.
		return mapReason;
	}

	/**
	 * affiche un popup Active3D demandant confirmation avant la suppression ou déliaison de l'objet
	 * @param cic
	 * @param classification
	 * @return l'index de l'option choisie
	 */
	protected int showDeleteOrUnlinkDialog(GMAOObject cic, GMAOObject classification) {
		Object[] options = { "Supprimer", "Délier", "Annuler" };
		// Returns 0 for delete, 1 for unlink and 2 for cancel, from the index in options. Closing
		// the window returns JOptionPane.CLOSED_OPTION (-1). Cancel is the default.
		int res = JOptionPane.showOptionDialog(
				null,
				"Le CIC/Spécialisation ("
						+ cic.getName()
						+ ") est lié à plusieurs classifications."
						+ "\n"
						+ "\nVoulez-vous le supprimer, ou le délier à l'emplacement sélectionné ("
						+ classification.getName()
						+ ") ?",
				"Confirmation de suppression",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				ImgResources.getImageIcon(ImgResources.I_CONFIRMATION_32x32),
				options,
				options[2]);
		return res;
	}

	protected JPanel getValidationPanelContainer() {
		if (this.validationPanelContainer == null) {
			this.validationPanelContainer = new JPanel();
			this.validationPanelContainer.setLayout(new BorderLayout());
			this.validationPanelContainer.add(this.getValidationPanel(), BorderLayout.EAST);
		}
		return this.validationPanelContainer;
	}

	protected A3DValidationButtonsPanel getValidationPanel() {
		if (this.validationPanel == null) {
			this.validationPanel = new A3DValidationButtonsPanel();
			this.validationPanel.addMyA3DValidationPanelEvent(this);
			this.validationPanel.setOKButtonEnabled(false);
			this.validationPanel.setCancelButtonEnabled(false);
		}
		return this.validationPanel;
	}

	protected IGTPWorkspace getWorkspace() {
		// Cached lazily. Only update replaces it when the desktop changes workspace.
		if (this.workspace == null) {
			this.workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return this.workspace;
	}

	protected IGTPView getClassificationView() {
		// Built once per panel. It stays null while no workspace is open.
		if (this.classificationView == null && this.getWorkspace() != null) {
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
			// The adviser's view list is cleared and its context is set to this workspace's view
			// type before the view is loaded.
			a3dKnowledgeAdviser.setLstViews(null);
			IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DViewType(
							this.getWorkspace().getId(),
							"2");
			a3dKnowledgeAdviser.updateCurrentContext((ObjAction) viewType);
			this.classificationView = GMAODataManager.getMIDataManager()
					.getCICClassificationView(this.getWorkspace());
		}
		return this.classificationView;
	}

	protected JSplitPane getSplitPane() {
		if (this.splitPane == null) {
			this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			this.splitPane.setOneTouchExpandable(true);
			this.splitPane.setContinuousLayout(false);
			this.splitPane.setDividerSize(5);
			// The 0.3 ratio is applied only once the pane has a size; before that the location may
			// be ignored.
			this.splitPane.setDividerLocation(0.3);
			this.splitPane.setLeftComponent(this.getLeftPanel());
			this.splitPane.setRightComponent(this.getRightPanelContainer());
		}
		return this.splitPane;
	}

	/**
	 * getRightPanelContainer. <br>
	 * Crée si besoin et retourne rightPanelContainer.
	 * 
	 * @return rightPanelContainer
	 */
	protected JPanel getRightPanelContainer() {
		if (this.rightPanelContainer == null) {
			this.rightPanelContainer = new JPanel(new BorderLayout());
		}
		return this.rightPanelContainer;
	}

	/**
	 * L'arbre est fourni par les classes filles. getTreeClassification()
	 * renvoie donc null dans cette classe.
	 * 
	 * @return null
	 */
	protected CICViewTreePanel getTreeClassification() {
		return null;
	}

	/**
	 * Fonction getTitre(). <br>
	 * Renvoie une variable permettant de récupérer le nom du CICManagerMainPanel.
	 * 
	 * @return Resources.getString("net.torlatix.gtp2.graphics.cic.GTPCICMainPanel.Titre")
	 */
	public String getTitre() {
		return Resources.getString("net.torlatix.gtp2.graphics.cic.GTPCICMainPanel.Titre");
	}

	protected CICViewTreePanelAdatper getTreeAdapterObserver() {
		if (this.treeAdapterObserver == null) {
			this.treeAdapterObserver = new CICViewTreePanelAdatper();
		}
		return this.treeAdapterObserver;
	}

	/**
	 * La méthode getLeftPanel() Renvoie un JPanel contenant les boutons d'action et l'arbre.
	 * Elle fixe la taille du JPanel de gauche.
	 * 
	 * @return leftPanel
	 */
	protected JPanel getLeftPanel() {
		if (this.leftPanel == null) {
			this.leftPanel = new JPanel(new GridBagLayout());
			// The left panel is fixed at 200 pixels wide by setting preferred, current, minimum
			// and maximum size.
			this.leftPanel.setPreferredSize(this.DIMENSION_LEFT_PANEL);
			this.leftPanel.setSize(this.DIMENSION_LEFT_PANEL);
			this.leftPanel.setMinimumSize(this.DIMENSION_LEFT_PANEL);
			this.leftPanel.setMaximumSize(this.DIMENSION_LEFT_PANEL);
			// Buttons take about 1% of the height and the tree about 90%, through the last
			// weights.
			this.leftPanel.add(this.getButtonPanel(), A3DUtils.createGridBagConstraint(
					0,
					0,
					0,
					0,
					0,
					0,
					1,
					1.0,
					0.01));
			this.leftPanel.add(this.getTreeClassification(), A3DUtils.createGridBagConstraint(
					0,
					1,
					0,
					0,
					0,
					0,
					1,
					1.0,
					0.9));
		}
		return this.leftPanel;
	}

	/**
	 * Fournit le rightPanel.
	 * 
	 * @return rightPanel
	 */
	protected CICRightPanelFactory getRightPanel() {
		return this.rightPanel;
	}

	/**
	 * Change la variable membre rightPanel.
	 * 
	 * @param rightPanel
	 *            panel à droite dans la classe right panel factory
	 */
	protected void setRightPanel(final CICRightPanelFactory rightPanel) {
		this.rightPanel = rightPanel;
	}

	/**
	 * Définit le GMAOObject courant, vide le panel de droite et positionne l'adviser
	 * correspondant au type de l'objet.
	 * 
	 * @param gmaoObject
	 */
	protected void selectGMAOObject(final GMAOObject gmaoObject) {
		this.currentGMAOObject = gmaoObject;
		// Clearing the container and dropping rightPanel means callers must build and install a
		// new right panel afterwards.
		this.getRightPanelContainer().removeAll();
		this.rightPanel = null;
		if (gmaoObject != null) {
			// The adviser comes from the object's type and becomes the current adviser for rights
			// checks.
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(
					gmaoObject.getObject().getTheObjectType(),
					true);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
		}
	}

	protected A3DActionsButtonsPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			this.buttonPanel = new A3DActionsButtonsPanel();
			this.buttonPanel.setNameShown(false);
			// Bouton aide contextuelle spécifique à la nomenclature du CIC
			this.helpButton = (JButton) this.buttonPanel.addNewJideActionButton(
					"Aide",
					ImgResources.F_HELP,
					ImgResources.F_HELP,
					this.BUTTON_HELP_NODE,
					"onActionOpenHelp");
			this.addButton = (JButton) this.buttonPanel.addNewJideActionButton(
					"Nouveau",
					ImgResources.F_ADD,
					ImgResources.F_ADD_64x64,
					this.BUTTON_ADD_NODE,
					"onActionButtonNewEvent");
			this.deleteButton = (JButton) this.buttonPanel.addNewJideActionButton(
					"Supprimer",
					ImgResources.F_DELETE,
					ImgResources.F_DELETE_64x64,
					this.BUTTON_DELETE_NODE,
					"onActionButtonDelEvent");
			this.unlinkButton = (JButton) this.buttonPanel.addNewJideActionButton(
					"Délier",
					ImgResources.F_UNLINK,
					ImgResources.F_UNLINK_64x64,
					this.BUTTON_UNLINK_NODE,
					"onActionButtonUnlink");
			this.extendNodeButton = (JButton) this.buttonPanel.addNewJideActionButton(
					"Étendre",
					ImgResources.F_EXPAND,
					ImgResources.F_EXPAND_64x64,
					this.BUTTON_DELETE_EXTEND_NODE,
					"onActionButtonTreeNodeExpand");
			// Help stays focusable; the other action buttons do not take focus.
			this.addButton.setFocusable(false);
			this.deleteButton.setFocusable(false);
			this.unlinkButton.setFocusable(false);
			this.extendNodeButton.setFocusable(false);
			this.buttonPanel.addMyA3DActionButtonsEvent(this.getButtonEventManager());
		}
		return this.buttonPanel;
	}

	protected JButton getHelpButton() {
		return this.helpButton;
	}

	protected JButton getAddButton() {
		return this.addButton;
	}

	protected JButton getDeleteButton() {
		return this.deleteButton;
	}

	protected JButton getUnlinkButton() {
		return this.unlinkButton;
	}

	protected JButton getExtendNodeButton() {
		return this.extendNodeButton;
	}

	/**
	 * Fonction getButtonEventManager(). <br>
	 * Retourne le gestionnaire qui redirige les clics sur les boutons d'action vers les
	 * méthodes de traitement correspondantes.
	 * 
	 * @return buttonEventManager
	 */
	protected A3DActionButtonsAdapterEvent getButtonEventManager() {
		if (this.buttonEventManager == null) {
			this.buttonEventManager = new A3DActionButtonsAdapterEvent() {

				/* (non-Javadoc)
				 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonNewEvent()
				 */
				@Override
				public void onActionButtonNewEvent() {
					CICManagerMainPanel.this.manageActionButtonAddClick();
				}

				/* (non-Javadoc)
				 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonDelEvent()
				 */
				@Override
				public void onActionButtonDelEvent() {
					CICManagerMainPanel.this.manageActionButtonDeleteClick();
					// After a delete the right panel is always emptied and repainted, whatever the
					// result of the delete.
					CICManagerMainPanel.this.getRightPanelContainer().removeAll();
					CICManagerMainPanel.this.getRightPanelContainer().repaint();
				}

				/* (non-Javadoc)
				 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonTreeNodeExpand()
				 */
				@Override
				public void onActionButtonTreeNodeExpand() {
					CICManagerMainPanel.this.manageActionButtonExpandNodeClick();
				}

				/* (non-Javadoc)
				 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonUnlink()
				 */
				@Override
				public void onActionButtonUnlink() {
					CICManagerMainPanel.this.manageActionButtonUnlinkClick();
				}

				/* (non-Javadoc)
				 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionOpenHelp()
				 */
				@Override
				public void onActionOpenHelp() {
					CICManagerMainPanel.this.manageActionButtonHelpClick();
				}
			};

		}
		return this.buttonEventManager;
	}

	/**
	 * Remonte les ancêtres du noeud jusqu'au premier dont l'élément porte le nom $type
	 * @param specNode
	 * @param type
	 * @return trouvé ou null
	 */
	protected A3DXMLTreeNode getClassificationNodeFromSpec(A3DXMLTreeNode specNode, String type) {
		// Starts from the parent, so specNode itself is never returned, even when its own element
		// name equals type.
		A3DXMLTreeNode current = null;

		if (specNode != null) {
			current = (A3DXMLTreeNode) specNode.getParent();
			// The name is compared with the element's node name; null is returned when no ancestor
			// matches.
			while (current != null && !current.getElement().getNodeName().equals(type)) {
				current = (A3DXMLTreeNode) current.getParent();
			}
		}

		return current;
	}
	
	/**
	 * Fonction manageActionButtonAddClick(). <br>
	 * Permet d'ajouter une classification, un CIC ou une spécialisation dans l'arbre de
	 * classification.
	 */
	protected void manageActionButtonAddClick() {
		if (this.getTreeClassification() != null) {
			this.getTreeClassification().clearQuickFilteredSearch();
		}
	}

	/**
	 * Fonction manageActionButtonDeleteClick(). <br>
	 * Permet de supprimer un item de l'arbre de classification.
	 */
	protected void manageActionButtonDeleteClick() {

	}
	
	/**
	 * Dé-lier une classification des CIC de la classification.
	 */
	protected void manageActionButtonUnlinkClick() {

	}
	

	protected void manageActionButtonHelpClick() {
		Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/cic/vue_d_ensemble_cic.htm");
	}

	protected void manageActionButtonExpandNodeClick() {
		// && binds tighter than ||: expansion runs for a selected root, or when the current object
		// is already saved. A new unsaved object is never expanded.
		if (this.getTreeClassification().getSelectedNode() != null
				&& this.getTreeClassification().getSelectedNode().isRoot()
				|| this.currentGMAOObject != null && !this.currentGMAOObject.isNew()) {
			this.getTreeClassification().manageExpandNode();
		}
	}

	/**
	 * addCommonNode.
	 * 
	 * @param newObject
	 * @param parent
	 * @param inCreation
	 */
	protected void addCommonNode(final GMAOObject newObject, final Node parent,
			final boolean inCreation) {
		// This overload attaches the node to a raw DOM node and reloads the whole tree. It does
		// not notify the synchronisation singleton.
		this.getTreeClassification().buildRootNode(newObject, parent);
		// Children are re-sorted by their name attribute. The value 1 is passed to sortChildNodes
		// as given.
		A3DDOMUtil.sortChildNodes(
				parent,
				1,
				new A3DNodeNameAttributeNameComparator("name", true));
		this.getTreeClassification().reloadFromNode(null);
		// The new node is located by its id attribute after the reload, because the reload
		// replaces tree nodes.
		this.getTreeClassification().findNode("id", newObject.getObject().getId());
		if (inCreation) {
			// During creation the tree and action buttons are locked and OK/Cancel enabled. A
			// later cancel deletes the object because of the flag.
			this.setModificationState(true);
			this.newGMAOObjectAdding = true;
		}

	}

	/**
	 * Récupère l'instance du singleton de synchronisation des arbres.
	 * @return documentSingleton
	 */
	public DocumentSingleton getDocumentSingleton() {
		if (this.documentSingleton == null) {
			// The instance is shared, and a tree is registered only on the first call for each
			// panel.
			this.documentSingleton = DocumentSingleton.getInstance();
			this.documentSingleton.addSynchronisedTree(this.getTreeClassification());
		}
		return this.documentSingleton;
	}

	/**
	 * addCommonNode, en notifiant le singleton de synchronisation des arbres.
	 * 
	 * @param newObject
	 * @param parent
	 * @param inCreation
	 */
	protected void addCommonNode(final GMAOObject newObject, final A3DXMLTreeNode parent,
			final boolean inCreation) {
		// buildRootNode may return null; the child element is then looked up from the parent's XML
		// node instead.
		Node newXmlNode = this.getTreeClassification().buildRootNode(newObject, parent.getXMLNode());
		// Other trees registered with the singleton are told about the new child, keeping them in
		// step.
		this.getDocumentSingleton().eventNewChild(
				this.getTreeClassification(),
				newObject,
				parent.getXMLNode());
		Element childNode = newXmlNode != null ? newObject.getMapNodes().get(newXmlNode)
				: newObject.getMapNodes().get(parent.getXMLNode());

		A3DDOMUtil.sortChildNodes(
				parent.getXMLNode(),
				1,
				new A3DNodeNameAttributeNameComparator("name", true));
		// Reloads only from the parent, then reselects through the XML element, because tree nodes
		// are rebuilt.
		this.getTreeClassification().reloadFromNode(parent);
		this.getTreeClassification().selectTreeNodeFromXmlNode(childNode);

		if (inCreation) {
			this.setModificationState(true);
			this.newGMAOObjectAdding = true;
		}

	}

	/**
	 * Active ou désactive les boutons en fonction de l'état modifiable ou non de l'objet courant.
	 * 
	 * @param enabled
	 */
	protected void setModificationState(final boolean enabled) {
		// True means editing: the tree, action buttons and filter field are locked while OK/Cancel
		// are enabled. False reverses all of them.
		this.getTreeClassification().setEnabled(!enabled);
		this.setEnabledButtonsValidation(enabled);

		this.getAddButton().setEnabled(!enabled);
		this.getDeleteButton().setEnabled(!enabled);
		this.getUnlinkButton().setEnabled(!enabled);
		this.getExtendNodeButton().setEnabled(!enabled);

		this.getTreeClassification().getQuickFilteredField().setEnabled(!enabled);
	}

	/**
	 * Active ou désactive les boutons de validation en fonction de l'état modifiable ou non de
	 * l'objet courant.
	 * 
	 * @param enabled
	 */
	protected void setEnabledButtonsValidation(final boolean enabled) {
		this.getValidationPanel().setOKButtonEnabled(enabled);
		this.getValidationPanel().setCancelButtonEnabled(enabled);
	}

	/**
	 * observe le changement de workspace pour réinitialiser les informations
	 * @param o
	 * @param arg
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Reacts only to notifications whose argument is this concrete class's name, so subclasses
		// each match their own name.
		if (this.getClass().getName().equals(arg)) {
			// Compares the workspace id values with equals. A null workspace (none open when the
			// panel was built) counts as a change.
			if (workspace == null || !workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())) {
				workspace = DeskTopFrame.getCurrentWorkspace();
				// Pending edits or an unsaved new object are cancelled before the view is switched
				// to the new workspace.
				this.onCancelButtonEvent();
				this.classificationView = GMAODataManager.getMIDataManager()
						.getCICClassificationView(this.workspace);
				this.currentGMAOObject = null;
			}
		}

	}

	/**
	 * Update le GMAOObject sélectionné.
	 * @param gmaoObject
	 */
	@Override
	public void onUpdateGMAOObject(final GMAOObject gmaoObject) {
		// Any change reported by the right panel puts the whole panel into modification mode.
		this.setModificationState(true);
	}

	@Override
	public void onCancelButtonEvent() {
		// Blocks tree reaction to XML document edits while the new object is deleted and its
		// graphical parent pruned; it is released only at the end of the method, after every
		// branch.
		this.getTreeClassification().setBlockXMLDocumentChange(true);
		if (this.newGMAOObjectAdding) {
			boolean isSpec = false, isGraphicalParent = false;
			// A specialisation or a maintenance range hangs under a graphical grouping node in the
			// tree; that node may need removing once its last child goes.
			if ((isSpec = this.currentGMAOObject.isCICSpecialisation())
					|| this.currentGMAOObject.isMaintenanceGamme()) {
				isGraphicalParent = true; // Ajout d'un noeud graphique dans l'arbre
			}
			// Nothing is rolled back when no node is selected; newGMAOObjectAdding is still
			// cleared, since editing mode ends below.
			A3DXMLTreeNode cSel = this.getTreeClassification().getSelectedNode();
			if (cSel != null) {
				A3DXMLTreeNode parentNode = (A3DXMLTreeNode) this.getTreeClassification()
						.getSelectedNode()
						.getParent();
				// Cancelling a creation deletes the object already stored; if deletion is refused
				// the reasons are shown and the tree is left as it was.
				Map<String, Collection<String>> mapReason = this.currentGMAOObject
						.delete(this.getUserId());
				if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
							OCUtils.getJFrame(this),
							mapReason,
							"Suppression impossible",
							"L'objet " + this.currentGMAOObject.getName() + " n'est pas supprimable.");
				} else {
					// The grouping node is removed only when the deleted object was its last
					// child, so the parent is a leaf after deletion.
					if (parentNode != null && parentNode.isLeaf() && isGraphicalParent) {

						Map<Node, Element> mapSpec = new HashMap<Node, Element>();
						if (isSpec) {
							// The map to scan depends on the object type: specialisation grouping
							// nodes or maintenance range grouping nodes.
							mapSpec = this.getTreeClassification().getGraphicSpecNode();
						} else {
							mapSpec = this.getTreeClassification().getGraphicMainNode();
						}
						for (Map.Entry<Node, Element> current : mapSpec.entrySet()) {

							Node node = current.getKey();
							Element element = current.getValue();

							// Removes the grouping element from whichever XML node holds it; the
							// map entries themselves are not removed in the loop.
							if (parentNode.getElement().equals(element)) {
								node.removeChild(element);
							}

						}
						// Selection moves up one level because the grouping node no longer exists;
						// the map entry for the new parent is then dropped.
						parentNode = (A3DXMLTreeNode) parentNode.getParent();
						mapSpec.remove(parentNode.getXMLNode());
					}
					// The reload, selection and expansion below all use parentNode, so a selected
					// node with no parent would fail here.
					this.getTreeClassification().reloadFromNode(parentNode);
					TreePath parentTreePath = new TreePath(parentNode.getPath());
					this.getTreeClassification().getJXMLTree().setSelectionPath(parentTreePath);
					this.getTreeClassification().getJXMLTree().expandPath(parentTreePath);
				}
			}
			this.newGMAOObjectAdding = false;
		} else {
			// Outside creation, cancelling only discards edits held by the right panel, when one
			// is shown.
			if (this.getRightPanel() != null) {
				this.getRightPanel().cancelGMAOObjectModification();
			}
		}
		// Runs on every path, restoring tree, action buttons and filter field, then reapplying the
		// rights-based button states.
		this.setModificationState(false);
		this.reloadToolbarButton();
		this.getTreeClassification().setBlockXMLDocumentChange(false);
	}

	@Override
	public void onOkButtonEvent() {
		if (this.getRightPanel() != null) {
			GMAOObject gmaoObject = null;

			// Position du tab sélectionné
			this.tabPositionToLoad = this.getRightPanel().getTabPosition();

			// The selected XML element is read before saving so the same node can be reselected
			// after the save rebuilds the tree.
			Element xmlTreeNode = null;
			A3DXMLTreeNode treeNode = this.getTreeClassification().getSelectedNode();
			if (treeNode != null) {
				xmlTreeNode = treeNode.getElement();
			}

			this.getTreeClassification().setBlockXMLDocumentChange(true);
			// A null return means the save failed; the panel then stays in modification mode and
			// the tab position is kept.
			if ((gmaoObject = this.getRightPanel().saveGMAOObjectModification()) != null) {
				if (xmlTreeNode != null) {
					this.getTreeClassification().selectTreeNodeFromXmlNode(xmlTreeNode);
				}
				this.setModificationState(false);
				this.newGMAOObjectAdding = false;
				this.reloadToolbarButton();
			}
			this.getTreeClassification().setBlockXMLDocumentChange(false);
		}
	}

	@Override
	public void onEnableRightPanel(final boolean enable) {
		// The tree, action buttons and validation buttons are enabled or disabled together.
		this.getTreeClassification().setEnabled(enable);
		this.getButtonPanel().setEnabled(enable);
		this.getValidationPanel().setEnabled(enable);
	}

}
