package net.torlatix.shared.graphics.quicksearch.interfaces;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;

/**
 * Receives only the chosen path; the tree panel has no view of its own to report.
 */
public interface IQuickSearchTreePanelObserver {
  /** Callback called when a quick search is selected */
  public void onQuickSearchPathSelected(IGTPQuickSearchPath quickSearchPath);
}
