/*
 * Holds a quick-search path as an ordered list of nodes. Each node is an object, object-type or
 * rule node. The list is filled by initiateNodeParser from XML children or by setPathNodeList, and
 * is then read for display text, for the objects and types it holds, and for writing back to XML.
 * Most lookups pair an object node with the object-type node just before it. The fixed-offset
 * getters read the tail as repeating rule, type, object groups. clean drops the manager, the
 * mapNodes entries and the list.
 */
package net.torlatix.gtp2.objects.gtpquicksearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchPathNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.utils.A3DProperties;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPQuickSearchPath extends ObjGTPCore implements IGTPQuickSearchPath {

	/** Serial ID */
	private static final long serialVersionUID = -3937833025029238868L;

	/**
	 * Null until set or parsed; most queries treat null as an empty path and return their fallback
	 * value.
	 */
	protected List<IGTPQuickSearchPathNode> pathNodeList;
	
	/**
	 * Given at construction and handed to every copy made by either duplicate method.
	 */
	protected IGTPQuickSearchManager manager;
	
	// display optimization
		private String htmlForTree;
	
	public GTPQuickSearchPath(IGTPQuickSearchManager man){
		manager = man;
	}
	
	@Override
	public String getId() {
		// The path id is its inherited guid.
		return getGuid();
	}

	@Override
	public List<IGTPQuickSearchPathNode> getPathNodeList() {
		return pathNodeList;
	}

	@Override
	public String getName(){
		String res = "Pas de chemin";
		if (pathNodeList != null){
			StringBuffer sb = new StringBuffer();
			// In "simplified" mode only object nodes are shown, otherwise every node is. Example:
			// [T1, o1, r, T2, o2] gives "o1>o2" when simplified.
			boolean simplified = A3DProperties.getQuickSearchDisplayModeProperty().equals("simplified");
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectNode() || !simplified){
					// The separator goes only between kept names, so the text never starts with
					// '>'.
					if (sb.length() != 0){
						sb.append(">");
					}
					sb.append(node.getName());
				}
			}
			res = sb.toString();
		}
		return res;
	}
	
	public String getHtmlForTree(){
		// A null list caches the plain fallback text instead of HTML.
		if (htmlForTree == null){
			if (pathNodeList != null){
				StringBuffer sb = new StringBuffer();
				sb.append("<html>");
				boolean simplified = A3DProperties.getQuickSearchDisplayModeProperty().equals("simplified");
				boolean first = true;
				for(IGTPQuickSearchPathNode node : pathNodeList){
					if (node.isObjectNode() || !simplified){
						if (!first){
							sb.append(">");
						} else {
							first = false;
						}
						// Archived nodes are struck through, and names are escaped so their
						// characters are not read as markup.
						if (node.isArchived()) sb.append("<strike>");
						sb.append(StringEscapeUtils.escapeHtml(node.getName()));
						if (node.isArchived()) sb.append("</strike>");
					}
				}
				sb.append("</html>");
				htmlForTree = sb.toString();
			}
			else {
				htmlForTree = "Pas de chemin";
			}
		}
		return htmlForTree;
	}
	
	@Override
	public String getNameHtml(){
		String res = "Pas de chemin";
		if (pathNodeList != null){
			StringBuffer sb = new StringBuffer();
			boolean simplified = A3DProperties.getQuickSearchDisplayModeProperty().equals("simplified");
			// count covers only the names shown, so colours alternate over them: blue for the 1st,
			// purple for the 2nd. The '>' sits inside the font tag of the name that follows it.
			int count = 0;
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectNode() || !simplified){
					if (count % 2 == 0){
						sb.append("<font color=\"#3366FF\">");
					}
					else {
						sb.append("<font color=\"#9e40e7\">");
					}
					if (count > 0){
						sb.append(">");
					}
					sb.append(StringEscapeUtils.escapeHtml(node.getName()));
					sb.append("</font>");
					count++;
				}
			}
			res = sb.toString();
		}
		return res;
	}

	@Override
	public void setPathNodeList(List<IGTPQuickSearchPathNode> nodeList) {
		// Keeps the given list itself, so later changes to that list show through this path.
		this.pathNodeList = nodeList;
	}

	@Override
	public boolean isValid(IGTPView view){
		// A non-dynamic view accepts any path; a dynamic view decides, and a null answer means
		// invalid.
		if (view.isDynamic()){
			return view.checkQuickSearchPathValidity(this) != null;
		}
		else {
			return true;
		}
	}
	
	@Override
	protected String getTag(){
		return "QUICK_SEARCH_PATH";
	}
	
	@Override
	public Class<?> getObjectInterface(){
		return  IGTPQuickSearchPath.class;
	}
	
	@Override
	public IGTPQuickSearchPathNode getLastObjectNode(){
		// The last element is taken as the last object node, whatever its kind.
		return (pathNodeList != null) ? pathNodeList.get(pathNodeList.size() - 1) : null;
	}

	@Override
	public IGTPQuickSearchPathNode getLastObjectTypeNode(){
		// The second-to-last element is taken as the type of the last object.
		return (pathNodeList != null) ? pathNodeList.get(pathNodeList.size() - 2) : null;
	}

	@Override
	public IGTPQuickSearchPathNode getLastRuleNode(){
		return (pathNodeList != null && pathNodeList.size() >= 3) ? pathNodeList.get(pathNodeList.size() - 3) : null;
	}
	
	@Override
	public IGTPQuickSearchPathNode getNextToLastObjectNode(){
		// These offsets assume a tail of rule, type, object, rule, type, object: object at -4,
		// type at -5, rule at -6. A list too short for the offset gives null.
		return (pathNodeList != null && pathNodeList.size() >= 4) ? pathNodeList.get(pathNodeList.size() - 4) : null;
	}

	@Override
	public IGTPQuickSearchPathNode getNextToLastRuleNode(){
		return (pathNodeList != null && pathNodeList.size() >= 6) ? pathNodeList.get(pathNodeList.size() - 6) : null;
	}
	
	@Override
	public IGTPQuickSearchPathNode getNextToLastObjectTypeNode(){
		return (pathNodeList != null && pathNodeList.size() >= 5) ? pathNodeList.get(pathNodeList.size() - 5) : null;
	}

	@Override
	public IGTPQuickSearchPathNode getObjectNodeFromEnd(int ind){
		IGTPQuickSearchPathNode res = null;
		// ind is 1-based and counts only object nodes from the end. Example: [T1, o1, r, T2, o2]
		// with ind 2 gives o1. An ind of 0 or less, or a null or empty list, gives null.
		if (ind > 0 && A3DUtils.listNotNullOrEmpty(pathNodeList)){
			ListIterator<IGTPQuickSearchPathNode> itNode = pathNodeList.listIterator(pathNodeList.size());
			IGTPQuickSearchPathNode tmp = null;
			while(itNode.hasPrevious()){
				tmp = itNode.previous();
				if (tmp.isObjectNode()){
					ind--;
					if (ind == 0){
						// we got it
						res = tmp;
						break;
					}
				}
			}
		}
		return res;
	}
	
	@Override
	public IGTPQuickSearchPathNode getLastPathNodeNextRelationNode(IGTPObject obj){
		if (pathNodeList != null){
			IGTPQuickSearchPathNode current = null;
			// Scans from the end and returns the node after the latest occurrence of obj that is
			// not the final element. If obj is only the final element, the result is null.
			for(int i = pathNodeList.size() - 1 ; i >= 0 ; i--){
				current = pathNodeList.get(i);
				if (current.isObjectNode() && current.getId().equals(obj.getId())){
					if (i < pathNodeList.size() - 1){
						return pathNodeList.get(i+1);
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean containsObject(IGTPObject obj){
		if (pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectNode() && node.getId().equals(obj.getId())){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean containsObjectId(String objId){
		if (pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectNode() && node.getId().equals(objId)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean containsAtLeastOneObject(Collection<String> objIdLst){
		// An empty collection gives false.
		for (String objId : objIdLst){
			if (containsObjectId(objId)){
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsOnlyTheseObjects(String otId, Collection<String> objIdLst){
		
		// isOt is set by a type node with id otId and cleared by the next object node, so only
		// that object is checked. Example: otId T, path [T, o1, r, T, o2], list {o1} gives false
		// because of o2. A path without T gives true.
		boolean isOt = false;
		if (pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectTypeNode() && node.getId().equals(otId)){
					isOt = true;
					continue;
				}
				if (isOt && node.isObjectNode()){
					isOt = false;
					if (!objIdLst.contains(node.getId())){
						return false;
					}
				}
			}
		}
		return true;
	}

	
	@Override
	public boolean containsObjectType(IGTPObjectType objType){
		if (objType != null && pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectTypeNode() && node.getId().equals(objType.getId())){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean containsObjectTypeId(String objTypeId){
		if (pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectTypeNode() && node.getId().equals(objTypeId)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean containsObjectTypeIdLst(List<String> objTypeIdLst){
		if (pathNodeList != null && objTypeIdLst != null){
			List<String> pathNodeOTLst = new ArrayList<String>();
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectTypeNode()){
					pathNodeOTLst.add(node.getId());
				}
			}
			// With a non-null list, an empty objTypeIdLst gives true.
			return pathNodeOTLst.containsAll(objTypeIdLst);
		}
		return false;
	}
	

	
	@Override
	public boolean containsPathNode(IGTPQuickSearchPathNode pathNode){
		if (pathNode != null && pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				// Compares guids, not ids.
				if (node.getGuid().equals(pathNode.getGuid())){
					return true;
				}
			}
		}
		return false;
	}

	
	@Override
	public Document getRootNode(Document document, Node parentNode){
		
		// Nests XML as type element, then object element, then this path's element. Each
		// one-argument getRootNode(document) call gives the Element used as the next parent.
		getLastObjectTypeNode().getRootNode(document, parentNode);
		getLastObjectNode().getRootNode(document, getLastObjectTypeNode().getRootNode(document));
		Document pathDoc = super.getRootNode(document, getLastObjectNode().getRootNode(document));
		
		if (A3DUtils.listNotNullOrEmpty(pathNodeList)){
			Element typeNode = getLastObjectTypeNode().getRootNode(document);
			Element pathNode = getRootNode(document);
			
			for (IGTPQuickSearchPathNode cNode : pathNodeList){
				
				// Non-archived nodes before the first archived one set the type element to "1",
				// but only if it already has an activated value. The first archived node marks the
				// path "0" and ends the loop. The type element, if unset or "1", stays "1" only
				// while it still has a NODE element marked "1".
				if (cNode.isArchived()){

					pathNode.setAttribute("activated", "0");

					String activValue = typeNode.getAttribute("activated");
					boolean stateSetup = A3DStringUtils.stringNotNullOrEmpty(activValue);
					if (!stateSetup || (stateSetup && activValue.equals("1"))) {
						NodeList activeSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(typeNode, "activated", "1", "NODE");
						typeNode.setAttribute("activated", (activeSons != null && activeSons.getLength() > 0) ? "1" : "0");
					}
					break;
				}
				else {
					String activValue = typeNode.getAttribute("activated");
					if (A3DStringUtils.stringNotNullOrEmpty(activValue)) typeNode.setAttribute("activated", "1");
				}
			}
		}
		
		return pathDoc;
	}
	
	@Override
	public void buildHierarchicalRootNode(Node parent){
		
		Node tmp = parent;
		if (A3DUtils.listNotNullOrEmpty(pathNodeList)){
			for (IGTPQuickSearchPathNode pathNode : pathNodeList){
				// Rule nodes are skipped, and each kept node is built under the node the previous
				// one returned, so the result is a nested chain from parent down.
				if (!pathNode.isRuleNode()){
					tmp = pathNode.buildHierarchicalRootNode(tmp);
				}
			}
		}
	}
	
	@Override
	public void buildHierarchicalRootNodeWithoutOT(Node parent){
		
		Node tmp = parent;
		if (A3DUtils.listNotNullOrEmpty(pathNodeList)){
			for (IGTPQuickSearchPathNode pathNode : pathNodeList){
				// Same chain as buildHierarchicalRootNode, but object-type nodes are left out as
				// well.
				if (!pathNode.isRuleNode() && !pathNode.isObjectTypeNode()){
					tmp = pathNode.buildHierarchicalRootNode(tmp);
				}
			}
		}
	}


	@Override
	public boolean isSamePath(IGTPQuickSearchPath path) {
		if (path != null){
			List<IGTPQuickSearchPathNode> nodeList = path.getPathNodeList();
			// Two null lists match, and a null argument also gives true.
			if (nodeList == null && pathNodeList == null) return true;
			// If exactly one list is null, or the sizes differ, the paths differ. Otherwise nodes
			// are compared pairwise in order with isSameNode.
			if ((nodeList != null || pathNodeList == null) && (nodeList == null || pathNodeList != null) && nodeList.size() == pathNodeList.size()) {
				Iterator<IGTPQuickSearchPathNode> itNode = pathNodeList.iterator();
				Iterator<IGTPQuickSearchPathNode> itComp = nodeList.iterator();
				while (itNode.hasNext()){
					if (!itNode.next().isSameNode(itComp.next())) return false; 
				}
			}
			else {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean isLastObjectArchived(){
		// Reads the archived flag of the last element.
		return getLastObjectNode().isArchived();
	}

	@Override
	public IGTPObject getLastObjectFromType(IGTPObjectType objType) {
		// A null type is passed on as a null id, which gives null.
		return getLastObjectFromTypeId((objType != null) ? objType.getId() : null);
	}
	
	@Override
	public IGTPObject getLastObjectFromTypeId(String objTypeId) {
		
		if (objTypeId != null && pathNodeList != null){
			IGTPQuickSearchPathNode current = null;
			IGTPQuickSearchPathNode parent = null;
			// An object counts only when the node just before it is a type node with this id. The
			// latest match from the end is loaded by id through the data manager.
			for(int i = pathNodeList.size() - 1 ; i >= 0 ; i--){
				current = pathNodeList.get(i);
				if (current.isObjectNode()){
					if (i-1 >= 0){
						parent = pathNodeList.get(i-1);
						if (parent != null && parent.isObjectTypeNode()){
							if (parent.getId().equals(objTypeId)){
								return GTPDataFactory.getGTPDataFactory().getDataManager().getObject(current.getId());
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public List<String> getObjectIdListFromObjectType(String objTypeId){

		// Pairs each matching type node with the next object node, as in containsOnlyTheseObjects,
		// and keeps ids in first-seen order without repeats.
		List<String> res = new ArrayList<String>();
		
		boolean isOt = false;
		if (objTypeId != null && pathNodeList != null){
			for(IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectTypeNode() && node.getId().equals(objTypeId)){
					isOt = true;
					continue;
				}
				if (isOt && node.isObjectNode()){
					isOt = false;
					if (!res.contains(node.getId())){
						res.add(node.getId());
					}
				}
			}
		}
		return res;
	}
	
	@Override
	public IGTPQuickSearchPathNode getLastObjectNodeFromType(IGTPObjectType objType){
		// Same search as getLastObjectFromTypeId, but returns the path node instead of loading the
		// object.
		if (objType != null && pathNodeList != null){
			IGTPQuickSearchPathNode current = null;
			IGTPQuickSearchPathNode parent = null;
			for(int i = pathNodeList.size() - 1 ; i >= 0 ; i--){
				current = pathNodeList.get(i);
				if (current.isObjectNode()){
					if (i-1 >= 0){
						parent = pathNodeList.get(i-1);
						if (parent != null && parent.isObjectTypeNode()){
							if (parent.getId().equals(objType.getId())){
								return current;
							}
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public IGTPObjectType getParentObjTypeForLastObjectFromType(IGTPObjectType objType){
		if (objType != null && pathNodeList != null){
			IGTPQuickSearchPathNode current = null;
			IGTPQuickSearchPathNode parent = null;
			for(int i = pathNodeList.size() - 1 ; i >= 0 ; i--){
				current = pathNodeList.get(i);
				if (current.isObjectNode()){
					// Needs i-1 to be the matching type and i-4 to be a type node, which is the
					// type of the previous group. Example: [T1, o1, r, T2, o2] with T2 gives T1.
					if (i - 1 >= 0 && i - 4 >= 0){
						parent = pathNodeList.get(i-1);
						if (parent != null && parent.isObjectTypeNode()){
							if (parent.getId().equals(objType.getId())){
								parent = pathNodeList.get(i-4);
								if (parent != null && parent.isObjectTypeNode()){
									return GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(parent.getId());
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean initiateNodeParser(Node currentNode){
		
		// A new list replaces the old one before parsing. The method returns false at the first
		// child the factory rejects, leaving the nodes already parsed in the list.
		pathNodeList = new ArrayList<IGTPQuickSearchPathNode>();
		
		String oldId = null;
		for (Node current = currentNode.getFirstChild(); current != null ; current = current.getNextSibling()){
			// Each child gets the id of the node created just before it; the first child gets
			// null.
			IGTPQuickSearchPathNode node = GTPQuickSearchPathNode.createGTPQuickSearchPathNode(current, oldId);
			if (node != null){
				oldId = node.getId();
				pathNodeList.add(node);
			}
			else {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public IGTPQuickSearchPath duplicate(boolean duplicateOT){
		
		GTPQuickSearchPath res = new GTPQuickSearchPath(manager);
		
		List<IGTPQuickSearchPathNode> nodeList = null;
		
		// Each node is copied with duplicate(duplicateOT). A null or empty list leaves the copy
		// with a null list.
		if (A3DUtils.listNotNullOrEmpty(pathNodeList)){
			
			nodeList = new ArrayList<IGTPQuickSearchPathNode>();
			
			for (IGTPQuickSearchPathNode node : pathNodeList){
				nodeList.add(node.duplicate(duplicateOT));
			}
			res.setPathNodeList(nodeList);
		}

		return res;
	}

	
	@Override
	public int getNbTimeObjectIsInPath(String id){
		int res = 0;
		// A null or empty id, or an empty list, gives 0.
		if (A3DStringUtils.stringNotNullOrEmpty(id) && A3DUtils.listNotNullOrEmpty(pathNodeList)){
			for(IGTPQuickSearchPathNode current : pathNodeList){
				if (current.isObjectNode()){
					if (current.getId().equals(id)){
						res++;
					}
				}
			}
		}
		return res;
	}

	@Override
	public IGTPQuickSearchPath duplicate(IGTPQuickSearchPathNode objTypeNode, IGTPQuickSearchPathNode objNode){
		
		GTPQuickSearchPath res = new GTPQuickSearchPath(manager);
		
		List<IGTPQuickSearchPathNode> nodeList = null;
		
		if (A3DUtils.listNotNullOrEmpty(pathNodeList)){
			
			nodeList = new ArrayList<IGTPQuickSearchPathNode>();
			
			for (IGTPQuickSearchPathNode node : pathNodeList){
				// Nodes are compared by identity. All nodes except the last type and object nodes
				// are copied, and those two are then rebuilt from the given nodes and appended at
				// the end.
				if (node != getLastObjectNode() && node != getLastObjectTypeNode()){
					nodeList.add(node.duplicate(true));
				}
			}
			
			nodeList.add(getLastObjectTypeNode().duplicate(objTypeNode, objNode));
			nodeList.add(getLastObjectNode().duplicate(objTypeNode, objNode));

			res.setPathNodeList(nodeList);
		}

		return res;
	}

	
	@Override
	public void clean(){
		// Clears the "id" user data on each element in mapNodes before the map is emptied and
		// dropped.
		super.clean();
		
		manager = null;
		
		if (mapNodes != null){
			for (Element element : mapNodes.values()) {
				element.setUserData("id", null, null);
			}
			mapNodes.clear();
			mapNodes = null;
		}
		
		if (pathNodeList != null){
			pathNodeList.clear();
			pathNodeList = null;
		}
	}
	
	@Override
	public int getPathSize(){
		// Counts every node, rule nodes included.
		return pathNodeList.size();
	}
}
