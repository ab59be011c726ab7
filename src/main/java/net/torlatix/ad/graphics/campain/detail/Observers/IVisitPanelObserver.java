/*
 * No-op class that implements the object-choice, left-panel and right-panel observer contracts at
 * once. One instance can therefore be registered with each kind of panel, and a subclass overrides
 * only the events it handles. Every method body is empty. The old-visit callbacks and
 * onDeleteVisitorClicked satisfy IVisitRightPanelObserver and its parent interfaces.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

public class IVisitPanelObserver implements IGTPObjectChoice, IVisitBatimentLeftObserver, IVisitRightPanelObserver {
	@Override
	public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType) {

	}

	@Override
	public void onValueChanged(Object value) {

	}

	@Override
	public void onOldVisitAdded(Map<String, GMAOObject> positionHabilitationMap) {

	}

	@Override
	public void onOldVisitDeleted(GMAOObject visit) {

	}

	@Override
	public void onDeleteVisitorClicked() {

	}

	@Override
	public void onMultipleValueChanged(List<IGTPObject> lstObj) {

	}

}
