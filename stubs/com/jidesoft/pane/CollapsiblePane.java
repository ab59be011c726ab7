/* Stand-in for JIDE's commercial component (JIDE panes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

/** A titled pane whose title button shows or hides its content pane. */
public class CollapsiblePane extends JPanel {
    private final JButton _titleButton = new JButton();
    private Container _contentPane = new JPanel();
    private final JPanel _body = new JPanel(new BorderLayout());
    private boolean _collapsed;
    private boolean _collapsible = true;
    private String _title;
    private Icon _icon;
    private boolean _contentAreaFilled = true;

    public CollapsiblePane() {
        this(null, null);
    }

    public CollapsiblePane(String title) {
        this(title, null);
    }

    public CollapsiblePane(String title, Icon icon) {
        super.setLayout(new BorderLayout());
        _title = title;
        _icon = icon;
        _titleButton.setText(title);
        _titleButton.setIcon(icon);
        _titleButton.setHorizontalAlignment(SwingConstants.LEFT);
        _titleButton.setFocusPainted(false);
        _titleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_collapsible) {
                    setCollapsed(!_collapsed);
                }
            }
        });
        super.addImpl(_titleButton, BorderLayout.NORTH, -1);
        _body.add(_contentPane, BorderLayout.CENTER);
        _body.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        super.addImpl(_body, BorderLayout.CENTER, -1);
        updateTitleIcon();
    }

    private void updateTitleIcon() {
        if (_icon == null) {
            _titleButton.setIcon(UIManager.getIcon(_collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon"));
        }
    }

    public Container getContentPane() {
        return _contentPane;
    }

    public void setContentPane(Container contentPane) {
        _body.remove(_contentPane);
        _contentPane = contentPane;
        _body.add(_contentPane, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Components and layouts given to the pane go to its content pane, as with a frame. */
    @Override
    protected void addImpl(java.awt.Component comp, Object constraints, int index) {
        _contentPane.add(comp, constraints, index);
    }

    @Override
    public void setLayout(java.awt.LayoutManager mgr) {
        if (_contentPane != null) {
            _contentPane.setLayout(mgr);
        } else {
            super.setLayout(mgr);
        }
    }

    @Override
    public void removeAll() {
        _contentPane.removeAll();
    }

    public boolean isCollapsed() {
        return _collapsed;
    }

    public boolean isExpanded() {
        return !_collapsed;
    }

    /**
     * This stub's setCollapsed and setExpanded declare no PropertyVetoException and offer no veto;
     * collapsing always goes ahead. JIDE's CollapsiblePane declares that exception on both, so its
     * callers catch it and a listener can refuse the change.
     */
    public void setCollapsed(boolean collapsed) {
        if (_collapsed == collapsed) {
            return;
        }
        fire(collapsed ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING);
        _collapsed = collapsed;
        _body.setVisible(!collapsed);
        updateTitleIcon();
        revalidate();
        repaint();
        fire(collapsed ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSED : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED);
    }

    public void setExpanded(boolean expanded) {
        setCollapsed(!expanded);
    }

    public boolean isCollapsible() {
        return _collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        _collapsible = collapsible;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
        _titleButton.setText(title);
    }

    public Icon getIcon() {
        return _icon;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
        _titleButton.setIcon(icon);
        updateTitleIcon();
    }

    public boolean isContentAreaFilled() {
        return _contentAreaFilled;
    }

    public void setContentAreaFilled(boolean contentAreaFilled) {
        _contentAreaFilled = contentAreaFilled;
        _body.setOpaque(contentAreaFilled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _titleButton.setEnabled(enabled);
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener l) {
        listenerList.add(CollapsiblePaneListener.class, l);
    }

    public void removeCollapsiblePaneListener(CollapsiblePaneListener l) {
        listenerList.remove(CollapsiblePaneListener.class, l);
    }

    private void fire(int id) {
        CollapsiblePaneEvent e = new CollapsiblePaneEvent(this, id);
        for (CollapsiblePaneListener l : listenerList.getListeners(CollapsiblePaneListener.class)) {
            switch (id) {
            case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING:
                l.paneExpanding(e);
                break;
            case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED:
                l.paneExpanded(e);
                break;
            case CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING:
                l.paneCollapsing(e);
                break;
            default:
                l.paneCollapsed(e);
            }
        }
    }

    private int _steps = 10;

    public int getSteps() {
        return _steps;
    }

    /** The number of animation steps when collapsing (no animation here). */
    public void setSteps(int steps) {
        _steps = steps;
    }
}
