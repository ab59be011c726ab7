/*
 * Shows one CIC object in an editable or read-only panel: a properties form with an extra tab that
 * holds the composition of the CIC's linked object type and, when editable, a catalogue of
 * attribute types. The constructors set the object and the editable flag, then build the UI, and
 * most getters create their component only once and cache it in a field. Drops from the catalogue,
 * composition button clicks and constraint or sequence dialogs change the composition and notify
 * the panel's observers. saveGMAOObjectModification checks and persists the CIC, and
 * cancelGMAOObjectModification rebuilds the form and restores any linked type replaced since the
 * last save.
 */
package net.torlatix.gtp2.graphics.cic.rightpanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.graphics.objectstype.attributetypepanel.AttributeTypePanel;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.ObjectTypeSequenceDialog;
import net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.interfaces.IAutoSequenceDialogObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.CalculConstraintDialog;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ICalculConstraintDialogObserver;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeCompositionPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeCompositionPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class CICMainPanel extends CICRightPanelFactory 
							implements 	IObjectTypeCompositionPanelObserver,
										ICalculConstraintDialogObserver,
										IAutoSequenceDialogObserver
{
	private static final long serialVersionUID = 7188708668778344714L;
	
	protected final String TAB_TITLE_COMPOSITION = "Composition de l'objet type associé";
	protected final String BORDER_TITLE_CAT_ATT = "Catalogues d'attributs types";
	protected final String BORDER_TITLE_COMPOSITION = "Composition de l'objet type lié";

	protected final String CIC_MI_SUCCESS_SAVE = "L'objet CIC a bien été enregistré."; 
	protected final String CIC_MI_ERROR_SAVE = "L'objet CIC n'a pas été enregistré.";
	protected final String CIC_MI_ERROR_COMPOSITION = "La composition de l'objet CIC doit avoir un attribut visible."; 
	protected final String CIC_ERROR_MIN_LIFE = "La durée de vie minimum du CIC doit obligatoirement être renseignée et différente de 0.";
	
	protected final String CIC_TITLE = "CIC : ";
	protected final String CIC_FIXED_TITLE = "CIC figé : ";

	/**
	 * Longest linked-type name shown in full in the composition tab title; longer names are cut to
	 * this many characters plus "...".
	 */
	protected int MAX_LENGTH = 20;
	
	private GMAOObject gmaoObject;
	private IGTPWorkspace workspace;
	/**
	 * Linked type the CIC had before the first setLinkedObjectType call; null when no change is
	 * pending, and cleared again by a successful save or a cancel.
	 */
	protected IGTPObjectType objectType;
	protected A3DObjectPropertiesMainPanel objectForm;
	private ObjectTypeCompositionPanel objectTypeComposition;
	private AttributeTypePanel attributeTypePanel;
	private JSplitPane tabCompositionSplitPane;

	/**
	 * Construire un Panel CICMainPanel, en mode no Editable.
	 * 
	 * @param gmaoObject Objet CIC à afficher.
	 */
	public CICMainPanel(GMAOObject gmaoObject) {
		super();
		// The object must be set before initGUI, because setTitleBorder and getObjectForm both
		// dereference it.
		setGmaoObject(gmaoObject);
		// Set before initGUI because the cached components read isEditable only when they are
		// first built, so changing the flag later does not add or remove observers, drop targets
		// or the catalogue.
		setEditable(false);
		initGUI();
		// tabPosition is inherited; saveGMAOObjectModification later overwrites it with the tab
		// selected at save time.
		tabPosition = 0;
	}

	/**
	 * Construire un Panel CICMainPanel.
	 * 
	 * @param gmaoObject Objet CIC à afficher.
	 * @param editable Flag objet éditable ou non
	 */
	public CICMainPanel(GMAOObject gmaoObject, boolean editable) {
		super();
		setGmaoObject(gmaoObject);
		setEditable(editable);
		initGUI();
		tabPosition = 0;
	}
	
	protected void initGUI() {
		// The border title uses the object's name and its fixed state, so it is computed once here
		// and is not updated if either changes later.
		setTitleBorder();
		setLayout(new BorderLayout());
		add(getObjectForm(),BorderLayout.CENTER);
	}
	
	/**
	 * Retourner l'objet GMAO lié au Panel.
	 * 
	 * @return L'objet GMAO lié au Panel
	 */
	protected GMAOObject getGmaoObject() {
		return gmaoObject;
	}

	/**
	 * Retourner l'objet CIC lié au Panel.
	 * 
	 * @return L'objet CIC lié au Panel
	 */
	private CIC getCICObject(){
		return (CIC)getGmaoObject();
	}
	

	/**
	 * Retourner le FORM associé au Panel.
	 * 
	 * @return Le FORM associé au Panel
	 */
	protected A3DObjectPropertiesMainPanel getObjectForm() {
		// Built once; cancelGMAOObjectModification and setLinkedObjectType reuse this same form
		// and only rebuild its tabs.
		if (objectForm == null) {
			objectForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			// For a fixed CIC these attribute IDs are passed to the form as non-editable; 1_49 is
			// the attribute that saveGMAOObjectModification reads as the minimum life.
			if (getGmaoObject().isFixed()) {
				List<String> lst = new ArrayList<String>();
				lst.add("1_47");
				lst.add("1_49"); 	// DUREE_VIE_MIN
				lst.add("1_50");
				lst.add("1_51");
				lst.add("1_52");
				lst.add("1_64");
				lst.add("1_65");
				lst.add("1_48");
				lst.add("1_89");
				objectForm.setListNoEditableA3DIDAttributesType(lst);
				
			}	
			// Read-only mode overrides rights, and only editable mode registers the observer, so a
			// read-only panel never forwards form edits.
			objectForm.setOverrideRights(!isEditable());
			if (isEditable()) {
				objectForm.addObserver( this.getObjectPropertiesObserver() );
			}	
			objectForm.initalizeData(getGmaoObject().getObject(), null);
			// The composition tab is appended after the form's category tabs, and the rest of the
			// class refers to it as index 1 (removeTabAt, setSelectedIndex).
			objectForm.getPanneauDesCategories().addTab(getTabCompositionTitle(), getTabCompositionSplitPane());
		}
		return objectForm;
	}
	
	/**
	 * Retourner le titre du panneau de composition de l'objet CIC.
	 * 
	 * @return Le titre du panneau de composition
	 */
	protected String getTabCompositionTitle(){
		String res = TAB_TITLE_COMPOSITION;
		// Example: a linked type named with 25 characters gives the base title, " : ", its first
		// 20 characters and "..."; a 12-character name is shown whole; with no linked type only
		// the base title remains.
		res += (getCICObject().getLinkedObjectType() != null) ? " : "
			   + ((getCICObject().getLinkedObjectType().getName().length() < MAX_LENGTH) ? getCICObject().getLinkedObjectType().getName() 
					    					   : getCICObject().getLinkedObjectType().getName().substring(0, MAX_LENGTH) + "...")
			   				: "";
		return res;
	}
	
	/**
	 * Retourner le panneau de composition de l'objet CIC.
	 * 
	 * @return Le panneau de composition de l'objet CIC
	 */
	protected ObjectTypeCompositionPanel getObjectTypeComposition(){
		// Built on first call and rebuilt after setLinkedObjectType or a cancel sets the field
		// back to null.
		if(objectTypeComposition == null){
			objectTypeComposition = new ObjectTypeCompositionPanel();
			objectTypeComposition.setBorder(BorderFactory.createTitledBorder(BORDER_TITLE_COMPOSITION));
			// The name panel and icon chooser are removed, so only the attribute composition of
			// the type is shown here.
			if(objectTypeComposition.getNamePanel() != null){
				objectTypeComposition.remove(objectTypeComposition.getNamePanel());
			}
			if(objectTypeComposition.getIconComboChooser() != null){
				objectTypeComposition.remove(objectTypeComposition.getIconComboChooser());
			}
			// The linked type is loaded with the CIC's real composition; without a linked type the
			// panel stays empty and only an error line is printed.
			if(getCICObject().getLinkedObjectType() != null){
				objectTypeComposition.loadAttributeType(getCICObject().getLinkedObjectType(), getCICObject().getRealComposition());
			}else{
				System.err.println("CICMainPanel.getObjectTypeComposition() " +
						"L'objet type lié au CIC ne peut être récupéré. (CIC.getLinkedObjectType() = NULL)");
			}
			if(isEditable()){
				// getAttributeTypePanel calls back into this method to get the composition tree;
				// because the field is already assigned, that nested call returns this instance
				// instead of recursing, so the two panels end up registered as each other's drag
				// targets.
				objectTypeComposition.getAttributeTypePanel().addComponentSrcTarget(getAttributeTypePanel().getTreeDropLocation());
				
				// On ajoute un écouteur pour la composition de l'objet type afin de gérer le drag d'un attribut type
				objectTypeComposition.getAttributeTypePanel().addMyA3DDragAnDropEvent(new A3DDragAnDropEvent() {
					
					@Override
					public boolean onObjectDragged(Object draggedObject) {
						return manageDrag(draggedObject);
					}
				
					@Override
					public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object destinationComponent) {
						return manageDrop(draggedObject);
					}
				});
				objectTypeComposition.addObserver(this);
			}else{
				// Read-only mode hides the button panel and disables the composition, and no
				// observer is added, so the button callbacks below are not reached from it.
				objectTypeComposition.hideButtonPanel(false);
				objectTypeComposition.setEnabled(false);
			}
		}
		return objectTypeComposition;
	}
	
	/**
	 * Retourner le panneau de composition (composition de l'objet et catalogues des attributs types) de l'objet CIC.
	 * 
	 * @return Le panneau de composition (composition de l'objet et catalogues des attributs types) de l'objet CIC
	 */
	protected JSplitPane getTabCompositionSplitPane(){
		if(tabCompositionSplitPane == null){
			// Divider and resize weight of 0.5 share the width, and any extra width, equally
			// between the composition and the catalogue.
			tabCompositionSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			tabCompositionSplitPane.setDividerLocation(0.5);
			tabCompositionSplitPane.setResizeWeight(0.5);
			tabCompositionSplitPane.setLeftComponent(getObjectTypeComposition());
			// The catalogue is added only in editable mode, so a read-only split pane has just a
			// left component.
			if(isEditable()){
				tabCompositionSplitPane.setRightComponent(getAttributeTypePanel());
			}
		}
		return tabCompositionSplitPane;
	}
	
	/**
	 * Retourner le panneau contenant les catalogues d'attributs types.
	 * 
	 * @return Le panneau contenant les catalogues d'attributs types
	 */
	protected AttributeTypePanel getAttributeTypePanel(){
		// Built once and never reset by setLinkedObjectType or a cancel, so the same catalogue of
		// all workspace attribute types is kept across rebuilds of the composition tab.
		if(attributeTypePanel == null){
			attributeTypePanel = new AttributeTypePanel(getWorkspace());
			attributeTypePanel.setBorder(BorderFactory.createTitledBorder(BORDER_TITLE_CAT_ATT));
			attributeTypePanel.loadAllAttributeType(getWorkspace());
			if(isEditable()){
				attributeTypePanel.addComponentSrcTarget(getObjectTypeComposition().getAttributeTypeTree());
				
				// Unlike the composition listener, this one does no type checks: it always returns
				// false for a drag and true for a drop.
				attributeTypePanel.addMyA3DDragAnDropEvent(new A3DDragAnDropEvent() {
					
					@Override
					public boolean onObjectDragged(Object draggedObject) {
						return false;
					}
				
					@Override
					public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object destinationComponent) {
						return true;
					}
				});
			}
		}
		return attributeTypePanel;
	}
	
	/**
	 * Retourner l'objet workspace.
	 * 
	 * @return Le workspace courant
	 */
	protected IGTPWorkspace getWorkspace(){
		// The desktop's current workspace is read on first use and kept for the life of the panel.
		if(workspace == null){
			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}
	
	/**
	 * Etablir l'objet CIC du panel.
	 * 
	 * @param gmaoObject Objet CIC à afficher.
	 */
	protected void setGmaoObject(GMAOObject gmaoObject) {
		this.gmaoObject = gmaoObject;
	}
	
	/**
	 * Positionner l'objet type lié au CIC.
	 * 
	 * @param objType L'objet type à lier
	 */
	public void setLinkedObjectType(IGTPObjectType objType){
		// The previous linked type is kept before it is replaced, so
		// cancelGMAOObjectModification() can restore it. Only the first call before a cancel or
		// save keeps it, so the type loaded from the store is the one restored.
		if(objectType == null){
			objectType = getCICObject().getLinkedObjectType();
		}
		getCICObject().setObjectType(objType);
		objectForm.getPanneauDesCategories().removeTabAt(1);
		// Setting both caches to null forces the getters below to build a new composition and
		// split pane for the new type, which then replace the old tab at index 1 and are selected.
		tabCompositionSplitPane = null;
		objectTypeComposition = null;
		objectForm.getPanneauDesCategories().addTab(getTabCompositionTitle(), getTabCompositionSplitPane());
		objectForm.getPanneauDesCategories().setSelectedIndex(1);
	}
	
	/**
	 * Vérifier si l'objet "draggedObject" peut être dragué.
	 * 
	 * @param draggedObject Objet dragué
	 * @return True si l'objet est admis au drag
	 */
	protected boolean manageDrag(Object draggedObject) {
		// Accepts only a tree node whose user data has exactly the class GTPAttributeTypeNode; the
		// equals check on the class rejects subclasses as well as category or other nodes.
		boolean res = false;
		
		if(		draggedObject != null
			&&	draggedObject instanceof A3DXMLTreeNode ) {
			
				A3DXMLTreeNode selectedNode = (A3DXMLTreeNode)draggedObject;
				
				Object obj = Utils.getUserData(selectedNode);
				if(		obj != null
						&&	obj.getClass().equals(GTPAttributeTypeNode.class)){
					res = true;
				}
		}
		
		return res;
	}
	
	/**
	 * Gérer le dépot de l'objet "droppedObject".
	 * 
	 * @param droppedObject Objet déposé
	 * @return True si l'objet a été déposé
	 */
	protected boolean manageDrop(Object droppedObject){
		boolean res = false;
		if(		droppedObject != null
			&&	droppedObject instanceof A3DXMLTreeNode ) {

			A3DXMLTreeNode selectedNode = (A3DXMLTreeNode)droppedObject;
			
			Object obj = Utils.getUserData(selectedNode);
			if(		obj != null
				&&	obj.getClass().equals(GTPAttributeTypeNode.class)){
				GTPAttributeTypeNode nodeAtt = (GTPAttributeTypeNode)obj;
				IGTPAttributeType att = (IGTPAttributeType)nodeAtt.getContenu();
				// The category is taken from the dropped node's parent, so this code requires each
				// attribute-type node to sit directly under its category node in the catalogue
				// tree.
				IGTPCategoryNode nodeCat = (IGTPCategoryNode)Utils.getUserData((A3DXMLTreeNode)selectedNode.getParent());
				IGTPAttributeTypeCategory cat = (IGTPAttributeTypeCategory)nodeCat.getContenu();
				addAttributeTypeToObjectType(cat, att);
				res = true;
			}
		}
		
		return res;
	}

	/**
	 * Ajouter l'attribut type à l'objet type lié.
	 * 
	 * @param cat Catégorie de l'attribut type à ajouter
	 * @param attType Attribut type à ajouter
	 */
	protected void addAttributeTypeToObjectType(IGTPAttributeTypeCategory cat,IGTPAttributeType attType){
		// Observers are notified only when the composition reports that it added the attribute, so
		// a drop it refuses leaves the object unmodified.
		if(getObjectTypeComposition().addAttributeType(cat,attType)){
			this.updateObserverOnGMAOObjectChange(getGmaoObject());
		}
	}

	@Override
	protected void setTitleBorder() {
		setBorder(BorderFactory.createTitledBorder(new StringBuilder(getGmaoObject().isFixed() ? CIC_FIXED_TITLE : CIC_TITLE).append(getGmaoObject().getName()).toString() ));
	}

	@Override
	public void cancelGMAOObjectModification() {
		// Reverts the form's values and clears its set of modifications before the tabs are
		// rebuilt from the stored object.
		getObjectForm().resetAttributesValues();
		getObjectForm().getEnsModif().clear();
		// The type saved by setLinkedObjectType is restored before the composition is rebuilt, so
		// the new tab title and composition show the restored type.
		if(objectType != null){
			getCICObject().setObjectType(objectType);
			objectType = null;
		}
		objectTypeComposition=null;
		tabCompositionSplitPane=null;
		// Every tab is removed, the form's category tabs are rebuilt from the object, and the
		// composition tab is appended last, so it is again at index 1.
		getObjectForm().getPanneauDesCategories().removeAll();
		getObjectForm().initalizeData(getGmaoObject().getObject(), null);
		getObjectForm().getPanneauDesCategories().addTab(getTabCompositionTitle(), getTabCompositionSplitPane());
	}

	@Override
	public GMAOObject saveGMAOObjectModification() {
		// Records the selected tab before any validation branch below changes the selection.
		tabPosition = getObjectForm().getPanneauDesCategories().getSelectedIndex();
		// Three checks run in order: the composition has a visible attribute, the form reports the
		// object savable, and the minimum life is above zero days; each failure selects the tab
		// holding the problem and ends with a null return.
		if(getObjectTypeComposition().getVisibleAttributeType() != null){
			if(getObjectForm().checkIfObjectIsSavable()){
				// Attribute 1/49 is the minimum-life value; it is converted to a whole number of
				// days, and zero or less is rejected.
				String minLife = getGmaoObject().getA3DAttributeStringValue("1", "49");
				
				int days = A3DDateUtils.convertTimeValueToDayInt(minLife);
				
				if(days>0){
	
					// The edited composition and its visible attribute are copied into the CIC and
					// its linked type before save, so the persisted object includes them.
					getCICObject().setComposition(getObjectTypeComposition().getObjectTypeComposition());
					getCICObject().getLinkedObjectType().setVisibleAttributeType(getObjectTypeComposition().getVisibleCategoryId(),getObjectTypeComposition().getVisibleAttributeType());
					
					// save returns the reasons the object could not be saved; a non-null,
					// non-empty map means failure, which is shown in a dialog, and control then
					// falls through to return null.
					Map<String,Collection<String>> mapReason = getCICObject().save(DeskTopFrame.getDeskTopManager().getUserId(), false);
					
					if(A3DUtils.mapNotNullOrEmpty(mapReason)) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
							OCUtils.getJFrame(this),
							mapReason,
							"Sauvegarde impossible du CIC",
							"L'objet " + getGmaoObject().getLibelle() + " ne peut être sauvegardé.");
					}else {
						// On success the name attribute is refreshed, and objectType is cleared so
						// a later cancel keeps the type that was just saved.
						getGmaoObject().updateXMLNameAttribute();
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),CIC_MI_SUCCESS_SAVE); 
						objectType = null;
						return getGmaoObject();
					}
				} else{
					getObjectForm().getPanneauDesCategories().setSelectedIndex(0);
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),CIC_ERROR_MIN_LIFE);
				}
			}else{
				getObjectForm().getPanneauDesCategories().setSelectedIndex(0);
			}
		}else{
			getObjectForm().getPanneauDesCategories().setSelectedIndex(1);
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),CIC_MI_ERROR_COMPOSITION);
		}
		// Null tells the caller that nothing was saved.
		return null;
	}

	@Override
	public void manageObjectModified() {
		// Any form change is forwarded to this panel's observers as a modification of the CIC.
		updateObserverOnGMAOObjectChange(getGmaoObject());
	}

	@Override
	public void onCompoEtatButtonClic(IGTPAttributeTypeCategory category,IGTPAttributeType attributeType) {
		System.out.println("CICMainPanel.onCompoEtatButtonClic()");
	}

	@Override
	public void onCompoQueryButtonClic(IGTPAttributeTypeCategory category,IGTPAttributeType attributeType) {
		System.out.println("CICMainPanel.onCompoQueryButtonClic()");
	}

	@Override
	public void onConstraintCalculButtonClic(IGTPAttributeTypeCategory category, IGTPAttributeType attributeType) {
		
		IGTPObjectType objType = getCICObject().getLinkedObjectType();
		
		// A constraint needs a linked type plus the clicked category and attribute; if any is
		// null, the no-object-type message is shown.
		if(		objType != null
				&&	category != null
				&&	attributeType != null){
			//on ne peut pas ajouter de calcul sur une sequence
			IGTPObjectTypeSequence sequenceConstraint = objType.getSequence(category, attributeType);
	// Calculation constraints and sequences exclude each other: an attribute with a sequence is
	// refused here, and onAutoSequenceButtonClic refuses the reverse case.
	if(sequenceConstraint!=null)
	   {
	String msg="Vous ne pouvez pas ajouter une contrainte sur un attribut possédant une séquence.";
	    A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),msg);
	   }
  else
	{
		
					// Attributes of type "REQ" or "STA" open no dialog and show no message.
					if(	attributeType.getType().compareTo("REQ")!=0 &&  attributeType.getType().compareTo("STA")!=0)
					{
						List<IGTPWorkspaceObserver> listObserverNotToUse = new ArrayList<IGTPWorkspaceObserver>();
						CalculConstraintDialog dialog = 
							new CalculConstraintDialog(OCUtils.getJFrame(this),
									"Contrainte de calcul pour l'attribut type : " + attributeType.getName(),
									true,
									objType,
									category,
									attributeType,
									listObserverNotToUse);
						// Registering as observer routes the dialog's results to
						// onCalculConstraintSaved and onCalculConstraintDeleted; initData starts
						// it with the attribute's current constraint.
						dialog.addObserver(this);
						dialog.initData(objType.getCalculConstraint(category, attributeType));
						dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
						dialog.setVisible(true);
						dialog.dispose();
					} 
	}
	}
		else{
			String msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}
		
		

	@Override
	public void onDeleteButtonClic(boolean actionExecuted) {
		// This callback and the up, down and visible-attribute callbacks notify observers only
		// when the composition reports that the action was carried out.
		if(actionExecuted){
			this.updateObserverOnGMAOObjectChange(getGmaoObject());
		}
	}

	@Override
	public void onDownButtonClic(boolean actionExecuted) {
		if(actionExecuted){
			this.updateObserverOnGMAOObjectChange(getGmaoObject());
		}
	}

	@Override
	public void onUpButtonClic(boolean actionExecuted) {
		if(actionExecuted){
			this.updateObserverOnGMAOObjectChange(getGmaoObject());
		}
	}

	@Override
	public void onUpdateObjectTypeIcon(String newIcon) {
	}

	@Override
	public void onUpdateObjectTypeName(String newName) {
	}

	@Override
	public void onVisibleAttributeTypeButtonClic(boolean actionExecuted) {
		if(actionExecuted){
			this.updateObserverOnGMAOObjectChange(getGmaoObject());
		}
	}

	@Override
	public void onCalculConstraintDeleted(IGTPCalculConstraint constraint) {
		// The composition is updated before observers are notified, so they see the constraint
		// change already applied.
		getObjectTypeComposition().calculConstraintDeleted(constraint);
		this.updateObserverOnGMAOObjectChange(getGmaoObject());
	}

	@Override
	public void onCalculConstraintSaved(IGTPCalculConstraint constraint) {
		getObjectTypeComposition().calculConstraintSaved(constraint);
		this.updateObserverOnGMAOObjectChange(getGmaoObject());
	}

	@Override
	public void onAutoSequenceButtonClic(IGTPAttributeTypeCategory category,
										 IGTPAttributeType attributeType) {

		// Same checks as onConstraintCalculButtonClic, with the reverse rule: an attribute that
		// already has a calculation constraint cannot get a sequence.
		IGTPObjectType objType = getCICObject().getLinkedObjectType();
		
		if(		objType != null
				&&	category != null
				&&	attributeType != null){
			
			//on ne peut pas ajouter de séquence sur une contrainte de calcul
			IGTPCalculConstraint calculConstraint = objType.getCalculConstraint(category, attributeType);
			if(calculConstraint!=null)
		{
  			    String msg="Vous ne pouvez pas ajouter une séquence sur un attribut possédant une contrainte de calcul.";
			    A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),msg);
		}
			else{
				
					ObjectTypeSequenceDialog dialog = new ObjectTypeSequenceDialog(OCUtils.getJFrame(this),
							   new StringBuilder("Sequence pour l'attribut type : ").append(attributeType.getName()).toString(),
							   true,
							   objType,
							   category,
							   attributeType);
					// Registering as observer routes saved or deleted sequences to
					// onAutoSequenceSaved and onAutoSequenceDeleted, which update the composition.
					dialog.addObserver(this);
					dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
					dialog.setVisible(true);
					dialog.dispose();
			
		   }
		}
	
		else{
			String msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.no_object_type_selected";
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
	}

	@Override
	public void onAutoSequenceSaved(IGTPObjectTypeSequence autoSeq) {
		// The composition records the sequence first, so observers notified next see the updated
		// state.
		getObjectTypeComposition().autoSequenceSaved(autoSeq);
		this.updateObserverOnGMAOObjectChange(getGmaoObject());
	}

	@Override
	public void onAutoSequenceDeleted(IGTPObjectTypeSequence autoSeq) {
		getObjectTypeComposition().autoSequenceDeleted(autoSeq);
		this.updateObserverOnGMAOObjectChange(getGmaoObject());
	}
}
