/*
 * Presents only the PassNode children of any scene Node and hides all other spatials. The child,
 * count and index methods each rebuild the filtered list with getPassNodeList, so positions match
 * across calls while the children stay unchanged. A PassNode's parent comes from its own parent
 * link. Its label is its name, and its icon is always the render-state icon.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Node;
import com.jme.scene.PassNode;
import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class PassNodeTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        if (parent != null && parent instanceof Node) {
            Node node = (Node) parent;
            // The index refers to the filtered list: children [nodeA, passB, geomC, passD] give
            // passB at 0 and passD at 1. An out-of-range index makes ArrayList.get throw
            // IndexOutOfBoundsException.
            List<Spatial> filtered = getPassNodeList(node.getChildren());
            return filtered.get(index);
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if (parent != null && parent instanceof Node) {
            List<Spatial> children = ((Node) parent).getChildren();
            if (children != null) {
                List<Spatial> filtered = getPassNodeList(children);
                return filtered.size();
            }
        }
        return 0;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        // Children that are not PassNodes cannot be in the filtered list, so they get -1 straight
        // away.
        if (parent != null && parent instanceof Node && child != null && child instanceof PassNode) {
            List<Spatial> children = ((Node) parent).getChildren();
            if (children == null) {
                return -1;
            }
            List<Spatial> filtered = getPassNodeList(children);
            return filtered.indexOf(child);
        }
        return -1;
    }

    @Override
    public Object getParent(Object child) {
        if (child instanceof PassNode) {
            return ((PassNode) child).getParent();
        }
        return null;
    }

    @Override
    public Class<?> getNodeClassType() {
        return PassNode.class;
    }

    @Override
    public Icon getIcon(Object node) {
        if (node instanceof PassNode) {
            // No enabled check is made here, so every PassNode gets the same icon.
            return JMEJTreeIcon.getIcon().renderState;
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof PassNode) {
            return ((PassNode) node).getName();
        }
        return (node != null ? node.toString() : "");
    }

    @Override
    public String getNodeToolTipText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        return (node != null ? node.toString() : "");
    }

    /**
     * Removes entries from a copy while iterating the original, which keeps the loop free of
     * ConcurrentModificationException and leaves the node's child list untouched. Kept entries
     * stay in their original order.
     */
    private List<Spatial> getPassNodeList(List<Spatial> spatials) {
        List<Spatial> filtered = new ArrayList<Spatial>(spatials);
        for (Spatial child : spatials) {
            if (!(child instanceof PassNode)) {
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
