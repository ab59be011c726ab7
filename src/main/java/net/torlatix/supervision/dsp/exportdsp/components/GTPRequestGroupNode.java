/*
 * Category node for request groups: each request it holds becomes a GTPRequestNode child, written
 * under the tag GTP_REQUETE_GROUP.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;

public class GTPRequestGroupNode extends GTPCategoryNode {

	private static final long serialVersionUID = -8341680341959891632L;

	public static GTPRequestGroupNode createRequestGroupNode() {
		return new GTPRequestGroupNode();
	}
	
	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore req) {
		return new GTPRequestNode(req);
	}

	@Override
	public String getTag() {
		return "GTP_REQUETE_GROUP";
	}
	
	public void setCategory(IGTPRequestGroup cat){
		setContenu((ObjGTPCore)cat);
	}
	
	/**
	 * A null argument is ignored and the current content kept; setCategory needs its group to be
	 * an ObjGTPCore for the cast.
	 */
	@Override
	public void setContenu(ObjGTPCore obj) {
		if (obj != null)
			contenu = obj;
		
	}

}
