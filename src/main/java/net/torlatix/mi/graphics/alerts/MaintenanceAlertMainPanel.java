/*
 * Adapts the shared alert main panel to maintenance alerts by supplying fixed ids for the module
 * configuration, the configuration attribute type and the object type, which the base class calls
 * when it needs them. The maintenance intervention configuration for the current workspace is
 * loaded on first use and kept in the inherited configuration field, and the view map is read from
 * it. The panel also plugs in the maintenance filter editor, a detail panel, an extra boolean
 * column renderer and MaintenanceAlertWrapper as the row type.
 */
package net.torlatix.mi.graphics.alerts;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.alerts.filter.MaintenanceAlertFilterEditorPanel;
import net.torlatix.mi.graphics.alerts.table.model.MaintenanceAlertWrapper;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.AlertMainPanel;
import net.torlatix.shared.alerts.detail.AlertDetailedPanel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class MaintenanceAlertMainPanel extends AlertMainPanel {
	
	private static final long serialVersionUID = -8178595281694836822L;
	
	private static final String TITLE = "Alertes de maintenance";
	private static final String TYPE_ALERTE = "de maintenance";

	
	@Override
	protected String getCurrentObjectTypeFilter() {
		// Reads the filter stored under key "1", the same id that getObjectTypeA3DId returns; when
		// A3DUtils.mapNotNullOrEmpty rejects the map, there is no filter and null is returned.
		if (A3DUtils.mapNotNullOrEmpty(getCurrentMapObjectTypeFilter()))
			return getCurrentMapObjectTypeFilter().get("1");
		else
			return null;
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "16";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "644";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "1";
	}

	@Override
	protected MaintenanceInterventionConfiguration getConfiguration() {
		// The fetch only happens while the field is null, so a successful load is reused, while a
		// null result is fetched again on the next call; the cast fails if the inherited field
		// holds another configuration type.
		if (configuration == null)
			configuration = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(getCurrentWorkspace().getId());
		return (MaintenanceInterventionConfiguration) configuration;		
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// The second getConfiguration call reuses the cached value, so there is at most one data
		// manager request when the first call succeeds.
		return getConfiguration() != null ? getConfiguration().getMaintenanceAlertViewMap(): null;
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
		return userAccount.getLinkedMICoordinatorMap();
	}	
	
	@Override
	protected AlertDetailedPanel createDetailedPanel(Object value) {
		return new AlertDetailedPanel((AlertWrapper) value);
	}

	@Override
	protected void initRenderers() {
		// The base renderers are set up first, and this extra renderer is added on top of them.
		super.initRenderers();
		// "under contract" flag column
		createBooleanCellRenderer("2", "340", ImgResources.F_GMAO_SPHERE_GREEN, null);
	}

	@Override
	protected void fillA3dObjTypeIdMap(Map<String, String> a3dObjTypeIdMap) {
		// Registers object type "1", matching getObjectTypeA3DId and the object type used by the
		// filter editors.
		a3dObjTypeIdMap.put("1", "1");
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel(List<IGTPObject> places) {
		return new MaintenanceAlertFilterEditorPanel(places);
	}
	
	@Override
	public boolean isDTCreatorAlertType() {
		return true;
	}

	@Override
	protected String helpChapter() {
		return "modules/maintenance_interventions/alertes_maintenance_et_arbitrage/alerte_maintenance.htm";
	}

	@Override
	public boolean getWithFullDataLoaded() {
		return false;
	}

	@Override
	protected Class<?> getWrapperClass() {
		return MaintenanceAlertWrapper.class;
	}

	@Override
	protected AlertWrapper createWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
		// Must build the class named by getWrapperClass; passing getConfigParser() selects the
		// four-argument constructor, so each wrapper carries the table column parser.
		return new MaintenanceAlertWrapper(alert, place, cic, getConfigParser());
	}
}
