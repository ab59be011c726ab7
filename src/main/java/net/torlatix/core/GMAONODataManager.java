/*
 * Provides a lazily created shared instance and casts the inherited configuration lookup to this
 * module's configuration type, named by getConfigurationObjectTypeA3DId.
 */
package net.torlatix.core;

import net.torlatix.no.objects.setting.NomadeConfiguration;

public class GMAONODataManager extends GMAODataManager {
	protected static GMAONODataManager noDataManager = null;
	
	protected static GMAONODataManager getGMAONODataManager() {
		if(noDataManager==null) {
			noDataManager = new GMAONODataManager();
		}
		return noDataManager;
	}
	
	public NomadeConfiguration getNomadeConfiguration(String workspaceId)
	{
		return (NomadeConfiguration) getConfigurationObject(workspaceId);
	}
	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "509";
	}
	
}
