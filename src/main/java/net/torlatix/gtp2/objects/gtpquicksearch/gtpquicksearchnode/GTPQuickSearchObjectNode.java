/*
 * Stands for one object in a quick-search path and carries the type tag "OBJ" and a status string
 * alongside the id, name and icon kept by the base class. Its icon comes from the object type
 * found by objTypeId, not from the node's own id. When the base class builds XML, this class
 * writes the status as an "activated" attribute. Copies get the status only when it is non-empty.
 */
package net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GTPQuickSearchObjectNode extends GTPQuickSearchPathNode {

	private static final long serialVersionUID = -5085480623741228271L;

	protected String status;
	
	public GTPQuickSearchObjectNode()
	{
		super();
		// The type must be set here because the base class builds its cache keys from type plus
		// id, for example "OBJ_42".
		this.setType("OBJ");
	}
	
	public String getUrlIconInstance(){
		// The lookup uses objTypeId, so the result is null when objTypeId was never set or the
		// type is unknown.
		IGTPObjectType ot=GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(this.getObjTypeId());
		
		return ot!=null?ot.getUrlIconInstance():null;
	}
	
	/**
	 * xmlMap is null when called from createGTPQuickSearchObjectNode, so the name and status set
	 * there are kept and only the icon is refreshed.
	 */
	public void initialization(Map<String, String> xmlMap) {
		if(xmlMap!=null){
			this.setName(xmlMap.get("NAME"));
			this.setStatus(xmlMap.get("STATUS"));
		}
		// setIcon ignores null, so an unknown object type leaves any earlier icon in place.
		this.setIcon(getUrlIconInstance());
	}
	
	public boolean isObjectNode() {
		return true;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public boolean isArchived() {
		// Only the exact status "0" counts as archived; null, empty or any other value returns
		// false.
		return A3DStringUtils.stringNotNullOrEmpty(this.getStatus())?this.getStatus().equals("0"):false;
	}

	public Node buildHierarchicalRootNode(Node parent) {
		Element res= (Element)super.buildHierarchicalRootNode(parent);
		// An empty status is written as "1", so a null status gives activated="1" and status "0"
		// gives activated="0"; this runs on cached elements too, refreshing the value on each
		// call.
		if(res!=null)
			res.setAttribute("activated", A3DStringUtils.stringNotNullOrEmpty(this.getStatus())?this.getStatus():"1");
		
		return res;
	}

	public Document getRootNode(Document document, Node parentNode) {
		// The parent class fills the document first, and then the root element is read back so the
		// attribute can be added to it.
		super.getRootNode(document, parentNode);
		Element rootNode=this.getRootNode(document);
		
		if(rootNode!=null)
			rootNode.setAttribute("activated", A3DStringUtils.stringNotNullOrEmpty(this.getStatus())?this.getStatus():"1");
		
		return document;
	}

	protected GTPQuickSearchPathNode createNode() {
		return new GTPQuickSearchObjectNode();
	}

	public IGTPQuickSearchPathNode duplicate(boolean duplicateOT) {

		// duplicateOT is ignored. The copy comes from createNode, so it is a
		// GTPQuickSearchObjectNode, which the cast below relies on.
		IGTPQuickSearchPathNode duplicata=super.duplicate(false);
		
		if(duplicata!=null && A3DStringUtils.stringNotNullOrEmpty(this.getStatus()))
			((GTPQuickSearchObjectNode)duplicata).setStatus(getStatus());
		
		return duplicata;
	}

	public IGTPQuickSearchPathNode duplicate(IGTPQuickSearchPathNode objTypeNode, IGTPQuickSearchPathNode objNode) {
		
		// A non-null objNode is reused as the target and given this status instead of a new copy,
		// so it must be a GTPQuickSearchObjectNode; objTypeNode is ignored.
		IGTPQuickSearchPathNode duplicata=objNode!=null?objNode:super.duplicate(false);
		
		if(duplicata!=null && A3DStringUtils.stringNotNullOrEmpty(this.getStatus()))
			((GTPQuickSearchObjectNode)duplicata).setStatus(getStatus());
		
		return duplicata;
	}

}
