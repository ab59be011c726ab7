/*
 * Shows the warranties attached to one parent object in a JIDE hierarchical table, where expanding
 * a row opens an editable detail form beneath it. initTable builds the rows from the data
 * manager's warranty map and fills their columns from one batched attribute query. Toolbar actions
 * reach the manage methods through a GenericActionAdapter, and refreshToolbar recomputes every
 * button from the user's rights, the selection and the expansion state. The open form is held in
 * detailedPanel and cached per object id, while warrantyInCreation and newWarranty track a
 * warranty made by the add action until it is saved or deleted.
 */
package net.torlatix.cw.graphics.contractwarranty.warranty;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.warranty.detail.WarrantyDetailedPanel;
import net.torlatix.cw.graphics.contractwarranty.warranty.interfaces.IWarrantyMainPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.warranty.table.model.WarrantyTableModel;
import net.torlatix.cw.graphics.contractwarranty.warranty.table.model.WarrantyWrapper;
import net.torlatix.cw.objects.warranty.Warranty;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WarrantyMainPanel extends TableMainPanel<WarrantyWrapper>{

	private static final long serialVersionUID = -8642722085937836418L;
	
	//Messages
	static public String ERR_CREA = "La création de l'objet garantie n'a pas abouti, veuillez contacter l'administrateur.";
	
	static public String ARCHIVATE_TEXT = "Vous allez archiver une(des) garantie(s)";
	static public String ACTIVATE_TEXT = "Vous allez activer une(des) garantie(s)";
	static public String DELETE_TEXT = "Vous allez supprimer une(des) garantie(s)";
	
	protected AbstractButton openButton;
	protected AbstractButton closeButton;
	protected AbstractButton hideShowArchivesButton;
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;
	protected AbstractButton archivateButton;
	protected AbstractButton activateButton;
	
	protected JButton closeWindowButton;
	protected JPanel	closeWindowButtonPan;
	
	private JPanel northPanel;

	private GenericTableToolbar toolBar;
	
	protected WarrantyDetailedPanel detailedPanel;
	
	protected A3DActionButtonsAdapterEvent buttonEventManager;
	protected boolean warrantyInCreation;
	protected A3DObjectPropertiesMainPanel objectPanel;


	/**
	 * Created on the first addObserver call, so it stays null when no observer was ever
	 * registered; eventClose checks for that.
	 */
	protected List<IWarrantyMainPanelObserver> listObserver = null;
	
	protected IGTPObject object;
	
	private WarrantyTableModel tableModel;
	
	/**
	 * Object id to wrapper for each row loaded or added; deletions remove entries by the same id
	 * so the map and the table model stay in step.
	 */
	private Map<String, WarrantyWrapper> mapWrapper;
	
	protected IGTPWorkspace curWk;
	
	/**
	 * Wrapper of the warranty made by manageAddWarranty; compared by reference against the open
	 * form's warranty to decide whether discarding that form must also delete the object.
	 */
	protected WarrantyWrapper newWarranty;
	/**
	 * Detail forms cached by object id, so collapsing a row keeps its form and reopening the row
	 * reuses it; archiving, activating or deleting drops the entry so the next open rebuilds the
	 * form.
	 */
	protected Map<String, WarrantyDetailedPanel> mapDetailledPanel;
	
	/**
	 * Every warranty created through the add action, keyed by object id; saving does not remove
	 * it, so deleteAddedWarranties also covers warranties already saved in this panel.
	 */
	protected Map<String, WarrantyWrapper> mapOldNewWarranty;
	
	/**
	 * Set when the user agrees to discard an open form during an expand or collapse, so the next
	 * treeWillExpand skips the prompt; only treeWillExpand clears it.
	 */
	private boolean cancelModificationValidated = false;
	
	/**
	 * Final and true, so isFirstLoad always returns true.
	 */
	private final boolean firstLoad = true;

	private boolean haveWarrantyRightHideShowArchivated;
	private boolean haveWarrantyRightActive;
	private boolean haveWarrantyAccess;
	private boolean haveWarrantyRightAdd;
	private boolean haveWarrantyRightModify;
	private boolean haveWarrantyRightDelete;
	private boolean haveWarrantyRightArchivate;
	
	/**
	 * The object must be resolvable before initTable runs; when getObject returns null, the table
	 * is left empty.
	 */
	public WarrantyMainPanel(String objId){
		object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
		initTable();
	}
	
	protected JButton getCloseWindowButton(){
		if (closeWindowButton == null){
			closeWindowButton = new JButton();
			closeWindowButton.setText("Fermer");
			closeWindowButton.setIcon(ImgResources.getImageIcon(ImgResources.F_GMAO_FILE_CLOSE_22x22));
		}
		return closeWindowButton;
	}
	
	/**
	 * Counts rows in the data model, which includes a warranty still being created.
	 */
	public int getNbWarranty(){
		if (getDataModel() != null)
			return getDataModel().getRowCount();
		return 0;
	}
	
	public void setObjectPropertiesPanel(A3DObjectPropertiesMainPanel pan){
		objectPanel = pan;
	}
	
	public boolean isFirstLoad(){
		return firstLoad;
	}
	
	/**
	 * Null observers are ignored and an observer already in the list is not added twice.
	 */
	public void addObserver(IWarrantyMainPanelObserver obs){
		if (obs != null){
			if (listObserver == null)
				listObserver = new ArrayList<IWarrantyMainPanelObserver>();
			if (!listObserver.contains(obs))
				listObserver.add(obs);
		}
	}
	
	public void removeObserver(IWarrantyMainPanelObserver obs){
		if (listObserver != null && listObserver.contains(obs))
			listObserver.remove(obs);
	}
	
	public Map<String, WarrantyDetailedPanel> getMapDetailledPanel() {
		if (mapDetailledPanel == null){
			mapDetailledPanel = new HashMap<String, WarrantyDetailedPanel>();
		}
		return mapDetailledPanel;
	}
	
	
	
	public void setDetailledPanel(WarrantyDetailedPanel pan, WarrantyWrapper war) {
		getMapDetailledPanel().put(war.getObjectId(), pan);
	}

	public Map<String, WarrantyWrapper> getMapOldNewWarranty() {
		if (mapOldNewWarranty == null){
			mapOldNewWarranty = new HashMap<String, WarrantyWrapper>();
		}
		return mapOldNewWarranty;
	}
	
	public Map<String, WarrantyWrapper> getMapWrapper() {
		if (mapWrapper == null){
			mapWrapper = new HashMap<String, WarrantyWrapper>();
		}
		return mapWrapper;
	}
	
	
	
	@Override
	protected void initComponents() {
		super.initComponents();
		// Forces creation of the close-button panel, which sets closeWindowButtonPan before it is
		// added below the table area.
		getCloseWindowButtonsPanel().setEnabled(true);
		if (getCloseWindowButtonsPanel() != null){
			add(closeWindowButtonPan, new GridBagConstraints(0, 3, 3, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
	}


	@Override
	protected HierarchicalTable createHierarchicalTable() {
		MainTable res = new MainTable();
		// Selecting the row on toggle keeps getSelectedRow pointing at the expanded warranty,
		// which the toolbar predicates rely on.
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());
		return res;
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		// The table calls this factory whenever a row expands or collapses, so the detail form
		// lifecycle is driven by row toggling.
		return new HierarchicalTableComponentFactory() {
			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				return manageCreateChildComponent(value);
			}
			public void destroyChildComponent(HierarchicalTable hierarchicaltable,Component component, int i) {
				manageDestroyChildComponent();
			}
		};
	}
	
	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onOpenObjectForm() {
					// Open and close both toggle the selected row; the resulting expansion state
					// decides which of the two buttons is enabled next.
					manageOpenClose();
				}

				@Override
				public void onCloseObjectForm() {
					manageOpenClose();
				}
				@Override
				public void onAddObject() {
					manageAddWarranty();
				}

				@Override
				public void onDeleteObject() {
					manageDeleteWarranty();
				}	
				
				@Override
				public void onArchiveObject() {
					manageArchivateWarranty();
				}

				@Override
				public void onActiveObject() {
					manageActivateWarranty();
				}
				
			};
		}
		return genericActionAdapter;
	}
	

	
	
	@Override
	 protected WarrantyTableModel getDataModel(){
		 if (tableModel == null){
			 tableModel = new WarrantyTableModel();
		 }
		 return tableModel;
	 }
	
	@Override
	public void initData() {
		curWk = DeskTopFrame.getCurrentWorkspace();
		initAccess();
	}
	
	/**
	 * Each flag comes from the right manager under the object type code also returned by
	 * getObjectTypeA3DId; the isXBtEnabled predicates read them, so initData must run before
	 * refreshToolbar gives meaningful results.
	 */
	private void initAccess(){
		haveWarrantyAccess = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), "420", null);
		haveWarrantyRightAdd = RightManager.getInstance().getObjectRight("420", 1);
		haveWarrantyRightModify = RightManager.getInstance().getObjectRight("420", 7);
		haveWarrantyRightDelete = RightManager.getInstance().getObjectRight("420", 2);
		
		haveWarrantyRightActive = RightManager.getInstance().getObjectRight("420", 4);
		haveWarrantyRightArchivate = RightManager.getInstance().getObjectRight("420", 3);		
		haveWarrantyRightHideShowArchivated = RightManager.getInstance().getObjectRight("420", 9);
	}
	

	
	protected void initTable(){
		if (object != null){
			// Clearing cached row values and resetting the relation state first makes the warranty
			// map below be read again rather than reused.
			getDataModel().invalidateAllCache();
			object.changeRelationMapStateToFirstLoad();
			Map<String, GMAOObject> mapWarranty = GMAODataManager.getCWDataManager().getWarrantyMap(object);
			if (mapWarranty != null){
				WarrantyWrapper wrapperTemp = null;
				Warranty warrantyTemp = null;
				for (GMAOObject gmaoObj : mapWarranty.values()){
					if (gmaoObj != null){
						warrantyTemp = (Warranty)gmaoObj;
						wrapperTemp = new WarrantyWrapper(warrantyTemp);
						getDataModel().add(wrapperTemp);
						getMapWrapper().put(warrantyTemp.getObjectId(), wrapperTemp);
					}
				}
				
				// Attributes for all loaded warranties are requested in one call, with the ids as
				// a list and the category/attribute pairs from getWarrantyAttributesList.
				if (A3DUtils.mapNotNullOrEmpty(getMapWrapper())){
					List<String> temp = new ArrayList<String>();
					temp.addAll(getMapWrapper().keySet());
					NodeList lstNode = getAttributesList(temp, getWarrantyAttributesList());
					
					
					// Each sibling node carries one warranty, matched back to its wrapper through
					// OBJ_ID; nodes with no OBJ_ID are skipped.
					for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {			
						 String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
						 if (A3DStringUtils.stringNotNullOrEmpty(objId)){
							 (getMapWrapper().get(objId)).initColumns(currentNode);
						 }
				    }
				}
				refreshToolbar();
				// Invalidated again after initColumns so the model recomputes cells from the
				// values just loaded.
				getDataModel().invalidateAllCache();
			}
		}
	}
	
	
	
	/**
	 * Two parallel arrays: index i of the first names the category of attribute i in the second,
	 * giving five category/attribute pairs.
	 */
	protected String[][] getWarrantyAttributesList(){
		String[] tabCat = new String[]{A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "14", "14", "14"};
		String[] tabAtt = new String[]{"411", "4", "357", 
				"430", "358"};
		return new String[][]{tabCat, tabAtt};
	}
	
	public IGTPWorkspace getCurrentWorkspace(){
		return curWk;
	}

	@Override
	public JPanel createCustomPanel() {
		return null;
	}
	
	/**
	 * Every action is created with the same observer list holding the generic action adapter, so
	 * each button ends in one of the manage methods.
	 */
	@Override
	protected JToolBar createToolbar() {		
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
			
		toolBar = new GenericTableToolbar();
		toolBar.add(Active3DRoboHelp
				.createButton("modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/gestion_des_garanties.htm"));
		openButton = toolBar.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la garantie", "Ouverture de la garantie"), false, false);				
		closeButton = toolBar.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la garantie","Ferme la garantie"), false, false);
		hideShowArchivesButton = toolBar.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), 
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden")), true, false);
		
		
		toolBar.addSeparator();
		addButton = toolBar.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une nouvelle garantie", "Création garantie"), false, false);	
		deleteButton = toolBar.setAction(GenericActionFactory.createDeleteAction			
			(lstObservers,"Supprime la(les) garantie(s) sélectionnée(s)", "Suppression garantie"), false, false);
		
		toolBar.addSeparator();
		archivateButton = toolBar.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archive la(les) garantie(s) sélectionnée(s)", "Archiver la garantie"), false, false);
		activateButton = toolBar.setAction(GenericActionFactory.createActivateAction(lstObservers, "Active la(les) garantie(s) sélectionnée(s)", "Activer la garantie"), false, false);
		
		return toolBar;		
	}


	@Override
	protected void initEvents() {
		super.initEvents();
		// Any expand or collapse, from the toolbar or the table, passes through
		// manageTreeWillCollapseOrExpand, which can veto it by throwing ExpandVetoException.
		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent event)
					throws ExpandVetoException {
				if (!cancelModificationValidated) {
					manageTreeWillCollapseOrExpand(event);
				}
				cancelModificationValidated = false;
			}

			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {
				if (!cancelModificationValidated) {
					manageTreeWillCollapseOrExpand(event);
				}
			}
		});
		
		hideShowArchivesButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				onHideOrShowArchived();
			}
		});
		// Applies the current showArchived state once at start so the initial row set matches it
		// before the user toggles anything.
		manageHideShowArchiveFilter();
		
		getCloseWindowButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				eventClose();
			}
		});
	}
	
	/**
	 * Combines isArchiveAble, or isActivateAble when archivable is false, with AND over the
	 * selected wrappers; first seeds the result. Example: two selected, first archivable and
	 * second not, gives true after the first pass and false after the second. An empty selection
	 * returns false.
	 */
	private boolean areSelectedWrapperArchivableActivable(boolean archivable) {
		boolean activated = false;
		boolean first = true;

		for (WarrantyWrapper obj : getSelectedWrapper()) {
			
			if (obj != null && obj instanceof IObjectWrapper) {
				
				GMAOObject warranty = obj.getGMAOObject();
				if(archivable) {
					activated = (first || activated)&& warranty.isArchiveAble();
				}else {
					activated = (first || activated)&& warranty.isActivateAble();
				}
				first = false;
			}
		}
		return activated;
	}
	
	
	
	
	protected JPanel getCloseWindowButtonsPanel(){
		if(closeWindowButtonPan == null) {
			closeWindowButtonPan = new JPanel(new GridBagLayout());
			closeWindowButtonPan.add(getCloseWindowButton(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.EAST));
			closeWindowButtonPan.setEnabled(true);
			closeWindowButtonPan.setFocusable(true);
		}
		return closeWindowButtonPan;
	}
	
	

	
	/**
	 * Called after loading, on selection changes, on form changes and after toggles so the buttons
	 * always reflect the latest state; the filter field is only touched once it exists.
	 */
	protected void refreshToolbar() {
		openButton.setEnabled(isOpenBtEnabled());
		closeButton.setEnabled(isCloseBtEnabled());
		hideShowArchivesButton.setEnabled(isHideShowArchivesBtEnabled());
		addButton.setEnabled(isAddBtEnabled());
		deleteButton.setEnabled(isDeleteBtEnabled());
		archivateButton.setEnabled(isArchivateBtEnabled());
		activateButton.setEnabled(isActivateBtEnabled());
		if(tableFilterField!= null) {
			getQuickTableFilterField().setEnabled(isQuickTableFilterFieldEnaled());
		}
	}
	
	protected JPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new JPanel(new GridBagLayout());
			northPanel
					.add(
							getToolBar(),
							A3DUtils
									.createGridBagConstraint(0, 0, 0, 0, 0, 0,
											GridBagConstraints.BOTH, 1, 0.01));
			
			northPanel
					.add(
							getQuickTableFilterField(),
							A3DUtils
									.createGridBagConstraint(1, 0, 0, 0, 0, 0,
											GridBagConstraints.BOTH, 1, 0.9));
			
		}
		return northPanel;
	}

	private GenericTableToolbar getToolBar() {
		if (toolBar == null) {
			// createToolbar stores the toolbar in the toolBar field itself, so its return value is
			// not needed here.
			createToolbar();
		}
		return toolBar;
	}

	protected void manageDestroyChildComponent() {
		openButton.setEnabled(isOpenBtEnabled());
		closeButton.setEnabled(isCloseBtEnabled());
		// Only the reference to the current form is cleared; the form stays in mapDetailledPanel
		// for reuse.
		detailedPanel = null;
		refreshToolbar();
	}
	
	/**
	 * Called by the hierarchical table when a row expands; value is the row's WarrantyWrapper.
	 * Editing actions stay disabled while a form is open.
	 */
	protected Component manageCreateChildComponent(Object value){
		if (value != null) {
			// activate and disactivate actions buttons
			openButton.setEnabled(false);
			closeButton.setEnabled(true);
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
			archivateButton.setEnabled(false);
			activateButton.setEnabled(false);
			
			
			WarrantyDetailedPanel detailedPanel = null;
			if (getMapDetailledPanel().get(
					((WarrantyWrapper) value).getObjectId()) == null) {
				// Example: a viewport 600 pixels high with 20-pixel rows gives a form 560 pixels
				// high, leaving room for two table rows.
				Dimension extentSize = getTableScrollPane().getViewport()
						.getExtentSize();
				extentSize.height -= getTable().getRowHeight() * 2;
				// warrantyInCreation is passed only when the form is first built, so a cached form
				// keeps the creation mode it was built with.
				detailedPanel = new WarrantyDetailedPanel(
						(WarrantyWrapper) value, warrantyInCreation,
						haveWarrantyRightModify, extentSize);
				detailedPanel
						.addObserver(new IDetailedPanelAdapter() {

							@Override
							public void onObjSaved(
									IObjectWrapper objWrapper) {
								manageOKOnDetailledWarrantyPanel((WarrantyWrapper) objWrapper);
							}

							@Override
							public void onObjChanged(
									boolean isChanged) {
								refreshToolbar();
							}

							@Override
							public void onNewObjCanceled(
									IObjectWrapper objWrapper) {
								getTable().collapseAllRows();
							}

							@Override
							public void onFitTabChanged() {
								getTable().updateUI();
							}

							@Override
							public void onMouseWheelChanged(
									MouseWheelEvent e) {
								// Forwarding the wheel event lets scrolling over the form scroll
								// the outer table.
								getTable().dispatchEvent(e);
							}

						});
				getMapDetailledPanel()
						.put(
								((WarrantyWrapper) value)
										.getObjectId(),
								detailedPanel);
			} else {
				detailedPanel = getMapDetailledPanel()
						.get(
								((WarrantyWrapper) value)
										.getObjectId());
			}
			this.detailedPanel = detailedPanel;
			setDetailledPanel(detailedPanel,
					(WarrantyWrapper) value);
			return buildHierarchialComponent(detailedPanel);
		} 
		return null;
	}
	
	/**
	 * View rows are mapped through the table's model wrappers to model rows, so sorting or
	 * filtering does not pick the wrong warranty; rows that map to -1 are skipped.
	 */
	protected Set<WarrantyWrapper> getSelectedWarrantyWrapper() {
		Set<WarrantyWrapper> res = new HashSet<WarrantyWrapper>();
		if (getTable().getSelectedRowCount() > 0) {
			int rowModel = 0;
			for (int i : getTable().getSelectedRows()) {
				 if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), i)) != -1) {
					res.add(getDataModel().getValue(rowModel));
				 }
			}
		}
		return res;
	}
	
	private void deleteSelectedWarranties() {
		Map<String, Collection<String>> res = null;
		String id = null;
		Set<WarrantyWrapper> interventionToDelete = getSelectedWarrantyWrapper();
		// Once a deletion returns reasons, res stays non-empty and the remaining warranties are
		// not attempted. Example: with three selected where the second fails, the first is
		// removed, the second shows the error dialog, and the third is left as is. Set order
		// decides which come first.
		for (WarrantyWrapper warrantyW : interventionToDelete) {
			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				id = warrantyW.getObjectId();
				res = warrantyW.getWarranty().delete(getUserId());
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					GenericObjectErrorActionReasonDialog
							.showGenericObjectErrorActionReasonDialog(OCUtils
									.getJFrame(this),
									res,
									"Suppression impossible",
									"La garantie "
											+ warrantyW.getObjectName()
											+ " n'as pas pu être supprimée");
				} else {
					// On success the wrapper leaves the model and all three maps, so no cached
					// form or created entry remains for that id.
					getDataModel().remove(getMapWrapper().get(id));
					getMapDetailledPanel().remove(id);
					getMapWrapper().remove(id);
					getMapOldNewWarranty().remove(id);
				}
			}
		}
		getDataModel().fireTableDataChanged();
	}
	
	protected boolean isInReadOnly() {
		return false;
	}
	
	/**
	 * Deletes each warranty recorded as created in this panel, stopping at the first failure;
	 * returns that failure's reasons, or null when every deletion succeeded or nothing was
	 * recorded.
	 */
	public Map<String, Collection<String>> deleteAddedWarranties() {
		Map<String, Collection<String>> res = null;
		for (WarrantyWrapper war : getMapOldNewWarranty().values()) {
			if (!A3DUtils.mapNotNullOrEmpty(res) && war != null && war.getWarranty() != null) {
				res = war.getWarranty().delete(getUserId());
			}
		}
		return res;
	}
	
	
	
	public void eventClose(){
		// The dialog is shown only when a form is open and either in creation or modified;
		// otherwise the close goes ahead without asking.
		if (detailedPanel == null
				|| !(detailedPanel.isInCreation() || detailedPanel.isModified())
				|| A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
						"Annulation",
						"Attention une garantie est en cours "
								+ (detailedPanel.isInCreation() ? "de création."
										: "d'édition.")
								+ " Êtes-vous sûr de vouloir fermer la fenêtre des garanties ?")) {
			// Discarding the open form and notifying observers both happen only when at least one
			// observer is registered.
			if (A3DUtils.listNotNullOrEmpty(listObserver)) {
				if (detailedPanel != null) {
					if (detailedPanel.isInCreation()) {
						deleteObjectInCreation();
					} else {
						detailedPanel.manageCancel();
						getTable().collapseAllRows();
					}
				}
				for (IWarrantyMainPanelObserver obs : listObserver) {
					obs.OnCloseWarrantyPanel();
				}
			}
		}
	}


	protected void onArchivate() {
		for (WarrantyWrapper obj : getSelectedWarrantyWrapper()) {
			if (obj != null) {
				obj.getGMAOObject().archivate(getUserId());
				// The cached form is dropped so reopening the row builds a form from the changed
				// state.
				getMapDetailledPanel().remove(obj.getObjectId());
			}
		}
		getDataModel().fireTableDataChanged();
	}

	protected void onActivate() {
		for (WarrantyWrapper obj : getSelectedWarrantyWrapper()) {
			if (obj != null) {
				obj.getGMAOObject().activate(getUserId());
				getMapDetailledPanel().remove(obj.getObjectId());
			}
		}
		getDataModel().fireTableDataChanged();

	}

	protected void manageActivateWarranty() {
		// Confirmation is asked only when every selected warranty reports it can be activated.
		if (areSelectedWrapperArchivableActivable(false)) {
			if (A3DUtils.listNotNullOrEmpty(getSelectedWarrantyWrapper())
					&& A3DOptionPane.showConfirmDialog(OCUtils
							.getJFrame(this), "Activation",
							ACTIVATE_TEXT + "\nVoulez-vous continuez ?"))
				onActivate();

		} else {
			A3DOptionPane
					.showMessageDialog(
							OCUtils.getJFrame(this),
							(getSelectedWrapper().size() > 1 ? "Une ou plusieurs garanties sont encore actives"
									: "La garantie est encore active")
									+ "l'archivage n'est pas possible.");
		}
	}

	protected void manageArchivateWarranty() {
		// When any selected warranty cannot be archived, nothing happens and no message is shown.
		if (areSelectedWrapperArchivableActivable(true)) {
			if (A3DUtils.listNotNullOrEmpty(getSelectedWarrantyWrapper())
					&& A3DOptionPane
							.showConfirmDialog(
									OCUtils.getJFrame(this),
									"Archivage",
									ARCHIVATE_TEXT
											+ "\nVoulez-vous continuez ?"))
				onArchivate();
		}
	}
	
	protected void manageDeleteWarranty() {
		if (A3DUtils.listNotNullOrEmpty(getSelectedWarrantyWrapper())
				&& A3DOptionPane.showConfirmDialog(OCUtils
						.getJFrame(this), "Suppression",
						DELETE_TEXT + "\nVoulez-vous continuez ?")) {
				deleteSelectedWarranties();
		}
	}
	
	protected void manageAddWarranty() {
		String err = null;
		Warranty warrantyAdded = (Warranty) GMAODataFactory
				.getCWDataFactory().createWarranty(
						DeskTopFrame.getCurrentWorkspace().getId(),
						getUserId(), object);
		// Runs before the null check below, copying a pending value from the parent's properties
		// panel into the new warranty.
		checkAttributeValueOfObject(warrantyAdded);

		if (warrantyAdded != null) {
			// Set before the row is expanded, so the detail form built for it opens in creation
			// mode.
			warrantyInCreation = true;
			WarrantyWrapper wrapper = new WarrantyWrapper(warrantyAdded);
			newWarranty = wrapper;
			getMapOldNewWarranty()
					.put(newWarranty.getObjectId(), newWarranty);
			getMapWrapper().put(newWarranty.getObjectId(),
					newWarranty);
			// The new wrapper is added as the last model row, so that row is mapped through
			// the model wrappers to its view row and expanded to open its form.
			getDataModel().add(wrapper);
			// expand the row of the newly added warranty
			getTable()
					.expandRow(
							TableModelWrapperUtils.getRowAt(
									getTable().getModel(),
									getDataModel().getRowCount() - 1));
			refreshToolbar();
			getTable().scrollRowToVisible(getTable().getSelectedRow());

		} else {
			A3DOptionPane
					.showMessageDialog(
							OCUtils.getJFrame(this),
							"Impossible de créer une nouvelle garantie");
		}
		if (A3DStringUtils.stringNotNullOrEmpty(err)) {
			A3DOptionPane
					.showMessageDialog(OCUtils.getJFrame(this), err);
		}
	}
	
	/**
	 * Counts attributes of the parent object whose type id is "1"; only when exactly one matches
	 * and the properties panel holds a pending modification for it is that value copied into the
	 * warranty's attribute ("14", "357") and automatic calculations run. Zero or two matches copy
	 * nothing. objectPanel is read only in the single-match case, so setObjectPropertiesPanel must
	 * have been called by then.
	 */
	protected void checkAttributeValueOfObject(Warranty war){
		int count = 0;
		IGTPAttribute attDateMiseEnService = null;
		for (Map<String, IGTPAttribute> mapCat : object.getComposition().values()){
			if (mapCat != null){
				for (IGTPAttribute att : mapCat.values()){
					if (att != null && att.getAttributeType().getA3DId() != null &&  att.getAttributeType().getA3DId().equals("1")){
						count++;
						attDateMiseEnService = att;
					}
				}
			}
		}
		
		if (count == 1 && objectPanel.getEnsModif().get(attDateMiseEnService) != null){
			war.getObject().getA3DAttribute("14", "357").setValue(objectPanel.getEnsModif().get(attDateMiseEnService));
			war.getObject().executeAutomaticCalculConstraints();
		}
	}
	
	protected void manageOpenClose() {
		if (getTable().getSelectedRowCount() > 0) {
			// Toggling fires the tree-will-expand listener and, unless vetoed, the child component
			// factory.
			getTable().toggleRow(getTable().getSelectedRow());
			
		}
		refreshToolbar();
	}
	
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event) throws ExpandVetoException {
		// Answering No vetoes the toggle and keeps the form open; any other answer, including
		// closing the dialog, counts as discarding the edits.
		if (detailedPanel != null && (detailedPanel.isInCreation() || detailedPanel.isModified())){
			if (JOptionPane.showConfirmDialog(this,
				 "Une garantie est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours", "Garantie en cours d'édition", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION){
				cancelModificationValidated = false;
				throw new ExpandVetoException(event);
			} else {
				 cancelModificationValidated = true;
				 if (detailedPanel != null){
					 // A new warranty being discarded is deleted from storage; an existing one
					 // only has its edits cancelled.
					 if (warrantyInCreation && detailedPanel.getWarrantyWrapper().getWarranty() == newWarranty.getWarranty()){
						 deleteObjectInCreation();
					 } else {
						 detailedPanel.manageCancel();
					 }
				 }
 			}
		} else if (detailedPanel != null &&
				warrantyInCreation && detailedPanel.getWarrantyWrapper().getWarranty() == newWarranty.getWarranty()){
			deleteObjectInCreation();
		}
	}
	
	/**
	 * Requires an open form. When deletion returns reasons they are shown and the warranty stays
	 * in the model, maps and creation state; otherwise all of these are cleared.
	 */
	protected void deleteObjectInCreation(){
		WarrantyWrapper cw = detailedPanel.getWarrantyWrapper();
		String objectId = detailedPanel.getWarrantyWrapper().getObjectId();
		Map<String, Collection<String>> mapReason = cw.getWarranty().delete(getUserId());
		if (A3DUtils.mapNotNullOrEmpty(mapReason)){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, "Suppression impossible", "L'objet " + cw.getWarranty().getName() + " n'est pas supprimable.");
		} else{
			detailedPanel = null;
			getDataModel().remove(cw);
			getDataModel().fireTableDataChanged();
			getMapDetailledPanel().remove(objectId);
			getMapOldNewWarranty().remove(objectId);
			getMapWrapper().remove(objectId);
			warrantyInCreation = false;
			newWarranty = null;
		} 
	}
	
	
	

	
	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		super.manageListSelectionEvent(e);
		// Waits until the selection stops adjusting so the toolbar is recomputed once per change.
		if (!e.getValueIsAdjusting()){
			refreshToolbar();
		}
	}
	
	
	
	/**
	 * Saving ends creation mode; only this wrapper's cached row values are invalidated before the
	 * table repaints.
	 */
	protected void manageOKOnDetailledWarrantyPanel(WarrantyWrapper objWrapper) {
		warrantyInCreation = false;
		newWarranty = null;
		getDataModel().invalidateCache(objWrapper);
		getDataModel().fireTableDataChanged();
	}

	protected void clearCache() {
		getDataModel().invalidateAllCache();
	}

	protected void clearWarrantyCache(WarrantyWrapper war) {
		getDataModel().invalidateCache(war);
	}
	
	/**
	 * Rebuilds the category panels of every cached form from its wrapper's object, then refreshes
	 * the table.
	 */
	public void repaintTable(){
		for (WarrantyDetailedPanel pan : getMapDetailledPanel().values()){
			if (pan != null){
				pan.getWarrantyForm().getPanneauDesCategories().removeAll();
				pan.getWarrantyForm().initalizeData(pan.getWarrantyWrapper().getObject(), null);
			}
		}
		getDataModel().fireTableDataChanged();
	}
	
	public void onHideOrShowArchived(){
		showArchived = !showArchived;
		manageHideShowArchiveFilter();
	}
	
	
	/**
	 * Open needs exactly one selected row that is not already expanded; close needs the same row
	 * expanded.
	 */
	protected boolean isOpenBtEnabled(){
		return haveWarrantyAccess && 
		 (getTable().getSelectedRowCount() == 1
		  && getDataModel().getRowCount() > 0
		  && !getTable().isExpanded(getTable().getSelectedRow()));
	}
	
	protected boolean isCloseBtEnabled(){
		return 
		 (getTable().getSelectedRowCount() == 1
		  && getDataModel().getRowCount() > 0
		  && getTable().isExpanded(getTable().getSelectedRow()));
	}
	
	/**
	 * Adding is blocked while any row is expanded, so at most one form is open at a time.
	 */
	protected boolean isAddBtEnabled() {
		return haveWarrantyRightAdd && haveWarrantyRightModify && !getTable().isAnyExpanded();
	}

	protected boolean isDeleteBtEnabled() {
		return  haveWarrantyRightDelete
				&& getMaxRights(2)
				&& getTable().getSelectedRowCount() > 0
				&& getTable().getSelectedRow() < getTable().getRowCount()
				&& !getTable().isAnyExpanded();
	}

	/**
	 * Archiving is also blocked while a warranty is being created, and needs every selected row
	 * both active and archivable.
	 */
	protected boolean isArchivateBtEnabled() {
		return  !warrantyInCreation
				&& haveWarrantyRightArchivate
				&& getMaxRights(3)
				&& getTable().getSelectedRowCount() > 0
				&& !getTable().isAnyExpanded()
				&& areSelectedWrapperActived()
				&& areSelectedWrapperArchivableActivable(true);
	}

	protected boolean isActivateBtEnabled() {
		return  !warrantyInCreation
				&& haveWarrantyRightActive 
				&& getMaxRights(4)
				&& getTable().getSelectedRowCount() > 0
				&& !getTable().isAnyExpanded()
				&& areSelectedWrapperArchived();
	}
	
	protected boolean isHideShowArchivesBtEnabled() {
		return haveWarrantyRightHideShowArchivated;
	}

	/**
	 * Same object type code used for the rights checks in initAccess.
	 */
	@Override
	protected String getObjectTypeA3DId() {
		return "420";
	}


	
}
