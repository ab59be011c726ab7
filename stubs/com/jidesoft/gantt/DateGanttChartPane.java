/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.range.Range;

/** A tree table of the gantt model's rows beside the gantt chart of their bars, scrolled together. */
public class DateGanttChartPane<E extends GanttEntry<Date>> extends JideSplitPane {
    private final GanttModel<Date, E> _model;
    private final TreeTable _treeTable;
    private final GanttChart<Date, E> _ganttChart;

    public DateGanttChartPane(GanttModel<Date, E> model) {
        super(HORIZONTAL_SPLIT);
        _model = model;
        _treeTable = new TreeTable(model.getTreeTableModel());
        _ganttChart = createGanttChart(model);
        _ganttChart.setRowTable(_treeTable);
        final JScrollPane left = new JScrollPane(_treeTable);
        final JScrollPane right = new JScrollPane(_ganttChart);
        right.setColumnHeaderView(_ganttChart.getScaleArea());
        right.getVerticalScrollBar().setModel(left.getVerticalScrollBar().getModel());
        addPane(left);
        addPane(right);
        if (model.getTreeTableModel() != null) {
            model.getTreeTableModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    updateScale();
                    _ganttChart.revalidate();
                    _ganttChart.repaint();
                }
            });
        }
        updateScale();
    }

    private void updateScale() {
        Range<Date> range = _model.getRange();
        if (range != null && range.lower() != null && range.upper() != null) {
            _ganttChart.getScaleArea().setStart(range.lower());
            _ganttChart.getScaleArea().setEnd(range.upper());
        }
    }

    protected GanttChart<Date, E> createGanttChart(GanttModel<Date, E> model) {
        return new GanttChart<Date, E>(model);
    }

    public GanttChart<Date, E> getGanttChart() {
        return _ganttChart;
    }

    public TreeTable getTreeTable() {
        return _treeTable;
    }

    public GanttModel<Date, E> getGanttModel() {
        return _model;
    }
}
