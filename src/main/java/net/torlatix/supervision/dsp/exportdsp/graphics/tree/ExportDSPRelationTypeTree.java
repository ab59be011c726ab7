/*
 * Rebuilds the tree from relation type groups and their relation types: a group node per map key
 * under the document's first child, a relation node per list item beneath its group, an optional
 * sort by name, then the new document is installed.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.supervision.dsp.exportdsp.components.GTPRelationTypeGroupNode;
import net.torlatix.supervision.dsp.exportdsp.components.GTPRelationTypeNode;

import org.w3c.dom.Document;

public class ExportDSPRelationTypeTree extends ExportDSPTree {
	private static final long serialVersionUID = -8401607402261167615L;

	public void loadCompo(Map<IGTPRelationTypeGroup, List<IGTPRelationType>> compo, boolean sort) {
		Document doc = buildDocument();
		cleanDocument();

		GTPRelationTypeGroupNode cat = null;
		GTPRelationTypeNode tmp = null;

		if (compo != null) {
			// Without sorting, groups follow the map's iteration order.
			for (Map.Entry<IGTPRelationTypeGroup, List<IGTPRelationType>> currentCat : compo.entrySet()) {
				// The factory result is cast to GTPRelationTypeGroupNode before setCategory and
				// addSon are called on it.
				cat = (GTPRelationTypeGroupNode)GTPRelationTypeGroupNode.createRelationTypeGroupNode();
				cat.setCategory(currentCat.getKey());
				cat.getRootNode(doc, doc.getFirstChild());

				for (IGTPRelationType rel : currentCat.getValue()) {
					// Each relation type must be an ObjGTPCore and addSon must return a
					// GTPRelationTypeNode, or a ClassCastException is thrown.
					tmp = (GTPRelationTypeNode) cat.addSon((ObjGTPCore) rel);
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
