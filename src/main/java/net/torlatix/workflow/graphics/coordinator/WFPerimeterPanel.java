/*
 * Perimeter editor for Workflow coordinators. It takes spatial views from the current workspace's
 * Workflow configuration and uses a WFCoordinatorPlacesChoicePanel to pick places.
 */
package net.torlatix.workflow.graphics.coordinator;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.coordinator.perimeter.AbstractPlacePerimeterPanel;
import net.torlatix.wf.objects.setting.WFConfiguration;

public class WFPerimeterPanel extends AbstractPlacePerimeterPanel{

	private static final long serialVersionUID = 4016189268741518633L;

	/**
	 * Like the other panels, returns null when the workspace has no Workflow
	 * configuration.
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		
		// Get current configuration
		WFConfiguration wfConfig = GMAODataManager.getWFDataManager().getWFConfiguration(
				DeskTopFrame.getCurrentWorkspace().getId());

		return wfConfig != null ? wfConfig.getSpatialViewMap() : null;
	}
	
	@Override
	protected PlacesChoicePanel getPlacesChoicesPanel() {
		// Created on first request and then reused, so every call returns the same chooser
		// instance.
		if(placesPanel == null) {
			placesPanel = new WFCoordinatorPlacesChoicePanel();
		}
		return placesPanel ;
	}

}
