/*
 * Adapts the view tree for the cover-choice dialog by switching both popup hooks to null. It also
 * adds a method that marks the node of a given intervention while keeping the node the user had
 * selected.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.coverchoice.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;

public class CICViewTreePanelCW extends CICViewTreePanel  {

	private static final long serialVersionUID = -8298929390384460740L;
	
	public CICViewTreePanelCW(IGTPWorkspace workspace, String attNameCheckable, List<String> attValueListCheckable) {
		super(workspace, attNameCheckable, attValueListCheckable);
	}
	
	public CICViewTreePanelCW(IGTPWorkspace workspace, String attNameCheckable,
			List<String> attValueListCheckable,
			A3DGMAOGenericTreePanel.CheckingMode checkingMode) {
		super(workspace, attNameCheckable, attValueListCheckable, checkingMode);
	}
	
	@Override
	protected JPopupMenu getRootPopup() {
		return null;
	}
	
	@Override
	protected JPopupMenu getSpecificPopup(GMAOObject gmaoObject) {
		return null;
	}
	
	
	
	/**
	 * Matches nodes whose OBJECT_TYPE is the intervention's own object type and whose id equals
	 * idIM, and applies selected to them. The previously selected node is saved before the
	 * selection is cleared and restored afterwards, so the user's current selection stays in
	 * place.
	 */
	public void setSelectedInterventionNode(String idIM, boolean selected) {
		Map<String, String> conditions = new HashMap<String, String>();
		A3DXMLTreeNode selectedNode = getSelectedNode();
		getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		String objTypeId = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idIM).getObjectTypeId();
		conditions.put("OBJECT_TYPE", objTypeId);
		conditions.put("id", idIM);
		setSelectedNodesEquals(conditions, selected);
		
		if(selectedNode != null) {
			getJXMLTree().setSelectionPath(new TreePath(selectedNode.getPath()));
		}
		
		conditions.clear();
	}
}
