/*
 * Swing editor for object types, built as three side-by-side areas with a row of OK/Cancel buttons
 * below. The left area lists object types, the middle area edits the selected type's composition,
 * and the right area holds the tree of all attribute types. Picking a type in the list loads it
 * into the composition panel, and the type and its category are kept as shared selection state.
 * Dropping attribute types into the composition panel, or changing the icon or name there,
 * disables the list until OK or Cancel. OK copies the edited composition, visible attribute, name
 * and icon onto the selected type and saves it; if the save fails, the previous values are
 * restored. Constraint, sequence, query and report dialogs report back through observer callbacks
 * that are forwarded to the composition panel, and workspace changes reload all three areas.
 */
package net.torlatix.gtp2.graphics.objectstype;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDataManager;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objectstype.attributetypepanel.AttributeTypePanel;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.ObjectTypeSequenceDialog;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.interfaces.IAutoSequenceDialogObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.CalculConstraintDialog;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ICalculConstraintDialogObserver;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeCompositionPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypePanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog.AttributeEtatDialog;
import net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog.ICompoEtatPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog.AttributeQueryDialog;
import net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog.ICompoQueryPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeCompositionPanel;
import net.torlatix.gtp2.graphics.objectstype.objecttypepanel.ObjectTypePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

/**
 * Panel de gestion des objets type.
 */
public class ObjectTypePrincipalPanel extends JPanel implements Observer,
		IObjectTypePanelObserver, IObjectTypeCompositionPanelObserver,
		A3DValidationPanelEvent, ICalculConstraintDialogObserver, IAutoSequenceDialogObserver, ICompoQueryPanelObserver,
		ICompoEtatPanelObserver, IGTPWorkspaceObserver {

	private static final long serialVersionUID = -5511629079695870519L;

	/**
	 * Current workspace; passed to the sub-panels when they are built and replaced by
	 * workspaceChange or update when the desktop switches workspace.
	 */
	protected IGTPWorkspace workspace;
	
	/**
	 * The panels are created in initGUI; init nulls them first and then rebuilds them.
	 */
	protected ObjectTypePanel objTypePanel;
	protected ObjectTypeCompositionPanel objTypeCompositionPanel;
	protected AttributeTypePanel allAttributeTypePanel;
	protected JTabbedPane tabbedPane;
	protected A3DValidationButtonsPanel validationPanel;
	
	//	pour savoir si l'arbre graphique a déjà ete chargé
	protected boolean componentTreeLoaded; 
	
	/**
	 * Set only by onObjectTypePanelObjectTypeSelected; null means no type is selected, and the
	 * button handlers, drop handling and OK then show the no_object_type_selected message.
	 */
	protected IGTPObjectType selectedObjectType;
	/**
	 * May be null even when a type is selected, for example when the selection comes from the CIC
	 * view; onOkButtonEvent only adds the saved type to a category when this is non-null.
	 */
	protected IGTPObjectTypeCategory selectedObjectTypeCategory;
	
	/** Identifiant du Panel. */
	private String panelGuid;
	
	/**
	 * Constructeur.
	 */
	public ObjectTypePrincipalPanel() {
		// The workspace must be set before init, because initGUI hands it to the sub-panels and
		// initEvents registers on it.
		this.workspace = DeskTopFrame.getCurrentWorkspace();
		
		// Registers for desktop workspace switches, which arrive in workspaceChange.
		DeskTopFrame.addWorkspaceChangeObserver(this);
		
		// The cast requires the current workspace to be an ObjAction; otherwise a
		// ClassCastException is thrown here, before any GUI is built.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) this.workspace);
		
		init();
	}
	
	/**
	 *	 Initialise les données de la classe.
	 */
	public void init() {
		// Each call to init draws a new random identifier, so a re-initialised panel reports a
		// different value from getGuid.
		this.panelGuid = UUID.randomUUID().toString();
		
		selectedObjectType = null;
		selectedObjectTypeCategory = null;
		allAttributeTypePanel = null;
		objTypePanel = null;
		objTypeCompositionPanel = null;
		componentTreeLoaded = false;
		
		// initGUI must run before initEvents, which wires drag and drop between the panels that
		// initGUI creates.
		initGUI();
		initEvents();
	}
	
	/**
	 * @return le titre du panel.
	 */
	public String getTitre() {
		// The title comes from the resource bundle rather than being hard-coded.
		return Resources.getString("net.torlatix.gtp2.graphics.objectstype.ObjectTypePrincipalPanel.Titre");
	}
	
	/**
	 * Initialise graphiquement les données.
	 */
	public void initGUI() {
		// Vertical stack: the editing area sits on top and the validation buttons sit underneath.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel  mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
		
		// Panel de gauche: Panel contenant la liste des objets type ainsi que le panel permettant la composition de ces objets type.
		JSplitPane splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		// A one-touch arrow lets the user collapse either side of the divider.
		splitPane1.setOneTouchExpandable(true);
		splitPane1.setDividerSize(5);
		
		objTypePanel = new ObjectTypePanel(workspace);
		objTypePanel.addObserverObjType(this);
		// A GMAO object picked in the CIC view selects its object type with a null category, so
		// saving that type adds it to no category.
		objTypePanel.addObserverCICView(new CICViewTreePanelAdatper() {
			
			@Override
			public void manageGMAOObjectSelected(GMAOObject gmaoObject) {
				ObjectTypePrincipalPanel.this.onObjectTypePanelObjectTypeSelected(gmaoObject.getObject().getTheObjectType(), null);
			}
		});
		objTypeCompositionPanel = new ObjectTypeCompositionPanel();
		// The composition panel stays disabled until onObjectTypePanelObjectTypeSelected receives
		// a non-null type.
		objTypeCompositionPanel.setEnabled(false);
		objTypeCompositionPanel.addObserver(this);
		splitPane1.setLeftComponent(objTypePanel);
		splitPane1.setRightComponent(objTypeCompositionPanel);
		
		// Panel de droite: Panel contenant la liste de tous les attributs type.
		JSplitPane splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		splitPane2.setOneTouchExpandable(true);
		splitPane2.setDividerSize(5);
		allAttributeTypePanel = new AttributeTypePanel(workspace);
		// Nested split: the list-plus-composition split is the left side and the attribute tree is
		// the right side.
		splitPane2.setLeftComponent(splitPane1);
		splitPane2.setRightComponent(allAttributeTypePanel);
		
		mainPanel.add(splitPane2);
		add(mainPanel);
		
		JPanel  validationPanelContainer = new JPanel();
		validationPanelContainer.setLayout(new BorderLayout());
		validationPanel = new A3DValidationButtonsPanel();
		// OK and Cancel clicks arrive in onOkButtonEvent and onCancelButtonEvent.
		validationPanel.addMyA3DValidationPanelEvent(this);
		validationPanelContainer.add(validationPanel, BorderLayout.EAST);
		add(validationPanelContainer);
		
		// Extra width is shared by resize weight: for 100 extra pixels, splitPane2 gives 70 to the
		// left split, and splitPane1 gives 0.55 × 70 = 38.5 of those to the type list.
		splitPane1.setResizeWeight(0.55);
		splitPane2.setResizeWeight(0.70);
	}
	
	/**
	 * Initialise les evenements.
	 */
	protected void initEvents() {
		// Only wires the attribute tree if initGUI created it.
		if (allAttributeTypePanel != null) {
			// The composition panel's attribute tree is registered as a source and target for
			// drags involving the all-attribute tree.
			allAttributeTypePanel.addComponentSrcTarget(objTypeCompositionPanel.getAttributeTypeTree());
			// A drop on the all-attribute tree returns true without touching the model, and the
			// drag callback returns false.
			allAttributeTypePanel.addMyA3DDragAnDropEvent(new A3DDragAnDropEvent() {

				@Override
				public boolean onObjectDragged(Object draggedObject) {
					return false;
				}

				@Override
				public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object dropTarget) {
					return true;
				}
			});
		}
		
		if (objTypeCompositionPanel != null) {
			// This block reads allAttributeTypePanel without a null check, so it relies on initGUI
			// having built both panels.
			objTypeCompositionPanel.getAttributeTypePanel().addComponentSrcTarget(allAttributeTypePanel.getTreeDropLocation());
			objTypeCompositionPanel.getAttributeTypePanel().addMyA3DDragAnDropEvent(new A3DDragAnDropEvent() {
				
				@Override
				public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object dropTarget) {
					// Every drop into the composition panel goes through manageDrop, which checks
					// permissions before adding anything.
					manageDrop(draggedObject);
					return true;
				}

				@Override
				public boolean onObjectDragged(Object draggedObject) {
					return true;
				}
			});
		}
		
		// Registers with the workspace set at construction; neither workspaceChange nor update
		// repeats this for a new workspace.
		this.workspace.addObserver(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver#workspaceChange(net.torlatix.gtp2.interfaces.objects.IGTPWorkspace)
	 */
	/** {@inheritDoc} */
	public boolean workspaceChange(IGTPWorkspace workspace) {
		boolean res = false;
		// Compares by identity: passing the same instance returns false and reloads nothing.
		if (this.workspace != workspace) {
			this.workspace = workspace;
			// Reloads the list, clears the composition view and reloads the attribute tree;
			// selectedObjectType is not reset here.
			objTypePanel.loadAllObjectType(workspace);
			objTypeCompositionPanel.clean();
			allAttributeTypePanel.loadAllAttributeType(workspace);
			res = true;
		}
		return res;
	}

	//----------------------------------------
	//			Observeur de l'objetTypePanel
	//----------------------------------------
	
	/**
	 * L'object type selectionné n'a aucune catégorie associée (on clique sur sur l'arbre des catégories).
	 */
	@Override
	public void onObjectTypePanelOtherSelected() {
		// Clicking elsewhere in the category tree clears both the type and the category selection.
		this.onObjectTypePanelObjectTypeSelected(null, null);
	}
	
	/**
	 * L'object type selectionné est affiché dans la composantCompositionPanel sur la droite.
	 * @param obj l'object type selectionné.
	 * @param cat La catégorie
	 */
	@Override
	public void onObjectTypePanelObjectTypeSelected(IGTPObjectType obj, IGTPObjectTypeCategory cat) {
		// Clears first, so the previous type's composition never stays visible, even when the new
		// selection is null.
		objTypeCompositionPanel.clean();

		this.selectedObjectType = obj;
		this.selectedObjectTypeCategory = cat;

		if (obj != null) {
			// The rights adviser for the selected type decides whether the attribute tree can be
			// used to change its composition.
			IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(this.selectedObjectType, false);
			adviser.updateCurrentContext((ObjAction) this.selectedObjectType);
			
			allAttributeTypePanel.setEnabled(adviser.isModifyingObjectTypeCompositionAllowed());
			objTypeCompositionPanel.loadAttributeType(obj);
		}
		
		// Enabled only for a real type; selecting a category or clearing the selection leaves the
		// composition panel disabled.
		objTypeCompositionPanel.setEnabled(obj != null);
	}
	
	/**
	 * L'object type a été supprimé.
	 * @param obj l'object type supprimé.
	 */
	@Override
	public void onObjectTypePanelObjectTypeDeleted(IGTPObjectType obj) {
		// Deleting a type clears the selection so the composition panel no longer shows it.
		this.onObjectTypePanelObjectTypeSelected(null, null);
	}
	
	/**
	 * La catégorie a été supprimée.
	 * @param cat la catégorie.
	 */
	@Override
	public void onObjectTypePanelObjectTypeCategoryDeleted(IGTPObjectTypeCategory cat) {
		
	}
	
	/**
	 * Une catégorie a été selectionnée.
	 * @param cat la catégorie selectionnée.
	 */
	@Override
	public void onObjectTypePanelObjectTypeCategorySelected(IGTPObjectTypeCategory cat) {
		// Keeps the category with no type, so the composition panel stays disabled until a type
		// inside it is chosen.
		this.onObjectTypePanelObjectTypeSelected(null, cat);
	}
	
	//----------------------------------------------------------
	//			Observeur de l'objetTypeCompositionPanel
	//----------------------------------------------------------
		
	/**
	 * On ajoute une nouvelle contrainte de calcul.
	 * @param constraint la contrainte
	 */
	@Override
	public void onCalculConstraintSaved(IGTPCalculConstraint constraint) {
		// The constraint, query and sequence dialogs register this panel as observer; each result
		// is passed on so the composition panel's display stays in step.
		objTypeCompositionPanel.calculConstraintSaved(constraint);
	}
	
	/**
	 * On supprime une contrainte de calcul.
	 * @param constraint la contrainte
	 */
	@Override
	public void onCalculConstraintDeleted(IGTPCalculConstraint constraint) {
		objTypeCompositionPanel.calculConstraintDeleted(constraint);
	}
	
	@Override
	public void onCompoQuerySaved(IGTPQueryConstraint compoQuery) {
		objTypeCompositionPanel.compoQuerySaved(compoQuery);
	}
	
	@Override
	public void onCompoQueryDeleted(IGTPQueryConstraint compoQuery) {
		objTypeCompositionPanel.compoQueryDeleted(compoQuery);
	}
	
	@Override
	public void onAutoSequenceSaved(IGTPObjectTypeSequence autoSeq) {
		objTypeCompositionPanel.autoSequenceSaved(autoSeq);
	}
	
	@Override
	public void onAutoSequenceDeleted(IGTPObjectTypeSequence autoSeq) {
		objTypeCompositionPanel.autoSequenceDeleted(autoSeq);
	}
	
	/**
	 * On a clic sur le boutonde la fenetre de la contrainte de calcul.
	 * @param category
	 * @param attributeType
	 */
	@Override
	public void onConstraintCalculButtonClic(IGTPAttributeTypeCategory category, IGTPAttributeType attributeType) {
		// All three values must be non-null; if only the category or attribute type is missing,
		// the same no_object_type_selected message is shown.
		if (selectedObjectType != null && category != null && attributeType != null) {
			// A calculation constraint and a sequence cannot both be set on the same attribute;
			// onAutoSequenceButtonClic checks the reverse case.
			IGTPObjectTypeSequence sequenceConstraint = this.selectedObjectType.getSequence(category, attributeType);
			if (sequenceConstraint != null) {
				String msg = "Vous ne pouvez pas ajouter une contrainte sur un attribut possédant une séquence.";
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
			} else {
				// Attributes of type REQ or STA get no calculation dialog and no message; they are
				// handled by onCompoQueryButtonClic and onCompoEtatButtonClic.
				if ((attributeType.getType().compareTo("REQ") != 0) && (attributeType.getType().compareTo("STA") != 0)) {
					List<IGTPWorkspaceObserver> listObserverNotToUse = new ArrayList<IGTPWorkspaceObserver>();
					listObserverNotToUse.add(this);
					CalculConstraintDialog dialog = new CalculConstraintDialog(OCUtils.getJFrame(this), 
							"Contrainte de calcul pour l'attribut type : " + attributeType.getName(), 
		                         true,
		                         selectedObjectType,
		                         category,
		                         attributeType,
		                         listObserverNotToUse);
					dialog.addObserver(this);
					// Pre-fills the dialog with the type's existing constraint for this category
					// and attribute, which may be null.
					dialog.initData(selectedObjectType.getCalculConstraint(category, attributeType));
					dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
					dialog.setVisible(true);
					// The dialog is disposed as soon as setVisible returns.
					dialog.dispose();
				}
			}
		} else {
			String msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}
	
	/**
	 * On a clic sur le bouton de la fenetre des sequences.
	 * @param category
	 * @param attributeType
	 */
	@Override
	public void onAutoSequenceButtonClic(IGTPAttributeTypeCategory category, IGTPAttributeType attributeType) {
		if (selectedObjectType != null && category != null && attributeType != null) {
			// Mirror of the check in onConstraintCalculButtonClic: a sequence is refused when a
			// calculation constraint already exists.
			IGTPCalculConstraint calculConstraint = this.selectedObjectType.getCalculConstraint(category, attributeType);
			if (calculConstraint != null) {
				String msg = "Vous ne pouvez pas ajouter une séquence sur un attribut possédant une contrainte de calcul.";
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
			} else {
				// Unlike the calculation dialog, there is no REQ/STA filter here, so the sequence
				// dialog opens for any attribute type.
				ObjectTypeSequenceDialog dialog = new ObjectTypeSequenceDialog(OCUtils.getJFrame(this), 
                                                 "Séquence pour l'attribut type : " + attributeType.getName(), 
                                                        true,
                                                        selectedObjectType,
                                                        category,
                                                        attributeType);
				dialog.addObserver(this);
				dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				dialog.setVisible(true);
				dialog.dispose();
			}
		} else {
			String msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}
	
	/**
	 * On a supprimé un item
	 * @param actionExecuted
	 */
	@Override
	public void onDeleteButtonClic(boolean actionExecuted) {
		// After a real change, the list is locked so the user cannot switch types until OK or
		// Cancel; the isEnabled check only avoids a redundant call.
		if (actionExecuted && objTypePanel.isEnabled()) {
			objTypePanel.setEnabled(false);
		}
	}
	
	/**
	 * On a déplacé un item
	 * @param actionExecuted
	 */
	@Override
	public void onDownButtonClic(boolean actionExecuted) {
		if (actionExecuted && objTypePanel.isEnabled()) {
			objTypePanel.setEnabled(false);
		}
	}
	
	/**
	 * On a déplacé un item
	 * @param actionExecuted
	 */
	@Override
	public void onUpButtonClic(boolean actionExecuted) {
		if (actionExecuted && objTypePanel.isEnabled()) {
			objTypePanel.setEnabled(false);
		}
	}
	
	/**
	 * On a changé l'attribut type visible : on desactive la liste des object type
	 * si l'action a été exécutée.
	 * @param actionExecuted
	 */
	@Override
	public void onVisibleAttributeTypeButtonClic(boolean actionExecuted) {
		if (actionExecuted && objTypePanel.isEnabled()) {
			objTypePanel.setEnabled(false);
		}
	}
	
	/**
	 * On desactive la liste des objectType.
	 */
	@Override
	public void onUpdateObjectTypeIcon(String newIcon) {
		// Icon and name edits lock the list unconditionally, since they carry no executed flag.
		objTypePanel.setEnabled(false);
	}
	
	/**
	 * On desactive la liste des objectType.
	 */
	@Override
	public void onUpdateObjectTypeName(String newName) {
		objTypePanel.setEnabled(false);
	}
		
	//----------------------------------------------------------
	//			Observeur de la validationPanel
	//----------------------------------------------------------
		
	/**
	 * Reactive l'edition dans l'arbre et reinitialise le tableau avec les composants
	 * de base.
	 */
	@Override
	public void onCancelButtonEvent() {
		// Cancel always unlocks the list; with no selected type, nothing else happens.
		objTypePanel.setEnabled(true);
		if (this.selectedObjectType != null) {
			if (!this.selectedObjectType.isNew()) {
				// An existing type is reloaded from its model, which discards the edits that exist
				// only in the composition panel.
				objTypeCompositionPanel.loadAttributeType(this.selectedObjectType);
			} else {
				// A type that was never saved is removed from the list and the selection is
				// cleared.
				this.removeNewObjectType();
				this.onObjectTypePanelObjectTypeSelected(null, null);
			}
		}
	}
	
	/**
	 * Enregistre les modifications de l'objet type selectionné.
	 */
	@Override
	public void onOkButtonEvent() {
		// Holds at most one resource key, shown once at the end; it stays null when the type is
		// invalid for saving and Cancel is run instead.
		String msg = null;
		if (selectedObjectType == null) {
			msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
		} else {
			if (A3DStringUtils.stringNotNullOrEmpty(objTypeCompositionPanel.getObjectTypeName().trim())) {
				
				if (objTypeCompositionPanel.getVisibleAttributeType() == null) {
					msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_visible_attribute_type";
				} else {
					// Snapshot of the model's current values, used by reinitObjectType to roll
					// back when the save does not succeed.
					LinkedHashMap<String, List<IGTPAttributeType>> currentCompo = selectedObjectType.getComposition();
					IGTPAttributeType currentVisibleAttType = selectedObjectType.getVisibleAttributeType();
					String currentVisibleCatId = selectedObjectType.getVisibleAttributeTypeCategoryId();
					String currentName = selectedObjectType.getName();
					String currentIcon = selectedObjectType.getIcon();
					
					// Est-ce que la composition a été modifié lors de cette session ?
					boolean isNewCompo = !selectedObjectType.getComposition().equals(objTypeCompositionPanel.getObjectTypeComposition());
					
					// Stays true on every path except a successful save, and so triggers the
					// rollback below.
					boolean cannotSave = true;
					if (objTypeCompositionPanel.isValidForSave()) {
						// Edits are copied onto the model before isSavable, because both isSavable
						// and save examine the object itself.
						selectedObjectType.setComposition(objTypeCompositionPanel.getObjectTypeComposition());
						selectedObjectType.setVisibleAttributeType(objTypeCompositionPanel.getVisibleCategoryId(), 
																   objTypeCompositionPanel.getVisibleAttributeType());
						selectedObjectType.setName(objTypeCompositionPanel.getObjectTypeName());
						selectedObjectType.setIcon(objTypeCompositionPanel.getIcon());
						Map<String, Collection<String>> mapReasons = selectedObjectType.isSavable();
						// Any non-empty map of reasons from isSavable leads to the
						// objet_type_name_used message, whatever the reasons are.
						if (!A3DUtils.mapNotNullOrEmpty(mapReasons)) {
							// Saving is done under the desktop user's id; a non-empty map of
							// reasons is reported as a save error and rolled back.
							mapReasons = selectedObjectType.save(DeskTopFrame.getDeskTopManager().getUserId());
							if (A3DUtils.mapNotNullOrEmpty(mapReasons)) {
								msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.object_type_save_error";
							} else {
								cannotSave = false;
								// A type selected from the CIC view arrives with a null category,
								// so it is only added to a category when one was supplied.
								if (selectedObjectTypeCategory != null) {
									// The cast requires the selected type to be an ObjGTPCore.
									selectedObjectTypeCategory.addNewObj((ObjGTPCore)selectedObjectType);
								}
								// Runs on every successful save, for existing types as well as new
								// ones.
								workspace.addNewObjectType(selectedObjectType);
								objTypePanel.updateSelectedObject(selectedObjectType, selectedObjectTypeCategory);
								msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.object_type_save_ok";
								// A successful save unlocks the list that the edits had locked.
								objTypePanel.setEnabled(true);
								
								// Mise à jour des fiches objet ouvertes avec la nouvelle composition, à la condition que la composition ait changé.
								if (isNewCompo) {
									// Each loaded instance of this type has its open property
									// sheets refreshed to the new composition.
									for (IGTPObject obj : selectedObjectType.getLoadedObjectList()) {
										// On force le rechargement de la composition.
										obj.changeCompositionStateToFirstLoad();
										// Sheets are looked up by object id; null means no sheet
										// is open for that object.
										HashSet<A3DObjectPropertiesMainPanel> listObjectProperties = A3DObjectPropertiesDataManager.getInstance().getAllObjectProperties().get(obj.getId());
										if (listObjectProperties != null) {
											for (A3DObjectPropertiesMainPanel ficheObjet : listObjectProperties) {
												// Pending modifications in the open sheet are
												// cleared before the rebuild, so unsaved edits there
												// are lost.
												ficheObjet.getEnsModif().clear();
												ficheObjet.reinitComposition(obj.getTheObjectType(),obj,obj.getComposition());
												ficheObjet.resetAttributesValues();
											}
										}
									}
								}
							}
						} else {
							msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.objet_type_name_used";
						}
						
						if (cannotSave) {
							this.reinitObjectType(currentCompo, currentVisibleAttType, currentVisibleCatId, currentName, currentIcon);
						}
					} else {
						// When the composition is not valid, the snapshot is written back and
						// Cancel's reload or removal logic is run, with no message from this
						// method.
						this.reinitObjectType(currentCompo, currentVisibleAttType, currentVisibleCatId, currentName, currentIcon);
						this.onCancelButtonEvent();
					}
				}
			} else {
				msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_name";
			}
		}
		if (msg != null) {
			// The key is resolved through the resource bundle just before it is shown.
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}
	
	/**
	 * Reinitialise les valeurs d'un object type à ceux passé en paramètre.
	 */
	private void reinitObjectType(LinkedHashMap<String, List<IGTPAttributeType>> currentCompo,
							  IGTPAttributeType currentVisibleAttType,
				 			  String currentVisibleCatId,
				 			  String currentName,
				 			  String currentIcon) {
		// Writes back the four values captured before onOkButtonEvent applied the panel's edits.
		selectedObjectType.setComposition(currentCompo);
		selectedObjectType.setVisibleAttributeType(currentVisibleCatId, currentVisibleAttType);
		selectedObjectType.setName(currentName);
		selectedObjectType.setIcon(currentIcon);
	}
	
	/**
	 * Management du drop d'un attribut type dans la liste.
	 * @param draggedObject L'objet déposé.
	 */
	protected void manageDrop(Object draggedObject) {
		// With no selected type, every drop shows the no_object_type_selected message.
		if (selectedObjectType != null) {
			// Drops that are not tree nodes are ignored without a message.
			if (draggedObject instanceof A3DXMLTreeNode) {
				// The rights adviser is checked on every drop, not only when the type is selected.
				IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(this.selectedObjectType, false);
				if (!adviser.isModifyingObjectTypeCompositionAllowed()) {
					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous n'êtes pas autorisé à modifier la composition de l'objet type " + selectedObjectType.getName());
				} else {
					A3DXMLTreeNode selectedNode = (A3DXMLTreeNode)draggedObject;
					Object obj = Utils.getUserData(selectedNode);
					// Exact class equality is used, so category nodes and any subclass of
					// GTPAttributeTypeNode are ignored.
					if ((obj != null) && obj.getClass().equals(GTPAttributeTypeNode.class)) {
						GTPAttributeTypeNode nodeAtt = ((GTPAttributeTypeNode)obj);
						IGTPAttributeType att = (IGTPAttributeType)nodeAtt.getContenu();
						
						// A mandatory attribute type needs an extra right beyond permission to
						// modify the composition.
						if (att.isNecessary() && !adviser.isAddingNecessaryAttTypeAllowed()) {
							A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous n'êtes pas autorisé à ajouter un attribut type obligatoire à l'objet type " + selectedObjectType.getName());
						} else {
							// The dragged attribute node's parent must carry an IGTPCategoryNode;
							// that category is added together with the attribute.
							IGTPCategoryNode nodeCat = (IGTPCategoryNode)Utils.getUserData((A3DXMLTreeNode)selectedNode.getParent());
							IGTPAttributeTypeCategory cat = (IGTPAttributeTypeCategory)nodeCat.getContenu();
			
							addAttributeTypeToObjectType(cat, att);
						}
					}
				}
			}
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString("net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected"));
		}
	}
	
	/**
	 * Ajoute un attribut type à l'objet type selectionné
	 * et met à jour l'arbre correspondant.
	 * @param cat La catégorie de l'attribut type.
	 * @param attType L'attribut type à ajouter.
	 */
	protected void addAttributeTypeToObjectType(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		//	on grise l'arbre de gauche afin d'eviter que l'utilisateur quitte sans enrgistrer
		objTypePanel.setEnabled(false);
		// The list is locked before the attribute is added, so the added attribute must be kept
		// with OK or dropped with Cancel.
		objTypeCompositionPanel.addAttributeType(cat, attType);
	}
	
	/**
	 * Supprime le nouvel objet type.
	 *
	 */
	protected void removeNewObjectType() {
		// No argument is passed, so ObjectTypePanel itself decides which entry is removed.
		objTypePanel.removeObjectType();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	
	/** {@inheritDoc} */
	@Override
	public void update(Observable o, Object arg) {
		// Reacts only when the notification argument equals this runtime class's fully qualified
		// name and the workspace id differs from the desktop's current one; the list is reloaded
		// via initData here, not loadAllObjectType.
		if (this.getClass().getName().equals(arg) && !workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())) {
			this.workspace = DeskTopFrame.getCurrentWorkspace();
			objTypePanel.initData(this.workspace);
			objTypeCompositionPanel.clean();
			allAttributeTypePanel.loadAllAttributeType(this.workspace);
		}
	}
	
	/**
	 * @return l'identifiant du panel.
	 */
	public String getGuid() {
		return this.panelGuid;
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver#onAttributeTypeAdded(net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType)
	 */

	public void onAttributeTypeAdded(IGTPAttributeType att) {
		// The reload is deferred to the Swing event thread with invokeLater, so the tree is only
		// touched there, whatever thread signals the change.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ObjectTypePrincipalPanel.this.allAttributeTypePanel.loadAllAttributeType(ObjectTypePrincipalPanel.this.workspace);
			}});
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver#onAttributeTypeRemoved(net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType)
	 */
	
	public void onAttributeTypeRemoved(IGTPAttributeType att) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Removal triggers the same full reload as addition, not a removal of a single
				// node.
				ObjectTypePrincipalPanel.this.allAttributeTypePanel.loadAllAttributeType(ObjectTypePrincipalPanel.this.workspace);
			}});
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver#onObjectTypeAdded(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	
	public void onObjectTypeAdded(IGTPObjectType obj) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver#onCleanWorkspace(net.torlatix.gtp2.interfaces.objects.IGTPWorkspace)
	 */
	/**
	 * {@inheritDoc}
	 */
	public boolean onCleanWorkspace(IGTPWorkspace workspace) {
		// Reloads using the field workspace rather than the argument, and always returns true.
		allAttributeTypePanel.loadAllAttributeType(this.workspace);
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean requestGroupSelected(IGTPRequestGroup group) {
		// The query and report selection callbacks take no action in this panel and all return
		// false.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean requestSelected(IGTPRequest request) {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean requestSelectionButtonClicked(String defaultValue, IGTPRequest request, boolean useObjectId) {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean etatGroupSelected(IGTPEReportGroup group) {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean etatSelected(IGTPEReport etat) {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean etatSelectionButtonClicked(String defaultValue, IGTPEReport etat, boolean useObjectId) {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCompoEtatSaved(IGTPReportConstraint compoEtat) {
		// Forwarded so the composition panel shows the report assignment saved by
		// AttributeEtatDialog.
		objTypeCompositionPanel.compoEtatSaved(compoEtat);
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCompoEtatDeleted(IGTPReportConstraint compoEtat) {
		objTypeCompositionPanel.compoEtatDeleted(compoEtat);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCompoEtatButtonClic(IGTPAttributeTypeCategory category, IGTPAttributeType attributeType) {
		if (selectedObjectType != null && category != null && attributeType != null) {
			// Only STA attribute types open the report dialog; any other type is ignored without a
			// message.
			if (attributeType.getType().compareTo("STA") == 0) {
				AttributeEtatDialog attributeEtatDialog = new AttributeEtatDialog(DeskTopFrame.getThiss(),
						"Affectation d'un état pour l'attribut type : " + attributeType.getName() + " (catégorie " + category.getName() + ")", 
						true, 
						selectedObjectType, category, attributeType);
				// The observer is registered on the dialog's report panel, which calls back
				// onCompoEtatSaved and onCompoEtatDeleted; unlike the calculation dialog, this
				// dialog is not disposed here.
				attributeEtatDialog.getEtatPanel().addObserver(this);
				attributeEtatDialog.setVisible(true);
			}
		} else {
			String msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCompoQueryButtonClic(IGTPAttributeTypeCategory category, IGTPAttributeType attributeType) {
		if (selectedObjectType != null && category != null && attributeType != null) {
			// Only REQ attribute types open the query dialog; its request panel reports back
			// through onCompoQuerySaved and onCompoQueryDeleted.
			if (attributeType.getType().compareTo("REQ") == 0) {
				AttributeQueryDialog attributeQueryDialog = new AttributeQueryDialog(DeskTopFrame.getThiss(), 
						"Affectation d'une requête pour l'attribut type : " + attributeType.getName() + " (catégorie " + category.getName() + ")", 
						true,
						selectedObjectType, category, attributeType);
				attributeQueryDialog.getRequestPanel().addObserver(this);
				attributeQueryDialog.setVisible(true);
			}
		} else {
			String msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}
	
	
}
