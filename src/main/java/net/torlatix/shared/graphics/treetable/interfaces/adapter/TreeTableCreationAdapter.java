/*
 * Implements every creation hook as a no-op that returns null, so a subclass overrides only the
 * hooks it needs. Callers must handle a null object, wrapper, row or type name from any hook left
 * as is.
 */
package net.torlatix.shared.graphics.treetable.interfaces.adapter;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableCreation;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

public class TreeTableCreationAdapter implements ITreeTableCreation {

	@Override
	public GMAOObject createNewObject(String newclass, String webuser,
			IObjectWrapper parentWrapper) {
		return null;
	}

	@Override
	public IObjectWrapper createWrapper(GMAOObject obj, IObjectWrapper parent) {
		return null;
	}

	@Override
	public ITreeTableObjectWrapper createLineWrapper(IObjectWrapper wrapper) {
		return null;
	}

	@Override
	public String getObjTypeToCreateBelow(ITreeTableObjectWrapper selected) {
		// A null result gives no object type to create below the selected row.
		return null;
	}

}
