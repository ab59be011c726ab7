/* Stand-in for JIDE's commercial component AutoFilterTableHeaderRenderer, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.filter.FilterFactoryManager;
import com.jidesoft.popup.JidePopup;

/** Draws a column header of an auto filter table header; holds the dynamic filters offered in its popup. */
public class AutoFilterTableHeaderRenderer extends DefaultTableCellRenderer {
    private final List<AbstractDynamicTableFilter<?>> _dynamicTableFilters = new ArrayList<AbstractDynamicTableFilter<?>>();
    private Object[] _possibleValues = new Object[0];
    private boolean _allowCustomFilter;

    public void addDynamicTableFilter(AbstractDynamicTableFilter<?> filter) {
        _dynamicTableFilters.add(filter);
    }

    public List<AbstractDynamicTableFilter<?>> getDynamicTableFilters() {
        return _dynamicTableFilters;
    }

    public Object[] getPossibleValues() {
        return _possibleValues;
    }

    public boolean isAllowCustomFilter() {
        return _allowCustomFilter;
    }

    public void setAllowCustomFilter(boolean allowCustomFilter) {
        _allowCustomFilter = allowCustomFilter;
    }

    /** The panel listing a column's values. */
    protected PopupPanel createPopupPanel(TableModel model, int column, Object[] uniqueValues) {
        _possibleValues = uniqueValues;
        PopupPanel panel = new PopupPanel(new BorderLayout());
        panel.add(new JScrollPane(new JList(uniqueValues)), BorderLayout.CENTER);
        return panel;
    }

    protected JidePopup createPopupWindow() {
        return new JidePopup();
    }

    protected StandardDialog createCustomFilterEditorDialog(Container owner, String title, final JComponent panel) {
        java.awt.Window w = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
        StandardDialog dialog = new StandardDialog(w instanceof Frame ? (Frame) w : null, title, true) {
            @Override
            public JComponent createBannerPanel() {
                return null;
            }

            @Override
            public JComponent createContentPanel() {
                return panel;
            }

            @Override
            public com.jidesoft.dialog.ButtonPanel createButtonPanel() {
                return new com.jidesoft.dialog.ButtonPanel();
            }
        };
        return dialog;
    }

    /** No custom filter editor here. */
    protected FilterEditor createCustomFilterEditor(FilterFactoryManager filterFactoryManager, Class<?> columnType,
            ConverterContext converterContext, Object[] uniqueValues) {
        return null;
    }

    /**
     * Empty body, so asking for a custom filter shows nothing, unlike JIDE Grids, where this opens
     * a dialog to edit a custom filter for the column.
     */
    protected void showCustomFilterEditor(IFilterableTableModel filterableTableModel, int columnIndex, Object[] uniqueValues) {
    }
}
