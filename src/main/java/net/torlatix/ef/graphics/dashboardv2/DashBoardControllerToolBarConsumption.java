/*
 * Keeps one set of chart settings for the whole dashboard: chart type flag, view period and
 * consumption interval. It pushes them onto the grid's chart elements when the consumption toolbar
 * reports a user action. Each onAction method changes one setting and then calls applySettings,
 * which walks the grid's current element list. The grid also calls the public applySettings with
 * each list it rebuilds, so new elements take on the shared settings. A change of view period is
 * also sent back to the toolbar's fixed-period combos through the grid, the dashboard and the
 * toolbar.
 */
package net.torlatix.ef.graphics.dashboardv2;

import java.util.List;

import net.torlatix.component.OCUtils;
import net.torlatix.ef.graphics.countingpoint.chart.ManagerChartConsumption;
import net.torlatix.ef.graphics.countingpoint.chart.Period;
import net.torlatix.ef.graphics.countingpoint.dialog.DialogPeriod;
import net.torlatix.ef.graphics.countingpoint.toolbar.IToolBarConsumptionObserver;
import net.brarevik.core.commons.StorageInterval;

public class DashBoardControllerToolBarConsumption implements IToolBarConsumptionObserver {
    
    // Data
    
    private DashBoardGridChart dashBoardGridChart;
    
    // Settings
    
    // Graph type selected ?
    private boolean settingIsChartSwitchSelected;
    // Period view
    private Period settingPeriodView;
    // Period consumption
    private StorageInterval settingConsumptionPeriod;
    
    
    /**
     * Constructeur de la classe
     */
    public DashBoardControllerToolBarConsumption(DashBoardGridChart dashBoardGridChart) {
        
        // The grid is the one link to everything this controller touches: the displayed element
        // list, the owning frame for the dialog and, through the dashboard, the consumption
        // toolbar.
        this.dashBoardGridChart = dashBoardGridChart;
        
        // Settings are filled before any event can arrive, because applySettings clones
        // settingPeriodView and would fail if it were still null.
        initSettings();
    }
    
    /**
     * Initialisation des paramètres
     */
    private void initSettings() {
        
        settingIsChartSwitchSelected = true;
        settingPeriodView = ManagerChartConsumption.getDefaultPeriod();
        // The starting consumption interval is derived from the default view period rather than
        // chosen separately.
        settingConsumptionPeriod = Period.consPeriodToLoad(settingPeriodView);
    }
    
    //
    // Getters
    //
    
    /**
     * @return 'true' si le graphique sélectionné est celui avec des commutateurs, 'false' sinon
     */
    public boolean getSettingIsChartSwitchSelected() {
        return settingIsChartSwitchSelected;
    }
    
    /**
     * @return la période de visualisation
     */
    public Period getSettingPeriodView() {
        return settingPeriodView;
    }
    
    /**
     * @return la période de consommation
     */
    public StorageInterval getSettingConsumptionPeriod() {
        return settingConsumptionPeriod;
    }
    
    
    //
    // Events
    //
    
    
    @Override
    public void onActionRefresh() {
        
        // In full-screen mode the grid's list holds only the shown element, so a refresh then
        // reloads just that chart.
        if(dashBoardGridChart.getListCurrentGridElement() == null || dashBoardGridChart.getListCurrentGridElement().size() == 0) {
            return;
        }
        
        for(DashBoardGridChartElement gridElt : dashBoardGridChart.getListCurrentGridElement()) {
            gridElt.updateChartRefresh();
        }
    }
    
    @Override
    public void onActionPeriodSelection() {
        
        // The dialog is driven through static calls: owner frame first, then the current period as
        // its start value, then showDialog, and isOk is read once showDialog returns.
        DialogPeriod.init(OCUtils.getJFrame(dashBoardGridChart));
        DialogPeriod.setPeriod(settingPeriodView);
        DialogPeriod.showDialog();
        
        if(DialogPeriod.isOk()) {
            // A clone is stored rather than the dialog's own period object.
            settingPeriodView = DialogPeriod.getPeriod().clone();
            // The toolbar combos are brought in line with the new period before the charts are
            // updated.
            udpateToolBarConsumptionComboFixedPeriods();
            applySettings();
        }
    }
    
    @Override
    public void onActionPeriodInit() {
        // Only the view period is reset here; the chart type and the consumption interval keep
        // their current values.
        settingPeriodView = ManagerChartConsumption.getDefaultPeriod();
        udpateToolBarConsumptionComboFixedPeriods();
        applySettings();
    }
    
    @Override
    public void onActionGraphPeriodType(boolean isGraphPeriodSwitchSelected) {
        settingIsChartSwitchSelected = isGraphPeriodSwitchSelected;
        applySettings();
    }
    
    @Override
    public void onActionConsumptionPeriodSelection(StorageInterval consPeriod) {
        settingConsumptionPeriod = consPeriod;
        applySettings();
    }
    
    /**
     * The toolbar built by DashBoardToolBar disables the create, delete and export actions, so
     * these three handlers have nothing to do.
     */
    @Override
    public void onActionCreateConsumption() {
        // Nothing to do
    }
    
    @Override
    public void onActionDeleteConsumption() {
        // Nothing to do
    }
    
    @Override
    public void onActionExportConsumption() {
        // Nothing to do
    }
    
    
    //
    // Methodes publiques
    //
    
    /**
     * Applique les paramètres sur le graphique et recharge les consommations si besoin
     */
    public void applySettings(List<DashBoardGridChartElement> listDashBoardGridElement) {
        
        if(listDashBoardGridElement == null || listDashBoardGridElement.size() == 0) {
            return;
        }
        
        // Each of the three settings is pushed only to elements whose own value differs. For
        // example, changing the chart type alone swaps the displayed chart without reloading any
        // consumption.
        for(DashBoardGridChartElement gridElt : listDashBoardGridElement) {
            
            // Period
            if(!gridElt.getSettingPeriodView().equals(settingPeriodView)) {
                // Each element gets its own clone, so elements never share one Period instance
                // with this controller or with each other.
                gridElt.setSettingPeriodView(settingPeriodView.clone());
                gridElt.updateChartPeriodView();
            }
            
            // graph type selected
            if(gridElt.getSettingIsChartSwitchSelected() != settingIsChartSwitchSelected) {
                gridElt.setSettingIsChartSwitchSelected(settingIsChartSwitchSelected);
                gridElt.updateChartType();
            }
            
            // consumption period
            if(gridElt.getSettingConsumptionPeriod() != settingConsumptionPeriod) {
                gridElt.setSettingConsumptionPeriod(settingConsumptionPeriod);
                gridElt.updateChartConsumptionPeriod();
            }
        }
    }
    
    /**
     * Applique les paramètres sur le graphique et recharge les consommations si besoin
     */
    private void applySettings() {
        
        // Only the currently displayed elements are updated. Elements hidden by full-screen mode
        // catch up when the grid redisplays all of them, since that redisplay calls the public
        // applySettings.
        applySettings(dashBoardGridChart.getListCurrentGridElement());
    }
    
    /**
     * Mise à jour des combobox des périodes fixes
     */
    private void udpateToolBarConsumptionComboFixedPeriods() {
        
        // The toolbar is reached through the grid and the dashboard, so the dashboard must already
        // have built its toolbar.
        if(settingPeriodView != null)
            dashBoardGridChart
                    .getDashBoardConsumption()
                    .getDashBoardToolBar()
                    .getToolBarConsumption()
                    .updateToolBarFromPeriodChange(settingPeriodView);
    }
}
