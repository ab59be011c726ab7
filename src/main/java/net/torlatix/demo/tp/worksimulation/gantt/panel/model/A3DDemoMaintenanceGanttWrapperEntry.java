/*
 * Gantt entry that chooses the key for its row's column set. When the wrapper reports an A3D-id
 * key it defers to the base entry; otherwise it uses the wrapper's type name.
 */
package net.torlatix.demo.tp.worksimulation.gantt.panel.model;

import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapperEntry;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class A3DDemoMaintenanceGanttWrapperEntry extends GanttObjectWrapperEntry{

	/**
	 * @param object
	 * @param model
	 */
	public A3DDemoMaintenanceGanttWrapperEntry(
			GanttObjectWrapper object,
			AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> model) {
		super(object, model);
	}

	
	@Override
	public String getFieldKey() {
		// Both demo wrappers return false, so their type name, for example "VIRTUAL DT", becomes
		// the fieldsMap key.
		if(objectWrapper.isA3dIdFieldKey())
			return super.getFieldKey();
		else
			return objectWrapper.getObjectTypeName();
	}
}
