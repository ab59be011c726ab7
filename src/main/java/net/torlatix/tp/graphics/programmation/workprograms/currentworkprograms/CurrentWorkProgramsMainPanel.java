/*
 * Shows the work programs managed by the current user in a hierarchical table, with a toolbar and
 * detail panels. initData resolves the user account and loads that account's programs keyed by id.
 * It then fetches the XML attribute nodes for all ids in one batch, wraps each program with its
 * node, and passes the ordered wrappers to the data model. The status column switches between an
 * icon renderer and a text renderer through showTextStatus, and the legend dialog is built on
 * first use and reused. Archiving is allowed only when each selected program is refused or
 * realised. The remaining methods are hooks that give the parent table its ids, configuration and
 * factories.
 */
package net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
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
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail.WorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.PT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CurrentWorkProgramsMainPanel extends CommonHierarchicalTable{
	
	private static final long serialVersionUID = 8787702941022295882L;
	
	private static String CST_TITLE="Programmes de travaux en cours";
	/**
	 * Cached after the first successful lookup in loadPTMap and never cleared, so later reloads
	 * reuse the same account.
	 */
	private UserAccount userAccount ;
	
	/**
	 * Programs keyed by id as returned by the user account; this is null if that call returns
	 * null.
	 */
	private Map<String, GMAOObject> ptMap ;
	/**
	 * Keys of ptMap, used for the batched attribute request; null when ptMap is null.
	 */
	private List<String> idList;
	/**
	 * Lazy cache from object id to that object's XML attribute node. loadPTMap sets it back to
	 * null so it is rebuilt for the new id list.
	 */
	private Map<String, Node> graphicsNode;
	
	/**
	 * False shows status as icons and true shows it as text; manageSwitchStatus flips it.
	 */
	private boolean showTextStatus = false;
	
	private StatusLegendDialog statusLegendDialog = null;
	
	public CurrentWorkProgramsMainPanel(){
		super();
	}
	
	
	/**
     * Initialise les donnees
     */
    @Override
    public void initData() {	
    	initAccess();
    	// loadPTMap also clears the data model, so when the user has no programs the table ends up
    	// empty instead of keeping old rows.
    	loadPTMap();
    	
    	if (A3DUtils.mapNotNullOrEmpty(ptMap)){
    		Map<String, ObjectWrapper> wrapperMap = new HashMap<String, ObjectWrapper>();
    		WorkProgramsWrapper wpw = null;
    		for (Map.Entry<String, GMAOObject> etr : ptMap.entrySet()) {
    			wpw = new WorkProgramsWrapper((PT) etr.getValue());
    			// Programs without a node in the batch keep their default columns; only those with
    			// a node get initColumns.
    			if(getGraphicsNode().containsKey(wpw.getObjectId())){
    				wpw.initColumns(getGraphicsNode().get(wpw.getObjectId()));
    			}
    			// Wrappers are keyed by object id, so two programs with the same id would leave
    			// only the last one.
    			wrapperMap.put(wpw.getObjectId(), wpw);
    		}
    		
    		List<ObjectWrapper> lst = orderByObjNumId(wrapperMap, true);    		
			getDataModel().setData(lst);
    		
    	}
    	// This runs even when no programs were loaded, so the toolbar state matches the new
    	// contents.
    	refreshToolbar();
    }
    
    @Override
    protected void initRenderers() {
    	super.initRenderers();
    	// Applied after the parent's renderers, so this column's renderer replaces any renderer
    	// already set on it.
    	updateStatusDisplayMode();
    }
    
    protected void updateStatusDisplayMode(){
    	// A negative index means the status attribute is not among the table's columns.
    	int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "477");
    	if(colIndex >= 0){
	    	TableColumn column = getTable().getColumnModel().getColumn(colIndex);
	    	if(!showTextStatus){
	    		column.setCellRenderer(new GenericStatusCellRenderer<WorkProgramsWrapper>());
	    		// Max width and preferred width are set together so the column takes the size of
	    		// the chosen mode on each switch.
	    		column.setMaxWidth(COLUMN_ICON_SIZE);
	    		column.setPreferredWidth(COLUMN_ICON_SIZE);
	    	} else {
	    		column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<WorkProgramsWrapper>());
	    		column.setMaxWidth(COLUMN_STATUS_SIZE);
	    		column.setPreferredWidth(COLUMN_STATUS_SIZE);
	    	}
    	} else {
    		// This relies on createToolbar having already assigned both buttons; with no status
    		// column, toggling and the legend are both turned off.
    		switchStatusButton.setEnabled(false) ;				    		
    		showStatusLegendButton.setEnabled(false);		
    	}
    	
    }
    
    /**
	 * @return the graphicsNode
	 */
	protected Map<String, Node> getGraphicsNode() {
		
		// Built once per id list; loadPTMap sets the field to null to force a rebuild.
		if (graphicsNode == null){
			graphicsNode =  new HashMap<String, Node>();
			if (A3DUtils.listNotNullOrEmpty(idList)){
				Node currentNode ;
				String objId;
				NodeList lstNode;		
				
				// One call fetches the nodes for every id in idList.
				lstNode = getAttributesList(idList);
				// Walks sibling nodes starting from the first item instead of indexing into the
				// NodeList.
				for (currentNode = lstNode.item(0);(currentNode != null); currentNode = currentNode.getNextSibling()) {
					objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
					// Nodes without OBJ_ID are skipped, and when an OBJ_ID repeats the first node
					// is kept.
					if (A3DStringUtils.stringNotNullOrEmpty(objId) && !graphicsNode.containsKey(objId)){
						graphicsNode.put(objId, currentNode);
					} 
				}
			}
		}
		
		return graphicsNode;
	}
	
	/**
	 * Charge les programmes de travaux
	 */
	protected void loadPTMap(){
		// Rows and cached values are cleared before reloading, so nothing from the previous load
		// remains if the new load finds nothing.
		getDataModel().clean();
		getDataModel().invalidateAllCache();
		
        ptMap = new HashMap<String, GMAOObject>();
        // Reset so that a load which finds no programs keeps no ids from the previous load.
        idList = null;
           
        if (userAccount == null ){
        	userAccount = GMAODataManager.getDataManager().getUserAccount(getCurrentWorkspace().getId(), getUserId());
        }
        if (userAccount != null ) {
			// The result depends on the current archived-objects filter.
			ptMap = userAccount.getManagedWorkProgramsMap(null, null,getArchivedObjectsFilter());
        }  
        
        if (ptMap != null ){
        	idList = new ArrayList<String>(ptMap.keySet());
        } 
        
        // If the account is missing, ptMap stays the empty map set above and idList becomes an
        // empty list; the only effect is this log message.
        if (userAccount == null ) {
			log("Impossible de r\u00e9cuperer l'objet COMPTE_UTILISATEUR associ\u00e9 \u00e0 l'utilisateur "+getUserId(), true );
        }
        
        // Setting the field to null and then calling the getter rebuilds the node cache right away
        // from the new idList, so initData sees fresh nodes.
        this.graphicsNode = null;
        getGraphicsNode();
    }
    

    /**
     * Creation de la toolbar
     */
    @Override
    protected JToolBar createToolbar(){
    	// Every action shares one observer list that holds this panel's generic action adapter.
    	List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
    	lstObservers.add(getGenericActionAdapter());
    	GenericTableToolbar tb=new GenericTableToolbar();
    	tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers,"Ouvre l'aide contextuelle","Aide"), false);
    	// The button fields are kept so their enabled state can change later, as
    	// updateStatusDisplayMode does for the two status buttons.
    	openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,"Ouvre la fiche d\u00e9taill\u00e9e de l'objet s\u00e9lectionn\u00e9.", "Ouverture"), false, false);	
    	closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,"Ferme la fiche d\u00e9taill\u00e9e de l'objet s\u00e9lectionn\u00e9.","Fermeture"), false, false);	
    	tb.addSeparator();
    	hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);
    	exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers,"Exporter la liste au format CSV ou XLS","Exporter"), false);
    	refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafra\u00eechir", "Rafra\u00eechir"), false);
    	tb.addSeparator();
    	archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers,"Archive le(s) programme(s) de travaux s\u00e9lectionn\u00e9(s)","Archiver"), false, false);
    	activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers,"Active le(s) programme(s) de travaux s\u00e9lectionn\u00e9(s)","Activer"), false, false);
    	tb.addSeparator();
    	switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'ic\u00f4ne correspondante", "Afficher ic\u00f4ne/texte"), true, false);
    	showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la l\u00e9gende du statut", "Afficher l\u00e9gende statut"), false, false);
    	return tb; 	    	
    }
    

	/**
	 * Bascule l'affichage du statut entre icone et texte
	 */
	@Override
	protected void manageSwitchStatus(){
		// Flipping the flag and reapplying the renderer swaps the column between icon and text;
		// the repaint redraws existing cells with the new renderer.
		showTextStatus = !showTextStatus;
		
		updateStatusDisplayMode();
		
		getTable().repaint();
	}
	
	
	/**
	 * Affiche la legende des statuts des Programmes de travaux
	 */
	@Override
	protected void manageShowStatusLegend() {
		// The dialog is reused, so a repeated request only shows it if it is not already showing.
		if(!getStatusLegendDialog().isShowing()){
			getStatusLegendDialog().setVisible(true);
		}
	}
	
	
	/**
	 * Recupere le dialogue de legende du statut (le genere si besoin)
	 * @return le dialogue de legende du statut
	 */
	private StatusLegendDialog getStatusLegendDialog(){
		if(statusLegendDialog==null){
			Map<Integer, String> delimiteurs = new HashMap<Integer, String> ();
			delimiteurs.put(0, "Statut PT");
			delimiteurs.put(6, "Statut PT (DT)");
			
			List<IGTPAttributeType> lstAttType = new ArrayList<IGTPAttributeType> ();			
			// The legend entries come from one attribute type, looked up in the current workspace.
			lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID));
			
			statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "L\u00e9gende", lstAttType, delimiteurs);
			// Created on the first request and kept in the field, so later calls return the same
			// dialog, positioned relative to the desktop frame.
			statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance()); 
		}		
		return statusLegendDialog;
	}

	
    @Override
    protected GMAOObject createNewObject(String wkId, String usrId) {
    	return GMAODataFactory.getTPDataFactory().createPT(wkId, usrId);
    }
    

	/**
	 * Creation du wrapper d'un programme de travaux
	 * 
	 * @param obj
	 * @return
	 */
    	
	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		// Unlike the wrappers built in initData, this one is given the config parser.
		return new WorkProgramsWrapper((PT)obj, getConfigParser());
	}
	
	/**
	 * Creation du panel d'un objet
	 * @param w
	 * @param objInCreation
	 * @return
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		return new WorkProgramDetailedPanel((WorkProgramsWrapper)w, objInCreation);
	}
	
	@Override
    public String getTitre() {
    	return CST_TITLE;
    }


	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Null when the workspace has no configuration.
		return getConfiguration()!=null ? getConfiguration().getWorksProgramViewMap() : null;
	}


	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {
		// The result is cached in the inherited configuration field; a null result is looked up
		// again on the next call.
		if (configuration==null){
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration)configuration;
	}


	@Override
	protected String getOTA3dId() {
		// Same id that getObjectTypeA3DId returns.
		return "464";
	}


	@Override
	protected AbstractObjectGenericTableModel<WorkProgramsWrapper> createModel() {	
        return new CustomTableModel<WorkProgramsWrapper>(getConfigParser(), WorkProgramsWrapper.class);
	}


	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		// This panel offers no custom filter editor.
		return null;
	}
	
	@Override
	protected boolean isArchivateBtEnabled() {
		// Archiving needs the parent's conditions to hold and every selected program to be refused
		// or realised.
		return super.isArchivateBtEnabled() && areSelectedPtRefusedOrRealised();
	}	
	
	@Override
	protected void manageOpenHelpAction() {
		
		Active3DRoboHelp.launchHelp("modules/travaux_programmation/programmation/programmes_de_travaux_en_cours.htm");

	}
	
	
	/**
	 * Verifie que tous les programmes de travaux selectionnes sont en statut REALISE ou REFUSE
	 */
	private boolean areSelectedPtRefusedOrRealised() {
		Set<ObjectWrapper>  sel = getSelectedWrapper(); 

		// An empty or null selection gives false, so archiving stays disabled when nothing is
		// selected.
		if (A3DUtils.listNotNullOrEmpty(sel)){
			WorkProgramsWrapper wpt= null;
			for(ObjectWrapper p : sel){
				wpt = (WorkProgramsWrapper)p;
				// Stops at the first program that is neither refused nor realised.
				if(!wpt.isRefused() && !wpt.isRealised()){
					return false;
				}
			}
			return true;
		}
		return false;	
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "460";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "653";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "464";
	}

	@Override
	protected NodeList getAttributesList(List<String> idList) {	
		// Delegates using the panel's config parser, the same one that createModel and
		// createWrapper use.
		return getAttributesList(idList, getConfigParser());
	}
}
