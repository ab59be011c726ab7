/* Stand-in for JIDE's commercial component AutoFilterTableHeader, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;

/**
 * A table header whose right mouse button (or a click at a column's right edge) lists the column's values: choosing one
 * keeps only the rows holding it, through the filterable model of the table's model chain.
 */
public class AutoFilterTableHeader extends NestedTableHeader {
    private boolean _autoFilterEnabled = true;
    private boolean _showFilterName;
    private boolean _showFilterNameAsToolTip;
    private boolean _showFilterIcon;
    private boolean _allowMultipleValues;
    private boolean _useNativeHeaderRenderer;
    private boolean _allowCustomFilter;
    private boolean _preferSelectedValues = true;
    private boolean _acceptTextInput;

    public AutoFilterTableHeader(JTable table) {
        super(table);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!_autoFilterEnabled || getTable() == null) {
                    return;
                }
                int column = columnAtPoint(e.getPoint());
                if (column < 0) {
                    return;
                }
                java.awt.Rectangle r = getHeaderRect(column);
                if (SwingUtilities.isRightMouseButton(e) || e.getX() > r.x + r.width - 12) {
                    showValues(column, r);
                    e.consume();
                }
            }
        });
    }

    /** The filterable model in the chain of the table's wrapper models, or null. */
    public IFilterableTableModel getFilterableTableModel() {
        TableModel m = getTable() == null ? null : getTable().getModel();
        while (m != null && !(m instanceof IFilterableTableModel)) {
            m = m instanceof TableModelWrapper ? ((TableModelWrapper) m).getActualModel() : null;
        }
        return (IFilterableTableModel) m;
    }

    private IFilterableTableModel filterableModel() {
        IFilterableTableModel m = getFilterableTableModel();
        if (m == null && getTable().getModel() != null) {
            // no filterable model in the chain: the table's model is wrapped in one
            IFilterableTableModel created = createFilterableTableModel(getTable().getModel());
            getTable().setModel(created);
            return created;
        }
        return m;
    }

    protected IFilterableTableModel createFilterableTableModel(TableModel model) {
        return new FilterableTableModel(model);
    }

    /** Removes every filter the header set, and shows all rows. */
    public void clearFilters() {
        if (getTable() == null) {
            return;
        }
        TableModel m = getTable().getModel();
        while (m != null && !(m instanceof IFilterableTableModel)) {
            m = m instanceof TableModelWrapper ? ((TableModelWrapper) m).getActualModel() : null;
        }
        if (m != null) {
            IFilterableTableModel f = (IFilterableTableModel) m;
            for (int c = 0; c < f.getColumnCount(); c++) {
                f.removeAllFilters(c);
            }
            f.refresh();
        }
    }

    private void showValues(int viewColumn, java.awt.Rectangle r) {
        final IFilterableTableModel model = filterableModel();
        if (model == null) {
            return;
        }
        final int column = getTable().convertColumnIndexToModel(viewColumn);
        if (!model.isColumnAutoFilterable(column)) {
            return;
        }
        TableModel inner = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : model;
        final Set<Object> values = new LinkedHashSet<Object>();
        for (int i = 0; i < inner.getRowCount(); i++) {
            values.add(inner.getValueAt(i, column));
        }
        List<Object> sorted = new ArrayList<Object>(values);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem all = new JMenuItem(javax.swing.UIManager.getString("AutoFilterTableHeader.all") != null
                ? javax.swing.UIManager.getString("AutoFilterTableHeader.all") : "(*)");
        all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.removeAllFilters(column);
                model.setFiltersApplied(true);
            }
        });
        popup.add(all);
        for (final Object value : sorted) {
            JMenuItem item = new JMenuItem(value == null ? "" : value.toString());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    model.removeAllFilters(column);
                    model.addFilter(column, createValueFilter(value, values));
                    model.setFiltersApplied(true);
                }
            });
            popup.add(item);
            if (popup.getComponentCount() > 40) {
                break;
            }
        }
        popup.show(this, r.x, r.y + r.height);
    }

    /**
     * The filter that keeps one chosen value of a column: the chosen value itself when the selected values are
     * preferred, else the negation of the other values.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Filter createValueFilter(Object chosen, Set<Object> values) {
        if (_preferSelectedValues) {
            return new MultipleValuesFilter<Object>(new Object[] { chosen });
        }
        List<Object> others = new ArrayList<Object>(values);
        others.remove(chosen);
        return new NotFilter(new MultipleValuesFilter<Object>(others.toArray()));
    }

    /** Whether a filter names the values kept (true) or the values left out (false). */
    public void setPreferSelectedValues(boolean preferSelectedValues) {
        _preferSelectedValues = preferSelectedValues;
    }

    /** Whether values may be typed as well as chosen; this header's list only offers values to choose. */
    public void setAcceptTextInput(boolean acceptTextInput) {
        _acceptTextInput = acceptTextInput;
    }

    public boolean isAutoFilterEnabled() {
        return _autoFilterEnabled;
    }

    public void setAutoFilterEnabled(boolean autoFilterEnabled) {
        _autoFilterEnabled = autoFilterEnabled;
    }

    public boolean isShowFilterName() {
        return _showFilterName;
    }

    /**
     * Only stored here; JIDE's header shows the name of a column's filter in its header, while
     * this stub never does.
     */
    public void setShowFilterName(boolean showFilterName) {
        _showFilterName = showFilterName;
    }

    public boolean isShowFilterNameAsToolTip() {
        return _showFilterNameAsToolTip;
    }

    public void setShowFilterNameAsToolTip(boolean showFilterNameAsToolTip) {
        _showFilterNameAsToolTip = showFilterNameAsToolTip;
    }

    public boolean isShowFilterIcon() {
        return _showFilterIcon;
    }

    public void setShowFilterIcon(boolean showFilterIcon) {
        _showFilterIcon = showFilterIcon;
    }

    public boolean isAllowMultipleValues() {
        return _allowMultipleValues;
    }

    /**
     * Only stored here; each choice from this stub's list replaces the column's filter, while JIDE
     * lets several values be chosen at once.
     */
    public void setAllowMultipleValues(boolean allowMultipleValues) {
        _allowMultipleValues = allowMultipleValues;
    }

    public boolean isUseNativeHeaderRenderer() {
        return _useNativeHeaderRenderer;
    }

    public void setUseNativeHeaderRenderer(boolean useNativeHeaderRenderer) {
        _useNativeHeaderRenderer = useNativeHeaderRenderer;
    }

    public boolean isAllowCustomFilter() {
        return _allowCustomFilter;
    }

    public void setAllowCustomFilter(boolean allowCustomFilter) {
        _allowCustomFilter = allowCustomFilter;
    }

    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
    }

    /** Draws the filter arrow at the right edge of each column that can be filtered. */
    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        if (!_autoFilterEnabled || getTable() == null) {
            return;
        }
        for (int c = 0; c < getColumnModel().getColumnCount(); c++) {
            java.awt.Rectangle r = getHeaderRect(c);
            int x = r.x + r.width - 10;
            int y = r.y + r.height / 2;
            g.setColor(java.awt.Color.darkGray);
            g.fillPolygon(new int[] { x, x + 6, x + 3 }, new int[] { y - 2, y - 2, y + 2 }, 3);
        }
    }
}
