/*
 * Provides the regulation module's data: a lazily created shared instance, typed configuration
 * access, coordinator lookups, views read from the configuration and a per-view cache of principal
 * family objects. View getters return null when the workspace or its configuration is missing. The
 * relation lookup returns null when the relation type is absent.
 */
package net.torlatix.core;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

public class GMAOSRDataManager extends GMAODataManager {
	protected static GMAOSRDataManager srDataManager = null;
	
	protected static GMAOSRDataManager getGMAOSRDataManager() {
		if(srDataManager==null) {
			srDataManager = new GMAOSRDataManager();
		}
		return srDataManager;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	/**
	 * Filled per view by getRegulationPrincipalFamilyMap; a null result is cached like any other
	 * value.
	 */
	protected Map<IGTPView, Map<String, GMAOObject>> regulationPrincipalClassificationMap = new HashMap<>();
	
	public RegulationConfiguration getRegulationConfiguration(String workspaceId)
	{
		return (RegulationConfiguration) getConfigurationObject(workspaceId);
	}
	
	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "476";
	}
	

	@Override
	public void loadCoordinatorMap(UserAccount account) {
		// The account must be non-null here.
		account.getLinkedSRCoordinatorMap();
	}
	public Map<String, GMAOObject> getRegulationCoordinatorMap(IGTPView view) {
		return getCoordinatorMap(view, "475");
	}
	/**
	 * Returns the content map of relation "141", or null if the workspace lacks it.
	 */
	public Map<String,IGTPObjectType> getRegulationCoordinatorAuthorizedPlaces(String workspaceId) {
		Map<String,IGTPObjectType> res = null;
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, "141");
		if(rt!= null){
			res = rt.getContentMap();
		}
		return res;
	}
	public IGTPView getRegulationView(IGTPWorkspace workspace)
	{
		RegulationConfiguration miconf = null;
		if(workspace!=null && (miconf = getRegulationConfiguration(workspace.getId())) != null)
		{
			return miconf.getRegulationView();
		}
		return null;
	}
	public IGTPView getCICView(IGTPWorkspace workspace)
	{
		RegulationConfiguration miconf = null;
		if(workspace!=null && (miconf = getRegulationConfiguration(workspace.getId())) != null)
		{
			return miconf.getCICView();
		}
		return null;
	}
	
	public Map<String, GMAOObject> getRegulationPrincipalFamilyMap(IGTPView view) {
		
		// Loads only on the first request for a view; later calls return the cached map even if
		// the stored data has changed.
		if(!regulationPrincipalClassificationMap.containsKey(view))
			regulationPrincipalClassificationMap.put(view, core.getGMAOObjectMap(view,"469"));
		return regulationPrincipalClassificationMap.get(view);
	}
}
