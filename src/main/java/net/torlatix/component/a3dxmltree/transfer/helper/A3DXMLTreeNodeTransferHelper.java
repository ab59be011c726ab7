/*
 * Handles drops of A3DXMLTreeNode data. The first call to getA3dXmlTreeNode reads the node from
 * the transferable and caches it, and the other methods all go through that getter. getDataClass
 * reports the matched class of the node's user data. canImport lets the drag event veto the node.
 */
package net.torlatix.component.a3dxmltree.transfer.helper;

import java.awt.datatransfer.Transferable;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTreeNodeTransferable;
import net.torlatix.component.event.A3DDragAnDropEvent;

public class A3DXMLTreeNodeTransferHelper extends A3DXMLAbstractTransferHelper{

	private A3DXMLTreeNode treeNode;
	
	
	public A3DXMLTreeNodeTransferHelper(Transferable transferable,IA3DTreePanel panel, A3DDragAnDropEvent a3dDragAnDropEvent) {
		super(transferable,panel,a3dDragAnDropEvent);
		
	}

	@Override
	protected void finalize() throws Throwable {
		
		treeNode = null;
		super.finalize();
	}
	

	@Override
	public A3DXMLTreeNode getA3dXmlTreeNode() {
		
		// If extraction fails the cache stays null, so the next call tries getTransferData again.
		if(treeNode == null){
			try{
				treeNode = (A3DXMLTreeNode)getTransferable().getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor);
	        }catch (Exception e) {
				e.printStackTrace();
			}
		}
		return treeNode;
	}
	

	@Override
	public Object getTransferedData() {
		
		return getA3dXmlTreeNode();
	}

	@Override
	public Class<?> getDataClass() {
		
		// The result is null when the node could not be read or carries no user data.
		return  getA3dXmlTreeNode() != null ? 
				getA3dXmlTreeNode().getUserData() != null  ? getA3dXmlTreeNode().getUserData().getMatchedClass() : null
				:null;
	}

	@Override
	public boolean canImport() {
		// A null event accepts the drag. The node handed to the event may be null if extraction
		// failed.
		if(getA3DDragAnDropEvent() != null && !getA3DDragAnDropEvent().onObjectDragged(getA3dXmlTreeNode())){
			return false;
		}
		return true;
	} 
	

	protected void setTreeNode(A3DXMLTreeNode treeNode) {
		this.treeNode = treeNode;
	}

}
