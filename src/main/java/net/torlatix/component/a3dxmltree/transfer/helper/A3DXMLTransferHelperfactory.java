/*
 * Picks the transfer helper that matches the transferable's data flavor, using a single factory
 * instance created lazily. createTransferHelper tests the tree-node flavor first and the
 * enum-group flavor second. It passes the transferable, panel and event to the chosen helper
 * unchanged.
 */
package net.torlatix.component.a3dxmltree.transfer.helper;

import java.awt.datatransfer.Transferable;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTreeNodeTransferable;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.GTPEnumValueGroupTranserable;

public class A3DXMLTransferHelperfactory {

	private static A3DXMLTransferHelperfactory pInst = null;

	/**
	 * Singleton-Konstruktor
	 */
	private A3DXMLTransferHelperfactory() {
	}

	/**
	 * The instance is created on the first call and reused on every later call.
	 */
	public static A3DXMLTransferHelperfactory getInstance() {
		if (pInst == null)
			pInst = new A3DXMLTransferHelperfactory();
		return pInst;
	}

	// Singleton: verhindere clonen/klonen
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	//fabrique
	public A3DXMLAbstractTransferHelper createTransferHelper(Transferable treeNodeTransferable,IA3DTreePanel panel, A3DDragAnDropEvent a3DDragAnDropEvent){
		A3DXMLAbstractTransferHelper helper = null;
		// The order of the checks matters: a transferable that supports both flavors gets the
		// tree-node helper. If neither flavor is supported, null is returned, so callers must
		// check for it.
		if(treeNodeTransferable.isDataFlavorSupported(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor)){
			helper = new A3DXMLTreeNodeTransferHelper(treeNodeTransferable,panel,a3DDragAnDropEvent);
		}else if(treeNodeTransferable.isDataFlavorSupported(GTPEnumValueGroupTranserable.gtpenumvaluegroupnodeFlavor)){
			helper = new A3DXMLGTPEnumValueGroupTransferHelper(treeNodeTransferable,panel,a3DDragAnDropEvent);
		}
		return helper;
	}


}
