/* Stand-in for JIDE's commercial component (JIDE wizard), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.wizard;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.MultiplePageDialogPane;
import com.jidesoft.dialog.PageList;

/**
 * Steps through the pages of its page list with Back, Next, Finish and Cancel buttons; the steps pane on the left
 * lists the pages. Pages enable or disable the buttons by button events.
 */
public class WizardDialogPane extends MultiplePageDialogPane {
    private final JButton _backButton = new JButton();
    private final JButton _nextButton = new JButton();
    private final JButton _finishButton = new JButton();
    private final JButton _cancelButton = new JButton();
    private StepsPane _stepsPane;
    private boolean _stepsPaneNavigable = true;
    private final ButtonListener _pageButtonListener = new ButtonListener() {
        public void buttonEventFired(ButtonEvent e) {
            JButton b = buttonNamed(e.getButtonName());
            if (b == null) {
                return;
            }
            switch (e.getID()) {
            case ButtonEvent.ENABLE_BUTTON:
                b.setEnabled(true);
                break;
            case ButtonEvent.DISABLE_BUTTON:
                b.setEnabled(false);
                break;
            case ButtonEvent.SHOW_BUTTON:
                b.setVisible(true);
                break;
            case ButtonEvent.HIDE_BUTTON:
                b.setVisible(false);
                break;
            case ButtonEvent.CHANGE_BUTTON_TEXT:
                b.setText(e.getUserObject() == null ? null : e.getUserObject().toString());
                break;
            default:
            }
        }
    };

    public WizardDialogPane() {
        // Every wizard here gets the same list-style layout whatever WizardStyle holds, unlike
        // JIDE, where the chosen style picks the wizard's layout and look.
        super(LIST_STYLE);
        _backButton.setName(ButtonNames.BACK);
        _nextButton.setName(ButtonNames.NEXT);
        _finishButton.setName(ButtonNames.FINISH);
        _cancelButton.setName(ButtonNames.CANCEL);
        setBackAction(new AbstractAction(label("OptionPane.backButtonText", "< Back")) {
            public void actionPerformed(ActionEvent e) {
                showPage(currentIndex() - 1);
            }
        });
        setNextAction(new AbstractAction(label("OptionPane.nextButtonText", "Next >")) {
            public void actionPerformed(ActionEvent e) {
                showPage(currentIndex() + 1);
            }
        });
        setFinishAction(new AbstractAction(label("OptionPane.finishButtonText", "Finish")) {
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        });
        setCancelAction(new AbstractAction(label("OptionPane.cancelButtonText", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        });
    }

    private static String label(String key, String fallback) {
        String s = UIManager.getString(key);
        return s == null ? fallback : s;
    }

    private void closeWindow() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.dispose();
        }
    }

    JButton buttonNamed(String name) {
        if (ButtonNames.BACK.equals(name)) {
            return _backButton;
        } else if (ButtonNames.NEXT.equals(name)) {
            return _nextButton;
        } else if (ButtonNames.FINISH.equals(name)) {
            return _finishButton;
        } else if (ButtonNames.CANCEL.equals(name)) {
            return _cancelButton;
        }
        return null;
    }

    public void setBackAction(AbstractAction action) {
        _backButton.setAction(action);
        _backButton.setName(ButtonNames.BACK);
    }

    public void setNextAction(AbstractAction action) {
        _nextButton.setAction(action);
        _nextButton.setName(ButtonNames.NEXT);
    }

    public void setFinishAction(AbstractAction action) {
        _finishButton.setAction(action);
        _finishButton.setName(ButtonNames.FINISH);
    }

    @Override
    public void setCancelAction(AbstractAction action) {
        super.setCancelAction(action);
        _cancelButton.setAction(action);
        _cancelButton.setName(ButtonNames.CANCEL);
    }

    public JButton getBackButton() {
        return _backButton;
    }

    public JButton getNextButton() {
        return _nextButton;
    }

    public JButton getFinishButton() {
        return _finishButton;
    }

    @Override
    public JButton getCancelButton() {
        return _cancelButton;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel panel = new ButtonPanel();
        panel.addButton(_backButton);
        panel.addButton(_nextButton);
        panel.addButton(_finishButton);
        panel.addButton(_cancelButton);
        return panel;
    }

    @Override
    public JComponent createIndexPanel() {
        return new JScrollPane(getStepsPane());
    }

    public StepsPane getStepsPane() {
        if (_stepsPane == null) {
            _stepsPane = new StepsPane(this);
        }
        return _stepsPane;
    }

    public boolean isStepsPaneNavigable() {
        return _stepsPaneNavigable;
    }

    public void setStepsPaneNavigable(boolean navigable) {
        _stepsPaneNavigable = navigable;
        getStepsPane().setNavigable(navigable);
    }

    private int currentIndex() {
        PageList list = getPageList();
        AbstractDialogPage page = getCurrentPage();
        return list == null || page == null ? -1 : list.getPageIndexByFullTitle(page.getFullTitle());
    }

    /** Shows the page at an index of the page list. */
    public void showPage(int index) {
        PageList list = getPageList();
        if (list != null && index >= 0 && index < list.getPageCount()) {
            setCurrentPage(list.getPage(index).getFullTitle());
        }
    }

    @Override
    public void setPageList(PageList pageList) {
        super.setPageList(pageList);
        updateSteps();
    }

    @Override
    protected void showCurrentPage(AbstractDialogPage page) {
        AbstractDialogPage old = getCurrentPage();
        if (old != null) {
            old.removeButtonListener(_pageButtonListener);
        }
        super.showCurrentPage(page);
        if (page != null) {
            page.removeButtonListener(_pageButtonListener);
            page.addButtonListener(_pageButtonListener);
        }
        updateSteps();
    }

    @SuppressWarnings("unchecked")
    void updateSteps() {
        if (_stepsPane == null) {
            return;
        }
        DefaultListModel model = (DefaultListModel) _stepsPane.getModel();
        model.clear();
        PageList list = getPageList();
        if (list != null) {
            for (int i = 0; i < list.getPageCount(); i++) {
                model.addElement(list.getPage(i).getTitle());
            }
        }
        int index = currentIndex();
        _backButton.setEnabled(index > 0);
        _nextButton.setEnabled(list != null && index < list.getPageCount() - 1);
        if (index >= 0) {
            _stepsPane.setSelectedIndex(index);
        }
    }
}
