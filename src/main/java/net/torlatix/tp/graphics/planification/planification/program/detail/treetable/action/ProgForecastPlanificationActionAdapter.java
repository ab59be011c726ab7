/*
 * Gives every callback an empty body, so an observer can extend this class and override only the
 * commands it handles.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action;

import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;

public class ProgForecastPlanificationActionAdapter extends GenericActionAdapter implements IProgForecastPlanificationAction
{

	@Override
	public void onUnbudget()
	{
		
	}

	@Override
	public void onReAffect()
	{
		
	}

	@Override
	public void onDeprogram()
	{
		
	}
	
}
