/*
 * Rebuilds the tree from a map of attribute categories to attribute types: each key becomes a
 * category node under the document's first child and each type a child of that category,
 * optionally sorted by name, then the new document is installed.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Document;

public class ExportDSPAttributeTypeTree extends ExportDSPTree
{

	private static final long serialVersionUID = 109236431877993205L;

	public void loadCompo(Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> compo, boolean sort)
    {
        Document doc;
        doc = buildDocument();
        cleanDocument();

        IGTPCategoryNode cat = null;
        IGTPAttributeTypeNode tmp = null;

        if (compo != null)
        {
            // Without sorting, categories appear in the map's own iteration order.
            for(Map.Entry<IGTPAttributeTypeCategory, List<IGTPAttributeType>> currentCat : compo.entrySet())
            {
                cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
                cat.setCategory(currentCat.getKey());
                cat.getRootNode(doc, doc.getFirstChild());

                for (IGTPAttributeType att : currentCat.getValue())
                {
                    // addSon links the attribute to the category and returns its node; the type
                    // must be an ObjGTPCore and the result a GTPAttributeTypeNode, or the casts
                    // throw ClassCastException.
                    tmp = ((GTPAttributeTypeNode) cat.addSon((ObjGTPCore) att));			
                    tmp.getRootNode(doc, cat.getRootNode(doc));
                }
            }
            // The two-level loaders pass 2 here, where the flat list loader in
            // ExportDSPObjectTypeTree passes 1.
            if (sort)
                A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
        }

        // Runs even for a null map, installing a document with no categories.
        setDocument(doc);
    }
}
