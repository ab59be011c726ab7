/*
 * Adapts the condition-based coordinator editor to intervention requests by supplying the tab
 * title, messages, perimeter and summary panels, the user-account panel and the perimeter factory.
 * savePerimeterMap reads the intervention configuration for the current workspace and then
 * snapshots the current coordinator's perimeters into savedPerimeterMap. The object type ids match
 * those of InterventionCoordinatorMainPanel.
 */
package net.torlatix.mi.graphics.configuration.coordinator.intervention.detail;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.MaintenanceInterventionUserAccountPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.mi.graphics.configuration.coordinator.intervention.detail.perimeter.DIConditionPerimeterPanel;
import net.torlatix.mi.objects.coordinator.DICoordinatorPerimeter;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.AbstractConditionCoordinatorDetailedPanel;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;
import net.torlatix.shared.coordinator.summary.ConditionSummaryPanel;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class DIConditionCoordinatorDetailedPanel extends AbstractConditionCoordinatorDetailedPanel {
	private static final long	serialVersionUID	= 4690498840637406727L;

	public DIConditionCoordinatorDetailedPanel(CoordinatorWrapper coordinatorWrapper, boolean isInCreation) {
		super(coordinatorWrapper, isInCreation);
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return "Coordinateur de DI";
	}

	@Override
	protected String getSaveSuccessMessage() {
		return "Le coordinateur de demandes d'intervention a été sauvegardé avec succès";
	}

	@Override
	protected String getSaveErrorMessage() {
		// The name and a leading space are added only when the name is non-null: a null name gives
		// "L'objet coordinateur n'est pas sauvegardable".
		return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? (" " + getCurrentCoordinator().getName()) : "")
				+ " n'est pas sauvegardable";
	}

	@Override
	protected AbstractConditionPerimeterPanel getPerimeterPanel() {
		// Created on the first request and then reused, so later calls return the same panel.
		if(perimeterPanel == null) {
			perimeterPanel = new DIConditionPerimeterPanel();
		}
		return perimeterPanel;
	}

	@Override
	protected ConditionSummaryPanel getSummaryPanel() {
		// Built once and reused, like the perimeter panel.
		if(summaryPanel == null) {
			summaryPanel = new ConditionSummaryPanel("Lieux coordonnés", "Conditions sur la DI");
		}
		return summaryPanel;
	}

	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount) {
		// A new panel is built on each call, unlike the cached perimeter and summary panels.
		return new MaintenanceInterventionUserAccountPanel(userAccount);
	}

	@Override
	protected ConditionCoordinatorPerimeter createCoordinatorPerimeter(String workspaceId, String userId, Coordinator coordinator) {
		return (DICoordinatorPerimeter) GMAODataFactory.getMIDataFactory().createDICoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(),
				DeskTopFrame.getDeskTopManager().getUserId(), getCurrentCoordinator());
	}
	
	@Override
	protected String getTypePerimetre() {
		return "de DI";
	}
	
	@Override
	protected void savePerimeterMap() {
		// Starts empty, so savedPerimeterMap is always replaced by a fresh map and stays empty on
		// every path that skips the copy.
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(miConfig == null) {
			// Missing configuration is only logged, and the snapshot stays empty.
			log("Le workspace n'a pas d'objet de configuration du module Maintenance Intervention, veuillez créer cet objet", true);
		} else {
			// Copies only when there is a current coordinator, the configuration's coordinator
			// view map is non-empty and the coordinator has a perimeter map.
			if(getCurrentCoordinator() != null && A3DUtils.mapNotNullOrEmpty(miConfig.getDICoordinatorViewMap()) && getCurrentCoordinator().getPerimetersMap() != null) {
				// putAll copies the entries into the new map, so later changes to the
				// coordinator's map do not reach the snapshot, while the GMAOObject values
				// themselves are shared.
				perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
			}
		}
		savedPerimeterMap = perimeterMap;
	}

	@Override
	protected String getCoordinatorA3dObjectTypeId() {
		return "21";
	}

	@Override
	protected String getPerimeterA3dObjectTypeId() {
		return "22";
	}
	
	@Override
	protected String getHelpTitleText() {
		return "Edition d'un coordinateur de demandes d'intervention.";
	}
	
	@Override
	protected String getErrorEditPermissionText() {
		return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur de demandes d'intervention.";
	}
	
	@Override
	protected String getErrorPlacesNotAttached() {
		return "Vous devez sélectionner un domaine pour chaque lieu";
	}
}
