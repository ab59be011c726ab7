package net.torlatix.ef.graphics.dashboardv2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.ef.graphics.countingpoint.chart.ManagerChartConsumption;
import net.torlatix.ef.graphics.countingpoint.chart.Period;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.brarevik.core.commons.StorageInterval;

/**
 * One dashboard cell: wraps a counter's consumption charts, shows either the switch chart or the
 * fixed chart, and tracks its hover and selection border.
 */
public class DashBoardGridChartElement extends JPanel {
    
    // Serial version ID
    private static final long serialVersionUID = 8815580750004205226L;
    
    // Colors
    
    private static final Color COLOR_SELECTED = new Color(85, 128, 230);
    
    // Data
    
    private DashBoardGridChart      dashBoardGridChart;
    private ManagerChartConsumption managerChartConsumption;
    private boolean                 isSelected;
    
    // Settings
    
    // Graph type selected ?
    private boolean                 settingIsChartSwitchSelected;
    // Period consumption
    private StorageInterval         settingConsumptionPeriod;
    // Period view
    private Period                  settingPeriodView;
    
    
    /**
     * Constructeur de la classe
     */
    public DashBoardGridChartElement(DashBoardGridChart panelGridDashboard, EFCountingPoint counter) {
        super(new BorderLayout());
        
        this.dashBoardGridChart = panelGridDashboard;
        managerChartConsumption = new ManagerChartConsumption(counter);
        isSelected = false;
        
        // Settings must be set before initUI, because updateChartType reads
        // settingIsChartSwitchSelected.
        initSettings();
        initUI();
        initEvents();
    }
    
    /**
     * Initialisation de l'interface de l'application
     */
    private void initUI() {
        
        // The empty 2 pixel border matches the width of the selection line border, so the layout
        // does not shift when the element is selected.
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        updateChartType();
    }
    
    private void initEvents() {
        
        MouseAdapter ma = new MouseAdapter() {
            
            @Override
            public void mouseReleased(MouseEvent e) {
                
                manageMouseReleased(e);
            }
            
            @Override
            public void mouseExited(MouseEvent e) {
                
                manageMouseExited();
            }
            
            @Override
            public void mouseEntered(MouseEvent e) {
                
                manageMouseEntered();
            }
        };
        
        // Listeners sit on both charts rather than on this panel, because the charts fill the cell
        // and would receive the mouse events first.
        managerChartConsumption.getChartConsumptionSwitch().addMouseListener(ma);
        managerChartConsumption.getChartConsumptionFixed().addMouseListener(ma);
    }
    
    /**
     * Initialisation des paramètres
     */
    private void initSettings() {
        
        settingIsChartSwitchSelected = true;
        // Initial settings are copied from the manager, so a fresh element matches its own chart
        // until the controller pushes the shared values.
        settingConsumptionPeriod = managerChartConsumption.getConsumptionPeriod();
        settingPeriodView = managerChartConsumption.getPeriod();
    }
    
    //
    // Getter / Setter
    //
    
    public ManagerChartConsumption getManagerChartConsumption() {
        return managerChartConsumption;
    }
    
    public void setSettingIsChartSwitchSelected(boolean settingIsChartSwitchSelected) {
        
        this.settingIsChartSwitchSelected = settingIsChartSwitchSelected;
    }
    
    public boolean getSettingIsChartSwitchSelected() {
        
        return settingIsChartSwitchSelected;
    }
    
    public void setSettingConsumptionPeriod(StorageInterval consumptionPeriod) {
        
        settingConsumptionPeriod = consumptionPeriod;
    }
    
    public StorageInterval getSettingConsumptionPeriod() {
        
        return settingConsumptionPeriod;
    }
    
    public void setSettingPeriodView(Period period) {
        
        settingPeriodView = period;
    }
    
    public Period getSettingPeriodView() {
        
        return settingPeriodView;
    }
    
    
    //
    // Events
    //
    
    /**
     * Gestion du survol d'un objet dans le tableau de bord
     */
    private void manageMouseEntered() {
        
        // Hover borders are skipped while the element is selected, so the selection border stays.
        if(!isSelected) {
            setBorder(BorderFactory.createEtchedBorder());
        }
    }
    
    /**
     * Gestion du departir survol d'un objet dans le tableau de bord
     */
    private void manageMouseExited() {
        
        if(!isSelected) {
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
    }
    
    /**
     * Gestion du clic de la souris sur un objet dans le tableau de bord
     * 
     * @param e L'évenement de souris
     */
    private void manageMouseReleased(MouseEvent e) {
        
        // Selection, full screen and the popup menu are all handled by the grid.
        dashBoardGridChart.manageMouseReleasedOnGridElement(e, this);
    }
    
    /**
     * Selectionne l'élément
     */
    public void select() {
        
        isSelected = true;
        setBorder(BorderFactory.createLineBorder(COLOR_SELECTED, 2));
    }
    
    /**
     * Unselectionne l'élément
     */
    public void unselect(boolean etchedBorder) {
        
        isSelected = false;
        if(etchedBorder)
            setBorder(BorderFactory.createEtchedBorder());
        else
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }
    
    /**
     * Mise à jour du type de graphique
     */
    public void updateChartType() {
        
        // Only one chart is shown at a time; the other stays in the manager and keeps its
        // listeners.
        removeAll();
        if(settingIsChartSwitchSelected) {
            add(managerChartConsumption.getChartConsumptionSwitch(), BorderLayout.CENTER);
            // The chart shown is redrawn, so it catches up with changes made while it was hidden.
            managerChartConsumption.getChartConsumptionSwitch().updateChart();
        } else {
            add(managerChartConsumption.getChartConsumptionFixed(), BorderLayout.CENTER);
            managerChartConsumption.getChartConsumptionFixed().updateChart();
        }
        revalidate();
        repaint();
    }
    
    /**
     * Mise à jour des données à chaque changement de la période du graphique consommation
     */
    public void updateChartConsumptionPeriod() {
        
        managerChartConsumption.setConsumptionPeriod(settingConsumptionPeriod);
        // Only the fixed chart is updated, and the Y axis before the data; the switch chart is not
        // touched by a change of consumption interval.
        managerChartConsumption.getChartConsumptionFixed().updateYAxis();
        managerChartConsumption.getChartConsumptionFixed().updateChart();
    }
    
    /**
     * Mise à jour des données à chaque changement de la période de visualisation
     */
    public void updateChartPeriodView() {
        managerChartConsumption.setPeriod(settingPeriodView);
        // The data is reloaded after setting the period, so it matches the new view.
        managerChartConsumption.loadConsumption();
        udpateChart();
    }
    
    /**
     * Mise à jour des données à chaque fois que l'on rafraichi
     */
    public void updateChartRefresh() {
        managerChartConsumption.loadConsumption();
        udpateChart();
    }
    
    /**
     * Mise à jour du graphique
     */
    private void udpateChart() {
        // Only the chart shown is redrawn; the hidden one is redrawn when updateChartType switches
        // to it.
        if(settingIsChartSwitchSelected) {
            managerChartConsumption.getChartConsumptionSwitch().updateChart();
        } else
            managerChartConsumption.getChartConsumptionFixed().updateChart();
    }
}
