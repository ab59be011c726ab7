/*
 * Holds the list of counting points shown on the dashboard grid. setData stores the list and then
 * asks the grid to rebuild, so the grid reads getData during that call. clean empties and drops
 * the list without notifying the grid.
 */
package net.torlatix.ef.graphics.dashboardv2;

import java.util.List;

import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.models.CommonDataModel;

public class DashBoardGridChartModel implements CommonDataModel<EFCountingPoint> {
    
    private DashBoardGridChart     panelGridDashboard;
    private List<EFCountingPoint> listCounter;
    
    
    /**
     * Constructeur de la classe
     */
    public DashBoardGridChartModel(DashBoardGridChart panelGridDashboard) {
        
        this.panelGridDashboard = panelGridDashboard;
    }
    
    public List<EFCountingPoint> getData() {
        
        return listCounter;
    }
    
    @Override
    public void setData(List<EFCountingPoint> data) {
        
        this.listCounter = data;
        panelGridDashboard.manageDataChanged();
    }
    
    @Override
    public void clean() {
        
        if(listCounter != null) {
            // This empties the very list object that was passed to setData, not a copy.
            listCounter.clear();
            listCounter = null;
        }
    }
    
    @Override
    public List<AbstractFieldResolver> getFields() {
        
        return null;
    }
    
}
