/*
 * Operations view panel. On construction it expands the left type tree and selects the view named
 * "Vue des opérations" among its GTP_VIEW nodes. It then expands the right tree and selects its
 * row 1, and finally removes the left tree from the split pane.
 */
package net.torlatix.demo.go;

import java.util.Set;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.gtp2.objects.gtpview.GTPViewRight;

/**
 * Création d'une vue simple
 *
 */
public class A3DDemoViewOperationMainPanel extends A3DViewPanel {

	private static final long serialVersionUID = -2201896781177889274L;

	/**
	 * Titre du panel
	 */
	public static final String TITLE = "Gestion des opérations";
	/**
	 * id de la vue des opérations
	 */
	private static final String vueDesOperationsId = "Vue des opérations";

	/**
	 * Constructeur par défaut
	 */
	public A3DDemoViewOperationMainPanel() {


		manageShowTechnicalViewTypecButtonClick();
		// Selection d'un type
		getA3DXMLTreeViewLeftType().getJXMLTree().expandAllTree();
		Set<A3DXMLTreeNode> allView = getA3DXMLTreeViewLeftType()
				.getA3DXMLTreeModel().getMapOfNodeType()
				.get("GTP_VIEW");

		// Each GTP_VIEW node's user data is cast to GTPViewRight. With no match no view is
		// selected; with several matches the last one wins.
		for (A3DXMLTreeNode node : allView) {
			GTPViewRight gtpView = (GTPViewRight) node.getUserData()
					.getMatchedObject();
			if (gtpView.getName().equals(vueDesOperationsId))
				setViewSelection(gtpView);
		}

		getA3DXMLTreeViewRightType().getJXMLTree().expandAllTree();
		getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(1);

		manageTreeExpandButtonClic();

		// Removed only after it has served to pick the view, so the user sees just the right-hand
		// tree.
		getPanneauDeSeparation().remove(getA3DXMLTreeViewLeftType());
	}

	@Override
	protected void manageChangeModeButtonClic() {
		super.manageChangeModeButtonClic();
	}

	@Override
	public String getTitre() {
		return TITLE;
	}
}
