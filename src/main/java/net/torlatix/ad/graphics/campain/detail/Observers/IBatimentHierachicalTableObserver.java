/*
 * Callback contract for the building table's selection: BatimentHierarchicalTable calls
 * onValueChanged with one wrapper or null, and calls onMultipleValueChanged when more than one row
 * is selected.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.List;

import net.torlatix.ad.graphics.campain.table.model.BatimentVisitorOldVisitWrapper;

public interface IBatimentHierachicalTableObserver {
	void onValueChanged(BatimentVisitorOldVisitWrapper objWrapper);
	void onMultipleValueChanged(List<BatimentVisitorOldVisitWrapper> lstObjWrapper);
}
