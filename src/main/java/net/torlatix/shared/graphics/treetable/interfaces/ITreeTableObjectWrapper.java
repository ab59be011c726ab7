/*
 * Declares a tree-table row that is also an expandable row; it wraps an object wrapper, gives the
 * field key that picks its column resolvers, and carries checked, was-expanded and root flags.
 */
package net.torlatix.shared.graphics.treetable.interfaces;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public interface ITreeTableObjectWrapper extends Row, ExpandableRow{
	
	public String getFieldKey();
	
	public IObjectWrapper getObjectWrapped();
	
	public void setWasExpanded(boolean b);
	
	public boolean isWasExpanded();
	
	public boolean getChecked();
	
	public void setChecked(boolean b);
	
	public boolean isRoot();

}
