package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.supervision.dsp.exportdsp.components.GTPViewTypeNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPViewTypeNode;

import org.w3c.dom.Document;

/**
 * An export tree dedicated to view type
 *
 */
public class ExportDSPViewTypeTree extends ExportDSPTree {

	private static final long serialVersionUID = 109236431877993205L;

	/**
	 * Load compo. Load the list in parameter
	 * @param compo the list to load
	 * @param sort true if we need to sort the datas
	 */
	public void loadCompo(final List<IGTPViewType> compo, final boolean sort) {
		// A new document is built first and installed at the end, so a null list clears the tree
		// instead of keeping old nodes.
		Document doc = this.buildDocument();

		this.cleanDocument();

		IGTPViewTypeNode tmp = null;
		if (compo != null) {
			for (IGTPViewType view : compo) {
				tmp = new GTPViewTypeNode(view);
				// Each view type is added as a direct child of the document's first child. List
				// order is kept unless sort is true.
				tmp.getRootNode(doc, doc.getFirstChild());
			}

			if (sort) {
				A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
			}
		}
		this.setDocument(doc);
	}
	
	
}
