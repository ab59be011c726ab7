/*
 * Loads a flat list of object instances, one node each directly under the document's first child,
 * optionally sorted by name, and installs the document; a null list installs it with no object
 * nodes.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPObjectNode;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Document;

public class ExportDSPObjectInstanceTree extends ExportDSPTree
{

	private static final long serialVersionUID = 109236431877993205L;

	public void loadCompo(List<IGTPObject> compo, boolean sort)
    {
        Document doc;
        doc = buildDocument();
        cleanDocument();

        GTPObjectNode tmp = null;

        if (compo != null)
        {

	        for (IGTPObject object : compo)
	        {
	            // Nodes are built straight from each object rather than through a parent
	            // category's addSon.
	            tmp = new GTPObjectNode(object);
	            tmp.getRootNode(doc, doc.getFirstChild());
	        }
            if (sort)
                A3DDOMUtil.sortChildNodes(doc
					.getFirstChild(), 2,new A3DAttributeNodeComparator(
					"name", true));        
		}

        setDocument(doc);
    }
}
