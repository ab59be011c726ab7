/*
 * Presents only the Node children of a scene Node and hides geometry and other non-Node spatials,
 * so the tree shows the grouping hierarchy alone. Child lookup, count and index each rebuild the
 * same filtered list through getNodeList on every call. Their numbering therefore agrees as long
 * as the children do not change between calls. Parents are found through each node's own parent
 * link.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Node;
import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class NodeTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        if (parent != null && parent instanceof Node) {
            Node node = (Node) parent;
            // The index refers to the filtered list, not the raw children: with children [geomA,
            // nodeB, nodeC], index 1 returns nodeC. ArrayList.get throws IndexOutOfBoundsException
            // for an index outside the filtered size.
            List<Spatial> filtered = getNodeList(node.getChildren());
            return filtered.get(index);
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if (parent != null && parent instanceof Node) {
            List<Spatial> children = ((Node) parent).getChildren();
            if (children != null) {
                List<Spatial> filtered = getNodeList(children);
                return filtered.size();
            }
        }
        return 0;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        // Only Node children can appear in the filtered list, so any other child is answered with
        // -1 before filtering.
        if (parent != null && parent instanceof Node && child != null && child instanceof Node) {
            List<Spatial> children = ((Node) parent).getChildren();
            if (children == null) {
                return -1;
            }
            List<Spatial> filtered = getNodeList(children);
            // indexOf compares with equals and returns the first matching position, or -1.
            return filtered.indexOf(child);
        }
        return -1;
    }

    @Override
    public Object getParent(Object child) {
        if (child instanceof Node) {
            return ((Node) child).getParent();
        }
        return null;
    }

    @Override
    public Class<?> getNodeClassType() {
        return Node.class;
    }

    @Override
    public Icon getIcon(Object node) {
        if (node instanceof Node) {
            return JMEJTreeIcon.getIcon().node;
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof Node) {
            return ((Node) node).getName();
        }
        return (node != null ? node.toString() : "");
    }

    @Override
    public String getNodeToolTipText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        return (node != null ? node.toString() : "");
    }

    /**
     * Removes non-Node entries from a copy while iterating the original, which avoids a
     * ConcurrentModificationException and leaves the node's own child list unchanged. Kept entries
     * stay in their original order.
     */
    private List<Spatial> getNodeList(List<Spatial> spatials) {
        List<Spatial> filtered = new ArrayList<Spatial>(spatials);
        for (Spatial child : spatials) {
            if (!(child instanceof Node)) {
                filtered.remove(child);
            }
        }
        return filtered;
    }

    @Override
    public UUID getEngineAssociatedUUID(Object node) {
        return null;
    }
}
