/*
 * Renders quick-search tree cells. A standard DefaultTreeCellRenderer first produces the usual
 * label, and then its icon, and sometimes its text, is replaced according to the node's user
 * object. The branches follow the tree depth: view type at the root, then view, object type,
 * object, and path leaves. Any other user object keeps the default rendering.
 */
package net.torlatix.component.a3dquicksearch.tree.renderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchPath;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectTypeNode;
import net.torlatix.shared.ImgResources;

public class SimpleQuickSearchTreeRenderer implements TreeCellRenderer {

    // ------------------------------------------------------------------------------------------------- //
    // -------------------------------------------------------------------------- INTERFACE METHOD IMPL. //
    // ------------------------------------------------------------------------------------------------- //

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        /* UsedRenderer */
        DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
        // Called first so that text, selection colours and the default icon are set. The branches
        // below only override icon or text on top of that result.
        defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        /* Render Specific Objects */
        if (value != null) {
            /* Modify Default Icon based on ViewType / View / IGTPObject */
            value = ((DefaultMutableTreeNode) value).getUserObject();

            /* Root Node */
            if (value instanceof IGTPViewType) {
                defaultRenderer.setIcon(ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));
            }
            /* First Level */
            else if (value instanceof IGTPView) {
                defaultRenderer.setIcon(ImgResources.getImageIcon(ImgResources.I_VIEW_16x16));
            }
            /* Second Level */
            else if (value instanceof GTPQuickSearchObjectTypeNode) {
                defaultRenderer.setIcon(ImgResources.getImageIcon(((GTPQuickSearchObjectTypeNode) value).getUrlIcon()));
            }
            /* Third Level */
            else if (value instanceof GTPQuickSearchObjectNode) {
                /* Cross Object if Archived */
                if (((GTPQuickSearchObjectNode) value).isArchived()) {
                    // Keeps the text the default renderer already set and wraps it in HTML
                    // strike-through, so archived objects appear crossed out.
                    defaultRenderer.setText("<html><strike>" + defaultRenderer.getText() + "</strike>" + "</html>");
                }
                defaultRenderer.setIcon(ImgResources.getImageIcon(((GTPQuickSearchObjectNode) value).getUrlIconInstance()));
            }
            /* End Nodes */
            else if (value instanceof GTPQuickSearchPath) {
                // Path leaves replace the default text entirely with the path's own HTML rather
                // than decorating it.
                defaultRenderer.setText(((GTPQuickSearchPath) value).getHtmlForTree());
                defaultRenderer.setIcon(ImgResources.getImageIcon(ImgResources.F_QUICKSEARCH_PATH_16x16));
            }
        }
        // A new renderer is built on every call, so no state carries over from one cell to the
        // next.
        return (defaultRenderer);
    }


}
