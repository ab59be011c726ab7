/*
 * Plugs maintenance-specific data and ids into the generic coordinator list panel. The workspace
 * configuration is loaded on first use and kept in objConf, and getViewMap derives viewMap from it
 * once. getCoordinatorMap fetches the coordinators for each view. Choosing a value opens a
 * MICoordinatorDetailedPanel, which is registered with the detail adapter and recorded as current.
 * The fixed ids tell the base class which coordinator, perimeter, module configuration and
 * attribute types to use.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.MICoordinatorDetailedPanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;

public class MaintenanceCoordinatorMainPanel extends CoordinatorMainPanel {

	private static final long serialVersionUID = -6593626189532907425L;

	@Override
	public String getTitre() {
		return "Paramétrage des coordinateurs de maintenance";
	}

	public void reload() {
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// viewMap is filled only once a configuration exists; while the configuration is null the
		// method returns null and tries again on the next call.
		if (getConfiguration() != null && viewMap == null) {
			// The cast relies on objConf holding the intervention configuration that
			// getConfiguration loads.
			viewMap = ((MaintenanceInterventionConfiguration) getConfiguration()).getMaintenanceCoordinatorViewMap();
		}
		return viewMap;
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// A null value, meaning nothing is selected, produces no child component.
		if (value != null) {
			// coordinatorInCreation tells the detail panel whether it edits a coordinator that has
			// not been saved yet.
			MICoordinatorDetailedPanel detailedPanel = new MICoordinatorDetailedPanel((CoordinatorWrapper) value, coordinatorInCreation);
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			// While a detail panel is open, only the close action stays enabled.
			enableOnlyClose(true);
			return buildHierarchialComponent(detailedPanel);
		}
		return null;
	}

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView v) {
		return GMAODataManager.getMIDataManager().getMaintenanceCoordinatorMap(v);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId, String userId) {
		return (Coordinator) GMAODataFactory.getMIDataFactory().createMaintenanceCoordinator(workspaceId, userId);
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		// Must stay equal to the detail panel's coordinator and perimeter ids ("18" and "19").
		return "18";
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "19";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// Loaded on the first call and then reused for as long as objConf stays set.
		if (objConf == null) {
			objConf = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) objConf;
	}
	
	@Override
	protected String helpChapter() {
		return "modules/maintenance_interventions/parametrage_mi/gestion_des_coordinateurs_maintenance.htm";
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "16";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "668";
	}
	
}
