/*
 * Loads object types into the tree in two layouts. The map overload builds a category node per key
 * with its object types beneath it. The list overload hangs each object type directly under the
 * document's first child. Both optionally sort by name and install the new document even when
 * given null.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPObjectTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPObjectTypeCategoryNode;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Document;

public class ExportDSPObjectTypeTree extends ExportDSPTree
{

	private static final long serialVersionUID = 109236431877993205L;

	public void loadCompo(Map<IGTPObjectTypeCategory, List<IGTPObjectType>> compo, boolean sort)
    {
        Document doc;
        doc = buildDocument();
        cleanDocument();

        IGTPCategoryNode cat = null;
        IGTPObjectTypeNode tmp = null;

        if (compo != null)
        {
            // Without sorting, categories follow the map's iteration order.
            for(Map.Entry<IGTPObjectTypeCategory, List<IGTPObjectType>> currentCat : compo.entrySet())
            {
                cat = GTPObjectTypeCategoryNode.createObjectTypeCategoryNode();
                cat.setCategory(currentCat.getKey());
                cat.getRootNode(doc, doc.getFirstChild());

                for (IGTPObjectType att : currentCat.getValue())
                {
                    // The casts fail with ClassCastException unless the type is an ObjGTPCore and
                    // addSon yields a GTPObjectTypeNode.
                    tmp = ((GTPObjectTypeNode) cat.addSon((ObjGTPCore) att));			
                    tmp.getRootNode(doc, cat.getRootNode(doc));
                }
            }
            // Passes 2 for the categorized layout, while the flat overload below passes 1.
            if (sort)
                A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2, new A3DAttributeNodeComparator("name", true));
        }

        setDocument(doc);
    }
	
	/**
	 * Flat variant with no category level; nothing links the nodes to a category node.
	 */
	public void loadCompo(List<IGTPObjectType> compo, boolean sort) 
	{
		Document doc;
		doc = buildDocument();
		cleanDocument();

		IGTPObjectTypeNode tmp = null;

		if (compo != null) {
			for(IGTPObjectType obj: compo)
			{
				
					// Each node wraps its object type directly.
					tmp = new GTPObjectTypeNode(obj);
					tmp.getRootNode(doc, doc.getFirstChild());
				
			}

			// Passes 1 for this one-level layout, unlike the 2 used by the map overload.
			if (sort)
				A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 1, new A3DAttributeNodeComparator("name", true));
		}

		setDocument(doc);
	 }
}
