/* Stand-in for JIDE's commercial component QuickTableFilterField, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.AbstractFilter;

/**
 * A text field that filters a table model: its display model shows the rows where some searched column holds the typed
 * text (case ignored). Over a tree table model, the parents of the rows found stay shown.
 */
public class QuickTableFilterField extends JPanel {
    private final JTextField _textField = new JTextField(15);
    private TableModel _tableModel;
    private FilterableTableModel _displayTableModel;
    private JTable _table;
    private int[] _columnIndices;
    private boolean _objectConverterManagerEnabled;
    private String _hintText;
    private boolean _keepAllChildren;
    private boolean _matchesLeafNodeOnly;
    private final Timer _timer;

    private final AbstractFilter<Object[]> _filter = new AbstractFilter<Object[]>() {
        public boolean isValueFiltered(Object[] values) {
            String text = getSearchingText();
            if (text == null || text.length() == 0) {
                return false;
            }
            for (int c = 0; c < values.length; c++) {
                if (_columnIndices != null && !contains(_columnIndices, c)) {
                    continue;
                }
                if (values[c] != null && compare(values[c], text)) {
                    return false;
                }
            }
            return true;
        }
    };

    /** Whether a cell value matches the searched text: its text holds it, case ignored. */
    protected boolean compare(Object element, String searchingText) {
        String s = _objectConverterManagerEnabled ? ObjectConverterManager.toString(element) : element.toString();
        return s != null && s.toLowerCase().indexOf(searchingText.toLowerCase()) >= 0;
    }

    protected void addFilter(IFilterableTableModel filterableTableModel, int columnIndex, com.jidesoft.filter.Filter filter) {
        filterableTableModel.addFilter(columnIndex, filter);
    }

    protected void removeFilter(IFilterableTableModel filterableTableModel, int columnIndex, com.jidesoft.filter.Filter filter) {
        filterableTableModel.removeFilter(columnIndex, filter);
    }

    public QuickTableFilterField() {
        super(new BorderLayout());
        add(_textField, BorderLayout.CENTER);
        _timer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyFilter();
            }
        });
        _timer.setRepeats(false);
        _textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                _timer.restart();
            }

            public void removeUpdate(DocumentEvent e) {
                _timer.restart();
            }

            public void changedUpdate(DocumentEvent e) {
                _timer.restart();
            }
        });
    }

    public QuickTableFilterField(TableModel tableModel) {
        this();
        setTableModel(tableModel);
    }

    private static boolean contains(int[] a, int v) {
        for (int i : a) {
            if (i == v) {
                return true;
            }
        }
        return false;
    }

    public TableModel getTableModel() {
        return _tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        _tableModel = tableModel;
        if (tableModel == null) {
            _displayTableModel = null;
            return;
        }
        if (TableModelWrapperUtils.getActualTableModel(tableModel) instanceof TreeTableModel) {
            FilterableTreeTableModel<Object> tree = new FilterableTreeTableModel<Object>(tableModel);
            tree.setKeepAllChildren(_keepAllChildren);
            _displayTableModel = tree;
        } else {
            _displayTableModel = new FilterableTableModel(tableModel);
        }
        // A new display model shows all rows; only a typed text is applied again to it (an empty text filters nothing).
        if (getSearchingText().length() > 0) {
            applyFilter();
        }
    }

    /** The filtered model to show in the table. */
    public FilterableTableModel getDisplayTableModel() {
        return _displayTableModel;
    }

    public JTable getTable() {
        return _table;
    }

    public void setTable(JTable table) {
        _table = table;
    }

    public JTextField getTextField() {
        return _textField;
    }

    public String getSearchingText() {
        return _textField.getText();
    }

    public void setSearchingText(String text) {
        applyFilter(text);
    }

    public void applyFilter() {
        applyFilter(getSearchingText());
    }

    /** Shows, in the display model, the rows matching the text (all rows when it is empty). */
    public void applyFilter(String text) {
        _timer.stop();
        if (text != null && !text.equals(_textField.getText())) {
            _textField.setText(text);
            _timer.stop();
        }
        if (_displayTableModel != null) {
            removeFilter(_displayTableModel, IFilterableTableModel.ALL_COLUMNS, _filter);
            if (text != null && text.length() > 0) {
                addFilter(_displayTableModel, IFilterableTableModel.ALL_COLUMNS, _filter);
            }
            _displayTableModel.setFiltersApplied(true);
        }
    }

    public int[] getColumnIndices() {
        return _columnIndices;
    }

    public void setColumnIndices(int[] columnIndices) {
        _columnIndices = columnIndices;
    }

    public boolean isObjectConverterManagerEnabled() {
        return _objectConverterManagerEnabled;
    }

    public void setObjectConverterManagerEnabled(boolean enabled) {
        _objectConverterManagerEnabled = enabled;
    }

    public String getHintText() {
        return _hintText;
    }

    /**
     * The hint is only set as the field's tooltip. In JIDE, the hint text is drawn inside the
     * field while the field is empty.
     */
    public void setHintText(String hintText) {
        _hintText = hintText;
        _textField.setToolTipText(hintText);
    }

    public boolean isKeepAllChildren() {
        return _keepAllChildren;
    }

    public void setKeepAllChildren(boolean keepAllChildren) {
        _keepAllChildren = keepAllChildren;
        if (_displayTableModel instanceof FilterableTreeTableModel) {
            ((FilterableTreeTableModel<?>) _displayTableModel).setKeepAllChildren(keepAllChildren);
        }
    }

    public boolean isMatchesLeafNodeOnly() {
        return _matchesLeafNodeOnly;
    }

    /**
     * Only stores the flag, and the filter here never reads it, so non-leaf rows can match too. In
     * JIDE, turning it on limits matching to leaf nodes.
     */
    public void setMatchesLeafNodeOnly(boolean matchesLeafNodeOnly) {
        _matchesLeafNodeOnly = matchesLeafNodeOnly;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _textField.setEnabled(enabled);
    }
}
