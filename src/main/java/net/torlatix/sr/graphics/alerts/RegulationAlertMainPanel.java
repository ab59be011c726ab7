/*
 * Adapts the shared alert screen to regulation alerts by supplying the title, type label,
 * object-type ids, filter editor, renderers, wrappers and detail panel that the parent panel
 * calls. The regulation configuration is loaded once per instance for the current workspace and
 * feeds the view map. excludeAlertsWithoutDT takes out of a given alert map those alerts that are
 * linked to a contract-obligatory intervention.
 */
package net.torlatix.sr.graphics.alerts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.AlertMainPanel;
import net.torlatix.shared.alerts.detail.AlertDetailedPanel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.sr.graphics.alerts.detail.RegulationAlertDetailedPanel;
import net.torlatix.sr.graphics.alerts.table.filter.RegulationAlertFilterEditorPanel;
import net.torlatix.sr.graphics.alerts.table.model.RegulationAlertWrapper;
import net.torlatix.sr.objects.alert.RegulationAlert;
import net.torlatix.sr.objects.regulation.RegulationIntervention;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

public class RegulationAlertMainPanel extends AlertMainPanel {

	private static final long serialVersionUID = -8178595281694836822L;
	
	private static final String TITLE = "Alertes réglementaires";
	private static final String TYPE_ALERTE = "réglementaire(s)";

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel(List<IGTPObject> initPlaces) {
		return new RegulationAlertFilterEditorPanel(initPlaces);
	}

	/**
	 * Reads the filter under the same id that getObjectTypeA3DId returns; a null or empty filter
	 * map gives null.
	 */
	@Override
	protected String getCurrentObjectTypeFilter() {
		if (A3DUtils.mapNotNullOrEmpty(getCurrentMapObjectTypeFilter()))
			return getCurrentMapObjectTypeFilter().get("471"); //$NON-NLS-1$
		
		return null;
	}


	@Override
	protected RegulationConfiguration getConfiguration() {
		// Loaded on the first call only, after which later calls reuse the field without querying
		// the data manager again.
		if(null == configuration){
			configuration = GMAODataManager.getSRDataManager().getRegulationConfiguration(getCurrentWorkspace().getId());
		}
		return (RegulationConfiguration) configuration;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Null when no configuration exists for the workspace, so callers must handle a missing
		// view map.
		return getConfiguration() != null ? getConfiguration().getAlertViewMap() : null;
	}
	
	@Override
	protected AlertDetailedPanel createDetailedPanel(Object value) {
		return new RegulationAlertDetailedPanel((AlertWrapper) value);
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
	protected String getModuleConfigA3DId() {
		return "476";
	}
	
	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "645";
	}
	
	@Override
	protected String getObjectTypeA3DId() {
		return "471";
	}
	
	@Override
	protected Map<String, GMAOObject> getCoordinatorMap() {
		return userAccount.getLinkedSRCoordinatorMap();
	}

	@Override
	protected void fillA3dObjTypeIdMap(Map<String, String> a3dObjTypeIdMap) {
		// The regulation alert type id is mapped to itself.
		a3dObjTypeIdMap.put("471", "471");
	}
	
	@Override
	public boolean isDTCreatorAlertType() {
		return true;
	}
	
	/**
	 * Moves every alert with at least one linked intervention whose isContractObligatory is true
	 * out of alerts and returns the moved alerts keyed by object id. Example: A links to a
	 * contract-obligatory intervention and B links to none, so the result holds A and alerts keeps
	 * only B. With no match the result is null and alerts is unchanged.
	 */
	@Override
	public Map<String, GMAOObject> excludeAlertsWithoutDT(Map<String, GMAOObject> alerts) {
		Map<String, GMAOObject> selectedAlertsNoDT = null;
		RegulationAlert currentRA = null;
		RegulationIntervention regulInterv = null;
		for(GMAOObject currentObj : alerts.values()){
			currentRA = (RegulationAlert) (Object) currentObj;
			
			Map<String, Map<String, IGTPObject>> intervMap1 = currentRA.getIRFromRegulationAlert();
			boolean hasContractObligatory = false;
			for(Map<String, IGTPObject> intervMap2 : intervMap1.values()){
				for(IGTPObject interv : intervMap2.values()){
					// A lookup that returns null is skipped rather than counted as a match.
					regulInterv = (RegulationIntervention)GMAODataManager.getDataManager().getGMAOObject(interv);
					if(null != regulInterv && regulInterv.isContractObligatory())
							hasContractObligatory = true;
					// These two breaks stop the scan of this alert at its first matching
					// intervention.
					if(hasContractObligatory)
						break;
				}
				if(hasContractObligatory)
					break;
			}
			
			if(hasContractObligatory){
				// The result map is created only on the first match, which is why the method can
				// return null.
				if(null == selectedAlertsNoDT)
					selectedAlertsNoDT = new HashMap<String, GMAOObject>();
				
				((Map) selectedAlertsNoDT).put(currentRA.getObjectId(), currentRA);
			}
		}
		
		// Removal runs only after the scan, so alerts is never changed while its values are being
		// iterated.
		if(A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT))
			for(GMAOObject currentObj : selectedAlertsNoDT.values())
				alerts.remove(currentObj.getObjectId());
		
		return selectedAlertsNoDT;
	}
	
	@Override
	protected void initRenderers() {
		super.initRenderers();
		// Runs after the parent's renderers are set up, then adds a boolean renderer that uses the
		// green sphere icon.
		createBooleanCellRenderer("2", "340", ImgResources.F_GMAO_SPHERE_GREEN, null);
	}

	@Override
	protected String helpChapter() {
		return "modules/suivi_reglementaire/suivi_de_la_reglementation/alertes_reglementaires.htm";
	}
	
	@Override
	public boolean getWithFullDataLoaded(){
		return false;
	}

	@Override
	protected Class<?> getWrapperClass() {
		return RegulationAlertWrapper.class;
	}

	/**
	 * Must stay in line with getWrapperClass, which reports RegulationAlertWrapper as the wrapper
	 * type.
	 */
	@Override
	protected AlertWrapper createWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
		return new RegulationAlertWrapper(alert, place, cic, getConfigParser());
	}



}
