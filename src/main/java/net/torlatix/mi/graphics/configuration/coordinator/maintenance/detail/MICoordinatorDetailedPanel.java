/*
 * Editor for one maintenance coordinator, with tabs for its properties, its user account, a
 * MaintenancePerimeterPanel and a GMAOCollectionSummaryPanel. The perimeter and summary panels are
 * created on first use, reused afterwards, and released in destroyPanel. manageOK checks its
 * conditions in order: properties, user account, perimeter validity, then at least one place set.
 * It then turns each perimeter-map entry into a new perimeter object, attaches those and the
 * account to the coordinator, saves it and reports the outcome. savePerimeterMap takes a snapshot
 * of the coordinator's current perimeters for the base class.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.MaintenanceInterventionUserAccountPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.perimeter.MaintenancePerimeterPanel;
import net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.summary.GMAOCollectionSummaryPanel;
import net.torlatix.mi.objects.coordinator.MaintenanceCoordinatorPerimeter;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.AbstractCoordinatorDetailedPanel;

public class MICoordinatorDetailedPanel extends AbstractCoordinatorDetailedPanel {

	private static final long serialVersionUID = -3931722835892622138L;
	private MaintenancePerimeterPanel perimeterPanel;
	private GMAOCollectionSummaryPanel summaryPanel;

	public MICoordinatorDetailedPanel(CoordinatorWrapper c, boolean isInCreation) {
		super(c, isInCreation);
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// Tab 1 stays enabled only when the perimeter panel reports coverage rights; a tab that
		// the base class already disabled is left as it is.
		if (getMainTabbedPane().isEnabledAt(1)) {
			getMainTabbedPane().setEnabledAt(1, getPerimeterPanel().getCoverageRights());
		}
	}

	@Override
	public void destroyPanel() {
		super.destroyPanel();
		if (perimeterPanel != null) {
			perimeterPanel.destroyPanel();
		}
		// Clearing the fields makes any later getter call build fresh panels instead of reusing
		// destroyed ones.
		perimeterPanel = null;
		if (summaryPanel != null) {
			summaryPanel.destroyPanel();
		}
		summaryPanel = null;
	}

	@Override
	protected void manageOK() {
		// With no current coordinator, OK does nothing.
		if (getCurrentCoordinator() != null) {
			if (getCoordinatorPropertiesPanel().checkIfObjectIsSavable()) {
				if (userAccountPanel.getUserAccount() != null) {
					if (getPerimeterPanel().checkValidity()) {
						// The summary tab is selected before saving, so it stays visible after the
						// save or error dialog.
						getMainTabbedPane().setSelectedComponent(getSummaryPanel());
						if (A3DUtils.mapNotNullOrEmpty(getPerimeterPanel().getPerimeterMap())) {
							Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
							int count = 1;
							// Each entry pairs a set of places with its coverage map, and each
							// entry becomes one perimeter.
							for (Map.Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : getPerimeterPanel().getPerimeterMap().entrySet()) {
								MaintenanceCoordinatorPerimeter perimeter = (MaintenanceCoordinatorPerimeter) GMAODataFactory.getMIDataFactory().createMaintenanceCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), getCurrentCoordinator());
								// If the factory returns null, that entry is skipped and no
								// perimeter is created for it.
								if (perimeter != null) {
									Map<String, IGTPObject> placesMap = new HashMap<String, IGTPObject>();
									// Places are re-keyed by id, so two places sharing an id end
									// up as one.
									for (IGTPObject place : entryCoverageMap.getKey()) {
										placesMap.put(place.getId(), place);
									}
									perimeter.setPlacesMap(placesMap);
									perimeter.setCoverageMap(entryCoverageMap.getValue());
									// count rises only when a perimeter is created, so names stay
									// consecutive in iteration order: three entries give n° 1, n°
									// 2 and n° 3.
									perimeter.setName("Périmètre de coordination " + getTypePerimetre() + " n° " + count++);
									perimeterMap.put(perimeter.getObject().getId(), perimeter);
								}
							}
							// This replaces the coordinator's whole perimeter map rather than
							// merging into it.
							getCurrentCoordinator().setPerimeterMap(perimeterMap);
							getCurrentCoordinator().setUserAccount(userAccountPanel.getUserAccount());
							// Runs after the perimeters and account are set and before save, so
							// whatever it changes on the coordinator is included in that save.
							getCoordinatorPropertiesPanel().manageModifiedAttribute();
							// A leading space is added only when a name exists, so the message
							// reads "L'objet coordinateur X" or "L'objet coordinateur" with no
							// trailing space.
							String name = getCurrentCoordinator().getName() != null ? (" " + getCurrentCoordinator().getName()) : "";
							Map<String, Collection<String>> res = getCurrentCoordinator().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);
							// A non-empty result holds the save errors; an empty or null result
							// counts as success.
							if (A3DUtils.mapNotNullOrEmpty(res)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors de la sauvegarde du coordinateur de maintenance", "L'objet coordinateur" + name + " n'est pas sauvegardable");
							} else {
								// The modified flag is cleared and the save event fired only on
								// success; after an error the panel stays modified.
								setModified(false);
								eventObjSave(getCurrentWrapper());
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getSaveSuccessMessage());
							}
						} else {
							// The perimeter panel passed its validity check but holds no place
							// set, so the user is sent back to choose one.
							getMainTabbedPane().setSelectedComponent(getPerimeterPanel());
							A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un lieu.");
						}
					} else {
						getMainTabbedPane().setSelectedComponent(getSummaryPanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une ou plusieurs conditions sont invalides.");
					}
				} else {
					getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez associer un compte utilisateur.");
				}
			} else {
				// No message is shown on this path; only the coordinator tab is selected.
				getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
			}
		}
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return "Coordinateur de Maintenance Intervention";
	}

	@Override
	protected String getSaveSuccessMessage() {
		return "Le coordinateur de Maintenance Intervention a été sauvegardé avec succès";
	}

	@Override
	protected String getSaveErrorMessage() {
		// Assumes a current coordinator; builds the same text that manageOK shows when a save
		// fails.
		return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable";
	}

	@Override
	protected MaintenancePerimeterPanel getPerimeterPanel() {
		if (perimeterPanel == null) {
			perimeterPanel = new MaintenancePerimeterPanel();
		}
		return perimeterPanel;
	}

	@Override
	protected GMAOCollectionSummaryPanel getSummaryPanel() {
		if (summaryPanel == null) {
			summaryPanel = new GMAOCollectionSummaryPanel();
		}
		return summaryPanel;
	}

	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount) {
		return new MaintenanceInterventionUserAccountPanel(userAccount);
	}

	@Override
	protected CoordinatorPerimeter createCoordinatorPerimeter(String id, String userId, Coordinator currentCoordinator) {
		return (CoordinatorPerimeter) GMAODataFactory.getMIDataFactory().createMaintenanceCoordinatorPerimeter(id, userId, currentCoordinator);
	}

	@Override
	protected void savePerimeterMap() {
		// savedPerimeterMap is therefore never null; it stays empty when there is no
		// configuration, no view, or no perimeter.
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if (miConfig == null) {
			log("Le workspace n'a pas d'objet de configuration du module Maintenance Intervention, veuillez créer cet objet", true);
		} else if (getCurrentCoordinator() != null && A3DUtils.mapNotNullOrEmpty(miConfig.getMaintenanceCoordinatorViewMap()) && getCurrentCoordinator().getPerimetersMap() != null) {
			// Entries are copied into a new map, so later changes to the coordinator's map do not
			// alter the snapshot, although the perimeter objects themselves are shared.
			perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
		}
		savedPerimeterMap = perimeterMap;
	}

	@Override
	protected String getTypePerimetre() {
		return "Maintenance Intervention";
	}

	@Override
	protected String getCoordinatorA3dObjectTypeId() {
		// Must stay equal to the main panel's coordinator and perimeter ids.
		return "18";
	}

	@Override
	protected String getPerimeterA3dObjectTypeId() {
		return "19";
	}

	@Override
	protected String getHelpTitleText() {
		// The extra line is appended only when the user lacks some coverage rights.
		return "Edition d'un coordinateur de Maintenance Intervention" + (getPerimeterPanel().getCoverageRights() ? "" : ("<br>Vous n'avez pas accès à toutes les couvertures."));
	}
	
	@Override
	protected String getErrorEditPermissionText() {
		return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur de Maintenance Intervention."
				+ (getPerimeterPanel().getCoverageRights() ? "" : "<br>Vous n'avez pas accès à toutes les couvertures.");
	}

	@Override
	protected String getErrorPlacesNotAttached() {
		return null;
	}

}
