/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/** A combo box whose popup lists the items of its model. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ListExComboBox extends ExComboBox {
    public static final Object[] BOOLEAN_ARRAY = new Object[] { Boolean.TRUE, Boolean.FALSE };

    private ComboBoxModel _model;
    protected JList _list;

    public ListExComboBox() {
        this(new DefaultComboBoxModel());
    }

    public ListExComboBox(Object[] items) {
        this(new DefaultComboBoxModel(items));
    }

    public ListExComboBox(Vector items) {
        this(new DefaultComboBoxModel(items));
    }

    public ListExComboBox(ComboBoxModel model) {
        super();
        _model = model;
    }

    public ComboBoxModel getModel() {
        return _model;
    }

    public void setModel(ComboBoxModel model) {
        _model = model;
        if (_list != null) {
            _list.setModel(model);
        }
    }

    public JList getList() {
        return _list;
    }

    protected JList createList(ListModel model) {
        return new JList(model);
    }

    @Override
    public void setSelectedItem(Object item, boolean fireEvent) {
        if (_model != null) {
            _model.setSelectedItem(item);
        }
        super.setSelectedItem(item, fireEvent);
    }

    @Override
    public PopupPanel createPopupComponent() {
        _list = createList(_model);
        _list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                customizeRendererComponent(c, value, index, isSelected, cellHasFocus);
                return c;
            }
        });
        final PopupPanel panel = new PopupPanel(new BorderLayout());
        panel.add(new JScrollPane(_list), BorderLayout.CENTER);
        _list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = _list.locationToIndex(e.getPoint());
                if (index >= 0 && isSingleClickSelection()) {
                    Object value = _list.getModel().getElementAt(index);
                    if (value == null ? getSelectedItem() == null : value.equals(getSelectedItem())) {
                        hidePopup();
                    } else {
                        panel.setSelectedObject(value);
                    }
                }
            }
        });
        return panel;
    }

    /** Whether a click in the list chooses the item at once. */
    protected boolean isSingleClickSelection() {
        return true;
    }

    @Override
    public void showPopup() {
        super.showPopup();
        if (_list != null && isSingleClickSelection()) {
            _list.setSelectedValue(getSelectedItem(), true);
        }
    }
}
