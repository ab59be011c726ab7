/*
 * Declares the hooks for adding tree-table rows: create an object of a named class for a user
 * under a parent wrapper, wrap it, turn the wrapper into a row, and name the type to create below
 * a selection.
 */
package net.torlatix.shared.graphics.treetable.interfaces;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public interface ITreeTableCreation {
	
	public GMAOObject createNewObject(String newclass, String webuser, IObjectWrapper parentWrapper);
	
	
	public IObjectWrapper createWrapper(GMAOObject obj, IObjectWrapper parent);
	
	
	public ITreeTableObjectWrapper createLineWrapper(IObjectWrapper wrapper);
	
	
	public String getObjTypeToCreateBelow(ITreeTableObjectWrapper selected);
	
	
}
