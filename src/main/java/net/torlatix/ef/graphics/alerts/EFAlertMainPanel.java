/*
 * Adapts the shared alert panel to energy-and-fluid alerts by supplying module-specific pieces:
 * the EF configuration for the current workspace and its alert views, the user's linked EF
 * coordinators, a dedicated filter editor, and EFAlertWrapper rows built with the configuration
 * parser. The configuration is fetched lazily and then cached, so getViewMap and later callers
 * share one instance.
 */
package net.torlatix.ef.graphics.alerts;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.graphics.alerts.table.filter.EFAlertFilterEditorPanel;
import net.torlatix.ef.graphics.alerts.table.model.EFAlertWrapper;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.detail.AlertDetailedPanel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class EFAlertMainPanel extends net.torlatix.shared.alerts.AlertMainPanel{
	
	private static final long serialVersionUID = 970824957475505339L;
	private static final String TITLE = "Alertes énergies et fluides";
	private static final String TYPE_ALERTE = "énergies et fluides";
	
	@Override
	protected String getCurrentObjectTypeFilter() {
		// Reads the filter chosen under the "429" key that fillA3dObjTypeIdMap registers; with no
		// filter map, or an empty one, the method returns null.
		if (A3DUtils.mapNotNullOrEmpty(getCurrentMapObjectTypeFilter())) {
			return getCurrentMapObjectTypeFilter().get(
					"429"
					); 
		}
		return null;
	}
	

	@Override
	protected void fillA3dObjTypeIdMap(Map<String, String> a3dObjTypeIdMap) {
		a3dObjTypeIdMap.put(
				"429", 
				"429"
				);
	} 

	
	@Override
	protected EFConfiguration getConfiguration() {
		// Fetched from the EF data manager on first use and cached in the inherited field; the
		// cast assumes that field holds an EFConfiguration.
		if (configuration == null) {
			configuration = GMAODataManager.getEFDataManager().getEFConfiguration(
					getCurrentWorkspace().getId());
		}
		return (EFConfiguration) configuration;
	}

	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Null when no EF configuration exists for the workspace, so callers must handle a missing
		// view map.
		return getConfiguration() != null ? getConfiguration().getAlertViewMap() : null;
	}
	
	
	@Override
	protected Map<String, GMAOObject> getCoordinatorMap() {
		return userAccount.getLinkedEFCoordinatorMap();
	}

	
	@Override
	public String getTitre() {
		return TITLE;
	}

	
	 
	@Override
	protected String getTypeAlerte() {
		return TYPE_ALERTE;
	}


	@Override
	protected AlertDetailedPanel createDetailedPanel(Object value) {
		return new AlertDetailedPanel((AlertWrapper)value);
	}
	
	@Override
	protected String getModuleConfigA3DId() {
		return A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID;
	}

	
	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "657";
	}
	
	
	@Override
	protected String getObjectTypeA3DId() {
		return "429";
	}
	
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel(List<IGTPObject> places) {
		return new EFAlertFilterEditorPanel(places);
	}
	
	
	/**
	 * Il s'agit du vrai boolean indiquant si cette alerte de type créateur de DT(maintenance) ou pas !  
	 */
	public boolean isDTCreatorAlertType() {
		// Fixed for this panel: every alert it shows is treated as a DT creator, with no per-alert
		// check.
		return true;
	}
	
	@Override
	public String helpChapter() {
		return "modules/energies_fluides/alertes/alertes_energies_et_fluides.htm";
	}

	@Override
	public boolean getWithFullDataLoaded(){
		return false;
	}

	@Override
	protected Class<?> getWrapperClass() {
		return EFAlertWrapper.class;
	}
	
	@Override
	protected AlertWrapper createWrapper(GMAOObject alert, IGTPObject place,IGTPObject cic) { 
		// Each row is an EFAlertWrapper built with the inherited configuration parser, matching
		// the class returned by getWrapperClass.
		return new EFAlertWrapper(alert, place, cic, getConfigParser());
	}
}
