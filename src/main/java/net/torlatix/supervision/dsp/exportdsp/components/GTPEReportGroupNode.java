/*
 * Category node for report groups: each report it holds becomes a GTPEReportNode child, and the
 * group is written under the tag GTP_REPORT_GROUP.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;

public class GTPEReportGroupNode extends GTPCategoryNode {

	private static final long serialVersionUID = -8341680341959891632L;
	
	public static GTPEReportGroupNode createEReportGroupNode() {
		return new GTPEReportGroupNode();
	}
	
	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore rep) {
		
		return new GTPEReportNode(rep);
		
	}

	@Override
	public String getTag() {
		 return "GTP_REPORT_GROUP";
	}
	
	public void setCategory(IGTPEReportGroup cat){
		setContenu((ObjGTPCore)cat);
	}
	
	/**
	 * A null argument is ignored, so the current content stays; setCategory passes through here
	 * and needs its group to be an ObjGTPCore for the cast.
	 */
	@Override
	public void setContenu(ObjGTPCore obj) {
		if (obj != null)
			contenu = obj;
		
	}

}
