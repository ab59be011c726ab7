/*
 * A Swing panel that lists a user's energy counting points page by page in a chart grid, with a
 * filter dialog and a dialog that shows where a selected point sits in the view trees. The
 * constructor and workspace changes both run the same chain: load the user account, coordinators
 * and their places, build the UI, wire the filter dialog, then reload data through a
 * PageDataLoader that calls back into loadData here. The shared fields hold the current filter
 * values and a per-point map of views, which loadData fills and manageOnLocate reads. Any missing
 * right, view list, account or coordinator clears goodConfiguration, which disables the toolbar
 * actions.
 */
package net.torlatix.ef.graphics.dashboardv2;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.dashboard.filter.CountingPointFilterEditorPanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractPanel;
import net.torlatix.ef.objects.coordinator.EFCoordinator;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.table.dataloader.PageDataLoader;
import net.torlatix.shared.graphics.table.dataloader.PageNavigationBar;
import net.torlatix.shared.graphics.table.dataloader.interfaces.IDataLoader;
import net.torlatix.shared.graphics.table.dataloader.interfaces.adapter.IPageDataLoaderAdapter;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

/**
 * Acts as its own page data source and observes desktop workspace changes so the whole panel can
 * rebuild for another workspace.
 */
public class DashBoardConsumption extends JPanel implements Observer, IDataLoader<EFCountingPoint> {

    private static final long serialVersionUID = 7458798938904188787L;

    private static final Logger logger = Logger.getLogger(DashBoardConsumption.class);

    /**
     * Widgets are built lazily by their getters; cleanData nulls only some of them, so the rest
     * survive a workspace change.
     */
    private DashBoardToolBar dashboardToolbar;
    private DashBoardGridChart gridChart;
    private JPanel errorPanel;
    private JToolBar southToolBar;
    private A3DToolTipPanel informationPanel;
    private MultipleCustomFilterEditorDialog dialogFilter;
    private JDialog dialogLocateCounter;
    private PageDataLoader<EFCountingPoint> pageDataLoader;

    private IGTPWorkspace currentWorkspace;
    private EFConfiguration efConfiguration;
    private UserAccount userAccount;
    /**
     * Linked coordinators of the user, keyed by string; set to null before each reload so loadData
     * fetches them again.
     */
    private Map<String, GMAOObject> coordinatorMap;
    /**
     * Union of every place in the coordinators' perimeters, with no duplicates; used as the place
     * list whenever the filter selects no places.
     */
    private List<IGTPObject> coordinatedPlaces;
    /**
     * Starts true and is set false only by getInformationPanel when it has something to report;
     * cleanData sets it back to true.
     */
    private boolean goodConfiguration = true;
    /**
     * For each counting point id, the views it was found under, grouped by view type; rebuilt by
     * each loadData call and read by manageOnLocate.
     */
    private Map<String, Map<IGTPViewType, List<IGTPView>>> mapMapViews;

    /**
     * Complete filter text; a reload after validation happens only when this string changes.
     */
    private String currentFilter;
    private String currentVisibleFilter;
    private Map<String, String> currentMapObjectTypeFilter;
    private Map<String, String> filteredObjTemp;
    private List<IGTPObject> currentPlacesFilter;
    /**
     * Archive option from the filter panel, passed unchanged to each coordinator query.
     */
    private int currentArchivesFilter;

    /**
     * Lets the first cancel of the filter dialog still apply its values once.
     */
    private boolean firstFiltLoad = true;

    private IValidationPanelObserver filterObserver;

    /**
     * Orders points by object id parsed as a long, so "9" sorts before "10", unlike a string
     * order; an id that does not parse throws NumberFormatException.
     */
    private Comparator<EFCountingPoint> comparatorCounter = new Comparator<EFCountingPoint>() {

        @Override
        public int compare(EFCountingPoint c1, EFCountingPoint c2) {
            return Long.valueOf(c1.getObjectId()).compareTo(Long.valueOf(c2.getObjectId()));
        }
    };

    private DashBoardControllerToolBarConsumption dashBoardControllerToolBarConsumption;

    /**
     * The order matters: loadCoordinatorData sets currentWorkspace, which getEFConfiguration
     * needs, and initUI decides goodConfiguration before refreshToolbar reads it.
     */
    public DashBoardConsumption() {
        mapMapViews = new HashMap<>();

        loadCoordinatorData();
        initUI();
        initEvent();
        initFilter();
        initData();
        refreshToolbar();

    }

    /**
     * With no EF configuration only the error panel is added; otherwise the toolbar, grid and page
     * bar sit in an inner panel, and the information panel goes below it when there is something
     * to report.
     */
    private void initUI() {
        setLayout(new BorderLayout());

        if (getEFConfiguration() == null) {

            add(getErrorPanel(EFAbstractPanel.ERR_EF_CONFIGURATION), BorderLayout.CENTER);
        } else {

            JPanel pan = new JPanel(new BorderLayout());
            pan.add(getDashBoardToolBar(), BorderLayout.NORTH);
            pan.add(getDashBoardGridChart(), BorderLayout.CENTER);
            pan.add(getSouthToolBar(), BorderLayout.SOUTH);
            add(pan, BorderLayout.CENTER);

            if (getInformationPanel() != null) {
                add(getInformationPanel(), BorderLayout.SOUTH);
            }
        }
    }

    /**
     * The filter dialog is created here on first use, which itself reloads coordinator data before
     * building the place list.
     */
    private void initEvent() {
        DeskTopFrame.addWorkspaceChangeObserver(this);

        filterObserver = new IValidationPanelObserver() {
            @Override
            public void onOk() {
                manageValidateFilter();
            }

            @Override
            public void onCancel() {
                // Only the first cancel applies the filter values; later cancels leave the current
                // filter as it is.
                if (firstFiltLoad) {
                    manageValidateFilter();
                    firstFiltLoad = false;
                }
            }
        };
        getCountingPointFilter().addObserver(filterObserver);
    }

    /**
     * Reads the filter dialog's start values only when views, an account and coordinators exist;
     * otherwise it just reloads data.
     */
    private void initFilter() {
        if (getEFConfiguration() != null && A3DUtils.listNotNullOrEmpty(getEFConfiguration().getCountingPointViewList()) && userAccount != null && A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {

            currentFilter = getCountingPointFilter().getFilterPanel().getCompleteFilter();
            currentVisibleFilter = getCountingPointFilter().getFilterPanel().getVisibleFilter();
            filteredObjTemp = getCountingPointFilter().getFilterPanel().getObjTempFilter();
            currentArchivesFilter = getCountingPointFilter().getFilterPanel().getArchivedObjectsFilter();
            updateButtonFilter();
        } else {
            initData();
        }
    }

    private void initData() {
        try {
            // Clearing the map makes the loadData call that follows fetch the coordinators again
            // from the user account.
            coordinatorMap = null;
            // Failures are printed rather than thrown, so a failed reload leaves the grid as it
            // was.
            getPageDataLoader().reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user account and coordinator map are fetched only while null, so repeated calls cost
     * little; places from every coordinator's perimeter are added to the shared list, and the
     * contains check skips places already there.
     */
    private void loadCoordinatorData() {
        currentWorkspace = DeskTopFrame.getCurrentWorkspace();

        getEFConfiguration();

        if (userAccount == null) {
            userAccount = GMAODataManager.getDataManager().getUserAccount(currentWorkspace.getId(), DeskTopFrame.getDeskTopManager().getUserId());
        }
        if (userAccount != null) {
            if (coordinatorMap == null) {
                coordinatorMap = userAccount.getLinkedEFCoordinatorMap(); // récupérer les coordinateurs pour l'utilisateur connecté
            }

            if (coordinatorMap != null) {
                for (GMAOObject gmaoObject : coordinatorMap.values()) {
                    Coordinator coordinator = (Coordinator) gmaoObject;

                    Map<String, IGTPObject> perimeterMapAllPlaces = coordinator.getPerimeterMapAllPlaces();
                    if (perimeterMapAllPlaces != null) {
                        for (IGTPObject place : coordinator.getPerimeterMapAllPlaces().values()) {
                            if (!getCoordinatedPlaces().contains(place)) {
                                getCoordinatedPlaces().add(place);
                            }
                        }
                    }
                }
            }
        }
    }

    private List<IGTPObject> getCoordinatedPlaces() {
        if (coordinatedPlaces == null) {
            coordinatedPlaces = new ArrayList<>();
        }

        return coordinatedPlaces;
    }

    /**
     * Cached per workspace; cleanData clears it so the next call fetches the new workspace's
     * configuration.
     */
    private EFConfiguration getEFConfiguration() {
        if (efConfiguration == null) {
            efConfiguration = GMAODataManager.getEFDataManager().getEFConfiguration(currentWorkspace.getId());
        }

        return efConfiguration;
    }

    /**
     * Built with this panel as data source and the grid as view; if construction throws, the trace
     * is printed and null is returned until a later call succeeds.
     */
    private PageDataLoader<EFCountingPoint> getPageDataLoader() {
        if (pageDataLoader == null) {
            try {
                pageDataLoader = new PageDataLoader<EFCountingPoint>(this, getDashBoardGridChart(), getDashBoardGridChart().getModel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pageDataLoader;
    }

    private boolean isFilterBtEnabled() {
        return goodConfiguration;
    }

    /**
     * Locate needs both a selected grid element and a good configuration.
     */
    private boolean isLocateBtEnabled() {
        return getDashBoardGridChart().getSelectedGridElement() != null && goodConfiguration;
    }

    protected DashBoardControllerToolBarConsumption getDashBoardControllerToolBarConsunsumption() {
        if (dashBoardControllerToolBarConsumption == null) {
            dashBoardControllerToolBarConsumption = new DashBoardControllerToolBarConsumption(getDashBoardGridChart());
        }
        return dashBoardControllerToolBarConsumption;
    }

    public String getTitre() {
        return Resources.getString("net.torlatix.ef.graphics.EFConsumptionDeriveMainPanel.titre");
    }

    /**
     * Created once, so a later call keeps the first error text and ignores its argument.
     */
    private JPanel getErrorPanel(String error) {
        if (errorPanel == null) {
            errorPanel = new JPanel(new GridBagLayout());
            errorPanel.add(new JLabel(error), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0, 10, 1.00, 0.01));
        }

        return errorPanel;
    }

    protected DashBoardToolBar getDashBoardToolBar() {
        if (dashboardToolbar == null) {
            dashboardToolbar = new DashBoardToolBar(this);
        }
        return dashboardToolbar;
    }

    private DashBoardGridChart getDashBoardGridChart() {
        if (gridChart == null) {
            gridChart = new DashBoardGridChart(this);
        }

        return gridChart;
    }

    /**
     * Before each page change the locate dialog is hidden, the selection cleared and the toolbar
     * refreshed, so the locate button matches the empty selection.
     */
    protected JToolBar getSouthToolBar() {
        if (southToolBar == null) {
            PageNavigationBar navigationBar = null;

            try {
                navigationBar = new PageNavigationBar(getPageDataLoader());

                getPageDataLoader().addObserver(new IPageDataLoaderAdapter() {
                    @Override
                    public void pageWillChange(int currentPage) {
                        getDialogLocalisation().setVisible(false);
                        getDashBoardGridChart().unSelectSelectedGridChartElement();
                        refreshToolbar();
                    }
                });

                southToolBar = navigationBar;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return southToolBar;
    }

    /**
     * Collects one HTML line, joined by <br>, for each problem: no counting point views, no access
     * to either object type in lstOT, no user account, no coordinators. The panel is created only
     * when at least one line exists, which also clears goodConfiguration; with nothing to report
     * it stays null and is recomputed on each call.
     */
    protected A3DToolTipPanel getInformationPanel() {
        if (informationPanel == null && getEFConfiguration() != null) {
            String info = "";

            if (!A3DUtils.listNotNullOrEmpty(getEFConfiguration().getCountingPointViewList())) {
                info += ((!info.isEmpty()) ? "<br>" : "") + EFAbstractPanel.MSG_RIGHT_EMPTY_VIEW;
            }

            List<String> lstOT = new ArrayList<String>();
            lstOT.add("28");
            lstOT.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);

            // Asks for rights on both object types at once, limited to the configured counting
            // point views.
            Map<String, Boolean> rightAccessMap = RightManager.getInstance().getObjectRightAccess(DeskTopFrame.getCurrentWorkspace().getId(), lstOT, GTPUtils.convertListOfViewsToMapOfViews(getEFConfiguration().getCountingPointViewList()), true);

            // regarde si on a les droits sur les points de comptages
            if (!rightAccessMap.get("28")) {
                info += ((!info.isEmpty()) ? "<br>" : "") + EFAbstractPanel.MSG_RIGHT_ACCESS + " POINT DE COMPTAGE.";
            }

            // regarde si on a les droits sur les dérives
            if (!rightAccessMap.get(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID)) {
                info += ((!info.isEmpty()) ? "<br>" : "") + EFAbstractPanel.MSG_RIGHT_ACCESS + " DERIVE.";
            }

            if (userAccount == null) {
                info += ((!info.isEmpty()) ? "<br>" : "") + EFAbstractCoordinatePanel.MSG_NULL_USER_ACCOUNT;
            }

            if (!A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
                info += ((!info.isEmpty()) ? "<br>" : "") + EFAbstractCoordinatePanel.MSG_EMPTY_COORDINATOR;
            }

            if (A3DStringUtils.stringNotNullOrEmpty(info)) {
                goodConfiguration = false;
                informationPanel = new A3DToolTipPanel();
                informationPanel.setHtmlText(info);
            }
        }

        return informationPanel;
    }

    /**
     * On first use it refreshes coordinator data so the filter panel gets the full place list;
     * cleanData nulls it, so a workspace change builds a new dialog.
     */
    private MultipleCustomFilterEditorDialog getCountingPointFilter() {
        if (dialogFilter == null) {
            loadCoordinatorData();
            dialogFilter = new MultipleCustomFilterEditorDialog(new CountingPointFilterEditorPanel(getCoordinatedPlaces()));
            dialogFilter.setTitle("Filtre des points de comptage réels/virtuels & de livraison");
            dialogFilter.pack();
        }

        return dialogFilter;
    }

    protected JDialog getDialogLocalisation() {
        if (dialogLocateCounter == null) {
            dialogLocateCounter = new JDialog(DeskTopFrame.getThiss(), "Localisation");
        }

        return dialogLocateCounter;
    }

    /**
     * Gathers points from every coordinator and every configured view type, for the selected
     * places or all coordinated places, with the current type, archive and temporary-object
     * filters and the record bounds passed unchanged to each query. Points are merged by id, so a
     * point found by two coordinators or views appears once, while every view it came from is
     * recorded in mapMapViews. Returns a list sorted by numeric id, or null when there is no
     * account, no coordinator or no point.
     */
    @Override
    public List<EFCountingPoint> loadData(int minRecord, int maxRecord, boolean showProgress) {

        List<EFCountingPoint> listCounter = null;
        loadCoordinatorData();

        // Fetches the configuration directly rather than through the cached field.
        EFConfiguration efConfig = GMAODataManager.getEFDataManager().getEFConfiguration(currentWorkspace.getId());
        Map<String, IGTPObject> objMap = new HashMap<String, IGTPObject>();
        Map<String, GMAOObject> countingPointMap = new HashMap<String, GMAOObject>();

        if (userAccount != null) {
            if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
                Map<String, Set<IGTPView>> viewsByCountingPointId = new HashMap<String, Set<IGTPView>>();
                mapMapViews.clear();
                for (GMAOObject gmaoObject : coordinatorMap.values()) {
                    EFCoordinator coordinator = (EFCoordinator) gmaoObject;

                    Map<IGTPViewType, List<IGTPView>> viewMap = (efConfig != null) ? GTPUtils.convertListOfViewsToMapOfViews(efConfig.getCountingPointViewList()) : null;

                    // An empty place selection falls back to all places of the coordinators.
                    List<IGTPObject> placeList = (A3DUtils.collectionNotNullOrEmpty(currentPlacesFilter)) ? currentPlacesFilter : getCoordinatedPlaces();

                    Map<IObjGTPCore, Map<String, GMAOObject>> tmpCountingPoint = null;
                    if (A3DUtils.mapNotNullOrEmpty(viewMap)) {
                        for (Entry<IGTPViewType, List<IGTPView>> entry : viewMap.entrySet()) {
                            tmpCountingPoint = coordinator.getCountingPointMap(entry.getKey(), entry.getValue(), placeList, currentMapObjectTypeFilter, minRecord, maxRecord, currentArchivesFilter, new ArrayList<String>(filteredObjTemp.keySet()));

                            if (A3DUtils.mapNotNullOrEmpty(tmpCountingPoint)) {
                                IObjGTPCore curObjCore = null;
                                for (Entry<IObjGTPCore, Map<String, GMAOObject>> countingPointMapByObj : tmpCountingPoint.entrySet()) {
                                    curObjCore = countingPointMapByObj.getKey();
                                    if (A3DUtils.mapNotNullOrEmpty(countingPointMapByObj.getValue())) {
                                        countingPointMap.putAll(countingPointMapByObj.getValue());

                                        for (GMAOObject cp : countingPointMapByObj.getValue().values()) {
                                            objMap.put(cp.getObjectId(), cp.getObject());

                                            if (!viewsByCountingPointId.containsKey(cp.getObjectId())) {
                                                viewsByCountingPointId.put(cp.getObjectId(), new HashSet<IGTPView>());
                                            }

                                            // Only keys that are views are recorded, so a point
                                            // found under some other key still gets an entry in
                                            // the map, but an empty set.
                                            if (curObjCore != null && curObjCore instanceof IGTPView) {
                                                viewsByCountingPointId.get(cp.getObjectId()).add((IGTPView) curObjCore);
                                            }
                                        }

                                    }
                                }

                            }

                        }
                    }
                }

                if (A3DUtils.mapNotNullOrEmpty(countingPointMap)) {
                    listCounter = new ArrayList<EFCountingPoint>();

                    for (GMAOObject ctPoint : countingPointMap.values()) {
                        listCounter.add((EFCountingPoint) ctPoint);

                        if (viewsByCountingPointId != null && viewsByCountingPointId.containsKey(ctPoint.getObjectId())) {
                            // Regroups the point's views by view type so manageOnLocate can look
                            // them up per type.
                            mapMapViews.put(ctPoint.getObjectId(), GTPUtils.convertListOfViewsToMapOfViews(viewsByCountingPointId.get(ctPoint.getObjectId())));
                        }
                    }

                    Collections.sort(listCounter, comparatorCounter);
                }

            } else {
                logger.error("Aucun compte coordinateur associé à l'utilisateur " + DeskTopFrame.getDeskTopManager().getUserId());
            }
        } else {
            logger.error("Impossible de récuper l'objet COMPTE_UTILISATEUR associé à l'utilisateur " + DeskTopFrame.getDeskTopManager().getUserId());
        }

        return listCounter;
    }

    @Override
    public boolean getWithFullDataLoaded() {
        return false;
    }

    /**
     * Reacts only when the argument is this class's name and the workspace really changed, for
     * example on the first notice after cleanData, when currentWorkspace is null.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Gestion du changement de site de travail
        if (getClass().getName().equals(arg)) {
            if (currentWorkspace == null || !currentWorkspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())) {
                // Drops cached workspace data before reloading it; the new filter dialog then
                // needs the observer attached again before the UI and filter are rebuilt.
                cleanData();
                loadCoordinatorData();
                getCountingPointFilter().addObserver(filterObserver);
                initUI();
                revalidate();
                repaint();
                initFilter();
                initData();

                refreshToolbar();
            }
        }
    }

    /**
     * Shows the filter dialog centred on the desktop frame and returns the visible filter text as
     * it stands when setVisible returns.
     */
    protected String manageOpenFilter() {
        getCountingPointFilter().setLocationRelativeTo(DeskTopFrame.getInstance());
        getCountingPointFilter().setVisible(true);

        return currentVisibleFilter;
    }

    /**
     * Builds, for the selected counter, a map from view type to quick search paths and shows it as
     * a tree in the shared locate dialog, or a message when no path is found.
     */
    protected void manageOnLocate() {
        if (getDashBoardGridChart().getSelectedGridElement() != null) {
            JDialog dlg = getDialogLocalisation();

            if (dlg != null) {
                EFCountingPoint counter = getDashBoardGridChart().getSelectedGridElement().getManagerChartConsumption().getCounter();

                String name = "";
                Map<IGTPViewType, List<IGTPQuickSearchPath>> mapPath = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
                if (counter != null) {
                    if (!name.isEmpty()) {
                        name += "; ";
                    }
                    name += counter.getName();

                    Map<IGTPViewType, List<IGTPQuickSearchPath>> tmpMapPath = counter.getPathMap();
                    if (tmpMapPath != null) {
                        for (Entry<IGTPViewType, List<IGTPQuickSearchPath>> entrySet : tmpMapPath.entrySet()) {
                            IGTPViewType vt = entrySet.getKey();
                            if (!mapPath.containsKey(vt)) {
                                mapPath.put(vt, new ArrayList<IGTPQuickSearchPath>());
                            }

                            Set<IGTPQuickSearchPath> lstPath = new HashSet<IGTPQuickSearchPath>();
                            // When the point was found under views of this type, only the paths
                            // those views accept are kept; otherwise every path of the counter for
                            // the type is used.
                            List<IGTPView> listView = mapMapViews.get(counter.getObjectId()).get(vt);
                            if (A3DUtils.listNotNullOrEmpty(listView)) {
                                for (IGTPView v : listView) {
                                    lstPath.addAll(v.getValidPathList(entrySet.getValue()));
                                }
                            } else {
                                lstPath.addAll(entrySet.getValue());
                            }

                            // The set already drops repeats within one type; the contains check
                            // keeps the list free of duplicates as well.
                            for (IGTPQuickSearchPath path : lstPath) {
                                if (!mapPath.get(vt).contains(path)) {
                                    mapPath.get(vt).add(path);
                                }
                            }
                        }
                    }

                    dlg.setTitle("Localisation " + name);
                    if (A3DUtils.mapNotNullOrEmpty(mapPath)) {
                        ViewTypeQuickSearchTreePanel treePanel = new ViewTypeQuickSearchTreePanel(mapPath);
                        dlg.setContentPane(treePanel);

                        // Pack and centre only when the dialog is not yet shown, so an open dialog
                        // keeps its size and place while its content changes.
                        if (!dlg.isVisible()) {
                            dlg.pack();
                            dlg.setLocationRelativeTo(null);
                        }

                        dlg.setVisible(true);

                        // Queued after the dialog is shown, so focus goes back to this panel and
                        // the grid.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                DashBoardConsumption.this.requestFocus();
                                getDashBoardGridChart().requestFocusInWindow();
                            }
                        });
                    } else {
                        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun chemin n'a été trouvé pour le point de comptage sélectionné (" + counter.getName() + ").");
                    }

                }
            }
        }
    }

    protected void manageOpenHelp() {
        String base = "modules/energies_fluides/tableaux_de_bords/suivi_des_consommations.htm";
        if (A3DStringUtils.stringNotNullOrEmpty(base)) {
            Active3DRoboHelp.launchHelp(base);
        }
    }

    /**
     * Copies every value from the filter panel and updates the filter button, but reloads only
     * when the complete filter text differs; null counts as empty, so a change from null to ""
     * does not reload, and neither does a change of places or archives that leaves the text the
     * same.
     */
    private void manageValidateFilter() {
        String oldFilter = currentFilter;

        currentFilter = getCountingPointFilter().getFilterPanel().getCompleteFilter();
        currentVisibleFilter = getCountingPointFilter().getFilterPanel().getVisibleFilter();
        currentMapObjectTypeFilter = getCountingPointFilter().getFilterPanel().getFilterMap();
        filteredObjTemp = getCountingPointFilter().getFilterPanel().getObjTempFilter();
        currentPlacesFilter = getCountingPointFilter().getFilterPanel().getSelectedPlaces();
        currentArchivesFilter = getCountingPointFilter().getFilterPanel().getArchivedObjectsFilter();
        updateButtonFilter();

        if (currentFilter == null) {
            currentFilter = "";
        }
        if (oldFilter == null) {
            oldFilter = "";
        }

        if (!currentFilter.equals(oldFilter)) {
            initData();
        }
    }

    /**
     * Clears the grid model and nulls the cached per-workspace members so their getters rebuild
     * them; the grid, top toolbar, error panel and locate dialog are kept. The places list is
     * emptied in place rather than replaced.
     */
    protected void cleanData() {
        getDashBoardGridChart().getModel().clean();

        currentWorkspace = null;
        efConfiguration = null;
        goodConfiguration = true;
        userAccount = null;
        coordinatorMap = null;

        dialogFilter = null;
        informationPanel = null;
        pageDataLoader = null;
        southToolBar = null;

        getCoordinatedPlaces().clear();
    }

    /**
     * A non-empty filter gets the active icon and a tooltip with the visible filter text; an empty
     * one gets the plain icon and a null tooltip.
     */
    private void updateButtonFilter() {
        ImageIcon icon = (A3DStringUtils.stringNotNullOrEmpty(currentFilter)) ? ImgResources.getImageIcon(GenericActionFactory.IMG_ACTIVE_FILTER) : ImgResources.getImageIcon(GenericActionFactory.IMG_FILTER);

        String toolTipText = null;
        if (A3DStringUtils.stringNotNullOrEmpty(currentFilter)) {
            toolTipText = HtmlToolTipGenerator.getHtmlToolTip("Filtre les compteurs\r\n\r\nValeur du filtre : " + currentVisibleFilter, "Définition d'un filtre d'affichage", GenericActionFactory.class.getResource(GenericActionFactory.IMG_ACTIVE_FILTER).toString());
        }

        getDashBoardToolBar().updateButtonFilter(icon, toolTipText);
    }

    /**
     * The buttons follow goodConfiguration and the selection; the page bar is only ever disabled
     * here, never enabled again.
     */
    protected void refreshToolbar() {
        getDashBoardToolBar().setButtonFilterEnable(isFilterBtEnabled());
        getDashBoardToolBar().setButtonLocateEnable(isLocateBtEnabled());

        if (!goodConfiguration) {
            getSouthToolBar().setEnabled(false);
        }
    }

}
