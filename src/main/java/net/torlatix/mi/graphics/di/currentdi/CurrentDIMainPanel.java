/*
 * Shows the current user's intervention requests in an expandable table with a toolbar and a
 * per-row context menu. initData reloads everything: loadDIMap fetches the requests from the user
 * account and fills diMap, idList and the per-object XML nodes in graphicsNode, then each request
 * is wrapped, its columns are filled from its node, and the ordered wrappers are pushed into the
 * data model. Toolbar and popup actions all report to the shared generic action adapter. A request
 * saved after creation is added to diMap and idList, and the status column can switch between icon
 * and text rendering.
 */
package net.torlatix.mi.graphics.di.currentdi;

import com.jidesoft.grid.HierarchicalTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.di.currentdi.detail.DIDetailedPanel;
import net.torlatix.mi.graphics.di.currentdi.table.model.DemandesInterventionWrapper;
import net.torlatix.mi.graphics.di.filter.DIFilterEditorPanel;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel contenant le tableau des demandes d'interventions en cours + le bandeau d'information.
 */
public class CurrentDIMainPanel extends CommonHierarchicalTable {

    private static final long serialVersionUID = -1392278874332224846L;
    public static final String CST_FILTER_DESCRIPTION = "Permet de filtrer les demandes d'intervention affichées dans le tableau.";
    public static final String CST_FILTER_TITLE = "Définition d'un filtre d'affichage";

    /**
     * Dialog box for filters edit
     */
    protected MultipleCustomFilterEditorPanel             filterDialog;

    /**
     * List of all object identifiers.
     */
    protected List<String> idList;

    /**
     * Map containing intervention requests.
     */
    protected Map<String, GMAOObject>                       diMap;

    /**
     * Map of XML node containing attribute values & other informations
     * as graphic informations.
     */
    protected Map<String, Node> graphicsNode;
    
    /**
     * Statut en texte ou en image.
     */
    private boolean showTextStatus = false;

    /**
     * Dialogue de  légende des statuts.
     */
    private StatusLegendDialog statusLegendDialog = null;
    
    /** {@inheritDoc} **/
    @SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
    public void initData(){

        // Init access
        initAccess();

        // charge map des objets
        loadDIMap();

        // An empty or null map skips wrapping, but loadDIMap has already cleaned the model, so the
        // table ends up empty while refreshToolbar still runs.
        if ( A3DUtils.mapNotNullOrEmpty(diMap) ) {
        	Map<String, ObjectWrapper> wrapperMap = new HashMap<>();

            // conversion en objet wrapper
            DemandesInterventionWrapper diw = null;
        	// Each wrapper is keyed by its object id in wrapperMap, so two entries with the same
        	// id leave only the last one wrapped.
        	for (Map.Entry<String, GMAOObject> etr:diMap.entrySet()){
        		diw = new DemandesInterventionWrapper(etr.getValue(), getConfigParser());

                // Init Wrapper columns from Graphics information (XML).
                if (getGraphicsNode().containsKey(diw.getObjectId())) {
                    // Requests with no matching XML node keep their default columns; graphicsNode
                    // was rebuilt by loadDIMap just before this loop.
                    diw.initColumns(getGraphicsNode().get(diw.getObjectId()));
                }
                wrapperMap.put(diw.getObjectId(), diw);
        	}

            // Put data into the table and order them by OBJ_NUM_ID
            List<ObjectWrapper> lst = orderByObjNumId((Map)wrapperMap, true);
        	// The raw cast lets the wrapper map be passed where the helper expects a differently
        	// typed map; its result order decides the row order shown.
        	getDataModel().setData(lst);
        }
        // Runs even when no request was loaded, so button states follow the new, possibly empty,
        // selection.
        refreshToolbar();
    }

    /**
     * Load interventions requests map.
     */
    protected void loadDIMap(){
        // Clearing rows and every cached entry first means nothing from the previous load
        // survives, even when no user account is available.
        getDataModel().clean();
        getDataModel().invalidateAllCache();
        diMap = new HashMap<>();
        idList = null;
        UserAccount usrAcnt = getUserAccount();
        if (usrAcnt != null){
            // The archived-objects filter from the panel decides whether archived requests are
            // fetched; the first two arguments are passed as null.
            diMap = usrAcnt.getManagedInterventionMap(null,null,getArchivedObjectsFilter());
            // Each fetched value is cast to DI and linked to the user account it came from; a null
            // map skips this and leaves diMap null.
            if (diMap != null)
            for (GMAOObject cDiGmao:diMap.values()){
				((DI)cDiGmao).setUser(usrAcnt);
			}
        }
        if (diMap != null) {
            // idList is a separate, modifiable copy of the keys so manageObjSaved can append newly
            // created ids to it.
            idList = new ArrayList<>(diMap.keySet());
        }
        // Resetting to null and then calling the lazy getter forces the XML nodes to be rebuilt
        // now, from the idList set just above; the order of these steps matters.
        graphicsNode = null;
        getGraphicsNode();
    }

    /** {@inheritDoc} **/
    @Override
    protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
        // A new editor is built on every call, with a null argument.
        return new DIFilterEditorPanel(null);
    }

    /**
     * Gets graphics informations about intervention requests from XML data.
     * @return map of graphics informations
     */
    protected Map<String, Node> getGraphicsNode(){
        // Built only once per reset; loadDIMap clears it so the next call reflects the current
        // idList.
        if (graphicsNode == null){
            graphicsNode = new HashMap<>();
            // With a null or empty idList the map stays empty and no XML is requested.
            if (A3DUtils.listNotNullOrEmpty(idList)){
                NodeList lstNode = getAttributesList(idList);
                // Walks the siblings from the first returned node rather than indexing the list;
                // when the list has no first item the loop does not run.
                for (Node currentNode = lstNode.item(0);currentNode != null;currentNode = currentNode.getNextSibling()) {
                    String objId = A3DXMLUtils.tryToGetValue(currentNode,"OBJ_ID");
                    // Nodes without an OBJ_ID value are skipped, and for a repeated OBJ_ID only
                    // the first node met is kept.
                    if (A3DStringUtils.stringNotNullOrEmpty(objId) && !graphicsNode.containsKey(objId)){
                        graphicsNode.put(objId, currentNode);
                    }
                }
            } 
        }
        return graphicsNode;
    }

    /** {@inheritDoc} **/
    @Override
    protected boolean showSelectedLineInfoPanel() {
        return true;
    }

    /** {@inheritDoc} **/
    @Override
    protected void initRenderers() {
    	super.initRenderers();
    	// Called after the default renderers are installed so the status column renderer chosen
    	// here replaces them.
    	updateStatusDisplayMode();
    }

    /** {@inheritDoc} **/
    @Override
	@SuppressWarnings("unchecked")
	protected AbstractObjectGenericTableModel<DemandesInterventionWrapper> createModel() {
        // The model is typed by the wrapper class and reads column setup from the config parser.
        return new CustomTableModel<>(getConfigParser(), DemandesInterventionWrapper.class);
    }

    /** {@inheritDoc} **/
    @Override
    protected HierarchicalTable createHierarchicalTable() {
    	// The anonymous table forwards right-click menus to this panel, passing only the row
    	// index; the column index is ignored.
    	MainTable res = new MainTable() {

            private static final long serialVersionUID = 1L;

            @Override
            public JComponent createPopupMenu(int rowIndex, int columnIndex) {
                return CurrentDIMainPanel.this.createPopupMenu(rowIndex);
            }
    	};
    	// Toggling a row's expansion also selects it, so the toolbar buttons act on the row just
    	// opened or closed.
    	res.setSelectRowWhenToggling(true);
    	res.setRowSelectionAllowed(true);
    	// The table reads from the same data model that initData fills.
    	res.setRealModel(getDataModel());
    	return res;
    }

    /** {@inheritDoc} **/
    @Override
    protected JToolBar createToolbar() {
        // Every action shares this one observer list, so each button click is routed to the
        // generic action adapter.
        List<IGenericAction> lstObservers = new ArrayList<>();
        lstObservers.add(getGenericActionAdapter());
        GenericTableToolbar tb = new GenericTableToolbar();
        tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
        // The returned buttons are stored in inherited fields so enablement checks and
        // updateStatusDisplayMode can change them later.
        openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche de la demande d'intervention pour visualisation.", "Ouvrir la fiche de la demande d'intervention"), false);
        closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche de la demande d'intervention", "Ferme la fiche de la demande d'intervention"), false);        
        tb.addSeparator();
        hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden")), true);
        exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);
        refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);
        tb.addSeparator();
        addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une Demande d'intervention", "Création DI"), false, false);
        deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime la(les) demande(s) d'intervention sélectionné(s)", "Suppression DI"), false, false);
        tb.addSeparator();
        archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archive la fiche de la demande d'intervention", "Archiver la demande d'intervention"), false);
        activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Active les demandes d'intervention sélectionnées.", "Activer la demande d'intervention"), false);
        locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localiser les demandes d'intervention sélectionnées", "Localisation demande d'intervention"), false);
        tb.addSeparator();
        // switchStatusButton and showStatusLegendButton must be assigned here before
        // updateStatusDisplayMode may disable them.
        switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true, false);
        showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la légende du statut", "Afficher légende statut"), false, false);
        return tb;
    }

    /** {@inheritDoc} **/
    @Override
    public String getTitre() {
        return "Demandes d'intervention en cours";
    }

    /**
     * Crée le menu contextuel d'une ligne (ouverture ou fermeture de la fiche).
     * @param rowIndex index de la ligne.
     * @return le menu contextuel.
     */
    protected JComponent createPopupMenu(int rowIndex) {
        // A new menu is built on each call, so it always matches the row's current expansion
        // state.
        JPopupMenu contextMenu = new JPopupMenu();
        List<IGenericAction> lstObservers = new ArrayList<>();
        lstObservers.add(getGenericActionAdapter());

        // An expanded row offers only Close and a collapsed row only Open, mirroring the toolbar's
        // open and close buttons.
        if (getTable().isExpanded(rowIndex)) {
            contextMenu.add(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche de la demande d'intervention", "Ferme la fiche de la demande d'intervention"));
        } else {
            contextMenu.add(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche de la demande d'intervention pour visualisation.", "Ouvrir la fiche de la demande d'intervention"));
        }

        return contextMenu;
    }

    /** {@inheritDoc} **/
    @Override
    protected void manageObjSaved(IObjectWrapper objWrapper) {
        // Only a newly created request is added to diMap and idList; an edited one is already
        // present, and clearing the creation flag keeps a later save from adding it twice.
        if (isObjInCreation()) {
            diMap.put(objWrapper.getObjectId(), objWrapper.getGMAOObject());
            idList.add(objWrapper.getObjectId());
            setObjInCreation(false);
            refreshToolbar();
        }
        // The flag is turned off around the cache invalidation and restored right after, so the
        // invalidation runs without the expanded-row refresh.
        setRefreshRowIfExpanded(false);
        getDataModel().invalidateCache(objWrapper.getObjectId());
        setRefreshRowIfExpanded(true);
        // Re-reads the enumerated columns so the saved values appear in the row.
        refreshEnumWrapper(objWrapper);
    }

    /** {@inheritDoc} **/
    @Override
    protected void manageSwitchStatus() {
    	// Each call flips the mode: icon to text, then text back to icon.
    	showTextStatus = !showTextStatus;
    	updateStatusDisplayMode();
    	// Repaint is needed because swapping a column renderer does not redraw cells already
    	// shown.
    	getTable().repaint();
    }

    /** {@inheritDoc} **/
    @Override
    protected void manageShowStatusLegend() {
    	// An already showing dialog is left as is instead of being opened again.
    	if (!getStatusLegendDialog().isShowing()){
    		getStatusLegendDialog().setVisible(true);
    	}
    }

    /**
     * Crée et initialise la boite de dialogue pour la légende des statuts. 
     * @return  la boite de dialogue.
     */
	private StatusLegendDialog getStatusLegendDialog() {
		// Created once and reused afterwards; the attribute type is looked up in the workspace
		// current at first use.
		if (statusLegendDialog == null){
			// Maps integer keys to heading labels that the dialog receives alongside the status
			// attribute type.
			Map<Integer, String> delimiteurs = new HashMap<>();
			delimiteurs.put(0, "Statut DI");
			delimiteurs.put(3, "Statut DI (DT)");
			delimiteurs.put(9, "Statut DI (PT)");
			List<IGTPAttributeType> lstAttType = new ArrayList<>();
	        lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_DI_STATUS));
			statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType, delimiteurs);
			statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		}
		return statusLegendDialog;
	}

	/**
     * Force the update of wrapper enumeration.
     * @param objWrapper wrapper to refresh.
     */
    protected void refreshEnumWrapper(IObjectWrapper objWrapper){
        // The returned columns are discarded; the calls are made only for their effect on the
        // wrapper's four enumerated attributes: dangerousness, block level, emergency and status.
        objWrapper.getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS);
        objWrapper.getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL);
        objWrapper.getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_EMERGENCY);
        objWrapper.getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_STATUS);
    }

    /** {@inheritDoc} **/
    @Override
    protected boolean isArchivateBtEnabled(){
        // If any selected request is not waiting, the button is disabled; with none selected, or
        // all waiting, the inherited rule decides.
        for (ObjectWrapper obj : getSelectedWrapper()) {
            if (!((DemandesInterventionWrapper) obj).isWaiting()) return false;
        }
        return super.isArchivateBtEnabled();
    }

    /** {@inheritDoc} **/
    @Override
    protected boolean isActivateBtEnabled(){
        // Same rule as archiving: every selected request must be waiting before the inherited
        // check is consulted.
        for (ObjectWrapper obj : getSelectedWrapper()) {
            if (!((DemandesInterventionWrapper) obj).isWaiting()) return false;
        }
        return super.isActivateBtEnabled();
    }

    /** {@inheritDoc} **/
    @Override
    protected boolean isDeleteBtEnabled(){
        // Deletion is likewise refused as soon as one selected request is not waiting.
        for (ObjectWrapper obj : getSelectedWrapper()) {
            if (!((DemandesInterventionWrapper) obj).isWaiting()) return false;
        }
        return super.isDeleteBtEnabled();
    }

    /** {@inheritDoc} **/
    @Override
    protected GMAOObject createNewObject(String wkId, String usrId) {
        // The new request is built for the given workspace and user ids by the
        // maintenance-intervention data factory.
        return GMAODataFactory.getMIDataFactory().createDI(wkId, usrId);
    }

    @Override
    protected ObjectWrapper createWrapper(GMAOObject obj) {
        // Wraps a single object, reading column setup from the same config parser as initData.
        return new DemandesInterventionWrapper(obj, getConfigParser());
    }

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
        // The detail panel learns whether the object is being created; the third argument is
        // always false here.
        return new DIDetailedPanel(w, objInCreation, false);
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
        // Returns null when no configuration exists for the workspace, instead of failing.
        return getConfiguration()!=null?getConfiguration().getDIViewMap():null;
    }

    @Override
    protected MaintenanceInterventionConfiguration getConfiguration() {
        // Fetched once for the current workspace and cached in the inherited field; later
        // workspace changes are not picked up here.
        if (configuration == null) {
            configuration = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(getCurrentWorkspace().getId());
        }
        return (MaintenanceInterventionConfiguration)configuration;
    }

    @Override
    protected String getOTA3dId() {
        // Same identifier as getObjectTypeA3DId returns.
        return "51";
    }

    @Override
    protected void manageOpenHelpAction() {
        // Opens the help page for the current requests list through the help launcher.
        Active3DRoboHelp.launchHelp("modules/maintenance_interventions/demandes_d_intervention/demande_intervention_en_cours.htm");
    }

	@Override
	protected String getModuleConfigA3DId() {
		return "16";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "642";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "51";
	}
	
    /**
     * Affiche le statut sous forme d'icône ou de texte dans la colonne statut ;
     * désactive les boutons de statut si la colonne est absente.
     */
    protected void updateStatusDisplayMode() {
        // A negative index means the status column is not in the table.
        int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_STATUS);
        if (colIndex >= 0){
	        TableColumn column = getTable().getColumnModel().getColumn(colIndex);
	        if (!showTextStatus){
	        	// Affichage icône
	            column.setCellRenderer(new GenericStatusCellRenderer<>());
	            column.setMaxWidth(COLUMN_ICON_SIZE);
	            column.setPreferredWidth(COLUMN_ICON_SIZE);
	        } else {
	        	// Affichage texte
	            column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<>());
	            column.setMaxWidth(COLUMN_STATUS_SIZE);
	            column.setPreferredWidth(COLUMN_STATUS_SIZE);
	        }
        } else {
            // With no status column, both status buttons are disabled; nothing in this method
            // turns them back on.
            switchStatusButton.setEnabled(false);
            showStatusLegendButton.setEnabled(false);
        }
    }

	@Override
	protected NodeList getAttributesList(List<String> idList) {
		// Delegates to the two-argument form using this panel's config parser; getGraphicsNode
		// reads the returned nodes.
		return getAttributesList(idList,getConfigParser());
	}
    
}
