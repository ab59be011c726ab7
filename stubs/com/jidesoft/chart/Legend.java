/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

/** Lists a chart's models with their line colours. */
public class Legend extends JPanel {
    private final Chart _chart;

    public Legend(Chart chart) {
        super(new FlowLayout(FlowLayout.LEFT));
        _chart = chart;
        refresh();
    }

    public Chart getChart() {
        return _chart;
    }

    public void refresh() {
        removeAll();
        if (_chart != null) {
            for (ChartModel m : _chart.getModels()) {
                final ChartStyle style = _chart.getStyle(m);
                JLabel label = new JLabel(m.getName(), new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        g.setColor(style == null || style.getLineColor() == null ? Color.black : style.getLineColor());
                        g.fillRect(x, y + 4, 16, 3);
                    }

                    public int getIconWidth() {
                        return 16;
                    }

                    public int getIconHeight() {
                        return 10;
                    }
                }, JLabel.LEFT);
                add(label);
            }
        }
        revalidate();
        repaint();
    }
}
