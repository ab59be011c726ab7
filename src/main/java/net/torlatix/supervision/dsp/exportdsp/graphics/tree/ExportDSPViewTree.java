package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.supervision.dsp.exportdsp.components.GTPViewNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPViewNode;

import org.w3c.dom.Document;

/**
 * An export tree dedicated to view
 *
 */
public class ExportDSPViewTree extends ExportDSPTree {

	private static final long serialVersionUID = 109236431877993205L;

	/**
	 * Load compo. Load the list in parameter
	 * @param compo the list to load
	 * @param sort true if we need to sort the datas
	 */
	public void loadCompo(final List<IGTPView> compo, final boolean sort) {
		// A new document is built first and installed at the end. A null list therefore yields an
		// empty tree rather than leaving the previous content.
		Document doc = this.buildDocument();

		this.cleanDocument();

		IGTPViewNode tmp = null;
		if (compo != null) {
			for (IGTPView view : compo) {
				tmp = new GTPViewNode(view);
				// Every view becomes a direct child of the document's first child. The tree is
				// flat, one node per list entry, and duplicates are kept.
				tmp.getRootNode(doc, doc.getFirstChild());
			}

			// Sorting by the "name" attribute runs once, after all nodes exist. When sort is
			// false, list order is kept.
			if (sort) {
				A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
			}
		}
		this.setDocument(doc);
	}

}
