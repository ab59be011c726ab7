/*
 * Builds a Swing tree of folders and documents from an XML listing in which each child element
 * describes one node by id, parent id, level, type and access flag. createDocumentList first turns
 * the elements into Node objects and splits them into runs of equal level. The constructor then
 * hangs the first run directly under the root and attaches each node of later runs under the node
 * that chercheNoeud finds for its parent id. That search only walks the tree built so far, so a
 * node is attached only if its parent came in an earlier run.
 */
package net.torlatix.client.admin.droit;

import java.util.ArrayList;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.utils.Node;

public class TreeGenerator {

	// depth-first search below node for the tree node whose Node has the given id
	private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node, int id){

		Enumeration<?> enu = node.children();
		A3DDefaultTreeNode tmp = null;
		Node n = null;


		// Children are visited in order, and each subtree is searched fully before the next
		// sibling; the node passed in is never matched itself, so a search from the root cannot
		// return the root.
		while(enu.hasMoreElements()){
			tmp = (A3DDefaultTreeNode)enu.nextElement();
			if (tmp.getUserObject() instanceof Node){
				n = (Node)tmp.getUserObject();
				if (n.id == id){
					n = null;
					enu = null;
					return tmp;

				}
				else{
					tmp = chercheNoeud(tmp,id);
					if (tmp != null){
						return tmp;
					}
				}
			}
			else{
				// Nodes holding some other user object are not matched, but their subtrees are
				// still searched.
				tmp = chercheNoeud(tmp,id);
				if (tmp != null){
					return tmp;
				}
			}

		}
		n = null;
		enu = null;
		// Only reached when nothing matched: tmp then holds the null from the last recursive call,
		// or is still null when node has no children.
		return tmp;
	}

	/**
	 * Every call rebuilds the whole tree: the root's old children are discarded and its user
	 * object is replaced by a Node with id 1.
	 */
	public TreeGenerator(XMLElement xml, A3DDefaultTreeNode root){

		A3DDefaultTreeNode tmpNode = null;
		A3DDefaultTreeNode fatherNode = null;
		ArrayList<ArrayList<Node>> docList = createDocumentList(xml);
		ArrayList<?> tmpList = null;
		Node node = null;

		tmpList = docList.get(0);
		root.setUserObject(new Node(1,-1,"racine",0));
		root.removeAllChildren();

		// Nodes of the first run go straight under the root, whatever their parent id.
		for (int j=0; j<tmpList.size(); j++){
			node = (Node)tmpList.get(j);
			// Tree node type: droit 0 gives REP or DOC, droit 1 gives REPC or DOCC, with type 0
			// meaning a folder; for example, a folder with droit 1 becomes REPC.
			if (node.getDroit() == 0){
				if (node.getType() == 0){
					tmpNode = new A3DDefaultTreeNode(node,"REP");
				}
				else {
					tmpNode = new A3DDefaultTreeNode(node,"DOC");
				}
			}
			else{
				if (node.getType() == 0){
					tmpNode = new A3DDefaultTreeNode(node,"REPC");
				}
				else {
					tmpNode = new A3DDefaultTreeNode(node,"DOCC");
				}
			}
			root.add(tmpNode);

		}

		for (int i=1; i<docList.size();i++){
			tmpList = docList.get(i);

			for (int j=0; j<tmpList.size(); j++){
				node = (Node)tmpList.get(j);
				if (node.getDroit() == 0){
					if (node.getType() == 0){
						tmpNode = new A3DDefaultTreeNode(node,"REP");
					}
					else {
						tmpNode = new A3DDefaultTreeNode(node,"DOC");
					}
				}
				else{
					if (node.getType() == 0){
						tmpNode = new A3DDefaultTreeNode(node,"REPC");
					}
					else {
						tmpNode = new A3DDefaultTreeNode(node,"DOCC");
					}
				}
				// A node whose parent id is not found in the tree built so far is dropped without
				// error.
				fatherNode = chercheNoeud(root,node.pere);
				if (fatherNode!=null){
					fatherNode.add(tmpNode);
				}
			}

		}
	}

	// groups consecutive nodes of the same level into one list per level
	private ArrayList<ArrayList<Node>> createDocumentList(XMLElement xmlDoc){
		ArrayList<ArrayList<Node>> levelList = new ArrayList<ArrayList<Node>>();
		int levelCourant = 0;
		// Each direct child of xmlDoc is one node, and tag names are matched exactly.
		Enumeration<?> enu = xmlDoc.enumerateChildren();
		Enumeration<?> enumChild = null;
		XMLElement xml, child;
		String intitule = "";
		int id = 0;
		int idPere = 0;
		int level = 1;
		int type = 0;
		int droit = 0;
		String ext = null;

		Node node = null;
		ArrayList<Node> nodeList = new ArrayList<Node>();

		// The fields are declared outside this loop, so a tag missing from an element leaves the
		// value read for the previous element.
		while(enu.hasMoreElements()){
			xml = (XMLElement)enu.nextElement();
			enumChild = xml.enumerateChildren();

			while(enumChild.hasMoreElements()){
				child = (XMLElement)enumChild.nextElement();
				if (child.getName().equals("INTITULENOEUD")){
					intitule = child.getContent();
				}
				else if (child.getName().equals("IDPERENOEUD")){
					// Integer.parseInt throws NumberFormatException on non-numeric content, which
					// aborts the whole build.
					idPere = Integer.parseInt(child.getContent());
				}
				else if (child.getName().equals("LEV")){
					level = Integer.parseInt(child.getContent());
				}
				else if (child.getName().equals("IDNOEUD")){
					id = Integer.parseInt(child.getContent());
				}
				else if (child.getName().equals("TYPENOEUD")){
					if ((child.getContent()).equals("REP")){
						type = 0;
					}
					else {
						type = 1;
					}
				}
				else if (child.getName().equals("DROITNOEUD")){
					if (child.getContent().equals("R")){
						droit = 1;
					}
					else {
						droit = 0;
					}
				}
				else if (child.getName().equals("EXT")){
					ext = child.getContent();
				}
			}
			node = new Node(id,idPere,intitule,type);
			node.setDroit(droit);
			if (ext != null){
				node.setTypeDoc(ext);
			}
			// A new run starts whenever the level differs from the previous element's; for
			// example, levels 1,1,2,2,1 give runs [a,b], [c,d], [e], so a level that reappears
			// later forms a separate run.
			if (levelCourant == 0){
				levelCourant = level;
			}
			else if (levelCourant != level){
				levelCourant = level;
				levelList.add(nodeList);
				nodeList = new ArrayList<Node>();
			}
			nodeList.add(node);
		}

		// The last run is always added, so empty input still yields one empty list, which the
		// constructor's get(0) relies on.
		levelList.add(nodeList);
		return levelList;
	}
}
