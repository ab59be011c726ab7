/*
 * Shows a Spatial's texture state as its only tree child, when one is set. The count is 1 or 0
 * depending on whether getRenderState for the Texture type returns a state, and that single child
 * always sits at position 0. The state is labelled with its type and gets an icon from its enabled
 * flag. No parent link or engine UUID is provided.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Spatial;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;

import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class TextureStateTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        if (parent != null && parent instanceof Spatial) {
            // The index is not consulted: any index returns the texture state, or null when none
            // is set, which fits a count of at most one.
            return ((Spatial) parent).getRenderState(RenderState.StateType.Texture);
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        int count = 0;
        if (parent != null && parent instanceof Spatial) {
            RenderState state = ((Spatial) parent).getRenderState(RenderState.StateType.Texture);
            if (state != null) {
                count = 1;
            }
        }
        return count;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        int index = -1;
        if (parent != null && parent instanceof Spatial) {
            // The child argument is not compared: the answer is 0 whenever the spatial has a
            // texture state, and -1 otherwise, including for parents that are not Spatials.
            RenderState state = ((Spatial) parent).getRenderState(RenderState.StateType.Texture);
            if (state != null) {
                index = 0;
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
        return TextureState.class;
    }

    @Override
    public Icon getIcon(Object node) {
        // Only TextureState nodes get an icon here, and other render states return null.
        if (node instanceof TextureState) {
            TextureState state = (TextureState) node;
            if (state.isEnabled()) {
                return JMEJTreeIcon.getIcon().renderState;
            } else {
                return JMEJTreeIcon.getIcon().renderStateDisabled;
            }
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof TextureState) {
            // The label is the StateType's toString, the same text RenderStateTreeNode shows for
            // this type.
            return ((TextureState) node).getStateType().toString();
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
