package net.torlatix.client.share.graphics.tree.usergrouptree.quicksearch.treerenderer;

import java.awt.Component;

import javax.swing.JTree;

import net.torlatix.client.sadminv2.SAdminUtils;
import net.torlatix.component.a3dquicksearch.tree.renderer.SimpleQuickSearchTreeRenderer;

/*
 * Rendu de recherche rapide dans l'arborescence du panel des groupes d'utilisateurs,
 * effectué dans le contexte BDC virtuel.
 */
public class A3DUserGroupQuickSearchTreeRenderer extends SimpleQuickSearchTreeRenderer{

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		SAdminUtils.handleBdcVirtualContext();
		// The BDC virtual context is entered before the superclass renders and restored right
		// after, so the cell is drawn in that context; if super throws, restorePoint is skipped.
		Component res=super.getTreeCellRendererComponent(tree, value, selected, expanded,leaf, row, hasFocus);
		SAdminUtils.restorePoint();
		return res;
	}	

}
