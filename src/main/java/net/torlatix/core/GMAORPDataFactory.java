/*
 * Creates two kinds of user-bound objects. Each method first resolves the account for the
 * workspace and user, then passes it to createGMAOObject with a fixed type id and relation id.
 * When no account is found, nothing is created and null is returned.
 */
package net.torlatix.core;

import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;

public class GMAORPDataFactory extends GMAODataFactory {
	protected static GMAORPDataFactory rpFactory = null;
	
	protected static GMAORPDataFactory getGMAORPDataFactory() {
		if(rpFactory==null) {
			rpFactory = new GMAORPDataFactory();
		}
		return rpFactory;
	}
	
	public GMAOObject createSubscriptionPerimeter(String workspaceId, String userId) {
		GMAOObject res = null;
		
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		

		if(user != null)
			res = createGMAOObject(workspaceId, "511", userId, "164", user);
		
		return res;
	}
	
	public GMAOObject createNotification(String workspaceId, String userId) {
		GMAOObject res = null;
		
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		

		if(user != null)
			res = createGMAOObject(workspaceId, "510", userId, "5", user);
		
		return res;
	}
}
