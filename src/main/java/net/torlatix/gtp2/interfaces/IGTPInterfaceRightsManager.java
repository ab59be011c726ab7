/*
 * Declares rights queries: the actions a user may run, optionally narrowed by interface class and
 * mode, the UI action names, and a per-action permission check.
 */
package net.torlatix.gtp2.interfaces;

import java.util.Collection;
import java.util.List;

import net.torlatix.bdc.objects.base.ObjAction;

public interface IGTPInterfaceRightsManager
{
	public List<ObjAction> getLstActions();

	public List<ObjAction> getLstActions(Class<?> interfGtp, int userId);

	public List<ObjAction> getLstActions(Class<?> interfGtp, int mode, int userId);

	public Collection<String> getUIActions();

	public Collection<String> getUIActions(Class<?> interfGtp);

	public boolean isAllowed(String action);
}
