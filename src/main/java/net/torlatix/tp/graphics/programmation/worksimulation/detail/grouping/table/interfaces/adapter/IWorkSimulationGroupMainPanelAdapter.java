/*
 * Implements every observer callback as an empty method, so a subclass overrides only the
 * callbacks it needs; the list passed to onReapplyGrouping is ignored.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.interfaces.adapter;

import java.util.List;

import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.interfaces.IWorkSimulationGroupMainPanelObserver;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

public class IWorkSimulationGroupMainPanelAdapter implements IWorkSimulationGroupMainPanelObserver 
{
	@Override
	public void onReapplyGrouping(List<VirtualPT> newResultLst) {}
	
	@Override
	public void onRefresh() {}
	
	@Override
	public void onTableChanged(boolean needToReloadData) {}
}
