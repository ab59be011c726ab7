/*
 * Category node for relation type groups: each relation type becomes a GTPRelationTypeNode child,
 * written under the tag GTP_ATT_TEMPLATE_CATEGORY.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;

public class GTPRelationTypeGroupNode extends GTPCategoryNode {

	private static final long serialVersionUID = -8341680341959891632L;

	public static GTPCategoryNode createRelationTypeGroupNode() {
		return new GTPRelationTypeGroupNode();
	}
	
	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore rel) {
		return new GTPRelationTypeNode(rel);
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE_CATEGORY";
	}
	
	/**
	 * Returns false for every child node, whatever it holds.
	 */
	@Override
	protected boolean isLinkFixed(IGTPObjGTPCoreNode node){
		return false;
	}
	
	public void setCategory(IGTPRelationTypeGroup cat){
		setContenu((ObjGTPCore)cat);
	}
	
	/**
	 * Null is ignored and the current content kept; setCategory casts its group to ObjGTPCore
	 * before reaching here.
	 */
	@Override
	public void setContenu(ObjGTPCore obj) {
		if (obj != null)
			contenu = obj;
		
	}

}
