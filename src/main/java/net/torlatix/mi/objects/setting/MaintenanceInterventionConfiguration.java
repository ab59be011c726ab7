/*
 * Holds the maintenance module's view settings as five maps from view type to views. Each map is
 * loaded lazily from one configuration attribute under category id "5" and cached until init
 * clears it. isMI and isMIConfiguration both answer true for this configuration.
 */
package net.torlatix.mi.objects.setting;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Objet de configuration du module de maintenance (type A3D "16") : vues des coordinateurs de
 * maintenance et de DI, des alertes de maintenance, des DI et de la classification des CIC.
 */
public class MaintenanceInterventionConfiguration extends GMAOCommonConfiguration {

	/**
	 * Each map stays null until its getter first loads it; if the load itself gives null, the next
	 * call tries again.
	 */
	protected Map<IGTPViewType, List<IGTPView>> maintenanceCoordinatorViewMap;
	protected Map<IGTPViewType, List<IGTPView>> diCoordinatorViewMap;
	protected Map<IGTPViewType, List<IGTPView>> maintenanceAlertViewMap;
	protected Map<IGTPViewType, List<IGTPView>> diViewMap;
	protected Map<IGTPViewType, List<IGTPView>> classificationCICViewMap;

	public MaintenanceInterventionConfiguration() {
		super();
	}

	@Override
	protected void init() {
		super.init();
		// Resetting to null makes the next getter call reload from the attributes instead of
		// reusing the old maps.
		maintenanceCoordinatorViewMap = null;
		diCoordinatorViewMap = null;
		maintenanceAlertViewMap = null;
		diViewMap = null;
		classificationCICViewMap = null;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		// The same id the getters pass to getViewMapFromAttribute.
		return "5";
	}

	@Override
	public String getXMLTag() {
		return "MAINTENANCE_INTERVENTION_CONFIGURATION";
	}

	@Override
	public boolean isMI() {
		return true;
	}

	@Override
	public boolean isMIConfiguration() {
		return true;
	}

	public Map<IGTPViewType, List<IGTPView>> getMaintenanceCoordinatorViewMap() {
		// Loaded on the first call only; later calls return the cached map.
		if (maintenanceCoordinatorViewMap == null)
			maintenanceCoordinatorViewMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_MAINTENANCE_COORDINATOR_VIEW_A3D_ID);
		return maintenanceCoordinatorViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getDICoordinatorViewMap() {
		if (diCoordinatorViewMap == null)
			diCoordinatorViewMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_DI_COORDINATOR_VIEW_A3D_ID);
		return diCoordinatorViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getMaintenanceAlertViewMap() {
		if (maintenanceAlertViewMap == null)
			maintenanceAlertViewMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_MAINTENANCE_ALERT_VIEW_A3D_ID);
		return maintenanceAlertViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getDIViewMap() {
		if (diViewMap == null)
			diViewMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_DI_VIEW_A3D_ID);
		return diViewMap;
	}

	/**
	 * Retourne la première vue de classification des CIC, nulle si aucune n'est paramétrée.
	 */
	public IGTPView getClassificationCICView() {
		// Walks the views in the map's iteration order and returns the first non-null one; null
		// views are skipped, and null is returned when none is found.
		if (classificationCICViewMap == null)
			classificationCICViewMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_CIC_CLASSIFICATION_VIEW);
		if (A3DUtils.mapNotNullOrEmpty(classificationCICViewMap)) {
			for (List<IGTPView> views : classificationCICViewMap.values()) {
				for (IGTPView v : views) {
					if (v != null)
						return v;
				}
			}
		}
		return null;
	}
}
