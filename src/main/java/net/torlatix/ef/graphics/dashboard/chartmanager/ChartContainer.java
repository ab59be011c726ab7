/*
 * Swing panel that turns one chart object wrapper into a tabbed set of JIDE charts, one tab per
 * key of its model map, and turns mouse activity on the panel, its tabs and its charts into border
 * feedback and observer callbacks. The three-argument constructor runs initData, initUI and
 * initEvent in that order: the wrapper must be stored before charts are built, and charts must
 * exist before listeners are attached to them. createChart derives a time axis and a value axis
 * from the bounds of the models, adds point tooltips, and records each chart's starting axis
 * ranges so manageResetZoom can restore them. Selection state lives in isSelected and the border
 * field, which the click, hover and unselect paths all share.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.event.ZoomFrame;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LinearGradientPaint;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartContainerObserver;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.IChartObjectWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.utils.ChartUtils;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class ChartContainer extends JPanel {

	/** Serial version UID. */
	private static final long serialVersionUID = 5938480435624567875L;

	/** Default border. */
	protected Border border;

	/** The chart map. */
	private Map<String, Chart> chart;

	/** The x grid container position. */
	private int xgrid;

	/** The y grid container position. */
	private int ygrid;

	/** The set of {@link IChartContainerObserver}. */
	private Set<IChartContainerObserver> lstObserver;

	/** The tabbed pane. */
	private JideTabbedPane tabbedPane;

	/** The underlying {@link IChartObjectWrapper}. */
	private IChartObjectWrapper object;
	
	/** The key linked to the chart container. */
	private String key;
	
	/** Boolean to store if the chart is selected. */
	private boolean isSelected;

	/** Boolean to store if the chart is set to full screen. */
	private boolean isInFullScreen;

	/** Boolean to trigger events on mouse over */
	protected boolean enableMouseOver;

	/** Boolean to trigger events on clicks */
	protected boolean enableSelection;

	/** Boolean to trigger events on right click */
	protected boolean enableRightClick;

	/** Save zoom by chart. */
	private Map<Chart, ZoomFrame> zoomByChart;
	
	/**
	 * The constructor.
	 */
	public ChartContainer() {
		// Builds only the layout: no wrapper, key, charts, tabbed pane or listeners are set up, so
		// getKey returns null and nothing is displayed until the init methods run.
		super(new GridBagLayout());
	}

	/**
	 * The constructor.
	 * 
	 * @param object
	 *            - The {@link IChartObjectWrapper}.
	 */
	public ChartContainer(IChartObjectWrapper object) {
		// Enables hover borders, selection clicks and right clicks.
		this(object, true, true, true);
	}

	public ChartContainer(IChartObjectWrapper object,
			boolean enableMouseOver, boolean enableSelection,
			boolean enableRightClick) {
		super(new GridBagLayout());
		
		this.enableMouseOver = enableMouseOver;
		this.enableSelection = enableSelection;
		this.enableRightClick = enableRightClick;

		// initUI reads the wrapper through getObject, and initEvent walks the chart map that
		// initUI fills, so this order must be kept.
		initData(object);
		initUI();
		initEvent();
	}

	/**
	 * The key is a random UUID for each container, so two containers built for the same wrapper
	 * still get distinct keys.
	 */
	protected void initData(final IChartObjectWrapper object) {
		this.object = object;

		isSelected = false;
		isInFullScreen = false;

		// generate a key for the chart
		key = UUID.randomUUID().toString();
	}

	protected void initUI() {
		// Starts with the same 2-pixel empty border that manageMouseExited and a ctrl-click
		// unselection restore.
		border = BorderFactory.createEmptyBorder(2,2,2,2);
		setBorder(border);

		generateChart();
		
		// Display the tab buttons if there is more than one interval
		getTabbedPane().setShowTabButtons(getChartMap().size() > 1);
		
		// Each chart map entry becomes a tab whose title and tooltip are its key; HashMap
		// iteration decides the tab order, so that order is not predictable.
		if (A3DUtils.mapNotNullOrEmpty(getChartMap())) {
			Chart res = new Chart();			
			Axis yAxis = new Axis(new NumericRange(0, 1), "");
			
			res.setXAxis(yAxis);
			res.setYAxis(yAxis);
			res.setTitle("Aucune consommation");

			for (Entry<String, Chart> c : getChartMap().entrySet()) {
				getTabbedPane().addTab(c.getKey(), null, c.getValue(), c.getKey());
			}

			add(getTabbedPane(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, 
					GridBagConstraints.BOTH, 1, 1));
		} else {
			// With no charts, a single tab named after the wrapper shows a centred placeholder
			// label instead.
			JPanel enConstructionPR = new JPanel(new GridBagLayout());
			enConstructionPR.add(new JLabel("Aucun point"), 
					A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1, 0.01));
			getTabbedPane().addTab(getObject().getName(), enConstructionPR);

			add(getTabbedPane(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, 
					GridBagConstraints.BOTH, 1, 1));
		}
	}
	
	/**
	 * Populate here all relevant events for the component.
	 */
	protected void initEvent() {

		// mouse accent
		MouseAdapter ma = new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				if (enableMouseOver)
					manageMouseEntered();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (enableMouseOver)
					manageMouseExited();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Left clicks are split by click count: a count of 1 selects or ctrl-unselects,
				// and a count of 2 notifies double-click observers. Swing also delivers a count-1
				// event for the first click of a double click, so the container is selected before
				// observers hear of the double click.
				if (SwingUtilities.isLeftMouseButton(e)) {
					if (enableSelection) {
						if (e.getClickCount() == 1)
							manageMouseClicked(e);
						else if (e.getClickCount() == 2)
							manageMouseDoubleClick(e);
					}
				} else if (SwingUtilities.isRightMouseButton(e)) {
					if (enableRightClick)
						manageMouseRightClick(e);
				}
			}
		};

		// The same adapter is registered on the panel, the tabbed pane and every chart, so clicks
		// on a chart still reach the selection logic; charts added to the map after this point get
		// no listener.
		addMouseListener(ma);
		getTabbedPane().addMouseListener(ma);
				
		for (Chart c : getChartMap().values()) {
			c.addMouseListener(ma);
		}
	}

	protected JideTabbedPane getTabbedPane() {
		// Created lazily so that initUI, initEvent and subclasses share one instance, whichever of
		// them calls first.
		if (tabbedPane == null) {
			tabbedPane = new JideTabbedPane();
			tabbedPane.setTabResizeMode(2);
		}
		
		return tabbedPane;
	}

	public int getGridX() {
		return xgrid;
	}

	public int getGridY() {
		return ygrid;
	}
	
	public String getKey() {
		return key;
	}

	protected IChartObjectWrapper getObject() {
		return object;
	}
	
	/**
	 * Lazily created, so this never returns null.
	 */
	protected Map<String, Chart> getChartMap() {
		if (chart == null)
			chart = new HashMap<>();

		return chart;
	}
	
	public void setGridX(int x) {
		this.xgrid = x;
	}

	public void setGridY(int y) {
		this.ygrid = y;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setFullScreen(boolean isInFullScreen) {
		this.isInFullScreen = isInFullScreen;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public boolean isInFullScreen() {
		return this.isInFullScreen;
	}

	/**
	 * Manages the effect of the mouse entered. Modify the border to
	 * set an etched border. Please note that this does happen only if 
	 * the chart is set as not selected.
	 */
	private void manageMouseEntered() {
		// Hover feedback applies only to unselected containers, so it does not overwrite the blue
		// selection border.
		if (!isSelected) {
			border = BorderFactory.createEtchedBorder();

			setBorder(border);
			revalidate();
			repaint();
		}
	}

	/**
	 * Manages the effect of the mouse exited. Sets the border to an empty border.
	 * Please note that this does happen only if <b>isSelected</b> is set to false.
	 */
	private void manageMouseExited() {
		if (!isSelected) {
			border = BorderFactory.createEmptyBorder(2,2,2,2);

			setBorder(border);
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Runs the left-click selection logic first, so right-clicking an unselected container selects
	 * it and fires onSelectedChart before onRightClick. The point passed on is relative to
	 * whichever component received the event: the panel, the tab pane or a chart.
	 */
	private void manageMouseRightClick(MouseEvent e) {
		// check for selection first (unselected then right click = left click)
		manageMouseClicked(e);

		if (lstObserver != null) {
			for (IChartContainerObserver obs : lstObserver) {
				obs.onRightClick(this, e.getComponent(), e.getPoint());
			}
		}
	}

	private void manageMouseDoubleClick(MouseEvent e) {
		if (lstObserver != null) {
			for (IChartContainerObserver obs : lstObserver) {
				obs.onDoubleClick(this);
			}
		}
	}

	/**
	 * A click on an unselected container always selects it with a 2-pixel blue line border. A
	 * click on a selected one unselects it only when Ctrl is held; otherwise nothing changes, and
	 * no border update or observer call happens.
	 */
	private void manageMouseClicked(MouseEvent e) {
		boolean repaint = false;

		// select item (once)
		if (!isSelected) {
			isSelected = !isSelected;
			border = BorderFactory.createLineBorder(new Color(85, 128, 230), 2);
			
			fireSelectionObserver();
			repaint = true;
		} 
		
		// unselect item (multiple with ctrl)
		else if (e.isControlDown()) {
			isSelected = !isSelected;
			border = BorderFactory.createEmptyBorder(2,2,2,2);
			fireUnselectionObserver();
			
			repaint = true;
		}
		
		// repaints the border
		if (repaint) {
			setBorder(border);
			revalidate();
			repaint();
		}
	}

	/**
	 * Clears the flag before calling manageMouseExited so that its guard passes and the empty
	 * border is restored; unlike a ctrl-click, this fires no unselection observers.
	 */
	public void unselectItem() {
		if (isSelected) {
			isSelected = false;
			manageMouseExited();
		}
	}
	
	protected void generateChart() {
		// Each key of the wrapper's model map gets its own chart. With no wrapper, or with an
		// empty graph, a single 0..1 placeholder chart titled "Aucune consommation" is stored
		// under the wrapper name, or under an empty key when there is no wrapper.
		if ((getObject() != null) && !getObject().getChartGraph().isEmpty()) {
			for (Entry<String, Map<ChartStyle, List<ChartModel>>> et : getObject().getChartGraph().getModelMap().entrySet()) {
				getChartMap().put(et.getKey(), createChart(et.getKey(), et.getValue()));
			}	
		} else {
			Chart res = new Chart();			
			Axis yAxis = new Axis(new NumericRange(0, 1), "");
			
			res.setXAxis(yAxis);
			res.setYAxis(yAxis);
			res.setTitle("Aucune consommation");
			
			getChartMap().put(getObject() != null ? getObject().getName() : "", res);
		}
	}

	public void manageResetZoom() {
		// Acts only when the selected tab holds a Chart whose ranges createChart saved;
		// placeholder charts and label tabs are left unchanged.
		Component c = getTabbedPane().getSelectedComponent();
		
		if (c != null && c instanceof Chart && getZoomByChart().containsKey(c)) {
			Range<?> xRange = this.getZoomByChart().get(c).getXRange();
			Range<?> yRange = this.getZoomByChart().get(c).getYRange();
			
			((Chart) c).getXAxis().setRange(xRange);
			((Chart) c).getYAxis().setRange(yRange);
		}
	}
	
	private Map<Chart, ZoomFrame> getZoomByChart() {
		if (zoomByChart == null)
			zoomByChart = new HashMap<>();
		
		return zoomByChart;
	}

	@SuppressWarnings("unchecked")
	private void saveZoomForChart(Chart chart) {
		// Only the first snapshot for each chart is kept, so the output ranges recorded at
		// creation remain the reset target even if this is called again after zooming.
		if (chart != null && !this.getZoomByChart().containsKey(chart)) {
			Range<?> currentXRange = chart.getXAxis().getOutputRange();
			Range<?> currentYRange = chart.getYAxis().getOutputRange();
			ZoomFrame zoom = new ZoomFrame((Range) currentXRange, (Range) currentYRange);
			this.getZoomByChart().put(chart, zoom);
		}
	}
	
	private Chart createChart(String key, Map<ChartStyle, List<ChartModel>> obj) {
		final Chart res = new Chart();
		
		long minx = 0;
		long maxx = 0;
		long miny = 0;
		long maxy = 0;
		long xmi, xma, ymi, yma;
		boolean isEmpty = false;
		ChartStyle stRed = new ChartStyle(Color.blue, false, true);
		
		stRed.setLineFill(new LinearGradientPaint(0, 0, 0, 250, new float[] {0.0f, 1.0f}, new Color[] {Color.red, new Color(255, 255, 255, 0)})); 

		// compute the bounds of all models to build the axes
		int i = 0;
		// Every model is added to the chart under its own style while the loop folds that model's
		// bounds into the overall minimum and maximum of each axis. A bound still at 0 counts as
		// unset and takes the next model's value.
		for (Entry<ChartStyle, List<ChartModel>> et : obj.entrySet()) {
			
			for (ChartModel chartModel : et.getValue()) {
				// Positions are cast to long, which drops any fraction; the x positions are
				// millisecond times that feed the TimeAxis below.
				xmi = (long) ChartUtils.getMinXPosition(chartModel);
				xma = (long) ChartUtils.getMaxXPosition(chartModel);
				ymi = (long) ChartUtils.getMinYPosition(chartModel);
				yma = (long) ChartUtils.getMaxYPosition(chartModel);
				
				if (minx == 0 || minx > xmi)
					minx = xmi;
				if (maxx == 0 || maxx < xma)
					maxx = xma;
				if (miny == 0 || miny > ymi)
					miny = ymi;
				if (maxy == 0 || maxy < yma)
					maxy = yma;
				
				res.addModel(chartModel, et.getKey());
			}
		}
		
		// A title is set only when there is more than one style group.
		if (obj.size() > 1)
			res.setTitle(getObject().getName());
		
		res.setChartType(ChartType.XY);
		// Dragging pans the chart and the mouse zoomer changes the axis ranges; manageResetZoom
		// later undoes both.
		res.addMousePanner().addMouseZoomer();
		res.setAntiAliasing(true);
		
		res.setRolloverEnabled(false);
		res.setSelectionEnabled(true);
		res.setSelectionShowsExplodedSegments(true);
		res.setSelectionShowsOutline(true);
		
		// check start and end dates
		if (minx == maxx) {
			// Equal x bounds mean a single timestamp or no models at all, which would give the
			// axis zero width, so the bounds are widened around that point.
			isEmpty = true;

			if (getObject().getChartGraph().getIntervalMap().containsKey(key)) {
				IGTPEnumValue intervalEnum = getObject().getChartGraph().getIntervalMap().get(key);

				if (intervalEnum != null && A3DStringUtils.stringNotNullOrEmpty(intervalEnum.getA3DId())) {

					// Hour in milliseconds, coeff changes according to time parameter
					long millisecond = 60l * 60l * 1000l;
					
					// The wrapper's interval id picks the padding width: one hour by default, and
					// 24 hours, 30 days, 365 days or 10 minutes for the listed ids. An id that is
					// not an integer throws NumberFormatException here.
					switch (Integer.valueOf(intervalEnum.getA3DId())) {
					case 1267:
						millisecond = millisecond * 24L;
						break;
					case 1268:
						millisecond = millisecond * 24L * 30L;
						break;
					case 1269:
						millisecond = millisecond * 24L * 365L;
						break;
					case 1636:
						millisecond = 60l * 1000l * 10l;
						break;
					}
					
					// Half the width goes on each side. For example, a single point at time T with
					// the default hour gives a range from T minus 30 minutes to T plus 30 minutes.
					minx = minx - millisecond / 2;
					maxx = maxx + millisecond / 2;
				}
			}
		}
		
		// A flat series gets 50 units of margin each way. For example, a constant 120 becomes
		// 70..170, and the clamp below then turns it into 0..170.
		if (miny == maxy) {
			miny = miny - 50;
			maxy = maxy + 50;
		}

		TimeAxis xAxis = new TimeAxis(new TimeRange(minx, maxx), getObject().getLabelAxisX());
		
		// When the x bounds were equal, the padded range is replaced by the wrapper's begin and
		// end dates, so the padding only shapes the range the TimeAxis is constructed with.
		if (isEmpty == true) {
			xAxis.setRange(getObject().getBeginRangeAxisX().getTime(), getObject().getEndRangeAxisX().getTime());
		}
		// Manage date format
		final DateFormat dateFormat = new SimpleDateFormat("dd MMMyy HH:mm");
		xAxis.setDateFormat(dateFormat);
		
		// For positive data the value axis is stretched down to zero; negative minima are kept as
		// they are.
		if (miny > 0)
			miny = 0;
		
		Axis yAxis = new Axis(new NumericRange(miny, maxy), getObject().getLabelAxisY());
		
		res.setXAxis(xAxis);
		res.setYAxis(yAxis);
		
		res.addMouseListener(new MouseAdapter() {
			
			// Read once when the chart is created. Entering the chart sets the shared
			// ToolTipManager delay to 0 and leaving restores this value, so the change affects
			// every component while the pointer is over the chart.
			final int defaultTimeout = ToolTipManager.sharedInstance().getInitialDelay();

			@Override
			public void mouseEntered(MouseEvent e) {
				ToolTipManager.sharedInstance().setInitialDelay(0);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				ToolTipManager.sharedInstance().setInitialDelay(defaultTimeout);
			}
		});
		
		res.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// On each focus change the tooltip is rebuilt from the hovered point: its x
				// position as a date in the axis format, then its y value rounded half-even to 2
				// decimals (3.14159 gives 3.14), then the y-axis label. When no point is hovered,
				// the tooltip is cleared.
				if ("ChartFocusPoint".equals(evt.getPropertyName())) {
					final Chartable p = res.getCurrentChartPoint();

					if (p == null)
						res.setToolTipText(null);

					else {
						final GregorianCalendar c = new GregorianCalendar();

						c.setLenient(true);
						c.setTimeInMillis((long) p.getX().position());

						// Let's update the calendar
						c.setTime(c.getTime());

						final SimpleDateFormat sdf = new SimpleDateFormat(
								"dd MMMyy HH:mm");

						res.setToolTipText("Date: " + sdf.format(c.getTime())
								+ " Valeur: "
								+ (new BigDecimal(p.getY().position())
										.setScale(2, RoundingMode.HALF_EVEN))
								+ " " + getObject().getLabelAxisY());
					}
				}
			}
		});

		// save the initial zoom so it can be reset later
		saveZoomForChart(res);
		
		return res;
	}

	/**
	 * Observers are held in a HashSet, so the order in which they are notified is not defined.
	 */
	private void fireSelectionObserver() {
		if (lstObserver != null) {
			for (IChartContainerObserver obs : lstObserver) {
				obs.onSelectedChart(this);
			}
		}
	}

	private void fireUnselectionObserver() {
		if (lstObserver != null) {
			for (IChartContainerObserver obs : lstObserver) {
				obs.onUnselectedChart(this);
			}
		}
	}

	/**
	 * Null observers are ignored, the set is created on first registration, and a duplicate is not
	 * added twice.
	 */
	public void addObserver(IChartContainerObserver obs) {
		if (obs != null) {
			if (lstObserver == null)
				lstObserver = new HashSet<>();

			if (!lstObserver.contains(obs))
				lstObserver.add(obs);
		}
	}

	/**
	 * Removing an observer before any registration, or removing one that is not registered, does
	 * nothing.
	 */
	public void removeObserver(IChartContainerObserver obs) {
		if (lstObserver != null) {
			if (lstObserver.contains(obs))
				lstObserver.remove(obs); 
		}
	}
}
