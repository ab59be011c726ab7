/*
 * Adapts the generic coordinator configuration panel to intervention-request coordinators by
 * supplying the coordinator source, the factory, object type ids, title, help page and detail
 * editor. The configuration is fetched for the current workspace and cached in objConf. The view
 * map is read from that configuration and cached in turn, so getViewMap depends on
 * getConfiguration. When a value is given, a DIConditionCoordinatorDetailedPanel is built and
 * registered with the detail adapter as its observer. That panel is stored as
 * currentDetailedPanel, enableOnlyClose(true) is called, and the panel is wrapped by
 * buildHierarchialComponent.
 */
package net.torlatix.mi.graphics.configuration.coordinator.intervention;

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
import net.torlatix.mi.graphics.configuration.coordinator.intervention.detail.DIConditionCoordinatorDetailedPanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class InterventionCoordinatorMainPanel extends CoordinatorMainPanel {
	private static final long serialVersionUID = -2198823132288699200L;

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView currentView) {
		return GMAODataManager.getMIDataManager().getDICoordinatorMap(currentView);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId, String userId) {
		return (Coordinator) GMAODataFactory.getMIDataFactory().createDICoordinator(workspaceId, userId);
	}

	@Override
	public String getTitre() {
		return "Paramétrage des coordinateurs de demandes d'intervention";
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// With no configuration, the viewMap field is returned unchanged.
		if(getConfiguration() != null) {
			if(viewMap == null) {
				viewMap = ((MaintenanceInterventionConfiguration) getConfiguration()).getDICoordinatorViewMap();
			}
		}
		return viewMap;
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		// These ids equal those returned by getCoordinatorA3dObjectTypeId and
		// getPerimeterA3dObjectTypeId in DIConditionCoordinatorDetailedPanel.
		return "21";
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "22";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// Looked up once using the workspace that is current at the first call, then reused by
		// this instance.
		if(objConf == null) {
			objConf = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) objConf;
	}

	@Override
	protected String helpChapter() {
		return "modules/maintenance_interventions/parametrage_mi/gestion_des_coordinateurs_de_demande_d_intervention.htm";
	}

	public void reload() {
		// Rien à recharger
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// A null value yields no child component, and the panel state is left untouched.
		if(value != null) {
			DIConditionCoordinatorDetailedPanel detailedPanel = new DIConditionCoordinatorDetailedPanel((CoordinatorWrapper) value,
					coordinatorInCreation);
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			enableOnlyClose(true);
			return buildHierarchialComponent(detailedPanel);
		}
		return null;
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "16";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "669";
	}
}
