/*
 * Swing panel for editing many existing objects at once: the selected objects are grouped by
 * object type, and each group becomes one row of a hierarchical table. Opening a row builds a
 * detail panel for that group, or reuses the one already built. A per-row validation bar saves or
 * cancels that panel's edits and records saved groups in a shared set. The global validation bar
 * then applies each recorded group's changes to every object in the group, resolves conflicts,
 * checks, saves, and shows all errors, keyed by object, in one dialog. When nothing was edited,
 * global OK instead runs the object constraints with save on every selected object.
 */
package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericMultiObjectsErrorsReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.interfaces.IMultiObjectsUiEvents;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.model.A3DMultiObjectsEditionModel;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.renderer.A3DMultiEditionStatusRenderer;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.renderer.A3DMultiEditionTypeRenderer;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.wrapper.A3DMultiObjectsEditionWrapper;
import net.torlatix.gtp2.graphics.objects.multiedition.shared.A3DMultiEditionCategoryAttributs;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.conflict.utils.ConflictResolverUtils;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.NodeList;

/**
 * The instance is the listener for the global validation bar and the progress bar, and it is
 * passed twice to each detail panel it creates, so those panels call back into it.
 */
public class A3DMultiObjectsTableMainPanel extends CommonHierarchicalTable implements A3DValidationPanelEvent, 
		IProgressBarPanelCommunication, IMultiObjectsUiEvents {

	private static final long serialVersionUID = -7454065010126960336L;

	/**
	 * Global bar, built lazily in getValidationPanel: OK saves every recorded group, Cancel ends
	 * the edition, and an extra button reloads the data.
	 */
	private   A3DValidationButtonsPanel					validationPanel;
	/**
	 * Bar for the detail panel that is currently open; it stays disabled and hidden until
	 * fireToggleState(true).
	 */
	private   A3DValidationButtonsPanel					currentDlgValidationPanel;
	private   A3DMultiObjectsEditionModel				multiObjectsModel;
	/**
	 * Objects grouped by their object type; each entry becomes one wrapper row, and HashSet values
	 * merge an object selected twice.
	 */
	private   Map<IGTPObjectType, Collection<IGTPObject>> selectedDataMap;
	/**
	 * Groups whose detail panel has been saved, added by manageObjSaved; being a set, saving the
	 * same group twice records it once.
	 */
	private   Collection<A3DMultiObjectsEditionWrapper>	editedWrappers;
	//Everything concerned in purpose to the new dialog presentation
	private   Map<IObjectWrapper, AbstractDetailedPanel>createdDetailPanels;
	private   IGTPView 									currentView;
	//Stores the current wrapper edited
	private   IObjectWrapper							currentWrapper;
	/**
	 * When true, choosing the conflict outcome 0 also cancels the running file transfer.
	 */
	private   boolean									inTransfering			= false;
	
	private   A3DToolTipPanel 							cstHelp 				= null; 	
	private   A3DProgressBarPanel 						a3DProgressBarPanel;	
	
	private   IEngineGtpEngineEvent 					engineEvent;
	
	/**
	 * Shared by this panel, the toolbar and the global bar; any press makes every cached detail
	 * panel handle its lost focus.
	 */
	private MouseAdapter 								panelAutoCloseMouseAdapter;

	/** A3DMultiObjectsTableMainPanel creates a new instance of A3DMultiObjectsTableMainPanel */
	public A3DMultiObjectsTableMainPanel(IEngineGtpEngineEvent engineEvent){
		// Without a view or a selection, the model stays empty.
		this(engineEvent, null, null);
	}

	/**
	 * The engine event and the view are stored before the split, so they are already in place once
	 * rows exist; a null selection leaves the model empty.
	 */
	public A3DMultiObjectsTableMainPanel(IEngineGtpEngineEvent engineEvent, IGTPView currentView, Collection<IGTPViewNode> selectedViewNodes) {
		setEngineEvent(engineEvent);
		setCurrentView(currentView);
		if(selectedViewNodes != null) {
			splitSelectedData(selectedViewNodes);
		}
	}
	
	/**
	 * This constructor leaves engineEvent and currentView null, so detail panels and conflict
	 * resolution receive null for them.
	 */
	public A3DMultiObjectsTableMainPanel(Collection<String> selectedIds){
		if(selectedIds != null) {
			splitSelectedDataFromIds(selectedIds);
		}
	}
	
	/**
	 * Both calls act on the same lazily created model instance.
	 */
	public void initData(){
		createModel().clean();
		createModel().invalidateAllCache();
	}
	
	
	/**
	 * Renderers are bound by column header text; JTable.getColumn throws IllegalArgumentException
	 * if the model's header for either column changes.
	 */
	protected void initRenderers(){
		super.initRenderers();
		getTable().getColumn("Objet type").setCellRenderer(new A3DMultiEditionTypeRenderer());
		getTable().getColumn("Modifié").setCellRenderer(new A3DMultiEditionStatusRenderer());
	}

	protected void initComponents(){
		super.initComponents();
		
		// GridBag rows 3 and 4 span three columns and stretch horizontally, so the per-row bar
		// sits directly above the global bar.
		add(getCurrentDlgValidationPanel(),
				new GridBagConstraints(0, 3, 3, 1, 1, 0, GridBagConstraints.EAST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));			
		add(getValidationPanel(),
				new GridBagConstraints(0, 4, 3, 1, 1, 0, GridBagConstraints.EAST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// A press on the panel background commits pending focus-based edits in the detail panels.
		addMouseListener(getPanelAutoCloseMouseAdapter());
	}
	/*----------------------------------------------------------------------------------------------*/
	/* GENERATION METHODS */
	/*----------------------------------------------------------------------------------------------*/

	protected A3DMultiObjectsEditionModel createModel(){
		// Created once and returned on every call; all methods of this panel share this model.
		if(multiObjectsModel == null){
			multiObjectsModel = new A3DMultiObjectsEditionModel();
		}
		return multiObjectsModel;
	}


	/**
	 * Only the open and close actions are offered, both routed through the generic action adapter
	 * to the inherited openButton and closeButton fields.
	 */
	protected JToolBar createToolbar(){
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		tb.addMouseListener(getPanelAutoCloseMouseAdapter());
		
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);

		return tb;
	}
	
	/**
	 * Example: opening wrapper A, then B, then A again returns the panel first built for A, so
	 * unsaved values in A survive. currentWrapper must be set before fireToggleState, which reads
	 * it for the title.
	 */
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation){
		currentWrapper = w;
		
		AbstractDetailedPanel panel = getCreatedDetailPanels().get(w);
		if(panel == null){
			panel = new A3DMultiObjectsDetailPanel(getEngineEvent(), this, this, w, true, false);
			getCreatedDetailPanels().put(w, panel);
		}
		
		//On est sur qu'on souhaite afficher le prochain panneau demande
		fireToggleState(true);
		
		return panel;
	}
	
	
	/**
	 * Collapse/expand events stay blocked after a child is built; manageTreeWillCollapseOrExpand
	 * clears the flag once the open panel holds no unsaved change.
	 */
	protected Component manageCreateChildComponent(Object value) {
		
		Component res = super.manageCreateChildComponent(value);
		
		setBlockCollapseExpandEvent(true);
		
		return res;
	}
	
	/*----------------------------------------------------------------------------------------------*/
	/* EVENTS GESTION */
	/*----------------------------------------------------------------------------------------------*/
	protected void callOnEditionFinished(){
	}

	/**
	 * Global OK saves every recorded group, or runs the constraints when nothing was recorded.
	 */
	public void onOkButtonEvent() {
		manageSaveEditedAttributes();
	}
	
	/**
	 * Confirmation is asked only when some group was saved in its panel; with none, the edition
	 * ends at once.
	 */
	public void onCancelButtonEvent() {
		
		boolean canClose = true;
		
		if(!getEditedWrappers().isEmpty()) {
			int res = JOptionPane.showConfirmDialog(this, "Des objets sont en cours de modifications.\nEtes-vous sûr de vouloir annuler ?",
					"Annulation en masse", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			canClose = (res == JOptionPane.YES_OPTION);
		}
		
		if(canClose) {
			callOnEditionFinished();
		}
	}	
	
	/**
	 * The question text gains the cancel clause when groups are recorded; on Yes, every cached
	 * detail panel is cancelled without its own prompt.
	 */
	protected void manageResetSetup() {
		
		int res = JOptionPane.showConfirmDialog(this, 
				"Etes-vous sûr de vouloir recharger les données" + (getEditedWrappers().isEmpty() ? ".":" et d'annuler les modificiations apportées.") + " ?", 
				"Annulation en masse",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		
		if(res == JOptionPane.YES_OPTION) {
			
			A3DMultiObjectsDetailPanel cDetailPanel = null;
			// Each cached panel comes from createDetailedPanel, so the cast holds.
			for(AbstractDetailedPanel pnl : getCreatedDetailPanels().values()) {
				cDetailPanel = (A3DMultiObjectsDetailPanel) pnl;
				cDetailPanel.manageCancel(false);
			}
		}
	}
	  
	/**
	 * Modified and dropped: the open panel's edits are cancelled. Modified and kept: the change is
	 * vetoed. Unmodified: the per-row bar is hidden.
	 */
	protected void manageCollapseEvent(TreeExpansionEvent event, boolean modified, boolean userDrop) throws ExpandVetoException {
		if (modified) {
			//Policy is to delete existing modification
			if (userDrop) {
				((A3DMultiObjectsDetailPanel)detailedPanel).manageCancel(false);
			}
			else {
				throw new ExpandVetoException(event);
			}
		} else {
			fireToggleState(false);
		}
	}
	
	/**
	 * A panel counts as modified only if its wrapper is not already recorded as saved. Example: a
	 * panel with changes whose wrapper is in editedWrappers gets no prompt and collapses normally.
	 * Whenever the user keeps unsaved changes, one branch vetoes: either the expand check here or
	 * manageCollapseEvent.
	 */
	@Override
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event, boolean expand) throws ExpandVetoException{
		
		// With no detail panel open, nothing needs checking.
		if(detailedPanel == null) {return;}
		
		boolean modified = detailedPanel.isModified() && !getEditedWrappers().contains(detailedPanel.getCurrentWrapper());
		
		// The keep-or-drop dialog appears only when there is something to lose.
		boolean userDropsModif = modified ? manageModificationConfirmDialog() : false;

		if (!modified) {
			// The block set in manageCreateChildComponent is lifted only when nothing is pending.
			setBlockCollapseExpandEvent(false);
		}
		
		//if expand is true and user does'nt want to loose modification && a detail node is actually expanded => veto!
		if (expand && modified && !userDropsModif && isBlockCollapseExpandEvent()) {
			throw new ExpandVetoException(event);
		}
		else {
			manageCollapseEvent(event, modified, userDropsModif);
		}

	}
	
	/**
	 * Both delegates do nothing when no detail panel is open.
	 */
	private void manageCurrentDialogValidation() {
		if(detailedPanel != null) {
			((A3DMultiObjectsDetailPanel)detailedPanel).manageOk();
		}
	}	
	
	private void manageCurrentDialogCancel() {
		if(detailedPanel != null) {
			((A3DMultiObjectsDetailPanel)detailedPanel).manageCancel();
		}
	}	
	
	/**
	 * Runs on the Swing event thread; the help panel is put back at the first position of the
	 * global bar.
	 */
	public void displayCstHelp() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getValidationPanel().addComponentInFirstPosition(getCstHelp(), true);
				getValidationPanel().validate();
				getValidationPanel().repaint();
			}
		});
	}

	/**
	 * The progress panel replaces the first component of the global bar; the whole panel is then
	 * revalidated so the new layout shows.
	 */
	public void displayProgressBarPanel(final String action) {
		SwingUtilities.invokeLater(new Runnable() {        
			public void run() {
				getValidationPanel().addComponentInFirstPosition(getProgressBarPanel(action), true);
				//fileNameLabel assignment
				getProgressBarPanel(action).updateFileNameLabelText(Resources.getString("net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg"));
				validate();
				repaint();
			}
		});
	}

	public A3DToolTipPanel getCstHelp() {
		if(cstHelp == null) {
			cstHelp = new A3DToolTipPanel();
		}
		return cstHelp;
	}	
	
	/**
	 * The action is used only when the panel is first built. Example: a call with "A" and then one
	 * with "B" both return the "A" panel until resetProgressBarPanel discards it.
	 */
	public A3DProgressBarPanel getProgressBarPanel(String action) {
		if(a3DProgressBarPanel == null) {
			a3DProgressBarPanel = A3DProgressBarPanel.getNewProgressBarPanel(action);
			a3DProgressBarPanel.addFileNameLabel();
			a3DProgressBarPanel.addMoreInfoLabel();
			a3DProgressBarPanel.addProgressBarPanelCom(this);
		}
		return a3DProgressBarPanel;
	}
	
	/**
	 * Open is enabled only with exactly one selected row, a non-empty model and that row
	 * collapsed.
	 */
	protected boolean isOpenBtEnabled() {
		return (getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0 && !getTable().isExpanded(getTable().getSelectedRow()));
	}	

	public boolean isIntransfering() {
		return inTransfering;
	}

	public void setIntransfering(boolean b) {
		inTransfering = b;
	}
	
	/**
	 * The next getProgressBarPanel call builds a fresh panel with its own action.
	 */
	public void resetProgressBarPanel() {
		a3DProgressBarPanel = null;
	}

	/**
	 * The wrapper is no longer recorded as saved, rows collapse, and its row cache is refreshed so
	 * the status column updates.
	 */
	protected void manageNewObjCanceled(IObjectWrapper objWrapper) {
		getEditedWrappers().remove(objWrapper);
		getTable().collapseAllRows();
		createModel().invalidateCache((A3DMultiObjectsEditionWrapper)objWrapper);
	}

	/**
	 * Recording the wrapper here is what makes global OK apply its changes.
	 */
	protected void manageObjSaved(IObjectWrapper objWrapper) {
		getEditedWrappers().add((A3DMultiObjectsEditionWrapper)objWrapper);
		getTable().collapseAllRows();
		createModel().invalidateCache((A3DMultiObjectsEditionWrapper)objWrapper);
	}	
	
	/**
	 * One pass over all groups: errors are gathered per object instead of stopping at the first
	 * failure.
	 */
	protected void manageSaveEditedAttributes(){
		Map<IObjGTPCore, Map<String, Collection<String>>> allErrorsMap = new HashMap<IObjGTPCore, Map<String, Collection<String>>>();
		Map<String, Collection<String>> saveErrors   = null;
		
		Map<IGTPAttribute, IGTPAttributeValue> allUserModifs 			   = null;
		Map<IGTPAttributeTypeCategory,A3DMultiEditionCategoryAttributs> allCategoriesAttributes = null;
		Collection<IGTPAttributeValue> uploadedFiles					   = new HashSet<IGTPAttributeValue>();
		// Asked once for the whole batch and reused for every save.
		boolean launchNotif = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
		
		if(!getEditedWrappers().isEmpty()){
			Collection<IGTPObject> cAttValues;
			// uploadedFiles is shared across all groups and objects, so one file value uploads
			// only once for the whole batch.
			for(A3DMultiObjectsEditionWrapper cEditedWrapper : getEditedWrappers()){
				allUserModifs   = cEditedWrapper.getAllUserModifs();
				allCategoriesAttributes = cEditedWrapper.getAllAttributesPerCategories();
				cAttValues = cEditedWrapper.getEditedObjects();
				for(IGTPObject cInst : cAttValues){
					saveErrors = splitModificationsAndSave((A3DMultiObjectsDetailPanel)getCreatedDetailPanels().get(cEditedWrapper), 
							cInst, allCategoriesAttributes, allUserModifs, uploadedFiles, launchNotif);
					// Only objects with errors are recorded, keyed by the object.
					if(A3DUtils.mapNotNullOrEmpty(saveErrors)){
						allErrorsMap.put(cInst, saveErrors);
					}
				}
			}
		} else {
			// With no recorded edits, each selected object still gets its constraints executed and
			// saved.
			IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
			//Execute the constraints with save !
			for(Entry<IGTPObjectType, Collection<IGTPObject>> cEntry: getSelectedDataMap().entrySet()){
				for(IGTPObject cOrgInst : cEntry.getValue()){
					saveErrors = gtpDataManager.executeObjectConstraintsWithSave(DeskTopFrame.getDeskTopManager().getUserId(), false, launchNotif, cOrgInst);
					if(A3DUtils.mapNotNullOrEmpty(saveErrors)){
						allErrorsMap.put(cOrgInst, saveErrors);
					}
				}
			}
		}


		// On errors, the recorded groups are kept so the user can correct them and retry; only a
		// run with no errors clears them and ends the edition.
		if(A3DUtils.mapNotNullOrEmpty(allErrorsMap)){
			//All the errors are displayed into a generic dialog
			GenericMultiObjectsErrorsReasonDialog.showGenericObjectErrorActionReasonDialog(DeskTopFrame.getDesk(), allErrorsMap,
					"Erreur dans l'édition en masse");
		}else{
			getEditedWrappers().clear();
			callOnEditionFinished();
		}	
	}
	
	/**
	 * Returns true when saving may proceed. Trace: -1 returns true at once; -172, -130 and unknown
	 * codes return false; 0 resets the panel values, cancels any transfer and returns false; 1 and
	 * 2 rewrite the values; 3 activates the object, then rewrites.
	 */
	private boolean manageObjectConflict(A3DMultiObjectsDetailPanel detailPanel, IGTPObject cObj) {
		int res = ConflictResolverUtils.manageObjectConflict(OCUtils.getJFrame(this), cObj, getCurrentView());
		
		//Exception 
		if(res == -1) {
			return true;
		}
		
		switch(res) {
			case -172 						: return false;
			case -130 						: return false;
			
			case 0 							: detailPanel.getPropertiesPanel().resetAttributesValues();
											  if(isIntransfering()) {
											   	GTPDataFactory.getGTPDataFactory().getDataManager().cancelFileTransfer();
											  }
											  return false;
	
			// Case 1 falls through into case 2 and shares its path.
			case 1 							:
	
			case 2 							: break;
			
			case 3							: 
											  // The object is activated before the last changes
											  // are written back onto it.
											  cObj.activate(DeskTopFrame.getDeskTopManager().getUserId(), false); 
											  break;
			default							: return false;
		}

		//Then write last changes
		simulateModification(detailPanel, cObj, ConflictResolverUtils.getLastConflictingAttributesMap());
		
		return true;
	}
	
	/**
	 * For each conflicting attribute the user did not change in this panel, the value saved
	 * earlier in the panel is put back onto the object. File and array values are stored again,
	 * and the returned file id is copied onto the restored value.
	 */
	public void simulateModification(A3DMultiObjectsDetailPanel detailPanel, IGTPObject cObj, 
			Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> attributes) {
		
		if(A3DUtils.mapNotNullOrEmpty(attributes)) {
			IGTPAttribute currentAtt = null;
			A3DObjectPropertiesMainPanel propertiesPanel = detailPanel.getPropertiesPanel();
			
			for(Entry<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> etr : attributes.entrySet()) {
				for(IGTPAttributeType att : etr.getValue()) {
					currentAtt = cObj.getAttribute(etr.getKey().getId(), att.getId());
					// Attributes the user changed keep the user's value.
					if(!propertiesPanel.getEnsModif().containsKey(currentAtt)) {
						IGTPAttributeValue oldValue = propertiesPanel.getMapOfSavedValues().get(currentAtt);
						// Attributes with no saved value are left as the conflict resolution set
						// them.
						if(oldValue != null) {
							currentAtt.setValue(oldValue);
							if(att.isFile() || att.isArray()) {
								IGTPAttributeValue storedGtpValue = detailPanel.getPropertiesPanel().manageModifiedAttribute(currentAtt, oldValue, true);
								oldValue.setFileId(storedGtpValue.getFileId());
							}
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies the group's edits to one object, then conflict-checks and saves it. An edited
	 * attribute type is matched in the common attributes of every category. Example: type T common
	 * to categories C1 and C2 sets both (C1,T) and (C2,T) on the object, each with its own clone.
	 */
	private Map<String, Collection<String>> splitModificationsAndSave(A3DMultiObjectsDetailPanel detailPanel,
																	IGTPObject cObj, 
																	Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> allCategoriesAttributes, 
																	Map<IGTPAttribute, IGTPAttributeValue> allUserModifs, 
																	Collection<IGTPAttributeValue> uploadedFiles, 
																	boolean useNotif){
		
		Map<String, Collection<String>> res = null; 
		
		IGTPAttributeType attTypeModified        = null;
		
		//We first set all modifications to the current instance
		for(Entry<IGTPAttribute, IGTPAttributeValue> cModifEntry : allUserModifs.entrySet()){
			attTypeModified = cModifEntry.getKey().getAttributeType();
			//Now we need to search in each compo the attribute type with the same id
			Map<IGTPAttributeType, IGTPAttributeValue> commonAttrib = null;
			for(Entry<IGTPAttributeTypeCategory,A3DMultiEditionCategoryAttributs> cCompoType : allCategoriesAttributes.entrySet()){
				commonAttrib = cCompoType.getValue().getCommonAttributes();
				if(commonAttrib.containsKey(attTypeModified)){ 
					IGTPAttribute att = cObj.getAttribute(cCompoType.getKey().getId(), attTypeModified.getId());
					IGTPAttributeValue modifiedValue = cModifEntry.getValue();
					if(att != null && modifiedValue != null){
						// Each object gets its own copy; the original value is the key used in
						// uploadedFiles.
						IGTPAttributeValue val = modifiedValue.clone();
						att.setValue(val);
						if(attTypeModified.isFile() || attTypeModified.isArray()) {
							//If file already uploaded do nothing
							if(!uploadedFiles.contains(modifiedValue)) {
								IGTPAttributeValue storedGtpValue = detailPanel.getPropertiesPanel().manageModifiedAttribute(att, val);
								if(attTypeModified.isFile() && storedGtpValue != null) {
									modifiedValue.setFileId(storedGtpValue.getFileId());
								}
								uploadedFiles.add(modifiedValue);
							}
						}
					}
				}
			}
		}
		
		//Check if uploads have failed !
		if(A3DUtils.mapNotNullOrEmpty(detailPanel.getPropertiesPanel().getUploadFailedLst())) {
			// Failed uploads are reported under key "0" and this object is neither
			// conflict-checked nor saved.
			if(res == null) {
				res = new HashMap<String, Collection<String>>();
			}
			
			Collection<String> nLstMsg = new HashSet<String>();
			for(Entry<IGTPAttribute, String> nEntry : detailPanel.getPropertiesPanel().getUploadFailedLst().entrySet()) {
				nLstMsg.add(nEntry.getValue());
			}
			Collection<String> lstErr = res.get("0");
			if(lstErr != null) {
				lstErr.addAll(nLstMsg);
			}
			else {
				res.put("0", nLstMsg);
			}
		}
		else {
			// If conflict resolution declines, res stays null: the object is not saved and no
			// error is recorded for it.
			if(manageObjectConflict(detailPanel,cObj)) {
				// The save runs only when isSavable reports no errors.
				res = cObj.isSavable(false);
				if(!A3DUtils.mapNotNullOrEmpty(res)){
					res = cObj.save(DeskTopFrame.getDeskTopManager().getUserId(), true, useNotif, false);
				}
			}
		}
		
		return res;
	}	

	/**
	 * Same grouping as splitSelectedData, but the objects are loaded by id. cTypeNodes is reused
	 * inside the loop; the for-each keeps its own iterator over the loaded list, so the iteration
	 * is unaffected.
	 */
	public void splitSelectedDataFromIds(Collection<String> selectedIds) {
		
		A3DMultiObjectsEditionModel cModel  = createModel();
		
		IGTPObjectType cType			    = null;
		IGTPObject cObj			            = null;
		Collection<IGTPObject> cTypeNodes   = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(selectedIds); 
		
		for(IGTPObject cNode : cTypeNodes){
				cObj = cNode;
				//We reload a clean instance for reloading if needed to avoid double value
				cObj.reinitializeComposition(false);
				cType = cObj.getTheObjectType();
				cTypeNodes = getSelectedDataMap().get(cType);
				if(cTypeNodes == null){
					cTypeNodes = new HashSet<IGTPObject>();
					getSelectedDataMap().put(cType, cTypeNodes);
				}
				cTypeNodes.add(cObj);
		}
		
		A3DMultiObjectsEditionWrapper mWrapper = null;
		// One wrapper row is built per object type from the whole map.
		for(Entry<IGTPObjectType, Collection<IGTPObject>> cEntry: getSelectedDataMap().entrySet()){
			mWrapper = new A3DMultiObjectsEditionWrapper(cEntry.getKey(), cEntry.getValue());
			cModel.add(mWrapper);
		} 
		
		cModel.invalidateAllCache();
		
		// With a single type, the rows are expanded at once so its detail shows directly.
		if(cModel.getData().size() == 1) {
			getTable().expandAllRows();
		}	
	}
	
	/**
	 * Only object view nodes are taken; other node kinds are skipped.
	 */
	public void splitSelectedData(Collection<IGTPViewNode> selectedViewNodes){
		
		A3DMultiObjectsEditionModel cModel  = createModel();
		
		IGTPObjectType cType			    = null;
		IGTPObject cObj			            = null;
		Collection<IGTPObject> cTypeNodes 	= null; 
		
		for(IGTPViewNode cNode : selectedViewNodes){
			if(cNode.isObjectViewNode()){
				cObj = (IGTPObject)cNode.getContenu();
				//We reload a clean instance for reloading if needed to avoid double value
				cObj.reinitializeComposition(false);
				cType = cObj.getTheObjectType();
				cTypeNodes = getSelectedDataMap().get(cType);
				if(cTypeNodes == null){
					cTypeNodes = new HashSet<IGTPObject>();
					getSelectedDataMap().put(cType, cTypeNodes);
				}
				cTypeNodes.add(cObj);
			}
		}
		
		A3DMultiObjectsEditionWrapper mWrapper = null;
		for(Entry<IGTPObjectType, Collection<IGTPObject>> cEntry: getSelectedDataMap().entrySet()){
			mWrapper = new A3DMultiObjectsEditionWrapper(cEntry.getKey(), cEntry.getValue());
			cModel.add(mWrapper);
		} 
		
		cModel.invalidateAllCache();
		
		if(cModel.getData().size() == 1) {
			getTable().expandAllRows();
		}
	}	
	/*----------------------------------------------------------------------------------------------*/
	/* DETAILED PANEL METHODS */
	/*----------------------------------------------------------------------------------------------*/
	
	protected boolean manageCancelingCreation() {
		return true;
	}	
	
	/**
	 * Every cached panel is notified, not only the open one, so edits still pending in hidden
	 * panels are committed too.
	 */
	protected void manageDialogComponentLostFocus() {
		for(AbstractDetailedPanel cPanel : getCreatedDetailPanels().values()) {
			((A3DMultiObjectsDetailPanel)cPanel).getPropertiesPanel().manageDialogComponentLostFocus();
		}
	}
	
	
	/**
	 * Only the OK button follows the panel's validity; Cancel stays as it is.
	 */
	public void fireValidationButtonEnabled(boolean enabled) {
		getCurrentDlgValidationPanel().setOKButtonEnabled(enabled);
	}
	
	/**
	 * Buttons, visibility and title change together. Enabling needs currentWrapper to be set,
	 * because its container type names the title.
	 */
	public void fireToggleState(boolean enabled) {
		getCurrentDlgValidationPanel().setOKButtonEnabled(enabled);
		getCurrentDlgValidationPanel().setCancelButtonEnabled(enabled);
		getCurrentDlgValidationPanel().setVisible(enabled);		
		if(!enabled) {
			generateBorderTitle(null);
		} else {
			generateBorderTitle(((A3DMultiObjectsEditionWrapper)currentWrapper).getContainerType().toString());
		}
	}
	
    /**
     * Skipped until the bar exists; an empty or null type name gives the generic title.
     */
    protected void generateBorderTitle(String typeName){
    	if(currentDlgValidationPanel != null) {
	    	currentDlgValidationPanel.setBorder(BorderFactory.createCompoundBorder(
	    			new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH), 
	    					 (A3DStringUtils.stringNotNullOrEmpty(typeName) ? "Validation de la fiche des " + typeName 
	    							 													   : "Validation de la fiche en cours"), JideTitledBorder.LEADING, JideTitledBorder.ABOVE_TOP), 
	    							 													   BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    	}
    }
	
	/*----------------------------------------------------------------------------------------------*/
	/* GETTERS AND SETTERS */
	/*----------------------------------------------------------------------------------------------*/	

	public String getTitre() {
		return Resources.getString("net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.A3DMultiObjectsTableMainPanel.title");
	}

	private Map<IGTPObjectType, Collection<IGTPObject>> getSelectedDataMap() {
		if(selectedDataMap == null){
			selectedDataMap = new HashMap<IGTPObjectType, Collection<IGTPObject>>();
		}

		return selectedDataMap;
	}
	
	public void setEngineEvent(IEngineGtpEngineEvent engineEvent) {
		this.engineEvent =  engineEvent;
	}	
	
	public IEngineGtpEngineEvent getEngineEvent() {
		return engineEvent;
	}



	/**
	 * Lazily created; the keys are the wrappers passed to createDetailedPanel.
	 */
	private Map<IObjectWrapper, AbstractDetailedPanel> getCreatedDetailPanels() {
		if(createdDetailPanels == null){
			createdDetailPanels = new HashMap<IObjectWrapper, AbstractDetailedPanel>();
		}

		return createdDetailPanels;
	}
	
	
	/**
	 * Built once: this panel listens to OK and Cancel, and the help panel goes first and the
	 * reload button last.
	 */
	private A3DValidationButtonsPanel getValidationPanel() {
		if(validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			validationPanel.addMyA3DValidationPanelEvent(this);
			validationPanel.addComponentInFirstPosition(getCstHelp(), true);
			validationPanel.addMouseListener(getPanelAutoCloseMouseAdapter());
			
			JButton resetButton = new JButton("Réinitialiser", ImgResources.getImageIcon(ImgResources.F_FIND_RESET));
			resetButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageResetSetup();
				}
			});
			validationPanel.addComponentInLastPosition(resetButton, false);
			validationPanel.setBorder(BorderFactory.createCompoundBorder(
	    			new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH), 
	    					 "Validation globale", JideTitledBorder.LEADING, JideTitledBorder.ABOVE_TOP), 
	    							 													   BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		}
		return validationPanel;
	}

	/**
	 * Has its own listener, so its OK and Cancel act on the open detail panel and not on the whole
	 * batch.
	 */
	private A3DValidationButtonsPanel getCurrentDlgValidationPanel() {
		if(currentDlgValidationPanel == null) {
			currentDlgValidationPanel = new A3DValidationButtonsPanel();
			currentDlgValidationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent(){

				public void onOkButtonEvent() {
					manageCurrentDialogValidation();
				}

				public void onCancelButtonEvent() {
					manageCurrentDialogCancel();
				}
			});
			
			currentDlgValidationPanel.setOKButtonEnabled(false);
			currentDlgValidationPanel.setCancelButtonEnabled(false);
			currentDlgValidationPanel.setVisible(false);			
			currentDlgValidationPanel.addComponentInFirstPosition(Box.createHorizontalGlue(), true);			
			// The field is assigned first so the null check in generateBorderTitle passes.
			generateBorderTitle(null);
		}
		return currentDlgValidationPanel;
	}	
	
	
	/**
	 * HashSet, so a wrapper saved twice appears once in the batch.
	 */
	private Collection<A3DMultiObjectsEditionWrapper> getEditedWrappers() {
		if(editedWrappers == null) {
			editedWrappers = new HashSet<A3DMultiObjectsEditionWrapper>();
		}
		return editedWrappers;
	}

	private IGTPView getCurrentView() {
		return currentView;
	}

	private void setCurrentView(IGTPView currentView) {
		this.currentView = currentView;
	}
	
	/**
	 * One shared instance, so all three components trigger the same lost-focus handling.
	 */
	protected MouseAdapter getPanelAutoCloseMouseAdapter() {
    	if(panelAutoCloseMouseAdapter == null) {
    		panelAutoCloseMouseAdapter = new MouseAdapter() {
    			public void mousePressed(MouseEvent e) {
    				manageDialogComponentLostFocus();
    			}
    		};
    	}
    	return panelAutoCloseMouseAdapter;
    }
	
	/*----------------------------------------------------------------------------------------------*/
	/* CANNOT HANDLE METHODS */
	/*----------------------------------------------------------------------------------------------*/

	protected GMAOObject createNewObject(String wkId, String usrId) {
		// This panel creates no objects, wrappers, filters or attribute lists through these
		// superclass hooks; each returns null.
		return null;
	}
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		return null;
	}
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		return null;
	}
	protected String getOTA3dId() {
		return null;
	}
	protected NodeList getAttributesList(List<String> idList) {
		return null;
	}
}
