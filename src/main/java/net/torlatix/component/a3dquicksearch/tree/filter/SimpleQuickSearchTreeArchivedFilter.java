/*
 * Hides quick-search tree nodes whose user object is a GTPQuickSearchPath with an archived last
 * object. Returning true from isValueFiltered marks the node to be filtered out of the JIDE
 * filtered tree.
 */
package net.torlatix.component.a3dquicksearch.tree.filter;

import com.jidesoft.filter.AbstractFilter;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchPath;

public class SimpleQuickSearchTreeArchivedFilter extends AbstractFilter<DefaultMutableTreeNode> {

    // ------------------------------------------------------------------------------------------------- //
    // ---------------------------------------------------------------------------------------- CONSTANTS //
    // ------------------------------------------------------------------------------------------------- //

    /** Constant - Serial Version UID */
    private static final long serialVersionUID = -1987842572128431981L;

    // ------------------------------------------------------------------------------------------------- //
    // ------------------------------------------------------------------------------------------ METHOD //
    // ------------------------------------------------------------------------------------------------- //

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValueFiltered(DefaultMutableTreeNode value) {
        /* Check if value is valid */
        if ((value != null) && (value instanceof DefaultMutableTreeNode)) {
            // Only the node's user object is inspected, so the tree node type itself never decides
            // the outcome.
            Object object = value.getUserObject();
            if ((object != null) && (object instanceof GTPQuickSearchPath)) {
                /* Filter out paths whose last object is archived */
                if (((GTPQuickSearchPath) object).isLastObjectArchived()) {
                    return (true);
                }
            }
        }
        // Null nodes, non-path user objects and paths whose last object is not archived all fall
        // through to false and stay visible.
        return (false);
    }

}
