/*
 * Specializes the coordinator configuration panel for regulation coordinators. It supplies the
 * object type ids, title, help path, a factory for new coordinators and a detail panel for the
 * selected row. The configuration and the view map are fetched lazily and cached in the inherited
 * fields objConf and viewMap, and getViewMap reads the configuration through getConfiguration.
 */
package net.torlatix.sr.graphics.configuration.coordinator;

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
import net.torlatix.sr.graphics.configuration.coordinator.detail.RegulationCoordinatorDetailedPanel;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

/**
 * Panneau de configuration des coordinateurs réglementaires
 */
public class RegulationCoordinatorMainPanel extends CoordinatorMainPanel{

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 6031019016607249672L;

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// A null value yields no child component. Otherwise the value must be a
		// CoordinatorWrapper, or the cast fails.
		if( value != null ){
			RegulationCoordinatorDetailedPanel detailedPanel = new RegulationCoordinatorDetailedPanel((CoordinatorWrapper)value,coordinatorInCreation);
			// The adapter is registered before the panel is stored as current, and
			// enableOnlyClose(true) is called while the detail panel is shown.
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			
			enableOnlyClose(true);
			
			return buildHierarchialComponent(detailedPanel);
		}
		return null;
	}
	
	@Override
	public String getTitre() {
		return "Paramétrage des coordinateurs réglementaires";
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// The view map is cached once it is found. If the configuration is null, viewMap stays
		// null and the lookup is retried on the next call.
		if(getConfiguration() != null && viewMap == null ){
			viewMap = ((RegulationConfiguration)getConfiguration()).getRegulationCoordinatorViewMap();
		}
		return viewMap;
	}

	@Override
	protected  Map<String, GMAOObject> getCoordinatorMap(
			IGTPView v) {
		return GMAODataManager.getSRDataManager().getRegulationCoordinatorMap(v);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId,
			String userId) {
		// The factory result is cast to Coordinator.
		return (Coordinator)GMAODataFactory.getSRDataFactory().createRegulationCoordinator(workspaceId, userId);
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {		
		// This is the same value that RegulationCoordinatorDetailedPanel returns as its
		// coordinator type id.
		return "475";
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "477";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// The configuration is cached on the first non-null lookup, for the workspace that is
		// current at that time. A later change of workspace does not refresh it.
		if(objConf == null){
			objConf = GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration)objConf;
	}

	@Override
	protected String helpChapter() {
	  return "modules/suivi_reglementaire/parametrage_des_obligations_reglementaires/coordinateurs_reglementaires.htm";
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "476";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "670";
	}

}
