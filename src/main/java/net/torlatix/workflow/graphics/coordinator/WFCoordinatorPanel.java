/*
 * Workflow version of the coordinator settings panel. It supplies the Workflow configuration, its
 * coordinator views and coordinators, the type ids, and the detail panel opened for a selected
 * row. The configuration is fetched once for the current workspace and cached in objConf.
 * getViewMap builds viewMap from it the first time both are available. Opening a detail panel
 * records it as the current one and registers the panel adapter as its observer.
 */
package net.torlatix.workflow.graphics.coordinator;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.CoordinatorMainPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.wf.objects.setting.WFConfiguration;

/**
 * MI - Implémentation spécifique au module WF - Panneau de paramétrage des coordinateurs
 * 
 */
public class WFCoordinatorPanel extends CoordinatorMainPanel {

	private static final long serialVersionUID = 7413421704068980439L;

	private static final String TITLE = "Paramétrage des coordinateurs Workflow";

	/**
	 * Get Panel Title
	 * 
	 * @return
	 */
	@Override
	public String getTitre() {
		return TITLE;
	}
	
	@Override
	protected Component manageCreateChildComponent(Object value) {
		Component componentChild = null;
		// A null value yields no child. Otherwise the value must be a CoordinatorWrapper, and the
		// detail panel opens in creation mode when coordinatorInCreation is set.
		if (value != null) {
			WFCoordinatorDetailedPanel detailedPanel = new WFCoordinatorDetailedPanel((CoordinatorWrapper) value,
					coordinatorInCreation);
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			// While a detail panel is open, only the close action stays enabled.
			enableOnlyClose(true);
			// Return the detailed panel wrapped in its hierarchical component
			componentChild = this.buildHierarchialComponent(detailedPanel);
		}
		return componentChild;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Mapper les viewTypes des vues du module en cours
		if ((getConfiguration() != null) && (viewMap == null)) {
			// The cast goes through Object so the compiler accepts it; at run time the
			// configuration must be a WFConfiguration.
			viewMap = GTPUtils
					.convertListOfViewsToMapOfViews(((WFConfiguration) (Object) getConfiguration()).getListViewWFCoordinator());
		}
		return viewMap;
	}

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView v) {
		return GMAODataManager.getWFDataManager().getWFCoordinatorMap(v);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId, String userId) {
		return GMAODataFactory.getWFDataFactory().createCoordinator(workspaceId, userId);
	}
	
	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID;
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID;
	}

	/**
	 * Get current objConf
	 * 
	 * @return
	 */
	@Override
	protected GMAOCommonConfiguration getConfiguration() {

		// The same lazy lookup as in the other panels; a null result is fetched again on the next
		// call.
		if (objConf == null) {

			// Get the WF configuration object
			objConf = GMAODataManager.getWFDataManager().getWFConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) objConf;
	}
	
	@Override
	protected String getModuleConfigA3DId() {
		return A3DFixedConstants.A3D_OBJ_WF_CONFIGURATION_A3D_ID;
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "685";
	}

}
