/*
 * Adapts the generic coordinator configuration panel to budget-cost coordinators. The superclass
 * drives the table and editing. This subclass supplies a budget-specific detail panel, the view
 * map from the workspace's BudgetCostConfiguration, the coordinator map and factory from the BC
 * data layer, object type ids and the help chapter. getConfiguration lazily loads and caches the
 * workspace configuration. getViewMap depends on that configuration and caches its own result the
 * first time a configuration is available.
 */
package net.torlatix.bc.graphics.configuration.coordinator;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.graphics.configuration.coordinator.detail.BudgetCostCoordinatorDetailedPanel;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;

public class BudgetCoordinatorMainPanel extends CoordinatorMainPanel {
	private static final long serialVersionUID = 159751503783377892L;

	public BudgetCoordinatorMainPanel()
	{
		super();
	}

	@Override
	protected Component manageCreateChildComponent(Object value)
	{
		// A null selection produces no child component, and the current detail panel is left
		// unchanged.
		if(value != null) {
		    BudgetCostCoordinatorDetailedPanel detailedPanel = new BudgetCostCoordinatorDetailedPanel((CoordinatorWrapper)value, coordinatorInCreation);
			// Registers the main panel's adapter so the detail panel's notifications reach this
			// panel. The new panel then becomes currentDetailedPanel before it is wrapped.
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			enableOnlyClose(true);
			return buildHierarchialComponent(detailedPanel);
		}
		return null;
	}
	
	
	@Override
	public String getTitre() 
	{
		return "Param\u00e9trage des coordinateurs budg\u00e9taires";
	}


	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() 
	{
	    // Loaded only while viewMap is still null and a configuration exists; when the workspace
	    // has no configuration, null is returned and the lookup is tried again on the next call.
	    // The cast through Object lets the compiler accept the conversion; an object of another
	    // class would raise ClassCastException.
	    if(getConfiguration()!=null && viewMap==null)
		viewMap = ((BudgetCostConfiguration)(Object)getConfiguration()).getBudgetCostCoordinatorMap();
	    return viewMap;
	}
	
	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView v) {
	    // Delegates for each view to the BC data manager; no caching happens here, unlike the view
	    // map.
	    return GMAODataManager.getBCDataManager().getBudgetCostCoordinatorMap(v);
	}
	
	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId,String userId) {
	    // The factory result is cast to Coordinator, so a returned object of another type fails
	    // with ClassCastException.
	    return (Coordinator)GMAODataFactory.getBCDataFactory().createBudgetCostCoordinator(workspaceId, userId);
	}

        @Override
        protected String getCoordinatorA3DObjectTypeId()
        {
            return "480";
        }

        @Override
        protected String getPerimeterA3DObjectTypeId()
        {
            return "481";
        }

        @Override
        protected GMAOCommonConfiguration getConfiguration() {
            // Fetched for the current workspace only while objConf is null. After a non-null
            // result it is reused, even if the current workspace changes later.
            if(objConf == null) 
        	objConf = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
            return (GMAOCommonConfiguration)objConf;
	}

        @Override
        protected String helpChapter()
        {
            return "modules/budgets_suivi_des_couts/parametrage_budgets_couts/coordinateur_de_budgets.htm";
        }

    @Override
    protected String getModuleConfigA3DId()
    {
        return "479";
    }

    @Override
    protected String getConfigAttributeTypeA3DId()
    {
        return "674";
    }

}
