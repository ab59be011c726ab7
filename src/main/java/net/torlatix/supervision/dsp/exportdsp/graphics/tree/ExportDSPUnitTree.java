package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPUnitCategoryNode;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Document;

/**
 * An export tree dedicated to unit categorie
 *
 */
public class ExportDSPUnitTree extends ExportDSPTree {

	private static final long serialVersionUID = 109236431877993205L;

	/**
	 * Load compo. Load the list in parameter
	 * @param compo the list to load
	 * @param sort true if we need to sort the datas
	 */
	public void loadCompo(final Map<IGTPUnitCategory, List<IGTPUnit>> compo, final boolean sort) {
		// The document is built before the old one is cleaned and is only installed by setDocument
		// at the end, so a null or empty map still replaces the tree with an empty document.
		Document doc = this.buildDocument();

		this.cleanDocument();

		IGTPCategoryNode cat = null;
		GTPUnitNode tmp = null;
		
		if (compo != null) {
			for (Map.Entry<IGTPUnitCategory, List<IGTPUnit>> currentCat : compo.entrySet()) {
				
				//On créé le noeud de la catégorie
				cat = GTPUnitCategoryNode.createUnitCategoryNode();
				// Each map entry gives one category node at the top level. Its units are attached
				// below it, so the tree is two levels deep.
				cat.setCategory(currentCat.getKey());
				//On ajoute le noeud de la catégorie dans le document
				cat.getRootNode(doc, doc.getFirstChild());
				
				//On va ajouter le contenu de la catégorie sous son noeud
				for (IGTPUnit att : currentCat.getValue()) {
					tmp = (GTPUnitNode)cat.addSon((ObjGTPCore)att);
					// The unit node is hung under the category's own root node, not under the
					// document root.
					tmp.getRootNode(doc, cat.getRootNode(doc));
				}
				
			}

			// Sorting by the "name" attribute happens only after every category and unit has been
			// added, at depth 2, so it covers the finished tree.
			if (sort) {
				A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
			}
		}
		this.setDocument(doc);
	}

}
