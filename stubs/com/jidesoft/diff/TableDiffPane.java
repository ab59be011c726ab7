/* Stand-in for JIDE's commercial component (JIDE diff), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.diff;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;
import javax.swing.table.TableModel;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.margin.RowMarginSupport;

/**
 * Two tables side by side (from and to) whose differing rows are marked: changed rows in both, rows only in the
 * first as deleted, rows only in the second as inserted. The rows are compared as arrays (a longest common
 * subsequence on equals).
 */
public class TableDiffPane extends JPanel {
    protected JComponent _fromComponent;
    protected JComponent _toComponent;
    private final Object[] _items;
    private List<Difference> _differences = new ArrayList<Difference>();
    private int[] _fromToMatch = new int[0];
    private int[] _toFromMatch = new int[0];
    private final JLabel _message = new JLabel();
    private final JLabel[] _titles;
    private boolean _readOnly;
    private Color _changedColor = new Color(255, 220, 120);
    private Color _insertedColor = new Color(160, 230, 160);
    private Color _deletedColor = new Color(240, 160, 160);

    public TableDiffPane(Object[] items) {
        super(new BorderLayout());
        _items = items;
        JComponent[] panes = new JComponent[items.length];
        JPanel center = new JPanel(new GridLayout(1, items.length, 4, 0));
        for (int i = 0; i < items.length; i++) {
            panes[i] = createComponent(items[i], i);
            if (i == 0) {
                _fromComponent = panes[i];
            } else if (i == 1) {
                _toComponent = panes[i];
            }
        }
        _titles = new JLabel[panes.length];
        for (int i = 0; i < panes.length; i++) {
            _titles[i] = new JLabel();
            _titles[i].setVisible(false);
            JScrollPane scroll = new JScrollPane(panes[i]);
            createRowMarginSupport(panes[i], scroll);
            customizePane(panes[i], i);
            JPanel side = new JPanel(new BorderLayout());
            side.add(_titles[i], BorderLayout.NORTH);
            side.add(new JLayer<JComponent>(scroll, new Marker(panes[i], i)), BorderLayout.CENTER);
            center.add(side);
        }
        customizePanes(panes);
        add(center, BorderLayout.CENTER);
        JComponent toolBar = createToolBar();
        JPanel north = new JPanel(new BorderLayout());
        if (toolBar != null) {
            customizeToolBar(toolBar);
            north.add(toolBar, BorderLayout.CENTER);
        }
        north.add(_message, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);
        JComponent legend = createLegendBar();
        if (legend != null) {
            add(legend, BorderLayout.SOUTH);
        }
    }

    /** Paints the marks of one side over its table. */
    private class Marker extends LayerUI<JComponent> {
        private final JComponent _table;
        private final int _index;

        Marker(JComponent table, int index) {
            _table = table;
            _index = index;
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            if (!(_table instanceof JTable) || !_table.isShowing()) {
                return;
            }
            JTable table = (JTable) _table;
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
            Rectangle visible = SwingUtilities.convertRectangle(table.getParent(), table.getParent().getBounds(), c);
            visible.setLocation(SwingUtilities.convertPoint(table.getParent(), 0, 0, c));
            g2.clip(visible);
            for (Difference d : _differences) {
                int start = _index == 0 ? d.getDeletedStart() : d.getAddedStart();
                int end = _index == 0 ? d.getDeletedEnd() : d.getAddedEnd();
                boolean otherEmpty = _index == 0 ? d.getAddedEnd() < d.getAddedStart() || d.getAddedStart() < 0
                        : d.getDeletedEnd() < d.getDeletedStart() || d.getDeletedStart() < 0;
                if (start < 0 || end < start) {
                    continue;
                }
                g2.setColor(otherEmpty ? (_index == 0 ? _deletedColor : _insertedColor) : _changedColor);
                for (int r = start; r <= end && r < table.getRowCount(); r++) {
                    Rectangle rect = table.getCellRect(r, 0, true);
                    rect.width = table.getWidth();
                    rect = SwingUtilities.convertRectangle(table, rect, c);
                    g2.fill(rect);
                }
            }
            g2.dispose();
        }
    }

    /** Makes the component of one side; a sortable table over the item (a table model) here. */
    public JComponent createComponent(Object item, int index) {
        return new SortableTable((TableModel) item);
    }

    protected RowMarginSupport createRowMarginSupport(JComponent component, JScrollPane scrollPane) {
        return new RowMarginSupport(component, scrollPane);
    }

    protected void customizePane(JComponent component, int index) {
    }

    protected void customizePanes(JComponent[] panes) {
    }

    /**
     * No toolbar is made in this stub, so the pane has no buttons for stepping between
     * differences, unlike JIDE's diff panes, which show such a toolbar by default.
     */
    protected JComponent createToolBar() {
        return null;
    }

    protected void customizeToolBar(JComponent toolBar) {
    }

    protected JComponent createLegendBar() {
        return null;
    }

    /** The rows of a table model, each as the list of its values. */
    protected Object[] createArrayFromTableModel(TableModel tableModel) {
        Object[] rows = new Object[tableModel.getRowCount()];
        for (int r = 0; r < rows.length; r++) {
            Object[] values = new Object[tableModel.getColumnCount()];
            for (int c = 0; c < values.length; c++) {
                values[c] = tableModel.getValueAt(r, c);
            }
            rows[r] = Arrays.asList(values);
        }
        return rows;
    }

    private static TableModel modelOf(JComponent component, Object item) {
        if (component instanceof JTable) {
            return ((JTable) component).getModel();
        }
        return item instanceof TableModel ? (TableModel) item : null;
    }

    /** Compares the two sides again and marks their differences. */
    public void diff() {
        TableModel from = modelOf(_fromComponent, _items[0]);
        TableModel to = modelOf(_toComponent, _items.length > 1 ? _items[1] : null);
        if (from == null || to == null) {
            return;
        }
        Object[] a = createArrayFromTableModel(from);
        Object[] b = createArrayFromTableModel(to);
        match(a, b);
        List<Difference> differences = diff(a, b);
        _differences = differences == null ? new ArrayList<Difference>() : differences;
        repaint();
    }

    /** The blocks that differ between two arrays. */
    protected List<Difference> diff(Object[] from, Object[] to) {
        match(from, to);
        List<Difference> result = new ArrayList<Difference>();
        int i = 0;
        int j = 0;
        while (i < from.length || j < to.length) {
            if (i < from.length && j < to.length && _fromToMatch[i] == j) {
                i++;
                j++;
                continue;
            }
            int i0 = i;
            int j0 = j;
            while (i < from.length && _fromToMatch[i] < 0) {
                i++;
            }
            while (j < to.length && _toFromMatch[j] < 0) {
                j++;
            }
            result.add(new Difference(i > i0 ? i0 : Difference.NONE, i > i0 ? i - 1 : Difference.NONE, j > j0 ? j0 : Difference.NONE,
                    j > j0 ? j - 1 : Difference.NONE));
        }
        return result;
    }

    /** Longest common subsequence of the two arrays, kept as row matches both ways. */
    private void match(Object[] a, Object[] b) {
        int n = a.length;
        int m = b.length;
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = equal(a[i], b[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        _fromToMatch = new int[n];
        _toFromMatch = new int[m];
        Arrays.fill(_fromToMatch, -1);
        Arrays.fill(_toFromMatch, -1);
        int i = 0;
        int j = 0;
        while (i < n && j < m) {
            if (equal(a[i], b[j])) {
                _fromToMatch[i] = j;
                _toFromMatch[j] = i;
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
    }

    private static boolean equal(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    public List<Difference> getDifferences() {
        return _differences;
    }

    /** The row of the second side that stands for a row of the first side (the nearest one above when it has none). */
    public int getToMatchingRow(int fromRow) {
        for (int i = Math.min(fromRow, _fromToMatch.length - 1); i >= 0; i--) {
            if (_fromToMatch[i] >= 0) {
                return _fromToMatch[i] + (fromRow - i);
            }
        }
        return fromRow;
    }

    /** The row of the first side that stands for a row of the second side. */
    public int getFromMatchingRow(int toRow) {
        for (int j = Math.min(toRow, _toFromMatch.length - 1); j >= 0; j--) {
            if (_toFromMatch[j] >= 0) {
                return _toFromMatch[j] + (toRow - j);
            }
        }
        return toRow;
    }

    /** The title shown above the first side (hidden while empty). */
    public void setFromTitle(String title) {
        setTitle(0, title);
    }

    /** The title shown above the second side (hidden while empty). */
    public void setToTitle(String title) {
        setTitle(1, title);
    }

    private void setTitle(int index, String title) {
        if (index < _titles.length) {
            _titles[index].setText(title);
            _titles[index].setVisible(title != null && title.length() > 0);
        }
    }

    public String getMessage() {
        return _message.getText();
    }

    public void setMessage(String message) {
        _message.setText(message);
    }

    public boolean isReadOnly() {
        return _readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        _readOnly = readOnly;
    }

    public Color getChangedColor() {
        return _changedColor;
    }

    public void setChangedColor(Color changedColor) {
        _changedColor = changedColor;
    }

    public Color getInsertedColor() {
        return _insertedColor;
    }

    public void setInsertedColor(Color insertedColor) {
        _insertedColor = insertedColor;
    }

    public Color getDeletedColor() {
        return _deletedColor;
    }

    public void setDeletedColor(Color deletedColor) {
        _deletedColor = deletedColor;
    }
}
