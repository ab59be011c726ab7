/*
 * Listener for edits and selection in a request tree: adding an object under a root through a
 * link, removing a link or a root object, selecting a link or an object, and clearing the
 * selection.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;

public interface EventRequestTree {
    void onAddObject(TreeNodeObject rootObject, TreeNodeLinkObject linkObject, TreeNodeObject object);

    void onRemoveObject(TreeNodeLinkObject value);

    void onRemoveRootObject(TreeNodeObject value);

    void onLinkSelected(TreeNodeObject rootObject, TreeNodeLinkObject linkObject, TreeNodeObject object);

    void onObjectSelected(TreeNodeObject object);

    void onUnselect();
}
