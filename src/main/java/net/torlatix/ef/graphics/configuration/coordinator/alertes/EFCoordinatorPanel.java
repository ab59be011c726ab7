/*
 * Coordinator settings screen for energy and fluid alerts, built on the common coordinator main
 * panel. It supplies the coordinator map per view, creates coordinators through the EF factory,
 * and provides the coordinator and perimeter type ids. The EF configuration of the current
 * workspace is cached on first access. The coordinator view map is derived from that configuration
 * and cached too, so getViewMap depends on getConfiguration. Selecting a row opens a detailed
 * panel, which reports back through the observer adapter.
 */
package net.torlatix.ef.graphics.configuration.coordinator.alertes;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.configuration.coordinator.alertes.detail.EFCoordinatorDetailedPanel;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.gtputils.GTPUtils;

/**
 * IHM gérant les coordinateur
 */
public class EFCoordinatorPanel extends CoordinatorMainPanel{

	private static final String TITLE = "Paramétrage des coordinateurs des alertes énergies et fluides";
	private static final long serialVersionUID = 1L;

	@Override
	public String getTitre() {
		return TITLE;
	}

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView v) {
		// Coordinators for the given view come from the EF data manager, keyed by string.
		return GMAOEFDataManager.getEFDataManager().getEFCoordinatorMap(v);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId, String userId) {
		// The factory result is cast to Coordinator; if it returns another type, this throws
		// ClassCastException.
		return (Coordinator) GMAODataFactory.getEFDataFactory().createAlertCoordinator(workspaceId, userId);
	}
	
	public void reload() {
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// While no configuration is found, the view map stays null. Once built, the map is reused
		// and not rebuilt on later calls.
		if (this.getConfiguration()!=null){
			if (viewMap == null){
				viewMap = GTPUtils.convertListOfViewsToMapOfViews(((EFConfiguration) getConfiguration()).getEFCoordinatorViewList());
			}
		}
		return viewMap;
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// A null value produces no child component.
		if(value != null) {
			
			// The wrapper cast assumes that the value is the selected coordinator row. The
			// creation flag tells the detailed panel whether it is editing a coordinator being
			// created.
			EFCoordinatorDetailedPanel detailedPanel = new EFCoordinatorDetailedPanel((CoordinatorWrapper) value, coordinatorInCreation);
			// Registering the adapter lets this panel react to changes made in the detailed panel,
			// which is kept as the current one.
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			// While the detailed panel is open, only the close action stays enabled.
			this.enableOnlyClose(true);
			return this.buildHierarchialComponent(detailedPanel);

		}
		return null;
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		return "427";
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "429";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// The configuration is looked up for the workspace that is current at the first call. A
		// null result is looked up again on the next call.
		if (objConf == null) {
			objConf = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) objConf;
	}

	@Override
	protected String helpChapter(){
		return  "modules/energies_fluides/parametrage/coordinateurs_energies_et_fluides.htm";
	}

	@Override
	protected String getModuleConfigA3DId() { 
		return A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID;
	}
	
	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "673";
	}

}
