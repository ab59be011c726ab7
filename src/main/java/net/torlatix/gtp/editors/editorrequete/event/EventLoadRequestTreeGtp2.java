/*
 * Mirrors EventLoadRequestTree but is typed on IGTPRequest and IGTPRequestGroup, covering
 * selection of either kind, unselection, and right clicks carrying the MouseEvent and the clicked
 * DefaultMutableTreeNode.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;

public interface EventLoadRequestTreeGtp2 {
    void onSelectRequest(IGTPRequest rd);
    void onSelectGroup(IGTPRequestGroup rg);
    void onUnselect();
    void rightClickOnRequest(MouseEvent evt, DefaultMutableTreeNode node, IGTPRequest rd);
    void rightClickOnGroup(MouseEvent evt, DefaultMutableTreeNode node, IGTPRequestGroup rg);
}
