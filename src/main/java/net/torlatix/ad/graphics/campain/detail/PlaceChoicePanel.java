/*
 * Collects the checked places of a choice tree by walking it recursively from a given node. For
 * each checked node with a non-empty id attribute, it loads the object from the shared data
 * manager and adds it to the inherited checked-node list. When the node also carries a matched
 * view node, that view node is recorded under the object in the inherited selected-view-node map.
 * Unchecked nodes are always descended into.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DStringUtils;

public class PlaceChoicePanel extends A3DObjectChoicePanel {

	private static final long	serialVersionUID	= -8013552502907936822L;

	public PlaceChoicePanel(List<String> lstObjectTypeId, boolean showArchivedObjects) {
		super(lstObjectTypeId, showArchivedObjects);
	}

	@Override
	protected void getNodeObj(A3DXMLTreeNode node) {
		// Si la node est cochee
		if (node.getCheckedValue() == Integer.valueOf("1")) {
			String idObject = node.getElement().getAttribute("id");

			if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
				IGTPObject object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObject);
				// A view node is stored only when the node's user data matched an IGTPViewNode.
				// The map keeps one list per object and each view node at most once, so visiting
				// the same node twice adds nothing new.
				if (node.getUserData() != null && node.getUserData().getMatchedObject() != null && node.getUserData().getMatchedClass().equals(IGTPViewNode.class)) {
					IGTPViewNode viewNode = (IGTPViewNode)node.getUserData().getMatchedObject();
					if (!getSelectedViewNode().containsKey(object)) {
						getSelectedViewNode().put(object, new ArrayList<IGTPViewNode>());
					}
					if (!getSelectedViewNode().get(object).contains(viewNode)) {
						getSelectedViewNode().get(object).add(viewNode);
					}
				}
				// A failure while adding is printed to standard output and does not stop the walk
				// of the children below.
				try {
					getCheckedNodeList().add(object);
				} catch (Exception e) {
					System.out.println(e);
				}
			}

			// On recupere les branches enfants
			if (checkingMode == CheckingMode.SIMPLE || checkingMode == CheckingMode.SINGLE) {
				// Checked nodes are descended into only in SIMPLE or SINGLE mode. In any other
				// mode, checked nodes beneath a checked node are not collected.
				int nodeChldCount = node.getChildCount();
				if (nodeChldCount != 0) {
					A3DXMLTreeNode child = null;
					for (int i = 0; i < nodeChldCount; i++) {
						child = (A3DXMLTreeNode)node.getChildAt(i);
						// On appelle la fonction getNodeObj sur la branche
						getNodeObj(child);
					}
				}
			}
		}
		// Si la node n'est pas cochee
		else {
			int nodeChldCount = node.getChildCount();
			if (nodeChldCount != 0) {
				A3DXMLTreeNode child = null;
				for (int i = 0; i < nodeChldCount; i++) {
					child = (A3DXMLTreeNode)node.getChildAt(i);
					// On appelle la fonction getNodeObj sur la branche
					getNodeObj(child);
				}
			}
		}
	}
}
