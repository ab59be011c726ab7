/*
 * Adapts the shared alert panel to energy-and-fluid system alerts. It mirrors EFAlertMainPanel for
 * configuration, views, coordinators and wrappers. It differs by using another configuration
 * attribute id, the fixed system-alert object type id, its own filter editor and help chapter, and
 * by fetching rows through each coordinator's system-alert map. The EF configuration is looked up
 * lazily for the current workspace and then cached.
 */
package net.torlatix.ef.graphics.alertssystem;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.graphics.alerts.table.model.EFAlertWrapper;
import net.torlatix.ef.graphics.alertssystem.filter.EFAlertSystemFilterEditorPanel;
import net.torlatix.ef.objects.coordinator.EFCoordinator;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.detail.AlertDetailedPanel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class EFAlertSystemMainPanel extends net.torlatix.shared.alerts.AlertMainPanel{

	private static final long serialVersionUID = -8368648666923971572L;
	private static final String TITLE = "Alertes systèmes énergies et fluides";
	private static final String TYPE_ALERTE = "énergies et fluides";

	@Override
	protected String getModuleConfigA3DId() {
		return A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID;
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		// Differs from the "657" of EFAlertMainPanel, while both panels share the same EF
		// configuration object id.
		return "658";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID;
	}

	@Override
	protected EFConfiguration getConfiguration() {
		// Cached after the first lookup, for the workspace current at that time; the cast matches
		// what the EF data manager returns.
		if (configuration == null) {
			configuration = GMAODataManager.getEFDataManager().getEFConfiguration(
					getCurrentWorkspace().getId());
		}
		return (EFConfiguration) configuration;
	}


	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return getConfiguration() != null ? getConfiguration().getAlertViewMap() : null;
	}

	@Override
	protected AlertDetailedPanel createDetailedPanel(Object value) {
		return new AlertDetailedPanel((AlertWrapper)value);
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
	protected Map<String, GMAOObject> getCoordinatorMap() {
		// Coordinators come from the user's linked EF map, which getTmpAlertMap relies on when it
		// casts each one to EFCoordinator.
		return userAccount.getLinkedEFCoordinatorMap();
	}

	@Override
	protected void initRenderers() {
		super.initRenderers();
	}

	@Override
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, 
	GMAOObject>>>> getTmpAlertMap(Coordinator coordinator, IGTPViewType vt, 
			List<IGTPView> lstView, List<IGTPObject> realLstPlace, int minRecord, int maxRecord) {

		// Delegates paging to the coordinator: minRecord and maxRecord are passed through
		// unchanged, together with the current object type and archive filters, so both filters
		// set on the panel reach the system-alert query.
		return ((EFCoordinator) coordinator).getAlertSystemMap(vt, lstView, realLstPlace, 
				getCurrentObjectTypeFilter(), minRecord, maxRecord,
				getArchivedObjectsFilter());

	}

	@Override
	protected String getCurrentObjectTypeFilter() {
		// Keyed by the system-alert object type id that fillA3dObjTypeIdMap registers; null when
		// no filter map is set or it is empty.
		if (A3DUtils.mapNotNullOrEmpty(getCurrentMapObjectTypeFilter())) {
			return getCurrentMapObjectTypeFilter().get(
					A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID
					); 
		}
		return null;
	}


	@Override
	protected void fillA3dObjTypeIdMap(Map<String, String> a3dObjTypeIdMap) {
		a3dObjTypeIdMap.put(
				A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, 
				A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID
				);
	} 

	/**
	 * filter editor for the system alerts of the given places 
	 */
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel(List<IGTPObject> places) {
		return new EFAlertSystemFilterEditorPanel(places);
	}

	/**
	 * Il s'agit du vrai boolean indiquant si cette alerte de type créateur de DT(maintenance) ou pas !  
	 */
	public boolean isDTCreatorAlertType() {
		// Fixed true: every system alert shown here is treated as a DT creator.
		return true;
	}

	@Override
	public String helpChapter() {
		return "modules/energies_fluides/alertes/alertes_systemes_energies_et_fluides.htm";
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
	protected AlertWrapper createWrapper(GMAOObject alert, IGTPObject place,
			IGTPObject cic) { 
		// System-alert rows reuse EFAlertWrapper, so getAttributeList leaves out the consumption
		// attribute when the alert reports itself as a system alert.
		return new EFAlertWrapper(alert, place, cic, getConfigParser());
	}
}
