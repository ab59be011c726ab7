/*
 * Detail panel for one maintenance plan coordinator, specialising the shared condition coordinator
 * panel with French titles, help texts and save messages. The perimeter and summary panels are
 * created on first request and reused, while a new user account panel is built on each request.
 * New perimeters come from the CW data factory for the current workspace, user and coordinator.
 * savePerimeterMap takes a snapshot of the current coordinator's perimeters in savedPerimeterMap,
 * but only when the workspace has a contract/warranty configuration that defines maintenance plan
 * coordinator views.
 */
package net.torlatix.cw.graphics.configuration.pmcoordinator.detail;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.pmcoordinator.detail.perimeter.MaintenancePlanConditionPerimeterPanel;
import net.torlatix.cw.graphics.configuration.pmcoordinator.detail.useraccount.MaintenancePlanUserAccountDetailedPanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.coordinator.AbstractConditionCoordinatorDetailedPanel;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;
import net.torlatix.shared.coordinator.summary.ConditionSummaryPanel;

public class MaintenancePlanConditionCoordinatorDetailedPanel extends AbstractConditionCoordinatorDetailedPanel {

	private static final long serialVersionUID = 1L;

	public MaintenancePlanConditionCoordinatorDetailedPanel(
			CoordinatorWrapper c, boolean isInCreation) {
		super(c, isInCreation);
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return "Coordinateur de plans de maintenance";
	}

	@Override
	protected String getSaveSuccessMessage() {
		return "Le coordinateur de plans de maintenance a été sauvegardé avec succès";
	}

	/**
	 * The name is added with a leading space only when it is not null: a coordinator named "Nord"
	 * gives "L'objet coordinateur Nord n'est pas sauvegardable", an unnamed one "L'objet
	 * coordinateur n'est pas sauvegardable". getCurrentCoordinator() must not be null here.
	 */
	@Override
	protected String getSaveErrorMessage() {
		return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") +" n'est pas sauvegardable";
	}

	/**
	 * Created on the first call and kept in perimeterPanel, so every later call returns the same
	 * instance.
	 */
	@Override
	protected AbstractConditionPerimeterPanel getPerimeterPanel() {
		if (perimeterPanel == null) {
			perimeterPanel = new MaintenancePlanConditionPerimeterPanel();
		}
		return perimeterPanel;
	}

	/**
	 * Same lazy creation as the perimeter panel; the two labels name the coordinated places and
	 * the maintenance plan conditions.
	 */
	@Override
	protected ConditionSummaryPanel getSummaryPanel() {
		if (summaryPanel == null) {
			summaryPanel = new ConditionSummaryPanel("Lieux coordonnés", "Conditions sur le plan de maintenance");
		}
		return summaryPanel;
	}

	/**
	 * Not cached: each call builds a new panel for the given account.
	 */
	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount) {
		return new MaintenancePlanUserAccountDetailedPanel(userAccount);
	}

	/**
	 * The perimeter is built from the current workspace id, the desktop manager's user id and
	 * getCurrentCoordinator(), then cast to ConditionCoordinatorPerimeter.
	 */
	@Override
	protected ConditionCoordinatorPerimeter createCoordinatorPerimeter(String id, String userId, Coordinator currentCoordinator) {
		return (ConditionCoordinatorPerimeter) (Object) GMAODataFactory.getCWDataFactory().createMaintenancePlanCoordinatorPerimeter(
				DeskTopFrame.getCurrentWorkspace().getId(), 	
				DeskTopFrame.getDeskTopManager().getUserId(),
				getCurrentCoordinator());
	}

	@Override
	protected String getTypePerimetre() {
		return "de plans de maintenance";
	}

	/**
	 * Always replaces savedPerimeterMap with a new map, which is empty when there is no
	 * configuration, no current coordinator, an empty or null maintenance plan coordinator view
	 * map, or no perimeter map on the coordinator.
	 */
	@Override
	protected void savePerimeterMap() {
		// A new HashMap is used, so the snapshot is a copy of the coordinator's entries: adding or
		// removing perimeters on the coordinator later does not change its keys.
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		ContractWarrantyConfiguration miConfig = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(miConfig == null) {
			// The missing configuration is reported through log with true and saving continues
			// with the empty map.
			log("Le workspace n'a pas d'objet de configuration du module Contrats Garanties, veuillez créer cet objet", true);
		}else {
			if (getCurrentCoordinator() != null) {
				if (A3DUtils.mapNotNullOrEmpty(miConfig.getMaintenancePlanCoordinatorViewMap())) {
					if (getCurrentCoordinator().getPerimetersMap() != null) {
						perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
					}

				}
			}
		}
		// Assigned on every path, including the error path, so a stale snapshot from an earlier
		// coordinator never survives.
		savedPerimeterMap = perimeterMap;
	}

	@Override
	protected String getCoordinatorA3dObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID;
	}

	@Override
	protected String getPerimeterA3dObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_A3D_ID;
	}

	@Override
	protected String getHelpTitleText() {
		return "Edition d'un coordinateur de plans de maintenance.";
	}

	@Override
	protected String getErrorEditPermissionText() {
		return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur de plans de maintenance.";
	}

	/**
	 * Shown when a selected place has no domain attached.
	 */
	@Override
	protected String getErrorPlacesNotAttached() {
		return "Vous devez sélectionner un domaine pour chaque lieu";
	}
}
