package net.torlatix.gtp2.graphics.configuration.subscription.detail;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DStringUtils;

public class SubscriptionChoicePanel extends A3DObjectChoicePanel {

	private static final long serialVersionUID = -5337319303447580897L;

	/**
	 * Constructeur
	 * @param res Liste spécifiant le scope des objets à afficher.
	 * @param checkable
	 * @param preferredMode
	 */
	public SubscriptionChoicePanel(List<String> res, boolean checkable,int preferredMode) {
		
		super(res, checkable);
		this.toggleFilterView(preferredMode);
	}

	@Override
	protected void getNodeObj(A3DXMLTreeNode node) {
		
		// A checked node adds its object. An unchecked node only recurses to find checked
		// descendants.
		if (node.getCheckedValue() == Integer.valueOf("1")) {
			
			String idObject = node.getElement().getAttribute("id");

			if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
				
				IGTPObject object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObject);
				
				// On récupère l'objet lié au noeud
				if (node.getUserData() != null && node.getUserData().getMatchedObject() != null && node.getUserData().getMatchedClass().equals(IGTPViewNode.class)) {
					
					IGTPViewNode viewNode = (IGTPViewNode) node.getUserData().getMatchedObject();
					
					// Each object maps to a list of distinct view nodes, and the list is created
					// the first time it is needed.
					List<IGTPViewNode> lstNodes = this.getSelectedViewNode().get(object);
					
					if (lstNodes == null) {
						lstNodes = new ArrayList<>();
						this.getSelectedViewNode().put(object, lstNodes);
					}
					if (!lstNodes.contains(viewNode))
						lstNodes.add(viewNode);
				}
				// The object is recorded even when the node carries no view node.
				getCheckedNodeList().add(object);
			}

			// On vérifie que ce n'est pas un mode d'affichage classique
			if (this.checkingMode == CheckingMode.SIMPLE || this.checkingMode == CheckingMode.SINGLE) {
				
				// On parcours les enfants
				int nodeChldCount = node.getChildCount();
				
				// Children of a checked node are visited only in SIMPLE or SINGLE mode. In other
				// modes, descendants under a checked node are skipped.
				if (nodeChldCount != 0) {
					A3DXMLTreeNode child = null;
					
					for (int i = 0; i < nodeChldCount; i++) {
						child = (A3DXMLTreeNode) node.getChildAt(i);
						
						// Appel récursif
						this.getNodeObj(child);
					}
				}
			}
		} else {
			
			// On parcours les enfants pour voir si l'un d'entre eux est selectionné
			int nodeChldCount = node.getChildCount();
			
			// Unchecked nodes always recurse, so a checked node deep in the tree is still found.
			if (nodeChldCount != 0) {
				A3DXMLTreeNode child = null;
				
				for (int i = 0; i < nodeChldCount; i++) {
					child = (A3DXMLTreeNode) node.getChildAt(i);
					
					// Appel récursif
					this.getNodeObj(child);
				}
			}
		}
	}
}
