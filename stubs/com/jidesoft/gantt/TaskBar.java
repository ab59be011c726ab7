/* Stand-in for JIDE's commercial component (JIDE Gantt), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.gantt;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/** A task's bar, filled with its background; a milestone is drawn as a diamond. */
public class TaskBar extends JComponent {
    private boolean _milestone;
    private Insets _padding = new Insets(3, 0, 3, 0);

    public TaskBar() {
        setOpaque(false);
    }

    public boolean isMilestone() {
        return _milestone;
    }

    public void setMilestone(boolean milestone) {
        _milestone = milestone;
    }

    public Insets getPadding() {
        return _padding;
    }

    public void setPadding(Insets padding) {
        _padding = padding;
    }

    @Override
    protected void paintComponent(Graphics g) {
        int x = _padding.left;
        int y = _padding.top;
        int w = getWidth() - _padding.left - _padding.right;
        int h = getHeight() - _padding.top - _padding.bottom;
        g.setColor(getBackground() != null ? getBackground() : java.awt.Color.blue);
        if (_milestone) {
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            g.fillPolygon(new int[] { cx, cx + h / 2, cx, cx - h / 2 }, new int[] { y, cy, y + h, cy }, 4);
        } else {
            g.fillRect(x, y, Math.max(1, w), h);
            g.setColor(getBackground() != null ? getBackground().darker() : java.awt.Color.darkGray);
            g.drawRect(x, y, Math.max(1, w) - 1, h - 1);
        }
    }
}
