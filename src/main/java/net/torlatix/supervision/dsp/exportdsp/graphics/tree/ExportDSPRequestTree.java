/*
 * Rebuilds the tree from request groups and their requests: a group node per map key under the
 * document's first child, a request node per list item beneath its group, an optional sort by
 * name, then the new document is installed.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.supervision.dsp.exportdsp.components.GTPRequestGroupNode;
import net.torlatix.supervision.dsp.exportdsp.components.GTPRequestNode;

import org.w3c.dom.Document;

public class ExportDSPRequestTree extends ExportDSPTree {
	private static final long serialVersionUID = -8401607402261167615L;

	public void loadCompo(Map<IGTPRequestGroup, List<IGTPRequest>> compo, boolean sort) {
		Document doc = buildDocument();
		cleanDocument();

		GTPRequestGroupNode cat = null;
		GTPRequestNode tmp = null;

		if (compo != null) {
			// Without sorting, groups follow the map's iteration order.
			for (Map.Entry<IGTPRequestGroup, List<IGTPRequest>> currentCat : compo.entrySet()) {
				cat = GTPRequestGroupNode.createRequestGroupNode();
				cat.setCategory(currentCat.getKey());
				cat.getRootNode(doc, doc.getFirstChild());

				for (IGTPRequest rel : currentCat.getValue()) {
					// Each request must be an ObjGTPCore and addSon must return a GTPRequestNode,
					// or a ClassCastException is thrown.
					tmp = (GTPRequestNode) cat.addSon((ObjGTPCore) rel);
					tmp.getRootNode(doc, cat.getRootNode(doc));
				}
			}

			if (sort)
				A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2,
						new A3DAttributeNodeComparator("name", true));
		}

		// Also reached with a null map, leaving a document with no groups.
		setDocument(doc);
	}
}
