/*
 * Provides a lazily created shared instance and casts the inherited configuration lookup to this
 * module's configuration type, identified by the id from getConfigurationObjectTypeA3DId.
 */
package net.torlatix.core;

import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;

public class GMAOMNDataManager extends GMAODataManager {
	protected static GMAOMNDataManager mnDataManager = null;
	
	protected static GMAOMNDataManager getGMAOMNDataManager() {
		if(mnDataManager==null) {
			mnDataManager = new GMAOMNDataManager();
		}
		return mnDataManager; 
	}
	
	public MaquetteNumeriqueConfiguration getMaquetteNumeriqueConfiguration(String workspaceId)
	{
		return (MaquetteNumeriqueConfiguration) getConfigurationObject(workspaceId);
	}

	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "455";
	}

}
