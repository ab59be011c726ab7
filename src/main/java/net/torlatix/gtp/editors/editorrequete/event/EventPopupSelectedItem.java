/*
 * Listener for actions picked on tree nodes: linking two TreeNodeObject tokens through a link,
 * removal, adding objects under a node filtered by relation types and optionally by parents, or
 * adding several at once.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;

public interface EventPopupSelectedItem {
    void onLinkSelected(TreeNodeObject token, TreeNodeLinkObject typeLink, TreeNodeObject selected);
    void onRemoveObject();
    void onAddObject(DefaultMutableTreeNode node, List<IGTPRelationType> relationTypes, boolean filterByParents);
    void onAddMultiple(DefaultMutableTreeNode node);
}
