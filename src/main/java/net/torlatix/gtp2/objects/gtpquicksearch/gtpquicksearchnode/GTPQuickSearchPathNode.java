/*
 * Abstract base for quick-search path nodes, which stand for an object ("OBJ"), an object type
 * ("OT") or a relation type ("REL") and are identified by type plus id. Two static caches are
 * shared by every instance. pathNodeMap keeps one node per "TYPE_ID" key, so the static factories
 * return the same node for repeated requests. mapHierachicalNode remembers, per key, the DOM
 * element already built under each parent, which lets buildHierarchicalRootNode reuse elements;
 * cleanHierarchicalRootNode drops the ones tied to a document. The factories set the id before
 * calling the subclass initialization, and duplicate builds its copy through the subclass
 * createNode.
 */
package net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class GTPQuickSearchPathNode extends ObjGTPCore implements
		IGTPQuickSearchPathNode {
	
	private static final long serialVersionUID = 181027014263206489L;

	/**
	 * L'id est l'id de l'objet GTP ou du type GTP auquel il se rapporte.
	 */
	protected String id;
	
	protected String name;
	
	protected String type;
	
	protected String icon;
	
	protected String objTypeId;
	
	/**
	 * Keyed "TYPE_ID", for example "OT_5"; the factories add to it and return the stored node for
	 * a key they have seen before.
	 */
	protected static Map<String, IGTPQuickSearchPathNode> pathNodeMap=new HashMap<String, IGTPQuickSearchPathNode>();
	 
	/**
	 * Maps "TYPE_ID" to a map from each parent DOM node to the element built under it, so a node
	 * yields at most one element per parent.
	 */
	protected static Map<String, Map<Node, Element>>	mapHierachicalNode;
	
	public GTPQuickSearchPathNode()
	{
		super();
		
		if(pathNodeMap==null)
			pathNodeMap=new HashMap<String, IGTPQuickSearchPathNode>();
		
		// This map is created by the first constructor call; because the methods that read it are
		// instance methods, it always exists when they run.
		if(mapHierachicalNode==null)
			mapHierachicalNode=new HashMap<String, Map<Node, Element>>();
	}
	
	abstract public void initialization(Map<String, String> xmlMap);

	public String getId()
	{
		return this.id;
	}
	public String getName()
	{
		return this.name;
	}
	
	protected String getTag()
	{
		return "NODE";
	}
	public Class<?> getObjectInterface()
	{
		return IGTPQuickSearchPathNode.class;
	}

	public String getObjTypeId()
	{
		return objTypeId;
	}

	public String getIcon()
	{
		return icon;
	}
	
	public String getUrlIcon()
	{
		return icon;
	}

	public boolean isObjectNode() {
		return false;
	}
	
	public boolean isObjectTypeNode() {
		return false;
	}
	
	public boolean isRuleNode() {
		return false;
	}

	public String getType() {
		return this.type;
	}

	public boolean isSameNode(IGTPQuickSearchPathNode node) {
		// This node's type and id must be non-null, or equals throws; a null argument simply gives
		// false.
		return (node!=null&&type.equals(node.getType())&&id.equals(node.getId()));
	}
	
	/**
	 * The parent must be non-null and have an owner document, since a new element is created from
	 * it.
	 */
	public Node buildHierarchicalRootNode(Node parent)
	{
		Element res=this.getHierarchicalRootNode(parent);
		if(res==null)
		{
			res = parent.getOwnerDocument().createElement("QUICK_SEARCH_PATH_NODE");
			parent.appendChild(res);
			res.setAttribute("name", this.getName());
			res.setAttribute("id", this.getId());
			res.setAttribute("uuid", this.getGuid());
			res.setAttribute("type", this.getType());
			res.setAttribute("OBJECT_TYPE", this.getObjTypeId());
			if(this.getIcon()!=null)
			{
				res.setAttribute("icon_url", this.getIcon());
				this.getSetIcons().put("0", this.getIcon());
			}
			// Attaches, as user data "id" with no handler, an object built from the element, this
			// class and this node.
			res.setUserData("id", new ObjGenericItemObsCont(res, this.getClass(), this), null);
			// Registering the element means a second call with the same parent returns it instead
			// of appending another element.
			if(!mapHierachicalNode.containsKey(this.getType()+"_"+this.getId()))
				mapHierachicalNode.put(this.getType()+"_"+this.getId(), new HashMap<Node, Element>());
			mapHierachicalNode.get(this.getType()+"_"+this.getId()).put(parent, res);
		}
		return res;
	}
	
	/**
	 * Returns the element already built for this node under the given parent, or null.
	 */
	protected Element getHierarchicalRootNode(Node parent)
	{
		Element res=null;
		if(mapHierachicalNode.containsKey(this.getType()+"_"+this.getId()))
			res=mapHierachicalNode.get(this.getType()+"_"+this.getId()).get(parent);
		
		return res;
	}
	public boolean isArchived() {
		return false;
	}
	
	/**
	 * These setters skip null or empty values, so a field can't be cleared through them;
	 * setObjTypeId has no such check.
	 */
	public void setId(String id)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(id))
			this.id=id;
	}

	public void setName(String name)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(name))
			this.name=name;
	}

	public void setType(String type)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(type))
			this.type=type;
	}

	public void setIcon(String icon)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(icon))
			this.icon=icon;
	}

	public void setObjTypeId(String objTypeId)
	{
		this.objTypeId=objTypeId;
	}
	
	public boolean initiateNodeParser(Node currentNode){
		return true;
	}

	/**
	 * Reads ID and TYPE from the node's level map and returns null if either is empty; objTypeId
	 * is used only for "OBJ" nodes.
	 */
	public static IGTPQuickSearchPathNode createGTPQuickSearchPathNode(Node node, String objTypeId){
		
		IGTPQuickSearchPathNode res=null;
		
		Map<String, String> map =A3DXMLUtils.getCurrentNodeLevelMap(node);
		
		String id=map.get("ID");
		
		String type=map.get("TYPE");
		
		if(A3DStringUtils.stringsNotNullOrEmpty(new String[]{id,type})){
			
			String key=type+"_"+id;
			// A node cached for this key is returned as it is, without being initialised again.
			res=pathNodeMap!=null?pathNodeMap.get(key):null;
			
			if(res==null){
				
				if(type.equals("OBJ")){
					res=new GTPQuickSearchObjectNode();
					res.setObjTypeId(objTypeId);
				}
				
				if(type.equals("OT"))
					res=new GTPQuickSearchObjectTypeNode();
				
				if(type.equals("REL"))
					res=new GTPQuickSearchRelationTypeNode();
				
				// The id is set before initialization because subclasses look themselves up by id
				// there.
				res.setId(id);
				res.initialization(map);
					
				pathNodeMap.put(key, res);
			}
		}
		
		return res;
	}
	/**
	 * For an existing key the other arguments are ignored: a second call for "OBJ_7" with a new
	 * name returns the first node unchanged.
	 */
	public static IGTPQuickSearchPathNode createGTPQuickSearchObjectNode(String objId, String objTypeId, String objName, String objStatus)
	{
		String	key="OBJ_"+objId;
		if(!pathNodeMap.containsKey(key))
		{
			GTPQuickSearchObjectNode	res=new GTPQuickSearchObjectNode();
			res.setId(objId);
			res.setObjTypeId(objTypeId);
			res.setName(objName);
			res.setStatus(objStatus);
			// null keeps the name and status set just above, and only the icon is looked up.
			res.initialization(null);
			pathNodeMap.put(key, res);
		}
		return pathNodeMap.get(key);
	}
	public static IGTPQuickSearchPathNode createGTPQuickSearchObjectTypeNode(String objTypeId)
	{
		String	key="OT_"+objTypeId;
		if(!pathNodeMap.containsKey(key))
		{
			IGTPQuickSearchPathNode	res=new GTPQuickSearchObjectTypeNode();
			res.setId(objTypeId);
			res.initialization(null);
			pathNodeMap.put(key, res);
		}
		return pathNodeMap.get(key);
	}
	public static IGTPQuickSearchPathNode createGTPQuickSearchRelationTypeNode(String relTypeId)
	{
		String	key="REL_"+relTypeId;
		if(!pathNodeMap.containsKey(key))
		{
			IGTPQuickSearchPathNode	res=new GTPQuickSearchRelationTypeNode();
			res.setId(relTypeId);
			res.initialization(null);
			pathNodeMap.put(key, res);
		}
		return pathNodeMap.get(key);
	}
	
	abstract protected GTPQuickSearchPathNode createNode();
	/**
	 * duplicateOT is not used here. The copy goes through the setters, so empty values are
	 * skipped, and it is not added to pathNodeMap.
	 */
	public IGTPQuickSearchPathNode duplicate(boolean duplicateOT) {
		
		GTPQuickSearchPathNode	res=this.createNode();
		res.setId(this.id);
		res.setName(this.name);
		res.setType(this.type);
		res.setIcon(this.icon);
		res.setObjTypeId(this.objTypeId);
		
		return res;
	}
	/**
	 * Removes, from each per-key map, the parents owned by doc so those elements are no longer
	 * reused; the keys themselves remain with emptier maps.
	 */
	public static void cleanHierarchicalRootNode(Document doc) {
		if(doc!=null&&A3DUtils.mapNotNullOrEmpty(mapHierachicalNode))
		{
			for(Map<Node, Element> current:mapHierachicalNode.values())
			{
				Iterator<Node>	itNode=current.keySet().iterator();
				while(itNode.hasNext())
					if(itNode.next().getOwnerDocument()==doc)
						itNode.remove();
			}
		}
	}

	/**
	 * Both arguments are ignored and a plain copy is returned.
	 */
	public IGTPQuickSearchPathNode duplicate(IGTPQuickSearchPathNode objTypeNode, IGTPQuickSearchPathNode objNode) {
		return this.duplicate(false);
	}
}
