/*
 * Gives each Gantt tree-table entry its field key. It uses the inherited key when the wrapped
 * object's type has an A3D id, and the wrapper's object type name otherwise, so objects without
 * that id are keyed by their type name.
 */
package net.torlatix.demo.view.gantt.table.model;

import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapperEntry;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class A3DDemoViewGanttWrapperEntry extends GanttObjectWrapperEntry {
	
	public A3DDemoViewGanttWrapperEntry(GanttObjectWrapper object, AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> model) {
		super(object, model);
	}

	@Override
	public String getFieldKey() {
		
		if(objectWrapper.isA3dIdFieldKey() == true){
			return super.getFieldKey();
		} else {
			return objectWrapper.getObjectTypeName();
		}
	}
}
