/*
 * Callback MenuXP implements so that any model change triggers a full applyModel rebuild.
 */
package net.torlatix.client.menuxp;

import java.util.EventListener;

public interface MenuXPModelListener extends EventListener {

	public void menuXPChanged(MenuXPModelEvent menuXPModelEvent);
}
