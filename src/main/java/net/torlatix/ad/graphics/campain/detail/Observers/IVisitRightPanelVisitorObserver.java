/*
 * Visitor part of the right panel: extends IGTPObjectChoice, redeclares onIGTPObjectsChoosen, and
 * adds a callback for the delete-visitor action.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.List;

import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IVisitRightPanelVisitorObserver extends IGTPObjectChoice {
	void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType);
	void onDeleteVisitorClicked();
}
