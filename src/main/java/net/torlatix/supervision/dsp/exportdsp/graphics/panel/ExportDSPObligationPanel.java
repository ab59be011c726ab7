/*
 * Obligation export panel. Below the shared toolbar it shows a propagating checkable view tree
 * loaded with the workspace's regulation view. Before fetching that view once, getObligationView
 * resets the rights adviser's views and sets its context to a view type looked up by a fixed A3D
 * id. getSelectedObjects turns the highest checked GMAO objects into one comma-joined quick
 * search. isPathValid tests whether a list of A3D ids leads from a child of the root down to a
 * checked node.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.sr.graphics.viewtree.ORViewTreePanel;
import net.torlatix.supervision.dsp.DSPUtils;

public class ExportDSPObligationPanel extends ExportDSPGenericPanel {

	private static final long serialVersionUID = -6985348361909750771L;

	private ORViewTreePanel obligChoicePanel;

	protected IGTPView obligationView;

	public ExportDSPObligationPanel(IGTPWorkspace workspace) {
		super(workspace);
		// initUI runs after the base constructor, so workspace and dataManager are already set
		// when the tree and view are built.
		initUI();
	}

	protected void initUI() {
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getObligChoicePanel(), BorderLayout.CENTER);
	}

	private ORViewTreePanel getObligChoicePanel() {
		if (obligChoicePanel == null) {
			// Built once, loaded with the obligation view, enabled, and stripped of its pop-up
			// menu.
			obligChoicePanel = new ORViewTreePanel(workspace, A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE, true);
			obligChoicePanel.loadView(getObligationView());
			obligChoicePanel.setEnabled(true);
			obligChoicePanel.removeMyA3DXMLTreePopUp();
		}
		return obligChoicePanel;
	}

	protected IGTPView getObligationView() {
		// Returns null while workspace is null. Once fetched, the view is cached and the adviser
		// is not changed again.
		if (obligationView == null && workspace != null) {
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
			a3dKnowledgeAdviser.setLstViews(null);
			IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DViewType(workspace.getId(), "3");
			a3dKnowledgeAdviser.updateCurrentContext((ObjAction)viewType);
			obligationView = GMAODataManager.getSRDataManager().getRegulationView(workspace);
		}
		return obligationView;
	}

	public IGTPQuickSearchManager getSelectedObjects() {
		List<String> idList = new ArrayList<>();
		getSelectedNodesRecurs(obligChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode(), idList);

		// When nothing is checked, no search runs and the result is null, so callers must handle
		// null.
		if (idList.size() == 0)
			return null;

		// All ids go into one search joined with commas; for example, ids 12 and 40 become
		// "12,40". The view type and object type come from the workspace by fixed A3D ids.
		IGTPQuickSearchManager qsm = dataManager.executeQuickSearch(workspace.getId(),
				dataManager.getA3DViewType(workspace.getId(), "3").getId(), A3DUtils.join(idList, ","),
				dataManager.getA3DObjectType(workspace.getId(), "472").getId(), "", "0");

		return qsm;
	}

	private void getSelectedNodesRecurs(A3DXMLTreeNode node, List<String> idList) {
		// A checked GMAO object records its id and stops the descent, so its children are not
		// added. A checked node holding anything else, or a partly checked node, is searched
		// below. Unchecked nodes are skipped together with their subtrees.
		boolean goToNextLevel = false;
		if (node.getCheckedValue() == CHECKED) {
			Object obj = DSPUtils.getObjectFromNode(node);
			if (obj instanceof GMAOObject)
				idList.add(((GMAOObject) obj).getObjectId());
			else
				goToNextLevel = true;
		}

		if (node.getCheckedValue() == PARTIALY_CHECKED || goToNextLevel) {
			for (int i = 0; i < node.getChildCount(); i++) {
				getSelectedNodesRecurs((A3DXMLTreeNode) node.getChildAt(i), idList);
			}
		}
	}

	public boolean isPathValid(List<String> nodeList) {
		// nodeList is consumed as matching levels are found, so the caller's list is changed. An
		// empty list gives false.
		A3DXMLTreeNode node = obligChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode();

		for (int i = 0; i < node.getChildCount(); i++) {
			if (checkPathValidity((A3DXMLTreeNode) node.getChildAt(i), nodeList)) {
				return true;
			}
		}
		return false;
	}

	private boolean checkPathValidity(A3DXMLTreeNode node, List<String> nodeList) {
		// A match removes the head id; the walk then succeeds at a checked node, or tries each
		// child with the rest of the list at a partly checked node. For example, ids [A, B]
		// succeed if A's node is checked, or if it is partly checked and its child B is checked.
		if (nodeList.size() > 0) {
			String nodeA3DId = nodeList.get(0);
			String a3dId = "";
			Object obj = DSPUtils.getObjectFromNode(node);
			if (obj instanceof GMAOObject)
				a3dId = ((GMAOObject) obj).getObject().getA3DId();
			if (a3dId.equals(nodeA3DId)) {
				nodeList.remove(0);

				if (node.getCheckedValue() == CHECKED)
					return true;
				else if (node.getCheckedValue() == PARTIALY_CHECKED) {
					for (int i = 0; i < node.getChildCount(); i++) {
						if (checkPathValidity((A3DXMLTreeNode) node.getChildAt(i), nodeList)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void checkAll(boolean checked) {
		if (checked)
			obligChoicePanel.checkTreeNodes(obligChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode());
		else
			obligChoicePanel.unCheckTreeNodes(obligChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode());
		// The tree selection is cleared after the bulk change, and the panel is repainted so the
		// new check marks show.
		obligChoicePanel.getJXMLTree().setSelectionInterval(-1, -1);
		obligChoicePanel.repaintPanel();
	}

	@Override
	public void checkA3DObjects(boolean onlyA3D) {
		// Nothing to do
	}
}
