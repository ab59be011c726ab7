/*
 * Detail panel for one Workflow coordinator, filling the hooks of
 * AbstractPlaceCoordinatorDetailedPanel: tab title, messages, object type ids and the sub-panels
 * it shows. The perimeter and summary panels are built on first request and then reused, while a
 * new user-account panel is built on each call. New perimeters come from the Workflow data
 * factory. Before saving, the current coordinator's perimeters are copied into savedPerimeterMap,
 * which stays empty when the workspace has no Workflow configuration.
 */
package net.torlatix.workflow.graphics.coordinator;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAOWFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.coordinator.AbstractPlaceCoordinatorDetailedPanel;
import net.torlatix.shared.coordinator.perimeter.AbstractPlacePerimeterPanel;
import net.torlatix.shared.coordinator.summary.PlaceSummaryPanel;
import net.torlatix.wf.objects.setting.WFConfiguration;

public class WFCoordinatorDetailedPanel extends AbstractPlaceCoordinatorDetailedPanel {

	private static final long serialVersionUID = 8689143347797393556L;

	private static final String TITLE_COORD_TAB = "Coordinateur Workflow";

	private static final String SAVE_COORD_SUCESS = "Le coordinateur Workflow a été sauvegardé avec succès";

	private static final String SAVE_COORD_ERROR = "Erreur lors de la sauvegarde du coordinateur Workflow";

	private static final String TITLE_TYPE_PERIMETER = "Workflow";

	private static final String EDIT_COORD = "Edition d'un coordinateur Workflow.";

	private static final String EDIT_PERMISSION_ERROR = "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur Workflow.";

	private static final String SAVE_PERIM_ERROR = "Le workspace n'a pas d'objet de configuration du module Workflow, veuillez créer cet objet";

	/**
	 * Constructeur
	 * 
	 * @param c
	 */
	public WFCoordinatorDetailedPanel(CoordinatorWrapper c, boolean isInCreation) {
		super(c, isInCreation);
	}

	@Override
	protected AbstractPlacePerimeterPanel getPerimeterPanel() {
		// Created lazily, so the base class gets the same WFPerimeterPanel on every call.
		if (perimeterPanel == null) {
			perimeterPanel = new WFPerimeterPanel();
		}
		return perimeterPanel;
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return TITLE_COORD_TAB;
	}

	@Override
	protected String getSaveSuccessMessage() {
		return SAVE_COORD_SUCESS;
	}

	@Override
	protected String getSaveErrorMessage() {
		return SAVE_COORD_ERROR;
	}

	@Override
	protected AbstractSummaryPanel getSummaryPanel() {
		if (summaryPanel == null) {
			// Reused in the same way as the perimeter panel; the HTML label renders as a bold
			// heading.
			summaryPanel = new PlaceSummaryPanel("<html><b>Lieux coordonnés</b></html>");
		}
		return summaryPanel;
	}

	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount) {
		// Not cached: each call returns a fresh panel bound to the given account.
		return new WFUserAccountPanel(userAccount);
	}

	/**
	 * Build the WF coordinator perimeter
	 * 
	 * @param id
	 * @param userId
	 * @param currentCoordinator
	 * @return {@link CoordinatorPerimeter}
	 */
	@Override
	protected CoordinatorPerimeter createCoordinatorPerimeter(String id, String userId, Coordinator currentCoordinator) {

		// Built from the current workspace id, the desktop manager's user id and the current
		// coordinator, all read at call time.
		return GMAODataFactory.getWFDataFactory().createCoordinatorPerimeter(
				DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(),
				getCurrentCoordinator());
	}

	/**
	 * Save the perimeterMap for WF
	 */
	@Override
	protected void savePerimeterMap() {

		// A new map is made each time, so later edits to the coordinator's own perimeters map
		// leave the saved copy unchanged; the entries themselves are shared.
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();

		// Get the WF configuration object
		WFConfiguration wfConfig = GMAOWFDataManager.getWFDataManager().getWFConfiguration(
				DeskTopFrame.getCurrentWorkspace().getId());
		if (wfConfig == null) {
			// With no configuration, the error is logged and savedPerimeterMap below becomes the
			// empty map.
			log("Le workspace n'a pas d'objet de configuration du module Workflow, veuillez créer cet objet", true);
		} else {
			// Perimeters are copied only when the coordinator, the configuration's coordinator
			// view list and the perimeters map are all non-null; any null leaves the map empty.
			if (getCurrentCoordinator() != null) {
				if (wfConfig.getListViewWFCoordinator() != null) {
					if (getCurrentCoordinator().getPerimetersMap() != null) {
						perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
					}
				}
			}
		}
		// Always assigned, replacing any earlier saved map.
		savedPerimeterMap = perimeterMap;
	}

	@Override
	protected String getTypePerimetre() {
		return TITLE_TYPE_PERIMETER;
	}

	@Override
	protected String getCoordinatorA3dObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID;
	}

	@Override
	protected String getPerimeterA3dObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID;
	}

	@Override
	protected String getHelpTitleText() {
		return EDIT_COORD;
	}

	@Override
	protected String getErrorEditPermissionText() {
		return EDIT_PERMISSION_ERROR;
	}

	@Override
	protected String getErrorPlacesNotAttached() {
		return null;
	}

}
