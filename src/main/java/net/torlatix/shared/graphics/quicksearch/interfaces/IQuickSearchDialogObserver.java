package net.torlatix.shared.graphics.quicksearch.interfaces;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

/**
 * Receives the view together with the chosen quick search path, so one observer can serve several
 * views.
 */
public interface IQuickSearchDialogObserver {
  /** Callback called when a quick search path is selected for a view */
  public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath quickSearchPath);
}
