/*
 * Handles drops on the tree by copying each dragged node, with its subtree, under the node at the
 * drop point and registering every copy through GedDataManager. The drop first recomputes the
 * static idOpe from the target, so server calls use the destination's operation type. addNode then
 * walks each clone depth-first, giving a node the id the server returns before its children are
 * sent with that id as parent.
 */
package net.torlatix.client.admin.share.panelprojettype;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.data.OperationType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.utils.Node;

public class DNDTreeDropListener extends A3DDefaultTreeDropListener {
	public DNDTreeDropListener(A3DTree tree) {super(tree);}
	/**
	 * Sends one node as (idOpe, parent id j, node text, rank, user number) and reads RES from the
	 * first ROW of the reply. On a non-zero id it stores the id and recurses, using each child's
	 * index as its rank. A zero RES means a same-named folder exists in the destination, so the
	 * dialog is shown and false is returned. The result covers only this node, because the
	 * children's return values are ignored.
	 */
	private boolean addNode(A3DDefaultTreeNode node, int j,int rang){
		boolean result = true;
		XMLElement xml = GedDataManager.addNodeOperationType(idOpe,""+j,node.toString(),""+rang,""+PanelProjetType.numUser);
		String tt = A3DXMLUtils.tryToGetValue(A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml),"ROWSET","ROW").item(0), "RES");
		int id = Integer.parseInt(tt);
		if(id!=0){
			((Node)node.getUserObject()).setId(id);
			for(int i=0; i<node.getChildCount(); i++)
				addNode((A3DDefaultTreeNode)node.getChildAt(i),((Node)node.getUserObject()).getId() ,i);
		}else{
			JOptionPane.showMessageDialog(null, "<html><body>Impossible de copier ce dossier, <br>un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>","Erreur lors de la copie du dossier "+((Node)node.getUserObject()).getValue(),JOptionPane.INFORMATION_MESSAGE);
			result = false;
		}
		return result;
	}
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {}
	/**
	 * Shared with DNDTreeDragListener, which sets it when a drag starts. It is read by addNode
	 * after drop has reset it.
	 */
	public static String idOpe;
	@Override
	public void drop(DropTargetDropEvent dtde) {
		boolean isAdded = true;
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		Object o;
		o=null;
		Point p = dtde.getLocation();
		TreePath path = tree.getPathForLocation(p.x, p.y);
		if (path != null) {
			// The clone is the node passed to addNode, so it receives the new ids and the
			// dragged nodes keep theirs.
			A3DDefaultTreeNode n = (A3DDefaultTreeNode)path.getLastPathComponent();
			if (n != null) {
				if(n.getType().equals("REP")){
					// walk up to the enclosing operation type
					boolean trouve = false;
					A3DDefaultTreeNode nodeTmp = n;
					while(!trouve){
						nodeTmp = (A3DDefaultTreeNode) nodeTmp.getParent();
						if(nodeTmp.getUserObject() instanceof OperationType){
							trouve = true;
						}
					}
					idOpe =((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+"";
				}else{
					idOpe =((OperationType)n.getUserObject()).getOperationTypeNumId()+"";
				}
			}
			ArrayList<?> items = A3DTransferable.getObjects(dtde.getTransferable());
			for (int i=0; i<items.size(); i++) {
				o = items.get(i);
				A3DDefaultTreeNode no;
					if (o instanceof A3DDefaultTreeNode) {
						no = ((A3DDefaultTreeNode)o).cloneDeep();
						// Under a Node the parent id is that node's id, and under an
						// operation-type node it is 1. The rank is the target's current child
						// count, so a drop on a node with 3 children sends rank "3".
						if(n.getUserObject() instanceof Node){
							isAdded = addNode(no,((Node)n.getUserObject()).getId(),n.getChildCount());
						}else{
							isAdded = addNode(no,1,n.getChildCount());
						}			
						if(isAdded){
							if(n.getUserObject() instanceof Node){
								((Node)no.getUserObject()).setPere(((Node)n.getUserObject()).getId());
							}else if(n.getUserObject() instanceof OperationType){
								((Node)no.getUserObject()).setPere(1);
							}
							n.add(no);
							tree.addNode(n, no);
								tree.refresh();
						}
					}
			}
		}
		// The drop is reported complete even when no node was added.
		dtde.dropComplete(true);
	}
}
