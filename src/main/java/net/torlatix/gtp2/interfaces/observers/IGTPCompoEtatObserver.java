/*
 * Single boolean callback for cleaning an IGTPReportConstraint, with no getGuid requirement.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;

public interface IGTPCompoEtatObserver {

	boolean onCleanGTPReportConstraint(IGTPReportConstraint compo);
}
