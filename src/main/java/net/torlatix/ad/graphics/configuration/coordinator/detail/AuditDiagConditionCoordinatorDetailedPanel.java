/*
 * Detail editor for one campaign coordinator, built from a row wrapper, that fills in what
 * AbstractConditionCoordinatorDetailedPanel needs. It supplies the user-facing texts, the
 * perimeter, summary and user account sub-panels, perimeter creation and a snapshot of saved
 * perimeters. The perimeter and summary panels are built once and reused, while a new user account
 * panel is built for each request. New perimeters are tied to the current desktop workspace, the
 * desktop user and the current coordinator.
 */
package net.torlatix.ad.graphics.configuration.coordinator.detail;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.ad.graphics.configuration.coordinator.detail.perimeter.AuditDiagConditionPerimeterPanel;
import net.torlatix.ad.graphics.configuration.coordinator.detail.useraccount.AuditDiagUserAccountDetailedPanel;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.AbstractConditionCoordinatorDetailedPanel;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;
import net.torlatix.shared.coordinator.summary.ConditionSummaryPanel;

public class AuditDiagConditionCoordinatorDetailedPanel
extends AbstractConditionCoordinatorDetailedPanel {

	private static final long serialVersionUID = 131525378257533444L;

	public AuditDiagConditionCoordinatorDetailedPanel(final CoordinatorWrapper wrapper,
			final boolean inCreation) {
		// The wrapper and the creation flag are handed unchanged to the base class.
		super(wrapper, inCreation);
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return "Coordinateur de campagne";
	}

	@Override
	protected String getSaveSuccessMessage() {
		return "Le coordinateur de campagne a été sauvegardé avec succès";
	}

	@Override
	protected String getSaveErrorMessage() {
		// The name is inserted with a leading space only when it is non-null. A coordinator named
		// Nord gives "L'objet coordinateur Nord n'est pas sauvegardable", and one without a name
		// gives "L'objet coordinateur n'est pas sauvegardable". A current coordinator must exist
		// when this is called.
		return "L'objet coordinateur"
				+ (this.getCurrentCoordinator().getName() != null ? " "
						+ this.getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable";
	}

	@Override
	protected AbstractConditionPerimeterPanel getPerimeterPanel() {
		// The panel is created on the first request and then reused, so every caller shares one
		// perimeter panel.
		if (this.perimeterPanel == null) {
			this.perimeterPanel = new AuditDiagConditionPerimeterPanel();
		}
		return this.perimeterPanel;
	}

	@Override
	protected ConditionSummaryPanel getSummaryPanel() {
		if (this.summaryPanel == null) {
			// The two strings are passed to the summary panel's constructor. Like the perimeter
			// panel, it is built once and then shared.
			this.summaryPanel = new ConditionSummaryPanel("Lieux coordonnés", "Conditions sur la campagne");
		}
		return this.summaryPanel;
	}

	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(final UserAccount userAccount) {
		// Unlike the perimeter and summary panels, a new panel is returned on each call for the
		// given account.
		return new AuditDiagUserAccountDetailedPanel(userAccount);
	}

	@Override
	protected ConditionCoordinatorPerimeter createCoordinatorPerimeter(final String id,
			final String userId,
			final Coordinator currentCoordinator) {
		// The new perimeter is built from the current desktop workspace id, the desktop manager's
		// user id and getCurrentCoordinator(). The result is cast through Object to
		// ConditionCoordinatorPerimeter.
		return (ConditionCoordinatorPerimeter) ((Object) GMAODataFactory.getADDataFactory().createAuditDiagnosticCoordinatorPerimeter(
				DeskTopFrame.getCurrentWorkspace().getId(),
				DeskTopFrame.getDeskTopManager().getUserId(),
				this.getCurrentCoordinator()));
	}

	@Override
	protected String getTypePerimetre() {
		return "de visite";
	}

	@Override
	protected void savePerimeterMap() {
		// A new map is built on every call, so savedPerimeterMap is replaced rather than updated.
		// It ends up empty, never null, when nothing is copied.
		final Map<String, GMAOObject> perimeterMap = new HashMap<>();

		final AuditDiagnosticConfiguration miConfig = GMAODataManager.getADDataManager()
				.getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());

		if (miConfig == null) {
			// When the workspace has no configuration, the message is logged with the flag true
			// and the snapshot stays empty.
			log("Le workspace n'a pas d'objet de configuration du module Audits Diagnostics, veuillez créer cet objet",
					true);
		} else {
			// Perimeters are copied only when a current coordinator exists, its perimeter map is
			// non-null, and A3DUtils.mapNotNullOrEmpty accepts the configuration's campaign
			// coordinator view map.
			if (this.getCurrentCoordinator() != null
					&& A3DUtils.mapNotNullOrEmpty(miConfig.getCampainCoordinatorViewMap())
					&& this.getCurrentCoordinator().getPerimetersMap() != null) {
				// putAll copies the entries, so later additions or removals in the coordinator's
				// map leave the snapshot unchanged. The GMAOObject values themselves are shared.
				perimeterMap.putAll(this.getCurrentCoordinator().getPerimetersMap());
			}
		}
		this.savedPerimeterMap = perimeterMap;
	}

	@Override
	protected String getCoordinatorA3dObjectTypeId() {
		// These coordinator and perimeter type ids match the ones returned by
		// AuditDiagCoordinatorMainPanel.
		return "484";
	}

	@Override
	protected String getPerimeterA3dObjectTypeId() {
		return "485";
	}

	@Override
	protected String getHelpTitleText() {
		return "Edition d'un coordinateur de visite.";
	}

	@Override
	protected String getErrorEditPermissionText() {
		return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur de campagne.";
	}

	@Override
	protected String getErrorPlacesNotAttached() {
		return "Vous devez sélectionner un domaine pour chaque lieu";
	}
}
