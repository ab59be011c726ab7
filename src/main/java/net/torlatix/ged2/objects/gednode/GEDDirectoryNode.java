/*
 * Keeps child nodes keyed by guid in a lazily created TreeMap, and writes itself and then each
 * child into an XML document.
 */
package net.torlatix.ged2.objects.gednode;

import java.util.Map;
import java.util.TreeMap;

import net.torlatix.ged2.interfaces.objects.IGEDNode;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Représente un noeud de type répertoire 
 * c'est un noeud qui contient des sous-noeuds.
 *
 */
public class GEDDirectoryNode extends GEDNode {

	private static final long serialVersionUID = -413488470876998532L;

	protected Map<String, IGEDNode> sonMap;
		
	
	/**
	 * This runs from the GEDNode constructor, so getSonMap returns null until the first son is
	 * added.
	 */
	@Override
	protected void init() {
		super.init();
		sonMap = null;
	}

	@Override
	protected String getTag() {
		return "GED_DIRECTORY_NODE";
	}
	
	

	@Override
	public boolean isDirectoryNode() {
		return true;
	}


	@Override
	public Document getRootNode(Document document, Node parentNode) {
		// The node's own element is written first, so that each child can then be written under
		// getRootNode(document).
		super.getRootNode(document, parentNode);
		if(sonMap != null){
			for(IGEDNode current : sonMap.values())
				current.getRootNode(document, getRootNode(document));
		}
		return document;
	}


	@Override
	public Map<String, IGEDNode> getSonMap(){
		return sonMap;
	}

	@Override
	public void addSon(IGEDNode node) {
		if(node != null){
			if(sonMap == null){
				sonMap = new TreeMap<String, IGEDNode>();
			}
			// A node whose guid is already present is ignored, so the first one added is kept.
			if(!sonMap.containsKey(node.getGuid()))
				sonMap.put(node.getGuid(), node);
		}
	}



}
