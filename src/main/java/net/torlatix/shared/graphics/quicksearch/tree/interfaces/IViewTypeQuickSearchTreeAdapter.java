package net.torlatix.shared.graphics.quicksearch.tree.interfaces;

import java.util.Set;

/**
 * The <code>ViewTypeQuickSearchTreePanel</code> adapter
 * @see ViewTypeQuickSearchTreePanel
 */
public class IViewTypeQuickSearchTreeAdapter implements IViewTypeQuickSearchTreeObserver {

  /* (non-Javadoc)
   * @see net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeObserver#onCheckObject(java.lang.String)
   */
  @Override
  public void onCheckObject(String idObj) {
  }

  /* (non-Javadoc)
   * @see net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeObserver#onUncheckObject(java.lang.String)
   */
  @Override
  public void onUncheckObject(String idObj) {
  }

  /* (non-Javadoc)
   * @see net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeObserver#onCheckBoxStateChanged(java.util.Set)
   */
  @Override
  public void onCheckBoxStateChanged(Set<Object> selections) {
  }
}
