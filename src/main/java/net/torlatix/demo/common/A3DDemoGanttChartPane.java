/*
 * Gantt chart pane over a date-keyed model of Gantt object wrappers.
 */
package net.torlatix.demo.common;

import com.jidesoft.gantt.GanttModel;

import java.util.Date;

import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.panel.A3DGanttChartPane;

public class A3DDemoGanttChartPane extends A3DGanttChartPane {

	private static final long serialVersionUID = -1774277309515747922L;

	public A3DDemoGanttChartPane(GanttModel<Date, IGanttObjectWrapper> ganttModel) {
		super(ganttModel);
				
		// Enabled at construction, so every instance starts with automatic period resizing and is
		// editable.
		autoResizePeriods(true);
		setEditable(true);
	}
}
