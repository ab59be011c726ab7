/*
 * Editing panel for maintenance plan coordinators, built on the shared coordinator main panel.
 * Coordinator maps come from the CW data manager per view, new coordinators from the CW data
 * factory, and the views offered come from the workspace's contract/warranty configuration, cached
 * in objConf by getConfiguration and then in viewMap by getViewMap. Expanding a table row builds a
 * MaintenancePlanConditionCoordinatorDetailedPanel through the hierarchical table factory; it
 * stays in currentDetailedPanel until the row is collapsed. The A3D type ids bind coordinators and
 * their perimeters to the maintenance plan constants.
 */
package net.torlatix.cw.graphics.configuration.pmcoordinator;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.pmcoordinator.detail.MaintenancePlanConditionCoordinatorDetailedPanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 *
 * Fenetre d'édition du module des coordinateurs de plans de maintenance
 *
 */
public class MaintenancePlanCoordinatorMainPanel extends CoordinatorMainPanel {

	private static final long serialVersionUID = -8023329557788139691L;

	@Override
	protected Map<String,GMAOObject> getCoordinatorMap(IGTPView v) {
		return GMAODataManager.getCWDataManager().getMaintenancePlanCoordinatorMap(v);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String wKSId, String usrId) {
		return (Coordinator) GMAODataFactory.getCWDataFactory().createMaintenancePlanCoordinator(wKSId, usrId);
	}

	@Override
	public String getTitre() {
		return "Param\u00e9trage des coordinateurs de plans de maintenance";
	}

	/**
	 * viewMap is filled only once a configuration exists; while getConfiguration returns null it
	 * stays null and the lookup is retried on the next call. The cast relies on getConfiguration
	 * having loaded a ContractWarrantyConfiguration.
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		if (getConfiguration() != null && viewMap == null) {
			viewMap = ((ContractWarrantyConfiguration) (Object) getConfiguration()).getMaintenancePlanCoordinatorViewMap();
		}
		return viewMap;
	}

	/**
	 * A null row value produces no child component, so nothing is shown and no detail panel
	 * becomes current.
	 */
	@Override
	protected Component manageCreateChildComponent(Object value) {
		if (value != null) {
			// coordinatorInCreation tells the detail panel whether the row holds a coordinator
			// that is still being created.
			MaintenancePlanConditionCoordinatorDetailedPanel detailedPanel = new MaintenancePlanConditionCoordinatorDetailedPanel((CoordinatorWrapper) value, coordinatorInCreation);
			// The shared adapter is registered as observer so the detail panel's notifications
			// reach this main panel.
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			// The toolbar is switched through enableOnlyClose(true) while a detail is open;
			// destroyChildComponent restores it with refreshToolbar.
			enableOnlyClose(true);
			return buildHierarchialComponent(detailedPanel);
		} else {
			return null;
		}
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		return new HierarchicalTableComponentFactory() {
			@Override
			public Component createChildComponent(HierarchicalTable table,
					Object value, int row) {
				return manageCreateChildComponent(value);
			}

			// Collapsing a row refreshes the toolbar and clears currentDetailedPanel, so no closed
			// panel stays referenced as the current one.
			@Override
			public void destroyChildComponent(HierarchicalTable hierarchicaltable,
					Component component, int i) {
				refreshToolbar();
				currentDetailedPanel = null;
			}
		};
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID;
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID;
	}

	/**
	 * Loads the configuration once into objConf and reuses it; a null result is retried on the
	 * next call.
	 */
	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		if (objConf == null) {
			objConf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) objConf;
	}

	@Override
	protected String helpChapter() {
		return "modules/contrats_garanties/parametrage/coordinateur_de_contrat.htm";
	}

	/**
	 * Fixed A3D identifiers of the module configuration and of its attribute type, returned as
	 * strings.
	 */
	@Override
	protected String getModuleConfigA3DId() {
		return "411";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "684";
	}
}
