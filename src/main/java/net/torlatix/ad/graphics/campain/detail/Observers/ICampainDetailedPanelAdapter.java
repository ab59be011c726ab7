/*
 * No-op adapter that joins the properties-panel callbacks inherited from IFicheObjetPanelAdapter
 * with validation-panel, detailed-panel and object-choice-panel callbacks. A listener can subclass
 * it and override only the events it handles. Every method here has an empty body except
 * onCheckBoxStateWillChange, which returns true. The class is concrete, so an instance can be
 * registered as it is and will ignore every event it receives.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.awt.event.MouseWheelEvent;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;

public class ICampainDetailedPanelAdapter extends IFicheObjetPanelAdapter implements A3DValidationPanelEvent, IDetailedPanelObserver, IObjectChoicePanelObserver {
	@Override
	public void onOkButtonEvent() {
	}

	@Override
	public void onCancelButtonEvent() {
		
	}

	@Override
	public void onObjSaved(IObjectWrapper objWrapper) {
		
	}

	@Override
	public void onObjChanged(boolean isChanged) {
		
	}

	/**
	 * Overrides the empty onObjectCancel inherited from IFicheObjetPanelAdapter and keeps the same
	 * empty behaviour.
	 */
	@Override
	public void onObjectCancel(GMAOObject obj) {
		
	}

	@Override
	public void onNewObjCanceled(IObjectWrapper objWrapper) {
		
	}

	@Override
	public void onCloseForm() {
		
	}

	@Override
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
	}

	/**
	 * There are two overloads of onCheckBoxStateChanged: one takes a set of selected objects, the
	 * other a map from each object to its view nodes. Java chooses between them by parameter type,
	 * so overriding one leaves the other empty.
	 */
	@Override
	public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
	}

	@Override
	public void onObjectSelected(Object obj) {
	}

	@Override
	public void onObjectChecked(Object obj, boolean checked) {
	}

	/**
	 * Returns true for every node, so a subclass that does not override this accepts each checkbox
	 * change.
	 */
	@Override
	public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {

		return true;
	}

	@Override
	public void onFitTabChanged() {
	}

	@Override
	public void repaint() {
	}

	@Override
	public void onMouseWheelChanged(MouseWheelEvent e) {
	}

	@Override
	public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {
	}

	@Override
	public void onExistingObjCanceled(IObjectWrapper objWrapper) {
	}
}
