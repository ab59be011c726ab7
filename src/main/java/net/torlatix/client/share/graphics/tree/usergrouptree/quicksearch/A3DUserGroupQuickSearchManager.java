/*
 * Extends the inherited quick search so the typed text is also matched against user logins. Login
 * matches give user ids from the auth facade; these are mapped to user-account objects of the
 * current workspace through each object's USER_ID attribute, and the objects found by searching
 * those ids are merged into the base result's path map. manageQuickSearchResult separately merges
 * one manager's paths into each listed view.
 */
package net.torlatix.client.share.graphics.tree.usergrouptree.quicksearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dquicksearch.A3DQuickSearchManager;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchResult;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DUserGroupQuickSearchManager extends A3DQuickSearchManager{

	private final String CST_USER_ID_TAG = "USER_ID";
	private final String CST_OBJ_ID_TAG = "OBJ_ID";
	
	@Override
	protected void manageQuickSearchResult(IGTPQuickSearchManager manager, List<IGTPView> lstView, Map<IGTPView, List<IGTPQuickSearchPath>> res) {

		// Without a path nothing is added; otherwise each view gets the manager's paths appended
		// to the list it already has, or a copy of that list when it had none.
		if (res!=null && manager.hasPath()) {
			for (IGTPView current : lstView) {
				List<IGTPQuickSearchPath> pathList = res.get(current);
				if (pathList!=null) {
					pathList.addAll(manager.getPathList());
				} else {
					res.put(current, new ArrayList<IGTPQuickSearchPath>(manager.getPathList()));
				}
			}
		}
	}
	
	@Override
	public A3DQuickSearchResult executeQuickSearch(String txt, int archiveStatus, boolean exactSearch) {
		List<String> searchedBDCIdList = new ArrayList<String>();
		List<String> searchedUserGTPIdList = new ArrayList<String>();
		List<String> userGTPIdList = new ArrayList<String>();

		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

		// The base search runs first, and its path map is the one extended at the end.
		A3DQuickSearchResult res = super.executeQuickSearch(txt, archiveStatus, exactSearch);
		NodeList userListFromLOG = Factory.getFacadeFactory().getAuthFacade().getUserIdFromLogin(txt, exactSearch);
		// Each login match contributes its USER_NUM_ID value, the user id used on the account
		// objects.
		for(int i=0;i<userListFromLOG.getLength();i++){
			Node node = userListFromLOG.item(i);
			searchedBDCIdList.add(A3DXMLUtils.tryToGetValue(node, "USER_NUM_ID"));
		}

		// Every user-account object id of the current workspace is collected so their USER_ID
		// attributes can be read in one request.
		Collection<IGTPObject> userList = dataManager.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_OBJ_USER_ACCOUNT_A3D_ID).getAllObjects().values();
    	for (IGTPObject obj : userList) {
    		userGTPIdList.add(obj.getId());
    	}
    	GMAODataManager gmaoDataManager = GMAODataManager.getDataManager();
		String[] categories = {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID};
		String[] values = {"2"};
		String[] filters = {"0"};
		String[] attributes = {CST_USER_ID_TAG};
		// Returns nodes carrying both USER_ID and OBJ_ID for the listed objects; the literal
		// arguments are passed as given.
		NodeList userAccountBDCIdNodeList = gmaoDataManager.getA3DObjectListAttributeList(
				"4", 
				userGTPIdList, 
				categories, 
				values, 
				filters, 
				attributes);

		for(int i=0;i<userAccountBDCIdNodeList.getLength();i++){
			Node node = userAccountBDCIdNodeList.item(i);
			String bdcUserId = A3DXMLUtils.tryToGetValue(node, CST_USER_ID_TAG);
			String objId = A3DXMLUtils.tryToGetValue(node, CST_OBJ_ID_TAG);

			// Keeps accounts whose USER_ID matched a login, without duplicates; for example login
			// ids [12] and nodes (O1,12), (O2,7), (O1,12) give [O1].
			if (searchedBDCIdList.contains(bdcUserId) && !searchedUserGTPIdList.contains(objId)) {
				searchedUserGTPIdList.add(objId);
			}
		}
		
		// viewTypeMap is the inherited view mapping; the found account ids are searched as objects
		// in each view.
		Map<IGTPView, List<IGTPQuickSearchPath>> secondQuickSearch = executeObjectsQuickSearch(viewTypeMap, searchedUserGTPIdList, archiveStatus);

        Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = res.getPathMap();
        
        for (Map.Entry<IGTPView, List<IGTPQuickSearchPath>> entry : secondQuickSearch.entrySet()) {
        	IGTPView view = entry.getKey();
        	List<IGTPQuickSearchPath> quickSearchPathList = entry.getValue();
        	// A view already in the base result has its list extended; otherwise the second
        	// search's list is stored as it is, without the copy made in manageQuickSearchResult.
        	if (pathMap.containsKey(view)) {
        		pathMap.get(view).addAll(quickSearchPathList);
        	} else {
        		pathMap.put(view, quickSearchPathList);
        	}
        }
		
		return res;
	}
}
