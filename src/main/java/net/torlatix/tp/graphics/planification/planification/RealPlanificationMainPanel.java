/*
 * Shows the table of real planifications as a variant of the forecast planification panel. It
 * builds the panel's toolbar, opens detail panels in real-planification mode, and opens a modal
 * frame to schedule work programs for one selected planification. loadCoordinatorData must run
 * before loadData: it fills coordinatorMap and coordinatedPlaceMap, which loadData reads. loadData
 * merges the planifications the user manages with those reached through each PT coordinator and
 * view. It caches the wrapped results by key and returns one page of the ordered cached list.
 */
package net.torlatix.tp.graphics.planification.planification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.frame.AbstractDetailedFrame;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.utils.ModalFrameUtil;
import net.torlatix.tp.graphics.planification.planification.detail.PlanificationDetailedPanel;
import net.torlatix.tp.graphics.planification.planification.program.detail.ProgRealPlanificationDetailedPanel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.program.Planification;

import org.w3c.dom.Node;

public class RealPlanificationMainPanel extends ForecastPlanificationMainPanel {
    private static final long serialVersionUID = 1L;
    
    /**
     * Title returned by getTitre for this panel.
     */
    private static String CST_TITLE = "Planification réelle";
    
    @Override
    public String getTitre() {
        return CST_TITLE;
    }
    
    @Override
    protected JToolBar createToolbar() {
        // The same one-element observer list goes to every action created below, so each toolbar
        // action reports to this panel's generic action adapter.
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());
        
        GenericTableToolbar tb = new GenericTableToolbar();
        
        // The help action's button is not stored, unlike the others, which are kept in fields
        // inherited from the forecast panel.
        tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
        
        openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
        closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);
        tb.addSeparator();
        // Creation and deletion actions are worded for real planifications; the other actions
        // match the generic toolbar.
        addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Créer une planification réelle", "Création"), false, false);
        deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprimer les planifications réelles sélectionnées", "Suppression"), false, false);
        tb.addSeparator();
        
        hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,
                GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);
        
        activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Activer les planifications réelles sélectionnées", "Activer"), false, false);
        archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archiver les planifications réelles sélectionnées", "Archiver"), false, false);
        
        tb.addSeparator();
        
        // Lock and unlock actions apply to the selected real planifications.
        lockPlanificationButton = tb.setAction(GenericActionFactory.createLockPlanAction(lstObservers, "Verrouiller les planifications réelles sélectionnées", "Verrouillage"), false, false);
        unlockPlanificationButton = tb.setAction(GenericActionFactory.createUnlockPlanAction(lstObservers, "Déverrouiller les planifications réelles sélectionnées", "Déverrouillage"), false, false);
        
        tb.addSeparator();
        
        filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.",
                "Définition d'un filtre d'affichage"), false);
        tb.addSeparator();
        
        // The execute action is handled by manageExecute below, which opens the work-program
        // scheduling frame.
        executeButton = tb.setAction(GenericActionFactory.createExecuteAction(lstObservers, "Planifier les programmes de travaux", "Planifier"), false, false);
        
        tb.addSeparator();
        
        exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);
        
        // Refresh and status display actions end the toolbar; the returned toolbar holds every
        // action added above in this order.
        refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false, false);
        
        tb.addSeparator();
        
        switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"),
                true, false);
        
        showStatusLegendButton = tb.setAction(
                GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la légende du statut", "Afficher légende statut"), false, false);
        
        return tb;
    }
    
    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
        // Creates the detail panel in REAL_PLAN mode, using the panel's current read-only state,
        // and stores it in the inherited planificationDetailedPanel field before returning it.
        planificationDetailedPanel = new PlanificationDetailedPanel(w, objInCreation, isInReadOnly(), PlanificationDetailedPanel.CREATION_MODE.REAL_PLAN, null);
        // Passes each change notification from the detail panel to
        // managePlanificationDetailedPanelChanged.
        planificationDetailedPanel.addObserver(new IDetailedPanelAdapter() {
            @Override
            public void onObjChanged(boolean isChanged) {
                managePlanificationDetailedPanelChanged(isChanged);
            }
        });
        
        return planificationDetailedPanel;
    }
    
    @Override
    protected void manageExecute() {
        // Only a PT coordinator may schedule work programs; any other user gets the
        // CST_NOT_PT_COORD message instead.
        if (isPTCoordinator()) {
            Set<ObjectWrapper> set = getSelectedWrapper();
            // Acts only when exactly one row is selected; with no selection or several rows,
            // nothing happens and no message is shown.
            if (A3DUtils.collectionSizeIs(set, 1)) {
                PlanificationWrapper plan = (PlanificationWrapper) set.iterator().next();
                
                // Opens the program panel on the selected wrapper and passes whether its
                // planification is validated.
                ProgRealPlanificationDetailedPanel detailPlan = new ProgRealPlanificationDetailedPanel(plan, plan.getPlanification().isStatusValidated()) {
                    private static final long serialVersionUID = 1L;
                    
                    // Overrides refresh so the main table stays in step with the frame.
                    @Override
                    protected void manageRefresh() {
                        // Re-reads the main panel's selection when the refresh runs, and drops
                        // that single row from the data model cache so it is reloaded.
                        Set<ObjectWrapper> set = RealPlanificationMainPanel.this.getSelectedWrapper();
                        if (A3DUtils.collectionSizeIs(set, 1)) {
                            RealPlanificationMainPanel.this.getDataModel().invalidateCache(set.iterator().next());
                        }
                        
                        // Then reports the program panel's own objWrapper to the main panel as
                        // saved.
                        RealPlanificationMainPanel.this.manageObjSaved(objWrapper);
                    }
                };
                
                // The title gets the object name when it has one. For example, name "P1" gives
                // "Planifier les programmes de travaux : P1", and a null or empty name gives only
                // the prefix.
                String title = "Planifier les programmes de travaux" + (A3DStringUtils.stringNotNullOrEmpty(plan.getObjectName()) ? " : " + plan.getObjectName() : "");
                AbstractDetailedFrame detailFrame = new AbstractDetailedFrame(title, detailPlan);
                
                // Saves in the frame update the main panel and then its toolbar state; change
                // flags go to manageObjModified.
                detailFrame.addObserver(new IDetailedPanelAdapter() {
                    @Override
                    public void onObjSaved(IObjectWrapper objWrapper) {
                        manageObjSaved(objWrapper);
                        
                        refreshToolbar();
                    }
                    
                    @Override
                    public void onObjChanged(boolean isChanged) {
                        manageObjModified(isChanged);
                    }
                });
                
                // The frame is disposed when closed rather than hidden.
                detailFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                detailFrame.setLocationRelativeTo(DeskTopFrame.getInstance());
                detailFrame.setContentPane(detailPlan);
                // Sizes the frame from this panel's parent container, so the panel must already be
                // placed in a parent.
                detailFrame.adaptSizeToParent(getParent().getSize());
                
                // Shows the frame modally over the desktop frame.
                ModalFrameUtil.showAsModal(detailFrame, DeskTopFrame.getInstance());
            }
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_NOT_PT_COORD);
        }
    }
    
    @Override
    protected void loadCoordinatorData() {
        // Resets both maps and clears the cached graphic nodes and wrappers, so the next loadData
        // call queries again instead of serving the old cache.
        coordinatorMap = null;
        coordinatedPlaceMap = null;
        
        getLoadedGraphicNodeMap().clear();
        getLoadedWrapperMap().clear();
        
        // Without a user account, both maps stay null and loadData then skips the coordinator
        // step.
        if (getUserAccount() != null) {
            coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();
            
            if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
                // The place map is created only when the user is linked to at least one
                // coordinator.
                coordinatedPlaceMap = new HashMap<String, IGTPObject>();
                
                TPCoordinator coordinator = null;
                TPCoordinatorPerimeter perimeter = null;
                
                for (GMAOObject gmaoObject : coordinatorMap.values()) {
                    // Entries that are not TP coordinators are skipped.
                    if (gmaoObject.isTPCoordinator()) {
                        coordinator = (TPCoordinator) gmaoObject;
                        
                        // chargement des places gérées par les Coordinateurs
                        if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())) {
                            for (GMAOObject obj : coordinator.getPerimetersMap().values()) {
                                perimeter = (TPCoordinatorPerimeter) obj;
                                
                                // Only perimeters flagged as planification coordinator and having
                                // a place map contribute places.
                                if (perimeter.isPlanificationCoordinator() && perimeter.getPlacesMap() != null) {
                                    for (Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()) {
                                        // On duplicate place keys the first one visited is kept.
                                        // For example, if two perimeters both list key "X", the
                                        // later one does not replace the first.
                                        if (!coordinatedPlaceMap.containsKey(etrPlace.getKey())) {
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
    
    @Override
    public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
        List<ObjectWrapper> res = null;
        
        // chargement des wrapper en fonction des objets gérés et placés sous la supervision d'un Coordinateur PT.
        if (getLoadedWrapperMap().size() < maxRecord) {
            Map<String, PlanificationWrapper> tmpMixedMap = new HashMap<String, PlanificationWrapper>();
            
            // Places chosen by the user's filter; when empty, all coordinated places are used
            // further down.
            List<IGTPObject> placeList = getFilteredPlaces();
            
            // Takes the composition filter stored under key "473", or null when there is no
            // composition filter.
            String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("473") : null;
            
            // chargement des planifications réelles gérées par l'utilisateur connecté
            Map<String, GMAOObject> tmpManagedMap = getUserAccount() != null ? getUserAccount().getManagedRealPlanification(filter, placeList, getArchivedObjectsFilter()) : null;
            
            if (A3DUtils.mapNotNullOrEmpty(tmpManagedMap)) {
                for (Entry<String, GMAOObject> etr : tmpManagedMap.entrySet()) {
                    // Managed planifications are added first, keyed by their map key, so they win
                    // over coordinated ones with the same key.
                    tmpMixedMap.put(etr.getKey(), new PlanificationWrapper((Planification) etr.getValue()));
                }
            }
            
            // chargement des planifications sous la responsabilité des Coordinateurs PT et selon les vues
            if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
                TPCoordinator coord = null;
                Map<IObjGTPCore, Map<String, GMAOObject>> tmpCoordinatedMap = null;
                
                for (GMAOObject obj : coordinatorMap.values()) {
                    coord = (TPCoordinator) obj;
                    
                    // par Coordinateur et vues on récupère les objets liés chargés dans l'objet
                    for (Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
                        // Asks each coordinator, for each view type, for planifications within the
                        // chosen places. It passes the same paging bounds and archive filter.
                        tmpCoordinatedMap = coord.getPlanificationMap(viewEntry.getKey(), viewEntry.getValue(),
                                A3DUtils.listNotNullOrEmpty(placeList) ? placeList : new ArrayList<IGTPObject>(coordinatedPlaceMap.values()), filter, minRecord, maxRecord,
                                        getArchivedObjectsFilter());
                        
                        if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
                            for (Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp : tmpCoordinatedMap.entrySet()) {
                                for (Entry<String, GMAOObject> etrObj : etrTmp.getValue().entrySet()) {
                                    // Every returned object has its composition reinitialized,
                                    // including objects that are not added below.
                                    etrObj.getValue().reinitializeObjComposition();
                                    
                                    Planification currentPlanif = (Planification) etrObj.getValue();
                                    
                                    // Ajout de la PL si elle n'est pas déjà présente et que son type est "1511"
                                    if (!tmpMixedMap.containsKey(etrObj.getKey()) && ((currentPlanif).getPlanificationType().getA3DId().equals("1511"))) {
                                        tmpMixedMap.put(etrObj.getKey(), new PlanificationWrapper((Planification) etrObj.getValue()));
                                    }
                                    
                                    // The view link is recorded for every returned object, whether
                                    // or not it was added.
                                    addObjGTPCoreToViewMap(etrObj.getKey(), etrTmp.getKey());
                                }
                            }
                        }
                    }
                }
            }
            
            if (A3DUtils.mapNotNullOrEmpty(tmpMixedMap)) {
                // Graphic nodes for all keys are loaded before the loop, because initColumns reads
                // them from the loaded node map.
                loadGraphicNode(tmpMixedMap.keySet());
                
                for (Entry<String, PlanificationWrapper> w : tmpMixedMap.entrySet()) {
                    (w.getValue()).initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
                    (w.getValue()).setLstView(getCoordinatedObjViewMap().get(w.getKey()));
                    
                    // Each wrapper gets its node and view list and is then cached; a wrapper
                    // already cached under the same key is replaced.
                    getLoadedWrapperMap().put(w.getKey(), w.getValue());
                }
            }
        }
        
        // Paging always reads the ordered cache, whether or not a query ran above.
        List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();
        
        // minRecord is a 1-based inclusive start and maxRecord an inclusive end. If fewer rows
        // than minRecord exist, the result stays null.
        if (A3DUtils.listNotNullOrEmpty(orderLst) && orderLst.size() >= minRecord) {
            // Clamps the end to the list size. For example, 120 rows with minRecord 101 and
            // maxRecord 150 gives max 120 and subList(100, 120), which is 20 rows.
            int max = maxRecord > orderLst.size() ? orderLst.size() : maxRecord;
            // The page is copied into a new list rather than returned as a view of the cache
            // order.
            res = new ArrayList<ObjectWrapper>(orderLst.subList(minRecord - 1, max));
        }
        
        return res;
    }
    
    @Override
    protected String helpChapter() {
        // Help page opened by the help action for this panel.
        return "modules/travaux_programmation/planification/planification_reelle/creer_une_planification_reelle.htm";
    }
    
    @Override
    protected String getConfigAttributeTypeA3DId() {
        // Configuration attribute type id used by this panel instead of the forecast panel's one.
        return "655";
    }
}
