/*
 * Declares the events an object-choice panel sends to its observer: a selected object, a single
 * checkbox toggle, and the whole checked set. onCheckBoxStateWillChange is called with the node
 * about to change and returns a boolean to the caller.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.interfaces;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IObjectChoicePanelObserver {
	void onCheckBoxStateChanged(Set<?> lstSelectedObj);
	void onObjectSelected(Object selectedObj);
	void onObjectChecked(Object checkedObj, boolean checkState);
	/**
	 * Overloads the Set variant, so the compile-time argument type decides which of the two is
	 * called.
	 */
	void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> mapSelectedNodes);
	boolean onCheckBoxStateWillChange(A3DXMLTreeNode selectedNode);
}
