/*
 * Extends the hierarchical table observer with a callback for reapplying grouping, which receives
 * the affected VirtualPT list.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.interfaces;

import java.util.List;

import net.torlatix.shared.graphics.table.panel.interfaces.ICommonHierarchicalTableObserver;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

public interface IWorkSimulationGroupMainPanelObserver extends ICommonHierarchicalTableObserver
{
	void onReapplyGrouping(List<VirtualPT> affectedVirtualPTLst);
}
