/*
 * Lists views in a checkbox tree and reports every check change on a view node to the registered
 * observers. checkNodes marks given views as checked, and the checkNode override notifies
 * observers after the base bookkeeping.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.List;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPViewTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPViewNode;

public class ExportDSPViewPanel extends ExportDSPTreePanel {
	private static final long serialVersionUID = -6985348361909750771L;

	public ExportDSPViewPanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}
	
	public ExportDSPViewPanel(IGTPWorkspace workspace) {
		this(workspace, true);
	}
	
	@Override
	protected void initData() {
		tree = new ExportDSPViewTree();
		objectClass = IGTPViewNode.class;
	}
	
	/**
	 * A null list is ignored; for each view only its first node in the tree is checked.
	 */
	public void checkNodes( List<IGTPView> list){
		if( list==null)
			return;
		for( IGTPView view : list)
			getFirstNodeFromObject(view).setChecked(true);
	}
	
	public void loadCompo(){
	
	}
	
	@Override
	protected void checkNode(A3DXMLTreeNode node, int state){
		super.checkNode(node, state);
		// Read after the base call; if the node holds no view node object, the base call changed
		// nothing and view is null, yet observers are still notified.
		IGTPView view = (IGTPView) DSPUtils.getObjectFromNode(node, objectClass);
		boolean allChecked =true;
		// Only the root's direct children are compared with CHECKED, so allChecked reflects the
		// top level alone.
		for( int i=0; i<tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount(); i++)
			if( ((A3DXMLTreeNode) tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildAt(i)).getCheckedValue() != CHECKED){
				allChecked = false;
				break;
			}
		
		for( IExportDSPTreeObserver obs : getObserverList())
			obs.manageViewChecked(view, state== CHECKED, allChecked);
	}
}
