/*
 * Holds one view type as a tree of NodeForView nodes under a root built from its name, plus a map
 * from relation-type id to a direction string. The tree is filled either from a saved nested
 * "Nodes" structure through init, or from a definition through initFromXml and ifx. Both resolve
 * types and create nodes through the current workspace's DataModel. saveToXml writes the tree back
 * depth first. After a node is deleted, the tree is pruned, and majPresentRelType rebuilds the
 * direction map from the rule nodes that remain.
 */
package net.torlatix.gtp.model.view;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.DataModel;
import net.torlatix.gtp.model.ObjetType;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.RelationType;
import net.torlatix.gtp.model.Rule;

public class ViewType implements ConstantsXmlGtpDb{
	public static String SENS_CU_CR = "0";

	public static String SENS_CR_CU = "1";

	private String id;
	private String name;
	private boolean isLoaded;
	private NodeForView root;

	/**
	 * Stays null until the first addRelType call, so every reader checks it for null.
	 */
	public Hashtable<String,String> presentRelType;

	/**
	 * setName runs first because it creates the root node that setLoaded and later tree building
	 * rely on.
	 */
	public ViewType(String id, String name){
		setName(name);
		setId(id);
		setLoaded(false);
		presentRelType = null;
	}

	@Override
	protected void finalize() throws Throwable{
		id = null;
		name = null;
		root = null;
		if(presentRelType != null){
			presentRelType.clear();
		}
		presentRelType = null;
		super.finalize();
	}

	/**
	 * A later call for the same relation-type id overwrites the direction stored earlier; a null
	 * type or null direction is ignored.
	 */
	public void addRelType(RelationType rt, String sens){
		if(rt == null || sens == null){
			return;
		}

		if(presentRelType == null){
			presentRelType = new Hashtable<String,String>(1);
		}
		presentRelType.put(rt.getId(),sens);
	}

	/**
	 * The root node survives with no children, so the same instance can be filled again.
	 */
	public void clear(){
		isLoaded = false;
		if(presentRelType != null){
			presentRelType.clear();
		}
		clearSubNodes(getRootNode());
	}

	/**
	 * Post-order walk: descendants are cleared before their parents, and each one is dropped from
	 * the data model's node index under this view's id.
	 */
	private void clearSubNodes(NodeForView nfv){
		DataModel gtpModel = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel();

		if(nfv == null){
			return;
		}
		for(int i=0; i<nfv.sizeChildren(); i++){
			clearSubNodes(nfv.getChild(i));
		}
		if(nfv != getRootNode()){
			gtpModel.nodeDatas().remove(nfv,id);
			nfv.clear();
		}
		else{
			nfv.clearChildren();//juste pour virer les liens issus de cette vue
		}
	}

	/**
	 * Drops rule nodes that have no children and descends into every other child, so a rule left
	 * without targets after a deletion disappears.
	 */
	private void correctViewType(NodeForView nfv){
		if(nfv == null){
			return;
		}
		for(int i=0; i<nfv.sizeChildren(); i++){
			NodeForView nfvTmp = nfv.getChild(i);
			Object o = nfvTmp.getObject();
			if(o instanceof Rule && nfvTmp.sizeChildren()<=0){
				nfv.removeChild(i);
			}else{
				correctViewType(nfvTmp);
			}
		}
	}

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public NodeForView getRootNode(){
		return root;
	}

	/**
	 * Returns null when the type is null, when nothing has been recorded yet, or when this type
	 * has no recorded direction.
	 */
	public String getSens(RelationType rt){
		if(rt == null || presentRelType == null){
			return null;
		}else{
			return presentRelType.get(rt.getId());
		}
	}

	public NodeForView getNode(String idViewTypeNode){
		return rGetNode(root, idViewTypeNode);
	}

	/**
	 * Depth-first pre-order search; when ids repeat, the first match in that order is returned.
	 */
	private NodeForView rGetNode(NodeForView currentNode,String idViewTypeNode){
		if(currentNode != null){
			if(currentNode.getId().equals(idViewTypeNode)){
				return currentNode;
			}
			for(int i=0; i<currentNode.sizeChildren(); i++){
				NodeForView nfv = rGetNode(currentNode.getChild(i),idViewTypeNode);
				if(nfv != null){
					return nfv;
				}
			}
		}
		return null;
	}

	/**
	 * Each entry under elt names a relation type (NAME, WAY, Container, Nodes). An unknown name is
	 * skipped. For each target entry, an OBJ node is created under nfv for the rule whose
	 * container is the named container type, and the walk recurses into that node's first child.
	 * name, sens and container are not reset between entries, so an entry that lacks one keeps the
	 * previous value.
	 */
	private void ifx(XMLElement elt, NodeForView nfv){
		String container = null;
		String name = null;
		String sens = null;
		DataModel gtpModel = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel();

		XMLElement eltNodesRule = null;

		if(elt == null || nfv == null){
			return;
		}
		Enumeration<?> e = elt.enumerateChildren();
		while(e.hasMoreElements()){
			eltNodesRule = null;
			elt = (XMLElement)e.nextElement();
			Enumeration<?> eBis = elt.enumerateChildren();
			while(eBis.hasMoreElements()){
				elt = (XMLElement)eBis.nextElement();
				if(elt.getName().equals("NAME")){
					name = elt.getContent();
				}else if(elt.getName().equals("WAY")){
					sens = elt.getContent();
				}else if(elt.getName().equals("Container")){
					container = elt.getContent();
				}else if(elt.getName().equals("Nodes")){
					eltNodesRule = elt;
				}

			}
			RelationType rt = gtpModel.relationTypeDatas().containsName(name);
			if(rt == null){
				continue;
			}
			// Loads the relation type's containers when its loaded level is below
			// LOADED_ID_NAME_CONTAINERS, before the rule lookup by container below.
			if(rt.getLevelLoaded() < RelationType.LOADED_ID_NAME_CONTAINERS){
				gtpModel.relationTypeContainers(rt.getId());
			}
			addRelType(rt,sens);
			if(eltNodesRule == null){
				continue;
			}
			eBis = eltNodesRule.enumerateChildren();
			while(eBis.hasMoreElements()){
				XMLElement eltNodesOt = null;
				elt = (XMLElement)eBis.nextElement();
				Enumeration<?> eTer = elt.enumerateChildren();
				while(eTer.hasMoreElements()){
					elt = (XMLElement)eTer.nextElement();
					if(elt.getName().equals("NAME")){
						// Reuses name, so the relation's name is overwritten by the target object
						// type's name; container keeps the relation entry's value.
						name = elt.getContent();
					}else if(elt.getName().equals("Nodes")){
						eltNodesOt = elt;
					}
				}
				ObjetType ot = gtpModel.objetTypeDatas().containsName(name);
				ObjetType otContainer = gtpModel.objetTypeDatas().containsName(container);
				Rule ru = rt.getRuleWhereContainerIs(otContainer);
				NodeForView nfvCreated = gtpModel.createNode(getId(),nfv.getId(),ru.getId(),ot.getId(),"OBJ");
				nfv.addChild(nfvCreated);
				// The recursion continues from the created node's child at index 0, not from the
				// created node itself.
				ifx(eltNodesOt,nfvCreated.getChild(0));
			}
		}
	}

	/**
	 * For each Node element, collects ID, NAME, NODE_TYPE, ID_REF, IDREL and WAY, and builds the
	 * child only when the nested Nodes element is reached. Those fields must therefore come before
	 * it in document order, and a Node with no nested Nodes creates nothing. OBJ wraps an object
	 * type, RUL wraps a rule and records its relation type's direction, and LNK wraps a Link to
	 * ID_REF in this view.
	 */
	public void init(XMLElement elt, NodeForView nfv){
		Enumeration<?> eTmp;
		NodeForView nfvChild = null;

		String way = null;
		String idNode = null;
		String nodeType = null;
		String idObj = null;
		String idRel = null;
		String name = null;

		if(elt.getName().equals("Nodes")){
			Enumeration<?>e = elt.enumerateChildren();

			while(e.hasMoreElements()){
				elt = (XMLElement)e.nextElement();
				if(elt.getName().equals("Node")){
					eTmp = elt.enumerateChildren();

					while(eTmp.hasMoreElements()){
						elt = (XMLElement)eTmp.nextElement();
						String n = elt.getName();
						if(n.equals("ID")){
							idNode = elt.getContent();
						}else if(n.equals("NAME")){
							name = elt.getContent();
						}else if(n.equals("NODE_TYPE")){
							nodeType = elt.getContent();
						}else if(n.equals("ID_REF")){
							idObj = elt.getContent();
						}else if(n.equals("IDREL")){
							idRel = elt.getContent();
						}else if(n.equals("WAY")){
							way = elt.getContent();
						}else if(n.equals("Nodes")){
							if(nodeType.equals("OBJ")){
								ObjetType ot = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().objetTypeWhithoutLoad(idObj,name);
								nfvChild = new NodeForView(idNode,this,ot);
							}else if(nodeType.equals("RUL")){
								Rule ru = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().ruleWithoutLoad(idObj);
								RelationType rt = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().relationTypeWithoutLoad(idRel);
								// A relation type unknown to the model gets an in-memory entry
								// built from NAME and IDREL, so the rule can still be attached to
								// it.
								if(rt == null){
									rt = new RelationType();
									rt.setName(name);
									rt.setId(idRel);
									Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().addRelTypeOnlyMemory(rt);
								}
								rt.addRule(ru);
								addRelType(rt, way);
								nfvChild = new NodeForView(idNode,this,ru);
							}else if(nodeType.equals("LNK")){
								Link linkNode = new Link(idObj,getId());
								nfvChild = new NodeForView(idNode,this,linkNode);
							}
							nfv.addChild(nfvChild);
							init(elt,nfvChild);
						}
					}
				}
			}
		}
	}

	/**
	 * Each top-level entry's NAME picks an object type. A root-level OBJ node is created with
	 * parent and rule ids "0", and the entry's Nodes go to ifx. An unknown name leaves nfv null,
	 * so ifx returns at once.
	 */
	public void initFromXml(XMLElement elt){
		NodeForView nfv;
		XMLElement eltNodes;
		setLoaded(true);
		DataModel gtpModel = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel();
		Enumeration<?> e = elt.enumerateChildren();
		while(e.hasMoreElements()){
			eltNodes = null;
			nfv = null;
			String name = null;
			elt = (XMLElement)e.nextElement();
			Enumeration<?> eBis = elt.enumerateChildren();
			while(eBis.hasMoreElements()){
				elt = (XMLElement)eBis.nextElement();
				if(elt.getName().equals("NAME")){
					name = elt.getContent();
				}else if(elt.getName().equals("Nodes")){
					eltNodes = elt;
				}
			}
			ObjetType ot = gtpModel.objetTypeDatas().containsName(name);
			if(ot != null){
				nfv = gtpModel.createNode(getId(),"0", "0",ot.getId(),"OBJ");
				getRootNode().addChild(nfv);
			}
			ifx(eltNodes,nfv);
		}
	}

	public boolean isLoaded(){
		return isLoaded;
	}

	/**
	 * Matches by id, not identity, removes every match below nfvCurrent, and does not descend into
	 * removed nodes.
	 */
	private void maj(NodeForView nfvCurrent, NodeForView nfv){
		if(nfvCurrent == null || nfv == null){
			return;
		}

		for(int i=0; i<nfvCurrent.sizeChildren(); i++){
			NodeForView nfvTmp = nfvCurrent.getChild(i);
			if(nfvTmp.getId().equals(nfv.getId())){
				nfvCurrent.removeChild(i);
			}else{
				maj(nfvTmp,nfv);
			}
		}
	}

	/**
	 * Order matters: the node's children are emptied first, then every node with its id is
	 * detached, then rule nodes left empty are pruned.
	 */
	public void majBecauseOfDeletingNodeForView(NodeForView nfv){
		if(nfv == null){
			return;
		}
		nfv.removeChildren();
		maj(root,nfv);
		correctViewType(root);
	}

	/**
	 * Copies the map, clears it, and re-adds only relation types that still have a rule node in
	 * the tree. For example, {A→"0", B→"1"} with only a rule of A remaining becomes {A→"0"}. A
	 * rule whose type was absent from the copy gets a null direction, which addRelType ignores.
	 */
	public void majPresentRelType(){
		if(presentRelType == null){
			return;
		}
		Hashtable<Object,Object> sens = new Hashtable<Object,Object>(presentRelType.size());
		Iterator<?> it = presentRelType.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<?,?> entry = (Map.Entry<?,?>)it.next();
			sens.put(entry.getKey(), entry.getValue());
		}
		presentRelType.clear();
		mprt(root,sens);
		sens.clear();
	}

	private void mprt(NodeForView nfv,Hashtable<?,?> sens){
		Object o = nfv.getObject();
		if(o instanceof Rule){
			Rule ru = (Rule)o;
			addRelType(ru.getRelType(),(String)sens.get(ru.getRelType().getId()));
		}
		for(int i=0; i<nfv.sizeChildren(); i++){
			mprt(nfv.getChild(i),sens);
		}
	}

	/**
	 * The root node's element is the single child of a "VueType" element.
	 */
	public XMLElement saveToXml(){
		XMLElement elt = new XMLElement();
		elt.setName("VueType");
		stx(elt,getRootNode());
		return elt;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setLoaded(boolean b){
		isLoaded = b;
	}

	/**
	 * Replaces the root with a new node that has an empty id and is labelled with the name, so any
	 * existing tree is dropped.
	 */
	public void setName(String n){
		name = n;
		root = new NodeForView("",this,name);
	}

	/**
	 * A "Nodes" child is added only when the node has children, giving the same nesting that init
	 * walks.
	 */
	private void stx(XMLElement elt, NodeForView nfv){
		if(nfv == null){
			return;
		}
		XMLElement eltNfv = nfv.saveToXml();
		elt.addChild(eltNfv);
		if(nfv.sizeChildren()>0){
			XMLElement eltChild = new XMLElement();
			eltChild.setName("Nodes");
			eltNfv.addChild(eltChild);
			for(int i=0; i<nfv.sizeChildren(); i++){
				stx(eltChild,nfv.getChild(i));
			}
		}
	}

	@Override
	public String toString(){
		return name;
	}
}
