/*
 * Rebuilds the tree from report groups and their reports: a group node per map key under the
 * document's first child, a report node per list item beneath its group, an optional sort by name,
 * then the new document is installed.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.supervision.dsp.exportdsp.components.GTPEReportGroupNode;
import net.torlatix.supervision.dsp.exportdsp.components.GTPEReportNode;

import org.w3c.dom.Document;

public class ExportDSPEReportTree extends ExportDSPTree {
	private static final long serialVersionUID = -8401607402261167615L;

	public void loadCompo(Map<IGTPEReportGroup, List<IGTPEReport>> compo, boolean sort) {
		Document doc = buildDocument();
		cleanDocument();

		GTPEReportGroupNode cat = null;
		GTPEReportNode tmp = null;

		if (compo != null) {
			// Without sorting, groups follow the map's iteration order.
			for (Map.Entry<IGTPEReportGroup, List<IGTPEReport>> currentCat : compo.entrySet()) {
				cat = GTPEReportGroupNode.createEReportGroupNode();
				cat.setCategory(currentCat.getKey());
				cat.getRootNode(doc, doc.getFirstChild());

				for (IGTPEReport rep : currentCat.getValue()) {
					// Each report must be an ObjGTPCore and addSon must return a GTPEReportNode,
					// or a ClassCastException is thrown.
					tmp = (GTPEReportNode) cat.addSon((ObjGTPCore) rep);
					tmp.getRootNode(doc, cat.getRootNode(doc));
				}
			}

			if (sort)
				A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
		}

		// Also reached with a null map, leaving a document with no groups.
		setDocument(doc);
	}
}
