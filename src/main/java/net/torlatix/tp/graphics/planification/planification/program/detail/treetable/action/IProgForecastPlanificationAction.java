/*
 * Callbacks for the unbudget, re-affect and deprogram commands, called by the actions that
 * ProgForecastPlanificationActionFactory builds.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action;

import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;

public interface IProgForecastPlanificationAction extends IGenericAction
{
	void onUnbudget();

	void onReAffect();

	void onDeprogram();
}
