/*
 * Leaf tree node wrapping one report under the tag GTP_ETAT_V2; it builds no child nodes and
 * registers itself as an observer of its report.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPEReportNode;

public class GTPEReportNode extends GTPObjGTPCoreNode implements IGTPEReportNode, IGTPEReportObserver {

	private static final long serialVersionUID = -4376990905406525234L;

	public GTPEReportNode(ObjGTPCore rel) {
		setContenu(rel);
	}
	
	@Override
	public String getTag() {
		return "GTP_ETAT_V2";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPEReportNode.class;
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return null;
	}
	
	/**
	 * Registers this node with its report when one is set; the content must be an IGTPEReport for
	 * the cast to succeed, and removeContenuObserver undoes the registration the same way.
	 */
	@Override
	protected void addContenuObserver(){
		if (contenu != null)
			((IGTPEReport)contenu).addObserver(this);
	}
	
	@Override
	protected void removeContenuObserver(){
		if (contenu != null)
			((IGTPEReport)contenu).removeObserver(this);
	}

	/**
	 * The report removal and deletion callbacks do nothing and return false.
	 */
	@Override
	public boolean onRemoveGTPEReportFromAllGroup(IGTPEReport report) {
		return false;
	}

	@Override
	public boolean onDeleteGTPEReport(IGTPEReport report) {
		return false;
	}

}
