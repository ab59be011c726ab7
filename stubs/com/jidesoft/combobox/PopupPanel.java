/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/** The panel shown in a combo box's popup; it holds the object chosen in it and tells item listeners. */
public class PopupPanel extends JPanel implements java.awt.ItemSelectable {
    private Object _selectedObject;
    private String _title;

    public PopupPanel() {
        super();
    }

    public PopupPanel(LayoutManager layout) {
        super(layout);
    }

    public Object getSelectedObject() {
        return _selectedObject;
    }

    public void setSelectedObject(Object selectedObject) {
        Object old = _selectedObject;
        _selectedObject = selectedObject;
        if (old != selectedObject && (old == null || !old.equals(selectedObject))) {
            if (old != null) {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
            }
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedObject, ItemEvent.SELECTED));
        }
    }

    /** Sets the object without telling the listeners (the combo box showing its value). */
    void initSelectedObject(Object selectedObject) {
        _selectedObject = selectedObject;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    protected void fireItemStateChanged(ItemEvent event) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(event);
        }
    }

    public Object[] getSelectedObjects() {
        Object o = getSelectedObject();
        return o == null ? new Object[0] : new Object[] { o };
    }

    private java.awt.Component _defaultFocusComponent;

    public java.awt.Component getDefaultFocusComponent() {
        return _defaultFocusComponent;
    }

    /** The component that gets the focus when the popup opens. */
    public void setDefaultFocusComponent(java.awt.Component component) {
        _defaultFocusComponent = component;
    }
}
