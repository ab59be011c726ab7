package net.torlatix.ef.graphics.countingpoint.toolbar;

import java.awt.Dimension;
import java.awt.Point;

import net.torlatix.component.OCUtils;
import net.torlatix.ef.graphics.countingpoint.PanelConsumption;
import net.torlatix.ef.graphics.countingpoint.chart.ManagerChartConsumption;
import net.torlatix.ef.graphics.countingpoint.dialog.CreateConsumptionDialog;
import net.torlatix.ef.graphics.countingpoint.dialog.DeleteConsumptionDialog;
import net.torlatix.ef.graphics.countingpoint.dialog.DialogPeriod;
import net.torlatix.ef.graphics.countingpoint.dialog.ExportConsumptionDialog;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.brarevik.core.commons.StorageInterval;

/**
 * Observer of the toolbar that turns each toolbar action into calls on the chart manager, the
 * panel and the dialogs. All four setters must be called before any toolbar action fires; only a
 * null counter is tolerated.
 */
public class ControllerToolBarConsumption implements IToolBarConsumptionObserver {
	/** Panel consomation. */
	private PanelConsumption panelConsumption;

	/** Compteur associ&eacute;. */
	private EFCountingPoint counter;

	/** Manager des diagrammes relatif aux consommations. */
	private ManagerChartConsumption managerChartConsumption;

	/** La barre d'outils. */
	private ToolBarConsumption toolBarConsumption;

	// #########################################################################
	// Setters
	// #########################################################################

	public void setPanelConsumption(final PanelConsumption panelConsumption) {
		this.panelConsumption = panelConsumption;
	}

	public void setCounter(final EFCountingPoint newCounter) {
		counter = newCounter;
	}

	public void setManagerChartConsumption(final ManagerChartConsumption managerChartConsumption) {
		this.managerChartConsumption = managerChartConsumption;
	}

	public void setToolBarConsumption(final ToolBarConsumption toolBarConsumption) {
		this.toolBarConsumption = toolBarConsumption;
	}

	// #########################################################################
	// Implementation of IToolBarConsumptionObserver interface
	// #########################################################################

	@Override
	public void onActionRefresh() {
		// Rafraichissement des donnees
		managerChartConsumption.loadConsumption();

		// Redraws whichever chart the toolbar currently shows; loading alone does not refresh the
		// displayed curve.
		udpateChart();
	}

	/**
	 * Opens the modal period dialog seeded with the manager's current period. Nothing changes
	 * unless the user confirms with Ok.
	 */
	@Override
	public void onActionPeriodSelection() {
		// Affiche le DialogPeriod
		DialogPeriod.init(OCUtils.getJFrame(panelConsumption));
		DialogPeriod.setPeriod(managerChartConsumption.getPeriod());
		DialogPeriod.showDialog();

		// Gestion du retour -> Ok Cancel
		if (DialogPeriod.isOk()) {
			// The manager's period is set first, so the toolbar and the reload below read the
			// period the user just chose.
			managerChartConsumption.setPeriod(DialogPeriod.getPeriod());

			// Mise a jour de la toolBar
			toolBarConsumption.updateToolBarFromPeriodChange(managerChartConsumption.getPeriod());

			// Chargement des donnees pour la nouvelle periode
			managerChartConsumption.loadConsumption();

			// Mise a jour du chart
			udpateChart();
		}
	}

	/**
	 * Resets to the default period, reloads the data and then syncs the toolbar combo and label to
	 * the reset period.
	 */
	@Override
	public void onActionPeriodInit() {
		// Remise a zero du dateFrom et dateTo du manager
		managerChartConsumption.initDefaultPeriod();

		// Chargement des donnees pour la nouvelle periode
		managerChartConsumption.loadConsumption();

		// Mise a jour de la toolBar
		toolBarConsumption.updateToolBarFromPeriodChange(managerChartConsumption.getPeriod());

		// Mise a jour du chart
		udpateChart();
	}

	/**
	 * The flag argument is ignored; the toolbar's own state is read instead. Both hold the same
	 * value because the toolbar toggles its state before notifying.
	 */
	@Override
	public void onActionGraphPeriodType(final boolean isGraphSwitchSelected) {
		if (toolBarConsumption.isChartSwitchSelected()) {
			panelConsumption.setChart(managerChartConsumption.getChartConsumptionSwitch());
		} else {
			panelConsumption.setChart(managerChartConsumption.getChartConsumptionFixed());
		}

		// Mise a jour du chart
		udpateChart();
	}

	/**
	 * This reacts only on the fixed chart, because the combo is shown in fixed mode only.
	 */
	@Override
	public void onActionConsumptionPeriodSelection(final StorageInterval consPeriod) {
		// mise a jour du manager
		managerChartConsumption.setConsumptionPeriod(consPeriod);

		// Reajustement de l'axe Y de la courbe "fixed"
		managerChartConsumption.getChartConsumptionFixed().updateYAxis();

		// Mise a jour du chart
		managerChartConsumption.getChartConsumptionFixed().updateChart();

		// Rafraichissement de la selection sur la courbe "fixed"
		Dimension dimensionChart = managerChartConsumption.getChartConsumptionFixed().getSize();
		// Reselects the point nearest the chart centre so the selection follows the new interval.
		// For a 400x300 chart the point is (200,150).
		Point pointCenterChart = new Point(dimensionChart.width / 2, dimensionChart.height / 2);
		managerChartConsumption.getChartConsumptionFixed().selectNearestChartPoint(pointCenterChart);
	}

	@Override
	public void onActionCreateConsumption() {
		// With no counter set, the create, delete and export actions silently do nothing.
		if (counter != null) {
			// Gestion de l'affichage du dialog
			CreateConsumptionDialog.createConsumptionDialog(OCUtils.getJFrame(panelConsumption), counter);
		}
	}

	@Override
	public void onActionDeleteConsumption() {
		// Does nothing when no counter is set.
		if (counter != null) {
			// Affichage du dialog pour la suppression des consommations
			DeleteConsumptionDialog.showDialog(OCUtils.getJFrame(panelConsumption), counter);
		}
	}

	@Override
	public void onActionExportConsumption() {
		// Does nothing when no counter is set.
		if (counter != null) {
			// Affichage du dialog pour l'export des consommations
			ExportConsumptionDialog.showDialog(OCUtils.getJFrame(panelConsumption), counter);
		}
	}

	// #########################################################################
	// Private methodes
	// #########################################################################

	/**
	 * Met &agrave; jour le chart courant.
	 */
	private void udpateChart() {
		// Must follow the same flag as onActionGraphPeriodType, or the chart that is updated is
		// not the one shown.
		if (toolBarConsumption.isChartSwitchSelected()) {
			// Mise a jour du chart
			managerChartConsumption.getChartConsumptionSwitch().updateChart();
		} else {
			// Mise a jour du chart
			managerChartConsumption.getChartConsumptionFixed().updateChart();
		}
	}
}
