/*
 * Configures the energy-and-fluids coordinator detail screen by answering the hooks of the shared
 * place-coordinator base class: its messages, object type ids, sub-panels and perimeter handling.
 * The perimeter and summary panels are built lazily on first request and then reused, while a new
 * user account panel is built on each call. New perimeter objects come from the EF data factory
 * and are bound to the current desktop workspace and user. savePerimeterMap takes a snapshot of
 * the edited coordinator's perimeters, and the snapshot has entries only when the workspace has an
 * EF configuration.
 */
package net.torlatix.ef.graphics.configuration.coordinator.alertes.detail;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.configuration.coordinator.alertes.detail.perimeter.EFPerimeterPanel;
import net.torlatix.ef.graphics.configuration.coordinator.alertes.detail.useraccount.EFUserAccountPanel;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.coordinator.AbstractPlaceCoordinatorDetailedPanel;
import net.torlatix.shared.coordinator.perimeter.AbstractPlacePerimeterPanel;
import net.torlatix.shared.coordinator.summary.PlaceSummaryPanel;

/**
 * This class represent the details panel of a coordinator object.
 * 
 */
public class EFCoordinatorDetailedPanel extends AbstractPlaceCoordinatorDetailedPanel {

    private static final long serialVersionUID = -5022851605026677187L;

    // Messages
    private static final String SAVE_PERIM_ERROR = "Le workspace n'a pas d'objet de configuration du module énergies et fluides, veuillez créer cet objet";
    private static final String SAVE_COORD_SUCESS = "Le coordinateur d'alerte énergies et fluides a été sauvegardé avec succès";
    private static final String SAVE_COORD_ERROR = "Erreur lors de la sauvegarde du coordinateur d'alerte énergies et fluides";
    private static final String EDIT_PERMISSION_ERROR = "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur d'énergies et fluides.";

    private static final String EDIT_COORD = "Edition d'un coordinateur énergies et fluides.";
    private static final String PLACES_NOT_ATTACHED_ERROR = "Vous devez sélectionner un type d'alerte pour chaque lieu";
    private static final String TITLE_COORD_TAB = "Coordinateur d'alerte énergies et fluides";
    
    private static final String ADD_TYPE_TITLE_PERIMETER = "énergies et fluides";

    /**
     * Constructor
     * 
     * @param coord
     *        : the coordinator object selected
     * @param creationMode
     *        : if the creation mode is enable
     */
    public EFCoordinatorDetailedPanel(CoordinatorWrapper coord, boolean creationMode) {
        // This subclass declares no instance fields of its own, so the constructor only forwards
        // the wrapped coordinator and the creation flag.
        super(coord, creationMode);
    }

    @Override
    protected CoordinatorPerimeter createCoordinatorPerimeter(String typeid, String parentId, Coordinator coord) {
        // The perimeter is tied to the workspace open on the desktop, to the logged-in user id and
        // to the coordinator the panel is editing, and the factory result is cast to
        // CoordinatorPerimeter.
        return (CoordinatorPerimeter) GMAODataFactory.getEFDataFactory().createAlertCoordinatorPerimeter(
            DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(),
                getCurrentCoordinator());
    }

    @Override
    protected String getSaveErrorMessage() {
        return SAVE_COORD_ERROR;
    }

    @Override
    protected AbstractPlacePerimeterPanel getPerimeterPanel() {
        // Created on the first call only, so later calls return the same panel and keep what the
        // user entered in it.
        if (perimeterPanel == null) {
            perimeterPanel = new EFPerimeterPanel();
        }
        return perimeterPanel;
    }

    @Override
    protected String getSaveSuccessMessage() {
        return SAVE_COORD_SUCESS;
    }

    /**
     * getter for the summary panel
     * 
     * @return PlaceSummaryPanel : this class represent the summary panel of the coordinators places
     */
    @Override
    protected PlaceSummaryPanel getSummaryPanel() {
        if (summaryPanel == null) {
            // Built once with a bold HTML header and reused afterwards, in the same way as the
            // perimeter panel.
            summaryPanel = new PlaceSummaryPanel("<html><b>Lieux coordonnés</b></html>");
        }
        return summaryPanel;
    }

    @Override
    protected String getTitleCoordinatorTab() {
        return TITLE_COORD_TAB;
    }

    @Override
    protected void savePerimeterMap() {
        // A fresh map replaces savedPerimeterMap on every call instead of being merged into it, so
        // it stays empty when there is no configuration, no coordinator or no perimeters.
        Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
            EFConfiguration efConfig = GMAOEFDataManager.getEFDataManager().getEFConfiguration(
                    DeskTopFrame.getCurrentWorkspace().getId());
            if (efConfig == null) {
                // A missing EF configuration is only logged, with the flag set to true. The method
                // still finishes and stores the empty map.
                log(SAVE_PERIM_ERROR, true);
            }
            else if (getCurrentCoordinator() != null && efConfig.getEFCoordinatorViewList() != null
                    && getCurrentCoordinator().getPerimetersMap() != null) {
                // putAll copies the entries into the new map, so later changes to the
                // coordinator's own map do not change the snapshot. The GMAOObject values
                // themselves are still shared.
                perimeterMap.putAll(getCurrentCoordinator().getPerimetersMap());
            }
        savedPerimeterMap = perimeterMap;
    }

    @Override
    protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount currentUser) {
        // Builds a new EFUserAccountPanel for the given user on every call.
        return new EFUserAccountPanel(currentUser);
    }

    @Override
    protected String getTypePerimetre() {
        return ADD_TYPE_TITLE_PERIMETER;
    }

    @Override
    protected String getCoordinatorA3dObjectTypeId() {
        return "427";
    }

    @Override
    protected String getPerimeterA3dObjectTypeId() {
        return "428";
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
        return PLACES_NOT_ATTACHED_ERROR;
    }

}
