/*
 * Right-panel callback contract that merges IGTPObjectChoice, IOldVisitObserver and
 * IVisitRightPanelVisitorObserver. It redeclares the methods of the last two with identical
 * signatures, so an implementation writes each method once and satisfies every parent.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

public interface IVisitRightPanelObserver extends IGTPObjectChoice, IOldVisitObserver, IVisitRightPanelVisitorObserver {
	void onOldVisitAdded(Map<String, GMAOObject> positionHabilitationMap);
	void onOldVisitDeleted(GMAOObject visit);
	void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType);
	void onDeleteVisitorClicked();
}
