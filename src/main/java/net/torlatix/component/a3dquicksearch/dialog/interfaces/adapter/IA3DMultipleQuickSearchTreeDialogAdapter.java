/*
 * Empty implementation of both observer callbacks, so a listener can extend it and override only
 * the callback it needs; every method here does nothing.
 */
package net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter;

import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public class IA3DMultipleQuickSearchTreeDialogAdapter implements
		IA3DMultipleQuickSearchTreeDialogObserver {

	@Override
	public void onQuickSearchPathSelected(IGTPView view,
			IGTPQuickSearchPath path) {

	}

	@Override
	public void onToggleArchivedButton(boolean isEnabled) {

	}

}
