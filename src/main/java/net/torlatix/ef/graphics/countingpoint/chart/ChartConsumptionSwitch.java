/*
 * Draws consumption over time as a line chart and switches the storage interval of the plotted
 * data (ten minutes, hour, day, month or year) to suit the width of the visible time range. When
 * the X axis reports a new range, manageAxisXPropertyChangeEvt compares its width with four
 * thresholds and picks currentPeriod. It then rescales the Y axis and rebuilds the consumption
 * model from the manager's per-interval map. Cross-hair movement and the mouse wheel both go
 * through selectChartPoint, which highlights the nearest point and fills the drawable tooltip. The
 * thresholds are read once at construction from the workspace configuration, falling back to the
 * defaults.
 */
package net.torlatix.ef.graphics.countingpoint.chart;

import com.jidesoft.chart.event.ChartCrossHair;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.TimeRange;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.SortedMap;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.IConsumption;

public class ChartConsumptionSwitch extends AbstractChartConsumption {

	// generated id
	private static final long serialVersionUID = 175027563378584300L;

	/**
	 * Default range widths at which the display moves to a coarser interval; for example, a
	 * visible range under 30 hours may show ten-minute data.
	 */
	private static final long TRESHOLD_10MIN_HOUR = 30 * StorageInterval.HOUR.getTime(); 
	private static final long TRESHOLD_HOUR_DAY = 10 * StorageInterval.DAY.getTime();
	private static final long TRESHOLD_DAY_MONTH = 6 * StorageInterval.MONTH.getTime();
	private static final long TRESHOLD_MONTH_YEAR = 4 * StorageInterval.YEAR.getTime();

	private static final String CHART_MODEL_CONSUMPTION = "chartmodel_consumption";

	/**
	 * Attached to the one selected point; getChartStyle registers chartStyleSelection as its
	 * style.
	 */
	private final Highlight selectionHighlight = new Highlight("selection");
	protected ChartStyle chartStyleSelection;

	private int currentMouseX;
	/**
	 * Stays null until the first X axis update, and buildChartModelConsumption returns early while
	 * it is null.
	 */
	private StorageInterval currentPeriod;
	
	/**
	 * These four are set in the constructor and are not changed afterwards.
	 */
	private long treshold10minHour;
	private long tresholdHourDay;
	private long tresholdDayMonth;
	private long tresholdMonthYear;
	

	// ------
	// CTORs
	// ------

	public ChartConsumptionSwitch(ManagerChartConsumption managerChartConsumption) {
		super(managerChartConsumption);
		initTreshold();
	}

	
	/**
	 * Each threshold takes the configured duration when getTimeInMillis yields a value, and the
	 * matching default otherwise, including when the workspace has no configuration.
	 */
	private void initTreshold() {
		EFConfiguration efConfiguration = GMAODataManager.getEFDataManager().getEFConfiguration(managerChartConsumption.getCounter().getWorkspaceId());
		if (efConfiguration == null) {
			treshold10minHour = TRESHOLD_10MIN_HOUR;
			tresholdHourDay = TRESHOLD_HOUR_DAY;
			tresholdDayMonth = TRESHOLD_DAY_MONTH;
			tresholdMonthYear = TRESHOLD_MONTH_YEAR;			
		} else {
			treshold10minHour = getTresholdValue(efConfiguration.getTresholdTenMinHour(), TRESHOLD_10MIN_HOUR);
			tresholdHourDay = getTresholdValue(efConfiguration.getTresholdHourDay(), TRESHOLD_HOUR_DAY);
			tresholdDayMonth = getTresholdValue(efConfiguration.getTresholdDayMonth(), TRESHOLD_DAY_MONTH);
			tresholdMonthYear = getTresholdValue(efConfiguration.getTresholdMonthYear(), TRESHOLD_MONTH_YEAR);			
		}
	}
	
	
	public void updateYAxis() {
		setYAxis(createAxisY(0, getMaxValueConsumptionDrift(currentPeriod).floatValue()));
	}
	
	
	/**
	 * Adds the hour, day, month and year parts, skipping any part whose string is null or empty.
	 * For example, day "2" with the other parts empty starts at -1, becomes max(-1,0) + 2 days,
	 * and returns two days in milliseconds. Text that is not a number throws
	 * NumberFormatException.
	 */
	public static Long getTimeInMillis(IGTPAttributeValue attDuration) {
		if (attDuration == null) {
			return null;
		}
		int nbHour = -1;
		if (A3DStringUtils.stringNotNullOrEmpty(attDuration.getHourValue())) {
			nbHour = Integer.parseInt(attDuration.getHourValue());
		}
		int nbDay = -1;
		if (A3DStringUtils.stringNotNullOrEmpty(attDuration.getDayValue())) {
			nbDay = Integer.parseInt(attDuration.getDayValue());
		}
		int nbMonth = -1;
		if (A3DStringUtils.stringNotNullOrEmpty(attDuration.getMonthValue())) {
			nbMonth = Integer.parseInt(attDuration.getMonthValue());
		}
		int nbYear = -1;
		if (A3DStringUtils.stringNotNullOrEmpty(attDuration.getYearValue())) {
			nbYear = Integer.parseInt(attDuration.getYearValue());
		}
		
		// -1 means no part of the duration has been set yet
		long duration = (nbHour > -1) ? nbHour * StorageInterval.HOUR.getTime() : -1;		
		if (nbDay > -1) {
			duration = Math.max(duration, 0) + nbDay * StorageInterval.DAY.getTime();
		}
		if (nbMonth > -1) {
			duration = Math.max(duration, 0) + nbMonth * StorageInterval.MONTH.getTime();
		}
		if (nbYear > -1) {
			duration = Math.max(duration, 0) + nbYear * StorageInterval.YEAR.getTime();
		}
		// Null only when no part was set; parts set to zero give 0, not null.
		return (duration > -1) ? duration : null;
		
	}
	
	public int getCurrentMouseX() {
		return currentMouseX;
	}

	@Override
	protected StorageInterval getConsPeriodCurrent() {
		return currentPeriod;
	}


	@Override
	protected void initChartModels() {
		// The model's name is the key that getModel later uses to find it.
		addModel(new DefaultChartModel(CHART_MODEL_CONSUMPTION), getChartStyle());
	}

	@Override
	protected ChartModel getChartModelConsumption() {
		return getModel(CHART_MODEL_CONSUMPTION);
	}

	@Override
	protected void initChart() {
		setHorizontalGridLinesVisible(false);
		setVerticalGridLinesVisible(true);
		setGridColor(GRID_COLOR);
		setShadowVisible(false);
		setChartBackground(BACKGROUND_CHART_COLOR);
		addMouseZoomer(true, false).addMousePanner(true, false);

		// cross hair
		ChartCrossHair crossHair = new ChartCrossHair(this, false);
		addMouseMotionListener(crossHair);
		
		crossHair.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				manageCrossHairPropertyChangeEvt(evt);
			}
		});
		
		// mouse wheel listener
		addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				manageMouseWheelEvent(e);
			}
		});
		
		setXAxis(getAxisX());
	}

	@Override
	protected ChartStyle getChartStyle() {
		// Built lazily and only once. getChartStyleSelection copies this.chartStyle, so the
		// highlight style has to be registered after chartStyle is assigned.
		if (this.chartStyle == null) {
			this.chartStyle = new ChartStyle(LINE_COLOR);
			chartStyle.setLineWidth(1);
			chartStyle.setPointsVisible(true);
			chartStyle.setPointSize(0);
			setHighlightStyle(selectionHighlight, getChartStyleSelection());
		}
		return this.chartStyle;
	}

	private ChartStyle getChartStyleSelection() {
		if (this.chartStyleSelection == null) {
			// Copying the base style keeps the line settings, and only the point size and point
			// colour differ for the selected point.
			this.chartStyleSelection = new ChartStyle(this.chartStyle);
			chartStyleSelection.setPointSize(10);
			chartStyleSelection.setPointColor(LINE_POINT_COLOR);			
		}
		return this.chartStyleSelection;
	}



	@Override
	protected void setVisibleFalseSelectedPoint() {
		// Removes the highlight but keeps the selectedChartPoint reference.
		if (selectedChartPoint != null) {
			((Highlightable) selectedChartPoint).setHighlight(null);
		}
		
	}


	@Override
	protected void updateSizeLvl1SelectedPoint() {
		this.getChartStyleSelection().setPointSize(SIZE_POINT_SELECTED_LVL1);		
	}

	@Override
	protected void updateSizeLvl2SelectedPoint() {
		this.getChartStyleSelection().setPointSize(SIZE_POINT_SELECTED_LVL2);		
	}

	@Override
	protected void updateSizeLvl3SelectedPoint() {
		this.getChartStyleSelection().setPointSize(SIZE_POINT_SELECTED_LVL3);		
	}
	
	
	@Override
	protected void manageComponentResize(ComponentEvent e) {
		super.manageComponentResize(e);
		int height = getSize().height;
		// The selection style's line fill is recomputed from the new component height.
		this.getChartStyleSelection().setLineFill(getLineFillColor(height));
	}


	private void manageCrossHairPropertyChangeEvt(PropertyChangeEvent evt) {
		// Only "Position" changes matter. The cross-hair value is turned into pixels, and
		// selection is tried only when x lies strictly between the chart's start and end.
		if ("Position".equals(evt.getPropertyName())) {
			ChartPoint chartPoint = (ChartPoint) evt.getNewValue();
			if (chartPoint != null) {
				Point2D point2D = new Point2D.Double(chartPoint.getX().position(), chartPoint.getY().position());
				Point point = calculatePixelPoint(point2D);
				if ((point.x > getXStart()) && (point.x < getXEnd())) {
					selectChartPoint(point, 30.0, false);
				}
			}

		}

	}

	
	/**
	 * A distance of -1 removes the distance limit. With force set, the same point is processed
	 * again so its tooltip is refreshed.
	 */
	private void selectChartPoint(Point point, double distance, boolean force) {
		Point2D point2D;
		PointSelection ps = nearestPoint(point, getModel(CHART_MODEL_CONSUMPTION));
		if (ps != null) {
			// A point is taken if it is close enough, and either it differs from the current
			// selection or force is set.
			if (((ps.getDistance() < distance) || (distance == -1)) && (force || (selectedChartPoint != ps.getSelected()))) {
				// The old highlight is cleared before the new one is set, so one point stays
				// highlighted.
				if (selectedChartPoint != null) {
					((Highlightable) selectedChartPoint).setHighlight(null);
				}
				selectedChartPoint = ps.getSelected();
				point2D = new Point2D.Double(selectedChartPoint.getX().position(), selectedChartPoint.getY().position());
				// The tooltip is anchored at the selected point's pixel x, not at the mouse.
				point = calculatePixelPoint(point2D);
				getDrawableToolTip().setOriginX(point.x);
				getDrawableToolTip().setValueText(getSelectedPointValue());
				Calendar cal = Calendar.getInstance();
				// The X position holds epoch milliseconds, and the date text is formatted for the
				// current interval.
				cal.setTimeInMillis((long) selectedChartPoint.getX().position());
				getDrawableToolTip().setDateText(formatDate(cal, currentPeriod));
				((Highlightable) selectedChartPoint).setHighlight(selectionHighlight);				
			}
		}
		// When nearestPoint finds nothing, the selection reference is dropped.
		if (ps == null) {
			selectedChartPoint = null;
		}			
	}	

	@Override		
	protected void manageMouseMovedEvent(MouseEvent e) {
		super.manageMouseMovedEvent(e);
		// Kept for getCurrentMouseX.
		currentMouseX = e.getPoint().x;		
		getDrawableToolTip().setVisible(isDrawableTooltipDisplayable());
	}

	@Override
	protected void manageMouseDraggedEvent(MouseEvent e) {
		// Dragging moves the selected point on screen, so the tooltip is re-anchored to it.
		if (selectedChartPoint != null) {
			Point2D point2D = new Point2D.Double(selectedChartPoint.getX().position(), selectedChartPoint.getY().position());
			Point point = calculatePixelPoint(point2D);
			getDrawableToolTip().setOriginX(point.x);			
		}
		
		getDrawableToolTip().setVisible(isDrawableTooltipDisplayable());		
	}

	private void manageMouseWheelEvent(MouseWheelEvent e) {
		// The wheel changes the scale, so the nearest point is selected at any distance and forced
		// to refresh the tooltip values.
		selectChartPoint(e.getPoint(), -1, true);
		getDrawableToolTip().setVisible(isDrawableTooltipDisplayable());		
	}	

	@Override
	protected void manageAxisXPropertyChangeEvt(PropertyChangeEvent evt) {			
		super.manageAxisXPropertyChangeEvt(evt);
		if ("updateOtherAxes".equals(evt.getPropertyName())) {			
			TimeRange timeRange = (TimeRange) evt.getNewValue();
			double range = timeRange.maximum() - timeRange.minimum();
			// Finer intervals are chosen only when this load interval provides them.
			StorageInterval consPeriodToLoad = Period.consPeriodToLoad(managerChartConsumption.getPeriod());

			// pick the storage interval matching the visible range
			if (range < treshold10minHour 
					&& consPeriodToLoad == StorageInterval.TEN_MINUTES 
					&& this.currentPeriod != StorageInterval.TEN_MINUTES) {
				currentPeriod = StorageInterval.TEN_MINUTES;
				updateYAxis();				
			}
			if (range < tresholdHourDay 
					&& ((range >= treshold10minHour && consPeriodToLoad == StorageInterval.TEN_MINUTES) || consPeriodToLoad == StorageInterval.HOUR) 
					&& this.currentPeriod != StorageInterval.HOUR) {
				currentPeriod = StorageInterval.HOUR;
				updateYAxis();				
			}
			if (range >= tresholdHourDay && range < tresholdDayMonth 
					&& (consPeriodToLoad == StorageInterval.TEN_MINUTES || consPeriodToLoad == StorageInterval.HOUR || consPeriodToLoad == StorageInterval.DAY) 
					&& this.currentPeriod != StorageInterval.DAY) {
				currentPeriod = StorageInterval.DAY;
				updateYAxis();				
			}
			if (range >= tresholdDayMonth && range < tresholdMonthYear && this.currentPeriod != StorageInterval.MONTH) {
				currentPeriod = StorageInterval.MONTH;
				updateYAxis();
			}
			if (range >= tresholdMonthYear && this.currentPeriod != StorageInterval.YEAR) {
				currentPeriod = StorageInterval.YEAR;
				updateYAxis();
			}
			
			// The models are rebuilt on every update, even when the interval is unchanged, because
			// the visible window has moved.
			buildChartModels(timeRange);
			getDrawableToolTip().setConsPeriod(this.currentPeriod);
			buildChartPointsAlert();
			
		}		

	}

	private void buildChartModels(TimeRange zoomRange) {
		// Clearing first keeps points from the previous window or interval from piling up.
		clearPointsAllModel();
		buildChartModelConsumption(zoomRange);
		buildChartModelDrift(currentPeriod, zoomRange);
	}


	private void buildChartModelConsumption(TimeRange zoomRange) {
		if ((zoomRange == null) || (currentPeriod == null)) {
			return;
		}
		// The window is widened by one interval on each side so the line reaches the edges. subMap
		// excludes the end, so for hourly data over 10:00–14:00 the keys run from 09:00 up to, but
		// not including, 15:00.
		double start = zoomRange.minimum() - this.currentPeriod.getTime();
		double end = zoomRange.maximum() + this.currentPeriod.getTime();
		// Looks up the map for the current interval; it is null when that interval has not been
		// loaded, and then nothing is added.
		SortedMap<Long, IConsumption> mapConsumption = (SortedMap) managerChartConsumption.getMapMapConsumption().get(this.currentPeriod);
		if (mapConsumption != null) {			
			SortedMap<Long, IConsumption> mapSub = mapConsumption.subMap((long) start, (long) end);
			for (IConsumption cons : mapSub.values()) {
				((DefaultChartModel) getModel(CHART_MODEL_CONSUMPTION)).addPoint(cons.getDate(), cons.getValue());
			}
		}
	}
	
	
	/**
	 * Gives the default when the attribute is null or has no part set.
	 */
	private long getTresholdValue(IGTPAttributeValue att, long def) {
		Long longDuration = getTimeInMillis(att);
		return (longDuration == null) ? def : longDuration.longValue();
	}
	
}
