/*
 * Gives every observer callback an empty body, so a subclass can override only the events it
 * handles and inherit the rest.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;

public class ObjectChoiceAdapterObserver implements IObjectChoicePanelObserver {

	@Override
	public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
	}
	
	@Override
	public void onObjectSelected(Object selectedObj) {
	}

	@Override
	public void onObjectChecked(Object checkedObj, boolean checkState) {
	}

	@Override
	public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> mapSelectedNodes) {
	}

	/**
	 * Returns true by default, so a subclass needing another answer for a pending checkbox change
	 * has to override this method.
	 */
	@Override
	public boolean onCheckBoxStateWillChange(A3DXMLTreeNode selectedNode) {
		return true;
	}
}
