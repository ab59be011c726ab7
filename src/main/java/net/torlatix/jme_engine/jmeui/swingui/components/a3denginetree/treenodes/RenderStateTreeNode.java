/*
 * Lists the render states attached to any Spatial as tree children, one for each StateType with a
 * non-null state. Positions follow StateType.values() order with absent types skipped. The child,
 * count and index methods all walk that same order, so they agree while the spatial's states stay
 * unchanged. Each state is labelled with its type and gets an icon from its enabled flag, and
 * there is no parent link or engine UUID.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Spatial;
import com.jme.scene.state.RenderState;

import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class RenderStateTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        // Starting at -1 makes the first present state child 0.
        int curIndex = -1;
        if (parent != null && parent instanceof Spatial) {
            for (RenderState.StateType type : RenderState.StateType.values()) {
                RenderState state = ((Spatial) parent).getRenderState(type);
                if (state != null) {
                    curIndex++;
                    // With states only for the second and fourth types, index 0 returns the second
                    // type's state and index 1 the fourth's. Any larger index runs out the loop
                    // and returns null.
                    if (curIndex == index) {
                        return state;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        int count = 0;
        if (parent != null && parent instanceof Spatial) {
            for (RenderState.StateType state : RenderState.StateType.values()) {
                if (((Spatial) parent).getRenderState(state) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        // Stays -1 when the parent is not a Spatial or the child is not a RenderState.
        int index = -1;
        if (parent != null && parent instanceof Spatial) {
            Spatial spatial = (Spatial) parent;
            if (child != null && child instanceof RenderState) {
                RenderState renderState = (RenderState) child;
                // Present types before and including the child's own type each bump index, so the
                // loop ends on the child's rank: with states for the second and fourth types and a
                // child of the fourth type, the result is 1.
                for (RenderState.StateType state : RenderState.StateType.values()) {
                    if (spatial.getRenderState(state) != null) {
                        index++;
                    }
                    if (renderState.getStateType() == state) {
                        break;
                    }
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
        return RenderState.class;
    }

    @Override
    public Icon getIcon(Object node) {
        if (node instanceof RenderState) {
            RenderState rs = (RenderState) node;
            if (rs.isEnabled()) {
                return JMEJTreeIcon.getIcon().renderState;
            } else {
                return JMEJTreeIcon.getIcon().renderStateDisabled;
            }
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof RenderState) {
            // The label is the StateType's toString, so two spatials' states of the same type look
            // alike apart from the tooltip.
            return ((RenderState) node).getStateType().toString();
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
