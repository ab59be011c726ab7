/*
 * Runs a quick search limited to user groups and the user accounts they contain, switching into
 * the virtual context from SAdminUtils before each search and restoring it afterwards. View types
 * come from the RP configuration of the current workspace and are loaded lazily. Only view types
 * whose hierarchy links a group object type to an account object type through the expected
 * relation are kept, and a warning stops the search when none qualify. Result paths are narrowed
 * to group-to-account paths whose objects are all allowed, then shown in a dialog built on
 * A3DUserGroupQuickSearchTree.
 */
package net.torlatix.client.share.graphics.tree.usergrouptree.quicksearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JOptionPane;

import net.torlatix.client.sadminv2.SAdminUtils;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchManager;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.dialog.SimpleQuickSearchTreeDialog;
import net.torlatix.component.a3dquicksearch.tree.SimpleQuickSearchTree;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DUserGroupQuickSearchPanel extends A3DQuickSearchPanel {

	private static final long serialVersionUID = 7090368692538854861L;
	
	/**
	 * XML tag names read from each node of the attribute query results; the USERGROUP tag is also
	 * passed as the attribute source, so the identity value comes back under that tag.
	 */
	protected final String CST_USERGROUP_TAG = "USERGROUP";
	protected final String CST_OBJ_ID_TAG = "OBJ_ID";
	
	/**
	 * Identity values, not object ids, that a group or account must carry to stay visible; these
	 * lists are stored by reference and only read in filterPathMap.
	 */
	protected List<String> allowedGroupIds;
	protected List<String> allowedUserIds;
	
	public A3DUserGroupQuickSearchPanel(List<String> allowedGroupIds, List<String> allowedUserIds) {
		super();
		
		this.allowedGroupIds = allowedGroupIds;
		this.allowedUserIds = allowedUserIds;
	}

	/**
	 * The view type map is loaded and checked inside the virtual context, and the parent search
	 * runs only when at least one view type qualifies; restorePoint then returns to the previous
	 * context.
	 */
	@Override
	protected void manageValidSimpleSearch() {
		SAdminUtils.handleBdcVirtualContext();
			loadViewTypeMap();
			if (isViewTypeMapValid())
				super.manageValidSimpleSearch();
		SAdminUtils.restorePoint();
	}
	
	/**
	 * Same guard as the simple search: load, validate, delegate, then restore the context.
	 */
	@Override
	protected void manageComplexSimpleSearch() {
		SAdminUtils.handleBdcVirtualContext();
			loadViewTypeMap();
			if (isViewTypeMapValid())
				super.manageComplexSimpleSearch();
		SAdminUtils.restorePoint();
	
	}
	
	/**
	 * An empty map means no view type passed filterViewTypeMap; the warning names the two object
	 * types and the relation type as resolved in the current workspace, so the user knows what to
	 * configure.
	 */
	private boolean isViewTypeMapValid() {
		if (!viewTypeMap.isEmpty())
			return true;
		else {
			IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
			String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
			JOptionPane.showMessageDialog(A3DUserGroupQuickSearchPanel.this,
	    			"La vue type des utilisateurs n'est pas correctement configurée dans le module Référentiel Patrimoine"
	    			+ " > Paramètrage Module RP > Vue type des utilisateurs"
	    			+ "\nAu moins une des vues types doit contenir l'objet type ["
	    			+ dataManager.getA3DObjectType(workspaceId, 
	    					A3DFixedConstants.A3D_OBJ_USER_GROUP_A3D_ID).getName()
	    			+ "] contenant l'objet type ["
	    			+ dataManager.getA3DObjectType(workspaceId, 
	    					A3DFixedConstants.A3D_OBJ_USER_ACCOUNT_A3D_ID).getName()
	    			+ "] grâce à la relation type ["
	    			+ dataManager.getA3DRelationType(workspaceId, 
	    					A3DFixedConstants.A3D_REL_USER_ACCOUNT_CONTAINS_A3D_ID).getName()
	    			+ "]",
	    			"Vue type invalide",
	    			JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Loading happens only while viewTypeMap is null, so a map set earlier is reused by later
	 * searches.
	 */
	private void loadViewTypeMap() {
		if (viewTypeMap == null) { 
			// Without a configuration the map is empty, so isViewTypeMapValid reports the missing setting.
			ReferentielPatrimoineConfiguration rpConf = GMAOMNDataManager.getRPDataManager().
					getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> usrViewMap = (rpConf != null) ? rpConf.getUserViewMap() : new HashMap<IGTPViewType, List<IGTPView>>();
			// Filtering also rebuilds forbiddenObjTypeLst as a side effect of walking every
			// hierarchy.
			setViewTypeMap(filterViewTypeMap(usrViewMap));
		}
	}
	
	/**
	 * ownerIsDialog only chooses the parent window; both anonymous dialogs create one
	 * A3DUserGroupQuickSearchTree on first request and return that same instance afterwards.
	 */
	@Override
	protected SimpleQuickSearchTreeDialog createSimpleQuickSearchTreeDialog(
			Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		if (ownerIsDialog)
			return new SimpleQuickSearchTreeDialog(OCUtils.getJDialog(this), pathMap) {
				
				private static final long serialVersionUID = 4020017903426885912L;
	
				@Override
				protected SimpleQuickSearchTree getSimpleQuickSearchTree(
						Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
					if (tree == null)
						tree = new A3DUserGroupQuickSearchTree(pathMap);
					
					return tree;
				}
			};
		else
			return new SimpleQuickSearchTreeDialog(OCUtils.getJFrame(this), pathMap) {
				
				private static final long serialVersionUID = -3232235031175891690L;
	
				@Override
				protected SimpleQuickSearchTree getSimpleQuickSearchTree(
						Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
					if (tree == null)
						tree = new A3DUserGroupQuickSearchTree(pathMap);
					
					return tree;
				}
			};
	}
	
	/**
	 * Paths are filtered before the parent displays them, so anything rejected here never reaches
	 * the dialog.
	 */
	@Override
	protected void showQuickSearchPaths(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		super.showQuickSearchPaths(filterPathMap(pathMap));
	}
	
	/**
	 * An empty input map is returned as is. Otherwise this keeps group-contains-account paths,
	 * asks for the identity attribute of every group and account object met on them, turns the
	 * allowed identity values into allowed object ids, and keeps only paths whose group and
	 * account objects all pass.
	 */
	private Map<IGTPView, List<IGTPQuickSearchPath>> filterPathMap(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		if (pathMap.isEmpty())
			return pathMap;
		
		/* First we only keep paths ending with a GROUP containing a USER */
		List<IGTPQuickSearchPath> filteredPathList = new ArrayList<IGTPQuickSearchPath>();
		List<IGTPQuickSearchPath> pathList = new ArrayList<IGTPQuickSearchPath>();
		List<String> alreadyAddedPath = new ArrayList<String>();
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		
		List<String> groupObjIdList = new ArrayList<String>();
		List<String> userObjIdList = new ArrayList<String>();
		List<String> allowedGroupObjIdList = new ArrayList<String>();
		List<String> allowedUserObjIdList = new ArrayList<String>();
		
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
		String userAccountId = dataManager.getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_USER_ACCOUNT_A3D_ID).getId();
		String userGroupId = dataManager.getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_USER_GROUP_A3D_ID).getId();
		String userRelId = dataManager.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_USER_ACCOUNT_CONTAINS_A3D_ID).getId();
		
		// All kept paths end up under this single view, the first key the map's iteration yields,
		// even when the input held several views.
		IGTPView dummyView = null;
		for (Entry<IGTPView, List<IGTPQuickSearchPath>> entry : pathMap.entrySet()) {
			if (dummyView == null)
				dummyView = entry.getKey();
			
			for (IGTPQuickSearchPath path : entry.getValue()) {
				/* At least MODEL/RELATION/OBJECT/RELATION/OBJECT */
				if (path.getPathSize() >= 5) {
					String objId = path.getLastObjectNode().getId();
					String nextToLastObjTypeId = path.getNextToLastObjectTypeNode().getId();
					String lastObjTypeId = path.getLastObjectTypeNode().getId();
					String lastRelTypeId = path.getLastRuleNode().getId();
					// Deduplicating on the last object id keeps one path per account: if account A
					// is reached through group G1 and then through G2, only the G1 path survives.
					if (nextToLastObjTypeId.equals(userGroupId) 
							&& lastObjTypeId.equals(userAccountId)
							&& lastRelTypeId.equals(userRelId)
							&& !pathList.contains(path)
							&& !alreadyAddedPath.contains(objId)) {
						pathList.add(path);
						alreadyAddedPath.add(objId);
						// Ids are collected from the whole path, not just its last two objects, so
						// every group and account on the path gets its identity looked up;
						// duplicates are not removed here.
						groupObjIdList.addAll(path.getObjectIdListFromObjectType(userGroupId));
						userObjIdList.addAll(path.getObjectIdListFromObjectType(userAccountId));
					}
				}
			}
		}
		GMAODataManager accountDataManager = GMAODataManager.getDataManager();
		String[] accountAttributeNames = {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID};
		String[] accountAttributeTypes = {"2"};
		String[] accountAttributeLevels = {"0"};
		String[] accountAttributeSources = {CST_USERGROUP_TAG};
		
		// Each returned node carries an OBJ_ID and the identity value under USERGROUP for one
		// account object.
		NodeList userAccountBDCIdNodeList = accountDataManager.getA3DObjectListAttributeList(
				"4", 
				userObjIdList, 
				accountAttributeNames, 
				accountAttributeTypes, 
				accountAttributeLevels, 
				accountAttributeSources);
		for (int i = 0; i < userAccountBDCIdNodeList.getLength(); i++) {
			Node childNode = userAccountBDCIdNodeList.item(i);
			String bdcUserId = A3DXMLUtils.tryToGetValue(childNode, CST_USERGROUP_TAG);
			String objectId = A3DXMLUtils.tryToGetValue(childNode, CST_OBJ_ID_TAG);
			// An account object id is allowed when its identity value is in allowedUserIds; the
			// contains check stops duplicates from repeated ids.
			if (allowedUserIds.contains(bdcUserId)
					&& !allowedUserObjIdList.contains(objectId))
				allowedUserObjIdList.add(objectId);
		}
		
		GMAODataManager groupDataManager = GMAODataManager.getDataManager();
		String[] groupAttributeNames = {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID};
		String[] groupAttributeTypes = {"2"};
		String[] groupAttributeLevels = {"0"};
		String[] groupAttributeSources = {CST_USERGROUP_TAG};
		
		// Same lookup for the group object ids, checked against allowedGroupIds.
		NodeList userGroupBDCIdNodeList = groupDataManager.getA3DObjectListAttributeList(
				"5", 
				groupObjIdList, 
				groupAttributeNames, 
				groupAttributeTypes, 
				groupAttributeLevels, 
				groupAttributeSources);
		for (int i = 0; i < userGroupBDCIdNodeList.getLength(); i++) {
			Node childNode = userGroupBDCIdNodeList.item(i);
			String bdcGroupId = A3DXMLUtils.tryToGetValue(childNode, CST_USERGROUP_TAG);
			String objectId = A3DXMLUtils.tryToGetValue(childNode, CST_OBJ_ID_TAG);
			if (allowedGroupIds.contains(bdcGroupId)
					&& !allowedGroupObjIdList.contains(objectId))
				allowedGroupObjIdList.add(objectId);
		}

		// A path survives only when both containsOnlyTheseObjects checks pass, for its groups
		// against the allowed group ids and its accounts against the allowed account ids.
		for (IGTPQuickSearchPath path : pathList) {
			if (path.containsOnlyTheseObjects(userGroupId, allowedGroupObjIdList)
					&& path.containsOnlyTheseObjects(userAccountId, allowedUserObjIdList))
				filteredPathList.add(path);
		}
		
		// If nothing survives, an empty map is returned and no path is shown.
		if (!filteredPathList.isEmpty())
			res.put(dummyView, filteredPathList);
		
		return res;
	}
	
	/**
	 * forbiddenObjTypeLst is reset on every call and refilled by the recursion; each view type
	 * that matches keeps its view list unchanged.
	 */
	private Map<IGTPViewType, List<IGTPView>> filterViewTypeMap(Map<IGTPViewType, List<IGTPView>> viewTypeMap) {
		forbiddenObjTypeLst = new ArrayList<IGTPObjectType>();
		Map<IGTPViewType, List<IGTPView>> res = new HashMap<IGTPViewType, List<IGTPView>>();
		
		for (Entry<IGTPViewType, List<IGTPView>> entry : viewTypeMap.entrySet()) {
			if (viewTypeHasGroupAndUser(entry.getKey()))
				res.put(entry.getKey(), entry.getValue());
		}
		
		return res;
	}
	
	/**
	 * The loop does not stop at the first match, so every root is walked and forbiddenObjTypeLst
	 * sees the whole hierarchy.
	 */
	private boolean viewTypeHasGroupAndUser(IGTPViewType viewType) {
		boolean res = false;
		for (IGTPViewTypeNode node : viewType.getHierarchy())
			if (hasGroupAndUserRecurs(node, 0))
				res = true;
		
		return res;
	}
	
	/**
	 * validDepth is a small state machine: 1 after an object type with id "5", 2 after a "1"
	 * relation that follows it, and a match when an object type with id "4" is reached at 2. Any
	 * other object type or relation resets it to 0. For example "5", relation "1", "4" gives 1, 2,
	 * match, while "5", relation "2", "4" resets to 0 and fails.
	 */
	private boolean hasGroupAndUserRecurs(IGTPViewTypeNode node, int validDepth) {
		boolean res = false;
		
		String a3dId = node.getContenu().getA3DId();
		
		if (node.isObjectTypeNode()) {
			if ("4".equals(a3dId)) {
				if (validDepth == 2)
					res = true;
				// Resetting after the "4" node means a deeper "4" needs a new "5" and "1" before
				// it.
				validDepth = 0;
			}
			else if ("5".equals(a3dId)) {
				validDepth = 1;
			}
			else {
				IGTPObjectType objType = GTPDataFactory.getGTPDataFactory().
						getDataManager().getObjectType(node.getContenu().getId());
				
				// Every other object type met is recorded once in forbiddenObjTypeLst.
				if (!forbiddenObjTypeLst.contains(objType))
					forbiddenObjTypeLst.add(objType);
				
				validDepth = 0;
			}
		}
		else if (node.isRelationNode()) {
			if ("1".equals(a3dId)) {
				// A "1" relation that does not follow a "5" leaves the depth as it was, so at 0 it
				// stays 0.
				if (validDepth == 1)
					validDepth = 2;
			}
			else {
				validDepth = 0;
			}
		}
		
		// validDepth is passed by value, so each child starts from this node's state, and the walk
		// continues after a match so that every node is visited.
		if (node.getSonMap() != null) {
			for (Entry<String,IGTPViewTypeNode> son : node.getSonMap().entrySet()) {
				if (hasGroupAndUserRecurs(son.getValue(), validDepth))
					res = true;
			}
		}
			
		return res;
	}

	/**
	 * The manager is created on first use and kept for later calls.
	 */
	@Override
	protected A3DQuickSearchManager getQuickSearchManager() {
		if (quickSearchManager == null)
			quickSearchManager = new A3DUserGroupQuickSearchManager();
		return quickSearchManager;
	}
}
