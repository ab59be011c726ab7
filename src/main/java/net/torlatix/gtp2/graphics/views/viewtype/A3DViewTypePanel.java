/*
 * Runs a two-pane editor for the view types of the current workspace: the left tree lists view
 * types, and the right tree table shows the selected view type's hierarchy of object-type and
 * relation nodes, with a second column holding a button that opens the request association dialog.
 * Selecting in the left tree goes through switchToView, which rebuilds the right tree's XML
 * document from the chosen view type. Toolbar buttons, keyboard shortcuts, context-menu entries
 * and cell buttons reach the manage* methods through adapters that are created on first use.
 * Additions to a hierarchy run inside data-manager transactions that commit when the error map is
 * empty and roll back otherwise, and the A3D ids of added object types are collected in the shared
 * addedA3dObjectType set and passed to the quick search cache. Workspace change notifications
 * arrive in update and reload the whole panel.
 */
package net.torlatix.gtp2.graphics.views.viewtype;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.FlowLayout;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.A3DXMLGenericBaseTreePanel;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTable;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.actions.A3DXMLTreeInputActionFactory;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeTableView;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.A3DGtpMenuItemAdapter;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesUpdate;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectTypeChoice;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeDataManager;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.A3DObjectTreeViewTypeDialog;
import net.torlatix.gtp2.graphics.views.dialog.LinkObjectTypeToCICInViewTypeDialog;
import net.torlatix.gtp2.graphics.views.viewtype.exportexcel.A3DViewTypeExportExcel;
import net.torlatix.gtp2.graphics.views.viewtype.renderer.A3DViewtTypeObjectTypeNodeTableCellRenderer;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeObjectType;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeRelationType;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Besides the view panel behaviour, the class serves as column data source for the right tree
 * table (getColumnObject), as the receiver of view-type-node choices from the existing-object tree
 * dialog (onIGTPObjectsTypeChoosen), and as the listener for in-place edits of left tree nodes
 * (onTreeNodeValueChanged).
 */
public class A3DViewTypePanel extends A3DGenericViewPanel implements
		IA3DXMLTreeColumnData, IGTPObjectTypeChoice,
		A3DXMLTreePathValueChangedEvent {

	private static final long serialVersionUID = -578006742118357856L;
	private static final Logger logger = Logger
			.getLogger(A3DViewTypePanel.class);
	/**
	 * Null until getKeyboardShortcutAdapter first runs; read it through that getter, which creates
	 * it on demand.
	 */
	protected A3DXMLTreeInputMapAdapter keyboardShortcutAdapter;
	/**
	 * Created on first call to getRightTreeEditorAdapter and handed to the right tree's rendering
	 * configuration, so clicks on the second-column buttons reach onButtonActivated.
	 */
	private A3DXMLTreeEditorAdapter rightTreeEditorAdapter = null;
	/**
	 * Starts false, so technical view types are hidden when the panel opens;
	 * manageShowTechnicalButtonClick flips it, and toggleActionToolBar copies it into the toggle
	 * button's selected state each time the toolbar is rebuilt.
	 */
	private boolean showTechnicalViewType = false;
	/**
	 * Scratch set of A3D ids of the object types added by the current operation; each adding path
	 * clears it first and then passes it to updateQuickSearchCache. Being a set, an id gathered
	 * twice during a recursive addition is sent only once.
	 */
	private final Collection<String> addedA3dObjectType;

	public A3DViewTypePanel() {

		// The left tree panel is fetched first so this panel can subscribe to its value-change
		// events; that subscription is what routes left-tree renames to onTreeNodeValueChanged.
		IA3DTreePanel tree = getA3DXMLTreeLeftType();
		tree.addMyA3DXMLTreePathValueChangedEvent(this);
		addedA3dObjectType = new HashSet<String>();
		((A3DXMLGenericBaseTreePanel) tree)
				.setBorder(BorderFactory
						.createCompoundBorder(new JideTitledBorder(
								new PartialEtchedBorder(1, 1),
								"Liste des vues type", 4, 1),
								BorderFactory.createEmptyBorder(6, 0, 6, 0)));

		((A3DXMLGenericBaseTreePanel) getA3DXMLTreeRightType())
				.setBorder(BorderFactory
						.createCompoundBorder(new JideTitledBorder(
								new PartialEtchedBorder(1, 1),
								"Détail de la vue type", 4, 1),
								BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		// Nodes à cacher
		tree.addNodeToHide("GTP_VIEW");
		// Each name is registered as its own string, so the dotted and undotted template names are
		// both listed for object and relation-group templates.
		tree.addNodeToHide("GTP_OBJ_TEMPLATE");
		tree.addNodeToHide("GTP_OBJ_TEMPLATE.");
		tree.addNodeToHide("GTP_REL_GROUP_TEMPLATE");
		tree.addNodeToHide("VIEW_TYPE_NODE_LINK");
		tree.addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
		tree.addNodeToHide("GTP_REL_TEMPLATE_DESC");
		tree.addNodeToHide("GTP_REL_TEMPLATE_ASC");
		// The hide list is filled before initializeData runs, so whatever that call loads is shown
		// with those rules already in place.
		initializeData();
		// Affichage ou non des vues types techniques
		showTechnicalViewType(showTechnicalViewType);
		initKeyboardShortcuts();
		/* Fait que la page sera observée */
		DeskTopFrame.addWorkspaceChangeObserver(this);
	}

	/**
	 * Builds three actions from the factory, all bound to the same keyboard adapter, and registers
	 * each one as a shortcut on the right tree; the default action ends in
	 * manageOpenObjectDialogButtonClick through the adapter's fireDefaultAction.
	 */
	protected void initKeyboardShortcuts() {

		// Action Default
		Action nAction = A3DXMLTreeInputActionFactory
				.createDefaultAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		// Action Affichage des propriétés
		nAction = A3DXMLTreeInputActionFactory
				.createNodePropertiesAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		// Action de dépliage de l'arbre
		nAction = A3DXMLTreeInputActionFactory
				.createTreeExpandAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
	}

	public String getTitre() {

		return Resources
				.getString("net.torlatix.gtp2.graphics.views.viewtype.A3DViewTypePanel.Titre");
	}

	@Override
	protected int getSortDepth() {

		return 1;
	}

	/**
	 * Lazily builds the adapter that the shortcut actions call back into. Collapse-all and
	 * expand-all are left empty, so those shortcuts have no effect here; only the default action
	 * does work.
	 */
	protected A3DXMLTreeInputMapAdapter getKeyboardShortcutAdapter() {

		if (keyboardShortcutAdapter == null) {
			keyboardShortcutAdapter = new A3DXMLTreeInputMapAdapter() {

				@Override
				public void fireCollapseAll() {
				}

				@Override
				public void fireExpandAll() {
				}

				@Override
				public void fireDefaultAction() {

					// Opens the properties dialog of the object type selected in the right tree,
					// or a message if none is selected.
					manageOpenObjectDialogButtonClick();
				}
			};
		}
		return keyboardShortcutAdapter;
	}

	/**
	 * Lazily builds the editor adapter for the right tree table's button column.
	 */
	private A3DXMLTreeEditorAdapter getRightTreeEditorAdapter() {

		if (rightTreeEditorAdapter == null) {
			rightTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

				@Override
				public void onButtonActivated(A3DXMLTreeNode currentNode,
						String actionCommand) {

					ObjGenericItemObsCont cnt = currentNode.getUserData();
					// The test compares Class objects with equals, so the request dialog opens
					// only when the node's matched class is exactly IGTPViewTypeNode; nodes
					// carrying any other matched class, or no user data, ignore the click.
					if (cnt != null
							&& cnt.getMatchedClass().equals(
									IGTPViewTypeNode.class)) {
						manageRequestViewTypeAssociation(currentNode,
								(IGTPViewTypeNode) cnt.getMatchedObject());
					}
				}
			};
		}
		return rightTreeEditorAdapter;
	}

	/**
	 * Every column of the right tree table gets the same row node whatever the expected class or
	 * column number; the renderer registered for that column's class in the rendering
	 * configuration decides what is drawn.
	 */
	@Override
	public Object getColumnObject(A3DXMLTreeExpandableRow cNode,
			Class<?> expectedClass, int colNumber) {

		return cNode.getTreeTableNode();
	}

	@Override
	public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects,
			IGTPRelationTypeNode relationType) {

	}

	/**
	 * Called back by the existing-object tree dialog opened in createExistingObjectTreeDialog,
	 * which registers this panel as its choice listener. Each chosen node is linked under the node
	 * selected in the right tree, in its own transaction. The relation type comes from the group
	 * of relationTypeNode: for a descending link it is looked up by the current node's object
	 * type, otherwise by the added node's object type. Example: adding B under A, descending uses
	 * the group's relation type for A, ascending the one for B.
	 */
	@Override
	public void onIGTPObjectsTypeChoosen(
			List<IGTPViewTypeNode> selectedObjects,
			IGTPRelationTypeNode relationTypeNode) {

		IGTPRelationTypeGroup group = DeskTopFrame.getCurrentWorkspace()
				.getRelationTypeGroup(
						relationTypeNode.getRelationType()
								.getRelationTypeGroupId());
		// With nothing selected in the right tree no link is made, but the right tree is still
		// reloaded at the end.
		Object obj = getA3DXMLTreeRightType().getSelectedObject();
		if (obj != null) {
			IGTPViewTypeNode currentNode = (IGTPViewTypeNode) obj;

			Map<String, Collection<String>> errorMap = new HashMap<String, Collection<String>>();
			Map<String, IGTPObjectType> objectTypeMap = new HashMap<String, IGTPObjectType>();

			for (IGTPViewTypeNode viewTypeObjTypeToAdd : selectedObjects) {

				// One transaction per chosen node, so a failure rolls back only that node while
				// the ones already processed stay committed.
				boolean startTxOk = GTPDataFactory.getGTPDataFactory()
						.getDataManager().startTransaction();
				if (!startTxOk) {
					logger.error("Erreur du démarrage de la transaction "
							+ "lors de l'ajout du noeud "
							+ viewTypeObjTypeToAdd.getName()
							+ " dans une vue type");
				} else {
					try {
						errorMap.clear();
						if (relationTypeNode.isDesc()) {
							errorMap = currentNode.addLink(group
									.getRelationType((IGTPObjectType) currentNode
											.getContenu()),
									viewTypeObjTypeToAdd, relationTypeNode
											.isDesc());
						} else {
							errorMap = currentNode
									.addLink(
											group
													.getRelationType((IGTPObjectType) viewTypeObjTypeToAdd
															.getContenu()),
											viewTypeObjTypeToAdd,
											relationTypeNode.isDesc());
						}
						if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
							// Cleared per node, so each cache update carries only ids gathered in
							// this iteration; objectTypeMap, however, is declared outside the loop
							// and is not cleared here.
							addedA3dObjectType.clear();
							// Récupère les objets types créés
							viewTypeObjTypeToAdd
									.getObjectTypeMap(objectTypeMap);
							if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
								for (IGTPObjectType objType : objectTypeMap
										.values()) {
									if (A3DStringUtils
											.stringNotNullOrEmpty(objType
													.getA3DId())) {
										addedA3dObjectType.add(objType
												.getA3DId());
									}
								}
							}
							// Mise à jour du cache de la sauvegarde rapide
							GTPDataFactory
									.getGTPDataFactory()
									.getDataManager()
									.updateQuickSearchCache(
											currentNode.getViewTypeId(),
											addedA3dObjectType);
						}
					} catch (Exception e) {
						logger
								.error("Erreur lors de l'ajout du noeud "
										+ viewTypeObjTypeToAdd.getName()
										+ " dans une vue type", e);
						// A one-entry map with key "0" stands in for the exception so that the
						// finally block sees a non-empty map, rolls back and shows the error
						// dialog naming the node.
						errorMap = new HashMap<String, Collection<String>>();
						errorMap.put("0", null);
					} finally {
						// Commit or rollback is decided solely by whether errorMap holds entries;
						// the error dialog is shown only on the rollback path.
						if (A3DUtils.mapNotNullOrEmpty(errorMap)) {
							GTPDataFactory.getGTPDataFactory()
									.getDataManager().rollbackTransaction();
							GenericObjectErrorActionReasonDialog
									.showGenericObjectErrorActionReasonDialog(
											null,
											errorMap,
											"Sauvegarde impossible",
											"Impossible de sauvegarder le noeud ("
													+ viewTypeObjTypeToAdd
															.getName()
													+ ") de la vue type pour les raisons suivantes :");
						} else {
							GTPDataFactory.getGTPDataFactory()
									.getDataManager().commitTransaction();
						}
					}
				}
			}
			// Reconstruction du document XML de l'arbre de droite
			Document doc = getA3DXMLTreeRightType().getDocument();
			// Each root node of the hierarchy rewrites its XML under the view type's root element
			// in the right document, so the tree reloaded below shows the new links.
			for (IGTPViewTypeNode rootNode : currentNode.getViewType()
					.getHierarchy()) {
				rootNode.getRootNode(doc, currentNode.getViewType()
						.getRootNode(doc));
			}
		}
		// Runs whatever happened above, including when no node was selected.
		getA3DXMLTreeRightType().reloadFromNode(null);
	}

	/**
	 * Rebuilds the toolbar from scratch on each call: mode 1 builds the left-tree toolbar and
	 * attaches the left-side adapter, mode 2 builds the right-tree toolbar and attaches the
	 * right-side adapter, and any other mode is left to the superclass. The last argument of each
	 * button is the name of a method on the adapter attached afterwards.
	 */
	@Override
	protected void toggleActionToolBar(Object object, int mode) {

		AbstractButton technivalViewTypeButton;
		switch (mode) {
		case 1:
			getA3DActionsButtonsPanel().removeAll();
			// Aide en ligne
			getA3DActionsButtonsPanel().add(
					Active3DRoboHelp
							.createButton(
			"modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_modification_d_une_vue_type.htm"));
			// Bouton Afficher/Masquer les vues types techniques
			technivalViewTypeButton = getA3DActionsButtonsPanel()
					.addNewJideToggleActionButton(
							"Afficher/Masquer les vues types techniques",
							ImgResources.F_REPORT_OBJECT_FORM,
							ImgResources.F_REPORT_OBJECT_FORM,
							"Affiche ou masque les vues types techniques",
							"onActionButtonShowTechnicalViewType");
			// The toggle button is recreated on every rebuild, so its selected state is restored
			// from the flag here.
			technivalViewTypeButton.setSelected(this.showTechnicalViewType);
			// Bouton Ajouter
			getA3DActionsButtonsPanel()
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"),
							ImgResources.F_ADD, ImgResources.F_ADD_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPAjouter"),
							"onActionButtonNewEvent");
			// Delete is offered when nothing is selected or the selection is not an A3D object; a
			// non-null selection in this mode must be an ObjGTPCore for the cast to succeed.
			if (object == null || !((ObjGTPCore) object).isA3DObject()) {
			getA3DActionsButtonsPanel()
						.addNewJideActionButton(
								Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
										ImgResources.F_DELETE,
										ImgResources.F_DELETE_64x64,
										Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
										"onActionButtonDelEvent");
			}
			// Bouton Renommer
			getA3DActionsButtonsPanel().addNewJideActionButton(
					"Renommer",
					ImgResources.F_RENAME, ImgResources.F_RENAME,
					"Renommer la vue type",
					"onActionReplace");
			// Bouton Exporter
			getA3DActionsButtonsPanel()
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExporter"),
									ImgResources.F_EXPORT_EXCEL,
									ImgResources.F_EXPORT_EXCEL,
									Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPExporter"),
									"onActionButtonExportEvent");

			// The adapter is attached after the buttons are added, and updateUI refreshes the
			// panel so the new set of buttons appears.
			getA3DActionsButtonsPanel()
					.addMyA3DActionButtonsEvent(
							getMyA3DActionButtonsAdapterEventLeftSide());
			getA3DActionsButtonsPanel().updateUI();
			break;
		case 2:
			getA3DActionsButtonsPanel().removeAll();
			// Aide en ligne
			getA3DActionsButtonsPanel().add(
					Active3DRoboHelp
							.createButton(
			"modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_modification_d_une_vue_type.htm"));
			// Bouton Afficher/Masquer les vues types techniques
			technivalViewTypeButton = getA3DActionsButtonsPanel()
					.addNewJideToggleActionButton(
							"Afficher/Masquer les vues types techniques",
							ImgResources.F_REPORT_OBJECT_FORM,
							ImgResources.F_REPORT_OBJECT_FORM,
							"Affiche ou masque les vues types techniques",
							"onActionButtonShowTechnicalViewType");
			technivalViewTypeButton.setSelected(this.showTechnicalViewType);
			// Delete, open, add-object-types and export are offered only for a non-null selection
			// that is neither a view type nor a relation-type node; otherwise the right toolbar
			// keeps only help and the technical toggle.
			if (!(object instanceof GTPViewType)
					&& !(object instanceof GTPViewTypeNodeRelationType)
					&& object != null) {
				// Bouton Supprimer
				getA3DActionsButtonsPanel()
						.addNewJideActionButton(
								Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
										ImgResources.F_DELETE,
										ImgResources.F_DELETE_64x64,
										Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.Supprimer"),
										"onActionButtonDelEvent");
				// Bouton Ouvrir la fiche
				getA3DActionsButtonsPanel()
						.addNewJideActionButton(
								Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.shortObjectDialog"),
										ImgResources.F_OPEN_OBJECT_FORM,
										ImgResources.F_OPEN_OBJECT_FORM_64x64,
										Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.ObjectDialog"),
										"onActionObjectDialog");
				// Bouton Ajouter des objets types dans la vue type
				getA3DActionsButtonsPanel()
						.addNewJideActionButton(
								Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.shortAddObjectTypeInViewType"),
										ImgResources.F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48,
										ImgResources.F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48,
										Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.AddObjectTypeInViewType"),
										"onActionButtonAddObjectTypeInViewType");
				// Bouton Exporter
				getA3DActionsButtonsPanel()
						.addNewJideActionButton(
								Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExporter"),
										ImgResources.F_EXPORT_EXCEL,
										ImgResources.F_EXPORT_EXCEL,
										Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPExporter"),
										"onActionButtonExportEvent");
			}
			getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(
					getMyA3DActionButtonsAdapterEventRightSide());
			getA3DActionsButtonsPanel().updateUI();
			break;
		default:
			super.toggleActionToolBar(object, mode);
		}
	}

	/**
	 * Relation nodes are ignored; for any other node the content is cast to an object type and its
	 * properties dialog is shown, titled with a resource prefix followed by the object type's
	 * name.
	 */
	protected void showProperties(IGTPViewTypeNode nodeVue) {

		if (!nodeVue.isRelationNode()) {
			IGTPObjectType currObj = (IGTPObjectType) nodeVue.getContenu();
			A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(
					OCUtils.getJFrame(this),false,
					Resources
							.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object")
							+ currObj.getName(), currObj);
			propertiesPanel.setVisible(true);
			propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
		}
	}

	/**
	 * Lazily builds the context-menu adapter for the right tree. Each handler casts the incoming
	 * object to the type its target method expects, so a mismatched object raises
	 * ClassCastException.
	 */
	@Override
	protected IA3DGtpMenuItemEvent getGtpMenuItemEvent() {

		if (igtpMenuItemEvent == null) {
			igtpMenuItemEvent = new A3DGtpMenuItemAdapter() {

				@Override
				public void onSortChildrenAsc(Object object) {

					callSortMethodOnNode(false);
				}

				@Override
				public void onSortChildrenDesc(Object object) {

					callSortMethodOnNode(true);
				}

				@Override
				public void onViewTypeRootNode(Object object) {

					manageViewTypeRootClic((IGTPViewType) object);
				}

				@Override
				public void onDeleteActionEvent(Object object) {

					manageDeleteViewTypeNodeClic((IGTPViewTypeNode) object);
				}

				// The descendingRelation flag is not passed on; manageNewViewTypeNodeClic reads
				// the direction from relationType.isDesc() instead.
				@Override
				public void onNewActionEvent(Object pere,
						IGTPRelationTypeNode relationType,
						boolean descendingRelation,
						Map<String, IGTPObjectType> notAllowedObjectsType) {

					manageNewViewTypeNodeClic(relationType,
							(IGTPViewTypeNode) pere, notAllowedObjectsType);
				}

				@Override
				public void onLinkActionEvent(Object pere,
						IGTPRelationTypeNode relationType,
						boolean descendingRelation,
						Map<String, IGTPObjectType> notAllowedObjectsType) {

					manageExistingViewTypeNodeClic(pere, relationType,
							notAllowedObjectsType);
				}

				@Override
				public void onAddObjectsTypesInViewType(Object object) {

					manageActionButtonAddObjectTypeInViewType();
				}

				@Override
				public void onEditActionEvent(Object object) {

					showProperties((IGTPViewTypeNode) object);
				}
			};
		}
		return igtpMenuItemEvent;
	}

	/**
	 * Lazily builds a centred FlowLayout panel with zero gaps that holds the module image label;
	 * if construction throws, the error is logged and whatever was built so far is returned.
	 */
	@Override
	protected JPanel getPanneauDuWksp() {

		if (panneauDuWksp == null) {
			try {
				panneauDuWksp = new JPanel();
				FlowLayout fl = new FlowLayout();
				fl.setAlignment(FlowLayout.CENTER);
				fl.setHgap(0);
				fl.setVgap(0);
				panneauDuWksp.setLayout(fl);
				labelImageModule = new JLabel();
				panneauDuWksp.add(labelImageModule, null);
			} catch (Exception e) {
				logger.error(e);
			}
		}
		return panneauDuWksp;
	}

	/**
	 * Lazily builds the right tree table with two columns: the first renders rows with the
	 * standard tree cell renderer, the second renders tree nodes with the view-type renderer and a
	 * JButton component whose clicks go to the editor adapter.
	 */
	@Override
	protected IA3DTreePanel getA3DXMLTreeRightType() {

		if (a3DXMLTreeRightView == null) {
			A3DXMLTreeTableRenderingConfiguration rendCfg = new A3DXMLTreeTableRenderingConfiguration(this);
			rendCfg.getLstColNames().add("Les vues types");
			rendCfg.getLstColNames().add("Les requêtes associées");
			rendCfg.getLstClasses().add(A3DXMLTreeExpandableRow.class);
			rendCfg.getLstClasses().add(A3DXMLTreeNode.class);

			// Only column 1, the button column, is marked editable.
			rendCfg.getLstColEditables().add(1);
			rendCfg.getMapObjTypeRender().put(
					A3DXMLTreeExpandableRow.class,
					A3DXMLTreeTableCellRenderer.class);
			rendCfg.getMapObjTypeRender().put(
					A3DXMLTreeNode.class,
					A3DViewtTypeObjectTypeNodeTableCellRenderer.class);
			rendCfg.getMapObjTypeComponents().put(A3DXMLTreeNode.class,
					JButton.class);
			rendCfg.setA3dxmlTreeEditorAdapter(getRightTreeEditorAdapter());
			// The shared tree data manager is handed to the view together with the rest of the
			// configuration.
			rendCfg.setDataManager(GTPTreeDataManager.getDataManager());

			a3DXMLTreeRightView = new A3DXMLTreeTableView(rendCfg);
			a3DXMLTreeRightView.setSelectionMode(0);
			a3DXMLTreeRightView.setRootVisible(false);
			((A3DXMLTreeTableView) a3DXMLTreeRightView).addFocusListener(this);
		}
		return a3DXMLTreeRightView;
	}

	/**
	 * Lazily builds the adapter behind the left-tree toolbar buttons.
	 */
	@Override
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventLeftSide() {

		if (myA3DActionButtonsAdapterEventLeftSide == null) {
			myA3DActionButtonsAdapterEventLeftSide = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonNewEvent() {

					manageNewButtonClic();
				}

				@Override
				public void onActionButtonDelEvent() {

					Collection<Object> lstSelObjs = getA3DXMLTreeLeftType().getSelectedObjects();
					// Several selected view types are deleted through
					// manageMultipleDeleteButtonClic, which asks no confirmation; a single one
					// goes through manageDeleteButtonClic, which does.
					if (lstSelObjs.size() > 1) {
						manageMultipleDeleteButtonClic(lstSelObjs);
					} else {
						manageDeleteButtonClic();
					}
				}

				@Override
				public void onActionButtonShowTechnicalViewType() {

					manageShowTechnicalButtonClick();
				}

				@Override
				public void onActionReplace() {

					manageViewRename();
				}

				@Override
				public void onActionButtonExportEvent() {

					manageExportButtonClic();
				}
			};
		}
		return myA3DActionButtonsAdapterEventLeftSide;
	}

	/**
	 * Lazily builds the adapter behind the right-tree toolbar buttons; delete here removes an
	 * object-type node from the hierarchy, not a view type.
	 */
	@Override
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventRightSide() {

		if (myA3DActionButtonsAdapterEventRightSide == null) {
			myA3DActionButtonsAdapterEventRightSide = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonDelEvent() {

					manageDeleteObjectButtonClic();
				}

				@Override
				public void onActionObjectDialog() {

					manageOpenObjectDialogButtonClick();
				}

				@Override
				public void onActionButtonAddObjectTypeInViewType() {

					manageActionButtonAddObjectTypeInViewType();
				}

				@Override
				public void onActionButtonShowTechnicalViewType() {

					manageShowTechnicalButtonClick();
				}

				@Override
				public void onActionButtonExportEvent() {

					manageExportButtonClic();
				}
			};
		}
		return myA3DActionButtonsAdapterEventRightSide;
	}

	/**
	 * Receives in-place renames from the left tree. The name is set first, then isSavable and save
	 * (with the desktop user id) run only while no errors have been reported. On success the left
	 * tree is reloaded and the edited path reselected; on failure the old name is put back and a
	 * dialog explains why. Example: renaming "A" to a name that isSavable rejects restores "A"; if
	 * the failed text equals the old name, nothing is restored and no dialog appears.
	 */
	@Override
	public void onTreeNodeValueChanged(A3DXMLTreeNode parentNode,
			A3DXMLTreeNode tNode, String stringText) {

		if (tNode != null) {
			ObjGenericItemObsCont cnt = tNode.getUserData();
			if (cnt != null
					&& cnt.getMatchedClass().equals(IGTPViewType.class)) {
				IGTPViewType currentViewType = (IGTPViewType) cnt
						.getMatchedObject();
				String oldName = currentViewType.getName();
				currentViewType.setName(stringText);
				Map<String, Collection<String>> res = currentViewType
						.isSavable();
				if (!A3DUtils.mapNotNullOrEmpty(res)) {
					res = currentViewType.save(DeskTopFrame.getDeskTopManager()
							.getUserId());
				}
				if (!A3DUtils.mapNotNullOrEmpty(res)) {
					// Pas d'erreur
					getA3DXMLTreeLeftType().reloadFromSelectedNode();
					// The reload rebuilds the tree, so the edited node's path is selected again
					// and the tree repainted.
					getA3DXMLTreeViewLeftType().getJXMLTree().setSelectionPath(
							new TreePath(tNode.getPath()));
					getA3DXMLTreeViewLeftType().getJXMLTree().updateUI();
				} else if (!oldName.equals(stringText)) {
					// Restauration de l'ancien nom
					currentViewType.setName(oldName);
					GenericObjectErrorActionReasonDialog
							.showGenericTemplateViewErrorActionReasonDialog(
									null,
									res,
									"Impossible de sauvegarder la vue type",
									"La vue type ne peut être sauvegardée pour les raisons suivantes : ");
				}
			}
		}
	}

	/**
	 * Casts the right panel's tree to A3DXMLTreeTable and lets the JIDE TableUtils resize every
	 * column to its content.
	 */
	protected void callResizeTabel() {

		TableUtils
				.autoResizeAllColumns(((A3DXMLTreeTable) getA3DXMLTreeRightType()
						.getA3DXMLTree()));
	}

	/**
	 * Acts only when the left tree has focus. A fresh right document is built and cleaned, the
	 * view type writes its root element under the document's first child, and launchGenericMethod
	 * loads the hierarchy into it. The saved document is pushed back into the right tree only if
	 * the view type still has an element in the left document. Expansion and column resize run for
	 * any left-tree selection, view type or not.
	 */
	@Override
	protected void switchToView(ObjGenericItemObsCont tmpCn) {

		// Vue arbre filtré
		if (getFocusedTreePanel() != null
				&& getFocusedTreePanel().equals(getA3DXMLTreeLeftType())) {

			if (tmpCn.getMatchedClass().equals(IGTPViewType.class)) {
				// Lancement de la méthode de chargement
				IGTPViewType cView = (IGTPViewType) tmpCn.getMatchedObject();
				// Sauvegarde du Document
				Document rightXmlDoc = getA3DXMLTreeRightType()
						.buildDocument();
				getA3DXMLTreeRightType().cleanDocument();
				cView.getRootNode(rightXmlDoc, rightXmlDoc.getFirstChild());

				launchGenericMethod(getA3DXMLTreeRightType(), tmpCn);
				Element vtypeElt = cView.getRootNode(getA3DXMLTreeLeftType()
						.getDocument());
				// Seulement si la vue type existe toujours
				if (vtypeElt != null) {
					// Restaure la sauvegarde du Document
					getA3DXMLTreeRightType().setDocument(rightXmlDoc);
				}
			}
			// Depliage de l'arbre
			getA3DXMLTreeRightType().getA3DXMLTree().expandAllTree();
			// Auto-resize des colonnes
			callResizeTabel();
		}
	}

	/**
	 * Nothing happens when the node carries no user data. Otherwise the matched object is cast to
	 * a view type node, and the focused tree is searched for an element with the same node name
	 * whose "id" attribute equals the node content's id.
	 */
	@Override
	protected void selectedPreviousTreeNode(A3DXMLTreeNode previousTreeNode) {

		ObjGenericItemObsCont selContainer = previousTreeNode.getUserData();
		if (selContainer == null) {
			return;
		}
		IGTPViewTypeNode cGtpObj = (IGTPViewTypeNode) selContainer
				.getMatchedObject();
		Element cElementSelected = cGtpObj.getRootNode(getFocusedTreePanel()
				.getDocument());
		getFocusedTreePanel().findOpenedTypeNode(cElementSelected.getNodeName(),
				"id", cGtpObj.getContenu().getId());
	}

	/**
	 * Sorts the first column of the right tree table.
	 */
	@Override
	protected void callSortMethodOnNode(boolean descending) {

		((A3DXMLTreeTable) getA3DXMLTreeRightType().getA3DXMLTree())
				.sortColumn(0, false, true);
	}

	/**
	 * The superclass runs first, then the view loader fills the left document for the current
	 * workspace, and setDocument pushes the built document into the left tree so the reload
	 * appears.
	 */
	@Override
	protected void initiateCurrentWorkspace() {

		super.initiateCurrentWorkspace();
		// Lancement de la méthode de chargement de l'arbre
		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(
				getA3DXMLTreeLeftType().buildDocument(), this,
				getCurrentWorkspace());
		getA3DXMLTreeLeftType()
				.setDocument(getA3DXMLTreeLeftType().buildDocument());
	}

	/**
	 * Only nodes whose matched class is exactly IGTPViewType may be renamed; the resulting edit
	 * comes back through onTreeNodeValueChanged.
	 */
	@Override
	protected boolean isLeftTreeObjectRenamable(A3DXMLTreeNode currentNode) {

		boolean res = false;
		ObjGenericItemObsCont cnt = currentNode.getUserData();
		if (cnt != null
				&& cnt.getMatchedClass().equals(IGTPViewType.class)) {
			res = true;
		}
		return res;
	}

	/**
	 * After the superclass picks the first view type, the left view is passed to onTreeSelected so
	 * the selection is processed as if the user had made it.
	 */
	@Override
	protected void selectFirstLoadViewTypeData() {

		super.selectFirstLoadViewTypeData();
		this.onTreeSelected(getA3DXMLTreeViewLeftType());
	}

	@Override
	protected void launchSelectionMethod(IA3DTreePanel cTreePanel,
			ObjGenericItemObsCont tmpCn) {

	}

	/**
	 * Only view types trigger loading; other matched classes leave the tree panel unchanged.
	 */
	@Override
	protected void launchGenericMethod(IA3DTreePanel cTreePanel,
			ObjGenericItemObsCont tmpCn) {

		if (tmpCn.getMatchedClass().equals(IGTPViewType.class)) {
			loadViewTypeHierarchy(cTreePanel, (IGTPViewType) tmpCn
					.getMatchedObject());
		}
	}

	/**
	 * A null view type is ignored; otherwise its hierarchy is written into the panel's built
	 * document.
	 */
	protected void loadViewTypeHierarchy(IA3DTreePanel cTreePanel,
			IGTPViewType viewType) {

		if (viewType != null) {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews()
					.loadHierarchicalViewType(cTreePanel.buildDocument(),
							viewType);
		}
	}

	/**
	 * Shows properties on double click through reflection: showProperties is looked up on the
	 * runtime class with the matched class as parameter type. The lookup succeeds only when that
	 * class declares showProperties for exactly the matched class, which for this class means
	 * IGTPViewTypeNode; otherwise the exception is caught, logged and printed. Content that is not
	 * an object type gets a message instead.
	 */
	@Override
	protected void launchGenericDoubleClick(IA3DTreePanel cTreePanel,
			ObjGenericItemObsCont tmpCn) {

		try {
			Object o = tmpCn.getContentObject();
			if (o instanceof IGTPObjectType) {
				Method meth = this.getClass().getDeclaredMethod(
						"showProperties", new Class[] { tmpCn.getMatchedClass() });
				meth.invoke(this, new Object[] { tmpCn.getMatchedObject() });
			} else {
				A3DOptionPane
						.showMessageDialog(DeskTopFrame.getInstance(),
								"Veuillez sélectionner un objet type.");
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
	}

	@Override
	protected IGTPObjectPropertiesUpdate getIGTPObjectPropertiesUpdate() {

		// Non utilisé
		return null;
	}

	/**
	 * Collects the ids of the given object types into a set, opens the tree dialog filtered on the
	 * "id" attribute with those ids, and registers this panel as the choice listener so selections
	 * come back through onIGTPObjectsTypeChoosen. The last constructor argument is true only when
	 * the right tree has no blocked attribute values.
	 */
	protected void createExistingObjectTreeDialog(
			Collection<IGTPObjectType> objectType, IGTPViewType viewType,
			IGTPRelationTypeNode relationType, IGTPObjectChoice igChoice, boolean showMeInstances) {
		Collection<String> lstIds = new HashSet<String>();
		for (IGTPObjectType cObjType : objectType) {
			lstIds.add(cObjType.getId());
		}
		A3DObjectTreeViewTypeDialog objTreeDialog = new A3DObjectTreeViewTypeDialog(
				OCUtils.getJFrame(this),
				Resources.getString("net.torlatix.gtp2.graphics.objects.A3DObjectTreeDialog"),
				viewType, relationType, "id", lstIds,!getA3DXMLTreeRightType()
						.hasBlockedAttributeValues());

		objTreeDialog.addIgtpObjectTypeChoice(this);
		objTreeDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		objTreeDialog.setVisible(true);
	}

	/**
	 * Adds object types chosen in a dialog to the view type's hierarchy. The title names the nodes
	 * selected in both trees. After the dialog returns, work continues only when at least one
	 * object type was chosen and the warning is confirmed; everything then runs in a single
	 * transaction.
	 */
	protected void manageActionButtonAddObjectTypeInViewType() {

		int errorCode = 0;
		String title = Resources
				.getString("net.torlatix.gtp2.graphics.views.viewtype.addObjTypeDialog")
				+ " - Vue type : "
				+ getA3DXMLTreeLeftType().getSelectedNode()
				+ " - Objet type : " + getA3DXMLTreeRightType().getSelectedNode();
		LinkObjectTypeToCICInViewTypeDialog dialog = new LinkObjectTypeToCICInViewTypeDialog(
				OCUtils.getJFrame(this), title, true,
				getCurrentWorkspace().getId(), new HashMap<String, IGTPObjectType>(), false);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);

		Map<String, IGTPObjectType> listObjTypeToAdd = dialog.getListObjects();
		if (listObjTypeToAdd.size() > 0
				&& A3DOptionPane
						.showConfirmDialog(
								OCUtils.getJFrame(this),
								"Avertissement",
								Resources
										.getString("Message_avertissement_commun"))) {

			// Direction and selection are read before the transaction starts; the same selected
			// object is used by every branch below.
			boolean isRelationTypeWayDesc = dialog.isRelationTypeWayDesc();
			Object selectedObject = getA3DXMLTreeRightType().getSelectedObject();
			A3DXMLTreeNode selectedNode = getA3DXMLTreeRightType().getSelectedNode();
			// Cleared once for the whole operation, so the single cache update at the end covers
			// every node added, including those added by recursion.
			addedA3dObjectType.clear();
			boolean startTxOk = GTPDataFactory.getGTPDataFactory()
					.getDataManager().startTransaction();
			// A failed start skips all work; errorCode -1 later shows the error message after the
			// tree is reloaded.
			if (!startTxOk) {
				logger
						.error("Erreur du démarrage de la transaction lors de l'ajout d'un Objet type dans une vue type");
				errorCode = -1;
			} else {
				try {
					// On applique la méthode et la récursion ?
					if (dialog.isOptionAddMassActivated()) {
						// Mass mode walks the selected node and its descendants, adding matching
						// object types throughout the subtree.
						addListObjectTypeToParentAndSon(
								(IGTPViewTypeNode) selectedObject,
								listObjTypeToAdd, isRelationTypeWayDesc,
								dialog.isOptionApplyRecursionActivated());
					}

					// On applique seulement la méthode ?
					// Nous cherchons à savoir si le bouton radio est activé ou
					// bien si nous décochons les deux checks box
					if ((dialog.isOptionAddToCurrentNodeActivated()) ||
							(!dialog.isOptionAddToCurrentNodeActivated()) &&
							(!dialog.isOptionAddMassActivated()) &&
							(!dialog.isOptionApplyRecursionActivated())) {
						// S'il y a un noeud et qu'il y a des objets types à
						// ajouter
						if ((selectedObject != null) && (selectedObject instanceof IGTPViewTypeNode && listObjTypeToAdd.size() > 0)) {
							addListObjectTypeToNode((IGTPViewTypeNode) selectedObject, listObjTypeToAdd, isRelationTypeWayDesc,
								dialog.isOptionApplyRecursionActivated());
						}
					}
					// Mise à jour du cache de la sauvegarde rapide à la fin de
					// l'ajout
					if (selectedNode != null) {
						// Cache update happens only when a node was selected, using the view type
						// id of the selected object.
						GTPDataFactory
								.getGTPDataFactory()
								.getDataManager()
								.updateQuickSearchCache(
										((IGTPViewTypeNode) selectedObject)
												.getViewTypeId(), 
										addedA3dObjectType);
					}
				} catch (Exception e) {
					logger
							.error(
									"Erreur lors de l'ajout d'un Objet type dans une vue type",
									e);
					// Only a failed start or an exception sets -1; errors reported inside
					// addSonToViewTypeNode show their own dialog but leave errorCode at 0, so the
					// transaction still commits.
					errorCode = -1;
				} finally {
					if (errorCode == -1) {
						GTPDataFactory.getGTPDataFactory().getDataManager()
								.rollbackTransaction();
					} else {
						GTPDataFactory.getGTPDataFactory().getDataManager()
								.commitTransaction();
					}
				}
			}

			// The tree is reloaded and expanded in every case once the user confirmed, and the
			// previously selected node is marked checked again.
			getA3DXMLTreeRightType().reloadFromNode(null);
			getA3DXMLTreeRightType().getA3DXMLTree().expandAllTree();
			if (selectedNode != null) {
				selectedNode.setChecked(true);
			}
			if (errorCode == -1) {
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
						"Erreur lors de l'ajout d'un Objet type dans une vue type.",
						"Erreur", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Ajoute tous les objets types de la liste dans le noeud, ainsi que dans la
	 * branche du noeud
	 *
	 * @param selectedObject
	 * @param listObjTypeToAdd
	 * @param isRelationTypeWayDesc
	 */
	private void addListObjectTypeToNode(
			IGTPViewTypeNode selectedObject,
			Map<String, IGTPObjectType> listObjTypeToAdd, boolean isRelationTypeWayDesc,
			boolean recursion) {

		// A null node is ignored. In descending mode each container relation of the node's object
		// type is scanned and each contained object type found in the chosen map is added; with
		// recursion, one already present as a child of the node is skipped, without recursion it
		// is always passed on. In ascending mode each content relation's container is added when
		// it is in the map, with no presence check.
		if (selectedObject != null) {
			IGTPObjectType selectedObjectType = (IGTPObjectType) selectedObject
					.getContenu();

			if (isRelationTypeWayDesc) {
				Map<String, IGTPRelationType> listRelationType = selectedObjectType
						.getContainerRelationTypeMap();
				if (listRelationType != null) {
					for (IGTPRelationType relationType : listRelationType
							.values()) {
						for (IGTPObjectType objetTypeToAdd : relationType
								.getContentMap().values()) {
							// Si la liste d'objets type contient l'objet type
							if (listObjTypeToAdd.containsKey(objetTypeToAdd.getId())) {
								/* Récursion installée mais absence d'objet type */
								if ((recursion) && getSonFromObjectType(selectedObject, objetTypeToAdd) == null) {
									// Pas d'objet type présent, alors ajout de
									// l'objet type dans la relationType
									addObjectTypeToNode(selectedObject,
											relationType, objetTypeToAdd,
											isRelationTypeWayDesc, recursion,
											listObjTypeToAdd);
								} else if (!recursion) {
									// Récursion désinstallée
									addObjectTypeToNode(selectedObject,
											relationType, objetTypeToAdd,
											isRelationTypeWayDesc, recursion,
											listObjTypeToAdd);
								}

							}
						}
					}
				}
			} else {
				Map<String, IGTPRelationType> listRelationType = selectedObjectType
						.getContentRelationTypeMap();
				IGTPObjectType objetTypeToAdd = null;
				if (listRelationType != null) {
					for (IGTPRelationType relationType : listRelationType
							.values()) {
						objetTypeToAdd = relationType.getContainer();
						// Si la liste d'objets type contient l'objet type
						if (listObjTypeToAdd.containsKey(objetTypeToAdd.getId())) {
							addObjectTypeToNode(selectedObject, relationType,
									objetTypeToAdd, isRelationTypeWayDesc,
									recursion, listObjTypeToAdd);
						}
					}
				}
			}
		}
	}

	/**
	 * Depth-first walk over the hierarchy. A view type node's sons are relation nodes and their
	 * sons are object-type nodes, so the walk steps two levels at a time. With recursion the node
	 * itself is processed before its descendants; without recursion its descendants are processed
	 * first and the node last, working back up toward the root.
	 */
	private void addListObjectTypeToParentAndSon(
			IGTPViewTypeNode selectedObject,
			Map<String, IGTPObjectType> listObjTypeToAdd,
			boolean isRelationTypeWayDesc, boolean recursion) {

		if (selectedObject != null) {

			// Traitement depuis le noeud racine
			if (recursion) {
				addListObjectTypeToNode(selectedObject, listObjTypeToAdd,
						isRelationTypeWayDesc, recursion);
			}

			// Parcours des fils de type relation de la vue type
			Map<String, IGTPViewTypeNode> viewTypeRTMap = selectedObject
					.getSonMap();
			if (viewTypeRTMap != null) {
				for (IGTPViewTypeNode viewTypeRelTypeSon : viewTypeRTMap
						.values()) {
					// Parcours des noeuds fils des noeuds type relation
					// (c'est-à-dire des noeuds objet type de la vue type)
					Map<String, IGTPViewTypeNode> viewTypeSonNodeMap = viewTypeRelTypeSon
							.getSonMap();
					// The son map of a relation node is iterated without a null test, unlike the
					// outer map.
					for (IGTPViewTypeNode viewTypeSonNode : viewTypeSonNodeMap
							.values()) {
						addListObjectTypeToParentAndSon(viewTypeSonNode,
								listObjTypeToAdd, isRelationTypeWayDesc,
								recursion);
					}
				}
			}

			// Traitement remontée vers la racine
			if (!recursion) {
				addListObjectTypeToNode(selectedObject, listObjTypeToAdd,
						isRelationTypeWayDesc, recursion);
			}
		}
	}

	/**
	 * Adds one son, then, when recursion is on, finds the new child and repeats the list-wide
	 * addition from it. Example: with A, B and C chosen and relations A→B→C, adding B under A then
	 * adds C under the new B.
	 */
	private void addObjectTypeToNode(IGTPViewTypeNode selectedObject,
			IGTPRelationType relationType, IGTPObjectType objetTypeToAdd,
			boolean isRelationTypeWayDesc, boolean recursion,
			Map<String, IGTPObjectType> listObjTypeToAdd) {

		addSonToViewTypeNode(selectedObject,
				getCurrentWorkspace().getRelationTypeGroup(
						relationType.getRelationTypeGroupId()), objetTypeToAdd,
				isRelationTypeWayDesc, recursion);
		IGTPViewTypeNode nodeAdded = null;
		/* Recursion installée */
		if (recursion) {
			nodeAdded = getSonFromObjectType(selectedObject, objetTypeToAdd);
			if (nodeAdded != null) {
				addListObjectTypeToNode(nodeAdded, listObjTypeToAdd,
						isRelationTypeWayDesc, recursion);
			}
		}
	}

	/**
	 * Searches the grandchildren of the node, across all of its relation nodes, for an object-type
	 * node whose content is the very same object (compared with ==, not by id). Returns null when
	 * none matches; if several match, the last one iterated wins.
	 */
	private IGTPViewTypeNode getSonFromObjectType(IGTPViewTypeNode node,
			IGTPObjectType objectType) {

		IGTPViewTypeNode returnSon = null;
		if (node.getSonMap() != null) {
			for (IGTPViewTypeNode relTypeSonNode : node.getSonMap().values()) {
				if (relTypeSonNode.getSonMap() != null) {
					for (IGTPViewTypeNode objectTypeSonNode : relTypeSonNode
							.getSonMap().values()) {
						if (objectTypeSonNode.getContenu() == objectType) {
							returnSon = objectTypeSonNode;
						}
					}
				}
			}
		}
		return returnSon;
	}

	/**
	 * Picks the relation type from the group: descending uses the parent node's object type,
	 * ascending uses the added object type. Descending additions are dropped when an ancestor
	 * already links the same object type through that relation type; ascending ones are always
	 * attempted. A null relation type skips everything. On success the right document is
	 * rewritten; on error a dialog lists the reasons.
	 */
	private void addSonToViewTypeNode(IGTPViewTypeNode node,
			IGTPRelationTypeGroup relationTypeGroup, IGTPObjectType objectType,
			boolean relationTypeWayDesc, boolean recursion) {

		IGTPRelationType relTypeToAdd;

		if (relationTypeWayDesc) {
			relTypeToAdd = relationTypeGroup
					.getRelationType((IGTPObjectType) node.getContenu());
		} else {
			relTypeToAdd = relationTypeGroup.getRelationType(objectType);
		}
		// Recherche si l'objet type est déjà lié par ce type de relation
		// dans la branche du noeud
		IGTPViewTypeNode nodeParent =
		isObjectTypeInBranch(node, objectType, relTypeToAdd, recursion);
		// Example: in a branch Site → R → Building, trying to add Building again under that
		// Building through R in descending mode finds the Site ancestor's R child holding
		// Building, so nothing is added.
		if (relTypeToAdd != null
				&& (((nodeParent == null) && (relationTypeWayDesc)) || (!relationTypeWayDesc))) {
			Map<String, Collection<String>> errorMap = new HashMap<String, Collection<String>>();
			Map<String, IGTPObjectType> objectTypeMap = new HashMap<String, IGTPObjectType>();
			// When the node's own object type is the one being added and recursion is on, the node
			// is linked to itself with addLink instead of gaining a new son, and the A3D ids come
			// from the object types it reports.
			if ((node.getContenu() == objectType) && (recursion)) {
				errorMap = node.addLink(relTypeToAdd, node, relationTypeWayDesc);
				// Récupère les objets types créés
				node.getObjectTypeMap(objectTypeMap);
				if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
					for (IGTPObjectType objType : objectTypeMap.values()) {
						if (A3DStringUtils.stringNotNullOrEmpty(objType
								.getA3DId())) {
							addedA3dObjectType.add(objType.getA3DId());
						}
					}
				}
			} else {
				// addSon fills errorMap, so the error dialog below covers both branches.
				node.addSon(relTypeToAdd, objectType, relationTypeWayDesc,
						errorMap);
				if (!A3DUtils.mapNotNullOrEmpty(errorMap)
						&& A3DStringUtils.stringNotNullOrEmpty(objectType.getA3DId())) {
					addedA3dObjectType.add(objectType.getA3DId());
				}
			}
			if (A3DUtils.mapNotNullOrEmpty(errorMap)) {
				GenericObjectErrorActionReasonDialog
						.showGenericObjectErrorActionReasonDialog(
								null,
								errorMap,
								"Sauvegarde impossible",
								"Impossible de sauvegarder le noeud de la vue type pour les raisons suivantes :");
			} else {
				updateXMLNode(node);
			}
		}
	}

	/**
	 * Rewrites every root of the node's view type hierarchy under the view type's root element in
	 * the right document; the tree is not reloaded here.
	 */
	private void updateXMLNode(IGTPViewTypeNode node) {

		Document doc = getA3DXMLTreeRightType().getDocument();
		for (IGTPViewTypeNode rootNode : node.getViewType().getHierarchy()) {
			rootNode.getRootNode(doc, node.getViewType().getRootNode(doc));
		}
	}

	/**
	 * Permet de regarder si l'objet type (dernier noeud issu du type de relation
	 * spécifié en paramètre) a déjà été utilisé dans la branche racine du
	 * noeud.
	 */
	private IGTPViewTypeNode isObjectTypeInBranch(IGTPViewTypeNode node,
			IGTPObjectType objectType, IGTPRelationType relTypeToAdd, boolean recursion) {

		// The search starts at the node's parent, so the node's own children are not examined, and
		// matching is by id for both the relation type and the object type.
		if (node != null && relTypeToAdd != null) {
			IGTPViewTypeNode nodeParent = node.getParent();
			// On parcourt la vue type de son noeud parent jusqu'à la racine
			while (nodeParent != null) {
				// Seuls les noeuds objet type sont explorés, à travers leurs
				// sous-noeuds relation
				if (nodeParent instanceof GTPViewTypeNodeObjectType) {
					
					// Only object-type ancestors are scanned; relation nodes met on the way up are
					// skipped and only their parent's son map is inspected.
					for (IGTPViewTypeNode relTypeNode : nodeParent.getSonMap().values()) {
						// On est sur un noeud type de relation
						if (relTypeNode.getContenu().getId().equals(relTypeToAdd
								.getId())) {

							for (IGTPViewTypeNode objTypeNode : relTypeNode
									.getSonMap().values()) {
								// Si l'objet type est déjà lié par la
								// relationType
								if (objTypeNode.getContenu().getId().equals(objectType.getId())) {
									return objTypeNode;
								}
							}
						}
					}
				}
				// On regarde pour le parent suivant
				nodeParent = nodeParent.getParent();
			}
		}
		return null;
	}

	/**
	 * Rebuilds the left toolbar on multi-selection, only while the left tree has focus. Delete is
	 * offered only when none of the selected view types is an A3D object; the scan stops at the
	 * first one found and treats an empty selection as deletable. Export is always added. Unlike
	 * mode 1 of toggleActionToolBar, no new, rename or technical toggle button is offered here.
	 */
	@Override
	public void onTreeNodesSelected(Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths) {
		if (getFocusedTreePanel().equals(getA3DXMLTreeLeftType())) {
			boolean allowsDelete;
			getA3DActionsButtonsPanel().removeAll();
			allowsDelete = true;
			Iterator<Object> itSelectedObjects = lstSelectedObjects.iterator();
			while (allowsDelete && itSelectedObjects.hasNext()) {
				Object object = itSelectedObjects.next();
				// Every selected object in the left tree is cast to a view type.
				if (((IGTPViewType) object).isA3DObject()) {
					allowsDelete = false;
				}
			}
			if (allowsDelete) {
				// Aide en ligne
				getA3DActionsButtonsPanel().add(
						Active3DRoboHelp
								.createButton(
				"modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_modification_d_une_vue_type.htm"));
				// Bouton Supprimer
				getA3DActionsButtonsPanel()
						.addNewJideActionButton(
								Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
										ImgResources.F_DELETE,
										ImgResources.F_DELETE_64x64,
										Resources
										.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
										"onActionButtonDelEvent");
			} else {
				// Aide en ligne
				getA3DActionsButtonsPanel().add(
						Active3DRoboHelp
								.createButton(
				"modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_modification_d_une_vue_type.htm"));
			}
			// Bouton Exporter
			getA3DActionsButtonsPanel()
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExporter"),
									ImgResources.F_EXPORT_EXCEL,
									ImgResources.F_EXPORT_EXCEL,
									Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPExporter"),
									"onActionButtonExportEvent");
			getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(
					getMyA3DActionButtonsAdapterEventLeftSide());
			getA3DActionsButtonsPanel().updateUI();
		}
	}

	/* Ouverture de la fiche objet type depuis la vue type */
	protected void manageOpenObjectDialogButtonClick() {

		// Opens properties only for a view type node whose content is an object type; any other
		// selection, or none, shows the same message.
		Object selectedObject = getA3DXMLTreeRightType().getSelectedObject();
		if ((selectedObject != null)
				&& (selectedObject instanceof IGTPViewTypeNode)) {
			IGTPViewTypeNode currentSelNode = (IGTPViewTypeNode) selectedObject;
			Object o = currentSelNode.getContenu();
			if (o instanceof IGTPObjectType) {
				showProperties(currentSelNode);
			} else {
				A3DOptionPane
						.showMessageDialog(DeskTopFrame.getInstance(),
								"Veuillez sélectionner un objet type.");
			}
		} else {
			A3DOptionPane
					.showMessageDialog(DeskTopFrame.getInstance(),
							"Veuillez sélectionner un objet type.");
		}
	}

	/**
	 * Relation nodes are skipped without feedback; object-type nodes go to the confirmed deletion.
	 */
	protected void deleteViewTypeNode(IGTPViewTypeNode currentSelNode) {
		if (currentSelNode.isRelationNode()) {
			// Ne rien faire
		} else {
			manageDeleteViewTypeNodeClic(currentSelNode);
		}
	}

	protected void manageMultipleDeleteObjectButtonClic(
			Collection<Object> lstSelObjs) {
		// Each selected object must be a view type node; each deletion asks its own confirmation
		// through manageDeleteViewTypeNodeClic.
		for (Object cSelObj : lstSelObjs) {
			deleteViewTypeNode((IGTPViewTypeNode) cSelObj);
		}
	}

	/* Suppression du noeud objet type sélectionné dans la vue type */
	protected void manageDeleteObjectButtonClic() {

		// An empty selection does nothing. Relation-type nodes are tested before the general
		// view-type-node branch, so they get the message instead of a deletion.
		Object selectedObject = getA3DXMLTreeRightType().getSelectedObject();
		if (selectedObject != null) {
			if (selectedObject instanceof GTPViewTypeNodeRelationType) {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Veuillez sélectionner un objet type.");
			} else if (selectedObject instanceof IGTPViewTypeNode) {
				deleteViewTypeNode((IGTPViewTypeNode) selectedObject);
			} else {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Veuillez sélectionner un objet type.");
			}
		}
	}

	/* Affichage ou masquage des vues types techniques */
	protected void manageShowTechnicalButtonClick() {

		// Flips the flag and applies it to the left tree immediately.
		showTechnicalViewType = (!showTechnicalViewType);
		showTechnicalViewType(showTechnicalViewType);
	}

	protected String exportViewTypeAndNode(IGTPViewType viewType, boolean ask) {
		String msg = null;
		// The exporter is created for the single view type and started right away.
		A3DViewTypeExportExcel exporter = new A3DViewTypeExportExcel(viewType);
		exporter.startExport();
		return msg;
	}

	/**
	 * Deletes a view type after isDeletable reports no reasons and, when ask is true, the user
	 * confirms. A neighbour to select afterwards is chosen before deletion, while the element is
	 * still in the document. Errors from either isDeletable or delete are shown in one dialog; a
	 * cancelled confirmation leaves res empty, so nothing is shown and null is returned.
	 */
	protected String deleteViewTypeAndNode(IGTPViewType viewType, boolean ask) {

		String msg = null;
		// Vérification vue et objets
		Map<String, Collection<String>> res = viewType.isDeletable();
		if (!A3DUtils.mapNotNullOrEmpty(res)
				&& (!ask || A3DOptionPane.showConfirmDialog(null,
						"Supprimer une vue type",
						"Etes-vous sûr de vouloir supprimer cette vue type ?"))) {
			Document doc = getA3DXMLTreeLeftType().getDocument();
			Element rootNode = viewType.getRootNode(doc);
			A3DXMLTreeNode oldNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(
					getA3DXMLTreeLeftType().getUUID(), rootNode);
			Node brotherNode = null;
			// Pas d'arbre mémorisé, alors prenons un noeud sans savoir si
			// l'arbre existe
			if (oldNode == null) {
				// Without a tree node the XML siblings are tried in order: previous, next, then
				// the parent's first child; if that is the deleted element itself, the parent is
				// used.
				brotherNode = rootNode.getPreviousSibling();
				brotherNode = brotherNode != null ? brotherNode : rootNode
						.getNextSibling();
				brotherNode = brotherNode != null ? brotherNode : rootNode
						.getParentNode().getFirstChild();
				brotherNode = brotherNode == rootNode ? rootNode
						.getParentNode() : brotherNode;
			} else {
				// on recherche un noeud frère
				TreeNode parentNode = oldNode.getParent();
				// Takes the previous tree sibling, wrapping to the last child when the deleted
				// node is first. Example: deleting index 0 of 3 gives -1, so child 2 is chosen;
				// deleting index 2 chooses child 1; a lone child chooses itself.
				int oldIdx = parentNode.getIndex(oldNode) - 1;
				A3DXMLTreeNode nbrother = (A3DXMLTreeNode) parentNode
						.getChildAt(oldIdx > -1 ? oldIdx : parentNode
								.getChildCount() - 1);
				brotherNode = nbrother.getXMLNode();
			}
			res = viewType.delete();
			// Pas d'objet bloquant, suppression de la vue
			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				// After a successful deletion the left tree is reloaded, the right tree and its
				// document are emptied, and the chosen neighbour is selected.
				getA3DXMLTreeLeftType().reloadFromNode(null);
				getA3DXMLTreeRightType().clearTreeFromRoot();
				getA3DXMLTreeRightType().cleanDocument();
				getA3DXMLTreeLeftType().selectTreeNodeFromXmlNode(brotherNode);
				msg = "La vue type a été supprimée.";
			}
		}
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			GenericObjectErrorActionReasonDialog
					.showGenericObjectErrorActionReasonDialog(
							null,
							res,
							"Impossible de supprimer la vue type",
							"Vous ne pouvez pas supprimer la vue type pour les raisons suivantes : ");
		}
		return msg;
	}
	
	/**
	 * Deletes each selected view type without confirmation; success messages are discarded, but
	 * each failure still shows its own error dialog.
	 */
	protected void manageMultipleDeleteButtonClic(Collection<Object> lstSelObjs) {
		for (Object cSelObj : lstSelObjs ) {
			deleteViewTypeAndNode((IGTPViewType)cSelObj,false);
		}
	}
	
	/* Suppression de la vue type */
	protected void manageDeleteButtonClic() {
		// Nettoie les recherches ou travail sur la copie de l'arbre original
		getA3DXMLTreeLeftType().clearQuickFilteredSearch();
		// Quick filters on both trees are cleared and, unlike in manageNewButtonClic, not restored
		// afterwards.
		getA3DXMLTreeRightType().clearQuickFilteredSearch();
		// Suppression de la vue type
		Object selectedObject = getA3DXMLTreeLeftType().getSelectedObject();
		if (selectedObject != null) {
			IGTPViewType viewType = (IGTPViewType) selectedObject;
			String msg = deleteViewTypeAndNode(viewType, true);
			if (msg != null) {
				A3DOptionPane.showMessageDialog(null, msg);
			}
		} else {
			A3DOptionPane
					.showMessageDialog(null,
							"Veuillez sélectionner une vue type à supprimer.");
		}
	}
	
	/* Export de la vue type */
	protected void manageExportButtonClic() {
		// Nettoie les recherches ou travail sur la copie de l'arbre original
		getA3DXMLTreeLeftType().clearQuickFilteredSearch();
		// Both quick filters are cleared before export and are not restored.
		getA3DXMLTreeRightType().clearQuickFilteredSearch();
		// Export de la vue type
		Object selectedObject = getA3DXMLTreeLeftType().getSelectedObject();
		if (selectedObject != null) {
			IGTPViewType viewType = (IGTPViewType) selectedObject;
			String msg =  exportViewTypeAndNode(viewType, true);
			if (msg != null) {
				A3DOptionPane.showMessageDialog(null, msg);
			}
		} else {
			A3DOptionPane
					.showMessageDialog(null,
							"Veuillez sélectionner une vue type à exporter.");
		}
	}

	/**
	 * Opens the request association dialog for the clicked node; once it returns, the selection is
	 * cleared, the node's label is refreshed, the columns are resized to fit the possibly changed
	 * request text, and the node is selected again by its XML element.
	 */
	protected void manageRequestViewTypeAssociation(
			A3DXMLTreeNode currentNode, IGTPViewTypeNode viewTypeNode) {

		A3DViewTypeRequestDialog vtReqDlg = new A3DViewTypeRequestDialog(
				OCUtils.getJFrame(this),
				Resources
						.getString("net.torlatix.gtp2.graphics.views.A3DViewTypeRequestDialog.title"),
				true, viewTypeNode, getCurrentWorkspace());
		vtReqDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
		vtReqDlg.setVisible(true);

		getA3DXMLTreeRightType().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		getA3DXMLTreeRightType().nodeNameChanged(currentNode);
		callResizeTabel();
		getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(
				currentNode.getElement());
	}

	protected void manageNewButtonClic() {
		// Active quick filters are cleared here and reapplied at the end, whether or not a view
		// type was created.
		String lSrch = getA3DXMLTreeLeftType().clearQuickFilteredSearch();
		String rSrch = getA3DXMLTreeRightType().clearQuickFilteredSearch();
		IGTPViewType viewType = GTPDataFactory.getGTPDataFactory()
				.createUnregisteredViewType();
		viewType.setWorkspaceId(getCurrentWorkspace().getId());
		A3DViewTypeCreationDialog dialog = new A3DViewTypeCreationDialog(
				OCUtils.getJFrame(this),
				"Création d'une nouvelle vue type",
				true, getCurrentWorkspace(), viewType);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		// A non-empty id after the dialog closes is the only sign that the new view type was
		// saved; otherwise the workspace and trees are left untouched.
		if (A3DStringUtils.stringNotNullOrEmpty(viewType.getId())) {
			getCurrentWorkspace().addNewViewType(viewType);
			// Actualisation de l'arbre de gauche
			initiateCurrentWorkspace();
			// Actualisation de l'arbre de droite
			getA3DXMLTreeRightType().reloadFromNode(null);
			// Focus is set on the left tree before switchToView because that method does nothing
			// unless the left tree has focus; the new node is found by its "id" attribute first.
			setFocusedTreePanel(getA3DXMLTreeLeftType());
			getA3DXMLTreeLeftType().findOpenedNodeLike("GTP_VIEW_TEMPLATE",
					"id", viewType.getId());
			switchToView(getA3DXMLTreeLeftType().getSelectedNode()
					.getUserData());
		}
		if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
			getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
		}
		if (A3DStringUtils.stringNotNullOrEmpty(lSrch)) {
			getA3DXMLTreeLeftType().setActiveSearchFilter(lSrch);
		}
	}

	protected void manageViewRename() {
		getA3DXMLTreeLeftType().renameCurrentNode();
	}

	/**
	 * Adds root object types to a view type. The current roots are put into the dialog's map keyed
	 * by id. Each chosen object type becomes an "OBJ" node saved on its own, without a
	 * transaction; failures show a dialog and are not added. Exceptions are printed and logged at
	 * debug level.
	 */
	protected void manageViewTypeRootClic(IGTPViewType viewType) {
		ObjGenericItemObsCont cnt = getA3DXMLTreeRightType()
				.getSelectedNode().getUserData();
		if (cnt != null) {
			try {
				Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
				for (IGTPObjectType igtpObjectType : viewType
						.getLstRootObjectType()) {
					newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
				}

				LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(
						OCUtils.getJFrame(this), "Nouvel objet racine", true,
						DeskTopFrame.getCurrentWorkspace().getId(),
						newListFiltered, false);
				dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				dialog.setVisible(true);

				List<IGTPViewTypeNode> rootNodes = viewType.getHierarchy();

				IGTPViewTypeNode viewTypeNode = null;
				Map<String, Collection<String>> errorMap = null;
				for (IGTPObjectType igtpObjectType : dialog.getListObjects()
						.values()) {
					viewTypeNode = GTPViewTypeNode.createViewTypeNode("OBJ");
					viewTypeNode.setViewTypeId(viewType.getId());

					viewTypeNode.setContenu((ObjGTPCore) igtpObjectType);
					// Position is the size of rootNodes plus one at save time, and each saved node
					// is appended to rootNodes. Example: with two roots, the first new node gets
					// "3" and the next "4".
					viewTypeNode.setPosition("" + (rootNodes.size() + 1));
					errorMap = viewTypeNode.save();
					if (A3DUtils.mapNotNullOrEmpty(errorMap)) {
						GenericObjectErrorActionReasonDialog
								.showGenericObjectErrorActionReasonDialog(
										null,
										errorMap,
										"Sauvegarde impossible",
										"Impossible de sauvegarder le noeud ("
												+ igtpObjectType.getName()
												+ ")de la vue type pour les raisons suivantes : ");
					} else {
						rootNodes.add(viewTypeNode);
					}
				}
				// Reconstruction du document XML de l'arbre de droite
				Document doc = getA3DXMLTreeRightType().getDocument();
				for (IGTPViewTypeNode current : viewType.getHierarchy()) {
					current.getRootNode(doc, viewType.getRootNode(doc));
				}
				getA3DXMLTreeRightType().reloadFromNode(null);
			} catch (Exception e) {
				e.printStackTrace();
				logger.debug(e);
			}
		}
	}

	/**
	 * Deletes an object-type node after confirmation. The view type is captured before deletion so
	 * its hierarchy can be checked afterwards. The right tree is cleared and its own document set
	 * again whether or not deletion reported errors, and the quick filter is restored last.
	 */
	protected void manageDeleteViewTypeNodeClic(IGTPViewTypeNode node) {
		if (A3DOptionPane
				.showConfirmDialog(
						null,
						"Supprimer l'objet type de la vue type",
						"Etes-vous sûr de vouloir supprimer l'objet type de cette vue type ?")) {
			String rSrch = getA3DXMLTreeRightType().clearQuickFilteredSearch();
			IA3DTreePanel tree   = getA3DXMLTreeRightType();
			IGTPViewType viewType = node.getViewType();
			Map<String, Collection<String>> res = node.delete(DeskTopFrame
					.getDeskTopManager().getUserId());
			if (A3DUtils.mapNotNullOrEmpty(res)) {
				GenericObjectErrorActionReasonDialog
						.showGenericObjectErrorActionReasonDialog(
								null,
								res,
								"Suppression impossible",
								"La suppression n'a pu être effectuée pour les raisons suivantes");
			}
			tree.clearTreeFromRoot();
			tree.setDocument(tree.getDocument());
			getA3DXMLTreeRightType().getA3DXMLTree().expandAllTree();
			
			// When the last root is gone, the right toolbar is rebuilt for the view type itself,
			// which in mode 2 leaves only help and the technical toggle.
			if (viewType.getHierarchy().size()==0)
				toggleActionToolBar(viewType, 2);

			if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
				getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
			}
		}
	}

	/**
	 * The right tree's editing is cancelled and the tree reloaded in every case; the search for
	 * the matching node runs only when all three arguments are non-null.
	 */
	protected void localizeNode(String nodeType, String attType, String attValue) {
		IA3DTreePanel tree = getA3DXMLTreeRightType();
		tree.cancelEditing();
		tree.reloadFromNode(null);
		if (nodeType != null && attType != null && attValue != null) {
			tree.findOpenedTypeNode(nodeType, attType, attValue);
		}
	}

	/**
	 * Adds new object types chosen in a dialog under the node selected in the right tree. The
	 * relation type is looked up by the parent node's object type when descending, by the added
	 * object type otherwise. Each object type gets its own transaction and its own error dialog; a
	 * failed start puts the "0" entry in res so the dialog still appears, without a rollback.
	 * Nothing happens when no node is selected or nothing was chosen.
	 */
	protected void manageNewViewTypeNodeClic(IGTPRelationTypeNode rule,
			IGTPViewTypeNode viewTypeNode, Map<String, IGTPObjectType> notAllowedObjectsType) {

		IGTPRelationTypeGroup group = DeskTopFrame.getCurrentWorkspace().getRelationTypeGroup(rule.getRelationType().getRelationTypeGroupId());
		LinkObjectTypeToCICDialog dialog = createLinkObjectTypeToCICDialog("Nouvel objet type", notAllowedObjectsType, false);
		Object obj = getA3DXMLTreeRightType().getSelectedObject();
		if (obj != null && dialog.getListObjects().size() > 0) {
			IGTPViewTypeNode currentNode = (IGTPViewTypeNode) obj;
			Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
			for (IGTPObjectType objTypeToAdd : dialog.getListObjects().values()) {
				boolean startTxOk = GTPDataFactory.getGTPDataFactory()
						.getDataManager().startTransaction();
				if (!startTxOk) {
					logger
							.error("Erreur du démarrage de la transaction lors de l'ajout d'un objet type dans une vue type");
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} else {
					try {
						res.clear();
						if (rule.isDesc()) {
							currentNode
									.addSon(
											group.getRelationType((IGTPObjectType) viewTypeNode
													.getContenu()),
											objTypeToAdd, rule.isDesc(), res);
						} else {
							currentNode.addSon(group
									.getRelationType(objTypeToAdd),
									objTypeToAdd, rule.isDesc(), res);
						}
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							// Reconstruction du document XML de l'arbre de
							// droite
							Document doc = getA3DXMLTreeRightType()
									.getDocument();
							for (IGTPViewTypeNode rootNode : currentNode
									.getViewType().getHierarchy()) {
								rootNode.getRootNode(doc, currentNode
										.getViewType().getRootNode(doc));
							}
							// Mise à jour du cache de la sauvegarde rapide
							addedA3dObjectType.clear();
							// The cache is updated only when the added object type has an A3D id,
							// and then with that single id.
							if (A3DStringUtils.stringNotNullOrEmpty(objTypeToAdd.getA3DId())) {
								addedA3dObjectType.add(objTypeToAdd.getA3DId());
							}
							if (A3DUtils.collectionNotNullOrEmpty(addedA3dObjectType)) {
								GTPDataFactory
										.getGTPDataFactory()
										.getDataManager()
										.updateQuickSearchCache(
												currentNode.getViewTypeId(),
												addedA3dObjectType);
							}
						}
					} catch (Exception e) {
						logger
								.error(
										"Erreur lors de l'ajout de l'objet type "
												+ objTypeToAdd.getName()
												+ " dans une vue type", e);
						res = new HashMap<String, Collection<String>>();
						res.put("0", null);
					} finally {
						if (A3DUtils.mapNotNullOrEmpty(res)) {
							GTPDataFactory.getGTPDataFactory()
									.getDataManager().rollbackTransaction();
						} else {
							GTPDataFactory.getGTPDataFactory()
									.getDataManager().commitTransaction();
						}
					}
				}
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					GenericObjectErrorActionReasonDialog
							.showGenericObjectErrorActionReasonDialog(
									null,
									res,
									"Sauvegarde impossible",
									"Impossible de sauvegarder le noeud ("
											+ objTypeToAdd.getName()
											+ ") de la vue type pour les raisons suivantes");
				}
			}
			// The filter is cleared around the reload and reapplied, then the tree is expanded and
			// the current node found again by element name and id before columns are resized.
			String rSrch = getA3DXMLTreeRightType().clearQuickFilteredSearch();
			getA3DXMLTreeRightType().reloadFromNode(null);
			if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
				getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
			}
			((A3DXMLTreeTablePanel)getA3DXMLTreeRightType()).getTreeTable().expandAll();
			getA3DXMLTreeRightType()
					.findOpenedTypeNode(
							currentNode.getRootNode(
									getA3DXMLTreeRightType().getDocument())
									.getNodeName(), "id",
							currentNode.getContenu().getId());
			callResizeTabel();
		}
	}

	/**
	 * Opens the object type selection with simpleCheck set; when something is chosen, the tree
	 * dialog is opened and its choice later arrives in onIGTPObjectsTypeChoosen, which does the
	 * linking. The parent node is then located again, clearing an active filter only if one is set
	 * and reapplying it after.
	 */
	protected void manageExistingViewTypeNodeClic(Object pere,
			IGTPRelationTypeNode rule,
			 Map<String, IGTPObjectType> notAllowedObjectsType) {

		IGTPViewTypeNode viewTypeNode = (IGTPViewTypeNode) pere;
		LinkObjectTypeToCICDialog dialog = createLinkObjectTypeToCICDialog(
				"Sélection d'une vue type existante", notAllowedObjectsType, true);
		if (dialog.getListObjects().size() > 0) {
			createExistingObjectTreeDialog(dialog.getListObjects().values(),
					viewTypeNode.getViewType(), rule, this, false);
		}
		String rSrch = null;
		if (A3DStringUtils.stringNotNullOrEmpty(getA3DXMLTreeRightType().getActiveSearchFilter())) {
			rSrch = getA3DXMLTreeRightType().clearQuickFilteredSearch();
		}
		Element fathNode = viewTypeNode.getRootNode(getA3DXMLTreeRightType()
				.getDocument());
		localizeNode(fathNode.getNodeName(), "id", fathNode.getAttribute("id"));
		// Rajout de la recherche
		if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
			getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
		}

		callResizeTabel();
	}

	/**
	 * Shows the object type selection dialog centred on the desktop frame and returns it; callers
	 * read getListObjects after setVisible returns.
	 */
	private LinkObjectTypeToCICDialog createLinkObjectTypeToCICDialog(String label,
			Map<String, IGTPObjectType> filtre, boolean simpleCheck) {
		LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(
				OCUtils.getJFrame(this), label, true, DeskTopFrame
						.getCurrentWorkspace().getId(), filtre, simpleCheck);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		return dialog;
	}

	/**
	 * Acts only when the selected right node's matched class is exactly IGTPViewNode. New sons are
	 * created with the desktop user id; a null result shows an error message. Otherwise the node's
	 * level is reloaded into the right document, the tree is reloaded with its filter kept,
	 * expanded, and the node found again by element name and id.
	 */
	protected void manageExistingReturn(List<IGTPObject> selectedObjects,
			IGTPRelationTypeNode relationType) {

		ObjGenericItemObsCont cnt = getA3DXMLTreeRightType()
				.getSelectedNode().getUserData();
		if (cnt != null && cnt.getMatchedClass().equals(IGTPViewNode.class)) {
			IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
			selNode.getNextLevel();
			List<IGTPViewNode> res = selNode.addNewSons(DeskTopFrame
					.getDeskTopManager().getUserId(), relationType,
					selectedObjects, true, false);
			if (res != null) {
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews()
						.load(getA3DXMLTreeRightType().buildDocument(), selNode);
				String rSrch = getA3DXMLTreeRightType()
						.clearQuickFilteredSearch();
				getA3DXMLTreeRightType().reloadFromNode(null);
				if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
					// Rajout de la recherche
					getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
				}
				((A3DXMLTreeTablePanel)getA3DXMLTreeRightType()).getTreeTable().expandAll();
				getA3DXMLTreeRightType().findOpenedTypeNode(
						selNode.getRootNode(
								getA3DXMLTreeRightType().getDocument())
								.getNodeName(), "id",
						selNode.getContenu().getId());
				callResizeTabel();
			} else {
				A3DOptionPane.showMessageDialog(null,
						"Erreur lors de la création du lien");
			}
		}
	}

	/**
	 * Recharge le panneau lors d'un changement d'espace de travail.
	 */
	@Override
	public void update(Observable o, Object arg) {

		// Reacts only to notifications tagged with this class name, and only when the workspace
		// actually changed. The id values are compared with equals.
		if (this.getClass().getName().equals(arg)
				&& !getCurrentWorkspace().getId().equals(DeskTopFrame
						.getCurrentWorkspace().getId())) {
			// The workspace is switched first, then loaded, then the tree and first view type are
			// initialised from it.
			setCurrentWorkspace(DeskTopFrame.getCurrentWorkspace());
			loadCurrentWorkspace();
			initiateTreeAndFirstViewType();
		}
	}
}
