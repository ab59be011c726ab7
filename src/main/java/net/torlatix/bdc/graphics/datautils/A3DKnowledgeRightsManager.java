/*
 * Turns the check state of a rights tree panel into grant and revoke calls on an
 * IA3DBdcRightsManager, through a single instance created on first use. A public createRights
 * entry walks the panel's root children: a checked group node is handled as a whole, while for an
 * unchecked group each checked child is handled with the group's positive elements as extras. For
 * each handled tree node, the DOM NodeLists of checked and unchecked items are split by filter,
 * turned into positive and negative ObjAction lists per filter, and passed to
 * giveOrRemoveObjectAccess. When all-access is allowed and a "root" node is checked or unchecked,
 * blanket grant or removal calls are used instead. Every step exists twice, once for a single
 * NodeList and once for a collection of NodeLists gathered from several panels, and the
 * preMadeContexteParts field is the only per-call state read by those steps.
 */
package net.torlatix.bdc.graphics.datautils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeRightsManagerImpl;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcRightsManager;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Interface de gestion de l'écran de droits
 *
 */
public class A3DKnowledgeRightsManager  {

	private static final Logger logger = Logger.getLogger(A3DKnowledgeRightsManager.class);
	/**
	 * Single instance, created by the first getA3DRightsManager call and returned by every later
	 * one.
	 */
	private static A3DKnowledgeRightsManager pA3DRMng = null; 

	/**
	 * Backend that receives every grant, restriction and removal call; obtained in the constructor
	 * by passing this class's name to the implementation's factory.
	 */
	private IA3DBdcRightsManager bdcManager = null;

	/**
	 * Modes for the final step: POS_ACT_ONLY skips building negative actions, POS_NEG_ACT builds
	 * both; every call in this class passes POS_NEG_ACT.
	 */
	private static final int		POS_ACT_ONLY 	= 1;
	private static final int		POS_NEG_ACT		= 2;

	/**
	 * Contextual actions supplied by the createRights overload that takes them; while non-null,
	 * each grant step turns them into element ids and uses the bdcManager overloads that accept
	 * those ids. The overload resets it to null once its walk returns.
	 */
	private Collection<ObjAction> preMadeContexteParts = null;

	private A3DKnowledgeRightsManager(){
		bdcManager = A3DKnowledgeRightsManagerImpl.getA3DKnowledgeRightsManagerImpl(this.getClass().getName());
	}
	/**
	 * Created on the first call and reused afterwards, so every caller shares bdcManager and
	 * preMadeContexteParts.
	 */
	public static A3DKnowledgeRightsManager getA3DRightsManager(){
		if (pA3DRMng == null){
			pA3DRMng = new A3DKnowledgeRightsManager();
		}
		return pA3DRMng;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du gestionnaire de données connaissances. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	/**
	 * Returns an empty set when no pre-made parts are held; callers only invoke it after checking
	 * the field is non-null.
	 */
	private Set<ObjElementContextuel> buildElementsIdsFromActions(){
		Set<ObjElementContextuel> setIds = new HashSet<ObjElementContextuel>();
		if (preMadeContexteParts != null){
			setIds = buildElementsIdsFromActions(preMadeContexteParts);
		}
		return setIds;
	}
	/**
	 * Collects the distinct associated elements of the actions, skipping actions without one; a
	 * null collection gives an empty set, and duplicates collapse according to
	 * ObjElementContextuel's equals and hashCode.
	 */
	public static Set<ObjElementContextuel> buildElementsIdsFromActions(Collection<ObjAction> actions){
		Set<ObjElementContextuel> setIds = new HashSet<ObjElementContextuel>();
		if (actions != null){
			for (ObjAction cAct : actions){
				if (cAct.getAssociatedElement() != null){
					setIds.add(cAct.getAssociatedElement());
				}
			}
		}
		return setIds;
	}
	/**
	 * Appends cAct to the list stored under filter cFlt and returns the same map object it was
	 * given.
	 */
	private Map<String, Collection<ObjAction>> createOrUpdateMap(Map<String, Collection<ObjAction>> cMap, ObjAction usrAct, ObjAction cAct, String cFlt){
		Collection<ObjAction> cLst = cMap.get(cFlt);
		// The list is created before the element checks, so a filter key can appear in the map
		// with an empty list even when nothing is added to it.
		if (cLst == null){
			// Première insertion
			cLst = new ArrayList<ObjAction>();
			cMap.put(cFlt, cLst);
		}
		if (cAct.getAssociatedElement() != null){
			// Actions whose element's associated object starts with "A3D_PROFILE" are always
			// added; any other action is added only when it is not the very same reference as
			// usrAct, so the object whose rights are being edited never becomes one of its own
			// targets.
			if (!cAct.getAssociatedElement().getAssociatedObject().startsWith("A3D_PROFILE")){
				if (cAct != usrAct){
					cLst.add(cAct);
				}
			} else {
				cLst.add(cAct);
			}
		}
		return cMap;
	}
	/**
	 * Groups the nodes by the filter mapped to their node name, returning null when either
	 * argument is null. Example: with fltNodes {"USER" to "F1"}, two USER nodes end up in one set
	 * under key "F1".
	 */
	private Map<String, Set<Node>> splitNodeFromNodeList(NodeList lstNodes, Map<String, String> fltNodes){
		if (lstNodes == null || fltNodes == null){
			return null;
		}
		Map<String, Set<Node>> lstFiltNodes = new HashMap<String, Set<Node>>();
		for (int i=0; i<lstNodes.getLength(); i++){
			Node currNode = lstNodes.item(i);
			// A node name missing from fltNodes yields a null filter; HashMap accepts that null
			// key, so such nodes are grouped together under null.
			String filter = fltNodes.get(currNode.getNodeName());

			Set<Node> brothersNodes = lstFiltNodes.get(filter);
			if (brothersNodes != null){
				brothersNodes.add(currNode);
			} else {
				Set<Node> lstBrothers = new HashSet<Node>();
				lstBrothers.add(currNode);
				lstFiltNodes.put(filter, lstBrothers);
			}
		}
		return lstFiltNodes;
	}
	/**
	 * Merges the per-list groupings of several NodeLists into one map keyed by filter.
	 */
	private Map<String, Set<Node>> splitNodeFromNodeList(Collection<NodeList> lstNodes, Map<String, String> fltNodes){
		if (lstNodes == null || fltNodes == null){
			return null;
		}
		Map<String, Set<Node>> lstFiltNodes = new HashMap<String, Set<Node>>();
		Map<String, Set<Node>> tmp = null;

		Set<Node> cSet = null;
		for (NodeList cList : lstNodes){
			tmp = splitNodeFromNodeList(cList, fltNodes);
			for (Map.Entry<String, Set<Node>> cEntry : tmp.entrySet()){
				cSet = lstFiltNodes.get(cEntry.getKey());
				if (cSet == null){
					// The first set seen for a filter is adopted as-is, and sets from later lists
					// are added into it.
					lstFiltNodes.put(cEntry.getKey(), cEntry.getValue());
				} else {
					cSet.addAll(cEntry.getValue());
				}
			}
		}
		return lstFiltNodes;
	}
	/**
	 * Converts unchecked tree items into negative actions per filter. With numberGaps below zero,
	 * or when the group lies at the first level, every item carrying "id" user data counts.
	 * Otherwise an item counts only when its ancestor given by getParentNode is not itself among
	 * the unchecked nodes, so that only the highest unchecked level is recorded.
	 */
	private Map<String, Collection<ObjAction>> uncheckedListToActions(ObjAction selectedObject, Map<String, Set<Node>> uncheckedItems, NodeList uncheckedNodes, Map<String, Collection<ObjAction>> lstNegActions, int numberGaps){
		for (Map.Entry<String, Set<Node>> currEntry : uncheckedItems.entrySet()){
			Set<Node> ensNode = currEntry.getValue();
			if (ensNode != null && !ensNode.isEmpty()){ 
				Node testNode = ensNode.iterator().next();
				// The first-level test is made on one arbitrary node of the set, and its result is
				// applied to every node of that filter group.
				boolean firstLevel = getParentNode(testNode, 0).isEqualNode(testNode.getOwnerDocument().getFirstChild());
				for (Node currNode : ensNode){
					// The "id" user data holds the container whose content object is the
					// ObjAction; nodes without it are skipped.
					ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)currNode.getUserData("id");
					if (ctn != null){
						if (firstLevel || numberGaps < 0){
							createOrUpdateMap(lstNegActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
						} else {
							// Example: with numberGaps 0 an item is skipped when its direct parent
							// is also unchecked, because the parent's own negative action already
							// covers it.
							if (!isNodeContained(uncheckedNodes, getParentNode(currNode, numberGaps))){
								createOrUpdateMap(lstNegActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
							}
						}
					}
				}
			} 
		}
		return lstNegActions;
	}
	/**
	 * Same conversion as the single-list version, except that the ancestor is looked up across all
	 * unchecked lists coming from several panels.
	 */
	private Map<String, Collection<ObjAction>> uncheckedListToActions(ObjAction selectedObject, Map<String, Set<Node>> uncheckedItems, Collection<NodeList> uncheckedNodes, Map<String, Collection<ObjAction>> lstNegActions, int numberGaps){
		for (Map.Entry<String, Set<Node>> currEntry : uncheckedItems.entrySet()){
			Set<Node> ensNode = currEntry.getValue();
			if (ensNode != null && !ensNode.isEmpty()){ 
				Node testNode = ensNode.iterator().next();
				boolean firstLevel = getParentNode(testNode, 0).isEqualNode(testNode.getOwnerDocument().getFirstChild());
				for (Node currNode : ensNode){
					ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)currNode.getUserData("id");
					if (ctn != null){
						if (firstLevel || numberGaps < 0){
							createOrUpdateMap(lstNegActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
						} else {
							if (!isNodeContained(uncheckedNodes, getParentNode(currNode, numberGaps))){
								createOrUpdateMap(lstNegActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
							}
						}
					}
				}
			} 
		}
		return lstNegActions;
	}
	/**
	 * Converts checked tree items into positive actions per filter, following the same first-level
	 * and numberGaps rules as the unchecked conversion, but with the ancestor test inverted.
	 */
	private Map<String, Collection<ObjAction>> checkedListToActions(ObjAction selectedObject, Map<String, Set<Node>> checkedItems, NodeList uncheckedNodes, Map<String, Collection<ObjAction>> lstPosActions, int numberGaps){
		for (Map.Entry<String, Set<Node>> currEntry : checkedItems.entrySet()){
			Set<Node> ensNode = currEntry.getValue();
			if (ensNode != null && !ensNode.isEmpty()){ 
				Node testNode = ensNode.iterator().next();
				// Unlike the unchecked conversion, a parent named "ROOT" also marks the group as
				// first level, so its items are all taken as positive.
				boolean firstLevel = (getParentNode(testNode, 0).isEqualNode(testNode.getOwnerDocument().getFirstChild()) || getParentNode(testNode, 0).getNodeName().equals("ROOT"));
				for (Node currNode : ensNode){
					ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)currNode.getUserData("id");
					if (ctn != null){

						if (firstLevel || numberGaps < 0){
							createOrUpdateMap(lstPosActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
						} else {
							// Below the first level, a checked item counts as positive only when
							// its ancestor is among the unchecked nodes, which records it as an
							// exception under an unchecked branch.
							if (isNodeContained(uncheckedNodes, getParentNode(currNode, numberGaps))){
								createOrUpdateMap(lstPosActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
							}
						}
					}
				}
			} 
		}
		return lstPosActions;
	}
	/**
	 * Several-panel version of the checked conversion; the ancestor membership test spans every
	 * unchecked list.
	 */
	private Map<String, Collection<ObjAction>> checkedListToActions(ObjAction selectedObject, Map<String, Set<Node>> checkedItems, Collection<NodeList> uncheckedNodes, Map<String, Collection<ObjAction>> lstPosActions, int numberGaps){
		for (Map.Entry<String, Set<Node>> currEntry : checkedItems.entrySet()){
			Set<Node> ensNode = currEntry.getValue();
			if (ensNode != null && !ensNode.isEmpty()){ 
				Node testNode = ensNode.iterator().next();
				boolean firstLevel = (getParentNode(testNode, 0).isEqualNode(testNode.getOwnerDocument().getFirstChild()) || getParentNode(testNode, 0).getNodeName().equals("ROOT"));
				for (Node currNode : ensNode){
					ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)currNode.getUserData("id");
					if (ctn != null){

						if (firstLevel || numberGaps < 0){
							createOrUpdateMap(lstPosActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
						} else {
							if (isNodeContained(uncheckedNodes, getParentNode(currNode, numberGaps))){
								createOrUpdateMap(lstPosActions, selectedObject, (ObjAction)ctn.getContentObject(), currEntry.getKey());
							}
						}
					}
				}
			} 
		}
		return lstPosActions;
	}
	/**
	 * Membership is tested with isEqualNode, which compares structure and content rather than
	 * identity, and the loop stops at the first match; a null list gives false.
	 */
	private boolean isNodeContained(NodeList lstNodes, Node targetNode){
		boolean trouve = false;
		if (lstNodes != null){
			for (int i=0; !trouve && i<lstNodes.getLength(); i++){
				trouve = lstNodes.item(i).isEqualNode(targetNode);
			}
		}
		return trouve;
	}
	/**
	 * True as soon as any list in the collection contains a node equal to targetNode; a null
	 * collection gives false.
	 */
	private boolean isNodeContained(Collection<NodeList> lstNodes, Node targetNode){
		boolean trouve = false;
		if (lstNodes != null){
			for (NodeList cList : lstNodes){
				if (isNodeContained(cList, targetNode)){
					trouve = true;
					break;
				}
			}
		}
		return trouve;

	}
	/**
	 * True when any node in the list is named "root", compared case-insensitively; this decides
	 * whether the whole tree was checked or unchecked.
	 */
	private boolean isTreeNodeLinkedToRootNode(NodeList lstNodes){
		boolean trouve = false;
		if (lstNodes != null){
			for (int i=0; !trouve && i<lstNodes.getLength(); i++){
				trouve = lstNodes.item(i).getNodeName().equalsIgnoreCase("root");
			}
		}
		return trouve;
	}
	/**
	 * True when any list in the collection holds a "root" node.
	 */
	private boolean isTreeNodeLinkedToRootNode(Collection<NodeList> lstNodes){
		boolean trouve = false;
		if (lstNodes != null){
			for (NodeList cList : lstNodes){
				if (isTreeNodeLinkedToRootNode(cList)){
					trouve = true;
					break;
				}
			}
		}
		return trouve;
	}
	/**
	 * Climbs one level when numberGaps is 0 and numberGaps + 1 levels otherwise. Example: 0
	 * returns the parent, 1 the grandparent, 2 the great-grandparent; a negative value returns the
	 * node itself, because the loop never runs.
	 */
	private Node getParentNode(Node currentNode, int numberGaps){
		if (numberGaps == 0){
			return currentNode.getParentNode();
		} else {
			Node res = currentNode;
			for (int i=0; i<=numberGaps; i++){
				res = res.getParentNode();
			}
			return res;
		}
	}




	/**
	 * Grants all rights per filter when the whole tree is checked, restricted by negative actions.
	 * The negatives come from the unchecked nodes and from the forbidden actions that the adviser
	 * reports for each filter value. Returns each filter key mapped to the boolean from
	 * bdcManager.
	 */
	private Map<String, Boolean> giveAccessToFilteredGroups(ObjAction currentAction, Set<ObjActionRealIdsCont> currentManagerRights, NodeList uncheckedNodes, Map<String, String> lstFilters){
		Map<String, Set<Node>> uncheckedItems = splitNodeFromNodeList(uncheckedNodes, lstFilters);
		Map<String, Collection<ObjAction>> lstNegActions = (uncheckedItems != null)?new HashMap<String, Collection<ObjAction>>():null;
		if (lstNegActions != null){
			// Passing -1 makes every unchecked item with "id" user data a negative action,
			// whatever its depth.
			lstNegActions = uncheckedListToActions(currentAction, uncheckedItems, uncheckedNodes, lstNegActions, -1);
		}
		Set<ObjElementContextuel> preBuiltIds = (preMadeContexteParts != null)?buildElementsIdsFromActions():null;
		Map<String, Boolean> returnCodes = new HashMap<String, Boolean>();

		if (lstFilters != null && !lstFilters.isEmpty()){
			logger.debug("-- ++ Accès à "+lstFilters.toString());
			ObjCurrentContextInfos infos = null;
			Collection<ObjAction> negThings = null;
			for (Map.Entry<String, String> mapEntries : lstFilters.entrySet()){
				// Rights information is fetched once per filter value, and its forbidden actions
				// are merged into the negative list of that filter.
				infos = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getCurrentRightsInformations(mapEntries.getValue(), true);
				if (infos.getLstForbiddenActions() != null && !infos.getLstForbiddenActions().isEmpty()){
					if (lstNegActions == null){
						lstNegActions = new HashMap<String, Collection<ObjAction>>();
					}
					negThings = lstNegActions.get(mapEntries.getValue());
					if (negThings == null){
						// The adviser's own forbidden-action collection is stored directly, not
						// copied, when the filter has no negative list yet.
						lstNegActions.put(mapEntries.getValue(), infos.getLstForbiddenActions());
					} else {
						negThings.addAll(infos.getLstForbiddenActions());
					}
				}
				// Once the negative map exists, every remaining filter takes the restricted call
				// with whatever list is stored for its value, which may be null. Only while the
				// map is still null does a filter get the unrestricted giveAllRightsType call.
				if (lstNegActions != null){
					returnCodes.put(mapEntries.getKey(), 
							((preBuiltIds != null)?bdcManager.giveRestrictedAllRightsType(currentAction, currentManagerRights, preBuiltIds, 
									lstNegActions.get(mapEntries.getValue()), mapEntries.getValue()):
										bdcManager.giveRestrictedAllRightsType(currentAction, currentManagerRights, lstNegActions.get(mapEntries.getValue()), mapEntries.getValue())));
				} else {
					returnCodes.put(mapEntries.getKey(), 
							((preBuiltIds != null)?bdcManager.giveAllRightsType(currentAction, currentManagerRights, preBuiltIds, mapEntries.getValue()):
								bdcManager.giveAllRightsType(currentAction, currentManagerRights, mapEntries.getValue())));
				}
			}
		}
		return returnCodes;
	}
	/**
	 * Several-panel version of the grant step; the unchecked items of every list are gathered
	 * under their filters before the same per-filter calls are made.
	 */
	private Map<String, Boolean> giveAccessToFilteredGroups(ObjAction currentAction, Set<ObjActionRealIdsCont> currentManagerRights, Collection<NodeList> uncheckedNodes, Map<String, String> lstFilters){
		Map<String, Set<Node>> uncheckedItems = splitNodeFromNodeList(uncheckedNodes, lstFilters);
		Map<String, Collection<ObjAction>> lstNegActions = (uncheckedItems != null)?new HashMap<String, Collection<ObjAction>>():null;
		if (lstNegActions != null){
			lstNegActions = uncheckedListToActions(currentAction, uncheckedItems, uncheckedNodes, lstNegActions, -1);
		}
		Set<ObjElementContextuel> preBuiltIds = (preMadeContexteParts != null)?buildElementsIdsFromActions():null;
		Map<String, Boolean> returnCodes = new HashMap<String, Boolean>();

		if (lstFilters != null && !lstFilters.isEmpty()){
			logger.debug("-- ++ Accès à "+lstFilters.toString());
			ObjCurrentContextInfos infos = null;
			Collection<ObjAction> negThings = null;
			for (Map.Entry<String, String> mapEntries : lstFilters.entrySet()){
				infos = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getCurrentRightsInformations(mapEntries.getValue(), true);
				if (infos.getLstForbiddenActions() != null && !infos.getLstForbiddenActions().isEmpty()){
					if (lstNegActions == null){
						lstNegActions = new HashMap<String, Collection<ObjAction>>();
					}
					negThings = lstNegActions.get(mapEntries.getValue());
					if (negThings == null){
						lstNegActions.put(mapEntries.getValue(), infos.getLstForbiddenActions());
					} else {
						negThings.addAll(infos.getLstForbiddenActions());
					}
				}
				if (lstNegActions != null){
					returnCodes.put(mapEntries.getKey(), 
							((preBuiltIds != null)?bdcManager.giveRestrictedAllRightsType(currentAction, currentManagerRights, preBuiltIds, 
									lstNegActions.get(mapEntries.getValue()), mapEntries.getValue()):
										bdcManager.giveRestrictedAllRightsType(currentAction, currentManagerRights, lstNegActions.get(mapEntries.getValue()), mapEntries.getValue())));
				} else {
					returnCodes.put(mapEntries.getKey(), 
							((preBuiltIds != null)?bdcManager.giveAllRightsType(currentAction, currentManagerRights, preBuiltIds, mapEntries.getValue()):
								bdcManager.giveAllRightsType(currentAction, currentManagerRights, mapEntries.getValue())));
				}
			}
		}
		return returnCodes;
	}
	/**
	 * Removes all rights of the action for each filter, using the pre-built element ids when
	 * pre-made parts are held, and maps each filter key to the backend's result.
	 */
	private Map<String, Boolean> removeAccessToFilteredGroups(ObjAction currentAction, Set<ObjActionRealIdsCont> currentManagerRights, Map<String, String> lstFilters){
		Set<ObjElementContextuel> preBuiltIds = (preMadeContexteParts != null)?buildElementsIdsFromActions():null;
		Map<String, Boolean> returnCodes = new HashMap<String, Boolean>();
		if (lstFilters != null && !lstFilters.isEmpty()){
			logger.debug("-- -- Suppression de "+lstFilters.toString());
			for (Map.Entry<String, String> mapEntries : lstFilters.entrySet()){
				returnCodes.put(mapEntries.getKey(), 
						(preBuiltIds != null)?bdcManager.removeAllRightsType(currentAction, currentManagerRights, preBuiltIds, mapEntries.getValue()):
							bdcManager.removeAllRightsType(currentAction, currentManagerRights, mapEntries.getValue()));
			}
		}
		return returnCodes;
	}

	/**
	 * Runs the walk with whatever preMadeContexteParts currently holds, which is null whenever the
	 * pre-made overload is not running.
	 */
	public boolean createRights(IA3DTreePanel currentTreePanel, Map<A3DXMLTreeNode, NodeList> checkedNodes, Map<A3DXMLTreeNode, NodeList> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		return createRightsFromNodes(currentTreePanel, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, numberGaps, brothersActions, isAllAllowed);
	}
	/**
	 * Entry point for check states collected from several panels; each tree node maps to a
	 * collection of NodeLists instead of one list.
	 */
	public boolean createRightsFromSeveralPanels(IA3DTreePanel currentTreePanel, Map<A3DXMLTreeNode, Collection<NodeList>> checkedNodes, Map<A3DXMLTreeNode, Collection<NodeList>> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		return createRightsFromNodesFromSeveralPanels(currentTreePanel, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, numberGaps, brothersActions, isAllAllowed);
	}

	/**
	 * Sets the pre-made parts for the length of the walk so that every grant step uses the
	 * id-based backend calls, then clears them so later calls fall back to the plain ones.
	 */
	public boolean createRights(IA3DTreePanel currentTreePanel, Map<A3DXMLTreeNode, NodeList> checkedNodes, Map<A3DXMLTreeNode, NodeList> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, Collection<ObjAction> preMadeContexteParts, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		this.preMadeContexteParts = preMadeContexteParts;
		boolean res = createRightsFromNodes(currentTreePanel, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, numberGaps, brothersActions, isAllAllowed);
		this.preMadeContexteParts = null;
		return res;
	}

	/**
	 * Walks the children of the panel's root node, treating each as a group, and returns true
	 * whatever the per-node results are.
	 */
	private boolean createRightsFromNodes(IA3DTreePanel currentTree, Map<A3DXMLTreeNode, NodeList> checkedNodes, Map<A3DXMLTreeNode, NodeList> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		A3DXMLTreeNode rootTreeNode = currentTree.getA3DXMLTreeModel().getA3DRootTreeNode();
		Enumeration<A3DXMLTreeNode> rootSons = (Enumeration<A3DXMLTreeNode>)rootTreeNode.children();
		A3DXMLTreeNode currentGroupNode = null;
		Enumeration<?> usrSons = null;
		ObjGenericItemObsCont ctn = null;
		ObjAction grpAction = null;
		Collection<ObjElementContextuel> extraPositiveElts = null;

		while (rootSons.hasMoreElements()){
			currentGroupNode = rootSons.nextElement();
			ctn = currentGroupNode.getUserData();
			if (ctn != null){
				grpAction = (ObjAction)ctn.getContentObject();
				// A checked group is handled in one call with no extra positive elements, and its
				// children are not visited.
				if (currentGroupNode.isChecked()){
					// Groupe autorisé, on s'arrête là
					createRights(currentGroupNode, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, (Collection<ObjElementContextuel>)null, numberGaps, brothersActions, isAllAllowed);
				} else {
					// For an unchecked group, the extras are a new set holding the group action's
					// positive elements plus the group's own element, so clearing it later leaves
					// the group action's collection untouched.
					extraPositiveElts = new HashSet<ObjElementContextuel>(grpAction.getAssociatedPositiveElt());
					extraPositiveElts.add(grpAction.getAssociatedElement());
					usrSons = currentGroupNode.children();
					A3DXMLTreeNode currentUsrNode = null;
					while (usrSons.hasMoreElements()){
						currentUsrNode = (A3DXMLTreeNode)usrSons.nextElement();
						if (currentUsrNode.getUserData() != null){
							// Only checked children with user data are handled; unchecked children
							// of an unchecked group receive no call.
							if (currentUsrNode.isChecked()){
								createRights(currentUsrNode, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, extraPositiveElts, numberGaps, brothersActions, isAllAllowed);
							}
						}
					}
					// The set is emptied once every child has been handled, because its contents
					// only apply to this group's children.
					if (A3DUtils.collectionNotNullOrEmpty(extraPositiveElts)){
						extraPositiveElts.clear();
					}
				}
			}
		}
		return true;
	}
	/**
	 * Several-panel version of the group walk, with the same handling of checked and unchecked
	 * groups.
	 */
	private boolean createRightsFromNodesFromSeveralPanels(IA3DTreePanel currentTree, Map<A3DXMLTreeNode, Collection<NodeList>> checkedNodes, Map<A3DXMLTreeNode, Collection<NodeList>> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		A3DXMLTreeNode rootTreeNode = currentTree.getA3DXMLTreeModel().getA3DRootTreeNode();
		Enumeration<A3DXMLTreeNode> rootSons = (Enumeration<A3DXMLTreeNode>)rootTreeNode.children();
		A3DXMLTreeNode currentGroupNode = null;
		Enumeration<?> usrSons = null;
		ObjGenericItemObsCont ctn = null;
		ObjAction grpAction = null;
		Collection<ObjElementContextuel> extraPositiveElts = null;

		while (rootSons.hasMoreElements()){
			currentGroupNode = rootSons.nextElement();
			ctn = currentGroupNode.getUserData();
			if (ctn != null){
				grpAction = (ObjAction)ctn.getContentObject();
				if (currentGroupNode.isChecked()){
					// Groupe autorisé, on s'arrête là
					createRightsFromSeveralPanels(currentGroupNode, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, (Collection<ObjElementContextuel>)null, numberGaps, brothersActions, isAllAllowed);
				} else {
					extraPositiveElts = new HashSet<ObjElementContextuel>(grpAction.getAssociatedPositiveElt());
					extraPositiveElts.add(grpAction.getAssociatedElement());
					usrSons = currentGroupNode.children();
					A3DXMLTreeNode currentUsrNode = null;
					while (usrSons.hasMoreElements()){
						currentUsrNode = (A3DXMLTreeNode)usrSons.nextElement();
						if (currentUsrNode.getUserData() != null){
							if (currentUsrNode.isChecked()){
								createRightsFromSeveralPanels(currentUsrNode, checkedNodes, uncheckedNodes, currentFilters, currentManagerRights, extraPositiveElts, numberGaps, brothersActions, isAllAllowed);
							}
						}
					}
					if (A3DUtils.collectionNotNullOrEmpty(extraPositiveElts)){
						extraPositiveElts.clear();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Picks the NodeLists recorded for this tree node from the maps, using null when a map is null
	 * or lacks the node, and returns false for a node without user data.
	 */
	private boolean createRights(A3DXMLTreeNode selectedObject, Map<A3DXMLTreeNode, NodeList> checkedNodes, Map<A3DXMLTreeNode, NodeList> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, Collection<ObjElementContextuel> extraPositiveElt, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		ObjGenericItemObsCont ctn = selectedObject.getUserData();
		if (ctn == null){
			return false;
		}
		// Extra positive elements are forwarded only when the node's matched class is BDCUser, so
		// a group node never receives them.
		boolean res = createRights(selectedObject, (checkedNodes != null)?checkedNodes.get(selectedObject):null, (uncheckedNodes != null)?uncheckedNodes.get(selectedObject):null, currentFilters, currentManagerRights, ctn.getMatchedClass().equals(BDCUser.class)?extraPositiveElt:null, numberGaps, brothersActions, isAllAllowed);
		return res;
	}
	/**
	 * Several-panel version of the lookup of the tree node's NodeLists and of the BDCUser filter
	 * on extras.
	 */
	private boolean createRightsFromSeveralPanels(A3DXMLTreeNode selectedObject, Map<A3DXMLTreeNode, Collection<NodeList>> checkedNodes, Map<A3DXMLTreeNode, Collection<NodeList>> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, Collection<ObjElementContextuel> extraPositiveElt, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		ObjGenericItemObsCont ctn = selectedObject.getUserData();
		if (ctn == null){
			return false;
		}
		boolean res = createRightsFromSeveralPanels(selectedObject, (checkedNodes != null)?checkedNodes.get(selectedObject):null, (uncheckedNodes != null)?uncheckedNodes.get(selectedObject):null, currentFilters, currentManagerRights, ctn.getMatchedClass().equals(BDCUser.class)?extraPositiveElt:null, numberGaps, brothersActions, isAllAllowed);
		return res;
	}

	/**
	 * Chooses among three paths: a blanket grant when all-access is allowed and a checked node is
	 * "root"; a blanket removal when all-access is allowed and an unchecked node is "root";
	 * otherwise the detailed per-filter final step.
	 */
	private boolean createRights(A3DXMLTreeNode selectedObject, NodeList checkedNodes, NodeList uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, Collection<ObjElementContextuel> extraPositiveElts, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		ObjGenericItemObsCont ctn = selectedObject.getUserData();
		if (ctn == null){
			return false;
		}
		logger.debug("-- Gestion des droits pour "+selectedObject);
		ObjAction selectedAction = (ObjAction)ctn.getContentObject();
		boolean res = false;
		NodeList nodesres = null;
		Map<String, String> restFilt = null;
		Map<String, Boolean> returnEnties = null;
		if (isAllAllowed && isTreeNodeLinkedToRootNode(checkedNodes)){
			restFilt = new HashMap<String, String>();
			// Filters whose blanket grant returns false are reprocessed one at a time through the
			// final step, restricted to that single filter.
			returnEnties = giveAccessToFilteredGroups(selectedAction, currentManagerRights, uncheckedNodes, currentFilters);
			for (Map.Entry<String, Boolean> entry : returnEnties.entrySet()){
				// A single map is reused across iterations and cleared each time, so each final
				// step sees exactly one filter.
				restFilt.clear();
				String testedNodeType = entry.getKey();
				restFilt.put(testedNodeType, currentFilters.get(testedNodeType));
				if (!entry.getValue()){
					// res keeps the result of the last reprocessed filter; when every blanket
					// grant succeeds, no final step runs and res stays false.
					res = createRightsFinalStep(selectedAction, checkedNodes, uncheckedNodes, restFilt, numberGaps, POS_NEG_ACT, brothersActions, currentManagerRights);
				}
			}
		} else if (isAllAllowed && isTreeNodeLinkedToRootNode(uncheckedNodes)){
			// Empêcher tout droit
			removeAccessToFilteredGroups(selectedAction, currentManagerRights, currentFilters);
		} else {
			// Default path: positive and negative actions are built for every filter at once.
			res = createRightsFinalStep(selectedAction, checkedNodes, uncheckedNodes, currentFilters, numberGaps, POS_NEG_ACT, brothersActions, currentManagerRights);
		}
		// The administrator check runs after every path, including the removal one, and receives
		// the extras (null for non-users).
		nodesres = bdcManager.checkUserRestrictionsWithCurrentAdministrator(selectedAction, extraPositiveElts);
		// Example: a final step returning true combined with a null NodeList from the check yields
		// false.
		res = res && (nodesres != null);
		return res;
	}
	/**
	 * Several-panel version of the three-way choice between blanket grant, blanket removal and the
	 * detailed final step.
	 */
	private boolean createRightsFromSeveralPanels(A3DXMLTreeNode selectedObject, Collection<NodeList> checkedNodes, Collection<NodeList> uncheckedNodes, Map<String, String> currentFilters, Set<ObjActionRealIdsCont> currentManagerRights, Collection<ObjElementContextuel> extraPositiveElts, int numberGaps, Collection<ObjAction> brothersActions, boolean isAllAllowed){
		ObjGenericItemObsCont ctn = selectedObject.getUserData();
		if (ctn == null){
			return false;
		}
		logger.debug("-- Gestion des droits pour "+selectedObject);
		ObjAction selectedAction = (ObjAction)ctn.getContentObject();
		boolean res = false;
		NodeList nodesres = null;
		Map<String, String> restFilt = null;
		Map<String, Boolean> returnEnties = null;
		if (isAllAllowed && isTreeNodeLinkedToRootNode(checkedNodes)){
			restFilt = new HashMap<String, String>();
			returnEnties = giveAccessToFilteredGroups(selectedAction, currentManagerRights, uncheckedNodes, currentFilters);
			for (Map.Entry<String, Boolean> entry : returnEnties.entrySet()){
				restFilt.clear();
				String testedNodeType = entry.getKey();
				restFilt.put(testedNodeType, currentFilters.get(testedNodeType));
				if (!entry.getValue()){
					res = createRightsFinalStepFromSeveralPanels(selectedAction, checkedNodes, uncheckedNodes, restFilt, numberGaps, POS_NEG_ACT, brothersActions, currentManagerRights);
				}
			}
		} else if (isAllAllowed && isTreeNodeLinkedToRootNode(uncheckedNodes)){
			// Empêcher tout droit
			removeAccessToFilteredGroups(selectedAction, currentManagerRights, currentFilters);
		} else {
			res = createRightsFinalStepFromSeveralPanels(selectedAction, checkedNodes, uncheckedNodes, currentFilters, numberGaps, POS_NEG_ACT, brothersActions, currentManagerRights);
		}
		nodesres = bdcManager.checkUserRestrictionsWithCurrentAdministrator(selectedAction, extraPositiveElts);
		res = res && (nodesres != null);
		return res;
	}

	/**
	 * Splits the checked and unchecked nodes by filter, turns them into per-filter positive and
	 * negative actions, and sends them to giveOrRemoveObjectAccess for every filter value.
	 * Afterwards it empties all working collections and always returns true.
	 */
	private boolean createRightsFinalStep(ObjAction selectedObject, NodeList checkedNodes, NodeList uncheckedNodes, Map<String, String> currentFilters, int numberGaps, int mode, Collection<ObjAction> brothersActions, Set<ObjActionRealIdsCont> currentManagerRights){
		Map<String, Set<Node>> checkedItems = splitNodeFromNodeList(checkedNodes, currentFilters);
		Map<String, Set<Node>> uncheckedItems = splitNodeFromNodeList(uncheckedNodes, currentFilters);

		// A null NodeList leaves its grouping null, so the matching action map stays null and null
		// lists are passed to the backend.
		Map<String, Collection<ObjAction>> lstPosActions = (checkedItems != null)?new HashMap<String, Collection<ObjAction>>():null;
		Map<String, Collection<ObjAction>> lstNegActions = (uncheckedItems != null)?new HashMap<String, Collection<ObjAction>>():null;
		if (checkedItems != null){
			// The unchecked nodes are passed along because the checked conversion tests ancestors
			// against them.
			lstPosActions = checkedListToActions(selectedObject, checkedItems, uncheckedNodes, lstPosActions, numberGaps); 
		}
		if (mode >= POS_NEG_ACT){
			if (uncheckedItems != null){
				lstNegActions = uncheckedListToActions(selectedObject, uncheckedItems, uncheckedNodes, lstNegActions, numberGaps);
			} 
		}
		// In positive-only mode an empty negative map is replaced by null, so the backend receives
		// null instead of an empty map entry.
		if (mode == POS_ACT_ONLY){
			if (lstNegActions != null && lstNegActions.isEmpty()){
				lstNegActions = null;
			}
		}
		// Each filter value gets one backend call with its own lists, and a filter absent from a
		// map yields null for that side.
		if (currentFilters != null){
			Set<ObjElementContextuel> preBuiltIds = (preMadeContexteParts != null)?buildElementsIdsFromActions():null;
			boolean negActs = (lstNegActions != null);
			boolean posActs = (lstPosActions != null);
			for (String cFilter : currentFilters.values()){
				if (preBuiltIds != null){
					bdcManager.giveOrRemoveObjectAccess(selectedObject, preBuiltIds,(posActs)?lstPosActions.get(cFilter):null, (negActs)?lstNegActions.get(cFilter):null, brothersActions, cFilter, currentManagerRights);
				} else {
					bdcManager.giveOrRemoveObjectAccess(selectedObject, (posActs)?lstPosActions.get(cFilter):null, (negActs)?lstNegActions.get(cFilter):null, brothersActions, cFilter, currentManagerRights);
				}
			}
		}
		// The action lists and node sets are handed to the backend above, so emptying them must
		// come after those calls; every collection emptied here was created inside this call.
		if (A3DUtils.mapNotNullOrEmpty(lstPosActions)){
			for (Map.Entry<String, Collection<ObjAction>> cEntry : lstPosActions.entrySet()){
				cEntry.getValue().clear();
			}
			lstPosActions.clear();
		}
		if (A3DUtils.mapNotNullOrEmpty(lstNegActions)){
			for (Map.Entry<String, Collection<ObjAction>> cEntry : lstNegActions.entrySet()){
				cEntry.getValue().clear();
			}
			lstNegActions.clear();
		}
		if (A3DUtils.mapNotNullOrEmpty(checkedItems)){
			for (Map.Entry<String, Set<Node>> cEntry : checkedItems.entrySet()){
				cEntry.getValue().clear();
			}
			checkedItems.clear();
		}
		if (A3DUtils.mapNotNullOrEmpty(uncheckedItems)){
			for (Map.Entry<String, Set<Node>> cEntry : uncheckedItems.entrySet()){
				cEntry.getValue().clear();
			}
			uncheckedItems.clear();
		}
		return true;
	}
	/**
	 * Several-panel version of the final step: the NodeList collections are grouped by filter,
	 * ancestors are checked across all unchecked lists, and the same per-filter backend calls and
	 * cleanup follow.
	 */
	private boolean createRightsFinalStepFromSeveralPanels(ObjAction selectedObject, Collection<NodeList> checkedNodes, Collection<NodeList> uncheckedNodes, Map<String, String> currentFilters, int numberGaps, int mode, Collection<ObjAction> brothersActions, Set<ObjActionRealIdsCont> currentManagerRights){
		Map<String, Set<Node>> checkedItems = splitNodeFromNodeList(checkedNodes, currentFilters);
		Map<String, Set<Node>> uncheckedItems = splitNodeFromNodeList(uncheckedNodes, currentFilters);

		Map<String, Collection<ObjAction>> lstPosActions = (checkedItems != null)?new HashMap<String, Collection<ObjAction>>():null;
		Map<String, Collection<ObjAction>> lstNegActions = (uncheckedItems != null)?new HashMap<String, Collection<ObjAction>>():null;
		if (checkedItems != null){
			lstPosActions = checkedListToActions(selectedObject, checkedItems, uncheckedNodes, lstPosActions, numberGaps); 
		}
		if (mode >= POS_NEG_ACT){
			if (uncheckedItems != null){
				lstNegActions = uncheckedListToActions(selectedObject, uncheckedItems, uncheckedNodes, lstNegActions, numberGaps);
			} 
		}
		if (mode == POS_ACT_ONLY){
			if (lstNegActions != null && lstNegActions.isEmpty()){
				lstNegActions = null;
			}
		}
		if (currentFilters != null){
			Set<ObjElementContextuel> preBuiltIds = (preMadeContexteParts != null)?buildElementsIdsFromActions():null;
			boolean negActs = (lstNegActions != null);
			boolean posActs = (lstPosActions != null);
			for (String cFilter : currentFilters.values()){
				if (preBuiltIds != null){
					bdcManager.giveOrRemoveObjectAccess(selectedObject, preBuiltIds,(posActs)?lstPosActions.get(cFilter):null, (negActs)?lstNegActions.get(cFilter):null, brothersActions, cFilter, currentManagerRights);
				} else {
					bdcManager.giveOrRemoveObjectAccess(selectedObject, (posActs)?lstPosActions.get(cFilter):null, (negActs)?lstNegActions.get(cFilter):null, brothersActions, cFilter, currentManagerRights);
				}
			}
		}
		if (A3DUtils.mapNotNullOrEmpty(lstPosActions)){
			for (Map.Entry<String, Collection<ObjAction>> cEntry : lstPosActions.entrySet()){
				cEntry.getValue().clear();
			}
			lstPosActions.clear();
		}
		if (A3DUtils.mapNotNullOrEmpty(lstNegActions)){
			for (Map.Entry<String, Collection<ObjAction>> cEntry : lstNegActions.entrySet()){
				cEntry.getValue().clear();
			}
			lstNegActions.clear();
		}
		if (A3DUtils.mapNotNullOrEmpty(checkedItems)){
			for (Map.Entry<String, Set<Node>> cEntry : checkedItems.entrySet()){
				cEntry.getValue().clear();
			}
			checkedItems.clear();
		}
		if (A3DUtils.mapNotNullOrEmpty(uncheckedItems)){
			for (Map.Entry<String, Set<Node>> cEntry : uncheckedItems.entrySet()){
				cEntry.getValue().clear();
			}
			uncheckedItems.clear();
		}
		return true;
	}

}
