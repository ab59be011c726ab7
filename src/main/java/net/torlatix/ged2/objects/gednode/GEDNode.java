/*
 * Base for the tree nodes, holding the id, name, operation id, position and parent id read from an
 * XML node, plus type checks that subclasses override. The static createGEDNode picks the concrete
 * class from TYPE_NODE_CODE and NODE_NUM_ID_PERE. initiateNodeParser separately fills the fields
 * once the ObjGEDCore base accepts the node. The defaults here describe a leaf: the map getters
 * return null, addSon does nothing and getVersionCount returns "0".
 */
package net.torlatix.ged2.objects.gednode;

import java.util.Map;

import net.torlatix.ged2.datautils.GEDDataFactory;
import net.torlatix.ged2.interfaces.core.IGEDNodeCoreFacade;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.objects.ObjGEDCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Représente un noeud, ce peut être un répertoire, 
 * un document ou une opération.
 * 
 */
public abstract class GEDNode extends ObjGEDCore implements IGEDNode{

	protected String operationId;
	protected String id;
	protected String name;
	protected String position;
	protected String parentId;
	protected IGEDNode parent;
	
	private static final long serialVersionUID = 8360969513580085634L;
	
	/**
	 * init runs here, in the superclass constructor, so a subclass override executes before that
	 * subclass's own field initializers.
	 */
	public GEDNode(){
		init();
	}
	
	protected void init() {
		operationId = null;
		id = null;
		name = null;
		position = null;
		parentId = null;
		parent = null;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getOperationId() {
		return operationId;
	}

	public String getParentId() {
		return parentId;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public String getVersionCount() {
		return "0";
	}

	@Override
	public Map<String, IGEDDocument> getDocumentMap() {
		return null;
	}

	@Override
	public boolean isDocumentNode() {
		return false;
	}
	
	@Override
	public boolean isDirectoryNode() {
		return false;
	}
	
	@Override
	public boolean isOperationNode() {
		return false;
	}
	
	@Override
	public Map<String, IGEDNode> getSonMap() {
		return null;
	}
	
	/**
	 * Retourne un noeud GEDNode selon le contenu 
	 * du noeud XML passé en paramètre.
	 * La fabrique de donnée interne à este méthode
	 * permet de créer des noeuds sans s'occuper des
	 *  détails de la fabrique.
	 * 
	 * @param node		le noeud xml à créer
	 * @return			une implémentation de noeud sans état
	 */
	public static IGEDNode createGEDNode(Node node){
		// Example: "REP" with a non-empty NODE_NUM_ID_PERE gives a directory node, "REP" without
		// one gives an operation node, and "DOC" gives a document node. Any other code, or a
		// missing one, returns null. Only the class is chosen; no XML value is copied into the
		// result.
		String type = A3DXMLUtils.tryToGetValue(node, "TYPE_NODE_CODE");
		if(type != null){
			GEDDataFactory factory = GEDDataFactory.getGEDDataFactory();
			if(type.equals("DOC"))
				return factory.createUnregisteredGEDDocumentNode();
			else if(type.equals("REP")){
				if(A3DStringUtils.stringNotNullOrEmpty(A3DXMLUtils.tryToGetValue(node, "NODE_NUM_ID_PERE")))
					return factory.createUnregisteredGEDDirectoryNode();
				else
					return factory.createUnregisteredGEDOperationNode();
			}
		}
		return null;
	}
	
	@Override
	public IGEDNode getDirectorySonWithName(String name){
		// Only subclasses whose getSonMap returns a map can match. The first directory son in the
		// map's iteration order is returned, and operation nodes report isDirectoryNode false, so
		// they are skipped.
		if(A3DStringUtils.stringNotNullOrEmpty(name) && A3DUtils.mapNotNullOrEmpty(getSonMap())){
			for(IGEDNode son : getSonMap().values()){
				if(son.isDirectoryNode() && son.getName().equals(name))
					return son;
			}
		}
		return null;
	}

	/**
	 * A null or empty value is ignored, so parsing never clears a field when its entry is missing.
	 */
	public void setId(String id) {
		if(A3DStringUtils.stringNotNullOrEmpty(id))
			this.id = id;
	}

	public void setName(String name) {
		if(A3DStringUtils.stringNotNullOrEmpty(name))
			this.name = name;
	}

	public void setOperationId(String operationId) {
		if(A3DStringUtils.stringNotNullOrEmpty(operationId))
			this.operationId = operationId;
	}

	public void setPosition(String position) {
		if(A3DStringUtils.stringNotNullOrEmpty(position))
			this.position = position;
	}

	public void setParentId(String parentId) {
		if(A3DStringUtils.stringNotNullOrEmpty(parentId))
			this.parentId = parentId;
	}

	/**
	 * Unlike the string setters, this accepts null, which clears the parent link.
	 */
	public void setParent(IGEDNode parent) {
		this.parent = parent;
	}
	
	public void setGEDNodeCoreFacade(IGEDNodeCoreFacade facade) {};

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		// The fields are read only when the base parse returns true, and that result is passed
		// back unchanged.
		boolean res = super.initiateNodeParser(currentNode);
		if(res){
			Map<String, String> currentLevel = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			setId(currentLevel.get("NODE_NUM_ID"));
			setName(currentLevel.get("NODE_NAME"));
			setOperationId(currentLevel.get("OPERATION_NUM_ID"));
			setPosition(currentLevel.get("NODE_POSITION"));
			setParentId(currentLevel.get("NODE_NUM_ID_PERE"));
		}
		return res;
	}
	
	@Override
	public void addSon(IGEDNode node) {};
	

	@Override
	public String toString() {
		return name;
	}
}
