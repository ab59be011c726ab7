/*
 * Handles drops whose data is a GTPEnumValueGroup. canImport takes the group out of the
 * transferable under its flavor, caches it and asks the drag event whether to accept it.
 * getTransferedData returns that cached group, so it is null until canImport has succeeded once.
 * No tree node is ever produced.
 */
package net.torlatix.component.a3dxmltree.transfer.helper;

import java.awt.datatransfer.Transferable;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.GTPEnumValueGroup;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.GTPEnumValueGroupTranserable;

public class A3DXMLGTPEnumValueGroupTransferHelper extends A3DXMLAbstractTransferHelper{

	
	private GTPEnumValueGroup enumGroup;
	
	public A3DXMLGTPEnumValueGroupTransferHelper(Transferable transferable,IA3DTreePanel panel, A3DDragAnDropEvent a3dDragAnDropEvent) {
		super(transferable, panel, a3dDragAnDropEvent);
	}
	
	@Override
	protected void finalize() throws Throwable {
		enumGroup = null;
		super.finalize();
	}

	@Override
	public A3DXMLTreeNode getA3dXmlTreeNode() {
		return null;
	}

	@Override
	public Object getTransferedData() {
		return getEnumGroup();
	}

	@Override
	public Class<?> getDataClass() {
		// The class is fixed, so it is reported even before canImport has read any data.
		return GTPEnumValueGroup.class;
	}

	@Override
	public boolean canImport() {
		try{
			// If the cast or getTransferData throws, the catch below returns false and the
			// previously cached group stays in place.
			setEnumGroup((GTPEnumValueGroup)getTransferable().getTransferData(GTPEnumValueGroupTranserable.gtpenumvaluegroupnodeFlavor));
			// A null event accepts the group; otherwise onObjectDragged decides.
			if(getA3DDragAnDropEvent() == null || getA3DDragAnDropEvent().onObjectDragged(getEnumGroup())){
				return true;
			}else{
				return false;
			}
	    }catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	private GTPEnumValueGroup getEnumGroup() {
		return enumGroup;
	}
	private void setEnumGroup(GTPEnumValueGroup enumGroup) {
		this.enumGroup = enumGroup;
	}

}
