/*
 * Contract-coordinator configuration screen. It specializes the generic coordinator panel by
 * supplying the contract data sources, type ids, title and help page. The module configuration is
 * fetched for the current workspace and cached in objConf, and getViewMap then lazily reads the
 * coordinator view map from it. Expanding a table row builds a
 * ContractConditionCoordinatorDetailedPanel through the hierarchical table factory and records it
 * as the current detail panel. Collapsing the row refreshes the toolbar and clears that panel.
 */
package net.torlatix.cw.graphics.configuration.coordinator;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.coordinator.detail.ContractConditionCoordinatorDetailedPanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;

/**
 * Panneau de gestion des coordinateurs de contrat
 */
public class ContractCoordinatorMainPanel extends CoordinatorMainPanel {

	private static final long serialVersionUID = -8023329557788139691L;

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView spatialView) {
		// Coordinateurs
		return GMAODataManager.getCWDataManager().getContractCoordinatorMap(spatialView);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId, String userId) {
		// Instanciation du coordinateur
		return (Coordinator)GMAODataFactory.getCWDataFactory().createContractCoordinator(workspaceId, userId);
	}

	@Override
	public String getTitre() {
		return "Paramétrage des coordinateurs de contrats";
	}

	@Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
        // Chargement paresseux depuis la configuration du module
        if(getConfiguration() != null && viewMap == null) {

            // Récupération de la map des vues des coordinateurs
            viewMap = ((ContractWarrantyConfiguration)(Object)getConfiguration()).getContractCoordinatorViewMap();
        }
        return viewMap;
	}


	@Override
	protected Component manageCreateChildComponent(Object value) {

		Component retour = null;

		// A null row value produces no child component, and the current detail panel and toolbar
		// state stay as they are.
		if (value != null) {
			ContractConditionCoordinatorDetailedPanel detail = new ContractConditionCoordinatorDetailedPanel((CoordinatorWrapper) value, coordinatorInCreation);
			// The adapter lets this panel react to the detail panel's events. currentDetailedPanel
			// stays set until destroyChildComponent clears it.
			detail.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detail;
			enableOnlyClose(true);
			retour = buildHierarchialComponent(detail);
		}
		return retour;
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		return new HierarchicalTableComponentFactory() {

			// Routes creation through manageCreateChildComponent so the row's value decides the
			// child. The table and rowIndex are not used.
			public Component createChildComponent(HierarchicalTable table, Object value, int rowIndex) {
				return ContractCoordinatorMainPanel.this.manageCreateChildComponent(value);
			}

			// Runs when the child row is removed. It restores the toolbar state that was changed
			// by enableOnlyClose and marks that no detail panel is open.
			public void destroyChildComponent(HierarchicalTable table, Component component, int rowIndex) {
				// On reactualise les actions
				refreshToolbar();
				// Plus de details ouvert
				currentDetailedPanel = null;
			}
		};
	}

	/**
	 * The same id is returned by getCoordinatorA3dObjectTypeId in
	 * ContractConditionCoordinatorDetailedPanel, and the same holds for the perimeter id below.
	 */
	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		return "416";
	}
	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "412";
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "411";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "671";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// Loaded at most once while the lookup returns a value. If the current workspace has no
		// configuration, objConf stays null and the next call looks it up again.
		if(objConf == null) {
		    objConf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
        return (GMAOCommonConfiguration)objConf;
	}

	@Override
	protected String helpChapter() {
		return "modules/contrats_garanties/parametrage/coordinateur_de_contrat.htm";
	}

}
