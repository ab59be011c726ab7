/*
 * Supplies a custom filter editor panel with the attribute keys it can filter on, and with the
 * alert and spatial view maps taken from the current workspace's regulation configuration. The
 * attribute map is rebuilt on every call. Both view getters look up the configuration again on
 * each call and return null when the workspace has none.
 */
package net.torlatix.sr.graphics.alerts.table.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

/**
 * Panel de saisie d'un filtre personnalisé.</br>
 * Les attributs A3D disponibles afin de filtrer les objets GTP
 * sont fournis par objets A3D dans la Map {@link #getAttributesMapByObjectType()}.
 */
public class RegulationAlertFilterEditorPanel extends MultipleCustomFilterEditorPanel {

	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = -7027766254842644559L;

	/**
	 * Constructeur
	 * @param places
	 */
	public RegulationAlertFilterEditorPanel(List<IGTPObject> places) {
		super(places);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel#getAttributesMapByObjectType()
	 */
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {

		// A new map is built on each call, so a caller that changes the result does not affect
		// later calls.
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String,List<String>>>();

		// There is one outer key holding one inner key, whose list carries seven values in
		// insertion order.
		res.put("471", new HashMap<String, List<String>>());
		res.get("471").put("2", new ArrayList<String>());
		res.get("471").get("2").add("13");
		res.get("471").get("2").add("4");
		res.get("471").get("2").add("6");
		res.get("471").get("2").add("9");
		res.get("471").get("2").add("142");
		res.get("471").get("2").add("340");
		res.get("471").get("2").add("24");

		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		RegulationConfiguration config = null;
		// The assignment inside the condition both fetches and tests the configuration. When the
		// current workspace has no regulation configuration, the method returns null, so callers
		// must handle null.
		if ((config =  GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return config.getAlertViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		RegulationConfiguration config = null;
		// Uses the same lookup as getMapViewsByVT but returns the spatial view map, with the same
		// null result when no configuration exists.
		if ((config =  GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return config.getSpatialViewMap();
		}
		return null;
	}
}
