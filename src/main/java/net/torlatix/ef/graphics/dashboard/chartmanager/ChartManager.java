/*
 * Lays out dashboard charts in a Swing panel as a grid of columnCount by rowCount cells, built
 * from a ChartDataModel. The constructor registers an observer on the lazily created model. A data
 * change clears the container cache and the selection and reloads the grid, while an added chart
 * is placed in the next cell. Each chart sits in a ChartContainer cached per wrapper object, and
 * the containers report selection, right click and double click through one shared adapter. The
 * manager keeps the single selected container, forwards selection changes to its own observers,
 * and toggles a full-screen mode that shows one container alone.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.TimeRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.torlatix.ef.graphics.dashboard.EFCountingPointWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.adapter.IChartContainerAdapter;
import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartDataModelObserver;
import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartManagerObserver;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.ChartDataModel;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.ChartGraphWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.IChartObjectWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.utils.ChartUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;

import org.apache.log4j.Logger;

public class ChartManager extends JPanel implements CommonComponentPagination {

	private static final long	serialVersionUID	= -5060722841369161496L;
	protected static final Logger logger = Logger.getLogger(ChartManager.class);

	/**
	 * Read by the constructors that omit a dimension; as it is public and mutable, a change
	 * affects only managers built afterwards.
	 */
	public static int defaultColumnCount = 3;
	public static int defaultRowCount = 3;

	private ChartStyle 				curveChartStyle;
	private GridBagConstraints 		defaultConstraints;
	private IChartContainerAdapter 	chartAdapter;
	/**
	 * Created on the first addObserver call, so it stays null until then; the notifying methods
	 * check for that.
	 */
	private Set<IChartManagerObserver>	lstObserver;

	private ChartDataModel			model;
	/**
	 * True between enterFullScreen and exitFullScreen; manageFullScreen reads it to choose which
	 * of the two to run.
	 */
	private boolean					fullScreen;
	private int						columnCount;
	private int 					rowCount;
	/**
	 * The container last reported as selected, or null; cleared on a data change and by unselect
	 * events.
	 */
	private ChartContainer			selectedChart;
	/**
	 * Holds one container per wrapper, so reloads and full-screen exit reuse the same container
	 * instances; cleared on each data change.
	 */
	private Map<IChartObjectWrapper, ChartContainer> mapChartContainerByObj;

	public ChartManager() {
		this(defaultColumnCount, defaultRowCount);
	}

	public static int getDefaultColumnCount() {
		return defaultColumnCount;
	}

	public static int getDefaultRowCount() {
		return defaultRowCount;
	}

	public ChartManager(int columnCount) {
		this(columnCount, defaultRowCount);
	}

	/**
	 * Grid dimensions are stored before the model observer is registered, so any chart added
	 * afterwards can be placed and checked against capacity.
	 */
	public ChartManager(int columnCount, int rowCount) {
		super(new GridBagLayout());
		setColumnCount(columnCount);
		setRowCount(rowCount);
		initUI();
		initEvent();
	}

	private void initUI() {
	}

	/**
	 * Creates the model through getModel if none exists yet and routes its two notifications to
	 * the handlers below.
	 */
	private void initEvent() {
		getModel().addObserver(new IChartDataModelObserver() {

			@Override
			public void onDataChanged() {
				manageOnDataChanged();
			}

			@Override
			public void onChartAdded(Object obj) {
				manageOnChartAdded(obj);
			}
		});
	}

	/**
	 * The cache is cleared first so the reload builds fresh containers for the new data; the
	 * selection is dropped because the selected container belongs to the old data.
	 */
	private void manageOnDataChanged() {
		getMapChartContainerByObj().clear();
		if (selectedChart != null) {
			manageUnselectedChart(selectedChart);
		}
		manageReload();
	}

	/**
	 * Uses getModel().size() as the 1-based cell index, so the new object is expected to already
	 * be the model's last entry; with 3 columns and 4 entries it lands at column 0, row 1.
	 * Non-wrapper objects are not placed, but the panel is still revalidated.
	 */
	private void manageOnChartAdded(Object obj) {
		if (obj instanceof IChartObjectWrapper) {
			ChartContainer cc = createChartContainer((IChartObjectWrapper)obj);
			addChart(cc, getModel().size());
		}
		revalidate();
		repaint();
	}

	/**
	 * Rebuilds the grid from scratch: every component is removed, then each EFCountingPointWrapper
	 * entry is placed at cell i+1. Positions follow the model index, so an entry of another type
	 * leaves its cell empty rather than shifting later charts.
	 */
	public void manageReload() {
		removeAll();
		for (int i = 0; i < getModel().size(); i++) {
			IChartObjectWrapper val = getModel().getValue(i);
			if (val instanceof EFCountingPointWrapper && val != null) {
				addChart(createChartContainer(val), i+1);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Merges several models into one XY time chart, or returns null for a null or empty list. The
	 * extents start at 0 and a value of 0 counts as unset, so the first model sets them; models
	 * spanning x 100..200 and 50..300 give a time axis of 50..300. The y axis runs from 0 to the
	 * largest maximum.
	 */
	private Chart createChart(List<ChartModel> models) {
		Chart res = null;
		if (A3DUtils.listNotNullOrEmpty(models)) {
            res = new Chart();
            long minx = 0;
            long maxx = 0;
            long miny = 0;
            long maxy = 0;
            ChartStyle stRed = new ChartStyle(Color.blue, false, true);
            stRed.setLineFill(new LinearGradientPaint(0, 0, 0, 250, new float[] { 0f, 1f }, new Color[] { Color.red, new Color(255, 255, 255, 0) }));
			int i = 0;
			for (ChartModel chartModel : models) {
				long xmi = (long) ChartUtils.getMinXPosition(chartModel);
				long xma = (long) ChartUtils.getMaxXPosition(chartModel);
				long ymi = (long) ChartUtils.getMinYPosition(chartModel);
				long yma = (long) ChartUtils.getMaxYPosition(chartModel);
				if (minx == 0 || minx > xmi) {
					minx = xmi;
				}
				if (maxx == 0 || maxx < xma) {
					maxx = xma;
				}
				if (miny == 0 || miny > ymi) {
					miny = ymi;
				}
				if (maxy == 0 || maxy < yma) {
					maxy = yma;
				}
				// Even positions get the shared cyan default style and odd ones the red gradient
				// style: first model cyan, second red, third cyan again.
				res.addModel(chartModel, (i % 2 == 0 ? getDefaultChartStyle() : stRed));
				i++;
			}

            res.setChartType(ChartType.XY);
            res.addMousePanner().addMouseZoomer();

            res.setAntiAliasing(true);
          	res.setRolloverEnabled(false);
          	res.setSelectionEnabled(false);

			TimeAxis xAxis = new TimeAxis(new TimeRange(minx, maxx));
			Axis yAxis = new Axis(new NumericRange(0, maxy), "kWh");
			res.setXAxis(xAxis);
			res.setYAxis(yAxis);
		}
		return res;
	}

	/**
	 * Builds one chart per key of the wrapper's model map, under the same key; returns null when
	 * the wrapper is null or empty.
	 */
	private Map<String, Chart> createChartMap(ChartGraphWrapper obj) {
		Map<String, Chart> res = null;
		if (obj != null && ! obj.isEmpty()) {
			res = new HashMap<String, Chart>();
			for (Map.Entry<String, Map<ChartStyle, List<ChartModel>>> et : obj.getModelMap().entrySet()) {
				res.put(et.getKey(), createChart(et.getValue()));
			}
		}
		return res;
	}

	/**
	 * Same extent logic as the list version, but each model keeps the style it is filed under in
	 * the map instead of alternating, and the x axis gets a label.
	 */
	private Chart createChart(Map<ChartStyle, List<ChartModel>> obj) {
		Chart res = new Chart();
        long minx = 0;
        long maxx = 0;
        long miny = 0;
        long maxy = 0;
        ChartStyle stRed = new ChartStyle(Color.blue, false, true);
        stRed.setLineFill(new LinearGradientPaint(0, 0, 0, 250, new float[] { 0f, 1f }, new Color[] { Color.red, new Color(255, 255, 255, 0) }));
		int i = 0;
		for (Map.Entry<ChartStyle, List<ChartModel>> et : obj.entrySet()) {
			for (ChartModel chartModel : et.getValue()) {
				long xmi = (long) ChartUtils.getMinXPosition(chartModel);
				long xma = (long) ChartUtils.getMaxXPosition(chartModel);
				long ymi = (long) ChartUtils.getMinYPosition(chartModel);
				long yma = (long) ChartUtils.getMaxYPosition(chartModel);
				if (minx == 0 || minx > xmi) {
					minx = xmi;
				}
				if (maxx == 0 || maxx < xma) {
					maxx = xma;
				}
				if (miny == 0 || miny > ymi) {
					miny = ymi;
				}
				if (maxy == 0 || maxy < yma) {
					maxy = yma;
				}
				res.addModel(chartModel, et.getKey());
			}
		}

        res.setChartType(ChartType.XY);
        res.addMousePanner().addMouseZoomer();

        res.setAntiAliasing(true);
      	res.setRolloverEnabled(false);
      	res.setSelectionEnabled(false);

		TimeAxis xAxis = new TimeAxis(new TimeRange(minx, maxx), "Temps");
		Axis yAxis = new Axis(new NumericRange(0, maxy), "kWh");
		res.setXAxis(xAxis);
		res.setYAxis(yAxis);
		return res;
	}

	/**
	 * Returns the cached container for the wrapper, creating and caching it on first request, so
	 * two requests for an equal wrapper yield the same instance. A null wrapper is logged and
	 * yields null, which addChart then logs as well.
	 */
	protected ChartContainer createChartContainer(IChartObjectWrapper cow) {
		ChartContainer res = null;
		if (cow != null) {
			if (! getMapChartContainerByObj().containsKey(cow)) {
				res = new ChartContainer(cow);
				getMapChartContainerByObj().put(cow, res);
			}
			return getMapChartContainerByObj().get(cow);
		} else {
			logger.error("ChartManager.createChartContainer() - objet null");
		}

		return null;
	}

	public ChartDataModel getModel() {
		if (model == null) {
			model = new ChartDataModel();
		}
		return model;
	}

	public ChartContainer getSelectedChart() {
		return selectedChart;
	}

	/**
	 * Recovers the model index from the selected container's cell: getIndice gives the 0-based
	 * gridY*columns+gridX. With 3 columns, column 1 row 1 gives 4, the fifth entry, matching the
	 * 1-based position 5 it was placed at.
	 */
	public IChartObjectWrapper getSelectedObject() {
		if (getSelectedChart() != null) {
			int indice = getIndice(getSelectedChart().getGridX(), getSelectedChart().getGridY());
			return getModel().getValue(indice);
		}
		return null;
	}

	public boolean isChartSelected() {
		return selectedChart != null;
	}

	private int getColumnCount() {
		return columnCount;
	}

	private int getRowCount() {
		return rowCount;
	}

	protected Map<IChartObjectWrapper, ChartContainer> getMapChartContainerByObj() {
		if (mapChartContainerByObj == null) {
			mapChartContainerByObj = new HashMap<IChartObjectWrapper, ChartContainer>();
		}
		return mapChartContainerByObj;
	}

	private void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	private void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	private ChartStyle getDefaultChartStyle() {
		if (curveChartStyle == null) {
			curveChartStyle = new ChartStyle(Color.blue, false, true);
			curveChartStyle.setLineFill(new LinearGradientPaint(0, 0, 0, 250, new float[] { 0f, 1f }, new Color[] { Color.cyan, new Color(255, 255, 255, 0) }));
		}
		return curveChartStyle;
	}

	private GridBagConstraints getGridBagConstraints() {
		if (defaultConstraints == null) {
			defaultConstraints = A3DUtils.createGridBagConstraint(0, 0, 1, 1, 1, 1, GridBagConstraints.BOTH, 1.0, 1.0);
		}
		return defaultConstraints;
	}

	/**
	 * Double-click full-screen toggling is allowed only when the model holds more than one entry;
	 * setFullScreenChart does not check this.
	 */
	private boolean isFullScreenActive() {
		return getModel().size() > 1;
	}

	public void setFullScreenChart(ChartContainer chart) {
		enterFullScreen(chart);
	}

	/**
	 * The container is only looked up in the cache; if none exists for the first entry, the
	 * selection becomes null and observers are told so with a null chart.
	 */
	public void selectFirstChart() {
		if (getModel().size() > 0) {
			IChartObjectWrapper obj = getModel().getValue(0);
			manageSelectedChart(getMapChartContainerByObj().get(obj));
		}
	}

	public void resetZoom() {
		if (isChartSelected()) {
			getSelectedChart().manageResetZoom();
		}
	}

	public void setFullScreenSelectedChart() {
		if (isChartSelected()) {
			manageFullScreen(getSelectedChart());
		}
	}

	public void clean() {
		getModel().clean();
	}

	/**
	 * One lazily created adapter is shared by every container, so all of them report into the same
	 * handlers.
	 */
	private IChartContainerAdapter getIChartContainerAdapter() {
		if (chartAdapter == null) {
			chartAdapter = new IChartContainerAdapter (){
				@Override public void onSelectedChart(ChartContainer chart) { manageSelectedChart(chart); }
				@Override public void onUnselectedChart(ChartContainer chart) { manageUnselectedChart(chart); }
				@Override public void onRightClick(ChartContainer chart, Component invoker, Point point) { manageRightClick(chart, invoker, point); }
				@Override public void onDoubleClick(ChartContainer chart) { manageFullScreen(chart); }
			};
		}
		return chartAdapter;
	}

	private void manageFullScreen(ChartContainer chart) {
		if (isFullScreenActive()) {
			if (! fullScreen) {
				enterFullScreen(chart);
			} else {
				exitFullScreen(chart);
			}
		}
	}

	/**
	 * The previous container is told to unselect before the field is replaced, so at most one
	 * container is drawn as selected.
	 */
	private void manageSelectedChart(ChartContainer chart) {
		if (selectedChart != null) {
			selectedChart.unselectItem();
		}
		selectedChart = chart;
		if (lstObserver != null) {
			for (IChartManagerObserver obs : lstObserver) {
				obs.onSelectedChart(chart);
			}
		}
	}

	/**
	 * The argument is not read: the selection is cleared whichever container reported the event.
	 */
	private void manageUnselectedChart(ChartContainer chart) {
		selectedChart = null;
		if (lstObserver != null) {
			for (IChartManagerObserver obs : lstObserver) {
				obs.onUnselectedChart();
			}
		}
	}

	/**
	 * The menu is shown at the click point relative to the invoker, and only when it exists and
	 * has at least one item.
	 */
	private void manageRightClick(ChartContainer chart, Component invoker, Point point) {
		JPopupMenu menu = getPopupMenu();
		if (menu != null && menu.getComponentCount() > 0) {
			menu.show(invoker, (int)point.getX(), (int)point.getY());
		}
	}

	/**
	 * Returns null, so no context menu appears unless an override supplies one.
	 */
	public JPopupMenu getPopupMenu() {
		return null;
	}

	public boolean isZoomEnabled() {
		return true;
	}

	public boolean isDragEnabled() {
		return true;
	}

	public boolean isFullScreenEnabled() {
		return true;
	}

	/**
	 * Removes every cell and adds the chart alone; the shared constraints have weight 1 and fill
	 * BOTH, so the chart takes the whole panel.
	 */
	private void enterFullScreen(ChartContainer chart) {
		fullScreen = true;
		removeAll();
		chart.setFullScreen(fullScreen);
		add(chart, getGridBagConstraints());
		revalidate();
		repaint();
	}

	/**
	 * The grid is rebuilt through manageReload, which reuses the cached containers, so the chart
	 * goes back to its original cell.
	 */
	private void exitFullScreen(ChartContainer chart) {
		fullScreen = false;
		chart.setFullScreen(fullScreen);
		manageReload();
	}

	// The grid position helpers take a 1-based index.
	private int getGridX(int indice) {
		// Maps a 1-based index to a 0-based column: a nonzero remainder minus one, or the last
		// column when the index is a multiple of the count. With 3 columns, 5 gives 1 and 6 gives
		// 2.
		return indice % getColumnCount() > 0 ? indice % getColumnCount() - 1 : getColumnCount() - 1;
	}

	private int getGridY(int indice) {
		// Maps a 1-based index to a 0-based row: with 3 columns, 5 gives 5/3 = 1 and 6, a
		// multiple, gives 6/3-1 = 1, so both sit on the second row.
		return indice % getColumnCount() > 0 ? indice / getColumnCount() : indice / getColumnCount()-1;
	}

	private int getIndice(int gridX, int gridY) {
		// Inverse of the two helpers above but 0-based: column 2, row 1 with 3 columns gives 5,
		// the sixth entry.
		return (gridY * getColumnCount()) + gridX;
	}

	/**
	 * Accepts 1-based indices up to columns times rows; with the 3x3 default, 10 is logged and not
	 * added. The shared adapter is registered before the range check, so a rejected container is
	 * observed too.
	 */
	protected void addChart(ChartContainer chart, int indice) {
		if (chart != null && indice > -1) {
			chart.addObserver(getIChartContainerAdapter());
			if (indice <= getColumnCount() * getRowCount()) {
				int gridx = getGridX(indice);
				int gridy = getGridY(indice);
				chart.setGridX(gridx);
				chart.setGridY(gridy);
				addInternChart(chart);
			} else {
				logger.error("ChartManager.addChart() - Taille maximale dépasséé  (" + (getColumnCount() * getRowCount()) + ").");
			}
		} else {
			logger.error("ChartManager.addChart() - Graphique null");
		}
	}

	private void addInternChart(ChartContainer chart) {
		if (chart != null) {
			// The one shared constraints object is changed for each add; GridBagLayout stores its
			// own copy per component, so earlier charts keep their cells.
			GridBagConstraints c = getGridBagConstraints();
			c.gridx = chart.getGridX();
			c.gridy = chart.getGridY();
			add(chart, c);
		}
	}

	/**
	 * Null observers are ignored, and the set keeps each observer only once.
	 */
	public void addObserver(IChartManagerObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IChartManagerObserver>();
			}
			if (! lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	/**
	 * Does nothing when no observer was ever added or this one is absent.
	 */
	public void removeObserver(IChartManagerObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	/**
	 * Both sizes report the grid capacity, not the number of charts shown; with 3x3 both return 9.
	 */
	@Override
	public int getMaxPageSize() {
		return getColumnCount() * getRowCount();
	}

	@Override
	public int getCurrentRecordSize() {
		return getColumnCount() * getRowCount();
	}

	/**
	 * No selected indices are reported; callers receive null.
	 */
	@Override
	public int[] getSelectedIndices() {
		return null;
	}

	@Override
	public boolean isManagedComponentResized() {
		return false;
	}

}
