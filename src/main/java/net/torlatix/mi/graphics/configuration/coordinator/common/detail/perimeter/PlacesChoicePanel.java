/*
 * Wraps an object choice tree used to check places. initData limits the tree to the object types
 * the subclass authorizes in the current workspace and gives it the spatial views. It also merges
 * the places of every perimeter of a coordinator into an id-keyed map for the caller. Selection,
 * enabling and observers are passed straight to the tree.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;

import org.apache.log4j.Logger;

public abstract class PlacesChoicePanel extends JPanel {

	private static final long serialVersionUID = -5301323225042297422L;

	protected static final Logger logger = Logger.getLogger(PlacesChoicePanel.class);

	private A3DObjectChoicePanel placesChoicesTreePanel;

	public PlacesChoicePanel() {
		super();
		initComponents();
	}

	public void destroyPanel() {
		if (placesChoicesTreePanel != null) {
			placesChoicesTreePanel.destroyPanel();
		}
		placesChoicesTreePanel = null;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Delegates to the tree only; the panel's own enabled flag is not changed.
		placesChoicesTreePanel.setEnabled(enabled);
	}

	protected abstract Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId);

	protected abstract Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId);

	/**
	 * Returns an empty map when the coordinator or its perimeter map is null.
	 */
	public Map<String, IGTPObject> initData(Coordinator c) {
		Map<String, IGTPObject> placesMap = new HashMap<String, IGTPObject>();

		Map<String, IGTPObjectType> authorizedPlacesMap = getCoordinatorAuthorizedPlaces(DeskTopFrame.getCurrentWorkspace().getId());
		List<String> authorizedObjectTypeIdList = new ArrayList<String>();
		// When no authorized map is returned, the tree gets neither a type list nor the SIMPLE
		// checking mode.
		if (authorizedPlacesMap != null) {
			for (IGTPObjectType objType : authorizedPlacesMap.values()) {
				authorizedObjectTypeIdList.add(objType.getId());
			}
			placesChoicesTreePanel.initData(authorizedObjectTypeIdList, false);
			placesChoicesTreePanel.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SIMPLE);
		}
		placesChoicesTreePanel.setMapOfView(getSpatialViewMap(DeskTopFrame.getCurrentWorkspace().getId()));

		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		if (c != null && c.getPerimetersMap() != null) {
			perimeterMap.putAll(c.getPerimetersMap());

			// Each non-null perimeter value is cast to CoordinatorPerimeter. A place id found in
			// several perimeters keeps the object from the last one iterated.
			for (GMAOObject obj : perimeterMap.values()) {
				if (obj != null) {
					CoordinatorPerimeter perimeter = (CoordinatorPerimeter) obj;
					if(perimeter.getPlacesMap()  != null){
						placesMap.putAll(perimeter.getPlacesMap());
					}
				}
			}
		}
		// Asks Swing to lay the panel out again after the tree content changed.
		this.revalidate();

		return placesMap;
	}

	public void addObserver(IObjectChoicePanelObserver obs) {
		placesChoicesTreePanel.addObserver(obs);
	}

	public void removeObserver(IObjectChoicePanelObserver obs) {
		placesChoicesTreePanel.removeObserver(obs);
	}

	public void setSelection(Map<String, IGTPObject> mapOfObjects) {
		placesChoicesTreePanel.setSelection(mapOfObjects);
	}

	public void setSelection(Map<String, IGTPObject> objMap, Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> objPathMap) {
		placesChoicesTreePanel.setSelection(objMap, objPathMap);
	}

	/**
	 * Returns the highlighted tree node, which is separate from the set of checked places.
	 */
	public IGTPObject getSelectedObject() {
		return placesChoicesTreePanel.getSelection();
	}

	public void clearSelection() {
		placesChoicesTreePanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
	}

	// Composition graphique

	private void initComponents() {
		placesChoicesTreePanel = new A3DObjectChoicePanel();

		// ======== this ========
		setLayout(new BorderLayout());
		add(placesChoicesTreePanel, BorderLayout.CENTER);
	}

}
