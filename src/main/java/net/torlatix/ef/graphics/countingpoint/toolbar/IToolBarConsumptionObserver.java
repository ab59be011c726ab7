/*
 * Callbacks the consumption toolbar invokes on every registered observer, one for each button or
 * period-combo action.
 */
package net.torlatix.ef.graphics.countingpoint.toolbar;

import net.brarevik.core.commons.StorageInterval;

public interface IToolBarConsumptionObserver {

	void onActionRefresh();

	void onActionPeriodSelection();

	void onActionPeriodInit();

	void onActionGraphPeriodType(final boolean isGraphSwitchSelected);

	/**
	 * Also fired when a period change rebuilds the combo and the previous selection is no longer
	 * kept.
	 */
	void onActionConsumptionPeriodSelection(StorageInterval consPeriod);

	void onActionCreateConsumption();

	void onActionDeleteConsumption();

	void onActionExportConsumption();
}
