/*
 * Shows, in a flat Swing table, the work programs (PT objects) that the coordinators linked to the
 * current user account must place into one multi-year plan, and lets the user open, refuse or
 * assign them. initData first calls loadCoordinatorData, which fills coordinatorMap and
 * coordinatedPlaceMap, and then reads both maps. For each coordinator and configured view it
 * fetches PTs through a status-restricted filter built by completeFilter. It bulk-loads their
 * relations and annual values and wraps only PTs with an annual value outside an envelope whose
 * fiscal year lies inside the plan dates. Toolbar actions reach the panel through the lazily built
 * ProgrammationActionAdapter. Registered observers receive the rows chosen for automatic
 * assignment and every refresh event. ptStatusRight, set at the end of initData, gates the refuse
 * button.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.table;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.panel.ManualPlanPTtoEnvPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.table.model.ProgrammationWorkProgramsTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.IProgrammationAction;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.ProgrammationActionAdapter;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.ProgrammationActionFactory;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.detail.ReceivedWorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.filter.ReceivedWorkProgramMultipleFilterEditorPanel;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.interfaces.IReceivedWorkProgramsMainObserver;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;
import net.torlatix.tp.objects.work.PTStatusManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProgrammationWorkProgramsMainPanel extends CommonHierarchicalTable {
	private static final long serialVersionUID = -3992601782735086136L;
	/**
	 * Table title returned by getTitre.
	 */
	private static String CST_TITLE = "Programme de travaux reçues";
	
	private static final String ERR_REFUSE = "Les programmes de travaux n'ont pu être refusés.";
	private static final String ERR_AUTO_AFFECT = "Aucun programme de travaux est à programmer.";

	/**
	 * Refuse and assignment buttons are assigned in createToolbar, and their enabled state is
	 * recomputed on every refreshToolbar.
	 */
	protected AbstractButton refuseButton;
	protected AbstractButton automaticAssignment;
	private AbstractButton manualAssignment;
	
	/**
	 * Coordinators linked to the user account, rebuilt by loadCoordinatorData; when it is null or
	 * empty, initData leaves the table empty.
	 */
	private Map<String, GMAOObject> coordinatorMap;
	/**
	 * Union of the places of every coordinator perimeter for "464", keyed by place id, where the
	 * first occurrence of an id wins; it is the default place restriction in initData and the
	 * place list of the filter panel.
	 */
	private Map<String, IGTPObject> coordinatedPlaceMap;
	
	/**
	 * Lazily created set, so an observer is never notified twice; null until the first addObserver
	 * call, and every notification loop checks for null first.
	 */
	private Set<IReceivedWorkProgramsMainObserver> lstProgObserver;
	
	/**
	 * Plan whose begin and end dates decide which annual values count as in the plan; it is also
	 * handed to the table model and the manual assignment panel.
	 */
	private final MultiYearPlanWrapper planWrapper;
	/**
	 * False shows status icons, true shows status text; manageSwitchStatus toggles it.
	 */
	private boolean showTextStatus = false;
	private StatusLegendDialog statusLegendDialog = null;
	
	/**
	 * False until initData has run once, so the refuse button stays disabled before the first
	 * load.
	 */
	private boolean ptStatusRight;
	
	/**
	 * Built on first request with the places known at that moment, then reused as is.
	 */
	private MultipleCustomFilterEditorPanel filterPanel = null;
	
	/**
	 * Constructeur.
	 */
	public ProgrammationWorkProgramsMainPanel(MultiYearPlanWrapper planWrapper) {
		super();
		this.planWrapper = planWrapper;
		// The panel starts editable and hides archived objects; these fields are set before the
		// init calls that follow.
		setIsInReadOnly(false);
		showArchived = false;
		initComponents();
		initUI();
		initConverters();
		
		// initRenderers ends with updateStatusDisplayMode, so the status column gets its icon
		// renderer during construction.
		initRenderers();
		initEvents();
		setOwnerIsDialog(true);
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		// Only a left double-click opens the detail form of the selection; other clicks are left
		// to the inherited listeners.
		getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)){
					if (e.getClickCount() == 2){
						manageOpenClose();
					}
				}
			}
		});
	}
	
	@Override
	public void initData() {
		// Coordinator data must be loaded before anything else here, because every later step
		// reads coordinatorMap and coordinatedPlaceMap.
		initAccess();
		loadCoordinatorData();
		// The model and both caches are emptied so that a reload never keeps rows from the
		// previous load.
		getDataModel().clean();
		getLoadedWrapperMap().clear();
		getLoadedGraphicNodeMap().clear();
		// Without a coordinator or a configured view nothing is loaded, but the right check and
		// toolbar refresh at the end still run.
		if ((A3DUtils.mapNotNullOrEmpty(coordinatorMap)) && (A3DUtils.mapNotNullOrEmpty(getViewMap()))){
			// Keyed by PT object id, so a PT returned by several coordinators or views is wrapped
			// once, by the first one that qualifies.
			Map<String, WorkProgramsWrapper> tmpMap = new HashMap<String, WorkProgramsWrapper>();
			Map<String, Collection<IGTPObject>> placeList = null;
			/* Les lieux filtré déterminé si il y a du filtre rapide ou pas : */
			if (A3DUtils.mapNotNullOrEmpty(getFilteredPlacesWithParent())){
				// Quick-filter places take precedence; otherwise each coordinated place becomes
				// its own single-element list under its id, and with neither, placeList stays
				// null.
				placeList = getFilteredPlacesWithParent();
			}else if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)){
				placeList = new HashMap<String, Collection<IGTPObject>>();
				for (Map.Entry<String, IGTPObject> coordPlace: coordinatedPlaceMap.entrySet()){
					ArrayList<IGTPObject> tmpList = new ArrayList<IGTPObject>();
					tmpList.add(coordPlace.getValue());
					placeList.put(coordPlace.getKey(), tmpList);
				}
			}
			/* Récupération du filtre rapide s'il est renseigné : */
			String filter = (A3DUtils.mapNotNullOrEmpty(getCompositionFilter())) ? getCompositionFilter().get("464") : null;
			/* Restriction du filtre aux statuts de PT autorisés : */
			filter = completeFilter(filter);
			// completeFilter always runs, so even with no quick filter the query is limited to the
			// allowed PT statuses.
			TPCoordinator coord = null;
			Map<IObjGTPCore, Map<String, GMAOObject>> tmpCoordinatedMap = null;
			/* Boucle sur les coordinateurs pour récupérer leurs objets GTP coordonnés : */
			for(GMAOObject gmaoObject : coordinatorMap.values()) {
				coord = ((TPCoordinator)gmaoObject);
				for (Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()){
					// Returns, for each GTP core object of the view, the matching PTs keyed by id.
					tmpCoordinatedMap = coord.getPTMap(viewEntry.getKey(), viewEntry.getValue(), placeList, filter, -1, -1, getArchivedObjectsFilter());
					if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)){
						for (Map.Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp: tmpCoordinatedMap.entrySet()){
							/* Une map d'objets pour charger les compositions en une seule fois : */
							Map<String, IGTPObject> tmpPTMap = new HashMap<String, IGTPObject>();
							Map<String, IGTPObject> tmpVAPTMap = new HashMap<String, IGTPObject>();
							
							for (Map.Entry<String, GMAOObject> etrObj: etrTmp.getValue().entrySet()){
								tmpPTMap.put(etrObj.getKey(), etrObj.getValue().getObject());
							}
							// PT versions are checked and reinitialized before their relations are
							// loaded.
							GMAODataManager.getDataManager().checkGMAOVersionAndReinitialize(etrTmp.getValue());
							GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(tmpPTMap);
							
							Map<String, GMAOObject> gmaoVAPTMap = new HashMap<String, GMAOObject>();
							for (Map.Entry<String, GMAOObject> etrObj: etrTmp.getValue().entrySet()){
								/* Chargement des valeurs annuelles : */
								gmaoVAPTMap.putAll(((PT)etrObj.getValue()).getAnnualValuePTMap());
								
								/* Preparation des compositions pour le chargement en masse : */
								for (Map.Entry<String, GMAOObject> etrAVPT: ((PT)etrObj.getValue()).getAnnualValuePTMap().entrySet()){
									tmpVAPTMap.put(etrAVPT.getKey(), etrAVPT.getValue().getObject());
									etrAVPT.getValue().reinitialize();
								}
							}
							GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(tmpVAPTMap);
							GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(tmpVAPTMap);
							
							/* On reset les listes pour libérer la mémoire : */
							gmaoVAPTMap.clear();
							gmaoVAPTMap = null;
							tmpPTMap.clear();
							tmpPTMap = null;
							tmpVAPTMap.clear();
							tmpVAPTMap = null;
							
							// addObjGTPCoreToViewMap runs for every PT of the batch, including the
							// ones not wrapped.
							for (Map.Entry<String, GMAOObject> etrObj: etrTmp.getValue().entrySet()){
								/* Vérification de la présence d'au moins une VA affectable dans la liste du plan sur chaque PT :*/
								if ((!tmpMap.containsKey(etrObj.getKey())) && (isAllAnnualValuePtInEnv((PT)etrObj.getValue()))){
									tmpMap.put(etrObj.getKey(), new WorkProgramsWrapper((PT)etrObj.getValue()));
								}
								/* Référencement de l'objet gtp dans la map des objets par vue : */
								addObjGTPCoreToViewMap(etrObj.getKey(), etrTmp.getKey());
							}
						}
					}
				}
			}
			
			// Graphic nodes are loaded in one call for the kept ids, each wrapper gets its own
			// node, and rows are added in the order given by getLoadedAndOrderedWrapperList.
			if (A3DUtils.mapNotNullOrEmpty(tmpMap)){
				/* Chargement en masse des arborescences des objets : */
				loadGraphicNode(tmpMap.keySet());
				
				/* Préparation des wrappers : */
				for (Map.Entry<String, WorkProgramsWrapper> w : tmpMap.entrySet()){
					/* Affectation de l'arborescence de l'objet graphiquement : */
					w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
					getLoadedWrapperMap().put(w.getKey(), w.getValue());
				}
				
				for (ObjectWrapper ow: getLoadedAndOrderedWrapperList()){
					getDataModel().add(ow);
				}
			}
		}
		// Right computed with the fixed ids passed here; isRefuseBtEnabled reads it, so it must be
		// set before refreshToolbar.
		ptStatusRight = RightManager.getInstance().getObjectRight("464", "477", 6);
		refreshToolbar();
	}
	
	@Override
	protected NodeList getAttributesList(List<String> idList) {
		// Attributes are read from this panel's own configuration parser.
		return getAttributesList(idList, getConfigParser());
	}
	
	/**
	* Vérifie si une PT pour une vue doit être chargé (si une valeurs annuelles est dans le plan pluriannuel ou dans le schéma différentiel).
	* 
	* Cette méthode prend en compte le fit que l'on peut avoir plusieurs éléments dans une même vue qui déterminent la dérivation du schéma
	* de programmation (exemple : la valeurs annuelle N peut se trouver dans le schéma de base et la valeur annuelle N+1 dans le schéma différentiel).
	* Dans ce cas où plusieurs valeurs annuelles existent pour une PT dans une vue, 
	* <b>il suffit qu'une seule de ces valeurs annuelles soit dans le plan pour que tout les éléments du projet ressortent dans 
	* le panel de programmation des programmes de travaux.</b>
	* 
	* @param etrObj La PT à traiter.
	* @return Vrai si au moins une valeur annuelle hors enveloppe est dans le plan, faux sinon.
	*/
	private boolean isAllAnnualValuePtInEnv(PT etrObj){
		// Returns false at once when the PT has no annual value outside an envelope, so such a PT
		// is never loaded; otherwise the first in-plan value ends the loop with true.
		Map<String, GMAOObject> annValues = etrObj.getAnnualValueNotInEnv();
		if (A3DUtils.mapNotNullOrEmpty(annValues)){
			for (GMAOObject annValue: annValues.values()){
				if ((isAnnualValueInPlan(annValue))){
						return true;
				}
			}
		}
		return false;
	}
	
	protected MultiYearPlanWrapper getPlanWrapper(){
		return planWrapper;
	}
	
	/**
	 * Détermine si la valeurs annuelle est incluse dans le plan pluriannuel.
	 * 
	 * @param gmaoObject La valeur annuelle à traiter.
	 * @return Vrai si la valeurs annuelle est dans le plan pluriannuel, faux sinon.
	 */
	@SuppressWarnings("deprecation")
	private boolean isAnnualValueInPlan(GMAOObject gmaoObject){
		AnnualValuePT annValPT = (AnnualValuePT) gmaoObject;
		Date beginDatePlan = getPlanWrapper().getBeginDate();
		Date endDatePlan = getPlanWrapper().getEndDate();
		String workspaceId = getPlanWrapper().getGMAOObject().getWorkspaceId();
		// Both fiscal year bounds come from the budget cost configuration of the plan's workspace;
		// Integer.valueOf throws NumberFormatException if the fiscal year is not numeric.
		Date beginDateFiscalYear = ((BudgetCostConfiguration)GMAODataManager.getBCDataManager().getConfigurationObject(workspaceId)).getStartFiscalYearDate(Integer.valueOf(annValPT.getFiscalYear()));
		Date endDateFiscalYear = ((BudgetCostConfiguration)GMAODataManager.getBCDataManager().getConfigurationObject(workspaceId)).getEndFiscalYearDate(Integer.valueOf(annValPT.getFiscalYear()));
		
		// Inclusive containment: a fiscal year starting the same day as the plan and ending before
		// the plan end is in the plan, while one ending a day after the plan end is not.
		return ((beginDateFiscalYear.after(beginDatePlan)) || beginDateFiscalYear.equals(beginDatePlan)) 	//DEBUT
				&& ((endDateFiscalYear.before(endDatePlan)) || endDateFiscalYear.equals(endDatePlan));		//FIN	
	}
	
	@Override
	protected void initRenderers() {
		// The status column renderer set by the parent is replaced according to showTextStatus.
		super.initRenderers();
		updateStatusDisplayMode();
	}

	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		// Objects are never created from this panel; the table only lists existing PTs.
		return null;
	}

	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		// Wraps a single PT with the panel's configuration parser.
		return new WorkProgramsWrapper((PT)obj, getConfigParser());
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w,
			boolean objInCreation) {
		// The detail form shows the received work program behind the wrapper.
		return new ReceivedWorkProgramDetailedPanel((WorkProgramsWrapper)w);
	}

	@Override
	protected void initialization() { }

	@Override
	public String getTitre() { return CST_TITLE; }

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Returns null when there is no configuration, which makes initData load nothing.
		return getConfiguration() != null ? getConfiguration().getWorksProgramViewMap() : null;
	}

	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {
		// Cached on first call for the workspace current at that moment and reused afterwards.
		if (configuration == null){
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration)configuration;
	}

	@Override
	protected String getOTA3dId() {
		return "464";
	}

	/**
	 * Retourne la valeur totale du coût ajusté des PT devant être programmées.
	 * 
	 * @return La somme des coûts ajustés des PT devant être programmées.
	 */
	public double getAmountSumOfPtToProgram(){
		// Sums adjusted costs of the rows marked to program only; for example rows costing 100,
		// 250 and 40 where only the first and third are to program give 140; an empty or null
		// model gives 0.
		double res = 0;
		List<ObjectWrapper> objLst = getDataModel().getData();
		if (objLst != null){
			for (ObjectWrapper obj : objLst){
				if (((WorkProgramsWrapper)obj).isToProgram()){
					res += ((WorkProgramsWrapper)obj).getAjustedCost();	
				}
			}
		}
		return res;
	}
	
	@Override
	protected ProgrammationWorkProgramsTableModel createModel() {
		return new ProgrammationWorkProgramsTableModel(planWrapper, getConfigParser());
	}

	@Override
	public String manageFilter() {
		// The locate dialog is closed before the filter editor is shown, and the returned value is
		// currentVisibleFilter as it stands once setVisible returns.
		getCustomFilterEditorDialog().setLocationRelativeTo(this);
		closeLocateDialog();
		getCustomFilterEditorDialog().setVisible(true);

		return currentVisibleFilter;
	}
	
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		if (filterPanel == null){
			List<IGTPObject> lstPlaces = null;
			// With no coordinated place the filter panel receives null instead of an empty list.
			if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)){
				lstPlaces = new ArrayList<IGTPObject>(coordinatedPlaceMap.values());
			}
			filterPanel = new ReceivedWorkProgramMultipleFilterEditorPanel(lstPlaces);
		}
		return filterPanel; 
	}
	
	@Override
	protected ProgrammationActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null){
			// Each callback forwards to the matching manage method of the enclosing panel; the
			// adapter is built once and shared by every toolbar action.
			genericActionAdapter = new ProgrammationActionAdapter() {

				@Override
				public void onOpenObjectForm() {
					manageOpenClose();
				}
				
				@Override
				public void onHideOrShowArchivedObject() {
					manageHideOrShowArchived();
				}
				
				@Override
				public void onRefresh() {
					manageRefresh();
				}
				
				@Override
				public void onAutomaticAssignment() {
					manageAutomaticAssignment();
				}
				
				@Override
				public void onManualAssignment() {
					manageManualAssignment();
				}
				
				@Override
				public void onRefuse() {
					manageRefusePT();
				}
				
				@Override
				public String onFilter() {
					return manageFilter();
				}

				@Override
				public void onLocate() {
					ProgrammationWorkProgramsMainPanel.this.onLocate();
				}

				@Override
				public void onSwitchStatus() {
					manageSwitchStatus();
				}

				@Override
				public void onShowStatusLegend() {
					manageShowStatusLegend();
				}
			};
		}

		// The cast holds because this method is what fills genericActionAdapter.
		return (ProgrammationActionAdapter)genericActionAdapter;
	}
	
	@Override
	protected JToolBar createToolbar() {
		// Two observer lists are built because the generic and the programmation action factories
		// take different listener types; both hold the same adapter.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		
		GenericTableToolbar tb = new GenericTableToolbar();

		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
		
		tb.addSeparator();

		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, 
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), 
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden")), true, false);
		
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);
		
		tb.addSeparator();
		
		locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localise les objets sélectionnés.", "Localisation"), false);
		
		tb.addSeparator();
		
		List<IProgrammationAction> lstProgObservers =  new ArrayList<IProgrammationAction>();
		lstProgObservers.add(getGenericActionAdapter());
		
		// The automatic assignment tooltip text uses an HTML line break.
		automaticAssignment = tb.setAction(ProgrammationActionFactory.createAutomaticAssignmentAction(lstProgObservers, "Affectation automatique des programmes de travaux." +
				"<br>Les programmes de travaux seront affectés aux enveloppes budgétaires du plan en fonction leur priorité.", "Affectation automatique"), false, false);
		
		manualAssignment = tb.setAction(ProgrammationActionFactory.createManualAssignmentAction(lstProgObservers, "Affectation manuelle des programmes de travaux.", "Affectation manuelle"), false, false);

		// The refuse action is registered with the generic observer list; the adapter receives its
		// onRefuse callback.
		refuseButton = tb.setAction(ProgrammationActionFactory.createRefuseAction(lstObservers, "Refuse les programmes de travaux sélectionnés.", "Refuser"), false, false);

		tb.addSeparator();

		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.",
				"Définition d'un filtre d'affichage"), false);

		tb.addSeparator();

		switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers,"Affiche le nom du statut ou l'icône correspondante","Afficher icône/texte"), true, false);
		showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers,"Affiche la légende du statut","Afficher légende statut"), false, false);
		
		
		return tb;
	}
	
	@Override
	protected void manageSwitchStatus() {
		// Flips the status display, rebuilds the column renderer and repaints so every row picks
		// up the new renderer.
		showTextStatus = !showTextStatus;
		updateStatusDisplayMode();
		getTable().repaint();
	}
	
	@Override
	protected void manageShowStatusLegend() {
		// Shown only when not already showing, so repeated clicks keep a single legend window.
		if (!getStatusLegendDialog().isShowing()){
			getStatusLegendDialog().setVisible(true);
		}
	}
	
	private StatusLegendDialog getStatusLegendDialog(){
		if (statusLegendDialog == null){
			// The integer keys 0 and 6 are passed with their headings to the legend dialog, which
			// receives only the PT status attribute type.
			Map<Integer, String> delimiteurs = new HashMap<Integer, String>();
			delimiteurs.put(0, "Statut PT");
			delimiteurs.put(6, "Statut PT (DT)");
			List<IGTPAttributeType> lstAttType = new ArrayList<IGTPAttributeType>();
			lstAttType.add((GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(
					DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID)));
			statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType, delimiteurs);
			statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		}
		return statusLegendDialog;
	}
	
	
	@Override
	protected boolean isHierarchical() {
		// The table is flat: wrappers are rows without a tree.
		return false;
	}

	@Override
	protected void manageOpenClose() {
		super.manageOpenClose();
		
		// Only the first wrapper of the selection set is opened, taken in the set's iteration
		// order.
		Set<ObjectWrapper> selected = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(selected)){
			WorkProgramsWrapper wrapper = (WorkProgramsWrapper)selected.iterator().next();
			AbstractDetailedPanel detail = createDetailedPanel(wrapper, false);
			AbstractDetailedDialog detailDlg = new AbstractDetailedDialog(OCUtils.getJFrame(this), detail);
			detailDlg.setTitle(wrapper.getObjectName());
			detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			detailDlg.addObserver(new IDetailedPanelAdapter() {
				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					// Row refresh on expand is turned off while the saved object's cached row is
					// invalidated, then turned back on.
					setRefreshRowIfExpanded(false);
					getDataModel().invalidateCache(objWrapper.getObjectId());
					setRefreshRowIfExpanded(true);
				}
			});
			detailDlg.setVisible(true);
		}
	}

	protected void manageRefusePT(){
		Set<ObjectWrapper> sel = getSelectedWrapper();
		
		if(A3DUtils.listNotNullOrEmpty(sel)){
			// The refusal cannot be undone, so nothing happens unless the user confirms.
			if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),"Refus d'un programme de travaux", "Le refus d'un ou plusieurs programmes de travaux ne peut être annulé. Êtes-vous sûr de vouloir poursuivre ?", true)){
				// The status attribute of the selection must still match the database; otherwise
				// the sync error is shown and the whole panel refreshed.
				if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), getSelectedWrapper(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477")){
					Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
					for(ObjectWrapper w : sel){
						ptMap.put(w.getObjectId(), w.getGMAOObject());
					}
					Map<String,Collection<String>> err = null;
					// Status change "1319" is applied to every selected PT; an empty error map
					// means success and refreshPanel(false) rebuilds the table, otherwise each
					// error is listed in a reason dialog.
					if(!A3DUtils.mapNotNullOrEmpty(err = PTStatusManager.getPTStatusManager().managePTStatusChange(DeskTopFrame.getDeskTopManager().getUserId(), ptMap, "1319", true))){
						refreshPanel(false);
					}else{
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Refus impossible", ERR_REFUSE);
					}
				}else{
					ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
					manageRefresh();
				}
			}
		}
	}
	
	protected void manageAutomaticAssignment() {
		// Works on every row of the model, not on the selection; a null model data list does
		// nothing.
		List<ObjectWrapper> objLst = getDataModel().getData();
		if (objLst != null){
			if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), objLst, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477")){
				List<WorkProgramsWrapper> ptLst = new ArrayList<WorkProgramsWrapper>();
				for (ObjectWrapper obj : objLst){
					// A row qualifies when it is in any of the seven listed states and still has
					// at least one annual value outside an envelope.
					if(((((WorkProgramsWrapper)obj).isToProgram()) || (((WorkProgramsWrapper)obj).isProposed()) || (((WorkProgramsWrapper)obj).isProgrammed()) || (((WorkProgramsWrapper)obj).isPlanned()) || (((WorkProgramsWrapper)obj).isTriggered()) || (((WorkProgramsWrapper)obj).isCurrent()) || (((WorkProgramsWrapper)obj).isRealised())) && (A3DUtils.mapNotNullOrEmpty((((WorkProgramsWrapper)obj).getWork()).getAnnualValueNotInEnv()))){
						ptLst.add((WorkProgramsWrapper)obj);	
					}
				}
				if(A3DUtils.listNotNullOrEmpty(ptLst)){
					// The eligible rows go to each observer; with no observer registered the
					// action has no visible effect.
					if (lstProgObserver != null){
						for (IReceivedWorkProgramsMainObserver obs: lstProgObserver){
							obs.onAutomaticAssignment(ptLst);
						}
					}
				}else{
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_AUTO_AFFECT);
				}
			}else{
				ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
				manageRefresh();
			}
		}
	}
	
	protected void manageManualAssignment() {
		Set<ObjectWrapper> objLst = getSelectedWrapper();
		// Sync check on the status column of the selection before the manual dialog can open.
		if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), objLst, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477")){
			List<GMAOObject> ptLst = new ArrayList<GMAOObject>();
			if (objLst != null){
				for (ObjectWrapper obj: objLst){
						ptLst.add(((WorkProgramsWrapper)obj).getGMAOObject());
				}
			}	
			// The dialog is modal, so manageRefresh runs only after the user closes it.
			showManualAssignementDialog(ptLst);
			manageRefresh();
		}else{
			ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
			manageRefresh();
		}
	}
	
	public void showManualAssignementDialog(List<GMAOObject> ptLst){
		// Map keyed by object id for the version check; duplicate ids keep the last object.
		Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
		for(GMAOObject obj : ptLst){
			ptMap.put(obj.getObjectId(), obj);
		}
		
		// Opens only if every PT is still at its loaded version; otherwise the sync error dialog
		// is shown and nothing is assigned.
		if(GMAODataManager.getDataManager().checkGMAOVersion(ptMap)){
			ManualPlanPTtoEnvPanel ppsp = new ManualPlanPTtoEnvPanel(ptLst, planWrapper, isInReadOnly());
			GenericPanelContainerDialog<ManualPlanPTtoEnvPanel> dlg = new GenericPanelContainerDialog<ManualPlanPTtoEnvPanel>(OCUtils.getJFrame(this),ppsp);
			dlg.setTitle("Affectation - Valeur annuelle PT / Enveloppe budgétaire");
			dlg.setModal(true);
			// Only a close button is shown, so the dialog has no validate step of its own.
			dlg.getValidationPanel().setOKButtonVisible(false);
			dlg.getValidationPanel().setCancelButtonName("Fermer");
			dlg.getValidationPanel().setCancelButtonIcon(ImgResources.getImageIcon(ImgResources.F_GMAO_FILE_CLOSE_22x22));

			// pack computes the preferred size, which is then set explicitly as the dialog size.
			dlg.pack();
			int witdh = dlg.getWidth();
			int height = dlg.getHeight();
			dlg.setSize(new Dimension(witdh, height));

			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());

			dlg.setVisible(true);
		}else{
			ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
		}
	}
	
	@Override
	public void eventRefresh() {
		// Observers are told after the inherited refresh has finished.
		super.eventRefresh();
		if (lstProgObserver != null){
			for (IReceivedWorkProgramsMainObserver obs: lstProgObserver){
				obs.onRefresh();
			}
		}
	}
	
	protected void refreshPanel(boolean reload){
		// reload true fully reinitializes each selected object and invalidates only their rows;
		// reload false reinitializes compositions only and then rebuilds the whole table through
		// initData.
		Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
		Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();
		for(ObjectWrapper objToQualify:objectsToQualify){
			if(reload){
				objToQualify.getGMAOObject().reinitialize(true);
			}else{
				objToQualify.getObject().reinitializeComposition();
			}
			mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
		}
		// Compositions are loaded before relation maps, for the selected objects only.
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(mapSelectedObj);
		if(reload){
			for(ObjectWrapper objToQualify:objectsToQualify){
				getDataModel().invalidateCache(objToQualify);
			}
		}else{
			initData();
		}
		refreshToolbar();
	}
	
	@Override
	protected JDialog getLocateDialog() {
		// Created once, modal, with the panel's frame as owner.
		if (locateDialog == null){
			locateDialog = new JDialog(OCUtils.getJFrame(this), "Localisation");
			locateDialog.setModal(true);
		}
		return locateDialog;
	}
	
	@Override
	protected void refreshToolbar() { 
		super.refreshToolbar();
		// Each button is updated only when it has been created.
		if (refuseButton != null) { refuseButton.setEnabled(isRefuseBtEnabled() ); }
		if (automaticAssignment != null) { automaticAssignment.setEnabled(isAutomaticAssignmentBtEnabled() ); }
		if (manualAssignment != null) { manualAssignment.setEnabled(isManualAssignmentBtEnabled() ); }
	}
	
	public void addManuallyWorkProgramsWrapper(Collection<WorkProgramsWrapper> colWrap){
		for(WorkProgramsWrapper obj : colWrap){
			// Columns are reloaded before the wrapper enters the model and the loaded map; no
			// duplicate check is made here.
			obj.reloadColumns();
			getDataModel().add(obj);
			getLoadedWrapperMap().put(obj.getObjectId(), obj);
		}
	}
	
	public void removeWorkProgramsWrapperLst(Collection<WorkProgramsWrapper> colWrap){
		for(WorkProgramsWrapper obj : colWrap){
			// Removes each wrapper from both the model and the loaded map so later lookups by id
			// miss it.
			getDataModel().remove(obj);
			getLoadedWrapperMap().remove(obj.getObjectId());
		}
	}
	
	/**
	 * Charge les données relatives au responsable d'import, à savoir :
	 * <ul>
	 * 	<li>son coordonnateur</li>
	 * 	<li>les lieux coordonnés.</li>
	 * </ul>
	 * 
	 */
	protected void loadCoordinatorData(){
		// Both maps and both caches are reset first, so with no user account or no coordinator the
		// panel ends up with no data.
		coordinatorMap = null;
		coordinatedPlaceMap = null;
		getLoadedGraphicNodeMap().clear();
		getLoadedWrapperMap().clear();
		if (getUserAccount() != null){
			coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)){
				coordinatedPlaceMap = new HashMap<String, IGTPObject>();
				TPCoordinator coordinator = null;
				TPCoordinatorPerimeter perimeter = null;
				Map<String, GMAOObject> curPerim = null;
				
				for(GMAOObject gmaoObject : coordinatorMap.values()) {
					// Only objects that report themselves as TP coordinators contribute places.
					if(gmaoObject.isTPCoordinator()) {
						coordinator = ((TPCoordinator)gmaoObject);
						if (A3DUtils.mapNotNullOrEmpty(curPerim = coordinator.getPerimetersMap("464"))){
								for (GMAOObject obj : curPerim.values()){
									perimeter = ((TPCoordinatorPerimeter)obj);
									if (perimeter.getPlacesMap() != null){
										for (Map.Entry<String, IGTPObject> etrPlace: perimeter.getPlacesMap().entrySet()){
											// A place already present keeps its first value, so a
											// place shared by several perimeters appears once.
											if (!coordinatedPlaceMap.containsKey(etrPlace.getKey())){
												coordinatedPlaceMap.put(etrPlace.getKey(), etrPlace.getValue());
											}
										}
									}
								}
						}
					}
				}
			}
		}
	}
	
	private String completeFilter(String filter) {
		// Object type, category and status attribute type are looked up once; if any is missing,
		// no status clause is added.
		IGTPObjectType ot = (GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getCurrentWorkspace().getId(), A3DFixedConstants.A3D_OBJ_PT_A3D_ID));
		IGTPAttributeTypeCategory cat = (GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(getCurrentWorkspace().getId(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID));
		IGTPAttributeType at = (GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID));
		List<String> allowedStatus = new ArrayList<String>();
		allowedStatus.add("1320");
		allowedStatus.add("1321");
		allowedStatus.add("1322");
		allowedStatus.add("1324");
		allowedStatus.add("1325");
		allowedStatus.add("1326");
		allowedStatus.add("1327");
		
		// A null filter becomes an empty builder; with a non-empty filter the clauses are appended
		// as " ET (...)".
		StringBuilder sb = new StringBuilder(filter != null ? filter : "");
		if (A3DStringUtils.stringNotNullOrEmpty(filter)){ 
			sb.append(" ET ("); 
		}
        boolean first = true;
		for( String status : allowedStatus) {
			IGTPEnumValue ev = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getCurrentWorkspace().getId(), status);
			

			// Each allowed status whose enum value exists adds one equality clause, joined by " OU
			// ".
			if (ot != null && cat != null && at != null && ev != null) {
				if(!first){
					sb.append(" OU ");
				}else{
					first = false;
				}
				sb.append("A3D_OT_" + ot.getId());
				sb.append(".A3D_CAT_" + cat.getId());
				sb.append(".A3D_AT_" + at.getId());
				sb.append(" = <![CDATA["+ev.getId()+"]]>");
			}
		}
		if (A3DStringUtils.stringNotNullOrEmpty(filter)){ 
			sb.append(")"); 
		}
		// For example a quick filter F with two statuses found gives F ET (clause1 OU clause2),
		// while a null filter gives clause1 OU clause2 without parentheses.
		return sb.toString();
	}
	
	public void addObserver(IReceivedWorkProgramsMainObserver obs){
		// Null observers are ignored, and the set is created on first use.
		if (obs != null){
			if (lstProgObserver == null){
				lstProgObserver = new HashSet<IReceivedWorkProgramsMainObserver>();
			}
			if (!lstProgObserver.contains(obs)){
				lstProgObserver.add(obs);
			}
		}
	}
	
	public void removeObserver(IReceivedWorkProgramsMainObserver obs){
		// Removing an observer that was never added does nothing.
		if ((lstProgObserver != null) && (lstProgObserver.contains(obs))){
			lstProgObserver.remove(obs);
		}
	}

	protected boolean isRefuseBtEnabled(){
		// Refuse needs the status right and a non-empty selection in which every PT is either to
		// program or planned without budget; one other PT disables it.
		if(ptStatusRight){
			Set<ObjectWrapper> sel = getSelectedWrapper();
			if(A3DUtils.listNotNullOrEmpty(sel)){
				WorkProgramsWrapper wpw = null;
				for(ObjectWrapper p : sel){
					wpw = (WorkProgramsWrapper)p;
					if(!(wpw.isToProgram()) && !(wpw.isPlannedWithoutBudget()) ){
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	protected boolean isManualAssignmentBtEnabled() {
		boolean toProgramStatus = true;
		boolean toProposedStatus = true;
		// Each flag stays true only if every selected PT is in that status or already has an
		// annual value in an envelope; an empty selection keeps both true, but the row count check
		// below then fails.
		for(ObjectWrapper wrap : getSelectedWrapper()){
			if( !((PT)((WorkProgramsWrapper)wrap).getGMAOObject()).isToProgramStatus() && !(A3DUtils.mapNotNullOrEmpty(((PT)((WorkProgramsWrapper)wrap).getGMAOObject()).getAnnualValueInEnv())) ){
				toProgramStatus = false;
			}
			if( !((PT)((WorkProgramsWrapper)wrap).getGMAOObject()).isProposedStatus() && !(A3DUtils.mapNotNullOrEmpty(((PT)((WorkProgramsWrapper)wrap).getGMAOObject()).getAnnualValueInEnv())) ){
				toProposedStatus = false;
			}
		}
		// For example one PT to program and one proposed, neither with an in-envelope value, clear
		// both flags and disable the button.
		return getTable().getDragEnabled() && (getTable().getSelectedRowCount() >= 1) && (toProgramStatus || toProposedStatus);
	}
	
	protected boolean isAutomaticAssignmentBtEnabled() {
		// Enabled whenever the model holds at least one row.
		return (A3DUtils.listNotNullOrEmpty(getDataModel().getData()));
	}
	
	public void managePublicRefresh(){
		// Public entry point that reloads all data and then updates the toolbar.
		initData();
		refreshToolbar();
	}
	
	@Override
	public void manageRefresh() {
		super.manageRefresh();
	}
	
	@Override
	protected String getModuleConfigA3DId() {
		return "460";
	}
	
	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "666";
	}
	
	@Override
	protected String getObjectTypeA3DId() {
		return "464";
	}
	
	protected void updateStatusDisplayMode() {
		// The status column is found by the identity category and attribute "477".
		int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477");
		if (colIndex >= 0){
			TableColumn column = getTable().getColumnModel().getColumn(colIndex);
			// Icon mode uses a narrow fixed column; text mode widens it to the status width.
			if (!showTextStatus){
				column.setCellRenderer(new GenericStatusCellRenderer<IGTPObject>());
				column.setMaxWidth(COLUMN_ICON_SIZE);
				column.setPreferredWidth(COLUMN_ICON_SIZE);
			}else{
				column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<IObjectWrapper>());
				column.setMaxWidth(COLUMN_STATUS_SIZE);
				column.setPreferredWidth(COLUMN_STATUS_SIZE);
				
			}
		}else{
			// Without a status column, switching and legend display are disabled.
			switchStatusButton.setEnabled(false);
			showStatusLegendButton.setEnabled(false);
		}
	}

}
