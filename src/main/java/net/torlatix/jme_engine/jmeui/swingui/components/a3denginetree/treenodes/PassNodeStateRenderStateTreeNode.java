/*
 * Lists the render states set on a PassNodeState as tree children, one for each StateType that
 * currently has a state. Children are numbered by walking StateType.values() in declaration order
 * and counting only the types whose pass state is non-null. The child, count and index methods all
 * share that order. Each render state is labelled with its type and shown with an enabled or
 * disabled icon, and no parent link or engine UUID is provided.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.PassNodeState;
import com.jme.scene.state.RenderState;

import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class PassNodeStateRenderStateTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        // Starting at -1 makes the first present state position 0.
        int curIndex = -1;
        if (parent != null && parent instanceof PassNodeState) {
            for (RenderState.StateType type : RenderState.StateType.values()) {
                RenderState state = ((PassNodeState) parent).getPassState(type);
                if (state != null) {
                    curIndex++;
                    // If only the first, third and sixth types have states, index 1 returns the
                    // third type's state, and an index past the last present state returns null.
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
        if (parent != null && parent instanceof PassNodeState) {
            for (RenderState.StateType type : RenderState.StateType.values()) {
                if (((PassNodeState) parent).getPassState(type) != null) {
                    count++;
                }
            }
        }
        return count;

    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        // Stays -1 when the parent is not a PassNodeState or the child is not a RenderState.
        int index = -1;
        if (parent != null && parent instanceof PassNodeState) {
            PassNodeState passNodeState = (PassNodeState) parent;
            if (child != null && child instanceof RenderState) {
                RenderState renderState = (RenderState) child;
                // Present types before and including the child's own type each bump index, so the
                // loop ends on the child's rank among present states: with states for the first,
                // third and sixth types and a child of the third type, the result is 1.
                for (RenderState.StateType state : RenderState.StateType.values()) {
                    if (passNodeState.getPassState(state) != null) {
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
            // The label is the StateType's toString, so states are named by their type rather than
            // by instance.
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
