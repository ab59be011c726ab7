/*
 * Shows the full child list of a scene Node, including geometry, with no filtering. Child lookup,
 * count and index delegate to the Node's own children and its getChildIndex, so positions match
 * the node's order. Parents come from each spatial's parent link. Nodes and Geometry get separate
 * icons, and labels show the spatial's name.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.scene.Spatial;

import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class SpatialTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        if (parent != null && parent instanceof Node) {
            // Spatials that are not Nodes, such as geometry, are leaves with no children and a
            // count of 0.
            return ((Node) parent).getChild(index);
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if (parent != null && parent instanceof Node) {
            List<Spatial> children = ((Node) parent).getChildren();
            // A null child list counts as no children.
            return (children != null ? children.size() : 0);
        }
        return 0;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        if (parent != null && parent instanceof Node && child != null && child instanceof Spatial) {
            return ((Node) parent).getChildIndex((Spatial) child);
        }
        return -1;
    }

    @Override
    public Object getParent(Object child) {
        if (child instanceof Spatial) {
            return ((Spatial) child).getParent();
        }
        return null;
    }

    @Override
    public Class<?> getNodeClassType() {
        return Spatial.class;
    }

    @Override
    public Icon getIcon(Object node) {
        // Node is tested before Geometry, and spatials of neither type get no icon.
        if (node instanceof Node) {
            return JMEJTreeIcon.getIcon().node;
        } else if (node instanceof Geometry) {
            return JMEJTreeIcon.getIcon().geometry;
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof Spatial) {
            return ((Spatial) node).getName();
        }
        return (node != null ? node.toString() : "");
    }

    @Override
    public String getNodeToolTipText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        return (node != null ? node.toString() : "");
    }

    @Override
    public UUID getEngineAssociatedUUID(Object node) {
        return null;
    }
}
