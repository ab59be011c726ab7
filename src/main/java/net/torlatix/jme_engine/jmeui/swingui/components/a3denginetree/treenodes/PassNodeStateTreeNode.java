/*
 * Shows the passes of a PassNode as children, each one a PassNodeState, in the PassNode's own pass
 * order. The count comes from nrPasses and lookup from getPass, and getChildIndex searches that
 * same sequence with equals. Every pass gets the same fixed label and an icon chosen by its
 * enabled flag. Parents and engine UUIDs are not provided.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.PassNode;
import com.jme.scene.PassNodeState;

import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

public class PassNodeStateTreeNode implements IA3DTreeNode {

    @Override
    public Object getChild(Object parent, int index) {
        if (parent != null && parent instanceof PassNode) {
            return ((PassNode) parent).getPass(index);
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if (parent != null && parent instanceof PassNode) {
            return ((PassNode) parent).nrPasses();
        }
        return 0;
    }

    @Override
    public int getChildIndex(Object parent, Object child) {
        if (parent != null && parent instanceof PassNode) {
            PassNode passNode = (PassNode) parent;
            if (child != null && child instanceof PassNodeState) {
                // Linear search over the passes: the first equal pass wins, and -1 is returned
                // when none matches or the argument types do not fit.
                for (int index = 0; index < passNode.nrPasses(); index++) {
                    if (passNode.getPass(index).equals(child)) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public Object getParent(Object child) {
        // no way to find parent
        return null;
    }

    @Override
    public Class<?> getNodeClassType() {
        return PassNodeState.class;
    }

    @Override
    public Icon getIcon(Object node) {
        if (node instanceof PassNodeState) {
            PassNodeState passNodeState = (PassNodeState) node;
            // Reuses the render-state icons and picks between them by the pass's enabled flag.
            if (passNodeState.isEnabled()) {
                return JMEJTreeIcon.getIcon().renderState;
            } else {
                return JMEJTreeIcon.getIcon().renderStateDisabled;
            }
        }
        return null;
    }

    @Override
    public String getNodeText(Object node, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (node instanceof PassNodeState) {
            // Every pass shares this one label, so passes are told apart only by their position,
            // while the tooltip shows toString.
            return "PassNode State";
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
