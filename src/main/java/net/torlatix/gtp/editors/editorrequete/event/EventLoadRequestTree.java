/*
 * Listener for a Swing tree of RequestData and RequestGroup entries, covering selecting either
 * kind, clearing the selection, and right clicks that pass the MouseEvent and the clicked
 * DefaultMutableTreeNode.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;

public interface EventLoadRequestTree {
    void onSelectRequest(RequestData rd);
    void onSelectGroup(RequestGroup rg);
    void onUnselect();
    void rightClickOnRequest(MouseEvent evt, DefaultMutableTreeNode node, RequestData rd);
    void rightClickOnGroup(MouseEvent evt, DefaultMutableTreeNode node, RequestGroup rg);
}
