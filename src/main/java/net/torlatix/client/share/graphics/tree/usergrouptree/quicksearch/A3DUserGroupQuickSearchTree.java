/*
 * Displays quick-search paths as a four-level Swing tree: view type, last object type, last
 * object, then the path itself. Nodes hold the domain objects so the custom renderer can draw
 * them. Selecting a path node tells each observer which path was chosen, together with the first
 * view of the view type above it.
 */
package net.torlatix.client.share.graphics.tree.usergrouptree.quicksearch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import net.torlatix.client.sadminv2.SAdminUtils;
import net.torlatix.client.share.graphics.tree.usergrouptree.quicksearch.treerenderer.A3DUserGroupQuickSearchTreeRenderer;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.component.a3dquicksearch.tree.SimpleQuickSearchTree;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

public class A3DUserGroupQuickSearchTree extends SimpleQuickSearchTree {

	private static final long serialVersionUID = 6464764610619194952L;
	 
	public A3DUserGroupQuickSearchTree(IA3DMultipleQuickSearchTreeDialogObserver obs,
			Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		super(obs, pathMap);
	}
	
	public A3DUserGroupQuickSearchTree(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {
		super(pathMap);
	}

	@Override
	protected TreeCellRenderer createTreeCellRenderer() {
		return new A3DUserGroupQuickSearchTreeRenderer();
	}
	
	/**
	 * Three maps deduplicate nodes by string keys, so paths that share a view type, object type or
	 * object share one node.
	 */
	@Override
	protected void addPathToTree(DefaultMutableTreeNode root) {
		if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
			Map<String,DefaultMutableTreeNode> viewTypeNodeMap = new HashMap<String,DefaultMutableTreeNode>();
			Map<String,DefaultMutableTreeNode> objectTypeNodeMap = new HashMap<String,DefaultMutableTreeNode>();
			Map<String,DefaultMutableTreeNode> objectNodeMap = new HashMap<String,DefaultMutableTreeNode>();
			
			IGTPViewType vt = null;
			String key = null;
			String sep = "_";
			
			DefaultMutableTreeNode viewTypeNode = null;
			DefaultMutableTreeNode objectTypeNode = null;
			DefaultMutableTreeNode objectNode = null;
			DefaultMutableTreeNode pathNode = null;
			
			// Kept false so nodes hold the domain objects; the selection listener needs an
			// IGTPQuickSearchPath node under an IGTPViewType node, and string user objects would
			// make selection do nothing.
			boolean name = false;
			
			/*
			 * Manage model
			 */
			for (Entry<IGTPView,List<IGTPQuickSearchPath>> entrySetByView : pathMap.entrySet()) {
				// Views of the same view type share one view type node, keyed by its id.
				vt = entrySetByView.getKey().getViewType();
					
				/*
				 * Model
				 */
				viewTypeNode = viewTypeNodeMap.get(vt.getId());
				if (viewTypeNode == null) {
					viewTypeNode = new DefaultMutableTreeNode(
							(name
								? vt.getName()
								: vt));
					root.add(viewTypeNode);
					
					viewTypeNodeMap.put(vt.getId(), viewTypeNode);
				}
				
				/*
				 * Paths
				 */
				key = null;
				// Keys grow per level: view type "V", object type "T" and object "O" give "V_T",
				// then "V_T_O".
				for (IGTPQuickSearchPath path : entrySetByView.getValue()) {
					/*
					 * Object Type
					 */
					key = vt.getId() + sep + path.getLastObjectTypeNode().getId();
					// Object type nodes are keyed by view type id and type id, so each view type
					// node holds its own object type nodes.
					objectTypeNode = objectTypeNodeMap.get(key);
					if (objectTypeNode == null) {
						objectTypeNode = new DefaultMutableTreeNode(
								(name
									? path.getLastObjectTypeNode().getName()
									: path.getLastObjectTypeNode()));
						viewTypeNode.add(objectTypeNode);
						objectTypeNodeMap.put(key, objectTypeNode);
					}
					
					/*
					 * Object
					 */
					key += sep + path.getLastObjectNode().getId();
					objectNode = objectNodeMap.get(key);
					// A path node is added only when its object node is new, so each object under
					// a view type shows its first path and later paths to it are dropped.
					if (objectNode == null) {
						objectNode = new DefaultMutableTreeNode(
								(name
									? path.getLastObjectNode().getName()
									: path.getLastObjectNode()));
						objectTypeNode.add(objectNode);
						objectNodeMap.put(key, objectNode);
						
						/*
						 * Path
						 */
						pathNode = new DefaultMutableTreeNode(
								(name
									? path.getName()
									: path));
						objectNode.add(pathNode);
					}
				}
			}
		}
	}
	
	/**
	 * Only path nodes react; any other selection, or an empty one, is ignored.
	 */
	@Override
	protected void manageTreeSelectionListener(TreeSelectionEvent e) {
		JTree tree = (JTree)e.getSource();
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		Object userObj = null;
		if (node != null 
				&& (userObj = node.getUserObject()) != null) {
			if (userObj instanceof IGTPQuickSearchPath) {
				// addPathToTree always places path nodes beneath a view type node, which is where
				// the view list is read from.
				DefaultMutableTreeNode vnode = A3DTreeTableUtils.getParentNodeByUserObjectClass(node, IGTPViewType.class);
				if (observers != null) {
					SAdminUtils.handleBdcVirtualContext();
						// The view passed on is the first view of the view type, not the view the
						// path came from; an empty or null list means no observer is told.
						List<IGTPView> viewList = ((IGTPViewType) vnode.getUserObject()).getLstView();
						if (A3DUtils.listNotNullOrEmpty(viewList)) {
							for (IA3DMultipleQuickSearchTreeDialogObserver obs : observers)
								obs.onQuickSearchPathSelected(
										/* Only keep the first view */
										viewList.get(0), 
										(IGTPQuickSearchPath)userObj);
						}
					SAdminUtils.restorePoint();
				}
			}
		}
	}
}
