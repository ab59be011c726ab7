/*
 * Detail editor for one contract coordinator, opened from the coordinator table. It plugs
 * contract-specific texts, perimeter, summary and user-account panels, and type ids into the
 * generic condition-coordinator editor. The perimeter and summary panels are created once and then
 * reused. New perimeters are created through the contract data factory for the current workspace
 * and user. savePerimeterMap snapshots the current coordinator's perimeters into
 * savedPerimeterMap.
 */
package net.torlatix.cw.graphics.configuration.coordinator.detail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.coordinator.detail.perimeter.ContractConditionPerimeterPanel;
import net.torlatix.cw.graphics.configuration.coordinator.detail.useraccount.ContratUserAccountDetailedPanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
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

public class ContractConditionCoordinatorDetailedPanel extends AbstractConditionCoordinatorDetailedPanel {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 131525378257533444L;

	public ContractConditionCoordinatorDetailedPanel(CoordinatorWrapper lw, boolean isInCreation) {
		super(lw, isInCreation);
	}

	@Override
	protected String getTitleCoordinatorTab() {
		return "Coordinateur de contrat";
	}

	@Override
	protected String getSaveSuccessMessage() {
		return "Le coordinateur de contrat a été sauvegardé avec succès";
	}

	@Override
	protected String getSaveErrorMessage() {
		// Examples: a null name gives "L'objet coordinateur n'est pas sauvegardable", and a name X
		// gives "L'objet coordinateur X n'est pas sauvegardable". getCurrentCoordinator() must not
		// be null here.
		return "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? (" " + getCurrentCoordinator().getName()) : "") + " n'est pas sauvegardable";
	}

	@Override
	protected AbstractConditionPerimeterPanel getPerimeterPanel() {
		// Created only on the first call, so repeated calls from the base editor share one panel
		// and its state.
		if (perimeterPanel == null) {
			perimeterPanel = new ContractConditionPerimeterPanel(); 
		}
		return perimeterPanel; 
	}

    @Override
	protected ConditionSummaryPanel getSummaryPanel() {
		if (summaryPanel == null) {
			// The two labels are the summary headings for the coordinated places and the contract
			// conditions.
			summaryPanel = new ConditionSummaryPanel("Lieux coordonnés","Conditions sur le contrat");
		}
		return summaryPanel;
	}

	@Override
	protected AbstractUserAccountDetailedPanel getUserAccountPanel(UserAccount userAccount) {
		// Unlike the perimeter and summary panels, a new panel is built on every call for the
		// given account.
		return new ContratUserAccountDetailedPanel(userAccount);
	}


	@Override
    protected ConditionCoordinatorPerimeter createCoordinatorPerimeter(String id,
            String userId, Coordinator currentCoordinator) {
        // Coordinator
        Coordinator pC = getCurrentCoordinator();
        // Instanciation du périmètre
        ConditionCoordinatorPerimeter retour = (ConditionCoordinatorPerimeter) (Object) GMAODataFactory.getCWDataFactory().createContractCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), pC);
        // Retour
	    return retour;
    }
	

    @Override
	protected String getTypePerimetre() {
		return "de contrats";
	}



    @Override
    protected void savePerimeterMap() {
        // Perimetres
        Map<String,GMAOObject> coordinatorsMap = new HashMap<String, GMAOObject>();
        // Configuration du module Contrats Garanties
        ContractWarrantyConfiguration miConfig = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        // Vérification de l'existence d'un objet de configuration du module
        if (miConfig == null) {
            log("Le workspace n'a pas d'objet de configuration du module Contrats Garanties, veuillez créer cet objet", true);
        } else {
            // Vue spatiale liées aux coordinateurs
            Map<IGTPViewType, List<IGTPView>> coordinatorViewMap = miConfig.getContractCoordinatorViewMap();
            // Vérification initiales
            if (getCurrentCoordinator() != null && A3DUtils.mapNotNullOrEmpty(coordinatorViewMap) && getCurrentCoordinator() != null && getCurrentCoordinator().getPerimetersMap() != null) {
                // Copie des périmètres
                coordinatorsMap.putAll(getCurrentCoordinator().getPerimetersMap());
            }
        }
        // Enregistrement pour utilisation ultérieure
        savedPerimeterMap = coordinatorsMap;
    }

    @Override
    protected String getCoordinatorA3dObjectTypeId() {
        // Retour
        return "416";
    }

    @Override
    protected String getPerimeterA3dObjectTypeId() {
        // Retour
        return "412";
    }

    @Override
    protected String getHelpTitleText() {
        return "Edition d'un coordinateur de contrats."; 
    }

    @Override
    protected String getErrorEditPermissionText() {
        return "Vous ne disposez pas des droits nécessaires pour éditer un coordinateur de contrats.";
    }

    @Override
    protected String getErrorPlacesNotAttached() {
        return "Vous devez sélectionner un domaine pour chaque lieu";
    }  
}
