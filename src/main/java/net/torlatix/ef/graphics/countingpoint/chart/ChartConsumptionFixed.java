/*
 * Draws consumption over time as one chart point per group of 1, 3, 6, 12 or 24 consecutive
 * readings, with the group size chosen so the number of readings per pixel stays small. For each
 * storage interval it lazily caches, per group size, a time-sorted map of min/max buckets built
 * from the manager's loaded consumptions. Each "updateOtherAxes" change of the X axis empties the
 * models, picks the group size from the visible range and the chart width, and fills a min/max
 * model plus an average line from the buckets in that range. Mouse move, drag and wheel events
 * select a point and move the tooltip and the selected-point marker onto it.
 */
package net.torlatix.ef.graphics.countingpoint.chart;

import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPointND;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.render.RectangularPointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.TimeRange;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.torlatix.ef.graphics.countingpoint.chart.graphics.DrawableSelectedChartPoint;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.IConsumption;

public class ChartConsumptionFixed extends AbstractChartConsumption {

	private static final long serialVersionUID = -5209067713134539757L;

	// Nombre de consommation par pixel
	private static final int NB_CONS_BY_PIXEL_1 = 1;
	private static final int NB_CONS_BY_PIXEL_3 = 3;
	private static final int NB_CONS_BY_PIXEL_6 = 6;
	private static final int NB_CONS_BY_PIXEL_12 = 12;
	private static final int NB_CONS_BY_PIXEL_24 = 24;

	/**
	 * Keys under which initChartModels registers the two models and getModel finds them again; the
	 * min/max model is also the consumption model and the one searched when picking points.
	 */
	private static final String CHART_MODEL_MIN_MAX = "chartModel_minMax";
	private static final String CHART_MODEL_AVERAGE = "chartModel_average";

	/**
	 * Shared by the average line, the tooltip text and line, and the selected-point marker.
	 */
	public static final Color CHART_AVERAGE_COLOR = new Color(40, 130, 40);

	private DrawableSelectedChartPoint drawableSelectedPoint;

	private ChartStyle chartStyleAverage;

	/**
	 * Cache keyed by storage interval, then by group size, then by bucket start time;
	 * buildMapConsumptionMinMaxFor fills it lazily and only clear() empties it.
	 */
	private Map<StorageInterval, Map<Integer, SortedMap<Long, ConsumptionMinMax>>> mapMapMapConsumptionMinMax = new HashMap<StorageInterval, Map<Integer, SortedMap<Long, ConsumptionMinMax>>>();

	/**
	 * Reused by updateDrawables to format the selected date, so no calendar is allocated on each
	 * mouse event.
	 */
	private Calendar calendarTmp = Calendar.getInstance();


	public ChartConsumptionFixed(ManagerChartConsumption managerChartConsumption) {
		super(managerChartConsumption);
	}


	@Override
	protected StorageInterval getConsPeriodCurrent() {
		return managerChartConsumption.getConsumptionPeriod();
	}


	@Override
	protected void initChartModels() {
		addModel(new DefaultChartModel(CHART_MODEL_MIN_MAX), getChartStyle());
		addModel(new DefaultChartModel(CHART_MODEL_AVERAGE), getChartStyleAverage());
	}


	@Override
	protected ChartModel getChartModelConsumption() {
		return getModel(CHART_MODEL_MIN_MAX);
	}


	@Override
	protected void initChart() {

		setHorizontalGridLinesVisible(false);
		setVerticalGridLinesVisible(true);
		setGridColor(GRID_COLOR);
		setShadowVisible(false);

		// Zoom and pan act on the X axis only; X range changes reach manageAxisXPropertyChangeEvt,
		// which rebuilds the models.
		addMouseZoomer(true, false).addMousePanner(true, false);
		setPointRenderer(getModel(CHART_MODEL_MIN_MAX), new RectangularPointRenderer());
		setXAxis(getAxisX());

		addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				manageMouseMovedEvent(e);
			}
			public void mouseDragged(MouseEvent e) {
				manageMouseDragged(e);
			}
		});

		addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				manageMouseWheelEvent(e);
			}
		});

		getDrawableToolTip().setColorToolTip(CHART_AVERAGE_COLOR);
		getDrawableToolTip().setColorLine(CHART_AVERAGE_COLOR);
		addDrawable(getDrawableSelectedPoint());
	}


	@Override
	protected ChartStyle getChartStyle() {
		if (chartStyle == null) {
			chartStyle = new ChartStyle(LINE_COLOR);
			chartStyle.setPointsVisible(true);
			chartStyle.setLinesVisible(true);
			// Points stay visible at size 0; each min/max point is drawn by the
			// RectangularPointRenderer set in initChart.
			chartStyle.setPointSize(0);
		}
		return chartStyle;
	}


	private ChartStyle getChartStyleAverage() {
		if (chartStyleAverage == null) {
			chartStyleAverage = new ChartStyle(CHART_AVERAGE_COLOR);
			chartStyleAverage.setPointsVisible(false);
			chartStyleAverage.setLinesVisible(true);
		}
		return chartStyleAverage;
	}


	@Override
	protected void setVisibleFalseSelectedPoint() {
		getDrawableSelectedPoint().setVisible(false);
	}


	@Override
	protected void updateSizeLvl1SelectedPoint() {
		getDrawableSelectedPoint().setSizePoint(SIZE_POINT_SELECTED_LVL1);
	}

	@Override
	protected void updateSizeLvl2SelectedPoint() {
		getDrawableSelectedPoint().setSizePoint(SIZE_POINT_SELECTED_LVL2);
	}

	@Override
	protected void updateSizeLvl3SelectedPoint() {
		getDrawableSelectedPoint().setSizePoint(SIZE_POINT_SELECTED_LVL3);
	}


	private DrawableSelectedChartPoint getDrawableSelectedPoint() {
		if (drawableSelectedPoint == null) {
			drawableSelectedPoint = new DrawableSelectedChartPoint();
			drawableSelectedPoint.setColor(CHART_AVERAGE_COLOR);
		}
		return drawableSelectedPoint;
	}


	@Override
	protected void manageAxisXPropertyChangeEvt(PropertyChangeEvent evt) {
		super.manageAxisXPropertyChangeEvt(evt);

		// Only this property carries the new TimeRange; the models are rebuilt before the alert
		// points.
		if ("updateOtherAxes".equals(evt.getPropertyName())) {

			TimeRange timeRange = (TimeRange)evt.getNewValue();
			buildChartModels(timeRange);
			buildChartPointsAlert();
		}
	}


	@Override
	protected void manageMouseMovedEvent(MouseEvent e) {

		super.manageMouseMovedEvent(e);

		DefaultChartModel chartModel = (DefaultChartModel)getModel(CHART_MODEL_MIN_MAX);

		// Every point within 2 px of the cursor horizontally becomes selected in turn, so the last
		// such point in model order wins; the identity check skips refreshing the drawables for
		// the point already selected.
		for (int i = 0; i < chartModel.getPointCount(); i++) {

			ChartPointND chartPoint = (ChartPointND)chartModel.getPoint(i);
			Point2D point2D = new Point2D.Double(chartPoint.getX().position(), chartPoint.getY().position());
			Point point = calculatePixelPoint(point2D);

			// Si la position en X de la souris est proche d'un point, affichage de la bulle d'informations avec les donnees de la consommation en relation
			if (e.getPoint().x <= point.x + 2 &&
				e.getPoint().x >= point.x - 2 &&
				selectedChartPoint != chartPoint) {

				selectedChartPoint = chartPoint;
				updateDrawables(point);
			}
		}

		// Visibility is reapplied on every move, whether or not a point matched.
		getDrawableToolTip().setVisible(isDrawableTooltipDisplayable());
		getDrawableSelectedPoint().setVisible(isDrawableTooltipDisplayable());

		repaint();
	}


	private void manageMouseDragged(MouseEvent e) {

		// Panning shifts the chart only along X, so the tooltip and marker are moved to the
		// selected point's new pixel X while Y is left as is.
		if (selectedChartPoint != null) {

			Point2D point2D = new Point2D.Double(selectedChartPoint.getX().position(), selectedChartPoint.getY().position());
			Point point = calculatePixelPoint(point2D);
			getDrawableToolTip().setOriginX(point.x);
			getDrawableSelectedPoint().setX(point.x);
		}

		getDrawableToolTip().setVisible(isDrawableTooltipDisplayable());
		getDrawableSelectedPoint().setVisible(isDrawableTooltipDisplayable());
	}


	private void manageMouseWheelEvent(MouseWheelEvent e) {
		// Wheel events re-pick the point nearest the cursor.
		selectNearestChartPoint(e.getPoint());
	}


	public void updateYAxis() {
		// The Y axis runs from 0 to the largest drift value of the current period.
		setYAxis(createAxisY(0.0, getMaxValueConsumptionDrift(managerChartConsumption.getConsumptionPeriod()).floatValue()));
	}


	public void clear() {

		for (Map<Integer, SortedMap<Long, ConsumptionMinMax>> mapMapCons : mapMapMapConsumptionMinMax.values()) {
			for (SortedMap<Long, ConsumptionMinMax> mapCons : mapMapCons.values()) {
				mapCons.clear();
			}
			mapMapCons.clear();
		}
		// After this the next model build finds no entry for the period and rebuilds its buckets
		// from the manager's data.
		mapMapMapConsumptionMinMax.clear();
	}


	public void selectNearestChartPoint(Point point) {

		// A null point returns early without touching the selection or visibility.
		if (point == null) {
			return;
		}

		PointSelection ps = nearestPoint(point, getModel(CHART_MODEL_MIN_MAX));

		if (ps != null) {

			selectedChartPoint = ps.getSelected();
			Point2D.Double chartPoint = new Point2D.Double(ps.getSelected().getX().position(), ps.getSelected().getY().position());
			Point pointSelected = calculatePixelPoint(chartPoint);

			updateDrawables(pointSelected);
		}
		else {
			// With no nearest point the selection is cleared, so updateDrawables is skipped and
			// only visibility is reapplied below.
			selectedChartPoint = null;
		}

		getDrawableToolTip().setVisible(isDrawableTooltipDisplayable());
		getDrawableSelectedPoint().setVisible(isDrawableTooltipDisplayable());
	}


	private void buildMapConsumptionMinMaxFor(StorageInterval consPeriod) {

		Map<Integer, SortedMap<Long, ConsumptionMinMax>> mapMapConsumptionMinMax = new HashMap<Integer, SortedMap<Long, ConsumptionMinMax>>();
		// The empty map is stored before the data check, so a period with no loaded data stays
		// cached as empty until clear() runs; buildChartModelConsumption then finds no map for any
		// group size and draws nothing.
		mapMapMapConsumptionMinMax.put(consPeriod, mapMapConsumptionMinMax);

		SortedMap<Long, IConsumption> mapConsumptionLoaded = managerChartConsumption.getMapMapConsumption().get(consPeriod);

		if (mapConsumptionLoaded == null || mapConsumptionLoaded.size() == 0) {
			return;
		}

		mapMapConsumptionMinMax.put(NB_CONS_BY_PIXEL_1, buildMapConsumptionMinMax(mapConsumptionLoaded, NB_CONS_BY_PIXEL_1));
		mapMapConsumptionMinMax.put(NB_CONS_BY_PIXEL_3, buildMapConsumptionMinMax(mapConsumptionLoaded, NB_CONS_BY_PIXEL_3));
		mapMapConsumptionMinMax.put(NB_CONS_BY_PIXEL_6, buildMapConsumptionMinMax(mapConsumptionLoaded, NB_CONS_BY_PIXEL_6));
		mapMapConsumptionMinMax.put(NB_CONS_BY_PIXEL_12, buildMapConsumptionMinMax(mapConsumptionLoaded, NB_CONS_BY_PIXEL_12));
		mapMapConsumptionMinMax.put(NB_CONS_BY_PIXEL_24, buildMapConsumptionMinMax(mapConsumptionLoaded, NB_CONS_BY_PIXEL_24));
	}


	/**
	 * Splits the time-ordered readings into groups of nbConsByPixel aligned on calendar boundaries
	 * and keeps, for each group, the min and max of its non-null values under the group's start
	 * date.
	 */
	private SortedMap<Long, ConsumptionMinMax> buildMapConsumptionMinMax(SortedMap<Long, IConsumption> mapConsumptionLoaded, int nbConsByPixel) {

		SortedMap<Long, ConsumptionMinMax> mapConsumptionMinMax = new TreeMap<Long, ConsumptionMinMax>();

		// cpt starts at the first reading's position inside its group and dateStart is moved back
		// that many periods, so the first, partial group is keyed at its aligned start. Example
		// with HOUR and size 3, first reading at 01:00: cpt is 1 and dateStart 00:00; 01:00 and
		// 02:00 fill that bucket, and at 03:00 cpt is 3, so it is stored under 00:00 and a new one
		// starts at 03:00.
		int cpt = getPosDate(mapConsumptionLoaded.firstKey(), nbConsByPixel);
		long dateStart = getDateStartGroupedConsumption(mapConsumptionLoaded.firstKey(), cpt);
		// -1 means no value yet, so a group whose readings are all null is never stored.
		double consMin = -1;
		double consMax = -1;

		for (Map.Entry<Long, IConsumption> entry : mapConsumptionLoaded.entrySet()) {

			if (cpt % nbConsByPixel == 0) {

				if (consMin != -1 && consMax != -1) {
					ConsumptionMinMax consMinMax = new ConsumptionMinMax(dateStart, consMin, consMax);
					mapConsumptionMinMax.put(dateStart, consMinMax);
					consMin = -1;
					consMax = -1;
				}
				dateStart = entry.getKey();
			}

			IConsumption cons = entry.getValue();

			if (cons != null) {

				if (cons.getValue() < consMin || consMin == -1) {
					consMin = cons.getValue();
				}
				if (cons.getValue() > consMax) {
					consMax = cons.getValue();
				}
			}
			cpt++;
		}

		// The open bucket is stored only when cpt ends on a group boundary, meaning the last group
		// is full; a trailing partial group is left out. With size 1 every bucket is stored.
		if (cpt % nbConsByPixel == 0 && consMin != -1 && consMax != -1) {
			ConsumptionMinMax consMinMax = new ConsumptionMinMax(dateStart, consMin, consMax);
			mapConsumptionMinMax.put(dateStart, consMinMax);
		}

		return mapConsumptionMinMax;
	}


	private void buildChartModels(TimeRange zoomRange) {

		// Both models are emptied first, so a build that returns early leaves the chart empty.
		clearPointsAllModel();

		buildChartModelConsumption(zoomRange);
		buildChartModelDrift(managerChartConsumption.getConsumptionPeriod(), zoomRange);
	}


	private void buildChartModelConsumption(TimeRange zoomRange) {

		if (zoomRange == null) {
			return;
		}

		if (mapMapMapConsumptionMinMax.get(managerChartConsumption.getConsumptionPeriod()) == null) {
			buildMapConsumptionMinMaxFor(managerChartConsumption.getConsumptionPeriod());
		}

		// One period is added on each side of the visible range. Example: a range of 1000 periods
		// becomes 1002; on a chart 200 px wide that is 5.01 readings per pixel, which selects size
		// 3.
		double start = zoomRange.minimum() - managerChartConsumption.getConsumptionPeriod().getTime();
		double end = zoomRange.maximum() + managerChartConsumption.getConsumptionPeriod().getTime();
		double range = end - start;
		double nbConso = range / managerChartConsumption.getConsumptionPeriod().getTime();

		int nbConsumptionByPixel = getGraphNbConsumptionByPixel(nbConso / getSize().width);

		SortedMap<Long, ConsumptionMinMax> mapConsumptionMinMax = mapMapMapConsumptionMinMax.get(managerChartConsumption.getConsumptionPeriod()).get(nbConsumptionByPixel);

		if (mapConsumptionMinMax == null) {
			return;
		}
		// subMap takes bucket start times from start inclusive to end exclusive.
		SortedMap<Long, ConsumptionMinMax> mapSubConsumptionMinMax = mapConsumptionMinMax.subMap((long)start, (long)end);

		for (Map.Entry<Long, ConsumptionMinMax> entry : mapSubConsumptionMinMax.entrySet()) {

			// Each bucket becomes a min/max point at the midpoint of min and max, with 1 and the
			// spread max − min as extra coordinates; the average model gets a point only when min
			// and max differ, so buckets with a flat value add no vertex to the line.
			double consMin = entry.getValue().getMinValue();
			double consMax = entry.getValue().getMaxValue();

			// Ajout d'un ChartPoint contenant la moyenne unique
			ChartPointND chartPoint = new ChartPointND(new double[] {entry.getKey(), (consMin + consMax) / 2, 1, consMax - consMin});
			((DefaultChartModel)(getModel(CHART_MODEL_MIN_MAX))).addPoint(chartPoint, false);

			// Si les min et max sont differents, alors on ajoute la ligne correspondant a
			// la moyenne (ligne du graphique)
			if ((consMax - consMin) != 0) {
				((DefaultChartModel)(getModel(CHART_MODEL_AVERAGE))).addPoint(entry.getKey(), (consMin + consMax) / 2, false);
			}
		}
	}


	// Fonction utilisee uniquement pour determiner le nombre de regroupement de consommation a afficher
	private short getGraphNbConsumptionByPixel(double nbConsumptionByPixel) {

		// Below 3 gives 1, [3, 6) gives 3, [6, 12) gives 6, [12, 24) gives 12, and anything else
		// gives 24, including infinity from a positive count over a zero width.
		if (nbConsumptionByPixel < 3) {
			return NB_CONS_BY_PIXEL_1;
		}

		else if (nbConsumptionByPixel >= 3 && nbConsumptionByPixel < 6) {
			return NB_CONS_BY_PIXEL_3;
		}

		else if (nbConsumptionByPixel >= 6 && nbConsumptionByPixel < 12) {
			return NB_CONS_BY_PIXEL_6;
		}

		else if (nbConsumptionByPixel >= 12 && nbConsumptionByPixel < 24) {
			return NB_CONS_BY_PIXEL_12;
		}
		return NB_CONS_BY_PIXEL_24;
	}


	private int getPosDate(long date, int graphNbConsumptionByPixel) {

		// Gives a date's position inside its group for the current period. Example with
		// TEN_MINUTES and size 12: 13:20 gives (13 % 2) * 6 + 20 / 10 = 8. Combinations not
		// handled (size 1, or DAY with 6, 12 or 24) give 0, so groups then start at the first
		// reading.
		int pos = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		// Si graphNbConsumptionByPixel = 3, position en fonction du type de consumptionPeriod
		if (graphNbConsumptionByPixel == NB_CONS_BY_PIXEL_3) {

			if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.TEN_MINUTES) {
				// Example: 10:40 gives (40 % 30) / 10 = 1.
				pos = (cal.get(Calendar.MINUTE) % 30) / 10;
			}
			else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.HOUR) {
				pos = cal.get(Calendar.HOUR_OF_DAY) % 3;
			}
			else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.DAY) {
				// Days follow the day of month modulo 3, so the 7th gives 1.
				pos = cal.get(Calendar.DAY_OF_MONTH) % 3;
			}
		}

		// Si graphNbConsumptionByPixel = 6, position en fonction du type de consumptionPeriod
		if (graphNbConsumptionByPixel == NB_CONS_BY_PIXEL_6) {

			if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.TEN_MINUTES) {
				pos = (cal.get(Calendar.MINUTE) % 60) / 10;
			}
			else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.HOUR) {
				pos = cal.get(Calendar.HOUR_OF_DAY) % 6;
			}
		}

		// Si graphNbConsumptionByPixel = 12, position en fonction du type de consumptionPeriod
		if (graphNbConsumptionByPixel == NB_CONS_BY_PIXEL_12) {

			if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.TEN_MINUTES) {
				pos = (cal.get(Calendar.HOUR_OF_DAY) % 2) * 6 + ((cal.get(Calendar.MINUTE) % 60) / 10);
			}
			else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.HOUR) {
				pos = cal.get(Calendar.HOUR_OF_DAY) % 12;
			}
		}

		// Si graphNbConsumptionByPixel = 24, position en fonction du type de consumptionPeriod
		if (graphNbConsumptionByPixel == NB_CONS_BY_PIXEL_24) {

			if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.TEN_MINUTES) {
				pos = (cal.get(Calendar.HOUR_OF_DAY) % 4) * 6 + ((cal.get(Calendar.MINUTE) % 60) / 10);
			}
			else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.HOUR) {
				pos = cal.get(Calendar.HOUR_OF_DAY) % 24;
			}
		}
		return pos;
	}


	// Retourne la date correspondant au debut d un groupement de consommation
	private long getDateStartGroupedConsumption(long date, int nbConsPeriodToSubstract) {

		// Moves the date back by nbConsPeriodToSubstract periods with calendar arithmetic in the
		// default time zone; any other period leaves the date unchanged.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		// Retrait du nombre de periodes correspondant selon le type de consumptionPeriod
		if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.TEN_MINUTES) {
			cal.add(Calendar.MINUTE, -(10 * nbConsPeriodToSubstract));
		}
		else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.HOUR) {
			cal.add(Calendar.HOUR, -nbConsPeriodToSubstract);
		}
		else if (managerChartConsumption.getConsumptionPeriod() == StorageInterval.DAY) {
			cal.add(Calendar.DAY_OF_MONTH, -nbConsPeriodToSubstract);
		}
		return cal.getTimeInMillis();
	}


	private void updateDrawables(Point point) {

		// Both a pixel point and a selection are needed; otherwise the drawables keep their
		// previous content.
		if (point == null || selectedChartPoint == null) {
			return;
		}

		getDrawableToolTip().setConsPeriod(managerChartConsumption.getConsumptionPeriod());
		getDrawableToolTip().setOriginX(point.x);

		// The selected point's X is a bucket start time in milliseconds, which gives the tooltip
		// date.
		calendarTmp.setTimeInMillis((long)selectedChartPoint.getX().position());

		getDrawableToolTip().setDateText(formatDate(calendarTmp, managerChartConsumption.getConsumptionPeriod()));
		getDrawableToolTip().setValueText(getSelectedPointValue());

		getDrawableSelectedPoint().setX(point.x);
		getDrawableSelectedPoint().setY(point.y);
	}
}
