/*
 * Edits one Travaux Programmation coordinator in tabs for coordinator properties, user account,
 * perimeter and summary. manageOK is the save path. It checks properties and the linked user
 * account, then aligns the validation settings of the user's other coordinator accounts after a
 * confirmation. It then rebuilds the coordinator's perimeters from the perimeter panel's groups of
 * places and saves, reporting errors or success in dialogs. The perimeter and summary subpanels
 * are created lazily and released in destroyPanel.
 */
package net.torlatix.tp.graphics.configuration.coordinator.detail;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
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
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.AbstractCoordinatorDetailedPanel;
import net.torlatix.tp.graphics.configuration.coordinator.detail.perimeter.TPPerimeter;
import net.torlatix.tp.graphics.configuration.coordinator.detail.perimeter.TPPerimeterPanel;
import net.torlatix.tp.graphics.configuration.coordinator.detail.summary.TPSummaryPanel;
import net.torlatix.tp.graphics.configuration.coordinator.detail.useraccount.TPUserAccountDetailedPanel;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class TPCoordinatorDetailedPanel extends AbstractCoordinatorDetailedPanel {

    private static final long serialVersionUID = 878614408205724860L;
    /**
     * Title and body of the confirmation shown when other coordinator accounts of the same user
     * differ in validation level or final validation access.
     */
    private static final String ERR_LEVEL_TITLE = "Comptes coordinateurs différents.";
    private static final String ERR_LEVEL = "D'autres comptes coordinateurs sont associés à ce compte utilisateur, ils doivent avoir le même niveau de validation et la même validation définitive. Voulez-vous continuer ? (Les niveaux de validation et la validation définitive des autres comptes seront modifiés)";

    /**
     * Created on first use by getPerimeterPanel and getSummaryPanel, and set back to null in
     * destroyPanel so the getters build fresh panels afterwards.
     */
    private TPPerimeterPanel perimeterPanel;
    private TPSummaryPanel summaryPanel;

    public TPCoordinatorDetailedPanel(CoordinatorWrapper wrapper, boolean isInCreation) {
	super(wrapper, isInCreation);
    }

    @Override
    public void destroyPanel() {
	// The superclass is torn down first, then both subpanels. Null checks cover subpanels that
	// were never opened.
	super.destroyPanel();
	if (perimeterPanel != null) {
	    perimeterPanel.destroyPanel();
	}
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
		    UserAccount user = userAccountPanel.getUserAccount();
		    Map<String, GMAOObject> coord = user.getLinkedTPCoordinatorMap();
		    // Other coordinator accounts of the same user must share the validation level and final validation
		    Set<TPCoordinator> coordDif = new HashSet<TPCoordinator>();
		    TPCoordinator current = (TPCoordinator) getCurrentCoordinator();
		    // The current coordinator's level and final-validation flag are the reference values
		    // that every other linked account is compared with and, if needed, set to.
		    int currentLevel = current.getValidationLevel();
		    boolean haveFinalValidationAccess = current.haveFinalValidationAccess();
		    if (A3DUtils.mapNotNullOrEmpty(coord)) {
			// The coordinator being edited is removed so it is never compared with itself.
			if (coord.containsKey(getCurrentCoordinator().getObjectId())) {
			    coord.remove(getCurrentCoordinator().getObjectId());
			}
			TPCoordinator tpc = null;
			for (GMAOObject obj : coord.values()) {
			    tpc = (TPCoordinator) obj;
			    // An account differs if either value differs. For example, with current level 2
			    // and final access true, a linked account at level 2 with final access false is
			    // collected.
			    if (!(tpc.getValidationLevel() == currentLevel && tpc.haveFinalValidationAccess() == haveFinalValidationAccess)) {
				coordDif.add(tpc);
			    }
			}
		    }
		    boolean modifyOther = false;
		    // Short-circuit evaluation means the confirmation dialog appears only when at least
		    // one account differs.
		    if (A3DUtils.listNotNullOrEmpty(coordDif) && A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), ERR_LEVEL_TITLE, ERR_LEVEL, 150)) {
			modifyOther = true;
		    }
		    // Saving goes ahead when no account differs or the user confirmed. If the user
		    // declines, the method returns without changing or saving anything.
		    if ((A3DUtils.listNotNullOrEmpty(coordDif) && modifyOther) || !A3DUtils.listNotNullOrEmpty(coordDif)) {
			// The differing accounts are saved here, before the perimeter checks below. Their new
			// settings therefore persist even if saving the current coordinator is later refused.
			for (TPCoordinator coordToModify : coordDif) {
			    coordToModify.setValidationLevel(currentLevel);
			    coordToModify.setFinalValidationAccess(haveFinalValidationAccess);
			    coordToModify.save(getUserId(), false, true, true, true);
			}
			if (getPerimeterPanel().checkValidity()) {
			    getMainTabbedPane().setSelectedComponent(getSummaryPanel());
			    // An empty perimeter map means no place was chosen, so the perimeter tab is
			    // brought forward with a message.
			    if (A3DUtils.mapNotNullOrEmpty(getPerimeterPanel().getPerimeterMap())) {
				Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
				// Perimeters are numbered from 1 in the map's iteration order. Three groups give
				// names ending in n° 1, n° 2 and n° 3.
				int count = 1;
				TPPerimeter tpp = null;
				for (Map.Entry<Set<IGTPObject>, TPPerimeter> entryCoverageMap : getPerimeterPanel().getPerimeterMap().entrySet()) {
				    // Each entry pairs a set of places with one TPPerimeter setting and becomes a
				    // new perimeter object for the current coordinator.
				    TPCoordinatorPerimeter perimeter = (TPCoordinatorPerimeter) createCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(),
					    DeskTopFrame.getDeskTopManager().getUserId(), getCurrentCoordinator());
				    Map<String, IGTPObject> placesMap = new HashMap<String, IGTPObject>();
				    // Places are keyed by id, so two places with the same id collapse into one
				    // entry.
				    for (IGTPObject place : entryCoverageMap.getKey()) {
					placesMap.put(place.getId(), place);
				    }
				    perimeter.setPlacesMap(placesMap);

				    tpp = entryCoverageMap.getValue();
				    // A null setting leaves the coordination flags and conditions as the factory
				    // created them.
				    if (tpp != null) {
					perimeter.setDTCoordinator(tpp.isCoordDT());
					perimeter.setPTCoordinator(tpp.isCoordPT());
					perimeter.setSimulationCoordinator(tpp.isCoordSimu());
					perimeter.setMultiYearPlanCoordinator(tpp.isCoordPlan());
					perimeter.setDTCondition(tpp.getCondDT());
					perimeter.setPTCondition(tpp.getCondPT());
				    }

				    perimeter.setName("Périmètre de coordination " + getTypePerimetre() + " n° " + count++);

				    ((Map) perimeterMap).put(perimeter.getObject().getId(), perimeter);
				}
				// The coordinator's perimeter map is replaced by the freshly built perimeters
				// rather than merged with existing ones.
				getCurrentCoordinator().setPerimeterMap(perimeterMap);
				getCurrentCoordinator().setUserAccount(userAccountPanel.getUserAccount());
				getCoordinatorPropertiesPanel().manageModifiedAttribute();
				// save returns a map of errors. A non-empty map means the coordinator was not
				// saved, and the error dialog lists its contents.
				Map<String, Collection<String>> res = getCurrentCoordinator().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);
				if (A3DUtils.mapNotNullOrEmpty(res)) {
				    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, getSaveErrorMessage(),
					    "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "")
						    + " n'est pas sauvegardable");
				} else {
				    // On success the panel is marked unmodified and observers are told the wrapper
				    // was saved.
				    setModified(false);
				    eventObjSave(getCurrentWrapper());
				    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getSaveSuccessMessage());
				}
			    } else {
				getMainTabbedPane().setSelectedComponent(getPerimeterPanel());
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un lieu.");
			    }
			} else {
			    // Reached when checkValidity on the perimeter panel fails. The summary tab shows
			    // the perimeter conditions.
			    getMainTabbedPane().setSelectedComponent(getSummaryPanel());
			    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une ou plusieurs conditions sont invalides.");
			}
		    }
		} else {
		    // A coordinator cannot be saved without a linked user account.
		    getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
		    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez associer un compte utilisateur.");
		}
	    } else {
		// When the properties are not savable, only the coordinator tab is brought forward here.
		getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
	    }
	}
    }

    @Override
    protected void savePerimeterMap() {
	// Takes a snapshot of the current coordinator's perimeters into a new map. The snapshot stays
	// empty when the workspace has no configuration, no coordinator is loaded, the configuration's
	// view map is empty, or the coordinator has no perimeters.
	Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
	TravauxProgrammationConfiguration conf = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	if (conf == null) {
	    log("Le workspace n'a pas d'objet de configuration du module Travaux Programmation, veuillez créer cet objet", true);
	} else if (getCurrentCoordinator() != null && A3DUtils.mapNotNullOrEmpty(conf.getDTCoordinatorViewMap()) && getCurrentCoordinator().getPerimetersMap() != null) {
	    perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
	}
	savedPerimeterMap = perimeterMap;
    }

    @Override
    protected String getTitleCoordinatorTab() {
	return "Coordinateur de Travaux Programmation";
    }

    @Override
    protected String getSaveSuccessMessage() {
	return "Le coordinateur de Travaux Programmation a été sauvegardé avec succès";
    }

    @Override
    protected String getSaveErrorMessage() {
	// The coordinator's name is appended only when it is set.
	return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable";
    }

    @Override
    protected TPPerimeterPanel getPerimeterPanel() {
	// Created on first call and reused until destroyPanel clears it.
	if (perimeterPanel == null) {
	    perimeterPanel = new TPPerimeterPanel();
	}
	return perimeterPanel;
    }

    @Override
    protected TPSummaryPanel getSummaryPanel() {
	if (summaryPanel == null) {
	    // The two strings are the summary panel's section labels for coordinated places and
	    // perimeter conditions.
	    summaryPanel = new TPSummaryPanel("Lieux coordonnés", "Conditions sur le périmètre");
	}
	return summaryPanel;
    }

    @Override
    protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount) {
	return new TPUserAccountDetailedPanel(userAccount);
    }

    @Override
    protected CoordinatorPerimeter createCoordinatorPerimeter(String id, String userId, Coordinator currentCoordinator) {
	// The perimeter is made by the Travaux Programmation factory for the given workspace id, user
	// and coordinator.
	return (TPCoordinatorPerimeter) GMAODataFactory.getTPDataFactory().createTPCoordinatorPerimeter(id, userId, currentCoordinator);
    }

    @Override
    protected String getTypePerimetre() {
	return "Travaux Programmation";
    }

    @Override
    protected String getCoordinatorA3dObjectTypeId() {
	return "462";
    }

    @Override
    protected String getPerimeterA3dObjectTypeId() {
	return "463";
    }

    @Override
    protected String getErrorPlacesNotAttached() {
	return null;
    }

    @Override
    protected String getHelpTitleText() {
	return "Edition d'un coordinateur de Travaux Programmation";
    }

    @Override
    protected String getErrorEditPermissionText() {
	return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur de Travaux Programmation.";
    }
}
