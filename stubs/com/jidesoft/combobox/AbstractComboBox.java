/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

/**
 * A field showing one value, with an arrow button that opens a popup panel to choose it. The value is shown through
 * the renderer and converter; when editable, it is typed in a text field and converted back.
 */
public abstract class AbstractComboBox extends JPanel implements java.awt.ItemSelectable {
    private Object _selectedItem;
    private boolean _editable;
    private ObjectConverter _converter;
    private ConverterContext _converterContext;
    private ListCellRenderer _renderer = new DefaultListCellRenderer();
    private final JList _rendererList = new JList();
    private final JPanel _display = new JPanel(new BorderLayout());
    private final JTextField _textField = new JTextField();
    private final BasicArrowButton _arrow = new BasicArrowButton(BasicArrowButton.SOUTH);
    private JPopupMenu _popup;
    private PopupPanel _popupPanel;
    private boolean _stretchToFit;
    private Class<?> _type;

    public AbstractComboBox() {
        super(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow") == null ? java.awt.Color.gray : UIManager.getColor("controlShadow")));
        _display.setOpaque(true);
        _display.setBackground(UIManager.getColor("TextField.background"));
        add(_display, BorderLayout.CENTER);
        add(_arrow, BorderLayout.EAST);
        _arrow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPopupVisible(!isPopupVisible());
            }
        });
        _display.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled() && !_editable) {
                    setPopupVisible(!isPopupVisible());
                }
            }
        });
        _textField.setBorder(BorderFactory.createEmptyBorder());
        _textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitText();
            }
        });
    }

    @Override
    public void addNotify() {
        super.addNotify();
        updateDisplay();
    }

    /** The panel the popup shows; made once, when the popup first opens. */
    public abstract PopupPanel createPopupComponent();

    public PopupPanel getPopupPanel() {
        return _popupPanel;
    }

    public boolean isPopupVisible() {
        return _popup != null && _popup.isVisible();
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    public void showPopup() {
        if (!isEnabled() || isPopupVisible()) {
            return;
        }
        if (_popupPanel == null) {
            _popupPanel = createPopupComponent();
            if (_popupPanel == null) {
                return;
            }
            _popupPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED && isPopupVisible()) {
                        setSelectedItem(e.getItem());
                        if (isHidePopupOnSelection()) {
                            hidePopup();
                        }
                    }
                }
            });
            _popup = new JPopupMenu();
            _popup.setLayout(new BorderLayout());
            _popup.add(_popupPanel, BorderLayout.CENTER);
            _popup.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    firePopupMenuWillBecomeVisible();
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    firePopupMenuWillBecomeInvisible();
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                    firePopupMenuCanceled();
                }
            });
        }
        _popupPanel.initSelectedObject(getSelectedItem());
        _popup.pack();
        Dimension size = _popup.getPreferredSize();
        if (_stretchToFit && size.width < getWidth()) {
            _popup.setPopupSize(getWidth(), size.height);
        }
        _popup.show(this, 0, getHeight());
        if (_popupPanel.getDefaultFocusComponent() != null) {
            _popupPanel.getDefaultFocusComponent().requestFocusInWindow();
        }
    }

    public void hidePopup() {
        if (_popup != null) {
            _popup.setVisible(false);
        }
    }

    /** Whether choosing in the popup closes it. */
    protected boolean isHidePopupOnSelection() {
        return true;
    }

    /**
     * Does nothing in this stub, as do the two methods below, so opening, closing or cancelling
     * the popup reaches no listener; JIDE's combo box passes these popup events on to the popup
     * menu listeners registered with it.
     */
    public void firePopupMenuWillBecomeVisible() {
    }

    public void firePopupMenuWillBecomeInvisible() {
    }

    public void firePopupMenuCanceled() {
    }

    public Object getSelectedItem() {
        return _selectedItem;
    }

    public void setSelectedItem(Object item) {
        setSelectedItem(item, true);
    }

    public void setSelectedItem(Object item, boolean fireEvent) {
        Object old = _selectedItem;
        _selectedItem = item;
        updateDisplay();
        if (!fireEvent) {
            return;
        }
        if (old != item && (old == null || !old.equals(item))) {
            if (old != null) {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
            }
            if (item != null) {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
            }
        }
        fireActionEvent();
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    protected void fireItemStateChanged(ItemEvent e) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }

    protected void fireActionEvent() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
        updateDisplay();
    }

    public ObjectConverter getConverter() {
        return _converter;
    }

    public void setConverter(ObjectConverter converter) {
        _converter = converter;
        updateDisplay();
    }

    public ConverterContext getConverterContext() {
        return _converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        _converterContext = converterContext;
        updateDisplay();
    }

    public Class<?> getType() {
        return _type;
    }

    public void setType(Class<?> type) {
        _type = type;
    }

    public ListCellRenderer getRenderer() {
        return _renderer;
    }

    public void setRenderer(ListCellRenderer renderer) {
        _renderer = renderer;
        updateDisplay();
    }

    public boolean isStretchToFit() {
        return _stretchToFit;
    }

    public void setStretchToFit(boolean stretchToFit) {
        _stretchToFit = stretchToFit;
    }

    public JTextField getEditorComponent() {
        return _textField;
    }

    /** The value as text, through the converter. */
    protected String convertElementToString(Object value) {
        if (value == null) {
            return "";
        }
        if (_converter != null) {
            return _converter.toString(value, _converterContext);
        }
        return ObjectConverterManager.toString(value, value.getClass(), _converterContext);
    }

    /** Lets subclasses change how a value is drawn (in the field and in list popups). */
    public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean selected, boolean cellHasFocus) {
        if (rendererComponent instanceof JLabel) {
            ((JLabel) rendererComponent).setText(convertElementToString(value));
        }
    }

    private void commitText() {
        String text = _textField.getText();
        Object value = text;
        if (_converter != null) {
            value = _converter.fromString(text, _converterContext);
        } else if (_type != null && _type != String.class) {
            value = ObjectConverterManager.fromString(text, _type, _converterContext);
        }
        setSelectedItem(value);
    }

    @SuppressWarnings("unchecked")
    protected void updateDisplay() {
        if (_display == null || !isDisplayable()) {
            return;
        }
        _display.removeAll();
        if (_editable) {
            _textField.setText(convertElementToString(_selectedItem));
            _display.add(_textField, BorderLayout.CENTER);
        } else {
            Component c = _renderer.getListCellRendererComponent(_rendererList, _selectedItem, -1, false, false);
            customizeRendererComponent(c, _selectedItem, -1, false, false);
            if (c instanceof javax.swing.JComponent) {
                ((javax.swing.JComponent) c).setOpaque(false);
            }
            _display.add(c, BorderLayout.CENTER);
        }
        _display.revalidate();
        _display.repaint();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _arrow.setEnabled(enabled);
        _textField.setEnabled(enabled);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.height = Math.max(d.height, _textField.getPreferredSize().height + 4);
        d.width = Math.max(d.width, 60);
        return d;
    }

    public Object[] getSelectedObjects() {
        Object o = getSelectedItem();
        return o == null ? new Object[0] : new Object[] { o };
    }
}
