/*
 * Callbacks for a result tree: one fires when the user picks a search path in a view, the other
 * when the archived-objects toggle changes.
 */
package net.torlatix.component.a3dquicksearch.dialog.interfaces;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public interface IA3DMultipleQuickSearchTreeDialogObserver {
	
	public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path);

	public void onToggleArchivedButton(boolean isEnabled);

}
