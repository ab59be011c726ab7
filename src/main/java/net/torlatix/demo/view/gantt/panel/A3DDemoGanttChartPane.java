/*
 * Gantt chart pane that, once built from its model, turns on automatic period resizing and makes
 * the chart editable.
 */
package net.torlatix.demo.view.gantt.panel;

import com.jidesoft.gantt.GanttModel;

import java.util.Date;

import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.panel.A3DGanttChartPane;

public class A3DDemoGanttChartPane extends A3DGanttChartPane {

    /**
     * Generated serial version.
     */
    private static final long serialVersionUID = -1774277309515747922L;

    public A3DDemoGanttChartPane(GanttModel<Date, IGanttObjectWrapper> ganttModel) {
        super(ganttModel);
        // Both settings are applied after the base pane has been built from the model.
        autoResizePeriods(true);
        setEditable(true);
    }
}
