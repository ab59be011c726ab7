/*
 * Keeps the transferable, tree panel and drag-and-drop event that a drop handler needs. Subclasses
 * take the data out of the transferable, report its class and decide whether it can be imported.
 * The constructor stores all three values, and subclasses read them through the protected getters.
 */
package net.torlatix.component.a3dxmltree.transfer.helper;

import java.awt.datatransfer.Transferable;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;

public abstract class A3DXMLAbstractTransferHelper {
	
	private Transferable transferable;
	private IA3DTreePanel panel;
	private A3DDragAnDropEvent a3DDragAnDropEvent;
	
	/**
	 * The event may be null; both subclasses in this package then accept the drag without asking
	 * anyone.
	 */
	public A3DXMLAbstractTransferHelper(Transferable transferable,IA3DTreePanel panel, A3DDragAnDropEvent a3DDragAnDropEvent){
		setA3DDragAnDropEvent(a3DDragAnDropEvent);
		setPanel(panel);
		setTransferable(transferable);
	}
	@Override
	protected void finalize() throws Throwable {
		panel = null;
		transferable = null;
		a3DDragAnDropEvent = null;
		super.finalize();
	}
	public abstract A3DXMLTreeNode getA3dXmlTreeNode();
	public abstract Object getTransferedData();
	public abstract Class<?>  getDataClass();
	public abstract boolean canImport();
	

	protected A3DDragAnDropEvent getA3DDragAnDropEvent() {
		return a3DDragAnDropEvent;
	}
	
	protected Transferable getTransferable() {
		return transferable;
	}
	
	protected IA3DTreePanel getPanel() {
		return panel;
	}
	
	/**
	 * Unlike the other setters this one is public, so the transferable can be swapped after
	 * construction.
	 */
	public void setTransferable(Transferable transferable) {
		this.transferable = transferable;
	}
	
	protected void setPanel(IA3DTreePanel panel) {
		this.panel = panel;
	}
	
	protected void setA3DDragAnDropEvent(A3DDragAnDropEvent a3dDragAnDropEvent) {
		a3DDragAnDropEvent = a3dDragAnDropEvent;
	}
}
