/*
 * Provides a lazily created shared instance, typed configuration access and a bulk update of a
 * read flag on notification objects.
 */
package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class GMAORPDataManager extends GMAODataManager {
	protected static GMAORPDataManager rpDataManager = null;
	
	protected static GMAORPDataManager getGMAORPDataManager() {
		if(rpDataManager==null) {
			rpDataManager = new GMAORPDataManager();
		}
		return rpDataManager;
	}
	
	public ReferentielPatrimoineConfiguration getReferentielPatrimoineConfiguration(String workspaceId)
	{
		return (ReferentielPatrimoineConfiguration) getConfigurationObject(workspaceId);
	}
	
	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "457";
	}


	/**
	 * Writes "OUI" for true or "NON" for false into attribute "601" of every notification in one
	 * call, using the first notification's workspace for all of them. A null or empty map returns
	 * null. An empty result means success, and only then are the compositions reinitialized so
	 * they reload the new value.
	 */
	public Map<String, Collection<String>> changeNotificationReadAttribute(
			String userId, Map<String, GMAOObject> notification, boolean bool) {
		
		Map<String, Collection<String>> res = null;
		if(A3DUtils.mapNotNullOrEmpty(notification))
		{
			List<IGTPObject> objList = new ArrayList<>();
			String workspaceId = null;
			for(GMAOObject notif:notification.values())
			{
				if(workspaceId==null)
					workspaceId = notif.getWorkspaceId();
				objList.add(notif.getObject());
			}
			String value = bool?"OUI":"NON";
			
			res = GTPDataFactory.getGTPDataFactory().getDataManager().changeAttributeObjectList(userId, workspaceId, objList,A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,"601",value);
			// On errors the in-memory notifications are left as they were.
			if(!A3DUtils.mapNotNullOrEmpty(res))
			{
				for(GMAOObject notif:notification.values())
				{

					notif.reinitializeObjComposition();
				}
			}
		}
		
		return res;
	}
	

}
