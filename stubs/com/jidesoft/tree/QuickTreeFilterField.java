/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.tree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.jidesoft.filter.AbstractFilter;

/** A text field that filters a tree model: its display model keeps the nodes whose text holds the typed text. */
public class QuickTreeFilterField extends JPanel {
    private final JTextField _textField = new JTextField(15);
    private FilterableTreeModel _displayTreeModel;
    private TreeModel _treeModel;
    private JTree _tree;
    private String _hintText;
    /**
     * The filter never reads this flag, so in this stub branch nodes match just as leaves do,
     * unlike JIDE, where setting it lets only leaf nodes match.
     */
    private boolean _matchesLeafNodeOnly;
    private final Timer _timer;

    private final AbstractFilter<Object> _filter = new AbstractFilter<Object>() {
        public boolean isValueFiltered(Object value) {
            String text = getSearchingText();
            return text != null && text.length() > 0 && !compare(value, text);
        }
    };

    public QuickTreeFilterField() {
        this(new DefaultTreeModel(null));
    }

    public QuickTreeFilterField(TreeModel treeModel) {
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
        setTreeModel(treeModel);
    }

    /** Whether a node matches the searched text: its text holds it, case ignored. */
    protected boolean compare(Object element, String searchingText) {
        return element != null && String.valueOf(element).toLowerCase().indexOf(searchingText.toLowerCase()) >= 0;
    }

    public TreeModel getTreeModel() {
        return _treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        _treeModel = treeModel;
        if (_displayTreeModel == null) {
            _displayTreeModel = new FilterableTreeModel(treeModel);
            _displayTreeModel.addFilter(_filter);
        } else {
            _displayTreeModel.setActualModel(treeModel);
        }
    }

    public FilterableTreeModel getDisplayTreeModel() {
        return _displayTreeModel;
    }

    public JTree getTree() {
        return _tree;
    }

    public void setTree(JTree tree) {
        _tree = tree;
    }

    public JTextField getTextField() {
        return _textField;
    }

    public String getSearchingText() {
        return _textField.getText();
    }

    public void setSearchingText(String text) {
        _textField.setText(text);
        applyFilter();
    }

    public void applyFilter() {
        applyFilter(getSearchingText());
    }

    public void applyFilter(String text) {
        _timer.stop();
        if (text != null && !text.equals(_textField.getText())) {
            _textField.setText(text);
            _timer.stop();
        }
        if (_displayTreeModel != null) {
            _displayTreeModel.refresh();
            if (_tree != null && text != null && text.length() > 0) {
                for (int i = 0; i < _tree.getRowCount(); i++) {
                    _tree.expandRow(i);
                }
            }
        }
    }

    public String getHintText() {
        return _hintText;
    }

    public void setHintText(String hintText) {
        // In this stub the hint shows only as a tooltip, unlike JIDE, which draws the hint inside
        // the text field while the field is empty.
        _hintText = hintText;
        _textField.setToolTipText(hintText);
    }

    public void setHideEmptyParentNode(boolean hide) {
        _displayTreeModel.setHideEmptyParentNode(hide);
    }

    public void setKeepAllChildren(boolean keepAllChildren) {
        _displayTreeModel.setKeepAllChildren(keepAllChildren);
    }

    public boolean isMatchesLeafNodeOnly() {
        return _matchesLeafNodeOnly;
    }

    public void setMatchesLeafNodeOnly(boolean matchesLeafNodeOnly) {
        _matchesLeafNodeOnly = matchesLeafNodeOnly;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _textField.setEnabled(enabled);
    }

    public void setSearchingDelay(int delay) {
        _timer.setInitialDelay(Math.max(0, delay));
    }

    public String getText() {
        return _textField.getText();
    }

    public void setText(String text) {
        _textField.setText(text);
    }
}
