/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.scale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The header over a gantt chart: one row of cells per visible period (largest on top) between the start and end.
 * Positions map linearly to pixels over the component's width.
 */
@SuppressWarnings("unchecked")
public class ScaleArea<T> extends JComponent {
    private List<DatePeriod> _visiblePeriods = new ArrayList<DatePeriod>();
    private TableCellRenderer _tableCellRenderer;
    private T _start;
    private T _end;
    private final Map<Object, DatePeriodConverter> _converters = new HashMap<Object, DatePeriodConverter>();
    private Dimension _preferredPeriodSize = new Dimension(50, 21);
    private int _visiblePeriodCount = 10;
    private final JTable _rendererTable = new JTable();

    public ScaleArea() {
        long now = System.currentTimeMillis();
        _start = (T) new Date(now);
        _end = (T) new Date(now + 365L * 24 * 3600 * 1000);
    }

    public List<DatePeriod> getVisiblePeriods() {
        return _visiblePeriods;
    }

    public void setVisiblePeriods(List<DatePeriod> visiblePeriods) {
        _visiblePeriods = new ArrayList<DatePeriod>(visiblePeriods);
        revalidate();
        repaint();
    }

    public void setTableCellRenderer(TableCellRenderer renderer) {
        _tableCellRenderer = renderer;
    }

    public T getStart() {
        return _start;
    }

    public void setStart(T start) {
        _start = start;
        repaint();
    }

    public T getEnd() {
        return _end;
    }

    public void setEnd(T end) {
        _end = end;
        repaint();
    }

    public void setPeriodConverter(Object period, DatePeriodConverter converter) {
        _converters.put(period, converter);
    }

    public Dimension getPreferredPeriodSize() {
        return _preferredPeriodSize;
    }

    public void setPreferredPeriodSize(Dimension preferredPeriodSize) {
        _preferredPeriodSize = preferredPeriodSize;
        revalidate();
    }

    public int getVisiblePeriodCount() {
        return _visiblePeriodCount;
    }

    public void setVisiblePeriodCount(int visiblePeriodCount) {
        _visiblePeriodCount = visiblePeriodCount;
    }

    long startTime() {
        return _start instanceof Date ? ((Date) _start).getTime() : 0;
    }

    long endTime() {
        long end = _end instanceof Date ? ((Date) _end).getTime() : 0;
        return end > startTime() ? end : startTime() + 1;
    }

    /** The pixel of a time on a width. */
    public int positionToX(long time, int width) {
        return (int) ((time - startTime()) * (double) width / (endTime() - startTime()));
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(_preferredPeriodSize.width * _visiblePeriodCount, _preferredPeriodSize.height * Math.max(1, _visiblePeriods.size()));
    }

    @Override
    protected void paintComponent(Graphics g) {
        int h = _preferredPeriodSize.height;
        int rows = _visiblePeriods.size();
        for (int r = 0; r < rows; r++) {
            DatePeriod period = _visiblePeriods.get(rows - 1 - r);
            DatePeriodConverter converter = _converters.get(period);
            long t = period.periodStart(startTime());
            int guard = 0;
            while (t < endTime() && guard++ < 5000) {
                long next = period.next(t);
                int x1 = Math.max(0, positionToX(t, getWidth()));
                int x2 = Math.min(getWidth(), positionToX(next, getWidth()));
                String text = converter != null ? converter.toString(new Date(t), null) : new java.text.SimpleDateFormat("dd/MM/yy").format(new Date(t));
                if (_tableCellRenderer != null) {
                    Component c = _tableCellRenderer.getTableCellRendererComponent(_rendererTable, text, false, false, -1, 0);
                    c.setBounds(0, 0, x2 - x1, h);
                    Graphics cg = g.create(x1, r * h, x2 - x1, h);
                    c.paint(cg);
                    cg.dispose();
                } else {
                    g.setColor(getForeground());
                    g.drawRect(x1, r * h, x2 - x1, h - 1);
                    g.drawString(text, x1 + 3, r * h + h - 6);
                }
                t = next;
            }
        }
    }
}
