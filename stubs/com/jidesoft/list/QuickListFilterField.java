/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jidesoft.filter.AbstractFilter;

/** A text field that filters a list model: its display model keeps the elements whose text holds the typed text. */
public class QuickListFilterField extends JPanel {
    private final JTextField _textField = new JTextField(15);
    private final FilterableListModel _displayListModel;
    private JList _list;
    private String _hintText;
    private final Timer _timer;

    public QuickListFilterField(ListModel model) {
        super(new BorderLayout());
        add(_textField, BorderLayout.CENTER);
        _displayListModel = new FilterableListModel(model);
        _displayListModel.addFilter(new AbstractFilter<Object>() {
            public boolean isValueFiltered(Object value) {
                String text = getSearchingText();
                return text != null && text.length() > 0 && !compare(value, text);
            }
        });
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

    protected boolean compare(Object element, String searchingText) {
        return element != null && String.valueOf(element).toLowerCase().indexOf(searchingText.toLowerCase()) >= 0;
    }

    public FilterableListModel getDisplayListModel() {
        return _displayListModel;
    }

    public JList getList() {
        return _list;
    }

    public void setList(JList list) {
        _list = list;
    }

    public String getSearchingText() {
        return _textField.getText();
    }

    public void setSearchingText(String text) {
        _textField.setText(text);
        applyFilter();
    }

    public void applyFilter() {
        _timer.stop();
        _displayListModel.refresh();
    }

    public String getHintText() {
        return _hintText;
    }

    public void setHintText(String hintText) {
        _hintText = hintText;
        // In this stub the hint only becomes the field's tooltip, whereas JIDE's quick filter
        // field draws the hint inside the empty text field.
        _textField.setToolTipText(hintText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _textField.setEnabled(enabled);
    }

    public ListModel getListModel() {
        return _displayListModel.getActualModel();
    }
}
