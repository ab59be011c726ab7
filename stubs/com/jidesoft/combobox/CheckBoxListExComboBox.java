/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import com.jidesoft.swing.CheckBoxList;

/** A combo box whose popup is a check box list with OK and Cancel buttons; its value is the checked items. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CheckBoxListExComboBox extends ListExComboBox {
    private int _selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    private Object[] _selectedObjects = new Object[0];

    public CheckBoxListExComboBox() {
        super();
    }

    public CheckBoxListExComboBox(Object[] items) {
        super(items);
    }

    public CheckBoxListExComboBox(ComboBoxModel model) {
        super(model);
    }

    public int getSelectionMode() {
        return _selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        _selectionMode = selectionMode;
    }

    public Object[] getSelectedObjects() {
        return _selectedObjects;
    }

    public void setSelectedObjects(Object[] objects) {
        _selectedObjects = objects == null ? new Object[0] : objects.clone();
        setSelectedItem(_selectedObjects, true);
    }

    @Override
    protected JList createList(ListModel model) {
        return new CheckBoxList(model);
    }

    @Override
    protected boolean isSingleClickSelection() {
        return false;
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Object[]) value) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(super.convertElementToString(o));
            }
            return sb.toString();
        }
        return super.convertElementToString(value);
    }

    @Override
    public PopupPanel createPopupComponent() {
        PopupPanel panel = super.createPopupComponent();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(getDialogOKAction()));
        buttons.add(new JButton(getDialogCancelAction()));
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    @Override
    public void showPopup() {
        super.showPopup();
        if (_list instanceof CheckBoxList) {
            CheckBoxList list = (CheckBoxList) _list;
            list.getCheckBoxListSelectionModel().setSelectionMode(_selectionMode);
            list.getCheckBoxListSelectionModel().clearSelection();
            list.addCheckBoxListSelectedValues(_selectedObjects);
        }
    }

    /** Takes the checked items as value and closes the popup. */
    public Action getDialogOKAction() {
        return new AbstractAction(UIManager.getString("OptionPane.okButtonText")) {
            public void actionPerformed(ActionEvent e) {
                if (_list instanceof CheckBoxList) {
                    setSelectedObjects(((CheckBoxList) _list).getCheckBoxListSelectedValues());
                }
                hidePopup();
            }
        };
    }

    /** Closes the popup and keeps the value. */
    public Action getDialogCancelAction() {
        return new AbstractAction(UIManager.getString("OptionPane.cancelButtonText")) {
            public void actionPerformed(ActionEvent e) {
                hidePopup();
            }
        };
    }
}
