/*
 * Shows a consumption chart for one counting point inside a single BorderLayout panel, and
 * getGraphic hands that panel to callers. Both updateGraphic overloads look the given object up
 * through the data manager and act only on a counting, delivery or virtual counting point. They
 * wrap it with a date range and replace the panel's content with a fresh chart container. The
 * one-argument form derives its range from the workspace configuration. The five-argument form
 * takes the dates, the consumption list and the first interval from the caller and builds an
 * EFChartContainer. initialize empties the panel.
 */
package net.torlatix.ef.graphics.countingpoint;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.graphics.dashboard.EFChartContainer;
import net.torlatix.ef.graphics.dashboard.EFCountingPointWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.brarevik.core.commons.StorageInterval;

/**
 * Classe permettant d'afficher le graphique des consommations d'un compteur
 */
public class ConsumptionCurveGraphic implements IEFPersonalizedGraphic<IGTPObject> {

	private JPanel container;

	/** Container du graphique */
	private JPanel getContainer() {
		// Created on first use so that getGraphic and every update work on the same panel; later
		// updates swap only its content, never the panel itself.
		if (container == null) {
			container = new JPanel(new BorderLayout());
		}
		return container;
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic#getGraphic()
	 */
	@Override
	public Component getGraphic() {
		return getContainer();
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic#updateGraphic(net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void updateGraphic(IGTPObject obj) {
		// A null object, or one that is none of the three point kinds, leaves whatever chart is
		// already shown unchanged.
		if (obj != null) {
			GMAOObject object = GMAODataManager.getDataManager().getGMAOObject(obj);
			if (object != null && (object.isEFCountingPoint() || object.isEFDeliveryPoint() || object.isEFVirtualCountingPoint())) {
				EFCountingPoint countingPoint = ((EFCountingPoint) object);
				EFCountingPointWrapper efCpWrapper = new EFCountingPointWrapper(countingPoint);
				// The begin date is the current time, while retrieveEndDateFromConfig moves back
				// from now, so here the end date lies before the begin date.
				Date beginDate = Calendar.getInstance().getTime();
				Date endDate = retrieveEndDateFromConfig(obj.getWorkspaceId());
				efCpWrapper.setBeginDate(beginDate);
				efCpWrapper.setEndDate(endDate);
				ChartContainer cc = new ChartContainer(efCpWrapper, false, false, false);
				// Removing first keeps a single chart in the centre; revalidate and repaint are
				// needed because the component tree changes after the panel may already be on
				// screen.
				getContainer().removeAll();
				getContainer().add(cc, BorderLayout.CENTER);
				getContainer().revalidate();
				getContainer().repaint();
			}
		}
	}

	/**
	 * Permet de récupérer la date de fin du nombre de consommation saisie dans la configuration
	 *
	 * @param wkId
	 *            l'id de l'environnement de travail
	 * @return la date de fin du nombre de consommation
	 */
	private Date retrieveEndDateFromConfig(String wkId) {
		EFConfiguration efconf = (EFConfiguration) GMAODataManager.getEFDataManager().getConfigurationObject(wkId);

		// Number of storage intervals to step back from the current time.
		int nbConso = efconf.getConsumptionNumber();

		Calendar c = Calendar.getInstance();

		StorageInterval st = GMAODataManager.getEFDataManager().getPeriodFromA3DId(efconf.getIntervalConsumptionCalcul().getA3DId());
		// The four checks are independent and compare by getValue. With MONTH and 12 the date
		// moves back 12 months; with TEN_MINUTES and 6 it moves back 60 minutes. Any other
		// interval leaves the calendar unchanged, so the current time is returned.
		if (st.getValue().equals(StorageInterval.MONTH.getValue())) {
			c.add(Calendar.MONTH, -nbConso);
		}
		if (st.getValue().equals(StorageInterval.DAY.getValue())) {
			c.add(Calendar.DAY_OF_YEAR, -nbConso);
		}
		if (st.getValue().equals(StorageInterval.HOUR.getValue())) {
			// Adding to Calendar.HOUR shifts by whole hours, the same as HOUR_OF_DAY would.
			c.add(Calendar.HOUR, -nbConso);
		}
		if (st.getValue().equals(StorageInterval.TEN_MINUTES.getValue())) {
			c.add(Calendar.MINUTE, -nbConso * 10);
		}
		return c.getTime();
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic#updateGraphic(net.torlatix.gtp2.interfaces.objects.IGTPObject,
	 *      java.util.List, java.lang.String, java.util.Date, java.util.Date)
	 */
	@Override
	public void updateGraphic(IGTPObject obj, List<?> lstConsumption, String typeIntervalToShowFirst, Date beginDate, Date endDate) {
		if (obj != null) {
			GMAOObject object = GMAODataManager.getDataManager().getGMAOObject(obj);
			if (object != null && (object.isEFCountingPoint() || object.isEFDeliveryPoint() || object.isEFVirtualCountingPoint())) {
				EFCountingPoint countingPoint = ((EFCountingPoint) object);
				EFCountingPointWrapper efCpWrapper = new EFCountingPointWrapper(countingPoint);
				efCpWrapper.setBeginDate(beginDate);
				efCpWrapper.setEndDate(endDate);
				// The wrapper is flagged empty whenever listNotNullOrEmpty reports false for the
				// given list.
				efCpWrapper.setIsEmpty(!A3DUtils.listNotNullOrEmpty(lstConsumption));
				efCpWrapper.setCurrentPeriod(typeIntervalToShowFirst);
				// The raw List cast lets the wildcard list be passed to initialiseSubWrapper.
				efCpWrapper.initialiseSubWrapper((List) lstConsumption, typeIntervalToShowFirst);
				// The same interval is used as the wrapper's current period and as the period the
				// chart container shows first.
				EFChartContainer cc = new EFChartContainer(efCpWrapper, false, false, false, typeIntervalToShowFirst);
				getContainer().removeAll();
				getContainer().add(cc, BorderLayout.CENTER);
				getContainer().revalidate();
				getContainer().repaint();
			}
		}
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic#initialize()
	 */
	@Override
	public void initialize() {
		// Clears any chart so the panel shows nothing until the next updateGraphic call.
		getContainer().removeAll();
		getContainer().revalidate();
		getContainer().repaint();
	}

}
