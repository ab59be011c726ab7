/*
 * Shows a dialog panel with two trees for picking objects to link. The left tree lists only the
 * current workspace's view types that have views and hold at least one allowed object type. The
 * right tree shows the chosen view with checkboxes. The constructor stores its inputs, builds the
 * filtered left tree, selects the link's view and restores a saved expansion of the right tree; if
 * no view qualifies or none was given, a message replaces the trees. Each checkbox change updates
 * the selected-node list, then goes on to an optional external adapter.
 */
package net.torlatix.gtp2.graphics.views.dialog.link;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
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
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class LinkObjectViewPanel extends A3DViewPanel {

	private static final long serialVersionUID = 472092308484466088L;

	/**
	 * Object type ids that may be linked; they decide which view types qualify and which
	 * right-tree nodes get checkboxes.
	 */
	private Collection<String> possibleObjType;	
	/**
	 * View type to views map, filled by getFilteredViewByObjType and read back by
	 * generateViewRendererEditor.
	 */
	private Map <IGTPViewType , Collection<IGTPView>> possibleVType;	
	/**
	 * Node object ids handed to the checkbox renderer as blocked.
	 */
	private Collection<String> lstBlockedIds;	
	private A3DXMLTreeEditorAdapter myTreeEditorAdapter,externalEditorAdapter;
	private IA3DQuickSearchButtonsEvents quickSearchButtonsObserver;	
	private IGTPView linkCurrentView;	
	private UUID expansionSnapshotId;	
	/**
	 * Nodes whose checkbox is currently in state 1, kept up to date by manageCheckBoxStateChanged.
	 */
	private List<IGTPViewNode> selectedObjects;	
	
		
	/**
	 * The fields must be set before initViewScroll, which reads the object types, the view and the
	 * snapshot id at once.
	 */
	public LinkObjectViewPanel(UUID expansionSnapshotId, IGTPView currentView, Collection<String> lstBlockedIds, Collection<String> idsAttribute) {
		setExpansionSnapshotId(expansionSnapshotId);
		setPossibleObjType(idsAttribute);
		setLinkCurrentView(currentView);
		setLstBlockedIds(lstBlockedIds);	
		initViewScroll();	
		
	}
	
	
	
	@Override
	protected A3DQuickSearchPanel getQuickSearchPanel() {
		// Marks the quick search panel as owned by a dialog before it is returned.
		A3DQuickSearchPanel temp = super.getQuickSearchPanel();
		temp.setOwnerIsDialog(true);
		return quickSearchPanel;
	}
	
	
	
	/**
	 * Enregistre les raccourcis claviers sur la vue de droite.<br />
	 */
	@Override
	protected void initKeyboardShortcuts()
	{
		// Only properties, expand and collapse are registered, all on the right tree.
		Action nAction = A3DXMLTreeInputActionFactory.createNodePropertiesAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		nAction = A3DXMLTreeInputActionFactory.createTreeExpandAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		nAction = A3DXMLTreeInputActionFactory.createTreeCollapseAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
	}
		
	
	
	private void initViewScroll(){
		// The map is computed first, because an empty result or a missing view switches the panel
		// to the error message below.
		Map <IGTPViewType , Collection<IGTPView>> fltViews = getFilteredViewByObjType();
		if (!fltViews.isEmpty() && getLinkCurrentView() != null){
			
			quickSearchExpanding = false;
			setCurrentView(null);
			if (getCurrentWorkspace() != null)
			{
				getCurrentWorkspace().getLstViewType();
			
				/** on peut maintenant mettre a jour l'arbre avec les vues filtrées
				 */
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadFilteredViewTypeViews(getA3DXMLTreeLeftType().buildDocument(),fltViews);				
				
				// Runs after the left document holds only the filtered view types, so the tree is
				// initiated from that restricted content.
				initiateTreeAndFirstViewType();
				
				selectDataInTree();	
			}
			
		}
		else{
			// Aucune vue ne comporte au moins un type d'objet possible pour la fonctionnalité
			final JTextArea msg = new JTextArea("L'opération est impossible pour l'une des raisons suivantes:\n"
					+"   -Il n'y a aucune vue disponible permettant de réaliser l'opération.\n"
					+"   -Vous ne disposez pas des droits nécessaires pour réaliser l'opération dans la vue de destination.");
			msg.setEditable(false);
			msg.setWrapStyleWord(true);
			// The trees are removed and the read-only message fills the centre, so this panel then
			// has no usable trees. If the workspace is null but views were found, neither branch
			// fills the panel.
			removeAll();
			add(msg,BorderLayout.CENTER);
		}
		
	}
	
	
	
	/**
	 * Also used by the Locate button and after the technical view type toggle, to bring the
	 * selection back to the link's view.
	 */
	private void selectDataInTree(){
		
		A3DXMLTreePanel leftTree = getA3DXMLTreeViewLeftType();
		leftTree.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		// The view's root node is looked up in the left tree's own document, so the left tree must
		// already be loaded.
		leftTree.selectTreeNodeFromXmlNode(getLinkCurrentView().getRootNode(leftTree.getDocument()));
		
		// Restores onto the right tree the expansion state saved under expansionSnapshotId, after
		// the view has been selected.
		A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(getA3DXMLTreeRightType(), getExpansionSnapshotId());
		
	}
	
		
	
	protected Map <IGTPViewType , Collection<IGTPView>> getFilteredViewByObjType(){
		// The result is the possibleVType field itself, so entries from earlier calls stay in it
		// and new ones are added or replaced.
		Map <IGTPViewType , Collection<IGTPView>> res = getPossibleVType();
		IGTPWorkspace currentWks = DeskTopFrame.getCurrentWorkspace();
		// A null list passed to the constructor arrives here as an empty list, because
		// getPossibleObjType creates one lazily.
		List<String> objectTypeOrigin = new ArrayList<String>(getPossibleObjType());
		for(IGTPViewType vt : currentWks.getLstViewType()){
			// A view type is kept only if it has at least one view and contains one of the allowed
			// object types; it is stored with its full view list.
			if(A3DUtils.listNotNullOrEmpty(vt.getLstView()) 
					&& 	vt.containsAtLeastOneOt(objectTypeOrigin))  
			{
				res.put(vt, vt.getLstView());
			}
			
		}			
		return res;
	}	
		
	
	
	protected void generateViewRendererEditor(IGTPView selView){
		Collection<String> lstPossibleObjects = getPossibleObjType();
		// Ready when at least one object type is allowed; otherwise ready only if selView is
		// registered for its view type in possibleVType. For example, no types and an unregistered
		// view give a read-only plain renderer.
		boolean isReady = lstPossibleObjects == null || lstPossibleObjects.isEmpty() ? false : true;
		Collection<IGTPView> regViews = getPossibleVType().get(selView.getViewType());
		isReady = isReady	?	isReady	:	regViews == null ? false : regViews.contains(selView);		
		A3DXMLTreeView rightView = getA3DXMLTreeViewRightType(); 
		rightView.getJXMLTree().setEditable(isReady);
		rightView.getJXMLTree().updateUI();
		// Discontiguous selection is set whether or not the tree is editable.
		rightView.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		if(isReady){
			A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(rightView.getUUID(),A3DXMLTreeGenericDataManager.getDataManager());
			// Filtering on OBJECT_TYPE is added only when types exist, so a view made ready only
			// by registration gets checkboxes without a type filter.
			if(A3DUtils.collectionNotNullOrEmpty(lstPossibleObjects)) chkRenderer.addFilteringId("OBJECT_TYPE", lstPossibleObjects);
			chkRenderer.addBlockedSpecificNodeObjectId(getLstBlockedIds());
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
			rightView.setJtreeRenderer(chkRenderer);
			// The cell editor sends checkbox changes to getMyTreeEditorAdapter, which calls
			// manageCheckBoxStateChanged.
			rightView.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(rightView.getJXMLTree(),getMyTreeEditorAdapter()));
		}
		else rightView.setJtreeRenderer(new A3DXMLTreeRenderer(rightView.getUUID()));
	}
	
	
	@SuppressWarnings("unchecked")
	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode,int selectedState){
		
		// The node's state is stored before the selection list is touched, so the editor adapter
		// returns the new value.
		currentNode.setCheckedValue(selectedState);
		ObjGenericItemObsCont ctn = currentNode.getUserData();
		// Only nodes whose user data matches IGTPViewNode enter the selection list; other nodes
		// just change state and are repainted.
		if(ctn != null && ctn.getMatchedClass().equals(IGTPViewNode.class)){
			 IGTPViewNode node = (IGTPViewNode) currentNode.getUserData().getMatchedObject();
			// State 1 appends the node without checking whether it is already listed. Any other
			// state removes one occurrence if it is present.
			if(selectedState == Integer.valueOf("1")) getSelectedObjects().add(node);
			else if(getSelectedObjects().contains(node)) getSelectedObjects().remove(node);
		}
		getA3DXMLTreeRightType().repaintPanel();
		// The external adapter is told last, so it sees the updated getSelectedObjects list.
		if(getExternalEditorAdapter() != null) getExternalEditorAdapter().onCheckboxStateChanged(currentNode, selectedState);
		
	}
	
	
	/**
	 * Ajoute les écouteurs d'évènements.<br />
	 */
	@Override
	protected void initEvents()
	{
		// Registers only for workspace changes, with no call to the superclass version.
		DeskTopFrame.addWorkspaceChangeObserver(this);
	}
	
	
	
	/**
	 * Enregistre les interfaces et adaptateurs.<br />
	 */
	@Override
	protected void initInterfaces()
	{
		super.initInterfaces();
		// Removes the base panel's pop-up menu from the right tree.
		getA3DXMLTreeRightType().removeMyA3DXMLTreePopUp(getMyA3DXMLTreePopUp());
	}	
	
	
	
	/**
	 * Workspace change event, called from the dedicated interface.<br />
	 * Les éléments de l'arbre on étés réinitialisés.<br />
	 * <ul><li>Memorisation du workspace</li>
	 * <li>Mise à jour du context<li>
	 * <li>Ajout des observers et interfaces</li>
	 * <li>Mise a jour de l'arbre</li></ul>.
	 */
	@Override
	protected void initiateCurrentWorkspace()
	{
		// The panel stops listening to both trees while the workspace is swapped and the trees are
		// cleared, and only listens again afterwards.
		getA3DXMLTreeLeftType().removeMyA3DXMLTreeEvent(this);
		getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);
		
		setSelectedWorkspace(DeskTopFrame.getCurrentWorkspace());
		
		if (getCurrentWorkspace() != null)
		{
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore)getCurrentWorkspace());
		}
		
		// A no-op in this class, so the left tree's edit state is left unchanged.
		tryToToggleLeftTreeEdition();
		
		//Nettoyage de l'arbre
		clearViewTrees();
		
		getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
		getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);		
		// Sets the left tree's current document on it again once the listeners are back.
		getA3DXMLTreeLeftType().setDocument(getA3DXMLTreeLeftType().getDocument());
		
		
	}	
	
	
	
	@Override
	protected void switchToView(ObjGenericItemObsCont tmpCn)
	{
		// The renderer and editor are set up before the superclass switches, so the view opens
		// with checkboxes or read-only as decided there.
		if (tmpCn.getMatchedClass().equals(IGTPView.class))
		{
			generateViewRendererEditor((IGTPView)tmpCn.getMatchedObject());
		}
		super.switchToView(tmpCn);		
	}
	
	

	/**
	 * Empty, so mode changes leave the action toolbar as it is.
	 */
	@Override
	protected void toggleActionToolBar(Object object,int mode)	{		
		
	}
	
	
	
	/**
	 * Ne modifie pas l'état d'édition de l'arbre.
	 */
	@Override
	protected void tryToToggleLeftTreeEdition(){
	}
	
	
	@Override
	public void adoptIfcViewer(){
		
	}
	
	
	
	/**
	 * callObserver is false when the change comes from the observer itself, as in
	 * setButtonsObserver, so its state is not echoed back.
	 */
	@Override
	protected void manageShowArchivateModeButtonClic(boolean callObserver){
		super.manageShowArchivateModeButtonClic(callObserver);
		if(callObserver){
			final IA3DQuickSearchButtonsEvents observer = getButtonsObserver();
			// hiddenMode is read when the runnable runs on the event thread, not when the click is
			// handled.
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					if(observer != null)observer.fireShowHideArchivedObjectsButtonEvent(hiddenMode);
				}});
		}				
	}
	
	
	@Override
	protected void manageShowTechnicalViewTypecButtonClick(){
		super.manageShowTechnicalViewTypecButtonClick();
		// After the base toggle, the link's view is selected again and the right tree's expansion
		// restored.
		selectDataInTree();		
	}	
	
	
	/**
	 * Empty, so double-clicking a node does nothing in this dialog.
	 */
	@Override
	protected void launchGenericDoubleClick(IA3DTreePanel cTreePanel,ObjGenericItemObsCont tmpCn)
	{
	}
	
	
	@Override
	protected A3DActionsButtonsPanel getA3DActionsButtonsPanel()	{
		// Built once; the last argument of each button matches a handler name in the adapter from
		// getMyA3DActionButtonsAdapterEventLeftSide, so the two must be kept in step.
		if(a3DActionsButtonsPanel == null){
			a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
			a3DActionsButtonsPanel.setNameShown(true);
			/*Aide*/
			a3DActionsButtonsPanel.addNewJideActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP,
					"Afficher l'aide contextuelle", "onActionOpenHelp");
			/*Type Technique de vue*/
			final AbstractButton technivalViewTypeButton = a3DActionsButtonsPanel.addNewJideToggleActionButton(
					"Afficher/Masquer les vues types techniques",ImgResources.F_REPORT_OBJECT_FORM,ImgResources.F_REPORT_OBJECT_FORM,
					"Affiche ou masque les vues types techniques", "onActionShowTechnicalViewType", false);
			// The toggle starts in step with the current showTechnicalViewType flag.
			technivalViewTypeButton.setSelected(showTechnicalViewType);
			
			/*Localiser*/
			a3DActionsButtonsPanel.addNewJideActionButton("Localiser", ImgResources.F_HOME, ImgResources.F_HOME_64x64,
					"Localiser l'objet auquel ajouter une liaison dans la vue d'origine.", "onActionButtonSearchEvent");
			
			// The archive toggle appears only when the action manager allows
			// GTP_VIEW_TOGGLE_ARCHIVES.
			if(GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES"))	a3DActionsButtonsPanel.addNewJideToggleActionButton(
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"),
					ImgResources.F_VIEW_FULL_SCREEN,
					ImgResources.F_VIEW_FULL_SCREEN,
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"),
					"onActionVisible", false);
			
			/*Filtrer*/
			a3DActionsButtonsPanel.addNewJideActionButton(new A3DActionButton(
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortFilterView"),
					ImgResources.F_FILTER,ImgResources.F_FILTER,
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.FilterView"),
					"onActionButtonJobsEvent"));
			}
		return a3DActionsButtonsPanel;
	}
	
	
	
	
	@Override
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventLeftSide()	{
		if(myA3DActionButtonsAdapterEventLeftSide == null){
			myA3DActionButtonsAdapterEventLeftSide = new A3DActionButtonsAdapterEvent(){
				
				@Override
				public void onActionButtonSearchEvent(){
					selectDataInTree();
				}
				
				@Override
				public void onActionButtonJobsEvent(){
					// Needs a current view and an enabled right tree.
					if(getCurrentView() != null && getA3DXMLTreeViewRightType().isEnabled()){
					// Cycles filterMode through 0 to 3; for example 3 becomes (3 + 1) % 4 = 0.
					filterMode = (filterMode + 1)%4;
					toggleFilterView(filterMode);
					}
				}
				
				@Override
				public void onActionVisible(){
					// Passes true so the buttons observer hears about the archive toggle.
					manageShowArchivateModeButtonClic(true);
				}
				
				@Override
				public void onActionOpenHelp()
				{
					Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/gestion_des_objets/deplacer_copier_coller_delier_des_objets.htm");
				}
				
				@Override
				public void onActionShowTechnicalViewType()
				{
					manageShowTechnicalViewTypecButtonClick();
				}
			};
		}
		return myA3DActionButtonsAdapterEventLeftSide;
	}
	
	
	
	/**
	 * Rempli le même observateur que getMyA3DActionButtonsAdapterEventLeftSide.
	 */
	
	@Override
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventRightSide(){
		// Both sides share the one lazily created adapter instance.
		return getMyA3DActionButtonsAdapterEventLeftSide();
	}
	
	
	/**
	 * Séparation initiale à 300 pixels.
	 */
	@Override
	protected JideSplitPane getPanneauDeSeparation(){
		if(panneauDeSeparation == null){
			panneauDeSeparation = new JideSplitPane();
			// The left tree is FLEXIBLE and the right tree VARY in the JIDE box layout, with the
			// first divider placed at 300 pixels.
			panneauDeSeparation.add((Component) getA3DXMLTreeLeftType(), JideBoxLayout.FLEXIBLE);
			panneauDeSeparation.add((Component) getA3DXMLTreeRightType(), JideBoxLayout.VARY);
			panneauDeSeparation.setDividerLocation(0, 300);
			panneauDeSeparation.setShowGripper(true);
			panneauDeSeparation.setOneTouchExpandable(true);
			panneauDeSeparation.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			}
		return panneauDeSeparation;		
	}
	
	
	private A3DXMLTreeEditorAdapter getExternalEditorAdapter() {
		return externalEditorAdapter;
	}

	/**
	 * The adapter set here receives each checkbox change after this panel has handled it.
	 */
	public void setExternalEditorAdapter(A3DXMLTreeEditorAdapter externalEditorAdapter) {
		this.externalEditorAdapter = externalEditorAdapter;
	}
	
	

	
	/**
	 * Never returns null; a missing list is replaced by a new empty one that stays in the field.
	 */
	protected Collection<String> getPossibleObjType() {
		if(possibleObjType == null) possibleObjType = new ArrayList<String>();
		return possibleObjType;
	}

	
	
	/**
	 * Created lazily and never reset, so filtered entries pile up for the life of the panel.
	 */
	private Map <IGTPViewType , Collection<IGTPView>> getPossibleVType() {
		if (possibleVType == null) possibleVType = new HashMap <IGTPViewType , Collection<IGTPView>>();
		return possibleVType;
	}



	/**
	 * 
	 * @param possibleObjType A possibleObjType to set
	 */
	public void setPossibleObjType(Collection<String> possibleObjType) {
		this.possibleObjType = possibleObjType;
	}

	
	/**
	 * 
	 * @param lstBlockedIds A lstBlockedIds to set
	 */
	public void setLstBlockedIds(Collection<String> lstBlockedIds) {
		this.lstBlockedIds = lstBlockedIds;
	}


	/**
	 * 
	 * @return lstBlockedIds A lstBlockedIds to return
	 */
	private Collection<String> getLstBlockedIds() {
		return lstBlockedIds;
	}


	/**
	 * 
	 * @return myTreeEditorAdapter A myTreeEditorAdapter to return
	 */
	private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
		// Created once and reused by every editor made in generateViewRendererEditor.
		if (myTreeEditorAdapter == null){
			myTreeEditorAdapter = new A3DXMLTreeEditorAdapter(){

				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
					manageCheckBoxStateChanged(currentNode,state);
					// Returns the node's value just set by manageCheckBoxStateChanged.
					return  currentNode.getCheckedValue();
				}
			};
		}
		return myTreeEditorAdapter;
	}


	/**
	 * 
	 * @param quickSearchButtonsObserver A quickSearchButtonsObserver to set
	 */
	public void setButtonsObserver(IA3DQuickSearchButtonsEvents quickSearchButtonsObserver) {
		this.quickSearchButtonsObserver = quickSearchButtonsObserver;
		// The observer must not be null, since its archived button state is read at once. If it
		// differs from hiddenMode, the panel toggles without notifying the observer.
		boolean hiddenModeObs = quickSearchButtonsObserver.isShowHideArchivedObjectsButtonEnabled();
		if (hiddenModeObs != hiddenMode)manageShowArchivateModeButtonClic(false);
	}


	/**
	 * 
	 * @return quickSearchButtonsObserver A quickSearchButtonsObserver to return
	 */
	public IA3DQuickSearchButtonsEvents getButtonsObserver() {
		return quickSearchButtonsObserver;
	}


	/**
	 * 
	 * @return linkCurrentView A linkCurrentView to return
	 */
	public IGTPView getLinkCurrentView() {
		return linkCurrentView;
	}


	/**
	 * 
	 * @param currentView A linkCurrentView to set
	 */
	public void setLinkCurrentView(IGTPView currentView) {
		this.linkCurrentView = currentView;
	}


	/**
	 * 
	 * @return expansionSnapshotId A expansionSnapshotId to return
	 */
	public UUID getExpansionSnapshotId() {
		return expansionSnapshotId;
	}


	/**
	 * 
	 * @param expansionSnapshotId A expansionSnapshotId to set
	 */
	public void setExpansionSnapshotId(UUID expansionSnapshotId) {
		this.expansionSnapshotId = expansionSnapshotId;
	}
	
	/**
	 * @return the selectedObjects
	 */
	public List<IGTPViewNode> getSelectedObjects() {
		// Returns the live list, so callers see later checkbox changes and their own edits affect
		// this panel.
		if(selectedObjects == null) selectedObjects = new ArrayList<IGTPViewNode>();
		return selectedObjects;
	}


	
}
