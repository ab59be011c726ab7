package net.torlatix.gtp2.graphics.attributestype;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.graphics.attributestype.interfaces.IAttributeTypeFormPanelObserver;
import net.torlatix.gtp2.graphics.attributestype.interfaces.IAttributeTypeTreePanelObserver;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDataManager;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.graphics.shared.interfaces.IGTPNameInputDialogObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Splits the screen into a category/attribute-type tree on the left and the edit form for the
 * selected attribute type on the right, with OK/Cancel below. While an attribute type is being
 * edited, the tree and action buttons are disabled until OK or Cancel.
 */
public class AttributeTypeMainPanel extends JPanel implements Observer,
		A3DValidationPanelEvent, IGTPNameInputDialogObserver,
		IAttributeTypeTreePanelObserver, IAttributeTypeFormPanelObserver {

	private static final long			serialVersionUID		= -444905506090474602L;

	private final String				ERR_SELECT_ATT_CAT		= "Veuillez sélectionner un attribut type ou une catégorie dans l'arborescence";
	private final String				ERR_SELECT_CAT			= "Veuillez sélectionner une catégorie dans l'arborescence";
	private final String				DEL_ATT_DLG_TITLE		= "Supprimer un attribut type";
	private final String				DEL_ATT_DLG_MSG			= "Êtes-vous sûr de vouloir supprimer cet attribut type ?";
	private final String				DEL_CAT_DLG_TITLE		= "Supprimer une catégorie";
	private final String				DEL_CAT_DLG_MSG			= "Êtes-vous sûr de vouloir supprimer cette catégorie ?";
	private final String				DEL_CAT_DLG_SUCCESS		= "La catégorie a été supprimée.";

	private final Dimension				DIM_LEFT_PANEL			= new Dimension(
																250, 0);

	private final String				SAVE_ATT_WITHOUT_COL	= "L'attribut type possède aucune colonnes.";
	
	private final String				SAVE_ATT_NOT_VALID		= "Certains champs de l'attribut type ne sont pas valides, veuillez les corriger afin de pouvoir enregistrer.";
	private final String				SAVE_ATT_ERROR			= "Une erreur s'est produite lors de l'enregistrement";
	private final String				SAVE_ATT_SUCCESS		= "L'attribut type a bien été enregistré";

	private final String				NEW_ATT_DEFAULT_NAME	= "NOUVEL ATTRIBUT TYPE";
	private final String				NEW_ATT_DEFAULT_TYPE	= "TXT";

	// --------------
	// --- Attributs
	// --------------

	/* Panels */
	protected JSplitPane				splitPane;
	protected JPanel					leftPanel;

	/* Panel de gauche */
	protected A3DActionsButtonsPanel		buttonPanel;

	protected JButton					addButton;
	protected JButton					modifyButton;
	protected JButton					deleteButton;

	protected A3DActionButtonsAdapterEvent	buttonEventManager;

	protected AttributeTypeTreePanel	attributeTypePanel;

	/* Panel de droite */
	protected JScrollPane				rightScrollPane;
	protected AttributeTypeFormPanel	ficheAttributType;

	protected JPanel					validationPanelContainer;
	protected A3DValidationButtonsPanel	validationPanel;

	/**
	 * Read once at construction and replaced only in update() when the desktop switches workspace.
	 * It can be null, in which case the tree and buttons start disabled.
	 */
	protected IGTPWorkspace				workspace				= DeskTopFrame.getCurrentWorkspace();

	/* L'attribut type courant */
	protected IGTPAttributeType			currentAttType;
	/* La catégorie courante lié à l'objet */
	protected IGTPAttributeTypeCategory	currentAttTypeCategory;

	/* Le backup de l'object IGTPConstraint d'un attribut type */
	private IGTPConstraint				backupConstraint;
	
	private JButton copyButton;

	// -----------------
	// --- Constructeur
	// -----------------

	public AttributeTypeMainPanel() {
		// The component getters create their children lazily, so initGUI must run before
		// initEvent. The listeners rely on attributeTypePanel and the buttons already existing.
		super();
		// Initialisation de la GUI
		initGUI();
		// Ajout des évènements
		initEvent();
	}

	// -------------------------
	// --- Protected/Private
	// -------------------------

	/**
	 * Initialisation de la GUI
	 */
	protected void initGUI() {
		// Layout pour le panel
		setLayout(new BorderLayout());
		// getSplitPane builds the left panel and the tree panel, which assigns attributeTypePanel.
		// The direct field reads later in the class depend on this call having run first.
		add(getSplitPane(), BorderLayout.CENTER);
		add(getValidationPanelContainer(), BorderLayout.PAGE_END);

		// Activation des composants graphiques
		getAttributeTypeTreePanel().setEnabled(workspace != null);
		getButtonPanel().setEnabled(workspace != null);
	}

	/**
	 * Initialisation des évènements du panel
	 */
	protected void initEvent() {
		// Ajout en observateur du changement de workspace
		DeskTopFrame.addWorkspaceChangeObserver(this);

		// Casts the workspace to ObjAction, so the workspace implementation must also be an
		// ObjAction.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
				.updateCurrentContext((ObjAction) workspace);

		// Ajout en observateur
		getAttributeTypeTreePanel().addObserver(this);

		// Ajout de l'évènement sur la selection dans la tree
		getAttributeTypeTreePanel().addMyA3DXMLTreeEvent(
				new A3DXMLTreeEventAdapter() {

					@Override
					public void onTreeNodeSelected(Object selectedItem,
							TreePath currentPath) {
						// Every selection change resets the current attribute type and category
						// before reading the new node.
						manageNodeSelected(selectedItem);
					}

				});

		// Ajout de l'évènement sur les boutons d'actions
		buttonEventManager = new A3DActionButtonsAdapterEvent() {

			/**
			 * Ajoute une nouvelle catégorie si la sélection dans l'arborescence
			 * est nulle, ou un nouvel attribut type à la catégorie selectionnée
			 */
			@Override
			public void onActionButtonNewEvent() {
				// A null selection means nothing is selected, so a category is created. Otherwise
				// an attribute type is added under the selected category.
				Object selected = attributeTypePanel.getSelectedObject();
				// The quick filter is cleared so the new node is visible in the full tree, then
				// restored afterwards if one was active.
				String srchStg = attributeTypePanel.clearQuickFilteredSearch();

				if (selected == null) {
					manageNewAttributeTypeCategory();
				} else {
					manageNewAttributeType();
				}

				if (A3DStringUtils.stringNotNullOrEmpty(srchStg)) {
					attributeTypePanel.setActiveSearchFilter(srchStg);
				}
			}

			/**
			 * Renomme la catégorie ou focus sur le nom de l'attribut type
			 */
			@Override
			public void onActionButtonEditionEvent() {
				Object selected = attributeTypePanel.getSelectedObject();

				if (selected != null) {

					// Renommage d'une catégorie
					if (selected instanceof GTPCategoryNode) {
						IGTPAttributeTypeCategory cat = (IGTPAttributeTypeCategory) ((IGTPCategoryNode) selected)
								.getContenu();
						manageEditionAttributeTypeCategory(cat);
						// Focus sur le champ nom de l'attribut type
					} else if (selected instanceof GTPAttributeTypeNode) {
						ficheAttributType.getFocus(false);
					}
				} else {
					showAlerte(ERR_SELECT_ATT_CAT);
				}
			}

			/**
			 * Supprime une catégorie ou un attribut type
			 */
			@Override
			public void onActionButtonDelEvent() {
				// The parent node is captured before deletion, because the tree is reloaded
				// afterwards and the parent is reselected and expanded only when the delete
				// succeeds.
				Object selected = attributeTypePanel.getSelectedObject();
				A3DXMLTreeNode parentNode = null;
				if (getAttributeTypeTreePanel().getSelectedNode() != null) {
					parentNode = (A3DXMLTreeNode) getAttributeTypeTreePanel()
							.getSelectedNode().getParent();
				}
				if (selected != null) {
					// On efface le nom du filtre courant afin d'afficher toutes
					// les valeurs
					String srchStg = attributeTypePanel
							.clearQuickFilteredSearch();

					// Suppression d'une catégorie
					if (selected instanceof GTPCategoryNode) {
						IGTPAttributeTypeCategory cat = (IGTPAttributeTypeCategory) ((IGTPCategoryNode) selected)
								.getContenu();
						manageDeleteAttributeTypeCategory(cat);

						// Suppression d'un attribut type sous un parent
					} else if (selected instanceof GTPAttributeTypeNode
							&& parentNode != null) {
						IGTPAttributeType att = (IGTPAttributeType) ((IGTPAttributeTypeNode) selected)
								.getContenu();
						if (manageDeleteAttributeType(att)) {
							// Sélection et dépliage du noeud parent
							TreePath treePath = new TreePath(
									parentNode.getPath());
							getAttributeTypeTreePanel().getJXMLTree()
									.setSelectionPath(treePath);
							getAttributeTypeTreePanel().getJXMLTree()
									.expandPath(treePath);
						}
					}
					if (A3DStringUtils.stringNotNullOrEmpty(srchStg)) {
						attributeTypePanel.setActiveSearchFilter(srchStg);
					}
				} else {
					showAlerte(ERR_SELECT_ATT_CAT);
				}
			}

			@Override
			public void onActionCopyPasteObject() {
				if (currentAttTypeCategory != null) {
					// The source is read before onActionButtonNewEvent, which replaces
					// currentAttType with the newly created attribute type. This requires an
					// attribute type to have been selected. A selected category alone leaves
					// currentAttTypeCategory null and shows the message instead.
					IGTPAttributeType attType = currentAttType;

					// Reselects the owning category so that onActionButtonNewEvent takes the "new
					// attribute type" branch and not the "new category" branch.
					getAttributeTypeTreePanel().selectCategory(
							currentAttTypeCategory.getId());
					onActionButtonNewEvent();
					// to set the copy mode and keep the old value of the att
					// type after a fail save
					if (A3DStringUtils.stringNotNullOrEmpty(attType.getType())) {
						// The constraint is copied first because it also sets the type in the form
						// and on the new attribute type. The unit, obligatory and default-value
						// copies depend on the selected type.
						copyAttTypeConstraint(attType);
						copyAttTypeUnitValue(attType);
						copyAttTypeObligatoryValue(attType);
						if(attType.getDefaultValue() != null){
							copyAttTypeDefaultValue(attType);
						}
						// Copy mode keeps the form in place when reloadFicheAttributType runs, so
						// the copied values survive a failed save.
						ficheAttributType.setIsCopy(true);
					}

				} else {
					A3DOptionPane.showMessageDialog(null, "Veuiller sélectionner un attribut type.");
				}
			}
		};
		getButtonPanel().addMyA3DActionButtonsEvent(buttonEventManager);
	}

	/**
	 * Panel séparant la partie gauche et la partie droite
	 * 
	 * @return Panel séparateur
	 */
	protected JSplitPane getSplitPane() {
		// Each getter below builds its component only once and then returns the same instance.
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(false);
			splitPane.setContinuousLayout(false);

			splitPane.setDividerSize(5);
			// A proportional divider location only takes effect once the split pane has a size.
			// Until then the left panel's fixed 250-pixel width governs the layout.
			splitPane.setDividerLocation(0.3);

			splitPane.setLeftComponent(getLeftPanel());
			splitPane.setRightComponent(getRightScrollPane());
		}
		return splitPane;
	}

	/**
	 * Panel de gauche
	 * 
	 * @return Panel de gauche
	 */
	protected JPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new JPanel(new GridBagLayout());
			leftPanel.setPreferredSize(DIM_LEFT_PANEL);
			leftPanel.setSize(DIM_LEFT_PANEL);
			leftPanel.setMinimumSize(DIM_LEFT_PANEL);
			leftPanel.setMaximumSize(DIM_LEFT_PANEL);
			leftPanel.add(
					getButtonPanel(),
					A3DUtils.createGridBagConstraint(0, 0, 0, 0,
							0,
							0, 1, 1.0, 0.01));
			leftPanel.add(
					getAttributeTypeTreePanel(),
					A3DUtils.createGridBagConstraint(0, 1, 0, 0,
							0,
							0, 1, 1.0, 0.9));
		}
		return leftPanel;
	}

	/**
	 * Panel des boutons d'actions
	 * 
	 * @return Panel des boutons d'actions
	 */
	protected A3DActionsButtonsPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new A3DActionsButtonsPanel();
			buttonPanel.setNameShown(false);
			buttonPanel.add(Active3DRoboHelp
					.createButton("modules/referentiel_patrimoine/parametrage_patrimoine/attributs_types/catalogue_d_attributs_types.htm"));

			// The last argument names the A3DActionButtonsAdapterEvent method called on click, so
			// these strings must match the method names in initEvent.
			addButton = (JButton) buttonPanel.addNewJideActionButton("Nouveau",
					ImgResources.F_ADD, ImgResources.F_ADD_64x64,
					"Création d'un nouveau noeud.", "onActionButtonNewEvent");
			deleteButton = (JButton) buttonPanel.addNewJideActionButton("Supprimer",
					ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,
					"Suppression du noeud selectionné.",
					"onActionButtonDelEvent");
			modifyButton = (JButton) buttonPanel.addNewJideActionButton("Modifier",
					ImgResources.F_EDIT, ImgResources.F_EDIT,
					"Modification du noeud selectionné.",
					"onActionButtonEditionEvent");
			copyButton = (JButton) buttonPanel.addNewJideActionButton("Copier",
					ImgResources.F_COPY, ImgResources.F_COPY,
					"Copie du noeud selectionné.", "onActionCopyPasteObject");
		}
		return buttonPanel;
	}
	
	protected JButton getAddButton () {
		return addButton;
	}

	protected JButton getModifyButton () {
		return modifyButton;
	}

	protected JButton getDeleteButton () {
		return deleteButton;
	}

	protected A3DActionButtonsAdapterEvent getButtonEventManager () {
		return buttonEventManager;
	}

	/**
	 * Panel correspondant à la tree
	 * 
	 * @return Panel correspondant à la tree
	 */
	protected AttributeTypeTreePanel getAttributeTypeTreePanel() {
		if (attributeTypePanel == null) {
			attributeTypePanel = new AttributeTypeTreePanel(workspace);
			attributeTypePanel.addComponentSrcTarget(attributeTypePanel
					.getJXMLTree());
		}
		return attributeTypePanel;
	}

	/**
	 * Panel de droite
	 * 
	 * @return Panel de droite
	 */
	protected JScrollPane getRightScrollPane() {
		if (rightScrollPane == null) {
			rightScrollPane = new JScrollPane();
		}
		return rightScrollPane;
	}

	protected JPanel getValidationPanelContainer() {
		if (validationPanelContainer == null) {
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getValidationPanel(),
					BorderLayout.EAST);
		}
		return validationPanelContainer;
	}

	protected A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			validationPanel.addMyA3DValidationPanelEvent(this);
			// OK and Cancel remain disabled until setModifiedAttributeType(true) signals that an
			// edit is in progress.
			validationPanel.setOKButtonEnabled(false);
			validationPanel.setCancelButtonEnabled(false);
		}
		return validationPanel;
	}

	/**
	 * Reaction à la selection d'un noeud
	 * 
	 * @param selectedItem
	 */
	protected void manageNodeSelected(Object selectedItem) {

		// On remplace l'attribut type courante par celle du noeud cliqué
		currentAttType = null;
		currentAttTypeCategory = null;

		// L'input param est forcément de type A3DXMLTreeNode
		A3DXMLTreeNode selectedNode = (A3DXMLTreeNode) selectedItem;

		// Gestion des boutons selon le type de noeud selectionné
		// Cas de la sélection de la racine
		if (selectedNode.isRoot()) {
			reloadFicheAttributType(null);
			deleteButton.setEnabled(false);
			modifyButton.setEnabled(false);
			addButton.setEnabled(true);

		} else {
			deleteButton.setEnabled(true);
			modifyButton.setEnabled(true);
			IGTPObjGTPCoreNode selNode = null;
			ObjGenericItemObsCont obj = selectedNode
					.getUserData();

			if (obj != null) {
				selNode = (IGTPObjGTPCoreNode) obj.getMatchedObject();

				// Cas attribut type
				if (selNode instanceof IGTPAttributeTypeNode) {
					// Adding is only possible from a category node, so it is disabled while an
					// attribute type is selected.
					addButton.setEnabled(false);

					currentAttType = (IGTPAttributeType) selNode.getContenu();
					if (currentAttType != null) {
						// On recherche la catégorie propriétaire de l'attribut
						// type
						IGTPAttributeTypeCategory selCat = null;
						A3DXMLTreeNode parent = (A3DXMLTreeNode) selectedNode
								.getParent();
						// The parent of an attribute type node is assumed to be a category node.
						// Its user data is cast directly, with no null check.
						if (parent != null) {
							ObjGenericItemObsCont objParent = parent
									.getUserData();
							IGTPCategoryNode catNode = (IGTPCategoryNode) objParent
									.getMatchedObject();
							selCat = (IGTPAttributeTypeCategory) catNode
									.getContenu();
							currentAttTypeCategory = selCat;
						}

						reloadFicheAttributType(currentAttType);

						// Initialisation du backupConstraint
						IGTPConstraint constraint = currentAttType
								.getConstraint();

						// Cloned, not referenced, so that edits to the live constraint during the
						// session do not change the restore point.
						if (constraint != null) {
							backupConstraint = constraint.clone();
						}
					}
				}
				// Cas catégorie
				else if (selNode instanceof IGTPCategoryNode) {
					IGTPAttributeTypeCategory selCat = (IGTPAttributeTypeCategory) selNode
							.getContenu();

					IGTPCategoryNode selCatNode = (IGTPCategoryNode) selNode;

					// Une catégorie ne doit pas être supprimable si elle est
					// générique ou si elle possède des attributs types
					// enfants
					deleteButton
							.setEnabled(!(selCat.isA3DAttributeTypeCategory() || A3DUtils
									.listNotNullOrEmpty(selCatNode
											.getLstObjSon())));
					addButton.setEnabled(true);

					// Efface la fiche attribut type
					reloadFicheAttributType(null);

				}
			}
		}
	}

	// --------------------------------------
	// --- Actions sur le référetiel
	// --------------------------------------
	/**
	 * Ajout d'un nouvel attribut type
	 */
	protected void manageNewAttributeType() {
		Object selected = attributeTypePanel.getSelectedObject();
		// The selection must be a category node, since a new attribute type is always created
		// inside a category.
		if (selected != null && selected instanceof GTPAttributeTypeCategoryNode) {
			currentAttType = GTPDataFactory.getGTPDataFactory().createUnregisteredAttributeType();
			currentAttType.setWorkspaceId(workspace.getId());
			currentAttType.setName(NEW_ATT_DEFAULT_NAME);
			currentAttType.setType(NEW_ATT_DEFAULT_TYPE);

			if (attributeTypePanel.addNewAttributeType(
					(IGTPCategoryNode) selected, currentAttType, false)) {
				// Only an attribute type the tree accepted puts the panel into edit mode. A
				// rejected one is discarded by clearing currentAttType.
				setModifiedAttributeType(true);

				if (ficheAttributType != null) {
					ficheAttributType.getFocus(true);
				}
			} else {
				currentAttType = null;
			}
		} else {
			showAlerte(ERR_SELECT_CAT);
		}
	}

	/**
	 * Suppression d'un attribut type (indépendant de la selection de la tree
	 * avec quick filter).
	 * 
	 * @param att
	 *            Attribut type à supprimer
	 */
	protected boolean manageDeleteAttributeType(IGTPAttributeType att) {
		boolean cancel = false;

		if (att != null && currentAttTypeCategory != null) {

			// An empty or null reason map means the operation is allowed. "unlinkable" refers to
			// removal from this category only, and "deletable" to removal from every category.
			Map<String, Collection<String>> isUnlinkable = currentAttTypeCategory.isAttributeTypeDeletable(att);
			boolean unlinkable = !A3DUtils.mapNotNullOrEmpty(isUnlinkable);

			Map<String, Collection<String>> isDeletable = att.isDeletable();
			boolean deletable = !A3DUtils.mapNotNullOrEmpty(isDeletable);

			if (unlinkable || deletable) {

				if (A3DOptionPane.showConfirmDialog(null, DEL_ATT_DLG_TITLE, DEL_ATT_DLG_MSG)) {

					Map<String, Collection<String>> mapErrors = null;

					// When only one of the two operations is allowed, that one is used. When both
					// are, the choice depends on how many categories hold the attribute type.
					if (unlinkable && !deletable) {
						mapErrors = currentAttTypeCategory.deleteAttributeType(att);
					} else if (!unlinkable && deletable) {
						mapErrors = att.delete();
					} else if (unlinkable && deletable) {
						List<IGTPAttributeTypeCategory> lstCategoryContainer = workspace.getAttributeTypeCategoryList(att);

						// With more than one category, the user picks. YES deletes it everywhere,
						// NO removes it from the current category only, and CANCEL or closing the
						// dialog does nothing.
						if (lstCategoryContainer.size() > 1) {
							int choice = showConfirmDlg(lstCategoryContainer);

							if (choice == JOptionPane.YES_OPTION) {
								mapErrors = att.delete();
							} else if (choice == JOptionPane.NO_OPTION) {
								mapErrors = currentAttTypeCategory.deleteAttributeType(att);
							} else if (choice == JOptionPane.CANCEL_OPTION) {
								// A closed dialog returns CLOSED_OPTION, which matches none of
								// these branches. mapErrors then stays null and the code continues
								// as if the deletion succeeded.
								cancel = true;
							}
						} else { // elle n'est présente que dans un seul emplacement
							mapErrors = att.delete();
						}
					}

					if (!cancel) {
						if (A3DUtils.mapNotNullOrEmpty(mapErrors)) {
							GenericObjectErrorActionReasonDialog.showGenericAttTemplateErrorActionReasonDialog(
									OCUtils.getJFrame(this), mapErrors,
									"Impossible de supprimer l'attribut type",
									"L'attribut type "
											+ att.getName()
											+ " n'est pas supprimable :");
							return false;
						} else {
							// A full tree reload is needed because the attribute type may have
							// disappeared from several categories.
							getAttributeTypeTreePanel().reloadFromNode(null);
							ficheAttributType.setIsCopy(false);
							return true;
						}
					}
				}
			} else {
				// L'attribut type n'est pas supprimable (ni en tant que lien, ni en tant qu'objet)
				if (!unlinkable) {
					// Both maps are non-empty in this branch. The object-deletion reasons are
					// merged into the unlink reasons so that one dialog lists all of them.
					if (A3DUtils.mapNotNullOrEmpty(isDeletable)) {
						isUnlinkable.putAll(isDeletable);
					}
					// The entry under key "-43" is never shown to the user in this combined list.
					if (isUnlinkable.containsKey("-43")) {
						isUnlinkable.remove("-43");
					}
					GenericObjectErrorActionReasonDialog.showGenericAttTemplateErrorActionReasonDialog(
							OCUtils.getJFrame(this), isUnlinkable,
							"Impossible de supprimer l'attribut type",
							"L'attribut type " + att.getName()
									+ " n'est pas supprimable :");
				} else {
					GenericObjectErrorActionReasonDialog.showGenericAttTemplateErrorActionReasonDialog(
							OCUtils.getJFrame(this), isDeletable,
							"Impossible de supprimer l'attribut type",
							"L'attribut type " + att.getName()
									+ " n'est pas supprimable :");
				}
			}

		} else {
			System.err.println("AttributeTypeMainPanel.manageDeleteAttributeType() Attribut type null ou Catégorie null");
		}
		return false;
	}

	/**
	 * Ouverture de la fenêtre GTPNameInputDialog pour la création d'une
	 * nouvelle catégorie.
	 */
	protected void manageNewAttributeTypeCategory() {
		if (workspace != null) {
			callGTPNameInputDialog("Création d'une nouvelle catégorie", null);
		}
	}

	/**
	 * Ouverture de la fenêtre GTPNameInputDialog pour l'édition de la catégorie
	 * sélectionnée.
	 * 
	 * @param cat
	 *            Catégorie à modifier
	 */
	protected void manageEditionAttributeTypeCategory(
			IGTPAttributeTypeCategory cat) {
		if (workspace != null) {
			callGTPNameInputDialog("Modification du nom de la catégorie",
					cat.getName());
		}
	}

	/**
	 * Suppression d'une catégorie
	 * 
	 * @param cat
	 *            Catégorie à supprimer
	 */
	protected void manageDeleteAttributeTypeCategory(
			IGTPAttributeTypeCategory cat) {

		if (A3DOptionPane.showConfirmDialog(null, DEL_CAT_DLG_TITLE,
				DEL_CAT_DLG_MSG)) {
			String msg = null;
			// cat.delete() returns null on success or an error message on failure, and either one
			// is shown.
			if ((msg = cat.delete()) == null) {
				getAttributeTypeTreePanel().reloadFromNode(null);
				msg = DEL_CAT_DLG_SUCCESS;
			}
			if (msg != null) {
				showAlerte(msg);
			}
		}
	}

	/**
	 * Donne le titre de cet onglet
	 * 
	 * @return le titre de cet onglet
	 */
	public String getTitre() {
		return Resources.getString(AttributeTypeMainPanel.class.getPackage()
				.getName()
				+ ".AttributeTypePanel.Titre");
	}

	// ---------------------------------------
	// --- Gestion des alertes graphiques
	// ---------------------------------------
	/**
	 * Confirmation de la suppression d'un attribut type pour toutes les
	 * catégories
	 * 
	 * @param lstCategory
	 *            Catégories contenant l'attribut type
	 * 
	 * @return choix de l'utilisateur (YES>toutes | NO>sélection | CANCEL)
	 */
	protected int showConfirmDlg(List<IGTPAttributeTypeCategory> lstCategory) {
		Object[] options = { "Dans toutes les catégories",
				"A l'emplacement sélectionné", "Annuler" };
		// The button order gives YES for "all categories", NO for "this location" and CANCEL for
		// "cancel". manageDeleteAttributeType depends on this mapping, and Cancel is the default
		// button.
		int res = JOptionPane.showOptionDialog(null,
				"L'attribut type est présent dans plusieurs catégories :\n"
						+ lstCategory.toString()
						+ "\nVoulez-vous le supprimer dans toutes les catégories ? Ou uniquement à l'emplacement sélectionné ?",
				"Confirmation de suppression", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, ImgResources
						.getImageIcon(ImgResources.I_CONFIRMATION_32x32),
				options, options[2]);
		return res;
	}

	/**
	 * Affiche un message d'alerte
	 */
	protected void showAlerte(String msg) {
		A3DOptionPane.showMessageDialog(null, msg);
	}

	// ---------------------------------------
	// --- Gestion de l'état des composants
	// ---------------------------------------
	/**
	 * Mode d'édition du panel
	 * 
	 * @param modified
	 *            true si en édition, false sinon
	 */
	protected void setModifiedAttributeType(boolean modified) {
		// Edit mode and tree navigation are mutually exclusive: the tree is locked whenever OK and
		// Cancel are enabled.
		setEnabledLeftPanel(!modified);
		setOkCancelButtons(modified);
	}

	/**
	 * Activation du panel de gauche
	 * 
	 * @param enabled
	 *            true si activé, false sinon
	 */
	protected void setEnabledLeftPanel(boolean enabled) {
		getLeftPanel().setEnabled(enabled);
		getAttributeTypeTreePanel().setIA3DTreePanelEnabled(enabled);
		getButtonPanel().setEnabled(enabled);
	}

	/**
	 * Activation des boutons de validation
	 * 
	 * @param enabled
	 *            true si activé, false sinon
	 */
	protected void setOkCancelButtons(boolean enabled) {
		// This reads the field directly, so getValidationPanel() must already have run (initGUI
		// takes care of that).
		validationPanel.setOKButtonEnabled(enabled);
		validationPanel.setCancelButtonEnabled(enabled);
	}

	// ---------------------------------------
	// --- Gestion des boîtes de dialogues
	// ---------------------------------------
	/**
	 * Appels une nouvelle fenêtre de saisie pour créer ou renommer une catégorie
	 */
	protected void callGTPNameInputDialog(String title, String value) {
		GTPNameInputDialog dialog = null;
		if (value == null) {
			dialog = new GTPNameInputDialog(OCUtils.getJFrame(this), title,
					true);
		} else {
			dialog = new GTPNameInputDialog(OCUtils.getJFrame(this), title,
					true, value);
		}

		dialog.addObserver(this);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
	}

	/**
	 * Recharge la fiche d'attribut type de droite
	 * 
	 * @param attributType
	 *            Attribut type à afficher dans la fiche de droite (null si
	 *            vide)
	 */
	protected void reloadFicheAttributType(IGTPAttributeType attributType) {

		// Suppression de la fiche attribut type (s'il y en a)
		if (ficheAttributType != null) {
			// In copy mode the current form stays in the view. This keeps the copied values when a
			// reload is triggered, for example when a new node is selected.
			if(!ficheAttributType.isCopy() && ficheAttributType != null){
				ficheAttributType.clearGlassPane();
				rightScrollPane.getViewport().remove(ficheAttributType);
			}
		}

		// Recharge la fiche attribut type
		if (attributType != null) {
			// A new form is built only when there is none or when copy mode is off. In copy mode
			// the existing form is kept, even for a different attribute type.
			if(ficheAttributType == null
					|| ficheAttributType != null && !ficheAttributType.isCopy()){

				ficheAttributType = new AttributeTypeFormPanel(attributType);
				rightScrollPane.setViewportView(ficheAttributType);
				ficheAttributType.addObserver(this);
			}
		}

		refresh();
	}

	// ---------------------------------------
	// --- Autres
	// ---------------------------------------
	/**
	 * Rafraichissement du panel
	 */
	protected void refresh() {
		revalidate();
		repaint();
	}

	/**
	 * Aucun noeud sélectionné
	 * 
	 * @return true si null, false sinon
	 */
	protected boolean isNodeNull() {
		Object selected = attributeTypePanel.getSelectedObject();
		if (selected != null) {
			return false;
		}
		return true;
	}

	/**
	 * Retourne la catégorie sélectionnée dans l'arborescence
	 * 
	 * @return Catégorie sélectionnée dans l'arborescence (null si pas une
	 *         catégorie)
	 */
	protected IGTPAttributeTypeCategory getSelectedCategory() {
		Object selected = attributeTypePanel.getSelectedObject();
		if (selected != null) {
			if (selected instanceof GTPCategoryNode) {
				return (IGTPAttributeTypeCategory) ((IGTPCategoryNode) selected)
						.getContenu();
			}
		}
		return null;
	}

	// --------------------------
	// --- Gestion de l'Observer
	// --------------------------
	/**
	 * Recharge le panel lors d'un changement de workspace
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// Reacts only to notifications whose argument is this class's name. The panel is rebuilt
		// only when the workspace id actually changed.
		if (getClass().getName().equals(arg)) {
			// Compares the id values with equals, so an equal id held in another object is no
			// change.
			// A panel built with no workspace reloads only once a workspace is current.
			if (workspace == null ? DeskTopFrame.getCurrentWorkspace() != null
					: !workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())) {
				workspace = DeskTopFrame.getCurrentWorkspace();

				// Met à jour l'association de l'arborescence en fonction du
				// workspace
				attributeTypePanel.setWorkspace(workspace);

				// Reset du modèle : annulation des modifications en cours, et
				// des
				// ajouts de composants
				onCancelButtonEvent();

				// Recharge l'arborescence
				attributeTypePanel.loadAllAttributeType(workspace);

				reloadFicheAttributType(null);
			}
		}
	}

	@Override
	public void onOkButtonEvent() {
		if (currentAttType != null && currentAttTypeCategory != null
				&& ficheAttributType != null) {
			A3DXMLTreeNode selectedNode = getAttributeTypeTreePanel()
					.getSelectedNode();
			IGTPCategoryNode catNode = null;
			if (selectedNode != null) {
				if (selectedNode.getParent() != null) {
					if (((A3DXMLTreeNode) selectedNode.getParent())
							.getUserData() != null) {
						ObjGenericItemObsCont objParent = ((A3DXMLTreeNode) selectedNode
								.getParent()).getUserData();
						catNode = (IGTPCategoryNode) objParent
								.getMatchedObject();
					}
				}
			}
			// Snapshot of the editable fields, because initAttributeTypeForSave writes the form
			// into currentAttType before validation. On any failure these values are written back.
			String backUpName = currentAttType.getName();
			String backUpType = currentAttType.getType();
			IGTPUnit backUpUnit = currentAttType.getUnit();
			boolean backUpNecessary = currentAttType.isNecessary();
			String backUpDefaultValue = currentAttType.getDefaultValue();

			// message à afficher
			String msg = SAVE_ATT_SUCCESS;
			// Eventuels raisons de non sauvegarde
			Map<String, Collection<String>> mapReasons = null;

			boolean isOkForSave;

			// Si erreur lors de la validation simple d'un champ
			if (!ficheAttributType.checkIsFilterEnum(false)) {

				// The assignment records whether the form could be copied into the model. Later
				// branches use it to tell form errors from reasons returned by the model.
				if ((isOkForSave = ficheAttributType
						.initAttributeTypeForSave(currentAttType))) {
					// S'il n'y a aucune raison de ne pas sauvegarder
					if (!A3DUtils.mapNotNullOrEmpty((mapReasons = currentAttType
							.isSavable()))) {
						// If the form has no constraint, a default one is created for the selected
						// type.
						IGTPConstraint constraint = (ficheAttributType.getConstraint() != null) ? ficheAttributType
								.getConstraint()
								: GTPDataFactory.getGTPDataFactory()
										.createConstraint(currentAttType.getType());
						// Sauvegarde de l'attribut type
						if ((mapReasons = currentAttType.save(DeskTopFrame
								.getDeskTopManager().getUserId(), constraint)) == null) {
							// Ajout de l’attribut type dans le référentiel en
							// mémoire
							currentAttTypeCategory
									.addNewObj((ObjGTPCore) currentAttType);

							setModifiedAttributeType(false);

							// mise à jour de l'attribut dans
							// l'arborescence
							((GTPAttributeType) currentAttType).updateXmlNameAttribute();

							// Mise à jour du backUpConstraint
							backupConstraint = currentAttType.getConstraint()
									.clone();

							if (selectedNode != null) {
								getAttributeTypeTreePanel()
										.findOpenedTypeNode(
												"GTP_ATT_TEMPLATE",
												"uuid",
												((ObjGTPCore) Utils
														.getUserData(selectedNode))
														.getGenericItemSerialUID()
														.toString());
							}
							// Changing the columns of an array type changes the composition of
							// every loaded object that uses it. Each object is reset to first-load
							// state, and any open object forms are cleared of pending edits and
							// rebuilt.
							if (currentAttType.isArray()) {
								for (IGTPObjectType objType : getObjectTypeLoadedWithAttributType(
										currentAttTypeCategory, currentAttType)) {

									for (IGTPObject obj : objType
											.getLoadedObjectList()) {
										obj.changeCompositionStateToFirstLoad();
										// Réinitialisation de la composition
										// pour chaque fiche d'objet ouverte
										// correspondant
										@SuppressWarnings("unchecked")
										HashSet<A3DObjectPropertiesMainPanel> listObjectProperties = A3DObjectPropertiesDataManager
												.getInstance()
												.getAllObjectProperties()
												.get(obj.getId());
										if (listObjectProperties != null) {

											for (A3DObjectPropertiesMainPanel ficheObjet : listObjectProperties) {
												// Nettoyage des modifications en
												// cours pour cette fiche
												// d'objet
												ficheObjet.getEnsModif().clear();
												// Reinitialisation de la
												// composition
												ficheObjet.reinitComposition(
														obj.getTheObjectType(),
														obj, obj.getComposition());
												ficheObjet
														.resetAttributesValues();
											}
										}
									}

								}

							}
							ficheAttributType.getFocus(false);
							A3DOptionPane.showMessageDialog(
									OCUtils.getJFrame(this), msg);
						} else { // Une ou plusieurs raisons de non-sauvegarde
							msg = SAVE_ATT_ERROR;
						}
					}
				} else {

					// Le constraint est cassé c'est le cas que sur les
					// tableaux, il n'y a pas de colonnes
					if (currentAttType.isArray() == false) { 
						msg = SAVE_ATT_NOT_VALID;
					} else if (ficheAttributType.getConstraint()
							.getLstColumn() == null
							|| ficheAttributType.getConstraint()
									.getLstColumn().size() == 0) { // Y-a-t-il
																	// des
																	// colonnes
																	// ?
						msg = SAVE_ATT_WITHOUT_COL;
					} else {
						msg = null;
					}
				}

				// Sauvegarde OK
				if ((isOkForSave && !A3DUtils.mapNotNullOrEmpty(mapReasons))) {
					// to set that is not just a copy
					ficheAttributType.setIsCopy(false);
				} else {
				// En cas d'erreur, affichage d'un message et d'un panel
				// indiquant la raison de non sauvegarde
					// Affichage du message d'erreur si elle existe
					if (!isOkForSave && msg != null) {
						A3DOptionPane.showMessageDialog(
								OCUtils.getJFrame(this), msg);
					}
					// Une ou plusieurs raisons de non-sauvegarde
					if (A3DUtils.mapNotNullOrEmpty(mapReasons)) {
						GenericObjectErrorActionReasonDialog.showGenericAttTemplateErrorActionReasonDialog(
								OCUtils.getJFrame(this), mapReasons,
								"Sauvegarde impossible",
								"L'attribut type "
										+ currentAttType.getName()
										+ " n'est pas sauvegardable :");
					}

					// Remise en place de l'attribut type de base
					currentAttType.setName(backUpName);
					currentAttType.setType(backUpType);
					currentAttType.setUnit(backUpUnit);
					currentAttType.setNecessary(backUpNecessary);
					currentAttType.setDefaultValue(backUpDefaultValue);
					// Cas le la validation dans la table containt
					if (!isOkForSave && currentAttType.isArray()) {
						// Annulation des modifications en cours
						onCancelButtonEvent();
					}
				}
			}
			// Réapplication du filtre de recherche actif
			attributeTypePanel.setActiveSearchFilter(attributeTypePanel
					.getActiveSearchFilter());
		}
	}

	/**
	 * Looks up loaded object types whose composition, under this category's id, contains the
	 * attribute type. The map keyed by object type id removes duplicates when an attribute appears
	 * more than once.
	 */
	private List<IGTPObjectType> getObjectTypeLoadedWithAttributType(
			IGTPAttributeTypeCategory attributTypeCat,
			IGTPAttributeType attributType) {
		Map<String, IGTPObjectType> res = new HashMap<String, IGTPObjectType>();
		// This reads the desktop's current workspace, not the panel's workspace field.
		for (IGTPObjectType objType : DeskTopFrame.getCurrentWorkspace()
				.getLstObjectType()) {
			if (A3DUtils.listNotNullOrEmpty(objType.getLoadedObjectList())) {
				@SuppressWarnings("unchecked")
				List<IGTPAttributeType> listAttrType = objType
						.getComposition().get(attributTypeCat.getId());
				if (A3DUtils.listNotNullOrEmpty(listAttrType)) {
					for (IGTPAttributeType igtpAttributeType : listAttrType) {
						if (igtpAttributeType.getId().equals(
								attributType.getId())) {
							res.put(objType.getId(), objType);
						}
					}
				}
			}
		}
		return new ArrayList<IGTPObjectType>(res.values());
	}

	@Override
	public void onCancelButtonEvent() {
		if (currentAttType != null) {
			// Annulation de la copy
			ficheAttributType.setIsCopy(false);
			// Cas de l'annulation d'un ajout
			if (currentAttType.isNew()) {
				attributeTypePanel.removeNewAttributeType();
			}
			// Cas de l'annulation d'une modification
			else {
				// Restitution de la constraint initiale pour un attribut type
				// de type Tableau
				if (currentAttType.isArray() && backupConstraint != null) {
					currentAttType.getConstraint().removeAllColumns();
					currentAttType.getConstraint().addListColumns(
							backupConstraint.getLstColumn());
				}
				// Recharge l'attribut type d'origine
				reloadFicheAttributType(currentAttType);
			}
		}
		setModifiedAttributeType(false);
	}

	@Override
	public boolean onOkClicked(String value) {
		// No selection means the name dialog was opened to create a category. A selected category
		// means it was opened to rename it.
		if (isNodeNull()) {
			IGTPAttributeTypeCategory category = GTPDataFactory
					.getGTPDataFactory().createUnregisteredAttributeTypeCategory();
			category.setWorkspaceId(workspace.getId());
			category.setName(value);
			String res = null;
			if ((res = category
					.save(DeskTopFrame.deskTopManager.getUserId())) != null) {
				showAlerte(res);
				return false;
			} else if (A3DStringUtils.stringNotNullOrEmpty(category.getId())) {
				attributeTypePanel.addNewCategory(category);

				workspace.addNewAttributeTypeCategory(category);

				attributeTypePanel.selectCategory(category.getId());

				return true;
			}
		} else {
			IGTPAttributeTypeCategory cat = null;
			if ((cat = getSelectedCategory()) != null) {
				// The old name is kept so that the model can be put back if saving the rename
				// fails.
				String tmp = cat.getName();
				cat.setName(value);
				String res = null;

				if ((res = cat.save(DeskTopFrame.deskTopManager.getUserId())) == null) {
					attributeTypePanel.updateSelectedCategory();
					attributeTypePanel.selectCategory(cat.getId());
					attributeTypePanel.getJXMLTree().expandPath(
							new TreePath(attributeTypePanel.getSelectedNode()
									.getPath()));
					return true;
				} else {
					showAlerte(res);
					cat.setName(tmp);
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public void addCategory() {
		manageNewAttributeTypeCategory();
	}

	@Override
	public void renameCategory(IGTPAttributeTypeCategory cat) {
		manageEditionAttributeTypeCategory(cat);
	}

	@Override
	public void deleteCategory(IGTPAttributeTypeCategory cat) {
		manageDeleteAttributeTypeCategory(cat);
	}

	// ---------------------------------------
	// --- Gestion de l'observer du formPanel
	// ---------------------------------------
	@Override
	public void addAttributeType() {
		manageNewAttributeType();
	}

	@Override
	public boolean deleteAttributeType(IGTPAttributeType att) {
		return manageDeleteAttributeType(att);
	}

	@Override
	public void onChangeATName(String newName) {
		setModifiedAttributeType(true);
	}

	@Override
	public void onChangeATType(String newType) {
		setModifiedAttributeType(true);
	}

	@Override
	public void onChangeATUnite(IGTPUnit newUnite) {
		setModifiedAttributeType(true);
	}

	@Override
	public void onChangeATObligatory(boolean necessary) {
		setModifiedAttributeType(true);
	}
	
	@Override
	public void onChangeATDefaultValue(String defaultValue) {
		setModifiedAttributeType(true);
	}

	@Override
	public void onChangeConstrainte() {
		setModifiedAttributeType(true);
	}

	/* Copie coller d'un attribut type */
	
	private void copyAttTypeDefaultValue(IGTPAttributeType attType)
	{
		AbstractDefaultValuePanel defaultValuePanel = ficheAttributType.getDefaultValuePanel();
		
		if(defaultValuePanel != null){
			defaultValuePanel.setValue(attType.getDefaultValue());
			// Stores the default value under its type so the form can restore it if the type
			// changes.
			ficheAttributType.getMapDefaultValue().put(attType.getType(), attType.getDefaultValue());
		}
		
	}
	
	private void copyAttTypeObligatoryValue(IGTPAttributeType attType) {
		
		String oldType = attType.getType();
		
		// For type "BOO" the obligatory box is always checked and locked, whatever the source's
		// setting.
		if(oldType.equals("BOO")){
			ficheAttributType.getObligatoryCheck().setEnabled(false);
			ficheAttributType.getObligatoryCheck().setSelected(true);
		}else{
			ficheAttributType.getObligatoryCheck().setSelected(attType.isNecessary());
		}

		ficheAttributType.manageObligatoryChange();
	}
	
	private void copyAttTypeConstraint(IGTPAttributeType attType) {

		Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getDomainMap();
		// Works from a clone so that the form never shares constraint objects with the source
		// attribute type.
		IGTPConstraint clonedConstraint = attType.getConstraint().clone();
		ficheAttributType.getTypeList().setSelectedItem(
				domains.get(attType.getType()));
		String length = clonedConstraint.getLength();
		if(length != null){
			ficheAttributType.getConstraint().setLength(length);
		}
		// The type must be set on the new attribute type so that saving uses the copied type and
		// not the default "TXT".
		currentAttType.setType(attType.getType());

		
		// Each type code copies only the constraint fields it uses. Codes not listed here copy
		// only the length.
		if (attType.getType().equals("REA")
				|| attType.getType().equals("INT")) { 
			copyAttTypeNumeric(clonedConstraint);
		}

		if (attType.getType().equals("ENU")
				|| attType.getType().equals("ENM")) { 
			copyAttTypeEnumeration(clonedConstraint);
		}

		if (attType.getType().equals("ENF")) { 
			copyAttTypeFiltredEnum(clonedConstraint);
		}
		if (attType.getType().equals("TAB")) { 
			copyAttTypeTabColumn(clonedConstraint);
		}
		if (attType.getType().equals("DUR")) { 
			copyAttTypeDuree(clonedConstraint);
		}
	}

	public void copyAttTypeDuree(IGTPConstraint clonedConstraint) {
		ficheAttributType.getConstraint().setHasDay(
				clonedConstraint.hasDay());
		ficheAttributType.getConstraint().setHasHour(
				clonedConstraint.hasHour());
		ficheAttributType.getConstraint().setHasMonth(
				clonedConstraint.hasMonth());
		ficheAttributType.getConstraint().setHasYear(
				clonedConstraint.hasYear());

		ficheAttributType.updateDureeChange();
	}

	public void copyAttTypeTabColumn(IGTPConstraint clonedConstraint) {
		ficheAttributType.getConstraint().addListColumns(
				clonedConstraint.getLstColumn());
		ficheAttributType
				.insertTabColumnValue(clonedConstraint
						.getLstColumn());
		
	}

	public void copyAttTypeNumeric(IGTPConstraint clonedConstraint) {
		ficheAttributType.getConstraint().setMax(
				clonedConstraint.getMax());
		ficheAttributType.getConstraint().setMin(
				clonedConstraint.getMin());
		ficheAttributType.getConstraint().setScale(
				clonedConstraint.getScale());

		ficheAttributType
				.updateBorneMinMaxSeparatorChange();
	}

	public void copyAttTypeFiltredEnum(IGTPConstraint clonedConstraint) {
		List<IGTPEnumValue> newEnumValue = new ArrayList<IGTPEnumValue>();
		// Fresh unregistered enum values carry over the value, order and parent id, so the copy
		// does not share identity with the source's values.
		for (IGTPEnumValue gtpEnumValue : clonedConstraint
				.getLstEnumValue()) {
			IGTPEnumValue enumValue = GTPDataFactory.getGTPDataFactory()
					.createUnregisteredEnumValue();
			enumValue.setValue(gtpEnumValue.getValue());
			enumValue.setOrder(gtpEnumValue.getOrder());
			enumValue.setParentId(gtpEnumValue.getParentId());
			newEnumValue.add(enumValue);
		}
		ficheAttributType.selectEnumParentValue(clonedConstraint
				.getParentAttributeType(), newEnumValue);
	}

	public void copyAttTypeEnumeration(IGTPConstraint clonedConstraint) {
		for (IGTPEnumValue gtpEnumValue : clonedConstraint
				.getLstEnumValue()) {
			IGTPEnumValue enumValue = GTPDataFactory.getGTPDataFactory()
					.createUnregisteredEnumValue();
			ficheAttributType.insertNewEnumValue(gtpEnumValue.getValue(),
					enumValue, gtpEnumValue.getOrder());
		}
		
		
	}

	private void copyAttTypeUnitValue (IGTPAttributeType attType) {
		IGTPUnit unit = attType.getUnit();
		// A source with no unit leaves the new attribute type's unit unchanged.
		if (unit != null) {
			ficheAttributType.getUnitChoicePane().setSelectedUnit(unit.getId());
			currentAttType.setUnit(unit);
		}
	}
}
