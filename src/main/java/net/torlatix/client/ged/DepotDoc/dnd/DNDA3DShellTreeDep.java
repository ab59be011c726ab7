/*
 * Shows local files and directories as a checkable tree and lets the user drag checked files out
 * of it as a copy. Checking a directory sets its direct file children to the same state and
 * expands it when checked. Each check change then recomputes the parent directory's state from
 * that parent's file children. A drag gesture first checks the selected row, then collects every
 * checked file node into a transferable before starting the drag. reload keeps the expanded rows
 * open by listing them before the model reloads and expanding them again through paths rebuilt
 * from each node's parent chain.
 */
package net.torlatix.client.ged.DepotDoc.dnd;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.MyA3DTreeWillExpandListener;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewCellRenderer;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewModel;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;

public class DNDA3DShellTreeDep extends A3DTree implements DragGestureListener,
		DragSourceListener,DropTargetListener {
	private static final long serialVersionUID = -2256112707108179551L;
	private DropTarget dropTarget = null;
	private DragSource dragSource = null;
	/**
	 * Depot screen whose add and update buttons are switched when a drag of files starts.
	 */
	DepotDoc myDep;

	protected ShellA3DTreeViewModel model;

/**
* Creates a new instance of DNDA3DShellTreeDep
*/
	public DNDA3DShellTreeDep(DepotDoc dep) {
		super();
		myDep=dep;
		// The model lists both files and directories, so every node's user object is cast to File
		// in the handlers below.
		model = new ShellA3DTreeViewModel();
			model.setViewMode(ShellA3DTreeViewModel.FILES_AND_DIRECTORIES);
		setModel(model);
		addTreeWillExpandListener(new MyA3DTreeWillExpandListener(this));

		ShellA3DTreeViewCellRenderer rend = new ShellA3DTreeViewCellRenderer();
		rend.setSelectNodeByCheckBox(false);
		setCellRenderer(rend);
		// The tree is registered as its own drop listener; its drop handler does nothing, so drops
		// on this tree add nothing.
		dropTarget = new DropTarget(this, this);

		dragSource = new DragSource();
		// Only a copy gesture is recognised; it leads to dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
		this.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		this.addNodeCheckedListener(new NodeCheckedListener() {
			@Override
			public void nodeChecked(NodeCheckedEvent e) {
				// A node whose user object is not a File makes this cast throw.
				A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();
					File ff=(File)node.getUserObject();
					if (ff.isDirectory()) {
						// Expansion happens only when the directory becomes checked; unchecking
						// leaves it open.
						if (node.isSelected() == true)
							expandPath(new TreePath(node.getPath()));
						// Only direct children that are files follow the directory; subdirectories
						// keep their own state.
						Enumeration<?> enumeration = node.children();
							while (enumeration.hasMoreElements()) {
								A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();
								if (((File)child.getUserObject()).isFile()){
									child.setSelected(node.isSelected());
								}
							}
					}						
					// Runs after the children change, so the parent sees their new states.
					A3DDefaultTreeNode parent = (A3DDefaultTreeNode)node.getParent();
					if (parent != null){
						validateRepertoireParent(parent);
					}
				repaint();
			}
		});
	}
	
	public void reloadModel(){
		model.reload();
	}

	// DragSourceListener interface method(s)
	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}
	
	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}
	
	@Override
	public void dragExit(DragSourceEvent dse) {
	}
	
	@Override
	public void dragExit(DropTargetEvent dte) {
	}
	
	// DragGestureListener interface method
	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		A3DTransferable t = new A3DTransferable();
		
		// With single selection, the row under the selection is checked so that dragging an
		// unticked row still carries it.
		if (getSelectionPath()!=null){
			((A3DDefaultTreeNode) getSelectionPath().getLastPathComponent()).setSelected(true);
			repaint();

		}
		if (getSelectedNodes()!=null){
			ArrayList<?> al=getSelectedNodes();
			// Checked directory nodes are skipped; only file nodes become tree paths in the
			// transferable.
			for (int i=0;i<al.size();i++){
				A3DDefaultTreeNode dtn=(A3DDefaultTreeNode)al.get(i);
				File ff=(File)dtn.getUserObject();
				if (ff.isFile()){
					t.add(new TreePath(dtn.getPath()));
				}
				dtn=null;
				ff=null;
			}
		}
		// No drag starts when no file was collected, for example when only directories are
		// checked, and the buttons stay as they were.
		if (t.containsDatas()){
			myDep.ajoutDocButton.setEnabled(true);
			myDep.majDoc.setEnabled(false);
			dge.startDrag(DragSource.DefaultCopyDrop, t, this);
		}
		t=null;
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}
	
	// DropTargetListener interface method(s)

	@Override
	public void drop(DropTargetDropEvent dtde) {	
	}
	
	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}
	
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}
	
	/**
	 * Checks the directory only when it has at least one file child and all of its file children
	 * are checked. Files a checked and b unchecked give false, stopping at b. A directory with
	 * only subdirectories also gives false.
	 */
	private void validateRepertoireParent(A3DDefaultTreeNode n) {
		Enumeration<?> enumeration = n.children();
		boolean mustBeChecked = true;
		boolean oneDocFound = false;
		
		while (enumeration.hasMoreElements()) {
			A3DDefaultTreeNode c = (A3DDefaultTreeNode)enumeration.nextElement();
			if (!((File)c.getUserObject()).isFile())
				continue;
			oneDocFound=true;
			if (!c.isSelected()) {
				mustBeChecked = false;
				break;
			}
		}
		n.setSelected(mustBeChecked == true ? oneDocFound == true : false);
	}
	
	public void reload(){
		// Expanded nodes are collected before the model reloads; paths that no longer resolve
		// afterwards throw and are skipped.
		A3DTreeNode node=getRootNode();
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		nodes=getListOfExpandedNodes(nodes,node);
		if (model!=null){
			model.reload();
			for (int i=0;i<nodes.size();i++){
				try{
					TreePath path =new TreePath(this.buildPath(nodes.get(i)));
					expandPath(path);
				}catch(Exception e){}
			}
			refresh();
		}
	}
	
	/**
	 * Walks depth first and descends only into expanded nodes, so collapsed subtrees are never
	 * visited; the given list is filled and returned.
	 */
	public List<TreeNode> getListOfExpandedNodes(List<TreeNode>nodes,TreeNode node){
		TreePath path =new TreePath(this.buildPath(node));			
		if (isExpanded(path)){
			nodes.add(node);
			if((node).children()!=null){
				Enumeration<?>enu=(node).children();
				while(enu.hasMoreElements()){	
					nodes=getListOfExpandedNodes(nodes,(TreeNode)enu.nextElement());
				}
			}
		}
		return nodes;
	}

	/**
	 * Counts the ancestors, then fills the array from the node back to the root. For root, a, n:
	 * count is 3 and nodes[2] is n. count then drops to 1, so nodes[1] is a and nodes[0] is root.
	 */
	public TreeNode[] buildPath(TreeNode n){
		int count=1;
		TreeNode tn=n;
		while((tn=tn.getParent())!=null){
			count+=1;
		}
		TreeNode[]nodes=new TreeNode[count];
		nodes[nodes.length-1]=n;
		tn=n;
		count-=2;
		while((tn=tn.getParent())!=null){
			nodes[count]=tn;
			count-=1;
		}
		return nodes;
	}	
}
