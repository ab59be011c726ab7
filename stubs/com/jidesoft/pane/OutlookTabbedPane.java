/* Stand-in for JIDE's commercial component (JIDE panes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

/** A tabbed pane whose tabs are buttons, one under the other, that subclasses may restyle. */
public class OutlookTabbedPane extends JTabbedPane {
    public OutlookTabbedPane() {
        super(LEFT);
    }

    @Override
    public void insertTab(String title, Icon icon, final Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        JButton button = new JButton(title, icon);
        button.setName(title);
        button.setToolTipText(tip);
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedComponent(component);
            }
        });
        // Unlike JIDE's, this stub has no bottom button bar, so customizeBottomButton is never
        // called.
        customizeButton(button);
        setTabComponentAt(index, button);
    }

    /** Lets subclasses change a tab's button. */
    protected void customizeButton(AbstractButton button) {
    }

    /** Lets subclasses change a button of the bottom button bar. */
    protected void customizeBottomButton(AbstractButton button) {
    }
}
