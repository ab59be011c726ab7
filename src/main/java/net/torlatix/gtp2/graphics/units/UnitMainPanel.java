/*
 * Manages the units and unit categories of the current workspace in a split view, with a toolbar
 * and unit tree on the left, a scrollable form for the selected unit on the right, and OK/Cancel
 * buttons at the bottom. Selecting a tree node fills unitSelected and unitCatSelected and rebuilds
 * the form. Toolbar buttons and tree-panel callbacks lead into the same manage* handlers. Any form
 * edit locks navigation and enables OK/Cancel until a save or cancel ends it. A workspace-change
 * notification resets the selection and reloads the tree.
 */
package net.torlatix.gtp2.graphics.units;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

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
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.graphics.shared.interfaces.IGTPNameInputDialogObserver;
import net.torlatix.gtp2.graphics.units.interfaces.IUnitFormPanelObserver;
import net.torlatix.gtp2.graphics.units.tree.IUnitTreeModulePanelObserver;
import net.torlatix.gtp2.graphics.units.tree.UnitTreeModulePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPUnitCategoryNode;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

@SuppressWarnings("unused")
public class UnitMainPanel extends JPanel implements Observer, A3DValidationPanelEvent, IUnitFormPanelObserver, IGTPNameInputDialogObserver, IUnitTreeModulePanelObserver {

	private static final long serialVersionUID = 7973769483437552452L;

	private final String ADD_CAT_TITLE = "Création d'une nouvelle catégorie";

	private final String EDIT_CAT_TITLE = "Modification du nom de la catégorie";

	private final String UNIT_SUCCESS_SAVE = "L'unité a bien été enregistrée";

	private final String UNIT_FAILURE_SAVE = ("Certains champs de l'unité ne sont pas valides, veuillez les corriger afin "
			+ "de pouvoir enregistrer.");

	private final String DEL_CAT_DLG_TITLE = "Supprimer une catégorie";

	private final String DEL_CAT_DLG_MSG = "Êtes-vous sûr de vouloir supprimer cette catégorie ?";

	private final String DEL_CAT_DLG_SUCCESS = "La catégorie a été supprimée.";

	private final String DEL_UNIT_DLG_MSG = "net.torlatix.gtp2.graphics.units.UnitTreeModulePanel.DeleteUnitConfirm";

	private final String DEL_UNIT_TITLE = "net.torlatix.gtp2.graphics.units.UnitTreeModulePanel.DeleteUnit";

	/**
	 * Read at construction and replaced only in update. When it is null, the tree and toolbar are
	 * disabled.
	 */
	protected IGTPWorkspace workspace;

	/**
	 * Unit shown in the form, or a freshly created unregistered unit awaiting OK/Cancel. It is
	 * null when the root or a category is selected.
	 */
	protected IGTPUnit unitSelected;

	/**
	 * Either the selected category or the parent category of the selected unit. onOkButtonEvent
	 * saves nothing while it is null.
	 */
	protected IGTPUnitCategory unitCatSelected;

	private JSplitPane mainSplitPane;

	private JPanel leftPanel;

	private UnitTreeModulePanel unitTreeModulePanel;

	private JScrollPane unitFormScroll;

	/**
	 * Rebuilt for each non-null unit by reloadUnitForm. reloadUnitForm(null) takes it out of the
	 * viewport but keeps the reference.
	 */
	private UnitFormPanel unitFormPanel;

	private A3DActionsButtonsPanel buttonPanel;

	/**
	 * The three buttons are created inside getButtonPanel, so their getters return null until that
	 * getter has run.
	 */
	private JButton addButton;

	private JButton modifyButton;

	private JButton deleteButton;

	private JPanel validationPanelContainer;

	private A3DValidationButtonsPanel validationPanel;

	protected A3DActionButtonsAdapterEvent buttonEventManager;

	/**
	 * The workspace is read before initGUI because getUnitTreeModulePanel hands it to the tree
	 * when it first creates the tree.
	 */
	public UnitMainPanel() {

		super();
		this.workspace = DeskTopFrame.getCurrentWorkspace();
		this.initGUI();
		this.initEvent();
		
	}

	protected void initGUI() {

		this.setLayout(new BorderLayout());
		this.getMainSplitPane().setLeftComponent(this.getLeftPanel());
		this.getMainSplitPane().setRightComponent(this.getUnitFormScroll());
		this.add(this.getMainSplitPane(), BorderLayout.CENTER);
		this.add(this.getValidationPanelContainer(), BorderLayout.PAGE_END);
		// With no open workspace, the tree and toolbar stay disabled.
		this.getUnitTreeModulePanel().setEnabled(this.workspace != null);
		this.getButtonPanel().setEnabled(this.workspace != null);
		// No node is selected yet, so the form area starts empty.
		this.reloadUnitForm(null);
		this.refreshToolbar();

	}

	protected void initEvent() {
		
		// update only reacts to notifications whose argument is this class name.
		DeskTopFrame.addWorkspaceChangeObserver(this);
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction)this.workspace);
		this.getButtonPanel().addMyA3DActionButtonsEvent(this.getButtonEventManager());
		// Lets the tree panel call addUnit, deleteUnit and the other context callbacks below.
		this.getUnitTreeModulePanel().addObserver(this);

	}

	public String getTitre() {

		return Resources.getString("net.torlatix.gtp2.graphics.units.UnitTreePanel.Titre");

	}

	protected JPanel getLeftPanel() {

		if (this.leftPanel == null) {

			this.leftPanel = new JPanel(new GridBagLayout());
			this.leftPanel.setPreferredSize(new Dimension(250, 0));
			this.leftPanel.setSize(new Dimension(250, 0));
			this.leftPanel.setMinimumSize(new Dimension(250, 0));
			this.leftPanel.setMaximumSize(new Dimension(300, 0));
			this.leftPanel.add(this.getButtonPanel(), A3DUtils.createGridBagConstraint(0, 
					0, 0, 0, 0, 0, 1, 1.0d, 0.01d));
			this.leftPanel.add(this.getUnitTreeModulePanel(), A3DUtils.createGridBagConstraint(0, 
					1, 0, 0, 0, 0, 1, 1.0d, 0.9d));

		}

		return this.leftPanel;

	}

	protected JSplitPane getMainSplitPane() {

		if (this.mainSplitPane == null) {

			// The true passed here is continuous layout, which setContinuousLayout(false) turns
			// off again. The components are then laid out only when the divider is released.
			this.mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			this.mainSplitPane.setOneTouchExpandable(false);
			this.mainSplitPane.setContinuousLayout(false);
			this.mainSplitPane.setDividerSize(5);
			this.mainSplitPane.setDividerLocation(0.3);

		}

		return this.mainSplitPane;

	}

	protected UnitTreeModulePanel getUnitTreeModulePanel() {

		if (this.unitTreeModulePanel == null) {

			this.unitTreeModulePanel = new UnitTreeModulePanel(this.workspace);
			// Every tree selection goes through manageOnTreeNodeSelected, which keeps the
			// selection fields and the form in step.
			this.unitTreeModulePanel.addMyA3DXMLTreeEvent(new A3DXMLTreeEventAdapter() {

				@Override
				public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {

					UnitMainPanel.this.manageOnTreeNodeSelected(selectedItem);

				}

			});

		}

		return this.unitTreeModulePanel;

	}

	protected JScrollPane getUnitFormScroll() {

		if (this.unitFormScroll == null) {

			this.unitFormScroll = new JScrollPane();

		}

		return this.unitFormScroll;

	}

	/**
	 * Unlike the other getters it creates nothing; it returns whatever form reloadUnitForm last
	 * built, or null before the first unit selection.
	 */
	protected UnitFormPanel getUnitFormPanel() {

		if (this.unitFormPanel == null) {

		}

		return this.unitFormPanel;

	}

	protected A3DActionsButtonsPanel getButtonPanel() {

		if (this.buttonPanel == null) {

			this.buttonPanel = new A3DActionsButtonsPanel();
			this.buttonPanel.setNameShown(false);
			this.buttonPanel.add(Active3DRoboHelp.createButton(
					"modules/referentiel_patrimoine/parametrage_patrimoine/gestion_des_unites.htm"));
			// Each button is tied to the adapter callback whose name is passed last, matching the
			// methods overridden in getButtonEventManager.
			this.addButton = (JButton)this.buttonPanel.addNewJideActionButton(
					"Nouveau", ImgResources.F_ADD, ImgResources.F_ADD_64x64, "Création d'un nouveau noeud.", 
					"onActionButtonNewEvent");
			this.modifyButton = (JButton)this.buttonPanel.addNewJideActionButton(
					"Modifier", ImgResources.F_EDIT, ImgResources.F_EDIT, "Modification du noeud selectionné.", 
					"onActionButtonEditionEvent");
			this.deleteButton = (JButton)this.buttonPanel.addNewJideActionButton(
					"Supprimer", ImgResources.F_DELETE, ImgResources.F_DELETE_64x64, "Suppression du noeud"
					+ " selectionné.", "onActionButtonDelEvent");

		}

		return this.buttonPanel;

	}

	protected JButton getAddButton() {

		return this.addButton;

	}

	protected JButton getModifyButton() {

		return this.modifyButton;

	}

	protected JButton getDeleteButton() {

		return this.deleteButton;

	}

	protected A3DValidationButtonsPanel getValidationPanel() {

		if (this.validationPanel == null) {

			this.validationPanel = new A3DValidationButtonsPanel();
			this.validationPanel.addMyA3DValidationPanelEvent(this);
			// Both buttons stay disabled until setActiveModification(true) is called by a form
			// edit or a unit creation.
			this.validationPanel.setOKButtonEnabled(false);
			this.validationPanel.setCancelButtonEnabled(false);

		}

		return this.validationPanel;

	}

	protected JPanel getValidationPanelContainer() {

		if (this.validationPanelContainer == null) {

			this.validationPanelContainer = new JPanel();
			this.validationPanelContainer.setLayout(new BorderLayout());
			// EAST keeps OK/Cancel at the right edge of the bottom strip.
			this.validationPanelContainer.add(this.getValidationPanel(), BorderLayout.EAST);

		}

		return this.validationPanelContainer;

	}

	protected A3DActionButtonsAdapterEvent getButtonEventManager() {

		if (this.buttonEventManager == null) {

			this.buttonEventManager = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonNewEvent() {

					UnitMainPanel.this.manageAddAction();

				}

				@Override
				public void onActionButtonEditionEvent() {

					UnitMainPanel.this.manageModifyAction();

				}

				@Override
				public void onActionButtonDelEvent() {

					UnitMainPanel.this.manageDeleteAction();

				}

			};

		}

		return this.buttonEventManager;

	}

	/**
	 * Modify and Delete are enabled only for a non-root selected node. Add is not touched here and
	 * follows the enabled state of the button panel.
	 */
	protected void refreshToolbar() {

		A3DXMLTreeNode selectedNode = this.getUnitTreeModulePanel().getSelectedNode();

		if (selectedNode != null) {

			this.getModifyButton().setEnabled(!selectedNode.isRoot());
			this.getDeleteButton().setEnabled(!selectedNode.isRoot());

		}
		else {

			this.getModifyButton().setEnabled(false);
			this.getDeleteButton().setEnabled(false);

		}

	} 

	/**
	 * Both selection fields are cleared first so no stale value survives. Selecting unit U under
	 * category C gives unitCatSelected=C, unitSelected=U and a form for U. Selecting C sets only
	 * the category and empties the form. Selecting the root leaves both null.
	 */
	protected void manageOnTreeNodeSelected(Object selectedItem) {

		A3DXMLTreeNode selectedNode = (A3DXMLTreeNode)selectedItem;
		this.unitSelected = null;
		this.unitCatSelected = null;

		if (selectedNode != null) {

			this.getModifyButton().setEnabled(!selectedNode.isRoot());
			this.getDeleteButton().setEnabled(!selectedNode.isRoot());

			if (selectedNode.isRoot()) {

				this.reloadUnitForm(null);

			}
			else {

				IGTPObjGTPCoreNode coreNode = this.getCoreNode(selectedNode);

				if (coreNode != null) {

					if (coreNode instanceof GTPUnitNode) {

						// The category comes from the parent node. If the parent is not a
						// GTPUnitCategoryNode, unitCatSelected stays null and OK will not save.
						A3DXMLTreeNode parent = (A3DXMLTreeNode)selectedNode.getParent();
						IGTPUnitCategory selCat = null;
						IGTPObjGTPCoreNode coreNodeParent = this.getCoreNode(parent);

						if (coreNodeParent != null && coreNodeParent instanceof GTPUnitCategoryNode) {

							selCat = (IGTPUnitCategory)coreNodeParent.getContenu();
							this.unitCatSelected = selCat;

						}

						this.unitSelected = (IGTPUnit)coreNode.getContenu();
						this.reloadUnitForm(this.unitSelected);

					}
					else if (coreNode instanceof IGTPCategoryNode) {
						
						// This branch tests the IGTPCategoryNode interface and treats the content
						// as a unit category.
						this.unitCatSelected = (IGTPUnitCategory)coreNode.getContenu();
						this.reloadUnitForm(null);
						
					}

				}

			}

		}

	}

	/**
	 * With nothing selected, Add opens the new-category name dialog, whose result comes back
	 * through onOkClicked. Otherwise manageCommonAddUnit acts only if the selection is a category
	 * node.
	 */
	protected void manageAddAction() {

		Object o = this.getUnitTreeModulePanel().getSelectedObject();

		if (o == null) {

			this.callGTPNameInputDialog(this.ADD_CAT_TITLE, null);

		}
		else {

			this.manageCommonAddUnit();

		}
		
		this.refreshToolbar();

	}

	/**
	 * A category is renamed through the name dialog prefilled with its current name. For a unit it
	 * only focuses the form's name field, and typing there then triggers modification mode.
	 */
	protected void manageModifyAction() {

		Object o = this.getUnitTreeModulePanel().getSelectedObject();

		if (o instanceof IGTPCategoryNode) {

			IGTPUnitCategory cat = (IGTPUnitCategory)((IGTPCategoryNode)o).getContenu();

			this.callGTPNameInputDialog(this.EDIT_CAT_TITLE, cat.getName());

		}
		else if (o instanceof GTPUnitNode) {
			
			// Relies on the form built when the unit node was selected.
			this.getUnitFormPanel().getNameField().requestFocus();
			
		}
		
		this.refreshToolbar();

	}

	protected void manageDeleteAction() {

		Object o = this.getUnitTreeModulePanel().getSelectedObject();

		if (o instanceof GTPCategoryNode) {

			IGTPUnitCategory cat = (IGTPUnitCategory)((IGTPCategoryNode)o).getContenu();
			this.manageCommonDeleteUnitCategory(cat);

		}
		else if (o instanceof GTPUnitNode) {

			IGTPUnit unit = (IGTPUnit)((GTPUnitNode)o).getContenu();
			this.manageCommonDeleteUnit(unit);

		}
		
		this.refreshToolbar();

	}

	/**
	 * cat.delete() returns null on success or a message on failure. Either way the user sees
	 * exactly one message: the success text or the returned error. Only success reloads the trees.
	 */
	protected void manageCommonDeleteUnitCategory(IGTPUnitCategory cat) {

		if(A3DOptionPane.showConfirmDialog(null, this.DEL_CAT_DLG_TITLE, this.DEL_CAT_DLG_MSG)){

			String msg = null;

			if ((msg = cat.delete()) == null) {

				this.refreshTrees();
				msg = this.DEL_CAT_DLG_SUCCESS;

			}

			if (msg != null) {

				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						msg);

			}

		}

	}

	/**
	 * Deletion is checked twice. isDeletable must return a null or empty map of reasons before
	 * confirmation is asked, and delete() may still return reasons. Both failures show the same
	 * reasons dialog.
	 */
	protected void manageCommonDeleteUnit(IGTPUnit unit) {

		Map<String, Collection<String>> mapReasons = null;

		if (!A3DUtils.mapNotNullOrEmpty(mapReasons = unit.isDeletable())) {

			String message = Resources.getString(
					"net.torlatix.gtp2.graphics.units.UnitTreeModulePanel.DeleteUnit");

			if (A3DOptionPane.showConfirmDialog(null,message,Resources
					.getString("net.torlatix.gtp2.graphics.units.UnitTreeModulePanel.DeleteUnitConfirm"))){

				if (!A3DUtils.mapNotNullOrEmpty(mapReasons = unit.delete())) {

					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"L'unité a bien été effacée");
					// The form is emptied before the trees reload so it no longer shows the
					// deleted unit.
					this.reloadUnitForm(null);
					this.refreshTrees();					

				}
				else {

					GenericObjectErrorActionReasonDialog.showGenericUnitErrorActionReasonDialog(
							OCUtils.getJFrame(this), mapReasons, "Suppression impossible", 
							"L'unité " + unit.getName() + " n'est pas supprimable :");

				}

			}

		}
		else {

			GenericObjectErrorActionReasonDialog.showGenericUnitErrorActionReasonDialog(
					OCUtils.getJFrame(this), mapReasons, "Suppression impossible", 
					"L'unité " + unit.getName() + " n'est pas supprimable :");

		}

	}

	/**
	 * The unit is created unregistered, with the workspace id and placeholder info, and only stays
	 * selected if the tree accepts it. It then enters modification mode, so the user must press OK
	 * to save it or Cancel to remove it.
	 */
	protected void manageCommonAddUnit() {

		Object o = this.getUnitTreeModulePanel().getSelectedObject();

		if (o != null && o instanceof GTPUnitCategoryNode) {

			this.unitSelected = GTPDataFactory.getGTPDataFactory().createUnregisteredUnit();
			// Needs a non-null workspace; the toolbar is disabled when there is none.
			this.unitSelected.setWorkspaceId(this.workspace.getId());
			this.unitSelected.setInfo("NOUVELLE UNITE");

			if (this.getUnitTreeModulePanel().addNewUnit(this.unitSelected)) {

				this.setActiveModification(true);

				// The name field is focused and selected only when a form exists.
				if (this.unitFormPanel != null) {

					this.unitFormPanel.getNameField().requestFocus();
					this.unitFormPanel.getNameField().selectAll();

				}

			}
			else {

				this.unitSelected = null;

			}

		}

	}

	/**
	 * A null value opens an empty dialog; otherwise the dialog is prefilled with the value. Its
	 * result arrives through onOkClicked because this panel registers as its observer.
	 */
	protected void callGTPNameInputDialog(String title, String value) {

		GTPNameInputDialog dialog = null;

		if (value == null) {

			dialog = new GTPNameInputDialog(OCUtils.getJFrame(this), title, true);

		}
		else {

			dialog = new GTPNameInputDialog(OCUtils.getJFrame(this), title, true, value);

		}

		dialog.addObserver(this);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);

	}

	/**
	 * Returns null for a null node, a node without user data, or user data without a matched
	 * object. Otherwise it casts the matched object to a core node.
	 */
	protected IGTPObjGTPCoreNode getCoreNode(A3DXMLTreeNode node) {

		IGTPObjGTPCoreNode res = null;

		if (node != null && node.getUserData() != null) {

			ObjGenericItemObsCont obj = node.getUserData();

			if (obj.getMatchedObject() != null) {

				res = (IGTPObjGTPCoreNode)obj.getMatchedObject();

			}

		}

		return res;

	}

	/**
	 * A null start node reloads the whole unit tree. The form's own tree is rebuilt too so it
	 * lists the current units.
	 */
	protected void refreshTrees() {

		this.getUnitTreeModulePanel().reloadFromNode(null);

		if (this.unitFormPanel != null) {

			this.unitFormPanel.rebuildTree();

		}

	}

	/**
	 * The reference-unit glass pane is collapsed before the old form is removed so it does not
	 * stay over the new view. A null unit leaves the viewport empty.
	 */
	protected void reloadUnitForm(IGTPUnit unit) {

		if (this.unitFormPanel != null) {

			this.unitFormPanel.getRefUnitPane().collapseGlassPane();
			this.getUnitFormScroll().getViewport().remove(this.unitFormPanel);

		}

		if(unit != null ) {

			this.unitFormPanel = new UnitFormPanel(unit);
			this.getUnitFormScroll().setViewportView(this.unitFormPanel);
			// Registering here routes the new form's edits to the onChange* callbacks.
			this.unitFormPanel.addObserver(this);

		}

		this.revalidate();
		this.repaint();

	}

	/**
	 * true locks navigation (left panel, toolbar, tree) and enables OK/Cancel; false does the
	 * reverse. Typing a name gives true, and a successful OK or any Cancel gives false.
	 */
	protected void setActiveModification(boolean b) {

		this.getLeftPanel().setEnabled(!b);
		this.getButtonPanel().setEnabled(!b);
		this.getUnitTreeModulePanel().setIA3DTreePanelEnabled(!b);
		this.getValidationPanel().setOKButtonEnabled(b);
		this.getValidationPanel().setCancelButtonEnabled(b);

	}

	/**
	 * A new unit is removed from the tree and the form is emptied. For an existing unit the form
	 * is rebuilt from the unit object, discarding edits that initUnitForSave never copied in.
	 */
	@Override
	public void onCancelButtonEvent() {

		if (this.unitSelected != null) {

			if (this.unitSelected.isNew()) {

				this.getUnitTreeModulePanel().removeNewUnit();
				this.reloadUnitForm(null);

			}
			else {

				this.reloadUnitForm(this.unitSelected);

			}

		}

		this.setActiveModification(false);

	}

	/**
	 * Five fields are taken as a snapshot and the form is copied into the unit. The unit is then
	 * checked and saved, and on any failure the snapshot is restored so the in-memory unit matches
	 * what is stored.
	 */
	@Override
	public void onOkButtonEvent() {

		if (this.unitSelected != null && this.unitCatSelected != null) {
			
			A3DXMLTreeNode selectedNode = this.getUnitTreeModulePanel().getSelectedNode();
			// A non-null unitSelected implies a selected tree node; the parent gives the category
			// node used for re-sorting.
			A3DXMLTreeNode parent = (A3DXMLTreeNode)selectedNode.getParent();
			IGTPCategoryNode catNode = null;

			if (parent != null && parent.getUserData() != null) {

				ObjGenericItemObsCont objParent = parent.getUserData();
				catNode = (IGTPCategoryNode)objParent.getMatchedObject();

			}

			boolean isOkForSave;
			String name = this.unitSelected.getName();
			String info = this.unitSelected.getInfo();
			String refUnitId = this.unitSelected.getRefUnitId();
			double refUnitConvertFactor = this.unitSelected.getRefUnitConvertFactor();
			String categoryId = this.unitSelected.getCategoryId();
			Map<String, Collection<String>> mapReasons = null;

			// When the form is invalid, isOkForSave is false, nothing else runs, and mapReasons
			// stays null.
			if (isOkForSave = this.getUnitFormPanel().initUnitForSave(this.unitSelected)) {

				// The category is assigned before isSavable so the check sees the target category.
				this.unitSelected.setCategoryId(this.unitCatSelected.getId());

				if (!A3DUtils.mapNotNullOrEmpty(mapReasons = this.unitSelected.isSavable())) {

					if (!A3DUtils.mapNotNullOrEmpty(mapReasons = this.unitSelected.save())) {

						this.setActiveModification(false);
						((GTPUnit)this.unitSelected).updateXmlNameAttribute();

						if (catNode != null) {

							// ----------------------------------------------------------------------------------
							// On repositionne le sous-arbre courant parmis les autres unités de l'arbre
							// ---------------------------------------------------------------------------------- 
							A3DDOMUtil.sortChildNodes(catNode.getRootNode(this.getUnitTreeModulePanel().getDocument()), 
									Node.ELEMENT_NODE, new A3DAttributeNodeComparator(
											"name", true));
							// The re-sorted document is passed back to the tree panel so it shows
							// the new order.
							this.getUnitTreeModulePanel().setDocument(this.getUnitTreeModulePanel().getDocument());

						}

						// ----------------------------------------------------------------------------------
						// On positionne le focus dessus
						// ----------------------------------------------------------------------------------

						this.getUnitTreeModulePanel().findOpenedTypeNode(
								"GTP_ATT_UNIT", "uuid", 
								((ObjGTPCore)Utils.getUserData(selectedNode)).getGenericItemSerialUID()
										.toString());
						// Re-running the selection handler rebuilds the form and selection fields
						// from the saved node.
						this.manageOnTreeNodeSelected(this.getUnitTreeModulePanel().getSelectedNode());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),this.UNIT_SUCCESS_SAVE);

					}

				}

			}

			// A valid form whose isSavable returns reasons shows only the reasons dialog. An
			// invalid form shows only the failure message. Both restore the snapshot.
			if (!isOkForSave || A3DUtils.mapNotNullOrEmpty(mapReasons)) {

				if (!isOkForSave) {

					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),this.UNIT_FAILURE_SAVE);

				}

				if (A3DUtils.mapNotNullOrEmpty(mapReasons)) {

					GenericObjectErrorActionReasonDialog.showGenericUnitErrorActionReasonDialog(
							OCUtils.getJFrame(this), mapReasons, "Sauvegarde impossible", 
							"L'unité " + this.unitSelected.getName() + " n'est pas sauvegardable :");

				}
				
				// Undoes the changes initUnitForSave and setCategoryId made to the unit.
				this.unitSelected.setInfo(info);
				this.unitSelected.setName(name);
				this.unitSelected.setRefUnitId(refUnitId);
				this.unitSelected.setRefUnitConvertFactor(refUnitConvertFactor);
				this.unitSelected.setCategoryId(categoryId);

			}

		}

	}

	@Override
	public void update(Observable o, Object arg) {
		
		// Only a notification whose argument equals this class name is handled, and only when a
		// workspace was opened or closed, or the workspace id really changed. Workspace ids are
		// compared with equals.
		IGTPWorkspace current = DeskTopFrame.getCurrentWorkspace();
		if (this.getClass().getName().equals(arg) && ((this.workspace == null || current == null)
				? this.workspace != current : !this.workspace.getId().equals(current.getId()))) {
		
			// Clearing unitSelected first makes onCancelButtonEvent neither remove a pending new
			// unit nor rebuild the old form; it only leaves modification mode.
			this.unitSelected = null;
			this.onCancelButtonEvent();
			this.workspace= DeskTopFrame.getCurrentWorkspace();
			this.setActiveModification(false);
			this.getUnitTreeModulePanel().setEnabled(this.workspace != null);
			this.getButtonPanel().setEnabled(this.workspace != null);
			// The field is used directly because initGUI has already created the tree panel.
			this.unitTreeModulePanel.loadUnits(this.workspace);
			this.reloadUnitForm(null);	
			
		}
		
	}

	/**
	 * Each form edit only enters modification mode. The edited value stays in the form until
	 * initUnitForSave copies it on OK.
	 */
	@Override
	public void onChangeFactor(double factor) {

		this.setActiveModification(true);

	}

	@Override
	public void onChangeName(String name) {

		this.setActiveModification(true);

	}

	@Override
	public void onChangeRefUnit(String refUnitId) {

		this.setActiveModification(true);

	}

	@Override
	public void onChangeShortName(String shortName) {

		this.setActiveModification(true);

	}

	/**
	 * The return value tells the name dialog whether the value was accepted. The quick search
	 * filter is cleared first so the tree can be reloaded and searched, then re-applied.
	 */
	@Override
	public boolean onOkClicked(String value) {

		boolean res = false;
		Object o = this.getUnitTreeModulePanel().getSelectedObject();
		IGTPUnitCategory cat = null;
		
		// On sauvegarde l'état en cours de la recherche rapide
		String srchStg = this.getUnitTreeModulePanel().clearQuickFilteredSearch();

		// With nothing selected a new category is created. It counts as success only if save
		// returns null and an id was assigned; only then is it added to the tree and the
		// workspace.
		if (o == null) {

			cat = GTPDataFactory.getGTPDataFactory().createUnregisteredUnitCategory();
			cat.setWorkspaceId(this.workspace.getId());
			cat.setName(value);
			String saveResponse = null;

			if ((saveResponse = cat.save(DeskTopFrame.deskTopManager.getUserId())) == null) {

				if (A3DStringUtils.stringNotNullOrEmpty(cat.getId())) {

					this.getUnitTreeModulePanel().addNewCategory(cat);
					this.workspace.addNewUnitCategory(cat);
					res = true;


				}

			}
			else {

				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), saveResponse);
				res = false;

			}

		}
		else {

			A3DXMLTreeNode treeNode = this.getUnitTreeModulePanel().getSelectedNode();

			// The old name is kept so it can be restored if saving the rename fails. On success
			// the tree is reloaded, the category node is reopened by id, and its path is expanded.
			if (o instanceof GTPCategoryNode) {

				cat = (IGTPUnitCategory)((IGTPCategoryNode)o).getContenu();
				String tmp = cat.getName();
				cat.setName(value);
				String saveResponse = null;

				if ((saveResponse = cat.save(DeskTopFrame.deskTopManager.getUserId())) == null) {

					this.getUnitTreeModulePanel().reloadFromNode(null);
					this.getUnitTreeModulePanel().findOpenedTypeNode("GTP_ATT_UNIT_CATEGORY", "id", cat.getId());
					this.getUnitTreeModulePanel().
					getJXMLTree().expandPath(new TreePath(treeNode.getPath()));
					return true;

				}
				else {

					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), saveResponse);
					cat.setName(tmp);
					res = false;

				}

			}

		}
		
		// Puis on la réapplique 
		if (A3DStringUtils.stringNotNullOrEmpty(srchStg)) {
			
			this.getUnitTreeModulePanel().setActiveSearchFilter(srchStg);
			
		}

		return res;

	}

	/**
	 * The tree panel's context callbacks use the same handlers as the toolbar, so both entry
	 * points behave alike.
	 */
	@Override
	public void addUnit() {

		this.manageCommonAddUnit();

	}

	@Override
	public void addUnitCategory() {

		this.callGTPNameInputDialog(this.ADD_CAT_TITLE, null);

	}

	@Override
	public void deleteUnit(IGTPUnit unit) {
		
		this.manageCommonDeleteUnit(unit);
		
	}

	@Override
	public void deleteUnitCategory(IGTPUnitCategory cat) {
		
		this.manageCommonDeleteUnitCategory(cat);
		
	}

	/**
	 * Opens the rename dialog prefilled with the category's current name.
	 */
	@Override
	public void editUnitCategory(IGTPUnitCategory cat) {
		
		this.callGTPNameInputDialog(this.EDIT_CAT_TITLE, cat.getName());
		
	}

}
