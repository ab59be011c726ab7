/*
 * Shows and edits the set of earlier visits ("old visits") attached to one building and visit
 * type, kept in a map of selected visits keyed by object id. The owner sets the building, visit
 * type and campaign id through the update methods, then calls updateOldVisitTable, which fills the
 * selection from the matching campaign perimeter and reloads. loadData turns the selection into
 * VisitWrapper rows, fetches XML attribute nodes only for ids not yet cached, and orders the rows
 * by descending id. manageAdd opens a modal tree table of the building's visits from other
 * campaigns: ticking rows edits the selection directly, OK publishes it and Cancel or closing
 * restores a snapshot. Deletions and confirmed additions notify every registered IOldVisitObserver
 * with the selection map.
 */
package net.torlatix.ad.graphics.campain.detail;

import com.jidesoft.grid.Row;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.torlatix.ad.graphics.campain.detail.Observers.IMouseOldVisitTreeTableObserver;
import net.torlatix.ad.graphics.campain.detail.Observers.IOldVisitObserver;
import net.torlatix.ad.graphics.campain.table.model.OldVisitTreeTable;
import net.torlatix.ad.graphics.campain.table.model.OldVisitTreeTableModel;
import net.torlatix.ad.graphics.campain.table.model.OldVisitTreeTableRenderer;
import net.torlatix.ad.graphics.campain.table.model.VisitExpandableRow;
import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.visit.VisitMainPanel;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinator;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinatorPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OldVisitPanel extends VisitMainPanel implements IGTPObjectChoice {

	private static final long serialVersionUID = 1450821820391082417L;
	
	/**
	 * Observers told, through manageOldVisitmap, each time the selection is confirmed or shrunk by
	 * a deletion.
	 */
	private List<IOldVisitObserver> listObserver;

	/**
	 * Tree table of candidate visits; a new one is built each time manageAdd opens the dialog.
	 */
	private OldVisitTreeTable treeTable;

	/**
	 * Loaded lazily by getConfiguration from the current workspace and reused afterwards.
	 */
	protected GMAOObject configuration;

	/**
	 * Building whose old visits are listed; updateOldVisitTable matches perimeters against it by
	 * reference, not with equals.
	 */
	private IGTPObject currentBatiment;
	
	/**
	 * Visit type passed with the building to every old-visit query.
	 */
	private IGTPEnumValue visitType;
	
	/** la liste des anciennes visites d'un bâtiment voulant être récupérées **/
	private Map<String, GMAOObject> oldVisitmap;

	/** Anciennes visites d'un batiment **/
	private Map<String, GMAOObject> oldVisitSelectedMap;
	/**
	 * Cache of XML attribute nodes keyed by OBJ_ID, so loadData only queries ids it has not seen;
	 * loadCoordinatorData empties it.
	 */
	private Map<String, Node> loadedGraphicsNode;
	/**
	 * Wrappers in display order (descending id), rebuilt by sortList and paged by loadData.
	 */
	private List<ObjectWrapper> loadedOrderedObjList;
	/**
	 * For each audit-diagnostic coordinator of the user, the places in its audit-diagnostic
	 * perimeters; built by loadCoordinatorData.
	 */
	private Map<Coordinator, List<IGTPObject>> coordinatedPlaceByCoordinatorAccount;
	private UserAccount userAccount;
	private Map<String, ObjectWrapper> loadedObjMap;
	private Map<String, GMAOObject> coordinatorMap;
	
	/**
	 * Set by updateReadOnlyField and reset only by initData; while true, add and delete do nothing
	 * and their buttons stay disabled.
	 */
	private boolean isReadOnly;
	
	private boolean isOldVisit;
	
	/**
	 * Visits belonging to this campaign are left out of the selection dialog by addAllGMAOObject.
	 */
	private String currentCampainId;
	
	/**
	 * Snapshot of the selection taken when the dialog opens, written back by Cancel or by closing
	 * the window.
	 */
	List<GMAOObject> oldVisit;
	
	@Override
	public void initData() {
		try {
			initAccess();
			loadCoordinatorData();
			getDataLoader().reload();
			refreshToolbar();
			getTable().setExpandIconVisible(false);
			
			isReadOnly = false;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();

		// A left double-click opens the visit's property sheet through manageOpenClose.
		getTable().addMouseListener(new MouseAdapter(){

			public void mouseClicked(MouseEvent e) {

				if (SwingUtilities.isLeftMouseButton(e)
						&& e.getClickCount() == 2) {
					manageOpenClose();
				}
			}
		});
	}
	
	@Override
	protected Component manageCreateChildComponent(Object value) {
		return null;
	}

	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		List<ObjectWrapper> res = null;
		
		getDataModel().clean();
		
		if (A3DUtils.mapNotNullOrEmpty(getOldVisitSelectedMap())) {
			
			NodeList lstNode;
			Node currentNode;
			String objId;
			Map<String, VisitWrapper> tmpCoordinatedMap = new HashMap<String, VisitWrapper>();
				
			// On boucle d'abord pour pouvoir créer le VisitWrapper
			for (GMAOObject obj : getOldVisitSelectedMap().values())
				tmpCoordinatedMap.put(obj.getObject().getId(), (VisitWrapper) createWrapper(obj));

			// Récupération des modèles de données pour les visites manquantes au niveau graphique
			List<String> idList = new ArrayList<String>();
			// Only ids without a cached node are sent, so every data request issues at most one
			// getAttributesList call.
			for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet())
				if (!getLoadedGraphicsNode().containsKey(w.getKey()))
					idList.add(w.getKey());
			
			if (A3DUtils.listNotNullOrEmpty(idList)) {
				lstNode = getAttributesList(idList);
				// Walks the returned nodes as siblings of the first item; if an OBJ_ID occurs
				// twice, the first node is kept.
				currentNode = lstNode.item(0);
		        while (currentNode != null) {
		        	objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
		        	if (A3DStringUtils.stringNotNullOrEmpty(objId) && !getLoadedGraphicsNode().containsKey(objId)) {
		        		getLoadedGraphicsNode().put(objId, currentNode);
		        	}
		        	currentNode = currentNode.getNextSibling();
		        }
			}
            
			// On boucle une 2ème fois pour initialiser les valeurs des graphiques
			for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet()) {
				w.getValue().initColumns(getLoadedGraphicsNode().get(w.getKey()));
				getLoadedObjMap().put(w.getKey(), w.getValue());
			}
			
			// loadedObjMap may hold wrappers from earlier loads; sortList keeps only those built
			// in this pass.
			sortList(tmpCoordinatedMap);
			
			if (A3DUtils.listNotNullOrEmpty(getLoadedWrapper()) && getLoadedWrapper().size() >= minRecord) {
				// Gestion des différents cas de currentPageSize possible : inférieur au nombre minimum d'enregistrements pour être sur une page
				int max = maxRecord > getLoadedWrapper().size()?getLoadedWrapper().size():maxRecord;
				res = new ArrayList<ObjectWrapper>(getLoadedWrapper().subList(minRecord-1, max));
				// Selects the first row so that the open button has a target.
				getTable().getSelectionModel().setSelectionInterval(0, 0);
				return res;
			} 
		}else{
			getDataModel().clean();
		}
		
		refreshToolbar();
		return null;
	}

	/**
	 * Suppression d'une ancienne visite via le mode de suppression standard
	 */
	@Override
	protected boolean manageDelete() {
		boolean res = false;
		
		Set<ObjectWrapper> objToDel = getSelectedWrapper();
		if(objToDel!=null
				&& !objToDel.isEmpty()){
			if(!isReadOnly){
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de suppression",
						objToDel.size() > 1 ? "Êtes-vous sûr de vouloir supprimer ces anciennes visites ?" 
				: "Êtes-vous sûr de vouloir supprimer cette ancienne visite ?")) {
					
					for (ObjectWrapper oldVisit : objToDel) {
						res = true; // le boolean res true indique qu'au moins une suppression a été faite
						getDataModel().remove(oldVisit);
				    	getOldVisitSelectedMap().remove(oldVisit.getGMAOObject().getObjectId());
					}		

					manageOldVisitmap(getOldVisitSelectedMap());
				}
			}
		}
		return res;
	}
	
	@Override
	protected boolean isVisitRunningButtonEnabled() {
		return false;
	}
	
	@Override
	protected boolean isAddBtEnabled() {
		// checkOldVisitsExistence queries the data manager each time the toolbar state is
		// evaluated.
		if(!isReadOnly)
			return super.isAddBtEnabled() && isEnabled() && checkOldVisitsExistence();
		else
			return false;
	}
	
	
	/**
	 * A null or empty result counts as no old visit. Visits of the current campaign are counted
	 * here, although the dialog later filters them out.
	 */
	protected boolean checkOldVisitsExistence() {
		boolean res = false;
		
		Map<String, GMAOObject> oldVisits = GMAODataManager.getADDataManager().getPlaceOldVisit2(currentBatiment, visitType);	
		
		if (oldVisits != null)
			res = !oldVisits.isEmpty();
		
		return res;
	}

	@Override
	protected boolean isDeleteBtEnabled() {
		if(!isReadOnly)
			return super.isDeleteBtEnabled() && getSelectedWrapper().size() > 0 && isEnabled(); // Si aucune ligne n'est sélectionné, on ne peut pas appuyer sur le bouton "supprimer"
		else 
			return false;
	}

	@Override
	protected boolean isOpenBtEnabled() {
		return super.isOpenBtEnabled() && isEnabled();
	}

	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		return null;
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w,
			boolean objInCreation) {
		return null;
	}

	@Override
	public String getTitre() {
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return getConfiguration() != null?getConfiguration().getCampainViewMap():null;
	}
	
	@Override
	protected AuditDiagnosticConfiguration getConfiguration(){		
		if(configuration==null){
			configuration = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(getCurrentWorkspace().getId());
		}
		return (AuditDiagnosticConfiguration)configuration;
	}

	@Override
	protected String getOTA3dId() {
		return "488";
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		return null;
	}
	
	@Override
	public boolean getWithFullDataLoaded() {
		return false;
	}
	
	/**
	 * Copies the current selection into list to serve as the undo snapshot.
	 */
	private void keepOldVisit(List<GMAOObject> list, Map<String, GMAOObject> mapOldVisit) {
		for (GMAOObject obj : mapOldVisit.values())
			list.add(obj);
	}
	
	/**
	 * Rebuilds the map from the snapshot, keyed by getObject().getId(), then empties the list so
	 * it cannot be restored twice.
	 */
	private void addOldVisit(List<GMAOObject> list, Map<String, GMAOObject> mapOldVisit) {
		mapOldVisit.clear();
		for (GMAOObject obj : list)
			mapOldVisit.put(obj.getObject().getId(), obj);
		
		list.clear();
	}
	
	@Override
	protected void manageAdd() {
		if (!isReadOnly) {
			
			// A fresh list each time, so a snapshot from an earlier dialog is never reused.
			oldVisit = null;
			oldVisit = new ArrayList<GMAOObject>();
			
			// efface l'filtre sur la liste
			getQuickTableFilterField().setSearchingText("");
			getQuickTableFilterField().applyFilter();
			
			// Dropping the map makes getPlaceVisitMap start empty, so only the current building's
			// visits are offered.
			oldVisitmap = null;
			
			// fait une sauvegarde au cas où on veut annuler la sélection
			keepOldVisit(oldVisit, getOldVisitSelectedMap());			
			
			
			final OldVisitDialog dialogue = new OldVisitDialog();
			
			final JPanel panelTreeTable = new JPanel(new BorderLayout());
			
			final A3DValidationButtonsPanel buttonsPanel = new A3DValidationButtonsPanel();
			
			buttonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				
				@Override
				public void onOkButtonEvent() {
					
					
					// The selection was already edited live by the tree-table observer. OK adds a
					// row per selected visit and notifies observers, or clears the model when
					// nothing is left.
					if (!getOldVisitSelectedMap().isEmpty()){
				    	for (GMAOObject obj : getOldVisitSelectedMap().values())
				    		addLine(createWrapper(obj));	
				    	
				    	manageOldVisitmap(getOldVisitSelectedMap());
					}
					else {
						getDataModel().clean();
						manageOldVisitmap(getOldVisitSelectedMap());
					}
					
					dialogue.dispose();
				}
				
				
				@Override
				public void onCancelButtonEvent() {
					addOldVisit(oldVisit, getOldVisitSelectedMap());
					
					dialogue.dispose();
				}
			});
			
			dialogue.addWindowListener(new WindowListener(){

				@Override
				public void windowOpened(WindowEvent e) {
				}

				@Override
				public void windowIconified(WindowEvent e) {
				}

				@Override
				public void windowDeiconified(WindowEvent e) {
				}

				@Override
				public void windowDeactivated(WindowEvent e) {
				}

				@Override
				public void windowClosing(WindowEvent e) {
					addOldVisit(oldVisit, getOldVisitSelectedMap());
					dialogue.dispose();
				}

				@Override
				public void windowClosed(WindowEvent e) {
				}

				@Override
				public void windowActivated(WindowEvent e) {
				}
				
			});
			
			// New model and table each time, so no rows remain from a previous dialog.
			treeTable = new OldVisitTreeTable(new OldVisitTreeTableModel());

			JScrollPane scrollOldVisit = new JScrollPane(treeTable);
			
			panelTreeTable.add(scrollOldVisit, BorderLayout.CENTER);

			// Initialisation de la liste dont il faut récuperer des éléments
			if (addAllGMAOObject()) {

				panelTreeTable.add(buttonsPanel, BorderLayout.SOUTH);
				
				// Rajoute en observer à notre liste qd un objet est séléectionné
				treeTable.addObserver(new IMouseOldVisitTreeTableObserver() {
					
					@Override
					public void onOldVisitDeleted(Row currentRow){
				    	// Unticking a row removes the visit by id, but only when that object is
				    	// already held as a value in the selection.
				    	GMAOObject obj = ((VisitExpandableRow)currentRow).getGMAOObject();
				    	
				    	// Enlève l'objet de la Map si il est déjà contenu dedans
				    	if (getOldVisitSelectedMap().containsValue(obj))
				    		getOldVisitSelectedMap().remove(obj.getObject().getId());
					}
					
					@Override
					public void onOldVisitAdded(Row currentRow) {
						GMAOObject obj = ((VisitExpandableRow)currentRow).getGMAOObject();
						
						// Ticking adds the visit under its object id; a visit already present is
						// left as it is.
						if (!getOldVisitSelectedMap().containsValue(obj))
							getOldVisitSelectedMap().put(obj.getObject().getId(), obj);
					}
				});
				
				treeTable.setDefaultCellRenderer(new OldVisitTreeTableRenderer<Object>());
				
				// The untitled column is squeezed to its minimum width.
				treeTable.getColumn("").setPreferredWidth(1);
				treeTable.getColumn("").setWidth(treeTable.getColumn("").getPreferredWidth());
				
				dialogue.add(panelTreeTable);
				
				dialogue.setSize(new Dimension(800, 600));
				// Building name and both queries above require updateBatimentOldVisitPanel to have
				// set a building.
				dialogue.setTitle("Choix des anciennes visites pour " + currentBatiment.getName());
				// The dialog is modal, so manageAdd blocks here until OK, Cancel or closing the
				// window. Closing the window restores the saved selection, as Cancel does.
				dialogue.setModal(true);
				dialogue.setLocationRelativeTo(OCUtils.getJFrame((this)));
				dialogue.setVisible(true);
					
			}
			else{
				// With nothing to offer, the table is emptied before the message is shown.
				getDataModel().clean();
				JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucune visite correspondante à ce lieu");
			}
			
		} else {
			// In read-only mode the add action only disables the buttons again.
			updateReadOnlyField();
		}
	}

	@Override
	protected void manageOpen(int row, ObjectWrapper obj) {
	}

	@Override
	public JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		
		GenericTableToolbar tb = new GenericTableToolbar();
		
		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Ajoute une ancienne visite", "Ajouter ancienne visite"), false, false);
		deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime une ancienne visite", "Suppression ancienne visite"), false, false);
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche objet de la visite", "Fiche objet"), false, false);
		
		
		showArchived = true;
		
		return tb;
	}
	
	
	@Override
	protected void manageOpenClose() {
		// Needs a selected row and an enabled panel. Only one property dialog opens, for the first
		// wrapper the selected set yields, even when several rows are selected.
		if (getTable().getSelectedRowCount() > 0 && isEnabled()) {
			
			Object[] tmp = getSelectedWrapper().toArray();
				
			VisitWrapper visit = (VisitWrapper) tmp[0];
					
			A3DObjectPropertiesDialog visitProperties = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this), true, "Visite", visit.getIGTPVisit(), null, true);
			visitProperties.setLocationRelativeTo(OCUtils.getJFrame(this));
			visitProperties.setVisible(true);
		}
		
		refreshToolbar();
	}
	
	@Override
	public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects,
			IGTPRelationTypeNode relationType) {
	}
	
	@Override
	protected void sortList(Map<String, VisitWrapper> tmpCoordinatedMap) {
		getLoadedWrapper().clear();
		
		
		if (A3DUtils.mapNotNullOrEmpty(getLoadedObjMap())) {
			String[] ids = new String[getLoadedObjMap().size()];
			int i = 0;
			for(String id : getLoadedObjMap().keySet()) {
				ids[i] = id;
				i++;
			}
			
			// Tri des identifiants par ordre décroissant
			Arrays.sort(ids, Collections.reverseOrder());
			for (String curId : ids) {
				if (tmpCoordinatedMap.containsValue(loadedObjMap.get(curId))) {
					getLoadedWrapper().add(getLoadedObjMap().get(curId));
				}
			}
		}
	}
	
	/**
	 * Ajoute une ancienne visite dans le tableau
	 * Entrées : une ancienne visite
	 * Sorties : RIEN
	 */
	private void addLine(ObjectWrapper objWrapper) {		
		// An existing wrapper with the same id is kept and the new one dropped. The table is
		// collapsed and reloaded only once the loader has a current page (above -1), so each added
		// visit triggers its own reload.
		int currentPage = -1;
		currentPage = getDataLoader().getCurrentPage();

		if (!getLoadedObjMap().containsKey(objWrapper.getObjectId()))
			getLoadedObjMap().put(objWrapper.getObjectId(), objWrapper);

		if(currentPage>-1){
			getTable().collapseAllRows();
			getDataLoader().reload();
		}
	}
	
	/**
	 * Resets the account, the coordinator data and all three caches, then rebuilds
	 * coordinatedPlaceByCoordinatorAccount. Only coordinators flagged isADCoordinator and
	 * perimeters flagged isAD with a non-null place map contribute. Each qualifying coordinator
	 * gets an entry, possibly an empty list.
	 */
	protected void loadCoordinatorData() {
		userAccount = null;
		coordinatorMap = null;
		coordinatedPlaceByCoordinatorAccount = null;
		getLoadedGraphicsNode().clear();
		getLoadedWrapper().clear();	
		getLoadedObjMap().clear();
		
		if(userAccount==null){
			userAccount = GMAODataManager.getDataManager().getUserAccount(getCurrentWorkspace().getId(), getUserId());
		}

		if(userAccount!=null){
			coordinatorMap = userAccount.getLinkedADCoordinatorMap();

			if(A3DUtils.mapNotNullOrEmpty(coordinatorMap)){
				coordinatedPlaceByCoordinatorAccount = new HashMap<Coordinator, List<IGTPObject>>();

				AuditDiagnosticCoordinator coordinator = null;
				AuditDiagnosticCoordinatorPerimeter perimeter = null;

				for (GMAOObject gmaoObject : coordinatorMap.values()) {

					if (gmaoObject.isADCoordinator()) {
						coordinator = (AuditDiagnosticCoordinator) gmaoObject;
						// puis on ajoute une ligne dans ce qui lui correspond
						coordinatedPlaceByCoordinatorAccount
								.put(coordinator, new ArrayList<IGTPObject>());
						if (A3DUtils.mapNotNullOrEmpty(coordinator
								.getPerimetersMap())) {
							for (GMAOObject obj : coordinator.getPerimetersMap()
									.values()) {
								// ici l'objet courant est un périmètre de
								// coordinateur
								perimeter = (AuditDiagnosticCoordinatorPerimeter) obj;
								// on va récupérer les lieux du périmètre de
								// coordinateur
								if (perimeter.isAD() && perimeter.getPlacesMap()!=null ){
									coordinatedPlaceByCoordinatorAccount.get(
											coordinator).addAll(
												new ArrayList<IGTPObject>(perimeter
														.getPlacesMap().values()));
								}
							}
						}
					}
				}
			}
		} 
		
		else {
			// Without a user account, nothing is built and a message is logged.
			log("Impossible de récuperer l'objet COMPTE_UTILISATEUR associé à l'utilisateur "+ DeskTopFrame.getDeskTopManager
					().getUserId(), true);
		}
	}
	
	/**
	 * Merges the building's old visits into oldVisitmap and adds a row for each visit whose
	 * campaign id differs from currentCampainId. Objects.equals makes two null ids count as equal.
	 * currentRow follows only the rows added, so getRowAt(currentRow) is the row just inserted,
	 * and visits already selected get their ticked icon.
	 */
	private boolean addAllGMAOObject(){		
		boolean res = false;
		getPlaceVisitMap(currentBatiment, visitType);
		if (treeTable != null && !getPlaceVisitMap().isEmpty()) {
			int currentRow = -1;
			for (GMAOObject obj : getPlaceVisitMap().values()) {
				if (!Objects.equals(((Visit)obj).getCampain().getObjectId(), currentCampainId)){
					res = true;
					currentRow++;
	
					treeTable.addGMAOObjectExpandableRow(new VisitExpandableRow(obj));
					if (getOldVisitSelectedMap().containsValue(obj))
						((VisitExpandableRow) treeTable.getRowAt(currentRow)).generateIcon(true);
				}
					
			}
		}
		
		return res;	
	}
	
	@Override
	protected List<ObjectWrapper> getLoadedWrapper() {
		if (loadedOrderedObjList == null)
			loadedOrderedObjList = new ArrayList<ObjectWrapper>();
		return loadedOrderedObjList;
	}

	@Override
	protected Map<String, ObjectWrapper> getLoadedObjMap() {
		if (loadedObjMap== null)
			loadedObjMap = new HashMap<String, ObjectWrapper>();
		return loadedObjMap;
	}
	
	@Override
	protected Map<String, Node> getLoadedGraphicsNode() {
		if (loadedGraphicsNode == null)
			loadedGraphicsNode = new HashMap<String, Node>();
		return loadedGraphicsNode;
	}
	
	/**
	 * Obtient la Map oldVisitSelectedMap
	 * Entrée : RIEN
	 * Sortie : oldVisitSelectedMap : Map<String, GMAOObject>
	 */
	private Map<String, GMAOObject> getOldVisitSelectedMap() {
		// Created on first use. updateOldVisitTable sets the field to null so that the next call
		// starts an empty selection.
		if (oldVisitSelectedMap == null) 
			oldVisitSelectedMap = new HashMap<String, GMAOObject>();
		return oldVisitSelectedMap;
	}
	
	/**
	 * Ajoute à la Map oldVisitmap les anciennes visites du lieu pour le type de visite donné
	 */
	private Map<String, GMAOObject> getPlaceVisitMap(IGTPObject obj, IGTPEnumValue visitType){
		// Adds to any visits already held rather than replacing them; manageAdd nulls the map
		// beforehand to start clean.
		getPlaceVisitMap().putAll(GMAODataManager.getADDataManager().getPlaceOldVisit2(obj, visitType));
		return getPlaceVisitMap();
	}
	
	/**
	 * Obtient la Map oldVisitmap
	 * Entrée : RIEN
	 * Sortie : oldVisitmap : Map<String, GMAOObject>
	 */
	private Map<String, GMAOObject> getPlaceVisitMap() {
		if (oldVisitmap == null)
			oldVisitmap = new HashMap<String, GMAOObject>();
		return oldVisitmap;
	}
	
	private List<IOldVisitObserver> getListObserver() {
		if (listObserver == null)
			listObserver = new ArrayList<IOldVisitObserver>();
		return listObserver;
	}
	
	/**
	 * The toolbar buttons must exist, so createToolbar has to have run first.
	 */
	public void updateReadOnlyField() {	
		
		isReadOnly = true;
		
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		openButton.setEnabled(false);
	}

	
	/**
	 * RAJOUTE A LA LISTE TOUT LES ANCIENNES VISITES Notifie ses Observers qu'une
	 * liste d'ancienne visite a été choisie
	 */
	public void manageOldVisitmap(Map<String, GMAOObject> map) {
 
		// Each observer receives the panel's own selection map, the same instance the panel goes
		// on editing, rather than the map passed as argument.
		if (!getListObserver().isEmpty())
			for (IOldVisitObserver obs : getListObserver()) {
				obs.onOldVisitAdded(getOldVisitSelectedMap());
			}
	}
	
	public void updateBatimentOldVisitPanel(IGTPObject currentBatiment) {
		this.currentBatiment = currentBatiment;
	}
	
	public void updateVisiteType(IGTPEnumValue visitType) {
		this.visitType = visitType;
	}
	
	/**
	 * Drops the selection, then takes the old visits of the perimeter whose key set yields the
	 * current building first, compared by reference. The open button follows whether that
	 * perimeter has old visits. Without a building, the selection is left untouched and the table
	 * is only reloaded.
	 */
	public void updateOldVisitTable(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> map) {
		
		if (currentBatiment != null) {
			oldVisitSelectedMap = null;
			if (map != null) {
				for (Map.Entry<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> obj : map.entrySet()) {
					Object[] o = obj.getKey().toArray();

					IGTPObject batiment = (IGTPObject) o[0];
					
					if (batiment == currentBatiment) {
						
						AuditDiagnosticCampainPerimeter campainPerimeter = obj.getValue();
						
						Map<String, GMAOObject> mapOldVisit = campainPerimeter.getOldVisitMap();
						
						if (A3DUtils.mapNotNullOrEmpty(mapOldVisit)) {		
							getOldVisitSelectedMap().putAll(campainPerimeter.getOldVisitMap());
							isOldVisit = true;
							updateOpenProperties(isOldVisit);
						}else{
							isOldVisit = false;
							updateOpenProperties(isOldVisit);
						}
					}
				}
			}
		}
		// Reload happens in every case so that the table matches the selection just rebuilt.
		getDataLoader().reload();
		
		// Reloading may re-enable buttons, so read-only mode is applied again afterwards.
		if (isReadOnly) {
			updateReadOnlyField();
		}

		// A non-empty selection gets its first row selected and the open button enabled, whatever
		// updateOpenProperties set.
		if (A3DUtils.mapNotNullOrEmpty(getOldVisitSelectedMap())){
			getTable().getSelectionModel().setSelectionInterval(0, 0);
			openButton.setEnabled(true);
		}

	}
	
	private void updateOpenProperties(boolean isOldVisit){
		openButton.setEnabled(isOldVisit);
	}
	
	/**
	 * Campaign whose own visits addAllGMAOObject excludes from the selection dialog.
	 */
	public void updateCampainId(String objectId) {
		currentCampainId = objectId;
	}
	
	public void addObserver(IOldVisitObserver obs) {
		getListObserver().add(obs);
	}
	
	public void removeObserver(IOldVisitObserver obs) {
		getListObserver().remove(obs);
	}
}
