/*
 * Guid-bearing report observer, told when the report leaves all groups and when it is deleted.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;

public interface IGTPEReportObserver extends IObjGTPCoreObserver {

	boolean onRemoveGTPEReportFromAllGroup(IGTPEReport report);
	boolean onDeleteGTPEReport(IGTPEReport report);
}
