/* Stand-in for JIDE's commercial component (JIDE wizard), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/** The list of a wizard's steps; the current one is selected; when navigable, a click goes to that step. */
public class StepsPane extends JList {
    private boolean _navigable = true;
    private final WizardDialogPane _wizard;

    @SuppressWarnings("unchecked")
    public StepsPane(WizardDialogPane wizard) {
        super(new DefaultListModel());
        _wizard = wizard;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (_navigable && index >= 0) {
                    _wizard.showPage(index);
                } else {
                    _wizard.updateSteps();
                }
            }
        });
    }

    public boolean isNavigable() {
        return _navigable;
    }

    public void setNavigable(boolean navigable) {
        _navigable = navigable;
    }
}
