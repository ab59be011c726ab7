/*
 * Specializes the shared coordinator main panel for the Travaux Programmation module. It supplies
 * the module configuration, the coordinator view map taken from that configuration, the
 * coordinator lookup for each view, the factory for new coordinators, and fixed type identifiers,
 * a title and a help page. The configuration is fetched once for the current workspace and cached
 * in objConf. getViewMap reads it through getConfiguration, so the view map stays null until a
 * configuration exists.
 */
package net.torlatix.tp.graphics.configuration.coordinator;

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
import net.torlatix.shared.lang.Resources;
import net.torlatix.tp.graphics.configuration.coordinator.detail.TPCoordinatorDetailedPanel;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class TPCoordinatorMainPanel extends CoordinatorMainPanel {

	private static final long serialVersionUID = 8518622875581722363L;

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// A null selection yields no child component. Otherwise the value must be a
		// CoordinatorWrapper, and the new detail panel becomes the current one and is observed by
		// the detailed-panel adapter. While it is shown, only the close action stays enabled.
		if (value != null) {
			TPCoordinatorDetailedPanel detailedPanel = new TPCoordinatorDetailedPanel((CoordinatorWrapper) value, coordinatorInCreation);
			detailedPanel.addObserver(getDetailedPanelAdapter());
			currentDetailedPanel = detailedPanel;
			enableOnlyClose(true);
			return buildHierarchialComponent(detailedPanel);
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// The view map is cached after the first lookup that finds a configuration. While none is
		// found, it stays null and the lookup is retried on every call.
		if (getConfiguration() != null && viewMap == null) {
			viewMap = ((TravauxProgrammationConfiguration) getConfiguration()).getDTCoordinatorViewMap();
		}
		return viewMap;
	}

	@Override
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView view) {
		return GMAODataManager.getTPDataManager().getTravauxProgrammationCoordinatorMap(view);
	}

	@Override
	protected Coordinator createSpecificCoordinator(String workspaceId, String userId) {
		return (Coordinator) GMAODataFactory.getTPDataFactory().createTPCoordinator(workspaceId, userId);
	}

	@Override
	protected String getCoordinatorA3DObjectTypeId() {
		return "462";
	}

	@Override
	protected String getPerimeterA3DObjectTypeId() {
		return "463";
	}

	@Override
	protected GMAOCommonConfiguration getConfiguration() {
		// Loaded lazily for the current workspace on the first call. If the data manager returns
		// null, the lookup is repeated on the next call instead of being cached.
		if (objConf == null) {
			objConf = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return (GMAOCommonConfiguration) objConf;
	}

	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.cw.graphics.configuration.coordinator.TPCoordinatorMainPanel.Titre");
	}

	@Override
	protected String helpChapter() {
		return "modules/travaux_programmation/parametrages/coordinateurs_demande_de_travaux.htm";
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "460";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "672";
	}

}
