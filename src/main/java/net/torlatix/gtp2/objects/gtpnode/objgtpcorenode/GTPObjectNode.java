/*
 * Tree node wrapping a business object and listening to it. Name, icon, content and save events
 * rebuild the root nodes. Archive and activate set the root status to "0" or "1", matching the
 * "activated" attribute written when a root node is built. When its object is cleaned, it tells
 * its own observers and detaches its DOM elements.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GTPObjectNode extends GTPObjGTPCoreNode implements IGTPObjectNode,
		IGTPObjectObserver {

	private static final long serialVersionUID = -6992503611566210213L;


	public GTPObjectNode(IGTPObject obj) {
		// The object must also be an ObjGTPCore, or the cast fails.
		setContenu((ObjGTPCore) obj);
	}
	
	@Override
	public String getTag() {
		return "GTP_OBJ";
	}
	
	@Override
	public Class<?> getObjectInterface() {
		return IGTPObjectNode.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver#onCleanGTPObject(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onCleanGTPObject(IGTPObject obj) {
		// Unlike the sibling nodes, this one drops its content before telling observers, so they
		// see a node whose content is already null.
		if (this.contenu == obj) {
			this.contenu = null;
			if (this.mapObservers != null) {
				for (IGTPObjGTPCoreNodeObserver current : this.mapObservers.values()) {
					current.onCleanOjGTPCoreNode(this);
				}
			}
			// Each stored element is removed from its parent in its own document; entries stay in
			// the map.
			for (Map.Entry<Document, Element> ensNodes : getMapNodes().entrySet()) {
				ensNodes.getValue().getParentNode().removeChild(ensNodes.getValue());
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver#onArchivateGTPObject(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onArchivateGTPObject(IGTPObject obj) {
		// "0" marks an archived object, the same code getRootNode writes into "activated".
		this.changeRootNodeStatus("0");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver#onActivateGTPObject(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onActivateGTPObject(IGTPObject obj) {
		this.changeRootNodeStatus("1");
	}

	@Override
	public void onUpdateObjectName(IGTPObject obj) {
		updateRootNodes();
	}

	@Override
	public void onUpdateObjectIcon(IGTPObject obj) {
		updateRootNodes();
	}
	
	@Override
	public void onUpdateObject(IGTPObject obj) {
		updateRootNodes();
	}

	@Override
	public void onNewObjectSaved(String userId, IGTPObject obj) {
		updateRootNodes();		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver#onLaunchSpecificAction(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onLaunchSpecificAction(IGTPObject obj) {
	}

	@Override
	public Document getRootNode(Document document, Node parentNode) {
		// The base class builds the root element first, and this adds "activated": "0" when the
		// object is archived, otherwise "1". The content must be non-null here.
		super.getRootNode(document, parentNode);
		Element elt = getRootNode(document);
		elt.setAttribute("activated", ((IGTPObject) this.contenu).isArchived()?"0":"1");
		return document;
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return new GTPObjectNode((IGTPObject) obj);
	}

	@Override
	protected void addContenuObserver() {
		if (this.contenu != null){
			((IGTPObject)this.contenu).addObserver(this);
		}		
	}

	@Override
	protected void removeContenuObserver() {
		if (this.contenu != null){
			((IGTPObject)this.contenu).removeObserver(this);
		}
	}

}
