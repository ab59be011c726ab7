/*
 * Exposes the lights held by a LightState as children in the Swing scene tree and gives each Light
 * an icon and a label. A LightState parent yields its lights in the state's own order, numbered
 * from zero, while any other parent has no children. Lights carry no parent link here, so upward
 * navigation returns null, and no engine UUID is tied to a light.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.light.Light;
import com.jme.scene.state.LightState;

import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class LightTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        // Parents that are not a LightState, including null, fall through and get no child.
        if (parent != null && parent instanceof LightState) {
            return ((LightState) parent).get(index);
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        int count = 0;
        if (parent != null && parent instanceof LightState) {
            count = ((LightState) parent).getQuantity();
        }
        return count;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        // Stays -1 when the parent is not a LightState, so callers get the usual not-found value.
        int index = -1;
        if (parent != null && parent instanceof LightState) {
            // index is bumped before each comparison, so a match at position i breaks with index
            // equal to i: for lights A, B and C, searching for B stops at i = 1 with index 1.
            for (int i = 0; i < ((LightState) parent).getQuantity(); i++) {
                index++;
                if (((LightState) parent).get(i).equals(child)) {
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public Object getParent(Object child) {
        // no way to find parent
        return null;
    }

    @Override
    public Class<?> getNodeClassType() {
        return Light.class;
    }

    @Override
    public Icon getIcon(Object node) {
        if (node instanceof Light) {
            Light light = (Light) node;
            // The icon follows the light's enabled flag when the tree draws it, so toggling a
            // light changes only its icon.
            if (light.isEnabled()) {
                return JMEJTreeIcon.getIcon().controller;
            } else {
                return JMEJTreeIcon.getIcon().controllerDisabled;
            }
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof Light) {
            String className = node.getClass().getSimpleName();
            // getSimpleName is empty for anonymous classes, so the fully qualified class name is
            // shown instead.
            if (className.length() == 0) {
                className = node.getClass().getName();
            }
            return className;
        }
        // Non-light nodes fall back to toString, and null gets an empty label.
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
