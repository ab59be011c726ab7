/*
 * Base panel that shows a tree table of Gantt entries next to a date-scaled chart. The chart pane,
 * Gantt model, date scale model and sortable tree-table model are each built lazily on first call
 * and reused, and each depends on the next. The chart pane needs the Gantt model, which needs the
 * scale model and the sortable, filterable model over the filter field's display model. Subclasses
 * set per-class colors and fonts when the chart is created, and may bound the scale with start and
 * end dates.
 */
package net.torlatix.shared.graphics.gantt.panel;

import com.jidesoft.gantt.DateGanttChartPane;
import com.jidesoft.gantt.DefaultGanttModel;
import com.jidesoft.gantt.GanttChart;
import com.jidesoft.gantt.GanttModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.scale.DatePeriod;
import com.jidesoft.scale.DatePeriodConverter;
import com.jidesoft.scale.DateScaleModel;
import com.jidesoft.scale.ScaleArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractButton;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.treetable.panel.AbstractTreeTablePanel;

public abstract class AbstractGanttPanel extends AbstractTreeTablePanel<IGanttObjectWrapper> {

	private static final long serialVersionUID = 2503018714649219869L;

	/**
	 * True while the divider has been pushed to the full width; previousLocation keeps the
	 * position to restore.
	 */
	protected boolean isChangeDisplayDown;
	protected int previousLocation;
	protected AbstractButton changeDisplayButton;
	private DateGanttChartPane<IGanttObjectWrapper> ganttChartPane;
	protected DefaultGanttModel<Date, IGanttObjectWrapper> ganttModel;
	private DateScaleModel dateScaleModel;
	protected SortableTreeTableModel<IGanttObjectWrapper> sortableGanttModel;

	public AbstractGanttPanel() {
		super();
		this.isChangeDisplayDown = false;
	}

	public AbstractGanttPanel(ObjectWrapper objectWrapper) {
		super(objectWrapper);
		this.isChangeDisplayDown = false;
	}

	public AbstractGanttPanel(ObjectWrapper objectWrapper, boolean readOnly) {
		super(objectWrapper, readOnly);
		this.isChangeDisplayDown = false;
	}

	@Override
	protected void initUI() {
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		// Calling getGanttChartPane here triggers the lazy build of the whole model chain.
		add(getGanttChartPane(), BorderLayout.CENTER);
	}

	@Override
	protected void initRenderer() {
		super.initRenderer();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// The listener goes on the chart drawing area, not on the tree table.
		getGanttChartPane().getGanttChart().addMouseListener(getMouseAdapter());
	}
	
	@Override
	protected TreeTable getTreeTable() {
		return getGanttChartPane().getTreeTable();
	}
	
	@Override
	protected SortableTreeTableModel<IGanttObjectWrapper> getSortableTreeTableModel() {
		if(sortableGanttModel == null) {
			// Sorting wraps filtering, which wraps the filter field's display model, so sorting
			// acts on filtered rows. The filter field must exist before the first call.
			sortableGanttModel = new SortableTreeTableModel<IGanttObjectWrapper>(new FilterableTreeTableModel<IGanttObjectWrapper>(getFilterField().getDisplayTableModel()));
		}
		return sortableGanttModel;
	}

	/**
	 * Define the colors in the subclasses for each entries
	 */
	protected abstract void initiateGanttObjectTaskBarColors(A3DGanttChartPane chartPane);

	/**
     * Define the fonts in the subclasses for each entries
     */
    protected abstract void initiateGanttObjectFonts(A3DGanttChartPane chartPane) ;
    
    
	/**
     * Define the fonts colors in the subclasses for each entries
     */
    protected abstract void initiateGanttObjectFontsColors(A3DGanttChartPane chartPane) ;
    
		
	protected DateGanttChartPane<IGanttObjectWrapper> getGanttChartPane() {
		if (ganttChartPane == null) {
			// createGanttChart runs the three subclass hooks on the new chart before returning it,
			// so the color and font maps are filled before any row is drawn.
			ganttChartPane = new DateGanttChartPane<IGanttObjectWrapper>(getGanttModel()) {
				private static final long serialVersionUID = 1852472852404812026L;
				
                protected GanttChart<Date, IGanttObjectWrapper> createGanttChart(GanttModel<Date,IGanttObjectWrapper> ganttModel) {
                    A3DGanttChartPane res = new A3DGanttChartPane(ganttModel);
                    AbstractGanttPanel.this.initiateGanttObjectTaskBarColors(res);
                    AbstractGanttPanel.this.initiateGanttObjectFonts(res);
                    AbstractGanttPanel.this.initiateGanttObjectFontsColors(res);
                    return res;
                }
				
				
			};

			ganttChartPane.setOneTouchExpandable(true);

			// Manage the column names and sizes

			final TreeTable treeTable = ganttChartPane.getTreeTable();

			final ScaleArea<Date> scaleArea = ganttChartPane.getGanttChart().getScaleArea();
			// Only month and year rows appear in the header, though the scale model also knows
			// days and weeks.
			scaleArea.setVisiblePeriods(Arrays.asList(new DatePeriod[] { DatePeriod.MONTH,
					DatePeriod.YEAR }));

			// Header cells reuse a plain JideTable header renderer so they look like table
			// headers.
			scaleArea
					.setTableCellRenderer(new JideTable().getTableHeader().getDefaultRenderer());

			treeTable.setSortable(true);
			treeTable.setExpandIconVisible(true);
			treeTable.setTableHeader(getTableHeader());
			treeTable.setLoadSelectionOnTableDataChanged(false);

			treeTable.setColumnAutoResizable(true);
			treeTable.setAutoResizeMode(TreeTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

			// A null start or end leaves the scale area's own default in place.
			if (defineStartDateScaleArea() != null) {
				scaleArea.setStart(defineStartDateScaleArea());
			}

			if (defineEndDateScaleArea() != null) {
				scaleArea.setEnd(defineEndDateScaleArea());
			}
			
			// Each converter sets how one scale period is labelled, e.g. a four-digit year for
			// YEAR and dd/MM for DAY_OF_MONTH.
			scaleArea.setPeriodConverter(DatePeriod.YEAR, new DatePeriodConverter(DatePeriod.YEAR.toString(), new SimpleDateFormat("yyyy"),
					new SimpleDateFormat("yyyy")));
			
			scaleArea.setPeriodConverter(DatePeriod.MONTH, new DatePeriodConverter(DatePeriod.MONTH.toString(), new SimpleDateFormat("MMM"),
					new SimpleDateFormat("MMMM yyyy")));

			scaleArea.setPeriodConverter(DatePeriod.WEEK_OF_YEAR, new DatePeriodConverter(DatePeriod.WEEK_OF_YEAR.toString(),new SimpleDateFormat("'s' w"),
					new SimpleDateFormat("'Semaine' w yyyy")));
			
			scaleArea.setPeriodConverter(DatePeriod.DAY_OF_MONTH , new DatePeriodConverter(DatePeriod.DAY_OF_MONTH.toString(), new SimpleDateFormat("dd/MM"),
									new SimpleDateFormat("dd MMMM yyyy")));

			// Each period cell is 50 by 21 pixels, and 10 periods are visible at once.
			scaleArea.setPreferredPeriodSize(new Dimension(50, 21));
			scaleArea.setVisiblePeriodCount(10);
			
			// need to be called before auto resizing columns
			treeTable.expandAll();

			// auto resize all columns
			TableUtils.autoResizeAllColumns(treeTable);

			// Define Table Filterable
			filterField.setTable(treeTable);
		}
		return ganttChartPane;
	}

	/**
	 * Retrieve the model of the gantt.
	 * 
	 * @return ganttModel
	 */
	protected DefaultGanttModel<Date, IGanttObjectWrapper> getGanttModel() {
		if (ganttModel == null) {

			// Time line model
			ganttModel = new DefaultGanttModel<Date, IGanttObjectWrapper>();
			// The model's time range follows its entries' ranges.
			ganttModel.setAutoUpdateRange(true);
			ganttModel.setScaleModel(getDateScaleModel());
			// Tree table model!
			ganttModel.setTreeTableModel(getSortableTreeTableModel());

		}
		return ganttModel;
	}

	/**
	 * Retrieve the object which all displayed dates from
	 */
	protected DateScaleModel getDateScaleModel() {
		if (dateScaleModel == null) {

			// Periods run from day up to year, the levels the scale can use.
			dateScaleModel = new DateScaleModel(new DatePeriod[] { DatePeriod.DAY_OF_MONTH , DatePeriod.WEEK_OF_YEAR, DatePeriod.MONTH,
					DatePeriod.YEAR });

		}
		return dateScaleModel;
	}

	/**
	 * Define the start date scale model in the subclasses
	 * @return A different starting date for each object
	 */
	protected Date defineStartDateScaleArea() {
		// Null by default, meaning no fixed start.
		return null;
	}

	/**
	 * Define the end date scale model in the subclasses
	 * @return A different ending date for each object
	 */
	protected Date defineEndDateScaleArea() {
		// Null by default, meaning no fixed end.
		return null;
	}

	@Override
	protected void manageChangeDisplay() {
		// Toggles the divider. Example: from 300 on a 1200-wide pane, the first call stores 300
		// and moves the divider to 1200; the next call puts it back at 300.
		if (isChangeDisplayDown) {
			getGanttChartPane().setDividerLocation(0, previousLocation);
			isChangeDisplayDown = false;
		} else {
			previousLocation = getGanttChartPane().getDividerLocation(0);
			Dimension dim = getGanttChartPane().getSize();
			getGanttChartPane().setDividerLocation(0, (int) dim.getWidth());
			isChangeDisplayDown = true;
		}
	}
	
	

	protected void updateRangeGanttModel() {
		IGanttObjectWrapper entry = null;
		// Each entry index the model reports is refreshed along with everything below it.
		for (int i = 0; i < getGanttModel().getEntryCount(); i++) {
			entry = getGanttModel().getEntryAt(i);
			updateRangeGanttEnty(entry);
		}
	}
	
	private void updateRangeGanttEnty(IGanttObjectWrapper entry){
		entry.updateRange();
		 // For an unexpanded GanttObjectWrapperEntry, hasChildren is true even with no children;
		 // the loop then simply runs zero times. The cast requires every child to be an
		 // IGanttObjectWrapper.
		 if (entry.hasChildren()) {
	            for (int j = 0; j < entry.getChildrenCount(); j++) {
	            	updateRangeGanttEnty((IGanttObjectWrapper) entry.getChildAt(j) );
	            }
	        }
	}

}
