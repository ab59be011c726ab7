package net.torlatix.shared.graphics.table.panel;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.panel.interfaces.ICommonHierarchicalTableObserver;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cette classe permet de gérer les actions sur les outils puis l'affichage du tableau, cette classe liste les actions utiles pour un 
 * tableau hiérarchique.
 */
public abstract class CommonHierarchicalTable extends TableMainPanel<ObjectWrapper>{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8199842762759610625L;

	/** The Constant ERR_CONF. */
	public static String ERR_CONF = "Le module n'est pas configuré, veuillez contacter l'administrateur.";

	/** The Constant ERR_VIEW. */
	public static String ERR_VIEW = "L'objet de paramètrage ne contient aucune vue, veuillez contacter l'administrateur.";

	/** The Constant ERR_ACCO. */
	public static String ERR_ACCO = "Aucun compte coordinateur associé, veuillez contacter l'administrateur.";

	/** The Constant ERR_CREA. */
	public static String ERR_CREA = "La création de l'objet n'a pas abouti, veuillez contacter l'administrateur.";

	/** The Constant ERR_EMPTY_UA. */
	public static String ERR_EMPTY_UA = "Impossible de récuperer l'objet COMPTE UTILISATEUR associé à l'utilisateur d'id : ";

	/** The Constant WAR_NOT_ARCHIVABLE_S. */
	public static String WAR_NOT_ARCHIVABLE_S = "L'objet n'est pas archivable.";

	/** The Constant WAR_NOT_ARCHIVABLE_P. */
	public static String WAR_NOT_ARCHIVABLE_P = "Les objets ne sont pas archivables.";

	/** The Constant WAR_NOT_ACTIVABLE_S. */
	public static String WAR_NOT_ACTIVABLE_S = "L'objet n'est pas activable.";

	/** The Constant WAR_NOT_ACTIVABLE_P. */
	public static String WAR_NOT_ACTIVABLE_P = "Les objets ne sont pas activables.";

	/** The open button. */
	protected AbstractButton openButton;

	/** The close button. */
	protected AbstractButton closeButton;

	/** The add button. */
	protected AbstractButton addButton;

	/** The delete button. */
	protected AbstractButton deleteButton;

	/** The hide show archives button. */
	protected AbstractButton hideShowArchivesButton;

	/** The archivate button. */
	protected AbstractButton archivateButton;

	/** The activate button. */
	protected AbstractButton activateButton;

	/** The export button. */
	protected AbstractButton exportButton;

	/** The refresh button. */
	protected AbstractButton refreshButton;

	/** The locate button. */
	protected AbstractButton locateButton;

	/** The filter button. */
	protected AbstractButton filterButton;

	/** The up button. */
	protected AbstractButton upButton;

	/** The down button. */
	protected AbstractButton downButton;

	/** The validate button. */
	protected AbstractButton validateButton;

	/** The execute button. */
	protected AbstractButton executeButton;

	/** The check all button. */
	protected AbstractButton checkAllButton;

	/** The uncheck all button. */
	protected AbstractButton uncheckAllButton;

	/** The switch status button. */
	protected AbstractButton switchStatusButton;

	/** The show status legend button. */
	protected AbstractButton showStatusLegendButton;

	/** The detailed panel. */
	protected AbstractDetailedPanel detailedPanel;

	/** The model. */
	protected AbstractObjectGenericTableModel<ObjectWrapper> model;

	/** The filter dialog. */
	protected MultipleCustomFilterEditorDialog filterDialog;

	/** The cancel modification validated. */
	private boolean cancelModificationValidated = false;

	/** The workspace. */
	private IGTPWorkspace workspace;

	/** The object in creation. */
	private boolean objectInCreation;

	/** The have access. */
	private boolean haveAccess;

	/** The have right add. */
	private boolean haveRightAdd;

	/** The have right delete. */
	private boolean haveRightDelete;

	/** The have right modify. */
	private boolean haveRightModify;

	/** The have right activate. */
	private boolean haveRightActivate;

	/** The have right archivate. */
	private boolean haveRightArchivate;

	/** The have right hide show archivated. */
	private boolean haveRightHideShowArchivated;

	/** The block collapse expand event. */
	private boolean blockCollapseExpandEvent = false;

	/** The block list selection event. */
	private boolean blockListSelectionEvent = false;

	/** The current filter. */
	private String currentFilter;
	/** The current visible filter. */
	protected String currentVisibleFilter;

	/** The current map object type filter. */
	private Map<String, String> currentMapObjectTypeFilter;

	/** The filtered obj temp. */
	private Map<String, String> filteredObjTemp;

	/** The filtered places. */
	private List<IGTPObject> filteredPlaces;

	/** The filtered places with parent. */
	private Map<String, Collection<IGTPObject>> filteredPlacesWithParent;

	/** The archived objects filter. */
	private int archivedObjectsFilter;

	/** The coordinated obj view map. */
	private Map<String, Map<IGTPViewType, List<IGTPView>>> coordinatedObjViewMap;

	/** The lst observer. */
	protected Set<ICommonHierarchicalTableObserver> lstObserver;

	/** The read only. */
	private boolean readOnly;

	/** The loaded wrapper map. */
	private Map<String, ObjectWrapper> loadedWrapperMap;

	/** The loaded graphic node map. */
	//contains in key the objId of the graphic node
	private Map<String, Node> loadedGraphicNodeMap;

	/** The user account. */
	private UserAccount userAccount;

	/** The row to extend. */
	private int rowToExtend = -1;

	/** The refresh row if expanded. */
	private boolean refreshRowIfExpanded = true;

	/** The detailed dialog map. */
	private Map<String, AbstractDetailedDialog> detailedDialogMap;

	/**
	 * Instantiates a new common hierarchical table.
	 */
	public CommonHierarchicalTable() {
		super();
	}

	/**
	 * Create a new table
	 * @param gmaoObject
	 */
	public CommonHierarchicalTable(GMAOObject gmaoObject) {
		super(gmaoObject);
	}

	@Override
	protected HierarchicalTable createHierarchicalTable() {
		MainTable res = new MainTable() {

			/** The Constant serialVersionUID. */
			private static final long serialVersionUID = 3334246517133397573L;

			/* (non-Javadoc)
			 * @see net.torlatix.mi.graphics.shared.MainTable#expandRow(int)
			 */
			@Override
			public void expandRow(int row) {
				super.expandRow(row);
				refreshToolbar();
				// A row stored in rowToExtend by a cancelled creation is expanded after the
				// requested row. Tree events are blocked around the call so the creation checks in
				// manageTreeWillCollapseOrExpand do not run a second time. The value is reset to
				// -1 so it is used only once.
				if (rowToExtend > -1){
					setBlockCollapseExpandEvent(true);
					super.expandRow(rowToExtend);
					setBlockCollapseExpandEvent(false);
					rowToExtend = -1;
				}
			}

			/* (non-Javadoc)
			 * @see net.torlatix.mi.graphics.shared.MainTable#refreshRow(int)
			 */
			@Override
			public void refreshRow(int row) {
				// A row whose detail panel is open is refreshed only while refreshRowIfExpanded is
				// true. Callers set it to false around model updates so the open child component
				// is not rebuilt by the update.
				if (!isExpanded(row) || isRefreshRowIfExpanded()){
					super.refreshRow(row);
					refreshToolbar();
				}
			}
		};
		// Toggling a row also selects it, so toolbar checks on the selected row match the opened
		// row.
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());
		return res;
	}

	/**
	 * Creates the new object.
	 *
	 * @param workspaceId the workspace id
	 * @param userId the user id
	 * @return the gMAO object
	 */
	protected abstract GMAOObject createNewObject(String workspaceId, String userId);

	/**
	 * Creates the wrapper.
	 *
	 * @param newObj the new obj
	 * @return the object wrapper
	 */
	protected abstract ObjectWrapper createWrapper(GMAOObject newObj);

	/**
	 * Creates the detailed panel.
	 *
	 * @param wrapper the wrapper
	 * @param inCreation whether the object is in creation
	 * @return the abstract detailed panel
	 */
	protected abstract AbstractDetailedPanel createDetailedPanel(IObjectWrapper wrapper, boolean inCreation);

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#getTitre()
	 */
	@Override
	public abstract String getTitre();

	/**
	 * Gets the OT a3d id.
	 *
	 * @return the OT a3d id
	 */
	protected abstract String getOTA3dId();

	/**
	 * Method to create the table model for the main table.
	 * @return
	 */
	protected abstract AbstractObjectGenericTableModel createModel();

	/**
	 * Gets the custom filter editor panel.
	 *
	 * @return the custom filter editor panel
	 */
	protected abstract MultipleCustomFilterEditorPanel getCustomFilterEditorPanel();

	/**
	 * Inits the access.
	 */
	protected void initAccess(){
		// With no configuration the rights keep their default false, and only a log entry is
		// written.
		if (getConfiguration() != null){
			if (checkRight()){
				String id = getOTA3dId();
				Map<IGTPViewType, List<IGTPView>> viewMap = getViewMap();
				haveAccess = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), id, viewMap);
				haveRightAdd = RightManager.getInstance().getObjectRight(id, 1, viewMap);
				haveRightModify = RightManager.getInstance().getObjectRight(id, 7, viewMap);
				haveRightDelete = RightManager.getInstance().getObjectRight(id, 2, viewMap);
				haveRightActivate = RightManager.getInstance().getObjectRight(id, 4, viewMap);
				haveRightArchivate = RightManager.getInstance().getObjectRight(id, 3, viewMap);
				haveRightHideShowArchivated = RightManager.getInstance().getObjectRight(id, 9, viewMap);
			}else{
				haveAccess = true;
				haveRightAdd = true;
				haveRightModify = true;
				haveRightDelete = true;
				haveRightArchivate = true;
				haveRightActivate = true;
				haveRightHideShowArchivated = true;
			}
		}else{
			log("Objet de configuration null", true);
		}
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#initUI()
	 */
	@Override
	protected void initUI() {
		// archivedObjectsFilter must be set before super.initUI, which may read it through
		// getArchivedObjectsFilter.
		archivedObjectsFilter = 1;
		super.initUI();
		if (!isHierarchical()){
			// A column index of -1 means no column shows the expand control, so a flat table gets
			// no tree toggles.
			getTable().setHierarchicalColumn(-1);
		}
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#initEvents()
	 */
	@Override
	protected void initEvents() {
		super.initEvents();

		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				if (!isCancelModificationValidated()){
					manageTreeWillCollapseOrExpand(event, true);
				}
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				if (!isCancelModificationValidated()){
					manageTreeWillCollapseOrExpand(event, false);
				}
				// The flag is cleared after every collapse, even when the checks were skipped, so
				// a flag set by manageCancelingCreation is consumed only once.
				setCancelModificationValidated(false);
			}
		});

		manageHideShowArchiveFilter();
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#getGenericActionAdapter()
	 */
	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null){
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onOpenObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onCloseObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onAddObject() {
					manageAdd();
				}

				@Override
				public void onDeleteObject() {
					manageDelete();
				}

				@Override
				public void onArchiveObject() {
					manageArchivate();	
				}

				@Override
				public void onActiveObject() {
					manageActivate();
				}

				@Override
				public void onRefresh() {
					manageRefresh();
				}

				@Override
				public void onHideOrShowArchivedObject() {
					manageHideOrShowArchived();
				}

				@Override
				public void onLocate() {
					CommonHierarchicalTable.this.onLocate();
				}

				@Override
				public String onFilter() {
					return manageFilter();
				}

				@Override
				public void onUp() {
					manageUp();
				}

				@Override
				public void onDown() {
					manageDown();
				}

				@Override
				public void onRefuse() {
					changeStatusToRefused();
				}

				@Override
				public void onValidate() {
					manageValidate();
				}

				@Override
				public void onExecute() {
					manageExecute();
				}

				@Override
				public void onQualify(boolean midQualification) {
					manageQualify(midQualification);
				}

				@Override
				public void onChangeStatusToValidated() {
					changeStatusToValidate();
				}

				@Override
				public void onChangeStatusToWait() {
					changeStatusToWait();
				}

				@Override
				public void onChangeStatusToRealised() {
					changeStatusToRealised();
				}

				@Override
				public void onChangeStatusToTriggered() {
					changeStatusToTriggered();
				}

				@Override
				public void onChangeStatusToRunning() {
					changeStatusToRunning();
				}

				@Override
				public void onCheckAll(boolean check) {
					checkUncheckAll(check);

				}

				@Override
				public void onSwitchStatus() {
					manageSwitchStatus();
				}

				@Override
				public void onShowStatusLegend() {
					manageShowStatusLegend();
				}

				@Override
				public void onReadUnreadAction() {
					manageReadUnreadAction();
				}

				@Override
				public void onFindObject() {
					manageFindObjectAction();
				}

				@Override
				public void onOpenHelp() {
					manageOpenHelpAction();
				}

				@Override
				public void onXLSExport() {
					openXLSExportDialog();
				}
			};
		}
		return genericActionAdapter;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#getHierarchicalTableComponentFactory()
	 */
	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		return new HierarchicalTableComponentFactory() {
			@Override
			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				return isHierarchical() ? manageCreateChildComponent(value) : null;
			}

			@Override
			public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
				if (isHierarchical()){
					manageDestroyChildComponent();
				}
			}
		};
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#getDataModel()
	 */
	@Override
	protected AbstractObjectGenericTableModel<ObjectWrapper> getDataModel() {
		// The model is created once, lazily; createTable calls this before any subclass field
		// setup, so createModel must not depend on later state.
		if (model == null){
			model = createModel();
		}
		return model;
	}

	/**
	 * Method to create the filter dialog.
	 * @return
	 */
	protected MultipleCustomFilterEditorDialog getCustomFilterEditorDialog(){
		if (filterDialog == null){
			// The dialog is built once and kept. OK applies the filter and Cancel keeps the
			// current filter.
			filterDialog = new MultipleCustomFilterEditorDialog(getCustomFilterEditorPanel());
			filterDialog.setTitle("Filtre");
			filterDialog.pack();
			filterDialog.addObserver(new IValidationPanelObserver() {
				@Override
				public void onOk() {
					manageFilterValidation();
				}

				@Override
				public void onCancel() {
					//DO NOTHING
				}
			});
		}
		return filterDialog;
	}

	/**
	 * Gets the user account.
	 *
	 * @return the user account
	 */
	protected UserAccount getUserAccount(){
		// The account is loaded once per table. A failed load logs the user id and returns null,
		// and the load is tried again on the next call.
		if (userAccount == null){
			userAccount = GMAODataManager.getDataManager().getUserAccount(getCurrentWorkspace().getId(), getUserId());
			if (userAccount == null){
				log(ERR_EMPTY_UA+DeskTopFrame.getDeskTopManager().getUserId(), true);
			}
		}
		return userAccount;
	}

	/**
	 * Gets the loaded wrapper map.
	 *
	 * @return the loaded wrapper map
	 */
	protected Map<String, ObjectWrapper> getLoadedWrapperMap() {
		if (loadedWrapperMap == null){
			loadedWrapperMap = new HashMap<String, ObjectWrapper>();
		}
		return loadedWrapperMap;
	}

	/**
	 * Gets the loaded and ordered wrapper list.
	 *
	 * @return the loaded and ordered wrapper list
	 */
	protected List<ObjectWrapper> getLoadedAndOrderedWrapperList(){
		List<ObjectWrapper> res = new ArrayList<ObjectWrapper>();
		// An empty or missing map gives an empty list, and a null result from the ordering is also
		// turned into an empty list.
		if (A3DUtils.mapNotNullOrEmpty(getLoadedWrapperMap())){
			res = orderByObjNumId(getLoadedWrapperMap(), true);
		}
		return res != null ? res : new ArrayList<ObjectWrapper>();
	} 

	/**
	 * Gets the loaded graphic node map.
	 *
	 * @return the loaded graphic node map
	 */
	protected Map<String, Node> getLoadedGraphicNodeMap() {
		if (loadedGraphicNodeMap == null){
			loadedGraphicNodeMap = new HashMap<String, Node>();
		}
		return loadedGraphicNodeMap;
	}

	/**
	 * Checks if is in read only.
	 *
	 * @return true, if is in read only
	 */
	public boolean isInReadOnly(){
		return readOnly;
	}

	/**
	 * Gets the composition filter.
	 *
	 * @return the composition filter
	 */
	protected Map<String, String> getCompositionFilter(){
		return currentMapObjectTypeFilter;
	}

	/**
	 * Gets the filtered obj temp.
	 *
	 * @return the filtered obj temp
	 */
	protected Map<String, String> getFilteredObjTemp(){
		return filteredObjTemp;
	}

	/**
	 * Gets the archived objects filter.
	 *
	 * @return the archived objects filter
	 */
	protected int getArchivedObjectsFilter(){
		return archivedObjectsFilter;
	}

	/**
	 * Gets the filtered places.
	 *
	 * @return the filtered places
	 */
	protected List<IGTPObject> getFilteredPlaces(){
		return filteredPlaces;
	}

	/**
	 * Gets the filtered places with parent.
	 *
	 * @return the filtered places with parent
	 */
	protected Map<String, Collection<IGTPObject>> getFilteredPlacesWithParent(){
		return filteredPlacesWithParent;
	}

	/**
	 * Gets the current workspace.
	 *
	 * @return the current workspace
	 */
	@Override
	public IGTPWorkspace getCurrentWorkspace(){
		if (workspace == null){
			// The workspace is cached on first use, so later workspace changes in the frame are
			// not seen by this table.
			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}

	/**
	 * Checks if is cancel modification validated.
	 *
	 * @return true, if is cancel modification validated
	 */
	protected boolean isCancelModificationValidated(){
		return cancelModificationValidated;
	}

	/**
	 * Checks if is block collapse expand event.
	 *
	 * @return true, if is block collapse expand event
	 */
	protected boolean isBlockCollapseExpandEvent(){
		return blockCollapseExpandEvent;
	}

	/**
	 * Checks if is block list selection event.
	 *
	 * @return true, if is block list selection event
	 */
	protected boolean isBlockListSelectionEvent(){
		return blockListSelectionEvent;
	}

	/**
	 * Checks if is obj in creation.
	 *
	 * @return true, if is obj in creation
	 */
	protected boolean isObjInCreation(){
		return objectInCreation;
	}

	/**
	 * Gets the gMAO collection.
	 *
	 * @return the gMAO collection
	 */
	private Collection<GMAOObject> getGMAOCollection(){
		// A HashSet, so a business object shared by several selected wrappers is changed only
		// once.
		Collection<GMAOObject> coll = new HashSet<GMAOObject>();
		if (A3DUtils.listNotNullOrEmpty(getSelectedWrapper())){
			for(ObjectWrapper ow : getSelectedWrapper()){
				coll.add(ow.getGMAOObject());
			}
		}
		return coll;
	}

	/**
	 * Gets the coordinated obj view map.
	 *
	 * @return the coordinated obj view map
	 */
	protected Map<String, Map<IGTPViewType, List<IGTPView>>> getCoordinatedObjViewMap(){
		if (coordinatedObjViewMap == null){
			coordinatedObjViewMap = new HashMap<String, Map<IGTPViewType,List<IGTPView>>>();
		}
		return coordinatedObjViewMap;
	}
	/**
	 * Sets the checks if is in read only.
	 *
	 * @param inReadOnly sets if the form is readonly
	 */
	public void setIsInReadOnly(boolean inReadOnly){
		readOnly = inReadOnly;
	}

	/**
	 * Sets the obj in creation.
	 *
	 * @param objInCreation sets if an object is in creation
	 */
	protected void setObjInCreation(boolean objInCreation){
		this.objectInCreation = objInCreation;
	}

	/**
	 * Sets the cancel modification validated.
	 *
	 * @param cancelModificationValidated sets if a modification is cancel
	 */
	protected void setCancelModificationValidated(boolean cancelModificationValidated){
		this.cancelModificationValidated = cancelModificationValidated;
	}

	/**
	 * Sets the block collapse expand event.
	 *
	 * @param blockCollapseExpandEvent sets if the expand events are blocked
	 */
	protected void setBlockCollapseExpandEvent(boolean blockCollapseExpandEvent){
		this.blockCollapseExpandEvent = blockCollapseExpandEvent;
	}

	/**
	 * Sets the block list selection event.
	 *
	 * @param blockListSelectionEvent sets if the list selection event are blocked
	 */
	protected void setBlockListSelectionEvent(boolean blockListSelectionEvent){
		this.blockListSelectionEvent = blockListSelectionEvent;
	}

	/**
	 * Manage filter validation.
	 */
	public void manageFilterValidation() {
		String oldFilter = currentFilter;
		currentFilter = getCustomFilterEditorDialog().getFilterPanel().getCompleteFilter();
		currentVisibleFilter = getCustomFilterEditorDialog().getFilterPanel().getVisibleFilter();
		currentMapObjectTypeFilter = getCustomFilterEditorDialog().getFilterPanel().getFilterMap();

		filteredObjTemp = getCustomFilterEditorDialog().getFilterPanel().getObjTempFilter();

		filteredPlaces = getCustomFilterEditorDialog().getFilterPanel().getSelectedPlaces();

		filteredPlacesWithParent = getCustomFilterEditorDialog().getFilterPanel().getSelectedPlacesWithParent();

		archivedObjectsFilter = getCustomFilterEditorDialog().getFilterPanel().getArchivedObjectsFilter();

		// A null filter counts as empty, so a null and an empty filter count as equal and do not
		// reload the data.
		if (currentFilter == null){
			currentFilter = "";
		}
		if (oldFilter == null){
			oldFilter = "";
		}
		if (!currentFilter.equals(oldFilter)){
			// The archive button is kept in line with the filter's archived setting before the
			// data reloads. A value of 1 means archives are hidden, matching the initial value set
			// in initUI.
			if (!showArchived && archivedObjectsFilter != 1){
				hideShowArchivesButton.setSelected(true);
				manageHideOrShowArchived();
			}
			if (showArchived && archivedObjectsFilter == 1){
				hideShowArchivesButton.setSelected(false);
				manageHideOrShowArchived();
			}
			initData();
		}

		// The first row is selected after every validation, even when the data was not reloaded.
		if (getTable().getRowCount() > 0){
			getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * Manage creation confirm dialog.
	 *
	 * @return true, if successful
	 */
	protected boolean manageCreationConfirmDialog(){
		return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Objet en cours de création", "Un objet est en cours de création, êtes-vous certain de vouloir annuler la création de ce dernier ?", true);
	}

	/**
	 * Manage modification confirm dialog.
	 *
	 * @return true, if successful
	 */
	protected boolean manageModificationConfirmDialog(){
		return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Objet en cours d'édition", "Un objet est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours ?", true);
	}

	/**
	 * Manage tree will collapse or expand.
	 *
	 * @param event the event
	 * @param expand the expand
	 * @throws ExpandVetoException the expand veto exception
	 */
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event, boolean expand) throws ExpandVetoException{
		// Expansions and collapses done by the code itself (manageCloseForm, the delayed expand in
		// expandRow) set the block flag so they cannot be vetoed here. rowToExtend is cleared on
		// every user event so an old pending row is never expanded later.
		if (!isBlockCollapseExpandEvent()){

			rowToExtend = -1;

			if (detailedPanel != null){
				// A modified panel for an existing object needs confirmation. If the user refuses,
				// the veto exception keeps the row in its current state. If the user confirms, the
				// edits are dropped with manageCancel before the row toggles.
				if (detailedPanel.isModified() && !detailedPanel.isInCreation()){
					if (!manageModificationConfirmDialog()){
						throw new ExpandVetoException(event);
					}else{
						if (detailedPanel != null){
							detailedPanel.manageCancel();
						}
					}
				}else if (detailedPanel.isInCreation()){
					if (!manageCreationConfirmDialog()){
						throw new ExpandVetoException(event);
					}else{
						Set<ObjectWrapper> sel = getSelectedWrapper();
						// Only a confirmed cancel that deleted the new object, in a table that
						// inserts new objects first, while expanding exactly one selected row,
						// takes this path. The row being expanded is stored in rowToExtend, all
						// rows are collapsed and this expansion is vetoed; the overridden
						// expandRow reopens the stored row on the next expansion.
						if (manageCancelingCreation() && addNewObjectToFirstPosition() && expand && A3DUtils.collectionSizeIs(sel, 1)){
							int tmp = getDataModel().indexOf(sel.iterator().next());
							if (tmp > -1){
								// The model index from indexOf is converted to the row index of
								// the sorted and filtered view, because expandRow works on view
								// rows. A result of -1 means the row is hidden by a filter, and
								// rowToExtend then stays at -1.
								tmp = TableModelWrapperUtils.getRowAt(getTable().getModel(), tmp);
								if (tmp > -1){
									rowToExtend = tmp;
								}
							}
							getTable().collapseAllRows();
							throw new ExpandVetoException(event);
						}
					}
				}
				// On a collapse the detail panel is destroyed and the reference cleared, so later
				// toolbar and tree checks see no open panel.
				if (!expand && detailedPanel != null){
					detailedPanel.destroyPanel();
					detailedPanel = null;
				}
			}
		}
	}

	/**
	 * Manage canceling creation.
	 *
	 * @return true if the object in creation was deleted
	 */
	protected boolean manageCancelingCreation(){
		// Expanded-row refresh is turned off while the new object is removed from the model, and
		// turned back on before returning, on both the success and failure paths.
		setRefreshRowIfExpanded(false);
		setObjInCreation(false);
		boolean res = false;
		// This flag makes the tree listener skip its checks for the next collapse or expand.
		// treeWillCollapse always clears it again, so it covers only one event.
		setCancelModificationValidated(true);
		if (detailedPanel != null && detailedPanel instanceof AbstractDetailedPanel){
			IObjectWrapper wrapper = detailedPanel.getCurrentWrapper();
			Map<String, Collection<String>> mapReason = wrapper.getGMAOObject().delete(DeskTopFrame.getDeskTopManager().getUserId());
			if (A3DUtils.mapNotNullOrEmpty(mapReason)){
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, "Suppression impossible", "L'objet "+wrapper.getObjectName()+" n'est pas supprimable.");
			}else{
				getDataModel().remove((ObjectWrapper)wrapper);
				getDataModel().fireTableDataChanged();
				res = true;
			}
		}
		setRefreshRowIfExpanded(true);
		return res;
	}

	/**
	 * Manage archivate.
	 */
	protected void manageArchivate() {
		manageArchivateOrActivate(true);
	}

	/**
	 * Manage activate.
	 */
	protected void manageActivate() {
		manageArchivateOrActivate(false);
	}

	/**
	 * Manage archivate or activate.
	 * @param archivate
	 */
	private void manageArchivateOrActivate(boolean archivate){
		if (areSelectedObjectArchivableActivable(archivate)){
			int[] sel = null;
			// Selected row indices are kept only when archived rows stay visible. The rows then
			// remain in place and can be updated one by one. Otherwise rows may disappear from
			// view, so the whole table is refreshed.
			if (showArchived){
				sel = getSelectedRows();
			}
			GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), 
					getGMAOCollection(),
					archivate, 
					getCurrentWorkspace().getId(), 
					false);
			
			// fireTableRowsUpdated is called once per selected row, with a range of that single
			// row.
			if (sel != null && sel.length > 0){
				for(int i : sel){
					getDataModel().fireTableRowsUpdated(i, i);
				}
			}else{
				getDataModel().fireTableDataChanged();
			}
			refreshToolbar();
		}else{
			// The singular message is used when exactly one row is selected, and the plural
			// message for any other count.
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), 
					(archivate ? 
							getTable().getSelectedRowCount() == 1 ?
									WAR_NOT_ARCHIVABLE_S :
										WAR_NOT_ARCHIVABLE_P
							: getTable().getSelectedRowCount() == 1 ?
									WAR_NOT_ACTIVABLE_S : 
										WAR_NOT_ACTIVABLE_P));
		}
	}

	/**
	 * Manage delete.
	 *
	 * @return the selected element were deleted
	 */
	protected boolean manageDelete(){
		boolean res = false;
		Map<ObjectWrapper, Map<String, Collection<String>>> areDeletable = null;

		//If elements are deletable for each elements
		if (A3DUtils.mapNotNullOrEmpty(areDeletable = areSelectedWrapperDeletable())){
			showDeletingErrors(areDeletable);
		}else{
			Set<ObjectWrapper> objToDel = getSelectedWrapper();
			if (objToDel != null && !objToDel.isEmpty()){
				// The confirmation text is plural when more than one object is selected.
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de suppression", (objToDel.size() > 1 ? "Êtes-vous sûr de vouloir supprimer ces objets ?" : "Êtes-vous sûr de vouloir supprimer cet objet ?"), true)){
					//If user is sure to delete
					Map<String, Collection<String>> curDel = null;
					String curId = "";
					for(ObjectWrapper obj : objToDel){
						curId = obj.getObjectId();
						// A non-empty reason map from delete means the object was not deleted.
						// Only deleted objects are removed from the two caches and the model, and
						// res becomes true if at least one was deleted.
						if (A3DUtils.mapNotNullOrEmpty(curDel = obj.getGMAOObject().delete(DeskTopFrame.getDeskTopManager().getUserId()))){
							areDeletable.put(obj, curDel);
						}else{
							res = true;
							// Both caches are keyed by object id and must lose the entry together
							// with the model row. Otherwise a later load would skip the id as
							// already loaded.
							getLoadedWrapperMap().remove(curId);
							getLoadedGraphicNodeMap().remove(curId);
							getDataModel().remove(obj);
						}
					}
					showDeletingErrors(areDeletable);
				}
			}
		}
		return res;
	}

	/**
	 * Manage open.
	 *
	 * @param rowAt the row at
	 * @param obj the obj
	 */
	protected void manageOpen(int rowAt, ObjectWrapper obj){
		getTable().expandRow(rowAt);
	}

	/**
	 * Manage add.
	 */
	protected void manageAdd(){
		// The quick search text is cleared and the filter applied before the add, so the new row
		// is not hidden by the search and the row mapping below finds it.
		getQuickTableFilterField().setSearchingText("");
		getQuickTableFilterField().applyFilter();

		String err = null;

		//If a configuration is available (there is a configuration object linked with the model document) for the current table
		if (getConfiguration() != null){
			//Get configuration object view associated with this object type
			Map<IGTPViewType, List<IGTPView>> viewMap = getViewMap();
			//If the view map is not null or empty
			if (A3DUtils.mapNotNullOrEmpty(viewMap)){

				//Create the new object
				GMAOObject newObj = createNewObject(getCurrentWorkspace().getId(), getUserId());

				//If new object is created
				if (newObj != null){
					// The creation flag must be set before the row opens, because
					// manageCreateChildComponent reads it to build the panel in creation mode and
					// to disable locating.
					setObjInCreation(true);

					//Create the associated wrapper
					ObjectWrapper wrapper = createWrapper(newObj);

					//Add the configuration object views to the wrapper
					wrapper.setLstView(viewMap);

					// When new objects go last, the new row is the last row of the underlying
					// model, at index rowCount - 1. getRowAt maps it to its row in the sorted
					// view. For example, with 5 rows after the add, model row 4 is mapped and then
					// opened.
					if (!addNewObjectToFirstPosition()){
						// The underlying model is taken before the add so its row count, read
						// after the add, includes the new wrapper.
						TableModel actualModel = TableModelWrapperUtils.getActualTableModel(model);
						getDataModel().add(wrapper);
						int actualRowCount = actualModel.getRowCount();
						int rowAt = TableModelWrapperUtils.getRowAt(getTable().getModel(), actualRowCount - 1); 
						manageOpen(rowAt, wrapper);
					}else{
						// In first-position mode the wrapper is put at index 0 of the data list
						// and the list is given back to the model with setData, so model row 0 is
						// the new object.
						List<ObjectWrapper> data = getDataModel().getData();
						data.add(0, wrapper);
						getDataModel().setData(data);
						int rowAt = TableModelWrapperUtils.getRowAt(getTable().getModel(), 0); 
						manageOpen(rowAt, wrapper);
					}
					refreshToolbar();
					getTable().scrollRowToVisible(getTable().getSelectedRow());
				}else{
					err = ERR_CREA;
				}
			}else{
				err = ERR_VIEW;
			}
		}else{
			err = ERR_CONF;
		}

		if (A3DStringUtils.stringNotNullOrEmpty(err)){
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
		}
	}

	/**
	 * Whether a new object is inserted at the first position of the table instead of the last one.
	 *
	 * @return true, if new objects are added first
	 */
	protected boolean addNewObjectToFirstPosition(){
		return false;
	}

	/**
	 * Manage create child component.
	 *
	 * @param value the value
	 * @return the component
	 */
	protected Component manageCreateChildComponent(Object value){
		if (value != null){
			if (isHierarchical()){
				// The column filter header and most buttons stay disabled while a form is open.
				// manageDestroyChildComponent enables the header again and recalculates the
				// buttons.
				getAutoFilterTableHeader().setEnabled(false);

				// A local variable of the same name hides the field, and the field is then set
				// explicitly so tree and toolbar code see the open panel.
				AbstractDetailedPanel detailedPanel = createDetailedPanel((IObjectWrapper)value, isObjInCreation());
				this.detailedPanel = detailedPanel;

				if (openButton != null){
					openButton.setEnabled(false);
				}
				if (refreshButton != null){
					refreshButton.setEnabled(false);
				}
				if (hideShowArchivesButton != null){
					hideShowArchivesButton.setEnabled(false);
				}
				if (closeButton != null){
					closeButton.setEnabled(true);
				}
				if (addButton != null){
					addButton.setEnabled(false);
				}
				if (deleteButton != null){
					deleteButton.setEnabled(false);
				}
				if (archivateButton != null){
					archivateButton.setEnabled(false);
				}
				if (activateButton != null){
					activateButton.setEnabled(false);
				}
				if (locateButton != null){
					locateButton.setEnabled(!isObjInCreation());
				}
				if (filterButton != null){
					filterButton.setEnabled(false);
				}
				if (upButton != null){
					upButton.setEnabled(false);
				}
				if (downButton != null){
					downButton.setEnabled(false);
				}
				if (validateButton != null){
					validateButton.setEnabled(false);
				}
				if (executeButton != null){
					executeButton.setEnabled(false);
				}

				detailedPanel.addObserver(new IDetailedPanelAdapter() {

					@Override
					public void onObjSaved(IObjectWrapper objWrapper) {
						manageObjSaved(objWrapper);
					}

					@Override
					public void onObjChanged(boolean isChanged) {
						manageObjModified(isChanged);
					}

					@Override
					public void onNewObjCanceled(IObjectWrapper objWrapper) {
						manageNewObjCanceled(objWrapper);
					}

					@Override
					public void onCloseForm() {
						manageCloseForm();
					}

					@Override
					public void repaint() {
						getTable().updateUI();
					}

					@Override
					public void onFitTabChanged() {
						getTable().updateUI();
					}

					@Override
					public void onMouseWheelChanged(MouseWheelEvent e) {
						// Mouse wheel events from the form are passed on to the table so scrolling
						// still works over the embedded panel.
						getTable().dispatchEvent(e);
					}
				});
				return buildHierarchialComponent(detailedPanel);
			}else{
				// In a non-hierarchical table the object opens in a dialog instead, and null is
				// returned so no row content is created.
				manageOpenDialog((IObjectWrapper)value);
			}
		}
		return null;
	}

	/**
	 * Manage close form.
	 */
	protected void manageCloseForm() {
		// The tree events are blocked so closing the form does not ask for confirmation.
		setBlockCollapseExpandEvent(true);
		getTable().collapseAllRows();
		setBlockCollapseExpandEvent(false);
	}

	/**
	 * Manage destroy child component.
	 */
	protected void manageDestroyChildComponent(){
		// The field is cleared even when no panel was set, and the toolbar is recalculated for the
		// collapsed state.
		if (detailedPanel != null){
			detailedPanel.destroyPanel();
		}
		detailedPanel = null;
		getAutoFilterTableHeader().setEnabled(true);
		refreshToolbar();
	}

	/**
	 * Manage hide or show archived.
	 */
	protected void manageHideOrShowArchived(){
		this.showArchived = !this.showArchived;
		manageHideShowArchiveFilter();
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#manageListSelectionEvent(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		if (!isBlockListSelectionEvent()){
			super.manageListSelectionEvent(e);
			// The toolbar is refreshed only once the selection has settled, not during drag
			// adjustments.
			if (!e.getValueIsAdjusting()){
				refreshToolbar();
			}
		}
	}

	/**
	 * Manage open close.
	 */
	protected void manageOpenClose() {
		// The row used is the lead selected row, which is getSelectedRow.
		if (getTable().getSelectedRowCount() > 0){
			getTable().toggleRow(getTable().getSelectedRow());
		}
	}

	/**
	 * Manage open dialog.
	 *
	 * @param wrapper the wrapper
	 */
	protected void manageOpenDialog(IObjectWrapper wrapper){
		if (wrapper != null){
			AbstractDetailedDialog detailDlg = getDetailedDialog(wrapper);
			detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			detailDlg.setVisible(true);
		}
	}

	/**
	 * Gets the detailed dialog map.
	 *
	 * @return the detailed dialog map
	 */
	protected Map<String, AbstractDetailedDialog> getDetailedDialogMap(){
		if (detailedDialogMap == null){
			detailedDialogMap = new HashMap<String, AbstractDetailedDialog>();
		}
		return detailedDialogMap;
	}

	/**
	 * Checks if is detailed dialog cache enabled.
	 *
	 * @return true, if is detailed dialog cache enabled
	 */
	protected boolean isDetailedDialogCacheEnabled(){
		return true;
	}

	/**
	 * Gets the detailed dialog.
	 *
	 * @param wrapper the wrapper
	 * @return the detailed dialog
	 */
	protected AbstractDetailedDialog getDetailedDialog(IObjectWrapper wrapper){
		// Dialogs are cached by object id. A cached dialog is reused as it is, keeping the title
		// and creation mode it was built with. The observer is attached only when the table is not
		// read-only.
		if (isDetailedDialogCacheEnabled() && getDetailedDialogMap().containsKey(wrapper.getObjectId())){
			return getDetailedDialogMap().get(wrapper.getObjectId());
		}else{
			AbstractDetailedPanel panel = createDetailedPanel(wrapper, wrapper.getGMAOObject().isNew());
			AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this), panel);
			dialog.setTitle(wrapper.getGMAOObject().isNew() ? "Nouvel objet" : wrapper.getObjectName());
			if (!isInReadOnly()){
				dialog.addObserver(new IDetailedPanelAdapter() {

					@Override
					public void onObjSaved(IObjectWrapper objWrapper) {
						manageObjSaved(objWrapper);
					}

					@Override
					public void onObjChanged(boolean isChanged) {
						manageObjModified(isChanged);
					}

					@Override
					public void onNewObjCanceled(IObjectWrapper objWrapper) {
						manageNewObjCanceled(objWrapper);
					}
				});
			}
			if (isDetailedDialogCacheEnabled()){
				getDetailedDialogMap().put(wrapper.getObjectId(), dialog);
			}
			return dialog;
		}
	}

	/**
	 * Manage filter.
	 *
	 * @return the string
	 */
	public String manageFilter(){
		getCustomFilterEditorDialog().setLocationRelativeTo(DeskTopFrame.getInstance());
		// The locate dialog is closed before the filter dialog opens.
		closeLocateDialog();
		// The dialog is modal-style: the visible filter returned is read after setVisible, so it
		// reflects an OK pressed in the dialog.
		getCustomFilterEditorDialog().setVisible(true);
		return currentVisibleFilter;
	}

	/**
	 * Manage up.
	 */
	protected void manageUp(){
		//Implement it if needed
	}

	/**
	 * Manage down.
	 */
	protected void manageDown(){
		//Implement it if needed
	}

	/**
	 * Manage validate.
	 */
	protected void manageValidate(){
		//Implement it if needed
	}

	/**
	 * Manage execute.
	 */
	protected void manageExecute(){
		//Implement it if needed
	}

	/**
	 * Change status to refused.
	 */
	protected void changeStatusToRefused(){
		//Implement it if needed
	}

	/**
	 * Manage qualify.
	 *
	 * @param midQualification the mid qualification
	 */
	protected void manageQualify(boolean midQualification){
		//Implement it if needed
	}

	/**
	 * Change status to validate.
	 */
	protected void changeStatusToValidate(){
		//Implement it if needed
	}

	/**
	 * Change status to wait.
	 */
	protected void changeStatusToWait(){
		//Implement it if needed
	}

	/**
	 * Change status to running.
	 */
	protected void changeStatusToRunning(){
		//Implement it if needed
	}

	/**
	 * Change status to realised.
	 */
	protected void changeStatusToRealised(){
		//Implement it if needed
	}

	/**
	 * Change status to triggered.
	 */
	protected void changeStatusToTriggered(){
		//Implement it if needed
	}

	/**
	 * Manage switch status.
	 */
	protected void manageSwitchStatus(){
		//Implement it if needed
	}

	/**
	 * Manage show status legend.
	 */
	protected void manageShowStatusLegend(){
		//Implement it if needed
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#manageRefresh()
	 */
	@Override
	protected void manageRefresh(){
		super.manageRefresh();
		eventRefresh();
	}

	/**
	 * Manage read unread action.
	 */
	protected void manageReadUnreadAction(){
		//Implement it if needed
	}

	/**
	 * Manage find object action.
	 */
	protected void manageFindObjectAction(){
		//Implement it if needed
	}

	/**
	 * Manage open help action.
	 */
	protected void manageOpenHelpAction(){
		//Implement it if needed
	}

	/**
	 * Manage obj saved.
	 *
	 * @param objWrapper the obj wrapper
	 */
	protected void manageObjSaved(IObjectWrapper objWrapper){
		objectInCreation = false;
		setRefreshRowIfExpanded(false);
		// Expanded-row refresh is turned off while the cache is invalidated, so the open form is
		// not rebuilt before the close button shuts it.
		getDataModel().invalidateCache((ObjectWrapper)objWrapper);
		setRefreshRowIfExpanded(true);
		eventTableChanged(true);
		// The cached XML node of the saved object is removed so that loadGraphicNode reloads it
		// next time.
		if (getLoadedGraphicNodeMap().containsKey(objWrapper.getObjectId())){
			getLoadedGraphicNodeMap().remove(objWrapper.getObjectId());
		}

		if (closeButton != null){
			// Closing goes through the close button, so the usual collapse path runs. Nothing
			// happens when the subclass has no close button.
			closeButton.doClick();
		}
	}

	/**
	 * Manage obj modified.
	 *
	 * @param modified the modified
	 */
	public void manageObjModified(boolean modified){
		refreshToolbar();
	}

	/**
	 * Manage new obj canceled.
	 *
	 * @param objWrapper the obj wrapper
	 */
	protected void manageNewObjCanceled(IObjectWrapper objWrapper){
		if (isHierarchical()){
			getTable().collapseAllRows();
		}
		// After a cancelled creation in last-position mode, the last row is selected.
		if (!addNewObjectToFirstPosition() && getTable().getRowCount() > 0){
			getTable().setRowSelectionInterval(getTable().getRowCount() - 1, getTable().getRowCount() - 1);
		}
	}

	/**
	 * Sets the checked.
	 *
	 * @param idLst the id lst
	 * @param checked the checked
	 */
	public void setChecked(Collection<String> idLst, boolean checked){
		if (A3DUtils.listNotNullOrEmpty(idLst)){
			List<ObjectWrapper> rows = getDataModel().getData();
			if (rows != null){
				for(ObjectWrapper row : rows){
					if (row.getObjectId() != null && idLst.contains(row.getObjectId())){
						row.setChecked(checked);
					}	
				}
			}
		}
	}

	/**
	 * Check uncheck all.
	 *
	 * @param checked the checked
	 */
	public void checkUncheckAll(boolean checked){
		// Only the check marks change, so a repaint is enough and no model event is fired.
		for(ObjectWrapper row : getDataModel().getData()){
			row.setChecked(checked);	
		}
		getTable().repaint();
	}

	/**
	 * Load the graphic part
	 * @param idCol
	 */
	protected void loadGraphicNode(Collection<String> idCol){
		if (A3DUtils.listNotNullOrEmpty(idCol)){

			List<String> idList = new ArrayList<String>();
			for(String id : idCol){
				// Only ids not yet cached are asked for. When all ids are cached,
				// getAttributesList is not called.
				if (!getLoadedGraphicNodeMap().containsKey(id)){
					idList.add(id);
				}
			}

			if (A3DUtils.listNotNullOrEmpty(idList)){
				NodeList lstNode = getAttributesList(idList);

				if (lstNode != null){
					// The nodes are read by walking the siblings that follow the first item. Nodes
					// without OBJ_ID are skipped, and the first node seen for an id wins.
					Node currentNode = lstNode.item(0);

					while(currentNode != null){
						String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");

						if (A3DStringUtils.stringNotNullOrEmpty(objId) && !getLoadedGraphicNodeMap().containsKey(objId)){
							getLoadedGraphicNodeMap().put(objId, currentNode);
						}
						currentNode = currentNode.getNextSibling();
					}
				}
			}
		}
	}
	protected abstract NodeList getAttributesList(List<String> idCol);

	/**
	 * Adds the obj gtp core to view map.
	 *
	 * @param objId the obj id
	 * @param obj the obj
	 */
	protected void addObjGTPCoreToViewMap(String objId, IObjGTPCore obj){
		if (obj != null){
			// Map nesting is object id, then view type, then a list of views. A view type adds
			// only its key. A view is added under its own type once, with no duplicates.
			if (!getCoordinatedObjViewMap().containsKey(objId)){
				getCoordinatedObjViewMap().put(objId, new HashMap<IGTPViewType, List<IGTPView>>());
			}
			if (obj instanceof IGTPViewType){
				IGTPViewType vt = (IGTPViewType)obj;
				if (!getCoordinatedObjViewMap().get(objId).containsKey(vt)){
					getCoordinatedObjViewMap().get(objId).put(vt, new ArrayList<IGTPView>());
				}
			}else if (obj instanceof IGTPView){
				IGTPView view = (IGTPView)obj;
				if (!getCoordinatedObjViewMap().get(objId).containsKey(view.getViewType())){
					getCoordinatedObjViewMap().get(objId).put(view.getViewType(), new ArrayList<IGTPView>());
				}
				if (!getCoordinatedObjViewMap().get(objId).get(view.getViewType()).contains(view)){
					getCoordinatedObjViewMap().get(objId).get(view.getViewType()).add(view);
				}
			}
		}
	}

	/**
	 * Checks if the selected objects are all archivable (or all activable).
	 *
	 * @param archivable true to check archivability, false to check activability
	 * @return true, if every selected object passes the check
	 */
	protected boolean areSelectedObjectArchivableActivable(boolean archivable){
		// An AND over the whole selection, with the first element seeding the result. For example,
		// archivable flags true, false, true give false. An empty selection returns false, so the
		// warning dialog is shown.
		boolean activated = false;
		boolean first = true;
		for (ObjectWrapper obj : getSelectedWrapper()){
			if (obj != null && obj instanceof IObjectWrapper){
				GMAOObject gmao = obj.getGMAOObject();
				if (archivable){
					activated = (first || activated) && gmao.isArchiveAble();
				}else{
					activated = (first || activated) && gmao.isActivateAble();
				}
				first = false;
			}
		}
		return activated;
	}

	/**
	 * Check if this toolbar is forced to check right
	 * (when it's not and user haven't access to an edit an element, he 's blocked on an empty 
	 * parameter table, user could'nt work)
	 * @return
	 */
	protected boolean checkRight(){
		return true;
	}

	/**
	 * Checks if is hierarchical.
	 *
	 * @return true, if is hierarchical
	 */
	protected boolean isHierarchical(){
		return true;
	}

	/**
	 * Refreshes the enabled state of the toolbar buttons.
	 */
	protected void refreshToolbar(){
		if (openButton != null){
			openButton.setEnabled(isOpenBtEnabled());
		}
		if (refreshButton != null){
			refreshButton.setEnabled(isRefreshBtEnabled());
		}
		if (closeButton != null){
			closeButton.setEnabled(isCloseBtEnabled());
		}
		if (hideShowArchivesButton != null){
			hideShowArchivesButton.setEnabled(isHideShowArchivesBtEnabled());
		}
		if (addButton != null){
			addButton.setEnabled(isAddBtEnabled());
		}
		if (deleteButton != null){
			deleteButton.setEnabled(isDeleteBtEnabled());
		}
		if (archivateButton != null){
			archivateButton.setEnabled(isArchivateBtEnabled());
		}
		if (activateButton != null){
			activateButton.setEnabled(isActivateBtEnabled());
		}
		if (locateButton != null){
			locateButton.setEnabled(isLocateBtEnabled());
		}
		if (filterButton != null){
			filterButton.setEnabled(isFilterButtonEnabled());
		}
		if (upButton != null){
			upButton.setEnabled(isUpButtonEnabled());
		}
		if (downButton != null){
			downButton.setEnabled(isDownButtonEnabled());
		}
		if (validateButton != null){
			validateButton.setEnabled(isValidateButtonEnabled());
		}
		if (executeButton != null){
			executeButton.setEnabled(isExecuteButtonEnabled());
		}
		if (tableFilterField != null){
			getQuickTableFilterField().setEnabled(isQuickTableFilterFieldEnaled());
		}
	}

	/* (non-Javadoc)
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#createCustomPanel()
	 */
	@Override
	public JPanel createCustomPanel(){
		//Replace it if needed
		return null;
	}

	// OBSERVER

	/**
	 * Adds the observer.
	 *
	 * @param obs the obs
	 */
	public void addObserver(ICommonHierarchicalTableObserver obs){
		if (obs != null){
			if (lstObserver == null){
				lstObserver = new HashSet<ICommonHierarchicalTableObserver>();
			}
			// The Set already ignores duplicates; the contains check does not change the result.
			if (!lstObserver.contains(obs)){
				lstObserver.add(obs);
			}
		}
	}

	/**
	 * Removes the observer.
	 *
	 * @param obs the obs
	 */
	public void removeObserver(ICommonHierarchicalTableObserver obs){
		if (lstObserver != null){
			if (lstObserver.contains(obs)){
				lstObserver.remove(obs);
			}
		}
	}

	/**
	 * Event table changed.
	 *
	 * @param isChanged the is changed
	 */
	public void eventTableChanged(boolean isChanged){
		if (A3DUtils.listNotNullOrEmpty(lstObserver)){
			for(ICommonHierarchicalTableObserver obs : lstObserver){
				obs.onTableChanged(isChanged);
			}
		}
	}

	/**
	 * Event refresh.
	 */
	public void eventRefresh(){
		if (A3DUtils.listNotNullOrEmpty(lstObserver)){
			for(ICommonHierarchicalTableObserver obs : lstObserver){
				obs.onRefresh();
			}
		}
	}

	/**
	 * Checks if is refresh bt enabled.
	 *
	 * @return true, if is refresh bt enabled
	 */
	protected boolean isRefreshBtEnabled(){
		// The selected row's expanded state is checked as well as any expanded row, so refresh is
		// off while a form is open.
		return !getTable().isExpanded(getTable().getSelectedRow()) && !getTable().isAnyExpanded();
	}

	/**
	 * Checks if is open bt enabled.
	 *
	 * @return true, if is open bt enabled
	 */
	protected boolean isOpenBtEnabled(){
		return (!checkRight() || haveAccess) 
				&& getTable().getSelectedRowCount() == 1 
				&& getDataModel().getRowCount() > 0
				&& !getTable().isExpanded(getTable().getSelectedRow());
	}

	/**
	 * Checks if is close bt enabled.
	 *
	 * @return true, if is close bt enabled
	 */
	protected boolean isCloseBtEnabled(){
		return getTable().getSelectedRowCount() == 1
				&& getDataModel().getRowCount() > 0
				&& getTable().isExpanded(getTable().getSelectedRow()); 
	}

	/**
	 * Checks if is adds the bt enabled.
	 *
	 * @return true, if is adds the bt enabled
	 */
	protected boolean isAddBtEnabled(){
		// Adding needs both the add right and the modify right, since a new object opens straight
		// into an editable form.
		return (!checkRight() || (haveRightAdd && haveRightModify)) && !isInReadOnly() && !getTable().isAnyExpanded();
	}

	/**
	 * Checks if is delete bt enabled.
	 *
	 * @return true, if is delete bt enabled
	 */
	protected boolean isDeleteBtEnabled(){
		// The row-count check keeps the selected row within the current view rows after rows were
		// removed.
		return (!checkRight() || (haveRightDelete && getMaxRights(2)))
				&& getTable().getSelectedRowCount() > 0 
				&& getTable().getSelectedRow() < getTable().getRowCount()
				&& !getTable().isAnyExpanded()
				&& !isInReadOnly();
	}

	/**
	 * Checks if is archivate bt enabled.
	 *
	 * @return true, if is archivate bt enabled
	 */
	protected boolean isArchivateBtEnabled(){
		boolean res = 
				!objectInCreation 
				&& (!checkRight() || (haveRightArchivate && getMaxRights(3)))
				&& getTable().getSelectedRowCount() > 0
				&& !getTable().isAnyExpanded()
				&& areSelectedWrapperActived()
				&& !isInReadOnly();
		return res;
	}

	/**
	 * Checks if is activate bt enabled.
	 *
	 * @return true, if is activate bt enabled
	 */
	protected boolean isActivateBtEnabled(){
		return !objectInCreation
				&& (!checkRight() || (haveRightActivate && getMaxRights(4))) 
				&& getTable().getSelectedRowCount() > 0 
				&& !getTable().isAnyExpanded()
				&& areSelectedWrapperArchived()
				&& !isInReadOnly();
	}

	/**
	 * Checks if is hide show archives bt enabled.
	 *
	 * @return true, if is hide show archives bt enabled
	 */
	protected boolean isHideShowArchivesBtEnabled(){
		return (!checkRight() || haveRightHideShowArchivated)
				&& !getTable().isAnyExpanded()
				&& !getTable().isExpanded(getTable().getSelectedRow());
	}

	/**
	 * Checks if is locate bt enabled.
	 *
	 * @return true, if is locate bt enabled
	 */
	protected boolean isLocateBtEnabled(){
		return getTable().getSelectedRowCount() > 0 && !objectInCreation;
	}

	/**
	 * Checks if is filter button enabled.
	 *
	 * @return true, if is filter button enabled
	 */
	protected boolean isFilterButtonEnabled(){
		return !getTable().isAnyExpanded();
	}

	/**
	 * Checks if is up button enabled.
	 *
	 * @return true, if is up button enabled
	 */
	protected boolean isUpButtonEnabled(){
		boolean res = false;
		int[] array = getTable().getSelectedRows();
		List<Integer> lst = new ArrayList<Integer>();
		for(int index = 0; index < array.length; index++){
			lst.add(array[index]);
		}
		res = getTable().getSelectedRowCount() > 0 
				&& !getTable().isAnyExpanded()
				&& getTable().getRowCount() > 1
				&& !lst.contains(0)
				&& !isInReadOnly();
		return res;
	}

	/**
	 * Checks if is down button enabled.
	 *
	 * @return true, if is down button enabled
	 */
	protected boolean isDownButtonEnabled(){
		boolean res = false;
		int[] array = getTable().getSelectedRows();
		List<Integer> lst = new ArrayList<Integer>();
		for(int index = 0; index < array.length; index++){
			lst.add(array[index]);
		}
		res = getTable().getSelectedRowCount() > 0 
				&& !getTable().isAnyExpanded()
				&& getTable().getRowCount() > 1
				&& !lst.contains(getTable().getRowCount() - 1)
				&& !isInReadOnly();
		return res;
	}

	/**
	 * Checks if is validate button enabled.
	 *
	 * @return true, if is validate button enabled
	 */
	protected boolean isValidateButtonEnabled(){
		return getTable().getSelectedRowCount() > 0 
				&& !getTable().isAnyExpanded()
				&& !isInReadOnly();
	}

	/**
	 * Checks if is execute button enabled.
	 *
	 * @return true, if is execute button enabled
	 */
	protected boolean isExecuteButtonEnabled(){
		return getTable().getSelectedRowCount() == 1 
				&& !getTable().isAnyExpanded()
				&& !isInReadOnly();
	}

	/**
	 * Checks if is refresh row if expanded.
	 *
	 * @return true, if is refresh row if expanded
	 */
	public boolean isRefreshRowIfExpanded() {
		return refreshRowIfExpanded;
	}

	/**
	 * Sets the refresh row if expanded.
	 *
	 * @param refreshRowIfExpanded sets if the row is refreshed if it 's expanded
	 */
	public void setRefreshRowIfExpanded(boolean refreshRowIfExpanded) {
		this.refreshRowIfExpanded = refreshRowIfExpanded;
	}
}
