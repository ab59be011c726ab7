/*
 * Adapts a GanttObjectWrapper into a JIDE Gantt entry. The constructor copies the wrapper's name
 * and begin and end dates into the entry's name and TimeRange. Both updateRange and rowUpdated
 * rebuild that range from the wrapper, so later date changes show up on the bar. Cell values come
 * from the tree-table model given at construction, the checked state is read from and written to
 * the wrapper, and an expanded flag decides how hasChildren answers.
 */
package net.torlatix.shared.graphics.gantt.model.object;

import com.jidesoft.gantt.DefaultGanttEntry;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.util.Date;
import java.util.UUID;

import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class GanttObjectWrapperEntry extends DefaultGanttEntry<Date> implements IGanttObjectWrapper {

	protected final GanttObjectWrapper objectWrapper;
	private final AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> model;

	private boolean wasExpanded;
	
	private String guid;
	
	public GanttObjectWrapperEntry(GanttObjectWrapper object, AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> model) {
		super(object.getObjectName());
		this.model = model;
		objectWrapper = object;
		setWasExpanded(false);
		setName(getObjectWrapped().getObjectName());
		setRange((Range) new TimeRange(getObjectWrapped().getBeginDate(), getObjectWrapped().getEndDate()));
	}

	@Override
	public Object getValueAt(int columnIndex) {
		// With no model, every cell value is null instead of throwing.
		return model != null ? model.getValue(this, columnIndex) : null;
	}

	/**
	 * Until setWasExpanded(true) is called this reports true even with zero children, so the
	 * expand icon shows. After that the real count decides: an expanded node with 0 children
	 * returns false.
	 */
	@Override
	public boolean hasChildren() {
		
		/**
		 *  To avoid tree nodes collapsed, the method hasChildren is overwritten :
		 *  for each node, we check if it was expanded, if not we consider that it is not empty
		 *  in order to display its expand icon
		 */
		return  !isWasExpanded()?true:(getChildrenCount() > 0);
	}
	
	@Override
	public boolean isRoot() {
		return false;
	}
	
	/**
	 * The empty body means a child's range change does not resize this entry's bar.
	 */
	public void childRangeUpdated(final DefaultGanttEntry<Date> child) {
	}
	
	
	@Override
	public void rowUpdated(){
		super.rowUpdated();
		// The range is rebuilt after the superclass update, so the bar always reflects the
		// wrapper's current begin and end dates.
		updateRange();
	}

	/**
	 * A random UUID is made on the first call and kept. The id stays stable for this entry, but
	 * two entries wrapping the same object still get different ids.
	 */
	public String getUuid() {
		if(guid == null){
			guid = UUID.randomUUID().toString() ;
		}
		return guid;
	}
	
	
	@Override
	public boolean isWasExpanded() {
		return wasExpanded;
	}

	@Override
	public String getFieldKey() {
		return getObjectWrapped().getObjectTypeA3dId();

	}

	@Override
	public GanttObjectWrapper getObjectWrapped() {
		return objectWrapper;
	}


	@Override
	public void setWasExpanded(boolean wasExpanded) {
		this.wasExpanded = wasExpanded;
	}

	
	@Override
	public void updateRange() {
		setRange((Range) new TimeRange(getObjectWrapped().getBeginDate(), getObjectWrapped().getEndDate()));
	}


	@Override
	public boolean getChecked() {
		return getObjectWrapped().getChecked();
	}


	@Override
	public void setChecked(boolean checked) {
		getObjectWrapped().setChecked(checked);
	}

}
