/* Stand-in for JIDE's commercial component (JIDE Charts), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.chart.annotation;

import java.awt.Color;
import java.awt.Font;

/** A label the chart places itself (title, axis label). */
public class AutoPositionedLabel extends AbstractLabel {
    public AutoPositionedLabel(String label) {
        this(label, Color.black, null);
    }

    public AutoPositionedLabel(String label, Color color) {
        this(label, color, null);
    }

    public AutoPositionedLabel(String label, Color color, Font font) {
        super(label, color, font);
    }
}
