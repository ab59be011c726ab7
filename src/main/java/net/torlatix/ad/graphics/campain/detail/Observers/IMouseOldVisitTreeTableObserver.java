/*
 * Callbacks that receive the JIDE table Row where an old visit was added or deleted.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import com.jidesoft.grid.Row;

public interface IMouseOldVisitTreeTableObserver {
	
	void onOldVisitAdded(Row row);
	
	void onOldVisitDeleted(Row row);
}
