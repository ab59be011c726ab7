/*
 * Gives each tree node a tooltip taken from its user object: the title of a Projet, the title of a
 * RepertoireProjet, or null for any other object.
 */
package net.torlatix.client.ged.utils.treeProjectRep;

import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;

public class TreeProjectRepCellRenderer extends A3DDefaultTreeCellRenderer {
	private static final long serialVersionUID = -7265209700629321529L;

	@Override
	public String getToolTipText(A3DTree tree, A3DTreeNode n) {
		String ret = null;
		if (n.getUserObject() instanceof Projet) {
			ret = ((Projet) n.getUserObject()).getIntitulle();
		}
		if (n.getUserObject() instanceof RepertoireProjet) {
			ret = ((RepertoireProjet) n.getUserObject()).getIntitulleRepProj();
		}
		return ret;
	}
}
