/*
 * Guid-bearing observer notified when a report group is deleted; the callback returns a boolean.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;

public interface IGTPEReportGroupObserver extends IObjGTPCoreObserver {

	boolean onDeleteGTPEReportGroup(IGTPEReportGroup group);
}
